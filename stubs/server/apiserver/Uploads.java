// Stand-in API server, uploads: /supplier/upload/upload keeps the multipart "file" it is sent and answers
// its path ("/uploads/<name>", which the app puts behind its image host, as it does for the paths the other
// answers give), and serves the file back at that path.
package apiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Uploads {

    static final String PATH = "/uploads/";

    /** The uploaded files by name. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    static void routes(ApiServer api) {
        api.routes.put("/supplier/upload/upload", req -> {
            api.merchant(req);
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) throw new ApiServer.Refusal("FAIL", "请选择文件");
            String name = UUID.randomUUID() + ext(file);
            files.put(name, file);
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("url", PATH + name);
            return api.ok("上传成功", data);
        });
    }

    /** The file's extension by its first bytes: .png, .jpg, else .mp4. */
    private static String ext(byte[] file) {
        if (file.length > 3 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G') return ".png";
        if (file.length > 1 && (file[0] & 0xff) == 0xFF && (file[1] & 0xff) == 0xD8) return ".jpg";
        return ".mp4";
    }

    static void serve(ApiServer api, HttpExchange ex) throws IOException {
        byte[] file = files.get(ex.getRequestURI().getPath().substring(PATH.length()));
        ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        if (file != null) try (OutputStream out = ex.getResponseBody()) {
            out.write(file);
        }
    }
}
