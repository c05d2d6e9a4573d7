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

    Reports(BackendServer s) {
        this.s = s;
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
        switch (c.path) {
            case "categories/getCompanysynchronizationData":
                return companySync(c);
            case "categories/getCustSupSynchProductData":
                return custSupSync(c);
            case "user/checkinstatus":
                return checkInStatus(c);
            case "user/checkinout":
                return checkInOut(c);
            case "socket/offlineLocations":
                return offlineLocations(c);
            case "socket/routeInfo":
                return routeInfo(c);
            default:
                return null;
        }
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
            details.add(sec[0], Store.array(slice(rows, page, limit)));
            pages.addProperty(sec[2], (rows.size() + limit - 1) / limit);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("message", "Company synchronization data");
        out.add("total_pages", pages);
        out.add("company_details", details);
        out.addProperty("latest_variant_updated_at", Store.now());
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
        JsonObject out = BackendServer.envelope(true, in ? "Successfully checked out." : "Successfully checked in.",
                rec.get("check_in_id"));
        out.getAsJsonObject("response").add(in ? "checkout_date_time" : "checkin_date_time", rec.get("date"));
        if (in) out.getAsJsonObject("response").add("checkin_date_time", last.get("date"));
        return out;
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

    /** The stored positions of a rep on a day, as [lat, long, time] rows. */
    JsonElement routeInfo(BackendServer.Call c) {
        String userId = c.get("user_id", "");
        String date = c.get("date", "");
        JsonArray rows = new JsonArray();
        for (JsonObject l : s.store.select("location", c.compId, BackendServer.map("user_id", userId))) {
            String time = String.valueOf(Requests.str(l, "time"));
            if (!date.isEmpty() && !time.startsWith(date)) continue;
            JsonArray row = new JsonArray();
            row.add(l.get("lat"));
            row.add(l.get("long"));
            row.add(l.get("time"));
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("error", false);
        out.add("locations", rows);
        return out;
    }
}
