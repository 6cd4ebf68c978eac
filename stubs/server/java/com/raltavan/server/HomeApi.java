package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's banner ads (top_ads.json: those running now, by sortNo; taps counted per ad) and
 * the favourites check: which favourite shops (top_shops.json) and products (search_products.json) still exist.
 */
class HomeApi {
    private final JsonArray ads = StubServer.data("top_ads.json").getAsJsonArray();
    private final JsonArray shops = StubServer.data("top_shops.json").getAsJsonArray();
    private final JsonArray products = StubServer.data("search_products.json").getAsJsonArray();
    private final Map<Integer, Integer> clicks = new HashMap<>();

    static void register(StubServer server) {
        HomeApi api = new HomeApi();
        server.register("/api/top/getTopAds.do", p -> api.topAds());
        server.register("/api/top/adClickRate.do", api::adClick);
        server.register("/api/x/FavoriteShopListRequest.do", p -> api.existing(p.get("shopIds"), api.shops, "shopId", "shops"));
        server.register("/api/x/FavoriteProductListRequest.do", p -> api.existing(p.get("productIds"), api.products, "productId", "products"));
    }

    private JsonObject topAds() {
        long now = System.currentTimeMillis();
        List<JsonObject> running = new ArrayList<>();
        for (JsonElement e : ads) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("startDate").getAsLong() <= now && now <= ad.get("endDate").getAsLong()) running.add(ad);
        }
        running.sort(Comparator.comparingInt(a -> a.get("sortNo").getAsInt()));
        JsonArray list = new JsonArray();
        running.forEach(list::add);
        JsonObject answer = StubServer.ok(running.isEmpty() ? "NoResult" : "success");
        answer.add("ads", list);
        return answer;
    }

    private JsonObject adClick(Map<String, String> p) {
        int adId;
        try {
            adId = Integer.parseInt(p.get("ad_id"));
        } catch (NumberFormatException e) {
            return StubServer.error(1, "BadAdId");
        }
        for (JsonElement e : ads) {
            if (e.getAsJsonObject().get("adId").getAsInt() == adId) {
                clicks.merge(adId, 1, Integer::sum);
                JsonObject answer = StubServer.ok("success");
                answer.addProperty("clickCount", clicks.get(adId));
                return answer;
            }
        }
        return StubServer.error(1, "NoSuchAd");
    }

    /** The records of the comma-joined ids that exist, in the order asked; products carry their shop's name. */
    private JsonObject existing(String ids, JsonArray records, String key, String listName) {
        JsonArray list = new JsonArray();
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids.split(",")) {
                for (JsonElement e : records) {
                    JsonObject record = e.getAsJsonObject();
                    if (id.equals(record.get(key).getAsString())) {
                        JsonObject copy = record.deepCopy();
                        if (copy.has("shopId") && !copy.has("shopName")) copy.add("shopName", shopName(copy.get("shopId").getAsString()));
                        list.add(copy);
                    }
                }
            }
        }
        JsonObject answer = StubServer.ok(list.size() == 0 ? "NoResult" : "success");
        answer.add(listName, list);
        return answer;
    }

    private JsonElement shopName(String shopId) {
        for (JsonElement e : shops) {
            if (shopId.equals(e.getAsJsonObject().get("shopId").getAsString())) return e.getAsJsonObject().get("shopName");
        }
        return null;
    }
}
