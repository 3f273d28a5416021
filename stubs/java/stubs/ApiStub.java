package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the league's JSON web API, which can't be had here: a small HTTP server on this
 * machine that answers each call of the app's RetrofitApi from stubs/api-data.json and from what it
 * is sent. It keeps the device tokens, user ids and check-ins that it is sent.
 */
public class ApiStub {

    /** token -> {platform, app} */
    public static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    /** device token -> {user_id, member_id} */
    public static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** member id -> club id */
    public static final Map<String, String> checkIns = new ConcurrentHashMap<>();

    private static HttpServer server;
    private final JsonObject data;

    private ApiStub(JsonObject data) {
        this.data = data;
    }

    /** Starts the stand-in once on a free port of 127.0.0.1 and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            String json = new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8);
            final ApiStub stub = new ApiStub(new Gson().fromJson(json, JsonObject.class));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/api/", exchange -> stub.handle(exchange));
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(read(exchange.getRequestBody())));
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Object answer;
        try {
            answer = answer(exchange.getRequestMethod() + " " + path, params);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = answer == null ? "not found".getBytes(StandardCharsets.UTF_8)
                : (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String || answer == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one call, or null when the data holds nothing for it. */
    private Object answer(String call, Map<String, String> p) {
        switch (call) {
            case "GET master_roster_registration": {
                JsonObject customer = customer(p.get("customer_id"));
                JsonObject roster = new JsonObject();
                roster.add("league_id", customer.get("league_id"));
                roster.add("page_id", league(customer.get("league_id").getAsString()).get("page_id"));
                return roster;
            }
            case "GET action_bar_buttons": {
                JsonObject customer = customer(p.get("customer_id"));
                JsonArray buttons = new JsonArray();
                for (JsonElement e : customer.getAsJsonObject("buttons").getAsJsonArray(p.get("league_id"))) {
                    JsonObject b = e.getAsJsonObject();
                    JsonArray button = new JsonArray();
                    button.add(b.get("name"));
                    button.add(b.get("icon"));
                    button.add(b.has("url"));
                    JsonArray links = new JsonArray();
                    if (b.has("url")) {
                        links.add(pair(b.get("url").getAsString(), b.get("name").getAsString()));
                    } else {
                        for (JsonElement page : b.getAsJsonArray("pages"))
                            links.add(pair(page.getAsString(), title(page.getAsString())));
                    }
                    button.add(links);
                    buttons.add(button);
                }
                return buttons;
            }
            case "GET sections": {
                List<Map<String, JsonObject>> sections = new ArrayList<>();
                for (JsonElement e : league(p.get("league_id")).getAsJsonArray("sections")) {
                    JsonObject section = e.getAsJsonObject().deepCopy();
                    section.remove("pages");
                    Map<String, JsonObject> entry = new HashMap<>();
                    entry.put("section", section);
                    sections.add(entry);
                }
                return sections;
            }
            case "GET pages": {
                JsonObject section = section(p.get("section_id"));
                JsonObject answer = new JsonObject();
                answer.addProperty("id", section.get("id").getAsString());
                answer.addProperty("name", section.get("name").getAsString());
                JsonArray pages = new JsonArray();
                for (JsonElement id : section.getAsJsonArray("pages")) {
                    JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(id.getAsString()).deepCopy();
                    page.addProperty("id", id.getAsString());
                    pages.add(page);
                }
                answer.add("pages", pages);
                Map<String, JsonObject> result = new HashMap<>();
                result.put("section", answer);
                return result;
            }
            case "POST devices": {
                if (p.get("token") == null || p.get("platform") == null)
                    return null;
                Map<String, String> device = new HashMap<>();
                device.put("platform", p.get("platform"));
                if (p.get("app") != null)
                    device.put("app", p.get("app"));
                devices.put(p.get("token"), device);
                return "saved " + p.get("token");
            }
            case "POST user_devices": {
                if (p.get("device_token") == null || p.get("user_id") == null || p.get("member_id") == null)
                    return null;
                Map<String, String> user = new HashMap<>();
                user.put("user_id", p.get("user_id"));
                user.put("member_id", p.get("member_id"));
                users.put(p.get("device_token"), user);
                return "saved " + p.get("user_id");
            }
            case "GET clubs":
                return clubs(customer(p.get("customer_id")), Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude")));
            case "POST check_ins": {
                if (p.get("member_id") == null || club(p.get("club_id")) == null)
                    return null;
                checkIns.put(p.get("member_id"), p.get("club_id"));
                return "checked in " + p.get("club_id");
            }
            default:
                return null;
        }
    }

    /** The customer's clubs with their distances from the given point, nearest first. */
    private List<Map<String, Object>> clubs(JsonObject customer, double latitude, double longitude) {
        String units = customer.get("distance_units").getAsString();
        double earthRadius = units.equals("km") ? 6371.0 : 3958.8;
        List<Map<String, Object>> clubs = new ArrayList<>();
        for (JsonElement e : customer.getAsJsonArray("clubs")) {
            JsonObject c = club(e.getAsString());
            double lat = c.get("latitude").getAsDouble(), lng = c.get("longitude").getAsDouble();
            double dLat = Math.toRadians(lat - latitude), dLng = Math.toRadians(lng - longitude);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
            double distance = 2 * earthRadius * Math.asin(Math.sqrt(a));
            Map<String, Object> club = new HashMap<>();
            club.put("id", e.getAsString());
            club.put("club_name", c.get("club_name").getAsString());
            club.put("latitude", lat);
            club.put("longitude", lng);
            club.put("miles_away", Math.round(distance * 10) / 10.0);
            club.put("distance_units", units);
            clubs.add(club);
        }
        clubs.sort((x, y) -> Double.compare((Double) x.get("miles_away"), (Double) y.get("miles_away")));
        return clubs;
    }

    private JsonArray pair(String link, String name) {
        JsonArray pair = new JsonArray();
        pair.add(link);
        pair.add(name);
        return pair;
    }

    private String title(String pageId) {
        return data.getAsJsonObject("pages").getAsJsonObject(pageId).get("title").getAsString();
    }

    private JsonObject customer(String id) {
        return data.getAsJsonObject("customers").getAsJsonObject(id);
    }

    private JsonObject league(String id) {
        return data.getAsJsonObject("leagues").getAsJsonObject(id);
    }

    private JsonObject club(String id) {
        return id == null ? null : data.getAsJsonObject("clubs").getAsJsonObject(id);
    }

    private JsonObject section(String id) {
        for (Map.Entry<String, JsonElement> league : data.getAsJsonObject("leagues").entrySet())
            for (JsonElement section : league.getValue().getAsJsonObject().getAsJsonArray("sections"))
                if (section.getAsJsonObject().get("id").getAsString().equals(id))
                    return section.getAsJsonObject();
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty())
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        return params;
    }
}
