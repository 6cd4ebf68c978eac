package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop map path /api/shop/getShopsByLocation.do: the shops of top_shops.json inside the box from start
 * ("lat,lng" south-west) to end (north-east), with their distance in km from current_lat/current_long, sorted by
 * sort_flag (1 as stored, 2 nearest, 3 best rated, 4 most reviewed). A box wider than BIG_RANGE_KM also gets one
 * count per main area (shopByAreas). The menus come along: the area tree of top_areas.json, the sub-areas with the
 * most shops in the box as popular areas, and the categories of map_categories.json.
 */
class ShopMapApi {
    static final double BIG_RANGE_KM = 60;
    private static final int POPULAR = 3;

    private final JsonArray shops = StubServer.data("top_shops.json").getAsJsonArray();
    private final JsonArray areas = StubServer.data("top_areas.json").getAsJsonArray();
    private final JsonArray categories = StubServer.data("map_categories.json").getAsJsonArray();

    static void register(StubServer server) {
        server.register("/api/shop/getShopsByLocation.do", new ShopMapApi()::shopsByLocation);
    }

    private JsonObject shopsByLocation(Map<String, String> p) {
        double[] sw = latLng(p.get("start")), ne = latLng(p.get("end"));
        if (sw == null || ne == null) return StubServer.error(-1, "BadRange");
        double[] here = latLng(p.get("current_lat") + "," + p.get("current_long"));
        List<JsonObject> found = new ArrayList<>();
        Map<String, Integer> perArea = new LinkedHashMap<>();
        for (JsonElement e : shops) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            double lat = shop.get("gpsLatitude").getAsDouble(), lng = shop.get("gpsLongitude").getAsDouble();
            if (lat < sw[0] || lat > ne[0] || lng < sw[1] || lng > ne[1]) continue;
            if (here != null) shop.addProperty("distance", Math.round(km(here[0], here[1], lat, lng) * 100) / 100.0);
            found.add(shop);
            perArea.merge(shop.get("areaId").getAsString(), 1, Integer::sum);
        }
        String sort = String.valueOf(p.get("sort_flag"));
        if ("2".equals(sort) && here != null) found.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        if ("3".equals(sort)) found.sort(Comparator.comparingDouble((JsonObject s) -> s.get("scoreAvg").getAsDouble()).reversed());
        if ("4".equals(sort)) found.sort(Comparator.comparingInt((JsonObject s) -> s.get("commentSum").getAsInt()).reversed());

        JsonObject answer = StubServer.ok(found.isEmpty() ? "NoResult" : "success");
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        answer.add("shops", list);
        if (km(sw[0], sw[1], ne[0], ne[1]) > BIG_RANGE_KM) answer.add("shopByAreas", byMainArea(found));
        answer.add("areas", areaTree());
        answer.add("popularAreas", popular(perArea));
        answer.add("categories", categories);
        return answer;
    }

    /** One count per main area, placed at the mean position of its shops in the box. */
    private JsonArray byMainArea(List<JsonObject> found) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JsonObject shop : found) {
            double[] sum = sums.computeIfAbsent(mainArea(shop.get("areaId").getAsString()), k -> new double[3]);
            sum[0] += shop.get("gpsLatitude").getAsDouble();
            sum[1] += shop.get("gpsLongitude").getAsDouble();
            sum[2]++;
        }
        JsonArray result = new JsonArray();
        for (double[] sum : sums.values()) {
            JsonObject area = new JsonObject();
            area.addProperty("gpsLatitude", String.valueOf(sum[0] / sum[2]));
            area.addProperty("gpsLongitude", String.valueOf(sum[1] / sum[2]));
            area.addProperty("shopsNum", String.valueOf((int) sum[2]));
            result.add(area);
        }
        return result;
    }

    private String mainArea(String areaId) {
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            String parent = area.get("featureParentAreaId").getAsString();
            if (areaId.equals(area.get("featureAreaId").getAsString())) return "0".equals(parent) ? areaId : parent;
        }
        return areaId;
    }

    /** Main areas with their sub-areas as childs. */
    private JsonArray areaTree() {
        JsonArray mains = new JsonArray();
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            if (!"0".equals(area.get("featureParentAreaId").getAsString())) continue;
            JsonObject main = menuArea(area);
            JsonArray childs = new JsonArray();
            JsonObject all = menuArea(area);
            all.addProperty("id", "0");
            all.addProperty("name", "All");
            childs.add(all);
            for (JsonElement c : areas) {
                if (area.get("featureAreaId").equals(c.getAsJsonObject().get("featureParentAreaId"))) childs.add(menuArea(c.getAsJsonObject()));
            }
            main.add("childs", childs);
            mains.add(main);
        }
        return mains;
    }

    /** The sub-areas holding the most shops of the box, most first. */
    private JsonArray popular(Map<String, Integer> perArea) {
        List<Map.Entry<String, Integer>> counts = new ArrayList<>(perArea.entrySet());
        counts.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray result = new JsonArray();
        for (Map.Entry<String, Integer> count : counts) {
            for (JsonElement e : areas) {
                JsonObject area = e.getAsJsonObject();
                if (result.size() < POPULAR && count.getKey().equals(area.get("featureAreaId").getAsString())
                        && !"0".equals(area.get("featureParentAreaId").getAsString())) result.add(menuArea(area));
            }
        }
        return result;
    }

    private static JsonObject menuArea(JsonObject area) {
        JsonObject item = new JsonObject();
        item.add("id", area.get("featureAreaId"));
        item.add("name", area.has("featureAreaNameEng") ? area.get("featureAreaNameEng") : area.get("featureAreaName"));
        for (String key : new String[]{"northeastLat", "northeastLng", "southwestLat", "southwestLng"}) item.add(key, area.get(key));
        return item;
    }

    static double[] latLng(String text) {
        try {
            String[] parts = text.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
