package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The shop detail paths: a shop from top_shops.json with its coupons, popular products and album
 * from shop_details.json; coupon download and check; favourite counts; want-to-go/went marks;
 * comments (list, like, write); one product; exchange rates. Marks, likes, favourites and new
 * comments are kept while the server runs.
 */
class ShopInfoApi {
    private static final String[] SHOP_KEYS = {
            "shopId", "space_id", "shopName", "name", "shopImage", "main_image_url", "gpsLatitude", "latitude",
            "gpsLongitude", "longitude", "perfecture", "prefecture", "city", "addressPart1", "detailedPlace", "addressPart2",
            "categoryStep1", "categoryStep1Id"};
    private static final String[] SAME_KEYS = {
            "shopNameJP", "ecboSpaceId", "freeTax", "scoreAvg", "commentSum", "perBudgetDay", "perBudgetNight", "tel",
            "shopTime", "holidays", "url", "cardPay", "appeal", "detailAppeal", "trafficInfo", "appointUrl", "appointExperFlg"};

    private final JsonArray shops = StubServer.data("top_shops.json").getAsJsonArray();
    private final JsonObject details = StubServer.data("shop_details.json").getAsJsonObject();
    private final List<JsonObject> comments = new ArrayList<>();
    /** "want"/"went" + target → user ids. */
    private final Map<String, Set<String>> marks = new HashMap<>();
    /** favourite type + target → count. */
    private final Map<String, Integer> favorites = new HashMap<>();
    private int nextCommentId = 1000;

    static void register(StubServer server) {
        ShopInfoApi api = new ShopInfoApi();
        server.register("/api/shop/getShopInfo.do", api::shopInfo);
        server.register("/api/shop/getProduct.do", api::product);
        server.register("/api/shop/addWantWent.do", api::wantWent);
        server.register("/api/shop/addComment.do", api::addComment);
        server.register("/api/coupon/downloadCoupon.do", api::downloadCoupon);
        server.register("/api/coupon/checkCoupon.do", api::checkCoupon);
        server.register("/api/favorite/getFavoriteCount.do", api::favoriteCount);
        server.register("/api/comment/getCommentList.do", api::commentList);
        server.register("/api/comment/likeComment.do", api::likeComment);
        server.register("/api/common/getExchangeRate.do", api::exchangeRate);
    }

    ShopInfoApi() {
        for (JsonElement e : details.getAsJsonArray("comments")) {
            comments.add(e.getAsJsonObject().deepCopy());
        }
    }

