// Replaces the vendor back end of the app (which can't be had): the calls that compute their reply (catalogue
// sync, check-in state, tracking posts, figures computed from the stored records).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Reports {

    final BackendServer s;
    final Analytics analytics;
    final Collections collections;
    final Expenses expenses;
    final Targets targets;
    final Forms forms;
    final Leads leads;
    final Surveys surveys;
    final Brochures brochures;
    final Customers customers;
    final Journeys journeys;
    final Notifications notifications;

    Reports(BackendServer s) {
        this.s = s;
        this.analytics = new Analytics(s);
        this.collections = new Collections(s);
        this.expenses = new Expenses(s);
        this.targets = new Targets(s);
        this.forms = new Forms(s);
        this.leads = new Leads(s);
        this.surveys = new Surveys(s);
        this.brochures = new Brochures(s);
        this.customers = new Customers(s);
        this.journeys = new Journeys(s);
        this.notifications = new Notifications(s);
    }

    /** Sections of the company catalogue sync: reply key, store resource, key in total_pages. */
    static final String[][] SECTIONS = {
            {"categories", "ow/categories", "categories"},
            {"products", "ow/products", "product"},
            {"product_variants", "ow/product_variants", "variant"},
            {"attributes", "ow/attributes", "attributes"},
            {"product_attributes", "ow/product_attributes", "products_attributes"},
            {"pricelist_master", "ow/pricelist_master", "pricelist"},
            {"pricelist_products", "ow/pricelist_products", "pricelist_products"},
            {"slabs", "ow/slabs", "slabs"},
            {"pricelist_cust_sup_type", "ow/pricelist_cust_sup_type", "pricelist_cust_sup_type"},
            {"pricelist_cust_sup_mapping", "ow/pricelist_cust_sup_mapping", "pricelist_cust_sup_mapping"},
            {"org_pricelist", "ow/org_pricelist", "org_pricelist"},
            {"inventory", "ow/inventory", "inventory"},
            {"inventory_product", "ow/inventory_product", "inventory_product"},
            {"all_companies", "company", "companies"}};

    JsonElement handle(BackendServer.Call c) {
        JsonElement a = analytics.handle(c);
        if (a == null) a = collections.handle(c);
        if (a == null) a = expenses.handle(c);
        if (a == null) a = targets.handle(c);
        if (a == null) a = forms.handle(c);
        if (a == null) a = leads.handle(c);
        if (a == null) a = surveys.handle(c);
        if (a == null) a = brochures.handle(c);
        if (a == null) a = customers.handle(c);
        if (a == null) a = journeys.handle(c);
        if (a == null) a = notifications.handle(c);
        if (a != null) return a;
        switch (c.path) {
            case "globals/options":
                return timeZones();
            case "customer/nearby/lists":
                return nearby(c, "customer", "cust");
            case "supplier/nearby/lists":
                return nearby(c, "supplier", "sup");
            case "collection/supplier/lists": {
                JsonObject out = BackendServer.status(true, "Suppliers");
                out.add("company_supplier", Store.array(s.store.select("supplier", c.compId, BackendServer.NO_FILTER)));
                return out;
            }
            case "ordersettings/synchCompOrderSettings": {
                JsonObject set = new JsonObject();
                set.add("ow_order_based_settings", Store.array(s.store.select("ordersetting", c.compId, BackendServer.NO_FILTER)));
                set.add("ow_order_based_settings_rights", Store.array(s.store.select("ordersetting/right", c.compId, BackendServer.NO_FILTER)));
                JsonObject out = BackendServer.status(true, "Order settings");
                out.add("order_settings", set);
                return out;
            }
            case "pricelistsetting/getChangedPricelistDetails": {
                JsonObject out = BackendServer.status(true, "Price lists");
                List<JsonObject> changed = new ArrayList<>();
                String since = c.get("lastUpdatedDate", "");
                for (JsonObject m : s.store.select("ow/pricelist_master", c.compId, BackendServer.NO_FILTER)) {
                    if (String.valueOf(Requests.str(m, "updated_at")).compareTo(since) > 0) changed.add(m);
                }
                out.add("data", Store.array(changed));
                return out;
            }
            case "labelsett/lists": {
                JsonObject company = s.store.find("company", null, c.compId);
                return BackendServer.envelope(true, "Labels", company.get("labels"));
            }
            case "labelsett/edit/save": {
                JsonObject company = s.store.find("company", null, c.compId);
                synchronized (s.store) {
                    JsonObject labels = company.getAsJsonObject("labels");
                    // the app sends {"custmlbllst": [{"<label>": "<new name>"}], ...}
                    for (JsonElement item : c.p.has("custmlbllst") ? c.p.getAsJsonArray("custmlbllst") : new JsonArray()) {
                        for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
                            if (labels.has(e.getKey())) labels.add(e.getKey(), e.getValue());
                        }
                    }
                }
                return BackendServer.envelope(true, "Labels saved", new JsonArray());
            }
            case "survey/answer": {
                JsonObject rec = Generic.record(c);
                JsonObject visit = Visits.attach(s, c, "survey/answer", rec);
                s.store.insert("survey/answer", rec);
                JsonObject out = BackendServer.status(true, "Survey saved");
                out.addProperty("datetime", Requests.str(rec, "add_dt"));
                out.add("visit_id", visit == null ? null : visit.get("visit_id"));
                return out;
            }
            case "user/track/list": {
                // the company's admins, managers and reps by type name, with their organisations and live tracking yes/no
                JsonObject byType = new JsonObject();
                for (JsonObject u : s.store.select("user", c.compId, BackendServer.NO_FILTER)) {
                    int t = u.get("user_type_id").getAsInt();
                    if (t < 2 || t > 4) continue;
                    JsonObject o = new JsonObject();
                    o.add("user_id", u.get("user_id"));
                    o.add("user_fname", u.get("user_fname"));
                    JsonArray orgs = new JsonArray();
                    JsonObject org = s.store.find("organisation", c.compId, Requests.str(u, "org_id"));
                    if (org != null) {
                        JsonObject o2 = new JsonObject();
                        o2.add("org_name", org.get("org_name"));
                        orgs.add(o2);
                    }
                    o.add("orglst", orgs);
                    o.addProperty("IsTrack", "yes".equalsIgnoreCase(Requests.str(u, "live_tracking")) ? "yes" : "no");
                    if (!byType.has(Counts.USER_TYPES[t])) byType.add(Counts.USER_TYPES[t], new JsonArray());
                    byType.getAsJsonArray(Counts.USER_TYPES[t]).add(o);
                }
                return BackendServer.envelope(true, "Live tracking", byType);
            }
            case "user/livetracking/status": {
                JsonObject u = s.userById(c.get("user_id", ""));
                if (u == null || !u.get("comp_id").getAsString().equals(c.compId)) {
                    return BackendServer.envelope(false, "User not found", new JsonArray());
                }
                synchronized (s.store) {
                    u.addProperty("live_tracking", c.get("status", ""));
                    Store.touch(u);
                }
                return BackendServer.envelope(true, "Live tracking " + c.get("status", ""), new JsonArray());
            }
            case "user/checkin/image": {
                JsonObject ck = s.store.find("checkin", c.compId, c.get("check_in_id", ""));
                if (ck == null) return BackendServer.envelope(false, "Check-in not found", new JsonArray());
                synchronized (s.store) {
                    ck.addProperty("selfi_image", c.get("selfi_image", ""));
                }
                JsonObject selfie = new JsonObject();
                selfie.add("selfi_image_url", ck.get("selfi_image"));
                return BackendServer.envelope(true, "Selfie saved", selfie);
            }
            case "setting/vo-values/image": {
                JsonObject rec = Generic.record(c);
                List<JsonObject> vo = s.store.select("visitoutcome", c.compId, BackendServer.NO_FILTER);
                if (!vo.isEmpty()) rec.add("visit_outcome_id", vo.get(0).get("visit_outcome_id"));
                if (!rec.has("status")) rec.addProperty("status", "active");
                s.store.insert("visitoutcome/values", rec);
                return BackendServer.envelope(true, "Visit outcome added", rec.get("visitoutcome_values_id"));
            }
            case "diversion/invoice/lists":
            case "diversion/invoice/details":
                return diversionInvoices(c, c.path.endsWith("details"));
            case "diversion/invoice/save":
            case "diversion/save": {
                JsonObject rec = Generic.record(c);
                s.store.insert("diversion", rec);
                // the invoice is named on its own (formdata) or on each diverted line (diversion/save)
                java.util.Set<String> ids = new java.util.HashSet<>(java.util.Collections.singleton(c.get("invoice_id", "")));
                if (rec.has("diversion_products") && rec.get("diversion_products").isJsonArray()) {
                    for (JsonElement e : rec.getAsJsonArray("diversion_products")) ids.add(Requests.str(e.getAsJsonObject(), "invoice_id"));
                }
                for (String id : ids) {
                    JsonObject inv = s.store.find("order", c.compId, id);
                    if (inv != null) synchronized (s.store) {
                        inv.addProperty("diversion_status", 1);
                    }
                }
                return BackendServer.status(true, "Diversion saved");
            }
            case "markvisit":
                return markVisits(c);
            case "order/markord":
                return markSupplied(c);
            case "order/generateOrderInvoiceURL":
                return invoiceUrl(c);
            case "categories/getCompanysynchronizationData":
                return companySync(c);
            case "categories/getCustSupSynchProductData":
                return custSupSync(c);
            case "user/checkinstatus":
                return checkInStatus(c);
            case "user/checkinout":
                return checkInOut(c);
            case "user/checkinActivateRequest":
                return checkInAgain(c);
            case "socket/offlineLocations":
                return offlineLocations(c);
            case "socket/routeInfo":
                return routeInfo(c);
            case "product/getCustSupActivityList":
                return visitInSettings(c);
            case "user/track/in":
                return visitIn(c);
            case "user/track":
                return visitActivity(c);
            case "user/track/out":
                return visitOut(c);
            case "user/track/out-done":
                return visitOutDone(c);
            case "customer/liveimage/lists":
            case "supplier/liveimage/lists":
                return Visits.liveImages(s, c, c.path.substring(0, c.path.lastIndexOf('/')));
            case "visit/activities":
                return Visits.activities(s, c);
            case "setting/visit/activity":
                return Visits.switchActivity(s, c);
            case "setting/visitoutcome":
                return Visits.outcomes(s, c);
            case "setting/visitoutcome/add":
                return Visits.outcomeTitle(s, c);
            case "setting/labels/add":
                return Visits.addLabel(s, c);
            case "setting/label/visitin":
            case "setting/label/visitout":
                return visitLabel(c, c.path.substring(c.path.lastIndexOf('/') + 1));
            default:
                return null;
        }
    }

    JsonObject label(BackendServer.Call c, String page) {
        List<JsonObject> l = s.store.select("label", c.compId, BackendServer.map("page_name", page));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /**
     * The visit-in label, and per customer type / supplier type the activities enabled for it (as the JSON text
     * of [{cust_sup_type_id, activities: [{activity_id, activity_name, ...}]}]).
     */
    JsonElement visitInSettings(BackendServer.Call c) {
        JsonObject result = new JsonObject();
        JsonObject label = label(c, "visitin");
        if (label != null) result.add("label", label);
        JsonObject act = new JsonObject();
        act.addProperty("Customer", typeActivities(c, "customertype", "cust_type_id", "cust_type_info").toString());
        act.addProperty("Supplier", typeActivities(c, "suppliertype", "sup_type_id", "sup_type_info").toString());
        result.add("activites", act);
        return BackendServer.envelope(true, "Visit in settings", result);
    }

    JsonArray typeActivities(BackendServer.Call c, String res, String idKey, String infoKey) {
        JsonArray out = new JsonArray();
        for (JsonObject t : s.store.select(res, c.compId, BackendServer.NO_FILTER)) {
            JsonArray acts = new JsonArray();
            if (t.has(infoKey)) {
                for (JsonElement info : t.getAsJsonArray(infoKey)) {
                    for (JsonElement a : info.getAsJsonObject().getAsJsonArray("activitylst_json")) {
                        JsonObject o = a.getAsJsonObject();
                        if (!"1".equals(Requests.str(o, "value")) && !"active".equals(Requests.str(o, "value"))) continue;
                        if (!Visits.active(s, c.compId, Requests.str(o, "id"))) continue;
                        JsonObject m = o.deepCopy();
                        m.add("activity_id", o.get("id"));
                        m.add("activity_name", o.get("activity_list_name"));
                        acts.add(m);
                    }
                }
            }
            JsonObject e = new JsonObject();
            e.add("cust_sup_type_id", t.get(idKey));
            e.add("activities", acts);
            out.add(e);
        }
        return out;
    }

    /** Opens a visit (visit_id "new") or resumes the one given; the reply carries its id and in-time. */
    JsonElement visitIn(BackendServer.Call c) {
        String id = c.get("visit_id", "new");
        JsonObject visit = id.equals("new") ? null : Visits.find(s, c.compId, id);
        if (visit == null) {
            visit = Generic.record(c);
            visit.remove("visit_id");
            if (id.startsWith("temp-")) visit.addProperty("temp_id", id);
            String key = "Supplier".equalsIgnoreCase(c.get("cust_sup_type")) ? "sup_id" : "cust_id";
            if (key.equals("sup_id") && c.p.has("cust_id") && !c.p.has("sup_id")) visit.add("sup_id", c.p.get("cust_id"));
            visit.addProperty("visit_intime", Store.now());
            visit.add("in_datetime", visit.get("visit_intime"));
            visit.addProperty("visit_status", "in");
            s.store.insert("visit", visit);
            position(c, c.get("latitude", ""), c.get("longitude", ""));
        }
        Visits.inDone(s, c, visit);
        JsonObject out = BackendServer.envelope(true, "Visit started", visit.deepCopy());
        out.getAsJsonObject("response").add("visit_id", visit.get("visit_id"));
        out.getAsJsonObject("response").add("datetime", visit.get("visit_intime"));
        return out;
    }

    /** An activity opened during the visit. */
    JsonElement visitActivity(BackendServer.Call c) {
        JsonObject rec = Generic.record(c);
        rec.addProperty("visit_id", c.get("visitinout_id", ""));
        s.store.insert("visit/activity", rec);
        JsonObject result = new JsonObject();
        result.add("activity_id", c.p.get("activity_id"));
        result.add("visit_activity_id", rec.get("id"));
        return BackendServer.envelope(true, "Activity recorded", result);
    }

    JsonObject openVisit(BackendServer.Call c) {
        String id = c.get("visit_out_id", c.get("visitinout_id", c.get("visit_id", "")));
        return id.isEmpty() ? null : Visits.find(s, c.compId, id);
    }

    /** The rep leaves the outlet: out-time, purpose and activity count are kept on the visit. */
    JsonElement visitOut(BackendServer.Call c) {
        JsonObject visit = openVisit(c);
        if (visit == null) return BackendServer.envelope(false, "Visit not found", new JsonArray());
        synchronized (s.store) {
            for (String k : new String[]{"purpose_of_visit_id", "activity_count", "out_datetime"}) {
                if (c.p.has(k)) visit.add(k, c.p.get(k));
            }
            visit.addProperty("visit_outtime", Store.now());
            visit.addProperty("out_latitude", c.get("latitude", ""));
            visit.addProperty("out_longitude", c.get("longitude", ""));
            visit.addProperty("visit_status", "out");
            Store.touch(visit);
        }
        JsonObject out = BackendServer.envelope(true, "Visit ended", new JsonArray());
        out.getAsJsonObject("response").add("visit_id", visit.get("visit_id"));
        out.getAsJsonObject("response").add("datetime", visit.get("visit_outtime"));
        return out;
    }

    /** The visit-out form: outcome, notes and next visit are kept on the visit, which is closed. */
    JsonElement visitOutDone(BackendServer.Call c) {
        JsonObject visit = openVisit(c);
        if (visit == null) return BackendServer.envelope(false, "Visit not found", new JsonArray());
        synchronized (s.store) {
            for (String k : new String[]{"visit_outcome", "next_visit_datetime", "next_visit_purpose", "next_visit_notify",
                    "next_visit_notify_datetime", "visit_notes"}) {
                if (c.p.has(k)) visit.add(k, c.p.get(k));
            }
            if (!visit.has("visit_outtime")) visit.addProperty("visit_outtime", Store.now());
            visit.addProperty("visit_status", "done");
            Store.touch(visit);
        }
        return BackendServer.envelope(true, "Visit saved", new JsonArray());
    }

    /** The visit-in or visit-out label; visit-out also carries the outcome ("vo") and its values. */
    JsonElement visitLabel(BackendServer.Call c, String page) {
        JsonObject result = new JsonObject();
        JsonObject label = label(c, page);
        if (page.equals("visitin")) {
            if (label != null) result.add("label", label);
            boolean sup = "Supplier".equalsIgnoreCase(c.get("cust_sup_type"));
            JsonArray types = sup ? typeActivities(c, "suppliertype", "sup_type_id", "sup_type_info")
                    : typeActivities(c, "customertype", "cust_type_id", "cust_type_info");
            JsonArray acts = new JsonArray();
            for (JsonElement t : types) {
                if (Requests.str(t.getAsJsonObject(), "cust_sup_type_id").equals(c.get("cust_sup_type_id", ""))) {
                    acts = t.getAsJsonObject().getAsJsonArray("activities");
                }
            }
            result.add("activites", acts);
        } else if (label != null) {
            for (Map.Entry<String, JsonElement> e : label.entrySet()) result.add(e.getKey(), e.getValue());
        }
        if (page.equals("visitout")) {
            List<JsonObject> vo = s.store.select("visitoutcome", c.compId, BackendServer.NO_FILTER);
            if (!vo.isEmpty()) {
                result.add("vo", vo.get(0));
                result.add("values", Store.array(s.store.select("visitoutcome/values", c.compId,
                        BackendServer.map("visit_outcome_id", Requests.str(vo.get(0), "visit_outcome_id")))));
            }
            if (label != null) result.add("nextvisitpurpose", label);
        }
        return BackendServer.envelope(true, "Visit " + page.substring(5) + " label", result);
    }

    /**
     * Invoices of a sub-dealer (sup_id) that may be diverted: its supplied orders; with invoice_id, that invoice's
     * lines.
     */
    JsonElement diversionInvoices(BackendServer.Call c, boolean details) {
        String sup = c.get("sup_id", "");
        JsonArray out = new JsonArray();
        for (JsonObject o : s.store.select("order", c.compId, BackendServer.map("sup_id", sup))) {
            if (!String.valueOf(Requests.str(o, "ord_status")).startsWith("supplied")) continue;
            if (details) {
                if (!c.get("invoice_id", "").equals(Requests.str(o, "ord_id"))) continue;
                Orders.view(s, c.compId, o);
                for (JsonElement e : o.getAsJsonArray("products")) {
                    JsonObject l = e.getAsJsonObject();
                    l.add("invoice_id", o.get("ord_id"));
                    l.add("ord_id", o.get("ord_id"));
                    l.add("invoice_source_id", o.get("ord_id"));
                    l.addProperty("product_variant_name", Requests.str(l, "prod_name"));
                    if (!l.has("price")) l.add("price", l.get("prod_price"));
                    out.add(l);
                }
            } else {
                JsonObject inv = new JsonObject();
                inv.add("invoice_id", o.get("ord_id"));
                inv.add("invoice_source_id", o.get("ord_id"));
                inv.add("comp_invoice_id", o.get("ord_id"));
                inv.add("name", o.get("ord_id"));
                inv.addProperty("message", "");
                inv.addProperty("diversion_status", o.has("diversion_status") ? o.get("diversion_status").getAsInt() : 0);
                inv.addProperty("invoicecnt", 0); // the lines picked on the phone (InvoiceViewAdapter: "N Product Selected")
                out.add(inv);
            }
        }
        if (details && c.get("limit") != null) {
            // the lines come in pages counted from 0 (NoticeDialogFragment asks the next one until one comes empty)
            int limit = Integer.parseInt(c.get("limit")), from = Integer.parseInt(c.get("page", "0")) * limit;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(out.size(), from + limit); i++) page.add(out.get(i));
            out = page;
        }
        JsonObject r = BackendServer.status(true, out.size() == 0 ? "No invoices" : "Invoices");
        r.add("invoices", out);
        return r;
    }

    /** Visits recorded offline: each is stored and answered with its temporary and its new id. */
    JsonElement markVisits(BackendServer.Call c) {
        JsonArray done = new JsonArray();
        JsonElement data = c.p.get("data");
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                String temp = Requests.str(v, "visit_id");
                v.remove("visit_id");
                v.remove("id");
                if (temp != null && temp.startsWith("temp-")) v.addProperty("temp_id", temp);
                v.addProperty("comp_id", c.compId);
                v.addProperty("add_by", c.user.get("user_id").getAsString());
                v.add("user_fname", c.user.get("user_fname"));
                if (!v.has("visit_intime")) v.addProperty("visit_intime", Store.now());
                s.store.insert("visit", v);
                JsonObject d = new JsonObject();
                d.addProperty("success", true);
                d.addProperty("temp_id", temp);
                d.add("visit_id", v.get("visit_id"));
                done.add(d);
            }
        }
        JsonObject out = BackendServer.status(true, "Visits saved");
        out.addProperty("success", true);
        out.add("done", done);
        return out;
    }

    /** Customers or suppliers within "distance" km of latitude/longitude, nearest first, with "<pre>_distance" in km. */
    JsonElement nearby(BackendServer.Call c, String res, String pre) {
        double lat = Double.parseDouble(c.get("latitude", "0")), lng = Double.parseDouble(c.get("longitude", "0"));
        double max = Double.parseDouble(c.get("distance", "5"));
        int limit = Integer.parseInt(c.get("limit", "30"));
        String type = c.get(pre + "_type_id", "0");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : s.store.select(res, c.compId, BackendServer.NO_FILTER)) {
            if (!type.equals("0") && !type.isEmpty() && !type.equals(Requests.str(r, pre + "_type_id"))) continue;
            try {
                double d = km(lat, lng, Double.parseDouble(Requests.str(r, pre + "_latitude")),
                        Double.parseDouble(Requests.str(r, pre + "_longitude")));
                if (d > max) continue;
                r.addProperty(pre + "_distance", Math.round(d * 1000) / 1000.0);
                r.addProperty(pre + "_address", Requests.str(r, pre + "_normal_address"));
                found.add(r);
            } catch (RuntimeException ignored) {
            }
        }
        found.sort((a, b) -> Double.compare(a.get(pre + "_distance").getAsDouble(), b.get(pre + "_distance").getAsDouble()));
        return BackendServer.envelope(!found.isEmpty(), found.isEmpty() ? "No " + res + " nearby" : "Nearby",
                Store.array(found.subList(0, Math.min(limit, found.size()))));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Supplied quantities of an order's lines; the order becomes supplied once every line is. */
    JsonElement markSupplied(BackendServer.Call c) {
        JsonObject order = s.store.find("order", c.compId, c.get("ord_id", ""));
        if (order == null) return BackendServer.envelope(false, "Order not found", new JsonArray());
        JsonObject rec = Generic.record(c);
        JsonObject visit = Visits.attach(s, c, "order/supply", rec);
        synchronized (s.store) {
            JsonArray lines = order.has("products") && order.get("products").isJsonArray() ? order.getAsJsonArray("products") : new JsonArray();
            if (c.p.has("products") && c.p.get("products").isJsonArray()) {
                for (JsonElement e : c.p.getAsJsonArray("products")) {
                    if (!e.isJsonObject()) continue;
                    JsonObject given = e.getAsJsonObject();
                    for (JsonElement l : lines) {
                        JsonObject line = l.getAsJsonObject();
                        if (!Reports.same(line, line.has("prod_id") ? "prod_id" : "prod_variant_id", given, "prod_id")) continue;
                        double done = Orders.num(line, "supplied_qty") + Orders.num(given, "qty");
                        line.addProperty("supplied_qty", done);
                        line.addProperty("pending_qty", Math.max(0, Orders.num(line, "qty") - done));
                        // the supplied line as the supplied entries read it: the order's price and case size, what is left pending
                        JsonObject product = s.store.find("product", c.compId, Requests.str(given, "prod_id"));
                        if (product != null) given.add("prod_name", product.get("prod_name"));
                        if (product != null) given.add("cases_per_unit", product.get("unit_per_cases"));
                        given.add("prod_price", line.get("prod_price"));
                        given.add("pending_qty", line.get("pending_qty"));
                        given.add("mark_supplied_qty", given.get("qty"));
                    }
                }
            }
            boolean all = true;
            for (JsonElement l : lines) all &= Orders.num(l.getAsJsonObject(), "pending_qty") <= 0 && l.getAsJsonObject().has("pending_qty");
            order.addProperty("ord_status", all ? "supplied" : "part supplied");
            order.addProperty("status_name", all ? "Supplied" : "Part Supplied");
            for (String k : new String[]{"invoice_no", "invoice_date", "invoice_amount", "lr_no", "comments"}) {
                if (c.p.has(k)) order.add(k, c.p.get(k));
            }
            // the supply in the order's history, with its lines and invoice
            Orders.afterAction(s, c, "order", order, Requests.str(order, "status_name"));
            JsonArray history = order.getAsJsonArray("order_history");
            JsonObject supply = history.get(history.size() - 1).getAsJsonObject();
            for (String k : new String[]{"products", "invoice_no", "invoice_date", "invoice_amount", "lr_no"}) supply.add(k, c.p.get(k));
            supply.add("common_id", order.get("ord_id"));
            Store.touch(order);
        }
        rec.add("cust_id", order.get("cust_id"));
        rec.add("sup_id", order.get("sup_id"));
        s.store.insert("order/supply", rec);
        JsonObject out = BackendServer.envelope(true, "Order marked " + Requests.str(order, "status_name"), order.get("ord_id"));
        JsonObject r = out.getAsJsonObject("response");
        r.add("common_id", order.get("ord_id"));
        r.add("user_activity_id", rec.get("id"));
        r.add("activity_id", rec.get("id"));
        if (visit != null) {
            r.add("visit_id", visit.get("visit_id"));
            r.add("datetime", visit.get("visit_intime"));
        }
        return out;
    }

    /** The address of the order's invoice (a PDF this server makes from the order). */
    JsonElement invoiceUrl(BackendServer.Call c) {
        return invoiceUrl(c, c.get("order_id", c.get("ord_id", "")));
    }

    JsonElement invoiceUrl(BackendServer.Call c, String id) {
        JsonObject order = s.store.find("order", c.compId, id);
        JsonObject out = new JsonObject();
        out.addProperty("status", order != null);
        if (order == null) {
            out.addProperty("message", "Order not found");
            return out;
        }
        String token = null;
        for (Map.Entry<String, JsonObject> e : s.tokens.entrySet()) if (e.getValue() == c.user) token = e.getKey();
        out.addProperty("url", "http://127.0.0.1:" + s.port() + "/api/order/invoice/pdf?ord_id=" + id + "&token=" + token);
        return out;
    }

    static int limit(BackendServer.Call c) {
        try {
            return Math.max(1, Integer.parseInt(c.get("limit", "50")));
        } catch (NumberFormatException e) {
            return 50;
        }
    }

    static int pageNo(BackendServer.Call c) {
        try {
            return Math.max(1, Integer.parseInt(c.get("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static List<JsonObject> slice(List<JsonObject> rows, int page, int limit) {
        int from = Math.min(rows.size(), (page - 1) * limit);
        return rows.subList(from, Math.min(rows.size(), from + limit));
    }

    /** Every catalogue section, the page asked for of each, with each section's page count. */
    JsonElement companySync(BackendServer.Call c) {
        int limit = limit(c), page = pageNo(c);
        JsonObject details = new JsonObject();
        JsonObject pages = new JsonObject();
        for (String[] sec : SECTIONS) {
            List<JsonObject> rows = s.store.select(sec[1], c.compId, BackendServer.NO_FILTER);
            // a price-list row carries what the buyer saves against the MRP
            if (sec[0].equals("pricelist_products")) for (JsonObject r : rows) {
                double mrp = Orders.num(r, "pp_mrp"), saved = mrp - Orders.num(r, "pp_price");
                r.addProperty("saved_amount", saved);
                r.addProperty("saved_percentage", mrp > 0 ? Math.round(saved * 10000 / mrp) / 100.0 : 0);
            }
            details.add(sec[0], Store.array(slice(rows, page, limit)));
            pages.addProperty(sec[2], (rows.size() + limit - 1) / limit);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("message", "Company synchronization data");
        out.add("total_pages", pages);
        details.addProperty("latest_variant_updated_at", Store.now());
        out.add("company_details", details);
        details.addProperty("latest_variant_updated_at", Store.now());
        return out;
    }

    /** Products with their variants, each variant with its price-list row (and slabs) and attributes; paged. */
    JsonElement custSupSync(BackendServer.Call c) {
        int limit = limit(c), page = pageNo(c);
        Map<String, String> none = BackendServer.NO_FILTER;
        List<JsonObject> products = s.store.select("ow/products", c.compId, none);
        String since = c.get("lastUpdatedDate", "");
        if (!since.isEmpty()) {
            List<JsonObject> newer = new ArrayList<>();
            for (JsonObject p : products) if (String.valueOf(Requests.str(p, "updated_at")).compareTo(since) > 0) newer.add(p);
            products = newer;
        }
        List<JsonObject> variants = s.store.select("ow/product_variants", c.compId, none);
        List<JsonObject> prices = s.store.select("ow/pricelist_products", c.compId, none);
        List<JsonObject> slabs = s.store.select("ow/slabs", c.compId, none);
        List<JsonObject> attrs = s.store.select("ow/product_attributes", c.compId, none);
        JsonArray out = new JsonArray();
        for (JsonObject p : slice(products, page, limit)) {
            JsonArray vs = new JsonArray();
            for (JsonObject v : variants) {
                if (!same(v, "product_id", p, "product_id")) continue;
                JsonObject pp = null;
                for (JsonObject x : prices) if (same(x, "pp_product_variant_id", v, "product_variant_id")) { pp = x; break; }
                if (pp != null) {
                    JsonArray sl = new JsonArray();
                    for (JsonObject x : slabs) if (same(x, "product_pricelist_id", pp, "pp_id")) sl.add(x);
                    pp.add("pricelist_slabs", sl);
                    v.add("product_pricelist", pp);
                }
                JsonArray pa = new JsonArray();
                for (JsonObject x : attrs) if (same(x, "pa_product_variantId", v, "product_variant_id")) pa.add(x);
                v.add("product_attribute", pa);
                vs.add(v);
            }
            p.add("product_variants", vs);
            out.add(p);
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", true);
        r.addProperty("total_pages", (products.size() + limit - 1) / limit);
        r.add("products", out);
        r.add("pricelist_products_deleted", new JsonArray());
        r.add("pricelist_master", Store.array(s.store.select("ow/pricelist_master", c.compId, none)));
        r.add("attributes", Store.array(s.store.select("ow/attributes", c.compId, none)));
        JsonObject mapping = new JsonObject();
        mapping.add("individual_account", Store.array(s.store.select("ow/pricelist_cust_sup_mapping", c.compId, none)));
        mapping.add("cust_sup_type_price_link", Store.array(s.store.select("ow/pricelist_cust_sup_type", c.compId, none)));
        mapping.add("org_pricelist", Store.array(s.store.select("ow/org_pricelist", c.compId, none)));
        r.add("pricelist_mapping", mapping);
        return r;
    }

    static boolean same(JsonObject a, String ka, JsonObject b, String kb) {
        String x = Requests.str(a, ka), y = Requests.str(b, kb);
        return x != null && x.equals(y);
    }

    static JsonObject lastCheckIn(BackendServer s, String userId) {
        JsonObject last = null;
        for (JsonObject r : s.store.table("checkin")) if (userId.equals(Requests.str(r, "user_id"))) last = r;
        return last;
    }

    JsonElement checkInStatus(BackendServer.Call c) {
        JsonObject last = lastCheckIn(s, c.get("user_id", c.user.get("user_id").getAsString()));
        JsonObject out = new JsonObject();
        boolean in = last != null && Requests.str(last, "chk_inout").startsWith("checkin");
        out.addProperty("status", in ? "active" : "inactive");
        out.add("checkin_lat", in ? last.get("latitude") : null);
        out.add("checkin_lng", in ? last.get("longitude") : null);
        out.add("checkin_time", in ? last.get("date") : null);
        JsonObject company = s.store.find("company", null, c.compId);
        out.addProperty("is_selfie_checkin", company != null && company.has("is_selfie_checkin")
                ? company.get("is_selfie_checkin").getAsInt() : 0);
        return out;
    }

    /** chk_inout "checkin" opens a check-in, "checkout..." closes the open one; the reply carries its id. */
    JsonElement checkInOut(BackendServer.Call c) {
        String userId = c.get("user_id", c.user.get("user_id").getAsString());
        String kind = c.get("chk_inout", "");
        JsonObject last = lastCheckIn(s, userId);
        boolean in = last != null && Requests.str(last, "chk_inout").startsWith("checkin");
        if (kind.startsWith("checkin") == in) {
            return BackendServer.envelope(false, in ? "Already checked in." : "You are not checked in.", new JsonArray());
        }
        JsonObject rec = Generic.record(c);
        rec.addProperty("user_id", userId);
        if (!rec.has("date") || Requests.str(rec, "date").isEmpty()) rec.addProperty("date", Store.now());
        s.store.insert("checkin", rec);
        if (!in) Notifications.announce(s, c, "checkin", rec);
        position(c, c.get("latitude", ""), c.get("longitude", ""));
        JsonObject out = BackendServer.envelope(true, in ? "Successfully checked out." : "Successfully checked in.",
                rec.get("check_in_id"));
        out.getAsJsonObject("response").add(in ? "checkout_date_time" : "checkin_date_time", rec.get("date"));
        if (in) out.getAsJsonObject("response").add("checkin_date_time", last.get("date"));
        return out;
    }

    /**
     * The admin marks a rep who has checked out as checked in again: a check-in where the rep checked out; the reply
     * carries the rep's details ("userdetails") with the check-in state.
     */
    JsonElement checkInAgain(BackendServer.Call c) {
        JsonObject rep = s.userById(c.get("user_id", ""));
        JsonObject last = rep == null ? null : lastCheckIn(s, c.get("user_id", ""));
        if (last == null || Requests.str(last, "chk_inout").startsWith("checkin")) {
            return BackendServer.envelope(false, "The rep has not checked out.", new JsonArray());
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("comp_id", c.compId);
        rec.add("user_id", rep.get("user_id"));
        rec.add("add_by", c.user.get("user_id"));
        rec.addProperty("chk_inout", "checkin");
        rec.addProperty("date", Store.now());
        rec.add("latitude", last.get("latitude"));
        rec.add("longitude", last.get("longitude"));
        s.store.insert("checkin", rec);
        JsonObject details = rep.deepCopy();
        Counts.enrich(s, c.compId, "user", java.util.Collections.singletonList(details));
        JsonObject out = BackendServer.envelope(true, "Checked in again", new JsonArray());
        out.add("userdetails", details);
        return out;
    }

    /** Where the rep just checked in or started a visit: shown on the managers' live maps. */
    void position(BackendServer.Call c, String lat, String lng) {
        if (lat.isEmpty() || lng.isEmpty()) return;
        JsonObject l = new JsonObject();
        l.add("user_id", c.user.get("user_id"));
        l.add("user_fname", c.user.get("user_fname"));
        l.addProperty("lat", lat);
        l.addProperty("long", lng);
        Tracking.publish(c.compId, l);
    }

    /** Positions a rep could not send live: stored, and the last one relayed to the company's map viewers. */
    JsonElement offlineLocations(BackendServer.Call c) {
        JsonElement locs = c.p.get("locations");
        JsonObject last = null;
        if (locs != null && locs.isJsonArray()) {
            for (JsonElement e : locs.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.addProperty("user_id", c.get("user_id", c.user.get("user_id").getAsString()));
                l.addProperty("user_fname", c.get("user_fname", c.user.get("user_fname").getAsString()));
                l.addProperty("comp_id", c.compId);
                s.store.insert("location", l);
                last = l;
            }
        }
        if (last != null) Tracking.publish(c.compId, last);
        JsonObject out = new JsonObject();
        out.addProperty("error", false);
        return out;
    }

    /** The time zones a user may pick, from the JDK's zone database: id, offsets from GMT now, and the long name. */
    static JsonElement timeZones() {
        JsonArray zones = new JsonArray();
        long now = System.currentTimeMillis();
        for (String id : java.util.TimeZone.getAvailableIDs()) {
            if (!id.contains("/") || id.startsWith("Etc/") || id.startsWith("SystemV/")) continue;
            java.util.TimeZone tz = java.util.TimeZone.getTimeZone(id);
            JsonObject z = new JsonObject();
            z.addProperty("timezone", id);
            z.addProperty("verbose", tz.getDisplayName(java.util.Locale.US));
            z.addProperty("gmt_offset", String.valueOf(tz.getOffset(now) / 3600000.0));
            z.addProperty("raw_offset", String.valueOf(tz.getRawOffset() / 3600000.0));
            z.addProperty("dst_offset", String.valueOf(tz.getDSTSavings() / 3600000.0));
            zones.add(z);
        }
        JsonObject out = BackendServer.status(true, "Options");
        out.add("timezones", zones);
        return out;
    }

    /**
     * The stored positions of a rep on a day in time order, as the journey map draws them: one track
     * "locations": [[{lat, long, createdAt, marker}]], its length "totalDistanceInKm" and the time from the first to
     * the last position, "totalTimeTravelled": {"inString"}.
     */
    JsonElement routeInfo(BackendServer.Call c) {
        String userId = c.get("user_id", "");
        String date = c.get("date", "");
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject l : s.store.select("location", c.compId, BackendServer.map("user_id", userId))) {
            if (date.isEmpty() || String.valueOf(Requests.str(l, "time")).startsWith(date)) points.add(l);
        }
        points.sort((a, b) -> String.valueOf(Requests.str(a, "time")).compareTo(String.valueOf(Requests.str(b, "time"))));
        JsonArray track = new JsonArray();
        double metres = 0;
        JsonObject before = null;
        for (JsonObject l : points) {
            JsonObject p = new JsonObject();
            p.addProperty("lat", Orders.num(l, "lat"));
            p.addProperty("long", Orders.num(l, "long"));
            p.add("createdAt", l.get("time"));
            p.addProperty("marker", false);
            p.addProperty("latitude", Orders.num(l, "lat"));
            p.addProperty("longitude", Orders.num(l, "long"));
            if (before != null) metres += Journeys.metres(before, p);
            before = p;
            track.add(p);
        }
        JsonArray locations = new JsonArray();
        if (track.size() > 0) locations.add(track);
        long minutes = 0;
        if (points.size() > 1) {
            JsonObject span = new JsonObject();
            span.add("start_time", points.get(0).get("time"));
            span.add("end_time", points.get(points.size() - 1).get("time"));
            minutes = Journeys.minutes(span);
        }
        JsonObject time = new JsonObject();
        time.addProperty("inString", (minutes / 60) + " hrs " + (minutes % 60) + " mins");
        JsonObject out = new JsonObject();
        out.addProperty("error", false);
        out.add("locations", locations);
        out.addProperty("totalDistanceInKm", String.format(java.util.Locale.US, "%.2f", metres / 1000));
        out.add("totalTimeTravelled", time);
        return out;
    }
}
