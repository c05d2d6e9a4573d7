/*
 * Fetches eleven lists (organizations, activity types, customer types, routes, customers, supplier
 * types, suppliers, products, product categories, orders and salesmen) from the web service and
 * stores most of them through the local DatabaseHandler, then opens MainActivity. doBackground
 * saves the caller's ids and the shared preference and database handles in static fields, then
 * starts one thread for each step whose done flag in the default SharedPreferences is still false.
 * Each step sends a GET request and parses the JSON; on success it records its done flag and
 * returned timestamp and bumps the sync counter. Every step then calls Activitycontext, which
 * opens MainActivity once all eleven flags are true, or SyncDatabaseActivity while the device is
 * offline.
 */
package com.fenratec.salestrendz.Database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so a single sync run exists per process at a time; a second doBackground
 * call overwrites the ids and handles that threads from an earlier call still read.
 */
public class SyncDatabase1 {
    /**
     * Ids given to doBackground; every step appends userid and compid to its query string, and
     * only the product step uses orgid.
     */
    private static String userid, compid;
    private static int orgid;
    /**
     * Context handed to doBackground; it is used to get preferences, the database, the online
     * check and as the Intent source, while activities are started from MyApplication's context.
     */
    private static Context context;
    /**
     * Default SharedPreferences; they hold the login TOKEN, one done flag and one timestamp per
     * step, and PREF_SYNC_COUNT.
     */
    private static SharedPreferences mPRefs;
    private static DatabaseHandler db;
    /**
     * Running number of finished steps, loaded from PREF_SYNC_COUNT and written back after every
     * step that succeeds.
     */
    public static int count;
    /**
     * Guards against starting MainActivity more than once per sync run, since up to eleven threads
     * call Activitycontext.
     */
    private static boolean mainOpened;

    /**
     * Entry point for a sync run. The ids and handles must be set before any runnable starts,
     * because the runnables are created at class load and read these static fields only when they
     * run. Steps whose flag is already true are not requested again; instead Activitycontext is
     * called at once, so a run where every flag is set opens MainActivity on the first call
     * without any network request.
     */
    public static void doBackground(Context ctx, String user_id, String comp_id, int org_id) {
        // These assignments come before the threads start; a runnable started without them would
        // find mPRefs and db still null.
        context = ctx;
        userid = user_id;
        compid = comp_id;
        orgid = org_id;
        // Reset on every run so that a later run can open MainActivity again after an earlier run
        // already did.
        mainOpened = false;

        mPRefs = PreferenceManager.getDefaultSharedPreferences(context);
        db = DatabaseHandler.getInstance(context);

        // When the key was never stored the counter starts at -1, so the first successful step on
        // a fresh install writes 0.
        count = mPRefs.getInt("PREF_SYNC_COUNT", -1);

        // Each step follows the same pattern: a false or missing flag starts a new thread for its
        // runnable; true means that step finished in an earlier run. The eleven threads that may
        // start run at the same time and share db and mPRefs, so the order in which steps finish
        // is not fixed.
        if (!mPRefs.getBoolean("organization_api_api", false)) {
            new Thread(runnable1).start();
        } else {
            // A step already done still reports in, so that the flags are checked even when no
            // thread is started for it.
            Activitycontext();
        }
        if (!mPRefs.getBoolean("activity_type_master_api", false)) {
            new Thread(runnable2).start();
        } else {
            Activitycontext();
        }

        if (!mPRefs.getBoolean("customer_type_master_api", false)) {
            new Thread(runnable3).start();
        } else {
            Activitycontext();
        }
        if (!mPRefs.getBoolean("route_api", false)) {
            new Thread(runnable4).start();
        } else {
            Activitycontext();
        }
        if (!mPRefs.getBoolean("customer_api", false)) {
            new Thread(runnable5).start();
        } else {
            Activitycontext();
        }
        if (!mPRefs.getBoolean("supplier_type_master_api", false)) {
            new Thread(runnable6).start();
        } else {
            Activitycontext();
        }
        if (!mPRefs.getBoolean("supplier_api", false)) {
            new Thread(runnable7).start();
        } else {
            Activitycontext();
        }
        // The product step is chosen by its product_api flag like the others, but its request does
        // not read a stored timestamp.
        if (!mPRefs.getBoolean("product_api", false)) {
            new Thread(runnable8).start();
        } else {
            Activitycontext();
        }
        if (!mPRefs.getBoolean("product_category_api", false)) {
            new Thread(runnable9).start();
        } else {
            Activitycontext();
        }
        if (!mPRefs.getBoolean("order_api", false)) {
            new Thread(runnable10).start();
        } else {
            Activitycontext();
        }
        if (!mPRefs.getBoolean("salesman_api", false)) {
            new Thread(runnable11).start();
        } else {
            Activitycontext();
        }

    }

