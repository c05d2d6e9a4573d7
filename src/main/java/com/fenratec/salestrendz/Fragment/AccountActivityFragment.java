/*
 * Shows the signed-in user's activity as an expandable list grouped by date, fetched from the
 * server and cached in a Couchbase Lite document so it can be shown offline. Every load goes
 * through getData. Online, it deletes the cached document and calls get_User_Activity, which
 * fetches on a background thread, saves the raw data JSON under "AccountList" and hands it to
 * bindAdapter. Offline, it rebuilds the list from that saved JSON. bindAdapter turns each activity
 * entry into a model, writes stocks, returns and collections to DatabaseHandler as it goes, sorts
 * the date groups newest first and installs ExpandableListAdapter on the UI thread. Rows open
 * detail screens, and popupOrderAction offers status-dependent order actions in a bottom sheet.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Document;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.CollectionDetailActivity;
import com.fenratec.salestrendz.Custom.CustomComparator;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.NewOrderHistoryActivity;
import com.fenratec.salestrendz.OrderPreCloseActivity;
import com.fenratec.salestrendz.OrderStartSupplyActivity;
import com.fenratec.salestrendz.OrderSuppliedItemHistoryActivity;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.ShopBookOrderNewActivity;
import com.fenratec.salestrendz.StockDetailActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.VisitDetailActivity;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ActivityModel;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FeedBackModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ProductModel;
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
 * The fragment is its own pull-to-refresh listener: init registers it, so a swipe calls onRefresh.
 * Every load needs the preference fields that onResume fills, so loads start only from onResume,
 * or from later calls that check isResumed.
 */
