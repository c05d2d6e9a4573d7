// Replaces the vendor back end of the app (which can't be had): sales targets set for reps, and what they have
// achieved, computed from their stored orders, visits and collections in the target's period.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

class Targets {

    final BackendServer s;

    Targets(BackendServer s) {
        this.s = s;
    }

    JsonElement handle(BackendServer.Call c) {
        switch (c.path) {
            case "target/lists":
                return list(c);
            case "target/achievement":
                return achievement(c);
            case "target/details":
                return details(c);
            default:
                return null;
        }
    }

    /** Value reached by the assignee between from_date and to_date, by the target's criteria. */
    double achieved(BackendServer.Call c, JsonObject t) {
        String user = Requests.str(t, "user_id");
        String from = Requests.str(t, "from_date"), to = Requests.str(t, "to_date") + " 99";
        String crit = String.valueOf(Requests.str(t, "target_criteria"));
        String res = crit.startsWith("visit") ? "visit" : crit.startsWith("collection") ? "collection" : "order";
        double v = 0;
        for (JsonObject r : s.store.select(res, c.compId, BackendServer.map("add_by", user))) {
            String d = String.valueOf(Requests.str(r, "add_dt"));
            if (d.compareTo(from) < 0 || d.compareTo(to) > 0) continue;
            if (crit.endsWith("count")) v += 1;
            else v += Orders.num(r, res.equals("collection") ? "coll_amount" : "total_price");
        }
        return v;
    }

    JsonObject row(BackendServer.Call c, JsonObject t) {
        JsonObject r = t.deepCopy();
        double assigned = Orders.num(t, "assigned_value");
        double done = achieved(c, t);
        r.addProperty("achieved_value", done);
        r.addProperty("pending_val", Math.max(0, assigned - done));
        r.addProperty("percentage", assigned <= 0 ? 0 : Math.round(done * 10000 / assigned) / 100.0);
        JsonObject u = s.userById(String.valueOf(Requests.str(t, "user_id")));
        r.add("target_entity", u == null ? null : u.get("user_fname"));
        r.addProperty("entity_designation", u != null && u.get("user_type_id").getAsInt() == 4 ? "Sales Rep" : "Manager");
        String pic = u == null ? null : Requests.str(u, "user_profile_pic");
        r.addProperty("profileImage", pic == null || pic.isEmpty() ? null : pic);
        r.add("assigned_date", t.get("from_date"));
        r.add("assigned_end_date", t.get("to_date"));
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            long left = f.parse(Requests.str(t, "to_date")).getTime() - f.parse(f.format(new Date())).getTime();
            r.addProperty("days_left", Math.max(0, TimeUnit.MILLISECONDS.toDays(left)));
        } catch (Exception e) {
            r.addProperty("days_left", 0);
        }
        return r;
    }

    /** Targets the caller may see: its own, or every one for managers and admins (type below 4). */
    List<JsonObject> visible(BackendServer.Call c) {
        List<JsonObject> all = s.store.select("target", c.compId, BackendServer.NO_FILTER);
        if (c.user.get("user_type_id").getAsInt() < 4) return all;
        all.removeIf(t -> !c.user.get("user_id").getAsString().equals(Requests.str(t, "user_id")));
        return all;
    }

    JsonElement list(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        String code = c.get("target_code", "");
        // The app's period filter sends codes 10..14 for daily, weekly, monthly, quarterly, yearly targets.
        int p = java.util.Arrays.asList("10", "11", "12", "13", "14").indexOf(code);
        String period = p < 0 ? null : PERIODS[p];
        for (JsonObject t : visible(c)) {
            if (period != null ? !period.equalsIgnoreCase(Requests.str(t, "target_period"))
                    : !code.isEmpty() && !code.equals(Requests.str(t, "target_code"))) continue;
            out.add(row(c, t));
        }
        JsonObject o = BackendServer.status(true, out.size() == 0 ? "No targets" : "Targets");
        o.add("response", out);
        return o;
    }

    static final String[] PERIODS = {"daily", "weekly", "monthly", "quarterly", "yearly"};

    /** The app's code of a target's period: 10..14 for daily..yearly. */
    static int periodCode(JsonObject t) {
        return 10 + java.util.Arrays.asList(PERIODS).indexOf(String.valueOf(Requests.str(t, "target_period")).toLowerCase(Locale.US));
    }

    /**
     * One target code: {status, response: {target_criteria, target_type, target_period (10..14 for daily..yearly),
     * relevant_entity_count, from/to_enable_date, dates: [{assigned_date, assigned_end_date}], rows: [per assignee]}}.
     */
    JsonElement achievement(BackendServer.Call c) {
        JsonArray rows = new JsonArray(), dates = new JsonArray();
        JsonObject resp = new JsonObject();
        for (JsonObject t : visible(c)) {
            if (!c.get("target_code", "").equals(Requests.str(t, "target_code"))) continue;
            rows.add(row(c, t));
            JsonObject d = new JsonObject();
            d.add("assigned_date", t.get("from_date"));
            d.add("assigned_end_date", t.get("to_date"));
            dates.add(d);
            resp.add("target_criteria", t.get("target_criteria"));
            resp.add("target_type", t.get("target_type"));
            resp.addProperty("target_period", periodCode(t));
            resp.add("from_enable_date", t.get("from_date"));
            resp.add("to_enable_date", t.get("to_date"));
        }
        resp.addProperty("relevant_entity_count", rows.size());
        resp.add("dates", dates);
        resp.add("rows", rows);
        JsonObject o = BackendServer.status(rows.size() > 0, rows.size() == 0 ? "No targets" : "Achievement");
        o.add("response", resp);
        return o;
    }

    JsonElement details(BackendServer.Call c) {
        String user = c.get("user_id", c.user.get("user_id").getAsString());
        JsonArray list = new JsonArray();
        for (JsonObject t : s.store.select("target", c.compId, BackendServer.map("user_id", user))) {
            JsonObject r = row(c, t);
            JsonObject entry = new JsonObject();
            for (String k : new String[]{"target_code", "target_name", "target_type", "target_criteria"}) {
                entry.add(k, t.get(k));
            }
            entry.addProperty("target_period", periodCode(t));
            JsonObject d = new JsonObject();
            d.add("from_enables_date", t.get("from_date"));
            d.add("to_enables_date", t.get("to_date"));
            d.add("from_enable_date", t.get("from_date"));
            d.add("to_enable_date", t.get("to_date"));
            JsonArray dates = new JsonArray();
            dates.add(d);
            entry.add("dates", dates);
            r.add("from_enables_date", t.get("from_date"));
            r.add("to_enables_date", t.get("to_date"));
            entry.add("details", r);
            list.add(entry);
        }
        JsonObject resp = new JsonObject();
        resp.add("Target_list_with_details", list);
        JsonObject o = BackendServer.status(true, list.size() == 0 ? "No targets" : "Targets");
        o.add("response", resp);
        return o;
    }
}
