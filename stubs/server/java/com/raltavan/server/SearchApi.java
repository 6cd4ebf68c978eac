package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The search paths (/api/search/*.do): hot keywords from search_keywords.json (most searched first,
 * then in file order), shops from top_shops.json and products from search_products.json matched by
 * keyword and paged (pageNo from 0). A shop matches on its name, place or the names of its
 * products; a product on its name, caption or shop name. searchMode "1" searches the hot keyword
 * keywordId of the same type. A product search without a key lists the products of the shops within NEAR_KM of
 * positionInfo ("lat,lng"), nearest shop first. An empty page is -1 "NoResult".
 */
class SearchApi {
    private static final String BASE = "/api/search/";
    private static final String SHOP = "1";
    private static final String PRODUCT = "2";
    /** About the range the map first shows around a position. */
    private static final double NEAR_KM = 5;

    private final JsonArray keywords = StubServer.data("search_keywords.json").getAsJsonArray();
    private final JsonArray shops = StubServer.data("top_shops.json").getAsJsonArray();
    private final JsonArray products = StubServer.data("search_products.json").getAsJsonArray();
    /** How often each hot keyword id was searched. */
    private final Map<String, Integer> searched = new HashMap<>();

    static void register(StubServer server) {
        SearchApi api = new SearchApi();
        server.register(BASE + "getKeyWords.do", p -> api.keyWords());
        server.register(BASE + "searchShop.do", p -> api.search(p, SHOP));
        server.register(BASE + "searchProduct.do", p -> api.search(p, PRODUCT));
    }

    private JsonObject keyWords() {
        List<JsonObject> list = new ArrayList<>();
        keywords.forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(Comparator.comparingInt((JsonObject k) -> -searched.getOrDefault(k.get("keyWordId").getAsString(), 0)));
        if (list.isEmpty()) return StubServer.error(-1, "NoResult");
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        JsonObject answer = StubServer.ok("success");
        answer.add("keyWords", array);
        return answer;
    }

    private JsonObject search(Map<String, String> p, String type) {
        String key = p.get("searchKey");
        if ("1".equals(p.get("searchMode"))) {
            JsonObject hot = keyword(p.get("keywordId"), type);
            if (hot == null) return StubServer.error(-1, "NoResult");
            key = hot.get("keyWordDisp").getAsString();
            searched.merge(hot.get("keyWordId").getAsString(), 1, Integer::sum);
        }
        double[] here = ShopMapApi.latLng(p.get("positionInfo"));
        boolean noKey = key == null || key.trim().isEmpty();
        if (noKey && (here == null || SHOP.equals(type))) return StubServer.error(-1, "NoResult");
        String needle = noKey ? null : key.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if (SHOP.equals(type)) {
            for (JsonElement e : shops) {
                JsonObject shop = e.getAsJsonObject();
                if (has(shop, needle, "shopName", "perfecture", "city", "detailedPlace") || sellsMatch(shop, needle)) found.add(shop);
            }
            found.sort(Comparator.comparingDouble((JsonObject s) -> -s.get("scoreAvg").getAsDouble()));
        } else {
            for (JsonElement e : products) {
                JsonObject product = e.getAsJsonObject().deepCopy();
                JsonObject shop = shop(product.get("shopId").getAsString());
                if (shop != null) product.add("shopName", shop.get("shopName"));
                if (needle == null ? shop != null && km(shop, here) <= NEAR_KM
                        : has(product, needle, "productNameJP", "productImageCaption1", "shopName")) found.add(product);
            }
            if (needle == null) found.sort(Comparator.comparingDouble(pr -> km(shop(pr.get("shopId").getAsString()), here)));
        }
        int pageNo = intParam(p, "pageNo", 0);
        int pageLen = intParam(p, "pageLen", 10);
        JsonArray page = new JsonArray();
        found.stream().skip((long) pageNo * pageLen).limit(pageLen).forEach(page::add);
        if (page.size() == 0) return StubServer.error(-1, "NoResult");
        JsonObject answer = StubServer.ok("success");
        answer.add(SHOP.equals(type) ? "shops" : "products", page);
        return answer;
    }

    private JsonObject keyword(String id, String type) {
        for (JsonElement e : keywords) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("keyWordId").getAsString().equals(id) && k.get("keyWordType").getAsString().equals(type)) return k;
        }
        return null;
    }

    private JsonObject shop(String shopId) {
        for (JsonElement e : shops) {
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static double km(JsonObject shop, double[] here) {
        return ShopMapApi.km(here[0], here[1], shop.get("gpsLatitude").getAsDouble(), shop.get("gpsLongitude").getAsDouble());
    }

    private boolean sellsMatch(JsonObject shop, String needle) {
        for (JsonElement e : products) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("shopId").equals(shop.get("shopId")) && has(product, needle, "productNameJP")) return true;
        }
        return false;
    }

    private static boolean has(JsonObject o, String needle, String... fields) {
        for (String f : fields) {
            if (o.has(f) && o.get(f).getAsString().toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    private static int intParam(Map<String, String> p, String key, int otherwise) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
