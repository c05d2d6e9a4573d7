// Replaces the vendor back end of the app (which can't be had): visits to customers and suppliers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * A record posted during a visit (visit_id / visit_intime / type sent) belongs to that visit; with no visit id yet
 * the server opens one for the customer or supplier and returns its id and in-time, which the app keeps.
 */
class Visits {

    static JsonObject attach(BackendServer s, BackendServer.Call c, String res, JsonObject rec) {
        if (res.equals("visit") || !(c.p.has("visit_id") || c.p.has("visit_intime"))) return null;
        String id = c.get("visit_id", "");
        JsonObject visit = id.isEmpty() || id.equals("0") ? null : find(s, c.compId, id);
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

    /**
     * setting/labels/add: the visit-in or visit-out purpose label an administrator sets ({title, page_name, status,
     * formcontrol: {type, manadatory, values: [{title}]}}), stored as the visit screens read it (form_controls with
     * form_control_values, each value with its own fcvalues_id); the newest label of a page is the one in force.
     */
    static JsonElement addLabel(BackendServer s, BackendServer.Call c) {
        JsonObject label = new JsonObject();
        label.addProperty("comp_id", c.compId);
        for (String k : new String[]{"title", "page_name", "status"}) if (c.p.has(k)) label.add(k, c.p.get(k));
        s.store.insert("label", label);
        JsonObject fc = c.p.has("formcontrol") && c.p.get("formcontrol").isJsonObject() ? c.p.getAsJsonObject("formcontrol") : new JsonObject();
        int next = 1;
        for (JsonObject l : s.store.select("label", c.compId, BackendServer.NO_FILTER)) {
            if (!l.has("form_controls")) continue;
            for (JsonElement ctl : l.getAsJsonArray("form_controls")) {
                for (JsonElement v : ctl.getAsJsonObject().getAsJsonArray("form_control_values")) {
                    next = Math.max(next, v.getAsJsonObject().get("fcvalues_id").getAsInt() + 1);
                }
            }
        }
        JsonObject control = new JsonObject();
        control.add("form_control_id", label.get("label_id"));
        control.add("label_setting_id", label.get("label_id"));
        control.add("type", fc.get("type"));
        control.addProperty("manadatory", String.valueOf(Requests.str(fc, "manadatory")));
        control.addProperty("status", "active");
        JsonArray values = new JsonArray();
        if (fc.has("values") && fc.get("values").isJsonArray()) {
            for (JsonElement v : fc.getAsJsonArray("values")) {
                JsonObject o = new JsonObject();
                o.addProperty("fcvalues_id", next++);
                o.add("form_control_id", label.get("label_id"));
                o.add("title", v.getAsJsonObject().get("title"));
                o.add("options", v.getAsJsonObject().get("title"));
                values.add(o);
            }
        }
        control.add("form_control_values", values);
        JsonArray controls = new JsonArray();
        controls.add(control);
        synchronized (s.store) {
            label.add("form_controls", controls);
        }
        return BackendServer.envelope(true, "Label saved successfully", label.get("label_id"));
    }

    /** visit/activities: the company's activities, status 1 (on) or 0 (off), as the activity settings read them. */
    static JsonElement activities(BackendServer s, BackendServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject a : s.store.select("activity", c.compId, BackendServer.NO_FILTER)) {
            a.addProperty("status", active(s, c.compId, Requests.str(a, "activity_list_id")) ? 1 : 0);
            out.add(a);
        }
        return BackendServer.envelope(true, out.size() == 0 ? "No activities" : "Activities", out);
    }

