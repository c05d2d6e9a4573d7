/*
 * Shows one user's recorded activity as an expandable list with one group per day and one row per
 * activity. onCreate reads the user id, company id and token from default shared preferences. init
 * opens a Couchbase Lite database and finds the views. getData then either deletes the user's
 * cached document and fetches fresh data on a worker thread, or, when offline, rebuilds the list
 * from the JSON cached in that document. bindAdapter turns the date-keyed JSON into ActivityModel
 * groups holding mixed model objects, then sets the ExpandableListAdapter on the UI thread. The
 * adapter picks a row layout from each child's class.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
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
import com.fenratec.salestrendz.model.FeedBackModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import com.fenratec.salestrendz.model.VisitModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Implements View.OnClickListener so that init can register the activity itself as the back
 * button's listener; onClick then dispatches on the view id.
 */
public class MoreActivityTab extends AppCompatActivity implements View.OnClickListener {
    /**
     * Target of the adapter built in bindAdapter; it is only touched from the UI thread.
     */
    private ExpandableListView lvExp;
    /**
     * Static, but reassigned from the application context on every onCreate before it is read.
     */
    private static SharedPreferences mPRefs;
    /**
     * Layout shown by the list as its empty view, both after a bind with no groups and after a
     * failed load.
     */
    LinearLayout view;
    /**
     * Static so one Manager is shared by every instance of this activity in the process; init
     * creates it only while it is still null.
     */
    protected static Manager manager;
    /**
     * Per-instance handle opened in init; getData and the worker thread both read documents from
     * it.
     */
    private Database database;
    /**
     * Name passed to openDatabase; with setCreate(true) the first open creates the database under
     * this name.
     */
    public static final String DATABASE_NAME = "cb-database";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before getData, because getData reads database and the offline path binds
        // straight into lvExp.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_tab);
        init();

        // Missing keys come back as empty strings, and those are passed on unchanged as the
        // document id and query values.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String user_id = mPRefs.getString("USER_ID", "");

        // The same id is sent twice: as user_id and as logged_in_userid in the request built by
        // get_User_Activity.
        String loggedinAdmin = user_id;
        String comp_id = mPRefs.getString("COMPANY_ID", "");
        String token = mPRefs.getString("TOKEN", "");

