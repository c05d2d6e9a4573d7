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
        rec.addProperty("ord_status", "pending");
        rec.addProperty("status_name", "Pending");
        rec.remove("ord_id");
        String cust = Requests.str(rec, "cust_id");
        JsonObject customer = cust == null ? null : s.store.find("customer", c.compId, cust);
        if (customer != null) rec.add("cust_name", customer.get("cust_name"));
        String sup = Requests.str(rec, "sup_id");
        JsonObject supplier = sup == null ? null : s.store.find("supplier", c.compId, sup);
        if (supplier != null) rec.add("sup_name", supplier.get("sup_name"));
    }

    static void afterAction(BackendServer s, BackendServer.Call c, String res, JsonObject rec, String val) {
        if (!res.equals("order")) return;
        if (c.get("comments") != null) rec.addProperty("comments", c.get("comments"));
    }
}
