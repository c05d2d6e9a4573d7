/*
 * Shows a list of sales activities that arrive as JSON text in the "activity_list" intent extra,
 * grouped by each item's add_dt date. onCreate loads shared preferences and the database handler,
 * then, only when Utils.isOnline reports a connection, passes the parsed array to bindAdapter.
 * bindAdapter turns each recognised key into a typed model inside an ActivityModel. As a side
 * effect it saves stock, return and collection records to the local database, then sorts the
 * groups newest first and installs the inner adapter. The adapter picks a row layout by model
 * class through getChildType and opens a detail screen when a row is tapped, with each row caching
 * its views in a ViewHolder stored as the view tag.
 */
package com.fenratec.salestrendz;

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

import com.fenratec.salestrendz.Custom.CustomComparator;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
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

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener; the toolbar back button, registered in onCreate, is the only
 * view handed this listener.
 */
public class ShowAgainstActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Layout the list shows when it has no groups. It is set as the empty view both in onCreate
     * and after the adapter is installed, so either path leaves it wired.
     */
    LinearLayout ll_empty;
    private ExpandableListView listview;
    private DatabaseHandler db;
    /**
     * Child view types returned by getChildType. Android recycles child rows only among rows of
     * the same type and requires every type to lie between 0 and getChildTypeCount() - 1. These
     * ten values must therefore stay 0 to 9 while getChildTypeCount returns 10, and a new type
     * needs that count raised as well.
     */
    private final static int TYPE_ORDER_ITEM = 0;
    private final static int TYPE_STOCK_ITEM = 1;
    private final static int TYPE_VISIT_ITEM = 2;
    private final static int TYPE_RETURN_ITEM = 3;
    private final static int TYPE_COLLECTION_ITEM = 4;
    private final static int TYPE_SUPPLIED_ITEM = 5;
    private final static int TYPE_FEEDBACK_ITEM = 6;
    private final static int TYPE_FREESAMPLE_ITEM = 7;
    private final static int TYPE_LIVE_IMAGE_ITEM = 8;
    private final static int TYPE_COMMENT_ITEM = 9;
    ArrayList<ActivityModel> models;
    /**
     * obj and rowType are set at the start of every getChildView call to the child being bound and
     * its view type. They describe only the row of the current call, which is why each click
     * listener captures its model in a final local instead of reading these fields later.
     */
    Object obj;
    int rowType;
    /**
     * Organisation id read once in onCreate from the "ORGANISATION_ID" preference, 0 when it was
     * never stored. bindAdapter writes it into each stock, return and collection row it saves.
     */
    int org_id;
    /**
     * Default shared preferences. Besides the organisation id, bindAdapter reads Visit_in_id,
     * Visit_in_Time and Visit_in_Type from here for each stored row, using "" when a key is
     * absent.
     */
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_against);
        // Must run right after setContentView and before anything touches listview or ll_empty,
        // since both stay null until init finds them in the layout.
        init();
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // db must be assigned before bindAdapter runs, because parsing calls addStock, addReturn
        // and addCollection on it.
        db = DatabaseHandler.getInstance(getApplicationContext());
        // Read before bindAdapter so each saved record carries the organisation id; a missing
        // preference gives 0.
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        models = new ArrayList<>();
        // The connection is checked once, here; the list is built only at this point. When offline
        // nothing is parsed and no adapter is set, so the list shows its empty view once it is
        // assigned below, because an adapter view with no adapter counts as empty.
        if (Utils.isOnline(ShowAgainstActivity.this)) {

            try {
                // The extra must be JSON array text. A JSONException from malformed text, or from
                // a required field inside bindAdapter, is caught below. Groups parsed before the
                // failure are then dropped, because the adapter is only set at the end of
                // bindAdapter, though records already saved to the database stay saved.
                JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("activity_list"));
                // Called on the main thread, so the runOnUiThread block inside bindAdapter
                // executes immediately, before onCreate reaches the lines below.
                bindAdapter(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "No internet connection !", Toast.LENGTH_SHORT).show();
        }
        // Also covers the offline and parse-failure paths, where bindAdapter never reaches its own
        // setEmptyView call.
        listview.setEmptyView(findViewById(R.id.ll_empty));
        TextView toolbar_title = (TextView) findViewById(R.id.tv_title);
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        TextView txt_done = (TextView) findViewById(R.id.txt_done);
        // This screen has no done action; the back button is the only toolbar control wired up.
        txt_done.setVisibility(View.GONE);
        toolbar_title.setText("AGAINST ACTIVITIES");
        btn_back.setOnClickListener(this);
    }

    /**
     * Looks up the two views the rest of the activity relies on; valid only after setContentView
     * has inflated the layout.
     */
    void init() {
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        listview = (ExpandableListView) findViewById(R.id.lvExp);
    }

    @Override
    public void onClick(View v) {
        // Only btn_back is registered with this listener, so any other id falls through the switch
        // with no effect.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Turns each recognised key of each array element into an ActivityModel holding the item's
     * add_dt as its date and the parsed model as its only child. It stores stock, return and collection rows locally, then
     * sorts by date and sets the adapter on the UI thread. A required field that is missing throws
     * at that point and stops the parse.
     */
    void bindAdapter(JSONArray jsonArray) throws JSONException {
        // Holds one ActivityModel per recognised key across all array elements; it is sorted by
        // date and handed to the adapter at the end.
        final ArrayList<ActivityModel> arrayList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                ActivityModel activityModel = new ActivityModel();
                List listItem = new ArrayList();
                // Each key of the activity object is handled on its own. A fresh listItem and
                // ActivityModel are built per key, so an object with two recognised keys gives two
                // separate entries. A key not handled below leaves listItem empty, and no model is
                // added for it.
                switch (iter.next()) {
                    case "free_sample_lst": {
                        // getJSONObject throws when the key's value is not a JSON object, which
                        // ends the whole parse; the same holds for every branch below. Here the
                        // "products" array is also required.
                        JSONObject jsonObjectFreeSample = jsonObject.getJSONObject("free_sample_lst");
                        FreeSampleModel freeSampleModel = new FreeSampleModel();
                        // The group date is add_dt exactly as received; the final sort reads it
                        // with the pattern dd-MM-yyyy, so it must start with a date in that form.
                        activityModel.setDate(jsonObjectFreeSample.optString("add_dt"));
                        // Logs each add_dt at error level with the key name as tag; the list is
                        // not affected by it.
                        Log.e("free_sample_lst", jsonObjectFreeSample.optString("add_dt"));
                        freeSampleModel.setAdd_dt(jsonObjectFreeSample.optString("add_dt"));
                        freeSampleModel.setCust_id(jsonObjectFreeSample.optInt("cust_id"));
                        freeSampleModel.setCust_name(jsonObjectFreeSample.optString("cust_name"));
                        freeSampleModel.setCust_type_id(jsonObjectFreeSample.optInt("cust_type_id"));
                        // optInt truncates a fractional amount, so 450.75 is stored as 450, and a
                        // missing amount gives 0.
                        freeSampleModel.setFree_sample_total_amount(jsonObjectFreeSample.optInt("free_sample_total_amount"));
                        freeSampleModel.setLatitude(jsonObjectFreeSample.optString("latitude"));
                        freeSampleModel.setLongitude(jsonObjectFreeSample.optString("longitude"));
                        freeSampleModel.setOrg_id(jsonObjectFreeSample.optInt("org_id"));
                        freeSampleModel.setSample_id(jsonObjectFreeSample.optInt("sample_id"));
                        freeSampleModel.setStatus(jsonObjectFreeSample.optInt("status"));
                        freeSampleModel.setStatus_name(jsonObjectFreeSample.optString("status_name"));
                        freeSampleModel.setSup_assigned_id(jsonObjectFreeSample.optInt("sup_assigned_id"));
                        freeSampleModel.setSup_id(jsonObjectFreeSample.optInt("sup_id"));
                        freeSampleModel.setSup_name(jsonObjectFreeSample.optString("sup_name"));
                        freeSampleModel.setSup_type_id(jsonObjectFreeSample.optInt("sup_type_id"));
                        freeSampleModel.setUser_id(jsonObjectFreeSample.optInt("user_id"));
                        freeSampleModel.setUser_fname(jsonObjectFreeSample.optString("user_fname"));
                        freeSampleModel.setMoreTag(getOrderMoreItems(jsonObjectFreeSample.getJSONArray("products")));
                        // Product_detail keeps the products array as JSON text; the row's click
                        // handler passes it on to the free sample detail screen.
                        freeSampleModel.setProduct_detail(jsonObjectFreeSample.getJSONArray("products").toString());
                        listItem.add(freeSampleModel);
                        break;
                    }
                    case "order_lst": {
                        JSONObject jsonObjectOrder = jsonObject.getJSONObject("order_lst");
                        OrderModel orderModel = new OrderModel();
                        // ord_id is required here through getInt, so an order without it throws
                        // and stops the parse; a later line sets the same value again with optInt.
                        orderModel.setOrder_id(jsonObjectOrder.getInt("ord_id"));
                        orderModel.setUser_fname(jsonObjectOrder.optString("user_fname"));
                        orderModel.setOrder_cust_name(jsonObjectOrder.optString("cust_name"));
                        orderModel.setOrder_sup_name(jsonObjectOrder.optString("sup_name"));
                        orderModel.setOrder_status(jsonObjectOrder.optInt("status"));
                        // The same add_dt fills the group date, Order_add_date and Add_dt;
                        // getChildView shows Order_add_date through Utils.getDate.
                        activityModel.setDate(jsonObjectOrder.optString("add_dt"));
                        Log.e("order_lst", jsonObjectOrder.optString("add_dt"));
                        orderModel.setOrder_add_date(jsonObjectOrder.optString("add_dt"));
                        orderModel.setOrder_fname(jsonObjectOrder.optString("user_fname"));
                        orderModel.setOrder_id(jsonObjectOrder.optInt("ord_id"));
                        orderModel.setOrder_sup_id(jsonObjectOrder.optInt("sup_id"));
                        orderModel.setOrder_cust_id(jsonObjectOrder.optInt("cust_id"));
                        // A fractional total is truncated by optInt, so 1250.75 becomes 1250,
                        // which is the value shown in the quantity line.
                        orderModel.setOrd_total_amount(jsonObjectOrder.optInt("ord_total_amount"));
                        orderModel.setAdd_dt(jsonObjectOrder.optString("add_dt"));
                        orderModel.setMdf_dt(jsonObjectOrder.optString("mdf_dt"));
                        orderModel.setMoreTag(getOrderMoreItems(jsonObjectOrder.getJSONArray("products")));
                        // Total_qty counts product entries, not units: products with qty 5 and qty
                        // 2 give 2, shown later as "2 items".
                        orderModel.setTotal_qty(jsonObjectOrder.getJSONArray("products").length());
                        orderModel.setOrder_status_name(jsonObjectOrder.optString("status_name"));
                        // A missing sup_assigned_name gives "", which getChildView turns into an
                        // empty assigned-supplier line.
                        orderModel.setAssign_sup_name(jsonObjectOrder.optString("sup_assigned_name"));
                        orderModel.setAssign_sup_id(jsonObjectOrder.optString("sup_assigned_id"));
                        listItem.add(orderModel);
                        break;
                    }
                    case "cust_stock_lst": {
                        // Customer stock: stock_id, the nested cust_stock_info object and its
                        // prod_qty_of_cust_stock array are all required; any one missing throws
                        // and stops the parse.
                        JSONObject jsonObjectStockCust = jsonObject.getJSONObject("cust_stock_lst");
                        StockModel stockModel = new StockModel();
                        stockModel.setStock_id(jsonObjectStockCust.getInt("stock_id"));
                        stockModel.setCust_id(jsonObjectStockCust.optInt("cust_id"));
                        // A customer stock carries sup_id 0 and an empty supplier name;
                        // getChildView uses the empty cust_name or sup_name to choose which name
                        // follows "For:".
                        stockModel.setSup_id(0);
                        activityModel.setDate(jsonObjectStockCust.optString("add_dt"));
                        Log.e("cust_stock_lst", jsonObjectStockCust.optString("add_dt"));
                        stockModel.setAdd_dt(jsonObjectStockCust.optString("add_dt"));
                        // The nested info object supplies names, dates, status, comments and the
                        // product list, while ids and coordinates come from the outer object;
                        // addStock below draws on both.
                        JSONObject jsonObjectAddCust = jsonObjectStockCust.getJSONObject("cust_stock_info");
                        stockModel.setSup_name("");
                        stockModel.setCust_name(jsonObjectAddCust.optString("cust_name"));
                        stockModel.setStock_date(jsonObjectAddCust.optString("stock_date"));
                        stockModel.setUser_fname(jsonObjectAddCust.optString("user_fname"));
                        JSONArray jsonArrayCust = jsonObjectAddCust.getJSONArray("prod_qty_of_cust_stock");
                        List<String> productQty = new ArrayList<>();
                        for (int j = 0; j < jsonArrayCust.length(); j++) {
                            JSONObject jsonObject1 = jsonArrayCust.getJSONObject(j);
                            productQty.add(jsonObject1.optString("stock_qty"));
                        }
                        // Product is the number of product rows, so three entries in
                        // prod_qty_of_cust_stock give 3.
                        stockModel.setProduct(jsonArrayCust.length());
                        // Saves the stock as a "customer" record with supplier id 0 and an empty
                        // supplier name, tagged with org_id and the current Visit_in_* preference
                        // values. The product lines are saved only when addStock returns something
                        // other than -1.
                        if (db.addStock(jsonObjectStockCust.getInt("stock_id"), jsonObjectStockCust.optInt("cust_id"), jsonObjectAddCust.optString("cust_name"), 0, "", "customer", jsonObjectStockCust.optString("add_dt"), jsonObjectStockCust.optString("stock_latitude"), jsonObjectStockCust.optString("stock_longitude"), jsonObjectStockCust.optString("latitude"), jsonObjectStockCust.optString("longitude")
                                , jsonObjectAddCust.optString("stock_date"), jsonObjectAddCust.optString("status"), jsonObjectAddCust.optString("stock_comments"), jsonObjectAddCust.optInt("add_by"), jsonObjectAddCust.optString("user_fname"), jsonObjectAddCust.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObjectStockCust.optString("add_dt")) != -1) {
                            for (int j = 0; j < jsonArrayCust.length(); j++) {
                                JSONObject jsonObjectData = jsonArrayCust.getJSONObject(j);
                                // Each detail row takes stock_id from its own product entry rather
                                // than from the parent stock, and optInt gives 0 when the entry
                                // lacks it.
                                db.addStockDetail(jsonObjectData.optInt("stock_prod_list_id"), jsonObjectData.optInt("prod_id"), jsonObjectData.optString("prod_name"), jsonObjectData.optInt("stock_qty"), jsonObjectData.optInt("stock_id"));
                            }
                        }
                        listItem.add(stockModel);
                        break;
                    }
                    case "sup_stock_lst": {
                        JSONObject jsonObjectStockSup = jsonObject.getJSONObject("sup_stock_lst");
                        StockModel stockModel = new StockModel();
                        // In this branch stock_id is required for the model through getInt, while
                        // the database call below reads the same key with optInt.
                        stockModel.setStock_id(jsonObjectStockSup.getInt("stock_id"));
                        stockModel.setCust_id(0);
                        stockModel.setSup_id(jsonObjectStockSup.optInt("sup_id"));
                        activityModel.setDate(jsonObjectStockSup.optString("add_dt"));
                        Log.e("sup_stock_lst", jsonObjectStockSup.optString("add_dt"));
                        stockModel.setAdd_dt(jsonObjectStockSup.optString("add_dt"));
                        // sup_stock_info and its prod_qty_of_sup_stock array are required, as in
                        // the customer branch.
                        JSONObject jsonObjectAddSup = jsonObjectStockSup.getJSONObject("sup_stock_info");
                        stockModel.setSup_name(jsonObjectAddSup.optString("sup_name"));
                        stockModel.setCust_name("");
                        stockModel.setStock_date(jsonObjectAddSup.optString("stock_date"));
                        stockModel.setUser_fname(jsonObjectAddSup.optString("user_fname"));
                        JSONArray jsonArraySup = jsonObjectAddSup.getJSONArray("prod_qty_of_sup_stock");
                        List<String> productQty = new ArrayList<>();
                        for (int j = 0; j < jsonArraySup.length(); j++) {
                            JSONObject jsonObject1 = jsonArraySup.getJSONObject(j);
                            productQty.add(jsonObject1.optString("stock_qty"));
                        }
                        stockModel.setProduct(jsonArraySup.length());
                        // Mirror of the customer save, with customer id 0, an empty customer name
                        // and "supplier" as the type; product lines again depend on a result other
                        // than -1.
                        if (db.addStock(jsonObjectStockSup.optInt("stock_id"), 0, "", jsonObjectStockSup.optInt("sup_id"), jsonObjectAddSup.optString("sup_name"), "supplier", jsonObjectStockSup.optString("add_dt"), jsonObjectStockSup.optString("stock_latitude"), jsonObjectStockSup.optString("stock_longitude"), jsonObjectStockSup.optString("latitude"), jsonObjectStockSup.optString("longitude")
                                , jsonObjectAddSup.optString("stock_date"), jsonObjectAddSup.optString("status"), jsonObjectAddSup.optString("stock_comments"), jsonObjectAddSup.optInt("add_by"), jsonObjectAddSup.optString("user_fname"), jsonObjectAddSup.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObjectStockSup.optString("add_dt")) != -1) {
                            for (int j = 0; j < jsonArraySup.length(); j++) {
                                JSONObject jsonObjectData = jsonArraySup.getJSONObject(j);
                                db.addStockDetail(jsonObjectData.optInt("stock_prod_list_id"), jsonObjectData.optInt("prod_id"), jsonObjectData.optString("prod_name"), jsonObjectData.optInt("stock_qty"), jsonObjectData.optInt("stock_id"));
                            }
                        }
                        listItem.add(stockModel);
                        break;
                    }
                    case "customer_visit_lst": {
                        // Visits have no required fields: every value is read with optInt or
                        // optString, so missing ones become 0 or "". Visits are not stored
                        // locally.
                        JSONObject jsonObjectVisitCust = jsonObject.getJSONObject("customer_visit_lst");
                        VisitModel visitModel = new VisitModel();
                        visitModel.setCust_id(jsonObjectVisitCust.optInt("cust_id"));
                        visitModel.setUser_fname(jsonObjectVisitCust.optString("user_fname"));
                        visitModel.setCust_name(jsonObjectVisitCust.optString("cust_name"));
                        // A customer visit carries sup_id 0 and an empty sup_name, so the row
                        // shows the customer name after "For:".
                        visitModel.setSup_id(0);
                        visitModel.setSup_name("");
                        activityModel.setDate(jsonObjectVisitCust.optString("add_dt"));
                        Log.e("customer_visit_lst", jsonObjectVisitCust.optString("add_dt"));
                        visitModel.setAdd_dt(jsonObjectVisitCust.optString("add_dt"));
                        listItem.add(visitModel);
                        break;
                    }
                    case "supplier_visit_lst": {
                        JSONObject jsonObjectVisitSup = jsonObject.getJSONObject("supplier_visit_lst");
                        VisitModel visitModel = new VisitModel();
                        // A supplier visit sets cust_name to "", so getChildView's emptiness test
                        // picks sup_name for the "For:" line.
                        visitModel.setCust_id(0);
                        visitModel.setSup_id(jsonObjectVisitSup.optInt("sup_id"));
                        visitModel.setSup_name(jsonObjectVisitSup.optString("sup_name"));
                        visitModel.setUser_fname(jsonObjectVisitSup.optString("user_fname"));
                        visitModel.setCust_name("");
                        activityModel.setDate(jsonObjectVisitSup.optString("add_dt"));
                        Log.e("supplier_visit_lst", jsonObjectVisitSup.optString("add_dt"));
                        visitModel.setAdd_dt(jsonObjectVisitSup.optString("add_dt"));
                        listItem.add(visitModel);
                        break;
                    }

                    case "ord_prod_supplied_lst": {
                        // Supplied entries are only turned into a model, not saved locally, and no
                        // nested field is required.
                        JSONObject jsonObjectVisitSup = jsonObject.getJSONObject("ord_prod_supplied_lst");
                        SuppliedModel suppliedModel = new SuppliedModel();
                        suppliedModel.setCust_id(jsonObjectVisitSup.optInt("cust_id"));
                        suppliedModel.setSup_id(jsonObjectVisitSup.optInt("sup_id"));
                        suppliedModel.setUser_fname(jsonObjectVisitSup.optString("user_fname"));
                        suppliedModel.setSup_name(jsonObjectVisitSup.optString("sup_name"));
                        // For a JSON null, optString returns the text "null"; getChildView checks
                        // for that text before falling back to sup_name.
                        suppliedModel.setCust_name(jsonObjectVisitSup.optString("cust_name"));
                        activityModel.setDate(jsonObjectVisitSup.optString("add_dt"));
                        Log.e("ord_prod_supplied_lst", jsonObjectVisitSup.optString("add_dt"));
                        suppliedModel.setAdd_dt(jsonObjectVisitSup.optString("add_dt"));
                        suppliedModel.setOrd_id(jsonObjectVisitSup.optInt("ord_id"));
                        suppliedModel.setProd_id(jsonObjectVisitSup.optInt("prod_id"));
                        suppliedModel.setQty(jsonObjectVisitSup.optInt("qty"));
                        suppliedModel.setProd_name(jsonObjectVisitSup.optString("prod_name"));
                        // The LR number, invoice fields and comments are not shown in the row;
                        // they are only passed to OrderSuppliedItemHistoryActivity when the row is
                        // tapped.
                        suppliedModel.setLr_no(jsonObjectVisitSup.optString("lr_no"));
                        suppliedModel.setInvoice_amount(jsonObjectVisitSup.optString("invoice_amount"));
                        suppliedModel.setInvoice_date(jsonObjectVisitSup.optString("invoice_date"));
                        suppliedModel.setInvoice_no(jsonObjectVisitSup.optString("invoice_no"));
                        suppliedModel.setComments(jsonObjectVisitSup.optString("comments"));
                        // The price is set only when the key exists; otherwise the model keeps
                        // whatever default SuppliedModel gives it.
                        if (jsonObjectVisitSup.has("prod_price")) {
                            // "12.5" gives 12.5f. A non-numeric value, including a JSON null,
                            // gives 0, as in the activity fragments.
                            suppliedModel.setProd_price((float) jsonObjectVisitSup.optDouble("prod_price", 0));
                        }
                        listItem.add(suppliedModel);
                        break;
                    }
                    case "cust_return_lst": {
                        // Customer return: returns_id, the nested cust_returns_info object and its
                        // prod_qty_of_cust_returns array are required.
                        JSONObject jsonObjectReturnCust = jsonObject.getJSONObject("cust_return_lst");
                        ReturnModel returnModel = new ReturnModel();
                        returnModel.setCust_id(jsonObjectReturnCust.optInt("cust_id"));
                        returnModel.setSup_id(0);
                        returnModel.setReturns_id(jsonObjectReturnCust.getInt("returns_id"));
                        activityModel.setDate(jsonObjectReturnCust.optString("add_dt"));
                        Log.e("cust_return_lst", jsonObjectReturnCust.optString("add_dt"));
                        returnModel.setAdd_dt(jsonObjectReturnCust.optString("add_dt"));
                        JSONObject jsonObjectAddReturnCust = jsonObjectReturnCust.getJSONObject("cust_returns_info");
                        returnModel.setCust_name(jsonObjectAddReturnCust.optString("cust_name"));
                        returnModel.setSup_name("");
                        returnModel.setReturns_date(jsonObjectAddReturnCust.optString("returns_date"));
                        returnModel.setUser_fname(jsonObjectAddReturnCust.optString("user_fname"));
                        JSONArray jsonArrayReturnCust = jsonObjectAddReturnCust.getJSONArray("prod_qty_of_cust_returns");
                        List<String> productQtyReturn = new ArrayList<>();
                        for (int j = 0; j < jsonArrayReturnCust.length(); j++) {
                            JSONObject jsonObject1 = jsonArrayReturnCust.getJSONObject(j);
                            productQtyReturn.add(jsonObject1.optString("returns_qty"));
                        }
                        // Product equals the number of returned product entries, so two entries
                        // give 2.
                        returnModel.setProduct(jsonArrayReturnCust.length());
                        // reason_id and reason come from the outer object, while dates, status and
                        // comments come from cust_returns_info. Detail lines are saved only when
                        // addReturn does not return -1.
                        if (db.addReturn(jsonObjectReturnCust.optInt("returns_id"), jsonObjectReturnCust.optInt("cust_id"), jsonObjectAddReturnCust.optString("cust_name"), 0, "", "customer", jsonObjectReturnCust.optString("add_dt"), jsonObjectReturnCust.optString("returns_latitude"), jsonObjectReturnCust.optString("returns_longitude"), jsonObjectReturnCust.optString("latitude"), jsonObjectReturnCust.optString("longitude")
                                , jsonObjectAddReturnCust.optString("returns_date"), jsonObjectAddReturnCust.optString("status"), jsonObjectReturnCust.optInt("reason_id"), jsonObjectReturnCust.optString("reason"), jsonObjectAddReturnCust.optString("returns_comments"), jsonObjectAddReturnCust.optInt("add_by"), jsonObjectAddReturnCust.optString("user_fname"), jsonObjectAddReturnCust.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObjectReturnCust.optString("add_dt")) != -1) {
                            for (int j = 0; j < jsonArrayReturnCust.length(); j++) {
                                JSONObject jsonObjectData = jsonArrayReturnCust.getJSONObject(j);
                                // Each detail row uses returns_id from its own entry, 0 when
                                // absent.
                                db.addReturnDetail(jsonObjectData.optInt("returns_prod_list_id"), jsonObjectData.optInt("prod_id"), jsonObjectData.optString("prod_name"), jsonObjectData.optInt("returns_qty"), jsonObjectData.optInt("returns_id"));
                            }
                        }
                        listItem.add(returnModel);
                        break;
                    }
                    case "sup_return_lst": {
                        JSONObject jsonObjectReturnSup = jsonObject.getJSONObject("sup_return_lst");
                        ReturnModel returnModel = new ReturnModel();
                        returnModel.setCust_id(0);
                        // In the supplier branch sup_id is the required field (getInt) and
                        // returns_id is optional, the reverse of the customer branch.
                        returnModel.setSup_id(jsonObjectReturnSup.getInt("sup_id"));
                        returnModel.setReturns_id(jsonObjectReturnSup.optInt("returns_id"));
                        activityModel.setDate(jsonObjectReturnSup.optString("add_dt"));
                        Log.e("sup_return_lst", jsonObjectReturnSup.optString("add_dt"));
                        returnModel.setAdd_dt(jsonObjectReturnSup.optString("add_dt"));
                        // sup_returns_info and its prod_qty_of_sup_returns array are required.
                        JSONObject jsonObjectAddReturnSup = jsonObjectReturnSup.getJSONObject("sup_returns_info");
                        returnModel.setSup_name(jsonObjectAddReturnSup.optString("sup_name"));
                        returnModel.setCust_name("");
                        returnModel.setReturns_date(jsonObjectAddReturnSup.optString("returns_date"));
                        returnModel.setUser_fname(jsonObjectAddReturnSup.optString("user_fname"));
                        JSONArray jsonArrayReturnSup = jsonObjectAddReturnSup.getJSONArray("prod_qty_of_sup_returns");
                        List<String> productQtyReturn = new ArrayList<>();
                        for (int j = 0; j < jsonArrayReturnSup.length(); j++) {
                            JSONObject jsonObject1 = jsonArrayReturnSup.getJSONObject(j);
                            productQtyReturn.add(jsonObject1.optString("returns_qty"));
                        }
                        returnModel.setProduct(jsonArrayReturnSup.length());
                        // Same save as the customer return, with customer id 0, an empty customer
                        // name and "supplier" as the type.
                        if (db.addReturn(jsonObjectReturnSup.optInt("returns_id"), 0, "", jsonObjectReturnSup.optInt("sup_id"), jsonObjectAddReturnSup.optString("sup_name"), "supplier", jsonObjectReturnSup.optString("add_dt"), jsonObjectReturnSup.optString("returns_latitude"), jsonObjectReturnSup.optString("returns_longitude"), jsonObjectReturnSup.optString("latitude"), jsonObjectReturnSup.optString("longitude")
                                , jsonObjectAddReturnSup.optString("returns_date"), jsonObjectAddReturnSup.optString("status"), jsonObjectReturnSup.optInt("reason_id"), jsonObjectReturnSup.optString("reason"), jsonObjectAddReturnSup.optString("returns_comments"), jsonObjectAddReturnSup.optInt("add_by"), jsonObjectAddReturnSup.optString("user_fname"), jsonObjectAddReturnSup.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObjectReturnSup.optString("add_dt")) != -1) {
                            for (int j = 0; j < jsonArrayReturnSup.length(); j++) {
                                JSONObject jsonObjectData = jsonArrayReturnSup.getJSONObject(j);
                                db.addReturnDetail(jsonObjectData.optInt("returns_prod_list_id"), jsonObjectData.optInt("prod_id"), jsonObjectData.optString("prod_name"), jsonObjectData.optInt("returns_qty"), jsonObjectData.optInt("returns_id"));
                            }
                        }
                        listItem.add(returnModel);
                        break;
                    }
                    case "cust_collection_lst": {
                        // Customer collection: only the cust_collection_info object is required;
                        // coll_id and cust_id fall back to 0.
                        JSONObject jsonObjectCollectionCust = jsonObject.getJSONObject("cust_collection_lst");
                        CollectionModel collectionModel = new CollectionModel();
                        collectionModel.setColl_id(jsonObjectCollectionCust.optInt("coll_id"));
                        collectionModel.setCust_id(jsonObjectCollectionCust.optInt("cust_id"));
                        collectionModel.setSup_id(0);
                        activityModel.setDate(jsonObjectCollectionCust.optString("add_dt"));
                        Log.e("cust_collection_lst", jsonObjectCollectionCust.optString("add_dt"));
                        collectionModel.setAdd_dt(jsonObjectCollectionCust.optString("add_dt"));
                        JSONObject jsonObjectAddCollectionCust = jsonObjectCollectionCust.getJSONObject("cust_collection_info");
                        collectionModel.setCust_name(jsonObjectAddCollectionCust.optString("cust_name"));
                        collectionModel.setSup_name("");
                        collectionModel.setColl_reciept_no(jsonObjectAddCollectionCust.optString("coll_reciept_no"));
                        collectionModel.setColl_date(jsonObjectAddCollectionCust.optString("coll_date"));
                        collectionModel.setPayment_mode_type_name(jsonObjectAddCollectionCust.optString("payment_mode_type_name"));
                        // optInt truncates a fractional amount, so 999.9 is stored as 999 in both
                        // the model and the database.
                        collectionModel.setColl_amount(jsonObjectAddCollectionCust.optInt("coll_amount"));
                        collectionModel.setUser_fname(jsonObjectAddCollectionCust.optString("user_fname"));
                        // optJSONArray returns null when the key is absent. The loop below then
                        // stores no order links.
                        JSONArray jsonArrayCollectionCust = jsonObjectAddCollectionCust.optJSONArray("ord_ids_of_cust_collection");
                        // Saves the collection as a "customer" record. When addCollection does not
                        // return -1, each entry of the order array links this collection to one
                        // order through addCollectionOrder.
                        if (db.addCollection(jsonObjectCollectionCust.optInt("coll_id"), jsonObjectAddCollectionCust.optString("coll_reciept_no"), jsonObjectAddCollectionCust.optInt("coll_amount"), jsonObjectCollectionCust.optInt("cust_id"), jsonObjectAddCollectionCust.optString("cust_name"), 0, "", "customer", jsonObjectCollectionCust.optString("add_dt"), jsonObjectCollectionCust.optString("coll_latitude"), jsonObjectCollectionCust.optString("coll_longitude"), jsonObjectCollectionCust.optString("latitude"), jsonObjectCollectionCust.optString("longitude")
                                , jsonObjectAddCollectionCust.optString("coll_date"), jsonObjectAddCollectionCust.optInt("payment_mode_type_id"), jsonObjectAddCollectionCust.optString("payment_mode_type_name"), jsonObjectAddCollectionCust.optString("coll_payment_text"), jsonObjectAddCollectionCust.optString("status"), jsonObjectAddCollectionCust.optInt("add_by"), jsonObjectAddCollectionCust.optString("user_fname"), jsonObjectAddCollectionCust.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObjectCollectionCust.optString("add_dt")) != -1) {
                            for (int j = 0; jsonArrayCollectionCust != null && j < jsonArrayCollectionCust.length(); j++) {
                                JSONObject jsonObjectData = jsonArrayCollectionCust.getJSONObject(j);
                                // coll_id and ord_id are read from each link entry, 0 when absent.
                                db.addCollectionOrder(jsonObjectData.optInt("coll_ord_list_id"), jsonObjectData.optInt("coll_id"), jsonObjectData.optInt("ord_id"));
                            }
                        }
                        listItem.add(collectionModel);
                        break;
                    }
                    case "sup_collection_lst": {
                        // Supplier collection: sup_collection_info is required, and customer id
                        // and name are set to 0 and "".
                        JSONObject jsonObjectCollectionSup = jsonObject.getJSONObject("sup_collection_lst");
                        CollectionModel collectionModel = new CollectionModel();
                        collectionModel.setColl_id(jsonObjectCollectionSup.optInt("coll_id"));
                        collectionModel.setCust_id(0);
                        collectionModel.setSup_id(jsonObjectCollectionSup.optInt("sup_id"));
                        activityModel.setDate(jsonObjectCollectionSup.optString("add_dt"));
                        Log.e("sup_collection_lst", jsonObjectCollectionSup.optString("add_dt"));
                        collectionModel.setAdd_dt(jsonObjectCollectionSup.optString("add_dt"));
                        JSONObject jsonObjectAddCollectionSup = jsonObjectCollectionSup.getJSONObject("sup_collection_info");
                        collectionModel.setSup_name(jsonObjectAddCollectionSup.optString("sup_name"));
                        collectionModel.setCust_name("");
                        collectionModel.setColl_reciept_no(jsonObjectAddCollectionSup.optString("coll_reciept_no"));
                        collectionModel.setColl_date(jsonObjectAddCollectionSup.optString("coll_date"));
                        collectionModel.setPayment_mode_type_name(jsonObjectAddCollectionSup.optString("payment_mode_type_name"));
                        collectionModel.setColl_amount(jsonObjectAddCollectionSup.optInt("coll_amount"));
                        collectionModel.setUser_fname(jsonObjectAddCollectionSup.optString("user_fname"));
                        // Same rule as the customer branch: no order links are stored when
                        // ord_ids_of_sup_collection is absent.
                        JSONArray jsonArrayCollectionSup = jsonObjectAddCollectionSup.optJSONArray("ord_ids_of_sup_collection");
                        // Same save as the customer branch, with customer id 0, an empty customer
                        // name and "supplier" as the type.
                        if (db.addCollection(jsonObjectCollectionSup.optInt("coll_id"), jsonObjectAddCollectionSup.optString("coll_reciept_no"), jsonObjectAddCollectionSup.optInt("coll_amount"), 0, "", jsonObjectCollectionSup.optInt("sup_id"), jsonObjectAddCollectionSup.optString("sup_name"), "supplier", jsonObjectCollectionSup.optString("add_dt"), jsonObjectCollectionSup.optString("coll_latitude"), jsonObjectCollectionSup.optString("coll_longitude"), jsonObjectCollectionSup.optString("latitude"), jsonObjectCollectionSup.optString("longitude")
                                , jsonObjectAddCollectionSup.optString("coll_date"), jsonObjectAddCollectionSup.optInt("payment_mode_type_id"), jsonObjectAddCollectionSup.optString("payment_mode_type_name"), jsonObjectAddCollectionSup.optString("coll_payment_text"), jsonObjectAddCollectionSup.optString("status"), jsonObjectAddCollectionSup.optInt("add_by"), jsonObjectAddCollectionSup.optString("user_fname"), jsonObjectAddCollectionSup.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObjectCollectionSup.optString("add_dt")) != -1) {
                            for (int j = 0; jsonArrayCollectionSup != null && j < jsonArrayCollectionSup.length(); j++) {
                                JSONObject jsonObjectData = jsonArrayCollectionSup.getJSONObject(j);
                                db.addCollectionOrder(jsonObjectData.optInt("coll_ord_list_id"), jsonObjectData.optInt("coll_id"), jsonObjectData.optInt("ord_id"));
                            }
                        }
                        listItem.add(collectionModel);
                        break;
                    }
                    case "cust_external_comment_lst": {
                        // Comments are not stored locally and have no required fields. Both
                        // cust_id and sup_id come from the JSON; getChildView shows the customer
                        // name when cust_id is non-zero, otherwise the supplier name when sup_id
                        // is non-zero.
                        JSONObject jsonObjectCommentCust = jsonObject.getJSONObject("cust_external_comment_lst");
                        CommentModel commentModel = new CommentModel();
                        activityModel.setDate(jsonObjectCommentCust.optString("add_dt"));
                        Log.e("cust_external_comment_lst", jsonObjectCommentCust.optString("add_dt"));
                        commentModel.setAdd_dt(jsonObjectCommentCust.optString("add_dt"));
                        commentModel.setCust_id(jsonObjectCommentCust.optInt("cust_id"));
                        commentModel.setCust_name(jsonObjectCommentCust.optString("cust_name"));
                        commentModel.setSup_id(jsonObjectCommentCust.optInt("sup_id"));
                        commentModel.setSup_name(jsonObjectCommentCust.optString("sup_name"));
                        commentModel.setUser_fname(jsonObjectCommentCust.optString("user_fname"));
                        commentModel.setActivity_id(jsonObjectCommentCust.optInt("activity_id"));
                        commentModel.setUser_id(jsonObjectCommentCust.optInt("user_id"));
                        commentModel.setComment(jsonObjectCommentCust.optString("comment"));
                        commentModel.setComment_id(jsonObjectCommentCust.optInt("comment_id"));
                        commentModel.setModule(jsonObjectCommentCust.optString("module"));
                        // This fixed label is what the row's txt_type view shows; both external
                        // branches use "External Comment" and both internal ones "Internal
                        // Comment".
                        commentModel.setComment_type("External Comment");
                        listItem.add(commentModel);
                        break;
                    }
                    case "sup_external_comment_lst": {
                        // Same fields and label as the customer external comment; only the key
                        // differs.
                        JSONObject jsonObjectCommentCust = jsonObject.getJSONObject("sup_external_comment_lst");
                        CommentModel commentModel = new CommentModel();
                        activityModel.setDate(jsonObjectCommentCust.optString("add_dt"));
                        Log.e("sup_external_comment_lst", jsonObjectCommentCust.optString("add_dt"));
                        commentModel.setAdd_dt(jsonObjectCommentCust.optString("add_dt"));
                        commentModel.setCust_id(jsonObjectCommentCust.optInt("cust_id"));
                        commentModel.setCust_name(jsonObjectCommentCust.optString("cust_name"));
                        commentModel.setSup_id(jsonObjectCommentCust.optInt("sup_id"));
                        commentModel.setSup_name(jsonObjectCommentCust.optString("sup_name"));
                        commentModel.setUser_fname(jsonObjectCommentCust.optString("user_fname"));
                        commentModel.setActivity_id(jsonObjectCommentCust.optInt("activity_id"));
                        commentModel.setUser_id(jsonObjectCommentCust.optInt("user_id"));
                        commentModel.setComment(jsonObjectCommentCust.optString("comment"));
                        commentModel.setComment_id(jsonObjectCommentCust.optInt("comment_id"));
                        commentModel.setModule(jsonObjectCommentCust.optString("module"));
                        commentModel.setComment_type("External Comment");
                        listItem.add(commentModel);
                        break;
                    }
                    case "cust_internal_comment_lst": {
                        // Parsed exactly like the external comments, labelled "Internal Comment".
                        JSONObject jsonObjectCommentCust = jsonObject.getJSONObject("cust_internal_comment_lst");
                        CommentModel commentModel = new CommentModel();
                        activityModel.setDate(jsonObjectCommentCust.optString("add_dt"));
                        Log.e("cust_internal_comment_lst", jsonObjectCommentCust.optString("add_dt"));
                        commentModel.setAdd_dt(jsonObjectCommentCust.optString("add_dt"));
                        commentModel.setCust_id(jsonObjectCommentCust.optInt("cust_id"));
                        commentModel.setCust_name(jsonObjectCommentCust.optString("cust_name"));
                        commentModel.setSup_id(jsonObjectCommentCust.optInt("sup_id"));
                        commentModel.setSup_name(jsonObjectCommentCust.optString("sup_name"));
                        commentModel.setUser_fname(jsonObjectCommentCust.optString("user_fname"));
                        commentModel.setActivity_id(jsonObjectCommentCust.optInt("activity_id"));
                        commentModel.setUser_id(jsonObjectCommentCust.optInt("user_id"));
                        commentModel.setComment(jsonObjectCommentCust.optString("comment"));
                        commentModel.setComment_id(jsonObjectCommentCust.optInt("comment_id"));
                        commentModel.setModule(jsonObjectCommentCust.optString("module"));
                        commentModel.setComment_type("Internal Comment");
                        listItem.add(commentModel);
                        break;
                    }
                    case "sup_internal_comment_lst": {
                        // Same parsing as the customer internal comment, under the supplier key.
                        JSONObject jsonObjectCommentCust = jsonObject.getJSONObject("sup_internal_comment_lst");
                        CommentModel commentModel = new CommentModel();
                        activityModel.setDate(jsonObjectCommentCust.optString("add_dt"));
                        Log.e("sup_internal_comment_lst", jsonObjectCommentCust.optString("add_dt"));
                        commentModel.setAdd_dt(jsonObjectCommentCust.optString("add_dt"));
                        commentModel.setCust_id(jsonObjectCommentCust.optInt("cust_id"));
                        commentModel.setCust_name(jsonObjectCommentCust.optString("cust_name"));
                        commentModel.setSup_id(jsonObjectCommentCust.optInt("sup_id"));
                        commentModel.setSup_name(jsonObjectCommentCust.optString("sup_name"));
                        commentModel.setUser_fname(jsonObjectCommentCust.optString("user_fname"));
                        commentModel.setActivity_id(jsonObjectCommentCust.optInt("activity_id"));
                        commentModel.setUser_id(jsonObjectCommentCust.optInt("user_id"));
                        commentModel.setComment(jsonObjectCommentCust.optString("comment"));
                        commentModel.setComment_id(jsonObjectCommentCust.optInt("comment_id"));
                        commentModel.setModule(jsonObjectCommentCust.optString("module"));
                        commentModel.setComment_type("Internal Comment");
                        listItem.add(commentModel);
                        break;
                    }
                    case "cust_liveimage_lst": {
                        // Live images are not stored locally. liveimage holds the string later
                        // passed to Picasso in getChildView; a missing value gives "".
                        JSONObject jsonObjectLiveImage = jsonObject.getJSONObject("cust_liveimage_lst");
                        LiveImageModel liveImageModel = new LiveImageModel();
                        liveImageModel.setAdd_dt(jsonObjectLiveImage.optString("add_dt"));
                        activityModel.setDate(jsonObjectLiveImage.optString("add_dt"));
                        liveImageModel.setCust_id(jsonObjectLiveImage.optInt("cust_id"));
                        liveImageModel.setCust_name(jsonObjectLiveImage.optString("cust_name"));
                        liveImageModel.setSup_id(jsonObjectLiveImage.optInt("sup_id"));
                        liveImageModel.setSup_name(jsonObjectLiveImage.optString("sup_name"));
                        liveImageModel.setUser_fname(jsonObjectLiveImage.optString("user_fname"));
                        liveImageModel.setActivity_id(jsonObjectLiveImage.optInt("activity_id"));
                        liveImageModel.setAdd_by(jsonObjectLiveImage.optInt("add_by"));
                        liveImageModel.setImg_latitude(jsonObjectLiveImage.optString("img_latitude"));
                        liveImageModel.setImg_longitude(jsonObjectLiveImage.optString("img_longitude"));
                        liveImageModel.setLiveimage(jsonObjectLiveImage.optString("liveimage"));
                        liveImageModel.setLiveimage_id(jsonObjectLiveImage.optInt("liveimage_id"));
                        liveImageModel.setModule(jsonObjectLiveImage.optString("module"));
                        listItem.add(liveImageModel);
                        break;
                    }
                    case "sup_liveimage_lst": {
                        // Same fields as the customer live image, plus a log line with the date.
                        JSONObject jsonObjectLiveImage = jsonObject.getJSONObject("sup_liveimage_lst");
                        LiveImageModel liveImageModel = new LiveImageModel();
                        liveImageModel.setAdd_dt(jsonObjectLiveImage.optString("add_dt"));
                        activityModel.setDate(jsonObjectLiveImage.optString("add_dt"));
                        Log.e("sup_liveimage_lst", jsonObjectLiveImage.optString("add_dt"));
                        liveImageModel.setCust_id(jsonObjectLiveImage.optInt("cust_id"));
                        liveImageModel.setCust_name(jsonObjectLiveImage.optString("cust_name"));
                        liveImageModel.setSup_id(jsonObjectLiveImage.optInt("sup_id"));
                        liveImageModel.setSup_name(jsonObjectLiveImage.optString("sup_name"));
                        liveImageModel.setUser_fname(jsonObjectLiveImage.optString("user_fname"));
                        liveImageModel.setActivity_id(jsonObjectLiveImage.optInt("activity_id"));
                        liveImageModel.setAdd_by(jsonObjectLiveImage.optInt("add_by"));
                        liveImageModel.setImg_latitude(jsonObjectLiveImage.optString("img_latitude"));
                        liveImageModel.setImg_longitude(jsonObjectLiveImage.optString("img_longitude"));
                        liveImageModel.setLiveimage(jsonObjectLiveImage.optString("liveimage"));
                        liveImageModel.setLiveimage_id(jsonObjectLiveImage.optInt("liveimage_id"));
                        liveImageModel.setModule(jsonObjectLiveImage.optString("module"));
                        listItem.add(liveImageModel);
                        break;
                    }
                }
                // listItem holds zero or one model at this point, so this sort cannot change its
                // order.
                Collections.sort(listItem, new CustomComparator());
                activityModel.setLists(listItem);
                if (!listItem.isEmpty()) {
                    arrayList.add(activityModel);
                }
            }
        }
        // The Runnable below can only capture final locals, so the same list is referenced here
        // under a final name.
        final ArrayList<ActivityModel> models = arrayList;

        runOnUiThread(new Runnable() {
            // Because bindAdapter is called from onCreate on the main thread, this block runs
            // inline rather than being posted.
            public void run() {

                // newest date first
                Collections.sort(models, new Comparator<ActivityModel>() {

                    // Reads only the leading date: "25-03-2019 10:15" compares as 25 March 2019,
                    // so entries from the same day tie and Collections.sort, being stable, keeps
                    // them in parse order. SimpleDateFormat is lenient by default, so "31-02-2020"
                    // reads as 2 March 2020.
                    DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                    @Override
                    public int compare(ActivityModel o1, ActivityModel o2) {
                        try {
                            // o2 is compared with o1 to get descending order, so a group dated
                            // "05-01-2020" sorts before one dated "28-12-2019".
                            return f.parse(o2.getDate()).compareTo(f.parse(o1.getDate()));

                        } catch (ParseException e) {
                            // A date that does not start with dd-MM-yyyy, including the ""
                            // optString gives for a missing add_dt, becomes an
                            // IllegalArgumentException that leaves the sort. It propagates out of
                            // onCreate, where only JSONException is caught.
                            throw new IllegalArgumentException(e);
                        }

                    }

                });
                // Utils.dismissProgressDialog runs before the adapter is installed, whether or not
                // any group was parsed.
                Utils.dismissProgressDialog();
                // A new adapter holding the sorted list itself; the order the list shows is the
                // order produced just above.
                expandableListAdapter adapter = new expandableListAdapter(ShowAgainstActivity.this, models);
                listview.setAdapter(adapter);
                listview.setEmptyView(ll_empty);
            }
        });
    }

    /**
     * Builds one "name - Qty n" line per product and joins them with newlines, so Soap with qty 3
     * and Oil with qty 1 give the two lines "Soap - Qty 3" and "Oil - Qty 1"; an empty array gives
     * "". Each product needs prod_name and qty: getInt also accepts a numeric string such as "3",
     * but a missing key throws and ends the whole bindAdapter parse.
     */
    public String getOrderMoreItems(JSONArray jsonArray) throws JSONException {
        List<String> productQtyOrder = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            productQtyOrder.add(jsonObject.getString("prod_name") + " - Qty " + jsonObject.getInt("qty"));
        }
        return TextUtils.join("\n", productQtyOrder);
    }

    /**
     * One group per ActivityModel, headed by its date string, with that model's single typed item
     * as the child. Child rows are recycled per type, which is why getChildType and
     * getChildTypeCount must agree with the TYPE constants.
     */
    private class expandableListAdapter extends BaseExpandableListAdapter {
        private LayoutInflater infalInflater;
        private ArrayList<ActivityModel> models;


        /**
         * Both getters return the list the adapter reads, not a copy; changes to it reach the
         * screen only after the adapter is notified.
         */
        public List<ActivityModel> getModels() {
            return this.models;
        }

        List<ActivityModel> getAllModels() {
            return models;
        }

        /**
         * The context is used only to get the LayoutInflater; drawables and strings are fetched
         * through the activity.
         */
        public expandableListAdapter(Context context, ArrayList<ActivityModel> models) {
            this.models = models;
            infalInflater = LayoutInflater.from(context);
        }


        @Override
        public int getGroupCount() {
            // One group per parsed activity that produced a model.
            return models.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // bindAdapter adds only models that hold one child.
            return models.get(i).getLists().size();
        }

        @Override
        public String getGroup(int i) {
            // The header shows add_dt exactly as received, whereas the child rows format their
            // date through Utils.getDate.
            return models.get(i).getDate();
        }

        @Override
        public Object getChild(int i, int i1) {
            return models.get(i).getLists().get(i1);
        }

        @Override
        public long getGroupId(int i) {
            // Ids are plain positions; with hasStableIds returning false the list does not rely on
            // them surviving data changes.
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            // viewGroup is cast to ExpandableListView below, so this adapter only works when the
            // parent is that view.
            String group = getGroup(i);
            if (view == null) {
                // Inflated against the parent without attaching, so layout params come from the
                // list and the list adds the view itself.
                view = infalInflater.inflate(R.layout.listivew_header_row, viewGroup, false);
                ExpandableListView mExpandableListView = (ExpandableListView) viewGroup;
                for (int j = 0; j < models.size(); j++) {
                    // Runs only when a header is first inflated, not for recycled headers, and
                    // expands every group from 0 to size - 1, so all groups are open as soon as
                    // any header is created.
                    mExpandableListView.expandGroup(j);

                }
            }
            // text1 is looked up on each bind; headers use no holder.
            TextView textView = (TextView) view.findViewById(R.id.text1);
            textView.setText(group);
            textView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle));
            // Setting a click listener, even null, makes the view clickable, so the header
            // consumes the tap and the list does not collapse or expand that group.
            view.setOnClickListener(null);
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            // obj and rowType are set before the layout switch, which uses rowType to pick the
            // layout and the later branches use both.
            obj = getChild(i, i1);
            rowType = getChildType(i, i1);
            ViewHolder holder;
            // A recycled view already has the layout for rowType, because the list only hands back
            // views of the same child type, so the holder in its tag has the fields the binding
            // below reads.
            if (view == null) {
                holder = new ViewHolder();
                // Each layout fills only the holder
                // fields it has, and the branches below must read only those fields. Feedback (6)
                // binds txt_feedback_for as txt_for.
                switch (rowType) {
                    // The live image layout is the only one whose holder gets iv_live_image; its
                    // ll_visit field points at ll_live_image.
                    case TYPE_LIVE_IMAGE_ITEM: {
                        view = infalInflater.inflate(R.layout.row_view_live_image, viewGroup, false);
                        holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) view.findViewById(R.id.ll_live_image);
                        holder.iv_live_image = (ImageView) view.findViewById(R.id.iv_live_image);
                        view.setTag(holder);
                    }
                    break;
                    case TYPE_FREESAMPLE_ITEM: {
                        // Free sample rows put their container, ll_freesample, in ll_visit, which
                        // the free sample branch uses for its click handler.
                        view = infalInflater.inflate(R.layout.row_view_free_sample, viewGroup, false);
                        holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) view.findViewById(R.id.ll_freesample);
                        view.setTag(holder);
                    }
                    break;
                    case TYPE_SUPPLIED_ITEM: {
                        // Supplied rows share ll_visit for their tap target with visits, free
                        // samples, feedback and comments.
                        view = infalInflater.inflate(R.layout.row_view_supplied, viewGroup, false);
                        holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) view.findViewById(R.id.ll_visit);
                        view.setTag(holder);
                    }
                    break;
                    case TYPE_COLLECTION_ITEM: {
                        // The collection layout alone fills llRowCollection, the target of the
                        // collection click handler.
                        view = infalInflater.inflate(R.layout.row_view_collection, viewGroup, false);
                        holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.llRowCollection = (LinearLayout) view.findViewById(R.id.ll_row_collection);
                        view.setTag(holder);
                    }
                    break;
                    case TYPE_RETURN_ITEM: {
                        // Return rows reuse the ll_row_stock field for the return layout's
                        // container, and their click handler is set on it.
                        view = infalInflater.inflate(R.layout.row_view_return, viewGroup, false);
                        holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.ll_row_stock = (LinearLayout) view.findViewById(R.id.ll_row_stock);
                        view.setTag(holder);
                    }
                    break;
                    case TYPE_VISIT_ITEM: {
                        // Visit rows use rowview_account_activity1, with ll_visit as the click
                        // target.
                        view = infalInflater.inflate(R.layout.rowview_account_activity1, viewGroup, false);
                        holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) view.findViewById(R.id.ll_visit);

                        view.setTag(holder);
                    }
                    break;
                    case TYPE_STOCK_ITEM: {
                        view = infalInflater.inflate(R.layout.rowview_stock, viewGroup, false);
                        holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.ll_row_stock = (LinearLayout) view.findViewById(R.id.ll_row_stock);
                        view.setTag(holder);
                    }
                    break;
                    case TYPE_ORDER_ITEM: {
                        // The order layout does not fill txt_subtitle; the order branch reads only
                        // the fields set in this case.
                        view = infalInflater.inflate(R.layout.new_order_ui_rowview, viewGroup, false);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) view.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) view.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) view.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) view.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) view.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
                        holder.txt_line = (TextView) view.findViewById(R.id.txt_line);
                        holder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
                        view.setTag(holder);
                    }
                    break;
                    case TYPE_FEEDBACK_ITEM: {
                        view = infalInflater.inflate(R.layout.row_view_feedback, viewGroup, false);
                        holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_feedback_for);
                        holder.ll_visit = (LinearLayout) view.findViewById(R.id.ll_feedback);
                        view.setTag(holder);
                    }
                    break;
                    case TYPE_COMMENT_ITEM: {
                        // The comment layout alone fills txt_comment and txt_type.
                        view = infalInflater.inflate(R.layout.row_view_comment, viewGroup, false);
                        holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) view.findViewById(R.id.ll_comment);
                        holder.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
                        holder.txt_type = (TextView) view.findViewById(R.id.txt_type);
                        view.setTag(holder);
                    }
                    break;
                }
            } else {
                // Reuses the holder stored when this view was first inflated.
                holder = (ViewHolder) view.getTag();
            }

            // Each branch casts obj to the model class that getChildType tested for and reads only
            // holder fields set for that layout.
            if (rowType == TYPE_ORDER_ITEM) {
                final OrderModel orderSupplyItems = (OrderModel) obj;
                if (orderSupplyItems.getOrder_cust_id() == 0) {
                    // A supplier order has cust_id 0. The name is shown with its first letter
                    // upper case and the rest lower case, so "GREEN MART" becomes "Green mart". An
                    // empty name is shown as empty.
                    holder.txt_for.setText(orderSupplyItems.getOrder_sup_name().isEmpty() ? "" : MessageFormat.format("{0}{1}", orderSupplyItems.getOrder_sup_name().substring(0, 1).toUpperCase(), orderSupplyItems.getOrder_sup_name().substring(1).toLowerCase()));
                } else {
                    // Customer orders get the same capitalisation of cust_name; a one-letter name
                    // such as "a" becomes "A", since the second substring is then empty.
                    holder.txt_for.setText(orderSupplyItems.getOrder_cust_name().isEmpty() ? "" : MessageFormat.format("{0}{1}", orderSupplyItems.getOrder_cust_name().substring(0, 1).toUpperCase(), orderSupplyItems.getOrder_cust_name().substring(1).toLowerCase()));
                }
                // Utils.getDate formats the raw add_dt for display.
                holder.txt_date.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));
                // String.valueOf keeps MessageFormat from grouping digits, so order 12345 shows as
                // "Order # 12345" rather than "Order # 12,345".
                holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(orderSupplyItems.getOrder_id())));
                // The status text comes from the local database by order id, not from the
                // status_name parsed from the JSON.
                holder.txt_order_status.setText(db.getOrderStatus(orderSupplyItems.getOrder_id()));
                // user_fname is capitalised the same way, an empty one shown as empty. The label
                // is HTML, underlined and grey.
                holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>" + "Order placed by" + "</font></u> " + (orderSupplyItems.getOrder_fname().isEmpty() ? "" : orderSupplyItems.getOrder_fname().substring(0, 1).toUpperCase() + orderSupplyItems.getOrder_fname().substring(1).toLowerCase())));
                // Capitalised like the other names; the else branch clears text a recycled row may
                // still hold.
                if (!orderSupplyItems.getAssign_sup_name().isEmpty()) {
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}", orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase(), orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));
                } else {
                    holder.txt_assign_supplier.setText("");
                }
                // Total_qty and the amount are passed as numbers, so MessageFormat formats them
                // for the default locale. Two entries and 1250 show as "2 items • ", then the Rs
                // string, then "1,250" in English locales.
                holder.txt_order_qty.setText(MessageFormat.format("{0} items \u2022 {1} {2}", orderSupplyItems.getTotal_qty(), getString(R.string.Rs), orderSupplyItems.getOrd_total_amount()));
                // The more icon is hidden on every bind of an order row.
                holder.iv_more.setVisibility(View.GONE);
                // The listener is replaced on every bind, so a recycled row always opens the order
                // it currently shows.
                holder.ll_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ShowAgainstActivity.this, NewOrderHistoryActivity.class);
                        intent.putExtra("order_id", orderSupplyItems.getOrder_id());
                        startActivity(intent);
                    }
                });
            } else if (rowType == TYPE_STOCK_ITEM) {
                final StockModel stockModel = (StockModel) obj;
                // Stock, visit, return, collection and supplied rows prefix the user name with
                // "by: "; free sample, live image and comment rows show it bare.
                holder.txt_subtitle.setText("by: " + stockModel.getUser_fname());
                holder.txt_date.setText(Utils.getDate(stockModel.getAdd_dt()));
                // A supplier stock has an empty cust_name and a customer stock an empty sup_name,
                // so this emptiness test picks the right party.
                if (stockModel.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + stockModel.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + stockModel.getCust_name());
                }
                holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ShowAgainstActivity.this, StockDetailActivity.class);
                        // The detail screen is opened by stock_id, the id passed to addStock when
                        // the stock was parsed.
                        intent.putExtra("stock_id", stockModel.getStock_id());
                        startActivity(intent);
                    }
                });
            } else if (rowType == TYPE_VISIT_ITEM) {
                final VisitModel visitModel = (VisitModel) obj;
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
                        // The visit detail screen receives only the user name and add_dt, not a
                        // visit id.
                        Intent intent = new Intent(ShowAgainstActivity.this, VisitDetailActivity.class);
                        intent.putExtra("name", visitModel.getUser_fname());
                        intent.putExtra("date", visitModel.getAdd_dt());
                        startActivity(intent);
                    }
                });
            } else if (rowType == TYPE_RETURN_ITEM) {
                final ReturnModel returnModel = (ReturnModel) obj;
                holder.txt_subtitle.setText("by: " + returnModel.getUser_fname());
                holder.txt_date.setText(Utils.getDate(returnModel.getAdd_dt()));
                if (returnModel.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + returnModel.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + returnModel.getCust_name());
                }
                holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ShowAgainstActivity.this, ReturnDetailActivity.class);
                        // The branch that built this model set the other party's id to 0, so the
                        // detail screen can tell customer returns from supplier returns.
                        intent.putExtra("selected_sup_id", returnModel.getSup_id());
                        intent.putExtra("selected_cust_id", returnModel.getCust_id());
                        intent.putExtra("returns_id", returnModel.getReturns_id());
                        intent.putExtra("return_name", returnModel.getUser_fname());
                        intent.putExtra("return_date", returnModel.getReturns_date());
                        startActivity(intent);
                    }
                });
            } else if (rowType == TYPE_COLLECTION_ITEM) {
                final CollectionModel collectionModel = (CollectionModel) obj;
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
                        // Opened by coll_id, the id passed to addCollection when the collection
                        // was parsed.
                        Intent intent = new Intent(ShowAgainstActivity.this, CollectionDetailActivity.class);
                        intent.putExtra("coll_id", collectionModel.getColl_id());
                        startActivity(intent);
                    }
                });
            } else if (rowType == TYPE_SUPPLIED_ITEM) {
                final SuppliedModel suppliedModel = (SuppliedModel) obj;
                holder.txt_subtitle.setText("by: " + suppliedModel.getUser_fname());
                holder.txt_date.setText(Utils.getDate(suppliedModel.getAdd_dt()));
                // Unlike the other rows, a supplied row falls back to sup_name only when cust_name
                // is the text "null", which optString gives for a JSON null. An absent cust_name
                // gives "", and the row then shows "For: " with no name.
                if (suppliedModel.getCust_name().contentEquals("null")) {
                    holder.txt_for.setText("For: " + suppliedModel.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + suppliedModel.getCust_name());
                }
                holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ShowAgainstActivity.this, OrderSuppliedItemHistoryActivity.class);
                        intent.putExtra("order_id", suppliedModel.getOrd_id());
                        intent.putExtra("order_supplied_by", suppliedModel.getUser_fname());
                        // The detail screen's mdf_dt extra receives the entry's add_dt.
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
            } else if (rowType == TYPE_FREESAMPLE_ITEM) {
                final FreeSampleModel freeSampleModel = (FreeSampleModel) obj;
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
                        Intent intent = new Intent(ShowAgainstActivity.this, FreeSamplePlacedDetailActivity.class);
                        // sample_id is sent as free_sample_id, together with the products JSON
                        // text kept in product_detail.
                        intent.putExtra("free_sample_id", freeSampleModel.getSample_id());
                        intent.putExtra("user_fname", freeSampleModel.getUser_fname());
                        intent.putExtra("add_dt", freeSampleModel.getAdd_dt());
                        intent.putExtra("product_detail", freeSampleModel.getProduct_detail());
                        startActivity(intent);
                    }
                });
            } else if (rowType == TYPE_LIVE_IMAGE_ITEM) {
                final LiveImageModel liveImageModel = (LiveImageModel) obj;
                holder.txt_subtitle.setText(liveImageModel.getUser_fname());
                holder.txt_date.setText(Utils.getDate(liveImageModel.getAdd_dt()));
                // cust_id takes precedence: a live image with both ids set shows the customer
                // name.
                if (liveImageModel.getCust_id() != 0) {
                    holder.txt_for.setText(liveImageModel.getCust_name());
                } else if (liveImageModel.getSup_id() != 0) {
                    holder.txt_for.setText(liveImageModel.getSup_name());
                }
                // Picasso loads only a non-empty image string; img_fullsize shows while it loads.
                // Otherwise any image left from a recycled row is cleared.
                if (liveImageModel.getLiveimage() != null && !liveImageModel.getLiveimage().isEmpty()) {
                    Picasso.with(getApplicationContext()).load(liveImageModel.getLiveimage()).placeholder(R.drawable.img_fullsize).into(holder.iv_live_image);
                } else {
                    Picasso.with(getApplicationContext()).cancelRequest(holder.iv_live_image);
                    holder.iv_live_image.setImageDrawable(null);
                }
            } else if (rowType == TYPE_COMMENT_ITEM) {

                final CommentModel commentModel = (CommentModel) obj;
                // Comment rows show the bare user name, like free sample and live image rows.
                holder.txt_subtitle.setText(commentModel.getUser_fname());
                holder.txt_date.setText(Utils.getDate(commentModel.getAdd_dt()));
                // As with live images, a non-zero cust_id wins over sup_id.
                if (commentModel.getCust_id() != 0) {
                    holder.txt_for.setText(commentModel.getCust_name());
                } else if (commentModel.getSup_id() != 0) {
                    holder.txt_for.setText(commentModel.getSup_name());
                }
                holder.txt_comment.setText(commentModel.getComment());
                holder.txt_type.setText(commentModel.getComment_type());

                // Comments longer than 150 characters go through Utils.makeTextViewResizable with
                // 3 and "View More"; shorter ones are only set as plain text.
                if (commentModel.getComment().length() > 150) {
                    Utils.makeTextViewResizable(holder.txt_comment, 3, "View More", true);
                }
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Children report selectable, while taps are handled by the row listeners set in
            // getChildView.
            return true;
        }

        @Override
        public int getChildType(int i, int i1) {
            // Tests the child's class in a fixed order; anything matching none of the tests falls
            // through to TYPE_RETURN_ITEM, and getChildView then casts it to ReturnModel.
            if (getChild(i, i1) instanceof OrderModel) {
                return TYPE_ORDER_ITEM;
            } else if (getChild(i, i1) instanceof VisitModel) {
                return TYPE_VISIT_ITEM;
            } else if (getChild(i, i1) instanceof StockModel) {
                return TYPE_STOCK_ITEM;
            } else if (getChild(i, i1) instanceof CollectionModel) {
                return TYPE_COLLECTION_ITEM;
            } else if (getChild(i, i1) instanceof SuppliedModel) {
                return TYPE_SUPPLIED_ITEM;
            } else if (getChild(i, i1) instanceof FeedBackModel) {
                return TYPE_FEEDBACK_ITEM;
            } else if (getChild(i, i1) instanceof FreeSampleModel) {
                return TYPE_FREESAMPLE_ITEM;
            } else if (getChild(i, i1) instanceof LiveImageModel) {
                return TYPE_LIVE_IMAGE_ITEM;
            } else if (getChild(i, i1) instanceof CommentModel) {
                return TYPE_COMMENT_ITEM;
            } else return TYPE_RETURN_ITEM;
        }

        @Override
        public int getChildTypeCount() {
            // Must equal the number of child view types, ten here for TYPE values 0 to 9.
            return 10;
        }
    }

    /**
     * Views looked up once when a row is inflated and kept as the row's tag, so recycled rows skip
     * findViewById. Each layout fills only some of these fields and the rest stay null, so a
     * branch must read only what its own layout set.
     */
    private class ViewHolder {
        TextView txt_comment, txt_subtitle, txt_date, txt_for, apkName, txt_type, txt_orderby, txt_order_name, txt_order_status, txt_order_qty, txt_assign_supplier, txt_line;
        ImageView iv_more, iv_live_image;
        LinearLayout ll_visit, ll_row_stock, ll_order, llRowCollection;
        CheckBox ck1;
        LinearLayout colapseView;
    }
}
