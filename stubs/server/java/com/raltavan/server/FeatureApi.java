package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The feature paths (/api/feature/*.do) and the feature read logs, from top_features.json
 * (features, tags, folders, articles; a shop feature's shopIds, a product feature's products) and
 * top_shops.json.
 */
class FeatureApi {
    private static final String BASE = "/api/feature/";
    private final JsonObject data = StubServer.data("top_features.json").getAsJsonObject();
    private final JsonArray shops = StubServer.data("top_shops.json").getAsJsonArray();
    /** Read counts by feature id (article reads) and by feature area id (area taps). */
    private final Map<String, Integer> reads = new HashMap<>();

    static void register(StubServer server) {
        FeatureApi api = new FeatureApi();
        server.register(BASE + "getFeatures.do", p -> api.features(f -> true));
        server.register(BASE + "getFeatureList.do", p -> api.features(f -> true));
        server.register(BASE + "getCategoryFeatures.do", p -> api.features(f -> f.getAsJsonArray("tags").contains(new JsonPrimitive(String.valueOf(p.get("tag_id"))))));
        server.register(BASE + "getFeatureFolder.do", p -> api.folders(p, "0"));
        server.register(BASE + "getSecondFolder.do", p -> api.folders(p, p.get("folder_id")));
        server.register(BASE + "getFeatureArticles.do", p -> api.articles(p, "0"));
        server.register(BASE + "getFolderArticles.do", p -> api.articles(p, p.get("folder_id")));
        server.register(BASE + "getFeatureShops.do", api::featureShops);
        server.register(BASE + "getFeatureProducts.do", api::featureProducts);
        server.register("/api/log/featureRead.do", p -> api.read(p.get("feature_id"), api.feature(p.get("feature_id")) != null || api.article(p.get("feature_id")) != null));
        server.register("/api/log/addFeatureLog.do", p -> api.read("area:" + p.get("featureAreaId"), p.get("featureAreaId") != null));
    }

    /** The features that pass the filter, newest first; code 0 "NoResult" when none. */
    private JsonObject features(Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("features")) {
            if (filter.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        }
        found.sort(Comparator.comparingLong((JsonObject f) -> f.get("postDate").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject answer = StubServer.ok(found.isEmpty() ? "NoResult" : "success");
        answer.add("features", list);
        return answer;
    }

    /** The folders of feature_id under the parent folder; -1 "NoResult" for an unknown feature. */
    private JsonObject folders(Map<String, String> p, String parent) {
        JsonObject feature = feature(p.get("feature_id"));
        if (feature == null) return StubServer.error(-1, "NoResult");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("folders")) {
            JsonObject folder = e.getAsJsonObject();
            if (folder.get("featureId").getAsString().equals(p.get("feature_id")) && folder.get("parentFolderId").getAsString().equals(parent)) list.add(folder);
        }
        JsonObject answer = StubServer.ok(list.size() == 0 ? "NoResult" : "success");
        answer.add("folders", list);
        answer.add("featureInfo", info(feature));
        return answer;
    }

    /**
     * The articles of feature_id in the folder ("0": not in a folder). An article's own id answers
     * that article, under its own title; -1 "NoResult" for an unknown id.
     */
    private JsonObject articles(Map<String, String> p, String folderId) {
        String id = p.get("feature_id");
        JsonObject feature = feature(id);
        JsonArray list = new JsonArray();
        JsonObject info;
        if (feature != null) {
            for (JsonElement e : data.getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject();
                if (article.get("featureId").getAsString().equals(id) && article.get("folderId").getAsString().equals(folderId)) list.add(article);
            }
            info = info(feature);
        } else {
            JsonObject article = article(id);
            if (article == null) return StubServer.error(-1, "NoResult");
            list.add(article);
            info = new JsonObject();
            info.addProperty("featureId", id);
            info.add("featureTitle", article.get("articleTitle"));
            info.add("featureImage", article.get("articleImage"));
        }
        JsonObject answer = StubServer.ok(list.size() == 0 ? "NoResult" : "success");
        answer.add("featureArticles", list);
        answer.add("featureInfo", info);
        return answer;
    }

    /** The shops of a shop feature (its shopIds, in order). */
    private JsonObject featureShops(Map<String, String> p) {
        JsonObject feature = feature(p.get("feature_id"));
        if (feature == null) return StubServer.error(-1, "NoResult");
        JsonArray list = new JsonArray();
        if (feature.has("shopIds")) {
            for (JsonElement id : feature.getAsJsonArray("shopIds")) {
                for (JsonElement s : shops) {
                    if (s.getAsJsonObject().get("shopId").getAsString().equals(id.getAsString())) list.add(s);
                }
            }
        }
        JsonObject answer = StubServer.ok(list.size() == 0 ? "NoResult" : "success");
        answer.add("shops", list);
        return answer;
    }

    /** The products of a product feature. */
    private JsonObject featureProducts(Map<String, String> p) {
        JsonObject feature = feature(p.get("feature_id"));
        if (feature == null) return StubServer.error(-1, "NoResult");
        JsonArray list = feature.has("products") ? feature.getAsJsonArray("products") : new JsonArray();
        JsonObject answer = StubServer.ok(list.size() == 0 ? "NoResult" : "success");
        answer.add("products", list);
        return answer;
    }

    /** Counts one read of key; -1 when the thing read is unknown. */
    private JsonObject read(String key, boolean known) {
        if (!known) return StubServer.error(-1, "NoResult");
        reads.merge(key, 1, Integer::sum);
        JsonObject answer = StubServer.ok("success");
        answer.addProperty("readCount", reads.get(key));
        return answer;
    }

    private JsonObject feature(String id) {
        for (JsonElement e : data.getAsJsonArray("features")) {
            if (e.getAsJsonObject().get("featureId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject article(String id) {
        for (JsonElement e : data.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("articleId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject info(JsonObject feature) {
        JsonObject info = new JsonObject();
        info.add("featureId", feature.get("featureId"));
        info.add("featureTitle", feature.get("featureTitle"));
        info.add("featureImage", feature.get("featureImage"));
        return info;
    }
}
