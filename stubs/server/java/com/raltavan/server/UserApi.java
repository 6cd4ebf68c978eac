package com.raltavan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account paths (/api/user/*.do): users (seeded from users.json) with their passwords, SNS ids
 * and login tokens; mailed check codes; the property masters of user_property.json; the attributes
 * each device token registered. A login token is valid until its user logs in again or logs out.
 */
public class UserApi {
    private static final String BASE = "/api/user/";
    private static final String IMG = "http://127.0.0.1:18080/img/";
    private static final long CODE_TTL_MS = 30L * 60 * 1000;
    /** The last code mailed to each address, as the user would read it in the mail. */
    private static final Map<String, String> MAILBOX = new ConcurrentHashMap<>();

    private final JsonObject master = StubServer.data("user_property.json").getAsJsonObject();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Object[]> codes = new LinkedHashMap<>();
    private final Map<String, JsonObject> properties = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 2001;

    static UserApi register(StubServer server) {
        UserApi api = new UserApi();
        for (JsonElement e : StubServer.data("users.json").getAsJsonArray()) {
            JsonObject user = e.getAsJsonObject();
            api.users.put(user.get("userId").getAsString(), user);
        }
        server.register(BASE + "login.do", api::login);
        server.register(BASE + "registerOrFindPassword.do", api::registerOrFindPassword);
        server.register(BASE + "sendVerificationCode.do", api::sendCode);
        server.register(BASE + "logout.do", api::logout);
        server.register(BASE + "getPropertyMaster.do", api::propertyMaster);
        server.register(BASE + "updateMyDetail.do", api::updateMyDetail);
        server.register(BASE + "uploadIcon.do", api::uploadIcon);
        server.register(BASE + "registerProperty.do", api::registerProperty);
        return api;
    }

    /** The last check code the stand-in mailed to this address, or null. */
    public static String mailedCode(String mail) {
        return mail == null ? null : MAILBOX.get(mail);
    }

    /** Mail login (user_type 1: user_id is the mail) or SNS login by open_id, which signs up a new SNS user. */
    private JsonObject login(Map<String, String> p) {
        String type = p.getOrDefault("user_type", "1");
        JsonObject user;
        if ("1".equals(type)) {
            user = byField("mail", p.get("user_id"));
            if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                return StubServer.error(-1, "MailOrPwdlsError");
            }
        } else {
            String openId = p.get("open_id");
            if (empty(openId)) {
                return StubServer.error(-1, "NoResult");
            }
            user = null;
            for (JsonObject u : users.values()) {
                if (type.equals(str(u, "userType")) && openId.equals(str(u, "openId"))) user = u;
            }
            if (user == null) {
                user = newUser(type);
                user.addProperty("openId", openId);
                user.addProperty("nickName", p.getOrDefault("nick_name", ""));
                user.addProperty("sex", num(p.get("sex")));
                user.addProperty("iconUrl", p.get("sns_icon_url"));
                user.addProperty("iconUrlSmall", p.get("sns_icon_url"));
            }
        }
        return session(user, p.get("token"));
    }

    /** type 0 registers a mail user, type 1 sets a new password; both need the mailed check code. */
    private JsonObject registerOrFindPassword(Map<String, String> p) {
        String mail = p.get("mail");
        boolean register = "0".equals(p.get("type"));
        JsonObject user = byField("mail", mail);
        if (register && user != null) return StubServer.error(-1, "mailAlreadyExists");
        if (!register && user == null) return StubServer.error(-1, "mailNotExists");
        Object[] sent = codes.get(mail);
        if (sent == null || !sent[0].equals(p.get("check_code"))) return StubServer.error(-1, "mailOrCodeError");
        if (System.currentTimeMillis() - (Long) sent[1] > CODE_TTL_MS) return StubServer.error(-1, "CheckCodeTimeout");
        if (empty(p.get("password"))) return StubServer.error(-1, "mailOrCodeError");
        codes.remove(mail);
        if (!register) {
            user.addProperty("password", p.get("password"));
            return StubServer.ok("success");
        }
        user = newUser("1");
        user.addProperty("mail", mail);
        user.addProperty("password", p.get("password"));
        user.addProperty("nickName", mail.substring(0, Math.max(0, mail.indexOf('@'))));
        user.addProperty("sex", num(p.get("gender")));
        user.addProperty("age", num(p.get("age")));
        user.addProperty("mailMagazineAllow", "1".equals(p.get("mail_magazine_allow")) ? "1" : "0");
        JsonObject answer = StubServer.ok("success");
        answer.addProperty("resopnse", session(user, p.get("token")).toString());
        return answer;
    }

    private JsonObject sendCode(Map<String, String> p) {
        String mail = p.get("mail");
        if (empty(mail) || mail.indexOf('@') < 1) return StubServer.error(-1, "mailFormatError");
        if ("forgetpwd".equals(p.get("registOrForgetpwd")) && byField("mail", mail) == null) {
            return StubServer.error(-1, "mailNotExists");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mail, new Object[] {code, System.currentTimeMillis()});
        MAILBOX.put(mail, code);
        return StubServer.ok("success");
    }

    private JsonObject logout(Map<String, String> p) {
        JsonObject user = byField("loginToken", p.get("loginToken"));
        if (user == null) return StubServer.error(-1, "NoResult");
        user.remove("loginToken");
        return StubServer.ok("success");
    }

    private JsonObject propertyMaster(Map<String, String> p) {
        JsonObject answer = StubServer.ok("success");
        for (Map.Entry<String, JsonElement> e : master.entrySet()) answer.add(e.getKey(), e.getValue().deepCopy());
        return answer;
    }

    /** Changes the signed-in user's nickname (unique), age, sex, residence or mail magazine flag. */
    private JsonObject updateMyDetail(Map<String, String> p) {
        JsonObject user = signedIn(p);
        if (user == null) return StubServer.error(-1, "NoResult");
        String nick = p.get("nick_name");
        if (nick != null) {
            JsonObject other = byField("nickName", nick);
            if (other != null && other != user) return StubServer.error(-1, "nickNameAlreadyExists");
            user.addProperty("nickName", nick);
        }
        for (String[] f : new String[][] {{"age", "age"}, {"sex", "sex"}, {"country", "country"}, {"area", "area"}}) {
            if (p.get(f[0]) != null) user.addProperty(f[1], num(p.get(f[0])));
        }
        if (p.get("mail_magazine_allow") != null) user.addProperty("mailMagazineAllow", p.get("mail_magazine_allow"));
        JsonObject answer = StubServer.ok("success");
        answer.add("userInfo", userInfo(user));
        return answer;
    }

    /** Stores the uploaded image (multipart part "file") as the user's icon, named from its content. */
    private JsonObject uploadIcon(Map<String, String> p) {
        JsonObject user = signedIn(p);
        String file = p.get("file");
        if (user == null || empty(file)) return StubServer.error(-1, "NoResult");
        String url = IMG + "icon_" + str(user, "userId") + "_" + Integer.toHexString(file.hashCode()) + ".png";
        user.addProperty("iconUrl", url);
        user.addProperty("iconUrlSmall", url);
        JsonObject answer = StubServer.ok("success");
        answer.add("userInfo", userInfo(user));
        return answer;
    }

    /** Keeps the attributes under the device token (issued when absent); a signed-in user takes them too. */
    private JsonObject registerProperty(Map<String, String> p) {
        if (num(p.get("sex")) < 1 || num(p.get("age")) < 1) return StubServer.error(-1, "NoResult");
        String token = empty(p.get("token")) ? "t-" + UUID.randomUUID() : p.get("token");
        JsonObject property = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) property.addProperty(e.getKey(), e.getValue());
        properties.put(token, property);
        JsonObject user = byField("loginToken", p.get("loginToken"));
        if (user != null) {
            user.addProperty("sex", num(p.get("sex")));
            user.addProperty("age", num(p.get("age")));
            if (p.get("live_country") != null) user.addProperty("country", num(p.get("live_country")));
        }
        JsonObject answer = StubServer.ok("success");
        answer.addProperty("token", token);
        return answer;
    }

    /** The user named by user_id, when the request carries that user's current login token. */
    private JsonObject signedIn(Map<String, String> p) {
        JsonObject user = users.get(p.get("user_id"));
        if (user == null || empty(p.get("loginToken")) || !p.get("loginToken").equals(str(user, "loginToken"))) {
            return null;
        }
        return user;
    }

    private JsonObject session(JsonObject user, String token) {
        user.addProperty("loginToken", "lt-" + UUID.randomUUID());
        JsonObject answer = StubServer.ok("success");
        answer.addProperty("token", empty(token) ? "t-" + UUID.randomUUID() : token);
        answer.addProperty("loginToken", str(user, "loginToken"));
        answer.add("userInfo", userInfo(user));
        return answer;
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[] {"userId", "nickName", "mail", "iconUrl", "iconUrlSmall", "mediaId", "mailMagazineAllow"}) {
            if (user.has(key)) info.add(key, user.get(key));
        }
        for (String key : new String[] {"age", "sex", "country", "area"}) {
            info.addProperty(key, user.has(key) ? user.get(key).getAsInt() : 0);
        }
        return info;
    }

    private JsonObject newUser(String type) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(nextId++));
        user.addProperty("userType", type);
        users.put(user.get("userId").getAsString(), user);
        return user;
    }

    JsonObject byField(String key, String value) {
        if (empty(value)) return null;
        for (JsonObject u : users.values()) {
            if (value.equals(str(u, key))) return u;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
