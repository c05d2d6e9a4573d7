// Replaces the vendor back end of the app (which can't be had): the company's brochures, synced to the phone page by
// page, and the brochures shown to a customer or supplier during a visit.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Brochures {

    final BackendServer s;

    Brochures(BackendServer s) {
        this.s = s;
    }

    JsonElement handle(BackendServer.Call c) {
        switch (c.path) {
            case "brochure/AllCustomerBrochure":
                return all(c);
            case "brochure/info/app":
                return shown(c);
            default:
                return null;
        }
    }

    /** Brochures: {data: the page asked for (changed since mdf_dt_time), each with its file's full address; total: all rows}. */
    JsonElement all(BackendServer.Call c) {
        String since = c.get("mdf_dt_time", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : s.store.select("brochure", c.compId, BackendServer.map("status", "active"))) {
            b.addProperty("upload_path", "http://127.0.0.1:" + s.port() + "/" + Requests.str(b, "upload_path"));
            if (String.valueOf(Requests.str(b, "mdf_dt_time")).compareTo(since) > 0) rows.add(b);
        }
        int per = Integer.parseInt(c.get("result_per_page", "10").trim());
        int page = Math.max(1, Integer.parseInt(c.get("page", "1").trim()));
        int from = Math.min(rows.size(), (page - 1) * per);
        JsonObject paged = new JsonObject();
        paged.addProperty("current_page", page);
        paged.addProperty("per_page", per);
        paged.addProperty("total", rows.size());
        paged.add("data", Store.array(rows.subList(from, Math.min(rows.size(), from + per))));
        JsonObject out = BackendServer.status(true, "Brochures");
        out.add("Brochures", paged);
        out.addProperty("mdf_dt_time", Store.now());
        return out;
    }

    /** A brochure shown at a visit: kept with the visit it belongs to; visit.success tells the phone it may forget it. */
    JsonElement shown(BackendServer.Call c) {
        JsonObject b = s.store.find("brochure", c.compId, c.get("brochure_id", ""));
        JsonObject visit = new JsonObject();
        visit.addProperty("success", b != null);
        if (b != null) {
            JsonObject rec = Generic.record(c);
            JsonObject v = Visits.attach(s, c, "brochure/view", rec);
            s.store.insert("brochure/view", rec);
            visit.add("visit_id", v == null ? null : v.get("visit_id"));
        }
        JsonObject out = BackendServer.status(b != null, b == null ? "Brochure not found" : "Brochure view saved");
        out.add("visit", visit);
        return out;
    }
}
