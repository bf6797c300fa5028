/*
 * Stand-in for the Drarezo API, which can't be had here: a small HTTP server on loopback that
 * answers the app's three calls (search, status, options) from the data file beside it, and refuses
 * a name that no domain can have.
 * Start it from the project's root: java stubs/DrarezoApiStub.java [port] [data file]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class DrarezoApiStub {
    private final Map<String, String> zones = new LinkedHashMap<>();
    private final Map<String, String> domains = new LinkedHashMap<>();
    private final List<String> registrars = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        DrarezoApiStub stub = new DrarezoApiStub(Path.of(args.length > 1 ? args[1] : "stubs/drarezo-data.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("Drarezo API stand-in on http://127.0.0.1:" + port + "/v2/");
    }

    DrarezoApiStub(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].equals("registrar")) {
                registrars.add(words[1]);
            } else if (words[0].equals("zone") || words[0].equals("domain")) {
                String[] entry = words[1].split("\\s+");
                (words[0].equals("zone") ? zones : domains).put(entry[0], entry[1]);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!query.getOrDefault(name.equals("search") ? "query" : "domain", "").trim().matches("[\\p{L}\\p{N}.-]*")) {
            // A name with a character that no domain name has is refused as a bad request.
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String body;
        if (name.equals("search") && query.containsKey("query")) {
            body = search(query.get("query").trim().toLowerCase(), base);
        } else if (name.equals("status") && query.containsKey("domain")) {
            String domain = query.get("domain").toLowerCase();
            body = "{\"results\":[{\"domain\":" + quote(domain) + ",\"summary\":" + quote(status(domain)) + "}]}";
        } else if (name.equals("options") && query.containsKey("domain")) {
            body = options(query.get("domain").toLowerCase(), base);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The query's first label under every zone, after the query itself where it names a zone. */
    private String search(String term, String base) {
        Map<String, String> found = new LinkedHashMap<>();
        if (zones.containsKey(term)) {
            found.put(term, term);
        }
        String label = term.split("\\.", 2)[0];
        for (String zone : label.isEmpty() ? List.<String>of() : zones.keySet()) {
            found.putIfAbsent(label + "." + zone, zone);
        }
        StringJoiner results = new StringJoiner(",", "{\"results\":[", "]}");
        found.forEach((domain, zone) -> results.add("{\"domain\":" + quote(domain) + ",\"zone\":" + quote(zone)
                + ",\"registerURL\":" + quote(base + "/register?domain=" + domain) + "}"));
        return results.toString();
    }

    /** A listed domain's status, a zone's kind, inactive under a known zone, else unknown. */
    private String status(String domain) {
        if (domains.containsKey(domain)) {
            return domains.get(domain);
        }
        if (zones.containsKey(domain)) {
            return zones.get(domain);
        }
        for (String zone : zones.keySet()) {
            if (domain.endsWith("." + zone) && domain.length() > zone.length() + 1) {
                return "inactive";
            }
        }
        return "unknown";
    }

    private String options(String domain, String base) {
        List<String> all = new ArrayList<>();
        for (String registrar : registrars) {
            all.add("{\"name\":" + quote(registrar) + ",\"url\":"
                    + quote(base + "/register/" + registrar.toLowerCase().replace(' ', '-') + "?domain=" + domain) + "}");
        }
        return "{\"domain\":" + quote(domain) + ",\"default\":" + (all.isEmpty() ? "null" : all.get(0))
                + ",\"all\":[" + String.join(",", all) + "]}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
