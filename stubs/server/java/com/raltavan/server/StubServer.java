package com.raltavan.server;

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
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: a loopback HTTP server answering the API paths from the JSON data
 * under server/ (stubs/server/data) and the state it keeps while it runs. Each path has one Handler;
 * an API area registers its handlers in the constructor (see AppointmentApi).
 */
public class StubServer {
    /** Computes the JSON answer of one path from the request's form parameters. */
    public interface Handler {
        JsonObject handle(Map<String, String> params);
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;

    public StubServer() {
        AppointmentApi.register(this);
        TopApi.register(this);
        GeocodeApi.register(this);
        SettingsApi.register(this);
        TransitApi.register(this);
        PushApi.register(this);
        InfoApi.register(this);
        ShopInfoApi.register(this);
        HomeApi.register(this);
        ShopMapApi.register(this);
        SearchApi.register(this);
        FeatureApi.register(this);
        EventApi.register(this);
        ItineraryApi.register(this, UserApi.register(this));
    }

    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.createContext("/img/", Images::serve);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = handlers.get(path);
        if (handler == null && path.startsWith("/web/")) {
            WebPages.serve(exchange);
            return;
        }
        int status = 200;
        JsonObject answer;
        if (handler == null) {
            status = 404;
            answer = error(-1, "NotFound");
        } else {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            try {
                synchronized (this) {
                    answer = handler.handle(params);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = error(-1, String.valueOf(e));
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Multipart parts by name: text parts as UTF-8, file parts as their bytes (one char per byte). */
    private static void parseMultipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (head < 0 || nameAt < 0 || nameAt > head) {
                continue;
            }
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            boolean file = part.substring(0, head).contains("filename=");
            params.put(part.substring(nameAt + 6, part.indexOf('"', nameAt + 6)),
                    file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** The JSON data file server/NAME from the class path. */
    public static JsonElement data(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/server/" + name);
        if (in == null) {
            throw new IllegalStateException("server data not on the class path: " + name);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** A success answer (code 0) with the given msg ("NoResult" when there is nothing to return). */
    public static JsonObject ok(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", msg);
        return answer;
    }

    public static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("server.port", 18080);
        new StubServer().start(port);
        System.out.println("stub server on http://127.0.0.1:" + port);
    }
}
