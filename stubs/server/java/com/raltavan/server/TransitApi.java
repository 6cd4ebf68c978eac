package com.raltavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Transit search over the small rail network of transit.json (stations with positions, lines with their stops,
 * minutes between stops and fares): the preset station lists, stations by name or near a point, and routes from
 * a station or a point to a station or a point. A point walks (80 m a minute) to the stations within walkKm.
 * Each ride costs its line's baseFare plus farePerKm, rounded to 10 yen; each transfer adds transferMinutes.
 * The routes are the fastest, the one with fewest transfers and the cheapest, without repeats, fastest first.
 */
class TransitApi {
    private static final double WALK_KM_PER_MINUTE = 0.08;
    private static final double NEAR_KM = 2.0;
    private static final int NEAR_MAX = 5;
    private static final String FROM_POINT = "VirtualNode1", TO_POINT = "VirtualNode2";

    private final JsonObject data = StubServer.data("transit.json").getAsJsonObject();
    private final Map<String, JsonObject> stations = new LinkedHashMap<>();

    /** One step of the graph: a walk (line null), boarding, riding between two stops, or alighting. */
    private static final class Edge {
        final int to;
        final JsonObject line;
        final boolean board;
        final double minutes, km;

        Edge(int to, JsonObject line, boolean board, double minutes, double km) {
            this.to = to;
            this.line = line;
            this.board = board;
            this.minutes = minutes;
            this.km = km;
        }
    }

    /** The best way found to a node: its totals and the edge it came by. */
    private static final class Label {
        final int node, transfers, boards;
        final double minutes, fare;
        final Label prev;
        final Edge edge;

        Label(int node, double minutes, int boards, double fare, Label prev, Edge edge) {
            this.node = node;
            this.minutes = minutes;
            this.boards = boards;
            this.transfers = Math.max(0, boards - 1);
            this.fare = fare;
            this.prev = prev;
            this.edge = edge;
        }
    }

    static void register(StubServer server) {
        TransitApi api = new TransitApi();
        server.register("/api/transit/getPresetStations.do", p -> api.presets());
        server.register("/api/transit/searchStation.do", api::searchStation);
        server.register("/api/transit/searchRoute.do", api::searchRoute);
    }

    private TransitApi() {
        for (JsonElement e : data.getAsJsonArray("stations")) {
            stations.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
    }

    private JsonObject presets() {
        JsonObject answer = StubServer.ok("success");
        answer.add("areaStationMap", groups(data.getAsJsonArray("areas")));
        answer.add("landmarkStationMap", groups(data.getAsJsonArray("landmarks")));
        answer.add("airportStationList", stationList(data.getAsJsonArray("airports")));
        return answer;
    }

    private JsonArray groups(JsonArray groups) {
        JsonArray result = new JsonArray();
        for (JsonElement e : groups) {
            JsonObject group = new JsonObject();
            group.add("areaName", e.getAsJsonObject().get("areaName"));
            group.add("stationList", stationList(e.getAsJsonObject().getAsJsonArray("stations")));
            result.add(group);
        }
        return result;
    }

    private JsonArray stationList(JsonArray codes) {
        JsonArray result = new JsonArray();
        codes.forEach(code -> result.add(station(stations.get(code.getAsString()))));
        return result;
    }

    private static JsonObject station(JsonObject s) {
        JsonObject station = new JsonObject();
        station.add("stationCode", s.get("code"));
        station.add("stationName", s.get("name"));
        station.addProperty("latitude", s.get("lat").getAsString());
        station.addProperty("longitude", s.get("lng").getAsString());
        return station;
    }

    /** Stations whose name holds name, or else the NEAR_MAX nearest within NEAR_KM of lat/lng. */
    private JsonObject searchStation(Map<String, String> p) {
        String name = p.get("name");
        List<JsonObject> found = new ArrayList<>();
        if (name != null && !name.trim().isEmpty()) {
            String key = name.trim().toLowerCase(Locale.ROOT);
            for (JsonObject s : stations.values()) {
                if (s.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key)) found.add(s);
            }
        } else {
            double[] at = point(p.get("lat"), p.get("lng"));
            if (at == null) return StubServer.error(1, "NoCondition");
            for (JsonObject s : stations.values()) {
                if (km(at, s) <= NEAR_KM) found.add(s);
            }
            found.sort(Comparator.comparingDouble(s -> km(at, s)));
            if (found.size() > NEAR_MAX) found = found.subList(0, NEAR_MAX);
        }
        JsonArray list = new JsonArray();
        found.forEach(s -> list.add(station(s)));
        JsonObject answer = StubServer.ok(found.isEmpty() ? "NoResult" : "success");
        answer.add("stationList", list);
        return answer;
    }

