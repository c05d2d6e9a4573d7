// Replaces the vendor back end of the app (which can't be had): the counts and totals that list rows of customers,
// suppliers, reps and routes carry, computed from the stored orders and visits.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class Counts {

    /**
     * Adds {daily,weekly,monthly,yearly}_{visit_count,order_count,total_price}, order_count, total_order_count, and
     * the linked lists rows carry: an organisation's customer/supplier types, a route's customers and reps, a rep's
     * routes, customers and organisations.
     */
    static void enrich(BackendServer s, String compId, String res, List<JsonObject> rows) {
        counts(s, compId, res, rows);
        links(s, compId, res, rows);
    }

    static void counts(BackendServer s, String compId, String res, List<JsonObject> rows) {
        String key;
        switch (res) {
            case "customer":
                key = "cust_id";
                break;
            case "supplier":
                key = "sup_id";
                break;
            case "user":
                key = "add_by";
                break;
            case "route":
                key = "route_id";
                break;
            default:
                return;
        }
        if (rows.isEmpty()) return;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        String today = f.format(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, -6);
        String week = f.format(cal.getTime());
        String month = today.substring(0, 7), year = today.substring(0, 4);
        List<JsonObject> orders = s.store.select("order", compId, BackendServer.NO_FILTER);
        List<JsonObject> visits = s.store.select("visit", compId, BackendServer.NO_FILTER);
        List<JsonObject> customers = res.equals("route") ? s.store.select("customer", compId, BackendServer.NO_FILTER) : null;
        List<JsonObject> routes = res.equals("user") ? s.store.select("route", compId, BackendServer.NO_FILTER) : null;
        List<JsonObject> allCustomers = res.equals("user") ? s.store.select("customer", compId, BackendServer.NO_FILTER) : null;
        for (JsonObject row : rows) {
            String id = Requests.str(row, res.equals("user") ? "user_id" : key);
            int[] vc = new int[4], oc = new int[4];
            double[] tp = new double[4];
            int total = 0, visited = 0;
            double amount = 0;
            for (JsonObject o : orders) {
                if (!belongs(o, key, id, customers)) continue;
                String d = Analytics.day(o);
                total++;
                double p = Orders.num(o, "total_price");
                amount += p;
                int[] idx = periods(d, today, week, month, year);
                for (int i = 0; i < 4; i++) if (idx[i] == 1) { oc[i]++; tp[i] += p; }
            }
            for (JsonObject v : visits) {
                if (!belongs(v, key, id, customers)) continue;
                visited++;
                int[] idx = periods(Analytics.day(v), today, week, month, year);
                for (int i = 0; i < 4; i++) if (idx[i] == 1) vc[i]++;
            }
            String[] names = {"daily", "weekly", "monthly", "yearly"};
            for (int i = 0; i < 4; i++) {
                row.addProperty(names[i] + "_visit_count", vc[i]);
                row.addProperty(names[i] + "_order_count", oc[i]);
                row.addProperty(names[i] + "_total_price", tp[i]);
            }
            row.addProperty("order_count", total);
            row.addProperty("total_order_count", total);
            row.addProperty("visit_count", visited);
            row.addProperty("total_price", amount);
            if (res.equals("user")) {
                int rc = 0, cc = 0;
                for (JsonObject r : routes) if (assigned(r, id)) rc++;
                for (JsonObject cu : allCustomers) if (assigned(cu, id)) cc++;
                row.addProperty("route_count", rc);
                row.addProperty("customer_count", cc);
                // the rep's day as the reps' map reads it: checked in or out, when and where
                JsonObject last = Reports.lastCheckIn(s, id);
                boolean in = last != null && String.valueOf(Requests.str(last, "chk_inout")).startsWith("checkin");
                row.addProperty("checkin_status", in ? "active" : "inactive");
                if (last != null) {
                    String side = in ? "checkin" : "checkout";
                    row.add(side + "_time", last.get("date"));
                    row.addProperty(side + "_latitude", Orders.num(last, "latitude"));
                    row.addProperty(side + "_longitude", Orders.num(last, "longitude"));
                }
            }
            if (res.equals("route")) {
                int cc = 0;
                for (JsonObject cu : customers) if (id.equals(Requests.str(cu, "route_id"))) cc++;
                row.addProperty("customer_count", cc);
            }
        }
    }

    static final String[] USER_TYPES = {"", "SuperAdmin", "Admin", "Manager", "Salesman", "", "Supplier", "Customer"};

    /** The names of the ids a record holds under key (one or an array): user types, or the named records of res. */
    static com.google.gson.JsonArray names(BackendServer s, String compId, JsonObject row, String key, String res, String nameKey) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        if (!row.has(key)) return out;
        for (com.google.gson.JsonElement id : row.get(key).isJsonArray() ? row.getAsJsonArray(key) : Generic.single(row.get(key))) {
            if (res == null) {
                int t = id.getAsInt();
                if (t > 0 && t < USER_TYPES.length) out.add(USER_TYPES[t]);
            } else {
                JsonObject r = s.store.find(res, compId, id.getAsString());
                if (r != null) out.add(r.get(nameKey));
            }
        }
        return out;
    }

    static void links(BackendServer s, String compId, String res, List<JsonObject> rows) {
        for (JsonObject row : rows) {
            switch (res) {
                case "order":
                case "freesample":
                    Orders.view(s, compId, row);
                    break;
                case "collection":
                    Collections.view(s, compId, row);
                    break;
                case "customer/returns":
                case "supplier/returns":
                case "customer/stock":
                case "supplier/stock":
                    Orders.countView(s, compId, res, row);
                    break;
                case "customer":
                case "supplier": {
                    String pre = res.equals("customer") ? "cust" : "sup";
                    // no picture: the app's marker for none, as for users (an empty path stops the order screen's pickers)
                    if (!row.has(pre + "_pic_lst") || row.get(pre + "_pic_lst").isJsonArray() && row.getAsJsonArray(pre + "_pic_lst").size() == 0) {
                        com.google.gson.JsonArray none = new com.google.gson.JsonArray();
                        none.add("piclist");
                        row.add(pre + "_pic_lst", none);
                    }
                    com.google.gson.JsonArray info = new com.google.gson.JsonArray();
                    JsonObject named = info(s, compId, pre, row);
                    info.add(named);
                    row.add(pre + "_info", info);
                    // the names of its organisation, type (and route) as the store has them now, for every record
                    row.add("org_name", named.get("org_name"));
                    row.add(pre + "_type_name", named.get(pre + "_type_name"));
                    if (res.equals("customer")) row.add("route_name", named.get("route_name"));
                    row.add("unassignsalesmanlst", unassigned(s, compId, row));
                    JsonObject by = s.userById(Requests.str(row, "add_by"));
                    if (!row.has("user_fname")) row.add("user_fname", by == null ? new com.google.gson.JsonPrimitive("") : by.get("user_fname"));
                    if (!row.has("last_ord_sup_assign_details")) row.add("last_ord_sup_assign_details", new com.google.gson.JsonArray());
                    if (!row.has("assignsalesmanlst")) row.add("assignsalesmanlst", new com.google.gson.JsonArray());
                    if (res.equals("customer")) row.add("defsalesmanroutelst", routeReps(s, compId, row));
                    if (!row.has("supplst")) row.add("supplst", new com.google.gson.JsonArray());
                    if (!row.has("orglst")) {
                        JsonObject org = s.store.find("organisation", compId, Requests.str(row, "org_id"));
                        com.google.gson.JsonArray orgs = new com.google.gson.JsonArray();
                        if (org != null) orgs.add(org.deepCopy());
                        row.add("orglst", orgs);
                    }
                    String disc = Requests.str(row, pre + "_special_disc_per");
                    if (disc == null || disc.isEmpty()) row.addProperty(pre + "_special_disc_per", "0");
                    if (res.equals("customer")) {
                        JsonObject credit = new JsonObject();
                        credit.addProperty("credit_limit", (int) Orders.num(row, "credit_limit"));
                        credit.addProperty("is_apply_credit_limit", (int) Orders.num(row, "credit_limit_applicable"));
                        credit.addProperty("is_blacklisted", (int) Orders.num(row, "blacklisted"));
                        credit.add("credit_limit_setting", new com.google.gson.JsonArray());
                        row.add("credit_limit", credit);
                    }
                    break;
                }
                case "setting/getgeolocation": {
                    // a tagged location names its outlet; the app posts only the ids
                    JsonObject cust = s.store.find("customer", compId, Requests.str(row, "cust_id"));
                    JsonObject sup = s.store.find("supplier", compId, Requests.str(row, "sup_id"));
                    row.add("cust_name", cust == null ? new com.google.gson.JsonPrimitive("") : cust.get("cust_name"));
                    row.add("sup_name", sup == null ? new com.google.gson.JsonPrimitive("") : sup.get("sup_name"));
                    if (!row.has("status")) row.addProperty("status", "active");
                    break;
                }
                case "flashmsg": {
                    // the sender's picture and, by name, the user types, customer/supplier types and organisations it went to
                    JsonObject by = s.userById(Requests.str(row, "add_by"));
                    row.add("user_profile_pic", by == null ? new com.google.gson.JsonPrimitive("") : by.get("user_profile_pic"));
                    row.add("user_type_list", names(s, compId, row, "user_type_id", null, null));
                    row.add("cust_type_list", names(s, compId, row, "cust_type_id", "customertype", "cust_type_name"));
                    row.add("sup_type_list", names(s, compId, row, "sup_type_id", "suppliertype", "sup_type_name"));
                    row.add("org_list", names(s, compId, row, "org_id", "organisation", "org_name"));
                    break;
                }
                case "organisation": {
                    String org = Requests.str(row, "org_id");
                    row.add("cust_type_lists", Store.array(ofOrg(s, compId, "customertype", org, true)));
                    row.add("sup_type_lists", Store.array(ofOrg(s, compId, "suppliertype", org, true)));
                    for (String res2 : new String[]{"customertype", "suppliertype"}) {
                        JsonObject types = new JsonObject();
                        types.add("access", Store.array(ofOrg(s, compId, res2, org, true)));
                        types.add("not_access", Store.array(ofOrg(s, compId, res2, org, false)));
                        row.add(res2.equals("customertype") ? "cust_type_list" : "sup_type_list", types);
                    }
                    JsonObject by = s.userById(Requests.str(row, "add_by"));
                    if (!row.has("user_fname")) row.add("user_fname", by == null ? new com.google.gson.JsonPrimitive("") : by.get("user_fname"));
                    break;
                }
                case "customertype":
                case "suppliertype": {
                    // each info entry carries the type's price list (0 and "" for none), as the settings screens read it
                    String pre = res.equals("customertype") ? "cust" : "sup";
                    if (row.has(pre + "_type_info")) for (com.google.gson.JsonElement e : row.getAsJsonArray(pre + "_type_info")) {
                        e.getAsJsonObject().addProperty("price_list_id", (int) Orders.num(row, "price_list_id"));
                        String name = Requests.str(row, "price_list_name");
                        e.getAsJsonObject().addProperty("price_list_name", name == null ? "" : name);
                    }
                    // a supplier type's day of creation as SupplierTypeMasterActivity reads it
                    String added = Requests.str(row, "add_dt");
                    if (res.equals("suppliertype") && added != null && added.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                        row.addProperty("add_dt", added.substring(8, 10) + "-" + added.substring(5, 7) + "-" + added.substring(0, 4));
                    }
                    break;
                }
                case "route": {
                    row.add("customerlst", Store.array(s.store.select("customer", compId,
                            BackendServer.map("route_id", Requests.str(row, "route_id")))));
                    row.add("assignsalesreplst", reps(s, compId, row));
                    JsonObject org = s.store.find("organisation", compId, Requests.str(row, "org_id"));
                    if (org != null && !row.has("org_name")) row.add("org_name", org.get("org_name"));
                    if (!row.has("route_notes")) row.addProperty("route_notes", "");
                    com.google.gson.JsonArray info = new com.google.gson.JsonArray();
                    JsonObject copy = row.deepCopy();
                    info.add(copy);
                    row.add("route_info", info);
                    // the customers the route form offers: on no route, or on another route of its organisation
                    com.google.gson.JsonArray none = new com.google.gson.JsonArray(), other = new com.google.gson.JsonArray();
                    for (JsonObject cu : s.store.select("customer", compId, BackendServer.NO_FILTER)) {
                        String on = Requests.str(cu, "route_id");
                        if (String.valueOf(on).equals(Requests.str(row, "route_id"))
                                || !String.valueOf(Requests.str(cu, "org_id")).equals(Requests.str(row, "org_id"))) continue;
                        JsonObject offered = info(s, compId, "cust", cu);
                        // no picture: the app's marker for none (this screen loads the first picture it is given)
                        if (offered.getAsJsonArray("cust_pic_lst").size() == 0) offered.getAsJsonArray("cust_pic_lst").add("piclist");
                        (on == null || on.isEmpty() || on.equals("0") ? none : other).add(offered);
                    }
                    row.add("custs_on_unassign_routes", none);
                    row.add("custs_not_on_unassign_routes", other);
                    row.add("unassignsalesreplst", unassigned(s, compId, row));
                    break;
                }
                case "user": {
                    String id = Requests.str(row, "user_id");
                    com.google.gson.JsonArray routes = new com.google.gson.JsonArray(), custs = new com.google.gson.JsonArray();
                    for (JsonObject r : s.store.select("route", compId, BackendServer.NO_FILTER)) if (assigned(r, id)) routes.add(counted(s, compId, "route", r));
                    for (JsonObject c : s.store.select("customer", compId, BackendServer.NO_FILTER)) if (assigned(c, id)) custs.add(counted(s, compId, "customer", c));
                    row.add("routelst", routes);
                    row.add("customerlst", custs);
                    row.addProperty("cust_count", custs.size());
                    // the suppliers given to the rep, and the customers on the rep's routes
                    com.google.gson.JsonArray sups = new com.google.gson.JsonArray(), byRoute = new com.google.gson.JsonArray();
                    for (JsonObject sup : s.store.select("supplier", compId, BackendServer.NO_FILTER)) if (assigned(sup, id)) sups.add(counted(s, compId, "supplier", sup));
                    for (JsonObject cu : s.store.select("customer", compId, BackendServer.NO_FILTER)) {
                        for (com.google.gson.JsonElement r : routes) {
                            if (String.valueOf(Requests.str(cu, "route_id")).equals(Requests.str(r.getAsJsonObject(), "route_id"))) byRoute.add(info(s, compId, "cust", cu));
                        }
                    }
                    row.add("supplierlst", sups);
                    row.add("defcustomerlst", byRoute);
                    // what ACCESS → Add offers: the routes, customers and suppliers not given to the rep
                    row.add("unassignroutelst", notGiven(s, compId, "route", id));
                    row.add("unassigncustomerlst", notGiven(s, compId, "customer", id));
                    row.add("unassignsupplierlst", notGiven(s, compId, "supplier", id));
                    if (!row.has("orglst")) {
                        JsonObject org = s.store.find("organisation", compId, Requests.str(row, "org_id"));
                        com.google.gson.JsonArray orgs = new com.google.gson.JsonArray();
                        if (org != null) orgs.add(org);
                        row.add("orglst", orgs);
                    }
                    row.remove("password");
                    // no picture: the app's marker for none, as in the login reply (an empty path stops the edit screen)
                    String pic = Requests.str(row, "user_profile_pic");
                    if (pic == null || pic.isEmpty()) row.addProperty("user_profile_pic", "piclist");
                    JsonObject company = s.store.find("company", null, compId);
                    row.add("comp_name", company == null ? null : company.get("comp_name"));
                    int type = row.has("user_type_id") ? row.get("user_type_id").getAsInt() : 0;
                    String[] names = {"", "Admin", "Sub admin", "Manager", "Sales Rep", "", "Supplier", "Customer"};
                    row.addProperty("user_type_name", type > 0 && type < names.length ? names[type] : "User");
                    com.google.gson.JsonArray info = new com.google.gson.JsonArray();
                    JsonObject ui = new JsonObject();
                    ui.add("org_id", row.get("org_id"));
                    ui.add("user_id", row.get("user_id"));
                    ui.addProperty("total_marks", "0");
                    ui.add("user_desg", row.has("user_desg") ? row.get("user_desg") : row.get("user_type_name"));
                    ui.add("orglst", row.get("orglst"));
                    info.add(ui);
                    row.add("user_info", info);
                    break;
                }
                default:
            }
        }
    }

    /** Text fields of a customer/supplier (after the cust_/sup_ prefix) the app reads as required strings. */
    static final String[] TEXT = {"name", "latitude", "longitude", "cont_name", "cont_number", "cont_email", "alt_cont_name",
            "alt_cont_number", "alt_cont_email", "normal_address", "land_address", "state_address", "city_address",
            "pincode_address", "drug_lic_no", "tin_no", "estab_no", "vat_no", "remarks", "special_disc_applicable",
            "special_disc_per", "user_name", "user_number", "user_email"};

    /**
     * The info entry of a customer or supplier row: the record with the names of its organisation, type and route,
     * its suppliers, reps (with their counts) and organisations looked up in the store.
     */
    static JsonObject info(BackendServer s, String compId, String pre, JsonObject row) {
        JsonObject i = row.deepCopy();
        for (String f : TEXT) if (!i.has(pre + "_" + f) || i.get(pre + "_" + f).isJsonNull()) i.addProperty(pre + "_" + f, "");
        JsonObject org = s.store.find("organisation", compId, Requests.str(row, "org_id"));
        i.add("org_name", org == null ? new com.google.gson.JsonPrimitive("") : org.get("org_name"));
        JsonObject type = s.store.find(pre.equals("cust") ? "customertype" : "suppliertype", compId, Requests.str(row, pre + "_type_id"));
        i.add(pre + "_type_name", type == null ? new com.google.gson.JsonPrimitive("") : type.get(pre + "_type_name"));
        JsonObject route = s.store.find("route", compId, Requests.str(row, "route_id"));
        i.add("route_name", route == null ? new com.google.gson.JsonPrimitive("") : route.get("route_name"));
        if (!i.has("route_id")) i.addProperty("route_id", 0);
        if (!i.has("status_name")) i.addProperty("status_name", Orders.num(row, pre + "_status") == 1 ? "Active" : "Inactive");
        if (!i.has("hidden")) i.addProperty("hidden", 0);
        if (!i.has(pre + "_pic_lst")) i.add(pre + "_pic_lst", new com.google.gson.JsonArray());
        if (!i.has("last_ord_sup_assign_details")) i.add("last_ord_sup_assign_details", new com.google.gson.JsonArray());
        com.google.gson.JsonArray sups = new com.google.gson.JsonArray();
        if (row.has("supplst") && row.get("supplst").isJsonArray()) for (com.google.gson.JsonElement e : row.getAsJsonArray("supplst")) {
            JsonObject sup = s.store.find("supplier", compId, Requests.str(e.getAsJsonObject(), "sup_id"));
            if (sup != null) sups.add(sup.deepCopy());
        }
        i.add("supplst", sups);
        i.add("assignsalesmanlst", reps(s, compId, row));
        com.google.gson.JsonArray orgs = new com.google.gson.JsonArray();
        if (org != null) orgs.add(org.deepCopy());
        if (!i.has("orglst")) i.add("orglst", orgs);
        return i;
    }

    /** The reps assigned to a record, each with its name, picture and numbers of routes and customers. */
    static com.google.gson.JsonArray reps(BackendServer s, String compId, JsonObject row) {
        com.google.gson.JsonArray reps = new com.google.gson.JsonArray();
        List<JsonObject> routes = s.store.select("route", compId, BackendServer.NO_FILTER);
        List<JsonObject> custs = s.store.select("customer", compId, BackendServer.NO_FILTER);
        if (row.has("assignsalesmanlst") && row.get("assignsalesmanlst").isJsonArray()) for (com.google.gson.JsonElement e : row.getAsJsonArray("assignsalesmanlst")) {
            JsonObject rep = e.getAsJsonObject().deepCopy();
            String id = Requests.str(rep, "user_id");
            JsonObject u = s.userById(id);
            if (u != null) {
                rep.add("user_fname", u.get("user_fname"));
                rep.add("org_id", u.get("org_id"));
            }
            if (!rep.has("user_profile_pic") || rep.get("user_profile_pic").isJsonNull()) rep.addProperty("user_profile_pic", "");
            int rc = 0, cc = 0;
            for (JsonObject r : routes) if (assigned(r, id)) rc++;
            for (JsonObject c : custs) if (assigned(c, id)) cc++;
            rep.addProperty("route_count", rc);
            rep.addProperty("customer_count", cc);
            reps.add(rep);
        }
        return reps;
    }

    /** The reps with access to a customer through its route; route_user_list_id numbers the company's route-rep links in order. */
    static com.google.gson.JsonArray routeReps(BackendServer s, String compId, JsonObject cust) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        int link = 0;
        for (JsonObject r : s.store.select("route", compId, BackendServer.NO_FILTER)) {
            if (!String.valueOf(Requests.str(r, "route_id")).equals(Requests.str(cust, "route_id"))) {
                link += r.has("assignsalesmanlst") && r.get("assignsalesmanlst").isJsonArray() ? r.getAsJsonArray("assignsalesmanlst").size() : 0;
                continue;
            }
            for (com.google.gson.JsonElement e : reps(s, compId, r)) {
                JsonObject rep = e.getAsJsonObject();
                rep.add("route_id", r.get("route_id"));
                rep.addProperty("route_user_list_id", ++link);
                out.add(rep);
            }
        }
        return out;
    }

    /** The customer or supplier types linked to the organisation (member) or not linked to it (!member). */
    static List<JsonObject> ofOrg(BackendServer s, String compId, String res, String org, boolean member) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject t : s.store.select(res, compId, BackendServer.NO_FILTER)) {
            if (linked(t, org) != member) continue;
            JsonObject x = t.deepCopy();
            x.remove("cust_type_info");
            x.remove("sup_type_info");
            x.add("id", t.get(res.equals("customertype") ? "cust_type_id" : "sup_type_id"));
            out.add(x);
        }
        return out;
    }

    /** The type is linked to the organisation: its org_list names it. */
    static boolean linked(JsonObject type, String org) {
        boolean linked = false;
        if (type.has("org_list")) for (com.google.gson.JsonElement o : type.getAsJsonArray("org_list")) {
            linked |= org.equals(Requests.str(o.getAsJsonObject(), "org_id"));
        }
        return linked;
    }

    /** The company's active reps not assigned to the record, each with its numbers of routes and customers. */
    static com.google.gson.JsonArray unassigned(BackendServer s, String compId, JsonObject row) {
        com.google.gson.JsonArray others = new com.google.gson.JsonArray();
        for (JsonObject u : s.store.select("user", compId, BackendServer.map("user_type_id", "4", "user_status", "1"))) {
            if (assigned(row, Requests.str(u, "user_id"))) continue;
            JsonObject o = new JsonObject();
            o.add("user_id", u.get("user_id"));
            o.add("user_profile_pic", u.get("user_profile_pic"));
            others.add(o);
        }
        JsonObject them = new JsonObject();
        them.add("assignsalesmanlst", others);
        return reps(s, compId, them);
    }

    /** The company's routes, customers or suppliers not given to the rep, each as {@link #counted}. */
    static com.google.gson.JsonArray notGiven(BackendServer s, String compId, String res, String userId) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonObject r : s.store.select(res, compId, BackendServer.NO_FILTER)) {
            if (!assigned(r, userId)) out.add(counted(s, compId, res, r));
        }
        return out;
    }

    /** A route, customer or supplier with its numbers of reps and (routes: on it, suppliers: supplied by it) customers. */
    static JsonObject counted(BackendServer s, String compId, String res, JsonObject r) {
        JsonObject o = r.deepCopy();
        int reps = o.has("assignsalesmanlst") && o.get("assignsalesmanlst").isJsonArray() ? o.getAsJsonArray("assignsalesmanlst").size() : 0;
        o.addProperty(res.equals("route") ? "saleman_count" : "salesman_count", reps);
        if (res.equals("route")) o.addProperty("cust_count", s.store.select("customer", compId, BackendServer.map("route_id", Requests.str(r, "route_id"))).size());
        if (res.equals("supplier")) {
            int custs = 0;
            String supId = String.valueOf(Requests.str(r, "sup_id"));
            for (JsonObject cu : s.store.select("customer", compId, BackendServer.NO_FILTER)) {
                if (cu.has("supplst") && cu.get("supplst").isJsonArray()) for (com.google.gson.JsonElement e : cu.getAsJsonArray("supplst")) {
                    if (e.isJsonObject() && supId.equals(Requests.str(e.getAsJsonObject(), "sup_id"))) custs++;
                }
            }
            o.addProperty("cust_count", custs);
        }
        return o;
    }

    static boolean assigned(JsonObject rec, String userId) {
        if (!rec.has("assignsalesmanlst") || !rec.get("assignsalesmanlst").isJsonArray()) return false;
        for (com.google.gson.JsonElement e : rec.getAsJsonArray("assignsalesmanlst")) {
            if (e.isJsonObject() && userId.equals(Requests.str(e.getAsJsonObject(), "user_id"))) return true;
        }
        return false;
    }

    /** For routes an order or visit belongs through its customer's route. */
    static boolean belongs(JsonObject r, String key, String id, List<JsonObject> customers) {
        if (customers == null) return id != null && id.equals(Requests.str(r, key));
        String cust = Requests.str(r, "cust_id");
        for (JsonObject c : customers) {
            if (Requests.str(c, "cust_id").equals(cust)) return id.equals(Requests.str(c, "route_id"));
        }
        return false;
    }

    static int[] periods(String d, String today, String week, String month, String year) {
        return new int[]{d.equals(today) ? 1 : 0, d.compareTo(week) >= 0 && d.compareTo(today) <= 0 ? 1 : 0,
                d.startsWith(month) ? 1 : 0, d.startsWith(year) ? 1 : 0};
    }
}
