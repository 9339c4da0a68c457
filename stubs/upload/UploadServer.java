// Stand-in for the game's upload server, on loopback: it takes the multipart POST that
// NativeBridge.uploadFile sends, keeps the uploaded part and answers with its URL, where a GET
// gets it back.
package upload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadServer {
    private final HttpServer server;
    private final String base;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public UploadServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public String uploadUrl() {
        return base + "/img/upload";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] stored = files.get(path);
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/img/upload")) {
            reply(exchange, 200, upload(exchange).getBytes(StandardCharsets.UTF_8));
        } else if (stored != null) {
            reply(exchange, 200, stored);
        } else {
            reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String upload(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("x-access-token");
        if (token == null || token.isEmpty()) {
            return "{\"succ\":false,\"msg\":\"no access token\"}";
        }
        // The part's bytes lie between its blank line and the next boundary.
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n") + 4;
        String path = "/files/" + files.size() + ".jpg";
        files.put(path, body.substring(start, body.indexOf(boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
        return "{\"succ\":true,\"data\":{\"img\":\"" + base + path + "\"}}";
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
