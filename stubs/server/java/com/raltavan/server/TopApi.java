package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The home feed paths (/api/top/*.do): feature areas from top_areas.json, features and tags from
 * top_features.json, shops from top_shops.json, suggested trips from top_trips.json. The main area
 * is the one holding gps_latitude/gps_longitude (else the nearest, else the first).
 */
class TopApi {
    private static final String BASE = "/api/top/";
    private static final int SUB_AREAS = 3;
    private static final int FEATURES = 4;
    private static final int TAG_FEATURES = 6;
    private static final int HOT_AREAS = 6;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final JsonArray areas = StubServer.data("top_areas.json").getAsJsonArray();
    private final JsonObject featureData = StubServer.data("top_features.json").getAsJsonObject();
    private final JsonArray shops = StubServer.data("top_shops.json").getAsJsonArray();
    private final JsonArray trips = StubServer.data("top_trips.json").getAsJsonArray();

    static void register(StubServer server) {
        TopApi api = new TopApi();
        server.register(BASE + "getTopFeature.do", api::topFeature);
        server.register(BASE + "getSuggestItinerary.do", api::suggestItinerary);
    }

    private JsonObject topFeature(Map<String, String> p) {
        Double lat = doubleParam(p, "gps_latitude");
        Double lng = doubleParam(p, "gps_longitude");
        boolean byPosition = lat != null && lng != null;
        String mainId = mainAreaId(byPosition ? lat : null, byPosition ? lng : null);

        JsonArray ones = new JsonArray();
        JsonArray twos = new JsonArray();
        JsonArray all = new JsonArray();
        int id = 0;
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject().deepCopy();
            area.addProperty("id", ++id);
            all.add(area);
            if (mainId.equals(area.get("featureAreaId").getAsString())) ones.add(area);
            if (mainId.equals(area.get("featureParentAreaId").getAsString()) && twos.size() < SUB_AREAS) twos.add(area);
        }

        List<JsonObject> own = new ArrayList<>();
        for (JsonElement e : featureData.getAsJsonArray("features")) {
            if (inArea(e.getAsJsonObject().get("areaId").getAsString(), mainId)) own.add(e.getAsJsonObject());
        }
        own.sort(Comparator.comparingLong((JsonObject f) -> f.get("postDate").getAsLong()).reversed());
        JsonArray features = new JsonArray();
        own.stream().limit(FEATURES).forEach(features::add);
        JsonArray tagRows = new JsonArray();
        for (JsonElement t : featureData.getAsJsonArray("tags")) {
            JsonObject row = t.getAsJsonObject().deepCopy();
            JsonArray tagged = new JsonArray();
            own.stream().filter(f -> f.getAsJsonArray("tags").contains(row.get("tagId")))
                    .limit(TAG_FEATURES).forEach(tagged::add);
            if (tagged.size() == 0) continue;
            row.add("features", tagged);
            tagRows.add(row);
        }

        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : shops) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            if (byPosition) {
                shop.addProperty("distance", Math.round(distanceKm(lat, lng, shop.get("gpsLatitude").getAsDouble(),
                        shop.get("gpsLongitude").getAsDouble()) * 100) / 100.0);
                near.add(shop);
            } else if (inArea(shop.get("areaId").getAsString(), mainId)) {
                near.add(shop);
            }
        }
        if (byPosition) near.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        JsonArray topShops = new JsonArray();
        near.forEach(topShops::add);

        List<JsonObject> hot = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject area = e.getAsJsonObject();
            if (!inArea(area.get("featureAreaId").getAsString(), mainId) && featureCount(area) > 0) hot.add(area);
        }
        hot.sort(Comparator.comparingInt(this::featureCount).reversed());
        JsonArray hotAreas = new JsonArray();
        hot.stream().limit(HOT_AREAS).forEach(hotAreas::add);

        JsonObject answer = StubServer.ok("success");
        answer.add("featureAreaOnes", ones);
        answer.add("featureAreaTwos", twos);
        answer.add("featureAreas", hotAreas);
        answer.add("featureAreasAll", all);
        answer.add("features", features);
        answer.add("tagFeatureInfo", tagRows);
        answer.add("shops", topShops);
        return answer;
    }

    /** The suggested trips, latest first, with day count, end date and day dates from their start. */
    private JsonObject suggestItinerary(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : trips) {
            JsonObject trip = e.getAsJsonObject().deepCopy();
            JsonArray days = trip.getAsJsonArray("dayPlans");
            long start = trip.get("startDate").getAsLong();
            for (int i = 0; i < days.size(); i++) {
                JsonObject day = days.get(i).getAsJsonObject();
                day.addProperty("planDate", start + i * DAY_MS);
                JsonArray spots = day.getAsJsonArray("spots");
                if (spots.size() > 0) day.add("image", spots.get(0).getAsJsonObject().get("spotImage"));
            }
            trip.addProperty("dayNum", String.valueOf(days.size()));
            trip.addProperty("endDate", start + Math.max(0, days.size() - 1) * DAY_MS);
            if (days.size() > 0 && days.get(0).getAsJsonObject().has("image")) trip.add("image", days.get(0).getAsJsonObject().get("image"));
            list.add(trip);
        }
        list.sort(Comparator.comparingLong((JsonObject t) -> t.get("postDate").getAsLong()).reversed());
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        JsonObject answer = StubServer.ok(list.isEmpty() ? "NoResult" : "success");
        answer.add("trips", array);
        return answer;
    }

    /** The id of the main area whose bounds hold lat/lng, else the one with the nearest centre, else the first. */
    private String mainAreaId(Double lat, Double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            if (!"0".equals(area.get("featureParentAreaId").getAsString())) continue;
            if (lat == null) return area.get("featureAreaId").getAsString();
            double north = area.get("northeastLat").getAsDouble(), east = area.get("northeastLng").getAsDouble();
            double south = area.get("southwestLat").getAsDouble(), west = area.get("southwestLng").getAsDouble();
            if (lat >= south && lat <= north && lng >= west && lng <= east) return area.get("featureAreaId").getAsString();
            double km = distanceKm(lat, lng, (north + south) / 2, (east + west) / 2);
            if (km < bestKm) {
                bestKm = km;
                best = area;
            }
        }
        return best.get("featureAreaId").getAsString();
    }

    /** Whether areaId is mainId or one of its sub-areas. */
    private boolean inArea(String areaId, String mainId) {
        if (areaId.equals(mainId)) return true;
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            if (areaId.equals(area.get("featureAreaId").getAsString())) return mainId.equals(area.get("featureParentAreaId").getAsString());
        }
        return false;
    }

    private int featureCount(JsonObject area) {
        int count = 0;
        for (JsonElement e : featureData.getAsJsonArray("features")) {
            if (inArea(e.getAsJsonObject().get("areaId").getAsString(), area.get("featureAreaId").getAsString())) count++;
        }
        return count;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Double doubleParam(Map<String, String> p, String key) {
        try {
            return Double.valueOf(p.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