        // On the online path this returns at once; the list fills later, when the worker thread
        // finishes.
        getData(user_id, loggedinAdmin, comp_id, token);
    }

    /**
     * Opens the database and wires the header views. The database part runs first so that getData,
     * called right after, can read from it.
     */
    void init() {

        try {
            // Lazily creates the shared Manager; later activities reuse the instance created by
            // the first one.
            if (manager == null) {
                manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);
            }
            // setCreate(true) makes openDatabase create the database when it does not exist yet,
            // instead of failing.
            DatabaseOptions options = new DatabaseOptions();
            options.setCreate(true);
            database = manager.openDatabase(DATABASE_NAME, options);
        } catch (IOException | CouchbaseLiteException e) {
            e.printStackTrace();
        }

        // The expandable list that bindAdapter fills.
        lvExp = findViewById(R.id.lvExp);
        // Kept as a field so both bindAdapter and the failure handler can set it as the list's
        // empty view.
        view = findViewById(R.id.ll_empty);

        TextView Title = findViewById(R.id.tv_title);
        TextView empty_text = findViewById(R.id.tv_sub_title);

        // The subtitle view is hidden on this screen; only the title is shown.
        empty_text.setVisibility(View.GONE);

        // Fixed header text for this screen.
        Title.setText("Activity");

        ImageButton btnBack = findViewById(R.id.btn_back);
        // Clicks arrive in onClick, which maps this button to onBackPressed.
        btnBack.setOnClickListener(this);
    }

    /**
     * Chooses between network and cache. Online: delete the cached document for user_id, then
     * fetch. Offline with a cached "AccountList": parse and bind it. Offline without a document,
     * or with a document lacking that key: show a toast and leave the list unset. For example,
     * offline with a cached document shows the last fetched activity without any request.
     */
    private void getData(String user_id, String loggedinAdmin, String comp_id, String token) {

        // getExistingDocument returns null when no document with this id exists, unlike
        // getDocument, which would create one.
        Document document = database.getExistingDocument(user_id);

        // The branch is chosen only by Utils.isOnline; cached data is never shown while this
        // reports online.
        if (Utils.isOnline(MoreActivityTab.this)) {

            if (document != null) {
                try {
                    // Removing the cached document first means the later getDocument call in
                    // get_User_Activity starts a new document instead of writing onto the old
                    // one's revisions.
                    document.delete();
                } catch (CouchbaseLiteException e) {
                    // A failed delete is only logged, and the fetch still goes ahead.
                    e.printStackTrace();
                }
            }

            // Starts the background fetch; the parse and bind happen on that thread, not here.
            get_User_Activity(user_id, loggedinAdmin, comp_id, token);

        } else {

            if (document != null) {

                // "AccountList" is the key get_User_Activity writes the result JSON under, as a
                // string.
                if (document.getProperties().containsKey("AccountList")) {

                    // The value was stored as a JSON string, so toString gives back the text that
                    // is parsed into an object here.
                    String responseJson = document.getProperties().get("AccountList").toString();
                    try {
                        JSONObject jsonObj = new JSONObject(responseJson);
                        // Here bindAdapter runs on the main thread; its runOnUiThread call then
                        // runs the adapter setup at once instead of posting it.
                        bindAdapter(jsonObj);
                    } catch (JSONException e) {
                        // Malformed cached JSON is only logged, and the list stays empty without a
                        // message.
                        e.printStackTrace();
                    }
                } else {
                    // A document without the cache key is treated the same as having no cache at
                    // all.
                    Toast.makeText(this, "No internet connection !", Toast.LENGTH_SHORT).show();
                }

            } else {
                // No cached document and no connection: only this toast is shown.
                Toast.makeText(this, "No internet connection !", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Builds one "name - Qty n" line per product and joins them with newlines. For example,
     * products Soap qty 3 and Oil qty 1 give "Soap - Qty 3\nOil - Qty 1". An empty array gives an
     * empty string. A product without prod_name or qty throws JSONException, which stops the whole
     * bind.
     */
    public String getOrderMoreItems(JSONArray result) throws JSONException {
        ArrayList<String> items = new ArrayList<String>();
        for (int j = 0; j < result.length(); j++) {
            JSONObject item = result.getJSONObject(j);
            // getInt also accepts a numeric string such as "3", because org.json converts it;
            // non-numeric text throws.
            items.add(item.getString("prod_name") + " - Qty " + item.getInt("qty"));
        }

        // The newline separator matters: the adapter splits on "\n" to count lines and decide
        // whether to show the More/Less toggle.
        String oplist = TextUtils.join("\n", items);

        return oplist;
    }

    /**
     * Expects an object whose keys are day strings in dd-MM-yyyy form. Each key maps to an object
     * whose keys name activity lists such as "order_lst" or "cust_visit_lst"-style arrays. Every
     * known list name turns its array elements into one model type, added to that day's list;
     * unknown names add nothing. It throws JSONException on the first required field that is
     * missing, and then nothing is bound.
     */
    void bindAdapter(JSONObject jsonObj) throws JSONException {

        // Final because the UI-thread runnable below captures it to sort and hand it to the
        // adapter.
        final ArrayList<ActivityModel> models = new ArrayList<ActivityModel>();
        Iterator<String> iterator = jsonObj.keys();

        // JSONObject key order is not guaranteed to follow the dates, which is why the groups are
        // sorted afterwards.
        while (iterator.hasNext()) {

            ActivityModel model = new ActivityModel();

            // The raw date key becomes the group title; the header later formats it with
            // Utils.getConvertDate.
            String date = iterator.next();

            model.setDate(date);

            // Holds every kind of model for this day, as Object. The adapter later tells them
            // apart with instanceof.
            List<Object> lists = new ArrayList<>();

            // Reads the day's value by the key just stored on the model, then reparses its text
            // into a fresh JSONObject. A value that is not a JSON object throws JSONException.
            String activities = jsonObj.get(model.getDate()).toString();

            JSONObject object = new JSONObject(activities);

            Iterator<String> objIterator = object.keys();

            while (objIterator.hasNext()) {

                // Each inner key names one list; the switch below maps it to a model type.
                String objIkey = objIterator.next();

                // String switch; keys that match no case fall through without adding items, but
                // the sort below still runs.
                switch (objIkey) {

                    // Orders: one OrderModel per element, including a newline list of products
                    // used by the More/Less toggle.
                    case "order_lst":
                        JSONArray result = object.getJSONArray(objIkey);

                        for (int l = 0; l < result.length(); l++) {
                            JSONObject jsonObject = result.getJSONObject(l);

                            OrderModel omodel = new OrderModel();

                            omodel.setOrder_id(jsonObject.getInt("ord_id"));
                            omodel.setSup_id(jsonObject.getInt("sup_id"));
                            omodel.setCust_id(jsonObject.getInt("cust_id"));
                            omodel.setOrder_cust_name(jsonObject.getString("cust_name"));
                            omodel.setOrder_sup_name(jsonObject.getString("sup_name"));
                            omodel.setOrder_status(jsonObject.getInt("status"));
                            omodel.setUser_fname(jsonObject.getString("user_fname"));
                            omodel.setStatus_name(jsonObject.getString("status_name"));
                            // add_dt is kept both as the order date, shown in the header through
                            // Utils.getDate, and as add_dt, shown raw under the active status
                            // step.
                            omodel.setOrder_add_date(jsonObject.getString("add_dt"));
                            omodel.setOrder_fname(jsonObject.getString("user_fname"));
                            omodel.setOrder_id(jsonObject.getInt("ord_id"));
                            omodel.setAdd_dt(jsonObject.getString("add_dt"));
                            // optString gives "" when mdf_dt is absent. This value is shown only
                            // for Pre-Closed orders.
                            omodel.setMdf_dt(jsonObject.optString("mdf_dt"));
                            // The model's supplier id comes from sup_assigned_id; sup_id read
                            // above is stored separately.
                            omodel.setOrder_sup_id(jsonObject.getInt("sup_assigned_id"));
                            // getInt truncates a decimal amount toward zero, for example 1250.75
                            // becomes 1250.
                            omodel.setOrd_total_amount(jsonObject.getInt("ord_total_amount"));
                            // Throws if "products" is missing, which aborts the whole bind rather
                            // than just this order.
                            String more_tag = getOrderMoreItems(jsonObject.getJSONArray("products"));
                            omodel.setMoreTag(more_tag);

                            lists.add(omodel);

                        }
                        break;

                    // Customer stock entries: cust_id is set and sup_id is fixed at 0, and
                    // sup_name is set to "" in the inner loop. The adapter relies on an empty
                    // cust_name to fall back to sup_name, so it shows the customer here.
                    case "cust_stock_lst":
                        result = object.getJSONArray(objIkey);

                        for (int l = 0; l < result.length(); l++) {
                            JSONObject jsonObject = result.getJSONObject(l);

                            StockModel smodel = new StockModel();

                            smodel.setStock_id(jsonObject.getInt("stock_id"));
                            smodel.setCust_id(jsonObject.getInt("cust_id"));
                            smodel.setSup_id(0);
                            smodel.setAdd_dt(jsonObject.getString("add_dt"));

                            // Each pass of this inner loop overwrites the same fields on smodel,
                            // so with several info entries the last one's values are kept.
                            JSONArray cust_stock_info = jsonObject.getJSONArray("cust_stock_info");

                            for (int n = 0; n < cust_stock_info.length(); n++) {

                                JSONObject jsonObject2 = cust_stock_info.getJSONObject(n);

                                smodel.setSup_name("");
                                smodel.setCust_name(jsonObject2.getString("cust_name"));
                                smodel.setStock_date(jsonObject2.getString("stock_date"));
                                smodel.setUser_fname(jsonObject2.getString("user_fname"));

                                // Only the length of this array is kept on the model; the
                                // quantities themselves are not stored.
                                JSONArray prod_qty_of_cust_stock = jsonObject2.getJSONArray("prod_qty_of_cust_stock");

                                List<String> opList = new ArrayList<String>();

                                for (int m = 0; m < prod_qty_of_cust_stock.length(); m++) {
                                    JSONObject jsonObject1 = prod_qty_of_cust_stock.getJSONObject(m);
                                    String stock_qty = jsonObject1.getString("stock_qty");
                                    opList.add(stock_qty);
                                }

                                // Product count of the last info entry; for example, three
                                // quantity rows give 3.
                                smodel.setProduct(prod_qty_of_cust_stock.length());

                            }

                            // One StockModel per stock element, added even when its info array is
                            // empty.
                            lists.add(smodel);

                        }

                        break;
                    // Supplier stock mirrors the customer case, but with cust_id 0 and cust_name
                    // "". This makes the adapter show sup_name as "For:".
                    case "sup_stock_lst":

                        result = object.getJSONArray(objIkey);

                        for (int l = 0; l < result.length(); l++) {
                            JSONObject jsonObject = result.getJSONObject(l);

                            StockModel suppStockModel = new StockModel();

                            suppStockModel.setStock_id(jsonObject.getInt("stock_id"));
                            suppStockModel.setCust_id(0);
                            suppStockModel.setSup_id(jsonObject.getInt("sup_id"));
                            suppStockModel.setAdd_dt(jsonObject.getString("add_dt"));

                            JSONArray sup_stock_info = jsonObject.getJSONArray("sup_stock_info");

                            for (int n = 0; n < sup_stock_info.length(); n++) {

                                JSONObject jsonObject2 = sup_stock_info.getJSONObject(n);

                                suppStockModel.setSup_name(jsonObject2.getString("sup_name"));
                                suppStockModel.setCust_name("");
                                suppStockModel.setStock_date(jsonObject2.getString("stock_date"));
                                suppStockModel.setUser_fname(jsonObject2.getString("user_fname"));

                                JSONArray prod_qty_of_sup_stock = jsonObject2.getJSONArray("prod_qty_of_sup_stock");

                                List<String> opList = new ArrayList<String>();

                                for (int m = 0; m < prod_qty_of_sup_stock.length(); m++) {
                                    JSONObject jsonObject1 = prod_qty_of_sup_stock.getJSONObject(m);
                                    String stock_qty = jsonObject1.getString("stock_qty");
                                    opList.add(stock_qty);
                                }

                                // Count of product rows in the last supplier info entry.
                                suppStockModel.setProduct(prod_qty_of_sup_stock.length());

                            }

                            lists.add(suppStockModel);

                        }

                        break;
                    // Customer visits: optInt gives 0 when cust_id is missing or not numeric,
                    // while the name fields are required.
                    case "customer_visit_lst":
                        result = object.getJSONArray(objIkey);

                        for (int l = 0; l < result.length(); l++) {
                            JSONObject jsonObject = result.getJSONObject(l);

                            VisitModel vmodel = new VisitModel();

                            // The visit detail screen later receives only the user name and
                            // add_dt, not this id.
                            vmodel.setCust_id(jsonObject.optInt("cust_id"));
                            vmodel.setUser_fname(jsonObject.getString("user_fname"));
                            vmodel.setCust_name(jsonObject.getString("cust_name"));
                            // Supplier fields are zeroed or blanked so the adapter's empty-name
                            // check picks the customer name.
                            vmodel.setSup_id(0);
                            vmodel.setSup_name("");
                            vmodel.setAdd_dt(jsonObject.getString("add_dt"));

                            lists.add(vmodel);

                        }
                        break;

                    // Supplier visits: cust_name is "" so the row shows sup_name.
                    case "supplier_visit_lst":
                        result = object.getJSONArray(objIkey);

                        for (int l = 0; l < result.length(); l++) {
                            JSONObject jsonObject = result.getJSONObject(l);
                            VisitModel vmodel = new VisitModel();

                            vmodel.setCust_id(0);
                            // optInt, so a missing sup_id becomes 0 instead of throwing.
                            vmodel.setSup_id(jsonObject.optInt("sup_id"));
                            vmodel.setSup_name(jsonObject.getString("sup_name"));
                            vmodel.setUser_fname(jsonObject.getString("user_fname"));
                            vmodel.setCust_name("");
                            vmodel.setAdd_dt(jsonObject.getString("add_dt"));

                            lists.add(vmodel);

                        }
                        break;
                    // Supplied products carry both customer and supplier names. When the JSON
                    // value is null, getString returns the text "null", which the adapter checks
                    // for to choose the supplier name.
                    case "ord_prod_supplied_lst":
                        result = object.getJSONArray(objIkey);

                        for (int l = 0; l < result.length(); l++) {
                            JSONObject jsonObject = result.getJSONObject(l);
                            SuppliedModel supplied_model = new SuppliedModel();

                            supplied_model.setCust_id(jsonObject.optInt("cust_id"));
                            supplied_model.setSup_id(jsonObject.optInt("sup_id"));
                            supplied_model.setUser_fname(jsonObject.getString("user_fname"));
                            supplied_model.setSup_name(jsonObject.getString("sup_name"));
                            supplied_model.setCust_name(jsonObject.getString("cust_name"));
                            supplied_model.setAdd_dt(jsonObject.getString("add_dt"));
                            // ord_id uses optInt, so a missing id becomes 0; prod_id and qty below
                            // are required.
                            supplied_model.setOrd_id(jsonObject.optInt("ord_id"));
                            supplied_model.setProd_id(jsonObject.getInt("prod_id"));
                            supplied_model.setQty(jsonObject.getInt("qty"));
                            supplied_model.setProd_name(jsonObject.getString("prod_name"));

                            lists.add(supplied_model);

                        }
                        break;

                    // Customer returns: supplier side zeroed, and info fields come from the last
                    // entry of cust_returns_info.
                    case "cust_return_lst":

                        result = object.getJSONArray(objIkey);

                        for (int l = 0; l < result.length(); l++) {
                            JSONObject jsonObject = result.getJSONObject(l);

                            ReturnModel rmodel = new ReturnModel();

                            rmodel.setCust_id(jsonObject.getInt("cust_id"));
                            rmodel.setSup_id(0);
                            // returns_id is passed on to the return detail screen together with
                            // both party ids.
                            rmodel.setReturns_id(jsonObject.getInt("returns_id"));
                            rmodel.setAdd_dt(jsonObject.getString("add_dt"));

                            JSONArray cust_returns_info = jsonObject.getJSONArray("cust_returns_info");

                            for (int n = 0; n < cust_returns_info.length(); n++) {

                                JSONObject jsonObject2 = cust_returns_info.getJSONObject(n);

                                rmodel.setCust_name(jsonObject2.getString("cust_name"));
                                rmodel.setSup_name("");
                                // returns_date is stored apart from add_dt; the detail screen
                                // receives this one, while the row shows add_dt.
                                rmodel.setReturns_date(jsonObject2.getString("returns_date"));
                                rmodel.setUser_fname(jsonObject2.getString("user_fname"));

                                JSONArray prod_qty_of_cust_returns = jsonObject2.getJSONArray("prod_qty_of_cust_returns");

                                List<String> opList = new ArrayList<String>();

                                for (int m = 0; m < prod_qty_of_cust_returns.length(); m++) {
                                    JSONObject jsonObject1 = prod_qty_of_cust_returns.getJSONObject(m);
                                    String returns_qty = jsonObject1.getString("returns_qty");
                                    opList.add(returns_qty);
                                }

                                // Number of returned product rows in the last info entry.
                                rmodel.setProduct(prod_qty_of_cust_returns.length());
                            }

                            lists.add(rmodel);
                        }
                        break;
                    // Supplier returns: cust_id 0 and cust_name "", so the row shows sup_name.
                    case "sup_return_lst":

                        result = object.getJSONArray(objIkey);

                        for (int l = 0; l < result.length(); l++) {

                            JSONObject jsonObject = result.getJSONObject(l);

                            ReturnModel reModel = new ReturnModel();

                            reModel.setCust_id(0);
                            reModel.setSup_id(jsonObject.getInt("sup_id"));
                            reModel.setReturns_id(jsonObject.getInt("returns_id"));
                            reModel.setAdd_dt(jsonObject.getString("add_dt"));

                            JSONArray sup_returns_info = jsonObject.getJSONArray("sup_returns_info");

                            for (int n = 0; n < sup_returns_info.length(); n++) {

                                JSONObject jsonObject2 = sup_returns_info.getJSONObject(n);

                                reModel.setSup_name(jsonObject2.getString("sup_name"));
                                reModel.setCust_name("");
                                reModel.setReturns_date(jsonObject2.getString("returns_date"));
                                reModel.setUser_fname(jsonObject2.getString("user_fname"));

                                JSONArray prod_qty_of_sup_returns = jsonObject2.getJSONArray("prod_qty_of_sup_returns");

                                List<String> opList = new ArrayList<String>();

                                for (int m = 0; m < prod_qty_of_sup_returns.length(); m++) {
                                    JSONObject jsonObject1 = prod_qty_of_sup_returns.getJSONObject(m);
                                    String returns_qty = jsonObject1.getString("returns_qty");
                                    opList.add(returns_qty);
                                }

                                // Number of returned product rows in the last supplier info entry.
                                reModel.setProduct(prod_qty_of_sup_returns.length());
                            }
                            lists.add(reModel);
                        }
                        break;
                    // Customer collections: receipt, date, payment mode and amount come from the
                    // last entry of cust_collection_info.
                    case "cust_collection_lst":

                        result = object.getJSONArray(objIkey);

                        for (int l = 0; l < result.length(); l++) {
                            JSONObject jsonObject = result.getJSONObject(l);

                            CollectionModel cmodel = new CollectionModel();

                            // coll_id is the only value the collection detail screen receives.
                            cmodel.setColl_id(jsonObject.getInt("coll_id"));
                            cmodel.setCust_id(jsonObject.getInt("cust_id"));
                            cmodel.setSup_id(0);
                            cmodel.setAdd_dt(jsonObject.getString("add_dt"));

                            JSONArray cust_collection_info = jsonObject.getJSONArray("cust_collection_info");

                            for (int n = 0; n < cust_collection_info.length(); n++) {

                                JSONObject jsonObject2 = cust_collection_info.getJSONObject(n);

                                cmodel.setCust_name(jsonObject2.getString("cust_name"));
                                cmodel.setSup_name("");
                                cmodel.setColl_reciept_no(jsonObject2.getString("coll_reciept_no"));
                                cmodel.setColl_date(jsonObject2.getString("coll_date"));
                                cmodel.setPayment_mode_type_name(jsonObject2.getString("payment_mode_type_name"));
                                // getInt truncates any fractional amount.
                                cmodel.setColl_amount(jsonObject2.getInt("coll_amount"));
                                cmodel.setUser_fname(jsonObject2.getString("user_fname"));
                            }
                            lists.add(cmodel);
                        }
                        break;

                    // Supplier collections: same shape as the customer case, with the customer
                    // side zeroed and blanked.
                    case "sup_collection_lst":

                        result = object.getJSONArray(objIkey);

                        for (int l = 0; l < result.length(); l++) {
                            JSONObject jsonObject = result.getJSONObject(l);

                            CollectionModel supCModel = new CollectionModel();

                            supCModel.setColl_id(jsonObject.getInt("coll_id"));
                            supCModel.setCust_id(0);
                            supCModel.setSup_id(jsonObject.getInt("sup_id"));
                            supCModel.setAdd_dt(jsonObject.getString("add_dt"));

                            JSONArray sup_collection_info = jsonObject.getJSONArray("sup_collection_info");

                            for (int n = 0; n < sup_collection_info.length(); n++) {

                                JSONObject jsonObject2 = sup_collection_info.getJSONObject(n);

                                supCModel.setSup_name(jsonObject2.getString("sup_name"));
                                supCModel.setCust_name("");
                                supCModel.setColl_reciept_no(jsonObject2.getString("coll_reciept_no"));
                                supCModel.setColl_date(jsonObject2.getString("coll_date"));
                                supCModel.setPayment_mode_type_name(jsonObject2.getString("payment_mode_type_name"));
                                supCModel.setColl_amount(jsonObject2.getInt("coll_amount"));
                                supCModel.setUser_fname(jsonObject2.getString("user_fname"));
                            }
                            lists.add(supCModel);
                        }
                        break;

                    // Free samples: one FreeSampleModel per element. Several ids use optInt and
                    // default to 0, and products are joined with getOrderMoreItems like orders.
                    case "free_sample_lst":
                        result = object.getJSONArray(objIkey);
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject = result.getJSONObject(i);
                            FreeSampleModel freeSampleModel = new FreeSampleModel();
                            freeSampleModel.setAdd_dt(jsonObject.getString("add_dt"));
                            freeSampleModel.setCust_id(jsonObject.getInt("cust_id"));
                            freeSampleModel.setCust_name(jsonObject.getString("cust_name"));
                            freeSampleModel.setCust_type_id(jsonObject.optInt("cust_type_id"));
                            freeSampleModel.setFree_sample_total_amount(jsonObject.getInt("free_sample_total_amount"));
                            // Latitude and longitude are kept as strings, exactly as received.
                            freeSampleModel.setLatitude(jsonObject.getString("latitude"));
                            freeSampleModel.setLongitude(jsonObject.getString("longitude"));
                            freeSampleModel.setOrg_id(jsonObject.getInt("org_id"));
                            freeSampleModel.setSample_id(jsonObject.getInt("sample_id"));
                            freeSampleModel.setStatus(jsonObject.optInt("status"));
                            freeSampleModel.setStatus_name(jsonObject.getString("status_name"));
                            freeSampleModel.setSup_assigned_id(jsonObject.getInt("sup_assigned_id"));
                            freeSampleModel.setSup_id(jsonObject.optInt("sup_id"));
                            freeSampleModel.setSup_name(jsonObject.getString("sup_name"));
                            freeSampleModel.setSup_type_id(jsonObject.optInt("sup_type_id"));
                            freeSampleModel.setUser_id(jsonObject.optInt("user_id"));
                            freeSampleModel.setUser_fname(jsonObject.getString("user_fname"));
                            // Throws when "products" is missing, like the order case.
                            String more_tag = getOrderMoreItems(jsonObject.getJSONArray("products"));
                            freeSampleModel.setMoreTag(more_tag);
                            lists.add(freeSampleModel);
                        }
                        break;
                }

                // Sorts after every inner key, so the list is re-sorted as each kind is appended;
                // the last pass leaves the day fully ordered. CustomComparator must accept every
                // model type that can be in the list.
                Collections.sort(lists, new CustomComparator());
                // Sets the same list reference again on each pass; the model ends up holding the
                // fully sorted list.
                model.setLists(lists);
            }
            // One group per date key, added after all of that day's lists are parsed.
            models.add(model);

        }

        // Wraps the sort and the adapter setup; bindAdapter is called from the worker thread in
        // the online path, and views must be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Newest day first: comparing o2 to o1 reverses the natural date order, so a later
                // day sorts before an earlier one.
                Collections.sort(models, new Comparator<ActivityModel>() {

                    // Created once per comparator and used only inside this sort on the UI thread,
                    // so the formatter is never shared between threads.
                    DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                    @Override
                    public int compare(ActivityModel o1, ActivityModel o2) {
                        try {
                            return f.parse(o2.getDate()).compareTo(f.parse(o1.getDate()));
                        } catch (ParseException e) {
                            // A date key that is not in dd-MM-yyyy form aborts the sort with an
                            // IllegalArgumentException.
                            throw new IllegalArgumentException(e);
                        }
                    }
                });

                // Gets the application context, used only to get the LayoutInflater.
                ExpandableListAdapter adapter = new ExpandableListAdapter(getApplicationContext(), models);
                lvExp.setAdapter(adapter);
                // With zero groups the list shows the ll_empty layout instead.
                lvExp.setEmptyView(view);
            }
        });

    }

    /**
     * Fetches the activity list on a new thread, caches it, then binds it. Only a non-null
     * response with "success" true changes anything. Otherwise the screen keeps what it shows, and
     * the cache stays deleted. A parse or cache failure shows the empty view and a message.
     */
    void get_User_Activity(final String _id, final String logged_in_userid, final String comp_id, final String token) {

        // Runs the network call and parsing off the main thread; only view changes are posted
        // back.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Relative path with three query parameters; values are appended as given, so an
                // empty preference gives an empty parameter.
                String extra = "user/activitylst?user_id=" + _id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id;
                String responseData = WebAccess.executeGetRequest(extra, token); // Making a request to url and getting response

                // A null response ends the thread silently: no toast, no cache write, no bind.
                if (responseData != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(responseData);
                        // getBoolean throws JSONException if "success" is missing; that exception
                        // is caught below and reported.
                        boolean isSucess = jsonObj.getBoolean("success");

                        if (isSucess) {

                            // The data sits under response.result; a missing level throws
                            // JSONException and leads to the failure toast.
                            JSONObject jsonObject = jsonObj.getJSONObject("response");
                            jsonObject = jsonObject.getJSONObject("result");

                            Map<String, Object> updatedProperties = new HashMap<String, Object>();
                            // Stored as text, so the offline path in getData reads it back with
                            // toString and parses it again.
                            updatedProperties.put("AccountList", jsonObject.toString());
                            // getDocument creates a document for this id when none exists, which
                            // is the normal case after getData's delete.
                            Document document = database.getDocument(_id);

                            // The cache is written before binding, so a failure inside bindAdapter
                            // still leaves fresh data for the next offline open.
                            document.putProperties(updatedProperties);

                            // Parsing runs on this worker thread; bindAdapter posts only the sort
                            // and adapter setup to the UI thread.
                            bindAdapter(jsonObject);

                        }
                    } catch (JSONException | CouchbaseLiteException e) {
                        e.printStackTrace();
                        // Both the empty view and the toast are changed on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-setting the empty view lets the empty layout show while the
                                // list has no adapter data.
                                lvExp.setEmptyView(view);
                                Toast.makeText(MoreActivityTab.this, "Unable to load activity", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }).start();

    }

    /**
     * Only the back button registers this listener, so all other ids fall through to default.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                // Hands off to the default back behaviour, which closes this screen.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Groups are the day models in bindAdapter's order; children are each day's mixed list. Row
     * state such as the More/Less and checkbox flags lives on the model objects, not on the views.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Holds the same list that bindAdapter built and sorted, not a copy.
         */
        private ArrayList<ActivityModel> models;
        /**
         * Created once from the given context and reused for every inflate.
         */
        private LayoutInflater infalInflater;

        /**
         * Child view types; each must be below getChildTypeCount so recycled rows only come back
         * for the same type.
         */
        private static final int TYPE_ORDER_ITEM = 0;
        private static final int TYPE_STOCK_ITEM = 1;
        private static final int TYPE_VISIT_ITEM = 2;
        private static final int TYPE_RETURN_ITEM = 3;
        private static final int TYPE_COLLECTION_ITEM = 4;
        private static final int TYPE_SUPPLIED_ITEM = 5;
        private static final int TYPE_FEEDBACK_ITEM = 6;
        /**
         * Highest type value, 7, which is why getChildTypeCount returns 8.
         */
        private static final int TYPE_FREESAMPLE_ITEM = 7;

        public ExpandableListAdapter(Context context, ArrayList<ActivityModel> models) {
            this.models = models;
            infalInflater = LayoutInflater.from(context);

        }

        @Override
        public int getGroupCount() {
            // One group per day key in the data.
            return models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Number of parsed activities for that day.
            return models.get(groupPosition).getLists().size();
        }

        @Override
        public String getGroup(int groupPosition) {
            // The raw dd-MM-yyyy key; getGroupView formats it for display.
            return models.get(groupPosition).getDate();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return models.get(groupPosition).getLists().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions double as ids, which fits hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, so they are not stable across data changes.
            return false;
        }

        @Override
        public int getChildTypeCount() {
            // Must cover type values 0 to 7; a smaller count would let a row get a recycled view
            // of another layout.
            return 8;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {

            // Checked by class in this order; anything matching none of these, such as a
            // ReturnModel, falls to TYPE_RETURN_ITEM.
            if (getChild(groupPosition, childPosition) instanceof OrderModel)
                return TYPE_ORDER_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof VisitModel)
                return TYPE_VISIT_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof StockModel)
                return TYPE_STOCK_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof CollectionModel)
                return TYPE_COLLECTION_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof SuppliedModel)
                return TYPE_SUPPLIED_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof FeedBackModel)
                return TYPE_FEEDBACK_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof FreeSampleModel)
                return TYPE_FREESAMPLE_ITEM;
            else
                return TYPE_RETURN_ITEM;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // The raw date key of this group.
            String group_title = getGroup(groupPosition);

            // Group headers are inflated once per recycled view; the expand loop runs only on
            // these first inflations.
            if (convertView == null) {
                convertView = infalInflater.inflate(R.layout.listivew_header_row, parent, false);

                // The parent is the ExpandableListView, so the cast lets every group be expanded
                // and each day shows open.
                ExpandableListView eLV = (ExpandableListView) parent;
                for (int i = 0; i < models.size(); i++) {
                    eLV.expandGroup(i);
                }
            }

            TextView tvHeader = (TextView) convertView.findViewById(R.id.text1);
            tvHeader.setText(group_title);
            // The header shows Utils.getConvertDate of the date key, over a rectangle drawable
            // background.
            tvHeader.setText(Utils.getConvertDate(group_title));
            tvHeader.setBackground(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.rectangle));

            // Setting even a null listener makes the header clickable, so a tap is consumed by the
            // header and does not collapse the group.
            convertView.setOnClickListener(null);
            return convertView;
        }

        /**
         * Two phases: with no recycled view, inflate the layout for this type and cache its views
         * in a ViewHolder tag; then bind the model's data to the holder's views by the same type.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

            // The model shown by this row; its class decides the type.
            final Object childObj = getChild(groupPosition, childPosition);
            // The recycled convertView, when given, was built for this same type, so its tag holds
            // the matching fields.
            int type = getChildType(groupPosition, childPosition);
            final ViewHolder holder;

            // Only new views are inflated; each case fills just the holder fields its layout has,
            // and leaves the others null.
            if (convertView == null) {
                holder = new ViewHolder();

                switch (type) {
                    // Order rows have the largest layout: a title, the product text with a
                    // More/Less toggle, a checkbox and a collapsible panel with five status icons
                    // and their dates.
                    case TYPE_ORDER_ITEM:

                        convertView = infalInflater.inflate(R.layout.rowview_account_activity3, parent, false);

                        holder.txtMainOrderTitle = (TextView) convertView.findViewById(R.id.txt_main_order_supply_title);
                        holder.txtMainOrderDate = (TextView) convertView.findViewById(R.id.txt_main_order_supply_date);
                        holder.txtSubTitleName = (TextView) convertView.findViewById(R.id.txt_subtitle_name);
                        holder.colapseView = (LinearLayout) convertView.findViewById(R.id.colapseView);
                        holder.txtOrderMore = (TextView) convertView.findViewById(R.id.txt_order_more);
                        holder.ck1 = (CheckBox) convertView.findViewById(R.id.ckb_details);
                        holder.i1 = (ImageView) convertView.findViewById(R.id.img_order_placed);
                        holder.i2 = (ImageView) convertView.findViewById(R.id.img_order_part_supply);
                        holder.i3 = (ImageView) convertView.findViewById(R.id.img_order_pre_closed);
                        holder.i4 = (ImageView) convertView.findViewById(R.id.img_order_supplied);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.i5 = (ImageView) convertView.findViewById(R.id.img_order_cancelled);
                        holder.txtOrderDetail = (TextView) convertView.findViewById(R.id.txt_order_detail1);
                        holder.txtOrderPartSupplyDate = (TextView) convertView.findViewById(R.id.txt_order_part_supply_date);
                        holder.txtOrderPartSupply = (TextView) convertView.findViewById(R.id.txt_order_part_supply);
                        holder.txtOrderSupplied = (TextView) convertView.findViewById(R.id.txt_order_supplied);
                        holder.txtOrderSuppliedDate = (TextView) convertView.findViewById(R.id.txt_order_supplied_date);
                        holder.txtOrderSupplyQty = (TextView) convertView.findViewById(R.id.txt_order_supply_qty);
                        holder.txtOrderPlaced = (TextView) convertView.findViewById(R.id.txt_order_placed);
                        holder.txtOrderPlacedDate = (TextView) convertView.findViewById(R.id.txt_order_placed_date);
                        holder.txtOrderPreClosed = (TextView) convertView.findViewById(R.id.txt_order_preclosed);
                        holder.txtOrderPreClosedDate = (TextView) convertView.findViewById(R.id.txt_order_preclosed_date);
                        holder.txtOrderCancelled = (TextView) convertView.findViewById(R.id.txt_order_cancel);
                        holder.txtOrderCancelledDate = (TextView) convertView.findViewById(R.id.txt_order_cancel_date);
                        holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_order_supply_status);
                        holder.ivOrderSupply = (ImageView) convertView.findViewById(R.id.iv_order_supply);
                        holder.ivOrderPending = (ImageView) convertView.findViewById(R.id.iv_order_pending);
                        holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);

                        convertView.setTag(holder);

                        break;

                    // Stock rows need only the subtitle, date, "For:" text and the clickable row
                    // container.
                    case TYPE_STOCK_ITEM:

                        convertView = infalInflater.inflate(R.layout.rowview_stock, parent, false);

                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id. ll_row_stock);

                        convertView.setTag(holder);

                        break;

                    // Visit rows fill ll_visit, which the supplied and feedback cases also reuse
                    // as their click target field.
                    case TYPE_VISIT_ITEM:

                        convertView = infalInflater.inflate(R.layout.rowview_account_activity1, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);

                        convertView.setTag(holder);

                        break;

                    // Return rows use the same ll_row_stock field name as stock rows, taken from
                    // their own layout.
                    case TYPE_RETURN_ITEM:

                        convertView = infalInflater.inflate(R.layout.row_view_return, parent, false);

                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id. ll_row_stock);

                        convertView.setTag(holder);

                        break;
                    // Collection rows have their own container field, llRowCollection.
                    case TYPE_COLLECTION_ITEM:

                        convertView = infalInflater.inflate(R.layout.row_view_collection, parent, false);

                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.llRowCollection = (LinearLayout) convertView.findViewById(R.id.ll_row_collection);

                        convertView.setTag(holder);

                        break;

                    // Supplied rows reuse the ll_visit field for their container.
                    case TYPE_SUPPLIED_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_supplied, parent, false);

                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);

                        convertView.setTag(holder);

                        break;

                    // Feedback layouts use other ids, but are stored in txt_for and ll_visit so
                    // the fields match the other types.
                    case TYPE_FEEDBACK_ITEM:

                        convertView = infalInflater.inflate(R.layout.row_view_feedback, parent, false);

                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_feedback_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_feedback);

                        convertView.setTag(holder);

                        break;
                    // Free sample rows store their container in ll_visit, but no click listener is
                    // set on it below.
                    case TYPE_FREESAMPLE_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_free_sample, parent, false);

                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_freesample);

                        convertView.setTag(holder);
                        break;
                }

            } else {
                // A recycled view already carries a holder of the right type, created when it was
                // first inflated.
                holder = (ViewHolder) convertView.getTag();
            }

            // Binding runs on every call, new or recycled, so each field is set again for this
            // row's model.
            switch (type) {
                case TYPE_ORDER_ITEM:

                    final OrderModel orderSupplyItems = (OrderModel) childObj;

                    // Splits the newline list from getOrderMoreItems; an empty product list gives
                    // one empty line.
                    final List<String> items = Arrays.asList(orderSupplyItems.getMoreTag().split("\n"));

                    // More than two product lines get the toggle. For example, three products
                    // collapsed show the first two lines and "More", and expanded show all three
                    // and "Less".
                    if (items.size() > 2) {

                        holder.txtOrderMore.setVisibility(View.VISIBLE);

                        if(orderSupplyItems.isItemsisexpand()) {
                            holder.txtOrderMore.setText("Less");
                            holder.txtOrderDetail.setText(orderSupplyItems.getMoreTag());
                        } else {
                            holder.txtOrderMore.setText("More");
                            holder.txtOrderDetail.setText(items.get(0) + "\n" + items.get(1));
                        }
                    } else {
                        // Made visible again here and given the full text, since two or fewer
                        // lines need no toggle.
                        holder.txtOrderDetail.setVisibility(View.VISIBLE);
                        holder.txtOrderDetail.setText(orderSupplyItems.getMoreTag());
                        // Hidden explicitly because a recycled view may have shown the toggle for
                        // a longer order.
                        holder.txtOrderMore.setVisibility(View.GONE);
                    }

                    // Set again on each bind so the click acts on this row's model; the flag flip
                    // plus notifyDataSetChanged redraws the row.
                    holder.txtOrderMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (items.size() > 2) {
                                orderSupplyItems.setItemsisexpand(!orderSupplyItems.isItemsisexpand());
                                notifyDataSetChanged();
                            }
                        }
                    });

                    // An empty customer name marks a supplier order, so the supplier name is shown
                    // instead.
                    if (orderSupplyItems.getOrder_cust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + orderSupplyItems.getOrder_sup_name());
                    } else {
                        holder.txt_for.setText("For: " + orderSupplyItems.getOrder_cust_name());
                    }

                    holder.txtMainOrderTitle.setFocusable(false);
                    holder.txtOrderSuppliedDate.setFocusable(false);

                    holder.txtMainOrderTitle.setText("Order # " + orderSupplyItems.getOrder_id());
                    // A grey underlined "Order placed by" label, rendered from HTML by
                    // Utils.fromHtml, followed by the user's first name.
                    holder.txtSubTitleName.setText(Utils.fromHtml("<u><font color=" + "#84837a" + ">" + "Order placed by" + "</font>" + "</u>" + " " + orderSupplyItems.getUser_fname()));

                    // The header date comes from Utils.getDate applied to the order's add date.
                    holder.txtMainOrderDate.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));

                    // The supply quantity line is hidden for every order row.
                    holder.txtOrderSupplyQty.setVisibility(View.GONE);

                    // Picks which of five status icons shows its selected drawable; the others are
                    // reset to plain because views are recycled. A status outside these five
                    // changes no icon or date.
                    String status_name = orderSupplyItems.getStatus_name();

                    if (status_name.contentEquals("Part Supplied")) {

                        holder.i2.setFocusable(false);
                        holder.i2.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h2_selected));
                        holder.i1.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h1));
                        holder.i3.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h7));
                        holder.i4.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h8));
                        holder.i5.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h5));

                        // Part Supplied highlights i2 and shows the raw add_dt beside that step.
                        holder.txtOrderPartSupplyDate.setText(orderSupplyItems.getAdd_dt());

                    } else if (status_name.contentEquals("Supplied")) {

                        holder.i4.setFocusable(false);
                        holder.i4.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h8_selected));
                        holder.i1.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h1));
                        holder.i3.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h7));
                        holder.i2.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h2));
                        holder.i5.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h5));

                        // Supplied highlights i4 and shows the raw add_dt beside it.
                        holder.txtOrderSuppliedDate.setText(orderSupplyItems.getAdd_dt());

                    } else if (status_name.contentEquals("Placed")) {

                        holder.i1.setFocusable(false);
                        holder.i1.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h1_selected));
                        holder.i2.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h2));
                        holder.i3.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h7));
                        holder.i4.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h8));
                        holder.i5.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h5));

                        // Placed highlights i1.
                        holder.txtOrderPlacedDate.setText(orderSupplyItems.getAdd_dt());

                    } else if (status_name.contentEquals("Cancelled")) {

                        holder.i5.setFocusable(false);
                        holder.i5.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h5_selected));

                        holder.i1.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h1));
                        holder.i3.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h7));
                        holder.i4.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h8));
                        holder.i2.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h2));

                        // Cancelled highlights i5 and shows add_dt as the cancel date.
                        holder.txtOrderCancelledDate.setText(orderSupplyItems.getAdd_dt());

                    } else if (status_name.contentEquals("Pre-Closed")) {

                        // Pre-Closed leaves i5 plain and highlights i3 instead.
                        holder.i5.setFocusable(false);
                        holder.i5.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h5));

                        holder.i1.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h1));
                        holder.i3.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h7_selected));
                        holder.i4.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h8));
                        holder.i2.setImageDrawable(ContextCompat.getDrawable(MoreActivityTab.this.getApplicationContext(), R.drawable.h2));

                        // Pre-Closed alone shows the modified date, formatted by Utils.getDate; it
                        // is "" when mdf_dt was missing.
                        holder.txtOrderPreClosedDate.setText(Utils.getDate(orderSupplyItems.getMdf_dt()));
                    }

                    // The status text is set for every order, whatever its value.
                    holder.txtStatus.setText(orderSupplyItems.getStatus_name());

                    holder.ck1.setFocusable(false);
                    // The model's selected flag drives three things: the checkbox state, its text
                    // colour (white when selected) and whether the detail panel is shown.
                    holder.ck1.setChecked(orderSupplyItems.isSelected());
                    holder.ck1.setTextColor(ContextCompat.getColor(MoreActivityTab.this.getApplicationContext(), orderSupplyItems.isSelected() ? android.R.color.white : R.color.theme_color));

                    holder.colapseView.setVisibility(orderSupplyItems.isSelected() ? View.VISIBLE : View.GONE);

                    // Toggles the flag on the model and redraws, so the panel state survives
                    // scrolling and recycling.
                    holder.ck1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            orderSupplyItems.setSelected(!orderSupplyItems.isSelected());
                            notifyDataSetChanged();
                        }
                    });

                    // Tapping the order row opens the order history screen with the integer order
                    // id as an extra.
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), NewOrderHistoryActivity.class);
                            intent.putExtra("order_id", orderSupplyItems.getOrder_id());
                            startActivity(intent);
                        }
                    });

                    break;

                // Stock rows show the user name, the formatted add date and the customer or
                // supplier name.
                case TYPE_STOCK_ITEM:

                    final StockModel model = (StockModel) childObj;

                    holder.txt_subtitle.setText("by: " + model.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));

                    // Stock models from the supplier list have cust_name "", which selects the
                    // supplier name.
                    if (model.getCust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + model.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + model.getCust_name());
                    }

                    holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), StockDetailActivity.class);
                            // Only the stock id is passed; the detail screen must load the rest
                            // itself.
                            intent.putExtra("stock_id", model.getStock_id()); //pass stock id
                            startActivity(intent);
                        }
                    });

                    break;

                case TYPE_VISIT_ITEM:

                    // Visit rows use the same empty-name fallback as stock rows.
                    final VisitModel vmodel = (VisitModel) childObj;

                    holder.txt_subtitle.setText("by: " + vmodel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(vmodel.getAdd_dt()));

                    if (vmodel.getCust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + vmodel.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + vmodel.getCust_name());
                    }

                    holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), VisitDetailActivity.class);
                            intent.putExtra("name", vmodel.getUser_fname());
                            // The raw add_dt string is passed, not the formatted text shown in the
                            // row.
                            intent.putExtra("date", vmodel.getAdd_dt());
                            startActivity(intent);
                        }
                    });
                    break;

                case TYPE_RETURN_ITEM:

                    // Return rows open the return detail screen with both party ids; one of them
                    // is 0, depending on which list the return came from.
                    final ReturnModel reModel = (ReturnModel) childObj;

                    holder.txt_subtitle.setText("by: " + reModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(reModel.getAdd_dt()));

                    if (reModel.getCust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + reModel.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + reModel.getCust_name());
                    }

                    holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), ReturnDetailActivity.class);

                            intent.putExtra("selected_sup_id", reModel.getSup_id());
                            intent.putExtra("selected_cust_id", reModel.getCust_id());
                            intent.putExtra("returns_id", reModel.getReturns_id());
                            intent.putExtra("return_name", reModel.getUser_fname());
                            // The returns date taken from the last info entry, not add_dt.
                            intent.putExtra("return_date", reModel.getReturns_date());
                            startActivity(intent);

                        }
                    });
                    break;

                case TYPE_COLLECTION_ITEM:
                    // Collection rows open the detail screen with only coll_id.
                    final CollectionModel collectionModel = (CollectionModel) childObj;

                    holder.txt_subtitle.setText("by: " + collectionModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(collectionModel.getAdd_dt()));

                    if (collectionModel.getCust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + collectionModel.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + collectionModel.getCust_name());
                    }

                    holder.llRowCollection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), CollectionDetailActivity.class);
                            intent.putExtra("coll_id", collectionModel.getColl_id());
                            startActivity(intent);
                        }
                    });

                    break;

                case TYPE_SUPPLIED_ITEM:
                    // Supplied rows test for the literal "null", which is what getString returned
                    // when cust_name was JSON null.
                    final SuppliedModel supplied_model = (SuppliedModel) childObj;

                    holder.txt_subtitle.setText("by: " + supplied_model.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(supplied_model.getAdd_dt()));

                    if (supplied_model.getCust_name().contentEquals("null")) {
                        holder.txt_for.setText("For: " + supplied_model.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + supplied_model.getCust_name());
                    }

                    holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // All the detail values are passed as extras, including the raw add_dt
                            // and the int qty.
                            Intent intent = new Intent(getApplicationContext(), SuppliedDetailActivity.class);
                            intent.putExtra("user_fname", supplied_model.getUser_fname());
                            intent.putExtra("add_dt", supplied_model.getAdd_dt());
                            intent.putExtra("ord_id", supplied_model.getOrd_id());
                            intent.putExtra("qty", supplied_model.getQty());
                            intent.putExtra("prod_name", supplied_model.getProd_name());
                            startActivity(intent);
                        }
                    });

                    break;
                case TYPE_FREESAMPLE_ITEM:
                    // Free sample rows show the user name without the "by: " prefix used by the
                    // other row types.
                    FreeSampleModel freeSampleModel = (FreeSampleModel) childObj;
                    holder.txt_subtitle.setText(freeSampleModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(freeSampleModel.getAdd_dt()));
                    if (freeSampleModel.getCust_name().isEmpty()) {
                        holder.txt_for.setText("For: " + freeSampleModel.getSup_name());
                    } else {
                        holder.txt_for.setText("For: " + freeSampleModel.getCust_name());
                    }
                    break;
                // Feedback rows, and any type with no case here, keep whatever text their layout
                // or recycled view already had.
                default:
                    break;
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Allows child rows to be selected and clicked as list items, in addition to their own
            // click listeners.
            return true;
        }

    }

    /**
     * One holder class for every row type; each type fills and reads only its own subset of
     * fields.
     */
    private class ViewHolder {
        TextView apkName, txtMainOrderTitle, txtSubTitleName, txtMainOrderDate, txtOrderMore, txtOrderDetail, txtStatus;
        TextView txtOrderPartSupply, txtOrderSupplied, txtOrderPlaced, txtOrderPreClosed, txtOrderCancelled, txtOrderSupplyQty;
        TextView txtOrderPartSupplyDate, txtOrderSuppliedDate, txtOrderPlacedDate, txtOrderPreClosedDate, txtOrderCancelledDate;

        LinearLayout colapseView;
        LinearLayout ll_order, ll_visit, ll_row_stock, llRowCollection;
        ImageView ivOrderSupply, ivOrderPending;
        ImageView i1, i2, i3, i4, i5;
        CheckBox ck1;

        TextView txt_subtitle;
        TextView txt_date;
        TextView txt_for;
    }

    /**
     * Above API level 29 the base context is wrapped by ViewPump, which intercepts view inflation;
     * on older levels the context is used unwrapped.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