    private JsonObject searchRoute(Map<String, String> p) {
        JsonObject from = endpoint(p.get("from"), p.get("lat_from"), p.get("lng_from"));
        JsonObject to = endpoint(p.get("to"), p.get("lat_to"), p.get("lng_to"));
        if (from == null) return StubServer.error(1, "NoDeparture");
        if (to == null) return StubServer.error(1, "NoArrival");

        // Nodes: 0 the departure, 1 the arrival, 2 + i station i on foot, then one node per stop of each line.
        List<JsonObject> list = new ArrayList<>(stations.values());
        Map<String, Integer> foot = new HashMap<>();
        List<List<Edge>> graph = new ArrayList<>();
        graph.add(new ArrayList<>());
        graph.add(new ArrayList<>());
        for (JsonObject s : list) {
            foot.put(s.get("code").getAsString(), graph.size());
            graph.add(new ArrayList<>());
        }
        List<String> nodeStation = new ArrayList<>();
        nodeStation.add(null);
        nodeStation.add(null);
        list.forEach(s -> nodeStation.add(s.get("code").getAsString()));
        for (JsonElement e : data.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonArray stops = line.getAsJsonArray("stops");
            for (int i = 0; i < stops.size(); i++) {
                String code = stops.get(i).getAsJsonArray().get(0).getAsString();
                int node = graph.size();
                graph.add(new ArrayList<>());
                nodeStation.add(code);
                graph.get(foot.get(code)).add(new Edge(node, line, true, 0, 0));
                graph.get(node).add(new Edge(foot.get(code), null, false, 0, 0));
                if (i > 0) {
                    double minutes = stops.get(i).getAsJsonArray().get(1).getAsDouble();
                    double km = km(stations.get(nodeStation.get(node - 1)), stations.get(code));
                    graph.get(node - 1).add(new Edge(node, line, false, minutes, km));
                    graph.get(node).add(new Edge(node - 1, line, false, minutes, km));
                }
            }
        }
        double walkKm = data.get("walkKm").getAsDouble();
        for (JsonObject s : list) {
            int node = foot.get(s.get("code").getAsString());
            if (from.has("code") ? from == s : km(from, s) <= walkKm) graph.get(0).add(walk(node, from, s));
            if (to.has("code") ? to == s : km(to, s) <= walkKm) graph.get(node).add(walk(1, s, to));
        }
        if (!from.has("code") && !to.has("code") && km(from, to) <= walkKm) graph.get(0).add(walk(1, from, to));

        List<Comparator<Label>> criteria = new ArrayList<>();
        criteria.add(Comparator.<Label>comparingDouble(l -> l.minutes).thenComparingInt(l -> l.transfers).thenComparingDouble(l -> l.fare));
        criteria.add(Comparator.<Label>comparingInt(l -> l.transfers).thenComparingDouble(l -> l.minutes).thenComparingDouble(l -> l.fare));
        criteria.add(Comparator.<Label>comparingDouble(l -> l.fare).thenComparingDouble(l -> l.minutes).thenComparingInt(l -> l.transfers));
        Map<String, JsonObject> routes = new LinkedHashMap<>();
        for (Comparator<Label> order : criteria) {
            Label best = shortest(graph, order);
            if (best == null) continue;
            JsonObject route = route(best, from, to, nodeStation);
            if (route.getAsJsonArray("lineList").size() > 0) routes.putIfAbsent(route.get("general").getAsString(), route);
        }
        List<JsonObject> found = new ArrayList<>(routes.values());
        found.sort(Comparator.<JsonObject>comparingInt(r -> r.get("time").getAsInt()).thenComparingInt(r -> r.get("fare").getAsInt()));
        JsonArray routeList = new JsonArray();
        found.forEach(routeList::add);
        JsonObject answer = StubServer.ok(found.isEmpty() ? "NoResult" : "success");
        answer.add("routeList", routeList);
        if (!found.isEmpty()) {
            answer.addProperty("leastTime", least(found, "time"));
            answer.addProperty("leastMoney", least(found, "fare"));
            answer.addProperty("leastTransfer", least(found, "transferTimes"));
        }
        return answer;
    }

    /** A station by code, or a point named after its side; null when neither is given or the code is unknown. */
    private JsonObject endpoint(String code, String lat, String lng) {
        if (code != null && !code.isEmpty()) return stations.get(code);
        double[] at = point(lat, lng);
        if (at == null) return null;
        JsonObject point = new JsonObject();
        point.addProperty("lat", at[0]);
        point.addProperty("lng", at[1]);
        return point;
    }

    private static Edge walk(int to, JsonObject a, JsonObject b) {
        double km = km(a, b);
        return new Edge(to, null, false, km == 0 ? 0 : Math.max(1, Math.ceil(km / WALK_KM_PER_MINUTE)), km);
    }

