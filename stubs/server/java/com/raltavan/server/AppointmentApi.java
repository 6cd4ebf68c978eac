package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The luggage-locker booking paths (/api/appointment/*.do): spaces from spaces.json, areas from
 * areas.json, terms from terms.json; bookings kept in memory. Times are epoch seconds, prices are
 * per locker and day (a booking's small_locker_price is its small lockers' total, as the screens read it).
 */
class AppointmentApi {
    private static final String BASE = "/api/appointment/";
    private static final double RADIUS_KM = 5;
    private static final long DAY = 24 * 60 * 60;

    private final JsonArray spaces = StubServer.data("spaces.json").getAsJsonArray();
    private final JsonArray areas = StubServer.data("areas.json").getAsJsonArray();
    private final JsonObject terms = StubServer.data("terms.json").getAsJsonObject();
    private final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    private final Map<String, String> bookingOwners = new LinkedHashMap<>();
    private int lastBookingId = 1000;
    private final JsonArray countries = StubServer.data("countries.json").getAsJsonArray();
    /** Storage users by app user id, and the app user id of each jwt. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> jwtUsers = new LinkedHashMap<>();

    static void register(StubServer server) {
        AppointmentApi api = new AppointmentApi();
        server.register(BASE + "getShopList.do", api::shopList);
        server.register(BASE + "getTerms.do", api::terms);
        server.register(BASE + "emptyNumbers.do", api::emptyNumbers);
        server.register(BASE + "getAppointmentPrice.do", api::price);
        server.register(BASE + "saveAppointment.do", api::save);
        server.register(BASE + "updateAppointment.do", api::update);
        server.register(BASE + "cancelAppointment.do", api::cancel);
        server.register(BASE + "getAppointmentList.do", api::list);
        server.register(BASE + "getAppointmentInfo.do", api::info);
        server.register(BASE + "getShop.do", api::shop);
        server.register(BASE + "registerUser.do", api::registerUser);
        server.register(BASE + "getUser.do", api::getUser);
        server.register(BASE + "updateUser.do", api::updateUser);
        server.register(BASE + "registerEcbo.do", api::registerEcbo);
        server.register("/web/creditCard", api::creditCard);
    }

    /**
     * Spaces within RADIUS_KM of latitude/longitude (nearest first), or inside the
     * northeast/southwest bounds, of area_id / prefecture_id when given; count_per_page a page.
     */
    private JsonObject shopList(Map<String, String> p) {
        int perPage = intParam(p, "count_per_page", 20);
        int pageNo = Math.max(1, intParam(p, "pageNo", 1));
        String areaId = p.get("area_id");
        String prefectureId = p.get("prefecture_id");
        boolean byPosition = !isEmpty(p.get("latitude")) && !isEmpty(p.get("longitude"));
        boolean byBounds = !isEmpty(p.get("northeastLat")) && !isEmpty(p.get("southwestLat"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : spaces) {
            JsonObject space = e.getAsJsonObject().deepCopy();
            double lat = space.get("latitude").getAsDouble();
            double lng = space.get("longitude").getAsDouble();
            if (!isEmpty(areaId) && !areaId.equals(space.get("area_id").getAsString())) continue;
            if (!isEmpty(prefectureId) && !"0".equals(prefectureId)
                    && !prefectureId.equals(space.get("prefecture_id").getAsString())) continue;
            if (byPosition) {
                double km = distanceKm(Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude")), lat, lng);
                if (km > RADIUS_KM) continue;
                space.addProperty("distance", String.format(Locale.US, "%.2f", km));
                space.addProperty("isDistance", "0");
            } else {
                if (byBounds && (lat > Double.parseDouble(p.get("northeastLat")) || lat < Double.parseDouble(p.get("southwestLat"))
                        || lng > Double.parseDouble(p.get("northeastLng")) || lng < Double.parseDouble(p.get("southwestLng")))) continue;
                space.addProperty("distance", "0");
                space.addProperty("isDistance", "1");
            }
            found.add(space);
        }
        if (byPosition) {
            found.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        }
        int from = Math.min((pageNo - 1) * perPage, found.size());
        int to = Math.min(from + perPage, found.size());
        JsonArray page = new JsonArray();
        found.subList(from, to).forEach(page::add);
        JsonObject answer = StubServer.ok(page.size() == 0 ? "NoResult" : "success");
        answer.add("spaces", page);
        answer.addProperty("has_next", String.valueOf(to < found.size()));
        answer.add("areaMasters", areas.deepCopy());
        return answer;
    }

    private JsonObject terms(Map<String, String> p) {
        JsonObject answer = StubServer.ok("success");
        answer.add("webView", terms.get("webView"));
        return answer;
    }

    /** Free lockers of space_id over booked_from..booked_to (default: the next day). */
    private JsonObject emptyNumbers(Map<String, String> p) {
        JsonObject space = space(p.get("space_id"));
        if (space == null) return StubServer.error(-1, "NoResult");
        long from = longParam(p, "booked_from", now());
        long to = longParam(p, "booked_to", from + DAY);
        JsonObject answer = StubServer.ok("success");
        answer.addProperty("large_size", free(space, from, to, "large_locker_num", "regular_locker_num", null));
        answer.addProperty("small_size", free(space, from, to, "small_locker_num", "small_locker_num", null));
        return answer;
    }

    private JsonObject price(Map<String, String> p) {
        JsonObject space = space(p.get("space_id"));
        if (space == null) return StubServer.error(-1, "NoResult");
        long from = longParam(p, "booked_from", now());
        long to = longParam(p, "booked_to", from + DAY);
        JsonObject answer = StubServer.ok("success");
        addPrices(answer, space, intParam(p, "regular_locker_num", 0), intParam(p, "small_locker_num", 0), days(from, to));
        return answer;
    }

    private JsonObject save(Map<String, String> p) {
        if (isEmpty(p.get("jwt"))) return StubServer.error(-1, "InvalidJwt");
        JsonObject space = space(p.get("space_id"));
        if (space == null) return StubServer.error(-1, "NoResult");
        JsonObject booking = new JsonObject();
        booking.addProperty("booking_id", String.valueOf(++lastBookingId));
        JsonObject refused = book(booking, space, p, null);
        if (refused != null) {
            lastBookingId--;
            return refused;
        }
        bookings.put(booking.get("booking_id").getAsString(), booking);
        bookingOwners.put(booking.get("booking_id").getAsString(), p.get("jwt"));
        return answer(booking);
    }

    private JsonObject update(Map<String, String> p) {
        JsonObject booking = ownBooking(p);
        if (booking == null) return StubServer.error(-1, "NoResult");
        refreshFlags(booking);
        if (!booking.get("can_edit").getAsBoolean()) return StubServer.error(-2, "This booking can no longer be changed.");
        JsonObject space = space(booking.getAsJsonObject("space").get("space_id").getAsString());
        JsonObject changed = booking.deepCopy();
        JsonObject refused = book(changed, space, p, booking.get("booking_id").getAsString());
        if (refused != null) return refused;
        bookings.put(changed.get("booking_id").getAsString(), changed);
        return answer(changed);
    }

    private JsonObject cancel(Map<String, String> p) {
        JsonObject booking = ownBooking(p);
        if (booking == null) return StubServer.error(-1, "NoResult");
        refreshFlags(booking);
        if (!booking.get("can_cancel").getAsBoolean()) return StubServer.error(-2, "This booking can no longer be cancelled.");
        booking.addProperty("status", "cancelled");
        refreshFlags(booking);
        return answer(booking);
    }

    /** The bookings of jwt, latest start first. */
    private JsonObject list(Map<String, String> p) {
        String jwt = p.get("jwt");
        if (isEmpty(jwt)) return StubServer.error(-1, "InvalidJwt");
        List<JsonObject> own = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : bookings.entrySet()) {
            if (jwt.equals(bookingOwners.get(e.getKey()))) {
                refreshFlags(e.getValue());
                own.add(e.getValue());
            }
        }
        own.sort(Comparator.comparingLong((JsonObject b) -> b.get("booked_from").getAsLong()).reversed());
        JsonArray array = new JsonArray();
        own.forEach(array::add);
        JsonObject answer = StubServer.ok(own.isEmpty() ? "NoResult" : "success");
        answer.add("bookings", array);
        return answer;
    }

    private JsonObject info(Map<String, String> p) {
        JsonObject booking = ownBooking(p);
        if (booking == null) return StubServer.error(-1, "NoResult");
        refreshFlags(booking);
        return answer(booking);
    }

    /** One space with its plan prices, open and closed weekdays, hours, photos and days off. */
    private JsonObject shop(Map<String, String> p) {
        JsonObject source = space(p.get("space_id"));
        if (source == null) source = space(storageShopSpace(p.get("space_id")));
        if (source == null) return StubServer.error(-1, "NoResult");
        JsonObject space = source.deepCopy();
        space.addProperty("small_plan_price", source.get("small_locker_price").getAsInt());
        space.addProperty("large_plan_price", source.get("regular_locker_price").getAsInt());
        space.add("available_from_time", source.get("available_from"));
        space.add("available_to_time", source.get("available_to"));
        String hours = source.get("available_from").getAsString() + "-" + source.get("available_to").getAsString();
        JsonArray open = new JsonArray();
        JsonArray closed = new JsonArray();
        for (String day : new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"}) {
            JsonElement flag = source.get("is_available_on_" + day.substring(0, 3).toLowerCase(Locale.US));
            if (flag != null && flag.getAsBoolean()) open.add(day + " " + hours);
            else closed.add(day);
        }
        if (closed.size() == 0) {
            open = new JsonArray();
            open.add("Every day " + hours);
        }
        space.add("available_list", open);
        space.add("unavailable_list", closed);
        JsonArray photos = new JsonArray();
        for (String suffix : new String[]{"", "_2"}) {
            JsonObject photo = new JsonObject();
            photo.addProperty("url", source.get("main_image_url").getAsString().replace(".png", suffix + ".png"));
            photos.add(photo);
        }
        space.add("spaces_photos", photos);
        if (!space.has("day_offs")) space.add("day_offs", new JsonArray());
        JsonObject answer = StubServer.ok("success");
        answer.add("space", space);
        return answer;
    }

    /** Registers (or finds) the storage user of user_id; answers its jwt and whether its profile is complete. */
    private JsonObject registerUser(Map<String, String> p) {
        String userId = p.get("user_id");
        if (isEmpty(userId)) return StubServer.error(-1, "NoResult");
        JsonObject user = users.get(userId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", userId);
            user.addProperty("jwt", "jwt." + userId + "." + (users.size() + 1));
            user.addProperty("has_credit_card", false);
            users.put(userId, user);
            jwtUsers.put(user.get("jwt").getAsString(), userId);
        }
        JsonObject answer = StubServer.ok("success");
        JsonObject brief = new JsonObject();
        brief.addProperty("user_id", userId);
        if (user.has("email")) brief.add("email", user.get("email"));
        answer.add("user", brief);
        answer.addProperty("has_required_info", hasRequiredInfo(user));
        answer.addProperty("jwt", user.get("jwt").getAsString());
        return answer;
    }

    private JsonObject getUser(Map<String, String> p) {
        JsonObject user = userOf(p.get("jwt"));
        if (user == null) return StubServer.error(-1, "InvalidJwt");
        return profile(user);
    }

    /** Stores the given profile fields; a malformed mail or an unknown country is refused. */
    private JsonObject updateUser(Map<String, String> p) {
        JsonObject user = userOf(p.get("jwt"));
        if (user == null) return StubServer.error(-1, "InvalidJwt");
        String email = p.get("email");
        if (!isEmpty(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StubServer.error(-2, "mailFormatError");
        if (!isEmpty(p.get("country_id")) && country(p.get("country_id")) == null) return StubServer.error(-2, "NoCountry");
        for (String key : new String[]{"first_name", "last_name", "email", "phone_number", "country_id"}) {
            if (!isEmpty(p.get(key))) user.addProperty(key, p.get(key));
        }
        return profile(user);
    }

    /** Confirms mail with the check code the stand-in last mailed to it. */
    private JsonObject registerEcbo(Map<String, String> p) {
        String mail = p.get("mail");
        String sent = UserApi.mailedCode(mail);
        if (isEmpty(mail) || sent == null || !sent.equals(p.get("checkCode"))) return StubServer.error(-1, "mailOrCodeError");
        return StubServer.ok("success");
    }

    /** The card form's submission: registers a card for the jwt's user. */
    private JsonObject creditCard(Map<String, String> p) {
        JsonObject user = userOf(p.get("jwt"));
        if (user == null) return StubServer.error(-1, "InvalidJwt");
        user.addProperty("has_credit_card", true);
        return StubServer.ok("success");
    }

    private JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"first_name", "last_name", "email", "phone_number", "has_credit_card"}) {
            if (user.has(key)) profile.add(key, user.get(key));
        }
        if (user.has("country_id")) profile.add("country", country(user.get("country_id").getAsString()));
        JsonObject answer = StubServer.ok("success");
        answer.add("user", profile);
        answer.addProperty("hasRequiredInfo", hasRequiredInfo(user));
        answer.add("jwt", user.get("jwt"));
        answer.add("countries", countries.deepCopy());
        return answer;
    }

    /** Name, mail, phone, country and a card are needed to book. */
    private static boolean hasRequiredInfo(JsonObject user) {
        for (String key : new String[]{"first_name", "last_name", "email", "phone_number", "country_id"}) {
            if (!user.has(key)) return false;
        }
        return user.get("has_credit_card").getAsBoolean();
    }

    private JsonObject userOf(String jwt) {
        return isEmpty(jwt) || !jwtUsers.containsKey(jwt) ? null : users.get(jwtUsers.get(jwt));
    }

    private JsonObject country(String id) {
        for (JsonElement e : countries) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /**
     * Fills booking from the period and locker counts in p (the booking's own values when absent),
     * or returns the refusal when the period or counts are invalid or too few lockers are free.
     */
    private JsonObject book(JsonObject booking, JsonObject space, Map<String, String> p, String exceptId) {
        long from = longParam(p, "booked_from", booking.has("booked_from") ? booking.get("booked_from").getAsLong() : 0);
        long to = longParam(p, "booked_to", booking.has("booked_to") ? booking.get("booked_to").getAsLong() : 0);
        int regular = intParam(p, "regular_locker_num", booking.has("regular_locker_num") ? booking.get("regular_locker_num").getAsInt() : 0);
        int small = intParam(p, "small_locker_num", booking.has("small_locker_num") ? booking.get("small_locker_num").getAsInt() : 0);
        if (to <= from || from <= 0) return StubServer.error(-2, "The end of the booking must come after its start.");
        if (regular < 0 || small < 0 || regular + small == 0) return StubServer.error(-2, "Choose at least one locker.");
        if (regular > free(space, from, to, "large_locker_num", "regular_locker_num", exceptId)
                || small > free(space, from, to, "small_locker_num", "small_locker_num", exceptId)) {
            return StubServer.error(-2, "Not enough free lockers for this period.");
        }
        booking.addProperty("status", "reserved");
        booking.add("space", space.deepCopy());
        booking.addProperty("booked_from", from);
        booking.addProperty("booked_to", to);
        booking.addProperty("regular_locker_num", regular);
        booking.addProperty("small_locker_num", small);
        booking.addProperty("regular_locker_price", space.get("regular_locker_price").getAsInt());
        booking.addProperty("small_locker_price", small * days(from, to) * space.get("small_locker_price").getAsInt());
        addPrices(booking, space, regular, small, days(from, to));
        refreshFlags(booking);
        return null;
    }

    private JsonObject answer(JsonObject booking) {
        JsonObject answer = StubServer.ok("success");
        for (String key : new String[]{"booking_days_count", "large_lockers_count", "small_lockers_count", "large_booking_price",
                "small_booking_price", "booking_price", "discount_price", "charged_price"}) {
            answer.add(key, booking.get(key));
        }
        answer.add("booking", booking.deepCopy());
        return answer;
    }

    private static void addPrices(JsonObject target, JsonObject space, int regular, int small, int days) {
        int largePrice = regular * days * space.get("regular_locker_price").getAsInt();
        int smallPrice = small * days * space.get("small_locker_price").getAsInt();
        target.addProperty("booking_days_count", days);
        target.addProperty("large_lockers_count", regular);
        target.addProperty("small_lockers_count", small);
        target.addProperty("large_booking_price", largePrice);
        target.addProperty("small_booking_price", smallPrice);
        target.addProperty("booking_price", largePrice + smallPrice);
        target.addProperty("discount_price", 0);
        target.addProperty("charged_price", largePrice + smallPrice);
    }

    /** A reserved booking can be changed or cancelled until it starts. */
    private static void refreshFlags(JsonObject booking) {
        boolean open = "reserved".equals(booking.get("status").getAsString()) && booking.get("booked_from").getAsLong() > now();
        booking.addProperty("can_cancel", open);
        booking.addProperty("can_edit", open);
    }

    /** Capacity minus the lockers of reserved bookings of the space overlapping from..to. */
    private int free(JsonObject space, long from, long to, String capacityKey, String bookedKey, String exceptId) {
        int free = space.get(capacityKey).getAsInt();
        String spaceId = space.get("space_id").getAsString();
        for (JsonObject b : bookings.values()) {
            if (b.get("booking_id").getAsString().equals(exceptId) || !"reserved".equals(b.get("status").getAsString())
                    || !spaceId.equals(b.getAsJsonObject("space").get("space_id").getAsString())) continue;
            if (b.get("booked_from").getAsLong() < to && from < b.get("booked_to").getAsLong()) {
                free -= b.get(bookedKey).getAsInt();
            }
        }
        return Math.max(0, free);
    }

    private JsonObject ownBooking(Map<String, String> p) {
        String id = p.get("booking_id");
        if (id == null || isEmpty(p.get("jwt")) || !p.get("jwt").equals(bookingOwners.get(id))) return null;
        return bookings.get(id);
    }

    /** The map's storage shops (category 10000 in top_shops.json) are asked for by their shop id. */
    private static String storageShopSpace(String shopId) {
        for (JsonElement e : StubServer.data("top_shops.json").getAsJsonArray()) {
            JsonObject shop = e.getAsJsonObject();
            if ("10000".equals(shop.get("categoryStep1").getAsString()) && shop.get("shopId").getAsString().equals(shopId)) {
                return shop.get("ecboSpaceId").getAsString();
            }
        }
        return null;
    }

    private JsonObject space(String spaceId) {
        for (JsonElement e : spaces) {
            if (e.getAsJsonObject().get("space_id").getAsString().equals(spaceId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Started days: 1 to 24 hours is one day. */
    private static int days(long from, long to) {
        return (int) Math.max(1, (to - from + DAY - 1) / DAY);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        return isEmpty(p.get(key)) ? fallback : Integer.parseInt(p.get(key));
    }

    private static long longParam(Map<String, String> p, String key, long fallback) {
        return isEmpty(p.get(key)) ? fallback : Long.parseLong(p.get(key));
    }
}
