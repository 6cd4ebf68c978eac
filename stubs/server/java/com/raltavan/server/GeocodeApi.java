package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the map service's geocoding path /maps/api/geocode/json, answered from the areas of top_areas.json
 * in the service's answer format: address=NAME finds the area of that name (English or Japanese) with its bounds as
 * viewport; latlng=LAT,LNG finds the smallest area holding the point and names its country, prefecture, city and
 * district. Nothing found: status ZERO_RESULTS.
 */
class GeocodeApi {
    private final JsonArray areas = StubServer.data("top_areas.json").getAsJsonArray();

    static void register(StubServer server) {
        // The key parameter is ignored, while the real service refuses a request without a valid
        // key with REQUEST_DENIED.
        server.register("/maps/api/geocode/json", new GeocodeApi()::geocode);
    }

    private JsonObject geocode(Map<String, String> p) {
        // With neither latlng nor address this stub answers ZERO_RESULTS, where the real geocoding
        // service answers INVALID_REQUEST; a latlng that is malformed throws here.
        JsonObject found = p.containsKey("latlng") ? byPoint(p.get("latlng")) : byName(p.get("address"));
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        if (found != null) results.add(result(found));
        answer.add("results", results);
        answer.addProperty("status", found == null ? "ZERO_RESULTS" : "OK");
        return answer;
    }

    private JsonObject byName(String address) {
        if (address == null || address.trim().isEmpty()) return null;
        String name = address.trim();
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            if (name.equalsIgnoreCase(area.get("featureAreaNameEng").getAsString())
                    || name.equals(area.get("featureAreaName").getAsString())) return area;
        }
        return null;
    }

    private JsonObject byPoint(String latlng) {
        String[] parts = latlng.split(",");
        double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
        JsonObject best = null;
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            if (lat >= num(area, "southwestLat") && lat <= num(area, "northeastLat") && lng >= num(area, "southwestLng")
                    && lng <= num(area, "northeastLng") && (best == null || "0".equals(best.get("featureParentAreaId").getAsString()))) {
                best = area;
            }
        }
        return best;
    }

    private JsonObject result(JsonObject area) {
        JsonObject main = area;
        String parent = area.get("featureParentAreaId").getAsString();
        for (JsonElement e : areas) {
            if (parent.equals(e.getAsJsonObject().get("featureAreaId").getAsString())) main = e.getAsJsonObject();
        }
        JsonArray components = new JsonArray();
        if (main != area) components.add(component(area.get("featureAreaName").getAsString(), "sublocality"));
        components.add(component(main.get("featureAreaName").getAsString(), "locality"));
        components.add(component(main.get("featureAreaName").getAsString(), "administrative_area_level_1"));
        // The country is always Japan in this stub, unlike the real service, which names the
        // point's own country.
        JsonObject country = component("日本", "country");
        country.addProperty("short_name", "JP");
        components.add(country);
        JsonObject viewport = new JsonObject();
        viewport.add("southwest", point(num(area, "southwestLat"), num(area, "southwestLng")));
        viewport.add("northeast", point(num(area, "northeastLat"), num(area, "northeastLng")));
        JsonObject geometry = new JsonObject();
        geometry.add("location", point((num(area, "southwestLat") + num(area, "northeastLat")) / 2,
                (num(area, "southwestLng") + num(area, "northeastLng")) / 2));
        geometry.add("viewport", viewport);
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.add("geometry", geometry);
        return result;
    }

    private static JsonObject component(String name, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", name);
        c.addProperty("short_name", name);
        JsonArray types = new JsonArray();
        types.add(type);
        types.add("political");
        c.add("types", types);
        return c;
    }

    private static JsonObject point(double lat, double lng) {
        JsonObject p = new JsonObject();
        p.addProperty("lat", lat);
        p.addProperty("lng", lng);
        return p;
    }

    private static double num(JsonObject area, String key) {
        return Double.parseDouble(area.get(key).getAsString());
    }
}
