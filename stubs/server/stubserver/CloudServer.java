/*
 * Stand-in for the community cloud that the app talks to: one small HTTP server on a loopback port,
 * started in-process by the tests and the start command. It answers the "saas" API (paths under
 * api/) and the SDK API (paths under V1.0/) through handlers that the API classes beside this file
 * register. What the app sends is kept in memory; records that only devices make come from the JSON
 * data file handed to start().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudServer {

    /** Answers one call; returns an object written as JSON, a {@link Reply}, or null for 404. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One request as the server received it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final String body;
        public final byte[] rawBody;
        private final HttpExchange exchange;
        private JsonObject json;

        Call(HttpExchange exchange, String path, byte[] raw) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.rawBody = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            parsePairs(exchange.getRequestURI().getRawQuery(), query);
            String type = header("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parsePairs(body, form);
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The body as a JSON object, or an empty one when it is none. */
        public JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = JsonParser.parseString(body);
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        /** A parameter from the query, the form body or the JSON body, in that order. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            JsonElement e = json().get(name);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The bearer token or access_token the app sent, or null. */
        public String token() {
            String auth = header("authorization");
            if (auth != null && auth.startsWith("Bearer ")) return auth.substring(7);
            return param("access_token");
        }

        private static void parsePairs(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** A reply with its own status, type or raw bytes. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] bytes;

        public Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new Gson();

    /** Device-made records from the data file, by name. */
    public final JsonObject data;
    /** What the app sent before, kept per kind by the API classes. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixRoutes = new ConcurrentHashMap<>();
    private final HttpServer http;

    private CloudServer(JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }

    /** Starts a server on a free loopback port with the records of the given data file (a class-path resource). */
    public static CloudServer start(String dataResource) throws IOException {
        JsonObject data;
        try (InputStream in = CloudServer.class.getResourceAsStream(dataResource)) {
            data = in == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        CloudServer server = new CloudServer(data);
        SaasApi.register(server);
        SdkApi.register(server);
        AccountApi.register(server);
        HomeApi.register(server);
        DiscoveryApi.register(server);
        PhotoApi.register(server);
        PushApi.register(server);
        server.http.start();
        return server;
    }

    /** The server's address, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Registers a handler for a path without its leading slash, e.g. "api/custom/ad/getStartupAds".
     * A "*" segment matches any one segment, e.g. "V1.0/apartments/*"; exact paths win, then the
     * pattern with the fewest "*".
     */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Answers a call through the handler of another exact path, e.g. to learn whose token a call carries. */
    public Object handleAs(String path, Call call) throws Exception {
        Handler handler = routes.get(path);
        return handler == null ? null : handler.handle(call);
    }

    /** Registers a handler for every path that starts with the prefix (used when no exact path matches). */
    public void onPrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath().substring(1);
            Call call = new Call(ex, path, readAll(ex.getRequestBody()));
            Handler handler = routes.get(path);
            for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                if (handler == null && path.startsWith(e.getKey())) handler = e.getValue();
            }
            String best = null;
            for (String key : routes.keySet()) {
                if (handler == null && key.contains("*") && path.matches(key.replace(".", "\\.").replace("*", "[^/]+"))
                        && (best == null || key.replace("*", "").length() - key.length() > best.replace("*", "").length() - best.length())) {
                    best = key;
                }
            }
            if (best != null) handler = routes.get(best);
            Object answer = handler == null ? null : handler.handle(call);
            if (answer == null) {
                reply = new Reply(404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Reply) {
                reply = (Reply) answer;
            } else {
                String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
                // records of the data file name this server's files as {server}/files/<name>
                text = text.replace("{server}", url());
                reply = new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
