// Replaces the vendor back end of the app (which can't be had): order totals and order status changes.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** An order's totals are computed from its product lines; names of its customer and supplier are filled in. */
class Orders {

    static double num(JsonObject o, String key) {
        try {
            String v = Requests.str(o, key);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void beforeInsert(BackendServer s, BackendServer.Call c, String res, JsonObject rec) {
        if (!res.equals("order") && !res.equals("freesample")) return;
        double qty = 0, price = 0;
        if (rec.has("products") && rec.get("products").isJsonArray()) {
            for (JsonElement e : rec.getAsJsonArray("products")) {
                if (!e.isJsonObject()) continue;
                JsonObject line = e.getAsJsonObject();
                double q = num(line, "qty");
                double p = num(line, line.has("prod_price") ? "prod_price" : "price");
                qty += q;
                price += q * p;
            }
        }
        rec.addProperty("total_qty", qty);
        if (!rec.has("total_price")) rec.addProperty("total_price", rec.has("total_amount") ? num(rec, "total_amount") : price);
        // a new order is "Placed", the first of the app's order states (Placed, Part Supplied, Supplied, Pre-Closed, Cancelled)
        rec.addProperty("ord_status", "placed");
        rec.addProperty("status_name", "Placed");
        rec.remove("ord_id");
        String cust = Requests.str(rec, "cust_id");
        JsonObject customer = cust == null ? null : s.store.find("customer", c.compId, cust);
        if (customer != null) rec.add("cust_name", customer.get("cust_name"));
        String sup = Requests.str(rec, "sup_id");
        JsonObject supplier = sup == null ? null : s.store.find("supplier", c.compId, sup);
        if (supplier != null) rec.add("sup_name", supplier.get("sup_name"));
    }

    /**
     * An order as list and form replies carry it: the stored order, plus "ord_info" [one entry with every field the
     * app reads, names of the people and accounts, product lines with product names, and the order history].
     */
    static void view(BackendServer s, String compId, JsonObject row) {
        JsonObject info = row.deepCopy();
        String[][] defaults = {{"discount_type", "general_discount_type"}, {"discount_pecentage", "discount_percentage"},
                {"discount_value", "general_discount"}, {"scheme_discount_percentage", "scheme_discount"},
                {"scheme_discount_value", "scheme_discount"}, {"cust_sup_discount_percentage", "cust_sup_discount"},
                {"cust_sup_discount_value", "cust_sup_discount"}, {"sup_assigned", "sup_assigned_id"}, {"comp_ord_id", "ord_id"}};
        for (String[] d : defaults) if (!info.has(d[0])) info.add(d[0], info.has(d[1]) ? info.get(d[1]) : new com.google.gson.JsonPrimitive(""));
        for (String k : new String[]{"cust_id", "sup_id", "org_id", "sup_assigned", "total_qty", "mdf_by"}) {
            info.addProperty(k, (int) num(info, k));
        }
        info.addProperty("user_id", (int) num(info, "add_by"));
        info.addProperty("add_by", (int) num(info, "add_by"));
        for (String k : new String[]{"comments", "delivery_address", "latitude", "longitude", "cust_sup_discount_type",
                "scheme_discount_type", "cust_name", "sup_name", "sup_assigned_name", "status_name"}) {
            if (!info.has(k) || info.get(k).isJsonNull()) info.addProperty(k, "");
        }
        JsonObject adder = s.userById(String.valueOf(Requests.str(row, "add_by")));
        String name = adder == null ? "" : Requests.str(adder, "user_fname");
        info.addProperty("add_by_name", name);
        info.addProperty("mdf_by_name", name);
        info.addProperty("user_fname", name);
        JsonObject supA = s.store.find("supplier", compId, Requests.str(row, "sup_assigned_id"));
        if (supA != null) info.add("sup_assigned_name", supA.get("sup_name"));
        com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
        // what the order's discounts leave of each line, the sub-total and the amount after discount
        double before = num(row, "before_discount_total_price"), after = num(row, "after_discount_total_price");
        double share = before > 0 && after > 0 ? after / before : 1, subTotal = 0;
        String gstType = Requests.str(row, "gst_type");
        if (row.has("products") && row.get("products").isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray("products")) {
                if (!e.isJsonObject()) continue;
                JsonObject l = e.getAsJsonObject().deepCopy();
                String pid = Requests.str(l, l.has("prod_id") ? "prod_id" : "prod_variant_id");
                JsonObject p = s.store.find("product", compId, pid);
                l.addProperty("prod_id", pid);
                l.addProperty("product_variant_id", pid);
                l.addProperty("product_id", pid);
                if (p != null) {
                    for (String k : new String[]{"prod_name", "sku", "prod_image", "prod_price", "uom_name", "uom_qty", "mrp", "gst",
                            "unit_per_cases"}) {
                        if (!l.has(k)) l.add(k, p.get(k));
                    }
                    l.add("prod_mrp", p.get("mrp"));
                    l.add("cases_per_unit", p.get("unit_per_cases"));
                }
                if (!l.has("supplied_qty")) l.addProperty("supplied_qty", 0);
                if (!l.has("pending_qty")) l.addProperty("pending_qty", num(l, "qty") - num(l, "supplied_qty"));
                // the line's amount after discount, its tax (IGST, or half each CGST and SGST) and what it saves on the MRP
                double price = num(l, l.has("prod_price") ? "prod_price" : "price"), amount = num(l, "qty") * price * share;
                double rate = num(l, l.has("igst") ? "igst" : "gst"), mrp = num(l, "mrp");
                subTotal += num(l, "qty") * price;
                l.addProperty("prod_gst", rate);
                l.addProperty("gst_type", gstType == null || gstType.isEmpty() ? "IGST" : gstType);
                l.addProperty("discounted_amount", amount);
                l.addProperty("product_igstprice", amount * rate / 100);
                for (String k : new String[]{"cgst", "sgst"}) l.addProperty(k, rate / 2);
                for (String k : new String[]{"product_cgstprice", "product_sgstprice"}) l.addProperty(k, amount * rate / 200);
                l.addProperty("saved_in_amount", mrp > price ? (mrp - price) * num(l, "qty") : 0);
                l.addProperty("saved_in_percentage", mrp > price ? (mrp - price) * 100 / mrp : 0);
                if (!l.has("weight")) l.addProperty("weight", p != null && p.has("weight") ? Requests.str(p, "weight") : "0");
                lines.add(l);
            }
        }
        info.add("products", lines);
        info.addProperty("before_discount_amount", subTotal);
        info.addProperty("after_discount_amount", after > 0 ? after : subTotal);
        if (!info.has("order_history")) info.add("order_history", new com.google.gson.JsonArray());
        com.google.gson.JsonArray track = new com.google.gson.JsonArray();
        JsonObject t = new JsonObject();
        t.add("ote_id", row.get("ord_id"));
        t.add("ote_ord_id", row.get("ord_id"));
        t.add("ote_cust_id", row.get("cust_id"));
        t.add("ote_sup_id", row.get("sup_id"));
        t.add("ote_user_id", row.get("add_by"));
        t.addProperty("ote_status", "pending");
        t.addProperty("status", "Placed");
        t.addProperty("statement", "Order placed");
        t.add("date", row.get("add_dt"));
        t.add("ote_created_date", row.get("add_dt"));
        track.add(t);
        for (JsonElement e : info.getAsJsonArray("order_history")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject x = t.deepCopy();
            x.add("ote_user_id", h.get("user_id"));
            x.add("ote_status", h.get("status"));
            x.add("status", h.get("status"));
            x.add("statement", h.get("statement"));
            x.add("date", h.get("date"));
            x.add("ote_created_date", h.get("date"));
            track.add(x);
        }
        info.add("track_orders", track);
        com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
        arr.add(info);
        row.add("ord_info", arr);
        row.addProperty("cust_id", (int) num(row, "cust_id"));
        row.addProperty("sup_id", (int) num(row, "sup_id"));
        row.add("products", lines);
        row.add("add_by_name", info.get("add_by_name"));
        row.add("mdf_by_name", info.get("mdf_by_name"));
        row.add("order_history", info.get("order_history"));
        // every field of the order's info at the row's top level too, as the order parsers read it there
        for (java.util.Map.Entry<String, JsonElement> e : info.entrySet()) if (!row.has(e.getKey())) row.add(e.getKey(), e.getValue());
    }

    /**
     * A return or stock count as the list replies carry it: the stored record with its reason, plus
     * "{cust|sup}_{returns|stock}_info" [one entry: the account's name, the header fields and
     * "prod_qty_of_{cust|sup}_{returns|stock}", the lines with product names and quantities].
     */
    static void countView(BackendServer s, String compId, String res, JsonObject row) {
        String pre = res.startsWith("customer") ? "cust" : "sup", kind = res.endsWith("returns") ? "returns" : "stock";
        String idKey = kind.equals("returns") ? "returns_id" : "stock_id";
        JsonObject account = s.store.find(pre.equals("cust") ? "customer" : "supplier", compId, Requests.str(row, pre + "_id"));
        JsonObject adder = s.userById(String.valueOf(Requests.str(row, "add_by")));
        JsonObject info = new JsonObject();
        info.add(pre + "_name", account == null ? new com.google.gson.JsonPrimitive("") : account.get(pre + "_name"));
        for (String k : new String[]{kind + "_date", kind + "_comments", "status", "act_time", "user_profile_pic"}) {
            info.addProperty(k, row.has(k) ? Requests.str(row, k) : "");
        }
        info.addProperty("add_by", (int) num(row, "add_by"));
        info.addProperty("user_fname", adder == null ? "" : Requests.str(adder, "user_fname"));
        com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
        int n = 0;
        if (row.has("products") && row.get("products").isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray("products")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                JsonObject p = s.store.find("product", compId, Requests.str(l, "prod_id"));
                l.addProperty(kind + "_prod_list_id", row.get(idKey).getAsInt() * 100 + ++n);
                l.addProperty("prod_id", (int) num(l, "prod_id"));
                l.addProperty(kind + "_qty", (int) num(l, "qty"));
                l.add(idKey, row.get(idKey));
                l.add("prod_name", p == null ? new com.google.gson.JsonPrimitive("") : p.get("prod_name"));
                l.add("prod_image", p == null ? new com.google.gson.JsonPrimitive("") : p.get("prod_image"));
                lines.add(l);
            }
        }
        info.add("prod_qty_of_" + pre + "_" + kind, lines);
        com.google.gson.JsonArray infos = new com.google.gson.JsonArray();
        infos.add(info);
        row.add(pre + "_" + kind + "_info", infos);
        row.addProperty(pre + "_id", (int) num(row, pre + "_id"));
        row.addProperty("reason_id", (int) num(row, "reason_id"));
        // the name of the reason picked, as the company's return reasons call it
        for (JsonObject r : s.store.select("returnreason", compId, BackendServer.map("reason_id", Requests.str(row, "reason_id")))) {
            if (!row.has("reason")) row.add("reason", r.get("reason"));
        }
        if (!row.has("reason")) row.addProperty("reason", "");
        for (String k : new String[]{kind + "_latitude", kind + "_longitude", "act_time"}) if (!row.has(k)) row.addProperty(k, "");
    }

    static void afterAction(BackendServer s, BackendServer.Call c, String res, JsonObject rec, String val) {
        if (!res.equals("order")) return;
        if (c.get("comments") != null) rec.addProperty("comments", c.get("comments"));
        com.google.gson.JsonArray history = rec.has("order_history") && rec.get("order_history").isJsonArray()
                ? rec.getAsJsonArray("order_history") : new com.google.gson.JsonArray();
        JsonObject h = new JsonObject();
        h.addProperty("status", val);
        h.addProperty("statement", c.user.get("user_fname").getAsString() + " changed the order to " + val);
        h.add("user_id", c.user.get("user_id"));
        h.add("user_name", c.user.get("user_fname"));
        h.addProperty("date", Store.now());
        h.addProperty("comments", c.get("comments", ""));
        // as the order's history screen reads an entry: its status, who made it and when
        h.addProperty("status_name", val);
        h.add("mdf_by_name", c.user.get("user_fname"));
        h.add("mdf_dt", h.get("date"));
        history.add(h);
        rec.add("order_history", history);
    }
}
