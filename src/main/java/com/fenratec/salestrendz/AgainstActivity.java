/*
 * Lets the user pick past sales activities of one salesman and returns the picks to the calling
 * screen as a list of maps. onCreate opens the Couchbase database in init, then getData takes one
 * of two paths. Online, get_User_Activity fetches the activity JSON on a worker thread, stores it
 * in a local document and parses it. Offline, getData parses the stored copy instead. bindAdapter
 * turns each date key into an ActivityModel holding typed item models, then on the UI thread sorts
 * the dates newest first and installs the inner expandable adapter. Tapping a row flips a flag on
 * its model object, and the Done handler walks every model to collect the flagged ones.
 */
package com.fenratec.salestrendz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Document;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.fenratec.salestrendz.Custom.CustomComparator;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ActivityModel;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FeedBackModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a salesman's activities grouped by date and returns the items the user ticks to the
 * calling activity. The list comes from the server, or when offline from the local Couchbase
 * cache.
 */
public class AgainstActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Child view type ids for the expandable adapter. They run from 0 to 9 with no gaps because
     * the list view needs every value from getChildType to lie between 0 and getChildTypeCount
     * minus one, and that count is 10. A new row kind needs the value 10 and a higher count.
     */
    private static final int TYPE_ORDER_ITEM = 0;
    private static final int TYPE_STOCK_ITEM = 1;
    private static final int TYPE_VISIT_ITEM = 2;
    private static final int TYPE_RETURN_ITEM = 3;
    private static final int TYPE_COLLECTION_ITEM = 4;
    private static final int TYPE_SUPPLIED_ITEM = 5;
    private static final int TYPE_FEEDBACK_ITEM = 6;
    private static final int TYPE_FREESAMPLE_ITEM = 7;
    private static final int TYPE_LIVE_IMAGE_ITEM = 8;
    private static final int TYPE_COMMENT_ITEM = 9;
    private HashMap<String, String> map_feedback_list = new HashMap<>();
    /**
     * Opened in init. getData uses it for the offline read and get_User_Activity uses it to save
     * the fetched list. It stays null if opening fails.
     */
    private Database database;
    public static final String DATABASE_NAME = "cb-database";
    /**
     * rowType and obj are overwritten on every getChildView call with the type and model of the
     * row being drawn, and are read later in that same call. They carry no meaning between calls.
     */
    int rowType;
    /**
     * Null until the UI-thread step of bindAdapter runs, which is why the Done handler checks it
     * before reading selections.
     */
    expandableListAdapter expandableListAdapter;
    Object obj;
    LinearLayout ll_empty;
    private ExpandableListView listview;
    /**
     * One list shared by the activity and the adapter. bindAdapter appends one ActivityModel per
     * date key and sorts the list in place, and the adapter reads the same instance, so flags set
     * through row clicks are visible to onClick.
     */
    ArrayList<ActivityModel> models;
    private TextView txtMain, txtRightTitle;
    private ImageView btnBack;
    /**
     * Static, so one Manager is created for the process and reused by later instances of this
     * screen. init builds it only while it is still null.
     */
    protected static Manager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_against);
        // init must run before getData, because getData reads database at once and bindAdapter
        // later sets the adapter on listview.
        init();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The salesman whose activities are listed comes from the launching intent and defaults to
        // 0 when absent. The user id, company id and token come from default shared preferences
        // and default to an empty string.
        int user_id = getIntent().getIntExtra("salesman_id", 0);
        String user_Id = prefs.getString("USER_ID", "");
        String comp_Id = prefs.getString("COMPANY_ID", "");
        String token = prefs.getString("TOKEN", "");
        // Created before getData so bindAdapter, which runs synchronously on the offline path, has
        // a list to append to.
        models = new ArrayList<>();
        // When offline, getData shows the cached list if one exists; otherwise the empty view
        // stays visible.
        if (!Utils.isOnline(this)) {
            Toast.makeText(AgainstActivity.this, "No internet connection !", Toast.LENGTH_SHORT).show();
        }
        // Online, this returns at once and the list appears later from a worker thread. Offline,
        // it parses the cached copy on this thread before the header views below are wired.
        getData(String.valueOf(user_id), user_Id, comp_Id, token);

        // The ll_empty layout shows while the adapter is absent or has no groups, for example
        // before the network reply arrives or when nothing is cached.
        listview.setEmptyView(findViewById(R.id.ll_empty));
        txtMain = findViewById(R.id.tv_title);
        btnBack = findViewById(R.id.btn_back);
        txtRightTitle = findViewById(R.id.txt_done);
        txtRightTitle.setOnClickListener(this);
        txtMain.setText("SELECT ACTIVITIES");
        btnBack.setOnClickListener(this);
    }

    /**
     * Creates or reuses the Couchbase manager, opens the named database, creating it when needed,
     * and looks up the empty view and the expandable list. Errors are only printed, which leaves
     * database null.
     */
    void init() {
        try {
            if (manager == null) {
                manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);
            }
            DatabaseOptions options = new DatabaseOptions();
            options.setCreate(true);
            // setCreate(true) lets the first run on a device open a database that does not exist
            // yet instead of failing.
            database = manager.openDatabase(DATABASE_NAME, options);
        } catch (IOException | CouchbaseLiteException e) {
            e.printStackTrace();
        }
        ll_empty = findViewById(R.id.ll_empty);
        listview = findViewById(R.id.lvExp);
    }

    @Override
    protected void onDestroy() {
        // Closes the manager that owns the database rather than the database alone; the null check
        // covers the case where init failed to open it.
        if (database != null) {
            database.getManager().close();
        }
        super.onDestroy();
    }

    /**
     * Capitalizes a display name: "aBc" becomes "Abc" and "q" becomes "Q", while an empty string
     * is returned unchanged. A null argument throws NullPointerException.
     */
    private String capitalize(String s) {
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }

    @Override
    public void onClick(View v) {
        // Handles the two views registered in onCreate: the Done text and the back arrow.
        switch (v.getId()) {
            case R.id.txt_done:
                // Each map added describes one ticked item with four string keys: ref_id,
                // ref_type, ref_show_type and activity_id.
                ArrayList<HashMap<String, String>> list = new ArrayList<>(); // this object we have to pass data from this activity to another
                // The adapter is null until the UI step of bindAdapter runs, so pressing Done
                // while the list is still loading also lands here and finishes with RESULT_OK and
                // an empty list. The caller therefore always gets a "map" extra.
                if (expandableListAdapter == null || models.size() == 0) {
                    // no activities to choose from: return an empty selection
                    Toast.makeText(AgainstActivity.this, "Nothing to select_target_name..!", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    i.putExtra("map", list);
                    setResult(RESULT_OK, i);
                    finish();

                } else {
                    // Walks every date group and every item in it, in the sorted newest-first
                    // order. Only items whose isCkbSelected flag was set by the row click handlers
                    // produce a map.
                    for (int j = 0; j < expandableListAdapter.getAllModels().size(); j++) {
                        for (Object mapl : expandableListAdapter.getAllModels().get(j).getLists()) {//get List data
                            // A fresh map for each item. It is added to the list only when the
                            // item is ticked, so unticked items leave nothing behind.
                            HashMap<String, String> map = new HashMap<>();
                            // ref_id holds the item's own id, ref_type the module string read from
                            // the JSON, and ref_show_type a fixed label for the kind. For a ticked
                            // OrderModel with order id 42, the map holds ref_id "42" and
                            // ref_show_type "order".
                            if (mapl instanceof OrderModel) {
                                OrderModel dataOrderActivity = (OrderModel) mapl;
                                if (dataOrderActivity.isCkbSelected()) {
                                    map.put("ref_id", String.valueOf(dataOrderActivity.getOrder_id()));
                                    map.put("ref_type", dataOrderActivity.getModule());
                                    map.put("ref_show_type", "order");
                                    map.put("activity_id", dataOrderActivity.getActivity_id());
                                    list.add(map);
                                }
                            } else if (mapl instanceof VisitModel) {
                                VisitModel dataVisitActivity = (VisitModel) mapl;
                                if (dataVisitActivity.isCkbSelected()) {
                                    map.put("ref_id", String.valueOf(dataVisitActivity.getVisit_id()));
                                    map.put("activity_id", dataVisitActivity.getActivity_id());
                                    map.put("ref_type", dataVisitActivity.getModule());
                                    map.put("ref_show_type", "visit");
                                    list.add(map);
                                }
                            } else if (mapl instanceof StockModel) {
                                StockModel dataStockActivity = (StockModel) mapl;
                                if (dataStockActivity.isCkbSelected()) {
                                    map.put("ref_id", String.valueOf(dataStockActivity.getStock_id()));
                                    map.put("ref_type", dataStockActivity.getModule());
                                    map.put("activity_id", dataStockActivity.getActivity_id());
                                    map.put("ref_show_type", "stock");
                                    list.add(map);
                                }
                            } else if (mapl instanceof CollectionModel) {
                                CollectionModel dataCollectionActivity = (CollectionModel) mapl;
                                if (dataCollectionActivity.isCkbSelected()) {
                                    map.put("ref_id", String.valueOf(dataCollectionActivity.getColl_id()));
                                    map.put("ref_type", dataCollectionActivity.getModule());
                                    map.put("activity_id", dataCollectionActivity.getActivity_id());
                                    map.put("ref_show_type", "collection");
                                    list.add(map);
                                }
                            } else if (mapl instanceof SuppliedModel) {
                                SuppliedModel dataSuppliedActivity = (SuppliedModel) mapl;
                                if (dataSuppliedActivity.isCkbSelected()) {
                                    // For supplied items the order id stored on the model is what
                                    // goes out as ref_id.
                                    map.put("ref_id", String.valueOf(dataSuppliedActivity.getOrd_id()));
                                    map.put("ref_type", dataSuppliedActivity.getModule());
                                    map.put("activity_id", dataSuppliedActivity.getActivity_id());
                                    map.put("ref_show_type", "supplied");
                                    list.add(map);
                                }
                            } else if (mapl instanceof FeedBackModel) {
                                FeedBackModel dataFeedbackActivity = (FeedBackModel) mapl;
                                if (dataFeedbackActivity.isCkbSelected()) {
                                    map.put("ref_id", String.valueOf(dataFeedbackActivity.getFdbk_id()));
                                    map.put("ref_type", dataFeedbackActivity.getModule());
                                    map.put("activity_id", dataFeedbackActivity.getActivity_id());
                                    map.put("ref_show_type", "feedback");
                                    list.add(map);
                                }
                            } else if (mapl instanceof ReturnModel) {
                                ReturnModel dataReturnActivity = (ReturnModel) mapl;
                                if (dataReturnActivity.isCkbSelected()) {
                                    map.put("ref_id", String.valueOf(dataReturnActivity.getReturns_id()));
                                    map.put("ref_type", dataReturnActivity.getModule());
                                    map.put("activity_id", dataReturnActivity.getActivity_id());
                                    map.put("ref_show_type", "return");
                                    list.add(map);
                                }

                            } else if (mapl instanceof FreeSampleModel) {
                                FreeSampleModel dataSampleActivity = (FreeSampleModel) mapl;
                                if (dataSampleActivity.isCkbSelected()) {
                                    map.put("ref_id", String.valueOf(dataSampleActivity.getSample_id()));
                                    map.put("ref_type", dataSampleActivity.getModule());
                                    map.put("activity_id", dataSampleActivity.getActivity_id());
                                    map.put("ref_show_type", "free sample");
                                    list.add(map);
                                }

                            } else if (mapl instanceof LiveImageModel) {
                                // bindAdapter stores the activity id of live images and comments
                                // as an int, so it is turned into a string to match the other
                                // entries.
                                LiveImageModel dataLiveImageActivity = (LiveImageModel) mapl;
                                if (dataLiveImageActivity.isCkbSelected()) {
                                    map.put("ref_id", String.valueOf(dataLiveImageActivity.getLiveimage_id()));
                                    map.put("ref_type", dataLiveImageActivity.getModule());
                                    map.put("activity_id", String.valueOf(dataLiveImageActivity.getActivity_id()));
                                    map.put("ref_show_type", "live image");
                                    list.add(map);
                                }

                            } else if (mapl instanceof CommentModel) {
                                CommentModel datacommentActivity = (CommentModel) mapl;
                                if (datacommentActivity.isCkbSelected()) {
                                    map.put("ref_id", String.valueOf(datacommentActivity.getComment_id()));
                                    map.put("ref_type", datacommentActivity.getModule());
                                    map.put("activity_id", String.valueOf(datacommentActivity.getActivity_id()));
                                    map.put("ref_show_type", "comment");
                                    list.add(map);
                                }
                            }
                        }
                    }
                    Log.d("param ", String.valueOf(list.size()));
                    // Items exist but none is ticked, so the screen stays open with a prompt
                    // instead of returning an empty selection.
                    if (list.size() == 0)
                        Toast.makeText(AgainstActivity.this, "Please Select item!", Toast.LENGTH_SHORT).show();
                    else {
                        Intent intent = new Intent();
                        // The ArrayList of HashMaps is serializable, so it travels as a single
                        // extra under "map" to the caller's onActivityResult.
                        intent.putExtra("map", list);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case R.id.btn_back:
                // Back leaves without setting a result here, so the caller receives the default
                // cancelled result and no "map" extra.
                onBackPressed();
                break;
        }
    }

    /**
     * Parses the activity JSON. Each top-level key is a date string whose value is an array of
     * objects, and each key inside those objects names one kind of activity. Every recognised key
     * yields one typed model in that date's list, and unrecognised keys are skipped. It runs on
     * the worker thread for fresh data or the UI thread for cached data, then hands sorting and
     * adapter setup to the UI thread. A JSONException from any required field ends the parse
     * before the adapter is set.
     */
    void bindAdapter(JSONObject jsonObject) throws JSONException {
        // Base Json Object
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            ActivityModel activityModel = new ActivityModel();
            // The key itself becomes the group header text and must be in dd-MM-yyyy form for the
            // date sort at the end.
            String date = keys.next();
            activityModel.setDate(date);
            // A raw list because it mixes several model classes; the adapter tells them apart with
            // instanceof.
            List lst = new ArrayList();
            JSONArray jsonArray = jsonObject.getJSONArray(date);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Iterator<String> keys1 = object.keys();
                // One array element can carry several kinds at once, each under its own key, so
                // every key of the element is examined.
                while (keys1.hasNext()) {
                    String key1 = keys1.next();
                    // Each case reads its payload, copies fields into a model and keeps the
                    // payload's module value as the model's module, which onClick later returns as
                    // ref_type. Customer-side cases fill cust_id and zero or blank the supplier
                    // fields, and supplier-side cases do the reverse, so a zero id tells the two
                    // apart.
                    switch (key1) {
                        case "order_lst":
                            JSONObject order_Object = object.getJSONObject(key1);
                            OrderModel orderModel = new OrderModel();
                            // getInt makes ord_id required, so a payload without it throws and
                            // ends the whole parse. The optInt call further down reads the same
                            // key again.
                            orderModel.setOrder_id(order_Object.getInt("ord_id"));
                            orderModel.setComp_ord_id(order_Object.optInt("comp_ord_id"));
                            orderModel.setActivity_id(order_Object.optString("activity_id"));
                            orderModel.setUser_fname(order_Object.optString("user_fname"));
                            orderModel.setOrder_cust_name(order_Object.optString("cust_name"));
                            orderModel.setOrder_sup_name(order_Object.optString("sup_name"));
                            orderModel.setOrder_status(order_Object.optInt("status"));
                            orderModel.setOrder_add_date(order_Object.optString("add_dt"));
                            orderModel.setOrder_fname(order_Object.optString("user_fname"));
                            orderModel.setOrder_id(order_Object.optInt("ord_id"));
                            orderModel.setOrder_sup_id(order_Object.optInt("sup_id"));
                            orderModel.setOrder_cust_id(order_Object.optInt("cust_id"));
                            // A missing, empty or non-numeric "ord_total_amount" is read as 0.
                            orderModel.setOrd_total_amount((float) order_Object.optDouble("ord_total_amount", 0));
                            orderModel.setAdd_dt(order_Object.optString("add_dt"));
                            orderModel.setMdf_dt(order_Object.optString("mdf_dt"));
                            // The products array is required. It becomes one line per product for
                            // the detail text, and its length, not the sum of qty, becomes the
                            // item count shown on the row. Three product entries show as 3 items
                            // whatever their quantities.
                            orderModel.setMoreTag(getOrderMoreItems(order_Object.getJSONArray("products")));
                            orderModel.setTotal_qty(order_Object.getJSONArray("products").length());
                            orderModel.setOrder_status_name(order_Object.optString("status_name"));
                            orderModel.setAssign_sup_name(order_Object.optString("sup_assigned_name"));
                            orderModel.setAssign_sup_id(order_Object.optString("sup_assigned_id"));
                            // The payload's module value replaces the list key and is stored as
                            // the item's module, later returned as ref_type.
                            if (order_Object.optString("module") != null)
                                key1 = order_Object.optString("module");
                            orderModel.setModule(key1);
                            lst.add(orderModel);

                            break;
                        case "cust_stock_lst":
                            // stock_id and the nested cust_stock_info object with its product
                            // array are read with get methods, so a missing one throws and ends
                            // the parse.
                            JSONObject stock_Object_lst1 = object.getJSONObject(key1);
                            StockModel stockModel = new StockModel();

                            stockModel.setStock_id(stock_Object_lst1.getInt("stock_id"));
                            stockModel.setActivity_id(stock_Object_lst1.optString("activity_id"));
                            stockModel.setCust_id(stock_Object_lst1.optInt("cust_id"));
                            stockModel.setSup_id(0);

                            stockModel.setAdd_dt(stock_Object_lst1.optString("add_dt"));
                            JSONObject stockProductobj_cust = stock_Object_lst1.getJSONObject("cust_stock_info");
                            stockModel.setSup_name("");
                            stockModel.setCust_name(stockProductobj_cust.optString("cust_name"));
                            stockModel.setStock_date(stockProductobj_cust.optString("stock_date"));
                            stockModel.setUser_fname(stockProductobj_cust.optString("user_fname"));

                            JSONArray stockProductobj = stockProductobj_cust.getJSONArray("prod_qty_of_cust_stock");
                            List lst1 = new ArrayList();
                            for (int j = 0; j < stockProductobj.length(); j++) {
                                JSONObject jsonOb = stockProductobj.getJSONObject(j);
                                lst1.add(jsonOb.optString("stock_qty"));
                            }
                            // Only the number of product entries is kept on the model; four
                            // entries give a product count of 4.
                            stockModel.setProduct(stockProductobj.length());
                            if (stock_Object_lst1.optString("module") != null)
                                key1 = stock_Object_lst1.optString("module");
                            stockModel.setModule(key1);
                            lst.add(stockModel);
                            break;
                        case "sup_stock_lst":
                            // The supplier stock case mirrors the customer one, with
                            // sup_stock_info and prod_qty_of_sup_stock as the required nested
                            // parts.
                            JSONObject sup_stock_Object_lst1 = object.getJSONObject(key1);
                            StockModel stockModel1 = new StockModel();

                            stockModel1.setStock_id(sup_stock_Object_lst1.getInt("stock_id"));
                            stockModel1.setActivity_id(sup_stock_Object_lst1.optString("activity_id"));
                            stockModel1.setCust_id(0);
                            stockModel1.setSup_id(sup_stock_Object_lst1.optInt("sup_id"));

                            stockModel1.setAdd_dt(sup_stock_Object_lst1.optString("add_dt"));
                            JSONObject stockProduct = sup_stock_Object_lst1.getJSONObject("sup_stock_info");
                            stockModel1.setSup_name(stockProduct.optString("sup_name"));
                            stockModel1.setCust_name("");
                            stockModel1.setStock_date(stockProduct.optString("stock_date"));
                            stockModel1.setUser_fname(stockProduct.optString("user_fname"));

                            JSONArray stock_supproduct = stockProduct.getJSONArray("prod_qty_of_sup_stock");

                            List lstProducts = new ArrayList();

                            for (int j = 0; j < stock_supproduct.length(); j++) {
                                JSONObject obj = stock_supproduct.getJSONObject(j);
                                lstProducts.add(obj.optString("stock_qty"));
                            }
                            stockModel1.setProduct(stock_supproduct.length());
                            if (sup_stock_Object_lst1.optString("module") != null)
                                key1 = sup_stock_Object_lst1.optString("module");
                            stockModel1.setModule(key1);
                            lst.add(stockModel1);

                            break;
                        case "customer_visit_lst":
                            VisitModel visitModel = new VisitModel();
                            JSONObject visit_cus_jobject;
                            // The visit payload may arrive as a single object or as an array. For
                            // an array only its first element is used, and an empty array throws
                            // from getJSONObject(0).
                            if (object.get(key1) instanceof JSONObject) {
                                visit_cus_jobject = object.getJSONObject(key1);
                            } else {
                                JSONArray jsonArr = object.getJSONArray(key1);
                                visit_cus_jobject = jsonArr.getJSONObject(0);
                            }
                            visitModel.setVisit_id(visit_cus_jobject.optInt("visit_id"));
                            visitModel.setActivity_id(visit_cus_jobject.optString("activity_id"));
                            visitModel.setCust_id(visit_cus_jobject.optInt("cust_id"));
                            visitModel.setUser_fname(visit_cus_jobject.optString("user_fname"));
                            visitModel.setCust_name(visit_cus_jobject.optString("cust_name"));
                            visitModel.setSup_id(0);
                            visitModel.setSup_name("");
                            visitModel.setAdd_dt(visit_cus_jobject.optString("add_dt"));
                            if (visit_cus_jobject.optString("module") != null)
                                key1 = visit_cus_jobject.optString("module");
                            visitModel.setModule(key1);
                            lst.add(visitModel);
                            break;
                        case "supplier_visit_lst":
                            JSONObject visit_sup_jobject;
                            VisitModel visitModel1 = new VisitModel();
                            // Same object-or-array handling as the customer visit case, with the
                            // customer side zeroed instead.
                            if (object.get(key1) instanceof JSONObject) {
                                visit_sup_jobject = object.getJSONObject(key1);
                            } else {
                                JSONArray jsonArr = object.getJSONArray(key1);
                                visit_sup_jobject = jsonArr.getJSONObject(0);
                            }
                            visitModel1.setVisit_id(visit_sup_jobject.optInt("visit_id"));
                            visitModel1.setActivity_id(visit_sup_jobject.optString("activity_id"));
                            visitModel1.setCust_id(0);
                            visitModel1.setSup_id(visit_sup_jobject.optInt("sup_id"));
                            visitModel1.setSup_name(visit_sup_jobject.optString("sup_name"));
                            visitModel1.setUser_fname(visit_sup_jobject.optString("user_fname"));
                            visitModel1.setCust_name("");
                            visitModel1.setAdd_dt(visit_sup_jobject.optString("add_dt"));
                            if (visit_sup_jobject.optString("module") != null)
                                key1 = visit_sup_jobject.optString("module");
                            visitModel1.setModule(key1);
                            lst.add(visitModel1);
                            break;
                        case "ord_prod_supplied_lst":
                            // A supplied record keeps both customer and supplier ids as given. Its
                            // ord_id is what onClick returns as ref_id.
                            JSONObject supplied_object = object.getJSONObject(key1);
                            SuppliedModel suppliedModel = new SuppliedModel();
                            suppliedModel.setCust_id(supplied_object.optInt("cust_id"));
                            suppliedModel.setActivity_id(supplied_object.optString("activity_id"));
                            suppliedModel.setSup_id(supplied_object.optInt("sup_id"));
                            suppliedModel.setUser_fname(supplied_object.optString("user_fname"));
                            suppliedModel.setSup_name(supplied_object.optString("sup_name"));
                            suppliedModel.setCust_name(supplied_object.optString("cust_name"));
                            suppliedModel.setAdd_dt(supplied_object.optString("add_dt"));
                            suppliedModel.setOrd_id(supplied_object.optInt("ord_id"));
                            suppliedModel.setProd_id(supplied_object.optInt("prod_id"));
                            suppliedModel.setQty(supplied_object.optInt("qty"));
                            suppliedModel.setProd_name(supplied_object.optString("prod_name"));
                            if (supplied_object.optString("module") != null)
                                key1 = supplied_object.optString("module");
                            suppliedModel.setModule(key1);
                            lst.add(suppliedModel);
                            break;
                        case "cust_return_lst":
                            JSONObject return_cust_jobject = object.getJSONObject(key1);
                            ReturnModel returnModel = new ReturnModel();
                            returnModel.setCust_id(return_cust_jobject.optInt("cust_id"));
                            returnModel.setSup_id(0);
                            returnModel.setActivity_id(return_cust_jobject.optString("activity_id"));

                            // returns_id is required for customer returns. Supplier returns below
                            // read it with optInt and require sup_id instead.
                            returnModel.setReturns_id(return_cust_jobject.getInt("returns_id"));

                            returnModel.setAdd_dt(return_cust_jobject.optString("add_dt"));
                            JSONObject return_cust = return_cust_jobject.getJSONObject("cust_returns_info");
                            returnModel.setCust_name(return_cust.optString("cust_name"));
                            returnModel.setSup_name("");
                            returnModel.setReturns_date(return_cust.optString("returns_date"));
                            returnModel.setUser_fname(return_cust.optString("user_fname"));

                            JSONArray cust_returns = return_cust.getJSONArray("prod_qty_of_cust_returns");
                            List lstProducts1 = new ArrayList();

                            for (int j = 0; j < cust_returns.length(); j++) {
                                JSONObject obj = cust_returns.getJSONObject(j);
                                lstProducts1.add(obj.optString("returns_qty"));
                            }
                            returnModel.setProduct(cust_returns.length());
                            if (return_cust_jobject.optString("module") != null)
                                key1 = return_cust_jobject.optString("module");
                            returnModel.setModule(key1);
                            lst.add(returnModel);
                            break;
                        case "sup_return_lst":
                            JSONObject return_sup_jobject = object.getJSONObject(key1);
                            ReturnModel returnModel1 = new ReturnModel();
                            returnModel1.setCust_id(0);
                            // sup_id is read with getInt, so a supplier return without it throws
                            // and ends the parse.
                            returnModel1.setSup_id(return_sup_jobject.getInt("sup_id"));

                            returnModel1.setActivity_id(return_sup_jobject.optString("activity_id"));
                            returnModel1.setReturns_id(return_sup_jobject.optInt("returns_id"));

                            returnModel1.setAdd_dt(return_sup_jobject.optString("add_dt"));
                            JSONObject return_sup = return_sup_jobject.getJSONObject("sup_returns_info");
                            returnModel1.setSup_name(return_sup.optString("sup_name"));
                            returnModel1.setCust_name("");
                            returnModel1.setReturns_date(return_sup.optString("returns_date"));
                            returnModel1.setUser_fname(return_sup.optString("user_fname"));

                            JSONArray sup_return = return_sup.getJSONArray("prod_qty_of_sup_returns");
                            List lstProducts3 = new ArrayList();

                            for (int j = 0; j < sup_return.length(); j++) {
                                JSONObject obj = sup_return.getJSONObject(j);
                                lstProducts3.add(obj.optString("returns_qty"));
                            }
                            returnModel1.setProduct(sup_return.length());
                            if (return_sup_jobject.optString("module") != null)
                                key1 = return_sup_jobject.optString("module");
                            returnModel1.setModule(key1);
                            lst.add(returnModel1);
                            break;
                        case "cust_collection_lst":
                            CollectionModel collectionModel = new CollectionModel();
                            // Both collection cases need their nested info object, where the
                            // customer or supplier name, receipt number, date, payment mode and
                            // amount live.
                            JSONObject collection_cus = object.getJSONObject(key1);
                            collectionModel.setColl_id(collection_cus.optInt("coll_id"));
                            collectionModel.setActivity_id(collection_cus.optString("activity_id"));
                            collectionModel.setCust_id(collection_cus.optInt("cust_id"));
                            collectionModel.setSup_id(0);
                            collectionModel.setAdd_dt(collection_cus.optString("add_dt"));
                            JSONObject collectionByCust = collection_cus.getJSONObject("cust_collection_info");
                            collectionModel.setCust_name(collectionByCust.optString("cust_name"));
                            collectionModel.setSup_name("");
                            collectionModel.setColl_reciept_no(collectionByCust.optString("coll_reciept_no"));
                            collectionModel.setColl_date(collectionByCust.optString("coll_date"));
                            collectionModel.setPayment_mode_type_name(collectionByCust.optString("payment_mode_type_name"));
                            // The collection amount is read as a whole number, so optInt drops any
                            // fractional part; 499.9 is stored as 499.
                            collectionModel.setColl_amount(collectionByCust.optInt("coll_amount"));
                            collectionModel.setUser_fname(collectionByCust.optString("user_fname"));
                            if (collection_cus.optString("module") != null)
                                key1 = collection_cus.optString("module");
                            collectionModel.setModule(key1);
                            lst.add(collectionModel);

                            break;
                        case "sup_collection_lst":
                            CollectionModel collectionModel1 = new CollectionModel();
                            JSONObject collection_sup = object.getJSONObject(key1);
                            collectionModel1.setColl_id(collection_sup.optInt("coll_id"));
                            collectionModel1.setCust_id(0);
                            collectionModel1.setActivity_id(collection_sup.optString("activity_id"));
                            collectionModel1.setSup_id(collection_sup.optInt("sup_id"));
                            collectionModel1.setAdd_dt(collection_sup.optString("add_dt"));

                            JSONObject collection = collection_sup.getJSONObject("sup_collection_info");
                            collectionModel1.setSup_name(collection.optString("sup_name"));
                            collectionModel1.setCust_name("");
                            collectionModel1.setColl_reciept_no(collection.optString("coll_reciept_no"));
                            collectionModel1.setColl_date(collection.optString("coll_date"));
                            collectionModel1.setPayment_mode_type_name(collection.optString("payment_mode_type_name"));
                            collectionModel1.setColl_amount(collection.optInt("coll_amount"));
                            collectionModel1.setUser_fname(collection.optString("user_fname"));

                            if (collection_sup.optString("module") != null)
                                key1 = collection_sup.optString("module");
                            collectionModel1.setModule(key1);
                            lst.add(collectionModel1);
                            break;
                        case "free_sample_lst":
                            // Free samples keep the raw products array as JSON text next to the
                            // one-line-per-product summary, and the products array must be
                            // present.
                            JSONObject samplelstJsonObject = object.getJSONObject(key1);
                            FreeSampleModel sampleModel = new FreeSampleModel();
                            sampleModel.setActivity_id(samplelstJsonObject.optString("activity_id"));
                            sampleModel.setAdd_dt(samplelstJsonObject.optString("add_dt"));
                            sampleModel.setCust_id(samplelstJsonObject.optInt("cust_id"));
                            sampleModel.setCust_name(samplelstJsonObject.optString("cust_name"));
                            sampleModel.setCust_type_id(samplelstJsonObject.optInt("cust_type_id"));
                            sampleModel.setFree_sample_total_amount(samplelstJsonObject.optInt("free_sample_total_amount"));
                            sampleModel.setLatitude(samplelstJsonObject.optString("latitude"));
                            sampleModel.setLongitude(samplelstJsonObject.optString("longitude"));
                            sampleModel.setOrg_id(samplelstJsonObject.optInt("org_id"));
                            sampleModel.setSample_id(samplelstJsonObject.optInt("sample_id"));
                            sampleModel.setStatus(samplelstJsonObject.optInt("status"));
                            sampleModel.setStatus_name(samplelstJsonObject.optString("status_name"));
                            sampleModel.setSup_assigned_id(samplelstJsonObject.optInt("sup_assigned_id"));
                            sampleModel.setSup_id(samplelstJsonObject.optInt("sup_id"));
                            sampleModel.setSup_name(samplelstJsonObject.optString("sup_name"));
                            sampleModel.setSup_type_id(samplelstJsonObject.optInt("sup_type_id"));
                            sampleModel.setUser_id(samplelstJsonObject.optInt("user_id"));
                            sampleModel.setUser_fname(samplelstJsonObject.optString("user_fname"));
                            sampleModel.setMoreTag(getOrderMoreItems(samplelstJsonObject.getJSONArray("products")));
                            sampleModel.setProduct_detail(samplelstJsonObject.getJSONArray("products").toString());
                            if (samplelstJsonObject.optString("module") != null)
                                key1 = samplelstJsonObject.optString("module");
                            sampleModel.setModule(key1);

                            lst.add(sampleModel);
                            break;
                        case "cust_liveimage_lst":
                            // The live image and comment cases read activity_id as an int and take
                            // module straight from the payload. Both ids are copied as given, and
                            // the row later picks the name by which id is non-zero.
                            JSONObject liveimagelstJsonObject = object.getJSONObject(key1);
                            LiveImageModel liveImageModel1 = new LiveImageModel();
                            liveImageModel1.setAdd_dt(liveimagelstJsonObject.optString("add_dt"));
                            liveImageModel1.setCust_id(liveimagelstJsonObject.optInt("cust_id"));
                            liveImageModel1.setCust_name(liveimagelstJsonObject.optString("cust_name"));
                            liveImageModel1.setSup_id(liveimagelstJsonObject.optInt("sup_id"));
                            liveImageModel1.setSup_name(liveimagelstJsonObject.optString("sup_name"));
                            liveImageModel1.setUser_fname(liveimagelstJsonObject.optString("user_fname"));
                            liveImageModel1.setActivity_id(liveimagelstJsonObject.optInt("activity_id"));
                            liveImageModel1.setAdd_by(liveimagelstJsonObject.optInt("add_by"));
                            liveImageModel1.setImg_latitude(liveimagelstJsonObject.optString("img_latitude"));
                            liveImageModel1.setImg_longitude(liveimagelstJsonObject.optString("img_longitude"));
                            liveImageModel1.setLiveimage(liveimagelstJsonObject.optString("liveimage"));
                            liveImageModel1.setLiveimage_id(liveimagelstJsonObject.optInt("liveimage_id"));
                            liveImageModel1.setModule(liveimagelstJsonObject.optString("module"));
                            lst.add(liveImageModel1);
                            break;
                        case "sup_liveimage_lst":
                            JSONObject sup_liveimagelstJsonObject = object.getJSONObject(key1);
                            LiveImageModel liveImageModel2 = new LiveImageModel();
                            liveImageModel2.setAdd_dt(sup_liveimagelstJsonObject.optString("add_dt"));
                            liveImageModel2.setCust_id(sup_liveimagelstJsonObject.optInt("cust_id"));
                            liveImageModel2.setCust_name(sup_liveimagelstJsonObject.optString("cust_name"));
                            liveImageModel2.setSup_id(sup_liveimagelstJsonObject.optInt("sup_id"));
                            liveImageModel2.setSup_name(sup_liveimagelstJsonObject.optString("sup_name"));
                            liveImageModel2.setUser_fname(sup_liveimagelstJsonObject.optString("user_fname"));
                            liveImageModel2.setActivity_id(sup_liveimagelstJsonObject.optInt("activity_id"));
                            liveImageModel2.setAdd_by(sup_liveimagelstJsonObject.optInt("add_by"));
                            liveImageModel2.setImg_latitude(sup_liveimagelstJsonObject.optString("img_latitude"));
                            liveImageModel2.setImg_longitude(sup_liveimagelstJsonObject.optString("img_longitude"));
                            liveImageModel2.setLiveimage(sup_liveimagelstJsonObject.optString("liveimage"));
                            liveImageModel2.setLiveimage_id(sup_liveimagelstJsonObject.optInt("liveimage_id"));
                            liveImageModel2.setModule(sup_liveimagelstJsonObject.optString("module"));
                            lst.add(liveImageModel2);
                            break;
                        case "cust_external_comment_lst":
                            // The four comment cases differ only in their source key and in the
                            // type label they set. The label is what the comment row shows in
                            // txt_type.
                            JSONObject comment_cust_external = object.getJSONObject(key1);
                            CommentModel commentModel = new CommentModel();
                            commentModel.setAdd_dt(comment_cust_external.optString("add_dt"));
                            commentModel.setCust_id(comment_cust_external.optInt("cust_id"));
                            commentModel.setCust_name(comment_cust_external.optString("cust_name"));
                            commentModel.setSup_id(comment_cust_external.optInt("sup_id"));
                            commentModel.setSup_name(comment_cust_external.optString("sup_name"));
                            commentModel.setUser_fname(comment_cust_external.optString("user_fname"));
                            commentModel.setActivity_id(comment_cust_external.optInt("activity_id"));
                            commentModel.setUser_id(comment_cust_external.optInt("user_id"));
                            commentModel.setComment(comment_cust_external.optString("comment"));
                            commentModel.setComment_id(comment_cust_external.optInt("comment_id"));
                            commentModel.setModule(comment_cust_external.optString("module"));
                            commentModel.setComment_type("External Comment");
                            lst.add(commentModel);
                            break;
                        case "sup_external_comment_lst":
                            JSONObject supcomment_external = object.getJSONObject(key1);
                            CommentModel commentModel1 = new CommentModel();
                            commentModel1.setAdd_dt(supcomment_external.optString("add_dt"));
                            commentModel1.setCust_id(supcomment_external.optInt("cust_id"));
                            commentModel1.setCust_name(supcomment_external.optString("cust_name"));
                            commentModel1.setSup_id(supcomment_external.optInt("sup_id"));
                            commentModel1.setSup_name(supcomment_external.optString("sup_name"));
                            commentModel1.setUser_fname(supcomment_external.optString("user_fname"));
                            commentModel1.setActivity_id(supcomment_external.optInt("activity_id"));
                            commentModel1.setUser_id(supcomment_external.optInt("user_id"));
                            commentModel1.setComment(supcomment_external.optString("comment"));
                            commentModel1.setComment_id(supcomment_external.optInt("comment_id"));
                            commentModel1.setModule(supcomment_external.optString("module"));
                            commentModel1.setComment_type("External Comment");
                            lst.add(commentModel1);
                            break;
                        case "cust_internal_comment_lst":
                            // Internal comments from either side get the internal label and share
                            // the same comment row layout as external ones.
                            JSONObject comment_cust_int = object.getJSONObject(key1);
                            CommentModel commentModel2 = new CommentModel();
                            commentModel2.setAdd_dt(comment_cust_int.optString("add_dt"));
                            commentModel2.setCust_id(comment_cust_int.optInt("cust_id"));
                            commentModel2.setCust_name(comment_cust_int.optString("cust_name"));
                            commentModel2.setSup_id(comment_cust_int.optInt("sup_id"));
                            commentModel2.setSup_name(comment_cust_int.optString("sup_name"));
                            commentModel2.setUser_fname(comment_cust_int.optString("user_fname"));
                            commentModel2.setActivity_id(comment_cust_int.optInt("activity_id"));
                            commentModel2.setUser_id(comment_cust_int.optInt("user_id"));
                            commentModel2.setComment(comment_cust_int.optString("comment"));
                            commentModel2.setComment_id(comment_cust_int.optInt("comment_id"));
                            commentModel2.setModule(comment_cust_int.optString("module"));
                            commentModel2.setComment_type("Internal Comment");
                            lst.add(commentModel2);
                            break;
                        case "sup_internal_comment_lst":
                            JSONObject supcomment_int = object.getJSONObject(key1);
                            CommentModel commentModel3 = new CommentModel();
                            commentModel3.setAdd_dt(supcomment_int.optString("add_dt"));
                            commentModel3.setCust_id(supcomment_int.optInt("cust_id"));
                            commentModel3.setCust_name(supcomment_int.optString("cust_name"));
                            commentModel3.setSup_id(supcomment_int.optInt("sup_id"));
                            commentModel3.setSup_name(supcomment_int.optString("sup_name"));
                            commentModel3.setUser_fname(supcomment_int.optString("user_fname"));
                            commentModel3.setActivity_id(supcomment_int.optInt("activity_id"));
                            commentModel3.setUser_id(supcomment_int.optInt("user_id"));
                            commentModel3.setComment(supcomment_int.optString("comment"));
                            commentModel3.setComment_id(supcomment_int.optInt("comment_id"));
                            commentModel3.setModule(supcomment_int.optString("module"));
                            commentModel3.setComment_type("Internal Comment");
                            lst.add(commentModel3);
                            break;
                    }
                    // This sort runs after each key is handled, so once all elements are read the
                    // date's list is in CustomComparator order.
                    Collections.sort(lst, new CustomComparator());
                }
            }
            // A date whose array is empty, or holds only unknown keys, still becomes a group with
            // no children.
            activityModel.setLists(lst);
            models.add(activityModel);
        }

        // Sorting models and creating the adapter happen on the UI thread because only that thread
        // may touch the list view. The appends above may have run on the worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Compares o2 to o1, so later dates sort first. A header that does not parse as
                // dd-MM-yyyy makes the comparator throw IllegalArgumentException out of the sort.
                // A new SimpleDateFormat is built with each comparator, so no formatter is shared
                // between threads.
                final Comparator<ActivityModel> arrComp = new Comparator<ActivityModel>() {
                    @SuppressLint("SimpleDateFormat")
                    DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                    @Override
                    public int compare(ActivityModel o1, ActivityModel o2) {
                        try {
                            return f.parse(o2.getDate()).compareTo(f.parse(o1.getDate()));
                        } catch (ParseException e) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                };
                Collections.sort(models, arrComp);
                // Closes the progress dialog that get_User_Activity opened.
                Utils.dismissProgressDialog();
                // Builds a new adapter over the same models list, so each bindAdapter call
                // replaces the adapter set by the previous one.
                expandableListAdapter = new expandableListAdapter(AgainstActivity.this, models);
                listview.setAdapter(expandableListAdapter);
            }
        });
    }

    /**
     * Shows a progress dialog, then on a new thread requests one page of activities for the
     * salesman with the stored token. On a successful reply it saves the data object in the local
     * document named after the salesman and passes it to bindAdapter on that same thread. A null
     * response, a false success flag, or a JSON or Couchbase error leaves the list as it was, and
     * errors are only printed.
     */
    void get_User_Activity(final String salesman_id, final String logged_in_userid, final String comp_id, final String token) {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Query parameters are placed in the path as they are: the salesman id, the
                // logged-in user id, the company id, a fixed limit of 1000 and page 1. Only that
                // first page is requested.
                String activityResponse = WebAccess.executeGetRequest(
                        "user/activitylst?user_id=" + salesman_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id + "&limit=" + 1000 + "&page=" + 1, token);
                // The dialog closes as soon as the request returns, before any parsing, whatever
                // the outcome.
                Utils.dismissProgressDialog();
                if (activityResponse != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(activityResponse);
                        // getBoolean throws if success is missing, and that JSONException is
                        // caught below.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // The payload sits at response.result.data. Only that object is cached
                            // and parsed, and any missing level throws JSONException.
                            JSONObject jsonData = jsonObject.getJSONObject("response").getJSONObject("result").getJSONObject("data");
                            Map<String, Object> mapUser = new HashMap<>();
                            mapUser.put("UserList", jsonData.toString());
                            // The document id is the salesman id, which is the same key getData
                            // looks up. putProperties stores the JSON as a string under
                            // "UserList", replacing a stored copy by naming its current revision.
                            Document document = database.getDocument(salesman_id);
                            mapUser.put("_rev", document.getCurrentRevisionId());
                            // The save comes before bindAdapter, so a later parse failure still
                            // leaves the fresh copy in the cache for the next offline open.
                            document.putProperties(mapUser);
                            bindAdapter(jsonData);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (CouchbaseLiteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Fetches from the server when online, which also refreshes the local Couchbase cache. When
     * offline, shows the stored copy for this salesman id if one exists.
     */
    private void getData(String user_id, String user_Id, String comp_Id, String token) {
        // Looked up before the online check. getExistingDocument gives null when nothing was
        // cached, unlike getDocument, which creates an empty one.
        Document document = database.getExistingDocument(user_id);
        // Online always takes precedence: the network result replaces both the display and the
        // cache, and the cached copy is not shown first.
        if (Utils.isOnline(this)) {
            get_User_Activity(user_id, user_Id, comp_Id, token);
        } else if (document != null) {
            Map<String, Object> properties = document.getProperties();
            // UserList holds the data object as JSON text, as saved by get_User_Activity.
            String pallets = properties.get("UserList").toString();
            try {
                // Here bindAdapter runs on the UI thread, so its runOnUiThread step runs right
                // away instead of being posted.
                bindAdapter(new JSONObject(pallets));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a multi-line summary of a products array, one "name - Qty n" line per entry. Entries
     * Soap with qty 2 and Oil with qty 1 give "Soap - Qty 2" and "Oil - Qty 1" joined by a
     * newline, and an empty array gives an empty string. Each entry must have prod_name and qty,
     * or it throws.
     */
    public String getOrderMoreItems(JSONArray confirmedOrderItemList) throws JSONException {
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < confirmedOrderItemList.length(); i++) {
            JSONObject jsonObject = confirmedOrderItemList.getJSONObject(i);
            strings.add(jsonObject.getString("prod_name") + " - Qty " + jsonObject.getInt("qty"));
        }
        return TextUtils.join("\n", strings);
    }

    /**
     * Adapter over the date groups. Groups are ActivityModel headers and children are the mixed
     * model objects. getChildType chooses each row's view, and each row's click handlers flip the
     * selection flag on its model and redraw. The flags, not the views, carry the user's choices
     * to onClick.
     */
    private class expandableListAdapter extends BaseExpandableListAdapter {
        private LayoutInflater infalInflater;
        private ArrayList<ActivityModel> models;

        /**
         * getModels and getAllModels return the same list instance that the activity holds.
         */
        public List<ActivityModel> getModels() {
            return models;
        }

        List<ActivityModel> getAllModels() {
            return models;
        }

        public expandableListAdapter(Context context, ArrayList<ActivityModel> models) {
            this.models = models;
            infalInflater = LayoutInflater.from(context);
        }
        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Child counts come straight from each group's list, so a group with no items has zero
            // children.
            return models.get(groupPosition).getLists().size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return models.get(groupPosition).getDate();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return models.get(groupPosition).getLists().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, and child ids repeat across groups; hasStableIds returning
            // false tells the list not to rely on them.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildTypeCount() {
            // Must equal the number of TYPE_ constants, 0 through 9, so each row kind gets its own
            // pool of recycled views.
            return 10;
        }

        /**
         * Maps a model class to its row type with instanceof. Anything not matched earlier falls
         * through to TYPE_RETURN_ITEM, and that is where ReturnModel rows land.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            if (getChild(groupPosition, childPosition) instanceof OrderModel) {
                return TYPE_ORDER_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof VisitModel) {
                return TYPE_VISIT_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof StockModel) {
                return TYPE_STOCK_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof CollectionModel) {
                return TYPE_COLLECTION_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof SuppliedModel) {
                return TYPE_SUPPLIED_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof FeedBackModel) {
                return TYPE_FEEDBACK_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof FreeSampleModel) {
                return TYPE_FREESAMPLE_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof LiveImageModel) {
                return TYPE_LIVE_IMAGE_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof CommentModel) {
                return TYPE_COMMENT_ITEM;
            } else {
                return TYPE_RETURN_ITEM;
            }
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The header text is the date key exactly as it came in the JSON.
            String header = getGroup(groupPosition);
            // Every group is expanded only when a header view is first inflated, so the list opens
            // fully expanded; recycled headers skip this loop.
            if (convertView == null) {
                convertView = infalInflater.inflate(R.layout.listivew_header_row, parent, false);
                ExpandableListView parent_exp = (ExpandableListView) parent;
                for (int i = 0; i < models.size(); i++) {
                    parent_exp.expandGroup(i);
                }
            }
            TextView txt = convertView.findViewById(R.id.text1);
            txt.setText(header);
            txt.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle));
            // Removes any click listener left on the header view.
            convertView.setOnClickListener(null);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The current row's model and type are stored in the activity fields before the views
            // below are filled.
            obj = getChild(groupPosition, childPosition);
            rowType = getChildType(groupPosition, childPosition);
            final ViewHolder viewHolder;
            // A new row view is inflated for its type and its widgets are cached in a ViewHolder
            // tag. A recycled convertView always has the same type, because the list recycles
            // views by getChildType, so its tag can be reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                switch (rowType) {
                    case TYPE_STOCK_ITEM: {
                        convertView = infalInflater.inflate(R.layout.rowview_against_stock, parent, false);
                        viewHolder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = convertView.findViewById(R.id.txt_date);
                        viewHolder.ll_row_stock = convertView.findViewById(R.id.ll_row_stock);
                        viewHolder.ckbStock = convertView.findViewById(R.id.ckb_against_stock);
                        convertView.setTag(viewHolder);
                        break;
                    }
                    case TYPE_ORDER_ITEM: {
                        convertView = infalInflater.inflate(R.layout.rowview_order_for_feedback, parent, false);
                        viewHolder.txt_date = convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_order_name = convertView.findViewById(R.id.txt_order_name);
                        viewHolder.txt_orderby = convertView.findViewById(R.id.txt_orderby);
                        viewHolder.txt_order_status = convertView.findViewById(R.id.txt_order_status);
                        viewHolder.txt_for = convertView.findViewById(R.id.txt_for);
                        viewHolder.txt_order_qty = convertView.findViewById(R.id.txt_order_qty);
                        viewHolder.txt_assign_supplier = convertView.findViewById(R.id.txt_assign_supplier);
                        viewHolder.txt_line = convertView.findViewById(R.id.txt_line);
                        viewHolder.ll_order = convertView.findViewById(R.id.ll_order);
                        viewHolder.ckbOrder = convertView.findViewById(R.id.ckb_against_order);
                        convertView.setTag(viewHolder);
                        break;
                    }
                    case TYPE_VISIT_ITEM: {
                        convertView = infalInflater.inflate(R.layout.rowview_against_account_activity1, parent, false);
                        viewHolder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = convertView.findViewById(R.id.txt_date);
                        viewHolder.ll_visit = convertView.findViewById(R.id.ll_visit);
                        viewHolder.ckbVisit = convertView.findViewById(R.id.ckb_against_visit);
                        convertView.setTag(viewHolder);
                        break;
                    }
                    case TYPE_RETURN_ITEM: {
                        convertView = infalInflater.inflate(R.layout.row_view_against_return, parent, false);
                        viewHolder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = convertView.findViewById(R.id.txt_date);
                        viewHolder.ll_row_stock = convertView.findViewById(R.id.ll_row_stock);
                        viewHolder.ckbReturn = convertView.findViewById(R.id.ckb_against_return);
                        convertView.setTag(viewHolder);
                        break;
                    }
                    case TYPE_COLLECTION_ITEM: {
                        convertView = infalInflater.inflate(R.layout.row_view_against_collection, parent, false);
                        viewHolder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = convertView.findViewById(R.id.txt_date);
                        viewHolder.llRowCollection = convertView.findViewById(R.id.ll_row_collection);
                        viewHolder.ckbCollection = convertView.findViewById(R.id.ckb_against_collection);
                        convertView.setTag(viewHolder);
                        break;
                    }
                    case TYPE_SUPPLIED_ITEM: {
                        convertView = infalInflater.inflate(R.layout.row_view_against_supplied, parent, false);
                        viewHolder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = convertView.findViewById(R.id.txt_date);
                        viewHolder.ll_visit = convertView.findViewById(R.id.ll_visit);
                        viewHolder.ckbSupplied = convertView.findViewById(R.id.ckb_against_supplied);
                        convertView.setTag(viewHolder);
                        break;
                    }
                    case TYPE_FEEDBACK_ITEM: {
                        convertView = infalInflater.inflate(R.layout.row_view_against_feedback, parent, false);
                        viewHolder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = convertView.findViewById(R.id.txt_date);
                        // Several row types store their container in the ll_visit holder field,
                        // even though each layout gives it a different id.
                        viewHolder.ll_visit = convertView.findViewById(R.id.ll_feedback);
                        viewHolder.ckbFeedback = convertView.findViewById(R.id.ckb_against_feedback);
                        convertView.setTag(viewHolder);
                        break;
                    }
                    // Free sample rows cache only the subtitle, the date and the checkbox.
                    case TYPE_FREESAMPLE_ITEM: {
                        convertView = infalInflater.inflate(R.layout.row_view_against_free_sample, parent, false);
                        viewHolder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = convertView.findViewById(R.id.txt_date);
                        viewHolder.ckbFreeSample = convertView.findViewById(R.id.ckb_against_freesample);
                        convertView.setTag(viewHolder);
                        break;
                    }
                    case TYPE_LIVE_IMAGE_ITEM: {
                        convertView = infalInflater.inflate(R.layout.row_view_against_live_image, parent, false);
                        viewHolder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_visit = convertView.findViewById(R.id.ll_live_image);
                        viewHolder.iv_live_image = convertView.findViewById(R.id.iv_live_image);
                        viewHolder.ckbLiveImage = convertView.findViewById(R.id.ckb_against_liveimage);
                        convertView.setTag(viewHolder);
                        break;
                    }
                    case TYPE_COMMENT_ITEM: {
                        convertView = infalInflater.inflate(R.layout.row_view_against_comment, parent, false);
                        viewHolder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_visit = convertView.findViewById(R.id.ll_comment);
                        viewHolder.txt_comment = convertView.findViewById(R.id.txt_comment);
                        viewHolder.txt_type = convertView.findViewById(R.id.txt_type);
                        viewHolder.ckbComment = convertView.findViewById(R.id.ckb_against_comment);
                        convertView.setTag(viewHolder);
                        break;
                    }
                }
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            // Each branch uses only the holder fields cached for its row type; the other fields in
            // that holder stay null.
            if (rowType == TYPE_ORDER_ITEM) {
                OrderModel orderSupplyItems = (OrderModel) obj;
                // An order with cust_id 0 is labelled with its supplier name, and any other order
                // with its customer name. The first letter is upper-cased and the rest
                // lower-cased, so "nORTH store" becomes "North store". An empty name is shown
                // as empty. The same rule applies to the order's first name below.
                if (orderSupplyItems.getOrder_cust_id() == 0) {
                    viewHolder.txt_for.setText(capitalize(orderSupplyItems.getOrder_sup_name()));
                } else {
                    viewHolder.txt_for.setText(capitalize(orderSupplyItems.getOrder_cust_name()));
                }
                // Order, free sample, live image and comment rows format add_dt with
                // Utils.getDate, while stock, visit, return, collection and supplied rows use
                // getConvertDateAMPM.
                viewHolder.txt_date.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));
                // Shows the company order number when one is set (non-zero), otherwise the
                // internal ord_id.
                viewHolder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf((orderSupplyItems.getComp_ord_id() == 0) ? orderSupplyItems.getOrder_id() : orderSupplyItems.getComp_ord_id())));
                viewHolder.txt_order_status.setText(orderSupplyItems.getOrder_status_name());
                // Builds an HTML string: an underlined, coloured label followed by the capitalized
                // first name, turned into styled text by Utils.fromHtml.
                viewHolder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + capitalize(orderSupplyItems.getOrder_fname())));
                if (!orderSupplyItems.getAssign_sup_name().isEmpty()) {
                    // Same capitalization as capitalize, done inline. The empty check keeps
                    // substring from throwing and shows a blank supplier line.
                    viewHolder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}", orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase(), orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));
                } else {
                    viewHolder.txt_assign_supplier.setText("");
                }
                // An order with 3 product entries and a total of 250.0 shows "3 items •", the
                // currency string, then 250. MessageFormat formats the float with locale grouping,
                // so 1500.5 shows as 1,500.5.
                viewHolder.txt_order_qty.setText(MessageFormat.format("{0} items \u2022 {1} {2}", orderSupplyItems.getTotal_qty(), getString(R.string.Rs), orderSupplyItems.getOrd_total_amount()));

                // Both the row and its checkbox toggle the flag on the model and redraw. The
                // checkbox then reads the flag, so the two stay in step even on recycled views.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderSupplyItems.setCkbSelected(!orderSupplyItems.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
                // A focusable checkbox inside a list row takes focus from the row; turning focus
                // off keeps the row itself clickable.
                viewHolder.ckbOrder.setFocusable(false);
                // Set from the model on every bind, so a recycled row never keeps the tick of the
                // item it showed before.
                viewHolder.ckbOrder.setChecked(orderSupplyItems.isCkbSelected());

                viewHolder.ckbOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderSupplyItems.setCkbSelected(!orderSupplyItems.isCkbSelected());
                        notifyDataSetChanged();

                    }
                });
            } else if (rowType == TYPE_STOCK_ITEM) {
                // Stock rows show only the first name and the formatted time; the customer or
                // supplier stored in the model is not displayed.
                final StockModel stockModel = (StockModel) obj;
                viewHolder.txt_subtitle.setText(stockModel.getUser_fname());
                viewHolder.txt_date.setText(Utils.getConvertDateAMPM(stockModel.getAdd_dt()));
                viewHolder.ckbStock.setFocusable(false);
                viewHolder.ckbStock.setChecked(stockModel.isCkbSelected());

                viewHolder.ckbStock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stockModel.setCkbSelected(!stockModel.isCkbSelected());
                        notifyDataSetChanged();

                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stockModel.setCkbSelected(!stockModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });

            } else if (rowType == TYPE_VISIT_ITEM) {
                // Visit, return, collection and supplied rows follow the same pattern as stock:
                // subtitle, AM/PM time, a non-focusable checkbox bound to the model flag, and two
                // toggling listeners.
                final VisitModel visitModel = (VisitModel) obj;
                viewHolder.txt_subtitle.setText(visitModel.getUser_fname());
                viewHolder.txt_date.setText(Utils.getConvertDateAMPM(visitModel.getAdd_dt()));
                viewHolder.ckbVisit.setFocusable(false);
                viewHolder.ckbVisit.setChecked(visitModel.isCkbSelected());

                viewHolder.ckbVisit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visitModel.setCkbSelected(!visitModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        visitModel.setCkbSelected(!visitModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
            } else if (rowType == TYPE_RETURN_ITEM) {
                final ReturnModel returnModel = (ReturnModel) obj;
                viewHolder.txt_subtitle.setText(returnModel.getUser_fname());
                viewHolder.txt_date.setText(Utils.getConvertDateAMPM(returnModel.getAdd_dt()));
                viewHolder.ckbReturn.setFocusable(false);
                viewHolder.ckbReturn.setChecked(returnModel.isCkbSelected());
                viewHolder.ckbReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnModel.setCkbSelected(!returnModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnModel.setCkbSelected(!returnModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });

            } else if (rowType == TYPE_COLLECTION_ITEM) {
                final CollectionModel collectionModel = (CollectionModel) obj;
                viewHolder.txt_subtitle.setText(collectionModel.getUser_fname());
                viewHolder.txt_date.setText(Utils.getConvertDateAMPM(collectionModel.getAdd_dt()));
                viewHolder.ckbCollection.setFocusable(false);
                viewHolder.ckbCollection.setChecked(collectionModel.isCkbSelected());
                viewHolder.ckbCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionModel.setCkbSelected(!collectionModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionModel.setCkbSelected(!collectionModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
            } else if (rowType == TYPE_SUPPLIED_ITEM) {
                final SuppliedModel suppliedModel = (SuppliedModel) obj;
                viewHolder.txt_subtitle.setText(suppliedModel.getUser_fname());
                viewHolder.txt_date.setText(Utils.getConvertDateAMPM(suppliedModel.getAdd_dt()));
                viewHolder.ckbSupplied.setFocusable(false);
                viewHolder.ckbSupplied.setChecked(suppliedModel.isCkbSelected());
                viewHolder.ckbSupplied.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        suppliedModel.setCkbSelected(!suppliedModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        suppliedModel.setCkbSelected(!suppliedModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
            } else if (rowType == TYPE_FREESAMPLE_ITEM) {
                final FreeSampleModel freeSampleModel = (FreeSampleModel) obj;
                viewHolder.txt_subtitle.setText(freeSampleModel.getUser_fname());
                // Free sample rows show the first name and the getDate form of add_dt. Selection
                // toggles the same way as for the other kinds.
                viewHolder.txt_date.setText(Utils.getDate(freeSampleModel.getAdd_dt()));
                viewHolder.ckbFreeSample.setChecked(freeSampleModel.isCkbSelected());
                viewHolder.ckbFreeSample.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        freeSampleModel.setCkbSelected(!freeSampleModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        freeSampleModel.setCkbSelected(!freeSampleModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
            } else if (rowType == TYPE_LIVE_IMAGE_ITEM) {
                final LiveImageModel liveImageModel = (LiveImageModel) obj;
                viewHolder.txt_subtitle.setText(liveImageModel.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(liveImageModel.getAdd_dt()));
                // The customer name is shown when a customer id is set; the supplier name is used
                // only when the customer id is zero and the supplier id is not.
                if (liveImageModel.getCust_id() != 0) {
                    viewHolder.txt_for.setText(liveImageModel.getCust_name());
                } else if (liveImageModel.getSup_id() != 0) {
                    viewHolder.txt_for.setText(liveImageModel.getSup_name());
                }
                // The image URL is loaded only when present, with the placeholder shown while
                // loading. Otherwise any image left from a recycled row is cleared.
                if (liveImageModel.getLiveimage() != null && !liveImageModel.getLiveimage().isEmpty())
                    Picasso.with(getApplicationContext()).load(liveImageModel.getLiveimage())
                            .placeholder(R.drawable.img_fullsize).into(viewHolder.iv_live_image);
                else {
                    Picasso.with(getApplicationContext()).cancelRequest(viewHolder.iv_live_image);
                    viewHolder.iv_live_image.setImageDrawable(null);
                }
                viewHolder.ckbLiveImage.setChecked(liveImageModel.isCkbSelected());
                viewHolder.ckbLiveImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        liveImageModel.setCkbSelected(!liveImageModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        liveImageModel.setCkbSelected(!liveImageModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
            } else if (rowType == TYPE_COMMENT_ITEM) {
                final CommentModel commentModel = (CommentModel) obj;
                viewHolder.txt_subtitle.setText(commentModel.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(commentModel.getAdd_dt()));
                // Same customer-first choice of name as for live images.
                if (commentModel.getCust_id() != 0) {
                    viewHolder.txt_for.setText(commentModel.getCust_name());
                } else if (commentModel.getSup_id() != 0) {
                    viewHolder.txt_for.setText(commentModel.getSup_name());
                }
                viewHolder.txt_comment.setText((commentModel.getComment()));
                viewHolder.txt_type.setText((commentModel.getComment_type()));
                // Comments longer than 150 characters get the Utils resize helper with a
                // three-line limit and a "View More" label. Shorter ones show in full.
                if (commentModel.getComment().length() > 150) {
                    Utils.makeTextViewResizable(viewHolder.txt_comment, 3, "View More", true);
                }
                viewHolder.ckbComment.setChecked(commentModel.isCkbSelected());
                viewHolder.ckbComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentModel.setCkbSelected(!commentModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentModel.setCkbSelected(!commentModel.isCkbSelected());
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Caches the widgets of one inflated row. Each row type fills only the fields its layout has,
     * so the branch for that type must read only those.
     */
    private class ViewHolder {
        TextView apkName;
        TextView txt_order_status, txt_assign_supplier, txt_orderby, txt_for, txt_order_qty, txt_date, txt_order_name;
        TextView txt_subtitle, txt_comment, txt_type;
        TextView txt_line;
        LinearLayout ll_order, llRowCollection, ll_visit, ll_row_stock;
        ImageView iv_live_image;
        CheckBox ckbOrder, ck1, ckbStock, ckbVisit, ckbReturn, ckbCollection, ckbSupplied, ckbFeedback, ckbFreeSample, ckbLiveImage, ckbComment;
        LinearLayout colapseView;
    }
}
