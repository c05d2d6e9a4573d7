// Replaces the vendor back end of the app (which can't be had): a small HTTP server on loopback serving every
// path the app calls under /api/, from a JSON store seeded by stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Start: {@code java -cp <classpath> server.BackendServer [port] [seed.json]} (default port 8089); the app's base URL
 * is then http://127.0.0.1:PORT/api/ and live tracking (socket.io) listens on PORT+1. In tests: {@link #start(int)}
 * with 0 for a free port, {@link #stop()}. The OTP that would go out by SMS is printed to the log and kept for
 * {@link #lastOtp(String)}.
 */
public class BackendServer {

    static final int DEFAULT_PORT = 8089;
    static final Gson GSON = new com.google.gson.GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static BackendServer current;

    final Store store = new Store();
    final JsonObject config;
    final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    final Map<String, String> otps = new ConcurrentHashMap<>();
    final Map<String, String> lastOtps = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    final Reports reports = new Reports(this);
    private HttpServer http;
    private Tracking tracking;

    BackendServer(JsonObject seed) {
        JsonObject cfg = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        this.config = cfg;
        store.load(seed);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        if (args.length > 1) System.setProperty("salestrendz.seed", args[1]);
        int p = start(port);
        log("back end listening on http://127.0.0.1:" + p + "/api/ (live tracking on port " + (p + 1) + ")");
    }

    /** Starts the server on loopback (0 = a free port), returns its port. */
    public static synchronized int start(int port) throws IOException {
        if (current != null) stop();
        BackendServer s = new BackendServer(loadSeed());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? freePair() : port), 0);
        s.http.createContext("/api/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        int actual = s.http.getAddress().getPort();
        current = s;
        try {
            s.tracking = new Tracking(s, actual + 1);
            s.tracking.start();
        } catch (Throwable e) {
            log("live tracking not started: " + e);
            s.tracking = null;
        }
        return actual;
    }

    /** A free loopback port whose next port is free too (live tracking listens there). */
    static int freePair() throws IOException {
        for (int i = 0; i < 50; i++) {
            int p;
            try (java.net.ServerSocket a = new java.net.ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                p = a.getLocalPort();
            }
            if (p >= 65535) continue;
            try (java.net.ServerSocket a = new java.net.ServerSocket(p, 0, InetAddress.getLoopbackAddress());
                 java.net.ServerSocket b = new java.net.ServerSocket(p + 1, 0, InetAddress.getLoopbackAddress())) {
                return p;
            } catch (IOException busy) {
                // try another
            }
        }
        throw new IOException("no two free neighbouring ports");
    }

    public static synchronized void stop() {
        if (current == null) return;
        current.http.stop(0);
        if (current.tracking != null) current.tracking.stop();
        current = null;
    }

    /** The OTP last issued for a mobile number or e-mail (what the SMS would have carried). */
    public static String lastOtp(String login) {
        return current == null ? null : current.lastOtps.get(login);
    }

    static JsonObject loadSeed() throws IOException {
        String path = System.getProperty("salestrendz.seed");
        File f = path != null ? new File(path) : new File("stubs/server/seed.json");
        if (f.isFile()) return Store.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IOException("seed file not found: " + f.getAbsolutePath());
            return Store.parse(new String(Requests.readAll(in), StandardCharsets.UTF_8));
        }
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    // ---------------------------------------------------------------------------------------------------------
    // dispatch

    /** A request being answered: the path under /api/, its parameters and the user of its token. */
    static class Call {
        String path;
        String method;
        JsonObject p;
        JsonObject user;
        String compId;

        String get(String key) {
            return Requests.str(p, key);
        }

        String get(String key, String def) {
            String v = get(key);
            return v == null || v.isEmpty() ? def : v;
        }
    }

    static class Reply {
        final int code;
        final JsonElement body;
        byte[] raw;
        String type;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    int port() {
        return http.getAddress().getPort();
    }

    void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call c = new Call();
            c.path = ex.getRequestURI().getPath().substring("/api/".length()).replaceAll("/+$", "").replaceAll("//+", "/");
            c.method = ex.getRequestMethod();
            c.p = Requests.params(ex);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) c.user = tokens.get(auth.substring(7).trim());
            if (c.user == null && c.p.has("token")) c.user = tokens.get(c.get("token"));
            if (c.user == null && auth == null) c.user = sessionOf(c);
            if (c.user != null) c.compId = c.user.get("comp_id").getAsString();
            reply = route(c);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, envelope(false, "Server error: " + e, new JsonArray()));
        }
        byte[] out = reply.raw != null ? reply.raw : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.raw != null ? reply.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static final List<String> OPEN = java.util.Arrays.asList("user/getStatus", "user/verifyOTP", "user/generateOTP",
            "user/login", "updates/check");

    Reply route(Call c) {
        if (!OPEN.contains(c.path) && c.user == null) {
            return new Reply(401, envelope(false, "Unauthenticated.", new JsonArray()));
        }
        switch (c.path) {
            case "user/getStatus":
            case "user/generateOTP":
                return ok(Login.getStatus(this, c));
            case "user/verifyOTP":
                return ok(Login.verifyOTP(this, c));
            case "user/login":
                return ok(Login.doLogin(this, c));
            case "user/signout":
                return ok(Login.signout(this, c));
            case "user/changeNumber":
                return ok(Login.changeNumber(this, c));
            case "updates/check":
                return ok(Login.updateCheck(this, c));
            case "order/invoice/pdf": {
                JsonObject order = store.find("order", c.compId, c.get("ord_id", ""));
                if (order == null) return new Reply(404, envelope(false, "Order not found", new JsonArray()));
                Reply r = new Reply(200, null);
                r.raw = Pdf.invoice(order);
                r.type = "application/pdf";
                return r;
            }
            case "user/deviceDetail": {
                JsonObject rec = c.p.deepCopy();
                rec.addProperty("comp_id", c.compId);
                store.insert("device", rec);
                return ok(envelope(true, "Device details saved", new JsonArray()));
            }
        }
        JsonElement special = reports.handle(c);
        if (special != null) return ok(special);
        return ok(Generic.handle(this, c));
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    // ---------------------------------------------------------------------------------------------------------
    // envelopes

    /** {"success", "response": {"message", "result"}, "mdf_dt_time"} */
    static JsonObject envelope(boolean success, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        JsonObject r = new JsonObject();
        r.addProperty("message", message);
        r.add("result", result);
        o.add("response", r);
        o.addProperty("mdf_dt_time", Store.now());
        o.addProperty("status", success);
        o.addProperty("message", message);
        return o;
    }

    /** {"status", "message", ...} */
    static JsonObject status(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /**
     * A few of the app's calls send no Authorization header (some Volley requests); they are taken as the user they
     * name (logged_in_userid / user_id, with comp_id) only while that user has a session open; the visit-outcome
     * settings name only the company (comp_id): they are taken as a user of it with a session open.
     */
    JsonObject sessionOf(Call c) {
        String comp = c.get("comp_id");
        boolean named = false;
        for (String k : new String[]{"logged_in_userid", "user_id"}) {
            String id = c.get(k);
            named |= id != null;
            if (id == null || comp == null) continue;
            for (JsonObject u : tokens.values()) {
                if (u.get("user_id").getAsString().equals(id) && u.get("comp_id").getAsString().equals(comp)) return u;
            }
        }
        if (!named && comp != null) {
            for (JsonObject u : tokens.values()) if (u.get("comp_id").getAsString().equals(comp)) return u;
        }
        return null;
    }

    JsonObject userById(String id) {
        for (JsonObject u : store.table("user")) if (u.get("user_id").getAsString().equals(id)) return u;
        return null;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null && !kv[i + 1].isEmpty()) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static final Map<String, String> NO_FILTER = Collections.unmodifiableMap(new HashMap<>());
}
