// Replaces the vendor back end of the app (which can't be had): dashboard, charts and outstanding figures, all
// computed from the stored orders, visits, collections, returns and check-ins.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Analytics {

    final BackendServer s;

    Analytics(BackendServer s) {
        this.s = s;
    }

    JsonElement handle(BackendServer.Call c) {
        switch (c.path) {
            case "dashboard/summary":
                return summary(c);
            case "analytic/overall/customer":
                return overall(c, "cust_id");
            case "analytic/overall/supplier":
                return overall(c, "sup_id");
            case "analytic/customer/top":
                return top(c, "customer", "cust_id", "cust_name", "ord_amount");
            case "analytic/route/top":
                return top(c, "route", "route_id", "route_name", "ord_amount");
            case "analytic/organisation/top":
                return top(c, "organisation", "org_id", "org_name", "org_amount");
            case "analytic/product/top":
                return topProducts(c);
            case "outstanding/customer":
                return outstanding(c, "cust_id", c.get("cust_id", ""));
            case "outstanding/supplier":
                return outstanding(c, "sup_id", c.get("sup_id", ""));
            default:
                return null;
        }
    }

    List<JsonObject> all(BackendServer.Call c, String res) {
        return s.store.select(res, c.compId, BackendServer.NO_FILTER);
    }

    static String day(JsonObject r) {
        String d = Requests.str(r, "add_dt");
        return d == null ? "" : d.substring(0, Math.min(10, d.length()));
    }

    static String by(JsonObject r) {
        return String.valueOf(Requests.str(r, "add_by"));
    }

    /** Per rep and day: order total, visits, collections, returns, check-in and check-out times. */
    JsonElement summary(BackendServer.Call c) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject u : all(c, "user")) {
            if (u.get("user_type_id").getAsInt() > 4) continue;
            for (String res : new String[]{"order", "visit", "collection", "customer/returns", "supplier/returns", "checkin"}) {
                for (JsonObject r : all(c, res)) {
                    String user = res.equals("checkin") ? Requests.str(r, "user_id") : by(r);
                    if (!u.get("user_id").getAsString().equals(user)) continue;
                    String day = res.equals("checkin") ? String.valueOf(Requests.str(r, "date")).substring(0, 10) : day(r);
                    JsonObject row = rows.computeIfAbsent(user + "/" + day, k -> newRow(c, u, day));
                    switch (res) {
                        case "order":
                            add(row, "order_total", Orders.num(r, "total_price"));
                            break;
                        case "visit":
                            row.addProperty("total_visits", row.get("total_visits").getAsInt() + 1);
                            break;
                        case "collection":
                            add(row, "collection_total", Orders.num(r, "coll_amount"));
                            break;
                        case "checkin":
                            boolean in = Requests.str(r, "chk_inout").startsWith("checkin");
                            row.add(in ? "checkin_date_time" : "checkout_date_time", r.get("date"));
                            break;
                        default:
                            add(row, "total_returns", 1);
                    }
                }
            }
        }
        List<JsonObject> list = new ArrayList<>(rows.values());
        list.removeIf(r -> !chosen(c, r));
        list.sort((a, b) -> Requests.str(b, "actdate").compareTo(Requests.str(a, "actdate")));
        JsonObject data = new JsonObject();
        data.add("results", Store.array(Generic.page(c, list)));
        data.addProperty("total", list.size());
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("data", data);
        return out;
    }

    /**
     * The organisations asked for (orgs[], "all" for every one) and the grid's filters (filterdatafieldN /
     * filtervalueN): user_id, user_name, from_date (dd-MM-yyyy, that day on).
     */
    static boolean chosen(BackendServer.Call c, JsonObject row) {
        if (c.p.has("orgs") && c.p.get("orgs").isJsonArray()) {
            String orgs = Requests.str(c.p, "orgs").replaceAll("[\\[\\]\"]", "");
            if (!orgs.contains("all") && !Store.matches(row.get("org_id"), orgs)) return false;
        }
        for (int i = 0; c.p.has("filterdatafield" + i); i++) {
            String field = c.get("filterdatafield" + i, ""), value = c.get("filtervalue" + i, "");
            if (value.isEmpty()) continue;
            if (field.equals("from_date")) {
                String[] d = value.split("-");
                if (d.length == 3 && Requests.str(row, "actdate").compareTo(d[2] + "-" + d[1] + "-" + d[0]) < 0) return false;
            } else if (row.has(field) && !Requests.str(row, field).equalsIgnoreCase(value)) {
                return false;
            }
        }
        return true;
    }

    JsonObject newRow(BackendServer.Call c, JsonObject u, String day) {
        JsonObject row = new JsonObject();
        row.add("user_id", u.get("user_id"));
        row.add("user_name", u.get("user_fname"));
        row.addProperty("designation", u.get("user_type_id").getAsInt() == 4 ? "Sales Rep" : "Manager");
        row.add("org_name", u.get("org_name"));
        row.add("org_id", u.get("org_id"));
        row.addProperty("actdate", day);
        row.addProperty("order_total", "0");
        row.addProperty("total_visits", 0);
        row.addProperty("collection_total", "0");
        row.addProperty("total_returns", "0");
        return row;
    }

    static void add(JsonObject row, String key, double v) {
        double now = Orders.num(row, key) + v;
        row.addProperty(key, now == Math.rint(now) ? String.valueOf((long) now) : String.valueOf(now));
    }

    /**
     * The user's score on each active performance-matrix measure over period_value (1 today, 2 the last 7 days, 3 this
     * month, 4 this year): the measure's weightage times the share of its benchmark reached (at most all of it).
     * Orders and Visits count records, Collections sum the amounts.
     */
    static void performance(BackendServer s, BackendServer.Call c, JsonObject user) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = f.format(cal.getTime()), from;
        switch (c.get("period_value", "1")) {
            case "2":
                cal.add(Calendar.DAY_OF_MONTH, -6);
                from = f.format(cal.getTime());
                break;
            case "3":
                from = today.substring(0, 8) + "01";
                break;
            case "4":
                from = today.substring(0, 5) + "01-01";
                break;
            default:
                from = today;
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : s.store.select("perfmatrsett", c.compId, BackendServer.map("status", "active"))) {
            String name = Requests.str(m, "perf_matr_sett_name");
            String res = name.startsWith("Order") ? "order" : name.startsWith("Visit") ? "visit" : "collection";
            double done = 0;
            for (JsonObject r : s.store.select(res, c.compId, BackendServer.map("add_by", Requests.str(user, "user_id")))) {
                if (day(r).compareTo(from) < 0 || day(r).compareTo(today) > 0) continue;
                done += res.equals("collection") ? Orders.num(r, "coll_amount") : 1;
            }
            double weightage = Orders.num(m, "perf_matr_sett_weightage"), benchmark = Orders.num(m, "perf_matr_sett_benchmark_value");
            JsonObject row = new JsonObject();
            row.addProperty("description", name);
            row.addProperty("benchmark", Requests.str(m, "perf_matr_sett_benchmark_value"));
            row.addProperty("weightage", Requests.str(m, "perf_matr_sett_weightage"));
            row.addProperty("single_mark", benchmark <= 0 ? 0 : weightage * Math.min(1, done / benchmark));
            row.addProperty("out_off_mark", weightage);
            list.add(row);
        }
        user.add("performance_matrix_lists", list);
    }

    /**
     * Counts of orders, supplied orders, visits and collections of the given customers or suppliers ("ids", comma
     * list; all when empty) per day, week, month or year (organise_data: Today, Weekly, Monthly - the default -,
     * Yearly) over the filter's period {now: {from, to}, previous: {from}}, each beside the same step of the previous
     * period. Without a period: the last "count" steps (default 6), beside the same steps a year before.
     */
    JsonElement overall(BackendServer.Call c, String key) {
        int count = 6;
        try {
            count = Math.max(1, Integer.parseInt(c.get("count", "6")));
        } catch (NumberFormatException ignored) {
        }
        String ids = c.get("ids", "");
        String data = c.get("organise_data", "Monthly");
        int unit = data.equals("Today") ? Calendar.DAY_OF_MONTH : data.equals("Weekly") ? Calendar.WEEK_OF_YEAR
                : data.equals("Yearly") ? Calendar.YEAR : Calendar.MONTH;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat label = new SimpleDateFormat(unit == Calendar.YEAR ? "yyyy" : unit == Calendar.MONTH ? "MMM yyyy" : "dd MMM yyyy", Locale.US);
        JsonObject period = c.p.has("period") && c.p.get("period").isJsonObject() ? c.p.getAsJsonObject("period") : new JsonObject();
        Date from = periodDate(period, "now", "from"), to = periodDate(period, "now", "to"), prevFrom = periodDate(period, "previous", "from");
        Calendar cal = Calendar.getInstance();
        if (from != null && to != null) {
            cal.setTime(from);
            Calendar probe = (Calendar) cal.clone();
            for (count = 0; !probe.getTime().after(to); count++) probe.add(unit, 1);
            count = Math.max(1, count);
        } else {
            cal.add(unit, -(count - 1));
        }
        Calendar prev = Calendar.getInstance();
        if (prevFrom != null) prev.setTime(prevFrom);
        JsonArray labels = new JsonArray();
        JsonObject now = new JsonObject(), previous = new JsonObject();
        for (int i = 0; i < count; i++) {
            Calendar next = (Calendar) cal.clone();
            next.add(unit, 1);
            if (prevFrom == null) {
                prev = (Calendar) cal.clone();
                prev.add(Calendar.YEAR, -1);
            }
            Calendar prevNext = (Calendar) prev.clone();
            prevNext.add(unit, 1);
            String l = label.format(cal.getTime());
            labels.add(l);
            now.add(l, counts(c, key, ids, day.format(cal.getTime()), day.format(next.getTime())));
            previous.add(l, counts(c, key, ids, day.format(prev.getTime()), day.format(prevNext.getTime())));
            cal = next;
            prev = prevNext;
        }
        JsonObject result = new JsonObject();
        result.add("now_months", labels);
        result.add("now", now);
        result.add("previous", previous);
        return BackendServer.envelope(true, "Analytics", result);
    }

    /** A date of the filter's period ("yyyy-MM-dd'T'…" as the filter screen sends it), null when not picked. */
    static Date periodDate(JsonObject period, String which, String end) {
        if (!period.has(which) || !period.get(which).isJsonObject()) return null;
        String v = Requests.str(period.getAsJsonObject(which), end);
        try {
            return v == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(v.substring(0, Math.min(10, v.length())));
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Counts of the records dated from "from" (a day) up to, not including, "until". */
    JsonObject counts(BackendServer.Call c, String key, String ids, String from, String until) {
        JsonObject m = new JsonObject();
        int orders = 0, supplied = 0, visits = 0, collections = 0;
        for (JsonObject r : all(c, "order")) {
            if (!within(r, from, until) || !of(r, key, ids)) continue;
            orders++;
            if (String.valueOf(Requests.str(r, "ord_status")).startsWith("supplied")) supplied++;
        }
        for (JsonObject r : all(c, "visit")) if (within(r, from, until) && of(r, key, ids)) visits++;
        for (JsonObject r : all(c, "collection")) if (within(r, from, until) && of(r, key, ids)) collections++;
        m.add("order", count(orders));
        m.add("supplied", count(supplied));
        m.add("visit", count(visits));
        m.add("collection", count(collections));
        return m;
    }

    static boolean within(JsonObject r, String from, String until) {
        return day(r).compareTo(from) >= 0 && day(r).compareTo(until) < 0;
    }

    static boolean of(JsonObject r, String key, String ids) {
        String v = Requests.str(r, key);
        if (v == null || v.isEmpty() || v.equals("0")) return false;
        if (ids.isEmpty() || ids.equals("all")) return true;
        return Store.matches(r.get(key), ids);
    }

    static JsonObject count(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("count", n);
        return o;
    }

    /** Order amount and visit count per customer / route / organisation, largest first, top 10. */
    JsonElement top(BackendServer.Call c, String res, String key, String name, String amountKey) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, String> routeOfCustomer = new LinkedHashMap<>();
        for (JsonObject cust : all(c, "customer")) routeOfCustomer.put(Requests.str(cust, "cust_id"), Requests.str(cust, "route_id"));
        for (JsonObject r : all(c, res)) {
            JsonObject row = new JsonObject();
            row.add(key, r.get(key));
            row.add(name, r.get(name));
            row.addProperty(amountKey, 0);
            row.addProperty("visits", 0);
            rows.put(Requests.str(r, key), row);
        }
        for (String src : new String[]{"order", "visit"}) {
            for (JsonObject r : all(c, src)) {
                String k = key.equals("route_id") ? routeOfCustomer.get(Requests.str(r, "cust_id")) : Requests.str(r, key);
                JsonObject row = k == null ? null : rows.get(k);
                if (row == null) continue;
                if (src.equals("order")) {
                    row.addProperty(amountKey, row.get(amountKey).getAsLong() + Math.round(Orders.num(r, "total_price")));
                } else {
                    row.addProperty("visits", row.get("visits").getAsInt() + 1);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>(rows.values());
        list.sort((a, b) -> Long.compare(b.get(amountKey).getAsLong(), a.get(amountKey).getAsLong()));
        return BackendServer.envelope(true, "Top " + res, Store.array(list.subList(0, Math.min(10, list.size()))));
    }

    /** Sale amount per product over all order lines, largest first, top 10. */
    JsonElement topProducts(BackendServer.Call c) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject p : all(c, "product")) {
            JsonObject row = new JsonObject();
            row.add("prod_id", p.get("prod_id"));
            row.add("prod_name", p.get("prod_name"));
            row.addProperty("total_sale_amount", 0);
            row.addProperty("total_qty", 0);
            rows.put(Requests.str(p, "prod_id"), row);
        }
        for (JsonObject o : all(c, "order")) {
            if (!o.has("products") || !o.get("products").isJsonArray()) continue;
            for (JsonElement e : o.getAsJsonArray("products")) {
                if (!e.isJsonObject()) continue;
                JsonObject line = e.getAsJsonObject();
                JsonObject row = rows.get(Requests.str(line, line.has("prod_id") ? "prod_id" : "prod_variant_id"));
                if (row == null) continue;
                double q = Orders.num(line, "qty");
                row.addProperty("total_qty", row.get("total_qty").getAsDouble() + q);
                row.addProperty("total_sale_amount", row.get("total_sale_amount").getAsLong()
                        + Math.round(q * Orders.num(line, line.has("prod_price") ? "prod_price" : "price")));
            }
        }
        List<JsonObject> list = new ArrayList<>(rows.values());
        list.sort((a, b) -> Long.compare(b.get("total_sale_amount").getAsLong(), a.get("total_sale_amount").getAsLong()));
        return BackendServer.envelope(true, "Top selling products", Store.array(list.subList(0, Math.min(10, list.size()))));
    }

    /**
     * Every order of the customer (or supplier) is an invoice due 30 days after it; its collections pay the oldest
     * invoices first. {"data": [{id, invoice_ref, invoice_date, due_date, pending_amount, overdue_amount, ...}]}
     */
    JsonElement outstanding(BackendServer.Call c, String key, String id) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : all(c, "order")) if (id.equals(Requests.str(o, key)) && !"cancelled".equals(Requests.str(o, "ord_status"))) orders.add(o);
        orders.sort((a, b) -> String.valueOf(Requests.str(a, "add_dt")).compareTo(String.valueOf(Requests.str(b, "add_dt"))));
        double paid = 0;
        for (JsonObject col : all(c, "collection")) if (id.equals(Requests.str(col, key))) paid += Orders.num(col, "coll_amount");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = f.format(new Date());
        JsonArray data = new JsonArray();
        for (JsonObject o : orders) {
            double total = Orders.num(o, "total_price");
            double pay = Math.min(total, paid);
            paid -= pay;
            double pending = total - pay;
            if (pending <= 0) continue;
            Calendar due = Calendar.getInstance();
            try {
                due.setTime(f.parse(day(o)));
            } catch (Exception ignored) {
            }
            due.add(Calendar.DAY_OF_MONTH, 30);
            JsonObject inv = new JsonObject();
            inv.add("id", o.get("ord_id"));
            inv.add("comp_id", o.get("comp_id"));
            inv.add("org_id", o.get("org_id"));
            inv.add(key, o.get(key));
            inv.add("cust_name", o.get(key.equals("cust_id") ? "cust_name" : "sup_name"));
            inv.addProperty("invoice_ref", "ORD-" + Requests.str(o, "ord_id"));
            inv.addProperty("invoice_date", day(o));
            inv.addProperty("due_date", f.format(due.getTime()));
            inv.addProperty("pending_amount", pending);
            inv.addProperty("overdue_amount", f.format(due.getTime()).compareTo(today) < 0 ? pending : 0);
            inv.add("created_at", o.get("add_dt"));
            inv.add("updated_at", o.get("mdf_dt"));
            data.add(inv);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.add("data", data);
        return out;
    }
}
