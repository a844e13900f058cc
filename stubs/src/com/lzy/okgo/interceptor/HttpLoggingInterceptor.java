// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: an OkHttp interceptor that logs requests and responses through java.util.logging.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs to the java.util.logging Logger named by the tag, at colorLevel. printLevel decides how
 * much: NONE nothing, BASIC the request and status lines, HEADERS also the headers, BODY also
 * text bodies (form, JSON, XML, HTML, plain text; up to 1 MB of a response). Other bodies are
 * only described, so downloads and uploads are not read into memory.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public Level getPrintLevel() {
        return printLevel;
    }

    public void setPrintLevel(Level level) {
        if (level == null) throw new NullPointerException("printLevel == null");
        printLevel = level;
    }

    public java.util.logging.Level getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(java.util.logging.Level level) {
        if (level == null) throw new NullPointerException("colorLevel == null");
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) return chain.proceed(request);
        boolean headers = level == Level.BODY || level == Level.HEADERS;
        boolean bodies = level == Level.BODY;

        // One log record for the request and one for the response.
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody requestBody = request.body();
        if (headers) {
            if (requestBody != null && requestBody.contentType() != null) {
                sb.append("\n\tContent-Type: ").append(requestBody.contentType());
            }
            appendHeaders(sb, request.headers());
        }
        if (bodies && requestBody != null) {
            if (isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                sb.append("\n\tbody: ").append(buffer.readString(charset(requestBody.contentType())));
            } else {
                sb.append("\n\tbody: (").append(requestBody.contentType()).append(", ")
                        .append(requestBody.contentLength()).append(" bytes, not logged)");
            }
        }
        sb.append("\n--> END ").append(request.method());
        logger.log(colorLevel, sb.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        sb.setLength(0);
        sb.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (headers) appendHeaders(sb, response.headers());
        ResponseBody responseBody = response.body();
        if (bodies && responseBody != null) {
            if (isText(responseBody.contentType())) {
                // Peeks at most 1 MB of the text body and leaves the real body unread for the
                // callback; OkGo's own interceptor reads the whole text body into memory and
                // rebuilds the response around it.
                ResponseBody peek = response.peekBody(MAX_LOGGED_BODY);
                sb.append("\n\tbody: ").append(new String(peek.bytes(), charset(responseBody.contentType())));
            } else {
                sb.append("\n\tbody: (").append(responseBody.contentType()).append(", ")
                        .append(responseBody.contentLength()).append(" bytes, not logged)");
            }
        }
        sb.append("\n<-- END HTTP");
        logger.log(colorLevel, sb.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder sb, Headers h) {
        for (int i = 0; i < h.size(); i++) {
            sb.append("\n\t").append(h.name(i)).append(": ").append(h.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        if ("text".equals(type.type())) return true;
        String sub = type.subtype().toLowerCase();
        return sub.contains("json") || sub.contains("xml") || sub.contains("html")
                || sub.contains("x-www-form-urlencoded");
    }

    private static Charset charset(MediaType type) {
        Charset c = type == null ? null : type.charset(UTF8);
        return c == null ? UTF8 : c;
    }
}
