package stubs; // Stand-in for the fantasy registration server (RegistrationApi), which cannot be reached from here.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Takes the form POST of RegistrationApi.register (name, email, profession) on the API's path and
 * keeps the users it registered: a new email gets {"status":1,"user_id":id}, a known one
 * {"status":0,"reason":...}. Run: java stubs/RegistrationServer.java PORT
 */
public class RegistrationServer {

    private final Map<String, Integer> userIds = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = new RegistrationServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Registration server on port " + server.getAddress().getPort());
    }

    /** Port 0 takes a free port; the server's address tells which. */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/index.php/api/register", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String body;
            String email = form.getOrDefault("email", "").trim().toLowerCase();
            synchronized (userIds) {
                if (email.isEmpty() || form.getOrDefault("name", "").isEmpty()) {
                    body = "{\"status\":0,\"reason\":\"Name and email are required\"}";
                } else if (userIds.containsKey(email)) {
                    body = "{\"status\":0,\"reason\":\"This email is already registered\"}";
                } else {
                    userIds.put(email, userIds.size() + 1);
                    body = "{\"status\":1,\"user_id\":" + userIds.get(email) + "}";
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