    /**
     * Called once per step, either from doBackground for a step already done or at the end of each
     * runnable whether the step succeeded or not. It is synchronized on the class, so only one
     * thread at a time can see mainOpened false with all flags true and go on to start
     * MainActivity.
     */
    private static synchronized void Activitycontext() {
        // The online check is made on every call, so each call while offline starts
        // SyncDatabaseActivity, even when the step that just ended succeeded.
        if (Utils.isOnline(context)) {
            // All eleven flags must be true; one failed step leaves its flag false and
            // MainActivity stays closed until a later run succeeds for that step. The flags are
            // read back from mPRefs, which already shows values a thread stored with apply(),
            // since apply() updates the in-memory copy at once and writes to disk later.
            if (!mainOpened && mPRefs.getBoolean("organization_api_api", false)
                    && mPRefs.getBoolean("activity_type_master_api", false)
                    && mPRefs.getBoolean("customer_type_master_api", false)
                    && mPRefs.getBoolean("route_api", false)
                    && mPRefs.getBoolean("customer_api", false)
                    && mPRefs.getBoolean("supplier_type_master_api", false)
                    && mPRefs.getBoolean("supplier_api", false)
                    && mPRefs.getBoolean("product_api", false)
                    && mPRefs.getBoolean("product_category_api", false)
                    && mPRefs.getBoolean("order_api", false)
                    && mPRefs.getBoolean("salesman_api", false)) {
                // Set before the activity starts so that threads waiting on the lock see it and
                // skip the launch.
                mainOpened = true;
                Intent log = new Intent(context, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an Activity.
                log.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getApplicatonctx().startActivity(log);
            }
        } else {
            // Offline: the sync screen is shown again instead of MainActivity, whatever state the
            // flags are in.
            Intent log1 = new Intent(context, SyncDatabaseActivity.class);
            log1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getApplicatonctx().startActivity(log1);
        }
    }

    /**
     * Organization data
     */
    private static Runnable runnable1 = new Runnable() {
        // Organization step. Sends the stored organization timestamp, then for each organization
        // inserts its row and, only when that insert did not return -1, its customer type and
        // supplier type id lists.
        @Override
        public void run() {

            // Empty on the first run; afterwards it holds the mdf_dt_time returned by the last
            // successful response of this step.
            String time1 = mPRefs.getString("timestamp_organiation", "");
            Log.d("timer", "start api 1");
            // The path is relative; WebAccess is given it together with the stored TOKEN for the
            // request.
            String GET_URL = "organisation/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + time1;
            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));
            // A null response skips parsing and leaves the flag false, so this step is requested
            // again on the next run.
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    // Read before success is checked, so a response without mdf_dt_time throws
                    // JSONException and ends the step without setting the flag, even when success
                    // is true.
                    String mdf_dt_time = jsonObject.getString("mdf_dt_time");
                    // When success is false, nothing is written and the flag stays false, but
                    // Activitycontext below is still called.
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));
                        JSONArray jsonArray1 = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray1.toString());
                        // A JSONException on any element abandons the rest of the batch; rows
                        // inserted before it stay in the database while the flag stays false.
                        for (int m = 0; m < jsonArray1.length(); m++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(m);
                            String org_id = jsonObject1.getString("org_id");
                            String org_name = jsonObject1.getString("org_name");
                            String user_fname = jsonObject1.getString("user_fname");
                            String org_status = jsonObject1.getString("org_status");
                            String status_name = jsonObject1.getString("status_name");
                            String add_dt = jsonObject1.getString("add_dt");
                            // A result of -1 from the insert makes the code skip this
                            // organization's child lists; other values let them be stored.
                            long ins1 = db.addOrganization(org_id, org_name, user_fname, org_status, status_name, add_dt);
                            if (ins1 != -1) {
                                // Each entry's id is stored as a link between this org_id and a
                                // customer type; the supplier type loop below does the same for
                                // supplier types.
                                JSONArray jsonArray2 = jsonObject1.getJSONArray("cust_type_lists");
                                for (int n = 0; n < jsonArray2.length(); n++) {
                                    JSONObject jsonObject2 = jsonArray2.getJSONObject(n);
                                    String cust_type = jsonObject2.getString("id");
                                    db.addOrganization_customertype(org_id, cust_type);

                                }
                                JSONArray jsonArray3 = jsonObject1.getJSONArray("sup_type_lists");
                                for (int n = 0; n < jsonArray3.length(); n++) {
                                    JSONObject jsonObject3 = jsonArray3.getJSONObject(n);
                                    String sup_type = jsonObject3.getString("id");
                                    db.addOrganization_suppliertype(org_id, sup_type);


                                }
                            }
                        }
                        // The flag and the timestamp are written in one edit, so a later run never
                        // sees the step done without the timestamp that came with it.
                        mPRefs.edit().putBoolean("organization_api_api", true)
                                .putString("timestamp_organiation", mdf_dt_time)
                                .apply();

                        Log.d("timer", "end api 1");
                        // Counted only on success; failed steps fall through to Activitycontext
                        // without changing count.
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the step then still reports to
                    // Activitycontext with its flag left false.
                    e.printStackTrace();
                }
            }
            // Called on every path through run, so each thread that was started reports exactly
            // once when it ends normally.
            Activitycontext();
        }
    };
    /**
     * Activity Master
     */
    private static Runnable runnable2 = new Runnable() {
        // Activity type step. Each result element becomes one addActivityMaster call; unlike the
        // organization step, no return value is checked and there are no child lists.
        @Override
        public void run() {
            Log.d("timer", "start api 2");
            String time2 = mPRefs.getString("timestamp_activity_type_master", "");
            String GET_URL = "activity/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + time2;
            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    String mdf_dt_time = jsonObject.getString("mdf_dt_time");
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));
                        JSONArray jsonArray1 = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray1.toString());
                        for (int m = 0; m < jsonArray1.length(); m++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(m);
                            // getInt needs activity_list_id and add_by to be present and numeric;
                            // org.json also accepts numeric strings here, and anything else throws
                            // and ends the batch.
                            int id = jsonObject1.getInt("activity_list_id");
                            String name = jsonObject1.getString("activity_list_name");
                            String descr = jsonObject1.getString("activity_list_descr");
                            String status = jsonObject1.getString("activity_list_status");
                            String status_name = jsonObject1.getString("status_name");
                            int add_by = jsonObject1.getInt("add_by");
                            String add_dt = jsonObject1.getString("add_dt");
                            db.addActivityMaster(id, name, descr, status, status_name, add_by, add_dt);
                        }
                        mPRefs.edit().putBoolean("activity_type_master_api", true)
                                .putString("timestamp_activity_type_master", mdf_dt_time)
                                .apply();
                        Log.d("timer", "end api 2");
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };
    /**
     * Customer Type
     */
    static Runnable runnable3 = new Runnable() {
        // Customer type step. Stores each customer type with the number of organizations in its
        // org_list, then for each cust_type_info entry stores every activity from activitylst_json
        // as a detail row.
        @Override
        public void run() {
            Log.d("timer", "start api 3");
            String time3 = mPRefs.getString("timestamp_customer_type_master", "");
            String GET_URL = "customertype/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + time3;
            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    String mdf_dt_time = jsonObject.getString("mdf_dt_time");
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));
                        JSONArray jsonArray = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Only the length of org_list is kept; it is passed as the last
                            // argument of addCustomerTypeMaster, so a type linked to three
                            // organizations stores 3.
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("org_list");
                            db.addCustomerTypeMaster(jsonObject1.getString("cust_type_id"), jsonObject1.getString("cust_type_name"), jsonObject1.getString("cust_type_status"), jsonObject1.getString("status_name"), jsonObject1.getString("add_dt"), jsonArray1.length());

                            // Details are stored for every type, with no check of the master
                            // insert's result.
                            JSONArray jsonArray2 = jsonObject1.getJSONArray("cust_type_info");
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                JSONArray jsonArray3 = jsonObject2.getJSONArray("activitylst_json");
                                for (int k = 0; k < jsonArray3.length(); k++) {
                                    JSONObject jsonObject3 = jsonArray3.getJSONObject(k);
                                    // The detail rows use the cust_type_id inside the
                                    // cust_type_info entry, not the one on the outer type object.
                                    db.addCustomerTypeDetailMaster(jsonObject2.getInt("cust_type_id"), jsonObject3.getInt("id"), jsonObject3.getString("activity_list_name"), jsonObject3.getString("activity_list_descr"), jsonObject3.getInt("value"));
                                }
                            }
                        }
                        mPRefs.edit().putBoolean("customer_type_master_api", true)
                                .putString("timestamp_customer_type_master", mdf_dt_time)
                                .apply();
                        Log.d("timer", "end api 3");
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };
    /**
     * route
     */
    private static Runnable runnable4 = new Runnable() {
        // Route step. Each result element carries a route_info array; every route there is
        // inserted, and when that insert did not return -1 its assigned salesmen and customers are
        // inserted as well.
        @Override
        public void run() {
            Log.d("timer", "start api 4");
            String time8 = mPRefs.getString("timestamp_route", "");
            String GET_URL = "route/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + time8;
            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    String mdf_dt_time = jsonObject.getString("mdf_dt_time");
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));

                        JSONArray jsonArray = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Routes are read from the nested route_info array, so a result
                            // element with an empty route_info adds nothing.
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("route_info");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                // Totals are read with getInt and must be present; the daily,
                                // weekly, monthly and yearly figures use optInt and become 0 when
                                // missing or not numeric.
                                long ins1 = db.addRouteByAPI(jsonObject2.getString("route_id"),
                                        jsonObject2.getString("route_name"),
                                        jsonObject2.getString("org_id"),
                                        jsonObject2.getString("org_name"),
                                        jsonObject2.getString("route_status"),
                                        jsonObject2.getString("status_name"),
                                        jsonObject2.getString("add_dt"),
                                        jsonObject2.getString("route_notes"),
                                        jsonObject2.getInt("total_order_count"),
                                        jsonObject2.getInt("total_order_amnt"),
                                        jsonObject2.getInt("total_visit_count"),
                                        jsonObject2.optInt("daily_visit_count"),
                                        jsonObject2.optInt("daily_order_count"),
                                        jsonObject2.optInt("daily_total_price"),
                                        jsonObject2.optInt("weekly_visit_count"),
                                        jsonObject2.optInt("weekly_order_count"),
                                        jsonObject2.optInt("weekly_total_price"),
                                        jsonObject2.optInt("monthly_visit_count"),
                                        jsonObject2.optInt("monthly_order_count"),
                                        jsonObject2.optInt("monthly_total_price"),
                                        jsonObject2.optInt("yearly_visit_count"),
                                        jsonObject2.optInt("yearly_order_count"),
                                        jsonObject2.optInt("yearly_total_price"));

                                // Salesman links use the route_id of the outer result element but
                                // the org_id of the inner route entry.
                                if (ins1 != -1) {
                                    JSONArray jsonArray2 = jsonArray1.getJSONObject(j).getJSONArray("assignsalesreplst");
                                    for (int k = 0; k < jsonArray2.length(); k++) {
                                        JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
                                        db.addRouteSalesmanList(jsonObject3.getInt("user_id"), jsonObject3.getString("user_fname"), jsonObject1.getInt("route_id"), jsonObject2.getInt("org_id"));
                                    }
                                }
                                // Same insert check as above; customers are linked to the route
                                // only when the route row was accepted.
                                if (ins1 != -1) {
                                    JSONArray jsonArray3 = jsonArray1.getJSONObject(j).getJSONArray("customerlst");
                                    for (int k = 0; k < jsonArray3.length(); k++) {
                                        JSONObject jsonObject4 = jsonArray3.getJSONObject(k);
                                        db.addRouteCustomerList(jsonObject4.getInt("cust_id"), jsonObject4.getString("cust_name"), jsonObject1.getInt("route_id"), jsonObject2.getInt("org_id"));
                                    }
                                }
                            }
                        }
                        mPRefs.edit().putBoolean("route_api", true)
                                .putString("timestamp_route", mdf_dt_time)
                                .apply();
                        Log.d("timer", "end api 4");
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };

    /**
     * customer
     */
    private static Runnable runnable5 = new Runnable() {
        // Customer step. For each result element it takes the first cust_info object, inserts the
        // customer, and only when that insert did not return -1 stores its assigned suppliers,
        // assigned salesmen and last-order supplier.
        @Override
        public void run() {
            Log.d("timer", "start api 5");

            String time5 = mPRefs.getString("timestamp_customer", "");
            // The query parameters are the same as the other steps but in a different order, with
            // logged_in_userid first.
            String GET_URL = "customer/lists?logged_in_userid=" + userid + "&comp_id=" + compid + "&mdf_dt_time=" + time5;
            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));
                        JSONArray jsonArray4 = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray4.toString());
                        // Here mdf_dt_time is read only after success is true, so a failed
                        // response without it does not throw.
                        String rec_time = jsonObject.getString("mdf_dt_time");
                        for (int l = 0; l < jsonArray4.length(); l++) {
                            JSONObject jsonObject1 = jsonArray4.getJSONObject(l);
                            // Only element 0 of cust_info is used; an empty cust_info array throws
                            // JSONException and ends the whole customer batch.
                            JSONObject custinfo = jsonObject1.getJSONArray("cust_info").getJSONObject(0);
                            // Picture names from cust_pic_lst are passed as one newline-joined
                            // string; add_dt and user_fname come from the outer element while all
                            // other fields come from cust_info. The literal "", "", "1", false and
                            // "" arguments are fixed values written for every synced customer.
                            long ins1 = db.addCustomersByAPI(custinfo.getInt("cust_id"), custinfo.getString("cust_name"),
                                    getProfileImages(custinfo.getJSONArray("cust_pic_lst")), custinfo.getInt("org_id"), custinfo.getString("org_name"),
                                    custinfo.optInt("cust_type_id"), custinfo.getString("cust_type_name"), custinfo.getInt("route_id"), custinfo.getString("route_name"),
                                    custinfo.getInt("cust_status"), custinfo.getString("status_name"), jsonObject1.getString("add_dt"), jsonObject1.getString("user_fname"),
                                    custinfo.getString("cust_latitude"), custinfo.getString("cust_longitude"), custinfo.getString("cust_cont_name"), custinfo.getString("cust_cont_number"),
                                    custinfo.getString("cust_cont_email"), custinfo.getString("cust_alt_cont_name"), custinfo.getString("cust_alt_cont_number"), custinfo.getString("cust_alt_cont_email"),
                                    "", "", custinfo.getString("cust_normal_address"), custinfo.getString("cust_land_address"),
                                    custinfo.getString("cust_state_address"), custinfo.getString("cust_city_address"), custinfo.getString("cust_pincode_address"), custinfo.getString("cust_drug_lic_no"),
                                    custinfo.getString("cust_tin_no"), custinfo.getString("cust_estab_no"), custinfo.getString("cust_vat_no"), custinfo.getString("cust_remarks"), "1",
                                    custinfo.getString("cust_special_disc_applicable"), custinfo.optInt("cust_special_disc_per"), custinfo.getString("cust_user_name"),
                                    custinfo.getString("cust_user_number"), custinfo.getString("cust_user_email"), custinfo.getInt("hidden"),
                                    custinfo.getInt("visit_count"), custinfo.getInt("total_order_count"), custinfo.getInt("total_price"), custinfo.getInt("order_count"),
                                    custinfo.optInt("daily_visit_count"),
                                    custinfo.optInt("daily_order_count"),
                                    custinfo.optInt("daily_total_price"),
                                    custinfo.optInt("weekly_visit_count"),
                                    custinfo.optInt("weekly_order_count"),
                                    custinfo.optInt("weekly_total_price"),
                                    custinfo.optInt("monthly_visit_count"),
                                    custinfo.optInt("monthly_order_count"),
                                    custinfo.optInt("monthly_total_price"),
                                    custinfo.optInt("yearly_visit_count"),
                                    custinfo.optInt("yearly_order_count"),
                                    custinfo.optInt("yearly_total_price"),
                                    false, "");


                            // Supplier address parts use optString, so missing ones are stored as
                            // empty strings; sup_id and sup_name must be present.
                            if (ins1 != -1) {
                                JSONArray jsonArray = custinfo.getJSONArray("supplst");
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(k);
                                    // The customer id for the link comes from the outer element's
                                    // cust_id, which must exist there as well as in cust_info.
                                    db.addAssignSupplierListCustomer(jsonObject2.getInt("sup_id"), jsonObject2.getString("sup_name"), jsonObject2.optString("sup_normal_address")
                                            , jsonObject2.optString("sup_land_address")
                                            , jsonObject2.optString("sup_state_address")
                                            , jsonObject2.optString("sup_city_address")
                                            , jsonObject2.optString("sup_pincode_address"), jsonObject1.getInt("cust_id"));

                                }
                            }

                            // Assigned salesmen need user_id, user_fname, user_profile_pic,
                            // route_count and customer_count; a missing one aborts the batch.
                            if (ins1 != -1) {
                                JSONArray jsonArray1 = custinfo.getJSONArray("assignsalesmanlst");
                                for (int k = 0; k < jsonArray1.length(); k++) {
                                    JSONObject jsonObject3 = jsonArray1.getJSONObject(k);
                                    db.addAssignSalesmanListCustomer(jsonObject3.getInt("user_id"), jsonObject3.getString("user_fname"), jsonObject3.getString("user_profile_pic"),
                                            jsonObject3.getInt("route_count"), jsonObject3.getInt("customer_count"), jsonObject1.getInt("cust_id"));
                                }
                            }
                            if (ins1 != -1) {
                                JSONArray jsonArray1 = custinfo.getJSONArray("last_ord_sup_assign_details");
                                for (int k = 0; k < jsonArray1.length(); k++) {
                                    JSONObject jsonObject3 = jsonArray1.getJSONObject(k);
                                    // A missing or non-numeric sup_id becomes 0 through optInt,
                                    // while sup_name must be present.
                                    db.updateCustomerLastOrderSupplier(custinfo.getInt("cust_id"), jsonObject3.optInt("sup_id"), jsonObject3.getString("sup_name"));

                                }
                            }
                        }
                        // rec_time was read before the loop, so a batch that fails partway stores
                        // no timestamp and the next run resends the previous one.
                        mPRefs.edit().putBoolean("customer_api", true)
                                .putString("timestamp_customer", rec_time)
                                .apply();

                        Log.d("timer", "end api 5");
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Activitycontext();
        }
    };
    /**
     * Supplier Type
     */
    private static Runnable runnable6 = new Runnable() {
        // Supplier type step, built the same way as the customer type step: one master row with
        // the org_list size, then detail rows for each activity in each sup_type_info entry.
        @Override
        public void run() {
            Log.d("timer", "start api 6");
            String time6 = mPRefs.getString("timestamp_supplier_type_master", "");
            String GET_URL = "suppliertype/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + time6;
            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    String mdf_dt_time = jsonObject.getString("mdf_dt_time");
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));

                        JSONArray jsonArray = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("org_list");
                            // As with customer types, only the org_list length is stored, passed
                            // as the last argument.
                            db.addSupplierTypeMaster(jsonObject1.getString("sup_type_id"), jsonObject1.getString("sup_type_name"), jsonObject1.getString("sup_type_status"), jsonObject1.getString("status_name"), jsonObject1.getString("add_dt"), jsonArray1.length());

                            JSONArray jsonArray2 = jsonObject1.getJSONArray("sup_type_info");
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                JSONArray jsonArray3 = jsonObject2.getJSONArray("activitylst_json");
                                for (int k = 0; k < jsonArray3.length(); k++) {
                                    JSONObject jsonObject3 = jsonArray3.getJSONObject(k);
                                    // Detail rows take sup_type_id from the inner sup_type_info
                                    // entry.
                                    db.addSupplierTypeDetailMaster(jsonObject2.getInt("sup_type_id"), jsonObject3.getInt("id"), jsonObject3.getString("activity_list_name"), jsonObject3.getString("activity_list_descr"), jsonObject3.getInt("value"));
                                }
                            }

                        }
                        mPRefs.edit().putBoolean("supplier_type_master_api", true)
                                .putString("timestamp_supplier_type_master", mdf_dt_time)
                                .apply();
                        Log.d("timer", "end api 6");
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };
    /**
     * Supplier
     */
    private static Runnable runnable7 = new Runnable() {
        // Supplier step. It checks success and reads result and mdf_dt_time itself, but hands the
        // raw response to AddData for storage.
        @Override
        public void run() {
            Log.d("timer", "start api 7");
            String time7 = mPRefs.getString("timestamp_supplier", "");
            String GET_URL = "supplier/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + time7;
            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));
                        JSONArray jsonArray2 = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray2.toString());
                        // Read before AddData runs; if it is missing, JSONException ends the step
                        // before any supplier is stored.
                        String rec_time = jsonObject.getString("mdf_dt_time");

                        // AddData receives the whole response string, not the parsed array, along
                        // with the shared preferences, database and context.
                        AddData.funAddSupplierList(response, mPRefs, db, context);

                        mPRefs.edit().putBoolean("supplier_api", true)
                                .putString("timestamp_supplier", rec_time)
                                .apply();
                        Log.d("timer", "end api 7");
                        // Reached only when AddData returns normally; if it throws JSONException
                        // the flag and timestamp stay unchanged.
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            Activitycontext();
        }
    };


    /**
     * Product
     */
    private static Runnable runnable8 = new Runnable() {
        // Product step. Requests products for orgid with an empty mdf_dt_time and fixed cust_id
        // and sup_id of 0, then stores each product with a derived unit count and a chosen price.
        @Override
        public void run() {
            Log.d("timer", "start api 8");
            String GET_URL = "product/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=&org_id=" + orgid + "&cust_id=0&sup_id=0";

            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));
                        JSONArray jsonArray3 = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray3.toString());
                        String rec_time = jsonObject.getString("mdf_dt_time");
                        for (int n = 0; n < jsonArray3.length(); n++) {
                            JSONObject jsonObject1 = jsonArray3.getJSONObject(n);
                            // Defaults to 1 when unit_per_cases is missing, empty, 0 or not
                            // numeric, since optString gives "" and optInt gives 0 in those cases;
                            // for example "12" yields 12 and "" yields 1.
                            int cases_per_unit = 0;
                            if ((jsonObject1.optString("unit_per_cases") == null || jsonObject1.optString("unit_per_cases").isEmpty() || jsonObject1.optInt("unit_per_cases") == 0)) {
                                cases_per_unit = 1;
                            } else {
                                cases_per_unit = jsonObject1.optInt("unit_per_cases");
                            }
                            String priceProduct;
                            // mrp wins unless it is the text "null", empty, "0" or "0.0", in which
                            // case prod_price is used; mrp "45.5" gives "45.5", and mrp "0" with
                            // prod_price "40" gives "40". A JSON null prints as "null" through
                            // optString, which is why that string is tested.
                            if (jsonObject1.optString("mrp").equals("null") || jsonObject1.optString("mrp").isEmpty() || (jsonObject1.optString("mrp").equals("0") || (jsonObject1.optString("mrp").equals("0.0")))) {
                                priceProduct = jsonObject1.optString("prod_price");
                            } else {
                                priceProduct = jsonObject1.getString("mrp");
                            }

                            // Both prod_price and the chosen priceProduct are passed, so the raw
                            // price is stored next to the picked one; cust_type_id, sup_type_id
                            // and status default to 0 when missing.
                            db.addProducts(jsonObject1.getInt("prod_id"), jsonObject1.getString("sku"), jsonObject1.getString("prod_name"),
                                    jsonObject1.optInt("status"), jsonObject1.getString("status_name"), jsonObject1.getString("prod_stock"), jsonObject1.getString("prod_min_qty"),
                                    jsonObject1.getString("prod_price"), jsonObject1.getString("uom_name"), jsonObject1.getString("uom_qty"), jsonObject1.getString("user_fname"),
                                    jsonObject1.getString("brand_name"), jsonObject1.getString("prod_image"), jsonObject1.getString("add_by"), jsonObject1.optInt("cust_type_id"),
                                    jsonObject1.optInt("sup_type_id"), jsonObject1.getInt("prod_vat"), jsonObject1.getInt("org_id"), jsonObject1.getString("add_dt"), jsonObject1.optString("gst"), priceProduct, cases_per_unit);
                        }
                        mPRefs.edit().putBoolean("product_api", true)
                                .putString("timestamp_product", rec_time)
                                .apply();
                        Log.d("timer", "end api 8");
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };
    /**
     * Product Category
     */
    public static Runnable runnable9 = new Runnable() {
        // Product category step. It sends the stored category timestamp and, on success, records
        // product_category_api and the returned mdf_dt_time; no category rows are written to the
        // database here.
        @Override
        public void run() {
            Log.d("timer", "start api 9");
            String time9 = mPRefs.getString("timestamp_product_category", "");
            String GET_URL = "productcategory/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + time9;
            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));
                        JSONArray jsonArray3 = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray3.toString());
                        String rec_time = jsonObject.getString("mdf_dt_time");
                        for (int n = 0; n < jsonArray3.length(); n++) {
                            jsonArray3.getJSONObject(n);
                        }
                        mPRefs.edit().putBoolean("product_category_api", true)
                                .putString("timestamp_product_category", rec_time)
                                .apply();

                        Log.d("timer", "end api 9");
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };
    /**
     * Order
     */
    public static Runnable runnable10 = new Runnable() {
        // Order step. For each order it takes the first ord_info object, derives the party type
        // and the three discount amounts, inserts the order, then, when the insert did not return
        // -1, its product lines and history.
        @Override
        public void run() {
            Log.d("timer", "start api 10");
            String time10 = mPRefs.getString("timestamp_order", "");

            String GET_URL = "order/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + time10;
            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));
                        JSONArray jsonArray4 = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray4.toString());
                        String rec_time = jsonObject.getString("mdf_dt_time");
                        for (int q = 0; q < jsonArray4.length(); q++) {
                            JSONObject jsonObject1 = jsonArray4.getJSONObject(q);
                            // Order fields are read from element 0 of ord_info, while discount and
                            // terms fields come from the outer element.
                            JSONObject jsonObject2 = jsonObject1.getJSONArray("ord_info").getJSONObject(0);
                            String type = "";

                            // Any nonzero cust_id marks the order as a customer order; a cust_id
                            // of 0 marks it as a supplier order.
                            if (jsonObject1.getInt("cust_id") != 0) {
                                type = "customer";
                            } else {
                                type = "supplier";
                            }
                            // getString requires all three discount type keys to exist on every
                            // order, or the batch stops with JSONException.
                            String discounttype = jsonObject1.getString("discount_type");
                            String cust_sup_discountype = jsonObject1.getString("cust_sup_discount_type");
                            String scheme_discount_type = jsonObject1.getString("scheme_discount_type");
                            String discount = "", cust_discount = "", scheme_discount = "";
                            // An empty type leaves the amount as "". A type of "%" selects the
                            // percentage field and any other non-empty type the value field; for
                            // example discount_type "%" with discount_pecentage "5" gives "5".
                            if (jsonObject1.optString("discount_type") != null && !jsonObject1.optString("discount_type").isEmpty() && !jsonObject1.optString("discount_type").equalsIgnoreCase("")) {
                                if (jsonObject1.optString("discount_type").equalsIgnoreCase("%")) {
                                    discount = jsonObject1.getString("discount_pecentage");
                                } else {
                                    discount = jsonObject1.getString("discount_value");
                                }

                            }
                            // Same rule for the customer or supplier discount, using
                            // cust_sup_discount_percentage or cust_sup_discount_value.
                            if (jsonObject1.optString("cust_sup_discount_type") != null && !jsonObject1.optString("cust_sup_discount_type").isEmpty() && !jsonObject1.optString("cust_sup_discount_type").equalsIgnoreCase("")) {
                                if (jsonObject1.optString("cust_sup_discount_type").equalsIgnoreCase("%")) {
                                    cust_discount = jsonObject1.getString("cust_sup_discount_percentage");
                                } else {
                                    cust_discount = jsonObject1.getString("cust_sup_discount_value");
                                }
                            }


                            // Same rule for the scheme discount, using scheme_discount_percentage
                            // or scheme_discount_value.
                            if (jsonObject1.optString("scheme_discount_type") != null && !jsonObject1.optString("scheme_discount_type").isEmpty() && !jsonObject1.optString("scheme_discount_type").equalsIgnoreCase("")) {
                                if (jsonObject1.optString("scheme_discount_type").equalsIgnoreCase("%")) {
                                    scheme_discount = jsonObject1.getString("scheme_discount_percentage");
                                } else {
                                    scheme_discount = jsonObject1.getString("scheme_discount_value");
                                }
                            }
                            // Besides server fields, the visit id, time and type stored in
                            // preferences are attached to every synced order, the literal false
                            // and null are fixed, and the three derived discount amounts follow
                            // their type strings.
                            long ins1 = db.addOrders(jsonObject2.getInt("ord_id"), jsonObject2.optInt("comp_ord_id"), jsonObject2.getString("cust_name"), jsonObject2.getString("sup_name"),
                                    jsonObject2.optString("status"), jsonObject2.getString("add_dt"), jsonObject2.getString("user_fname"),
                                    jsonObject2.getInt("user_id"), jsonObject2.getInt("cust_id"), jsonObject2.getInt("sup_id"), jsonObject2.getInt("sup_assigned"),
                                    jsonObject2.getString("sup_assigned_name"), type, jsonObject2.getInt("total_price"), jsonObject2.getInt("org_id"), jsonObject2.getInt("add_by")
                                    , jsonObject2.getString("add_by_name"), jsonObject2.getInt("mdf_by"), jsonObject2.getString("mdf_by_name"),
                                    jsonObject2.getString("status_name"), jsonObject2.getString("latitude"), jsonObject2.getString("longitude"),
                                    jsonObject2.getString("comments"), jsonObject2.getString("other_comments"), jsonObject2.getString("delivery_address"),
                                    jsonObject2.optString("before_discount_amount"), jsonObject2.getString("mdf_dt"), jsonObject2.optInt("cust_type_id")
                                    , jsonObject2.optInt("sup_type_id"), jsonObject2.optInt("total_placed_qty"), jsonObject2.getInt("total_qty"), false,
                                    jsonObject2.optString("after_discount_amount"), jsonObject2.optString("cust_sup_discount_percentage")
                                    , jsonObject2.optString("discount_pecentage"), jsonObject2.optString("handling_charge"), mPRefs.getString("Visit_in_id", "")
                                    , mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObject2.optString("add_dt"), null, discounttype,
                                    scheme_discount_type, scheme_discount, cust_sup_discountype, cust_discount, discount,
                                    jsonObject1.optString("terms_conditions"), jsonObject1.optInt("pricelist_id"), jsonObject1.optString("transportation_by"),
                                    jsonObject1.optString("handling_charge_type"));

                            // Product lines repeat ord_id from the order so they join to it; qty,
                            // prod_price, supplied_qty and pending_qty are required and the rest
                            // fall back to 0, NaN or "".
                            if (ins1 != -1) {
                                JSONArray jsonArray5 = jsonObject2.getJSONArray("products");
                                for (int w = 0; w < jsonArray5.length(); w++) {
                                    JSONObject jsonObject4 = jsonArray5.getJSONObject(w);
                                    db.addOrderDetails(jsonObject4.optInt("prod_id"), jsonObject4.optString("sku"), jsonObject4.getString("prod_name"), jsonObject4.getString("prod_image"),
                                            jsonObject4.getInt("qty"), jsonObject4.optInt("prod_min_qty"), jsonObject4.getInt("prod_price"), jsonObject2.getInt("ord_id"),
                                            jsonObject4.getInt("supplied_qty"), jsonObject4.getInt("pending_qty"), jsonObject4.optString("uom_qty"),
                                            jsonObject4.optString("uom_name"), jsonObject4.optString("prod_gst"), jsonObject4.optInt("cases_per_unit"),
                                            jsonObject4.optInt("cases_qty"), jsonObject4.optInt("unit"), jsonObject4.optString("cgst"), jsonObject4.optString("sgst")
                                            , jsonObject4.optString("mrp"), "","","","", "", jsonObject4.optInt("product_variant_id"), jsonObject4.optInt("product_id"),
                                            jsonObject4.optString("variant_attributes"), jsonObject4.optInt("ord_metadata_id"), jsonObject4.optDouble("prod_mrp"),
                                            jsonObject4.optDouble("saved_in_percentage"), jsonObject4.optDouble("saved_in_amount"), jsonObject4.optString("weight"));
                                }
                            }

                            // Walks every ord_info element, but each history array is stored under
                            // the ord_id of element 0, so with several elements the last one's
                            // history is what remains stored, assuming updateHistory replaces the
                            // value.
                            if (ins1 != -1) {
                                JSONArray jsonArray6 = jsonObject1.getJSONArray("ord_info");
                                for (int r = 0; r < jsonArray6.length(); r++) {
                                    JSONObject jsonObject5 = jsonArray6.getJSONObject(r);
                                    JSONArray jsonArray1 = jsonObject5.getJSONArray("order_history");
                                    // The history is saved as the raw JSON array text rather than
                                    // as separate rows.
                                    db.updateHistory(jsonObject2.getInt("ord_id"), jsonArray1.toString());
                                    for (int t = 0; t < jsonArray1.length(); t++) {
                                        jsonArray1.getJSONObject(t);
                                    }
                                }

                            }


                        }
                        // As in the other steps, this is reached only after every order parsed, so
                        // one malformed order keeps the step pending.
                        mPRefs.edit().putBoolean("order_api", true)
                                .putString("timestamp_order", rec_time)
                                .apply();
                        Log.d("timer", "end api 10");
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };
    /**
     * Salesman
     */
    public static Runnable runnable11 = new Runnable() {
        // Salesman step. For each user it fills a UserModel from the top-level fields and the
        // user_info stats, inserts the salesman, and when that insert did not return -1, links the
        // salesman to each organization in every orglst.
        @Override
        public void run() {
            Log.d("timer", "start api 11");
            String time11 = mPRefs.getString("timestamp_salesman", "");
            // Adds user_type_id=4 to the usual query, so only users of that type are requested.
            String GET_URL = "user/lists?comp_id=" + compid + "&logged_in_userid=" + userid + "&mdf_dt_time=" + time11 + "&user_type_id=4";
            String response = WebAccess.executeGetRequest(GET_URL, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        JSONObject jsonObject7 = (jsonObject.getJSONObject("response"));

                        JSONArray jsonArray5 = jsonObject7.getJSONArray("result");
                        Log.d("timer", "Response:" + jsonArray5.toString());
                        for (int n = 0; n < jsonArray5.length(); n++) {
                            JSONObject jsonObject1 = jsonArray5.getJSONObject(n);

                            // UserModel only carries values into the addSalesMan call below; it is
                            // not kept after each loop pass.
                            UserModel details = new UserModel();
                            details.setUser_type_id(jsonObject1.getInt("user_type_id"));
                            details.setUser_id(jsonObject1.getInt("user_id"));
                            details.setFirst_letter(jsonObject1.getString("first_letter"));
                            details.setUser_fname(jsonObject1.getString("user_fname"));
                            details.setStatus(jsonObject1.getInt("status"));
                            details.setComp_id(jsonObject1.getInt("comp_id"));
                            details.setUser_profile_pic(jsonObject1.getString("user_profile_pic"));
                            details.setComp_name(jsonObject1.getString("comp_name"));
                            details.setUser_email(jsonObject1.getString("user_email"));
                            details.setUser_number(jsonObject1.getString("user_number"));
                            details.setUser_type_name(jsonObject1.getString("user_type_name"));
                            details.setAdd_dt(jsonObject1.getString("add_dt"));
                            details.setCheckin_status(jsonObject1.optString("checkin_status"));
                            details.setCheck_inTime(jsonObject1.optString("checkin_time"));
                            details.setCheck_outTime(jsonObject1.optString("checkout_time"));
                            details.setCheckin_selfi_image(jsonObject1.optString("checkin_selfi_image"));
                            // optDouble yields NaN when a check-in or check-out coordinate is
                            // missing, and that NaN is what reaches the database call.
                            details.setCheckin_latitude(jsonObject1.optDouble("checkin_latitude"));
                            details.setCheckin_longitude(jsonObject1.optDouble("checkin_longitude"));
                            details.setCheckout_latitude(jsonObject1.optDouble("checkout_latitude"));
                            details.setCheckout_longitude(jsonObject1.optDouble("checkout_longitude"));
                            JSONArray jsonArray6 = jsonObject1.getJSONArray("user_info");
                            // total_marks comes from the first user_info element; an empty
                            // user_info array throws and ends the salesman batch.
                            String total_marks = jsonArray6.getJSONObject(0).getString("total_marks");
                            details.setTotal_marks(total_marks);
                            // Each pass overwrites the counts, so with several user_info elements
                            // the last one's figures are stored.
                            for (int r = 0; r < jsonArray6.length(); r++) {
                                JSONObject jsonObject3 = jsonArray6.getJSONObject(r);
                                details.setVisit(jsonObject3.getInt("visit_count"));
                                details.setOrder(jsonObject3.getInt("order_count"));
                                details.setAmount(jsonObject3.getInt("total_price"));
                                details.setDaily_visit_count(jsonObject3.optInt("daily_visit_count"));
                                details.setDaily_order_count(jsonObject3.optInt("daily_order_count"));
                                details.setDaily_total_price(jsonObject3.optInt("daily_total_price"));
                                details.setWeekly_visit_count(jsonObject3.optInt("weekly_visit_count"));
                                details.setWeekly_order_count(jsonObject3.optInt("weekly_order_count"));
                                details.setWeekly_total_price(jsonObject3.optInt("weekly_total_price"));
                                details.setMonthly_visit_count(jsonObject3.optInt("monthly_visit_count"));
                                details.setMonthly_order_count(jsonObject3.optInt("monthly_order_count"));
                                details.setMonthly_total_price(jsonObject3.optInt("monthly_total_price"));
                                details.setYearly_visit_count(jsonObject3.optInt("yearly_visit_count"));
                                details.setYearly_order_count(jsonObject3.optInt("yearly_order_count"));
                                details.setYearly_total_price(jsonObject3.optInt("yearly_total_price"));
                            }

                            // Column values come from the model filled above except status_name,
                            // which is read straight from the JSON with optString and so is ""
                            // when missing.
                            long ins1 = db.addSalesMan(details.getUser_id(), details.getUser_fname(), details.getUser_email(), details.getUser_number(), details.getStatus(),
                                    details.getUser_profile_pic(), details.getAdd_dt(), details.getVisit(), details.getOrder(), details.getTotal_marks(),
                                    details.getAmount(), details.getDaily_visit_count(), details.getDaily_visit_count(),
                                    details.getDaily_order_count(), details.getDaily_total_price(), details.getWeekly_visit_count(), details.getWeekly_order_count(),
                                    details.getWeekly_total_price(), details.getMonthly_visit_count(), details.getMonthly_order_count(), details.getMonthly_total_price(),
                                    details.getYearly_visit_count(), details.getYearly_order_count(), details.getYearly_total_price(), jsonObject1.optString("status_name"),
                                    details.getCheckin_status(), details.getCheck_inTime(), details.getCheck_outTime(), details.getCheckin_selfi_image(),
                                    details.getCheckin_latitude(), details.getCheckin_longitude(), details.getCheckout_latitude(), details.getCheckout_longitude());
                            if (ins1 != -1) {

                                // Every user_info element may carry an orglst, and all of their
                                // organizations are linked to this user_id.
                                for (int se = 0; se < jsonArray6.length(); se++) {
                                    JSONArray jsonArray1 = jsonArray6.getJSONObject(se).getJSONArray("orglst");
                                    for (int oo = 0; oo < jsonArray1.length(); oo++) {
                                        JSONObject jsonObject2 = jsonArray1.getJSONObject(oo);
                                        db.addSalesmanOrgList(jsonObject2.getInt("org_id"), details.getUser_id());


                                    }
                                }

                            }
                        }
                        // Unlike the other steps, the timestamp falls back to the one just sent
                        // when the response has no mdf_dt_time, so a missing field does not make
                        // the step fail.
                        mPRefs.edit().putBoolean("salesman_api", true)
                                .putString("timestamp_salesman", jsonObject.optString("mdf_dt_time", time11))
                                .apply();
                        Log.d("timer", "end api 11");
                        incrementSyncCount();
                        Log.d("timer", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Activitycontext();
        }
    };

    /**
     * Synchronized on the class so that concurrent steps do not lose increments; the new value is
     * stored with apply(), which writes to disk in the background.
     */
    private static synchronized void incrementSyncCount() {
        count++;
        mPRefs.edit().putInt("PREF_SYNC_COUNT", count).apply();
    }

    /**
     * Joins the picture names into one string, one per line; for example ["a.jpg","b.jpg"] becomes
     * "a.jpg\nb.jpg", and an empty array becomes "".
     */
    private static String getProfileImages(JSONArray jsonArray) throws JSONException {
        List<String> profileImage = new ArrayList<>();

        for (int m = 0; m < jsonArray.length(); m++) {
            profileImage.add(jsonArray.getString(m));
        }

        // TextUtils.join puts the separator only between elements, so a single name is returned
        // unchanged.
        return TextUtils.join("\n", profileImage);
    }

}
