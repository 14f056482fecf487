// Stand-in for the app's server (not served by any registry): serves the paths HttpApi calls
// under /weatapi/ on 127.0.0.1, in the envelope {code, msg, data}, with its state in memory
// (see Store). Run: java -cp <classes>:gson.jar server.EarnServer [port]   (default 8080)
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class EarnServer {

    private static final String ROOT = "/weatapi/";

    private final Gson gson = new Gson();
    private final Store store = new Store();
    private final HttpServer http;

    private EarnServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(ROOT, this::handle);
    }

    /** Starts a server on port (0: any free port). */
    public static EarnServer start(int port) throws IOException {
        EarnServer server = new EarnServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for RxHttpUrl.baseUrl / -Dearn.baseUrl, e.g. http://127.0.0.1:8080/weatapi/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to phone (also printed to System.out), or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Moves the server's clock forward (days, countdowns, offline minutes, SMS intervals). */
    public void advanceClock(long millis) {
        store.advanceClock(millis);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        try {
            byte[] file = Store.downloadFile(path);
            if (file != null) {
                send(exchange, 200, "application/vnd.android.package-archive", file);
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                String body = read(exchange.getRequestBody()).trim();
                JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                Object data = store.call(path, in, exchange.getRequestHeaders().getFirst("token"), baseUrl());
                envelope.put("code", 200);
                envelope.put("msg", "success");
                envelope.put("data", data);
            } catch (Store.ApiError e) {
                envelope.put("code", e.code);
                envelope.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                envelope.put("code", 400);
                envelope.put("msg", "请求错误: " + e);
            }
            System.out.println("[EarnServer] " + path + " -> " + envelope.get("code") + " " + envelope.get("msg"));
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        EarnServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[EarnServer] listening on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
