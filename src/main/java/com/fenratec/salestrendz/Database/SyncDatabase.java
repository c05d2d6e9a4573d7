/*
 * Downloads a company's reference and transaction data from eleven list endpoints into the local
 * database, one endpoint per step. doBackground copies the caller's ids into static fields and
 * queues a step only for endpoints whose completion flag in the default SharedPreferences is still
 * false. A single worker thread runs the queued steps in order. Each successful step sets its
 * flag, saves the server's mdf_dt_time, raises PREF_SYNC_COUNT and calls syncCount. Every step
 * ends in Activitycontext, which opens MainActivity once all eleven flags are set while online, or
 * SyncDatabaseActivity when offline.
 */
package com.fenratec.salestrendz.Database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.MainActivity;
import com.fenratec.salestrendz.SyncDatabaseActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class holds one sync session at a time. Each doBackground call
 * overwrites the fields. The runnables read them when they run, not when they are queued.
 */
public class SyncDatabase {
    /**
     * Default SharedPreferences of the context given to doBackground. It holds the eleven
     * completion flags, the per-endpoint timestamps, the TOKEN sent with every request, the
     * Visit_in_* values attached to synced orders, and PREF_SYNC_COUNT.
     */
    private static SharedPreferences mPRefs;
    /**
     * Shared database handle used by every step that writes rows; the supplier step passes it on
     * to AddData.funAddSupplierList instead of writing through it directly.
     */
    private static DatabaseHandler db;
    /**
     * Sent as logged_in_userid in every request.
     */
    private static String userid;
    /**
     * Sent as comp_id in every request.
     */
    private static String compid;
    /**
     * Sent as org_id, but only by the supplier and product requests.
     */
    private static int orgid;
    /**
     * Context from the latest doBackground call. It is used to load the preferences and the
     * database, for the online check, and as the component context of the intents built in
     * Activitycontext.
     */
    private static Context context;
    /**
     * In-memory copy of PREF_SYNC_COUNT. doBackground loads it, each successful step raises it by
     * one and writes it back. Within one run only the pool's single worker thread changes it, so
     * the increments of different steps never interleave.
     */
    public static int count;
    /**
     * Progress callback supplied by the caller. The steps call it without a null check after every
     * successful step, so it has to be assigned before doBackground queues any work. It runs on
     * the pool's worker thread, not the UI thread.
     */
    public static SyncCount syncCount;


    /**
     * Starts or resumes a sync. It queues one runnable per endpoint whose flag is still false, in
     * a fixed order: organisations, activity types, customer types, routes, customers, supplier
     * types, suppliers, products, product categories, orders, then users (salesman_api). It
     * returns once the tasks are queued; all network work and callbacks happen later on the pool
     * thread. Example: with only route_api and order_api false, runnable4 and then runnable10 are
     * queued and run one after the other.
     */
    public static void doBackground(Context c, String user_id, String companyid, int organization_id) {
        context = c;
        userid = user_id;
        compid = companyid;
        orgid = organization_id;
        mPRefs = PreferenceManager.getDefaultSharedPreferences(context);
        db = DatabaseHandler.getInstance(context);
        // A missing key yields -1, so on a fresh install the first successful step stores 0 and
        // eleven successes end at 10. A stored 3 followed by two successful steps becomes 5.
        count = mPRefs.getInt("PREF_SYNC_COUNT", -1);
        Log.d("SyncDatabase ", "doBackground");
        // One worker thread runs the queued steps strictly one at a time in submission order.
        // Because of this, a later step always sees the flags, timestamps and counter already
        // written by earlier ones. Each call gets a fresh pool and therefore a fresh thread.
        ExecutorService pool = Executors.newSingleThreadScheduledExecutor();
        // Each check skips an endpoint finished in an earlier run. A step that failed leaves its
        // flag false and is queued again on the next call, while completed ones are not fetched
        // again.
        if (!mPRefs.getBoolean("organization_api_api", false)) {
            pool.execute(runnable1);
        }
        if (!mPRefs.getBoolean("activity_type_master_api", false)) {
            pool.execute(runnable2);
        }
        if (!mPRefs.getBoolean("customer_type_master_api", false)) {
            pool.execute(runnable3);
        }
        if (!mPRefs.getBoolean("route_api", false)) {
            pool.execute(runnable4);
        }
        if (!mPRefs.getBoolean("customer_api", false)) {
            pool.execute(runnable5);
        }
        if (!mPRefs.getBoolean("supplier_type_master_api", false)) {
            pool.execute(runnable6);
        }
        if (!mPRefs.getBoolean("supplier_api", false)) {
            pool.execute(runnable7);
        }
        if (!mPRefs.getBoolean("product_api", false)) {
            pool.execute(runnable8);
        }
        if (!mPRefs.getBoolean("product_category_api", false)) {
            pool.execute(runnable9);
        }
        if (!mPRefs.getBoolean("order_api", false)) {
            pool.execute(runnable10);
        }
        if (!mPRefs.getBoolean("salesman_api", false)) {
            pool.execute(runnable11);
        } else {
            // This else belongs only to the salesman check. When salesman_api is already set,
            // Activitycontext runs at once on the calling thread without waiting for the queued
            // steps. With every flag set nothing is queued, so this call alone can open
            // MainActivity. When offline it opens SyncDatabaseActivity even while steps are still
            // queued.
            Activitycontext();
        }
        // shutdown lets the steps already queued run to completion and lets the worker thread end
        // afterwards, but it does not wait for them, so doBackground still returns immediately.
        pool.shutdown();
    }

