package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Notices (/api/info/getNotices.do, notices.json) and the ChatPlus chat-log API
 * (/chatplus/api/v1/chat_log, chat_log.json: each user's chat sessions, dated minutesAgo before the
 * stand-in started).
 */
class InfoApi {
    private final JsonArray notices = StubServer.data("notices.json").getAsJsonArray();
    private final JsonObject chats = StubServer.data("chat_log.json").getAsJsonObject();
    private final long started = System.currentTimeMillis() / 1000;

    static void register(StubServer server) {
        InfoApi api = new InfoApi();
        server.register("/api/info/getNotices.do", api::notices);
        server.register("/chatplus/api/v1/chat_log", api::chatLog);
    }

    /** Notices newer than timestamp (epoch ms; all when empty), newest first; "NoResult" when none. */
    private JsonObject notices(Map<String, String> p) {
        String since = p.get("timestamp");
        long after = since == null || since.isEmpty() ? Long.MIN_VALUE : Long.parseLong(since);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : notices) {
            if (e.getAsJsonObject().get("dateTime").getAsLong() > after) found.add(e.getAsJsonObject());
        }
        found.sort(Comparator.comparing((JsonObject n) -> n.get("dateTime").getAsLong()).reversed());
        JsonObject answer = StubServer.ok(found.isEmpty() ? "NoResult" : "success");
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        answer.add("notice", list);
        return answer;
    }

    /**
     * The sessions of externalKey begun from created_date_start to created_date_end (seconds; no end
     * means up to now), oldest first; each message takes its session's time plus its place in seconds.
     */
    private JsonObject chatLog(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        JsonArray log = new JsonArray();
        answer.add("log", log);
        String user = p.get("externalKey");
        if (user == null || !chats.has(user)) return answer;
        long from = Long.parseLong(p.getOrDefault("created_date_start", "0"));
        long to = p.containsKey("created_date_end") ? Long.parseLong(p.get("created_date_end")) : Long.MAX_VALUE;
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonElement e : chats.getAsJsonArray(user)) sessions.add(e.getAsJsonObject());
        sessions.sort(Comparator.comparing((JsonObject s) -> -s.get("minutesAgo").getAsLong()));
        for (JsonObject session : sessions) {
            long time = started - session.get("minutesAgo").getAsLong() * 60;
            if (time < from || time > to) continue;
            JsonArray messages = new JsonArray();
            int i = 0;
            for (JsonElement m : session.getAsJsonArray("messages")) {
                JsonObject message = m.getAsJsonObject().deepCopy();
                message.addProperty("timestamp", String.valueOf(time + i));
                message.addProperty("id", user + "-" + (time + i++));
                messages.add(message);
            }
            JsonObject entry = new JsonObject();
            entry.add("messages", messages);
            log.add(entry);
        }
        return answer;
    }
}
