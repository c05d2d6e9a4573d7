// Replaces the vendor back end of the app (which can't be had): custom forms filled at outlets, and the end-of-day
// report (its figures computed from the rep's visits, orders, customers and check-ins of that day).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Forms {

    final BackendServer s;

    Forms(BackendServer s) {
        this.s = s;
    }

    JsonElement handle(BackendServer.Call c) {
        switch (c.path) {
            case "customform/lists":
                return eodForms(c);
            case "customform/edit/form":
                return form(c);
            case "customform/visit/lists":
                return visitForms(c);
            case "customform/images/save": {
                JsonObject rec = Generic.record(c);
                s.store.insert("customform/image", rec);
                String name = c.get("images", c.get("image", c.get("file", "")));
                // a picture sent as files[] is stored under a name of the server's own, one per upload
                if (name.isEmpty() && c.p.has("files")) name = "form_image_" + Requests.str(rec, "image_id") + ".jpg";
                JsonObject out = BackendServer.status(true, "Image saved");
                out.addProperty("status", "true");
                out.addProperty("images", name);
                JsonObject r = new JsonObject();
                r.addProperty("images", name);
                r.addProperty("message", "Image saved");
                out.add("response", r);
                return out;
            }
            case "eod/form":
                return eodForm(c);
            case "eod/insert":
                return eodInsert(c);
            case "eod/lists":
                return eodSelf(c);
            case "customform/filled/lists":
                return filled(c);
            case "customform/my/filled/form":
                return submitted(c);
            default:
                return null;
        }
    }

    JsonArray components(BackendServer.Call c, String formId) {
        JsonObject f = s.store.find("customform", c.compId, formId);
        return f != null && f.has("form_components") ? f.getAsJsonArray("form_components") : new JsonArray();
    }

    JsonObject setting(BackendServer.Call c) {
        return setting(c, c.user.get("user_id").getAsString());
    }

    /** The end-of-day report set for that user. */
    JsonObject setting(BackendServer.Call c, String me) {
        for (JsonObject e : s.store.select("eodsetting", c.compId, BackendServer.NO_FILTER)) {
            for (JsonElement u : e.getAsJsonArray("applicable_users")) {
                if (me.equals(Requests.str(u.getAsJsonObject(), "user_id"))) return e;
            }
        }
        return null;
    }

    JsonObject withFields(BackendServer.Call c, JsonObject setting) {
        JsonObject o = setting.deepCopy();
        o.add("custom_fields", components(c, Requests.str(setting, "custom_form_id")));
        return o;
    }

    JsonElement eodForms(BackendServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject e : s.store.select("eodsetting", c.compId, BackendServer.NO_FILTER)) list.add(withFields(c, e));
        JsonObject out = BackendServer.status(true, list.size() == 0 ? "No forms" : "Forms");
        out.addProperty("status", "true");
        out.add("eof_form", list);
        return out;
    }

    JsonElement form(BackendServer.Call c) {
        JsonObject f = s.store.find("customform", c.compId, c.get("custom_form_id", ""));
        JsonObject out = BackendServer.status(f != null, f == null ? "Form not found" : "Form details");
        if (f == null) return out;
        JsonObject details = f.deepCopy();
        details.remove("form_components");
        out.add("form_details", details);
        out.add("form_name", f.get("form_name"));
        out.add("form_components", f.get("form_components"));
        return out;
    }

    /** Forms of type customer/supplier applicable to the outlet's type. */
    JsonElement visitForms(BackendServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject f : s.store.select("customform", c.compId, BackendServer.NO_FILTER)) {
            if (f.has("is_form_for_eodr") && f.get("is_form_for_eodr").getAsInt() == 1) continue;
            boolean ok = false;
            for (JsonElement a : f.getAsJsonArray("cust_sup_applicable")) {
                ok |= c.get("cust_type_id", "").equals(Requests.str(a.getAsJsonObject(), "cust_sup_type_id"));
            }
            if (ok) {
                JsonObject o = f.deepCopy();
                o.remove("form_components");
                list.add(o);
            }
        }
        return BackendServer.envelope(true, list.size() == 0 ? "No forms" : "Forms", list);
    }

    static boolean on(JsonObject r, String key, String date) {
        return String.valueOf(Requests.str(r, key)).startsWith(date);
    }

    /** The day's figures for the end-of-day form, with the day's check-ins. */
    JsonElement eodForm(BackendServer.Call c) {
        JsonObject setting = setting(c);
        if (setting == null) {
            JsonObject out = BackendServer.status(false, "No end of day report is set for you");
            out.addProperty("status", "false");
            out.addProperty("is_not_found", 1);
            return out;
        }
        String me = c.user.get("user_id").getAsString();
        String date = c.get("date", Store.now()).substring(0, 10);
        JsonObject form = withFields(c, setting);
        Set<String> visited = new HashSet<>(), productive = new HashSet<>(), scheduled = new HashSet<>();
        for (JsonObject v : s.store.select("visit", c.compId, BackendServer.map("add_by", me))) {
            if (on(v, "add_dt", date)) visited.add(Requests.str(v, "cust_id") + "/" + Requests.str(v, "sup_id"));
        }
        int unscheduled = 0;
        for (JsonObject sch : s.store.select("schedule", c.compId, BackendServer.NO_FILTER)) {
            if (on(sch, "schedule_date", date) && me.equals(Requests.str(sch, "user_id"))) scheduled.add(Requests.str(sch, "route_id"));
        }
        for (JsonObject o : s.store.select("order", c.compId, BackendServer.map("add_by", me))) {
            if (!on(o, "add_dt", date)) continue;
            productive.add(Requests.str(o, "cust_id") + "/" + Requests.str(o, "sup_id"));
        }
        int created = 0;
        for (JsonObject cu : s.store.select("customer", c.compId, BackendServer.map("add_by", me))) if (on(cu, "add_dt", date)) created++;
        form.addProperty("is_total_scheduled_cust_sup_value", scheduled.size());
        form.addProperty("is_total_customer_visited_value", visited.size());
        form.addProperty("is_total_productive_visit_value", productive.size());
        form.addProperty("is_new_customer_created_value", created);
        form.addProperty("is_order_from_unscheduled_customer_value", unscheduled);
        form.addProperty("is_order_from_other_location_value", 0);
        JsonArray ins = new JsonArray();
        for (JsonObject ck : s.store.select("checkin", c.compId, BackendServer.map("user_id", me))) {
            if (!on(ck, "date", date) || !Requests.str(ck, "chk_inout").startsWith("checkin")) continue;
            JsonObject o = new JsonObject();
            o.add("checkin_id", ck.get("check_in_id"));
            o.add("selfi_image", ck.get("selfi_image"));
            o.add("checkin_latitude", ck.get("latitude"));
            o.add("checkin_longitude", ck.get("longitude"));
            o.add("checkin_time", ck.get("date"));
            o.add("checkindate_time", ck.get("date"));
            o.add("check_in_time_utc", ck.get("date"));
            ins.add(o);
        }
        form.add("checkin_out", ins);
        JsonObject out = BackendServer.status(true, "End of day form");
        out.addProperty("status", "true");
        out.add("eof_form", form);
        return out;
    }

    JsonElement eodInsert(BackendServer.Call c) {
        JsonObject rec = Generic.record(c);
        rec.addProperty("user_id", c.user.get("user_id").getAsString());
        if (!rec.has("date")) rec.addProperty("date", Store.now().substring(0, 10));
        s.store.insert("eod", rec);
        JsonObject out = BackendServer.status(true, "End of day report saved");
        out.add("eod_id", rec.get("eod_id"));
        return out;
    }

    JsonObject filledOn(BackendServer.Call c, String user, String date) {
        List<JsonObject> l = s.store.select("eod", c.compId, BackendServer.map("user_id", user));
        JsonObject last = null;
        for (JsonObject e : l) if (on(e, "date", date) || on(e, "add_dt", date)) last = e;
        return last;
    }

    JsonElement eodSelf(BackendServer.Call c) {
        String user = c.get("user_id", c.user.get("user_id").getAsString());
        String date = c.get("date", Store.now()).substring(0, 10);
        JsonObject setting = setting(c, user);
        JsonObject out = BackendServer.status(setting != null, setting == null ? "No end of day report is set" : "End of day report");
        if (setting == null) return out;
        JsonObject filled = filledOn(c, user, date);
        if (filled == null) {
            out = BackendServer.status(false, "User did not filled any form on this date");
            return out;
        }
        out.add("form_details", withFields(c, setting));
        // The submitted report as the app reads it back: one form value per answered component, each
        // carrying the day's counts that were sent with it.
        JsonObject form = filled.deepCopy();
        form.remove("form_components");
        form.add("form_values", formValues(filled));
        form.add("submit_date", filled.get("date"));
        out.add("filled_form", form);
        // The user's last check-in and the check-out that closed it.
        JsonObject in = null, outRec = null;
        for (JsonObject r : s.store.table("checkin")) {
            if (!user.equals(Requests.str(r, "user_id"))) continue;
            if (String.valueOf(Requests.str(r, "chk_inout")).startsWith("checkin")) {
                in = r;
                outRec = null;
            } else outRec = r;
        }
        JsonObject last = null;
        if (in != null) {
            last = new JsonObject();
            last.add("checkin_id", in.get("check_in_id"));
            last.add("checkin_date_time", in.get("date"));
            last.add("checkin_latitude", in.get("latitude"));
            last.add("checkin_longitude", in.get("longitude"));
            last.add("check_in_location", in.get("address"));
            last.add("checkout_date_time", outRec == null ? null : outRec.get("date"));
            last.add("checkout_latitude", outRec == null ? null : outRec.get("latitude"));
            last.add("checkout_longitude", outRec == null ? null : outRec.get("longitude"));
            last.add("check_out_location", outRec == null ? null : outRec.get("address"));
            last.addProperty("user_id", Integer.parseInt(user));
        }
        out.add("last_checkin_details", last);
        return out;
    }

    /** The values of a submitted report as the app reads them back: one per answered component, with the day's counts sent. */
    static JsonArray formValues(JsonObject filled) {
        JsonArray values = new JsonArray();
        JsonArray comps = filled.has("form_components") && filled.get("form_components").isJsonArray()
                ? filled.getAsJsonArray("form_components").deepCopy() : new JsonArray();
        if (comps.size() == 0) comps.add(new JsonObject());
        for (JsonElement e : comps) {
            JsonObject v = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
            v.add("filled_value", v.has("value") ? v.get("value") : null);
            for (String k : new String[]{"total_scheduled_cust_sup", "total_customer_visited", "total_productive_visit",
                    "new_customer_created", "order_from_other_location", "order_from_unscheduled_customer"}) {
                String key = "is_" + k + "_value";
                v.addProperty(k, filled.has(key) ? Requests.str(filled, key) : "0");
            }
            values.add(v);
        }
        return values;
    }

    /** One submitted custom form: its form and the value given for each of its components. */
    JsonElement submitted(BackendServer.Call c) {
        JsonObject sub = s.store.find("customform/submit", c.compId, c.get("custom_form_submit_id", ""));
        JsonObject f = s.store.find("customform", c.compId, c.get("custom_form_id", ""));
        if (sub == null || f == null || !Store.matches(sub.get("custom_form_id"), Requests.str(f, "custom_form_id"))) {
            JsonObject out = BackendServer.status(false, "Form not found");
            out.addProperty("status", "false");
            return out;
        }
        JsonObject details = f.deepCopy();
        details.remove("form_components");
        JsonObject data = new JsonObject();
        data.add("form_values", values(f, sub));
        JsonObject out = BackendServer.status(true, "Filled form");
        out.add("form_details", details);
        out.add("filled_values_data", data);
        return out;
    }

    /** The value given for each component of a submitted form, with the component's label and type as the form has them. */
    static JsonArray values(JsonObject form, JsonObject sub) {
        JsonArray values = new JsonArray();
        for (JsonElement e : sub.getAsJsonArray("form_components")) {
            JsonObject given = e.getAsJsonObject(), component = given;
            JsonObject v = new JsonObject();
            for (String k : new String[]{"custom_form_id", "cust_sup_type_id", "cust_sup_id", "cust_sup_type", "org_id", "add_by"}) {
                v.add(k, sub.get(k));
            }
            for (JsonElement c : form.getAsJsonArray("form_components")) {
                if (Reports.same(c.getAsJsonObject(), "form_component_id", given, "form_component_id")) component = c.getAsJsonObject();
            }
            for (String k : new String[]{"form_component_id", "component_type", "component_label"}) v.add(k, component.get(k));
            v.add("filled_value", given.get("value"));
            v.add("custom_form_value_id", sub.get("submit_id"));
            v.add("created_at", sub.get("add_dt"));
            values.add(v);
        }
        return values;
    }

    JsonElement filled(BackendServer.Call c) {
        String date = c.get("date", Store.now()).substring(0, 10);
        JsonObject setting = s.store.find("eodsetting", c.compId, c.get("custom_form_id", ""));
        JsonObject out = BackendServer.status(setting != null, setting == null ? "Report not found" : "Filled reports");
        if (setting == null) return out;
        out.add("eof_form", withFields(c, setting));
        JsonArray filled = new JsonArray();
        for (JsonObject e : s.store.select("eod", c.compId, BackendServer.NO_FILTER)) {
            if (on(e, "date", date) || on(e, "add_dt", date)) {
                JsonObject v = e.deepCopy();
                JsonObject u = s.userById(String.valueOf(Requests.str(e, "user_id")));
                v.add("user_name", u == null ? null : u.get("user_fname"));
                v.add("form_values", formValues(e));
                filled.add(v);
            }
        }
        out.add("filled_values", filled);
        return out;
    }
}
