package com.fenratec.salestrendz.Utills;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Web.WebAccess;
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
import com.fenratec.salestrendz.orderbooking.model.PriceListDelete_product_Model;
import com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen.ModelVisitOutCome;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.ModelVisitPurpose;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All sync state is static and shared by the outer service, both nested services and the
 * runnables: preferences, database handle, page counters, page sizes and the two product flags.
 * Static methods therefore behave the same whichever service instance or thread calls them.
 */
public class Service_Syc extends JobIntentService {

    /**
     * Job service that starts a product sync. It fills in the static context that the Volley queue
     * needs, then calls setProductSyc with a fresh start.
     */
    public static class Product_SycService extends JobIntentService {

        /**
         * Queues the work under job id 1. The outer service uses job id 2.
         */
        public static void enqueueWork(Context context, Intent work) {
            enqueueWork(context, Product_SycService.class, 1, work);
        }

        @Override
        protected void onHandleWork(Intent intent) {
            // getProductRequestQueue builds the Volley queue from this static context the first
            // time it is called, so the context must be set before any product request is made.
            context = this;
            // A "companywise" extra clears isrun_syc_product and passes a null intent.
            // setProductSyc then skips the customer/supplier-type branch and starts company-wise
            // paging from page one. Clearing isrun12 lets the `!isrun12` check inside
            // setProductSyc go ahead.
            if (intent.getStringExtra("companywise") != null) {
                isrun_syc_product = false;
                isrun12 = false;
                setProductSyc(0, null);

            } else {
                // Without the extra, the intent is passed on. setProductSyc takes the
                // customer/supplier-type path only if selected_user_id, selected_cust_type_id and
                // selected_user_type are all present. Otherwise it falls back to company-wise
                // paging.
                isrun_syc_product = true;
                isrun12 = false;
                setProductSyc(0, intent);
            }

        }
    }

    /**
     * Job service whose work handler only records the static context. Like Product_SycService, it
     * queues under job id 1.
     */
    public static class ProductSycwithDate extends JobIntentService {


        public static void enqueueWork(Context context, Intent work) {
            enqueueWork(context, ProductSycwithDate.class, 1, work);
        }

        @Override
        protected void onHandleWork(Intent intent) {
            // Sets the same static context field that Product_SycService and onCreate write.
            context = this;
        }
    }

    /**
     * Job id for the outer service. It is distinct from the id 1 used by the two nested services.
     */
    private static final int JOB_ID = 2;
    private static final String TAG = "MyJobIntentService";
    /**
     * Page size sent to the customer, route, supplier, salesman and order endpoints. A page that
     * returns fewer rows than this ends paging for that entity.
     */
    static int limit = 50;
    /**
     * Page size sent to both Volley product endpoints.
     */
    static int Productlimit = 100;
    /**
     * Shared preferences that hold the session values and sync bookkeeping: COMPANY_ID, USER_ID,
     * TOKEN, ISLOGIN, timestamps and page counts. The static product methods reload it from the
     * application so they work even if onCreate has not run.
     */
    private static SharedPreferences mPRefs;
    /**
     * Created when the service object is constructed, so showToast can post to the thread that
     * built the service instead of the worker thread.
     */
    final Handler mHandler = new Handler();
    /**
     * Row count of the most recent customer page. Activitycontext compares it with limit to decide
     * whether another page is needed.
     */
    static int count_customer = 0;
    /**
     * Row count of the most recent order page, compared with limit in Activitycontext4.
     */
    static int count_order = 0;
    /**
     * Server mdf_dt_time taken from the latest page of each paged entity. It is written to
     * preferences only when that entity's paging finishes, so an interrupted run keeps the old
     * stored timestamp.
     */
    static String time_stamp_obj_supplier;
    static String time_stamp_obj_customer;
    static String time_stamp_obj_order;
    static String time_stamp_obj_salesman;
    static String time_stamp_obj_route;
    /**
     * latest_variant_updated_at from the most recent company-wise product response.
     * Activitycontext_new_ProductList saves it under two preference keys once all company pages
     * are done.
     */
    static String time_stamp_OW_PRODUCTLIST;
    static boolean productSycFlag = true;
    private static DatabaseHandler db;
    /**
     * True while a company-wise or customer/supplier-type product request is pending.
     * setProductSyc starts a company-wise request only when this is false.
     */
    static boolean isrun12;
    /**
     * Selects the customer/supplier-type product path in setProductSyc. It stays true between
     * those pages so each continuation re-enters that branch.
     */
    static boolean isrun_syc_product;
    /**
     * Row counts of the latest supplier, route and salesman pages, used by the matching
     * Activitycontext methods.
     */
    static int count_supplier;
    static int count_route;
    static int count_salesman;
    /**
     * Unlike the other counts, this holds the largest page total reported by the company endpoint.
     * It is reset to 0 only when company-wise paging completes.
     */
    static int count_ow_product;
    /**
     * Gson used by the instance. Its date pattern is set in onCreate, and the static parsers build
     * their own Gson with the same pattern.
     */
    Gson gson;
    /**
     * Static context used to create the Volley queue. It is overwritten by whichever service last
     * ran onCreate or onHandleWork.
     */
    static Context context;
    /**
     * Single Volley queue shared by both product endpoints, created lazily by
     * getProductRequestQueue.
     */
    private static RequestQueue productRequestQueue;

