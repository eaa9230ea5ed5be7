// Stand-in for a place-search web service (autocomplete and details): not the real service. It
// matches queries against its own small list of places, each lying inside a map part that
// MapServer generates.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Runs one loopback HTTP server per port and answers autocomplete and details requests with JSON
 * built from the fixed PLACES table. A request is denied unless its key parameter equals the key
 * the server was started with. Autocomplete lists the places whose name contains the lowercased
 * input, each with a reference made of ref plus its table index. Details turns that reference back
 * into the index and returns the place's address and coordinates.
 */
public class PlaceServer {
    /** The port in the app's places_api_url. */
    public static final int DEFAULT_PORT = 47914;

    // name, city and country, latitude, longitude
    private static final Object[][] PLACES = {
            {"Stockholm Central Station", "Stockholm, Sweden", 59.3303, 18.0586},
            {"Stockholm Arlanda Airport", "Sigtuna, Sweden", 59.6498, 17.9238},
            {"Uppsala Cathedral", "Uppsala, Sweden", 59.8581, 17.6337},
            {"Oslo Opera House", "Oslo, Norway", 59.9075, 10.7531},
            {"Holmenkollen Ski Jump", "Oslo, Norway", 59.9638, 10.6675},
            {"Tivoli Gardens", "Copenhagen, Denmark", 55.6737, 12.5681},
            {"Aarhus Cathedral", "Aarhus, Denmark", 56.1566, 10.2108},
            {"Helsinki Cathedral", "Helsinki, Finland", 60.1704, 24.9522},
            {"Suomenlinna Fortress", "Helsinki, Finland", 60.1454, 24.9881},
            {"Plaza Mayor", "Madrid, Spain", 40.4155, -3.7074},
            {"Royal Palace of Madrid", "Madrid, Spain", 40.4180, -3.7143},
    };

    private static final Map<Integer, PlaceServer> running = new HashMap<>();

    private final HttpServer server;
    private final int port;
    private final String key;

    /**
     * A second call for a port that is already running returns that server unchanged and ignores
     * the new key.
     */
    public static synchronized PlaceServer start(int port, String key) throws IOException {
        PlaceServer server = running.get(port);
        if (server == null) {
            server = new PlaceServer(port, key);
            running.put(port, server);
        }
        return server;
    }

    private PlaceServer(int port, String key) throws IOException {
        this.port = port;
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/place/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "PlaceServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public void stop() {
        synchronized (PlaceServer.class) {
            running.remove(port);
        }
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        boolean allowed = key.equals(query.get("key"));
        String path = exchange.getRequestURI().getPath();

        String json;
        int status = 200;
        if (path.equals("/place/autocomplete/json")) {
            List<String> predictions = new ArrayList<>();
            String input = query.getOrDefault("input", "").toLowerCase(Locale.ROOT);
            for (int i = 0; allowed && !input.isEmpty() && i < PLACES.length; i++)
                if (((String) PLACES[i][0]).toLowerCase(Locale.ROOT).contains(input))
                    predictions.add("{\"description\":" + MapServer.q(PLACES[i][0] + ", " + PLACES[i][1])
                            + ",\"id\":\"place" + i + "\",\"reference\":\"ref" + i + "\"}");
            json = "{\"status\":\"" + (!allowed ? "REQUEST_DENIED" : predictions.isEmpty() ? "ZERO_RESULTS" : "OK")
                    + "\",\"predictions\":[" + String.join(",", predictions) + "]}";
        } else if (path.equals("/place/details/json")) {
            int i = -1;
            String reference = query.getOrDefault("reference", "");
            if (reference.matches("ref\\d+"))
                i = Integer.parseInt(reference.substring(3));
            if (!allowed)
                json = "{\"status\":\"REQUEST_DENIED\"}";
            else if (i < 0 || i >= PLACES.length)
                json = "{\"status\":\"NOT_FOUND\"}";
            else
                json = "{\"status\":\"OK\",\"result\":{\"formatted_address\":" + MapServer.q(PLACES[i][0] + ", " + PLACES[i][1])
                        + ",\"geometry\":{\"location\":{\"lat\":" + PLACES[i][2] + ",\"lng\":" + PLACES[i][3] + "}}}}";
        } else {
            status = 404;
            json = "{\"status\":\"INVALID_REQUEST\"}";
        }

        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
