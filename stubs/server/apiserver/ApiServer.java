// Stand-in for the app's remote HTTP API, which cannot be had here: a small working replacement on the
// JDK's com.sun.net.httpserver. It answers by path whatever the host, keeps its state in memory, and
// wraps every answer in the envelope the app reads: {"code":"SUCCESS","msg":"...","data":{...}}.
// What only other programs create (customers' orders, notices, agreement texts, ...) is seeded from
// seed.json beside this file. It ignores the access_token parameter. Each area of the API registers its
// paths from a file of its own beside this one (Home, Uploads, ...).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    /** An answer other than SUCCESS: the app shows its msg and, for some codes, opens a screen. */
    public static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: the form, multipart or query parameters by name, the files sent, and the bearer token. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String token = "";
    }

    interface Route {
        Object answer(Req req);
    }

    /** Rows in one page of a list (the app's COUNT_SIZE). */
    static final int PAGE_SIZE = 15;

    private final HttpServer server;
    final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    /** The last message of each answer, for "msg" (never null). */
    private final ThreadLocal<String> msg = new ThreadLocal<>();

    /** Registered merchants by phone, and the tokens handed out to them. */
    public final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final JsonObject seed;
    /** The path of every request received, in order. */
    public final java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Account.routes(this);
        Home.routes(this);
        Uploads.routes(this);
        Store.routes(this);
        Orders.routes(this);
        Invoices.routes(this);
        Sourcing.routes(this);
        Money.routes(this);
        Goods.routes(this);
        Activities.routes(this);
        Promotions.routes(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in on http://127.0.0.1:" + api.port());
    }

    /** The merchant whose token came with the request; TOKEN_ERROR sends the app back to its login. */
    Map<String, Object> merchant(Req req) {
        String phone = tokens.get(req.token);
        if (phone == null) throw new Refusal("TOKEN_ERROR", "登录已失效，请重新登录");
        return accounts.get(phone);
    }

    /** This merchant's own copy of the seeded list [name] (orders, refunds, ...), which its actions change. */
    JsonArray mine(Map<String, Object> account, String name) {
        return (JsonArray) account.computeIfAbsent("seed:" + name, k -> seed.getAsJsonArray(name).deepCopy());
    }

    /** The rows of page [page] (from 1) of [rows]. */
    static <T> java.util.List<T> page(java.util.List<T> rows, Req req) {
        int page = Math.max(1, Integer.parseInt(req.params.getOrDefault("page", "1")));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    static String need(Req req, String name) {
        String value = req.params.get(name);
        if (value == null || value.trim().isEmpty()) throw new Refusal("FAIL", "缺少参数" + name);
        return value.trim();
    }

    /** Sets the answer's msg and gives back its data. */
    Object ok(String message, Object data) {
        msg.set(message);
        return data;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            calls.add(ex.getRequestURI().getPath());
            if (ex.getRequestURI().getPath().startsWith(Uploads.PATH)) {
                Uploads.serve(this, ex);
                return;
            }
            Route route = routes.get(ex.getRequestURI().getPath());
            if (route == null) throw new Refusal("NOT_FOUND", "接口不存在");
            msg.set("操作成功");
            Object data = route.answer(parse(ex));
            envelope.addProperty("code", "SUCCESS");
            envelope.addProperty("msg", msg.get());
            envelope.add("data", data == null ? new JsonObject() : gson.toJsonTree(data));
        } catch (Refusal r) {
            envelope.addProperty("code", r.code);
            envelope.addProperty("msg", r.getMessage());
            envelope.add("data", new JsonObject());
        }
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String auth = ex.getRequestHeaders().getFirst("Authori-zation");
        if (auth != null) req.token = auth.replaceFirst("^Bearer ", "");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, req.params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(buf.toByteArray(), type.substring(type.indexOf("boundary=") + 9), req);
        } else if (buf.size() > 0) {
            form(buf.toString("UTF-8"), req.params);
        }
        return req;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body into text parameters and files (parts with a filename). */
    private static void multipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) continue;
            if (attribute(head, "filename") != null) {
                req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) at = head.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }
}
