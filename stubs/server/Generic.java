// Replaces the vendor back end of the app (which can't be had): the store's generic calls (list, read one, insert,
// update, status action, delete, link/unlink), chosen from the shape of the path.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Generic {

    /** Parameters that steer a call rather than describe a record. */
    static final List<String> CONTROL = Arrays.asList("comp_id", "logged_in_userid", "mdf_dt_time", "page", "limit",
            "pagenum", "pagesize", "format", "token", "lastUpdatedDate", "download", "id", "val", "api_name");

    /** Paths whose records live under another resource name. */
    static final Map<String, String> ALIAS = new LinkedHashMap<>();

    static {
        String[] a = {"customer/feedback", "feedback", "supplier/feedback", "feedback", "customer/collection", "collection",
                "supplier/collection", "collection", "collection/show/app", "collection", "comment/internal", "comment",
                "web/suppliertype", "suppliertype", "web/customertype", "customertype", "customer/survey", "survey/answer",
                "supplier/survey", "survey/answer", "user/mynotifications", "notification", "setting/visitoutcome", "visitoutcome",
                "setting/vo-values", "visitoutcome/values", "leads", "lead", "customform/component", "customform/submit",
                "customform/my/filled", "customform/submit", "customform/filled", "customform/submit", "expense/lists", "expense"};
        for (int i = 0; i < a.length; i += 2) ALIAS.put(a[i], a[i + 1]);
    }

    static final Map<String, String> STATUS_FIELD = new LinkedHashMap<>();

    static {
        String[] a = {"customer", "cust_status", "supplier", "sup_status", "user", "user_status", "route", "route_status",
                "organisation", "org_status", "activity", "activity_list_status", "customertype", "cust_type_status",
                "suppliertype", "sup_type_status", "order", "ord_status", "schedule", "schedule_status", "product", "status"};
        for (int i = 0; i < a.length; i += 2) STATUS_FIELD.put(a[i], a[i + 1]);
    }

    /** Status fields the app reads as numbers: 1 active, 0 inactive. */
    static final List<String> INT_STATUS = Arrays.asList("cust_status", "sup_status", "user_status");

    /** Number fields of customers and suppliers a form may send empty: kept as 0, as the app reads numbers there. */
    static final List<String> NUMBERS = Arrays.asList("cust_special_disc_per", "cust_special_disc_applicable",
            "cust_user_type_user_applicable", "sup_special_disc_per", "sup_special_disc_applicable",
            "sup_user_type_user_applicable", "route_id", "cust_type_id", "sup_type_id");

    static void normalize(JsonObject rec) {
        for (String f : INT_STATUS) {
            if (!rec.has(f) || !rec.get(f).isJsonPrimitive()) continue;
            String v = rec.get(f).getAsString();
            if (v.equalsIgnoreCase("active")) rec.addProperty(f, 1);
            else if (v.equalsIgnoreCase("inactive")) rec.addProperty(f, 0);
        }
        for (String f : NUMBERS) {
            if (rec.has(f) && rec.get(f).isJsonPrimitive() && rec.get(f).getAsString().trim().isEmpty()) rec.addProperty(f, 0);
        }
    }

    enum Op {LIST, ONE, INSERT, UPDATE, ACTION, DELETE, LINK, UNLINK}

    static JsonElement handle(BackendServer s, BackendServer.Call c) {
        String path = c.path;
        Op op;
        String res;
        String[] suffixes = {"edit/form", "edit/save", "info/edit", "info/update", "insert/app", "submits/add",
                "show/app/byloginid"};
        String suffix = null;
        for (String x : suffixes) if (path.endsWith("/" + x)) suffix = x;
        if (suffix == null) suffix = path.contains("/") ? path.substring(path.lastIndexOf('/') + 1) : path;
        res = path.length() > suffix.length() ? path.substring(0, path.length() - suffix.length() - 1) : path;
        String last = suffix;
        if (last.equals("edit/form") || last.equals("info") || last.equals("details") || last.equals("view")
                || last.equals("form")) op = Op.ONE;
        else if (last.endsWith("lists") || last.endsWith("list") || last.endsWith("lst") || last.endsWith("listing")
                || last.equals("get") || last.equals("all") || last.equals("show/app/byloginid")) op = Op.LIST;
        else if (last.equals("insert") || last.equals("insert/app") || last.equals("add") || last.equals("submits/add")
                || last.equals("save") || last.equals("create") || last.equals("upload")) op = Op.INSERT;
        else if (last.equals("edit/save") || last.equals("update") || last.equals("edit") || last.equals("info/edit")
                || last.equals("info/update") || last.equals("savesettings")) op = Op.UPDATE;
        else if (last.equals("action") || last.equals("actionApp") || last.equals("hide") || last.equals("status")) op = Op.ACTION;
        else if (last.equals("delete") || last.equals("unlink")) op = Op.DELETE;
        else if (last.equals("access") && res.contains("/remove")) op = Op.UNLINK;
        else if (last.equals("access") || last.equals("link") || last.equals("setactivity")) op = Op.LINK;
        else {
            res = path;
            op = "GET".equals(c.method) ? Op.LIST : Op.INSERT;
        }
        if (op == Op.LIST && (last.endsWith("lst") || last.equals("internallisting"))) {
            if (last.equals("internallisting")) res = "comment";
            else return activityFeed(s, c, res);
        }
        if (op == Op.UNLINK || op == Op.LINK && last.equals("access")) res = res.substring(0, res.lastIndexOf('/'));
        for (Map.Entry<String, String> a : ALIAS.entrySet()) {
            if (res.equals(a.getKey()) || res.startsWith(a.getKey() + "/")) {
                res = a.getValue() + res.substring(a.getKey().length());
                break;
            }
        }
        if (res.startsWith("web/")) res = res.substring(4);
        if (res.equals("user") && last.equals("access")) return repAccess(s, c, op == Op.LINK);
        switch (op) {
            case LIST:
                JsonElement listed = list(s, c, res);
                // the lead-conversion screen reads this list's mdf_dt_time as a number: epoch seconds
                if (c.path.startsWith("web/suppliertype")) listed.getAsJsonObject().addProperty("mdf_dt_time", System.currentTimeMillis() / 1000);
                return listed;
            case ONE:
                return one(s, c, res);
            case INSERT:
                return insert(s, c, res);
            case UPDATE:
                return update(s, c, res);
            case ACTION:
                return action(s, c, res);
            case DELETE:
                return delete(s, c, res);
            default:
                return link(s, c, res, op == Op.LINK);
        }
    }

    static String title(String res) {
        String r = res.contains("/") ? res.substring(res.lastIndexOf('/') + 1) : res;
        return r.isEmpty() ? "Record" : Character.toUpperCase(r.charAt(0)) + r.substring(1);
    }

    /** Field filters: the call's parameters that name fields of the stored records. */
    static Map<String, String> filters(BackendServer s, BackendServer.Call c, String res) {
        Map<String, String> f = new LinkedHashMap<>();
        List<JsonObject> table = s.store.table(res);
        for (Map.Entry<String, JsonElement> e : c.p.entrySet()) {
            if (CONTROL.contains(e.getKey()) || !e.getValue().isJsonPrimitive()) continue;
            String v = e.getValue().getAsString();
            if (v.isEmpty() || v.equals("0") && e.getKey().endsWith("_id")) continue;
            boolean known = false;
            for (JsonObject rec : table) if (rec.has(e.getKey())) { known = true; break; }
            if (known) f.put(e.getKey(), v);
        }
        return f;
    }

    /** Lists the app replaces as a whole (it empties its table before adding the reply): answered whole, whatever the time. */
    static final List<String> WHOLE = Arrays.asList("activity");

    static List<JsonObject> rows(BackendServer s, BackendServer.Call c, String res) {
        List<JsonObject> rows = s.store.select(res, c.compId, filters(s, c, res));
        String since = c.get("mdf_dt_time");
        if (since == null) since = c.get("lastUpdatedDate");
        if (since != null && !since.isEmpty() && !WHOLE.contains(res)) {
            List<JsonObject> newer = new ArrayList<>();
            for (JsonObject r : rows) {
                String m = Requests.str(r, "mdf_dt_time");
                if (m == null || m.compareTo(since) > 0) newer.add(r);
            }
            rows = newer;
        }
        return rows;
    }

    static List<JsonObject> page(BackendServer.Call c, List<JsonObject> rows) {
        String limit = c.get("limit", c.get("pagesize"));
        if (limit == null) return rows;
        int l = Integer.parseInt(limit.trim());
        if (l <= 0) return rows;
        int p = Math.max(1, Integer.parseInt(c.get("page", c.get("pagenum", "1")).trim()));
        int from = Math.min(rows.size(), (p - 1) * l);
        return rows.subList(from, Math.min(rows.size(), from + l));
    }

    static JsonElement list(BackendServer s, BackendServer.Call c, String res) {
        List<JsonObject> rows = rows(s, c, res);
        List<JsonObject> shown = page(c, rows);
        Counts.enrich(s, c.compId, res, shown);
        Visits.feedbackInfo(s, res, shown);
        JsonObject out = BackendServer.envelope(true, rows.isEmpty() ? "No records found" : title(res) + " list",
                Store.array(shown));
        out.addProperty("total", rows.size());
        return out;
    }

    static String idParam(BackendServer.Call c, String res) {
        String key = Store.idKey(res);
        String id = c.get(key);
        if (id == null || id.isEmpty()) id = c.get("id");
        return id;
    }

    static JsonElement one(BackendServer s, BackendServer.Call c, String res) {
        JsonObject rec = s.store.find(res, c.compId, idParam(c, res));
        JsonArray result = new JsonArray();
        if (rec != null) result.add(rec.deepCopy());
        Counts.enrich(s, c.compId, res, BackendServer.list(result));
        if (rec != null && res.equals("user") && c.p.has("period_value")) Analytics.performance(s, c, result.get(0).getAsJsonObject());
        return BackendServer.envelope(rec != null, rec != null ? title(res) + " details" : title(res) + " not found", result);
    }

    static JsonObject record(BackendServer.Call c) {
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.p.entrySet()) {
            if (!e.getKey().equals("token") && !e.getKey().equals("format")) rec.add(e.getKey(), e.getValue());
        }
        rec.addProperty("comp_id", c.compId);
        rec.addProperty("add_by", c.user.get("user_id").getAsString());
        rec.add("user_fname", c.user.get("user_fname"));
        return rec;
    }

    static JsonElement insert(BackendServer s, BackendServer.Call c, String res) {
        // a picture (customer/, supplier/, user/, order/image/add): a request that carries none adds nothing
        if (res.endsWith("/image") && !c.p.has("image")) return BackendServer.envelope(false, "No image to add", new JsonArray());
        JsonObject rec = record(c);
        if (res.equals("user") && c.p.has("user_fname")) rec.add("user_fname", c.p.get("user_fname"));
        String oid = c.get("ord_id");
        if (res.equals("order") && oid != null && oid.matches("[1-9][0-9]*")) {
            JsonObject order = s.store.find("order", c.compId, oid);
            if (order == null) return BackendServer.envelope(false, "Order not found", new JsonArray());
            JsonObject visit = Visits.attach(s, c, res, rec);
            synchronized (s.store) {
                String status = Requests.str(order, "ord_status");
                for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
                    if (!e.getKey().equals("add_by") && !e.getKey().equals("user_fname")) order.add(e.getKey(), e.getValue());
                }
                order.remove("total_price");
                Orders.beforeInsert(s, c, res, order);
                order.addProperty("ord_status", status);
                order.addProperty("ord_id", Integer.parseInt(oid));
                Store.touch(order);
            }
            JsonObject out = BackendServer.envelope(true, "Order updated successfully", new JsonPrimitive(Integer.parseInt(oid)));
            invoice(s, c, out.getAsJsonObject("response"), oid);
            if (visit != null) {
                out.getAsJsonObject("response").add("visit_id", visit.get("visit_id"));
                out.getAsJsonObject("response").add("datetime", visit.get("visit_intime"));
            }
            return out;
        }
        String status = STATUS_FIELD.get(res);
        if (status != null && !rec.has(status)) rec.addProperty(status, "active");
        normalize(rec);
        if (!rec.has("status_name")) rec.addProperty("status_name", "Active");
        JsonObject visit = Visits.attach(s, c, res, rec);
        Orders.beforeInsert(s, c, res, rec);
        Collections.beforeInsert(s, c, res, rec);
        typeDefaults(s, c, res, rec);
        s.store.insert(res, rec);
        if (rec.has("cust_type_info")) rec.getAsJsonArray("cust_type_info").get(0).getAsJsonObject().add("cust_type_id", rec.get("cust_type_id"));
        if (rec.has("sup_type_info")) rec.getAsJsonArray("sup_type_info").get(0).getAsJsonObject().add("sup_type_id", rec.get("sup_type_id"));
        if (rec.has("assign_salesman") || rec.has("salesman_ids")) {
            JsonArray lst = new JsonArray();
            for (String k : new String[]{"assign_salesman", "salesman_ids"}) {
                if (!rec.has(k)) continue;
                for (JsonElement id : rec.get(k).isJsonArray() ? rec.getAsJsonArray(k) : single(rec.get(k))) {
                    JsonObject u = s.userById(id.getAsString());
                    if (u == null) continue;
                    JsonObject o = new JsonObject();
                    o.add("user_id", u.get("user_id"));
                    o.add("user_fname", u.get("user_fname"));
                    o.add("user_profile_pic", u.get("user_profile_pic"));
                    o.add(Store.idKey(res), rec.get(Store.idKey(res)));
                    lst.add(o);
                }
            }
            rec.add("assignsalesmanlst", lst);
        }
        routeCustomers(s, c, res, rec);
        organisations(s, c, rec);
        if (rec.has("sup_assign_id") && !rec.has("supplst")) {
            JsonArray sups = new JsonArray();
            for (JsonElement id : rec.get("sup_assign_id").isJsonArray() ? rec.getAsJsonArray("sup_assign_id") : single(rec.get("sup_assign_id"))) {
                JsonObject sup = s.store.find("supplier", c.compId, id.getAsString());
                if (sup == null) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"sup_id", "sup_name", "sup_normal_address", "sup_land_address", "sup_state_address", "sup_city_address", "sup_pincode_address"}) if (sup.has(k)) o.add(k, sup.get(k));
                sups.add(o);
            }
            rec.add("supplst", sups);
        }
        Notifications.announce(s, c, res, rec);
        contactLogin(s, c, res, rec);
        JsonObject out = BackendServer.envelope(true, title(res) + " added successfully",
                new JsonPrimitive(rec.get(Store.idKey(res)).getAsInt()));
        JsonObject r = out.getAsJsonObject("response");
        if (visit != null) {
            r.add("visit_id", visit.get("visit_id"));
            r.add("datetime", visit.get("visit_intime"));
        } else if (res.equals("visit")) {
            r.add("visit_id", rec.get("visit_id"));
            r.add("datetime", rec.has("visit_intime") ? rec.get("visit_intime") : rec.get("add_dt"));
        }
        if (res.equals("order")) invoice(s, c, r, rec.get("ord_id").getAsString());
        r.addProperty("common_id", rec.get(Store.idKey(res)).getAsInt());
        r.addProperty("user_activity_id", rec.get(Store.idKey(res)).getAsInt());
        r.addProperty("activity_id", rec.get(Store.idKey(res)).getAsInt());
        return out;
    }

    /** An order's reply: the order's number in its company, and the address of its invoice. */
    static void invoice(BackendServer s, BackendServer.Call c, JsonObject response, String ordId) {
        response.addProperty("comp_ord_id", Integer.parseInt(ordId));
        response.add("PDFURL", s.reports.invoiceUrl(c, ordId).getAsJsonObject().get("url"));
    }

    /** A supplier or user of several organisations (an array sent): orglst lists them, org_id keeps the first. */
    static void organisations(BackendServer s, BackendServer.Call c, JsonObject rec) {
        String orgKey = rec.has("organisation_id") ? "organisation_id" : "org_id";
        if (rec.has(orgKey) && rec.get(orgKey).isJsonArray()) {
            JsonArray orgs = new JsonArray();
            for (JsonElement id : rec.getAsJsonArray(orgKey)) {
                JsonObject org = s.store.find("organisation", c.compId, id.getAsString());
                if (org != null) orgs.add(org.deepCopy());
            }
            rec.add("orglst", orgs);
            rec.add("org_id", orgs.size() > 0 ? orgs.get(0).getAsJsonObject().get("org_id") : new JsonPrimitive(0));
        }
    }

    /** A contact person of a customer with user_type_applicable 1 gets a customer login (type 7) on that number. */
    static void contactLogin(BackendServer s, BackendServer.Call c, String res, JsonObject rec) {
        if ((res.equals("customer") || res.equals("supplier")) && "1".equals(Requests.str(rec, res.substring(0, res.equals("customer") ? 4 : 3) + "_user_type_user_applicable"))) {
            String pre = res.equals("customer") ? "cust" : "sup";
            String number = Requests.str(rec, pre + "_user_number");
            if (number == null || number.isEmpty() || Login.findLogin(s, number) != null) return;
            JsonObject u = new JsonObject();
            u.addProperty("comp_id", c.compId);
            u.addProperty("user_type_id", res.equals("customer") ? 7 : 6);
            u.add("user_fname", rec.get(pre + "_user_name"));
            u.addProperty("user_number", number);
            u.add("user_email", rec.get(pre + "_user_email"));
            u.addProperty("user_profile_pic", "");
            u.add("org_id", rec.has("org_id") ? rec.get("org_id") : c.user.get("org_id"));
            u.addProperty("cust_id", res.equals("customer") ? rec.get("cust_id").getAsInt() : 0);
            u.addProperty("sup_id", res.equals("supplier") ? rec.get("sup_id").getAsInt() : 0);
            u.add(pre + "_type_id", rec.get(pre + "_type_id"));
            u.addProperty("user_status", "active");
            u.addProperty("status_name", "Active");
            s.store.insert("user", u);
            return;
        }
        if (!res.equals("customer/contact-person") || !"1".equals(Requests.str(rec, "user_type_applicable"))) return;
        String number = Requests.str(rec, "user_number");
        if (number == null || number.isEmpty() || Login.findLogin(s, number) != null) return;
        JsonObject cust = s.store.find("customer", c.compId, Requests.str(rec, "cust_id"));
        JsonObject u = new JsonObject();
        u.addProperty("comp_id", c.compId);
        u.addProperty("user_type_id", 7);
        u.add("user_fname", rec.get("contact_person_name"));
        u.addProperty("user_number", number);
        u.add("user_email", rec.get("contact_person_email"));
        u.addProperty("user_profile_pic", "");
        u.add("org_id", cust == null ? c.user.get("org_id") : cust.get("org_id"));
        u.add("cust_id", rec.get("cust_id"));
        u.add("cust_type_id", cust == null ? null : cust.get("cust_type_id"));
        u.addProperty("sup_id", 0);
        u.addProperty("user_status", "active");
        u.addProperty("status_name", "Active");
        s.store.insert("user", u);
    }

    /** A new customer or supplier type belongs to the organisation sent, with every activity enabled. */
    static void typeDefaults(BackendServer s, BackendServer.Call c, String res, JsonObject rec) {
        if (!res.equals("customertype") && !res.equals("suppliertype")) return;
        String pre = res.startsWith("customer") ? "cust" : "sup";
        JsonArray orgs = new JsonArray();
        JsonObject org = s.store.find("organisation", c.compId, c.get("org_id", ""));
        if (org != null) {
            JsonObject o = new JsonObject();
            o.add("org_id", org.get("org_id"));
            o.add("org_name", org.get("org_name"));
            orgs.add(o);
        }
        rec.add("org_list", orgs);
        JsonArray acts = new JsonArray();
        for (JsonObject a : s.store.select("activity", c.compId, BackendServer.NO_FILTER)) {
            JsonObject o = new JsonObject();
            o.add("id", a.get("activity_list_id"));
            o.add("activity_list_name", a.get("activity_list_name"));
            o.add("activity_list_descr", a.get("activity_list_descr"));
            o.addProperty("value", "active");
            acts.add(o);
        }
        JsonObject info = new JsonObject();
        info.add("activitylst_json", acts);
        JsonArray infos = new JsonArray();
        infos.add(info);
        rec.add(pre + "_type_info", infos);
        rec.add("activitylst_json", acts);
    }

    /** The customers a route form sends (from other routes or from none) move onto the route. */
    static void routeCustomers(BackendServer s, BackendServer.Call c, String res, JsonObject route) {
        if (!res.equals("route")) return;
        for (String k : new String[]{"other_assign_route_cust_list_ids", "unassign_route_cust_list_ids"}) {
            if (!c.p.has(k)) continue;
            for (JsonElement id : c.p.get(k).isJsonArray() ? c.p.getAsJsonArray(k) : single(c.p.get(k))) {
                JsonObject cust = s.store.find("customer", c.compId, id.getAsString());
                if (cust == null) continue;
                JsonObject left = s.store.find("route", c.compId, Requests.str(cust, "route_id"));
                synchronized (s.store) {
                    cust.add("route_id", route.get("route_id"));
                    cust.add("route_name", route.get("route_name"));
                    Store.touch(cust);
                    // the route it left is counted again on the next sync
                    if (left != null) Store.touch(left);
                }
            }
        }
    }

    static JsonElement update(BackendServer s, BackendServer.Call c, String res) {
        JsonObject rec = s.store.find(res, c.compId, idParam(c, res));
        if (rec == null) return BackendServer.envelope(false, title(res) + " not found", new JsonArray());
        synchronized (s.store) {
            JsonObject sent = record(c);
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                if (!e.getKey().equals("add_by") && !e.getKey().equals("user_fname")) rec.add(e.getKey(), e.getValue());
            }
            // a status sent by name (active/inactive) is shown under that name from now on
            String status = STATUS_FIELD.get(res);
            String val = status != null && sent.has(status) && sent.get(status).isJsonPrimitive() ? sent.get(status).getAsString() : "";
            if (val.equalsIgnoreCase("active") || val.equalsIgnoreCase("inactive")) rec.addProperty("status_name", statusName(val.toLowerCase()));
            if (res.equals("user") && c.p.has("user_fname")) rec.add("user_fname", c.p.get("user_fname"));
            normalize(rec);
            organisations(s, c, rec);
            Store.touch(rec);
        }
        routeCustomers(s, c, res, rec);
        return BackendServer.envelope(true, title(res) + " updated successfully",
                new JsonPrimitive(rec.get(Store.idKey(res)).getAsInt()));
    }

    /** The status as shown: "active" is "Active". */
    static String statusName(String val) {
        return val.isEmpty() ? val : Character.toUpperCase(val.charAt(0)) + val.substring(1);
    }

    static JsonElement action(BackendServer s, BackendServer.Call c, String res) {
        JsonObject rec = s.store.find(res, c.compId, idParam(c, res));
        if (rec == null) return BackendServer.envelope(false, title(res) + " not found", new JsonArray());
        String val = c.get("val", "");
        synchronized (s.store) {
            String field = c.path.endsWith("/hide") ? "hide_status" : STATUS_FIELD.getOrDefault(res, "status");
            rec.addProperty(field, val);
            normalize(rec);
            if (!c.path.endsWith("/hide")) rec.addProperty("status_name", statusName(val));
            Orders.afterAction(s, c, res, rec, val);
            Store.touch(rec);
        }
        JsonObject out = BackendServer.envelope(true, title(res) + " status changed to " + val, new JsonArray());
        out.addProperty("status", true);
        if (res.equals("order")) {
            JsonObject details = rec.deepCopy();
            Orders.view(s, c.compId, details);
            details.add("order_tracking", details.getAsJsonArray("ord_info").get(0).getAsJsonObject().get("track_orders"));
            out.add("order_details", details);
        }
        return out;
    }

    static JsonElement delete(BackendServer s, BackendServer.Call c, String res) {
        String id = idParam(c, res);
        boolean done = id != null && s.store.delete(res, c.compId, id);
        JsonObject out = BackendServer.envelope(done, done ? title(res) + " removed" : title(res) + " not found", new JsonArray());
        out.addProperty("status", done);
        out.addProperty("message", done ? title(res) + " removed" : title(res) + " not found");
        return out;
    }

    /**
     * link: every array parameter is added to the record's field of that name (and assign_salesman / salesman_ids
     * also rebuild "assignsalesmanlst"); unlink: the other ids given are removed from the record's arrays.
     */
    static JsonElement link(BackendServer s, BackendServer.Call c, String res, boolean add) {
        JsonObject rec = s.store.find(res, c.compId, idParam(c, res));
        if (rec == null) return BackendServer.envelope(false, title(res) + " not found", new JsonArray());
        String key = Store.idKey(res);
        synchronized (s.store) {
            for (Map.Entry<String, JsonElement> e : c.p.entrySet()) {
                if (CONTROL.contains(e.getKey()) || e.getKey().equals(key)) continue;
                if (add && e.getValue().isJsonArray()) {
                    JsonArray have = rec.has(e.getKey()) && rec.get(e.getKey()).isJsonArray()
                            ? rec.getAsJsonArray(e.getKey()) : new JsonArray();
                    for (JsonElement v : e.getValue().getAsJsonArray()) if (!have.contains(v)) have.add(v);
                    rec.add(e.getKey(), have);
                } else if (!add && e.getValue().isJsonPrimitive()) {
                    for (Map.Entry<String, JsonElement> f : rec.entrySet()) {
                        if (!f.getValue().isJsonArray()) continue;
                        JsonArray kept = new JsonArray();
                        for (JsonElement v : f.getValue().getAsJsonArray()) {
                            boolean gone = v.isJsonPrimitive() && v.getAsString().equals(e.getValue().getAsString())
                                    || v.isJsonObject() && v.getAsJsonObject().has(e.getKey())
                                    && v.getAsJsonObject().get(e.getKey()).getAsString().equals(e.getValue().getAsString());
                            if (!gone) kept.add(v);
                        }
                        f.setValue(kept);
                    }
                }
            }
            if (add) {
                for (String k : new String[]{"assign_salesman", "salesman_ids", "user_id"}) {
                    JsonElement ids = c.p.get(k);
                    if (ids == null) continue;
                    JsonArray lst = rec.has("assignsalesmanlst") && rec.get("assignsalesmanlst").isJsonArray()
                            ? rec.getAsJsonArray("assignsalesmanlst") : new JsonArray();
                    for (JsonElement id : ids.isJsonArray() ? ids.getAsJsonArray() : single(ids)) {
                        JsonObject u = s.userById(id.getAsString());
                        if (u == null) continue;
                        boolean there = false;
                        for (JsonElement x : lst) there |= x.getAsJsonObject().get("user_id").getAsString().equals(id.getAsString());
                        if (there) continue;
                        JsonObject o = new JsonObject();
                        o.add("user_id", u.get("user_id"));
                        o.add("user_fname", u.get("user_fname"));
                        o.add("user_profile_pic", u.get("user_profile_pic"));
                        o.add(key, rec.get(key));
                        lst.add(o);
                    }
                    rec.add("assignsalesmanlst", lst);
                }
            }
            Store.touch(rec);
        }
        return BackendServer.envelope(true, add ? "Access given" : "Access removed", new JsonArray());
    }

    /** A rep's access given or removed on the rep's ACCESS tab: kept on each route, customer and supplier named, as they list their reps. */
    static JsonElement repAccess(BackendServer s, BackendServer.Call c, boolean add) {
        String[][] named = {{"route_id", "route"}, {"cust_id", "customer"}, {"sup_id", "supplier"}};
        for (String[] n : named) {
            if (!c.p.has(n[0])) continue;
            for (JsonElement id : c.p.get(n[0]).isJsonArray() ? c.p.getAsJsonArray(n[0]) : single(c.p.get(n[0]))) {
                BackendServer.Call one = new BackendServer.Call();
                one.user = c.user;
                one.compId = c.compId;
                one.p = new JsonObject();
                one.p.add(n[0], id);
                one.p.add("user_id", c.p.get("user_id"));
                link(s, one, n[1], add);
            }
        }
        return BackendServer.envelope(true, add ? "Access given" : "Access removed", new JsonArray());
    }

    static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** customer/activitylst, supplier/activitylst, user/activitylst: what was recorded for them, newest first. */
    static JsonElement activityFeed(BackendServer s, BackendServer.Call c, String res) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : new String[]{"cust_id", "sup_id"}) if (c.get(k) != null && !c.get(k).isEmpty()) f.put(k, c.get(k));
        if (res.equals("user") && c.get("user_id") != null && !c.get("user_id").isEmpty()) f.put("add_by", c.get("user_id"));
        List<JsonObject> all = new ArrayList<>();
        for (String src : Visits.SOURCES) {
            for (JsonObject r : s.store.select(src, c.compId, f)) {
                r.addProperty("module", src);
                all.add(r);
            }
        }
        all.sort((a, b) -> String.valueOf(Requests.str(b, "add_dt")).compareTo(String.valueOf(Requests.str(a, "add_dt"))));
        return BackendServer.envelope(true, all.isEmpty() ? "No activity" : "Activity list", Visits.feed(s, c.compId, page(c, all), res.equals("user")));
    }
}
