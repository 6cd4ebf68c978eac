package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Push channels (/api/push/register.do), local pushes of the shops in a map rectangle
 * (/api/push/getLocalPush.do, local_pushes.json joined with top_shops.json), the push and local-push
 * read logs and the user positions (/api/user/updateLocation.do), kept while the stand-in runs.
 */
public class PushApi {
    private final JsonArray pushes = StubServer.data("local_pushes.json").getAsJsonArray();
    private final JsonArray shops = StubServer.data("top_shops.json").getAsJsonArray();
    /** channel_id and user_id by token. */
    public static final Map<String, String[]> CHANNELS = new LinkedHashMap<>();
    /** Each read or position log entry: its path's last part first, then the request's parameters. */
    public static final List<Map<String, String>> LOG = new ArrayList<>();

    static void register(StubServer server) {
        PushApi api = new PushApi();
        server.register("/api/push/register.do", api::register);
        server.register("/api/push/getLocalPush.do", api::localPushes);
        server.register("/api/log/pushRead.do", p -> log("pushRead", p, "push_id"));
        server.register("/api/log/localPushRead.do", p -> log("localPushRead", p, "local_push_id"));
        server.register("/api/log/localPushTransition.do", p -> log("localPushTransition", p, "local_push_id"));
        server.register("/api/user/updateLocation.do", PushApi::updateLocation);
    }

    private JsonObject register(Map<String, String> p) {
        if (empty(p.get("token")) || empty(p.get("channel_id"))) return StubServer.error(-1, "ParamError");
        CHANNELS.put(p.get("token"), new String[] {p.get("channel_id"), p.get("user_id")});
        return StubServer.ok("success");
    }

    /** The pushes of shops inside the rectangle of start_point and end_point ("lat,lng" corners). */
    private JsonObject localPushes(Map<String, String> p) {
        if (empty(p.get("start_point")) || empty(p.get("end_point"))) return StubServer.error(-1, "ParamError");
        String[] a = p.get("start_point").split(",");
        String[] b = p.get("end_point").split(",");
        double lat1 = Double.parseDouble(a[0]), lng1 = Double.parseDouble(a[1]);
        double lat2 = Double.parseDouble(b[0]), lng2 = Double.parseDouble(b[1]);
        JsonArray found = new JsonArray();
        for (JsonElement e : pushes) {
            JsonObject shop = shop(e.getAsJsonObject().get("shopId").getAsString());
            double lat = shop.get("gpsLatitude").getAsDouble(), lng = shop.get("gpsLongitude").getAsDouble();
            if (lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2) && lng >= Math.min(lng1, lng2) && lng <= Math.max(lng1, lng2)) {
                found.add(e.deepCopy());
            }
        }
        JsonObject answer = StubServer.ok(found.size() == 0 ? "NoResult" : "success");
        answer.add("localPushes", found);
        return answer;
    }

    private JsonObject shop(String id) {
        for (JsonElement e : shops) {
            if (id.equals(e.getAsJsonObject().get("shopId").getAsString())) return e.getAsJsonObject();
        }
        throw new IllegalStateException("no shop " + id);
    }

    /** Logs the request; an entry without its key is refused. */
    private static JsonObject log(String kind, Map<String, String> p, String key) {
        if (empty(p.get(key))) return StubServer.error(-1, "ParamError");
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("kind", kind);
        entry.putAll(p);
        synchronized (LOG) {
            LOG.add(entry);
        }
        return StubServer.ok("success");
    }

    /** Logs the position; the answer's responseInfo.result names the place stored ("" when none was sent). */
    private static JsonObject updateLocation(Map<String, String> p) {
        JsonObject answer = log("updateLocation", p, "token");
        JsonObject info = new JsonObject();
        info.addProperty("result", p.getOrDefault("location", ""));
        answer.add("responseInfo", info);
        return answer;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
