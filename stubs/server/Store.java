// Replaces the vendor back end of the app (which can't be had): the record store of the stand-in server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One list of JSON records per resource (e.g. "customer", "customer/stock"), each record carrying its comp_id.
 * Inserts get the next id under the resource's id key and the modified time; what is stored is what lists give back.
 */
public class Store {

    static final Map<String, String> ID_KEYS = new LinkedHashMap<>();

    static {
        String[] k = {"company", "comp_id", "organisation", "org_id", "user", "user_id", "customer", "cust_id",
                "supplier", "sup_id", "route", "route_id", "customertype", "cust_type_id", "suppliertype", "sup_type_id",
                "activity", "activity_list_id", "product", "prod_id", "productcategory", "cat_id", "order", "ord_id",
                "freesample", "ord_id", "schedule", "schedule_id", "customer/stock", "stock_id", "supplier/stock", "stock_id",
                "customer/returns", "returns_id", "supplier/returns", "returns_id", "feedback", "fdbk_id",
                "customer/collection", "coll_id", "supplier/collection", "coll_id", "collection", "coll_id",
                "comment", "comment_id", "customer/liveimage", "liveimage_id", "supplier/liveimage", "liveimage_id",
                "expense", "expense_id", "lead", "lead_id", "flashmsg", "flash_msg_id", "user/mynotifications", "notification_id", "notification", "notification_id",
                "survey", "survey_mast_id", "brochure", "brochure_id", "pricelist", "price_list_master_id", "visit", "visit_id", "checkin", "check_in_id",
                "devicelog", "device_log_id", "location", "location_id", "eod", "eod_id", "customform", "custom_form_id",
                "target", "target_id", "labelsett", "label_id", "perfmatrsett", "perf_matr_sett_id", "device", "device_id_row", "label", "label_id", "visitoutcome", "visit_outcome_id",
                "visitoutcome/values", "visitoutcome_values_id", "paymentmode", "payment_mode_type_id", "bank", "bank_id",
                "expensesetting", "expense_setting_id", "upload", "upload_id", "eodsetting", "eodr_setting_id",
                "customform/submit", "submit_id", "customform/image", "image_id", "leadstage", "lead_stage_id",
                "leadsetting", "lead_setting_id", "ordersetting", "obs_id", "ordersetting/right", "right_id",
                "customer/contact-person", "contact_id", "ow/product_variants", "product_variant_id"};
        for (int i = 0; i < k.length; i += 2) ID_KEYS.put(k[i], k[i + 1]);
    }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> nextIds = new LinkedHashMap<>();

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String idKey(String resource) {
        String k = ID_KEYS.get(resource);
        if (k != null) return k;
        return "id";
    }

    public synchronized List<JsonObject> table(String resource) {
        return tables.computeIfAbsent(resource, r -> new ArrayList<>());
    }

    /** Loads the seed: an object of resource name to array of records, ids as given. */
    public synchronized void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                JsonObject rec = el.getAsJsonObject();
                table(e.getKey()).add(rec);
                bump(e.getKey(), rec);
            }
        }
    }

    private void bump(String resource, JsonObject rec) {
        String key = idKey(resource);
        if (rec.has(key) && rec.get(key).isJsonPrimitive()) {
            try {
                int id = rec.get(key).getAsInt();
                nextIds.put(resource, Math.max(nextIds.getOrDefault(resource, 1), id + 1));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public synchronized JsonObject insert(String resource, JsonObject rec) {
        String key = idKey(resource);
        int id = nextIds.getOrDefault(resource, 1);
        nextIds.put(resource, id + 1);
        rec.addProperty(key, id);
        if (!key.equals("id") && !rec.has("id")) rec.addProperty("id", id);
        String now = now();
        if (!rec.has("add_dt")) rec.addProperty("add_dt", now);
        rec.addProperty("mdf_dt", now);
        rec.addProperty("mdf_dt_time", now);
        table(resource).add(rec);
        return rec;
    }

    public synchronized JsonObject find(String resource, String compId, String id) {
        String key = idKey(resource);
        for (JsonObject rec : table(resource)) {
            if (sameCompany(rec, compId) && rec.has(key) && rec.get(key).isJsonPrimitive()
                    && rec.get(key).getAsString().equals(id)) return rec;
        }
        return null;
    }

    public synchronized boolean delete(String resource, String compId, String id) {
        JsonObject rec = find(resource, compId, id);
        return rec != null && table(resource).remove(rec);
    }

    public static void touch(JsonObject rec) {
        String now = now();
        rec.addProperty("mdf_dt", now);
        rec.addProperty("mdf_dt_time", now);
    }

    static boolean sameCompany(JsonObject rec, String compId) {
        return compId == null || !rec.has("comp_id") || rec.get("comp_id").getAsString().equals(compId);
    }

    /** Records of the company, copied, filtered by the given field values (comma lists match any). */
    public synchronized List<JsonObject> select(String resource, String compId, Map<String, String> filters) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : table(resource)) {
            if (!sameCompany(rec, compId)) continue;
            boolean ok = true;
            for (Map.Entry<String, String> f : filters.entrySet()) {
                if (!matches(rec.get(f.getKey()), f.getValue())) {
                    ok = false;
                    break;
                }
            }
            if (ok) out.add(rec.deepCopy());
        }
        return out;
    }

    static boolean matches(JsonElement field, String wanted) {
        if (field == null || field.isJsonNull()) return false;
        if (field.isJsonArray()) {
            for (JsonElement e : field.getAsJsonArray()) if (matches(e, wanted)) return true;
            return false;
        }
        if (field.isJsonObject()) return false;
        String value = field.getAsString();
        for (String w : wanted.split(",")) if (w.trim().equals(value)) return true;
        return false;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