    /**
     * Synchronized so that concurrent callers on different threads cannot each create a queue. It
     * uses the application context, so the queue does not hold a service instance.
     */
    private static synchronized RequestQueue getProductRequestQueue() {
        if (productRequestQueue == null) {
            productRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return productRequestQueue;
    }

    /**
     * One page counter per paged source. Each is 0 between runs and is increased before its
     * request, so the first call asks for page 1. Each Activitycontext method sets its counter
     * back to 0 when the last page arrives.
     */
    public static int start_order = 0,
            start_salesman = 0,
            start_customer = 0,
            start_supplier = 0,
            start_route = 0,
            start_ow_product = 0,
            start_ow_product_date_wise = 0;


    /**
     * Sets up the static database handle, the static preferences and the context before
     * onHandleWork runs. The runnables read db and mPRefs directly and depend on this.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        db = DatabaseHandler.getInstance(getApplicationContext());
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The pattern reads dates such as "3/7/24 02:15 PM". A date string in another layout fails
        // Gson date parsing.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();
        context = this;
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Convenience method for enqueuing work in to this service.
     */

    public static void enqueueWork(Context context, Intent work) {

        // All work for the outer service is serialized under JOB_ID.
        enqueueWork(context, Service_Syc.class, JOB_ID, work);

    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Nothing is synced while the device is offline, and no work is rescheduled from here.
        if (Utils.isOnline(this)) {
            // The flag defaults to true and is set back to true when company-wise product paging
            // completes. A false value triggers a reset: price-list mapping rows for the stored
            // company are deleted before paging restarts. COMPANY_ID must hold an integer string,
            // because parseInt throws on the empty default.
            if (!mPRefs.getBoolean("ow_product_list", true)) {
                db.delete_OW_PriceListMapping(Integer.parseInt(mPRefs.getString("COMPANY_ID", "")));
                // callingFrom 0 resets start_ow_product to 0, and the null intent forces the
                // company-wise path.
                setProductSyc(0, null);
            }
            // Runs whether or not the product reset above took place.
            MyApplication.sync_data();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Helper for showing toasts
    void showToast(final CharSequence text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {


                Toast.makeText(Service_Syc.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Entry point for both product chains. callingFrom 0 means a fresh start and resets the
     * relevant page counter. callingFrom 1 is a continuation from Activitycontext_new_ProductList
     * and keeps the counter, so the pre-increment in the request method moves on to the next page.
     * The preferences and database are reloaded from the application so the method also works when
     * no service has run onCreate.
     */
    public static void setProductSyc(int callingFrom, Intent intent) {

        mPRefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getApplication());
        db = DatabaseHandler.getInstance(MyApplication.getApplication());

        // The customer/supplier-type branch needs the flag set and all three selected_* extras
        // present. If any is missing, control falls through to company-wise paging.
        if (isrun_syc_product && intent != null &&
                intent.getStringExtra("selected_user_id") != null
                && intent.getStringExtra("selected_cust_type_id") != null
                && intent.getStringExtra("selected_user_type") != null) {

            isrun12 = false;
            isrun_syc_product = true;
            System.out.println("Service Cust sup Syc");
            // Only a fresh start resets the date-wise page counter. getProdutcByCustSupTypeByDate
            // then increases it to 1 before its first request.
            if (callingFrom == 0) {
                start_ow_product_date_wise = 0;
            }
            // The intent is passed along so every later page of this chain can reuse the same
            // three extras.
            getProdutcByCustSupTypeByDate(intent.getStringExtra("selected_user_id"),
                    intent.getStringExtra("selected_cust_type_id"),
                    intent.getStringExtra("selected_user_type"),
                    intent);
        } else {
            // On a fresh company-wise start, the page counter is reset and isrun12 is cleared so
            // the block below issues the request. The reset is made while holding the application
            // object's lock.
            if (callingFrom == 0) {
                isrun12 = false;
                synchronized (MyApplication.getApplication()) {
                    start_ow_product = 0;
                }
            }
        }
        // After the customer/supplier-type branch, isrun12 has already been set true by
        // getProdutcByCustSupTypeByDate. That skips this block, so only one product chain issues a
        // request at a time from here.
        if (!isrun12) {
            synchronized (MyApplication.getApplication()) {
                isrun12 = true;
                // getProdutcByCompany sets isrun12 again and increases start_ow_product before
                // starting its network thread.
                getProdutcByCompany();
            }
        }
    }


    /**
     * Decides after each product page whether to fetch another page or finish. Mode 1 compares
     * start_ow_product with count_ow_product. Mode 2 compares start_ow_product_date_wise with the
     * total_page parsed from the response. When offline it does nothing, so paging stops and the
     * flags keep their values until the next setProductSyc call with callingFrom 0.
     */
    static void Activitycontext_new_ProductList(int callingFrom, Intent intent, int total_page) {

        if (Utils.isOnline(MyApplication.getApplicatonctx())) {

            //for company wise
            if (callingFrom == 1) {
                // Paging finishes only once the counter passes the page total. Example: the
                // largest reported total is 3, and pages 1, 2 and 3 leave the counter at 3, which
                // is not greater than 3. So page 4 is requested too, after which 4 > 3 completes
                // the run.
                if (start_ow_product > count_ow_product) {
                    isrun12 = false;
                    count_ow_product = 0;
                    // On completion, the response timestamp is saved both as the lastUpdatedDate
                    // for the customer/supplier-type requests and as latest_variant_updated_at.
                    // ow_product_list becomes true so onHandleWork does not reset again, and the
                    // persisted page count returns to 0.
                    mPRefs.edit().putBoolean("ow_product_list", true).putString("timestamp_ow_product", time_stamp_OW_PRODUCTLIST)
                            .putString("latest_variant_updated_at", time_stamp_OW_PRODUCTLIST)
                            .putInt("START_OW_PRODUCT", 0).apply();
                    // A broadcast without the productInserting extra tells listeners that
                    // company-wise sync has finished. The continuation branch adds that extra to
                    // report progress.
                    Intent intent1 = new Intent("insert_ow_product");
                    LocalBroadcastManager.getInstance(MyApplication.getApplicatonctx()).sendBroadcast(intent1);
                    Log.e("timer Product ", "complete_OW_PRODUCTLIST");


                } else {
                    // Both flags are cleared so that setProductSyc, called with a null intent,
                    // takes the company-wise branch and passes its `!isrun12` check.
                    isrun12 = false;
                    isrun_syc_product = false;
                    Intent intent1 = new Intent("insert_ow_product");
                    intent1.putExtra("productInserting", String.valueOf(start_ow_product));
                    LocalBroadcastManager.getInstance(MyApplication.getApplicatonctx()).sendBroadcast(intent1);
                    // START_OW_PRODUCT is a persisted page tally, kept apart from the static
                    // counter that drives the request URL.
                    int position = mPRefs.getInt("START_OW_PRODUCT", 0) + 1;
                    Log.e("timer Product ", "Product Count " + position);
                    mPRefs.edit().putInt("START_OW_PRODUCT", position).apply();
                    // Paging continues only while the user is logged in. After logout the chain
                    // stops with isrun12 already false.
                    if (mPRefs.getBoolean("ISLOGIN", false)) {
                        setProductSyc(1, null);
                    }
                }
            }
            //for cust Sup Type
            else {
                // Example: with total_page 2, pages 1 and 2 leave the counter at 2, and a third
                // request brings it to 3 > 2. When the response could not be parsed, total_page
                // stays 0, so any counter of 1 or more ends this chain at once.
                if (start_ow_product_date_wise > total_page) {
                    isrun12 = false;
                    isrun_syc_product = false;
                    Intent intent1 = new Intent("insert_ow_product");
                    LocalBroadcastManager.getInstance(MyApplication.getApplicatonctx()).sendBroadcast(intent1);
                    // callingFrom 1 does not reset start_ow_product, so company-wise paging
                    // resumes from the company counter's current value.
                    setProductSyc(1, null); // calling for company wise
                    Log.e("timer Product ", "complete_OW_PRODUCTLIST");
                } else {
                    // Both flags stay true. isrun_syc_product makes setProductSyc re-enter the
                    // customer/supplier-type branch with the same intent, and isrun12 stops it
                    // from also starting a company-wise request.
                    isrun_syc_product = true;
                    isrun12 = true;
                    Intent intent1 = new Intent("insert_ow_product");
                    intent1.putExtra("productInserting", String.valueOf(start_ow_product_date_wise));
                    LocalBroadcastManager.getInstance(MyApplication.getApplicatonctx()).sendBroadcast(intent1);
                    int position = mPRefs.getInt("START_OW_PRODUCT", 0) + 1;
                    Log.e("timer Product ", "Product Count " + position);
                    mPRefs.edit().putInt("START_OW_PRODUCT", position).apply();
                    setProductSyc(1, intent);
                }
            }

        }
    }

    /**
     * Marks a company-wise sync as pending, moves the company page counter on, and queues
     * Product_SycService with the companywise extra. That service's handler then calls
     * setProductSyc(0, null).
     */
    final public static Runnable runnable12 = new Runnable() {
        @Override
        public void run() {
            isrun12 = true;

            start_ow_product++;
            Intent intentReceiver = new Intent(MyApplication.getApplicatonctx(), Product_SycService.class);
            intentReceiver.putExtra("maxCountValue", 1000);
            intentReceiver.putExtra("companywise", "company");
            Product_SycService.enqueueWork(MyApplication.getApplicatonctx(), intentReceiver);
        }
    };
    /**
     * Fetches the full product list and inserts or updates each product with its
     * customer/supplier-type links and its category. The network call is blocking and runs on
     * whichever thread executes this runnable.
     */
    final public static Runnable runnable8 = new Runnable() {
        @Override
        public void run() {


            String finalJson = null;
            Log.d("timer", "start api 8");
            String time_stamp = "";

            // The mdf_dt_time parameter is always sent empty here. The stored timestamp_product is
            // not read back by this runnable.
            finalJson = WebAccess.executeGetRequest("product/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "") +
                    "&mdf_dt_time=" + time_stamp, Service_Syc.mPRefs.getString("TOKEN", ""));
            if (finalJson != null) {
                JSONObject jsonResponse = null;
                try {
                    jsonResponse = new JSONObject(finalJson);
                    // getBoolean throws when "success" is absent. The catch below logs the error
                    // and leaves the product_api flag and timestamp unchanged.
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {
                        JSONArray jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                        Log.d("timer", "Response:" + jsonMainNode.toString());
                        // The server timestamp is read before the loop but stored only after every
                        // row has been processed. An exception partway through keeps the previous
                        // timestamp.
                        String server_time_stamp = jsonResponse.getString("mdf_dt_time");

                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                            // A product id already in the local table takes the update path, which
                            // first clears that product's type links and category. A new id takes
                            // the insert path, which adds them without clearing.
                            if (db.CheckIdAvailableProduct(jsonChildNode.getInt("prod_id"))) {
                                int unit_per_case;
                                // unit_per_case falls back to 1 when the value is missing, the
                                // literal "null", empty, zero or not numeric, since optInt yields
                                // 0 in the last case. For example "12" gives 12 and "0" gives 1.
                                if (!jsonChildNode.optString("unit_per_cases").equals("null") && !jsonChildNode.optString("unit_per_cases").isEmpty() && jsonChildNode.optInt("unit_per_cases") != 0)
                                    unit_per_case = jsonChildNode.optInt("unit_per_cases");
                                else
                                    unit_per_case = 1;

                                String mrp;
                                // mrp falls back to prod_price when it is missing, "null", empty,
                                // "0" or "0.0". Any other text, such as "0.00", is kept as it is.
                                if (!jsonChildNode.optString("mrp").equals("null") && !jsonChildNode.optString("mrp").isEmpty() && !jsonChildNode.optString("mrp").equals("0") && !jsonChildNode.optString("mrp").equals("0.0"))
                                    mrp = jsonChildNode.getString("mrp");
                                else
                                    mrp = jsonChildNode.optString("prod_price");

                                // If cust_type_id or sup_type_id arrive as arrays, optInt returns
                                // 0 for them here, and the arrays are read separately below into
                                // the link table.
                                long add_product = db.updateProducts(jsonChildNode.getInt("prod_id"), jsonChildNode.getString("sku"), jsonChildNode.getString("prod_name"), jsonChildNode.optInt("status"), jsonChildNode.getString("status_name"), jsonChildNode.getString("prod_stock"), jsonChildNode.getString("prod_min_qty"), jsonChildNode.getString("prod_price"), jsonChildNode.getString("uom_name"), jsonChildNode.getString("uom_qty"), jsonChildNode.getString("user_fname"), jsonChildNode.getString("brand_name"), jsonChildNode.getString("prod_image"), jsonChildNode.getString("add_by"), jsonChildNode.optInt("cust_type_id"), jsonChildNode.optInt("sup_type_id"), jsonChildNode.getInt("prod_vat"), jsonChildNode.getInt("org_id"), jsonChildNode.getString("add_dt"), jsonChildNode.optString("gst"), mrp, unit_per_case);

                                // A -1 result from the database call skips the link and category
                                // rewrites for this product.
                                if (add_product != -1) {
                                    JSONArray customerType = jsonChildNode.optJSONArray("cust_type_id");
                                    JSONArray supplierType = jsonChildNode.optJSONArray("sup_type_id");

                                    // Deleting before re-adding makes the stored links match the
                                    // server's current arrays, with no leftover or duplicate rows.
                                    db.deleteProductsCustSupType(jsonChildNode.getInt("prod_id"));

                                    if (jsonChildNode.optJSONArray("cust_type_id") != null) {
                                        for (int j = 0; j < customerType.length(); j++) {
                                            // Customer-type links are stored with supplier type 0,
                                            // and supplier-type links below with customer type 0,
                                            // so one table holds both kinds.
                                            db.addProductsCustSupType(jsonChildNode.getInt("prod_id"), jsonChildNode.getString("sku"), customerType.getInt(j), 0);
                                        }
                                    }

                                    if (jsonChildNode.optJSONArray("sup_type_id") != null) {
                                        for (int j = 0; j < supplierType.length(); j++) {
                                            db.addProductsCustSupType(jsonChildNode.getInt("prod_id"), jsonChildNode.getString("sku"), 0, supplierType.getInt(j));
                                        }
                                    }
                                }

                                if (add_product != -1) {
                                    // catlst is required. getJSONObject throws when it is absent,
                                    // which ends the loop for the remaining products and skips
                                    // saving the timestamp.
                                    JSONObject catlst_jsonChildNode = jsonChildNode.getJSONObject("catlst");

                                    // The product's previous category row is removed first, so
                                    // each updated product keeps only the category in this
                                    // response.
                                    db.deleteProductCategory(jsonChildNode.getInt("prod_id"));

                                    db.addProductCategory(catlst_jsonChildNode.optInt("cat_parent_id"), catlst_jsonChildNode.optInt("prod_id"), catlst_jsonChildNode.optInt("cat_id"), catlst_jsonChildNode.optString("cat_name"), catlst_jsonChildNode.optString("sku_prefix"), catlst_jsonChildNode.optInt("is_parent"));
                                }
                            } else {

                                // Insert path: the same unit_per_case and mrp fallbacks as the
                                // update path, followed by adding links and category with no prior
                                // delete.
                                int unit_per_case;
                                if (!jsonChildNode.optString("unit_per_cases").equals("null") && !jsonChildNode.optString("unit_per_cases").isEmpty() && jsonChildNode.optInt("unit_per_cases") != 0)
                                    unit_per_case = jsonChildNode.optInt("unit_per_cases");
                                else
                                    unit_per_case = 1;

                                String mrp;
                                if (!jsonChildNode.optString("mrp").equals("null") && !jsonChildNode.optString("mrp").isEmpty() && !jsonChildNode.optString("mrp").equals("0") && !jsonChildNode.optString("mrp").equals("0.0"))
                                    mrp = jsonChildNode.getString("mrp");
                                else
                                    mrp = jsonChildNode.optString("prod_price");

                                long add_product = db.addProducts(jsonChildNode.getInt("prod_id"), jsonChildNode.getString("sku"), jsonChildNode.getString("prod_name"), jsonChildNode.optInt("status"), jsonChildNode.getString("status_name"), jsonChildNode.getString("prod_stock"), jsonChildNode.getString("prod_min_qty"), jsonChildNode.getString("prod_price"), jsonChildNode.getString("uom_name"), jsonChildNode.getString("uom_qty"), jsonChildNode.getString("user_fname"), jsonChildNode.getString("brand_name"), jsonChildNode.getString("prod_image"), jsonChildNode.getString("add_by"), jsonChildNode.optInt("cust_type_id"), jsonChildNode.optInt("sup_type_id"), jsonChildNode.getInt("prod_vat"), jsonChildNode.getInt("org_id"), jsonChildNode.getString("add_dt"), jsonChildNode.optString("gst"), mrp, unit_per_case);

                                if (add_product != -1) {
                                    JSONArray customerType = jsonChildNode.optJSONArray("cust_type_id");
                                    JSONArray supplierType = jsonChildNode.optJSONArray("sup_type_id");

                                    if (jsonChildNode.optJSONArray("cust_type_id") != null) {
                                        for (int j = 0; j < customerType.length(); j++) {
                                            db.addProductsCustSupType(jsonChildNode.getInt("prod_id"), jsonChildNode.getString("sku"), customerType.getInt(j), 0);
                                        }
                                    }

                                    if (jsonChildNode.optJSONArray("sup_type_id") != null) {
                                        for (int j = 0; j < supplierType.length(); j++) {
                                            db.addProductsCustSupType(jsonChildNode.getInt("prod_id"), jsonChildNode.getString("sku"), 0, supplierType.getInt(j));
                                        }
                                    }
                                }

                                if (add_product != -1) {
                                    JSONObject catlst_jsonChildNode = jsonChildNode.getJSONObject("catlst");

                                    db.addProductCategory(catlst_jsonChildNode.optInt("cat_parent_id"), catlst_jsonChildNode.optInt("prod_id"), catlst_jsonChildNode.optInt("cat_id"), catlst_jsonChildNode.optString("cat_name"), catlst_jsonChildNode.optString("sku_prefix"), catlst_jsonChildNode.optInt("is_parent"));
                                }
                            }
                        }

                        // Stored only after the whole list has been processed without an
                        // exception.
                        mPRefs.edit().putBoolean("product_api", true).putString("timestamp_product", server_time_stamp).apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Fetches product categories and passes each row to addProductCategoryNew, with no local
     * existence check. The mdf_dt_time parameter is sent empty, as in runnable8.
     */
    final public static Runnable runnable9 = new Runnable() {
        @Override
        public void run() {


            String finalJson = null;
            Log.d("timer", "start api 9");
            String time_stamp = "";

            finalJson = WebAccess.executeGetRequest("productcategory/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "") +
                    "&mdf_dt_time=" + time_stamp, Service_Syc.mPRefs.getString("TOKEN", ""));
            if (finalJson != null) {
                JSONObject jsonResponse = null;
                try {
                    jsonResponse = new JSONObject(finalJson);
                    // A missing "success" key throws and is caught below, leaving the flag and
                    // timestamp unchanged.
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {
                        JSONArray jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                        Log.d("timer", "Response:" + jsonMainNode.toString());
                        String server_time_stamp = jsonResponse.getString("mdf_dt_time");

                        if (jsonMainNode != null) {

                            for (int i = 0; i < jsonMainNode.length(); i++) {
                                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                                db.addProductCategoryNew(jsonChildNode.getInt("cat_id"), jsonChildNode.getString("cat_name"), jsonChildNode.getString("status_name"), jsonChildNode.getString("sku_prefix"), jsonChildNode.getString("add_dt"));
                            }
                        }

                        // The category flag and timestamp are saved only after every row has been
                        // passed to the database.
                        mPRefs.edit().putBoolean("product_category_api", true).putString("timestamp_product_category", server_time_stamp).apply();

                        Log.d("timer", "end api 9");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Incremental organisation sync. The stored timestamp_organiation is sent as mdf_dt_time, so
     * only records changed since the last successful run are expected back. On the first run it is
     * empty.
     */
    final public static Runnable runnable1 = new Runnable() {
        @Override
        public void run() {


            String time_stamp = mPRefs.getString("timestamp_organiation", "");
            Log.d("timer", "start api 1");
            String finalJson = WebAccess.executeGetRequest("organisation/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "") +
                    "&mdf_dt_time=" + time_stamp, Service_Syc.mPRefs.getString("TOKEN", ""));
            JSONObject jsonResponse = null;
            JSONArray jsonMainNode = null;

            if (finalJson != null) {
                try {
                    jsonResponse = new JSONObject(finalJson);

                    boolean success = jsonResponse.getBoolean("success");

                    // mdf_dt_time is read before success is checked. A response without it throws
                    // even when success is false, and the timestamp is not updated.
                    String server_time_stamp = jsonResponse.getString("mdf_dt_time");
                    if (success) {
                        jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                        Log.d("Organisation timer", "Response:" + jsonMainNode.toString());

                        for (int i = 0; i < jsonMainNode.length(); i++) {

                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            System.out.println("Organisation timerResponse:" + jsonMainNode.getJSONObject(i).toString());

                            // Insert or update is chosen per org_id, so re-sending the same
                            // organisation overwrites it rather than duplicating it.
                            if (db.CheckIdAvailableinOrgnisation(jsonChildNode.getInt("org_id"))) {
                                db.updateOrganization(jsonChildNode.getString("org_id"), jsonChildNode.getString("org_name"), jsonChildNode.getString("user_fname"), jsonChildNode.getString("org_status"), jsonChildNode.getString("status_name"), jsonChildNode.getString("add_dt"));
                            } else {
                                db.addOrganization(jsonChildNode.getString("org_id"), jsonChildNode.getString("org_name"), jsonChildNode.getString("user_fname"), jsonChildNode.getString("org_status"), jsonChildNode.getString("status_name"), jsonChildNode.getString("add_dt"));
                            }
                        }

                        // Saving the server timestamp here makes the next run incremental from
                        // this point.
                        mPRefs.edit().putBoolean("organization_api_api", true).putString("timestamp_organiation", server_time_stamp).apply();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    };

    /**
     * Syncs activity types incrementally from timestamp_activity_type_master. The local table is
     * cleared first, so afterwards it holds exactly the rows in this response.
     */
    final public static Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            Log.d("timer", "start api 2");

            String time_stamp = mPRefs.getString("timestamp_activity_type_master", "");


            String finalJson = WebAccess.executeGetRequest("activity/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "") +
                    "&mdf_dt_time=" + time_stamp, Service_Syc.mPRefs.getString("TOKEN", ""));
            if (finalJson != null) {
                JSONObject jsonResponse = null;
                JSONArray jsonMainNode = null;

                try {
                    jsonResponse = new JSONObject(finalJson);

                    boolean success = jsonResponse.getBoolean("success");

                    String server_time_stamp = jsonResponse.getString("mdf_dt_time");
                    if (success) {
                        jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                        Log.d("timer", "Response:" + jsonMainNode.toString());

                        db.deleteActivityMaster();
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                            // The active flag is "1" when activity_list_status equals "active" in
                            // any letter case, otherwise "0". For example "Active" gives "1" and
                            // "Inactive" gives "0". The raw status text is stored as well.
                            db.addActivityMaster(jsonChildNode.getInt("activity_list_id"),
                                    jsonChildNode.getString("activity_list_name"),
                                    jsonChildNode.getString("activity_list_descr"),
                                    jsonChildNode.getString("activity_list_status").toLowerCase().equalsIgnoreCase("active") ? "1" : "0",
                                    jsonChildNode.getString("activity_list_status"),
                                    jsonChildNode.getInt("add_by"),
                                    jsonChildNode.getString("add_dt"));
                        }

                        mPRefs.edit().putBoolean("activity_type_master_api", true).putString("timestamp_activity_type_master", server_time_stamp).apply();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Incremental customer-type sync. Each type is inserted or updated together with its
     * organisation links and its per-activity enabled values.
     */
    final public static Runnable runnable3 = new Runnable() {
        @Override
        public void run() {

            String finalJson = null;
            Log.d("timer", "start api 3");
            String time_stamp = mPRefs.getString("timestamp_customer_type_master", "");


            finalJson = WebAccess.executeGetRequest("customertype/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "") +
                    "&mdf_dt_time=" + time_stamp, Service_Syc.mPRefs.getString("TOKEN", ""));
            if (finalJson != null) {
                JSONObject jsonResponse = null;
                JSONArray jsonMainNode = null;

                try {
                    jsonResponse = new JSONObject(finalJson);

                    boolean success = jsonResponse.getBoolean("success");

                    String server_time_stamp = jsonResponse.getString("mdf_dt_time");
                    if (success) {
                        jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                        Log.d("timer", "Response:" + jsonMainNode.toString());
                        for (int i2 = 0; i2 < jsonMainNode.length(); i2++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i2);
                            // org_list is required for every row, and its length is stored on the
                            // type record as the organisation count.
                            JSONArray orgList = jsonChildNode.getJSONArray("org_list");
                            long add_customer_type_master;


                            if (db.CheckIdAvailableinCustomerType(jsonChildNode.getInt("cust_type_id"))) {
                                add_customer_type_master = db.updateCustomerTypeMaster(jsonChildNode.getString("cust_type_id"),
                                        jsonChildNode.getString("cust_type_name"),
                                        jsonChildNode.optString("cust_type_status"),
                                        jsonChildNode.getString("status_name"),
                                        jsonChildNode.getString("add_dt"),
                                        orgList.length());

                                // On update, the organisation links are deleted and rebuilt from
                                // org_list. The activity values are only updated in place, so
                                // activities missing from the response keep their stored values.
                                if (add_customer_type_master != -1) {
                                    JSONArray orglst = jsonChildNode.getJSONArray("org_list");
                                    db.deleteOrganizationCustomerType(jsonChildNode.getInt("cust_type_id"));
                                    for (int j = 0; j < orglst.length(); j++) {
                                        JSONObject childJSONOrg_list = orglst.getJSONObject(j);
                                        db.addOrganization_customertype(childJSONOrg_list.getString("org_id"), jsonChildNode.getString("cust_type_id"));

                                    }

                                    JSONArray cust_type_info = jsonChildNode.getJSONArray("cust_type_info");

                                    for (int j = 0; j < cust_type_info.length(); j++) {
                                        JSONObject childJsonCustomerDetails = cust_type_info.getJSONObject(j);
                                        JSONArray activitylst_json = childJsonCustomerDetails.optJSONArray("activitylst_json");

                                        if (activitylst_json != null) {
                                            for (int k = 0; k < activitylst_json.length(); k++) {
                                                JSONObject childJsonactivitylst_json = activitylst_json.getJSONObject(k);
                                                // The update path keys detail rows by the outer
                                                // row's cust_type_id, and the value is 1 only when
                                                // it equals "active" in any letter case.
                                                db.updateCustomerTypeDetailMaster(jsonChildNode.getInt("cust_type_id"),
                                                        childJsonactivitylst_json.getInt("id"),

                                                        childJsonactivitylst_json.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0
                                                );
                                            }
                                        }
                                    }
                                }


                            } else {
                                // Insert path: adds the type, its organisation links, and one
                                // detail row per activity, including the activity's name and
                                // description.
                                add_customer_type_master = db.addCustomerTypeMaster(jsonChildNode.getString("cust_type_id"),
                                        jsonChildNode.getString("cust_type_name"),
                                        jsonChildNode.optString("cust_type_status"),
                                        jsonChildNode.getString("status_name"),
                                        jsonChildNode.getString("add_dt"),
                                        orgList.length());
                                if (add_customer_type_master != -1) {
                                    JSONArray orglst = jsonChildNode.getJSONArray("org_list");
                                    for (int j = 0; j < orglst.length(); j++) {
                                        JSONObject childJSONOrg_list = orglst.getJSONObject(j);
                                        db.addOrganization_customertype(childJSONOrg_list.getString("org_id"), jsonChildNode.getString("cust_type_id"));

                                    }

                                    JSONArray cust_type_info = jsonChildNode.getJSONArray("cust_type_info");

                                    for (int j = 0; j < cust_type_info.length(); j++) {
                                        JSONObject childJsonCustomerDetails = cust_type_info.getJSONObject(j);

                                        JSONArray activitylst_json = childJsonCustomerDetails.optJSONArray("activitylst_json");

                                        if (activitylst_json != null) {
                                            for (int k = 0; k < activitylst_json.length(); k++) {
                                                JSONObject childJsonactivitylst_json = activitylst_json.getJSONObject(k);
                                                // The insert path reads cust_type_id from the
                                                // cust_type_info entry rather than from the outer
                                                // row.
                                                db.addCustomerTypeDetailMaster(childJsonCustomerDetails.getInt("cust_type_id"),
                                                        childJsonactivitylst_json.getInt("id"),
                                                        childJsonactivitylst_json.getString("activity_list_name"),
                                                        childJsonactivitylst_json.getString("activity_list_descr"),
                                                        childJsonactivitylst_json.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0
                                                );
                                            }
                                        }
                                    }
                                }
                            }


                        }

                        // The flag and timestamp are saved only after every type has been
                        // processed without an exception.
                        mPRefs.edit().putBoolean("customer_type_master_api", true).putString("timestamp_customer_type_master", server_time_stamp).apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Supplier-type counterpart of runnable3, with the same insert/update rules for organisation
     * links and activity detail values, keyed by sup_type_id.
     */
    final public static Runnable runnable6 = new Runnable() {
        @Override
        public void run() {

            String finalJson = null;
            Log.d("timer", "start api 6");
            String time_stamp = mPRefs.getString("timestamp_supplier_type_master", "");

            finalJson = WebAccess.executeGetRequest("suppliertype/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "") +
                    "&mdf_dt_time=" + time_stamp, Service_Syc.mPRefs.getString("TOKEN", ""));
            if (finalJson != null) {
                JSONObject jsonResponse = null;
                JSONArray jsonMainNode = null;

                try {
                    jsonResponse = new JSONObject(finalJson);

                    boolean success = jsonResponse.getBoolean("success");

                    String server_time_stamp = jsonResponse.getString("mdf_dt_time");
                    if (success) {
                        jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                        Log.d("timer", "Response:" + jsonMainNode.toString());

                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonchildnode = jsonMainNode.getJSONObject(i);
                            JSONArray orgList = jsonchildnode.getJSONArray("org_list");

                            long add_supplier_type_master;
                            // An existing sup_type_id is updated: organisation links are rebuilt
                            // and activity values are updated in place. A new one is inserted with
                            // full activity details.
                            if (db.CheckIdAvailableinSupplierType(jsonchildnode.getInt("sup_type_id"))) {
                                add_supplier_type_master = db.updateSupplierTypeMaster(jsonchildnode.getString("sup_type_id"),
                                        jsonchildnode.getString("sup_type_name"),
                                        jsonchildnode.optString("sup_type_status"),
                                        jsonchildnode.getString("status_name"),
                                        jsonchildnode.getString("add_dt"),
                                        orgList.length());

                                if (add_supplier_type_master != -1) {
                                    JSONArray orglst = jsonchildnode.getJSONArray("org_list");
                                    db.deleteOrganizationSupplierType(jsonchildnode.getInt("sup_type_id"));
                                    for (int j = 0; j < orglst.length(); j++) {
                                        JSONObject childJSONObject = orglst.getJSONObject(j);

                                        db.addOrganization_suppliertype(childJSONObject.getString("org_id"), jsonchildnode.getString("sup_type_id"));

                                    }

                                    JSONArray sup_type_info = jsonchildnode.getJSONArray("sup_type_info");
                                    for (int j1 = 0; j1 < sup_type_info.length(); j1++) {
                                        JSONObject childJSONObject1 = sup_type_info.getJSONObject(j1);
                                        JSONArray activitylst_json = childJSONObject1.optJSONArray("activitylst_json");
                                        if (activitylst_json != null) {
                                            for (int j2 = 0; j2 < activitylst_json.length(); j2++) {
                                                JSONObject childprofileObj = activitylst_json.getJSONObject(j2);
                                                // Update path: detail rows are keyed by the outer
                                                // row's sup_type_id, and the value is 1 only for
                                                // "active" in any letter case.
                                                db.updateSupplierTypeDetailMaster(jsonchildnode.getInt("sup_type_id"), childprofileObj.getInt("id"),
                                                        childprofileObj.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0
                                                );

                                            }

                                        }
                                    }
                                }

                            } else {

                                add_supplier_type_master = db.addSupplierTypeMaster(jsonchildnode.getString("sup_type_id"),
                                        jsonchildnode.getString("sup_type_name"),
                                        jsonchildnode.optString("sup_type_status"),
                                        jsonchildnode.getString("status_name"),
                                        jsonchildnode.getString("add_dt"),
                                        orgList.length());
                                if (add_supplier_type_master != -1) {
                                    JSONArray orglst = jsonchildnode.getJSONArray("org_list");
                                    for (int j = 0; j < orglst.length(); j++) {
                                        JSONObject childJSONObject = orglst.getJSONObject(j);

                                        db.addOrganization_suppliertype(childJSONObject.getString("org_id"), jsonchildnode.getString("sup_type_id"));

                                    }
                                    JSONArray sup_type_info = jsonchildnode.getJSONArray("sup_type_info");
                                    for (int j1 = 0; j1 < sup_type_info.length(); j1++) {
                                        JSONObject childJSONObject1 = sup_type_info.getJSONObject(j1);
                                        JSONArray activitylst_json = childJSONObject1.optJSONArray("activitylst_json");
                                        if (activitylst_json != null) {

                                            for (int j2 = 0; j2 < activitylst_json.length(); j2++) {
                                                JSONObject childprofileObj = activitylst_json.getJSONObject(j2);
                                                // Insert path: sup_type_id is taken from the
                                                // sup_type_info entry, and the activity's name and
                                                // description are stored with its value.
                                                db.addSupplierTypeDetailMaster(childJSONObject1.getInt("sup_type_id"), childprofileObj.getInt("id"),
                                                        childprofileObj.getString("activity_list_name"),
                                                        childprofileObj.getString("activity_list_descr"),
                                                        childprofileObj.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0
                                                );
                                            }

                                        }
                                    }
                                }

                            }

                        }

                        // Saved only after the whole response has been stored.
                        mPRefs.edit().putBoolean("supplier_type_master_api", true).putString("timestamp_supplier_type_master", server_time_stamp).apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Instance runnable because Activitycontext uses the service as its Context. Fetches one page
     * of customers, with page number start_customer and size limit, then lets Activitycontext
     * decide whether to fetch the next. Nothing runs when ISLOGIN is false.
     */
    final public Runnable runnable5 = new Runnable() {
        @Override
        public void run() {
            if (Service_Syc.mPRefs.getBoolean("ISLOGIN", false)) {
                System.out.println("Call From Service Syc Customer  ");
                Log.d("timer", "start api 5");
                // The counter is increased before the request, so the first run asks for page 1
                // and each continuation asks for the next page.
                start_customer++;
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                // Builds its own Gson with the same date pattern as onCreate and passes it to
                // AddData.addCustomer.
                Gson gson = gsonBuilder.create();


                Log.e("count", "customer_countMYAPPLICATION = " + start_customer);
                // Customers are requested with an empty mdf_dt_time. Only the page number changes
                // between calls.
                String finalJson = WebAccess.executeGetRequest("customer/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "") +
                        "&mdf_dt_time=&page=" + start_customer + "&limit=" + limit, Service_Syc.mPRefs.getString("TOKEN", ""));


                JSONObject jsonResponse = null;
                JSONArray jsonMainNode = null;

                if (finalJson != null) {
                    try {
                        jsonResponse = new JSONObject(finalJson);

                        boolean success = jsonResponse.getBoolean("success");
                        if (success) {
                            jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + jsonMainNode.toString());
                            time_stamp_obj_customer = jsonResponse.getString("mdf_dt_time");

                            // Rows are handed to AddData.addCustomer. The page size recorded on
                            // the next line then drives the continuation decision.
                            AddData.addCustomer(jsonMainNode, db, gson);
                            count_customer = jsonMainNode.length();
                            mPRefs.edit().putBoolean("thread_customer", true).apply();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs even when the request or parsing failed. In that case the decision uses the
                // customer count left from the previous page.
                Activitycontext();
            }
        }
    };
    /**
     * Fetches one page of routes changed since timestamp_route. Each route_info entry is inserted
     * or updated, and its salesman and customer links are stored. Activitycontext1 then decides
     * whether to continue.
     */
    final public Runnable runnable4 = new Runnable() {
        @Override
        public void run() {
            if (Service_Syc.mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 4");
                String time_stamp = mPRefs.getString("timestamp_route", "");
                start_route++;
                String finalJson = WebAccess.executeGetRequest("route/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "")
                        + "&mdf_dt_time=" + time_stamp + "&page=" + start_route + "&limit=" + limit, Service_Syc.mPRefs.getString("TOKEN", ""));


                JSONObject jsonResponse = null;
                JSONArray jsonMainNode = null;

                if (finalJson != null) {
                    try {
                        jsonResponse = new JSONObject(finalJson);

                        boolean success = jsonResponse.getBoolean("success");

                        // mdf_dt_time is read before success is checked, so it is kept even for a
                        // response whose success is false.
                        time_stamp_obj_route = jsonResponse.getString("mdf_dt_time");

                        if (success) {
                            jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + jsonMainNode.toString());

                            for (int i = 0; i < jsonMainNode.length(); i++) {
                                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                                long add_Route;

                                // Each result row carries a route_info array, and every entry in
                                // it is stored as its own route.
                                JSONArray jsonrouteinfomainnode = jsonChildNode.getJSONArray("route_info");
                                long updateroute;
                                for (int i2 = 0; i2 < jsonrouteinfomainnode.length(); i2++) {

                                    JSONObject jsonrouteinfonode = jsonrouteinfomainnode.getJSONObject(i2);
                                    if (jsonrouteinfonode != null) {

                                        // The route row is keyed by the route_info entry's
                                        // route_id. The salesman and customer link rows below use
                                        // the outer row's route_id together with the entry's
                                        // org_id.
                                        if (db.CheckIdAvailableRoute(jsonrouteinfonode.getInt("route_id"))) {
                                            updateroute = db.updateRouteByAPI(jsonrouteinfonode.getString("route_id"),
                                                    jsonrouteinfonode.getString("route_name"),
                                                    jsonrouteinfonode.getString("org_id"),

                                                    jsonrouteinfonode.getString("org_name"),
                                                    jsonrouteinfonode.optString("route_status"),
                                                    jsonrouteinfonode.getString("status_name"),
                                                    jsonrouteinfonode.getString("add_dt"),
                                                    jsonrouteinfonode.getString("route_notes"),
                                                    jsonrouteinfonode.optInt("total_order_count"),
                                                    jsonrouteinfonode.optInt("total_order_amnt"),
                                                    jsonrouteinfonode.optInt("total_visit_count"),
                                                    jsonrouteinfonode.optInt("daily_visit_count"),
                                                    jsonrouteinfonode.optInt("daily_order_count"),
                                                    jsonrouteinfonode.optInt("daily_total_price"),
                                                    jsonrouteinfonode.optInt("weekly_visit_count"),
                                                    jsonrouteinfonode.optInt("weekly_order_count"),
                                                    jsonrouteinfonode.optInt("weekly_total_price"),
                                                    jsonrouteinfonode.optInt("monthly_visit_count"),
                                                    jsonrouteinfonode.optInt("monthly_order_count"),
                                                    jsonrouteinfonode.optInt("monthly_total_price"),
                                                    jsonrouteinfonode.optInt("yearly_visit_count"),
                                                    jsonrouteinfonode.optInt("yearly_order_count"),
                                                    jsonrouteinfonode.optInt("yearly_total_price"));

                                            // On update, the salesman links for the route are
                                            // deleted and rebuilt from assignsalesreplst, so each
                                            // route keeps exactly the server's current assignment.
                                            if (updateroute != -1) {
                                                JSONArray assignsalesreplst = jsonrouteinfomainnode.getJSONObject(i2).getJSONArray("assignsalesreplst");
                                                db.deleteRouteSalesmanList(jsonChildNode.getInt("route_id"));
                                                for (int i3 = 0; i3 < assignsalesreplst.length(); i3++) {
                                                    JSONObject childJsonassignsalesreplst = assignsalesreplst.getJSONObject(i3);
                                                    db.addRouteSalesmanList(childJsonassignsalesreplst.getInt("user_id"), childJsonassignsalesreplst.getString("user_fname"), jsonChildNode.getInt("route_id"), jsonrouteinfonode.getInt("org_id"));
                                                }
                                            }

                                            // Customer links are rebuilt the same way from
                                            // customerlst, which replaces any earlier list for
                                            // this route.
                                            if (updateroute != -1) {
                                                JSONArray customerlst = jsonrouteinfomainnode.getJSONObject(i2).getJSONArray("customerlst");
                                                db.deleteRouteCustomerList(jsonChildNode.getInt("route_id"));
                                                for (int i4 = 0; i4 < customerlst.length(); i4++) {
                                                    JSONObject childJsoncustomerlst = customerlst.getJSONObject(i4);

                                                    db.addRouteCustomerList(childJsoncustomerlst.getInt("cust_id"), childJsoncustomerlst.getString("cust_name"), jsonChildNode.getInt("route_id"), jsonrouteinfonode.getInt("org_id"));

                                                }
                                            }
                                        } else {
                                            // New routes are inserted with their totals and their
                                            // daily, weekly, monthly and yearly counters. Missing
                                            // counters become 0 through optInt.
                                            add_Route = db.addRouteByAPI(jsonrouteinfonode.getString("route_id"),
                                                    jsonrouteinfonode.getString("route_name"),
                                                    jsonrouteinfonode.getString("org_id"),
                                                    jsonrouteinfonode.getString("org_name"),
                                                    jsonrouteinfonode.optString("route_status"),
                                                    jsonrouteinfonode.getString("status_name"),
                                                    jsonrouteinfonode.getString("add_dt"),
                                                    jsonrouteinfonode.getString("route_notes"),
                                                    jsonrouteinfonode.optInt("total_order_count"),
                                                    jsonrouteinfonode.optInt("total_order_amnt"),
                                                    jsonrouteinfonode.optInt("total_visit_count"),
                                                    jsonrouteinfonode.optInt("daily_visit_count"),
                                                    jsonrouteinfonode.optInt("daily_order_count"),
                                                    jsonrouteinfonode.optInt("daily_total_price"),
                                                    jsonrouteinfonode.optInt("weekly_visit_count"),
                                                    jsonrouteinfonode.optInt("weekly_order_count"),
                                                    jsonrouteinfonode.optInt("weekly_total_price"),
                                                    jsonrouteinfonode.optInt("monthly_visit_count"),
                                                    jsonrouteinfonode.optInt("monthly_order_count"),
                                                    jsonrouteinfonode.optInt("monthly_total_price"),
                                                    jsonrouteinfonode.optInt("yearly_visit_count"),
                                                    jsonrouteinfonode.optInt("yearly_order_count"),
                                                    jsonrouteinfonode.optInt("yearly_total_price"));

                                            // Insert path: salesman and customer links are added
                                            // with no prior delete, since the route is new.
                                            if (add_Route != -1) {
                                                JSONArray assignsalesreplst = jsonrouteinfomainnode.getJSONObject(i2).getJSONArray("assignsalesreplst");
                                                for (int i3 = 0; i3 < assignsalesreplst.length(); i3++) {
                                                    JSONObject childJsonassignsalesreplst = assignsalesreplst.getJSONObject(i3);
                                                    db.addRouteSalesmanList(childJsonassignsalesreplst.getInt("user_id"), childJsonassignsalesreplst.getString("user_fname"), jsonChildNode.getInt("route_id"), jsonrouteinfonode.getInt("org_id"));
                                                }
                                            }

                                            if (add_Route != -1) {
                                                JSONArray customerlst = jsonrouteinfomainnode.getJSONObject(i2).getJSONArray("customerlst");

                                                for (int i4 = 0; i4 < customerlst.length(); i4++) {
                                                    JSONObject childJsoncustomerlst = customerlst.getJSONObject(i4);

                                                    db.addRouteCustomerList(childJsoncustomerlst.getInt("cust_id"), childJsoncustomerlst.getString("cust_name"), jsonChildNode.getInt("route_id"), jsonrouteinfonode.getInt("org_id"));

                                                }
                                            }
                                        }
                                    }
                                }

                            }
                            // Recorded only when success is true. Activitycontext1 compares it
                            // with limit to decide whether to fetch the next page.
                            count_route = jsonMainNode.length();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Runs whatever the outcome of the request, like the other paged runnables.
                Activitycontext1();
            }
        }
    };
    /**
     * Fetches one page of suppliers changed since timestamp_supplier. The whole raw response is
     * passed to AddData.funAddSupplierList, which does the storing.
     */
    final public Runnable runnable7 = new Runnable() {
        @Override
        public void run() {
            if (Service_Syc.mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 7");
                String time_stamp = mPRefs.getString("timestamp_supplier", "");
                start_supplier++;
                String finalJson = WebAccess.executeGetRequest("supplier/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "") + "&mdf_dt_time="
                        + time_stamp + "&page=" + start_supplier + "&limit=" + limit, Service_Syc.mPRefs.getString("TOKEN", ""));

                JSONObject jsonResponse = null;
                JSONArray jsonMainNode = null;

                if (finalJson != null) {
                    try {
                        jsonResponse = new JSONObject(finalJson);

                        boolean success = jsonResponse.getBoolean("success");

                        if (success) {
                            jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + jsonMainNode.toString());
                            // The timestamp is kept in memory and saved under timestamp_supplier
                            // only when Activitycontext2 sees the last page.
                            time_stamp_obj_supplier = jsonResponse.getString("mdf_dt_time");
                            AddData.funAddSupplierList(finalJson, mPRefs, db, getApplicationContext());
                            // The page size is taken from the parsed result array, separately from
                            // the storing done by AddData.
                            count_supplier = jsonMainNode.length();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Activitycontext2();
            }
        }
    };

    /**
     * Fetches one page of users with user_type_id 4, changed since timestamp_salesman. Each user
     * is converted to a UserModel and then inserted, updated or deleted locally.
     */
    final public Runnable runnable11 = new Runnable() {
        @Override
        public void run() {
            if (Service_Syc.mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 11");
                String time_stamp = mPRefs.getString("timestamp_salesman", "");
                start_salesman++;
                String finalJson = WebAccess.executeGetRequest("user/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "")
                        + "&mdf_dt_time=" + time_stamp + "&page=" + start_salesman + "&limit=" + limit + "&user_type_id=4", Service_Syc.mPRefs.getString("TOKEN", ""));

                JSONObject jsonResponse = null;
                JSONArray jsonMainNode = null;
                if (finalJson != null) {
                    try {
                        jsonResponse = new JSONObject(finalJson);

                        boolean success = jsonResponse.getBoolean("success");

                        if (success) {
                            jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + jsonMainNode.toString());
                            time_stamp_obj_salesman = jsonResponse.getString("mdf_dt_time");
                            for (int i = 0; i < jsonMainNode.length(); i++) {
                                JSONObject childJSONObject = jsonMainNode.getJSONObject(i);

                                UserModel userModel = new UserModel();

                                userModel.setUser_type_id(childJSONObject.getInt("user_type_id"));
                                userModel.setUser_id(childJSONObject.getInt("user_id"));
                                userModel.setFirst_letter(childJSONObject.optString("first_letter"));
                                userModel.setUser_fname(childJSONObject.getString("user_fname"));
                                userModel.setStatus(childJSONObject.optInt("status"));
                                userModel.setComp_id(childJSONObject.getInt("comp_id"));
                                userModel.setUser_profile_pic(childJSONObject.getString("user_profile_pic"));
                                userModel.setComp_name(childJSONObject.getString("comp_name"));
                                userModel.setUser_email(childJSONObject.getString("user_email"));
                                userModel.setUser_number(childJSONObject.getString("user_number"));
                                userModel.setUser_type_name(childJSONObject.getString("user_type_name"));
                                userModel.setAdd_dt(childJSONObject.getString("add_dt"));
                                userModel.setStatus_name(childJSONObject.getString("status_name"));
                                userModel.setCheckin_status(childJSONObject.optString("checkin_status"));
                                userModel.setCheck_inTime(childJSONObject.optString("checkin_time"));
                                userModel.setCheck_outTime(childJSONObject.optString("checkout_time"));
                                userModel.setCheckin_selfi_image(childJSONObject.optString("checkin_selfi_image"));
                                userModel.setCheckin_latitude(childJSONObject.optDouble("checkin_latitude"));
                                userModel.setCheckin_longitude(childJSONObject.optDouble("checkin_longitude"));
                                userModel.setCheckout_latitude(childJSONObject.optDouble("checkout_latitude"));
                                userModel.setCheckout_longitude(childJSONObject.optDouble("checkout_longitude"));
                                // user_info must contain at least one entry, because total_marks
                                // is read from the first. An empty array throws, which skips the
                                // rest of the page and leaves count_salesman unchanged.
                                JSONArray user_info = childJSONObject.getJSONArray("user_info");
                                JSONObject childJsonuser_info = user_info.getJSONObject(0);
                                userModel.setTotal_marks(childJsonuser_info.getString("total_marks"));
                                // Each entry overwrites the same setters, so when user_info has
                                // several entries the statistics of the last one are stored.
                                for (int j = 0; j < user_info.length(); j++) {
                                    JSONObject childuser_info = user_info.getJSONObject(j);

                                    userModel.setVisit(childuser_info.optInt("visit_count"));
                                    userModel.setOrder(childuser_info.optInt("order_count"));
                                    userModel.setAmount(childuser_info.optInt("total_price"));
                                    userModel.setDaily_visit_count(childuser_info.optInt("daily_visit_count"));
                                    userModel.setDaily_order_count(childuser_info.optInt("daily_order_count"));
                                    userModel.setDaily_total_price(childuser_info.optInt("daily_total_price"));
                                    userModel.setWeekly_visit_count(childuser_info.optInt("weekly_visit_count"));
                                    userModel.setWeekly_order_count(childuser_info.optInt("weekly_order_count"));
                                    userModel.setWeekly_total_price(childuser_info.optInt("weekly_total_price"));
                                    userModel.setMonthly_visit_count(childuser_info.optInt("monthly_visit_count"));
                                    userModel.setMonthly_order_count(childuser_info.optInt("monthly_order_count"));
                                    userModel.setMonthly_total_price(childuser_info.optInt("monthly_total_price"));
                                    userModel.setYearly_visit_count(childuser_info.optInt("yearly_visit_count"));
                                    userModel.setYearly_order_count(childuser_info.optInt("yearly_order_count"));
                                    userModel.setYearly_total_price(childuser_info.optInt("yearly_total_price"));
                                }

                                long add_salesman;
                                if (db.CheckIdAvailableSalesman(userModel.getUser_id())) {
                                    // An existing user whose type is still 4 is updated. An
                                    // existing user of any other type is deleted locally together
                                    // with their organisation links.
                                    if (userModel.getUser_type_id() == 4) {

                                        add_salesman = db.updateSalesMan(userModel.getUser_id(), userModel.getUser_fname(), userModel.getUser_email(),
                                                userModel.getUser_number(), userModel.getStatus(), userModel.getUser_profile_pic(),
                                                userModel.getAdd_dt(), userModel.getVisit(), userModel.getOrder(), userModel.getTotal_marks(),
                                                userModel.getAmount(), userModel.getDaily_visit_count(), userModel.getDaily_visit_count(), userModel.getDaily_order_count(),
                                                userModel.getDaily_total_price(), userModel.getWeekly_visit_count(), userModel.getWeekly_order_count(),
                                                userModel.getWeekly_total_price(), userModel.getMonthly_visit_count(), userModel.getMonthly_order_count(),
                                                userModel.getMonthly_total_price(), userModel.getYearly_visit_count(), userModel.getYearly_order_count(),
                                                userModel.getYearly_total_price(), userModel.getStatus_name(),
                                                userModel.getCheckin_status(), userModel.getCheck_inTime(), userModel.getCheck_outTime(),
                                                userModel.getCheckin_selfi_image(), userModel.getCheckin_latitude(), userModel.getCheckin_longitude(),
                                                userModel.getCheckout_latitude(), userModel.getCheckout_longitude());
                                        if (add_salesman != -1) {

                                            // After a successful update, the organisation links
                                            // are replaced from the orglst arrays of the user_info
                                            // entries.
                                            for (int j = 0; j < user_info.length(); j++) {
                                                JSONArray orglst = user_info.getJSONObject(j).getJSONArray("orglst");
                                                db.deleteSalesmanOrgList(userModel.getUser_id());
                                                for (int k = 0; k < orglst.length(); k++) {
                                                    JSONObject childuser_info = orglst.getJSONObject(k);
                                                    db.addSalesmanOrgList(childuser_info.getInt("org_id"), userModel.getUser_id());
                                                }
                                            }
                                        }
                                    } else {
                                        db.deleteSalesman(userModel.getUser_id());
                                        db.deleteSalesmanOrgList(userModel.getUser_id());
                                    }

                                } else {
                                    // Users not yet stored are inserted whatever their
                                    // user_type_id, and their organisations are added from every
                                    // user_info entry.
                                    add_salesman = db.addSalesMan(userModel.getUser_id(), userModel.getUser_fname(), userModel.getUser_email(),
                                            userModel.getUser_number(), userModel.getStatus(), userModel.getUser_profile_pic(),
                                            userModel.getAdd_dt(), userModel.getVisit(), userModel.getOrder(), userModel.getTotal_marks(),
                                            userModel.getAmount(), userModel.getDaily_visit_count(), userModel.getDaily_visit_count(), userModel.getDaily_order_count(),
                                            userModel.getDaily_total_price(), userModel.getWeekly_visit_count(), userModel.getWeekly_order_count(),
                                            userModel.getWeekly_total_price(), userModel.getMonthly_visit_count(), userModel.getMonthly_order_count(),
                                            userModel.getMonthly_total_price(), userModel.getYearly_visit_count(), userModel.getYearly_order_count(),
                                            userModel.getYearly_total_price(), userModel.getStatus_name(),
                                            userModel.getCheckin_status(), userModel.getCheck_inTime(), userModel.getCheck_outTime(),
                                            userModel.getCheckin_selfi_image(), userModel.getCheckin_latitude(), userModel.getCheckin_longitude(),
                                            userModel.getCheckout_latitude(), userModel.getCheckout_longitude());

                                    if (add_salesman != -1) {

                                        for (int j = 0; j < user_info.length(); j++) {
                                            JSONArray orgList = user_info.getJSONObject(j).getJSONArray("orglst");
                                            for (int k = 0; k < orgList.length(); k++) {
                                                JSONObject jsonChildLastNode = orgList.getJSONObject(k);
                                                db.addSalesmanOrgList(jsonChildLastNode.getInt("org_id"), userModel.getUser_id());
                                            }
                                        }
                                    }
                                }

                            }

                            // Only the row count of the page is kept. Activitycontext3 compares it
                            // with limit.
                            count_salesman = jsonMainNode.length();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Activitycontext3();
            }
        }
    };
    /**
     * Fetches one page of orders changed since timestamp_order. The raw response is passed to
     * AddData.addOrderListfub, and Activitycontext4 decides whether to continue.
     */
    final public Runnable runnable10 = new Runnable() {
        @Override
        public void run() {
            if (Service_Syc.mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 10");
                String time_stamp = mPRefs.getString("timestamp_order", "");

                start_order++;
                String finalJson = WebAccess.executeGetRequest("order/lists?comp_id=" + Service_Syc.mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + Service_Syc.mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + time_stamp + "&page=" + start_order + "&limit=" + limit, Service_Syc.mPRefs.getString("TOKEN", ""));

                JSONObject jsonResponse = null;
                JSONArray jsonMainNode = null;
                if (finalJson != null) {
                    try {
                        jsonResponse = new JSONObject(finalJson);

                        boolean success = jsonResponse.getBoolean("success");
                        if (success) {
                            jsonMainNode = jsonResponse.getJSONObject("response").getJSONArray("result");
                            // The page size is recorded before storing, so it is set even if
                            // AddData fails afterwards.
                            count_order = jsonMainNode.length();

                            AddData.addOrderListfub(finalJson, mPRefs, db, getApplication());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Activitycontext4();
            }
        }
    };

    /**
     * Paging rule for customers: a page shorter than limit ends the run. Example: 120 customers
     * arrive as pages of 50, 50 and 20, and the run stops after page 3. Exactly 100 customers need
     * a third, empty page before 0 < 50 ends the run.
     */
    void Activitycontext() {

        if (Utils.isOnline(this)) {
            if (count_customer < limit) {
                // Listeners are told after every page, so they can refresh while later pages are
                // still loading.
                final Intent intent = new Intent("insert_customer");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                start_customer = 0;
                // The server timestamp is saved only now, and the persisted page tally is cleared
                // for the next run.
                mPRefs.edit().putBoolean("customer_api", true).putString("timestamp_customer", time_stamp_obj_customer).putInt("START_CUSTOMER", 0).apply();
                Log.e("timer", "complete_customer");
            } else {
                final Intent intent = new Intent("insert_customer");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                int position = mPRefs.getInt("START_CUSTOMER", 0) + 1;
                mPRefs.edit().putInt("START_CUSTOMER", position).apply();
                if (Service_Syc.mPRefs.getBoolean("ISLOGIN", false)) {
                    // A fresh thread runs the runnable again. Because start_customer was not
                    // reset, that run requests the following page.
                    new Thread(runnable5).start();
                }
            }
        }
    }

    /**
     * Same paging rule for routes. The insert_route broadcast is sent only when the last page has
     * been stored.
     */
    void Activitycontext1() {
        if (Utils.isOnline(this)) {
            if (count_route < limit) {
                final Intent intent = new Intent("insert_route");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                start_route = 0;
                mPRefs.edit().putBoolean("route_api", true).putString("timestamp_route", time_stamp_obj_route).putInt("START_ROUTE", 0).apply();
                Log.e("timer", "complete_route");
            } else {
                int position = mPRefs.getInt("START_ROUTE", 0) + 1;
                mPRefs.edit().putInt("START_ROUTE", position).apply();
                if (Service_Syc.mPRefs.getBoolean("ISLOGIN", false)) {
                    new Thread(runnable4).start();
                }
                Log.e("timerElse", "complete_route");
            }
        }

    }

    /**
     * Same paging rule for suppliers, with a broadcast after every page.
     */
    void Activitycontext2() {

        if (Utils.isOnline(this)) {
            if (count_supplier < limit) {
                final Intent intent = new Intent("insert_supplier");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                start_supplier = 0;
                mPRefs.edit().putBoolean("supplier_api", true).putString("timestamp_supplier", time_stamp_obj_supplier).putInt("START_SUPPLIER", 0).apply();
                Log.e("timer", "complete_supplier");
            } else {
                final Intent intent = new Intent("insert_supplier");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                int position = mPRefs.getInt("START_SUPPLIER", 0) + 1;
                mPRefs.edit().putInt("START_SUPPLIER", position).apply();

                if (Service_Syc.mPRefs.getBoolean("ISLOGIN", false)) {
                    new Thread(runnable7).start();
                }
            }
        }
    }

    /**
     * Same paging rule for salesmen. No broadcast is sent at any point.
     */
    void Activitycontext3() {
        if (Utils.isOnline(this)) {
            if (count_salesman < limit) {

                start_salesman = 0;
                mPRefs.edit().putBoolean("salesman_api", true).putString("timestamp_salesman", time_stamp_obj_salesman).putInt("START_SALESMAN", 0).apply();
                Log.e("timer", "complete_salesman");
            } else {
                int position = mPRefs.getInt("START_SALESMAN", 0) + 1;
                mPRefs.edit().putInt("START_SALESMAN", position).apply();

                if (Service_Syc.mPRefs.getBoolean("ISLOGIN", false)) {
                    new Thread(runnable11).start();
                }
            }
        }
    }

    /**
     * Same paging rule for orders. On completion it saves order_api, the in-memory order timestamp
     * and a reset START_ORDER.
     */
    void Activitycontext4() {
        Intent intent;
        if (Utils.isOnline(this)) {

            if (count_order < limit) {
                intent = new Intent("insert_order");
                start_order = 0;
                mPRefs.edit().putBoolean("order_api", true).putString("timestamp_order", time_stamp_obj_order).putInt("START_ORDER", 0).apply();
                Log.e("timer", "complete_order");
            } else {
                intent = new Intent("insert_order");
                int position = mPRefs.getInt("START_ORDER", 0) + 1;
                mPRefs.edit().putInt("START_ORDER", position).apply();
                if (Service_Syc.mPRefs.getBoolean("ISLOGIN", false)) {
                    new Thread(runnable10).start();
                }
            }
        }

    }

    /**
     * Joins the array's string values with newline separators. A null or empty array gives an
     * empty string. Example: ["a.jpg","b.jpg"] becomes "a.jpg\nb.jpg".
     */
    public static String getProfileImages(
            JSONArray childJSONArray) throws JSONException {
        List<String> list = new ArrayList<String>();
        if (null != childJSONArray) {
            for (int i = 0; i < childJSONArray.length(); i++) {
                String data = childJSONArray.getString(i);
                list.add(data);
            }
        }
        return TextUtils.join("\n", list);
    }

    /**
     * Stores one page of the company-wide product data and then asks
     * Activitycontext_new_ProductList whether to fetch another page. Calling run() rather than
     * start() executes the body on the calling thread, here Volley's network thread inside
     * parseNetworkResponse, so every database write finishes before the Volley response is
     * delivered.
     */
    public static void parsingProductByCompany(String strRes) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonResponse = null;
                if (strRes != null) {
                    try {
                        jsonResponse = new JSONObject(strRes);
                        // This endpoint reports success in "status", not "success". A false value
                        // skips storage, but the continuation call at the end still runs.
                        if (strRes != null && !strRes.equals("") && jsonResponse.getBoolean("status")) {

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                            Gson gson = gsonBuilder.create();
                            String time_stamp = mPRefs.getString("latest_variant_updated_at", "");
                            // Kept in the static field until Activitycontext_new_ProductList sees
                            // the last page and saves it. company_details must be present or this
                            // throws.
                            time_stamp_OW_PRODUCTLIST = jsonResponse.getJSONObject("company_details").getString("latest_variant_updated_at");


                            // count_ow_product grows to the largest of its current value and the
                            // eleven per-section page totals. Example: product 2, variant 5,
                            // pricelist 1 and all others lower gives 5. Because >= never lowers
                            // it, the value only grows during a run. A missing key throws, which
                            // skips everything stored below.
                            if (jsonResponse.has("total_pages")) {

                                if (jsonResponse.getJSONObject("total_pages").getInt("product") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("product");
                                }
                                if (jsonResponse.getJSONObject("total_pages").getInt("variant") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("variant");
                                }
                                if (jsonResponse.getJSONObject("total_pages").getInt("pricelist") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("pricelist");
                                }
                                if (jsonResponse.getJSONObject("total_pages").getInt("slabs") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("slabs");
                                }
                                if (jsonResponse.getJSONObject("total_pages").getInt("pricelist_products") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("pricelist_products");
                                }
                                if (jsonResponse.getJSONObject("total_pages").getInt("products_attributes") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("products_attributes");
                                }
                                if (jsonResponse.getJSONObject("total_pages").getInt("categories") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("categories");
                                }
                                if (jsonResponse.getJSONObject("total_pages").getInt("attributes") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("attributes");
                                }
                                if (jsonResponse.getJSONObject("total_pages").getInt("companies") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("companies");
                                }
                                if (jsonResponse.getJSONObject("total_pages").getInt("inventory") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("inventory");
                                }
                                if (jsonResponse.getJSONObject("total_pages").getInt("inventory_product") >= count_ow_product) {
                                    count_ow_product = jsonResponse.getJSONObject("total_pages").getInt("inventory_product");
                                }
                            }

                            // Each section is stored only when company_details has the key, its
                            // value is a JSON array, and the array is not empty. Sections are
                            // written in the order below, categories first and inventory products
                            // last.
                            List<Model_OW_Product_Categories> childListmodel_ow_product_categories;
                            if (jsonResponse.getJSONObject("company_details").has("categories") && jsonResponse.getJSONObject("company_details").get("categories") instanceof JSONArray) {
                                // Arrays.asList returns a fixed-size view of the Gson array. The
                                // database methods receive it as a read-only batch.
                                childListmodel_ow_product_categories = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("categories").toString(), Model_OW_Product_Categories[].class));

                                if (childListmodel_ow_product_categories != null && childListmodel_ow_product_categories.size() > 0)
                                    db.add_OWProduct_Cat(childListmodel_ow_product_categories);
                            }

                            List<Model_OW_PRODUCT> childListproduct;
                            if (jsonResponse.getJSONObject("company_details").has("products") && jsonResponse.getJSONObject("company_details").get("products") instanceof JSONArray) {
                                childListproduct = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("products").toString(), Model_OW_PRODUCT[].class));
                                if (childListproduct != null && childListproduct.size() > 0)
                                    db.add_OWProduct(childListproduct);
                            }

                            List<Model_OW_Product_Variants> childListproductVariants;
                            if (jsonResponse.getJSONObject("company_details").has("product_variants") && jsonResponse.getJSONObject("company_details").get("product_variants") instanceof JSONArray) {
                                childListproductVariants = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("product_variants").toString(), Model_OW_Product_Variants[].class));
                                if (childListproductVariants != null && childListproductVariants.size() > 0)
                                    db.add_OWProduct_Variant(childListproductVariants);


                            }

                            List<Model_OW_Pricelist_Cust_Sup_Type> model_ow_pricelist_cust_sup_type;
                            if (jsonResponse.getJSONObject("company_details").has("pricelist_cust_sup_type") && jsonResponse.getJSONObject("company_details").get("pricelist_cust_sup_type") instanceof JSONArray) {
                                model_ow_pricelist_cust_sup_type = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("pricelist_cust_sup_type").toString(), Model_OW_Pricelist_Cust_Sup_Type[].class));
                                if (model_ow_pricelist_cust_sup_type != null && model_ow_pricelist_cust_sup_type.size() > 0)
                                    db.add_OW_pricelist_cust_sup_type(model_ow_pricelist_cust_sup_type);
                            }

                            List<Model_OW_Org_PriceList> model_ow_org_pricelist;
                            if (jsonResponse.getJSONObject("company_details").has("org_pricelist") && jsonResponse.getJSONObject("company_details").get("org_pricelist") instanceof JSONArray) {
                                model_ow_org_pricelist = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("org_pricelist").toString(), Model_OW_Org_PriceList[].class));
                                if (model_ow_org_pricelist != null && model_ow_org_pricelist.size() > 0)
                                    db.add_OW_org_pricelist(model_ow_org_pricelist);
                            }

                            List<Model_OW_Attributes> childListattributes;
                            if (jsonResponse.getJSONObject("company_details").has("attributes") && jsonResponse.getJSONObject("company_details").get("attributes") instanceof JSONArray) {
                                childListattributes = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("attributes").toString(), Model_OW_Attributes[].class));

                                if (childListattributes != null && childListattributes.size() > 0)
                                    db.add_OWProduct_Attributes_Master(childListattributes);
                            }

                            List<Model_OW_Product_Attributes> childListproductAttributes;
                            if (jsonResponse.getJSONObject("company_details").has("product_attributes") && jsonResponse.getJSONObject("company_details").get("product_attributes") instanceof JSONArray) {
                                childListproductAttributes = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("product_attributes").toString(), Model_OW_Product_Attributes[].class));

                                if (childListproductAttributes != null && childListproductAttributes.size() > 0)
                                    db.add_OWProduct_Attributes_Product(childListproductAttributes);
                            }

                            List<Model_OW_Product_PriceList_Master> childListProductPricelistMapping;
                            if (jsonResponse.getJSONObject("company_details").has("pricelist_master") && jsonResponse.getJSONObject("company_details").get("pricelist_master") instanceof JSONArray) {
                                childListProductPricelistMapping = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("pricelist_master").toString(), Model_OW_Product_PriceList_Master[].class));
                                if (childListProductPricelistMapping != null && childListProductPricelistMapping.size() > 0)
                                    db.add_OWProduct_PriceListMaster(childListProductPricelistMapping);
                            }

                            List<Model_OW_Product_PriceList> childListProductPricelistProducts;
                            if (jsonResponse.getJSONObject("company_details").has("pricelist_products") && jsonResponse.getJSONObject("company_details").get("pricelist_products") instanceof JSONArray) {
                                childListProductPricelistProducts = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("pricelist_products").toString(), Model_OW_Product_PriceList[].class));
                                if (childListProductPricelistProducts != null && childListProductPricelistProducts.size() > 0) {
                                    db.add_OWProduct_PriceList(childListProductPricelistProducts);
                                }
                            }

                            List<Model_OW_Cust_Sup_Mapping> childListProductPricelistMappings;
                            if (jsonResponse.getJSONObject("company_details").has("pricelist_cust_sup_mapping") && jsonResponse.getJSONObject("company_details").get("pricelist_cust_sup_mapping") instanceof JSONArray) {
                                childListProductPricelistMappings = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("pricelist_cust_sup_mapping").toString(), Model_OW_Cust_Sup_Mapping[].class));
                                if (childListProductPricelistMappings != null && childListProductPricelistMappings.size() > 0)
                                    db.add_OWProduct_PriceList_Cust_sup_mapping(childListProductPricelistMappings);
                            }

                            List<Model_OW_PriceLIst_Slabs> childListProductPriceListSlabs;
                            if (jsonResponse.getJSONObject("company_details").has("slabs") && jsonResponse.getJSONObject("company_details").get("slabs") instanceof JSONArray) {
                                childListProductPriceListSlabs = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("slabs").toString(), Model_OW_PriceLIst_Slabs[].class));

                                if (childListProductPriceListSlabs != null && childListProductPriceListSlabs.size() > 0)
                                    db.add_OW_PriceList_Slabs(childListProductPriceListSlabs);
                            }

                            List<CompanyModel> modelOwcompanylist;
                            if (jsonResponse.getJSONObject("company_details").has("all_companies") && jsonResponse.getJSONObject("company_details").get("all_companies") instanceof JSONArray) {
                                modelOwcompanylist = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("all_companies").toString(), CompanyModel[].class));
                                if (modelOwcompanylist != null && modelOwcompanylist.size() > 0)
                                    db.add_OW_CompanyDetails(modelOwcompanylist);
                            }

                            List<Model_OW_Inventory> model_ow_inventorylist;
                            if (jsonResponse.getJSONObject("company_details").has("inventory") && jsonResponse.getJSONObject("company_details").get("inventory") instanceof JSONArray) {
                                model_ow_inventorylist = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("inventory").toString(), Model_OW_Inventory[].class));
                                if (model_ow_inventorylist != null && model_ow_inventorylist.size() > 0)
                                    db.add_OW_Inventory(model_ow_inventorylist);
                            }

                            List<Model_OW_Inventory.Model_OW_Inventory_Product> model_ow_inventory_productslist;
                            if (jsonResponse.getJSONObject("company_details").has("inventory_product") && jsonResponse.getJSONObject("company_details").get("inventory_product") instanceof JSONArray) {
                                model_ow_inventory_productslist = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("company_details").getJSONArray("inventory_product").toString(), Model_OW_Inventory.Model_OW_Inventory_Product[].class));
                                if (model_ow_inventory_productslist != null && model_ow_inventory_productslist.size() > 0) {
                                    db.add_OW_Inventory_Product(model_ow_inventory_productslist);
                                }
                            }

                            // Deletions are read from the top level of the response rather than
                            // from company_details. A value that is not an array throws here and
                            // is caught below.
                            if (jsonResponse.has("pricelist_products_deleted")) {
                                List<PriceListDelete_product_Model> priceListDelete_product_models;
                                priceListDelete_product_models = Arrays.asList(gson.fromJson(jsonResponse.getJSONArray("pricelist_products_deleted").toString(), PriceListDelete_product_Model[].class));
                                if (priceListDelete_product_models != null && priceListDelete_product_models.size() > 0) {
                                    db.changesProductDeteleByAPIStatus(priceListDelete_product_models);
                                }
                            }
                        } else {
                            Log.d("timer 12 productList ", "Error");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                // Reached after success, a false status or a JSON error alike, so the page counter
                // is always compared with count_ow_product after each response.
                Activitycontext_new_ProductList(1, null, 0);
            }
        });
        thread.run();
    }

    /**
     * Issues the next company-wide product page request. The page counter and the pending flag are
     * updated on the calling thread, and the network request is built and queued on a new thread.
     */
    private static void getProdutcByCompany() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getApplication());
        db = DatabaseHandler.getInstance(MyApplication.getApplication());

        isrun12 = true;
        // Pre-increment: after setProductSyc resets the counter to 0, the first request asks for
        // page 1.
        start_ow_product++;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                System.out.println("Url Product https://ow-api-v3.sync-host.example/api/categories/getCompanysynchronizationData?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 1) + "&page=" + start_ow_product + "&limit=" + Productlimit);

                // org_id falls back to 1 when ORGANISATION_ID is not stored. Pages have
                // Productlimit rows.
                StringRequest strRequest = new StringRequest(Request.Method.GET, WebAccess.BASE_URL + "categories/getCompanysynchronizationData?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 1) + "&page=" + start_ow_product + "&limit=" + Productlimit,
                        new Response.Listener<String>() {
                            // All handling happens in parseNetworkResponse, so the delivered
                            // response needs no further work here.
                            @Override
                            public void onResponse(String response) {

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        // The result of the superclass parse is discarded. The body is decoded
                        // again using the charset from the response headers.
                        super.parseNetworkResponse(response);
                        String jsonString = null;
                        try {
                            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            Log.e("Volley REsponse ", jsonString);
                            Utils.dismissProgressDialog();
                            System.out.println("Response++++++++++++ " + response);
                            // Parsing, database writes and the decision about the next page all
                            // happen here on Volley's worker thread, before Volley delivers the
                            // response.
                            parsingProductByCompany(jsonString);

                        } catch (UnsupportedEncodingException e) {
                            // Only decoding and Gson syntax errors turn into a Volley error
                            // result. JSON errors are caught inside parsingProductByCompany.
                            return Response.error(new ParseError(e));
                        } catch (JsonSyntaxException e) {
                            return Response.error(new ParseError(e));
                        }
                        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        super.finalize();
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headParams = new HashMap<String, String>();
                        headParams.put("Content-Type", "application/json");
                        // Each request reads the token at send time, so a token refreshed in
                        // preferences applies to the next page.
                        headParams.put("Authorization", "Bearer " + mPRefs.getString("TOKEN", ""));

                        return headParams;
                    }

                    @Override
                    protected VolleyError parseNetworkError(VolleyError volleyError) {
                        return super.parseNetworkError(volleyError);
                    }

                    @Override
                    public String getUrl() {
                        return super.getUrl();
                    }

                    @Override
                    protected Map<String, String> getParams() {

                        return params;
                    }
                };


                // Timeout of 500000 ms with one retry and a multiplier of 1. Volley adds timeout ×
                // multiplier for the retry, so the second attempt waits up to 1000000 ms.
                strRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                        1,
                        1f));

                try {
                    RequestQueue requestQueue = getProductRequestQueue();
                    if (requestQueue == null)
                        requestQueue.add(strRequest);
                    else {
                        // cancelAll removes only queued requests whose tag is the application
                        // object. The request built here sets no tag.
                        requestQueue.cancelAll(MyApplication.getApplication());
                        requestQueue.add(strRequest);

                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }

            }
        });
        thread.start();
    }

    /**
     * Stores one page of customer/supplier-type product data, then calls
     * Activitycontext_new_ProductList in mode 2 with the page total. A null response, as passed by
     * the error listener, returns at once, leaving both flags set until the next fresh
     * setProductSyc.
     */
    private static void parsingResponsefromVolley(String strRes, Intent intentforalreadyexitingvalue) {

        System.out.println("New Product List syc  " + strRes);
        if (strRes != null) {
            int total_Page_productList = 0;
            try {
                JSONObject jsonResponse = new JSONObject(strRes);

                // Success is read from "status". When it is false, total_Page_productList stays 0,
                // which ends this chain and hands over to company-wise paging.
                if (strRes != null && !strRes.equals("") && jsonResponse.getBoolean("status")) {

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                    Gson gson = gsonBuilder.create();
                    ModelVisitOutCome modelVisitOut = new ModelVisitOutCome();
                    ModelVisitPurpose modelVisitPurpose = new ModelVisitPurpose();
                    String time_stamp = mPRefs.getString("latest_variant_updated_at", "");

                    // products must exist, because getJSONArray throws when it is absent. The
                    // catch then leaves the page total at 0 and the chain ends as described above.
                    if (jsonResponse.getJSONArray("products") != null && jsonResponse.getJSONArray("products").length() > 0) {


                        List<Model_OW_PRODUCT> childListproduct = new ArrayList<>();
                        List<Model_OW_Product_PriceList_Master> model_ow_product_priceListMasters = new ArrayList<>();
                        // For each product: the product model is collected, its variants are
                        // stored, and each variant's price list entry, slabs and attributes are
                        // written. The collected products are saved once after the loop.
                        for (int i = 0; i < jsonResponse.getJSONArray("products").length(); i++) {

                            JSONObject jsonObject = jsonResponse.getJSONArray("products").getJSONObject(i);
                            Model_OW_PRODUCT model_ow_product = gson.fromJson(jsonObject.toString(), Model_OW_PRODUCT.class);
                            if (model_ow_product != null)
                                childListproduct.add(model_ow_product);

                            List<Model_OW_Product_Variants> childListproductVariants = new ArrayList<>();
                            if (jsonObject.has("product_variants")) {
                                childListproductVariants = Arrays.asList(gson.fromJson(jsonObject.getJSONArray("product_variants").toString(), Model_OW_Product_Variants[].class));
                                List<Model_OW_Product_PriceList> childListProductPricelistProducts = new ArrayList<>();

                                for (int j = 0; j < jsonObject.getJSONArray("product_variants").length(); j++) {

                                    JSONObject jsonObject2 = jsonObject.getJSONArray("product_variants").getJSONObject(j);

                                    // Slabs, attributes and deletions are handled only for
                                    // variants whose product_pricelist is a JSON object. A variant
                                    // with no price list contributes only its variant row.
                                    if (jsonObject2.has("product_pricelist") && jsonObject2.get("product_pricelist") != null && jsonObject2.get("product_pricelist") instanceof JSONObject) {
                                        Model_OW_Product_PriceList model_ow_product_priceLists = gson.fromJson(jsonObject2.get("product_pricelist").toString(), Model_OW_Product_PriceList.class);

                                        if (model_ow_product_priceLists != null)
                                            childListProductPricelistProducts.add(model_ow_product_priceLists);


                                        // Slabs are written only when pricelist_slabs is a
                                        // non-empty array.
                                        if (jsonObject2.getJSONObject("product_pricelist").has("pricelist_slabs") && jsonObject2.getJSONObject("product_pricelist").get("pricelist_slabs") != null) {
                                            if (jsonObject2.getJSONObject("product_pricelist").getJSONArray("pricelist_slabs") != null && jsonObject2.getJSONObject("product_pricelist").getJSONArray("pricelist_slabs").length() > 0) {
                                                List<Model_OW_PriceLIst_Slabs> childListProductPriceListSlabs = Arrays.asList(gson.fromJson(jsonObject2.getJSONObject("product_pricelist").get("pricelist_slabs").toString(), Model_OW_PriceLIst_Slabs[].class));

                                                if (childListProductPriceListSlabs != null) {
                                                    db.add_OW_PriceList_Slabs(childListProductPriceListSlabs);
                                                }
                                            }
                                        }
                                        if (jsonObject2.has("product_attribute")) {
                                            List<Model_OW_Product_Attributes> childListproductAttributes = Arrays.asList(gson.fromJson(jsonObject2.get("product_attribute").toString(), Model_OW_Product_Attributes[].class));

                                            if (childListproductAttributes != null)
                                                db.add_OWProduct_Attributes_Product(childListproductAttributes);
                                        }


                                        // The top-level deleted price-list products are applied
                                        // inside this per-variant branch, so they are processed
                                        // only when at least one variant has a price list object.
                                        if (jsonResponse.has("pricelist_products_deleted")) {
                                            List<PriceListDelete_product_Model> priceListDelete_product_models;
                                            priceListDelete_product_models = Arrays.asList(gson.fromJson(jsonResponse.getJSONArray("pricelist_products_deleted").toString(), PriceListDelete_product_Model[].class));
                                            if (priceListDelete_product_models != null && priceListDelete_product_models.size() > 0) {
                                                db.changesProductDeteleByAPIStatus(priceListDelete_product_models);
                                            }
                                        }
                                    }
                                }

                                // The price list entries collected for one product's variants are
                                // written as a single batch.
                                if (childListProductPricelistProducts.size() > 0)
                                    db.add_OWProduct_PriceList(childListProductPricelistProducts);
                            }
                            // Variants are stored per product, before the product rows themselves
                            // are written after the loop.
                            if (childListproductVariants != null && childListproductVariants.size() > 0)
                                db.add_OWProduct_Variant(childListproductVariants);


                        }
                        if (childListproduct.size() > 0) {
                            db.add_OWProduct(childListproduct);
                        }


                        // pricelist_master is a single object here, unlike the array in the
                        // company response, so it is wrapped in a one-element list for the shared
                        // database method.
                        if (jsonResponse.has("pricelist_master")) {
                            Model_OW_Product_PriceList_Master model_ow_product_priceListMaster = gson.fromJson(jsonResponse.get("pricelist_master").toString(), Model_OW_Product_PriceList_Master.class);
                            if (model_ow_product_priceListMaster != null) {
                                model_ow_product_priceListMasters.add(model_ow_product_priceListMaster);
                                db.add_OWProduct_PriceListMaster(model_ow_product_priceListMasters);
                            }
                        }


                        if (jsonResponse.has("attributes")) {
                            List<Model_OW_Attributes> childListattributes = Arrays.asList(gson.fromJson(jsonResponse.get("attributes").toString(), Model_OW_Attributes[].class));
                            if (childListattributes != null) {

                                db.add_OWProduct_Attributes_Master(childListattributes);
                            }
                        }




                        // Price-list mappings are stored only when this page produced at least one
                        // product. The same rule applies to the two mapping sections below.
                        if (jsonResponse.has("pricelist_mapping") && jsonResponse.getJSONObject("pricelist_mapping").has("individual_account")) {

                            List<Model_OW_Cust_Sup_Mapping> childListProductPricelistMappings = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("pricelist_mapping").getJSONArray("individual_account").toString(), Model_OW_Cust_Sup_Mapping[].class));
                            if (childListProductPricelistMappings != null && childListproduct.size() > 0) {
                                db.add_OWProduct_PriceList_Cust_sup_mapping(childListProductPricelistMappings);


                            }
                        }


                        if (jsonResponse.has("pricelist_mapping") && jsonResponse.getJSONObject("pricelist_mapping").has("cust_sup_type_price_link")) {
                            List<Model_OW_Pricelist_Cust_Sup_Type> model_ow_pricelist_cust_sup_type = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("pricelist_mapping").getJSONArray("cust_sup_type_price_link").toString(), Model_OW_Pricelist_Cust_Sup_Type[].class));
                            if (model_ow_pricelist_cust_sup_type != null && childListproduct.size() > 0) {
                                db.add_OW_pricelist_cust_sup_type(model_ow_pricelist_cust_sup_type);


                            }
                        }



                        if (jsonResponse.has("pricelist_mapping") && jsonResponse.getJSONObject("pricelist_mapping").has("org_pricelist")) {
                            List<Model_OW_Org_PriceList> model_ow_org_pricelist = Arrays.asList(gson.fromJson(jsonResponse.getJSONObject("pricelist_mapping").getJSONArray("org_pricelist").toString(), Model_OW_Org_PriceList[].class));
                            if (model_ow_org_pricelist != null && childListproduct.size() > 0) {
                                db.add_OW_org_pricelist(model_ow_org_pricelist);

                            }
                        }
                    }

                    // Here total_pages is a plain integer. The company endpoint sends an object
                    // with one total per section.
                    if (jsonResponse.has("total_pages")) {
                        total_Page_productList = jsonResponse.getInt("total_pages");
                    }
                } else {
                    Log.d("timer 12", "Error");
                }

            } catch (JSONException e1) {
                e1.printStackTrace();

            }

            // Runs after success, a false status or a JSON error. Only a null response skips it.
            Activitycontext_new_ProductList(2, intentforalreadyexitingvalue, total_Page_productList);
        }
    }

    /**
     * Requests the next product page for one customer or supplier account, filtered by
     * lastUpdatedDate. Both flags are set before the thread starts, so setProductSyc's
     * company-wise block sees isrun12 true and stays idle.
     */
    private static void getProdutcByCustSupTypeByDate(String user_id,
                                                      String cust_sup_type_id,
                                                      String user_type, Intent intentforalreadyexitingvalue) {

        mPRefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getApplication());
        db = DatabaseHandler.getInstance(MyApplication.getApplication());


        isrun12 = true;
        isrun_syc_product = true;
        // The counter goes up before the request, so after a fresh reset the first call asks for
        // page 1.
        start_ow_product_date_wise++;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                Map<String, String> params = new HashMap<String, String>();

                // lastUpdatedDate comes from timestamp_ow_product, which is written when
                // company-wise paging completes. Before the first completion it is empty.
                StringRequest strRequest = new StringRequest(Request.Method.GET, WebAccess.BASE_URL + "categories/getCustSupSynchProductData?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&cust_id=" + user_id
                        + "&cust_type=" + user_type
                        + "&account_type=" + cust_sup_type_id
                        + "&page=" + start_ow_product_date_wise
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                        "&limit=" + Productlimit + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 1) + "&lastUpdatedDate=" + mPRefs.getString("timestamp_ow_product", ""),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // A network error hands null to the parser, which returns at once. The
                        // chain stops without reaching Activitycontext_new_ProductList.
                        parsingResponsefromVolley(null, null);
                    }
                }) {

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        super.parseNetworkResponse(response);
                        String jsonString = null;
                        try {
                            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            Log.e("Volley  Service Response Cust ", jsonString);
                            Utils.dismissProgressDialog();
                            // As with the company endpoint, parsing and the page decision run on
                            // Volley's worker thread inside parseNetworkResponse.
                            parsingResponsefromVolley(jsonString, intentforalreadyexitingvalue);

                        } catch (UnsupportedEncodingException e) {
                            return Response.error(new ParseError(e));
                        } catch (JsonSyntaxException e) {
                            return Response.error(new ParseError(e));
                        }
                        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        super.finalize();
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headParams = new HashMap<String, String>();
                        headParams.put("Content-Type", "application/json");
                        // The bearer token is read from preferences each time the request headers
                        // are built.
                        headParams.put("Authorization", "Bearer " + mPRefs.getString("TOKEN", ""));

                        return headParams;
                    }

                    @Override
                    protected VolleyError parseNetworkError(VolleyError volleyError) {
                        return super.parseNetworkError(volleyError);
                    }

                    @Override
                    public String getUrl() {
                        return super.getUrl();
                    }

                    @Override
                    protected Map<String, String> getParams() {

                        return params;
                    }
                };


                // 30000 ms timeout with no retries, so a single timeout reaches the error listener
                // and ends the chain.
                strRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        0,
                        1f));

                try {
                    RequestQueue requestQueue = getProductRequestQueue();
                    if (requestQueue == null)
                        requestQueue.add(strRequest);
                    else {
                        // Only queued requests tagged with the application object are cancelled.
                        // The new request carries no tag.
                        requestQueue.cancelAll(MyApplication.getApplication());
                        requestQueue.add(strRequest);

                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
        });
        // The thread only builds and queues the request, and the response is handled later on
        // Volley's threads.
        thread.start();

    }

}
