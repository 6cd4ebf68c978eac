package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The itinerary paths (/api/itinerary/*.do): the suggested trips from top_trips.json and the trips
 * users publish, kept in memory. A trip is answered with its day count, end date, day dates and
 * images worked out from its start date and spots.
 */
class ItineraryApi {
    private static final String BASE = "/api/itinerary/";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Map<Integer, JsonObject> suggested = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> published = new LinkedHashMap<>();
    private int lastTripId = 20000;
    private int lastDayPlanId = 20000;
    private UserApi users;

    static void register(StubServer server, UserApi users) {
        ItineraryApi api = new ItineraryApi();
        api.users = users;
        for (JsonElement e : StubServer.data("top_trips.json").getAsJsonArray()) {
            api.suggested.put(e.getAsJsonObject().get("tripId").getAsInt(), e.getAsJsonObject());
        }
        server.register(BASE + "getTripPlan.do", api::tripPlan);
        server.register(BASE + "getDayPlan.do", api::dayPlan);
        server.register(BASE + "publishTrip.do", api::publish);
    }

    /** The published or suggested trip tripId; NoResult when there is none. */
    private JsonObject tripPlan(Map<String, String> p) {
        Integer id = intParam(p.get("tripId"));
        if (id == null) {
            return StubServer.error(-1, "tripId");
        }
        JsonObject trip = published.containsKey(id) ? published.get(id) : suggested.get(id);
        JsonObject answer = StubServer.ok(trip == null ? "NoResult" : "success");
        if (trip != null) {
            answer.add("trip", shown(trip));
        }
        return answer;
    }

    /** The day plan dayPlanId of a published trip (flag 0) or of a suggested one (flag 1). */
    private JsonObject dayPlan(Map<String, String> p) {
        Integer id = intParam(p.get("dayPlanId"));
        if (id == null || !("0".equals(p.get("flag")) || "1".equals(p.get("flag")))) {
            return StubServer.error(-1, "dayPlanId, flag");
        }
        for (JsonObject trip : ("0".equals(p.get("flag")) ? published : suggested).values()) {
            for (JsonElement day : shown(trip).getAsJsonArray("dayPlans")) {
                if (id == day.getAsJsonObject().get("dayPlanId").getAsInt()) {
                    JsonObject answer = StubServer.ok("success");
                    answer.add("dayPlan", day);
                    return answer;
                }
            }
        }
        return StubServer.ok("NoResult");
    }

    /**
     * Publishes the trip JSON for the token's user: a trip id of this user's published trip is
     * updated, any other (0, or a copy of someone else's trip) becomes a new trip. New day plans
     * get ids; the post date is now.
     */
    private JsonObject publish(Map<String, String> p) {
        JsonObject user = users.byField("loginToken", p.get("loginToken"));
        if (user == null) {
            return StubServer.error(-1, "NoLogin");
        }
        String owner = str(user, "userId");
        JsonObject trip;
        try {
            trip = JsonParser.parseString(String.valueOf(p.get("trip"))).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return StubServer.error(-1, "trip");
        }
        JsonArray days = trip.getAsJsonArray("dayPlans");
        if (days == null || days.size() == 0) {
            return StubServer.error(-1, "dayPlans");
        }
        for (JsonElement day : days) {
            JsonObject d = day.getAsJsonObject();
            JsonArray spots = d.getAsJsonArray("spots");
            if (isEmpty(str(d, "dayPlanName")) || isEmpty(str(d, "areaName")) || spots == null || spots.size() == 0) {
                return StubServer.error(-1, "dayPlanName, areaName, spots");
            }
            if (!d.has("dayPlanId") || d.get("dayPlanId").getAsInt() == 0) {
                d.addProperty("dayPlanId", ++lastDayPlanId);
            }
            d.remove("localId");
        }
        Integer id = intParam(str(trip, "tripId"));
        JsonObject old = id == null ? null : published.get(id);
        if (old == null || !owner.equals(str(old, "owner"))) {
            id = ++lastTripId;
        }
        trip.addProperty("tripId", id);
        trip.addProperty("owner", owner);
        trip.addProperty("tripFlag", "3");
        trip.addProperty("postDate", System.currentTimeMillis());
        trip.addProperty("reviseFlg", 0);
        trip.remove("localId");
        trip.remove("change");
        published.put(id, trip);
        JsonObject answer = StubServer.ok("success");
        answer.add("trip", shown(trip));
        return answer;
    }

    /** A copy of the trip as answered: dates of its days, day count, end date, images; no owner. */
    private static JsonObject shown(JsonObject stored) {
        JsonObject trip = stored.deepCopy();
        trip.remove("owner");
        JsonArray days = trip.getAsJsonArray("dayPlans");
        long start = trip.has("startDate") ? trip.get("startDate").getAsLong() : 0;
        for (int i = 0; i < days.size(); i++) {
            JsonObject day = days.get(i).getAsJsonObject();
            if (start > 0) {
                day.addProperty("planDate", start + i * DAY_MS);
            }
            JsonArray spots = day.getAsJsonArray("spots");
            if (!day.has("image") && spots != null && spots.size() > 0 && spots.get(0).getAsJsonObject().has("spotImage")) {
                day.add("image", spots.get(0).getAsJsonObject().get("spotImage"));
            }
        }
        trip.addProperty("dayNum", String.valueOf(days.size()));
        if (start > 0) {
            trip.addProperty("endDate", start + Math.max(0, days.size() - 1) * DAY_MS);
        }
        if (!trip.has("image") && days.size() > 0 && days.get(0).getAsJsonObject().has("image")) {
            trip.add("image", days.get(0).getAsJsonObject().get("image"));
        }
        return trip;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Integer intParam(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