    private JsonObject shop(String shopId) {
        for (JsonElement e : shops) {
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private JsonArray ofShop(String list, String shopId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : details.getAsJsonArray(list)) {
            if (shopId.equals(str(e.getAsJsonObject(), "shopId"))) out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    /** The shop's coupons still running now. */
    private JsonArray coupons(String shopId) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : ofShop("coupons", shopId)) {
            JsonObject c = e.getAsJsonObject();
            if (Long.parseLong(str(c, "startTime")) <= now && now <= Long.parseLong(str(c, "endTime"))) out.add(c);
        }
        return out;
    }

    private Set<String> marked(String kind, String targetId) {
        return marks.computeIfAbsent(kind + ":" + targetId, k -> new HashSet<>());
    }

    private JsonObject shopInfo(Map<String, String> p) {
        String shopId = p.get("shopId");
        JsonObject s = shopId == null ? null : shop(shopId);
        if (s == null) return StubServer.error(-1, "NoShop");
        JsonObject info = new JsonObject();
        for (int i = 0; i < SHOP_KEYS.length; i += 2) {
            if (s.has(SHOP_KEYS[i])) info.add(SHOP_KEYS[i + 1], s.get(SHOP_KEYS[i]));
        }
        for (String key : SAME_KEYS) {
            if (s.has(key)) info.add(key, s.get(key));
        }
        String userId = p.get("userId");
        info.addProperty("wantNum", String.valueOf(marked("want", shopId).size()));
        info.addProperty("goNum", String.valueOf(marked("went", shopId).size()));
        info.addProperty("wantFlg", marked("want", shopId).contains(userId) ? "1" : "0");
        info.addProperty("goFlg", marked("went", shopId).contains(userId) ? "1" : "0");
        info.add("coupons", coupons(shopId));
        info.add("popularityProducts", ofShop("products", shopId));
        info.add("albumItems", ofShop("albums", shopId));
        JsonObject answer = StubServer.ok("success");
        answer.add("shopInfo", info);
        return answer;
    }

    private JsonObject product(Map<String, String> p) {
        String shopId = p.get("shop_id");
        for (JsonElement e : details.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject().deepCopy();
            if (product.get("productId").getAsString().equals(p.get("product_id"))
                    && (shopId == null || shopId.equals(str(product, "shopId")))) {
                JsonObject s = shop(str(product, "shopId"));
                if (s != null) product.add("shopName", s.get("shopName"));
                JsonObject answer = StubServer.ok("success");
                answer.add("productInfo", product);
                return answer;
            }
        }
        return StubServer.ok("NoResult");
    }

    /** action_type 1 = want to go, 2 = went; action_flag 1 adds the user's mark, 0 takes it away. */
    private JsonObject wantWent(Map<String, String> p) {
        String userId = p.get("user_id");
        String targetId = p.get("target_id");
        String type = p.get("action_type");
        if (userId == null || targetId == null || !("1".equals(type) || "2".equals(type))) return StubServer.error(-1, "BadRequest");
        if ("1".equals(p.get("target_type")) && shop(targetId) == null) return StubServer.error(-1, "NoShop");
        Set<String> users = marked("1".equals(type) ? "want" : "went", targetId);
        if ("1".equals(p.get("action_flag"))) users.add(userId);
        else users.remove(userId);
        JsonObject answer = StubServer.ok("success");
        answer.addProperty("count", users.size());
        return answer;
    }

    private JsonObject downloadCoupon(Map<String, String> p) {
        String shopId = p.get("shopId");
        for (JsonElement e : coupons(shopId == null ? "" : shopId)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("couponId").getAsString().equals(p.get("couponId"))) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("couponId", Integer.parseInt(str(c, "couponId")));
                coupon.addProperty("shopId", Integer.parseInt(shopId));
                coupon.add("shopName", shop(shopId).get("shopName"));
                for (String key : new String[] {"couponTitle", "startTime", "endTime", "useAttent"}) coupon.add(key, c.get(key));
                JsonObject answer = StubServer.ok("success");
                answer.add("coupon", coupon);
                return answer;
            }
        }
        return StubServer.error(1, "NoCoupon");
    }

    /** code 0 while the coupon still runs at its shop, 1 when it is gone. */
    private JsonObject checkCoupon(Map<String, String> p) {
        for (JsonElement e : coupons(p.get("shopId") == null ? "" : p.get("shopId"))) {
            if (e.getAsJsonObject().get("couponId").getAsString().equals(p.get("couponId"))) return StubServer.ok("success");
        }
        return StubServer.error(1, "CouponDeleted");
    }

    /** A favourite was added: the target's count goes up by one and is returned. */
    private JsonObject favoriteCount(Map<String, String> p) {
        if (p.get("targetId") == null || p.get("favoriteType") == null) return StubServer.error(-1, "BadRequest");
        int count = favorites.merge(p.get("favoriteType") + ":" + p.get("targetId"), 1, Integer::sum);
        JsonObject answer = StubServer.ok("success");
        answer.addProperty("count", count);
        return answer;
    }

    /** A page of the target's comments, newest first, with the asking user's like flag. */
    private JsonObject commentList(Map<String, String> p) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "targetId").equals(p.get("targetId")) && str(c, "targetType").equals(p.get("targetType"))) own.add(c);
        }
        own.sort((a, b) -> str(b, "commentDate").compareTo(str(a, "commentDate")));
        int pageNo = p.get("pageNo") == null ? 0 : Integer.parseInt(p.get("pageNo"));
        int pageLen = p.get("pageLen") == null ? 10 : Integer.parseInt(p.get("pageLen"));
        JsonArray page = new JsonArray();
        for (int i = pageNo * pageLen; i < own.size() && i < (pageNo + 1) * pageLen; i++) {
            JsonObject c = own.get(i);
            JsonObject row = new JsonObject();
            for (String key : new String[] {"commentId", "loginId", "score", "comment", "commentDate"}) row.add(key, c.get(key));
            JsonArray likes = c.getAsJsonArray("likes");
            row.addProperty("iconUrl", "http://127.0.0.1:18080/img/icon-" + str(c, "loginId") + ".png");
            row.addProperty("countLike", String.valueOf(likes.size()));
            String userId = p.get("userId");
            row.addProperty("likeFlg", userId != null && likes.contains(new JsonPrimitive(userId)) ? "1" : "0");
            page.add(row);
        }
        JsonObject answer = StubServer.ok(page.size() == 0 ? "NoResult" : "success");
        answer.add("comments", page);
        answer.addProperty("count", own.size());
        return answer;
    }

    private JsonObject likeComment(Map<String, String> p) {
        String userId = p.get("userId");
        if (userId == null) return StubServer.error(-1, "NotLoggedIn");
        for (JsonObject c : comments) {
            if (str(c, "commentId").equals(p.get("commentId"))) {
                JsonArray likes = c.getAsJsonArray("likes");
                JsonPrimitive user = new JsonPrimitive(userId);
                likes.remove(user);
                if ("1".equals(p.get("likeFlg"))) likes.add(user);
                JsonObject answer = StubServer.ok("success");
                answer.addProperty("count", likes.size());
                return answer;
            }
        }
        return StubServer.error(-1, "NoComment");
    }

    /** A new comment (score 1-5) on a target, dated today. */
    private JsonObject addComment(Map<String, String> p) {
        String text = p.get("comment");
        int score = p.get("score") == null ? 0 : Integer.parseInt(p.get("score"));
        if (p.get("user_id") == null || text == null || text.trim().isEmpty() || score < 1 || score > 5) {
            return StubServer.error(-1, "BadRequest");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", String.valueOf(++nextCommentId));
        c.addProperty("targetId", p.get("target_id"));
        c.addProperty("targetType", p.get("target_type"));
        c.addProperty("loginId", p.get("user_id"));
        c.addProperty("score", score);
        c.addProperty("comment", text);
        c.addProperty("commentDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        c.add("likes", new JsonArray());
        comments.add(c);
        JsonObject answer = StubServer.ok("success");
        answer.add("commentId", c.get("commentId"));
        return answer;
    }

    private JsonObject exchangeRate(Map<String, String> p) {
        JsonObject answer = StubServer.ok("success");
        answer.add("rates", details.getAsJsonObject("rates").deepCopy());
        return answer;
    }
}