    /** setting/visit/activity: an activity switched on (status 1) or off (0) for the whole company. */
    static JsonElement switchActivity(BackendServer s, BackendServer.Call c) {
        JsonObject a = s.store.find("activity", c.compId, c.get("activity_id", ""));
        if (a == null) return BackendServer.envelope(false, "Activity not found", new JsonArray());
        boolean on = !"0".equals(c.get("status", "1"));
        synchronized (s.store) {
            a.addProperty("activity_list_status", on ? "active" : "inactive");
            a.addProperty("status_name", on ? "Active" : "Inactive");
            Store.touch(a);
        }
        JsonObject result = new JsonObject();
        result.add("activity_id", a.get("activity_list_id"));
        result.addProperty("status", on ? "1" : "0");
        return BackendServer.envelope(true, "Activity status updated", result);
    }

    /** Whether the company has the activity switched on (one it doesn't list counts as on). */
    static boolean active(BackendServer s, String compId, String activityId) {
        JsonObject a = activityId == null ? null : s.store.find("activity", compId, activityId);
        return a == null || !"inactive".equals(Requests.str(a, "activity_list_status"));
    }

    /** setting/visitoutcome: the company's visit outcome (its title) and its values, as the outcome settings read them. */
    static JsonElement outcomes(BackendServer s, BackendServer.Call c) {
        JsonObject result = new JsonObject();
        List<JsonObject> vo = s.store.select("visitoutcome", c.compId, BackendServer.NO_FILTER);
        if (!vo.isEmpty()) {
            result.add("label", vo.get(0));
            result.add("values", Store.array(s.store.select("visitoutcome/values", c.compId,
                    BackendServer.map("visit_outcome_id", Requests.str(vo.get(0), "visit_outcome_id")))));
        }
        return BackendServer.envelope(true, "Visit outcome", result);
    }

