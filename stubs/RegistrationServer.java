/*
 * Stand-in for the registration server that Registration posts to, which can't be reached here.
 * A small working HTTP server on the JDK's com.sun.net.httpserver: it takes the POST form that the
 * app sends, accepts method "register" only, checks that every field is there and not empty,
 * keeps each registration it accepts, and answers with the JSON that JsonParser reads:
 * {"code":200,"message":...} or another code with a message naming what is wrong.
 *
 * Run: java stubs/RegistrationServer.java 8089   (listens on 127.0.0.1)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationServer {
    static final String[] FIELDS = {"device", "language", "country", "name", "phone", "email", "clinic_address", "version"};

    private final HttpServer server;
    private final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<>());

    private RegistrationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static RegistrationServer start(int port) throws IOException {
        RegistrationServer stub = new RegistrationServer(port);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<Map<String, String>> registrations() {
        return registrations;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, "");
            return;
        }
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        reply(exchange, 200, answer(form));
    }

    String answer(Map<String, String> form) {
        if (!"register".equals(form.get("method")))
            return json(400, "method not supported");
        for (String field : FIELDS) {
            String value = form.get(field);
            if (value == null || value.trim().isEmpty())
                return json(400, field + " missing");
        }
        registrations.add(form);
        System.out.println("Registered: " + form);
        return json(200, "registered");
    }

    static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String json(int code, String message) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\"}";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        RegistrationServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Registration stub listening on http://127.0.0.1:" + stub.port() + "/");
    }
}
