package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stub: the place searches of the location picker, Google Places
 * (maps.googleapis.com/maps/api/place/search/json) and the Foursquare proxy
 * (places.example/4square/public.php). Both answer the places added with addPlace that lie within
 * the search radius of "location" (500 m unless "radius" says otherwise), nearest first.
 */
public class PlacesApi implements HttpHandler {
    static final String GOOGLE_PATH = "/maps/api/place/search/json";
    static final String FOURSQUARE_PATH = "/4square/public.php";
    private static final List<double[]> points = new ArrayList<double[]>();
    private static final List<String> names = new ArrayList<String>();

    static void mount(HttpServer http) {
        http.createContext(GOOGLE_PATH, new PlacesApi());
        http.createContext(FOURSQUARE_PATH, new PlacesApi());
    }

    public static synchronized void addPlace(String name, double lat, double lng) {
        names.add(name);
        points.add(new double[] {lat, lng});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        boolean google = exchange.getRequestURI().getPath().startsWith(GOOGLE_PATH);
        // The key parameter is never checked here, whereas Google answers REQUEST_DENIED without a
        // valid key.
        Map<String, String> params = params(exchange);
        String[] location = params.containsKey("location") ? params.get("location").split(",") : new String[0];
        try {
            if (location.length != 2) {
                JSONObject error = google ? new JSONObject().put("status", "INVALID_REQUEST").put("results", new JSONArray())
                        : new JSONObject().put("meta", new JSONObject().put("code", 400).put("errorDetail", "location required"));
                ApiServer.reply(exchange, google ? 200 : 400, error);
                return;
            }
            double lat = Double.parseDouble(location[0]), lng = Double.parseDouble(location[1]);
            // A missing radius means 500 m in this stub, whereas Google's nearby search rejects a
            // request with neither radius nor rankby=distance and caps radius at 50000 m; this
            // stub takes any value.
            double radius = params.containsKey("radius") ? Double.parseDouble(params.get("radius")) : 500;
            JSONArray found = nearby(lat, lng, radius, google);
            if (google) {
                ApiServer.reply(exchange, 200, new JSONObject().put("status", found.length() == 0 ? "ZERO_RESULTS" : "OK").put("results", found));
            } else {
                JSONObject group = new JSONObject().put("type", "nearby").put("items", found);
                ApiServer.reply(exchange, 200, new JSONObject().put("meta", new JSONObject().put("code", 200))
                        .put("response", new JSONObject().put("groups", new JSONArray().put(group))));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static synchronized JSONArray nearby(double lat, double lng, double radius, boolean google) throws JSONException {
        List<Integer> order = new ArrayList<Integer>();
        final double[] distance = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            distance[i] = metres(lat, lng, points.get(i)[0], points.get(i)[1]);
            if (distance[i] <= radius) {
                order.add(i);
            }
        }
        // Google ranks by prominence unless rankby=distance is sent and returns at most 20 results
        // a page; this stub always sorts nearest first and returns every match.
        order.sort((a, b) -> Double.compare(distance[a], distance[b]));
        JSONArray found = new JSONArray();
        for (int i : order) {
            JSONObject where = new JSONObject().put("lat", points.get(i)[0]).put("lng", points.get(i)[1]);
            found.put(google ? new JSONObject().put("name", names.get(i)).put("geometry", new JSONObject().put("location", where))
                    : new JSONObject().put("name", names.get(i)).put("location", where.put("distance", Math.round(distance[i]))));
        }
        return found;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The query's parameters, decoded. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
