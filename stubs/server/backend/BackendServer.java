package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: a small working replacement on this machine (JDK HttpServer +
 * Gson). It answers POST api/?access_token=<token> with the form field json, whose "act" names
 * the operation, from state held in memory and loaded from seed.json beside it. Replies are
 * {"error":"0","result":...} or {"error":"1","msg":"..."}; a "token." act with an unknown or
 * expired token gets HTTP 401; a GET of api/ with the json in its query gets the bare result. GET
 * page/<name> serves the web pages whose links it hands out, GET img/<name> the uploaded images.
 * One server runs per JVM; start() points the app at it through the system property flying.server.
 */
public class BackendServer {
    public static final String SETTING = "flying.server";
    static final long TOKEN_SECONDS = 3600;

    /** An act's work: the request's JSON and the caller (null for "normal." acts) give the result. */
    interface Act {
        Object run(JsonObject req, JsonObject runner) throws Refusal;
    }

    /** The server's answer to a request it refuses, with the message the app shows. */
    static class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }

    private static BackendServer instance;

    final Gson gson = new Gson();
    final Random random = new Random();
    final Map<String, Act> acts = new HashMap<>();
    private HttpServer http;
    String root;
    /** Seconds added to the real clock, so that a run can let tokens expire. */
    long clockOffset;
    /** How many orders were grabbed, to list a runner's orders in the order he took them. */
    long grabs;

    JsonObject state;
    final Map<String, Object[]> tokens = new HashMap<>();
    /** Every SMS sent: phone, action, code, order_id, as a phone would receive them. */
    public final List<JsonObject> outbox = new ArrayList<>();
    /** Uploaded images by file name, served at img/<name>. */
    final Map<String, byte[]> images = new HashMap<>();

    public static synchronized BackendServer start() throws IOException {
        if (instance == null) {
            instance = new BackendServer();
            instance.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            instance.http.createContext("/", instance::handle);
            instance.http.setExecutor(Executors.newFixedThreadPool(4));
            instance.http.start();
            instance.root = "http://127.0.0.1:" + instance.http.getAddress().getPort() + "/";
            System.setProperty(SETTING, instance.root);
        }
        instance.reset();
        return instance;
    }

    BackendServer() {
        AccountActs.register(this);
        OrderActs.register(this);
        TransferActs.register(this);
        PersonalActs.register(this);
        MessageActs.register(this);
    }

    /** Loads the seed data again, forgetting tokens, texts and every change. */
    public synchronized void reset() {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        outbox.clear();
        clockOffset = 0;
        images.clear();
        for (String dated : new String[]{"ledger", "messages"}) {
            for (JsonElement e : state.getAsJsonArray(dated)) {
                JsonObject entry = e.getAsJsonObject();
                entry.addProperty("time", now() - entry.get("days_ago").getAsLong() * 86400);
            }
        }
    }

    /** The server's state, to change it as other users would. */
    public JsonObject state() {
        return state;
    }

    public String root() {
        return root;
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** Lets time pass for the server, so that tokens older than this expire. */
    public synchronized void advanceClock(long seconds) {
        clockOffset += seconds;
    }

    public synchronized int imageCount() {
        return images.size();
    }

    /** The last code texted to the phone for the action, or null. */
    public synchronized String lastCode(String phone, String action) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            JsonObject sms = outbox.get(i);
            if (phone.equals(str(sms, "phone")) && action.equals(str(sms, "action"))) return str(sms, "code");
        }
        return null;
    }

    public synchronized JsonObject runnerByPhone(String phone) {
        for (JsonElement e : state.getAsJsonArray("runners")) {
            if (phone.equals(str(e.getAsJsonObject(), "phone"))) return e.getAsJsonObject();
        }
        return null;
    }

    synchronized JsonObject runnerById(String id) {
        for (JsonElement e : state.getAsJsonArray("runners")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether the runner holds a token that has not expired. */
    boolean online(String runnerId) {
        for (Object[] t : tokens.values()) {
            if (t[0].equals(runnerId) && (long) t[1] >= now()) return true;
        }
        return false;
    }

    String issueToken(JsonObject runner) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, new Object[]{str(runner, "id"), now() + TOKEN_SECONDS});
        return token;
    }

    JsonObject tokenReply(JsonObject runner) {
        JsonObject result = new JsonObject();
        result.addProperty("access_token", issueToken(runner));
        return result;
    }

    String page(String name) {
        return root + "page/" + name;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            byte[] image;
            synchronized (this) {
                image = images.get(path.substring("/img/".length()));
            }
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (image != null) out.write(image);
            }
            return;
        }
        if (path.startsWith("/page/")) {
            String name = path.substring("/page/".length());
            reply(ex, 200, "text/html", "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>");
            return;
        }
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        boolean bare = "GET".equals(ex.getRequestMethod());
        JsonObject req = JsonParser.parseString(form.getOrDefault("json", query.getOrDefault("json", "{}"))).getAsJsonObject();
        String act = str(req, "act");
        JsonObject reply = new JsonObject();
        synchronized (this) {
            JsonObject runner = null;
            if (act != null && act.startsWith("token.")) {
                Object[] t = tokens.get(query.get("access_token"));
                if (t == null || (long) t[1] < now()) {
                    reply(ex, 401, "application/json", "{\"error\":\"401\",\"msg\":\"token expired\"}");
                    return;
                }
                runner = runnerById((String) t[0]);
            }
            Act handler = acts.get(act);
            try {
                if (handler == null) throw new Refusal("未知的操作:" + act);
                reply.addProperty("error", "0");
                reply.add("result", gson.toJsonTree(handler.run(req, runner)));
            } catch (Refusal r) {
                reply = new JsonObject();
                reply.addProperty("error", "1");
                reply.addProperty("msg", r.getMessage());
            }
        }
        reply(ex, 200, "application/json", gson.toJson(bare && reply.has("result") ? reply.get("result") : reply));
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