    /** Dijkstra from node 0 to node 1 under the order; boarding after a ride adds the transfer minutes. */
    private Label shortest(List<List<Edge>> graph, Comparator<Label> order) {
        int transferMinutes = data.get("transferMinutes").getAsInt();
        Label[] best = new Label[graph.size()];
        PriorityQueue<Label> queue = new PriorityQueue<>(order);
        best[0] = new Label(0, 0, 0, 0, null, null);
        queue.add(best[0]);
        while (!queue.isEmpty()) {
            Label at = queue.poll();
            if (at != best[at.node]) continue;
            if (at.node == 1) return at;
            for (Edge edge : graph.get(at.node)) {
                double minutes = at.minutes + edge.minutes + (edge.board && at.boards > 0 ? transferMinutes : 0);
                double fare = at.fare + (edge.line == null ? 0
                        : edge.board ? edge.line.get("baseFare").getAsDouble() : edge.km * edge.line.get("farePerKm").getAsDouble());
                Label next = new Label(edge.to, minutes, at.boards + (edge.board ? 1 : 0), fare, at, edge);
                if (best[edge.to] == null || order.compare(next, best[edge.to]) < 0) {
                    best[edge.to] = next;
                    queue.add(next);
                }
            }
        }
        return null;
    }

    /** The route of a path: one leg per walk and per ride (its stops merged), with its totals. */
    private JsonObject route(Label end, JsonObject from, JsonObject to, List<String> nodeStation) {
        List<Label> path = new ArrayList<>();
        for (Label l = end; l.prev != null; l = l.prev) path.add(0, l);
        JsonArray legs = new JsonArray();
        StringBuilder general = new StringBuilder(name(from, FROM_POINT));
        double minutes = 0, km = 0;
        int fare = 0, rides = 0;
        JsonObject place = from, ride = null;
        double rideKm = 0, rideMinutes = 0;
        for (Label l : path) {
            Edge edge = l.edge;
            JsonObject here = edge.to == 1 ? to : nodeStation.get(edge.to) == null ? null : stations.get(nodeStation.get(edge.to));
            if (edge.board) {
                ride = edge.line;
                rideKm = 0;
                rideMinutes = 0;
            } else if (edge.line != null) {
                rideKm += edge.km;
                rideMinutes += edge.minutes;
            } else if (ride != null) {
                legs.add(leg(ride.get("name").getAsString(), "Train", place, here, rideKm, rideMinutes));
                general.append(" → ").append(ride.get("name").getAsString()).append(" → ").append(name(here, TO_POINT));
                fare += (int) Math.round((ride.get("baseFare").getAsDouble() + rideKm * ride.get("farePerKm").getAsDouble()) / 10) * 10;
                minutes += rideMinutes;
                km += rideKm;
                rides++;
                ride = null;
                place = here;
            } else if (edge.minutes > 0) {
                legs.add(leg("Walk", "Walk", place, here, edge.km, edge.minutes));
                general.append(" → Walk → ").append(name(here, TO_POINT));
                minutes += edge.minutes;
                km += edge.km;
                place = here;
            }
        }
        JsonObject route = new JsonObject();
        int transfers = Math.max(0, rides - 1);
        route.addProperty("time", String.valueOf((int) minutes + transfers * data.get("transferMinutes").getAsInt()));
        route.addProperty("transferTimes", String.valueOf(transfers));
        route.addProperty("distance", String.format(Locale.ROOT, "%.1f", km));
        route.addProperty("fare", String.valueOf(fare));
        route.addProperty("general", general.toString());
        route.add("lineList", legs);
        return route;
    }

    private static JsonObject leg(String lineName, String kind, JsonObject a, JsonObject b, double km, double minutes) {
        JsonObject leg = new JsonObject();
        leg.addProperty("lineName", lineName);
        leg.addProperty("kind", kind);
        leg.addProperty("stationFrom", name(a, FROM_POINT));
        leg.addProperty("latStationFrom", a.get("lat").getAsString());
        leg.addProperty("lngStationFrom", a.get("lng").getAsString());
        leg.addProperty("stationTo", name(b, TO_POINT));
        leg.addProperty("latStationTo", b.get("lat").getAsString());
        leg.addProperty("lngStationTo", b.get("lng").getAsString());
        leg.addProperty("lineDistance", String.format(Locale.ROOT, "%.1f", km));
        leg.addProperty("lineTime", String.valueOf((int) minutes));
        return leg;
    }

    private static String name(JsonObject place, String point) {
        return place.has("name") ? place.get("name").getAsString() : point;
    }

    private static String least(List<JsonObject> routes, String key) {
        return routes.stream().map(r -> r.get(key).getAsString()).min(Comparator.comparingInt(Integer::parseInt)).get();
    }

    private static double[] point(String lat, String lng) {
        try {
            return new double[] {Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    private static double km(double[] a, JsonObject b) {
        return ShopMapApi.km(a[0], a[1], b.get("lat").getAsDouble(), b.get("lng").getAsDouble());
    }

    private static double km(JsonObject a, JsonObject b) {
        return km(new double[] {a.get("lat").getAsDouble(), a.get("lng").getAsDouble()}, b);
    }
}
