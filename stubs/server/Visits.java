// Replaces the vendor back end of the app (which can't be had): visits to customers and suppliers.
package server;

import com.google.gson.JsonObject;

/**
 * A record posted during a visit (visit_id / visit_intime / type sent) belongs to that visit; with no visit id yet
 * the server opens one for the customer or supplier and returns its id and in-time, which the app keeps.
 */
class Visits {

    static JsonObject attach(BackendServer s, BackendServer.Call c, String res, JsonObject rec) {
        if (res.equals("visit") || !(c.p.has("visit_id") || c.p.has("visit_intime"))) return null;
        String id = c.get("visit_id", "");
        JsonObject visit = id.isEmpty() || id.equals("0") ? null : s.store.find("visit", c.compId, id);
        if (visit == null) {
            visit = new JsonObject();
            visit.addProperty("comp_id", c.compId);
            visit.addProperty("add_by", c.user.get("user_id").getAsString());
            visit.add("user_fname", c.user.get("user_fname"));
            for (String k : new String[]{"cust_id", "sup_id", "org_id", "latitude", "longitude", "type"}) {
                if (c.p.has(k)) visit.add(k, c.p.get(k));
            }
            visit.addProperty("visit_intime", Store.now());
            visit.addProperty("visit_status", "in");
            s.store.insert("visit", visit);
        }
        rec.add("visit_id", visit.get("visit_id"));
        return visit;
    }
}
