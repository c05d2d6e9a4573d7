// Replaces the vendor back end of the app (which can't be had): live tracking over socket.io (engine.io v3, as
// io.socket:socket.io-client 1.0.0 speaks), on the port after the HTTP port.
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Clients connect with ?token=<token> and emit "identity" {user_id, user_type, comp_id, user_fname}; they get
 * "identityAck" {socketId, initialLocations: {managersInitialLocations|adminsInitialLocations: [...]}}. Positions of
 * reps (a "location" event {lat, long}, or offline batches posted to /api/socket/offlineLocations) go to every
 * viewer of the same company as "managerPublishLocation" and "adminPublishLocation" {locationAck: {...}}; a rep whose
 * socket drops is announced as "managerDisconnect"/"adminDisconnect".
 */
class Tracking {

    private static volatile Tracking current;

    final BackendServer backend;
    final SocketIOServer io;
    /** comp_id -> user_id -> last position {_id, user_id, lat, long, user_fname} */
    final Map<String, Map<String, Map<String, Object>>> positions = new ConcurrentHashMap<>();
    final Map<java.util.UUID, Map<String, Object>> identities = new ConcurrentHashMap<>();

    Tracking(BackendServer backend, int port) {
        this.backend = backend;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAuthorizationListener(data -> backend.tokens.containsKey(String.valueOf(data.getSingleUrlParam("token"))));
        io = new SocketIOServer(config);
        io.addEventListener("identity", Map.class, (client, data, ack) -> identity(client, data));
        io.addEventListener("location", Map.class, (client, data, ack) -> {
            Map<String, Object> id = identities.get(client.getSessionId());
            if (id == null) return;
            Map<String, Object> loc = new LinkedHashMap<>(id);
            loc.put("lat", data.get("lat"));
            loc.put("long", data.get("long"));
            relay(String.valueOf(id.get("comp_id")), loc);
        });
        io.addEventListener("viewerExit", Map.class, (client, data, ack) -> client.disconnect());
        io.addDisconnectListener(client -> {
            Map<String, Object> id = identities.remove(client.getSessionId());
            if (id == null) return;
            Map<String, Object> last = positions.getOrDefault(String.valueOf(id.get("comp_id")), new ConcurrentHashMap<>())
                    .get(String.valueOf(id.get("user_id")));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("user_id", id.get("user_id"));
            info.put("reason", "CONNECTION_LOST");
            Map<String, Object> where = new LinkedHashMap<>();
            where.put("lat", last == null ? null : last.get("lat"));
            where.put("long", last == null ? null : last.get("long"));
            info.put("location", where);
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("disconnectedClientInfo", info);
            for (SocketIOClient viewer : viewers(String.valueOf(id.get("comp_id")))) {
                viewer.sendEvent("managerDisconnect", msg);
                viewer.sendEvent("adminDisconnect", msg);
            }
        });
    }

    void start() {
        io.start();
        current = this;
    }

    /** netty's graceful shutdown takes seconds; it finishes in the background (the next start uses other ports). */
    void stop() {
        if (current == this) current = null;
        Thread t = new Thread(io::stop, "tracking-stop");
        t.setDaemon(true);
        t.start();
    }

    @SuppressWarnings("unchecked")
    void identity(SocketIOClient client, Map data) {
        JsonObject user = backend.tokens.get(String.valueOf(client.getHandshakeData().getSingleUrlParam("token")));
        if (user == null) {
            client.disconnect();
            return;
        }
        Map<String, Object> id = new LinkedHashMap<>();
        id.put("user_id", user.get("user_id").getAsString());
        id.put("user_type", user.get("user_type_id").getAsString());
        id.put("comp_id", user.get("comp_id").getAsString());
        id.put("user_fname", user.get("user_fname").getAsString());
        identities.put(client.getSessionId(), id);
        List<Object> initial = new ArrayList<>(positions.getOrDefault(id.get("comp_id"), new ConcurrentHashMap<>()).values());
        Map<String, Object> locations = new LinkedHashMap<>();
        locations.put("managersInitialLocations", initial);
        locations.put("adminsInitialLocations", initial);
        Map<String, Object> ackMsg = new LinkedHashMap<>();
        ackMsg.put("socketId", client.getSessionId().toString());
        ackMsg.put("initialLocations", locations);
        client.sendEvent("identityAck", ackMsg);
    }

    List<SocketIOClient> viewers(String compId) {
        List<SocketIOClient> out = new ArrayList<>();
        for (SocketIOClient c : io.getAllClients()) {
            Map<String, Object> id = identities.get(c.getSessionId());
            if (id != null && compId.equals(id.get("comp_id")) && !"4".equals(id.get("user_type"))) out.add(c);
        }
        return out;
    }

    void relay(String compId, Map<String, Object> loc) {
        Map<String, Object> pos = new LinkedHashMap<>();
        pos.put("_id", loc.get("user_id"));
        pos.put("user_id", loc.get("user_id"));
        pos.put("lat", loc.get("lat"));
        pos.put("long", loc.get("long"));
        pos.put("user_fname", loc.get("user_fname"));
        positions.computeIfAbsent(compId, k -> new ConcurrentHashMap<>()).put(String.valueOf(loc.get("user_id")), pos);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("locationAck", pos);
        for (SocketIOClient viewer : viewers(compId)) {
            viewer.sendEvent("managerPublishLocation", msg);
            viewer.sendEvent("adminPublishLocation", msg);
        }
    }

    static Object number(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return v;
        }
    }

    /** A position that came over HTTP. */
    static void publish(String compId, JsonObject loc) {
        Tracking t = current;
        if (t == null) return;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", Requests.str(loc, "user_id"));
        m.put("lat", number(Requests.str(loc, "lat")));
        m.put("long", number(Requests.str(loc, "long")));
        m.put("user_fname", Requests.str(loc, "user_fname"));
        t.relay(compId, m);
    }
}
