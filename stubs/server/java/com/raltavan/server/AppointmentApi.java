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
 * per locker and day.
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
        booking.addProperty("small_locker_price", space.get("small_locker_price").getAsInt());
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
        int large = regular * days * space.get("regular_locker_price").getAsInt();
        int smallPrice = small * days * space.get("small_locker_price").getAsInt();
        target.addProperty("booking_days_count", days);
        target.addProperty("large_lockers_count", regular);
        target.addProperty("small_lockers_count", small);
        target.addProperty("large_booking_price", large);
        target.addProperty("small_booking_price", smallPrice);
        target.addProperty("booking_price", large + smallPrice);
        target.addProperty("discount_price", 0);
        target.addProperty("charged_price", large + smallPrice);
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
