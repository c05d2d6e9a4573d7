// Replaces the vendor back end of the app (which can't be had): a customer's account view (details, contacts,
// addresses), credit-limit / blacklist switches, clearing an outlet's location, and product details.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class Customers {

    final BackendServer s;

    Customers(BackendServer s) {
        this.s = s;
    }

    JsonElement handle(BackendServer.Call c) {
        switch (c.path) {
            case "customer/info": // a supplier login sends its sup_id, with cust_id 0
                return c.get("cust_id", "0").equals("0") && !c.get("sup_id", "0").equals("0")
                        ? info(c, "supplier", c.get("sup_id", "")) : info(c, "customer", c.get("cust_id", ""));
            case "customer/info/edit":
            case "customer/info/update":
                return edit(c);
            case "customer/contact-person/add": // a supplier login's contact goes to its own account
                if (ownSupplier(c) == null) return null;
                c.p.remove("cust_id");
                c.p.addProperty("sup_id", ownSupplier(c));
                return Generic.insert(s, c, "supplier/contact-person");
            case "setting/getgeolocation":
                return geoLocations(c);
            case "setting/geolocation/add":
                return tagLocation(c);
            case "customer/clearGeolocation":
                return clearLocation(c, "customer", "cust");
            case "supplier/clearGeolocation":
                return clearLocation(c, "supplier", "sup");
            case "credit/limit/customer/credit/limit/apply":
                return flag(c, "credit_limit_applicable");
            case "credit/limit/customer/blacklist/app":
                return flag(c, "blacklisted");
            case "product/details":
                return product(c);
            case "pricelist/link":
            case "pricelist/unlink":
                return priceList(c, c.path.endsWith("/link"));
            case "cust-sup-type/unlink":
                return unlinkType(c);
            case "customertype/setactivity":
            case "suppliertype/setactivity":
                return setActivities(c, c.path.startsWith("customer") ? "cust" : "sup");
            default:
                return null;
        }
    }

    /**
     * {success, extra_details: the customer (or supplier) with its counts, account_info: {account_name, contacts, ...}};
     * a supplier's fields are named as the customer's (sup_name as cust_name...), the names the account view reads.
     */
    JsonElement info(BackendServer.Call c, String res, String id) {
        String pre = res.equals("supplier") ? "sup_" : "cust_";
        JsonObject cust = s.store.find(res, c.compId, id);
        JsonObject out = new JsonObject();
        out.addProperty("success", cust != null);
        if (cust == null) {
            out.addProperty("error", Generic.title(res) + " not found");
            return out;
        }
        JsonObject extra = cust.deepCopy();
        Counts.enrich(s, c.compId, res, java.util.Collections.singletonList(extra));
        for (String k : new java.util.ArrayList<>(extra.keySet())) {
            if (k.startsWith(pre)) extra.add("cust_" + k.substring(pre.length()), extra.get(k));
        }
        // text the edit boxes show: empty when unset (the special discount is read as numbers here)
        for (String f : Counts.TEXT) {
            if (!f.startsWith("special_disc") && (!extra.has("cust_" + f) || extra.get("cust_" + f).isJsonNull())) extra.addProperty("cust_" + f, "");
        }
        if (!extra.has("cust_pic_lst")) extra.add("cust_pic_lst", new JsonArray());
        out.add("extra_details", extra);
        JsonObject account = new JsonObject();
        account.add("account_name", extra.get("cust_name"));
        List<JsonObject> contacts = s.store.select(res + "/contact-person", c.compId, BackendServer.map(pre + "id", id));
        account.add("customer_contact_details", Store.array(contacts));
        JsonObject org = s.store.find("organisation", c.compId, Requests.str(cust, "org_id"));
        account.add("organization", org == null ? null : org.get("org_name"));
        JsonObject others = new JsonObject();
        others.add("special_discount", extra.get("cust_special_disc_per"));
        // its suppliers (how many), the price list of its type, the brochures shown there (how many)
        others.addProperty("supplier", String.valueOf(extra.getAsJsonArray("supplst").size()));
        JsonObject type = s.store.find(res + "type", c.compId, Requests.str(cust, pre + "type_id"));
        String priceList = type == null ? null : Requests.str(type, "price_list_name");
        others.addProperty("price_list", priceList == null ? "" : priceList);
        account.add("others", others);
        JsonObject activities = new JsonObject();
        activities.add("orders", extra.get("total_order_count"));
        activities.addProperty("brouchers", String.valueOf(s.store.select("brochure/view", c.compId, BackendServer.map(pre + "id", id)).size()));
        account.add("activities", activities);
        account.add("images", extra.get("cust_pic_lst"));
        account.add("images_data_new", new JsonArray());
        out.add("account_info", account);
        JsonObject details = extra.deepCopy();
        details.add("account_name", extra.get("cust_name"));
        for (String f : new String[]{"account_type", "org_name", "route_name", "geo_location"}) {
            if (!details.has(f) || details.get(f).isJsonNull()) details.addProperty(f, "");
        }
        out.add("account_details", details);
        return out;
    }

    /**
     * The account a supplier login sees and edits on the customer's screens, which name no customer (cust_id 0, or the
     * sup_id customer/info answered as cust_id): its own supplier; null for other logins.
     */
    static String ownSupplier(BackendServer.Call c) {
        return c.user.get("user_type_id").getAsInt() == 6 ? Requests.str(c.user, "sup_id") : null;
    }

    /**
     * Fields sent (addresses, numbers, e-mails, names...) are kept on the customer (for a supplier login on its own
     * supplier, cust_ fields as sup_); the account view comes back.
     */
    JsonElement edit(BackendServer.Call c) {
        String sup = ownSupplier(c);
        String res = sup == null ? "customer" : "supplier", id = sup == null ? c.get("cust_id", "") : sup;
        JsonObject cust = s.store.find(res, c.compId, id);
        if (cust == null) {
            JsonObject out = BackendServer.status(false, "Customer not found");
            out.addProperty("success", false);
            return out;
        }
        synchronized (s.store) {
            for (Map.Entry<String, JsonElement> e : Generic.record(c).entrySet()) {
                String k = e.getKey();
                if (!Generic.CONTROL.contains(k) && !k.equals("add_by") && !k.equals("user_fname") && !k.equals("cust_id")) {
                    cust.add(sup != null && k.startsWith("cust_") ? "sup_" + k.substring(5) : k, e.getValue());
                }
            }
            Store.touch(cust);
        }
        JsonObject out = info(c, res, id).getAsJsonObject();
        out.addProperty("status", true);
        out.addProperty("message", "Customer updated successfully");
        return out;
    }

    /** A location tagged for an outlet (a customer's cust_id or a supplier's sup_id), with the outlet's name and who tagged it. */
    JsonElement tagLocation(BackendServer.Call c) {
        JsonObject rec = new JsonObject();
        rec.addProperty("comp_id", c.compId);
        for (String[] k : new String[][]{{"cust_id", "customer", "cust"}, {"sup_id", "supplier", "sup"}}) {
            JsonObject outlet = s.store.find(k[1], c.compId, c.get(k[0], "0"));
            rec.addProperty(k[0], outlet == null ? 0 : outlet.get(k[0]).getAsInt());
            rec.addProperty(k[2] + "_name", outlet == null ? "" : Requests.str(outlet, k[2] + "_name"));
        }
        for (String k : new String[]{"latitude", "longitude", "location_address"}) rec.addProperty(k, c.get(k, ""));
        rec.add("user_id", c.user.get("user_id"));
        rec.add("add_by", c.user.get("user_id"));
        rec.add("user_fname", c.user.get("user_fname"));
        rec.addProperty("status", "active");
        s.store.insert("geolocation", rec);
        rec.add("geolocation_id", rec.get("id"));
        return BackendServer.envelope(true, "Location tagged", new com.google.gson.JsonPrimitive(rec.get("id").getAsInt()));
    }

    /** The locations tagged for the outlet named by cust_id or sup_id. */
    JsonElement geoLocations(BackendServer.Call c) {
        String key = c.get("sup_id", "0").equals("0") ? "cust_id" : "sup_id";
        return BackendServer.envelope(true, "Geo locations",
                Store.array(s.store.select("geolocation", c.compId, BackendServer.map(key, c.get(key, "0")))));
    }

    JsonElement clearLocation(BackendServer.Call c, String res, String pre) {
        JsonObject rec = s.store.find(res, c.compId, c.get(pre + "_id", ""));
        if (rec == null) return BackendServer.envelope(false, Generic.title(res) + " not found", new JsonArray());
        synchronized (s.store) {
            rec.addProperty(pre + "_latitude", "");
            rec.addProperty(pre + "_longitude", "");
            Store.touch(rec);
        }
        return BackendServer.envelope(true, "Location cleared", new JsonArray());
    }

    /** {"customers": {cust_id, status "true"/"false", type}} switches a flag of the customer. */
    JsonElement flag(BackendServer.Call c, String field) {
        JsonElement given = c.p.get("customers");
        JsonObject o = given != null && given.isJsonObject() ? given.getAsJsonObject() : c.p;
        JsonObject cust = s.store.find("customer", c.compId, Requests.str(o, "cust_id"));
        if (cust == null) return BackendServer.status(false, "Customer not found");
        synchronized (s.store) {
            cust.addProperty(field, "true".equals(Requests.str(o, "status")) ? 1 : 0);
            Store.touch(cust);
        }
        return BackendServer.status(true, "Customer updated");
    }

    JsonObject type(BackendServer.Call c) {
        String cust = c.get("cust_type_id", ""), sup = c.get("sup_type_id", "");
        if (!cust.isEmpty() && !cust.equals("0")) return s.store.find("customertype", c.compId, cust);
        if (!sup.isEmpty() && !sup.equals("0")) return s.store.find("suppliertype", c.compId, sup);
        return null;
    }

    /**
     * Links the price list to the customer or supplier type (or unlinks it); a link that names no price list links the
     * type to the organisation sent.
     */
    JsonElement priceList(BackendServer.Call c, boolean link) {
        JsonObject t = type(c);
        if (t == null) return BackendServer.envelope(false, "Type not found", new JsonArray());
        JsonObject pl = s.store.find("pricelist", c.compId, c.get("price_list_master_id", ""));
        JsonObject org = s.store.find("organisation", c.compId, c.get("org_id", ""));
        synchronized (s.store) {
            if (link && c.get("price_list_master_id", "").isEmpty() && org != null) {
                JsonArray orgs = t.has("org_list") ? t.getAsJsonArray("org_list") : new JsonArray();
                JsonObject o = new JsonObject();
                o.add("org_id", org.get("org_id"));
                o.add("org_name", org.get("org_name"));
                if (!Counts.linked(t, Requests.str(org, "org_id"))) orgs.add(o);
                t.add("org_list", orgs);
                orgIds(t);
            } else if (link && pl != null) {
                t.add("price_list_id", pl.get("price_list_master_id"));
                t.add("price_list_name", pl.get("name"));
            } else if (!link) {
                t.addProperty("price_list_id", "");
                t.addProperty("price_list_name", "");
            }
            Store.touch(t);
        }
        return BackendServer.envelope(true, link ? "Price list linked" : "Price list unlinked", new JsonArray());
    }

    /** The activities sent (an array of activity ids) are the ones enabled for the type; the others are off. */
    JsonElement setActivities(BackendServer.Call c, String pre) {
        JsonObject t = type(c);
        if (t == null) return BackendServer.envelope(false, "Type not found", new JsonArray());
        java.util.Set<String> on = new java.util.HashSet<>();
        for (Map.Entry<String, JsonElement> e : c.p.entrySet()) {
            if (e.getValue().isJsonArray() && e.getKey().contains("activit")) {
                for (JsonElement id : e.getValue().getAsJsonArray()) on.add(id.getAsString());
            }
        }
        JsonArray acts = new JsonArray();
        for (JsonObject a : s.store.select("activity", c.compId, BackendServer.NO_FILTER)) {
            JsonObject o = new JsonObject();
            o.add("id", a.get("activity_list_id"));
            o.add("activity_list_name", a.get("activity_list_name"));
            o.add("activity_list_descr", a.get("activity_list_descr"));
            o.addProperty("value", on.contains(Requests.str(a, "activity_list_id")) ? "active" : "inactive");
            acts.add(o);
        }
        JsonObject info = new JsonObject();
        info.add(pre + "_type_id", t.get(pre + "_type_id"));
        info.add("activitylst_json", acts);
        JsonArray infos = new JsonArray();
        infos.add(info);
        synchronized (s.store) {
            t.add(pre + "_type_info", infos);
            t.add("activitylst_json", acts);
            Store.touch(t);
        }
        return BackendServer.envelope(true, "Activities saved", new JsonArray());
    }

    /** Removes the organisation from the type's organisations. */
    JsonElement unlinkType(BackendServer.Call c) {
        JsonObject t = type(c);
        if (t == null) return BackendServer.envelope(false, "Type not found", new JsonArray());
        String org = c.get("org_id", "");
        synchronized (s.store) {
            JsonArray kept = new JsonArray();
            if (t.has("org_list")) for (JsonElement o : t.getAsJsonArray("org_list")) {
                if (!org.equals(Requests.str(o.getAsJsonObject(), "org_id"))) kept.add(o);
            }
            t.add("org_list", kept);
            orgIds(t);
            Store.touch(t);
        }
        return BackendServer.envelope(true, "Type unlinked", new JsonArray());
    }

    /** A type's org_id follows its org_list (the ids of its organisations), so lists by organisation find it. */
    static void orgIds(JsonObject t) {
        JsonArray ids = new JsonArray();
        for (JsonElement o : t.getAsJsonArray("org_list")) ids.add(o.getAsJsonObject().get("org_id"));
        t.add("org_id", ids);
    }

    /** One product (by product_variant_id or prod_id) with its price and images. */
    JsonElement product(BackendServer.Call c) {
        String id = c.get("product_variant_id", c.get("prod_id", ""));
        JsonObject p = s.store.find("product", c.compId, id);
        JsonObject variant = s.store.find("ow/product_variants", c.compId, id);
        if (p == null && variant != null) p = s.store.find("product", c.compId, Requests.str(variant, "product_id"));
        JsonArray result = new JsonArray();
        if (p != null) {
            JsonObject r = p.deepCopy();
            if (!r.has("images")) r.add("images", new JsonArray());
            if (!r.has("description")) r.addProperty("description", Requests.str(p, "prod_name"));
            r.add("original_image", p.get("prod_image"));
            r.add("small_image", p.get("prod_image"));
            result.add(r);
        }
        return BackendServer.envelope(p != null, p == null ? "Product not found" : "Product details", result);
    }
}
