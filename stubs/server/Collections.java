// Replaces the vendor back end of the app (which can't be had): collections (payments taken from customers and
// suppliers), their payment modes, banks and the invoices they pay.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Collections {

    final BackendServer s;

    Collections(BackendServer s) {
        this.s = s;
    }

    JsonElement handle(BackendServer.Call c) {
        switch (c.path) {
            case "collection/paymentmode/lists":
                return master(c, "paymentmode", "Payment_Mode_Details");
            case "collection/bank/lists":
                return master(c, "bank", "Bank_Details");
            case "collection/invoice/lists":
                return invoices(c);
            case "collection/lists":
            case "collection/show/app/byloginid":
                return list(c);
            case "collection/info":
                return info(c);
            case "collection/update":
                return update(c);
            default:
                return null;
        }
    }

    /** A collection names its payer by cust_sup_type + cust_sup_id; it is kept under cust_id / sup_id as well. */
    static void beforeInsert(BackendServer s, BackendServer.Call c, String res, JsonObject rec) {
        if (!res.equals("collection")) return;
        String type = c.get("cust_sup_type", c.get("type_name", c.path.startsWith("supplier/") ? "supplier" : "customer"));
        String id = c.get("cust_sup_id");
        if (id != null && !id.isEmpty()) {
            if (type.equalsIgnoreCase("supplier")) rec.addProperty("sup_id", id);
            else rec.addProperty("cust_id", id);
        }
        rec.addProperty("cust_sup_type", type.toLowerCase());
        if (!rec.has("coll_amount") && rec.has("amount")) rec.add("coll_amount", rec.get("amount"));
        rec.addProperty("collection_status", "collected");
        JsonObject cust = s.store.find("customer", c.compId, Requests.str(rec, "cust_id"));
        if (cust != null) rec.add("cust_name", cust.get("cust_name"));
        JsonObject sup = s.store.find("supplier", c.compId, Requests.str(rec, "sup_id"));
        if (sup != null) rec.add("sup_name", sup.get("sup_name"));
    }

    /** A customer's or supplier's own payment list reads each collection's details under {cust,sup}_collection_info. */
    static void view(BackendServer s, String compId, JsonObject r) {
        String pre = "supplier".equals(Requests.str(r, "cust_sup_type")) ? "sup" : "cust";
        JsonObject info = new JsonObject();
        for (String k : new String[]{pre + "_name", "coll_reciept_no", "coll_date", "payment_mode_type_id", "coll_payment_text", "coll_amount"}) {
            info.add(k, r.has(k) ? r.get(k) : new com.google.gson.JsonPrimitive(""));
        }
        JsonObject mode = s.store.find("paymentmode", null, Requests.str(r, "payment_mode_type_id"));
        info.add("payment_mode_type_name", mode == null ? new com.google.gson.JsonPrimitive("") : mode.get("payment_mode_type_name"));
        JsonObject by = s.userById(Requests.str(r, "add_by"));
        info.add("user_fname", by == null ? new com.google.gson.JsonPrimitive("") : by.get("user_fname"));
        JsonArray orders = new JsonArray();
        for (String id : String.valueOf(Requests.str(r, "ord_id")).split(",")) {
            if (!id.trim().matches("\\d+")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ord_id", Integer.parseInt(id.trim()));
            orders.add(o);
        }
        info.add("ord_ids_of_" + pre + "_collection", orders);
        JsonArray list = new JsonArray();
        list.add(info);
        r.add(pre + "_collection_info", list);
    }

    JsonElement master(BackendServer.Call c, String res, String key) {
        List<JsonObject> rows = s.store.select(res, c.compId, BackendServer.NO_FILTER);
        // the callers read a "status" key as a refusal with a message, so a list comes without one
        JsonObject out = rows.isEmpty() ? BackendServer.status(false, "No records found") : new JsonObject();
        out.add(key, Store.array(rows));
        return out;
    }

    /** Unpaid invoices (orders) of the customer or supplier, oldest first, with what is still due. */
    JsonElement invoices(BackendServer.Call c) {
        String key = "supplier".equalsIgnoreCase(c.get("type")) ? "sup_id" : "cust_id";
        JsonObject due = new Analytics(s).outstanding(c, key, c.get("type_id", "")).getAsJsonObject();
        JsonArray list = new JsonArray();
        double total = 0;
        for (JsonElement e : due.getAsJsonArray("data")) {
            JsonObject inv = e.getAsJsonObject();
            JsonObject order = s.store.find("order", c.compId, Requests.str(inv, "id"));
            JsonObject row = new JsonObject();
            row.add("invoice_id", inv.get("id"));
            row.add("comp_invoice_id", inv.get("id"));
            row.add("total_amount", order.get("total_price"));
            row.add("pending_amount", inv.get("pending_amount"));
            row.add("created_at", inv.get("created_at"));
            row.add("updated_at", inv.get("updated_at"));
            total += inv.get("pending_amount").getAsDouble();
            list.add(row);
        }
        JsonObject out = list.size() == 0 ? BackendServer.status(false, "No pending invoices") : new JsonObject();
        out.addProperty("total", total);
        out.addProperty("unpaid_invoices", list.size());
        out.add("invoices_amount_due", list);
        return out;
    }

    /**
     * Collections of one customer/supplier (type + type_id), those a rep or manager took (CollrctionsDetailActivity:
     * type=Salesman/Manager, type_id the user), or those taken by a rep or the caller, newest first.
     */
    JsonElement list(BackendServer.Call c) {
        String typeId = c.get("type_id", "");
        String key = c.get("type", "").matches("(?i)salesman|manager") ? "add_by"
                : "supplier".equalsIgnoreCase(c.get("type")) ? "sup_id" : "cust_id";
        // a rep's collections (SalesManCollectionsFragment: type=salesman, id), else those the caller took
        String me = "salesman".equalsIgnoreCase(c.get("type")) ? c.get("id", c.user.get("user_id").getAsString()) : c.user.get("user_id").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.store.select("collection", c.compId, BackendServer.NO_FILTER)) {
            if (!typeId.isEmpty() ? typeId.equals(Requests.str(r, key)) : me.equals(Requests.str(r, "add_by"))) rows.add(bean(r));
        }
        rows.sort((a, b) -> String.valueOf(Requests.str(b, "add_dt")).compareTo(String.valueOf(Requests.str(a, "add_dt"))));
        double pending = 0;
        if (!typeId.isEmpty()) {
            for (JsonElement e : new Analytics(s).outstanding(c, key, typeId).getAsJsonObject().getAsJsonArray("data")) {
                pending += e.getAsJsonObject().get("pending_amount").getAsDouble();
            }
        }
        JsonObject out = BackendServer.status(true, rows.isEmpty() ? "No collections" : "Success");
        out.addProperty("Total_pending_amount", pending);
        out.add("Collection", Store.array(rows));
        return out;
    }

    /** One collection (collection_id) as CollectionInfo: its details, the invoices it pays, uploads and history. */
    JsonElement info(BackendServer.Call c) {
        JsonObject r = s.store.find("collection", c.compId, c.get("collection_id", ""));
        JsonObject out = new JsonObject();
        JsonArray details = new JsonArray(), invoices = new JsonArray(), created = new JsonArray();
        if (r != null) {
            JsonObject d = bean(r);
            d.add("coll_reciept_no", r.has("ref_no") ? r.get("ref_no") : r.get("coll_reciept_no"));
            JsonObject bank = s.store.find("bank", null, Requests.str(r, "bank_id"));
            if (bank != null) d.add("bank_name", bank.get("bank_name"));
            details.add(d);
            invoices = paid(s, c.compId, r);
            JsonObject h = new JsonObject();
            h.add("user_id", r.get("add_by"));
            h.add("user_name", r.get("user_fname"));
            h.add("created_at", r.get("add_dt"));
            created.add(h);
        }
        out.add("Collection_Details", details);
        out.add("invoice_details", invoices);
        out.add("Uploads", r != null && r.has("collection_token") ? r.get("collection_token") : new JsonArray());
        out.add("created_History", created);
        out.add("updated_history", r != null && r.has("updated_history") ? r.get("updated_history") : new JsonArray());
        return out;
    }

    /** The invoices a collection pays (none: an empty list), each with its collection, number and total. */
    static JsonArray paid(BackendServer s, String compId, JsonObject r) {
        JsonArray invoices = new JsonArray();
        if (r.has("invoices")) {
            for (JsonElement e : r.getAsJsonArray("invoices")) {
                JsonObject inv = e.getAsJsonObject().deepCopy();
                JsonObject order = s.store.find("order", compId, Requests.str(inv, "invoice_id"));
                inv.add("collection_id", r.get("coll_id"));
                inv.add("comp_invoice_id", inv.get("invoice_id"));
                if (order != null) inv.add("total_amount", order.get("total_price"));
                invoices.add(inv);
            }
        }
        return invoices;
    }

    /**
     * CollectionUpdateActivity's form replaces the collection's fields (collection_id names it), but for those it leaves
     * unset; the edit is logged.
     */
    JsonElement update(BackendServer.Call c) {
        JsonObject r = s.store.find("collection", c.compId, c.get("collection_id", ""));
        if (r == null) return BackendServer.status(false, "Collection not found");
        JsonObject rec = Generic.record(c);
        rec.remove("add_by");
        rec.remove("user_fname");
        rec.remove("collection_id");
        // a mode, bank or payer the form left unpicked comes as 0: the stored one stays
        for (String key : new String[]{"cust_sup_id", "payment_mode_type_id", "bank_id"}) {
            if ("0".equals(Requests.str(rec, key))) rec.remove(key);
        }
        synchronized (s.store) {
            for (java.util.Map.Entry<String, JsonElement> e : rec.entrySet()) r.add(e.getKey(), e.getValue());
            if (!r.has("updated_history")) r.add("updated_history", new JsonArray());
            JsonObject h = new JsonObject();
            h.add("user_id", c.user.get("user_id"));
            h.add("user_name", c.user.get("user_fname"));
            h.addProperty("updated_at", Store.now());
            r.getAsJsonArray("updated_history").add(h);
            Store.touch(r);
        }
        return BackendServer.status(true, "Collection updated successfully");
    }

    JsonObject bean(JsonObject r) {
        JsonObject b = r.deepCopy();
        b.add("collection_id", r.get("coll_id"));
        b.add("comp_coll_id", r.get("coll_id"));
        b.add("user_id", r.get("add_by"));
        b.add("collection_by", r.get("user_fname"));
        b.add("user_name", r.get("user_fname"));
        String added = String.valueOf(Requests.str(r, "add_dt"));
        b.addProperty("date", added.substring(0, Math.min(10, added.length())));
        b.addProperty("time", added.length() > 11 ? added.substring(11) : "");
        b.add("amount", r.get("coll_amount"));
        boolean sup = "supplier".equals(Requests.str(r, "cust_sup_type"));
        b.addProperty("type_name", sup ? "Supplier" : "Customer");
        b.add("cust_sup_id", r.get(sup ? "sup_id" : "cust_id"));
        b.add("Account_name", r.get(sup ? "sup_name" : "cust_name"));
        b.addProperty("Account_name_type", sup ? "Supplier" : "Customer");
        JsonObject mode = s.store.find("paymentmode", null, Requests.str(r, "payment_mode_type_id"));
        if (mode != null) b.add("payment_mode_type_name", mode.get("payment_mode_type_name"));
        return b;
    }
}
