/*
 * Downloads master data from the server and stores it in the local database through
 * DatabaseHandler, running one worker thread per endpoint. doBackground first stores the context,
 * user, company and org ids, the default SharedPreferences and the database handler in static
 * fields, then reloads the saved step count. It then starts a thread for each step whose "_api"
 * done flag is still unset, and calls Activitycontext directly for each step already done. Each
 * step sends a request carrying the stored TOKEN, parses the JSON reply and writes rows. On
 * success it sets its done flag and timestamp, counts itself through countStep and notifies the
 * SyncCount listener before ending in Activitycontext, which opens SyncDatabaseActivity once the
 * required flags are set, or at once when offline. doBackground must run before any step, since
 * every step reads the static fields it sets.
 */
package com.fenratec.salestrendz.Database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.SyncDatabaseActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.orderbooking.model.CompanyModel;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Cust_Sup_Mapping;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Inventory;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Categories;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen.ModelVisitOutCome;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.ModelVisitPurpose;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSyncDatabase {
    /**
     * Set by doBackground. Activitycontext uses it for the online check and as the Intent's source
     * context.
     */
    private static Context context;
    /**
     * Written by doBackground and concatenated, without encoding, into the query string of every
     * request.
     */
    private static String userid, compid;
    /**
     * Read only when building runnable12's request URL.
     */
    private static int orgid;
    /**
     * Shared by every worker thread and persisted as PREF_SYNC_COUNT after each step. Every change
     * is written with it under the class lock, so a doBackground that reads the stored count back
     * loses no step's increment.
     */
    public static int count;

    /** One step done: its increment and the count written with it, under the class lock. */
    private static synchronized void countStep(String name) {
        count++;
        // apply persists to disk asynchronously, but it updates the in-memory SharedPreferences at
        // once. Any getInt that follows on any thread therefore already sees the new count.
        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).putString("PREF_SYNC_NAME", name).apply();
    }

    /** Set once this pass has opened the sync screen with every flag set; doBackground clears it. */
    private static boolean opened;

    /**
     * Default SharedPreferences shared by all steps. It holds TOKEN, one done flag and one
     * mdf_dt_time timestamp per step, and PREF_SYNC_COUNT with PREF_SYNC_NAME. doBackground
     * assigns it before any thread starts.
     */
    private static SharedPreferences mPRefs;
    /**
     * Singleton handler obtained in doBackground and shared by every worker thread at the same
     * time.
     */
    private static DatabaseHandler db;
    /**
     * Public and static, so any thread may replace or clear it without holding a lock.
     * publishCount therefore reads it only once per call.
     */
    public static SyncCount syncCount;


    /**
     * Invoked after a step publishes its count. The sync screen clears syncCount when it is
     * destroyed, so a step that ends later publishes to no one.
     */
    public interface SyncCount {
        void synccount();
    }

    private static void publishCount() {
        // The field is copied into a local before the null check. A listener cleared on another
        // thread between the check and the call then cannot cause a NullPointerException.
        SyncCount callback = syncCount;
        if (callback != null) {
            callback.synccount();
        }
    }

    /**
     * Organisation step: fetches organisations changed since timestamp_organiation and stores one
     * row per result entry.
     */
    private static Runnable runnable1 = new Runnable() {
        public void run() {
            // Gives this new worker thread its own Looper, which Android requires before a Handler
            // can be created on the thread. Each run happens on a fresh Thread, so prepare is
            // never called twice on the same one.
            Looper.prepare();
            // On the first run the key is absent, so mdf_dt_time is sent as an empty value.
            String timestamp = mPRefs.getString("timestamp_organiation", "");
            Log.d("timer", "start api 1");
            String response = WebAccess.executeGetRequest("organisation/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
            // A null reply leaves the done flag unset, so the next doBackground starts this step
            // again. Activitycontext still runs so that the offline path can open the sync screen.
            if (response == null) {
                Activitycontext();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getBoolean and getString throw JSONException when a key is missing; the catch
                // below takes that. mdf_dt_time is read before success is tested, so a reply
                // without it is dropped even when success is true.
                boolean success = jsonObject.getBoolean("success");
                String mdf_dt_time_org = jsonObject.getString("mdf_dt_time");
                if (success) {
                    JSONObject responseString = jsonObject.getJSONObject("response");
                    JSONArray result = responseString.getJSONArray("result");
                    Log.d("Organisation timer", "Response:" + result.toString());
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jobject = result.getJSONObject(i);
                        String org_id = jobject.getString("org_id");
                        String org_name = jobject.getString("org_name");
                        // user_fname and status_name use optString, which yields an empty string
                        // when the key is absent. Every other field is required.
                        String user_fname = jobject.optString("user_fname");
                        String org_status = jobject.getString("org_status");
                        String status_name = jobject.optString("status_name");
                        String add_dt = jobject.getString("add_dt");
                        System.out.println("Organisation timerResponse:" + result.getJSONObject(i).toString());
                        db.addOrganization(org_id, org_name, user_fname, org_status, status_name, add_dt);
                    }
                    // The done flag keeps later doBackground calls from starting this step again.
                    // The timestamp saved in the same edit is sent as mdf_dt_time whenever the
                    // step does run.
                    mPRefs.edit().putBoolean("organization_api_api", true).putString("timestamp_organiation", mdf_dt_time_org).apply();
                    Log.d("timer", "end api 1");
                    // Reached only for a reply whose success is true and whose result array parsed
                    // completely. A failed or unsuccessful reply leaves count unchanged.
                    countStep("Organisation");
                    Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    publishCount();
                }
            } catch (JSONException e) {
                // Rows written before the failing entry stay in the database, but the flag stays
                // unset, so the whole list is fetched again on the next pass.
                e.printStackTrace();
            }

            // Called on every path except the early return above, which makes its own call. Each
            // step therefore checks exactly once whether the sync screen can open.
            Activitycontext();
        }
    };


    /**
     * Activity-type step: fetches activity types changed since timestamp_activity_type_master and
     * stores each one with a derived status.
     */
    private static Runnable runnable2 = new Runnable() {
        public void run() {
            Log.d("timer", "start api 2");
            String timestamp_activity_type_master = mPRefs.getString("timestamp_activity_type_master", "");
            // Same request shape as the organisation step, with this step's own saved timestamp
            // sent as mdf_dt_time.
            String response = WebAccess.executeGetRequest("activity/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp_activity_type_master, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String mdf_dt_time_activity_type = jsonObject.getString("mdf_dt_time");
                    if (success) {
                        JSONObject responseString = jsonObject.getJSONObject("response");
                        JSONArray result = responseString.getJSONArray("result");
                        Log.d("timer", "Response:" + result.toString());
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jobject = result.getJSONObject(i);
                            int activity_list_id = jobject.getInt("activity_list_id");
                            String activity_list_name = jobject.getString("activity_list_name");
                            String activity_list_descr = jobject.getString("activity_list_descr");
                            String activity_list_status = jobject.getString("activity_list_status");
                            String status = "0";
                            // The derived status is "1" only when the text is "active" in any
                            // letter case, and "0" otherwise. For example, "Active" gives "1" and
                            // "Inactive" gives "0". The raw text is stored alongside it.
                            if (activity_list_status.toLowerCase().equalsIgnoreCase("active")) {
                                status = "1";
                            }
                            // getInt throws JSONException on a missing or non-numeric add_by. That
                            // stops the loop partway, with earlier rows already written and the
                            // flag left unset.
                            int add_by = jobject.getInt("add_by");
                            String add_dt = jobject.getString("add_dt");
                            db.addActivityMaster(activity_list_id, activity_list_name, activity_list_descr, status, activity_list_status, add_by, add_dt);
                        }
                        // Marks this step done and records the reply's mdf_dt_time for the next
                        // request.
                        mPRefs.edit().putBoolean("activity_type_master_api", true).putString("timestamp_activity_type_master", mdf_dt_time_activity_type).apply();
                        Log.d("timer", "end api 2");
                        countStep("ActivityTypeMaster");
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        publishCount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };


    /**
     * Customer-type step: stores each customer type, its links to organisations, and its per-type
     * activity settings.
     */
    private static Runnable runnable3 = new Runnable() {
        public void run() {
            Log.d("timer", "start api 3");
            String timestamp_customer_type_master = mPRefs.getString("timestamp_customer_type_master", "");
            // Sends this step's saved timestamp as mdf_dt_time, so only types changed since the
            // last successful run are expected back.
            String response = WebAccess.executeGetRequest("customertype/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp_customer_type_master, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String mdf_dt_time_customertype = jsonObject.getString("mdf_dt_time");
                    if (success) {
                        JSONObject responseString = jsonObject.getJSONObject("response");
                        JSONArray result = responseString.getJSONArray("result");
                        Log.d("timer", "Response:" + result.toString());
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jobject = result.getJSONObject(i);
                            String cust_type_id = jobject.getString("cust_type_id");
                            String cust_type_name = jobject.getString("cust_type_name");
                            String cust_type_status = jobject.optString("cust_type_status");
                            String status_name = jobject.getString("status_name");
                            String add_dt = jobject.getString("add_dt");
                            // total_org is the number of org_list entries, passed along with the
                            // master row. For example, 3 orgs give total_org 3.
                            JSONArray jsonarray = jobject.getJSONArray("org_list");
                            int total_org = jsonarray.length();
                            // When the master insert returns -1, the org links and activity
                            // details for that type are skipped, and the loop moves on to the next
                            // type.
                            long id_temp_cust = db.addCustomerTypeMaster(cust_type_id, cust_type_name, cust_type_status, status_name, add_dt, total_org);
                            if (id_temp_cust != -1) {
                                // The same org_list array is read again here. Each entry yields
                                // one organisation-to-type link with the parent's cust_type_id.
                                JSONArray orgListArray = jobject.getJSONArray("org_list");
                                for (int jj = 0; jj < orgListArray.length(); jj++) {
                                    JSONObject orgObject = orgListArray.getJSONObject(jj);
                                    String org_idd = orgObject.getString("org_id");
                                    String t = jobject.getString("cust_type_id");
                                    db.addOrganization_customertype(org_idd, t);
                                }
                                // cust_type_info is a list of entries, each carrying its own
                                // cust_type_id and an activitylst_json array of activities.
                                JSONArray activity_list_status_Array = jobject.getJSONArray("cust_type_info");
                                for (int a = 0; a < activity_list_status_Array.length(); a++) {
                                    JSONObject typeInfoObject = activity_list_status_Array.getJSONObject(a);
                                    JSONArray activitylst_json_cust = typeInfoObject.getJSONArray("activitylst_json");
                                    for (int i1 = 0; i1 < activitylst_json_cust.length(); i1++) {
                                        JSONObject activitylst_json_cust_object = activitylst_json_cust.getJSONObject(i1);
                                        int id = activitylst_json_cust_object.getInt("id");
                                        String activity_list_name = activitylst_json_cust_object.getString("activity_list_name");
                                        String activity_list_des = activitylst_json_cust_object.getString("activity_list_descr");
                                        String value_cus = activitylst_json_cust_object.getString("value");
                                        String db_value = "0";
                                        // As in the activity-type step, "active" in any case maps
                                        // to 1 and anything else to 0. The string is then parsed
                                        // with Integer.parseInt, which only ever sees "0" or "1".
                                        if (value_cus.toLowerCase().equalsIgnoreCase("active")) {
                                            db_value = "1";
                                        }
                                        // The detail row is keyed by the cust_type_id inside the
                                        // info entry, not by the parent type's id.
                                        db.addCustomerTypeDetailMaster(typeInfoObject.getInt("cust_type_id"), id, activity_list_name, activity_list_des, Integer.parseInt(db_value));
                                    }
                                }
                            }
                        }
                        // Written only after every type, link and detail row has parsed. A JSON
                        // error anywhere leaves the flag unset and the timestamp at its old value.
                        mPRefs.edit().putBoolean("customer_type_master_api", true).putString("timestamp_customer_type_master", mdf_dt_time_customertype).apply();
                        Log.d("timer", "end api 3");
                        // The increment and the count it writes happen together under the class
                        // lock.
                        countStep("CustomerTypeMaster");
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        publishCount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };


    /**
     * Supplier-type step: the same shape as the customer-type step, using the sup_type_* keys and
     * the supplier tables.
     */
    private static Runnable runnable6 = new Runnable() {
        public void run() {
            Log.d("timer", "start api 6");
            String timestamp_supplier_type_master = mPRefs.getString("timestamp_supplier_type_master", "");
            // Sends timestamp_supplier_type_master as mdf_dt_time.
            String response = WebAccess.executeGetRequest("suppliertype/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp_supplier_type_master, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String mdf_dt_time_suppliertype = jsonObject.getString("mdf_dt_time");
                    if (success) {
                        JSONObject responseString = jsonObject.getJSONObject("response");
                        JSONArray result = responseString.getJSONArray("result");
                        Log.d("timer", "Response:" + result.toString());
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jobject = result.getJSONObject(i);
                            String sup_cust_type_id = jobject.getString("sup_type_id");
                            String sup_cust_type_name = jobject.getString("sup_type_name");
                            String sup_cust_type_status = jobject.optString("sup_type_status");
                            String status_name = jobject.getString("status_name");
                            String add_dt = jobject.getString("add_dt");

                            JSONArray jsonarray = jobject.getJSONArray("org_list");
                            int total_org = jsonarray.length();
                            // As with customer types, -1 from the master insert skips this type's
                            // org links and activity details.
                            long id_temp_cust = db.addSupplierTypeMaster(sup_cust_type_id, sup_cust_type_name, sup_cust_type_status, status_name, add_dt, total_org);
                            if (id_temp_cust != -1) {

                                JSONArray orgListArray = jobject.getJSONArray("org_list");
                                for (int jj = 0; jj < orgListArray.length(); jj++) {
                                    JSONObject orgObject = orgListArray.getJSONObject(jj);
                                    String org_idd = orgObject.getString("org_id");
                                    // The link takes sup_type_id from the parent object for every
                                    // org entry.
                                    String t = jobject.getString("sup_type_id");
                                    db.addOrganization_suppliertype(org_idd, t);
                                }
                                JSONArray activity_list_status_Array = jobject.getJSONArray("sup_type_info");
                                for (int b = 0; b < activity_list_status_Array.length(); b++) {
                                    JSONObject typeInfoObject = activity_list_status_Array.getJSONObject(b);
                                    JSONArray activitylst_json_sups = typeInfoObject.getJSONArray("activitylst_json");
                                    for (int i2 = 0; i2 < activitylst_json_sups.length(); i2++) {
                                        JSONObject activitylst_json_sup_object = activitylst_json_sups.getJSONObject(i2);

                                        int id_as = activitylst_json_sup_object.getInt("id");
                                        String activity_list_name_s = activitylst_json_sup_object.getString("activity_list_name");
                                        String activity_list_des_s = activitylst_json_sup_object.getString("activity_list_descr");
                                        String value_sup = activitylst_json_sup_object.getString("value");
                                        String db_value_sup = "0";
                                        // "active" in any case gives 1, and every other value
                                        // gives 0.
                                        if (value_sup.toLowerCase().equalsIgnoreCase("active")) {
                                            db_value_sup = "1";
                                        }

                                        // Keyed by the info entry's own sup_type_id.
                                        db.addSupplierTypeDetailMaster(typeInfoObject.getInt("sup_type_id"), id_as, activity_list_name_s, activity_list_des_s, Integer.parseInt(db_value_sup));
                                    }
                                }
                            }
                        }
                        mPRefs.edit().putBoolean("supplier_type_master_api", true).putString("timestamp_supplier_type_master", mdf_dt_time_suppliertype).apply();
                        Log.d("timer", "end api 6");
                        // Unlike most steps, this one does not publish inside the success branch;
                        // the publish below covers both outcomes.
                        countStep("SupplierTypeMaster");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not the reply succeeded. It rewrites the current count with this
            // step's name, then notifies the listener. The screen therefore hears from this step
            // even when nothing was counted.
            synchronized (NewSyncDatabase.class) {
                mPRefs.edit().putInt("PREF_SYNC_COUNT", count).putString("PREF_SYNC_NAME", "SupplierTypeMaster").apply();
            }
            Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
            publishCount();
            Activitycontext();


        }
    };


    /**
     * Product step: fetches the full product list and upserts each product with its customer and
     * supplier type links and its category row.
     */
    private static Runnable runnable8 = new Runnable() {
        public void run() {
            Log.d("timer", "start api 8");
            // mdf_dt_time is always sent empty here, so no saved timestamp narrows the list.
            String response = WebAccess.executeGetRequest("product/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=", mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject responseString = jsonObject.getJSONObject("response");
                        JSONArray result = responseString.getJSONArray("result");
                        // Read inside the success branch. A successful reply without mdf_dt_time
                        // throws before any product is written.
                        String mdf_dt_time_producttype = jsonObject.getString("mdf_dt_time");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jobject = result.getJSONObject(i);
                            // When CheckIdAvailableProduct returns true, the product is updated
                            // and its type links and category are deleted and rewritten. Otherwise
                            // all three are inserted fresh.
                            if (db.CheckIdAvailableProduct(jobject.getInt("prod_id"))) {

                                int unit_per_cases;
                                String mrp;

                                // unit_per_cases falls back to 1 when the key is missing, holds
                                // JSON null (read as the text "null"), is empty, or reads as 0.
                                // optInt also yields 0 for non-numeric text. For example, 12 stays
                                // 12, while null, "" and "abc" all become 1.
                                if (jobject.optString("unit_per_cases").equals("null") || jobject.optString("unit_per_cases").isEmpty() || jobject.optInt("unit_per_cases") == 0) {
                                    unit_per_cases = 1;
                                } else {
                                    unit_per_cases = jobject.optInt("unit_per_cases");
                                }
                                // mrp falls back to prod_price when it is missing, "null", empty,
                                // "0" or "0.0". For example, mrp "0.0" with prod_price "45" stores
                                // "45", while mrp "50" stores "50".
                                if (jobject.optString("mrp").equals("null") || jobject.optString("mrp").isEmpty() || jobject.optString("mrp").equals("0") || jobject.optString("mrp").equals("0.0")) {
                                    mrp = jobject.optString("prod_price");
                                } else {
                                    mrp = jobject.getString("mrp");
                                }

                                // cust_type_id and sup_type_id are read here with optInt, which
                                // yields 0 when the field holds an array. The arrays themselves
                                // are stored below as separate link rows.
                                int product_id_temp_producttype = db.updateProducts(jobject.getInt("prod_id"), jobject.getString("sku"), jobject.getString("prod_name"), jobject.optInt("status"), jobject.getString("status_name"), jobject.getString("prod_stock"), jobject.getString("prod_min_qty"), jobject.getString("prod_price"), jobject.getString("uom_name"), jobject.getString("uom_qty"), jobject.getString("user_fname"), jobject.getString("brand_name"), jobject.getString("prod_image"), jobject.getString("add_by"), jobject.optInt("cust_type_id"), jobject.optInt("sup_type_id"), jobject.getInt("prod_vat"), jobject.getInt("org_id"), jobject.getString("add_dt"), jobject.optString("gst"), mrp, unit_per_cases);
                                if (product_id_temp_producttype != -1) {
                                    // optJSONArray returns null when the field is absent or not an
                                    // array, and the loops below are guarded against that.
                                    JSONArray jsonarray = jobject.optJSONArray("cust_type_id");
                                    JSONArray jsonarrays = jobject.optJSONArray("sup_type_id");
                                    // Existing links for this product are removed first, so a type
                                    // dropped on the server does not linger locally.
                                    db.deleteProductsCustSupType(jobject.getInt("prod_id"));
                                    if (jobject.optJSONArray("cust_type_id") != null) {
                                        for (int a = 0; a < jsonarray.length(); a++) {
                                            // Each customer type becomes one link row with
                                            // supplier type 0. For example, cust_type_id [2,5]
                                            // gives the rows (2,0) and (5,0).
                                            db.addProductsCustSupType(jobject.getInt("prod_id"), jobject.getString("sku"), jsonarray.getInt(a), 0);
                                        }
                                    }
                                    if (jobject.optJSONArray("sup_type_id") != null) {
                                        for (int b = 0; b < jsonarrays.length(); b++) {
                                            // Each supplier type becomes one link row with
                                            // customer type 0.
                                            db.addProductsCustSupType(jobject.getInt("prod_id"), jobject.getString("sku"), 0, jsonarrays.getInt(b));
                                        }
                                    }
                                }
                                if (product_id_temp_producttype != -1) {
                                    // getJSONObject throws when catlst is missing. That ends the
                                    // whole product loop through the catch below, leaving later
                                    // products unsynced and the flag unset.
                                    JSONObject catlst = jobject.getJSONObject("catlst");
                                    // The old category row for this product is deleted before the
                                    // new one is added.
                                    db.deleteProductCategory(jobject.getInt("prod_id"));
                                    // prod_id here comes from catlst, not from the product object.
                                    db.addProductCategory(catlst.optInt("cat_parent_id"), catlst.optInt("prod_id"), catlst.optInt("cat_id"), catlst.optString("cat_name"), catlst.optString("sku_prefix"), catlst.optInt("is_parent"));
                                }
                            } else {
                                int unit_per_cases;
                                String mrp;

                                if (jobject.optString("unit_per_cases").equals("null") || jobject.optString("unit_per_cases").isEmpty() || jobject.optInt("unit_per_cases") == 0) {
                                    unit_per_cases = 1;
                                } else {
                                    unit_per_cases = jobject.optInt("unit_per_cases");
                                }
                                if (jobject.optString("mrp").equals("null") || jobject.optString("mrp").isEmpty() || jobject.optString("mrp").equals("0") || jobject.optString("mrp").equals("0.0")) {
                                    mrp = jobject.optString("prod_price");
                                } else {
                                    mrp = jobject.getString("mrp");
                                }

                                // Insert path: the same field mapping and defaults as the update
                                // path. No delete is needed because the product is new.
                                int product_id_temp_producttype = db.addProducts(jobject.getInt("prod_id"), jobject.getString("sku"), jobject.getString("prod_name"), jobject.optInt("status"), jobject.getString("status_name"), jobject.getString("prod_stock"), jobject.getString("prod_min_qty"), jobject.getString("prod_price"), jobject.getString("uom_name"), jobject.getString("uom_qty"), jobject.getString("user_fname"), jobject.getString("brand_name"), jobject.getString("prod_image"), jobject.getString("add_by"), jobject.optInt("cust_type_id"), jobject.optInt("sup_type_id"), jobject.getInt("prod_vat"), jobject.getInt("org_id"), jobject.getString("add_dt"), jobject.optString("gst"), mrp, unit_per_cases);
                                if (product_id_temp_producttype != -1) {
                                    JSONArray jsonarray = jobject.optJSONArray("cust_type_id");
                                    JSONArray jsonarrays = jobject.optJSONArray("sup_type_id");
                                    if (jobject.optJSONArray("cust_type_id") != null) {
                                        for (int a = 0; a < jsonarray.length(); a++) {
                                            db.addProductsCustSupType(jobject.getInt("prod_id"), jobject.getString("sku"), jsonarray.getInt(a), 0);
                                        }
                                    }
                                    if (jobject.optJSONArray("sup_type_id") != null) {
                                        for (int b = 0; b < jsonarrays.length(); b++) {
                                            db.addProductsCustSupType(jobject.getInt("prod_id"), jobject.getString("sku"), 0, jsonarrays.getInt(b));
                                        }
                                    }
                                }
                                if (product_id_temp_producttype != -1) {
                                    JSONObject catlst = jobject.getJSONObject("catlst");
                                    // Same category mapping as the update path, with optInt and
                                    // optString giving 0 or "" for missing keys.
                                    db.addProductCategory(catlst.optInt("cat_parent_id"), catlst.optInt("prod_id"), catlst.optInt("cat_id"), catlst.optString("cat_name"), catlst.optString("sku_prefix"), catlst.optInt("is_parent"));
                                }
                            }
                        }
                        // product_api set here stops doBackground from starting the product step
                        // again.
                        mPRefs.edit().putBoolean("product_api", true).putString("timestamp_product", mdf_dt_time_producttype).apply();
                        Log.d("timer", "end api 8");
                        // Counted only after every product has been processed without a JSON
                        // error.
                        countStep("ProductList");
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        publishCount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };


    /**
     * Product-category step: stores every category in the reply with its name, status name, SKU
     * prefix and add date.
     */
    public static Runnable runnable9 = new Runnable() {
        public void run() {
            Log.d("timer", "start api 9");
            // mdf_dt_time is sent empty, so each run asks for the full category list.
            String response = WebAccess.executeGetRequest("productcategory/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=", mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject responseString = jsonObject.getJSONObject("response");
                        JSONArray result = responseString.getJSONArray("result");
                        Log.d("timer", "Response:" + result.toString());
                        String mdf_dt_time_producttypecategory = jsonObject.getString("mdf_dt_time");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jobject = result.getJSONObject(i);
                            // Every field is required. A missing key throws and leaves the flag
                            // unset, with earlier categories already stored.
                            db.addProductCategoryNew(jobject.getInt("cat_id"), jobject.getString("cat_name"), jobject.getString("status_name"), jobject.getString("sku_prefix"), jobject.getString("add_dt"));
                        }
                        // Both the flag and timestamp_product_category are written in one edit
                        // after the loop finishes.
                        mPRefs.edit().putBoolean("product_category_api", true).putString("timestamp_product_category", mdf_dt_time_producttypecategory).apply();
                        Log.d("timer", "end api 9");
                        countStep("ProductCategoryList");
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        publishCount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };


    /**
     * Visit-in step: stores the visit-in form label and the customer and supplier activity lists.
     */
    public static Runnable runnable10 = new Runnable() {
        public void run() {
            Log.d("timer", "start api 10");
            // No mdf_dt_time is sent for this request.
            String response = WebAccess.executeGetRequest("product/getCustSupActivityList?comp_id=" + compid + "&logged_in_userid=" + userid, mPRefs.getString("TOKEN", ""));
            System.out.println("Response ActivityListVisitOut " + response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        GsonBuilder gsonb = new GsonBuilder();
                        gsonb.setDateFormat("M/d/yy hh:mm a");
                        gsonb.create();
                        JSONObject responseString = jsonObject.getJSONObject("response");
                        JSONObject jkk = null;
                        // The label is stored only when result.label is a JSON object. A JSON
                        // array or null in that slot is skipped without error.
                        if (responseString.has("result") && responseString.getJSONObject("result").has("label") && responseString.getJSONObject("result").get("label") instanceof JSONObject) {
                            JSONObject jj = responseString.getJSONObject("result").getJSONObject("label");
                            Log.d("timer", "Response:" + jj.toString());
                            db.addVisitInList(jj.getInt("label_id"), jj.getInt("comp_id"), jj.getString("title"), jj.getString("status"), jj.getString("form_controls"));
                        }

                        // The activities table is cleared only when "activites" (the key as the
                        // server sends it) is an object. A reply without it keeps the rows from
                        // earlier runs.
                        if (responseString.getJSONObject("result").has("activites") && responseString.getJSONObject("result").get("activites") instanceof JSONObject && responseString.getJSONObject("result").getJSONObject("activites") != null) {
                            db.deleteVisitInActivity();
                            jkk = responseString.getJSONObject("result").getJSONObject("activites");
                            // A single row holds both lists, and a missing side is stored as an
                            // empty string. For example, a reply with only Customer stores
                            // (Customer text, "").
                            if (jkk.has("Customer") && jkk.has("Supplier")) {
                                db.addActivityList(jkk.getString("Customer"), jkk.getString("Supplier"));
                            } else if (jkk.has("Customer")) {
                                db.addActivityList(jkk.getString("Customer"), "");
                            } else if (jkk.has("Supplier")) {
                                db.addActivityList("", jkk.getString("Supplier"));
                            } else {
                                // With neither key present, the table stays empty after the delete
                                // above.
                                System.out.println("No Vlaye in Data Base");
                            }
                        }
                        // Read after the database writes. A reply lacking mdf_dt_time keeps the
                        // stored rows but leaves the flag unset.
                        String mdf_dt_time_visit_in_label = jsonObject.getString("mdf_dt_time");
                        mPRefs.edit().putBoolean("Visit_InLabel_api", true).putString("timestamp_Visit_in_label", mdf_dt_time_visit_in_label).apply();
                        // Counted only on a successful reply that parsed through to the timestamp.
                        countStep("Visit In Label");
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs on every outcome, including a null reply. It persists the current count under
            // this step's name and then notifies the listener.
            synchronized (NewSyncDatabase.class) {
                mPRefs.edit().putInt("PREF_SYNC_COUNT", count).putString("PREF_SYNC_NAME", "Visit In Label").apply();
            }
            Log.d("timerVisitLabel && ", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
            publishCount();
            Activitycontext();
        }
    };


    /**
     * Visit-out step: posts an empty JSON body, then stores the outcome values and the
     * next-visit-purpose label from the reply.
     */
    public static Runnable runnable11 = new Runnable() {
        public void run() {

            Log.d("timer", "start api 10");
            JSONObject jsondata = new JSONObject();
            String response = null;
            String mdf_dt_time = null;
            // Becomes true only after the whole success branch has parsed, and gates the flag, the
            // timestamp and the step count below.
            boolean saved = false;
            try {
                // An IOException or JSONException from the request leaves response null, so
                // parsing is skipped and only the count write below runs.
                response = WebAccess.postServiceList("setting/label/visitout?comp_id=" + compid + "&format=json&user_id=" + userid + "&mdf_dt_time=", jsondata, mPRefs.getString("TOKEN", ""));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            System.out.println("Values From the Visit List Out In Syc Data@@ " + response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (response != null && !response.equals("")) {
                        if (jsonObject.getBoolean("success")) {
                            GsonBuilder gsonb = new GsonBuilder();
                            gsonb.setDateFormat("M/d/yy hh:mm a");
                            Gson gson = gsonb.create();
                            List<ModelVisitOutCome.ValuesModel> listreview = null;
                            String visit_outcome_id = "";
                            ModelVisitOutCome modelVisitOutCome = new ModelVisitOutCome();
                            ModelVisitPurpose modelVisitPurpose = new ModelVisitPurpose();
                            mdf_dt_time = jsonObject.getString("mdf_dt_time");
                            String visitOutcome = "";
                            // The "vo" object supplies the outcome id and title copied onto every
                            // stored value row. When it is absent, both stay "".
                            if (jsonObject.getJSONObject("response").getJSONObject("result").has("vo")) {
                                ModelVisitOutCome.LabelModel modelVisitOutCome1 = new ModelVisitOutCome.LabelModel();
                                visit_outcome_id = jsonObject.getJSONObject("response").getJSONObject("result").getJSONObject("vo").getString("visit_outcome_id");
                                visitOutcome = jsonObject.getJSONObject("response").getJSONObject("result").getJSONObject("vo").getString("title");
                            }
                            if (jsonObject.getJSONObject("response").getJSONObject("result").has("values")) {
                                listreview = new ArrayList<>();
                                // Gson maps the values array to ValuesModel objects. Arrays.asList
                                // returns a fixed-size list backed by the parsed array.
                                listreview = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("response").getJSONObject("result").getJSONArray("values").toString(), ModelVisitOutCome.ValuesModel[].class));
                                modelVisitOutCome.setValues(listreview);
                                // The outcome table is cleared only when at least one value
                                // arrived. An empty values array keeps the previous rows.
                                if (listreview != null && listreview.size() > 0) {
                                    db.deleteVisitoutCome();
                                }

                                for (ModelVisitOutCome.ValuesModel valuesModel : listreview) {

                                    // The ids arrive as text and are parsed with Integer.valueOf
                                    // before storing.
                                    db.addVisitOutCome(Integer.valueOf(valuesModel.getVisitoutcome_values_id()), Integer.valueOf(valuesModel.getComp_id()), valuesModel.getImage(), valuesModel.getStatus(), valuesModel.getTitle(), visitOutcome, String.valueOf(visit_outcome_id));

                                }
                            }
                            ModelVisitPurpose modelVisitPurpose_Data = null;
                            if (jsonObject.getJSONObject("response").getJSONObject("result").has("nextvisitpurpose") && jsonObject.getJSONObject("response").getJSONObject("result").getJSONObject("nextvisitpurpose") != null) {

                                // Gson maps the purpose object to ModelVisitPurpose. form_controls
                                // is then passed to the database as raw JSON text taken from the
                                // reply rather than from the model.
                                modelVisitPurpose_Data = gson.fromJson(jsonObject.getJSONObject("response").getJSONObject("result").getJSONObject("nextvisitpurpose").toString(), ModelVisitPurpose.class);
                                // The label table is cleared and refilled only when the parsed
                                // purpose has a label_id.
                                if (modelVisitPurpose_Data != null && modelVisitPurpose_Data.getLabel_id() != null) {
                                    db.deleteVisitoutLabel();

                                    db.addVisitOutList(Integer.valueOf(modelVisitPurpose_Data.getLabel_id()), Integer.valueOf(modelVisitPurpose_Data.getComp_id()), modelVisitPurpose_Data.getTitle(), modelVisitPurpose_Data.getStatus(), jsonObject.getJSONObject("response").getJSONObject("result").getJSONObject("nextvisitpurpose").getString("form_controls"));
                                }
                            }
                            // Reached only when every read above succeeded. A JSON error anywhere
                            // leaves saved false.
                            saved = true;
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs only when the reply reported success and parsed in full. It shares the
                // timestamp_Visit_in_label key
                // with the visit-in step, and whichever writes last wins. A null mdf_dt_time, left
                // when it was never read, removes the key, because SharedPreferences treats
                // putString with null as a removal.
                if (saved) {
                    mPRefs.edit().putBoolean("Visit_OutLabel_api", true).putString("timestamp_Visit_in_label", mdf_dt_time).apply();
                    countStep("Visit Out Label");
                    // The count is written with its increment, so this logs the one just incremented.
                    Log.d("timerVisitOutLabel && ", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    publishCount();
                }
            }

            // Runs even when the reply was null. It persists count, which was incremented above
            // only for a successful reply.
            synchronized (NewSyncDatabase.class) {
                mPRefs.edit().putInt("PREF_SYNC_COUNT", count).putString("PREF_SYNC_NAME", "Visit Out Label").apply();
            }
            Activitycontext();
        }
    };


    /**
     * Company sync step: fetches the company's full order-taking data for the stored org id and
     * stores each section in its own table.
     */
    public static Runnable runnable12 = new Runnable() {
        public void run() {
            Log.d("timer", "start api 12 Product List");
            // This request carries org_id in addition to the company and user ids, and no
            // timestamp.
            String response = WebAccess.executeGetRequest("categories/getCompanysynchronizationData?comp_id=" + compid + "&logged_in_userid=" + userid + "&org_id=" + orgid, mPRefs.getString("TOKEN", ""));
            System.out.println("Send Values EEE " + "categories/getCompanysynchronizationData?comp_id=" + compid + "&logged_in_userid=" + userid + "&org_id=" + orgid);
            System.out.println("New Product List syc  " + response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (response != null && !response.equals("")) {
                        // This endpoint reports success under "status" rather than "success".
                        if (jsonObject.getBoolean("status")) {
                            GsonBuilder gsonb = new GsonBuilder();
                            gsonb.setDateFormat("M/d/yy hh:mm a");
                            Gson gson = gsonb.create();
                            ModelVisitOutCome modelVisitOutCome = new ModelVisitOutCome();
                            ModelVisitPurpose modelVisitPurpose = new ModelVisitPurpose();
                            // Each section follows one pattern. It is stored only when its key is
                            // present, holds a JSON array and converts to at least one element, so
                            // a missing or empty section leaves that table untouched.
                            if (jsonObject.getJSONObject("company_details").has("categories") && jsonObject.getJSONObject("company_details").get("categories") instanceof JSONArray) {
                                java.util.List<Model_OW_Product_Categories> productCategories ;
                                productCategories = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("categories").toString(), Model_OW_Product_Categories[].class));
                               if(productCategories !=null && productCategories.size()>0){
                                   db.add_OWProduct_Cat(productCategories);
                               }
                            }

                            if (jsonObject.getJSONObject("company_details").has("products") && jsonObject.getJSONObject("company_details").get("products") instanceof JSONArray) {
                                java.util.List<Model_OW_PRODUCT> products;
                                // Gson builds the model objects from the array's JSON text, and
                                // the whole list is passed to the database in a single call.
                                products = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("products").toString(), Model_OW_PRODUCT[].class));
                                if(products !=null && products.size()>0) {
                                    db.add_OWProduct(products);
                                }
                            }

                            if (jsonObject.getJSONObject("company_details").has("product_variants") && jsonObject.getJSONObject("company_details").get("product_variants") instanceof JSONArray) {
                                java.util.List<Model_OW_Product_Variants> product_variants;
                                product_variants = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("product_variants").toString(), Model_OW_Product_Variants[].class));
                                if(product_variants !=null && product_variants.size()>0) {
                                    db.add_OWProduct_Variant(product_variants);
                                }
                            }

                            if (jsonObject.getJSONObject("company_details").has("attributes") && jsonObject.getJSONObject("company_details").get("attributes") instanceof JSONArray) {
                                java.util.List<Model_OW_Attributes> attributes;
                                attributes = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("attributes").toString(), Model_OW_Attributes[].class));
                                if(attributes !=null && attributes.size()>0) {
                                    db.add_OWProduct_Attributes_Master(attributes);
                                }
                            }

                            if (jsonObject.getJSONObject("company_details").has("product_attributes") && jsonObject.getJSONObject("company_details").get("product_attributes") instanceof JSONArray) {
                                java.util.List<Model_OW_Product_Attributes> product_attributes;
                                product_attributes = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("product_attributes").toString(), Model_OW_Product_Attributes[].class));
                                if(product_attributes !=null && product_attributes.size()>0) {
                                    db.add_OWProduct_Attributes_Product(product_attributes);
                                }
                            }

                            // The price-list master, product prices, individual-account mapping
                            // and slabs are each handed over as separate lists. The database side
                            // relates them.
                            if (jsonObject.getJSONObject("company_details").has("pricelist_master") && jsonObject.getJSONObject("company_details").get("pricelist_master") instanceof JSONArray) {
                                java.util.List<Model_OW_Product_PriceList_Master> product_pricelist_master;
                                product_pricelist_master = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("pricelist_master").toString(), Model_OW_Product_PriceList_Master[].class));
                                if(product_pricelist_master !=null && product_pricelist_master.size()>0) {
                                    db.add_OWProduct_PriceListMaster(product_pricelist_master);
                                }
                            }

                            if (jsonObject.getJSONObject("company_details").has("pricelist_products") && jsonObject.getJSONObject("company_details").get("pricelist_products") instanceof JSONArray) {
                                java.util.List<Model_OW_Product_PriceList> product_PriceList;
                                product_PriceList = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("pricelist_products").toString(), Model_OW_Product_PriceList[].class));

                                if(product_PriceList !=null && product_PriceList.size()>0) {
                                    db.add_OWProduct_PriceList(product_PriceList);
                                }
                            }

                            if (jsonObject.getJSONObject("company_details").has("individual_account") && jsonObject.getJSONObject("company_details").get("individual_account") instanceof JSONArray) {
                                java.util.List<Model_OW_Cust_Sup_Mapping> cust_sup_mapping;
                                cust_sup_mapping = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("individual_account").toString(), Model_OW_Cust_Sup_Mapping[].class));
                                if(cust_sup_mapping !=null && cust_sup_mapping.size()>0) {
                                    db.add_OWProduct_PriceList_Cust_sup_mapping(cust_sup_mapping);
                                }
                            }

                            if (jsonObject.getJSONObject("company_details").has("slabs") && jsonObject.getJSONObject("company_details").get("slabs") instanceof JSONArray) {
                                java.util.List<Model_OW_PriceLIst_Slabs> pricelist_slab;
                                pricelist_slab = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("slabs").toString(), Model_OW_PriceLIst_Slabs[].class));
                                if(pricelist_slab !=null && pricelist_slab.size()>0) {
                                    db.add_OW_PriceList_Slabs(pricelist_slab);
                                }
                            }

                            // The company list comes from all_companies and is stored through
                            // add_OW_CompanyDetails.
                            if (jsonObject.getJSONObject("company_details").has("all_companies") && jsonObject.getJSONObject("company_details").get("all_companies") instanceof JSONArray) {
                                java.util.List<CompanyModel> listcompony;
                                listcompony = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("all_companies").toString(), CompanyModel[].class));
                               if(listcompony !=null && listcompony.size()>0){
                                   db.add_OW_CompanyDetails(listcompony);
                               }
                            }
                        // The inventory sections still belong to the status branch, which closes
                        // at the else below, even though they are indented one level less.
                        if (jsonObject.getJSONObject("company_details").has("inventory") && jsonObject.getJSONObject("company_details").get("inventory") instanceof JSONArray) {
                            java.util.List<Model_OW_Inventory> model_ow_inventory;
                            model_ow_inventory = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("inventory").toString(), Model_OW_Inventory[].class));
                            if(model_ow_inventory !=null && model_ow_inventory.size()>0) {
                                db.add_OW_Inventory(model_ow_inventory);
                            }
                        }

                        // Inventory product rows use the nested Model_OW_Inventory_Product type
                        // and are stored separately from the inventory header rows.
                        if (jsonObject.getJSONObject("company_details").has("inventory_product") && jsonObject.getJSONObject("company_details").get("inventory_product") instanceof JSONArray) {
                            java.util.List<Model_OW_Inventory.Model_OW_Inventory_Product> model_ow_inventory_product;
                            model_ow_inventory_product = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("inventory_product").toString(), Model_OW_Inventory.Model_OW_Inventory_Product[].class));
                            if(model_ow_inventory_product != null && model_ow_inventory_product.size()>0){
                                db.add_OW_Inventory_Product(model_ow_inventory_product);
                            }

                        }
                        } else {
                            // A false status only logs here. The code after the try still runs for
                            // this reply.
                            Log.d("timer 12", "Error");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs for any non-null reply, including a false status or a JSON error. It sets
                // Visit_OutLabel_api, removes timestamp_Visit_in_label (putString with null
                // removes the key) and counts one step as "Visit Out Label".
                String mdf_dt_time_visit_out_label = null;
                mPRefs.edit().putBoolean("Visit_OutLabel_api", true).putString("timestamp_Visit_in_label", mdf_dt_time_visit_out_label).apply();
                countStep("Visit Out Label");
                Log.d("timerVisitOutLabel && ", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                publishCount();
                // Then starts the visit-out step on its own thread. That step counts a further
                // step if its reply succeeds.
                new Thread(runnable11).start();
            }
            Activitycontext();
        }
    };


    /**
     * Entry point of a sync pass. It overwrites every static field on each call, so the step
     * threads always read the values of the latest pass.
     */
    public static void doBackground(Context context, String userid, String compid, int orgid) {
        NewSyncDatabase.context = context;
        NewSyncDatabase.userid = userid;
        NewSyncDatabase.compid = compid;
        NewSyncDatabase.orgid = orgid;
        // The default SharedPreferences of the app, shared with the rest of the app through the
        // same keys.
        NewSyncDatabase.mPRefs = PreferenceManager.getDefaultSharedPreferences(context);
        db = DatabaseHandler.getInstance(context);
        // The count is reloaded from preferences and opened is reset under the class lock that
        // countStep and Activitycontext also hold. A never-saved count starts at -1, so on a fresh
        // install three successful steps leave it at 2.
        synchronized (NewSyncDatabase.class) {
            count = NewSyncDatabase.mPRefs.getInt("PREF_SYNC_COUNT", -1);
            opened = false;
        }
        System.out.println("Count Start@@ " + String.valueOf(count));
        // Each step starts only while its flag is unset. For a step already done, Activitycontext
        // is called directly, so a pass where every flag is set still opens the sync screen.
        if (!NewSyncDatabase.mPRefs.getBoolean("organization_api_api", false)) {
            new Thread(runnable1).start();
        } else {
            Activitycontext();
        }
        if (!NewSyncDatabase.mPRefs.getBoolean("activity_type_master_api", false)) {
            new Thread(runnable2).start();
        } else {
            Activitycontext();
        }
        if (!NewSyncDatabase.mPRefs.getBoolean("customer_type_master_api", false)) {
            new Thread(runnable3).start();
        } else {
            Activitycontext();
        }
        if (!NewSyncDatabase.mPRefs.getBoolean("supplier_type_master_api", false)) {
            new Thread(runnable6).start();
        } else {
            Activitycontext();
        }
        if (!NewSyncDatabase.mPRefs.getBoolean("product_category_api", false)) {
            // Started through the class name; it refers to the same static Runnable as the
            // unqualified names.
            new Thread(NewSyncDatabase.runnable9).start();
        } else {
            Activitycontext();
        }
        if (!NewSyncDatabase.mPRefs.getBoolean("Visit_InLabel_api", false)) {
            new Thread(runnable10).start();
        } else {
            Activitycontext();
        }
        if (!NewSyncDatabase.mPRefs.getBoolean("Visit_OutLabel_api", false)) {
            new Thread(runnable11).start();
        } else {
            Activitycontext();
        }
        // The product step runs the Runnable held by MyApplication. No Activitycontext call
        // follows when product_api is already set, and product_api is not among the flags
        // Activitycontext checks.
        if (!NewSyncDatabase.mPRefs.getBoolean("product_api", false)) {
            new Thread(MyApplication.runnable8).start();
        }
    }

    // Opens the sync screen once every sync flag is set (once per pass, by the first step thread
    // to see them all set), or right away when offline.
    private static synchronized void Activitycontext() {
        // When offline, the first call of the pass opens the screen, and later calls do not.
        if (Utils.isOnline(context)) {
            // Opens the screen only when all seven flags are set and no earlier caller has opened
            // it in this pass. product_api is not checked, so product sync may still be running.
            // With six flags set, it only prints.
            if (NewSyncDatabase.mPRefs.getBoolean("organization_api_api", false) && NewSyncDatabase.mPRefs.getBoolean("activity_type_master_api", false) && NewSyncDatabase.mPRefs.getBoolean("customer_type_master_api", false) && NewSyncDatabase.mPRefs.getBoolean("supplier_type_master_api", false) && NewSyncDatabase.mPRefs.getBoolean("Visit_InLabel_api", false) && NewSyncDatabase.mPRefs.getBoolean("Visit_OutLabel_api", false) && NewSyncDatabase.mPRefs.getBoolean("product_category_api", false) && !opened) {
                // Set before starting the activity, inside the class lock. Threads that arrive
                // later in the same pass find it true and do nothing.
                opened = true;
                Intent intent = new Intent(context, SyncDatabaseActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getApplicatonctx().startActivity(intent);
            } else {
                System.out.println("Falies Contistion **** ");
            }
        } else if (!opened) {
            // The offline path opens the screen on the first call of the pass regardless of flags,
            // since no step can complete without a network.
            opened = true;
            Intent intent = new Intent(context, SyncDatabaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getApplicatonctx().startActivity(intent);
        }

    }

}