public class AccountActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled from default SharedPreferences on every onResume. They are null until then, which is
     * why setUserVisibleHint loads only once the fragment is resumed. comp_id is sent as a query
     * parameter of the activity request.
     */
    String user_id, comp_id;
    /**
     * Organisation id written into every stock, return and collection row that bindAdapter stores
     * locally. It is 0 when the ORGANISATION_ID preference is missing.
     */
    int org_id;

    /**
     * The ll_empty layout. It is set as the list's empty view, so it shows whenever the current
     * adapter has no date groups.
     */
    LinearLayout view;
    /**
     * Local store shared with other screens. bindAdapter writes stock, return and collection rows
     * into it, and the clone action in popupOrderAction reads products and order details from it.
     * Obtained in onCreateView before init.
     */
    private DatabaseHandler db;

    /**
     * Static, so every instance of this fragment shares it. onResume assigns it, and later loads
     * read the TOKEN and the Visit_in_* values from it.
     */
    private static SharedPreferences mPRefs;
    private ExpandableListView lvExp;
    private BottomSheetLayout bottomSheetLayout;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Static, so one Couchbase Lite Manager serves the whole process and is reused when the
     * fragment's view is recreated. init creates it only while it is still null.
     */
    protected static Manager manager;
    /**
     * Name of the Couchbase Lite database. It holds one document per user id, and that document's
     * "AccountList" property caches the last fetched activity data as JSON text.
     */
    public static final String DATABASE_NAME = "cb-database";
    /**
     * Opened in init. If opening fails it stays null, yet getData dereferences it on every load,
     * so a working database is a precondition for any load.
     */
    private Database database;

    public AccountActivityFragment() {
        // Required empty public constructor
    }

    /**
     * The DatabaseHandler is obtained before init, so it is ready when onResume triggers the first
     * load. The layout is inflated without attaching, because the container attaches the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_account_activity, container, false);

        db = DatabaseHandler.getInstance(getActivity());

        init(v);

        return v;
    }

    /**
     * Opens the cache database, then finds the list, the empty view, the bottom sheet and the
     * swipe layout, and wires the refresh listener. An IOException or CouchbaseLiteException from
     * the Couchbase steps is only printed. The view lookups still run, but database is left null.
     */
    void init(View v) {

        try {
            if (manager == null) {
                manager = new Manager(new AndroidContext(getActivity().getApplicationContext()), Manager.DEFAULT_OPTIONS);
            }
            // With setCreate(true), openDatabase creates cb-database on first use instead of
            // failing because it does not exist yet.
            DatabaseOptions options = new DatabaseOptions();
            options.setCreate(true);
            database = manager.openDatabase(DATABASE_NAME, options);

        } catch (IOException | CouchbaseLiteException e) {
            e.printStackTrace();
        }

        lvExp = (ExpandableListView) v.findViewById(R.id.lvExp);

        view = (LinearLayout) v.findViewById(R.id.ll_empty);
        bottomSheetLayout = (BottomSheetLayout) v.findViewById(R.id.bottomsheet);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // setColorScheme works on swipeRefreshLayout, so it has to come after the findViewById
        // call above.
        setColorScheme(R.color.theme_color);

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Reloads the preferences on every resume, so a changed user, company or token is picked up.
     * It then loads data only if this page is the visible one. The default user-visible hint is
     * true, so outside a pager every resume triggers a load.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view under a fixed name through the application's tracker on every
        // resume, whether or not data is loaded.
        MyApplication.getApplication().trackScreenView("Login User Activity Fragment");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // When the fragment sits in a pager and is hidden, the load is skipped here.
        // setUserVisibleHint performs it later, when the page is shown.
        if (getUserVisibleHint()) {
            getData(user_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));

        }


    }

    /**
     * Handles a page becoming visible after it has already resumed. The isResumed check means
     * onResume has run, so user_id, comp_id and mPRefs are filled. A visible hint that arrives
     * before resume is ignored, because onResume will load then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            getData(user_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
        }



    }

    /**
     * Online, it keeps the spinner showing and reloads. Offline, it turns off the spinner the
     * gesture started and shows the no-internet dialog. So a swipe while offline does not reread
     * the cached copy, unlike getData's own offline path.
     */
    @Override
    public void onRefresh() {

        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            getData(user_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));

        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());

        }

    }



    /**
     * Every caller passes the same user ID as both master_id and logged_in_userid. The refresh
     * indicator is switched on first and switched off on each offline path. Online, bindAdapter, the
     * empty-result path or a failed request (with a message) switches it off.
     */
    private void getData(final String master_id, final String logged_in_userid, final String comp_id, final String token) {

        // getExistingDocument returns null when no document with this id exists. getDocument, used
        // after a fetch, would create one instead.
        Document retrievedDocument = database.getExistingDocument(master_id);

        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isOnline(getActivity())) {
            // The online path deletes the cached copy before the request is sent. If the request
            // then fails, a later offline load finds no document and only shows the no-internet
            // toast.
            if (retrievedDocument != null) {
                try {
                    retrievedDocument.delete();
                } catch (CouchbaseLiteException e) {
                    e.printStackTrace();
                }
            }
            // Starts the request on its own thread and returns at once. The spinner is turned off
            // later by whichever result path runs.
            get_User_Activity(master_id, logged_in_userid, comp_id, token);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            // Offline with nothing cached, there is nothing to bind, so the list keeps whatever
            // adapter it already had.
            if (retrievedDocument == null) {
                Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
            } else {
                // The cached value is the JSON text of the data object saved by get_User_Activity.
                // It is parsed and bound on the calling thread, which is the UI thread for all
                // three callers, so bindAdapter's database writes also run there on this path.
                if (retrievedDocument.getProperties().containsKey("AccountList")) {
                    String property = retrievedDocument.getProperties().get("AccountList").toString();
                    try {
                        bindAdapter(new JSONObject(property));
                    } catch (JSONException e) {

                        // Malformed cached text leaves the list as it was. The spinner is already
                        // off from the start of this branch.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }


    /**
     * Builds a multi-line product summary with one "name - Qty n" line per entry. For [{prod_name:
     * Soap, qty: 3}, {prod_name: Oil, qty: 2}] it returns "Soap - Qty 3\nOil - Qty 2", and an
     * empty array gives "". A missing prod_name, or a qty that is missing or not numeric, throws
     * JSONException, which ends the whole bindAdapter call.
     */
    public String getOrderMoreItems(JSONArray moreArray) throws JSONException {
        List<String> list = new ArrayList<>();

        for (int q = 0; q < moreArray.length(); q++) {
            JSONObject more = moreArray.getJSONObject(q);
            list.add(more.getString("prod_name") + " - " + "Qty " + more.getInt("qty"));
        }

        return TextUtils.join("\n", list);
    }


    /*
     * Bind list view
     */

    void bindAdapter(JSONObject response) throws JSONException {
        // response maps each date key, written dd-MM-yyyy, to an array of entries. Each entry is
        // an object whose keys name an activity kind. Every date key becomes one ActivityModel
        // whose children are the models built from all of its entries. bindAdapter runs on the
        // request thread after a fetch and on the UI thread for cached data.
        final ArrayList<ActivityModel> list = new ArrayList<>();
        // Holds the key of the group being built and is reassigned on every pass of the outer
        // loop.
        String date = "";

        // JSONObject gives no guaranteed key order, which is why the groups are sorted by date at
        // the end instead of relying on this order.
        for (Iterator<String> it = response.keys(); it.hasNext(); ) {
            ActivityModel model = new ActivityModel();

            date = it.next();
            model.setDate(date);
            List<Object> objects = new ArrayList<>();

            // getJSONArray throws if a date's value is not an array. That aborts the rest of the
            // bind, and the callers catch the JSONException.
            JSONArray array = response.getJSONArray(date);

            for (int ii = 0; ii < array.length(); ii++) {
                JSONObject object = array.getJSONObject(ii);
                // One entry object may carry several kinds at once, and each key becomes its own
                // model. A key that matches no case is skipped silently, because the switch has no
                // default.
                for (Iterator<String> itt = object.keys(); itt.hasNext(); ) {
                    String apiName = itt.next();
                        /*
                        * For order list
                        */
                    switch (apiName) {
                        case "order_lst":
                            // Orders need ord_id, because getInt throws when it is missing, and a
                            // products array for the summary and the count. Every other field
                            // falls back to optInt or optString defaults: 0 or empty text.
                            JSONObject orderObject = object.getJSONObject(apiName);
                            OrderModel orderSupplyItems = new OrderModel();
                            orderSupplyItems.setOrder_id(orderObject.getInt("ord_id"));
                            orderSupplyItems.setComp_ord_id(orderObject.optInt("comp_ord_id"));
                            orderSupplyItems.setUser_fname(orderObject.optString("user_fname"));
                            orderSupplyItems.setOrder_cust_name(orderObject.optString("cust_name"));
                            orderSupplyItems.setOrder_sup_name(orderObject.optString("sup_name"));
                            orderSupplyItems.setOrder_status(orderObject.optInt("status"));
                            orderSupplyItems.setOrder_add_date(orderObject.optString("add_dt"));
                            orderSupplyItems.setOrder_fname(orderObject.optString("user_fname"));
                            // Sets the same id a second time, through optInt. The getInt call
                            // above has already guaranteed that the key is present.
                            orderSupplyItems.setOrder_id(orderObject.optInt("ord_id"));
                            orderSupplyItems.setOrder_sup_id(orderObject.optInt("sup_id"));
                            orderSupplyItems.setOrder_cust_id(orderObject.optInt("cust_id"));
                            // A missing, empty or non-numeric "ord_total_amount" is read as 0.
                            orderSupplyItems.setOrd_total_amount((float) orderObject.optDouble("ord_total_amount", 0));
                            orderSupplyItems.setAdd_dt(orderObject.optString("add_dt"));
                            orderSupplyItems.setMdf_dt(orderObject.optString("mdf_dt"));
                            // The products array becomes the multi-line tag through
                            // getOrderMoreItems, so any malformed product entry aborts the bind
                            // here.
                            orderSupplyItems.setMoreTag(getOrderMoreItems(orderObject.getJSONArray("products")));

                            // total_qty is the number of product lines, not the sum of their
                            // quantities. Products with qty 3 and 2 give 2, which the row shows as
                            // "2 items".
                            orderSupplyItems.setTotal_qty(orderObject.getJSONArray("products").length());
                            orderSupplyItems.setOrder_status_name(orderObject.optString("status_name"));
                            orderSupplyItems.setAssign_sup_name(orderObject.optString("sup_assigned_name"));
                            orderSupplyItems.setAssign_sup_id(orderObject.optString("sup_assigned_id"));

                            objects.add(orderSupplyItems);

                            break;
                        /*
                        * For stock list
                        */
                        case "cust_stock_lst":
                            // Customer stock sets sup_id to 0 and sup_name to empty. The row view
                            // shows cust_name whenever it is not empty, so this case always shows
                            // the customer.
                            JSONObject custJsonObject = object.getJSONObject(apiName);
                            final StockModel stockModel = new StockModel();
                            stockModel.setStock_id(custJsonObject.getInt("stock_id"));
                            stockModel.setCust_id(custJsonObject.optInt("cust_id"));
                            stockModel.setSup_id(0);
                            stockModel.setAdd_dt(custJsonObject.optString("add_dt"));

                            // The nested cust_stock_info object and its prod_qty_of_cust_stock
                            // array are both required. If either is missing, getJSONObject or
                            // getJSONArray throws and the bind stops.
                            JSONObject custStockObject = custJsonObject.getJSONObject("cust_stock_info");
                            stockModel.setSup_name("");
                            stockModel.setCust_name(custStockObject.optString("cust_name"));
                            stockModel.setStock_date(custStockObject.optString("stock_date"));
                            stockModel.setUser_fname(custStockObject.optString("user_fname"));

                            JSONArray prod_qty_of_cust_stock = custStockObject.getJSONArray("prod_qty_of_cust_stock");
                            List<String> qty = new ArrayList<>();
                            for (int l = 0; l < prod_qty_of_cust_stock.length(); l++) {
                                JSONObject jsonObject1 = prod_qty_of_cust_stock.getJSONObject(l);
                                qty.add(jsonObject1.optString("stock_qty"));
                            }
                            // setProduct receives the number of product lines, not a total
                            // quantity.
                            stockModel.setProduct(prod_qty_of_cust_stock.length());

                            /*
                            * Add stock data to local database
                            */
                            long stock_id = db.addStock(custJsonObject.getInt("stock_id"), custJsonObject.optInt("cust_id"), custStockObject.optString("cust_name"), 0, "",
                                    "customer",
                                    custJsonObject.optString("add_dt"), custJsonObject.optString("stock_latitude"),
                                    custJsonObject.optString("stock_longitude"), custJsonObject.optString("latitude"), custJsonObject.optString("longitude"),
                                    custStockObject.optString("stock_date"), custStockObject.optString("status"), custStockObject.optString("stock_comments"),
                                    custStockObject.optInt("add_by"), custStockObject.optString("user_fname"), custStockObject.optString("user_profile_pic"),
                                    org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                    custJsonObject.optString("add_dt"));

                            // The header row above is written with the customer id and name, 0 and
                            // an empty supplier, the type "customer", org_id, false, and the
                            // current Visit_in_* preference values. A result of -1 skips every
                            // product row for this stock.
                            if (stock_id != -1) {
                                for (int l = 0; l < prod_qty_of_cust_stock.length(); l++) {
                                    JSONObject jsonObject1 = prod_qty_of_cust_stock.getJSONObject(l);

                                    // Each product row takes its stock_id from the product entry
                                    // itself, not from the header entry.
                                    db.addStockDetail(jsonObject1.optInt("stock_prod_list_id"), jsonObject1.optInt("prod_id"),
                                            jsonObject1.optString("prod_name"), jsonObject1.optInt("stock_qty"), jsonObject1.optInt("stock_id"));
                                }
                            }

                            objects.add(stockModel);

                            break;
                        /*
                        * Format of supplier stock list
                        */
                        case "sup_stock_lst":
                            // Supplier stock mirrors the customer case with the roles swapped:
                            // cust_id is 0 and cust_name empty, so the row view falls back to
                            // sup_name. stock_id is required for the model but is read with optInt
                            // for the database call.
                            JSONObject supJsonObject = object.getJSONObject(apiName);
                            final StockModel stockModel1 = new StockModel();
                            stockModel1.setStock_id(supJsonObject.getInt("stock_id"));
                            stockModel1.setCust_id(0);
                            stockModel1.setSup_id(supJsonObject.optInt("sup_id"));
                            stockModel1.setAdd_dt(supJsonObject.optString("add_dt"));

                            JSONObject supStockObject = supJsonObject.getJSONObject("sup_stock_info");
                            stockModel1.setSup_name(supStockObject.optString("sup_name"));
                            stockModel1.setCust_name("");
                            stockModel1.setStock_date(supStockObject.optString("stock_date"));
                            stockModel1.setUser_fname(supStockObject.optString("user_fname"));

                            JSONArray prod_qty_of_sup_stock = supStockObject.getJSONArray("prod_qty_of_sup_stock");
                            List<String> qty1 = new ArrayList<>();
                            for (int l = 0; l < prod_qty_of_sup_stock.length(); l++) {
                                JSONObject jsonObject1 = prod_qty_of_sup_stock.getJSONObject(l);
                                qty1.add(jsonObject1.optString("stock_qty"));
                            }
                            stockModel1.setProduct(prod_qty_of_sup_stock.length());

                            /*
                            * Add stock data to local database
                            */
                            long stock_id2 = db.addStock(supJsonObject.optInt("stock_id"), 0, "", supJsonObject.optInt("sup_id"), supStockObject.optString("sup_name"),
                                    "supplier",
                                    supJsonObject.optString("add_dt"), supJsonObject.optString("stock_latitude"), supJsonObject.optString("stock_longitude"),
                                    supJsonObject.optString("latitude"), supJsonObject.optString("longitude"),
                                    supStockObject.optString("stock_date"), supStockObject.optString("status"), supStockObject.optString("stock_comments"),
                                    supStockObject.optInt("add_by"), supStockObject.optString("user_fname"), supStockObject.optString("user_profile_pic"),
                                    org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                    supJsonObject.optString("add_dt"));

                            // Same rule as customer stock: product rows are written only when the
                            // header insert returns something other than -1.
                            if (stock_id2 != -1) {
                                for (int l = 0; l < prod_qty_of_sup_stock.length(); l++) {
                                    JSONObject jsonObject1 = prod_qty_of_sup_stock.getJSONObject(l);

                                    db.addStockDetail(jsonObject1.optInt("stock_prod_list_id"), jsonObject1.optInt("prod_id"),
                                            jsonObject1.optString("prod_name"), jsonObject1.optInt("stock_qty"), jsonObject1.optInt("stock_id"));
                                }
                            }
                            objects.add(stockModel1);

                            break;
                        /*
                        * Format of customer visit list
                        */
                        case "customer_visit_lst":
                            // Visits are display only and write nothing to the local database. The
                            // value may be a single object or an array. For an array only the
                            // first element is used, and an empty array makes getJSONObject(0)
                            // throw.
                            final VisitModel visitModel1 = new VisitModel();
                            JSONObject customerJsonObject = null;

                            if (object.get(apiName) instanceof JSONObject) {
                                customerJsonObject = object.getJSONObject(apiName);
                            } else {
                                JSONArray jsonArray = object.getJSONArray(apiName);
                                customerJsonObject = jsonArray.getJSONObject(0);
                            }
                            visitModel1.setCust_id(customerJsonObject.optInt("cust_id"));
                            visitModel1.setUser_fname(customerJsonObject.optString("user_fname"));
                            visitModel1.setCust_name(customerJsonObject.optString("cust_name"));
                            visitModel1.setSup_id(0);
                            visitModel1.setSup_name("");
                            visitModel1.setAdd_dt(customerJsonObject.optString("add_dt"));
                            objects.add(visitModel1);

                            break;
                        /*
                        * Format of supplier visit data
                        */
                        case "supplier_visit_lst":
                            // Supplier visits use the same object-or-array handling. The customer
                            // fields are zeroed, so the row shows sup_name.
                            final VisitModel visitModel2 = new VisitModel();
                            JSONObject supplierJsonObject = null;
                            if (object.get(apiName) instanceof JSONObject) {
                                supplierJsonObject = object.getJSONObject(apiName);
                            } else {
                                JSONArray jsonArray = object.getJSONArray(apiName);
                                supplierJsonObject = jsonArray.getJSONObject(0);
                            }
                            visitModel2.setCust_id(0);
                            visitModel2.setSup_id(supplierJsonObject.optInt("sup_id"));
                            visitModel2.setSup_name(supplierJsonObject.optString("sup_name"));
                            visitModel2.setUser_fname(supplierJsonObject.optString("user_fname"));
                            visitModel2.setCust_name("");
                            visitModel2.setAdd_dt(supplierJsonObject.optString("add_dt"));
                            objects.add(visitModel2);

                            break;
                        /*
                        * For supplied
                        */
                        case "ord_prod_supplied_lst":
                            // Supplied entries carry both party ids and names, unlike stock and
                            // returns. The row view picks which name to show by testing cust_name
                            // against the text "null".
                            JSONObject supplied = object.getJSONObject(apiName);
                            final SuppliedModel suppliedModel = new SuppliedModel();
                            suppliedModel.setCust_id(supplied.optInt("cust_id"));
                            suppliedModel.setSup_id(supplied.optInt("sup_id"));
                            suppliedModel.setUser_fname(supplied.optString("user_fname"));
                            suppliedModel.setSup_name(supplied.optString("sup_name"));
                            suppliedModel.setCust_name(supplied.optString("cust_name"));
                            suppliedModel.setAdd_dt(supplied.optString("add_dt"));
                            suppliedModel.setOrd_id(supplied.optInt("ord_id"));
                            suppliedModel.setProd_id(supplied.optInt("prod_id"));
                            suppliedModel.setQty(supplied.optInt("qty"));

                            // The product array is kept as JSON text and passed unchanged to the
                            // supplied-history screen. The key must hold an array: optJSONArray
                            // returns null otherwise, and the toString call would then throw.
                            suppliedModel.setProduct(supplied.optJSONArray("product").toString());
                            suppliedModel.setProd_name(supplied.optString("prod_name"));

                            suppliedModel.setLr_no(supplied.optString("lr_no"));
                            suppliedModel.setInvoice_amount(supplied.optString("invoice_amount"));
                            suppliedModel.setInvoice_date(supplied.optString("invoice_date"));
                            suppliedModel.setInvoice_no(supplied.optString("invoice_no"));
                            suppliedModel.setComments(supplied.optString("comments"));

                            // prod_price is parsed only when the key exists. A null or
                            // non-numeric value gives 0.
                            if (supplied.has("prod_price")) {
                                suppliedModel.setProd_price((float) supplied.optDouble("prod_price", 0));
                            }

                            objects.add(suppliedModel);

                            break;
                        /*
                        * Returns for customer
                        */
                        case "cust_return_lst":
                            // Customer returns require returns_id for the model, plus the nested
                            // cust_returns_info and its prod_qty_of_cust_returns array. A missing
                            // one throws and stops the bind.
                            JSONObject custRetJsonObject = object.getJSONObject(apiName);
                            final ReturnModel custReturnModel = new ReturnModel();
                            custReturnModel.setCust_id(custRetJsonObject.optInt("cust_id"));
                            custReturnModel.setSup_id(0);
                            custReturnModel.setReturns_id(custRetJsonObject.getInt("returns_id"));
                            custReturnModel.setAdd_dt(custRetJsonObject.optString("add_dt"));

                            JSONObject custReturnObject = custRetJsonObject.getJSONObject("cust_returns_info");
                            custReturnModel.setCust_name(custReturnObject.optString("cust_name"));
                            custReturnModel.setSup_name("");
                            custReturnModel.setReturns_date(custReturnObject.optString("returns_date"));
                            custReturnModel.setUser_fname(custReturnObject.optString("user_fname"));

                            JSONArray prod_qty_of_cust_returns = custReturnObject.getJSONArray("prod_qty_of_cust_returns");
                            List<String> returns_qty = new ArrayList<>();
                            for (int l = 0; l < prod_qty_of_cust_returns.length(); l++) {
                                JSONObject jsonObject1 = prod_qty_of_cust_returns.getJSONObject(l);
                                returns_qty.add(jsonObject1.optString("returns_qty"));
                            }
                            // As with stock, setProduct stores the number of product lines.
                            custReturnModel.setProduct(prod_qty_of_cust_returns.length());

                                    /*
                                     * Add return data to local database
                                     */

                            if (db.CheckIdAvailableReturn(custRetJsonObject.getInt("returns_id"))) {

                                // When CheckIdAvailableReturn reports this returns_id, the row is
                                // updated rather than added. updateReturn takes the same values as
                                // addReturn except the Visit_in_Type preference and the trailing
                                // add_dt.
                                long returns_id = db.updateReturn(custRetJsonObject.optInt("returns_id"), custRetJsonObject.optInt("cust_id"), custReturnObject.optString("cust_name"),
                                        0, "", "customer",
                                        custRetJsonObject.optString("add_dt"), custRetJsonObject.optString("returns_latitude"),
                                        custRetJsonObject.optString("returns_longitude"), custRetJsonObject.optString("latitude"), custRetJsonObject.optString("longitude"),
                                        custReturnObject.optString("returns_date"), custReturnObject.optString("status"), custRetJsonObject.optInt("reason_id"),
                                        custRetJsonObject.optString("reason"), custReturnObject.optString("returns_comments"), custReturnObject.optInt("add_by"), custReturnObject.optString("user_fname"),
                                        custReturnObject.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""));

                                if (returns_id != -1) {

                                    // Runs only when the update did not return -1.
                                    // deleteReturnDetails is called with this returns_id before
                                    // each product line is added again.
                                    db.deleteReturnDetails(custRetJsonObject.optInt("returns_id"));

                                    for (int l = 0; l < prod_qty_of_cust_returns.length(); l++) {
                                        JSONObject jsonObject1 = prod_qty_of_cust_returns.getJSONObject(l);

                                        db.addReturnDetail(jsonObject1.optInt("returns_prod_list_id"), jsonObject1.optInt("prod_id"),
                                                jsonObject1.optString("prod_name"), jsonObject1.optInt("returns_qty"), jsonObject1.optInt("returns_id"));
                                    }
                                }
                            } else {
                                // Path for a returns_id that has not been stored yet. It inserts
                                // the header, adds product rows only if the result is not -1, and
                                // deletes nothing.
                                long returns_id = db.addReturn(custRetJsonObject.optInt("returns_id"), custRetJsonObject.optInt("cust_id"), custReturnObject.optString("cust_name"),
                                        0, "", "customer",
                                        custRetJsonObject.optString("add_dt"), custRetJsonObject.optString("returns_latitude"),
                                        custRetJsonObject.optString("returns_longitude"), custRetJsonObject.optString("latitude"), custRetJsonObject.optString("longitude"),
                                        custReturnObject.optString("returns_date"), custReturnObject.optString("status"), custRetJsonObject.optInt("reason_id"),
                                        custRetJsonObject.optString("reason"), custReturnObject.optString("returns_comments"), custReturnObject.optInt("add_by"), custReturnObject.optString("user_fname"),
                                        custReturnObject.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                        custRetJsonObject.optString("add_dt"));

                                if (returns_id != -1) {
                                    for (int l = 0; l < prod_qty_of_cust_returns.length(); l++) {
                                        JSONObject jsonObject1 = prod_qty_of_cust_returns.getJSONObject(l);

                                        db.addReturnDetail(jsonObject1.optInt("returns_prod_list_id"), jsonObject1.optInt("prod_id"),
                                                jsonObject1.optString("prod_name"), jsonObject1.optInt("returns_qty"), jsonObject1.optInt("returns_id"));
                                    }
                                }
                            }

                            objects.add(custReturnModel);

                            break;
                        /*
                        * Returns for supplier
                        */
                        case "sup_return_lst":
                            // Supplier returns mirror the customer case. Here sup_id is the
                            // required field, because getInt throws without it, while returns_id
                            // goes through optInt and defaults to 0.
                            JSONObject supRetrunJsonObject = object.getJSONObject(apiName);
                            final ReturnModel supReturnModel = new ReturnModel();
                            supReturnModel.setCust_id(0);
                            supReturnModel.setSup_id(supRetrunJsonObject.getInt("sup_id"));
                            supReturnModel.setReturns_id(supRetrunJsonObject.optInt("returns_id"));
                            supReturnModel.setAdd_dt(supRetrunJsonObject.optString("add_dt"));

                            JSONObject supReturnObject = supRetrunJsonObject.getJSONObject("sup_returns_info");
                            supReturnModel.setSup_name(supReturnObject.optString("sup_name"));
                            supReturnModel.setCust_name("");
                            supReturnModel.setReturns_date(supReturnObject.optString("returns_date"));
                            supReturnModel.setUser_fname(supReturnObject.optString("user_fname"));

                            JSONArray prod_qty_of_sup_returns = supReturnObject.getJSONArray("prod_qty_of_sup_returns");
                            List<String> returns_qty1 = new ArrayList<>();
                            for (int l = 0; l < prod_qty_of_sup_returns.length(); l++) {
                                JSONObject jsonObject1 = prod_qty_of_sup_returns.getJSONObject(l);
                                returns_qty1.add(jsonObject1.optString("returns_qty"));
                            }
                            supReturnModel.setProduct(prod_qty_of_sup_returns.length());

                                    /*
                                     * Add return data to local database
                                     */
                            if (db.CheckIdAvailableReturn(supRetrunJsonObject.optInt("returns_id"))) {
                                // The existence check above also uses optInt, so an entry without
                                // returns_id is looked up, and updated or added, as id 0.
                                long returns_id2 = db.updateReturn(supRetrunJsonObject.optInt("returns_id"), 0, "",
                                        supRetrunJsonObject.optInt("sup_id"), supReturnObject.optString("sup_name"), "supplier",
                                        supRetrunJsonObject.optString("add_dt"), supRetrunJsonObject.optString("returns_latitude"),
                                        supRetrunJsonObject.optString("returns_longitude"), supRetrunJsonObject.optString("latitude"),
                                        supRetrunJsonObject.optString("longitude"), supReturnObject.optString("returns_date"), supReturnObject.optString("status"),
                                        supRetrunJsonObject.optInt("reason_id"), supRetrunJsonObject.optString("reason"), supReturnObject.optString("returns_comments"),
                                        supReturnObject.optInt("add_by"), supReturnObject.optString("user_fname"), supReturnObject.optString("user_profile_pic"),
                                        org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""));

                                if (returns_id2 != -1) {

                                    // Same clear-then-re-add order as the customer update. It runs
                                    // only after an update result other than -1.
                                    db.deleteReturnDetails(supRetrunJsonObject.optInt("returns_id"));

                                    for (int l = 0; l < prod_qty_of_sup_returns.length(); l++) {
                                        JSONObject jsonObject1 = prod_qty_of_sup_returns.getJSONObject(l);

                                        db.addReturnDetail(jsonObject1.optInt("returns_prod_list_id"), jsonObject1.optInt("prod_id"),
                                                jsonObject1.optString("prod_name"), jsonObject1.optInt("returns_qty"), jsonObject1.optInt("returns_id"));
                                    }
                                }

                            } else {
                                // Insert path, with the same -1 guard before the product rows are
                                // added.
                                long returns_id2 = db.addReturn(supRetrunJsonObject.optInt("returns_id"), 0, "",
                                        supRetrunJsonObject.optInt("sup_id"), supReturnObject.optString("sup_name"), "supplier",
                                        supRetrunJsonObject.optString("add_dt"), supRetrunJsonObject.optString("returns_latitude"),
                                        supRetrunJsonObject.optString("returns_longitude"), supRetrunJsonObject.optString("latitude"),
                                        supRetrunJsonObject.optString("longitude"), supReturnObject.optString("returns_date"), supReturnObject.optString("status"),
                                        supRetrunJsonObject.optInt("reason_id"), supRetrunJsonObject.optString("reason"), supReturnObject.optString("returns_comments"),
                                        supReturnObject.optInt("add_by"), supReturnObject.optString("user_fname"), supReturnObject.optString("user_profile_pic"),
                                        org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                        supRetrunJsonObject.optString("add_dt"));

                                if (returns_id2 != -1) {

                                    for (int l = 0; l < prod_qty_of_sup_returns.length(); l++) {
                                        JSONObject jsonObject1 = prod_qty_of_sup_returns.getJSONObject(l);

                                        db.addReturnDetail(jsonObject1.optInt("returns_prod_list_id"), jsonObject1.optInt("prod_id"),
                                                jsonObject1.optString("prod_name"), jsonObject1.optInt("returns_qty"), jsonObject1.optInt("returns_id"));
                                    }
                                }
                            }

                            objects.add(supReturnModel);

                            break;
                        /*
                        * Collection for customer
                        */
                        case "cust_collection_lst":
                            // Customer collections have no existence check, unlike returns. Every
                            // load passes each entry to addCollection, and what happens to an id
                            // already stored is up to DatabaseHandler.
                            JSONObject custColListJsonObject = object.getJSONObject(apiName);
                            final CollectionModel collectionModel = new CollectionModel();
                            collectionModel.setColl_id(custColListJsonObject.optInt("coll_id"));
                            collectionModel.setCust_id(custColListJsonObject.optInt("cust_id"));
                            collectionModel.setSup_id(0);
                            collectionModel.setAdd_dt(custColListJsonObject.optString("add_dt"));

                            JSONObject custCollectionObject = custColListJsonObject.getJSONObject("cust_collection_info");
                            collectionModel.setCust_name(custCollectionObject.optString("cust_name"));
                            collectionModel.setSup_name("");
                            collectionModel.setColl_reciept_no(custCollectionObject.optString("coll_reciept_no"));
                            collectionModel.setColl_date(custCollectionObject.optString("coll_date"));
                            collectionModel.setPayment_mode_type_name(custCollectionObject.optString("payment_mode_type_name"));
                            // optInt truncates a fractional amount, so 150.75 becomes 150 in the
                            // model and again in the addCollection call.
                            collectionModel.setColl_amount(custCollectionObject.optInt("coll_amount"));
                            collectionModel.setUser_fname(custCollectionObject.optString("user_fname"));

                            // optJSONArray returns null when the key is missing or is not an
                            // array. The loop below then writes no order links.
                            JSONArray ord_ids_of_cust_collection = custCollectionObject.optJSONArray("ord_ids_of_cust_collection");
                            // The header goes in first. Order links follow only when addCollection
                            // returns something other than -1.
                            long colId = db.addCollection(custColListJsonObject.optInt("coll_id"), custCollectionObject.optString("coll_reciept_no"), custCollectionObject.optInt("coll_amount"),
                                    custColListJsonObject.optInt("cust_id"), custCollectionObject.optString("cust_name"), 0,
                                    "", "customer", custColListJsonObject.optString("add_dt"),
                                    custColListJsonObject.optString("coll_latitude"), custColListJsonObject.optString("coll_longitude"),
                                    custColListJsonObject.optString("latitude"), custColListJsonObject.optString("longitude"), custCollectionObject.optString("coll_date"),
                                    custCollectionObject.optInt("payment_mode_type_id"), custCollectionObject.optString("payment_mode_type_name"),
                                    custCollectionObject.optString("coll_payment_text"), custCollectionObject.optString("status"),
                                    custCollectionObject.optInt("add_by"), custCollectionObject.optString("user_fname"),
                                    custCollectionObject.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),
                                    mPRefs.getString("Visit_in_Type", ""), custColListJsonObject.optString("add_dt"));

                            if (colId != -1) {
                                /*
                                * Collection order details
                                */
                                for (int z = 0; ord_ids_of_cust_collection != null && z < ord_ids_of_cust_collection.length(); z++) {
                                    JSONObject jsonObject = ord_ids_of_cust_collection.getJSONObject(z);
                                    db.addCollectionOrder(jsonObject.optInt("coll_ord_list_id"), jsonObject.optInt("coll_id"), jsonObject.optInt("ord_id"));
                                }
                            }

                            objects.add(collectionModel);

                            break;
                        /*
                        * Collection for supplier
                        */
                        case "sup_collection_lst":
                            // Supplier collections mirror the customer case: cust_id is 0 and
                            // cust_name empty, the type is "supplier", and the same -1 and null
                            // rules apply to the order links.
                            JSONObject supColListJsonObject = object.getJSONObject(apiName);
                            final CollectionModel collectionModel1 = new CollectionModel();
                            collectionModel1.setColl_id(supColListJsonObject.optInt("coll_id"));
                            collectionModel1.setCust_id(0);
                            collectionModel1.setSup_id(supColListJsonObject.optInt("sup_id"));
                            collectionModel1.setAdd_dt(supColListJsonObject.optString("add_dt"));

                            JSONObject supCollectionObject = supColListJsonObject.getJSONObject("sup_collection_info");
                            collectionModel1.setSup_name(supCollectionObject.optString("sup_name"));
                            collectionModel1.setCust_name("");
                            collectionModel1.setColl_reciept_no(supCollectionObject.optString("coll_reciept_no"));
                            collectionModel1.setColl_date(supCollectionObject.optString("coll_date"));
                            collectionModel1.setPayment_mode_type_name(supCollectionObject.optString("payment_mode_type_name"));
                            collectionModel1.setColl_amount(supCollectionObject.optInt("coll_amount"));
                            collectionModel1.setUser_fname(supCollectionObject.optString("user_fname"));

                            // Same null rule as the customer case: a missing
                            // ord_ids_of_sup_collection writes no order links.
                            JSONArray ord_ids_of_sup_collection = supCollectionObject.optJSONArray("ord_ids_of_sup_collection");
                            long colId1 = db.addCollection(supColListJsonObject.optInt("coll_id"), supCollectionObject.optString("coll_reciept_no"), supCollectionObject.optInt("coll_amount"),
                                    0, "", supColListJsonObject.optInt("sup_id"), supCollectionObject.optString("sup_name"),
                                    "supplier", supColListJsonObject.optString("add_dt"), supColListJsonObject.optString("coll_latitude"), supColListJsonObject.optString("coll_longitude"),
                                    supColListJsonObject.optString("latitude"), supColListJsonObject.optString("longitude"), supCollectionObject.optString("coll_date"),
                                    supCollectionObject.optInt("payment_mode_type_id"), supCollectionObject.optString("payment_mode_type_name"),
                                    supCollectionObject.optString("coll_payment_text"), supCollectionObject.optString("status"), supCollectionObject.optInt("add_by"), supCollectionObject.optString("user_fname"),
                                    supCollectionObject.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),
                                    mPRefs.getString("Visit_in_Type", ""), supColListJsonObject.optString("add_dt"));

                            if (colId1 != -1) {
                                /*
                                * Collection order details
                                */
                                for (int z = 0; ord_ids_of_sup_collection != null && z < ord_ids_of_sup_collection.length(); z++) {
                                    JSONObject jsonObject = ord_ids_of_sup_collection.getJSONObject(z);
                                    db.addCollectionOrder(jsonObject.optInt("coll_ord_list_id"), jsonObject.optInt("coll_id"), jsonObject.optInt("ord_id"));
                                }
                            }
                            objects.add(collectionModel1);

                            break;
                        /*
                        * For free sample
                        */
                        case "free_sample_lst":

                            // A free sample carries both party ids and names. Its products array
                            // is required and is kept twice: once as the summary text, and once as
                            // raw JSON for the detail screen. free_sample_total_amount goes
                            // through optInt, so any fraction is dropped. Nothing is stored
                            // locally.
                            JSONObject freeSampleObject = object.getJSONObject(apiName);
                            FreeSampleModel sampleModel = new FreeSampleModel();
                            sampleModel.setAdd_dt(freeSampleObject.optString("add_dt"));
                            sampleModel.setCust_id(freeSampleObject.optInt("cust_id"));
                            sampleModel.setCust_name(freeSampleObject.optString("cust_name"));
                            sampleModel.setCust_type_id(freeSampleObject.optInt("cust_type_id"));
                            sampleModel.setFree_sample_total_amount(freeSampleObject.optInt("free_sample_total_amount"));
                            sampleModel.setLatitude(freeSampleObject.optString("latitude"));
                            sampleModel.setLongitude(freeSampleObject.optString("longitude"));
                            sampleModel.setOrg_id(freeSampleObject.optInt("org_id"));
                            sampleModel.setSample_id(freeSampleObject.optInt("sample_id"));
                            sampleModel.setStatus(freeSampleObject.optInt("status"));
                            sampleModel.setStatus_name(freeSampleObject.optString("status_name"));
                            sampleModel.setSup_assigned_id(freeSampleObject.optInt("sup_assigned_id"));
                            sampleModel.setSup_id(freeSampleObject.optInt("sup_id"));
                            sampleModel.setSup_name(freeSampleObject.optString("sup_name"));
                            sampleModel.setSup_type_id(freeSampleObject.optInt("sup_type_id"));
                            sampleModel.setUser_id(freeSampleObject.optInt("user_id"));
                            sampleModel.setUser_fname(freeSampleObject.optString("user_fname"));
                            sampleModel.setMoreTag(getOrderMoreItems(freeSampleObject.getJSONArray("products")));
                            sampleModel.setProduct_detail(freeSampleObject.getJSONArray("products").toString());

                            objects.add(sampleModel);

                            break;
                        /*
                        * For live image customer
                        */
                        case "cust_liveimage_lst":
                            // Customer live images are display only. The liveimage value is handed
                            // to Picasso as given when the row is bound.
                            JSONObject liveImageObject = object.getJSONObject(apiName);
                            LiveImageModel imageModel = new LiveImageModel();
                            imageModel.setAdd_dt(liveImageObject.optString("add_dt"));
                            imageModel.setCust_id(liveImageObject.optInt("cust_id"));
                            imageModel.setCust_name(liveImageObject.optString("cust_name"));
                            imageModel.setSup_id(liveImageObject.optInt("sup_id"));
                            imageModel.setSup_name(liveImageObject.optString("sup_name"));
                            imageModel.setUser_fname(liveImageObject.optString("user_fname"));

                            imageModel.setActivity_id(liveImageObject.optInt("activity_id"));
                            imageModel.setAdd_by(liveImageObject.optInt("add_by"));
                            imageModel.setImg_latitude(liveImageObject.optString("img_latitude"));
                            imageModel.setImg_longitude(liveImageObject.optString("img_longitude"));
                            imageModel.setLiveimage(liveImageObject.optString("liveimage"));
                            imageModel.setLiveimage_id(liveImageObject.optInt("liveimage_id"));
                            imageModel.setModule(liveImageObject.optString("module"));
                            objects.add(imageModel);

                            break;

                        /*
                        * For live image supplier
                        */

                        case "sup_liveimage_lst":
                            // Supplier live images read the same fields as the customer case into
                            // the same model type, so both render in the same row layout.
                            JSONObject supLiveImageobject = object.getJSONObject(apiName);
                            LiveImageModel liveImageModel = new LiveImageModel();
                            liveImageModel.setAdd_dt(supLiveImageobject.optString("add_dt"));
                            liveImageModel.setCust_id(supLiveImageobject.optInt("cust_id"));
                            liveImageModel.setCust_name(supLiveImageobject.optString("cust_name"));
                            liveImageModel.setSup_id(supLiveImageobject.optInt("sup_id"));
                            liveImageModel.setSup_name(supLiveImageobject.optString("sup_name"));
                            liveImageModel.setUser_fname(supLiveImageobject.optString("user_fname"));

                            liveImageModel.setActivity_id(supLiveImageobject.optInt("activity_id"));
                            liveImageModel.setAdd_by(supLiveImageobject.optInt("add_by"));
                            liveImageModel.setImg_latitude(supLiveImageobject.optString("img_latitude"));
                            liveImageModel.setImg_longitude(supLiveImageobject.optString("img_longitude"));
                            liveImageModel.setLiveimage(supLiveImageobject.optString("liveimage"));
                            liveImageModel.setLiveimage_id(supLiveImageobject.optInt("liveimage_id"));
                            liveImageModel.setModule(supLiveImageobject.optString("module"));
                            objects.add(liveImageModel);

                            break;

                        /*
                        * For comments
                        */
                        case "cust_external_comment_lst":
                            // All four comment kinds fill the same CommentModel. They differ only
                            // in the source key and in the comment_type label, "External Comment"
                            // or "Internal Comment", which the row shows next to the text.
                            JSONObject custExtObject = object.getJSONObject(apiName);
                            CommentModel commentModel = new CommentModel();
                            commentModel.setAdd_dt(custExtObject.optString("add_dt"));
                            commentModel.setCust_id(custExtObject.optInt("cust_id"));
                            commentModel.setCust_name(custExtObject.optString("cust_name"));
                            commentModel.setSup_id(custExtObject.optInt("sup_id"));
                            commentModel.setSup_name(custExtObject.optString("sup_name"));
                            commentModel.setUser_fname(custExtObject.optString("user_fname"));

                            commentModel.setActivity_id(custExtObject.optInt("activity_id"));
                            commentModel.setUser_id(custExtObject.optInt("user_id"));
                            commentModel.setComment(custExtObject.optString("comment"));
                            commentModel.setComment_id(custExtObject.optInt("comment_id"));
                            commentModel.setModule(custExtObject.optString("module"));
                            commentModel.setComment_type("External Comment");
                            objects.add(commentModel);
                            break;
                        case "sup_external_comment_lst":
                            JSONObject supExtObject = object.getJSONObject(apiName);
                            CommentModel supExtCommentModel = new CommentModel();
                            supExtCommentModel.setAdd_dt(supExtObject.optString("add_dt"));
                            supExtCommentModel.setCust_id(supExtObject.optInt("cust_id"));
                            supExtCommentModel.setCust_name(supExtObject.optString("cust_name"));
                            supExtCommentModel.setSup_id(supExtObject.optInt("sup_id"));
                            supExtCommentModel.setSup_name(supExtObject.optString("sup_name"));
                            supExtCommentModel.setUser_fname(supExtObject.optString("user_fname"));

                            supExtCommentModel.setActivity_id(supExtObject.optInt("activity_id"));
                            supExtCommentModel.setUser_id(supExtObject.optInt("user_id"));
                            supExtCommentModel.setComment(supExtObject.optString("comment"));
                            supExtCommentModel.setComment_id(supExtObject.optInt("comment_id"));
                            supExtCommentModel.setModule(supExtObject.optString("module"));
                            supExtCommentModel.setComment_type("External Comment");
                            objects.add(supExtCommentModel);
                            break;
                        case "cust_internal_comment_lst":
                            JSONObject icust = object.getJSONObject(apiName);
                            CommentModel icustcm = new CommentModel();
                            icustcm.setAdd_dt(icust.optString("add_dt"));
                            icustcm.setCust_id(icust.optInt("cust_id"));
                            icustcm.setCust_name(icust.optString("cust_name"));
                            icustcm.setSup_id(icust.optInt("sup_id"));
                            icustcm.setSup_name(icust.optString("sup_name"));
                            icustcm.setUser_fname(icust.optString("user_fname"));

                            icustcm.setActivity_id(icust.optInt("activity_id"));
                            icustcm.setUser_id(icust.optInt("user_id"));
                            icustcm.setComment(icust.optString("comment"));
                            icustcm.setComment_id(icust.optInt("comment_id"));
                            icustcm.setModule(icust.optString("module"));
                            icustcm.setComment_type("Internal Comment");
                            objects.add(icustcm);
                            break;
                        case "sup_internal_comment_lst":
                            JSONObject isupExtObject = object.getJSONObject(apiName);
                            CommentModel icommentModel = new CommentModel();
                            icommentModel.setAdd_dt(isupExtObject.optString("add_dt"));
                            icommentModel.setCust_id(isupExtObject.optInt("cust_id"));
                            icommentModel.setCust_name(isupExtObject.optString("cust_name"));
                            icommentModel.setSup_id(isupExtObject.optInt("sup_id"));
                            icommentModel.setSup_name(isupExtObject.optString("sup_name"));
                            icommentModel.setUser_fname(isupExtObject.optString("user_fname"));

                            icommentModel.setActivity_id(isupExtObject.optInt("activity_id"));
                            icommentModel.setUser_id(isupExtObject.optInt("user_id"));
                            icommentModel.setComment(isupExtObject.optString("comment"));
                            icommentModel.setComment_id(isupExtObject.optInt("comment_id"));
                            icommentModel.setModule(isupExtObject.optString("module"));
                            icommentModel.setComment_type("Internal Comment");
                            objects.add(icommentModel);
                            break;
                    }
                    // The day's list is re-sorted with CustomComparator after every key of every
                    // entry. The final order is whatever that comparator gives across all of the
                    // day's items.
                    Collections.sort(objects, new CustomComparator());
                }
            }
            // A date whose array is empty still becomes a group, with no children under its
            // header.
            model.setLists(objects);
            list.add(model);
        }
        // Descending order sorting of date
        final ArrayList<ActivityModel> finalList = list;
        // If the fragment has been detached by the time parsing ends, no adapter is built. The
        // database writes above have already happened regardless.
        if (getActivity() != null) {
            // Sorting and adapter work are posted to the UI thread, because after a fetch
            // bindAdapter runs on the request thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Collections.sort(finalList, new Comparator<ActivityModel>() {
                        // The date keys must follow the dd-MM-yyyy pattern. The formatter is
                        // created per sort, so it is used by this one call only.
                        final DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                        @Override
                        public int compare(ActivityModel o1, ActivityModel o2) {
                            try {
                                // The arguments are swapped to sort newest first: a key one day
                                // later than another compares greater, so it comes before it. A
                                // key that does not parse throws IllegalArgumentException out of
                                // the sort, on the UI thread.
                                return f.parse(o2.getDate()).compareTo(f.parse(o1.getDate()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });

                    // Each bind sets a fresh adapter over finalList and turns the spinner off.
                    // setEmptyView then shows ll_empty if there are no groups.
                    swipeRefreshLayout.setRefreshing(false);
                    ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), finalList);
                    lvExp.setAdapter(adapter);
                    lvExp.setEmptyView(view);
                }
            });
        }


    }


    /**
     * Request for getting the user's activity list
     */
    void get_User_Activity(final String _id, final String logged_in_userid, final String comp_id, final String token) {
        // Turns the spinner on from the UI thread before the request starts. It needs the fragment
        // to be attached, since it calls getActivity directly.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // The network call runs on a plain thread. Every result path reaches the views only
        // through runOnUiThread, inside bindAdapter, the empty-result branch or stopRefreshing.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The ids and comp_id are joined into the path as given. One page of up to 1500
                // entries is requested.
                String url = "user/activitylst?user_id=" + _id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id + "&limit=1500&page=1";
                // A null response counts as failure and goes to stopRefreshing below.
                String response = WebAccess.executeGetRequest(url, token);

                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);

                        // success must be a boolean. A missing key throws JSONException, which
                        // ends in the failure toast.
                        if (object.getBoolean("success")) {
                            JSONObject jsonObject = object.getJSONObject("response");

                            // Only an object result carries data. Any other result type, such as
                            // an array, is handled as no activity.
                            if (jsonObject.get("result") instanceof JSONObject) {

                                JSONObject responseObj = jsonObject.getJSONObject("result").getJSONObject("data");
                                Map<String, Object> map = new HashMap<>();
                                // The data JSON is saved before binding, so the cached copy is the
                                // same data that gets shown. getData reads it back under the same
                                // "AccountList" key when offline.
                                map.put("AccountList", responseObj.toString());
                                // getDocument returns a document for this id and creates one if
                                // none exists, so putProperties always has a target after
                                // getData's delete.
                                Document currentDocument = database.getDocument(_id);
                                // A CouchbaseLiteException from putProperties skips bindAdapter
                                // and lands in the catch below, so the fetched data is neither
                                // cached nor shown.
                                currentDocument.putProperties(map);
                                bindAdapter(responseObj);

                            } else {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(false);
                                            // Any adapter already set stays in place. ll_empty
                                            // appears only if that adapter has no groups.
                                            lvExp.setEmptyView(view);
                                        }
                                    });
                                }

                            }

                        } else {
                            stopRefreshing();
                        }
                    } catch (JSONException | CouchbaseLiteException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    stopRefreshing();
                }

            }
        });
        thread.start();

    }


    /**
     * Can be called from the request thread. It reads the activity once and posts the UI work to
     * it. When the fragment is detached it does nothing, so no toast is shown.
     */
    private void stopRefreshing() {
        final android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.dismissProgressDialog();
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Takes a colour resource id and passes it straight to SwipeRefreshLayout.setColorScheme,
     * which colours the refresh spinner.
     */
    public void setColorScheme(int theme_color) {
        swipeRefreshLayout.setColorScheme(theme_color);
    }

    /**
     * Shows a bottom sheet of actions for order_id. The choices depend on orderStatus, and each
     * choice starts the matching screen with order_id as an extra.
     */
    void popupOrderAction(String orderStatus, final int order_id){
        // Inflated without a parent, because showWithSheetView at the end supplies the container.
        View builder = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);
        TextView btn_cancel = (TextView) builder.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button dismisses the sheet only if one is actually showing.
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });

        final ListView lv = (ListView) builder.findViewById(R.id.listview);

        // Status matching is exact and case-sensitive. "Supplied", "Cancelled" and "Pre-Closed"
        // offer only cloning. "Part Supplied" adds Start Supply and Pre-Close. "Placed" adds Start
        // Supply and Cancel. Any other status, including an unrecognised one, offers all four
        // actions.
        String[] s_array = orderStatus.contentEquals("Supplied") ?
                new String[]{"Clone This Order"} : orderStatus.contentEquals("Cancelled") ?
                new String[]{"Clone This Order"} : orderStatus.contentEquals("Part Supplied") ? new String[]{"Clone This Order", "Start Supply", "Pre-Close"} :
                orderStatus.contentEquals("Pre-Closed") ? new String[]{"Clone This Order"} : orderStatus.contentEquals("Placed") ? new String[]{"Clone This Order", "Start Supply", "Cancel This Order"} :
                new String[]{"Clone This Order", "Start Supply", "Pre-Close", "Cancel This Order"};

        ArrayAdapter<String> orders = new ArrayAdapter<>(getActivity(), R.layout.row_popup_order,
                s_array);
        lv.setAdapter(orders);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The label text, not the position, selects the action, so the checks below work
                // for every status's list. They are separate ifs, but the labels differ, so each
                // tap runs one branch.
                String str = (String) lv.getItemAtPosition(i);

                if (str.contentEquals("Start Supply")) {
                    bottomSheetLayout.dismissSheet();
                    Intent start = new Intent(getActivity(), OrderStartSupplyActivity.class);
                    start.putExtra("order_id", order_id);
                    startActivity(start);
                }

                if (str.contentEquals("Clone This Order")) {
                    List<ProductModel> itemslist = new ArrayList<>();

                    // Cloning rebuilds the order from the local database. Every stored product of
                    // order_id is marked selected, so the new order screen opens with all of them
                    // chosen.
                    List<ProductModel> models = db.getOfflineProducts(order_id);

                    for (int i1 = 0; i1 < models.size(); i1++) {
                        models.get(i1).setSelected(true);
                    }

                    itemslist.addAll(models);


                    // orderDetails is used without a null check, so the order must already exist
                    // in the local database for cloning to work.
                    OrderDetailModel orderDetails = db.getOrderDetails(order_id);
                    Map<String, String> map = new HashMap<>();

                    Intent i3 = new Intent(getActivity(), ShopBookOrderNewActivity.class);

                    // order_type is compared case-insensitively. Any value other than "customer"
                    // takes the supplier branch.
                    if ("customer".equalsIgnoreCase(orderDetails.getOrder_type())) {
                        map.put("user_type", "customer");
                        map.put("user_id", String.valueOf(orderDetails.getOrder_cust_id()));
                        map.put("user_name", orderDetails.getOrder_cust_name());
                        i3.putExtra("selected_cust_type_id", orderDetails.getCust_type_id());
                        // The casts select the Serializable overload of putExtra for the party map
                        // and the product list.
                        i3.putExtra("map", (HashMap<String, String>) map);
                        i3.putExtra("itemslist", (ArrayList<ProductModel>) itemslist);
                        // The clone screen opens only if the customer is present in the local
                        // customer table. Otherwise a toast names the customer the user cannot
                        // access.
                        if (db.CheckIdAvailableinCustomer(orderDetails.getOrder_cust_id())) {
                            startActivity(i3);
                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + orderDetails.getOrder_cust_name(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        map.put("user_type", "supplier");
                        map.put("user_id", String.valueOf(orderDetails.getOrder_sup_id()));
                        map.put("user_name", orderDetails.getOrder_sup_name());
                        i3.putExtra("selected_sup_type_id", orderDetails.getSup_type_id());
                        i3.putExtra("map", (HashMap<String, String>) map);
                        i3.putExtra("itemslist", (ArrayList<ProductModel>) itemslist);
                        if (db.CheckIdAvailableinSupplier(orderDetails.getOrder_sup_id())) {
                            startActivity(i3);
                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + orderDetails.getOrder_sup_name(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    // The sheet is dismissed whether or not the clone screen opened.
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }

                if (str.contentEquals("Pre-Close")) {
                    // Pre-Close opens its screen only while the sheet is still showing. Start
                    // Supply and Cancel dismiss the sheet and open their screens unconditionally.
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                        Intent intent = new Intent(getActivity(), OrderPreCloseActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                }

                if (str.contentEquals("Cancel This Order")) {
                    bottomSheetLayout.dismissSheet();
                    Intent cancel = new Intent(getActivity(), OrderSupplyCancelActivity.class);
                    cancel.putExtra("order_id", order_id);
                    startActivity(cancel);
                }
            }
        });

        bottomSheetLayout.showWithSheetView(builder);
    }

    // Expandable Menu
    private class ExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * These values index the view types. They must stay within 0 to 9, because
         * getChildTypeCount reports TYPE_ACTIVITY, 10, as the number of types the list keeps
         * separate recycle pools for.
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
        private static final int TYPE_ACTIVITY = 10;
        /**
         * The groups are the date entries, in the order bindAdapter sorted them. Each group's
         * children are its mixed list of models.
         */
        private ArrayList<ActivityModel> models;
        private LayoutInflater infalInflater;

        ExpandableListAdapter(Context context, ArrayList<ActivityModel> lists) {
            models = lists;
            infalInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group's child count is the size of its model list, which may be 0 for a date with
            // no entries.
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
            // Ids are plain positions and hasStableIds returns false, so the list does not depend
            // on ids staying the same when data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildTypeCount() {
            // TYPE_ACTIVITY serves as a count here: ten child types, numbered 0 through 9.
            return TYPE_ACTIVITY;
        }

        /**
         * Maps a child to its view type by class, checked in this order. Anything that matches
         * none of these falls to TYPE_RETURN_ITEM, and getChildView then casts it to ReturnModel,
         * so every other child must be a ReturnModel.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {

            int type;

            if (getChild(groupPosition, childPosition) instanceof OrderModel) {
                type = TYPE_ORDER_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof VisitModel) {
                type = TYPE_VISIT_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof StockModel) {
                type = TYPE_STOCK_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof CollectionModel) {
                type = TYPE_COLLECTION_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof SuppliedModel) {
                type = TYPE_SUPPLIED_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof FeedBackModel) {
                type = TYPE_FEEDBACK_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof FreeSampleModel) {
                type = TYPE_FREESAMPLE_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof LiveImageModel) {
                type = TYPE_LIVE_IMAGE_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof CommentModel) {
                type = TYPE_COMMENT_ITEM;
            } else {
                type = TYPE_RETURN_ITEM;
            }

            return type;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            String group = getGroup(groupPosition);
            // All groups are expanded only when a header view is newly inflated, which happens on
            // the first layouts. Recycled headers skip the loop.
            if (convertView == null) {
                convertView = infalInflater.inflate(R.layout.listivew_header_row, parent, false);
                ExpandableListView eLWerver = (ExpandableListView) parent;
                for (int i = 0; i < models.size(); i++) {
                    eLWerver.expandGroup(i);
                }
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(group);
            textView.setText(group);
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rectangle));

            // setOnClickListener makes the header clickable even when the listener is null. Taps
            // on the header are consumed there, so the group does not collapse.
            convertView.setOnClickListener(null);

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The child and its type are read once. The type decides both which layout is inflated
            // and which binding case runs below.
            final Object child = getChild(groupPosition, childPosition);
            ViewHolder holder = null;
            int type = getChildType(groupPosition, childPosition);

            // A row is inflated only when there is no view to recycle. The list recycles within a
            // type, so the holder taken from a recycled view has the fields that type needs.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    // Order rows fill the fullest set of holder fields: name, status, quantity
                    // line, assigned supplier, the more icon and the ll_order container.
                    case TYPE_ORDER_ITEM:
                        convertView = infalInflater.inflate(R.layout.new_order_ui_rowview, parent, false);

                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder.txt_line = (TextView) convertView.findViewById(R.id.txt_line);
                        holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
                        convertView.setTag(holder);
                        break;
                    // Stock and return rows share ll_row_stock as the tap target. Visit, supplied,
                    // free sample, live image and comment rows store their containers in ll_visit,
                    // even though the layout ids differ.
                    case TYPE_STOCK_ITEM:
                        convertView = infalInflater.inflate(R.layout.rowview_stock, parent, false);

                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;
                    case TYPE_VISIT_ITEM:
                        convertView = infalInflater.inflate(R.layout.rowview_account_activity1, parent, false);

                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        convertView.setTag(holder);
                        break;
                    case TYPE_RETURN_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_return, parent, false);

                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);

                        convertView.setTag(holder);
                        break;

                    case TYPE_COLLECTION_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_collection, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.llRowCollection = (LinearLayout) convertView.findViewById(R.id.ll_row_collection);

                        convertView.setTag(holder);
                        break;
                    case TYPE_SUPPLIED_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_supplied, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);

                        convertView.setTag(holder);
                        break;

                    // Feedback rows map their own ids, txt_feedback_for and ll_feedback, onto the
                    // shared txt_for and ll_visit fields.
                    case TYPE_FEEDBACK_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_feedback, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_feedback_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_feedback);

                        convertView.setTag(holder);
                        break;

                    case TYPE_FREESAMPLE_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_free_sample, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_freesample);

                        convertView.setTag(holder);
                        break;

                    case TYPE_LIVE_IMAGE_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_live_image, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_live_image);
                        holder.iv_live_image = (ImageView) convertView.findViewById(R.id.iv_live_image);


                        convertView.setTag(holder);
                        break;
                    case TYPE_COMMENT_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_comment, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                        holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                        holder.txt_type= (TextView) convertView.findViewById(R.id.txt_type);

                        convertView.setTag(holder);
                        break;

                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Binding runs for both new and recycled rows, so each case sets the fields it shows.
            // Fields that a case leaves alone keep the recycled row's values.
            switch (type) {
                case TYPE_ORDER_ITEM:
                    final OrderModel orderSupplyItems = (OrderModel) child;
                    // A cust_id of 0 marks a supplier order, so the supplier name is shown
                    // instead.
                    if (orderSupplyItems.getOrder_cust_id() == 0) {
                        holder.txt_for.setText(orderSupplyItems.getOrder_sup_name());
                    } else {
                        holder.txt_for.setText(orderSupplyItems.getOrder_cust_name());
                    }

                    // Utils.getDate turns the raw add_dt text into the displayed date.
                    holder.txt_date.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));
                    // The company order number is shown when it is non-zero, otherwise the
                    // internal ord_id.
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf((orderSupplyItems.getComp_ord_id() == 0) ? orderSupplyItems.getOrder_id() : orderSupplyItems.getComp_ord_id())));
                    holder.txt_order_status.setText(orderSupplyItems.getOrder_status_name());

                    // Capitalises the first letter and lowercases the rest, so "aBC" shows as
                    // "Abc". An empty user_fname is shown as empty.
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " +
                            (orderSupplyItems.getOrder_fname().isEmpty() ? "" : orderSupplyItems.getOrder_fname().substring(0, 1).toUpperCase() + orderSupplyItems.getOrder_fname().substring(1).toLowerCase())));

                    // Uses the same capitalisation as the placed-by name: "nORTH depot" shows as
                    // "North depot". An empty name sets empty text, so a recycled row does not
                    // keep a previous supplier.
                    if (!orderSupplyItems.getAssign_sup_name().isEmpty()) {
                        holder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}", orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase(), orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));
                    } else {
                        holder.txt_assign_supplier.setText("");
                    }

                    // MessageFormat formats the numbers with the default locale's grouping. 12
                    // product lines and an amount of 1234.5 give "12 items • " followed by the
                    // R.string.Rs text and "1,234.5" in an English locale.
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items \u2022 {1} {2}", orderSupplyItems.getTotal_qty(), getString(R.string.Rs), orderSupplyItems.getOrd_total_amount()));

                    // The more icon is hidden. Tapping ll_order opens the order history screen for
                    // the model's ord_id.
                    holder.iv_more.setVisibility(View.GONE);

                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                            intent.putExtra("order_id", orderSupplyItems.getOrder_id());
                            startActivity(intent);
                        }
                    });

                    break;
                case TYPE_STOCK_ITEM:
                    final StockModel stockModel = (StockModel) child;
                    holder.txt_subtitle.setText("by: " + stockModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(stockModel.getAdd_dt()));
                    // An empty cust_name, which the supplier stock case sets, switches the label
                    // to the supplier name.
                    if (stockModel.getCust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + stockModel.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + stockModel.getCust_name());
                    }

                    holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), StockDetailActivity.class);
                            i.putExtra("stock_id", stockModel.getStock_id());
                            startActivity(i);
                        }
                    });
                    break;
                case TYPE_VISIT_ITEM:
                    final VisitModel visitModel = (VisitModel) child;
                    holder.txt_subtitle.setText("by: " + visitModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(visitModel.getAdd_dt()));
                    if (visitModel.getCust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + visitModel.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + visitModel.getCust_name());
                    }

                    holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The visit detail screen receives the user's first name and the raw
                            // add_dt rather than an id.
                            Intent v = new Intent(getContext(), VisitDetailActivity.class);
                            v.putExtra("name", visitModel.getUser_fname());
                            v.putExtra("date", visitModel.getAdd_dt());
                            startActivity(v);
                        }
                    });

                    break;

                case TYPE_RETURN_ITEM:
                    final ReturnModel returnModel = (ReturnModel) child;
                    holder.txt_subtitle.setText("by: " + returnModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(returnModel.getAdd_dt()));
                    if (returnModel.getCust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + returnModel.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + returnModel.getCust_name());
                    }

                    holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both party ids go to the detail screen. The one not in use is 0, as
                            // set in bindAdapter.
                            Intent i = new Intent(getContext(), ReturnDetailActivity.class);
                            i.putExtra("selected_sup_id", returnModel.getSup_id());
                            i.putExtra("selected_cust_id", returnModel.getCust_id());
                            i.putExtra("returns_id", returnModel.getReturns_id());
                            i.putExtra("return_name", returnModel.getUser_fname());
                            i.putExtra("return_date", returnModel.getReturns_date());
                            startActivity(i);
                        }
                    });

                    break;

                case TYPE_COLLECTION_ITEM:
                    final CollectionModel collectionModel = (CollectionModel) child;
                    holder.txt_subtitle.setText("by: " + collectionModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(collectionModel.getAdd_dt()));

                    if (collectionModel.getCust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + collectionModel.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + collectionModel.getCust_name());
                    }

                    holder.llRowCollection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                            intent.putExtra("coll_id", collectionModel.getColl_id());
                            startActivity(intent);
                        }
                    });

                    break;
                case TYPE_SUPPLIED_ITEM:
                    final SuppliedModel suppliedModel = (SuppliedModel) child;
                    holder.txt_subtitle.setText("by: " + suppliedModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(suppliedModel.getAdd_dt()));
                    // Compares against the text "null", which optString returns for a JSON null
                    // value. An empty or missing cust_name still takes the else branch and shows
                    // "For: " with nothing after it.
                    if (suppliedModel.getCust_name().contentEquals("null")) {
                        holder.txt_for.setText("For: " + suppliedModel.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + suppliedModel.getCust_name());
                    }

                    holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The history screen receives the supplied item's fields directly,
                            // including the product array as JSON text, rather than looking them
                            // up.
                            Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                            intent.putExtra("order_id", suppliedModel.getOrd_id());
                            intent.putExtra("order_supplied_by", suppliedModel.getUser_fname());
                            intent.putExtra("mdf_dt", suppliedModel.getAdd_dt());
                            intent.putExtra("product", suppliedModel.getProduct());

                            intent.putExtra("invoice_no", suppliedModel.getInvoice_no());
                            intent.putExtra("invoice_date", suppliedModel.getInvoice_date());
                            intent.putExtra("comments", suppliedModel.getComments());
                            intent.putExtra("lr_no", suppliedModel.getLr_no());
                            intent.putExtra("invoice_amount", suppliedModel.getInvoice_amount());
                            startActivity(intent);
                        }
                    });

                    break;
                case TYPE_FREESAMPLE_ITEM:
                    final FreeSampleModel freeSampleModel = (FreeSampleModel) child;
                    // Free sample, live image and comment rows show the user name without the "by:
                    // " prefix used by the other types.
                    holder.txt_subtitle.setText(freeSampleModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(freeSampleModel.getAdd_dt()));
                    if (freeSampleModel.getCust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + freeSampleModel.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + freeSampleModel.getCust_name());
                    }

                    holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                            intent.putExtra("free_sample_id", freeSampleModel.getSample_id());
                            intent.putExtra("user_fname", freeSampleModel.getUser_fname());
                            intent.putExtra("add_dt", freeSampleModel.getAdd_dt());
                            intent.putExtra("product_detail", freeSampleModel.getProduct_detail());
                            startActivity(intent);
                        }
                    });

                    break;
                case TYPE_LIVE_IMAGE_ITEM:
                    LiveImageModel liveImageModel = (LiveImageModel) child;
                    holder.txt_subtitle.setText(liveImageModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(liveImageModel.getAdd_dt()));

                    // The customer name wins when both ids are set. If both are 0, txt_for keeps
                    // whatever the row showed before.
                    if (liveImageModel.getCust_id() != 0) {
                        holder.txt_for.setText(liveImageModel.getCust_name());
                    } else if (liveImageModel.getSup_id() != 0) {
                        holder.txt_for.setText(liveImageModel.getSup_name());
                    }
                    // With a non-empty liveimage value, Picasso loads it with a placeholder.
                    // Otherwise any pending load into this recycled ImageView is cancelled and its
                    // image cleared, so a picture from an earlier row is not left showing.
                    if (liveImageModel.getLiveimage() != null && !liveImageModel.getLiveimage().isEmpty()) {
                        Picasso.with(getContext()).load(liveImageModel.getLiveimage()).
                                placeholder(R.drawable.img_fullsize).
                                into(holder.iv_live_image);
                    } else {
                        Picasso.with(getContext()).cancelRequest(holder.iv_live_image);
                        holder.iv_live_image.setImageDrawable(null);
                    }

                    break;
                case TYPE_COMMENT_ITEM:
                    final CommentModel comment = (CommentModel) child;
                    holder.txt_subtitle.setText(comment.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(comment.getAdd_dt()));

                    if (comment.getCust_id() != 0) {
                        holder.txt_for.setText(comment.getCust_name());
                    } else if (comment.getSup_id() != 0) {
                        holder.txt_for.setText(comment.getSup_name());
                    }

                    holder.txt_comment.setText(comment.getComment() );
                    holder.txt_type.setText(comment.getComment_type() );
                    // Comments longer than 150 characters go to Utils.makeTextViewResizable with 3
                    // and "View More". Shorter comments are set as plain text only.
                    if (comment.getComment().length()>150) {
                        Utils.makeTextViewResizable(holder.txt_comment, 3, "View More", true);
                      }


                    break;

            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report themselves as selectable. Taps are actually handled by the click
            // listener each binding case sets on its row container.
            return true;
        }

    }

    /**
     * Caches the view lookups for one row. Each type fills only the fields it uses, and the
     * containers ll_order, ll_row_stock, ll_visit and llRowCollection receive the row's click
     * listener.
     */
    private class ViewHolder {
        TextView txt_date, txt_order_name, txt_orderby, txt_order_status, txt_for, txt_order_qty, txt_assign_supplier, txt_line;
        ImageView iv_more, iv_live_image;
        LinearLayout ll_order, ll_row_stock,ll_visit;

        LinearLayout llRowCollection;
        LinearLayout colapseView;
        TextView txt_subtitle;
        TextView txt_comment;
        TextView txt_type;
        TextView apkName;
        CheckBox ck1;
    }

}
