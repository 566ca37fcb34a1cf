// Stand-in for the business's HTTP server, which can't be had here: a plain JDK HTTP server on
// 127.0.0.1 that answers the endpoints the app calls (network/CustomerApi, CustomerApiService)
// from in-memory state seeded from seed.json, in the JSON shapes of the app's own model classes.
package com.cytevik.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    /** The port of R.string.base_url and map_api_url. */
    public static final int PORT = 8089;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A handler answers with any object Gson writes, or throws {@link Fail} for an error status. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An error answer: the HTTP status and a JSON body {"Error":{"Message":...}} as the models read it. */
    public static final class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An HTML answer (the hosted card page that the app's payment web view loads). */
    static final class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean guest;
        final Handler handler;

        Route(String method, String path, boolean guest, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile("/" + path.replaceAll("\\{[^/]+\\}", "([^/]+)"),
                    Pattern.CASE_INSENSITIVE);
            this.guest = guest;
            this.handler = handler;
        }
    }

    private static Backend instance;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    public final State state;
    /** Every request served, "METHOD /path?query", for tests to read. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    private Backend() throws IOException {
        state = State.seeded();
        // Robolectric loads this class again for each sandbox: the last one's server hands the port on.
        Object last = System.getProperties().get("cytevik.backend.server");
        if (last instanceof HttpServer) {
            ((HttpServer) last).stop(0);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        System.getProperties().put("cytevik.backend.server", server);
        server.createContext("/", this::serve);
        Accounts.register(this);
        Catalog.register(this);
        Booking.register(this);
        Billing.register(this);
        Profile.register(this);
        Forms.register(this);
        // The images the seed and the app's settings name (home tiles, logo and background, gift card image, banner and designs).
        for (String folder : new String[] {"images", "giftcards"}) {
            open("GET", folder + "/{name}", c -> image(folder + "/" + c.path(0)));
        }
        server.start();
    }

    /** Starts the server once per JVM, or resets its state to the seed when it runs already. */
    public static synchronized Backend start() {
        try {
            if (instance == null) {
                instance = new Backend();
            } else {
                instance.state.reset();
                instance.log.clear();
            }
            return instance;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A route open to the app's key: path relative to the root, {name} for a path segment. */
    void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    /** A route that needs a guest's bearer token; 401 without one. */
    void guest(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        log.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        int status = 200;
        Object result;
        try {
            Route route = find(exchange.getRequestMethod(), path);
            if (route == null) {
                throw new Fail(404, "No such endpoint");
            }
            Matcher matcher = route.pattern.matcher(path);
            matcher.matches();
            List<String> params = new ArrayList<>();
            for (int i = 1; i <= matcher.groupCount(); i++) {
                params.add(URLDecoder.decode(matcher.group(i), "UTF-8"));
            }
            Call call = new Call(this, exchange, params, query, read(exchange.getRequestBody()));
            if (route.guest && call.guestId() == null) {
                throw new Fail(401, "Authorization has been denied for this request.");
            }
            synchronized (state) {
                result = route.handler.handle(call);
            }
        } catch (Fail fail) {
            status = fail.status;
            result = error(fail.getMessage());
        } catch (Exception e) {
            status = 500;
            result = error(String.valueOf(e));
        }
        byte[] bytes = result instanceof byte[] ? (byte[]) result : (result instanceof Page ? ((Page) result).html : result instanceof JsonElement ? result.toString() : GSON.toJson(result))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "image/png"
                : (result instanceof Page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Route find(String method, String path) {
        Route best = null;
        for (Route route : routes) {
            // A literal segment wins over a {param} ("Guests/PastAppointments" over "Guests/{GuestId}").
            if (route.method.equalsIgnoreCase(method) && route.pattern.matcher(path).matches()
                    && (best == null || route.pattern.pattern().split("\\(").length < best.pattern.pattern().split("\\(").length)) {
                best = route;
            }
        }
        return best;
    }

    /** A PNG file beside this class, or 404. */
    private static byte[] image(String path) throws IOException {
        try (InputStream png = Backend.class.getResourceAsStream(path)) {
            if (png == null) {
                throw new Fail(404, "No such image");
            }
            return bytes(png);
        }
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        error.addProperty("StatusCode", 0);
        JsonObject body = new JsonObject();
        body.add("Error", error);
        body.addProperty("error", message);
        body.addProperty("error_description", message);
        return body;
    }

    private static String read(InputStream in) throws IOException {
        return new String(bytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: path parameters, query and form fields, JSON body and the caller's guest. */
    public static final class Call {
        final Backend backend;
        final HttpExchange exchange;
        final List<String> params;
        final Map<String, List<String>> query;
        final String body;

        Call(Backend backend, HttpExchange exchange, List<String> params, String query, String body) {
            this.backend = backend;
            this.exchange = exchange;
            this.params = params;
            this.query = parse(query);
            this.body = body;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("form-urlencoded")) {
                this.query.putAll(parse(body));
            }
        }

        String path(int index) {
            return params.get(index);
        }

        /** A query or form field, case-insensitive by name; null when absent. */
        String q(String name) {
            List<String> values = all(name);
            return values.isEmpty() ? null : values.get(0);
        }

        List<String> all(String name) {
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return new ArrayList<>();
        }

        int qInt(String name, int fallback) {
            String value = q(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        JsonElement jsonElement() {
            return JsonParser.parseString(body);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The guest whose bearer token the request carries, or null. */
        String guestId() {
            String auth = header("Authorization");
            if (auth == null) {
                return null;
            }
            String token = auth.replaceFirst("(?i)^bearer ", "").trim();
            return backend.state.guestForToken(token);
        }

        /** The guest of the token, or 401. */
        String requireGuest() {
            String id = guestId();
            if (id == null) {
                throw new Fail(401, "Authorization has been denied for this request.");
            }
            return id;
        }

        private static Map<String, List<String>> parse(String raw) {
            Map<String, List<String>> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                } catch (IOException e) {
                    throw new Fail(400, "Bad query");
                }
            }
            return map;
        }
    }
}
