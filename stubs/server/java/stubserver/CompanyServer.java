// Stand-in for the company's server that the app reaches at its `url` preference (the real one can't be had here).
// This file is the HTTP side (com.sun.net.httpserver on 127.0.0.1) and the small API tests use; Company holds the
// data (from stubs/server/seed.json) and answers the endpoints.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CompanyServer {

    public static final Path DEFAULT_SEED = Paths.get("stubs/server/seed.json");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "company-server");
        t.setDaemon(true);
        return t;
    });
    private final Company company;
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private volatile boolean verbose;

    private CompanyServer(int port, Path seed) throws IOException {
        company = new Company(JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(seed),
                StandardCharsets.UTF_8)).getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with stubs/server/seed.json. */
    public static CompanyServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    public static CompanyServer start(int port, Path seed) throws IOException {
        return new CompanyServer(port, seed);
    }

    /** The value for the app's `url` preference, e.g. "http://127.0.0.1:40123/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The next request to path (e.g. "api/v2/orders") answers HTTP 500 with an error envelope. */
    public void failNext(String path) {
        failNext(path, 500);
    }

    /** As failNext(path), with the given HTTP status; 200 answers {"status":"error",...}. */
    public void failNext(String path, int httpStatus) {
        failures.put(path.replaceFirst("^/", ""), httpStatus);
    }

    /** Every token issued so far stops being valid: calls that need Authorization then get HTTP 401. */
    public void expireTokens() {
        company.expireTokens();
    }

    /** Logs the seed user in without the app (as api/v2/users/login does) and returns the fresh token. */
    public String issueToken(String email) {
        return company.issueToken(email);
    }

    /**
     * Copies of what the server holds in a collection: resources, customers, stores, orders, resource_order_histories,
     * resource_product_stocks, visiting_histories, user_work_statuses, inspections, surveys, requisitions,
     * live_map_points, leave_managements.
     */
    public List<JsonObject> records(String collection) {
        return company.records(collection);
    }

    private void serve(HttpExchange exchange) {
        try {
            Company.Call call = read(exchange);
            Integer failure = failures.remove(call.path());
            Company.Reply reply = failure != null ? Company.failure(failure) : company.handle(call);
            if (verbose)
                System.out.println(call.method() + " /" + call.path() + " " + call.query() + " -> " + reply.http());
            if (reply.http() == 401)
                exchange.getResponseHeaders().add("WWW-Authenticate", "Token realm=\"company\"");
            exchange.getResponseHeaders().add("Content-Type", reply.type());
            exchange.sendResponseHeaders(reply.http(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0)
                exchange.getResponseBody().write(reply.body());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            exchange.close();
        }
    }

    private static Company.Call read(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceFirst("^/+", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject json = null;
        Map<String, String> form = new HashMap<>();
        if (body.startsWith("{")) {
            // JSON whatever the Content-Type says
            JsonElement parsed = JsonParser.parseString(body);
            json = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } else if (!body.isEmpty()) {
            form = decode(body);
        }
        return new Company.Call(exchange.getRequestMethod(), path, decode(exchange.getRequestURI().getRawQuery()), form,
                json, exchange.getRequestHeaders().getFirst("Authorization"));
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty())
            return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** args: port [seed.json]; serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CompanyServer server = start(port, args.length > 1 ? Paths.get(args[1]) : DEFAULT_SEED);
        server.verbose = true;
        System.out.println("Company server (stand-in) listening at " + server.url());
        new java.util.concurrent.CountDownLatch(1).await();
    }
}
