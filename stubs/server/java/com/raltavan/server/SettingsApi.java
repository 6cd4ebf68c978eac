package com.raltavan.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * The app's settings (/api/common/getSettings.do): for a known appId (settings.json) its SNS page URL
 * and the API token issued to that app, a name-based UUID of the appId.
 */
class SettingsApi {
    private final JsonObject apps = StubServer.data("settings.json").getAsJsonObject();

    static void register(StubServer server) {
        SettingsApi api = new SettingsApi();
        server.register("/api/common/getSettings.do", api::settings);
    }

    private JsonObject settings(Map<String, String> p) {
        String appId = p.get("appId");
        if (appId == null || !apps.has(appId)) {
            return StubServer.error(1, "UnknownApp");
        }
        JsonObject sysSetting = apps.getAsJsonObject(appId).deepCopy();
        sysSetting.addProperty("token", token(appId));
        JsonObject answer = StubServer.ok("success");
        answer.add("sysSetting", sysSetting);
        return answer;
    }

    private static String token(String appId) {
        return UUID.nameUUIDFromBytes(("app-" + appId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
