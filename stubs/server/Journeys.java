// Replaces the vendor back end of the app (which can't be had): a rep's day as the app shows it to managers -
// schedules, journey (check-ins and visits in time order) and the device log (battery, events).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Journeys {

    final BackendServer s;

    Journeys(BackendServer s) {
        this.s = s;
    }

    JsonElement handle(BackendServer.Call c) {
        switch (c.path) {
            case "schedule/user/lists":
                return schedules(c);
            case "schedule/lists":
                return byDate(c);
            case "user/devicelog/add":
                return addLog(c);
            case "user/devicelog/lists":
                return logs(c);
            case "user/journey/lists":
                return journey(c);
            case "organisation/user/last-activity-lists":
                return lastActivities(c);
            case "user/gettracks":
                return tracks(c);
            default:
                return null;
        }
    }

    String user(BackendServer.Call c) {
        return c.get("user_id", c.user.get("user_id").getAsString());
    }

    static String date(JsonObject r, String key) {
        String d = String.valueOf(Requests.str(r, key));
        return d.substring(0, Math.min(10, d.length()));
    }

    JsonElement schedules(BackendServer.Call c) {
        String user = user(c), day = c.get("date", "");
        JsonArray list = new JsonArray();
        for (JsonObject r : s.store.select("schedule", c.compId, BackendServer.map("user_id", user))) {
            String when = Requests.str(r, "visit_datetime") != null ? date(r, "visit_datetime") : date(r, "add_dt");
            if (!day.isEmpty() && !when.equals(day.substring(0, Math.min(10, day.length())))) continue;
            JsonObject route = s.store.find("route", c.compId, Requests.str(r, "route_id"));
            if (route != null) r.add("route_name", route.get("route_name"));
            JsonObject row = r.deepCopy();
            // the app reads schedule_date as dd-MM-yyyy and route_id as text
            if (when.length() == 10) row.addProperty("schedule_date", when.substring(8) + "-" + when.substring(5, 7) + "-" + when.substring(0, 4));
            row.addProperty("route_id", String.valueOf(Requests.str(r, "route_id")));
            list.add(row);
        }
        JsonObject out = BackendServer.status(true, list.size() == 0 ? "No schedules" : "Schedules");
        out.add("schedule_list", list);
        return out;
    }

    /**
     * The schedules of a rep (user_id) or of a route (route_id), grouped by day (dd-MM-yyyy): each day holds one entry
     * whose schedule_info lists the route and rep of each schedule. A schedule with the action value 2 is deleted.
     */
    JsonElement byDate(BackendServer.Call c) {
        String user = c.get("user_id", ""), routeId = c.get("route_id", "");
        JsonObject days = new JsonObject();
        for (JsonObject r : s.store.select("schedule", c.compId, BackendServer.NO_FILTER)) {
            // one schedule may name several reps ("4, 9")
            List<String> ids = new ArrayList<>();
            for (String id : String.valueOf(Requests.str(r, "user_id")).split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            if (!user.isEmpty() && !ids.contains(user)) continue;
            if (!routeId.isEmpty() && !routeId.equals(Requests.str(r, "route_id"))) continue;
            if ("2".equals(Requests.str(r, "schedule_status")) || "inactive".equals(Requests.str(r, "schedule_status"))) continue;
            String when = date(r, "visit_datetime");
            if (when.length() != 10) continue;
            String day = when.substring(8) + "-" + when.substring(5, 7) + "-" + when.substring(0, 4);
            if (!days.has(day)) {
                JsonArray entries = new JsonArray();
                JsonObject entry = new JsonObject();
                entry.add("schedule_info", new JsonArray());
                entries.add(entry);
                days.add(day, entries);
            }
            JsonObject route = s.store.find("route", c.compId, Requests.str(r, "route_id"));
            JsonObject info = new JsonObject();
            info.add("schedule_id", r.get("schedule_id"));
            info.addProperty("route_id", Requests.str(r, "route_id"));
            info.add("route_name", route == null ? new com.google.gson.JsonPrimitive("") : route.get("route_name"));
            JsonArray users = new JsonArray();
            for (String id : ids) {
                JsonObject rep = s.userById(id);
                JsonObject u = new JsonObject();
                u.addProperty("user_id", id);
                u.add("user_fname", rep == null ? new com.google.gson.JsonPrimitive("") : rep.get("user_fname"));
                u.add("schedule_id", r.get("schedule_id"));
                users.add(u);
            }
            info.add("userlist", users);
            days.getAsJsonArray(day).get(0).getAsJsonObject().getAsJsonArray("schedule_info").add(info);
        }
        return BackendServer.envelope(true, days.size() == 0 ? "No schedules" : "Schedule list", days);
    }

    JsonElement addLog(BackendServer.Call c) {
        JsonObject rec = new JsonObject();
        rec.addProperty("comp_id", c.compId);
        rec.addProperty("user_id", Integer.parseInt(user(c)));
        rec.addProperty("type", c.get("message", ""));
        rec.addProperty("datetime", c.get("device_date_time", Store.now()));
        rec.addProperty("battery", Double.parseDouble(c.get("battery", "0")));
        s.store.insert("devicelog", rec);
        rec.addProperty("_id", Requests.str(rec, "device_log_id"));
        return BackendServer.envelope(true, "Device log saved", rec.get("device_log_id"));
    }

    JsonElement logs(BackendServer.Call c) {
        String day = c.get("date", "");
        JsonArray logs = new JsonArray();
        for (JsonObject r : s.store.select("devicelog", c.compId, BackendServer.map("user_id", user(c)))) {
            if (day.isEmpty() || date(r, "datetime").equals(day)) logs.add(r);
        }
        JsonObject out = BackendServer.status(true, "Device log");
        out.add("logs", logs);
        return out;
    }

    static double metres(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(Orders.num(a, "latitude")), la2 = Math.toRadians(Orders.num(b, "latitude"));
        double dLa = la2 - la1, dLo = Math.toRadians(Orders.num(b, "longitude") - Orders.num(a, "longitude"));
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static long minutes(JsonObject visit) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        try {
            return (f.parse(Requests.str(visit, "end_time")).getTime() - f.parse(Requests.str(visit, "start_time")).getTime()) / 60000;
        } catch (java.text.ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Each user of the organisation who has recorded something, with the latest of their orders, visits,
     * collections and returns (where it was, for whom, which module) as "activity_lst".
     */
    JsonElement lastActivities(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject u : s.store.select("user", c.compId, BackendServer.map("org_id", c.get("org_id", "")))) {
            JsonObject last = null;
            for (String module : new String[]{"order", "visit", "collection", "customer/returns", "supplier/returns"}) {
                for (JsonObject r : s.store.select(module, c.compId, BackendServer.map("add_by", Requests.str(u, "user_id")))) {
                    if (Requests.str(r, "latitude") == null || Requests.str(r, "latitude").isEmpty()) continue;
                    if (last != null && Requests.str(r, "add_dt").compareTo(Requests.str(last, "add_dt")) <= 0) continue;
                    last = r.deepCopy();
                    last.addProperty("module", module.replace("customer/", "").replace("supplier/", ""));
                }
            }
            if (last == null) continue;
            JsonObject cust = s.store.find("customer", c.compId, Requests.str(last, "cust_id"));
            JsonObject sup = s.store.find("supplier", c.compId, Requests.str(last, "sup_id"));
            if (cust != null) last.add("cust_name", cust.get("cust_name"));
            if (sup != null) last.add("sup_name", sup.get("sup_name"));
            JsonObject row = u.deepCopy();
            row.remove("password");
            row.add("activity_lst", last);
            out.add(row);
        }
        return BackendServer.envelope(true, "Last activities", out);
    }

    /** The user's visits as visit-in/out tracks: the visit's id, in and out times and places, outcome and notes. */
    JsonElement tracks(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject v : s.store.select("visit", c.compId, BackendServer.map("add_by", user(c)))) {
            JsonObject t = new JsonObject();
            String[] names = {"visitinout_id", "visit_id", "in_datetime", "visit_intime", "out_datetime", "visit_outtime",
                    "in_latitude", "latitude", "in_longitude", "longitude"};
            for (int i = 0; i < names.length; i += 2) t.add(names[i], v.get(names[i + 1]));
            for (String k : new String[]{"purpose_of_visit_id", "out_latitude", "out_longitude", "visit_outcome", "visit_notes",
                    "next_visit_datetime", "next_visit_purpose", "next_visit_notify", "next_visit_notify_datetime"}) {
                t.add(k, v.get(k));
            }
            out.add(t);
        }
        return BackendServer.envelope(true, "Tracks", out);
    }

    /** Check-ins, check-outs and visits of the rep between from_date and to_date, in time order. */
    JsonElement journey(BackendServer.Call c) {
        String user = user(c), from = c.get("from_date", "0000"), to = c.get("to_date", "9999");
        List<JsonObject> steps = new ArrayList<>();
        for (JsonObject ck : s.store.select("checkin", c.compId, BackendServer.map("user_id", user))) {
            String d = date(ck, "date");
            if (d.compareTo(from.substring(0, Math.min(10, from.length()))) < 0 || d.compareTo(to.substring(0, Math.min(10, to.length()))) > 0) continue;
            JsonObject j = new JsonObject();
            j.addProperty("type", Requests.str(ck, "chk_inout").startsWith("checkin") ? "checkin" : "checkout");
            j.add("timestamp", ck.get("date"));
            j.add("start_time", ck.get("date"));
            j.add("address", ck.get("address"));
            j.addProperty("latitude", Orders.num(ck, "latitude"));
            j.addProperty("longitude", Orders.num(ck, "longitude"));
            j.addProperty("verified", "yes");
            steps.add(j);
        }
        for (JsonObject v : s.store.select("visit", c.compId, BackendServer.map("add_by", user))) {
            String d = date(v, "add_dt");
            if (d.compareTo(from.substring(0, Math.min(10, from.length()))) < 0 || d.compareTo(to.substring(0, Math.min(10, to.length()))) > 0) continue;
            JsonObject j = new JsonObject();
            j.addProperty("type", "visit");
            j.add("timestamp", v.get("visit_intime"));
            j.add("start_time", v.get("visit_intime"));
            j.add("end_time", v.get("visit_outtime"));
            JsonObject cust = s.store.find("customer", c.compId, Requests.str(v, "cust_id"));
            JsonObject sup = s.store.find("supplier", c.compId, Requests.str(v, "sup_id"));
            j.add("storename", cust != null ? cust.get("cust_name") : sup != null ? sup.get("sup_name") : null);
            j.add("address", cust != null ? cust.get("cust_normal_address") : sup != null ? sup.get("sup_normal_address") : null);
            j.addProperty("latitude", Orders.num(v, "latitude"));
            j.addProperty("longitude", Orders.num(v, "longitude"));
            j.addProperty("verified", "yes");
            steps.add(j);
        }
        steps.sort((a, b) -> String.valueOf(Requests.str(a, "timestamp")).compareTo(String.valueOf(Requests.str(b, "timestamp"))));
        for (int i = 0; i < steps.size(); i++) {
            JsonObject j = steps.get(i);
            j.addProperty("count", i + 1);
            // metres from the step before, and minutes a visit lasted
            j.addProperty("total_distance", i == 0 ? "0" : String.valueOf(Math.round(metres(steps.get(i - 1), j))));
            if (Requests.str(j, "end_time") != null) j.addProperty("total_time", String.valueOf(minutes(j)));
        }
        JsonObject out = BackendServer.status(true, "Journey");
        out.add("journey", Store.array(steps));
        return out;
    }
}
