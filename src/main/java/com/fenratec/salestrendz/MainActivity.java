/*
 * Runs the main tabbed screen and a paged, incremental sync of customers, routes, suppliers, sales
 * reps and orders into the local database. Each list Runnable sends one GET with the company, the
 * user, the saved modified-since stamp and the current page from SharedPreferences. After a
 * successful page it stores the rows, records the item count in a static field and calls its
 * Activitycontext method. That method either closes the chain, saving the stamp and resetting the
 * page to 0, or advances the page and reruns the same Runnable on a new thread. A separate
 * Runnable loads the product catalogue in one call.
 */
package com.fenratec.salestrendz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Container.BaseContainerFragment;
import com.fenratec.salestrendz.Container.CustomerContainerFragment;
import com.fenratec.salestrendz.Container.MoreContainerFragment;
import com.fenratec.salestrendz.Container.OverviewContainerFragment;
import com.fenratec.salestrendz.Container.RouteContainerFragment;
import com.fenratec.salestrendz.Container.SalesManContainerFragment;
import com.fenratec.salestrendz.Custom.ForceUpdateAsync;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Firebase.NotificationUtils;
import com.fenratec.salestrendz.Fragment.DashBoardFragment;
import com.fenratec.salestrendz.Fragment.SupplierFragment;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Service_Syc;
import com.fenratec.salestrendz.Utills.StaticData;
import com.fenratec.salestrendz.Utills.StatusCheckService;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.Model_VisitBackup;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.model.UserModel;
import com.fenratec.salestrendz.orderbooking.model.CompanyModel;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Cust_Sup_Mapping;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Inventory;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Org_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Pricelist_Cust_Sup_Type;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Categories;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.VisitInMenuActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity behind the bottom tab bar. Its list Runnables are public fields, so any holder
 * of the activity can start a sync chain. Once started, a chain keeps itself going through the
 * Activitycontext methods until a short page arrives, the device goes offline, the user logs out
 * or a parse fails. The page size and end-of-chain threshold for every list is the static limit
 * declared near the end of the class.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Positions in R.array.fragment_titles and in the icons array built in init. The loop index
     * there is matched against these values to decide which tab, if any, a position produces.
     * onResume also passes them to setCurrentTab when the launch intent names a screen.
     * FRAGMENT_CHAT is the position init fills with the customer container, and FRAGMENT_OVERVIEW
     * is the one that becomes Orders or Supplier, depending on the user type.
     */
    private static final int FRAGMENT_DASHBOARD = 0;
    private static final int FRAGMENT_CHAT = 1;
    private static final int FRAGMENT_SALES_MAN = 2;
    private static final int FRAGMENT_ROUTES = 3;
    private static final int FRAGMENT_OVERVIEW = 4;
    private static final int FRAGMENT_MORE = 5;

    /**
     * Tab tags given to newTabSpec in init and looked up again in onBackPressed through
     * findFragmentByTag. The same tag holds different content per user type. For type 4 the
     * customer tab is TAB_1_TAG, while the default set puts the dashboard there and customers
     * under TAB_2_TAG.
     */
    private static final String TAB_1_TAG = "tab_1";
    private static final String TAB_2_TAG = "tab_2";
    private static final String TAB_3_TAG = "tab_3";
    private static final String TAB_4_TAG = "tab_4";
    private static final String TAB_5_TAG = "tab_5";
    private static final String TAB_6_TAG = "tab_6";
    /**
     * Public and static, so code with no reference to this activity can reach the tab host. init
     * overwrites it, so it points at the host of the most recently initialised MainActivity.
     */
    public static FragmentTabHost mFragmentTabHost;
    /**
     * Set by the first back press that no tab consumes and cleared three seconds later by a posted
     * Runnable. A second press while it is true sends the user to the home screen.
     */
    private boolean exit = false;
    private SharedPreferences mPRefs;
    /**
     * Read once in onCreate from USER_TYPE_ID, defaulting to 1. It selects the tab set built in
     * init and some of the tab choices in onResume. Types 4, 6 and 8 get their own layouts, and
     * every other value gets the default set.
     */
    private int USER_TYPE;
    private String user_id;
    private String comp_id;
    /**
     * Read from ORGANISATION_ID, defaulting to 1, and sent only with the product catalogue request
     * in runnable12.
     */
    int org_id;
    private DatabaseHandler db;
    /**
     * Holds the mdf_dt_time of the latest successful customer page. Activitycontext saves it as
     * timestamp_customer only when the chain completes, so every page of one chain sends the same
     * modified-since value.
     */
    static String time_stamp_obj_customer;
    /**
     * Item count of the last successfully parsed customer page, compared with limit in
     * Activitycontext. It is static, so it is shared by all instances and all sync threads.
     */
    static int count_customer;
    /**
     * Fetches and stores one page of customers with a blocking request followed by database
     * writes; each follow-up page runs on a new thread started by Activitycontext. Each result
     * item carries a one-element cust_info array with the customer fields and the supplst and
     * assignsalesmanlst link arrays. It may also carry last_ord_sup_assign_details at the item
     * level.
     */
    public Runnable runnable5 = new Runnable() {
        // API for customer list

        @Override
        public void run() {

            // Checked on every page, so logging out between pages stops the chain before another
            // request goes out. Activitycontext checks the same flag again before it starts the
            // next thread.
            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 5");
                // When no stamp has been saved yet, the request carries an empty mdf_dt_time
                // parameter.
                String timestamp = mPRefs.getString("timestamp_customer", "");

                // The page comes from START_CUSTOMER, defaulting to 0, and limit is 10. The
                // default page differs by list: 0 for customers, suppliers and orders, and 1 for
                // routes and sales reps. Every Activitycontext method stores 0 when its chain
                // completes. The token goes to executeGetRequest as a separate argument, not in
                // the query.
                String response = WebAccess.executeGetRequest(
                        "customer/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + timestamp + "&page=" + mPRefs.getInt("START_CUSTOMER", 0) + "&limit=" + limit, mPRefs.getString("TOKEN", ""));

                // Only a successfully parsed page reaches Activitycontext. A null or failed
                // response ends the page chain here.
                if (response != null) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");

                        if (success) {
                            JSONArray items = jsonObject.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + items.toString());

                            // Read from the top level before the loop, so even an empty page sets
                            // the stamp. With zero items, count_customer becomes 0, which is below
                            // limit, so Activitycontext closes the chain and saves this stamp.
                            time_stamp_obj_customer = jsonObject.getString("mdf_dt_time");

                            // Any JSONException inside this loop drops the rest of the page
                            // and leaves count_customer unchanged.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject obj = items.getJSONObject(i);
                                // Only the first element of the item's cust_info array is used.
                                // Items with no such array, an empty one, or no cust_id are
                                // skipped without notice. They still count toward items.length(),
                                // so a page of 10 with skipped rows still asks for the next page.
                                JSONObject cust_info = obj.optJSONArray("cust_info") != null ? obj.optJSONArray("cust_info").optJSONObject(0) : null;
                                if (cust_info != null && cust_info.has("cust_id")) {
                                    // CheckIdAvailableinCustomer chooses between update and
                                    // insert. Both branches pass the same long argument list, so a
                                    // new column has to be added to both calls. The update branch
                                    // also deletes the stored supplier and salesman links before
                                    // re-adding them; the insert branch only adds.
                                    if (db.CheckIdAvailableinCustomer(cust_info.optInt("cust_id"))) {
                                        // A missing, empty or non-numeric cust_special_disc_per
                                        // is stored as 0.
                                        int update_customer = db.updateCustomersByAPI(cust_info.optInt("cust_id"), cust_info.optString("cust_name"), getProfileImages(cust_info.optJSONArray("cust_pic_lst")), cust_info.optInt("org_id"), cust_info.optString("org_name"), cust_info.optInt("cust_type_id"), cust_info.optString("cust_type_name"), cust_info.optInt("route_id"), cust_info.optString("route_name"), cust_info.optInt("cust_status"), cust_info.optString("status_name"), obj.optString("add_dt"), obj.optString("user_fname"), cust_info.optString("cust_latitude"), cust_info.optString("cust_longitude"), cust_info.optString("cust_cont_name"), cust_info.optString("cust_cont_number"), cust_info.optString("cust_cont_email"), cust_info.optString("cust_alt_cont_name"), cust_info.optString("cust_alt_cont_number"), cust_info.optString("cust_alt_cont_email"), "", "", cust_info.optString("cust_normal_address"), cust_info.optString("cust_land_address"), cust_info.optString("cust_state_address"), cust_info.optString("cust_city_address"), cust_info.optString("cust_pincode_address"), cust_info.optString("cust_drug_lic_no"), cust_info.optString("cust_tin_no"), cust_info.optString("cust_estab_no"), cust_info.optString("cust_vat_no"), cust_info.optString("cust_remarks"), "1", cust_info.optString("cust_special_disc_applicable"), (float) cust_info.optDouble("cust_special_disc_per", 0), cust_info.optString("cust_user_name"), cust_info.optString("cust_user_number"), cust_info.optString("cust_user_email"), cust_info.optInt("hidden"), cust_info.optInt("visit_count"), cust_info.optInt("total_order_count"), cust_info.optInt("total_price"), cust_info.optInt("order_count"), cust_info.optInt("daily_visit_count"), cust_info.optInt("daily_order_count"), cust_info.optInt("daily_total_price"), cust_info.optInt("weekly_visit_count"), cust_info.optInt("weekly_order_count"), cust_info.optInt("weekly_total_price"), cust_info.optInt("monthly_visit_count"), cust_info.optInt("monthly_order_count"), cust_info.optInt("monthly_total_price"), cust_info.optInt("yearly_visit_count"), cust_info.optInt("yearly_order_count"), cust_info.optInt("yearly_total_price"), false, "");
                                        // A result of -1 counts as a failed write and skips the
                                        // link updates for this customer, leaving its earlier
                                        // links in place. The link rows are deleted and inserted
                                        // under obj's cust_id, the top-level field, while the
                                        // customer row itself is written with cust_info's cust_id.
                                        if (update_customer != -1) {
                                            // getJSONArray throws when supplst is missing. By then
                                            // the customer row has already been written, and the
                                            // catch below drops the rest of the page.
                                            JSONArray sup_list = cust_info.getJSONArray("supplst");
                                            db.deleteAssignSupplierCustomer(obj.optInt("cust_id"));
                                            for (int j = 0; j < sup_list.length(); j++) {
                                                JSONObject sup_Obj = sup_list.getJSONObject(j);
                                                db.addAssignSupplierListCustomer(sup_Obj.optInt("sup_id"), sup_Obj.optString("sup_name"), sup_Obj.optString("sup_normal_address"), sup_Obj.optString("sup_land_address"), sup_Obj.optString("sup_state_address"), sup_Obj.optString("sup_city_address"), sup_Obj.optString("sup_pincode_address"), obj.optInt("cust_id"));
                                            }
                                        }

                                        // Salesman links are rebuilt after the supplier links.
                                        // getJSONArray runs before the delete, so a missing
                                        // assignsalesmanlst throws while the old salesman links
                                        // are still stored but the supplier links have already
                                        // been replaced.
                                        if (update_customer != -1) {
                                            JSONArray assign_salesmanlst = cust_info.getJSONArray("assignsalesmanlst");
                                            db.deleteAssignSalesmanCustomer(obj.optInt("cust_id"));
                                            for (int j = 0; j < assign_salesmanlst.length(); j++) {
                                                JSONObject salesmanObj = assign_salesmanlst.getJSONObject(j);
                                                db.addAssignSalesmanListCustomer(salesmanObj.optInt("user_id"), salesmanObj.optString("user_fname"), salesmanObj.optString("user_profile_pic"), salesmanObj.optInt("route_count"), salesmanObj.optInt("customer_count"), obj.optInt("cust_id"));
                                            }
                                        }

                                        if (update_customer != -1) {
                                            // Optional array, read from the item rather than from
                                            // cust_info; when it is absent, nothing changes. Its
                                            // entries are applied one after another, in array
                                            // order, through updateCustomerLastOrderSupplier.
                                            JSONArray last_ord_sup_assign_details = obj.optJSONArray("last_ord_sup_assign_details");
                                            if (last_ord_sup_assign_details != null) {
                                                for (int a = 0; a < last_ord_sup_assign_details.length(); a++) {
                                                    JSONObject lastOrdSup = last_ord_sup_assign_details.getJSONObject(a);
                                                    db.updateCustomerLastOrderSupplier(cust_info.optInt("cust_id"), lastOrdSup.optInt("sup_id"), lastOrdSup.optString("sup_name"));
                                                }
                                            }
                                        }

                                    } else {
                                        // Insert path for a cust_id not yet stored. The argument
                                        // list matches updateCustomersByAPI exactly, and the link
                                        // blocks that follow mirror the update path, except that
                                        // no delete runs before the adds.
                                        int add_customer = db.addCustomersByAPI(cust_info.optInt("cust_id"), cust_info.optString("cust_name"), getProfileImages(cust_info.optJSONArray("cust_pic_lst")), cust_info.optInt("org_id"), cust_info.optString("org_name"), cust_info.optInt("cust_type_id"), cust_info.optString("cust_type_name"), cust_info.optInt("route_id"), cust_info.optString("route_name"), cust_info.optInt("cust_status"), cust_info.optString("status_name"), obj.optString("add_dt"), obj.optString("user_fname"), cust_info.optString("cust_latitude"), cust_info.optString("cust_longitude"), cust_info.optString("cust_cont_name"), cust_info.optString("cust_cont_number"), cust_info.optString("cust_cont_email"), cust_info.optString("cust_alt_cont_name"), cust_info.optString("cust_alt_cont_number"), cust_info.optString("cust_alt_cont_email"), "", "", cust_info.optString("cust_normal_address"), cust_info.optString("cust_land_address"), cust_info.optString("cust_state_address"), cust_info.optString("cust_city_address"), cust_info.optString("cust_pincode_address"), cust_info.optString("cust_drug_lic_no"), cust_info.optString("cust_tin_no"), cust_info.optString("cust_estab_no"), cust_info.optString("cust_vat_no"), cust_info.optString("cust_remarks"), "1", cust_info.optString("cust_special_disc_applicable"), (float) cust_info.optDouble("cust_special_disc_per", 0), cust_info.optString("cust_user_name"), cust_info.optString("cust_user_number"), cust_info.optString("cust_user_email"), cust_info.optInt("hidden"), cust_info.optInt("visit_count"), cust_info.optInt("total_order_count"), cust_info.optInt("total_price"), cust_info.optInt("order_count"), cust_info.optInt("daily_visit_count"), cust_info.optInt("daily_order_count"), cust_info.optInt("daily_total_price"), cust_info.optInt("weekly_visit_count"), cust_info.optInt("weekly_order_count"), cust_info.optInt("weekly_total_price"), cust_info.optInt("monthly_visit_count"), cust_info.optInt("monthly_order_count"), cust_info.optInt("monthly_total_price"), cust_info.optInt("yearly_visit_count"), cust_info.optInt("yearly_order_count"), cust_info.optInt("yearly_total_price"), false, "");
                                        if (add_customer != -1) {
                                            JSONArray sup_list = cust_info.getJSONArray("supplst");
                                            for (int j = 0; j < sup_list.length(); j++) {
                                                JSONObject sup_Obj = sup_list.getJSONObject(j);
                                                db.addAssignSupplierListCustomer(sup_Obj.optInt("sup_id"), sup_Obj.optString("sup_name"), sup_Obj.optString("sup_normal_address"), sup_Obj.optString("sup_land_address"), sup_Obj.optString("sup_state_address"), sup_Obj.optString("sup_city_address"), sup_Obj.optString("sup_pincode_address"), obj.optInt("cust_id"));
                                            }
                                        }
                                        if (add_customer != -1) {
                                            JSONArray assign_salesmanlst = cust_info.getJSONArray("assignsalesmanlst");
                                            for (int j = 0; j < assign_salesmanlst.length(); j++) {
                                                JSONObject salesmanObj = assign_salesmanlst.getJSONObject(j);
                                                db.addAssignSalesmanListCustomer(salesmanObj.optInt("user_id"), salesmanObj.optString("user_fname"), salesmanObj.optString("user_profile_pic"), salesmanObj.optInt("route_count"), salesmanObj.optInt("customer_count"), obj.optInt("cust_id"));
                                            }
                                        }
                                        if (add_customer != -1) {
                                            JSONArray last_ord_sup_assign_details = obj.optJSONArray("last_ord_sup_assign_details");
                                            if (last_ord_sup_assign_details != null) {
                                                for (int a = 0; a < last_ord_sup_assign_details.length(); a++) {
                                                    JSONObject lastOrdSup = last_ord_sup_assign_details.getJSONObject(a);
                                                    db.updateCustomerLastOrderSupplier(cust_info.optInt("cust_id"), lastOrdSup.optInt("sup_id"), lastOrdSup.optString("sup_name"));
                                                }
                                            }
                                        }
                                    }

                                }

                            }


                            // Taken from the raw result array, skipped items included. Example
                            // with limit 10: a page of 10 items gives 10, so another page is
                            // requested; a page of 4 gives 4 and ends the chain.
                            count_customer = items.length();
                            // Set after every successful page, whether or not more pages follow.
                            mPRefs.edit()
                                    .putBoolean("thread_customer", true)
                                    .apply();
                            // Runs on the thread executing this Runnable. A full page makes it
                            // start runnable5 again on a new thread, so each page gets its own
                            // short-lived thread.
                            Activitycontext();
                        }

                    } catch (NumberFormatException e) {
                        // Both catches only log, so the chain stops with START_CUSTOMER still
                        // pointing at this page and the saved stamp unchanged. The next chain
                        // therefore asks for the same page again.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    };
    /**
     * Route counterparts of the customer stamp and count, written by runnable4 and read by
     * Activitycontext1.
     */
    static String time_stamp_obj_route;
    static int count_route;
    /**
     * Fetches and stores one page of routes. Each result item is a route master object whose
     * route_info array holds the route records. Each record carries its own assignsalesreplst and
     * customerlst link arrays.
     */
    public Runnable runnable4 = new Runnable() {
        // API for route list

        @Override
        public void run() {

            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 4");
                String timestamp = mPRefs.getString("timestamp_route", "");

                String response = WebAccess.executeGetRequest(
                        "route/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + timestamp + "&page=" + mPRefs.getInt("START_ROUTE", 1) + "&limit=" + limit, mPRefs.getString("TOKEN", ""));

                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");

                        // Unlike the customer pass, the stamp is read before success is checked,
                        // so any response lacking mdf_dt_time throws into the catch, even a
                        // failure response. The static field is only saved to preferences later,
                        // by Activitycontext1.
                        time_stamp_obj_route = jsonObject.getString("mdf_dt_time");

                        if (success) {
                            JSONArray Main_Array = jsonObject.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + Main_Array.toString());


                            // The page count taken below is the number of result items, not the
                            // number of route records inside their route_info arrays.
                            for (int i = 0; i < Main_Array.length(); i++) {
                                JSONObject routeMasterObj = Main_Array.getJSONObject(i);
                                JSONArray routeArr = routeMasterObj.getJSONArray("route_info");
                                for (int j = 0; j < routeArr.length(); j++) {
                                    JSONObject RO_Obj = routeArr.getJSONObject(j);
                                    if (RO_Obj != null) {
                                        // Fields read with getInt or getString are required. A
                                        // missing route_id, route_name, org_id, org_name,
                                        // status_name, add_dt or route_notes throws and drops the
                                        // rest of the page. The counters use optInt and fall back
                                        // to 0.
                                        if (db.CheckIdAvailableRoute(RO_Obj.getInt("route_id"))) {
                                            int update_route = db.updateRouteByAPI(RO_Obj.getString("route_id"), RO_Obj.getString("route_name"), RO_Obj.getString("org_id"), RO_Obj.getString("org_name"), RO_Obj.optString("route_status"), RO_Obj.getString("status_name"), RO_Obj.getString("add_dt"), RO_Obj.getString("route_notes"), RO_Obj.optInt("total_order_count"), RO_Obj.optInt("total_order_amnt"), RO_Obj.optInt("total_visit_count"), RO_Obj.optInt("daily_visit_count"), RO_Obj.optInt("daily_order_count"), RO_Obj.optInt("daily_total_price"), RO_Obj.optInt("weekly_visit_count"), RO_Obj.optInt("weekly_order_count"), RO_Obj.optInt("weekly_total_price"), RO_Obj.optInt("monthly_visit_count"), RO_Obj.optInt("monthly_order_count"), RO_Obj.optInt("monthly_total_price"), RO_Obj.optInt("yearly_visit_count"), RO_Obj.optInt("yearly_order_count"), RO_Obj.optInt("yearly_total_price"));
                                            if (update_route != -1) {
                                                JSONArray assignSale = routeArr.getJSONObject(j).getJSONArray("assignsalesreplst");
                                                // Link rows are deleted and re-added under the
                                                // master object's route_id, while the route row is
                                                // keyed by RO_Obj's route_id. The org_id of each
                                                // link comes from RO_Obj. Salesman links are rebuilt
                                                // first, then customer links.
                                                db.deleteRouteSalesmanList(routeMasterObj.getInt("route_id"));
                                                for (int k = 0; k < assignSale.length(); k++) {
                                                    JSONObject assignSaleobj = assignSale.getJSONObject(k);
                                                    db.addRouteSalesmanList(assignSaleobj.getInt("user_id"), assignSaleobj.getString("user_fname"), routeMasterObj.getInt("route_id"), RO_Obj.getInt("org_id"));
                                                }
                                            }
                                            if (update_route != -1) {
                                                JSONArray customerlst = routeArr.getJSONObject(j).getJSONArray("customerlst");
                                                db.deleteRouteCustomerList(routeMasterObj.getInt("route_id"));
                                                for (int l = 0; l < customerlst.length(); l++) {
                                                    JSONObject customerObj = customerlst.getJSONObject(l);
                                                    db.addRouteCustomerList(customerObj.getInt("cust_id"), customerObj.getString("cust_name"), routeMasterObj.getInt("route_id"), RO_Obj.getInt("org_id"));
                                                }
                                            }
                                        } else {
                                            // Insert path for an unknown route. It adds both link
                                            // lists without deleting first, reading them from the
                                            // same route_info element as RO_Obj.
                                            int add_route = db.addRouteByAPI(RO_Obj.getString("route_id"), RO_Obj.getString("route_name"), RO_Obj.getString("org_id"), RO_Obj.getString("org_name"), RO_Obj.optString("route_status"), RO_Obj.getString("status_name"), RO_Obj.getString("add_dt"), RO_Obj.getString("route_notes"), RO_Obj.optInt("total_order_count"), RO_Obj.optInt("total_order_amnt"), RO_Obj.optInt("total_visit_count"), RO_Obj.optInt("daily_visit_count"), RO_Obj.optInt("daily_order_count"), RO_Obj.optInt("daily_total_price"), RO_Obj.optInt("weekly_visit_count"), RO_Obj.optInt("weekly_order_count"), RO_Obj.optInt("weekly_total_price"), RO_Obj.optInt("monthly_visit_count"), RO_Obj.optInt("monthly_order_count"), RO_Obj.optInt("monthly_total_price"), RO_Obj.optInt("yearly_visit_count"), RO_Obj.optInt("yearly_order_count"), RO_Obj.optInt("yearly_total_price"));
                                            if (add_route != -1) {
                                                JSONArray assignSale = routeArr.getJSONObject(j).getJSONArray("assignsalesreplst");
                                                for (int k = 0; k < assignSale.length(); k++) {
                                                    JSONObject assignSaleobj = assignSale.getJSONObject(k);
                                                    db.addRouteSalesmanList(assignSaleobj.getInt("user_id"), assignSaleobj.getString("user_fname"), routeMasterObj.getInt("route_id"), RO_Obj.getInt("org_id"));
                                                }
                                            }
                                            if (add_route != -1) {
                                                JSONArray customerlst = routeArr.getJSONObject(j).getJSONArray("customerlst");
                                                for (int k = 0; k < customerlst.length(); k++) {
                                                    JSONObject customerObj = customerlst.getJSONObject(k);
                                                    db.addRouteCustomerList(customerObj.getInt("cust_id"), customerObj.getString("cust_name"), routeMasterObj.getInt("route_id"), RO_Obj.getInt("org_id"));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Example: a page of 10 route masters gives 10 and continues the
                            // chain, even when each master holds several route_info entries.
                            count_route = Main_Array.length();
                            Activitycontext1();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    };
    /**
     * Supplier counterparts of the customer stamp and count, written by runnable7 and read by
     * Activitycontext2.
     */
    static String time_stamp_obj_supplier;
    static int count_supplier;
    /**
     * Fetches one page of suppliers but leaves parsing and storing to AddData.funAddSupplierList,
     * which receives the whole response string, the preferences, the database handler and this
     * activity. This Runnable only checks success, takes the stamp and counts the result array.
     */
    public Runnable runnable7 = new Runnable() {
        // API for supplier list

        @Override
        public void run() {

            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 7");
                String timestamp = mPRefs.getString("timestamp_supplier", "");

                String response = WebAccess.executeGetRequest(
                        "supplier/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + timestamp + "&page=" + mPRefs.getInt("START_SUPPLIER", 0) + "&limit=" + limit, mPRefs.getString("TOKEN", ""));

                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        boolean success = jsonObject.getBoolean("success");

                        if (success) {
                            JSONArray items = jsonObject.getJSONObject("response").getJSONArray("result");

                            Log.d("timer", "Response:" + items.toString());

                            time_stamp_obj_supplier = jsonObject.getString("mdf_dt_time");
                            // Runs after the stamp is read, so a response without mdf_dt_time
                            // throws first and nothing is stored for this page.
                            AddData.funAddSupplierList(response, mPRefs, db, MainActivity.this);

                            // The count comes from this Runnable's own parse of the response, not
                            // from what funAddSupplierList stored.
                            count_supplier = items.length();
                            Activitycontext2();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    };
    /**
     * Sales rep counterparts of the customer stamp and count, written by runnable11 and read by
     * Activitycontext3.
     */
    static String time_stamp_obj_salesman;
    static int count_salesman;
    /**
     * Fetches one page of users, filtered by user_type_id=4 in the query. Each item is mapped into
     * a UserModel and written with DatabaseHandler. Unlike the other lists, no insert broadcast
     * follows a page.
     */
    public Runnable runnable11 = new Runnable() {
        // API for salesman list

        @Override
        public void run() {

            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 11");
                String timestamp = mPRefs.getString("timestamp_salesman", "");

                String response = WebAccess.executeGetRequest(
                        "user/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + timestamp + "&page=" + mPRefs.getInt("START_SALESMAN", 1) + "&limit=" + limit + "&user_type_id=4", mPRefs.getString("TOKEN", ""));
                if (response != null) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");

                        if (success) {
                            JSONArray items = jsonObject.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + items.toString());

                            time_stamp_obj_salesman = jsonObject.getString("mdf_dt_time");

                            for (int i = 0; i < items.length(); i++) {
                                JSONObject obj = items.getJSONObject(i);
                                UserModel userModel = new UserModel();
                                // Fields read with get methods are required and throw
                                // JSONException when the key is missing. first_letter, status and
                                // the check-in fields use opt methods and default to an empty
                                // string or 0.
                                userModel.setUser_type_id(obj.getInt("user_type_id"));
                                userModel.setUser_id(obj.getInt("user_id"));
                                userModel.setFirst_letter(obj.optString("first_letter"));
                                userModel.setUser_fname(obj.getString("user_fname"));
                                userModel.setStatus(obj.optInt("status"));
                                userModel.setComp_id(obj.getInt("comp_id"));
                                userModel.setUser_profile_pic(obj.getString("user_profile_pic"));
                                userModel.setComp_name(obj.getString("comp_name"));
                                userModel.setUser_email(obj.getString("user_email"));
                                userModel.setUser_number(obj.getString("user_number"));
                                userModel.setUser_type_name(obj.getString("user_type_name"));
                                userModel.setAdd_dt(obj.getString("add_dt"));
                                userModel.setStatus_name(obj.getString("status_name"));
                                userModel.setCheckin_status(obj.optString("checkin_status"));
                                userModel.setCheck_inTime(obj.optString("checkin_time"));
                                userModel.setCheck_outTime(obj.optString("checkout_time"));


                                JSONArray user_Info = obj.getJSONArray("user_info");
                                // total_marks comes only from the first user_info element, so an
                                // empty user_info array throws here and drops the rest of the
                                // page.
                                userModel.setTotal_marks(user_Info.getJSONObject(0).getString("total_marks"));

                                // Each pass calls the same setters, so with several user_info
                                // entries the counters of the last one win. The check-in selfie
                                // and coordinates are read from the item obj, not from info.
                                // optDouble gives NaN when a coordinate is missing.
                                for (int j = 0; j < user_Info.length(); j++) {
                                    JSONObject info = user_Info.getJSONObject(j);
                                    userModel.setVisit(info.optInt("visit_count"));
                                    userModel.setOrder(info.optInt("order_count"));
                                    userModel.setAmount(info.optInt("total_price"));
                                    userModel.setDaily_visit_count(info.optInt("daily_visit_count"));
                                    userModel.setDaily_order_count(info.optInt("daily_order_count"));
                                    userModel.setDaily_total_price(info.optInt("daily_total_price"));
                                    userModel.setWeekly_visit_count(info.optInt("weekly_visit_count"));
                                    userModel.setWeekly_order_count(info.optInt("weekly_order_count"));
                                    userModel.setWeekly_total_price(info.optInt("weekly_total_price"));
                                    userModel.setMonthly_visit_count(info.optInt("monthly_visit_count"));
                                    userModel.setMonthly_order_count(info.optInt("monthly_order_count"));
                                    userModel.setMonthly_total_price(info.optInt("monthly_total_price"));
                                    userModel.setYearly_visit_count(info.optInt("yearly_visit_count"));
                                    userModel.setYearly_order_count(info.optInt("yearly_order_count"));
                                    userModel.setYearly_total_price(info.optInt("yearly_total_price"));
                                    userModel.setCheckin_selfi_image(obj.optString("checkin_selfi_image"));

                                    userModel.setCheckin_latitude(obj.optDouble("checkin_latitude"));
                                    userModel.setCheckin_longitude(obj.optDouble("checkin_longitude"));
                                    userModel.setCheckout_latitude(obj.optDouble("checkout_latitude"));
                                    userModel.setCheckout_longitude(obj.optDouble("checkout_longitude"));
                                }
                                // A stored user is updated only while its type is still 4; a
                                // stored user whose type has changed is deleted together with its
                                // org links. An unknown user is inserted whatever its type,
                                // because that branch does not check user_type_id.
                                if (db.CheckIdAvailableSalesman(userModel.getUser_id())) {
                                    if (userModel.getUser_type_id() == 4) {

                                        int update_salesman = db.updateSalesMan(userModel.getUser_id(), userModel.getUser_fname(), userModel.getUser_email(), userModel.getUser_number(), userModel.getStatus(), userModel.getUser_profile_pic(), userModel.getAdd_dt(), userModel.getVisit(), userModel.getOrder(), userModel.getTotal_marks(), userModel.getAmount(), userModel.getDaily_visit_count(), userModel.getDaily_visit_count(), userModel.getDaily_order_count(), userModel.getDaily_total_price(), userModel.getWeekly_visit_count(), userModel.getWeekly_order_count(), userModel.getWeekly_total_price(), userModel.getMonthly_visit_count(), userModel.getMonthly_order_count(), userModel.getMonthly_total_price(), userModel.getYearly_visit_count(), userModel.getYearly_order_count(), userModel.getYearly_total_price(), userModel.getStatus_name(), userModel.getCheckin_status(), userModel.getCheck_inTime(), userModel.getCheck_outTime(), userModel.getCheckin_selfi_image(), userModel.getCheckin_latitude(), userModel.getCheckin_longitude(), userModel.getCheckout_latitude(), userModel.getCheckout_longitude());
                                        if (update_salesman != -1) {

                                            for (int j = 0; j < user_Info.length(); j++) {
                                                JSONArray org_list = user_Info.getJSONObject(j).getJSONArray("orglst");
                                                // The delete sits inside the per-entry loop, so the
                                                // stored org links end up as the orglst of the last
                                                // user_info entry.
                                                db.deleteSalesmanOrgList(userModel.getUser_id());
                                                for (int k = 0; k < org_list.length(); k++) {
                                                    JSONObject orgobj = org_list.getJSONObject(k);
                                                    db.addSalesmanOrgList(orgobj.getInt("org_id"), userModel.getUser_id());

                                                }
                                            }

                                        }
                                    } else {
                                        db.deleteSalesman(userModel.getUser_id());
                                        db.deleteSalesmanOrgList(userModel.getUser_id());

                                    }

                                } else {


                                    // Insert path: org links from every user_info entry are added,
                                    // with no delete first. The result is a long, checked against
                                    // -1 like the int results elsewhere.
                                    long add_salesman = db.addSalesMan(userModel.getUser_id(), userModel.getUser_fname(), userModel.getUser_email(), userModel.getUser_number(), userModel.getStatus(), userModel.getUser_profile_pic(), userModel.getAdd_dt(), userModel.getVisit(), userModel.getOrder(), userModel.getTotal_marks(), userModel.getAmount(), userModel.getDaily_visit_count(), userModel.getDaily_visit_count(), userModel.getDaily_order_count(), userModel.getDaily_total_price(), userModel.getWeekly_visit_count(), userModel.getWeekly_order_count(), userModel.getWeekly_total_price(), userModel.getMonthly_visit_count(), userModel.getMonthly_order_count(), userModel.getMonthly_total_price(), userModel.getYearly_visit_count(), userModel.getYearly_order_count(), userModel.getYearly_total_price(), userModel.getStatus_name(), userModel.getCheckin_status(), userModel.getCheck_inTime(), userModel.getCheck_outTime(), userModel.getCheckin_selfi_image(), userModel.getCheckin_latitude(), userModel.getCheckin_longitude(), userModel.getCheckout_latitude(), userModel.getCheckout_longitude());
                                    if (add_salesman != -1) {
                                        for (int j = 0; j < user_Info.length(); j++) {
                                            JSONArray org_list = user_Info.getJSONObject(j).getJSONArray("orglst");
                                            for (int k = 0; k < org_list.length(); k++) {
                                                JSONObject orgobj = org_list.getJSONObject(k);
                                                db.addSalesmanOrgList(orgobj.getInt("org_id"), userModel.getUser_id());

                                            }
                                        }
                                    }
                                }


                            }

                            // Counts every item on the page, deleted ones included, before
                            // Activitycontext3 decides whether to fetch the next page.
                            count_salesman = items.length();
                            Activitycontext3();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    };
    /**
     * Order counterparts of the other counts and stamps. Here the count is produced by AddData
     * rather than by this class's own parse.
     */
    static int count_order;
    static String time_stamp_obj_order;
    /**
     * Fetches one page of orders and hands the response to AddData.addOrderListfub, whose int
     * result serves as the page count. Unlike the other list Runnables, it calls Activitycontext4
     * on every run, even when the request or the parse failed.
     */
    public Runnable runnable10 = new Runnable() {
        // API for order list

            @Override
            public void run() {

                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Log.d("timer", "start api 10");
                    String timestamp = mPRefs.getString("timestamp_order", "");

                    // The query always carries an empty mdf_dt_time, so the timestamp_order value
                    // read above does not reach the request. Only START_ORDER and limit vary
                    // between pages.
                    String response = WebAccess.executeGetRequest(
                            "order/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=&page=" + mPRefs.getInt("START_ORDER", 0) + "&limit=" + limit, mPRefs.getString("TOKEN", ""));
                    // Reset before the call, so a JSONException thrown by addOrderListfub leaves 0
                    // and makes Activitycontext4 close the chain.
                    count_order = 0;
                    try {
                        // The response is passed before the null check below, so addOrderListfub
                        // receives it even when the request returned null.
                        count_order = AddData.addOrderListfub(response, mPRefs, db, MainActivity.this);
                        if (response != null) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                // Updated only from a successful response. Otherwise the static
                                // field keeps whatever an earlier run stored, and Activitycontext4
                                // saves that value when it closes the chain.
                                time_stamp_obj_order = jsonObject.getString("mdf_dt_time");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so every run reaches a decision. A null response leaves the
                    // count at 0, which closes the chain and hides the progress dialog.
                    Activitycontext4();
                }

            }
    };

    /**
     * Loads the whole product catalogue for comp_id, user_id and org_id in one request, with no
     * paging and no ISLOGIN check. It reads fields and mPRefs set in onCreate, so it needs
     * onCreate to have run. Sections are stored in a fixed order, and the catalogue stamp is saved
     * only after all of them, so a failure part-way leaves the old stamp and the next run writes
     * every section again.
     */
    public Runnable runnable12 = new Runnable() {
        // API for product list

        @Override
        public void run() {
            Log.d("timer", "start api 12 Product List");

            String response = WebAccess.executeGetRequest(
                    "categories/getCompanysynchronizationData?comp_id=" + comp_id + "&logged_in_userid=" + user_id + "&org_id=" + org_id, mPRefs.getString("TOKEN", ""));

         System.out.println("Send Values EEE categories/getCompanysynchronizationData?comp_id=" + comp_id + "&logged_in_userid=" + user_id + "&org_id=" + org_id);
            System.out.println("New Product List syc  "+response);

            if (response != null) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // This endpoint reports its result in status, not in success as the list
                    // endpoints do.
                    if (response != null && !response.equals("") && jsonObject.getBoolean("status")) {

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Gson parses any Date fields in the catalogue model classes with this
                            // pattern.
                            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                            Gson gson = gsonBuilder.create();
                            String oldlatest_variant_updated_at = (mPRefs.getString("latest_variant_updated_at", ""));

                            // When the server's latest_variant_updated_at matches the saved one,
                            // ignoring case, the catalogue is left as it is and nothing is
                            // written.
                            if (oldlatest_variant_updated_at != null && oldlatest_variant_updated_at.equalsIgnoreCase(jsonObject.getJSONObject("company_details").getString("latest_variant_updated_at"))) {
                                System.out.println("ProductList Alredy Updated   ");
                            } else {
                                String latest_variant_updated_at = jsonObject.getJSONObject("company_details").getString("latest_variant_updated_at");

                                // Each section is written only when company_details has the key,
                                // its value is a JSON array and that array is not empty. A missing
                                // or empty section skips its add_ call entirely.
                                if (jsonObject.getJSONObject("company_details").has("categories") && jsonObject.getJSONObject("company_details").get("categories") instanceof JSONArray) {
                                    // Gson builds an array of models, which Arrays.asList wraps as
                                    // a fixed-size list. The same pattern repeats for all fourteen
                                    // sections.
                                    List<Model_OW_Product_Categories> arrOWProductCat = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("categories")).toString(), Model_OW_Product_Categories[].class));
                                    if (arrOWProductCat != null && arrOWProductCat.size() > 0) {
                                        db.add_OWProduct_Cat(arrOWProductCat);
                                    }
                                }


                                if (jsonObject.getJSONObject("company_details").has("products") && jsonObject.getJSONObject("company_details").get("products") instanceof JSONArray) {
                                    List<Model_OW_PRODUCT> arrOWProductList = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("products")).toString(), Model_OW_PRODUCT[].class));
                                    if (arrOWProductList != null && arrOWProductList.size() > 0) {
                                        db.add_OWProduct(arrOWProductList);
                                    }
                                }
                                if (jsonObject.getJSONObject("company_details").has("product_variants") && jsonObject.getJSONObject("company_details").get("product_variants") instanceof JSONArray) {
                                    List<Model_OW_Product_Variants> arrOWProductVariant = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("product_variants")).toString(), Model_OW_Product_Variants[].class));
                                    if (arrOWProductVariant != null && arrOWProductVariant.size() > 0) {
                                        db.add_OWProduct_Variant(arrOWProductVariant);
                                    }
                                }


                                if (jsonObject.getJSONObject("company_details").has("pricelist_cust_sup_type") && jsonObject.getJSONObject("company_details").get("pricelist_cust_sup_type") instanceof JSONArray) {
                                    List<Model_OW_Pricelist_Cust_Sup_Type> arrOW_pricelist_cust_sup_type = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("pricelist_cust_sup_type")).toString(), Model_OW_Pricelist_Cust_Sup_Type[].class));
                                    if (arrOW_pricelist_cust_sup_type != null && arrOW_pricelist_cust_sup_type.size() > 0) {
                                        db.add_OW_pricelist_cust_sup_type(arrOW_pricelist_cust_sup_type);
                                    }
                                }
                                if (jsonObject.getJSONObject("company_details").has("org_pricelist") && jsonObject.getJSONObject("company_details").get("org_pricelist") instanceof JSONArray) {
                                    List<Model_OW_Org_PriceList> arrOW_org_pricelist = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("org_pricelist")).toString(), Model_OW_Org_PriceList[].class));
                                    if (arrOW_org_pricelist != null && arrOW_org_pricelist.size() > 0) {
                                        db.add_OW_org_pricelist(arrOW_org_pricelist);
                                    }
                                }

                                if (jsonObject.getJSONObject("company_details").has("attributes") && jsonObject.getJSONObject("company_details").get("attributes") instanceof JSONArray) {
                                    List<Model_OW_Attributes> arrOWProduct_Attributes_Master = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("attributes")).toString(), Model_OW_Attributes[].class));
                                    if (arrOWProduct_Attributes_Master != null && arrOWProduct_Attributes_Master.size() > 0) {
                                        db.add_OWProduct_Attributes_Master(arrOWProduct_Attributes_Master);
                                    }
                                }
                                if (jsonObject.getJSONObject("company_details").has("product_attributes") && jsonObject.getJSONObject("company_details").get("product_attributes") instanceof JSONArray) {
                                    List<Model_OW_Product_Attributes> arrOWProduct_Attributes_Product = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("product_attributes")).toString(), Model_OW_Product_Attributes[].class));
                                    if (arrOWProduct_Attributes_Product != null && arrOWProduct_Attributes_Product.size() > 0) {
                                        db.add_OWProduct_Attributes_Product(arrOWProduct_Attributes_Product);
                                    }
                                }

                                if (jsonObject.getJSONObject("company_details").has("pricelist_master") && jsonObject.getJSONObject("company_details").get("pricelist_master") instanceof JSONArray) {
                                    List<Model_OW_Product_PriceList_Master> arrOWProduct_PriceListMaster = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("pricelist_master")).toString(), Model_OW_Product_PriceList_Master[].class));
                                    if (arrOWProduct_PriceListMaster != null && arrOWProduct_PriceListMaster.size() > 0) {
                                        db.add_OWProduct_PriceListMaster(arrOWProduct_PriceListMaster);
                                    }
                                }
                                if (jsonObject.getJSONObject("company_details").has("pricelist_products") && jsonObject.getJSONObject("company_details").get("pricelist_products") instanceof JSONArray) {
                                    List<Model_OW_Product_PriceList> arrOWProduct_PriceList = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("pricelist_products")).toString(), Model_OW_Product_PriceList[].class));
                                    if (arrOWProduct_PriceList != null && arrOWProduct_PriceList.size() > 0) {
                                        db.add_OWProduct_PriceList(arrOWProduct_PriceList);
                                    }
                                }


                                if (jsonObject.getJSONObject("company_details").has("individual_account") && jsonObject.getJSONObject("company_details").get("individual_account") instanceof JSONArray) {
                                    List<Model_OW_Cust_Sup_Mapping> arrOWProduct_PriceList_Mapping = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("individual_account")).toString(), Model_OW_Cust_Sup_Mapping[].class));
                                    if (arrOWProduct_PriceList_Mapping != null && arrOWProduct_PriceList_Mapping.size() > 0) {
                                        db.add_OWProduct_PriceList_Cust_sup_mapping(arrOWProduct_PriceList_Mapping);
                                    }
                                }
                                if (jsonObject.getJSONObject("company_details").has("slabs") && jsonObject.getJSONObject("company_details").get("slabs") instanceof JSONArray) {
                                    List<Model_OW_PriceLIst_Slabs> arr_OW_PriceListSlabs = Arrays.asList(gson.fromJson((jsonObject.getJSONObject("company_details").getJSONArray("slabs")).toString(), Model_OW_PriceLIst_Slabs[].class));
                                    if (arr_OW_PriceListSlabs != null && arr_OW_PriceListSlabs.size() > 0) {
                                        db.add_OW_PriceList_Slabs(arr_OW_PriceListSlabs);
                                    }
                                }


                                if (jsonObject.getJSONObject("company_details").has("all_companies") && jsonObject.getJSONObject("company_details").get("all_companies") instanceof JSONArray) {
                                    List<CompanyModel> arrOW_CompanyDetails = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("all_companies").toString(), CompanyModel[].class));
                                    if (arrOW_CompanyDetails != null && arrOW_CompanyDetails.size() > 0) {
                                        db.add_OW_CompanyDetails(arrOW_CompanyDetails);
                                    }
                                }

                                if (jsonObject.getJSONObject("company_details").has("inventory") && jsonObject.getJSONObject("company_details").get("inventory") instanceof JSONArray) {
                                    List<Model_OW_Inventory> arrModel_OW_Inventory = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("inventory").toString(), Model_OW_Inventory[].class));
                                    if (arrModel_OW_Inventory != null && arrModel_OW_Inventory.size() > 0) {
                                        db.add_OW_Inventory(arrModel_OW_Inventory);
                                    }
                                }

                                if (jsonObject.getJSONObject("company_details").has("inventory_product") && jsonObject.getJSONObject("company_details").get("inventory_product") instanceof JSONArray) {
                                    // inventory_product maps to the nested
                                    // Model_OW_Inventory_Product type and is stored after the
                                    // inventory headers.
                                    List<Model_OW_Inventory.Model_OW_Inventory_Product> arrModel_OW_Inventory_Product = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("inventory_product").toString(), Model_OW_Inventory.Model_OW_Inventory_Product[].class));
                                    if (arrModel_OW_Inventory_Product != null && arrModel_OW_Inventory_Product.size() > 0) {
                                        db.add_OW_Inventory_Product(arrModel_OW_Inventory_Product);
                                    }
                                }


                                // Written only after every section above, with ow_product_list
                                // cleared in the same edit. apply updates the in-memory
                                // preferences at once and writes to disk in the background.
                                mPRefs.edit().putBoolean("ow_product_list", false).putString("latest_variant_updated_at",latest_variant_updated_at).apply();
                            }

                    }else {
                        // A response with status false is only logged; the saved stamp stays as it
                        // was.
                        Log.d("timer 12", "Error");
                    }
                } catch (JSONException e) {
                    System.out.println("Error Get Company Prodcut ");
                    e.printStackTrace();
                }
                // Logged after both outcomes, including a parse error.
                Log.d("OW_Product List && ",String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
            }
        }
    };

    /**
     * Listens for local pushNotification broadcasts while the activity is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String LABEL_Route, LABEL_Salesman, LABEL_Overview, LABEL_Customer, LABEL_Supplier;

    /**
     * Order matters here. db and mPRefs must be assigned before anything reads them, and the
     * labels must be loaded before init builds the tab indicators. setCurrentTab can only run
     * after init has added the tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StaticData.init(this);
        setContentView(R.layout.activity_main);

        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        LABEL_Route = mPRefs.getString("lbl_Route", "Route");
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");
        LABEL_Overview = mPRefs.getString("lbl_Overview", "Overview");
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");

        Utils.startSerivce(this, mPRefs);
        init();
        // The pos extra selects a tab by its index among the tabs actually added; without the
        // extra, the first added tab is shown.
        mFragmentTabHost.setCurrentTab(getIntent().getIntExtra("pos", 0));
        if (Utils.isOnline(this)) {
            System.out.println("Values Is Syc API_OW_PRODUCT_LIST Values Return@@@@  "+mPRefs.getBoolean("ISLOGIN", false));

            if (mPRefs.getBoolean("ISLOGIN", false)) {

                // Both services are queued through enqueueWork, and only while online and logged
                // in. Service_Syc receives maxCountValue 1000 as an extra.
                Intent service_syc = new Intent(MainActivity.this, Service_Syc.class);
                service_syc.putExtra("maxCountValue",1000);
                Service_Syc.enqueueWork(MainActivity.this, service_syc);
                Intent serviceIntet = new Intent(MainActivity.this, StatusCheckService.class);
                StatusCheckService.enqueueWork(MainActivity.this, serviceIntet);
            }
        }


        // Created here but registered in onResume and unregistered in onPause, so it only receives
        // broadcasts between those two calls. It reacts only to the pushNotification action.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // check for push notification
                if (intent.getAction().equals("pushNotification")) {
                    String messages = intent.getStringExtra("message");
                }
            }
        };

        // Reads the installed versionName and passes it to ForceUpdateAsync once per activity
        // creation.
        forceUpdate();


        // When recheck_in_is_popview is set, NotifySMSReceived is started from the application
        // context. That requires FLAG_ACTIVITY_NEW_TASK, because such a context has no task of its
        // own.
        if (mPRefs.getBoolean("recheck_in_is_popview", false)) {
            MainActivity.this.getApplication().startActivity(new Intent(getApplicationContext(), NotifySMSReceived.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Case-insensitive match on Customer. Any other type string, including Supplier, is looked up
     * as a supplier.
     */
    public Object funCust_sup_from_id(int cust_sup_id, String cust_sup_type) {
        if (cust_sup_type.equalsIgnoreCase("Customer")) {
            return db.getCustomerDetails(cust_sup_id);
        } else {
            return db.getSupplierDetails(cust_sup_id);
        }
    }

    /**
     * Called from every onResume. It loads the visit backup for the current user and company and,
     * when its visit_id is set, reopens VisitInMenuActivity for the customer or supplier that
     * visit belongs to.
     */
    public void checkVisitBackUpTable() {
        // USER_ID and COMPANY_ID are parsed with Integer.valueOf, so a stored value that is not a
        // number throws NumberFormatException here, and nothing in this method catches it.
        Model_VisitBackup visitBackup = db.getVisitBackupData(Integer.valueOf(mPRefs.getString("USER_ID", "0")), Integer.valueOf(mPRefs.getString("COMPANY_ID", "0")));
        // A visit_id that is present and non-empty marks an unfinished visit to resume.
        if (visitBackup != null && visitBackup.getVisit_id() != null && !visitBackup.getVisit_id().isEmpty() && !visitBackup.getVisit_id().equals("")) {
            Object cust_sup_model = funCust_sup_from_id(visitBackup.getCust_sup_id(), visitBackup.getCust_sup_type());
            Intent visit_in = new Intent(MainActivity.this, VisitInMenuActivity.class);
            // Anything the lookup returns that is not a CustomerModel is cast to SupplierModel.
            // Customers pass customerId, suppliers pass selected_sup_id, and both put their type
            // id under cust_type_id.
            if (cust_sup_model instanceof CustomerModel) {
                CustomerModel model = (CustomerModel) cust_sup_model;
                visit_in.putExtra("model", model);
                visit_in.putExtra("customerId", String.valueOf(model.getCust_id()));
                visit_in.putExtra("cust_type_id", String.valueOf(model.getCust_type_id()));
                visit_in.putExtra("cust_sup_type", "Customer");
            } else {
                SupplierModel model = (SupplierModel) cust_sup_model;
                visit_in.putExtra("model", model);
                visit_in.putExtra("selected_sup_id", String.valueOf(model.getSup_id()));
                visit_in.putExtra("cust_type_id", String.valueOf(model.getSup_type_id()));
                visit_in.putExtra("cust_sup_type", "Supplier");
            }
            // The backup row and its visit_user_type travel with the intent, and isBackType "1"
            // marks the launch as coming from the backup.
            visit_in.putExtra("visitBackup", visitBackup);
            visit_in.putExtra("Visit_in_Type", visitBackup.getVisit_user_type());
            visit_in.putExtra("isBackType", "1");
            startActivity(visit_in);
        } else if (visitBackup != null) {
            if (visitBackup.getVisit_id() == null) {
                Toast.makeText(this, "Something went wrong with visit ! ", Toast.LENGTH_SHORT).show();
            } else if (visitBackup.getVisit_id().isEmpty()) {
                Toast.makeText(this, "Something went wrong with visit ! ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Labels are reread on every resume, but the tab indicators built in init keep the text
        // they were created with.
        LABEL_Route = mPRefs.getString("lbl_Route", "Route");
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");
        LABEL_Overview = mPRefs.getString("lbl_Overview", "Overview");
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mFragmentTabHost.setLabelFor(2);
            mFragmentTabHost.setLabelFor(1);
            mFragmentTabHost.setLabelFor(3);
            mFragmentTabHost.setLabelFor(0);
        }

        // Maps order_type_user to a tab: 7 dashboard; 4 and 9 the customer position; 10 sales rep;
        // 8 overview. Type 6 picks the customer position for user type 4 and overview otherwise.
        // 111 picks routes for every user type. Any other value leaves the current tab unchanged.
        if (getIntent().hasExtra("order_type_user")) {
            int type = getIntent().getIntExtra("order_type_user", 0);
            Log.e("type of order", String.valueOf(type));
            if (type == 8) {
                mFragmentTabHost.setCurrentTab(FRAGMENT_OVERVIEW);
            } else if (type == 9) {
                mFragmentTabHost.setCurrentTab(FRAGMENT_CHAT);
            } else if (type == 10) {
                mFragmentTabHost.setCurrentTab(FRAGMENT_SALES_MAN);

            } else if (type == 7) {
                mFragmentTabHost.setCurrentTab(FRAGMENT_DASHBOARD);

            } else if (type == 4) {
                mFragmentTabHost.setCurrentTab(FRAGMENT_CHAT);
            } else if (type == 6) {
                if (USER_TYPE == 4) {
                    mFragmentTabHost.setCurrentTab(FRAGMENT_CHAT);
                } else {
                    mFragmentTabHost.setCurrentTab(FRAGMENT_OVERVIEW);
                }
            } else if (type == 111) {
                if (USER_TYPE == 4) {
                    mFragmentTabHost.setCurrentTab(FRAGMENT_ROUTES);
                } else {
                    mFragmentTabHost.setCurrentTab(FRAGMENT_ROUTES);
                }
            }
            // clear the handled extras from the launch intent
            Intent intent = getIntent();
            // Emptying the extras, action, data and flags stops a later onResume with the same
            // intent from switching tabs again.
            intent.replaceExtras(new Bundle());
            intent.setAction("");
            intent.setData(null);
            intent.setFlags(0);
        }

        // register the receiver for new notification
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        // clear the notification area
        NotificationUtils.clearNotifications(getApplicationContext());
        // Runs after the receiver is registered and the tab is chosen, so a resumed visit opens on
        // top of the selected tab.
        checkVisitBackUpTable();
    }

    /**
     * Builds the tab host for the current USER_TYPE. Type 4 gets customer, supplier, route and
     * more tabs. Types 6 and 8 add an Orders tab. The default set has dashboard, customer, sales
     * rep, supplier and more, with no route tab. It then wires the colour update to every tab
     * change.
     */
    private void init() {
        String[] title_array = getResources().getStringArray(R.array.fragment_titles);
        // One icon per position, 0 to 5, indexed with the same i as title_array.
        int[] icons = {
                R.drawable.tab4_selector,
                R.drawable.tabselector,
                R.drawable.tab2_selector,
                R.drawable.tab3_selector,
                R.drawable.tab_supplier,
                R.drawable.tab5_selector
        };

        mFragmentTabHost = findViewById(R.id.tabhost);
        // Needs mFragmentTabHost assigned on the line above, since the border drawable is set
        // straight onto it.
        setBorderOnHost();
        // FragmentTabHost requires setup with the fragment manager and content container before
        // any addTab call.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // The loop covers every title, but the cases stop at FRAGMENT_MORE, so any title past
        // position 5 produces no tab.
        for (int i = 0; i < title_array.length; i++) {
            switch (USER_TYPE) {
                // User type 4 skips the dashboard and overview positions. Its four tabs use TAB_1,
                // TAB_2, TAB_3 and TAB_5 tags.
                case 4:
                    switch (i) {
                        case FRAGMENT_DASHBOARD:
                            break;
                        case FRAGMENT_CHAT:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_1_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, LABEL_Customer, icons[i])), CustomerContainerFragment.class, null);
                            break;
                        case FRAGMENT_SALES_MAN:
                            // Inside this branch USER_TYPE is 4, so the ternary always picks
                            // LABEL_Supplier, even though the tab hosts SalesManContainerFragment.
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_2_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, USER_TYPE == 4 ? LABEL_Supplier : LABEL_Salesman, icons[i])), SalesManContainerFragment.class, null);
                            break;
                        case FRAGMENT_ROUTES:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_3_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, LABEL_Route, icons[i])), RouteContainerFragment.class, null);
                            break;
                        case FRAGMENT_OVERVIEW:
                            break;
                        case FRAGMENT_MORE:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_5_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, title_array[i], icons[i])), MoreContainerFragment.class, null);
                            break;
                    }
                    break;

                // Types 6 and 8 share one layout with five tabs, TAB_1 to TAB_5. The overview
                // position becomes a fixed Orders label over OverviewContainerFragment.
                case 6:
                case 8:
                    switch (i) {
                        case FRAGMENT_DASHBOARD:
                            break;
                        case FRAGMENT_CHAT:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_1_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, LABEL_Customer, icons[i])), CustomerContainerFragment.class, null);
                            break;
                        case FRAGMENT_SALES_MAN:
                            // USER_TYPE here is 6 or 8, so the ternary always picks
                            // LABEL_Salesman.
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_2_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, USER_TYPE == 4 ? LABEL_Supplier : LABEL_Salesman, icons[i])), SalesManContainerFragment.class, null);
                            break;
                        case FRAGMENT_ROUTES:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_3_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, LABEL_Route, icons[i])), RouteContainerFragment.class, null);
                            break;
                        case FRAGMENT_OVERVIEW:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_4_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, "Orders", icons[i])), OverviewContainerFragment.class, null);
                            break;
                        case FRAGMENT_MORE:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_5_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, title_array[i], icons[i])), MoreContainerFragment.class, null);
                            break;
                    }
                    break;
                // The default set has no FRAGMENT_ROUTES case, so the route position adds no tab.
                default:
                    switch (i) {
                        case FRAGMENT_DASHBOARD:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_1_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, title_array[i], icons[i])), DashBoardFragment.class, null);
                            break;
                        case FRAGMENT_CHAT:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_2_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, LABEL_Customer, icons[i])), CustomerContainerFragment.class, null);
                            break;
                        case FRAGMENT_SALES_MAN:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_3_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, USER_TYPE == 4 ? LABEL_Supplier : LABEL_Salesman, icons[i])), SalesManContainerFragment.class, null);
                            break;
                        case FRAGMENT_OVERVIEW:
                            // The overview position holds SupplierFragment under TAB_4_TAG. For
                            // this reason, onBackPressed checks the fragment's type before popping
                            // that tag.
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_4_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, LABEL_Supplier, icons[i])), SupplierFragment.class, null);
                            break;
                        case FRAGMENT_MORE:
                            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_5_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, title_array[i], icons[i])), MoreContainerFragment.class, null);
                            break;
                    }
                    break;
            }
        }
        // Removing the divider and colouring once here covers the first tab shown. The listener
        // then recolours on every change.
        final TabWidget tabWidget = mFragmentTabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);
        doAction(tabWidget);
        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                doAction(tabWidget);
            }
        });
    }

    /**
     * Inflates tab_indicator without attaching it, so TabHost can add it as the tab view. The
     * count badge is shown only when the title is exactly Chats; every other tab keeps the
     * layout's default visibility.
     */
    public View createTabIndicator(LayoutInflater inflater, TabHost tabHost, String title, int icons) {

        View tabIndicator = inflater.inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        TextView textView = tabIndicator.findViewById(R.id.title);
        TextView tv_count = tabIndicator.findViewById(R.id.tv_count);
        if (title.equals("Chats")) {
            tv_count.setVisibility(View.VISIBLE);
        }
        textView.setText(title);
        ImageView iv_icon = tabIndicator.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(icons);

        return tabIndicator;
    }

    /**
     * Paints every tab's title and line in the unselected colour, then repaints the current tab in
     * the selected colour. Every tab view must contain title and line views, which holds because
     * all indicators come from createTabIndicator.
     */
    void doAction(TabWidget tabWidget) {
        int unselectedColor = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
        int selectedColor = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);

        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            // look for the title and line view
            TextView title = tabWidget.getChildTabViewAt(i).findViewById(R.id.title);
            View line = tabWidget.getChildTabViewAt(i).findViewById(R.id.line);

            // set their color to unselected
            title.setTextColor(unselectedColor);
            line.setBackgroundColor(unselectedColor);
        }
        // look for selected title and view
        TextView title = mFragmentTabHost.getCurrentTabView().findViewById(R.id.title);
        View line = mFragmentTabHost.getCurrentTabView().findViewById(R.id.line);

        // set their color to selected
        title.setTextColor(selectedColor);
        line.setBackgroundColor(selectedColor);
    }

    /**
     * Draws a stroke in colorAccent around the tab host, with its width taken from the
     * tabhost_top_line integer resource.
     */
    @Deprecated
    void setBorderOnHost() {
        // manually create drawable
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(getResources().getInteger(R.integer.tabhost_top_line), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

        // set drawable to mFragmentTabHost
        mFragmentTabHost.setBackground(gd);
    }

    /**
     * First gives the container fragment in the current tab a chance to pop its own back stack.
     * Only when nothing was popped does the double-press exit logic run.
     */
    @Override
    public void onBackPressed() {
        boolean isCounsumePressEvent = false;
        /*handle fragment backstack*/
        String currentTabTag = mFragmentTabHost.getCurrentTabTag();
        if (currentTabTag != null) {
            switch (currentTabTag) {
                // The TAB_1_TAG tab never consumes the press, so back there always goes straight
                // to the exit logic.
                case TAB_1_TAG:
                    break;
                case TAB_2_TAG:
                    BaseContainerFragment fragment = ((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_2_TAG));
                    isCounsumePressEvent |= fragment.popFragment();
                    break;
                case TAB_3_TAG:
                    BaseContainerFragment commuFragment = ((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_3_TAG));
                    isCounsumePressEvent |= commuFragment.popFragment();
                    break;
                case TAB_4_TAG:
                    // TAB_4_TAG can hold OverviewContainerFragment or SupplierFragment depending
                    // on the user type, so the pop happens only when the fragment is a
                    // BaseContainerFragment.
                    Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(TAB_4_TAG);
                    if (fragment1 instanceof BaseContainerFragment) {
                        BaseContainerFragment portalsFragment = ((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_4_TAG));
                        if (portalsFragment != null) {
                            isCounsumePressEvent |= portalsFragment.popFragment();
                        }
                    }
                    break;
                case TAB_5_TAG:
                    BaseContainerFragment homeFragment = ((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_5_TAG));
                    isCounsumePressEvent |= homeFragment.popFragment();
                    break;
                case TAB_6_TAG:
                    BaseContainerFragment more = ((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_6_TAG));
                    isCounsumePressEvent |= more.popFragment();
                    break;
            }
        }
        /*handle activity event*/
        if (!isCounsumePressEvent) {
            // Launches the home screen with FLAG_ACTIVITY_NEW_TASK instead of finishing, so this
            // activity stays in the background.
            if (exit) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            } else {
                Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
                exit = true;
                // The Handler is created on the thread handling the back press, and it clears exit
                // after 3 * 1000 = 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit = false;
                    }
                }, 3 * 1000);
            }
        }
    }

    /**
     * The base context is wrapped with ViewPump only above Android Q; on older versions the
     * context is used as given.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Page size sent with every list request and the threshold that ends a chain. Example: 25
     * customers arrive as pages of 10, 10 and 5, and the 5 ends the chain. With exactly 20, a
     * third, empty page is requested and its 0 ends the chain.
     */
    static int limit = 10;

    /**
     * Decides the next step of the customer chain. Offline, it does nothing, so START_CUSTOMER
     * keeps the page just stored, the stamp is not saved, and the next chain repeats that page.
     */
    void Activitycontext() {
        if (Utils.isOnline(this)) {

            // Called only after a successful parse, so count_customer holds this page's count.
            if (count_customer < limit) {
                // insert_customer is broadcast after every stored page, not only the last one.
                Intent insert_customer = new Intent("insert_customer");
                LocalBroadcastManager.getInstance(this).sendBroadcast(insert_customer);
                mPRefs.edit().putBoolean("customer_api", true)
                        .putString("timestamp_customer", time_stamp_obj_customer)
                        .putInt("START_CUSTOMER", 0)
                        .apply();
                Log.e("timer", "complete_customer");

            } else {
                Intent insert_customer = new Intent("insert_customer");
                LocalBroadcastManager.getInstance(this).sendBroadcast(insert_customer);
                // Advanced before the next thread starts, so runnable5 reads the new page number
                // when it builds its query.
                int start = mPRefs.getInt("START_CUSTOMER", 0) + 1;
                mPRefs.edit().putInt("START_CUSTOMER", start).apply();
                // On versions before Lollipop, the current sync thread waits one second before
                // starting the next page.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //code for preLollipop
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Rechecked so a logout during the page stops the chain before another thread is
                // started.
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnable5);
                    thread.start();
                }
            }


        }
    }

    /**
     * Route version of Activitycontext. It works on START_ROUTE, timestamp_route and route_api and
     * broadcasts insert_route after every page.
     */
    void Activitycontext1() {
        if (Utils.isOnline(this)) {
            if (count_route < limit) {
                Intent insert_route = new Intent("insert_route");
                LocalBroadcastManager.getInstance(this).sendBroadcast(insert_route);
                mPRefs.edit().putBoolean("route_api", true)
                        .putString("timestamp_route", time_stamp_obj_route)
                        .putInt("START_ROUTE", 0)
                        .apply();
                Log.e("timer", "complete_route");
            } else {
                Intent insert_route = new Intent("insert_route");
                LocalBroadcastManager.getInstance(this).sendBroadcast(insert_route);
                int start = mPRefs.getInt("START_ROUTE", 0) + 1;
                mPRefs.edit().putInt("START_ROUTE", start).apply();
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //code for preLollipop
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnable4);
                    thread.start();
                }
                Log.e("timerElse", "complete_route");
            }

        }
    }

    /**
     * Supplier version of Activitycontext. It works on START_SUPPLIER, timestamp_supplier and
     * supplier_api and broadcasts insert_supplier after every page.
     */
    void Activitycontext2() {
        if (Utils.isOnline(this)) {
            if (count_supplier < limit) {
                Intent insert_supplier = new Intent("insert_supplier");
                LocalBroadcastManager.getInstance(this).sendBroadcast(insert_supplier);
                mPRefs.edit().putBoolean("supplier_api", true)
                        .putString("timestamp_supplier", time_stamp_obj_supplier)
                        .putInt("START_SUPPLIER", 0)
                        .apply();
                Log.e("timer", "complete_supplier");
            } else {
                Intent insert_supplier = new Intent("insert_supplier");
                LocalBroadcastManager.getInstance(this).sendBroadcast(insert_supplier);
                int start = mPRefs.getInt("START_SUPPLIER", 0) + 1;
                mPRefs.edit().putInt("START_SUPPLIER", start).apply();
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //code for preLollipop
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnable7);
                    thread.start();
                }
            }

        }
    }

    /**
     * Sales rep version of Activitycontext. It updates START_SALESMAN, timestamp_salesman and
     * salesman_api but sends no broadcast.
     */
    void Activitycontext3() {
        if (Utils.isOnline(this)) {
            if (count_salesman < limit) {
                mPRefs.edit().putBoolean("salesman_api", true)
                        .putString("timestamp_salesman", time_stamp_obj_salesman)
                        .putInt("START_SALESMAN", 0)
                        .apply();
                Log.e("timer", "complete_salesman");
            } else {
                int start = mPRefs.getInt("START_SALESMAN", 0) + 1;
                mPRefs.edit().putInt("START_SALESMAN", start).apply();
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //code for preLollipop
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnable11);
                    thread.start();
                }
            }

        }
    }

    /**
     * Order version of Activitycontext. Because runnable10 calls it even after a failed request or
     * parse, a count of 0 from a failure closes the chain like a short page.
     */
    void Activitycontext4() {
        if (Utils.isOnline(this)) {
            if (count_order < limit) {
                Intent insert_order = new Intent("insert_order");
                LocalBroadcastManager.getInstance(this).sendBroadcast(insert_order);
                mPRefs.edit()
                        .putBoolean("order_api", true)
                        .putString("timestamp_order", time_stamp_obj_order)
                        .putInt("START_ORDER", 0)
                        .apply();
                Log.e("timer", "complete_order");
            } else {
                Intent insert_order = new Intent("insert_order");
                LocalBroadcastManager.getInstance(this).sendBroadcast(insert_order);
                int start = mPRefs.getInt("START_ORDER", 0) + 1;
                mPRefs.edit().putInt("START_ORDER", start).apply();
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //code for preLollipop
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnable10);
                    thread.start();
                }
            }
            // Runs after either branch, but only while online, so an offline check leaves the
            // dialog as it is.
            Utils.hideProgressDialogNew();
        }

    }

    /**
     * Joins the picture list with newline separators. Example: ["a.jpg","b.jpg"] becomes
     * "a.jpg\nb.jpg". A null or empty array gives an empty string.
     */
    public String getProfileImages(JSONArray cust_pic_lst) throws JSONException {
        List<String> list = new ArrayList<String>();
        String strSeparator = "\n";
        if (cust_pic_lst != null) {
            for (int i = 0; i < cust_pic_lst.length(); i++) {
                list.add(cust_pic_lst.getString(i));
            }
        }
        return TextUtils.join(strSeparator, list);
    }

    /**
     * Looks up this app's own PackageInfo and hands its versionName, this activity and the
     * preferences to ForceUpdateAsync, which runs as an AsyncTask.
     */
    public void forceUpdate() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;

        new ForceUpdateAsync(currentVersion, MainActivity.this, mPRefs).execute();
    }

    /**
     * Unregisters the receiver that onResume registered, keeping each registration paired with one
     * unregistration.
     */
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Only calls super. The receiver has already been unregistered in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