    // Organization API
    private static Runnable runnable1 = new Runnable() {

        // Fetches organisations and inserts one row per result. The row's customer-type and
        // supplier-type links are added only when addOrganization returns something other than -1,
        // each keyed by the row's org_id. Example: a row with org_id "7" and cust_type_lists
        // [{id:3},{id:5}] leads to addOrganization_customertype("7","3") and then ("7","5").
        @Override
        public void run() {
            // Looper.prepare attaches a Looper to the pool's worker thread and would throw on a
            // second call in the same thread. That cannot happen here, because every doBackground
            // call builds a new single-thread pool and submits this step to it at most once.
            Looper.prepare();
            // The key is read with an empty default, so until a timestamp has been saved the
            // request carries an empty mdf_dt_time parameter.
            String timestamp = mPRefs.getString("timestamp_organiation", "");
            Log.d("timer", "start api 1");
            // The path and query go to WebAccess.executeGetRequest together with the stored TOKEN.
            // A null result skips all parsing: the flag stays false, the counter is unchanged, and
            // control goes straight to Activitycontext.
            String response1 = WebAccess.executeGetRequest("organisation/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
            if (response1 != null) {
                try {
                    JSONObject object = new JSONObject(response1);
                    // mdf_dt_time is read before success is checked. A response without that key
                    // therefore throws JSONException here and fails the step whatever success
                    // says.
                    boolean status = object.getBoolean("success");
                    String mdf_dt_time = object.getString("mdf_dt_time");
                    if (status) {
                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray.toString());
                        // getString and getJSONArray throw on any missing key. One malformed row
                        // therefore aborts the loop through the catch below. Rows inserted before
                        // it stay in the database while the flag stays false, and the whole list
                        // is fetched again on the next doBackground call.
                        for (int In = 0; In < offsetArray.length(); In++) {
                            JSONObject jsonOffsetObject = offsetArray.getJSONObject(In);
                            long addresponse = db.addOrganization(jsonOffsetObject.getString("org_id"), jsonOffsetObject.getString("org_name"), jsonOffsetObject.getString("user_fname"), jsonOffsetObject.getString("org_status"), jsonOffsetObject.getString("status_name"), jsonOffsetObject.getString("add_dt"));
                            if (addresponse != -1) {
                                JSONArray jsonOffsetObject_cust_type_lists = jsonOffsetObject.getJSONArray("cust_type_lists");
                                for (int cust_type_lists_i = 0; cust_type_lists_i < jsonOffsetObject_cust_type_lists.length(); cust_type_lists_i++) {
                                    JSONObject jsonCustomerTyleInfoObject = jsonOffsetObject_cust_type_lists.getJSONObject(cust_type_lists_i);
                                    db.addOrganization_customertype(jsonOffsetObject.getString("org_id"), jsonCustomerTyleInfoObject.getString("id"));
                                }
                                JSONArray jsonOffsetObject_sup_type_lists = jsonOffsetObject.getJSONArray("sup_type_lists");
                                for (int sup_type_lists_i = 0; sup_type_lists_i < jsonOffsetObject_sup_type_lists.length(); sup_type_lists_i++) {
                                    JSONObject jsonSupplierTyleInfoObject = jsonOffsetObject_sup_type_lists.getJSONObject(sup_type_lists_i);
                                    db.addOrganization_suppliertype(jsonOffsetObject.getString("org_id"), jsonSupplierTyleInfoObject.getString("id"));
                                }
                            }
                        }
                        // The flag and the new timestamp are written in one edit. apply updates
                        // the in-memory preferences at once and saves to disk in the background,
                        // so the Activitycontext call below already sees the flag.
                        mPRefs.edit().putBoolean("organization_api_api", true).putString("timestamp_organiation", mdf_dt_time).apply();
                        Log.d("timer", "end api 1");
                        // The counter rises only on this success path. The separate edit stores it
                        // under PREF_SYNC_COUNT, and the log line reads it back from the in-memory
                        // preferences.
                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        // Called after both the flag and the counter are stored, so a listener
                        // that reads PREF_SYNC_COUNT sees the value for this step.
                        syncCount.synccount();
                    }
                } catch (JSONException e1) {
                    // Parse errors are only printed. Nothing already inserted is undone, and the
                    // step stays unfinished because its flag was never set.
                    e1.printStackTrace();
                }
            }

            // Reached on every outcome: success, null response, success false or parse error. The
            // offline check and the all-flags check therefore run after each step.
            Activitycontext();
        }
    };
    // activity/lists API
    private static Runnable runnable2 = new Runnable() {

        // Fetches activity types and inserts one row per result through addActivityMaster, with no
        // child rows. activity_list_id and add_by are read with getInt, so a value that is not
        // numeric aborts the step.
        @Override
        public void run() {
            Log.d("timer", "start api 2");
            String timestamp = mPRefs.getString("timestamp_activity_type_master", "");
            String response = WebAccess.executeGetRequest("activity/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean status = object.getBoolean("success");
                    String mdf_dt_time = object.getString("mdf_dt_time");
                    if (status) {
                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray2 = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray2.toString());
                        for (int k = 0; k < offsetArray2.length(); k++) {
                            JSONObject jsonOffsetObject2 = offsetArray2.getJSONObject(k);
                            db.addActivityMaster(jsonOffsetObject2.getInt("activity_list_id"), jsonOffsetObject2.getString("activity_list_name"),
                                    jsonOffsetObject2.getString("activity_list_descr"), jsonOffsetObject2.getString("activity_list_status"),
                                    jsonOffsetObject2.getString("status_name"), jsonOffsetObject2.getInt("add_by"),
                                    jsonOffsetObject2.getString("add_dt"));
                        }
                        // These two keys have to match the ones doBackground and Activitycontext
                        // read. If they differ, the step would be queued on every call and
                        // MainActivity would never be opened.
                        mPRefs.edit().putBoolean("activity_type_master_api", true).putString("timestamp_activity_type_master", mdf_dt_time).apply();
                        Log.d("timer", "end api 2");
                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        syncCount.synccount();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            Activitycontext();
        }
    };

    // customertype/lists
    static Runnable runnable3 = new Runnable() {

        // Fetches customer types. Each type is inserted with the length of its org_list as the
        // last argument. Then every activity in every cust_type_info entry becomes a detail row
        // keyed by that entry's own cust_type_id. Example: two cust_type_info entries with three
        // activities each give six addCustomerTypeDetailMaster calls. Detail rows are written
        // whatever addCustomerTypeMaster returns.
        @Override
        public void run() {
            Log.d("timer", "start api 3");
            String timestamp = mPRefs.getString("timestamp_customer_type_master", "");
            String response1 = WebAccess.executeGetRequest("customertype/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
            if (response1 != null) {
                try {
                    JSONObject object = new JSONObject(response1);
                    boolean status = object.getBoolean("success");
                    String mdf_dt_time = object.getString("mdf_dt_time");
                    if (status) {
                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray.toString());
                        for (int k = 0; k < offsetArray.length(); k++) {
                            JSONObject jsonOffsetObject = offsetArray.getJSONObject(k);
                            JSONArray jsonOffsetObject_org_list = jsonOffsetObject.getJSONArray("org_list");
                            db.addCustomerTypeMaster(jsonOffsetObject.getString("cust_type_id"), jsonOffsetObject.getString("cust_type_name"),
                                    jsonOffsetObject.getString("cust_type_status"), jsonOffsetObject.getString("status_name"), jsonOffsetObject.getString("add_dt"), jsonOffsetObject_org_list.length());

                            JSONArray jsonOffsetObject_cust_type_info = jsonOffsetObject.getJSONArray("cust_type_info");
                            for (int dj = 0; dj < jsonOffsetObject_cust_type_info.length(); dj++) {
                                JSONObject jsonCustomerTyleInfoObject = jsonOffsetObject_cust_type_info.getJSONObject(dj);

                                JSONArray jsonCustomerTyleInfoObject_activitylst = jsonCustomerTyleInfoObject.getJSONArray("activitylst_json");
                                for (int lj = 0; lj < jsonCustomerTyleInfoObject_activitylst.length(); lj++) {
                                    JSONObject jsonCustomerTyleActivityInfoObject = jsonCustomerTyleInfoObject_activitylst.getJSONObject(lj);

                                    // cust_type_id, id and value are read with getInt and the two
                                    // names with getString, so one incomplete activity entry fails
                                    // the whole step after earlier rows are written.
                                    db.addCustomerTypeDetailMaster(jsonCustomerTyleInfoObject.getInt("cust_type_id"),
                                            jsonCustomerTyleActivityInfoObject.getInt("id"), jsonCustomerTyleActivityInfoObject.getString("activity_list_name"),
                                            jsonCustomerTyleActivityInfoObject.getString("activity_list_descr"), jsonCustomerTyleActivityInfoObject.getInt("value"));
                                }
                            }
                        }
                        mPRefs.edit().putBoolean("customer_type_master_api", true).putString("timestamp_customer_type_master", mdf_dt_time).apply();
                        Log.d("timer", "end api 3");
                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        syncCount.synccount();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            Activitycontext();
        }
    };

    // route/lists
    private static Runnable runnable4 = new Runnable() {

        // Fetches routes. Each result row carries a route_info array, and every route in it is
        // inserted. Its total counts use getInt and must be present; its daily, weekly, monthly
        // and yearly figures use optInt and become 0 when missing or not numeric. The route's
        // assigned salesmen and customers are linked only when the insert returns something other
        // than -1.
        @Override
        public void run() {
            Log.d("timer", "start api 4");
            String timestamp = mPRefs.getString("timestamp_route", "");
            String response2 = WebAccess.executeGetRequest("route/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
            if (response2 != null) {
                try {
                    JSONObject object = new JSONObject(response2);
                    boolean status = object.getBoolean("success");
                    String mdf_dt_time = object.getString("mdf_dt_time");
                    if (status) {
                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray4 = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray4.toString());
                        for (int k = 0; k < offsetArray4.length(); k++) {
                            JSONObject jsonOffsetObject4 = offsetArray4.getJSONObject(k);
                            JSONArray jsonOffsetObject_route_info_array = jsonOffsetObject4.getJSONArray("route_info");
                            for (int j = 0; j < jsonOffsetObject_route_info_array.length(); j++) {
                                JSONObject jsonOffsetObject_route_info_object = jsonOffsetObject_route_info_array.getJSONObject(j);
                                // getInt truncates fractional numbers, so a total_order_amnt of
                                // 1250.75 is stored as 1250.
                                long roteResponse = db.addRouteByAPI(jsonOffsetObject_route_info_object.getString("route_id"), jsonOffsetObject_route_info_object.getString("route_name"),
                                        jsonOffsetObject_route_info_object.getString("org_id"), jsonOffsetObject_route_info_object.getString("org_name"),
                                        jsonOffsetObject_route_info_object.getString("route_status"), jsonOffsetObject_route_info_object.getString("status_name"),
                                        jsonOffsetObject_route_info_object.getString("add_dt"), jsonOffsetObject_route_info_object.getString("route_notes"),
                                        jsonOffsetObject_route_info_object.getInt("total_order_count"), jsonOffsetObject_route_info_object.getInt("total_order_amnt"),
                                        jsonOffsetObject_route_info_object.getInt("total_visit_count"),
                                        jsonOffsetObject_route_info_object.optInt("daily_visit_count"), jsonOffsetObject_route_info_object.optInt("daily_order_count"),
                                        jsonOffsetObject_route_info_object.optInt("daily_total_price"),
                                        jsonOffsetObject_route_info_object.optInt("weekly_visit_count"), jsonOffsetObject_route_info_object.optInt("weekly_order_count"),
                                        jsonOffsetObject_route_info_object.optInt("weekly_total_price"),
                                        jsonOffsetObject_route_info_object.optInt("monthly_visit_count"), jsonOffsetObject_route_info_object.optInt("monthly_order_count"),
                                        jsonOffsetObject_route_info_object.optInt("monthly_total_price"),
                                        jsonOffsetObject_route_info_object.optInt("yearly_visit_count"), jsonOffsetObject_route_info_object.optInt("yearly_order_count"),
                                        jsonOffsetObject_route_info_object.optInt("yearly_total_price"));

                                // Both link loops take route_id from the outer result row and
                                // org_id from the current route_info entry. A result row without
                                // route_id therefore aborts the step as soon as it has a salesman
                                // or customer to link.
                                if (roteResponse != -1) {
                                    // Re-reads the same route_info element at index j that the
                                    // insert used.
                                    JSONObject jsonOffsetObject_route_info = jsonOffsetObject_route_info_array.getJSONObject(j);
                                    JSONArray jsonOffsetObject_assignsalesreplst = jsonOffsetObject_route_info.getJSONArray("assignsalesreplst");
                                    for (int li = 0; li < jsonOffsetObject_assignsalesreplst.length(); li++) {
                                        JSONObject jsonAssignsalesrepObject = jsonOffsetObject_assignsalesreplst.getJSONObject(li);
                                        db.addRouteSalesmanList(jsonAssignsalesrepObject.getInt("user_id"), jsonAssignsalesrepObject.getString("user_fname"),
                                                jsonOffsetObject4.getInt("route_id"), jsonOffsetObject_route_info_object.getInt("org_id"));
                                    }
                                }

                                // The customer links use the same guard as the salesman links, so
                                // a route whose insert returned -1 gets neither.
                                if (roteResponse != -1) {
                                    JSONObject jsonOffsetObject_route_info = jsonOffsetObject_route_info_array.getJSONObject(j);
                                    JSONArray jsonOffsetObject_customerlst = jsonOffsetObject_route_info.getJSONArray("customerlst");
                                    for (int lc = 0; lc < jsonOffsetObject_customerlst.length(); lc++) {
                                        JSONObject jsonCustomerlstObject = jsonOffsetObject_customerlst.getJSONObject(lc);
                                        db.addRouteCustomerList(jsonCustomerlstObject.getInt("cust_id"), jsonCustomerlstObject.getString("cust_name"),
                                                jsonOffsetObject4.getInt("route_id"), jsonOffsetObject_route_info_object.getInt("org_id"));
                                    }
                                }
                            }
                        }
                        mPRefs.edit().putBoolean("route_api", true).putString("timestamp_route", mdf_dt_time).apply();
                        Log.d("timer", "end api 4");
                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        syncCount.synccount();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            Activitycontext();
        }
    };

    // customer/lists
    private static Runnable runnable5 = new Runnable() {

        // Fetches customers. Only the first element of each row's cust_info array is used; an
        // empty array throws and ends the step. After the customer insert, three child lists from
        // that same element are written, each only when the insert returns something other than
        // -1. They are assigned suppliers, assigned salesmen, and last-order suppliers.
        @Override
        public void run() {
            Log.d("timer", "start api 5");
            String timestamp = mPRefs.getString("timestamp_customer", "");
            String response3 = WebAccess.executeGetRequest("customer/lists?logged_in_userid=" + userid + "&comp_id=" + compid + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
            if (response3 != null) {
                try {
                    JSONObject object = new JSONObject(response3);
                    boolean status = object.getBoolean("success");
                    if (status) {
                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray3 = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray3.toString());
                        // mdf_dt_time is read inside the success branch here. A failed response
                        // without it just ends the step, but a successful one must carry it for
                        // anything to be saved.
                        String mdf_dt_time = object.getString("mdf_dt_time");
                        for (int k = 0; k < offsetArray3.length(); k++) {
                            JSONObject jsonOffsetObject3 = offsetArray3.getJSONObject(k);
                            JSONArray jsonOffsetObject_cust_info_array = jsonOffsetObject3.getJSONArray("cust_info");
                            JSONObject jsonOffsetObject_cust_info = jsonOffsetObject_cust_info_array.getJSONObject(0);
                            // cust_pic_lst is flattened into one newline-separated string by
                            // getProfileImages. The literal "", "", "1", false and "" arguments
                            // are fixed values, not response fields. cust_type_id, the special
                            // discount percentage and the period statistics use optInt and become
                            // 0 when absent; the other fields are required.
                            long addCustomersByAPI = db.addCustomersByAPI(jsonOffsetObject_cust_info.getInt("cust_id"), jsonOffsetObject_cust_info.getString("cust_name"),
                                    getProfileImages(jsonOffsetObject_cust_info.getJSONArray("cust_pic_lst")), jsonOffsetObject_cust_info.getInt("org_id"), jsonOffsetObject_cust_info.getString("org_name"),
                                    jsonOffsetObject_cust_info.optInt("cust_type_id"), jsonOffsetObject_cust_info.getString("cust_type_name"),
                                    jsonOffsetObject_cust_info.getInt("route_id"), jsonOffsetObject_cust_info.getString("route_name"),
                                    jsonOffsetObject_cust_info.getInt("cust_status"), jsonOffsetObject_cust_info.getString("status_name"),
                                    jsonOffsetObject3.getString("add_dt"), jsonOffsetObject3.getString("user_fname"),
                                    jsonOffsetObject_cust_info.getString("cust_latitude"), jsonOffsetObject_cust_info.getString("cust_longitude"),
                                    jsonOffsetObject_cust_info.getString("cust_cont_name"), jsonOffsetObject_cust_info.getString("cust_cont_number"),
                                    jsonOffsetObject_cust_info.getString("cust_cont_email"), jsonOffsetObject_cust_info.getString("cust_alt_cont_name"),
                                    jsonOffsetObject_cust_info.getString("cust_alt_cont_number"), jsonOffsetObject_cust_info.getString("cust_alt_cont_email"),
                                    "", "", jsonOffsetObject_cust_info.getString("cust_normal_address"),
                                    jsonOffsetObject_cust_info.getString("cust_land_address"), jsonOffsetObject_cust_info.getString("cust_state_address"),
                                    jsonOffsetObject_cust_info.getString("cust_city_address"), jsonOffsetObject_cust_info.getString("cust_pincode_address"),
                                    jsonOffsetObject_cust_info.getString("cust_drug_lic_no"), jsonOffsetObject_cust_info.getString("cust_tin_no"),
                                    jsonOffsetObject_cust_info.getString("cust_estab_no"), jsonOffsetObject_cust_info.getString("cust_vat_no"),
                                    jsonOffsetObject_cust_info.getString("cust_remarks"), "1",
                                    jsonOffsetObject_cust_info.getString("cust_special_disc_applicable"), jsonOffsetObject_cust_info.optInt("cust_special_disc_per"),
                                    jsonOffsetObject_cust_info.getString("cust_user_name"), jsonOffsetObject_cust_info.getString("cust_user_number"),
                                    jsonOffsetObject_cust_info.getString("cust_user_email"), jsonOffsetObject_cust_info.getInt("hidden"),
                                    jsonOffsetObject_cust_info.getInt("visit_count"), jsonOffsetObject_cust_info.getInt("total_order_count"),
                                    jsonOffsetObject_cust_info.getInt("total_price"), jsonOffsetObject_cust_info.getInt("order_count"),
                                    jsonOffsetObject_cust_info.optInt("daily_visit_count"),
                                    jsonOffsetObject_cust_info.optInt("daily_order_count"), jsonOffsetObject_cust_info.optInt("daily_total_price"),
                                    jsonOffsetObject_cust_info.optInt("weekly_visit_count"), jsonOffsetObject_cust_info.optInt("weekly_order_count"),
                                    jsonOffsetObject_cust_info.optInt("weekly_total_price"), jsonOffsetObject_cust_info.optInt("monthly_visit_count"),
                                    jsonOffsetObject_cust_info.optInt("monthly_order_count"), jsonOffsetObject_cust_info.optInt("monthly_total_price"),
                                    jsonOffsetObject_cust_info.optInt("yearly_visit_count"),
                                    jsonOffsetObject_cust_info.optInt("yearly_order_count"), jsonOffsetObject_cust_info.optInt("yearly_total_price"),
                                    false, "");
                            // The supplier and salesman links are keyed by cust_id from the outer
                            // result row, while the last-order update uses cust_id from cust_info.
                            // Both keys must exist for the step to succeed. Missing supplier
                            // address parts become empty strings through optString.
                            if (addCustomersByAPI != -1) {
                                JSONObject jsonOffsetObject_cust_info_supplier = jsonOffsetObject_cust_info_array.getJSONObject(0);
                                JSONArray jsonOffsetObject_supplst_array = jsonOffsetObject_cust_info_supplier.getJSONArray("supplst");
                                for (int s = 0; s < jsonOffsetObject_supplst_array.length(); s++) {
                                    JSONObject jsonOffsetObject_supplst = jsonOffsetObject_supplst_array.getJSONObject(s);
                                    db.addAssignSupplierListCustomer(jsonOffsetObject_supplst.getInt("sup_id"), jsonOffsetObject_supplst.getString("sup_name"),
                                            jsonOffsetObject_supplst.optString("sup_normal_address"), jsonOffsetObject_supplst.optString("sup_land_address"),
                                            jsonOffsetObject_supplst.optString("sup_state_address"), jsonOffsetObject_supplst.optString("sup_city_address"),
                                            jsonOffsetObject_supplst.optString("sup_pincode_address"), jsonOffsetObject3.getInt("cust_id"));
                                }
                            }
                            if (addCustomersByAPI != -1) {
                                JSONObject jsonOffsetObject_cust_assign = jsonOffsetObject_cust_info_array.getJSONObject(0);
                                JSONArray jsonOffsetObject_cust_assign_array = jsonOffsetObject_cust_assign.getJSONArray("assignsalesmanlst");
                                for (int ix = 0; ix < jsonOffsetObject_cust_assign_array.length(); ix++) {
                                    JSONObject jsonOffsetObject_assignsalesmanlst = jsonOffsetObject_cust_assign_array.getJSONObject(ix);
                                    // user_id, route_count and customer_count are required
                                    // integers for each assigned salesman, and user_profile_pic is
                                    // a required string.
                                    db.addAssignSalesmanListCustomer(jsonOffsetObject_assignsalesmanlst.getInt("user_id"), jsonOffsetObject_assignsalesmanlst.getString("user_fname"),
                                            jsonOffsetObject_assignsalesmanlst.getString("user_profile_pic"),
                                            jsonOffsetObject_assignsalesmanlst.getInt("route_count"),
                                            jsonOffsetObject_assignsalesmanlst.getInt("customer_count"), jsonOffsetObject3.getInt("cust_id"));
                                }
                            }

                            // Each last_ord_sup_assign_details entry updates the same customer, in
                            // array order. A missing sup_id is passed as 0, while sup_name is
                            // required.
                            if (addCustomersByAPI != -1) {
                                JSONObject jsonOffsetObject_cust_last_info = jsonOffsetObject_cust_info_array.getJSONObject(0);
                                JSONArray jsonOffsetObject_last_ord_sup_assign_details_array = jsonOffsetObject_cust_last_info.getJSONArray("last_ord_sup_assign_details");

                                for (int li = 0; li < jsonOffsetObject_last_ord_sup_assign_details_array.length(); li++) {
                                    JSONObject jsonOffsetObject_last_ord_sup_assign_details_obj = jsonOffsetObject_last_ord_sup_assign_details_array.getJSONObject(li);
                                    db.updateCustomerLastOrderSupplier(jsonOffsetObject_cust_info.getInt("cust_id"),
                                            jsonOffsetObject_last_ord_sup_assign_details_obj.optInt("sup_id"),
                                            jsonOffsetObject_last_ord_sup_assign_details_obj.getString("sup_name"));
                                }
                            }
                        }
                        mPRefs.edit().putBoolean("customer_api", true).putString("timestamp_customer", mdf_dt_time).apply();
                        Log.d("timer", "end api 5");
                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        syncCount.synccount();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            Activitycontext();
        }
    };

    // suppliertype/lists
    private static Runnable runnable6 = new Runnable() {

        // Works like the customer-type step, but for suppliers. Each supplier type is inserted
        // with its org_list length. Each activity in each sup_type_info entry becomes a detail row
        // keyed by that entry's sup_type_id, whatever the master insert returned.
        @Override
        public void run() {
            Log.d("timer", "start api 6");
            String timestamp = mPRefs.getString("timestamp_supplier_type_master", "");
            String response4 = WebAccess.executeGetRequest("suppliertype/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
            if (response4 != null) {
                try {
                    JSONObject object = new JSONObject(response4);
                    boolean status = object.getBoolean("success");
                    String mdf_dt_time = object.getString("mdf_dt_time");
                    if (status) {
                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray5 = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray5.toString());
                        for (int k = 0; k < offsetArray5.length(); k++) {
                            JSONObject jsonOffsetObject5 = offsetArray5.getJSONObject(k);
                            JSONArray jsonOffsetObject_org_list_array = jsonOffsetObject5.getJSONArray("org_list");

                            db.addSupplierTypeMaster(jsonOffsetObject5.getString("sup_type_id"), jsonOffsetObject5.getString("sup_type_name"),
                                    jsonOffsetObject5.getString("sup_type_status"), jsonOffsetObject5.getString("status_name"),
                                    jsonOffsetObject5.getString("add_dt"), jsonOffsetObject_org_list_array.length());

                            JSONArray jsonOffsetObject_sup_type_info = jsonOffsetObject5.getJSONArray("sup_type_info");
                            for (int sup_k = 0; sup_k < jsonOffsetObject_sup_type_info.length(); sup_k++) {
                                JSONObject jsonSupplirTyleInfoObject = jsonOffsetObject_sup_type_info.getJSONObject(sup_k);

                                JSONArray jsonClSupplirTyleInfoObject = jsonSupplirTyleInfoObject.getJSONArray("activitylst_json");
                                for (int lj = 0; lj < jsonClSupplirTyleInfoObject.length(); lj++) {
                                    JSONObject jsonSupplirTyleActivityInfoObject = jsonClSupplirTyleInfoObject.getJSONObject(lj);

                                    db.addSupplierTypeDetailMaster(jsonSupplirTyleInfoObject.getInt("sup_type_id"),
                                            jsonSupplirTyleActivityInfoObject.getInt("id"), jsonSupplirTyleActivityInfoObject.getString("activity_list_name"),
                                            jsonSupplirTyleActivityInfoObject.getString("activity_list_descr"), jsonSupplirTyleActivityInfoObject.getInt("value"));
                                }

                            }

                        }
                        mPRefs.edit().putBoolean("supplier_type_master_api", true).putString("timestamp_supplier_type_master", mdf_dt_time).apply();
                        Log.d("timer", "end api 6");
                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        syncCount.synccount();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            Activitycontext();
        }
    };

    // supplier/lists
    private static Runnable runnable7 = new Runnable() {

        // Fetches suppliers for the stored org_id. This step checks only success and reads
        // mdf_dt_time itself. The inserting is left to AddData.funAddSupplierList, which gets the
        // whole raw response string together with the preferences, the database and the context.
        @Override
        public void run() {
            Log.d("timer", "start api 7");
            String timestamp = mPRefs.getString("timestamp_supplier", "");
            // This request also carries org_id from the static field, so the organisation passed
            // to the latest doBackground call decides which suppliers are returned.
            String response5 = WebAccess.executeGetRequest("supplier/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&org_id=" + orgid + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
            if (response5 != null) {
                try {
                    JSONObject object = new JSONObject(response5);
                    boolean status = object.getBoolean("success");
                    if (status) {

                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray6 = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray6.toString());
                        String mdf_dt_time = object.getString("mdf_dt_time");
                        AddData.funAddSupplierList(response5, mPRefs, db, context);
                        // The flag and timestamp are set only after funAddSupplierList has
                        // returned to this point.
                        mPRefs.edit().putBoolean("supplier_api", true).putString("timestamp_supplier", mdf_dt_time).apply();
                        Log.d("timer", "end api 7");
                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        syncCount.synccount();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            Activitycontext();
        }
    };

    // product/lists
    private static Runnable runnable8 = new Runnable() {

        // Fetches products for the stored org_id, with an empty mdf_dt_time and fixed cust_id=0
        // and sup_id=0. It inserts one row per product, including two values derived from the
        // response.
        @Override
        public void run() {
            Log.d("timer", "start api 8");
            String response6 = WebAccess.executeGetRequest("product/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=&org_id=" + orgid + "&cust_id=0&sup_id=0", mPRefs.getString("TOKEN", ""));
            if (response6 != null) {
                try {
                    JSONObject object = new JSONObject(response6);
                    boolean status = object.getBoolean("success");
                    if (status) {
                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray7 = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray7.toString());
                        String mdf_dt_time = object.getString("mdf_dt_time");
                        for (int k = 0; k < offsetArray7.length(); k++) {
                            JSONObject jsonOffsetObject7 = offsetArray7.getJSONObject(k);
                            // || binds tighter than ?:, and && tighter than ||. The test is
                            // therefore "text is null, or text is empty and the number is 0": that
                            // case gives 1, any other case gives optInt. Examples: a missing key
                            // gives 1, "12" gives 12, and "0" gives 0 because its text is not
                            // empty.
                            int unitPerCases = jsonOffsetObject7.optString("unit_per_cases") == null ||
                                    jsonOffsetObject7.optString("unit_per_cases").isEmpty() &&
                                    jsonOffsetObject7.optInt("unit_per_cases") == 0 ? 1 : jsonOffsetObject7.optInt("unit_per_cases");

                            // The mrp text is kept unless it is "null", empty, "0" or "0.0"; in
                            // those cases the prod_price text is used. Example: mrp "0.0" with
                            // prod_price "45" stores "45", while "0.00" is kept because only the
                            // listed spellings are replaced.
                            String mrp = !jsonOffsetObject7.optString("mrp").equals("null") && !jsonOffsetObject7.optString("mrp").isEmpty() && !jsonOffsetObject7.optString("mrp").equals("0") && !jsonOffsetObject7.optString("mrp").equals("0.0") ? jsonOffsetObject7.getString("mrp") : jsonOffsetObject7.optString("prod_price");

                            // prod_id, prod_vat and org_id use getInt and most text fields use
                            // getString, so a product missing any of them aborts the step. status,
                            // cust_type_id and sup_type_id fall back to 0, and gst falls back to
                            // an empty string.
                            db.addProducts(jsonOffsetObject7.getInt("prod_id"), jsonOffsetObject7.getString("sku"), jsonOffsetObject7.getString("prod_name"),
                                    jsonOffsetObject7.optInt("status"), jsonOffsetObject7.getString("status_name"), jsonOffsetObject7.getString("prod_stock"),
                                    jsonOffsetObject7.getString("prod_min_qty"), jsonOffsetObject7.getString("prod_price"), jsonOffsetObject7.getString("uom_name"),
                                    jsonOffsetObject7.getString("uom_qty"), jsonOffsetObject7.getString("user_fname"), jsonOffsetObject7.getString("brand_name"),
                                    jsonOffsetObject7.getString("prod_image"), jsonOffsetObject7.getString("add_by"), jsonOffsetObject7.optInt("cust_type_id"),
                                    jsonOffsetObject7.optInt("sup_type_id"), jsonOffsetObject7.getInt("prod_vat"), jsonOffsetObject7.getInt("org_id"),
                                    jsonOffsetObject7.getString("add_dt"), jsonOffsetObject7.optString("gst"),
                                    mrp, unitPerCases);

                        }
                        mPRefs.edit().putBoolean("product_api", true).putString("timestamp_product", mdf_dt_time).apply();
                        Log.d("timer", "end api 8");
                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        syncCount.synccount();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            Activitycontext();
        }
    };
    // productcategory/lists
    public static Runnable runnable9 = new Runnable() {

        // Fetches product categories. Any successful response sets product_category_api and its
        // timestamp and counts as one completed step, even when the result array is empty.
        @Override
        public void run() {
            Log.d("timer", "start api 9");
            String timestamp = mPRefs.getString("timestamp_product_category", "");
            String response7 = WebAccess.executeGetRequest("productcategory/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
            if (response7 != null) {
                try {
                    JSONObject object = new JSONObject(response7);
                    boolean status = object.getBoolean("success");
                    if (status) {
                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray8 = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray8.toString());
                        String mdf_dt_time = object.getString("mdf_dt_time");
                        for (int k = 0; k < offsetArray8.length(); k++) {
                            JSONObject jsonOffsetObject8 = offsetArray8.getJSONObject(k);
                        }
                        mPRefs.edit().putBoolean("product_category_api", true).putString("timestamp_product_category", mdf_dt_time).apply();
                        Log.d("timer", "end api 9");
                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        syncCount.synccount();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            Activitycontext();
        }
    };

    // order/lists

    public static Runnable runnable10 = new Runnable() {

        // Fetches orders. The first ord_info element of each row supplies the order fields. The
        // row's own cust_id picks the order type, and its three discount types decide which
        // discount fields are kept. Product lines and order history are written only when
        // addOrders returns something other than -1.
        @Override
        public void run() {
            Log.d("timer", "start api 10");
            String timestamp = mPRefs.getString("timestamp_order", "");
            String response8 = WebAccess.executeGetRequest("order/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
            if (response8 != null) {
                try {
                    JSONObject object = new JSONObject(response8);
                    boolean status = object.getBoolean("success");
                    if (status) {
                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray9 = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray9.toString());
                        String mdf_dt_time = object.getString("mdf_dt_time");
                        for (int k = 0; k < offsetArray9.length(); k++) {
                            JSONObject jsonOffsetObject9 = offsetArray9.getJSONObject(k);
                            JSONObject jsonOffsetObject9_ord = jsonOffsetObject9.getJSONArray("ord_info").getJSONObject(0);
                            String type = "";
                            // A nonzero cust_id marks a customer order and zero marks a supplier
                            // order. The key is required on the outer row, even though ord_info
                            // also carries its own cust_id.
                            if (jsonOffsetObject9.getInt("cust_id") != 0) {
                                type = "customer";
                            } else {
                                type = "supplier";
                            }

                            // The raw discount types use getString, so all three keys must exist
                            // on every order row even when no discount applies.
                            String discount_type_row = jsonOffsetObject9.getString("discount_type");
                            String cust_sup_discount_type_row = jsonOffsetObject9.getString("cust_sup_discount_type");
                            String scheme_discount_type_row = jsonOffsetObject9.getString("scheme_discount_type");


                            // The same rule applies to each discount kind. An empty type gives an
                            // empty value. "%" (any case) takes the percentage field, and any
                            // other non-empty type takes the amount field. Example: discount_type
                            // "%" with discount_pecentage "5" gives "5", and an empty
                            // discount_type gives "" without reading either field.
                            String discount_value = jsonOffsetObject9.optString("discount_type") != null && !jsonOffsetObject9.optString("discount_type").isEmpty()
                                    && !jsonOffsetObject9.optString("discount_type").equalsIgnoreCase("") ?
                                    jsonOffsetObject9.optString("discount_type").equalsIgnoreCase("%") ?
                                            jsonOffsetObject9.getString("discount_pecentage") : jsonOffsetObject9.getString("discount_value") : "";
                            String cust_sup_discount_value = jsonOffsetObject9.optString("cust_sup_discount_type") != null && !jsonOffsetObject9.optString("cust_sup_discount_type").isEmpty()
                                    && !jsonOffsetObject9.optString("cust_sup_discount_type").equalsIgnoreCase("") ?
                                    jsonOffsetObject9.optString("cust_sup_discount_type").equalsIgnoreCase("%") ?
                                            jsonOffsetObject9.getString("cust_sup_discount_percentage") : jsonOffsetObject9.getString("cust_sup_discount_value") : "";

                            String scheme_discount_value = jsonOffsetObject9.optString("scheme_discount_type") != null && !jsonOffsetObject9.optString("scheme_discount_type").isEmpty()
                                    && !jsonOffsetObject9.optString("scheme_discount_type").equalsIgnoreCase("") ?
                                    jsonOffsetObject9.optString("scheme_discount_type").equalsIgnoreCase("%") ?
                                            jsonOffsetObject9.getString("scheme_discount_percentage") : jsonOffsetObject9.getString("scheme_discount_value") : "";


                            // Visit_in_id, Visit_in_Time and Visit_in_Type come from the device
                            // preferences, not from the response, so every order in this sync gets
                            // the same current values. Most order fields are required.
                            // comp_ord_id, status, the type ids, total_placed_qty and the
                            // discount, charge, pricelist and transport fields fall back to 0 or
                            // an empty string.
                            long addOrders = db.addOrders(
                                    jsonOffsetObject9_ord.getInt("ord_id"),
                                    jsonOffsetObject9_ord.optInt("comp_ord_id"),
                                    jsonOffsetObject9_ord.getString("cust_name"),
                                    jsonOffsetObject9_ord.getString("sup_name"),
                                    jsonOffsetObject9_ord.optString("status"), jsonOffsetObject9_ord.getString("add_dt"),
                                    jsonOffsetObject9_ord.getString("user_fname"), jsonOffsetObject9_ord.getInt("user_id"),
                                    jsonOffsetObject9_ord.getInt("cust_id"), jsonOffsetObject9_ord.getInt("sup_id"),
                                    jsonOffsetObject9_ord.getInt("sup_assigned"), jsonOffsetObject9_ord.getString("sup_assigned_name"),
                                    type, jsonOffsetObject9_ord.getInt("total_price"),
                                    jsonOffsetObject9_ord.getInt("org_id"), jsonOffsetObject9_ord.getInt("add_by"),
                                    jsonOffsetObject9_ord.getString("add_by_name"), jsonOffsetObject9_ord.getInt("mdf_by"),
                                    jsonOffsetObject9_ord.getString("mdf_by_name"), jsonOffsetObject9_ord.getString("status_name"),
                                    jsonOffsetObject9_ord.getString("latitude"), jsonOffsetObject9_ord.getString("longitude"),
                                    jsonOffsetObject9_ord.getString("comments"), jsonOffsetObject9_ord.getString("other_comments"),
                                    jsonOffsetObject9_ord.getString("delivery_address"), jsonOffsetObject9_ord.optString("before_discount_amount"),
                                    jsonOffsetObject9_ord.getString("mdf_dt"), jsonOffsetObject9_ord.optInt("cust_type_id"), jsonOffsetObject9_ord.optInt("sup_type_id"),
                                    jsonOffsetObject9_ord.optInt("total_placed_qty"),
                                    jsonOffsetObject9_ord.getInt("total_qty"), false,
                                    jsonOffsetObject9_ord.optString("after_discount_amount"), jsonOffsetObject9_ord.optString("cust_sup_discount_percentage"),
                                    jsonOffsetObject9_ord.optString("discount_pecentage"), jsonOffsetObject9_ord.optString("handling_charge"),
                                    mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                    jsonOffsetObject9_ord.optString("add_dt"), null, discount_type_row, scheme_discount_type_row, scheme_discount_value,
                                    cust_sup_discount_type_row, cust_sup_discount_value, discount_value, jsonOffsetObject9.optString("terms_conditions"),
                                    jsonOffsetObject9.optInt("pricelist_id"), jsonOffsetObject9.optString("transportation_by"), jsonOffsetObject9.optString("handling_charge_type")
                            );
                            // Each product line is tied to the ord_id of ord_info[0]. qty,
                            // prod_price, supplied_qty and pending_qty are required integers and
                            // prod_name and prod_image required strings. The other numeric fields
                            // default to 0 (optInt) or NaN (optDouble), and the text fields to
                            // empty strings. The five literal "" arguments are fixed values.
                            if (addOrders != -1) {
                                JSONArray jsonOffsetObject_product = jsonOffsetObject9_ord.getJSONArray("products");
                                for (int j = 0; j < jsonOffsetObject_product.length(); j++) {
                                    JSONObject jsonOrderDetailsObject = jsonOffsetObject_product.getJSONObject(j);

                                    db.addOrderDetails(jsonOrderDetailsObject.optInt("prod_id"), jsonOrderDetailsObject.optString("sku"), jsonOrderDetailsObject.getString("prod_name"),
                                            jsonOrderDetailsObject.getString("prod_image"), jsonOrderDetailsObject.getInt("qty"), jsonOrderDetailsObject.optInt("prod_min_qty"),
                                            jsonOrderDetailsObject.getInt("prod_price"), jsonOffsetObject9_ord.getInt("ord_id"),
                                            jsonOrderDetailsObject.getInt("supplied_qty"), jsonOrderDetailsObject.getInt("pending_qty"),
                                            jsonOrderDetailsObject.optString("uom_qty"), jsonOrderDetailsObject.optString("uom_name"),
                                            jsonOrderDetailsObject.optString("prod_gst"), jsonOrderDetailsObject.optInt("cases_per_unit"), jsonOrderDetailsObject.optInt("cases_qty"),
                                            jsonOrderDetailsObject.optInt("unit"), jsonOrderDetailsObject.optString("cgst"), jsonOrderDetailsObject.optString("sgst"),
                                            jsonOrderDetailsObject.optString("mrp"), "", "", "", "", "",
                                            jsonOrderDetailsObject.optInt("product_variant_id"), jsonOrderDetailsObject.optInt("product_id"),
                                            jsonOrderDetailsObject.optString("variant_attributes"),
                                            jsonOrderDetailsObject.optInt("ord_metadata_id"), jsonOrderDetailsObject.optDouble("prod_mrp"), jsonOrderDetailsObject.optDouble("saved_in_percentage"), jsonOrderDetailsObject.optDouble("saved_in_amount"), jsonOrderDetailsObject.optString("weight"));
                                }
                            }
                            // Every ord_info element's order_history array is stored as JSON text
                            // through updateHistory, always against the ord_id of ord_info[0], in
                            // array order. An element without order_history aborts the step.
                            if (addOrders != -1) {
                                JSONArray jsonOffsetObject9_history = jsonOffsetObject9.getJSONArray("ord_info");
                                for (int h = 0; h < jsonOffsetObject9_history.length(); h++) {
                                    JSONObject jsonOffsetObject9_history_order = jsonOffsetObject9_history.getJSONObject(h);
                                    JSONArray jsonOffsetObject9_history_order_array = jsonOffsetObject9_history_order.getJSONArray("order_history");
                                    db.updateHistory(jsonOffsetObject9_ord.getInt("ord_id"), jsonOffsetObject9_history_order_array.toString());


                                    for (int j = 0; j < jsonOffsetObject9_history_order_array.length(); j++) {
                                        JSONObject jsonOrderDetailsObject = jsonOffsetObject9_history_order_array.getJSONObject(j);
                                    }
                                }
                            }
                        }

                        mPRefs.edit().putBoolean("order_api", true).putString("timestamp_order", mdf_dt_time).apply();
                        Log.d("timer", "end api 10");

                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        syncCount.synccount();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            Activitycontext();
        }
    };

    // user/lists webservice
    public static Runnable runnable11 = new Runnable() {

        // Fetches users with user_type_id fixed at 4 and builds a UserModel per row, which is
        // inserted through addSalesMan. When that insert returns something other than -1, the user
        // is linked to every org_id in every user_info element's orglst.
        @Override
        public void run() {
            Log.d("timer", "start api 11");
            String timestamp = mPRefs.getString("timestamp_salesman", "");
            String response9 = WebAccess.executeGetRequest("user/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + timestamp
                    + "&user_type_id=4", mPRefs.getString("TOKEN", ""));
            if (response9 != null) {
                try {
                    JSONObject object = new JSONObject(response9);
                    boolean status = object.getBoolean("success");
                    if (status) {
                        JSONObject offsetData = object.getJSONObject("response");
                        JSONArray offsetArray11 = offsetData.getJSONArray("result");
                        Log.d("timer", "Response:" + offsetArray11.toString());

                        for (int k = 0; k < offsetArray11.length(); k++) {
                            JSONObject jsonOffsetObject11 = offsetArray11.getJSONObject(k);
                            UserModel salesman = new UserModel();
                            salesman.setUser_type_id(jsonOffsetObject11.getInt("user_type_id"));
                            salesman.setUser_id(jsonOffsetObject11.getInt("user_id"));
                            salesman.setFirst_letter(jsonOffsetObject11.getString("first_letter"));
                            salesman.setUser_fname(jsonOffsetObject11.getString("user_fname"));
                            salesman.setStatus(jsonOffsetObject11.getInt("status"));
                            salesman.setComp_id(jsonOffsetObject11.getInt("comp_id"));
                            salesman.setUser_profile_pic(jsonOffsetObject11.getString("user_profile_pic"));
                            salesman.setComp_name(jsonOffsetObject11.getString("comp_name"));
                            salesman.setUser_email(jsonOffsetObject11.getString("user_email"));
                            salesman.setUser_number(jsonOffsetObject11.getString("user_number"));
                            salesman.setUser_type_name(jsonOffsetObject11.getString("user_type_name"));
                            salesman.setAdd_dt(jsonOffsetObject11.getString("add_dt"));
                            salesman.setStatus_name(jsonOffsetObject11.optString("status_name"));
                            salesman.setCheckin_status(jsonOffsetObject11.optString("checkin_status"));
                            salesman.setCheck_inTime(jsonOffsetObject11.optString("checkin_time"));
                            salesman.setCheck_outTime(jsonOffsetObject11.optString("checkout_time"));
                            salesman.setCheckin_selfi_image(jsonOffsetObject11.optString("checkin_selfi_image"));
                            // optDouble yields NaN for a missing or non-numeric coordinate, and
                            // that NaN is passed on to addSalesMan.
                            salesman.setCheckin_latitude(jsonOffsetObject11.optDouble("checkin_latitude"));
                            salesman.setCheckin_longitude(jsonOffsetObject11.optDouble("checkin_longitude"));
                            salesman.setCheckout_latitude(jsonOffsetObject11.optDouble("checkout_latitude"));
                            salesman.setCheckout_longitude(jsonOffsetObject11.optDouble("checkout_longitude"));
                            JSONArray jsonOffsetObject11_array = jsonOffsetObject11.getJSONArray("user_info");
                            // total_marks comes from the first user_info element only. An empty
                            // user_info array throws here and ends the step.
                            JSONObject jsonOffsetObject11_array_object = jsonOffsetObject11_array.getJSONObject(0);
                            salesman.setTotal_marks(jsonOffsetObject11_array_object.getString("total_marks"));

                            // Each pass calls the same setters again, so the stored figures are
                            // those of the last user_info element. Example: elements with
                            // visit_count 4 and then 9 store 9.
                            for (int u = 0; u < jsonOffsetObject11_array.length(); u++) {
                                JSONObject jsonSalesmanList = jsonOffsetObject11_array.getJSONObject(u);

                                salesman.setVisit(jsonSalesmanList.getInt("visit_count"));
                                salesman.setOrder(jsonSalesmanList.getInt("order_count"));
                                salesman.setAmount(jsonSalesmanList.getInt("total_price"));

                                salesman.setDaily_visit_count(jsonSalesmanList.optInt("daily_visit_count"));
                                salesman.setDaily_order_count(jsonSalesmanList.optInt("daily_order_count"));
                                salesman.setDaily_total_price(jsonSalesmanList.optInt("daily_total_price"));
                                salesman.setWeekly_visit_count(jsonSalesmanList.optInt("weekly_visit_count"));
                                salesman.setWeekly_order_count(jsonSalesmanList.optInt("weekly_order_count"));
                                salesman.setWeekly_total_price(jsonSalesmanList.optInt("weekly_total_price"));
                                salesman.setMonthly_visit_count(jsonSalesmanList.optInt("monthly_visit_count"));
                                salesman.setMonthly_order_count(jsonSalesmanList.optInt("monthly_order_count"));
                                salesman.setMonthly_total_price(jsonSalesmanList.optInt("monthly_total_price"));
                                salesman.setYearly_visit_count(jsonSalesmanList.optInt("yearly_visit_count"));
                                salesman.setYearly_order_count(jsonSalesmanList.optInt("yearly_order_count"));
                                salesman.setYearly_total_price(jsonSalesmanList.optInt("yearly_total_price"));

                            }

                            long addSalesMan = db.addSalesMan(salesman.getUser_id(), salesman.getUser_fname(), salesman.getUser_email(),
                                    salesman.getUser_number(), salesman.getStatus(),
                                    salesman.getUser_profile_pic(), salesman.getAdd_dt(), salesman.getVisit(), salesman.getOrder(), salesman.getTotal_marks(),
                                    salesman.getAmount(), salesman.getDaily_visit_count(), salesman.getDaily_visit_count(), salesman.getDaily_order_count(),
                                    salesman.getDaily_total_price(), salesman.getWeekly_visit_count(), salesman.getWeekly_order_count(),
                                    salesman.getWeekly_total_price(), salesman.getMonthly_visit_count(), salesman.getMonthly_order_count(),
                                    salesman.getMonthly_total_price(), salesman.getYearly_visit_count(), salesman.getYearly_order_count(),
                                    salesman.getYearly_total_price(), salesman.getStatus_name(),
                                    salesman.getCheckin_status(),salesman.getCheck_inTime(),salesman.getCheck_outTime(), salesman.getCheckin_selfi_image(),
                                    salesman.getCheckin_latitude(),salesman.getCheckin_longitude(),salesman.getCheckout_latitude(),salesman.getCheckout_longitude());


                            // Org links are collected from every user_info element, not only the
                            // one whose figures were kept. Two elements listing org 2 and org 5
                            // respectively give two addSalesmanOrgList calls for the same user.
                            if (addSalesMan != -1) {
                                for (int t = 0; t < jsonOffsetObject11_array.length(); t++) {
                                    JSONArray jsonOffsetObject11_orgArray = jsonOffsetObject11_array.getJSONObject(t).getJSONArray("orglst");
                                    for (int o = 0; o < jsonOffsetObject11_orgArray.length(); o++) {
                                        JSONObject jsonOrgListObject = jsonOffsetObject11_orgArray.getJSONObject(o);
                                        db.addSalesmanOrgList(jsonOrgListObject.getInt("org_id"), salesman.getUser_id());

                                    }
                                }
                            }

                        }
                        // Unlike the other steps, a success without mdf_dt_time does not fail.
                        // optString falls back to the timestamp that was sent, so the previous
                        // value is stored again, which is empty on a first run.
                        String mdf_dt_time = object.optString("mdf_dt_time", timestamp);
                        mPRefs.edit().putBoolean("salesman_api", true).putString("timestamp_salesman", mdf_dt_time).apply();
                        Log.d("timer", "end api 11");
                        count = count + 1;
                        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                        syncCount.synccount();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            Activitycontext();
        }
    };


    /**
     * Picks the next screen after each step. While online it does nothing until all eleven flags
     * are true, then starts MainActivity. While offline it starts SyncDatabaseActivity on every
     * call, whatever the progress. Example: if only order_api and salesman_api were false and both
     * succeed, runnable10's call still sees salesman_api false and does nothing, and runnable11's
     * call opens MainActivity.
     */
    private static void Activitycontext() {
        if (Utils.isOnline(context)) {
            // A step that fails leaves its flag false. In that run no later call passes this
            // check, so MainActivity is not opened until a later doBackground call completes the
            // remaining steps.
            if (mPRefs.getBoolean("organization_api_api", false) && mPRefs.getBoolean("activity_type_master_api", false)
                    && mPRefs.getBoolean("customer_type_master_api", false) && mPRefs.getBoolean("route_api", false) && mPRefs.getBoolean("customer_api", false)
                    && mPRefs.getBoolean("supplier_type_master_api", false) && mPRefs.getBoolean("supplier_api", false)
                    && mPRefs.getBoolean("product_api", false) && mPRefs.getBoolean("product_category_api", false) && mPRefs.getBoolean("order_api", false)
                    && mPRefs.getBoolean("salesman_api", false)) {
                Intent intent = new Intent(context, MainActivity.class);
                // Starting an activity from the application context rather than from an activity
                // requires FLAG_ACTIVITY_NEW_TASK; these calls also come from the worker thread.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getApplicatonctx().startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, SyncDatabaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getApplicatonctx().startActivity(intent);
        }
    }

    /**
     * Progress hook for callers. synccount is called once per successful step, after the new
     * PREF_SYNC_COUNT is stored, on the pool's worker thread.
     */
    public interface SyncCount {
        void synccount();
    }

    /**
     * Reads each array element as a string and joins them with newline separators; non-string
     * elements are converted to their text. Example: ["a.jpg","b.jpg"] gives "a.jpg\nb.jpg", and
     * an empty array gives an empty string.
     */
    private static String getProfileImages(JSONArray json) throws JSONException {
        List<String> profilelist = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            profilelist.add(json.getString(i));
        }
        String profileimage = TextUtils.join("\n", profilelist);
        return profileimage;
    }
}
