package com.raltavan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The web pages under /web/ that the in-app browser opens: a plain HTML page computed from the path.
 * /web/shop|reserve|video/ID name the shop of top_shops.json (404 when there is none), /web/chat greets
 * its externalKey, any other page is titled from its last path part ("delete-account" → "Delete account").
 */
class WebPages {
    private static final JsonElement SHOPS = StubServer.data("top_shops.json");

    static void serve(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/web/".length()).split("/");
        String query = exchange.getRequestURI().getRawQuery();
        String title;
        String body;
        int status = 200;
        if (parts.length == 2 && (parts[0].equals("shop") || parts[0].equals("reserve") || parts[0].equals("video"))) {
            JsonObject shop = shop(parts[1]);
            title = shop == null ? "Not found" : shop.get("shopName").getAsString();
            body = shop == null ? "No shop " + parts[1] : parts[0].equals("reserve") ? "Reserve a table at " + title
                    : parts[0].equals("video") ? "<video src=\"/media/" + parts[1] + ".mp4\" controls></video>"
                    : shop.has("appeal") ? shop.get("appeal").getAsString() : title;
            status = shop == null ? 404 : 200;
        } else if (parts[0].equals("chat")) {
            title = "Chat";
            String key = query == null || !query.startsWith("externalKey=") ? null
                    : URLDecoder.decode(query.substring("externalKey=".length()), "UTF-8");
            body = key == null ? "Sign in to chat with us." : "Hello " + key + ", how can we help?";
        } else {
            String last = parts[parts.length - 1].replace('-', ' ');
            title = last.isEmpty() ? "Raltavan" : Character.toUpperCase(last.charAt(0)) + last.substring(1);
            body = title;
        }
        byte[] page = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, page.length);
        OutputStream out = exchange.getResponseBody();
        out.write(page);
        out.close();
    }

    private static JsonObject shop(String id) {
        for (JsonElement e : SHOPS.getAsJsonArray()) {
            if (e.getAsJsonObject().get("shopId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