    /** setting/visitoutcome/add: the title of the company's one visit outcome (made when there is none yet). */
    static JsonElement outcomeTitle(BackendServer s, BackendServer.Call c) {
        List<JsonObject> vo = s.store.select("visitoutcome", c.compId, BackendServer.NO_FILTER);
        JsonObject rec = vo.isEmpty() ? null : s.store.find("visitoutcome", c.compId, Requests.str(vo.get(0), "visit_outcome_id"));
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("comp_id", c.compId);
            rec.addProperty("status", "active");
            rec.add("title", c.p.get("title"));
            s.store.insert("visitoutcome", rec);
        } else {
            synchronized (s.store) {
                rec.add("title", c.p.get("title"));
                Store.touch(rec);
            }
        }
        return BackendServer.envelope(true, "Visit outcome saved", rec.get("visit_outcome_id"));
    }

    /**
     * feedback/lists: each feedback with "feedback_info" {user_fname of the rep it is about, fdbk_comments, title,
     * activity_list} and fdbk_add_date, as the feedback tabs read it.
     */
    static void feedbackInfo(BackendServer s, String res, List<JsonObject> rows) {
        if (!res.equals("feedback")) return;
        for (JsonObject r : rows) {
            JsonObject rep = s.userById(String.valueOf(Requests.str(r, "fdbk_user_id")));
            JsonObject info = new JsonObject();
            info.add("user_fname", rep == null ? r.get("user_fname") : rep.get("user_fname"));
            info.add("fdbk_comments", r.get("fdbk_comments"));
            info.addProperty("title", "Feedback");
            info.add("activity_list", r.has("activity_lists") && r.get("activity_lists").isJsonArray() ? r.get("activity_lists") : new JsonArray());
            r.add("feedback_info", info);
            r.add("fdbk_add_date", r.get("add_dt"));
        }
    }

    /** customer/ and supplier/liveimage/lists: the live images of the outlet by day ("yyyy-MM-dd": [...]), newest first. */
    static JsonElement liveImages(BackendServer s, BackendServer.Call c, String res) {
        List<JsonObject> rows = Generic.rows(s, c, res);
        rows.sort((a, b) -> String.valueOf(Requests.str(b, "add_dt")).compareTo(String.valueOf(Requests.str(a, "add_dt"))));
        JsonObject days = new JsonObject();
        for (JsonObject r : rows) {
            String day = String.valueOf(Requests.str(r, "add_dt"));
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if (!days.has(day)) days.add(day, new JsonArray());
            days.getAsJsonArray(day).add(r);
        }
        return BackendServer.envelope(true, rows.isEmpty() ? "No live images" : "Live image list", days);
    }

    /** What the activity feeds list: every kind recorded for a customer, supplier or user. */
    static final String[] SOURCES = {"order", "order/supply", "freesample", "customer/stock", "supplier/stock", "customer/returns",
            "supplier/returns", "feedback", "collection", "comment", "customer/liveimage", "supplier/liveimage", "visit",
            "customform/submit"};

    /** Kinds the feeds read only among a visit's activities. */
    static final List<String> IN_VISIT = Arrays.asList("custom_form_lst", "feedback_list");

    /** The kinds a supplier's visit reads among its activities. */
    static final List<String> SUPPLIER_VISIT = Arrays.asList("custom_form_lst", "survey_lst", "brochure_lst", "order_lst",
            "sup_stock_lst", "sup_return_lst");

    /**
     * What the activity feeds (user/, customer/, supplier/activitylst) read: {"data": {"dd-MM-yyyy": [entry, ...]}}, an
     * entry for each of the records given (newest first), as {@link #entry} makes it.
     */
    static JsonObject feed(BackendServer s, String compId, List<JsonObject> records, boolean user) {
        JsonObject data = new JsonObject();
        for (JsonObject r : records) {
            JsonObject entry = entry(s, compId, r, user);
            if (IN_VISIT.contains(entry.keySet().iterator().next())) continue;
            String d = String.valueOf(Requests.str(r, "add_dt"));
            String day = d.length() >= 10 ? d.substring(8, 10) + "-" + d.substring(5, 7) + "-" + d.substring(0, 4) : d;
            if (!data.has(day)) data.add(day, new JsonArray());
            data.getAsJsonArray(day).add(entry);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    /**
     * A record as the feeds read it, {kind: the record with its account's name and the details of its kind}: order_lst,
     * ord_prod_supplied_lst (its "product" lines), free_sample_lst, {cust|sup}_stock_lst / _return_lst /
     * _collection_lst (their "..._info" object), _liveimage_lst, _internal_comment_lst / _external_comment_lst,
     * feedback_list, custom_form_lst (its custom_form_values). A visit is "customer_visit_lst" | "supplier_visit_lst"
     * in a user's feed and "visit_lst" in an account's (which reads no other), a remote visit "remote_lst" (module
     * "customer_remote_lst" | "supplier_remote_lst"); each with its note, outcome title and the activities recorded
     * during it (sub_activities, entries of the kinds its reader takes).
     */
    static JsonObject entry(BackendServer s, String compId, JsonObject r, boolean user) {
        String module = String.valueOf(Requests.str(r, "module")), sup = Requests.str(r, "sup_id");
        boolean supplier = r.has("cust_sup_type") ? "supplier".equalsIgnoreCase(Requests.str(r, "cust_sup_type"))
                : sup != null && !sup.isEmpty() && !sup.equals("0");
        String pre = supplier ? "sup" : "cust", party = supplier ? "supplier" : "customer";
        JsonObject v = r.deepCopy();
        JsonObject account = s.store.find(party, compId, String.valueOf(Requests.str(r, pre + "_id")));
        if (account != null) v.add(pre + "_name", account.get(pre + "_name"));
        String kind, key = null;
        switch (module) {
            case "visit":
                boolean remote = "remote".equals(Requests.str(r, "type"));
                kind = party + (remote ? "_remote_lst" : "_visit_lst");
                key = remote ? "remote_lst" : user ? kind : "visit_lst";
                if (remote) {
                    v.add("remote_id", r.get("visit_id"));
                    v.add("remote_intime", r.get("visit_intime"));
                    v.add("remote_outtime", r.get("visit_outtime"));
                }
                if (r.has("visit_notes")) v.add("note", r.get("visit_notes"));
                JsonObject outcome = s.store.find("visitoutcome/values", compId, String.valueOf(Requests.str(r, "visit_outcome")));
                if (outcome != null) {
                    v.add("visit_outcome", outcome.get("title"));
                    v.add("visit_outcome_image", outcome.get("image"));
                }
                JsonArray done = new JsonArray();
                for (String source : SOURCES) {
                    if (source.equals("visit")) continue;
                    for (JsonObject a : s.store.select(source, compId, BackendServer.map("visit_id", Requests.str(r, "visit_id")))) {
                        a.addProperty("module", source);
                        JsonObject activity = entry(s, compId, a, user);
                        if (!supplier || SUPPLIER_VISIT.contains(activity.keySet().iterator().next())) done.add(activity);
                    }
                }
                v.add("sub_activities", done);
                break;
            case "order":
            case "freesample":
                Orders.view(s, compId, v);
                v.add("ord_total_amount", r.get("total_price"));
                v.add("free_sample_total_amount", r.get("total_price"));
                v.add("sample_id", r.get("ord_id"));
                kind = module.equals("order") ? "order_lst" : "free_sample_lst";
                break;
            case "order/supply":
                v.add("product", r.get("products"));
                kind = "ord_prod_supplied_lst";
                break;
            case "collection":
                Collections.view(s, compId, v);
                v.add(pre + "_collection_info", v.getAsJsonArray(pre + "_collection_info").get(0));
                v.add("collection_id", r.get("coll_id"));
                v.add("collection_invoices", Collections.paid(s, compId, r));
                kind = pre + "_collection_lst";
                break;
            case "comment":
                kind = pre + ("internal".equals(Requests.str(r, "comment_type")) ? "_internal" : "_external") + "_comment_lst";
                break;
            case "feedback":
                kind = "feedback_list";
                break;
            case "customform/submit":
                JsonObject form = s.store.find("customform", compId, String.valueOf(Requests.str(r, "custom_form_id")));
                v.add("custom_form_values", form == null ? new JsonArray() : Forms.values(form, r));
                kind = "custom_form_lst";
                break;
            default:
                if (module.endsWith("/liveimage")) {
                    kind = pre + "_liveimage_lst";
                    break;
                }
                Orders.countView(s, compId, module, v);
                String count = module.endsWith("returns") ? "returns" : "stock";
                v.add(pre + "_" + count + "_info", v.getAsJsonArray(pre + "_" + count + "_info").get(0));
                kind = pre + (count.equals("returns") ? "_return_lst" : "_stock_lst");
        }
        v.addProperty("module", kind);
        JsonObject entry = new JsonObject();
        entry.add(key == null ? kind : key, v);
        return entry;
    }

    /** A visit by its id, or by the temporary id ("temp-...") the app gave it while offline. */
    static JsonObject find(BackendServer s, String compId, String id) {
        JsonObject visit = s.store.find("visit", compId, id);
        if (visit != null || !id.startsWith("temp-")) return visit;
        List<JsonObject> l = s.store.select("visit", compId, BackendServer.map("temp_id", id));
        return l.isEmpty() ? null : s.store.find("visit", compId, l.get(0).get("visit_id").getAsString());
    }

    /**
     * The visit-in menu closed offline, sent later (its purpose as "remarks", its out-time as "purpose_time"): the
     * visit is taken as left with that purpose.
     */
    static void inDone(BackendServer s, BackendServer.Call c, JsonObject visit) {
        if (!c.p.has("remarks")) return;
        synchronized (s.store) {
            visit.add("purpose_of_visit_id", c.p.get("remarks"));
            if (c.p.has("activity_count")) visit.add("activity_count", c.p.get("activity_count"));
            visit.addProperty("visit_outtime", c.get("purpose_time", Store.now()));
            if (!"done".equals(Requests.str(visit, "visit_status"))) visit.addProperty("visit_status", "out");
            Store.touch(visit);
        }
    }
}
