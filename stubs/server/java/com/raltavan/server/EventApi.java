package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The event paths (/api/event/*.do) and the event read log, from events.json (areas with their
 * sub-areas, categories, events with their period and feature ids) and top_features.json. The
 * periods are moved by whole days so that the data's asOf day is today: the events stay ahead.
 */
class EventApi {
    private final JsonObject data = StubServer.data("events.json").getAsJsonObject();
    private final JsonArray features = StubServer.data("top_features.json").getAsJsonObject().getAsJsonArray("features");
    /** The read log: one {event_id, read_action, token} entry per request. */
    final List<Map<String, String>> readLog = new ArrayList<>();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    static void register(StubServer server) {
        EventApi api = new EventApi();
        server.register("/api/event/getEventList.do", api::eventList);
        server.register("/api/event/getRecommendEvents.do", api::recommendEvents);
        server.register("/api/event/getEventFeatures.do", api::eventFeatures);
        server.register("/api/log/eventRead.do", api::eventRead);
    }

    /**
     * Events in the area (an area or one of its sub-areas), starting no later than start_time_to and
     * ending no earlier than start_time_from (yyyy/MM/dd), of the category; by start date, paged by
     * page_no (from 0) and page_len. recommend_flag=1 adds the recommended ones of the same filter;
     * the menus (areas, categories) and the chosen area and category come with every page.
     */
    private JsonObject eventList(Map<String, String> p) {
        String areaId = p.get("area_id");
        String from = p.get("start_time_from");
        String to = p.get("start_time_to");
        String category = p.get("category");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (areaId != null && !inArea(event.get("areaId").getAsString(), areaId)) continue;
            if (from != null && day(event, "endDate").compareTo(from) < 0) continue;
            if (to != null && day(event, "startDate").compareTo(to) > 0) continue;
            if (category != null && !category.equals(event.get("categoryId").getAsString())) continue;
            found.add(event);
        }
        found.sort(Comparator.comparing((JsonObject ev) -> ev.get("startDate").getAsString()));
        JsonObject answer = StubServer.ok(found.isEmpty() ? "NoResult" : "success");
        answer.add("events", page(found, p));
        if ("1".equals(p.get("recommend_flag"))) {
            JsonArray recommends = new JsonArray();
            found.stream().filter(ev -> ev.get("recommend").getAsBoolean()).forEach(ev -> recommends.add(event(ev)));
            answer.add("eventRecommends", recommends);
        }
        JsonArray areas = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject area = area(e.getAsJsonObject());
            JsonArray children = new JsonArray();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) children.add(area(c.getAsJsonObject()));
            area.add("popularAreas", children);
            areas.add(area);
            if (areaId != null && areaId.equals(area.get("areaId").getAsString())) answer.add("popularArea", area(e.getAsJsonObject()));
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                if (areaId != null && areaId.equals(c.getAsJsonObject().get("areaId").getAsString())) answer.add("popularArea", area(c.getAsJsonObject()));
            }
        }
        answer.add("popularAreas", areas);
        JsonArray categories = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.add(e.deepCopy());
            if (e.getAsJsonObject().get("categoryId").getAsString().equals(category)) answer.add("eventCategory", e.deepCopy());
        }
        answer.add("eventCategorys", categories);
        return answer;
    }

    /** The recommended events other than event_id, by start date, paged; "NoResult" when none. */
    private JsonObject recommendEvents(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("recommend").getAsBoolean() && !event.get("eventId").getAsString().equals(p.get("event_id"))) found.add(event);
        }
        found.sort(Comparator.comparing((JsonObject ev) -> ev.get("startDate").getAsString()));
        JsonArray events = page(found, p);
        JsonObject answer = events.size() == 0 ? StubServer.error(-1, "NoResult") : StubServer.ok("success");
        answer.add("events", events);
        return answer;
    }

    /** The features tied to event_id, newest first; -1 "NoResult" for an unknown event. */
    private JsonObject eventFeatures(Map<String, String> p) {
        JsonObject event = findEvent(p.get("event_id"));
        if (event == null) return StubServer.error(-1, "NoResult");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : event.getAsJsonArray("featureIds")) {
            for (JsonElement f : features) {
                if (f.getAsJsonObject().get("featureId").getAsInt() == id.getAsInt()) found.add(f.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingLong((JsonObject f) -> f.get("postDate").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject answer = StubServer.ok(found.isEmpty() ? "NoResult" : "success");
        answer.add("features", list);
        return answer;
    }

    /** Stores a read of a known event; -1 for an unknown one. Answers the event's read count. */
    private JsonObject eventRead(Map<String, String> p) {
        if (findEvent(p.get("event_id")) == null) return StubServer.error(-1, "NoResult");
        readLog.add(p);
        JsonObject answer = StubServer.ok("success");
        answer.addProperty("readCount", readLog.stream().filter(r -> p.get("event_id").equals(r.get("event_id"))).count());
        return answer;
    }

    /** The event's date under key, moved from the asOf day to today. */
    private String day(JsonObject event, String key) {
        long shift = ChronoUnit.DAYS.between(LocalDate.parse(data.get("asOf").getAsString(), DAY), LocalDate.now());
        return LocalDate.parse(event.get(key).getAsString(), DAY).plusDays(shift).format(DAY);
    }

    private JsonObject findEvent(String id) {
        for (JsonElement e : data.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("eventId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether the event's area is areaId or a sub-area of it. */
    private boolean inArea(String eventArea, String areaId) {
        if (eventArea.equals(areaId)) return true;
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject area = e.getAsJsonObject();
            if (!area.get("areaId").getAsString().equals(areaId)) continue;
            for (JsonElement c : area.getAsJsonArray("children")) {
                if (c.getAsJsonObject().get("areaId").getAsString().equals(eventArea)) return true;
            }
        }
        return false;
    }

    private static JsonObject area(JsonObject source) {
        JsonObject area = new JsonObject();
        area.add("areaId", source.get("areaId"));
        area.add("areaName", source.get("areaName"));
        return area;
    }

    private static JsonObject event(JsonObject source) {
        JsonObject event = new JsonObject();
        event.add("eventId", source.get("eventId"));
        event.add("eventName", source.get("eventName"));
        return event;
    }

    private static JsonArray page(List<JsonObject> list, Map<String, String> p) {
        int no = intParam(p, "page_no", 0);
        int len = intParam(p, "page_len", 20);
        JsonArray page = new JsonArray();
        list.stream().skip((long) no * len).limit(len).forEach(e -> page.add(event(e)));
        return page;
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
