/*
 * Shows the change history of one order and lets the user act on it. On every resume it reads the
 * order id and a customer or supplier id from the launching intent, then calls the order edit form
 * endpoint on a background thread. It folds the order's products and history entries into one
 * summary card per status (Placed, Part Supplied, Supplied, Cancelled), each preceded by a date
 * header. These go into a mixed list of strings and models that the inner adapter renders by
 * runtime type. The overflow button opens a bottom sheet whose actions depend on current_status,
 * which a successful fetch overwrites with the status reported by the server.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderHistoryInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back and overflow buttons. Row clicks and bottom-sheet
 * items use their own anonymous listeners.
 */
public class OrderHistory1Activity extends AppCompatActivity implements View.OnClickListener {
    String comp_id;
    /**
     * Set from the "order_id" extra on each resume; 0 when the extra is absent. It is the id sent
     * to the server and forwarded to every activity this screen starts.
     */
    int ord_id;
    /**
     * Starts as the "status" extra from onCreate. The background fetch later overwrites it with
     * the status_name of the last result, and both the status line and the bottom-sheet menu read
     * it.
     */
    String current_status;
    String user_id, user_fname;
    private SharedPreferences mPRefs;
    /**
     * At most one of these is taken from the intent, with the supplier id checked first. Each is
     * forwarded unchanged to the activities launched from rows and menu items.
     */
    int cust_id = 0, sup_id = 0;

    private ImageButton btnback;
    private LinearLayout llrighttitle;
    private ImageButton ivmore;
    private RelativeLayout rlheadersearch;
    private TextView tvtitle;
    private TextView tvsubtitle;
    private ImageButton ivorderplaced;

    /**
     * Hosts the action sheet built in popupOrderAction; the sheet content is inflated anew on each
     * open.
     */
    private BottomSheetLayout bottomsheet;
    private ListView listviewordersupplieddetail;
    private TextView txtstatus;

    /**
     * Only binds views and captures the initial status; listeners, preferences and data loading
     * are deferred to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history1);

        bottomsheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);
        listviewordersupplieddetail = (ListView) findViewById(R.id.listview_order_supplied_detail);
        txtstatus = (TextView) findViewById(R.id.txt_status);

        llrighttitle = (LinearLayout) findViewById(R.id.ll_right_title);
        ivmore = (ImageButton) findViewById(R.id.iv_more);
        rlheadersearch = (RelativeLayout) findViewById(R.id.rl_header_search);
        tvsubtitle = (TextView) findViewById(R.id.tv_subtitle);
        ivorderplaced = (ImageButton) findViewById(R.id.iv_order_placed);
        tvtitle = (TextView) findViewById(R.id.tv_title);
        btnback = (ImageButton) findViewById(R.id.btn_back);

        // May be replaced once the fetch completes, so the menu can reflect a status newer than
        // the one passed in.
        current_status = getIntent().getStringExtra("status");
    }

    /**
     * Runs on first show and again whenever the user returns from a launched activity, so the
     * history is refetched each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the keyboard closed on this read-only screen, including when focus returns to it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        btnback.setOnClickListener(this);
        ivmore.setOnClickListener(this);

        // Must be assigned before get_order_history_list starts, because the worker thread reads
        // company id, user id and token from mPRefs.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        user_fname = mPRefs.getString("USER_FNAME", "");

        // When both extras are present, the supplier id wins and cust_id keeps its previous value
        // (0 on a fresh instance).
        if (getIntent().hasExtra("selected_sup_id")) {
            sup_id = getIntent().getIntExtra("selected_sup_id", 0);
        } else if (getIntent().hasExtra("selected_cust_id")) {
            cust_id = getIntent().getIntExtra("selected_cust_id", 0);
        }

        // A missing extra gives 0, so the title would read "Order # 0".
        ord_id = getIntent().getIntExtra("order_id", 0);
        tvtitle.setText("Order # " + ord_id);

        // Starts the asynchronous load; the list and status line are filled later from the worker
        // thread via runOnUiThread.
        get_order_history_list(cust_id, comp_id, sup_id, user_id);
    }

    /**
     * Dispatches by view id, so only the two views registered in onResume reach a branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_more:
                popupOrderAction();
                break;
        }
    }

    /**
     * Fetches the order's edit form and builds the flat list for the adapter. The request itself
     * uses the stored preferences and the ord_id field. Network work and JSON parsing run on a new
     * thread, and only view updates are posted back to the UI thread. On a null response, a false
     * "success" flag or a JSONException, the list and status line are left unchanged.
     */
    void get_order_history_list(final int cust_id, final String comp_id, final int sup_id, String
            user_id) {
        // The dialog is shown here and dismissed inside the worker as soon as the request returns,
        // before parsing starts.
        Utils.showProgressDialog(OrderHistory1Activity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds a GET query from the stored COMPANY_ID and USER_ID plus ord_id, and sends
                // the stored TOKEN alongside the URL.
                final String response = WebAccess.executeGetRequest("order/edit/form"
                        + "?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "")
                        + "&ord_id=" + ord_id, mPRefs.getString("TOKEN", ""));

                Utils.dismissProgressDialog();
                // A null response skips all parsing, so nothing on screen changes.
                if (response != null) {
                    try {
                        JSONObject jsongetBrand = new JSONObject(response);
                        // Payload shape expected: {success, response: {result: [order...]}}, with
                        // each order carrying totals, a "products" array and an "order_history"
                        // array.
                        if (jsongetBrand.getBoolean("success")) {
                            JSONObject jsongetresponse = jsongetBrand.getJSONObject("response");
                            JSONArray resultarray = jsongetresponse.getJSONArray("result");
                            // Shared across all orders in result, so several results would append
                            // their headers and cards one after another into the same list.
                            final List<Object> objects = new ArrayList<Object>();
                            for (int i = 0; i < resultarray.length(); i++) {
                                JSONObject jsonobject = resultarray.getJSONObject(i);
                                jsonobject.getInt("ord_id");

                                OrderHistoryInfo orderhistoryinfo = new OrderHistoryInfo();
                                orderhistoryinfo.setOrd_total_amount(jsonobject.getInt("total_price"));
                                orderhistoryinfo.setTotal_qty(jsonobject.getInt("total_qty"));
                                orderhistoryinfo.setMdf_by_name(jsonobject.getString("mdf_by_name"));
                                orderhistoryinfo.setMdf_dt(jsonobject.getString("mdf_dt"));
                                orderhistoryinfo.setAdd_by_name(jsonobject.getString("add_by_name"));
                                orderhistoryinfo.setOrd_id("ord_id");
                                orderhistoryinfo.setStatus_name(jsonobject.getString("status_name"));

                                // Written from the worker thread; with several results, the last
                                // one's status is the one shown and used by the menu.
                                current_status = jsonobject.getString("status_name");

                                // Each product line carries ordered, pending and supplied
                                // quantities plus a unit price. The totals below are computed from
                                // these lines, not from the history entries.
                                JSONArray jsonProductarray = jsonobject.getJSONArray("products");
                                List<OrderHistoryInfo.OrderProducts> orderProductse = new ArrayList<OrderHistoryInfo.OrderProducts>();
                                for (int j = 0; j < jsonProductarray.length(); j++) {
                                    JSONObject jsonobjectproduct = jsonProductarray.getJSONObject(j);
                                    OrderHistoryInfo.OrderProducts orderproducts = new OrderHistoryInfo.OrderProducts();
                                    orderproducts.setPending_qty(jsonobjectproduct.getInt("pending_qty"));
                                    orderproducts.setProd_id(jsonobjectproduct.getInt("prod_id"));
                                    orderproducts.setProd_image(jsonobjectproduct.getString("prod_image"));
                                    orderproducts.setProd_name(jsonobjectproduct.getString("prod_name"));
                                    orderproducts.setProd_price(jsonobjectproduct.getInt("prod_price"));
                                    orderproducts.setQty(jsonobjectproduct.getInt("qty"));
                                    orderproducts.setSupplied_qty(jsonobjectproduct.getInt("supplied_qty"));
                                    orderProductse.add(orderproducts);
                                }
                                orderhistoryinfo.setOrderProductses(orderProductse);

                                // History entries are sorted into four buckets by exact
                                // status_name. An entry with any other status is ignored, and an
                                // entry matches at most one bucket.
                                JSONArray jsonHistoryarray = jsonobject.getJSONArray("order_history");
                                Log.e("String History", jsonHistoryarray.toString());
                                List<OrderHistoryInfo.PartSuppliedModel> partSuppliedModels = new ArrayList<OrderHistoryInfo.PartSuppliedModel>();
                                List<OrderHistoryInfo.SuppliedModel> finalSuppliedModel = new ArrayList<OrderHistoryInfo.SuppliedModel>();
                                List<OrderHistoryInfo.CancelledModel> cancelledModels = new ArrayList<OrderHistoryInfo.CancelledModel>();
                                List<OrderHistoryInfo.OrderPlacedModel> orderPlacedModels = new ArrayList<OrderHistoryInfo.OrderPlacedModel>();
                                for (int k = 0; k < jsonHistoryarray.length(); k++) {
                                    JSONObject jsonobjecthistory = jsonHistoryarray.getJSONObject(k);

                                    // Part-supplied entries keep their own quantities and price,
                                    // read from the string form of prod_price. Only user_name and
                                    // mdf_dt of the last such entry reach the summary card.
                                    if (jsonobjecthistory.getString("status_name").contentEquals("Part Supplied")) {
                                        OrderHistoryInfo.PartSuppliedModel partSuppliedModel = new OrderHistoryInfo.PartSuppliedModel();
                                        partSuppliedModel.setUser_name(jsonobjecthistory.getString("user_name"));
                                        partSuppliedModel.setMdf_dt(jsonobjecthistory.getString("mdf_dt"));
                                        partSuppliedModel.setPending_qty(jsonobjecthistory.getInt("pending_qty"));
                                        partSuppliedModel.setMark_supplied_qty(jsonobjecthistory.getInt("mark_supplied_qty"));
                                        partSuppliedModel.setProd_price(Float.parseFloat(jsonobjecthistory.getString("prod_price")));

                                        partSuppliedModels.add(partSuppliedModel);
                                    }

                                    if (jsonobjecthistory.getString("status_name").contentEquals("Supplied")) {
                                        OrderHistoryInfo.SuppliedModel suppliedModel = new OrderHistoryInfo.SuppliedModel();
                                        suppliedModel.setMdf_by_name(jsonobjecthistory.getString("mdf_by_name"));
                                        suppliedModel.setMdf_dt(jsonobjecthistory.getString("mdf_dt"));

                                        finalSuppliedModel.add(suppliedModel);
                                    }

                                    // A placed entry may name its author under mdf_by_name or
                                    // add_by_name. The key loop copies whichever of the two the
                                    // iterator yields later, so both keys being present does not
                                    // fail.
                                    if (jsonobjecthistory.getString("status_name").contentEquals("Placed")) {
                                        OrderHistoryInfo.OrderPlacedModel orderPlacedModel =new OrderHistoryInfo.OrderPlacedModel();

                                        Iterator<String> iterator = jsonobjecthistory.keys();
                                        while (iterator.hasNext()){
                                            String key = iterator.next();

                                            if (key.equals("mdf_by_name")){
                                                orderPlacedModel.setAdd_by_name(jsonobjecthistory.getString("mdf_by_name"));
                                            }else if (key.equals("add_by_name")){
                                                orderPlacedModel.setAdd_by_name(jsonobjecthistory.getString("add_by_name"));
                                            }
                                        }
                                        // Unlike the author name, mdf_dt and ord_id are read with
                                        // getString and getInt, which throw JSONException when the
                                        // key is missing and abort the whole parse.
                                        orderPlacedModel.setAdd_dt(jsonobjecthistory.getString("mdf_dt"));
                                        orderPlacedModel.setOrd_id(jsonobjecthistory.getInt("ord_id"));
                                        orderPlacedModels.add(orderPlacedModel);
                                    }

                                    if (jsonobjecthistory.getString("status_name").contentEquals("Cancelled")) {
                                        OrderHistoryInfo.CancelledModel cancelledModel = new OrderHistoryInfo.CancelledModel();
                                        cancelledModel.setMdf_by_name(jsonobjecthistory.getString("mdf_by_name"));
                                        cancelledModel.setMdf_dt(jsonobjecthistory.getString("mdf_dt"));

                                        cancelledModels.add(cancelledModel);
                                    }
                                }

                                // One summary card per status, filled only when its bucket is
                                // non-empty. Cards are appended in fixed order: Placed, Part
                                // Supplied, Supplied, Cancelled.
                                OrderHistoryInfo.PartSuppliedModel finalPartSuppliedModel = new OrderHistoryInfo.PartSuppliedModel();
                                OrderHistoryInfo.SuppliedModel finalSupliedModel = new OrderHistoryInfo.SuppliedModel();
                                OrderHistoryInfo.CancelledModel finalCancelledModel = new OrderHistoryInfo.CancelledModel();
                                OrderHistoryInfo.OrderPlacedModel finalOrderPlacedModel = new OrderHistoryInfo.OrderPlacedModel();

                                // Counts product lines, not units: three products with any
                                // quantities give totalQty 3.
                                int totalQty = orderProductse.size();
                                // totalDemand: supplied quantity, totaDemandPrice: pending value,
                                // totalPendingPrice: supplied value
                                int totalDemand = 0, totaDemandPrice = 0, totalPendingPrice = 0,
                                        totalPendingQty = 0;

                                // Example: product A with pending 2, supplied 3 and price 10, plus
                                // product B with pending 0, supplied 5 and price 4. This gives
                                // totalPendingQty 2, totalDemand 8, totaDemandPrice 2*10 + 0*4 =
                                // 20 and totalPendingPrice 3*10 + 5*4 = 50.
                                for (OrderHistoryInfo.OrderProducts products : orderProductse) {
                                    totalPendingQty += products.getPending_qty();
                                    totalDemand += products.getSupplied_qty();
                                    totaDemandPrice += (products.getPending_qty() * products.getProd_price());
                                    totalPendingPrice += (products.getSupplied_qty() * products.getProd_price());
                                }

                                // totalPrice is assigned inside the placed loop, so it stays 0
                                // unless there is a placed entry. With the example above it
                                // becomes 20 + 50 = 70.
                                int totalPrice = 0;
                                int placedOrder = 0;
                                String placedOrderName = "", placedAddDate = "";
                                // Each iteration overwrites the previous values, so the last
                                // placed entry in history order supplies the name, date and order
                                // id.
                                for (OrderHistoryInfo.OrderPlacedModel placed : orderPlacedModels) {
                                    placedAddDate = placed.getAdd_dt();
                                    placedOrderName = placed.getAdd_by_name();
                                    placedOrder = placed.getOrd_id();
                                    totalPrice = totaDemandPrice + totalPendingPrice;

                                }
                                if (orderPlacedModels.size() > 0) {
                                    finalOrderPlacedModel.setAdd_by_name(placedOrderName);
                                    finalOrderPlacedModel.setAdd_dt(placedAddDate);
                                    finalOrderPlacedModel.setOrd_id(placedOrder);
                                    finalOrderPlacedModel.setTotal_price(totalPrice);
                                    finalOrderPlacedModel.setQty(totalQty);
                                    // The placed card is always preceded by its raw date string,
                                    // which the adapter renders as a header row.
                                    objects.add(placedAddDate);
                                    objects.add(finalOrderPlacedModel);
                                }

                                // Only the last part-supplied entry's author and date are kept.
                                // The card's quantities and prices come from the product totals,
                                // not from these entries.
                                String pendingModelname = "", pendingModeladdDate = "";
                                for (OrderHistoryInfo.PartSuppliedModel partSupplied : partSuppliedModels) {
                                    pendingModeladdDate = partSupplied.getMdf_dt();
                                    pendingModelname = partSupplied.getUser_name();
                                }


                                if (partSuppliedModels.size() > 0) {
                                    finalPartSuppliedModel.setUser_name(pendingModelname);
                                    finalPartSuppliedModel.setMdf_dt(pendingModeladdDate);
                                    finalPartSuppliedModel.setPending_qty(totalPendingQty);
                                    finalPartSuppliedModel.setMark_supplied_qty(totalDemand);
                                    finalPartSuppliedModel.setProd_supplied_price(totalPendingPrice);
                                    finalPartSuppliedModel.setProd_pending_price(totaDemandPrice);
                                    boolean isequal = false;
                                    // If the part-supplied date converts to the same value as the
                                    // placed date, an empty header is added instead of a date. The
                                    // adapter shows that empty header without a background, so
                                    // both cards appear under one date.
                                    isequal = Utils.getConvertDate1(placedAddDate).equals(Utils.getConvertDate1(pendingModeladdDate));
                                    if (isequal) {
                                        objects.add("");
                                    } else {
                                        objects.add(pendingModeladdDate);
                                    }
                                    objects.add(finalPartSuppliedModel);
                                }

                                // The same last-entry pattern as above, applied to the fully
                                // supplied entries.
                                String suppliedModelname = "", suppliedModeladdDate = "";

                                for (OrderHistoryInfo.SuppliedModel supplidedModel : finalSuppliedModel) {
                                    suppliedModeladdDate = supplidedModel.getMdf_dt();
                                    suppliedModelname = supplidedModel.getMdf_by_name();
                                }

                                if (finalSuppliedModel.size() > 0) {
                                    finalSupliedModel.setMdf_dt(suppliedModeladdDate);
                                    finalSupliedModel.setMdf_by_name(suppliedModelname);
                                    finalSupliedModel.setMark_supplied_qty(totalDemand);
                                    finalSupliedModel.setPending_qty(totalPendingQty);

                                    finalSupliedModel.setProd_supplied_price(totalPendingPrice);
                                    finalSupliedModel.setProd_pending_price(totaDemandPrice);
                                    boolean isequal = false;
                                    // This date is compared with the part-supplied date, not the
                                    // placed date. When there were no part-supplied entries,
                                    // pendingModeladdDate is still the empty string at this point.
                                    isequal = Utils.getConvertDate1(pendingModeladdDate).equals(Utils.getConvertDate1(suppliedModeladdDate));
                                    if (isequal) {
                                        objects.add("");
                                    } else {
                                        objects.add(suppliedModeladdDate);
                                    }
                                    objects.add(finalSupliedModel);
                                }

                                // The cancelled card is compared against the placed date to decide
                                // whether it gets its own date header.
                                String cancelModelname = suppliedModelname, cancelModeladdDate = "";
                                for (OrderHistoryInfo.CancelledModel cancelledModel : cancelledModels) {
                                    cancelModeladdDate = cancelledModel.getMdf_dt();
                                    cancelModelname = cancelledModel.getMdf_by_name();
                                }
                                if (cancelledModels.size() > 0) {
                                    finalCancelledModel.setMdf_dt(cancelModeladdDate);
                                    finalCancelledModel.setMdf_by_name(cancelModelname);
                                    finalCancelledModel.setMark_supplied_qty(totalDemand);
                                    finalCancelledModel.setPending_qty(totalPendingQty);
                                    finalCancelledModel.setProd_pending_price(totaDemandPrice);
                                    finalCancelledModel.setProd_supplied_price(totalPendingPrice);
                                    boolean isequal = false;
                                    isequal = Utils.getConvertDate1(placedAddDate).equals(Utils.getConvertDate1(cancelModeladdDate));
                                    if (isequal) {
                                        objects.add("");
                                    } else {
                                        objects.add(cancelModeladdDate);
                                    }
                                    objects.add(finalCancelledModel);
                                }
                            }

                            // Views may only be touched on the UI thread. A new adapter is built
                            // over the completed list rather than updating an existing one.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txtstatus.setText("Order Current status : " + current_status);
                                    customAdapter custompopupAdapterhistory = new customAdapter(getApplicationContext(), objects);
                                    listviewordersupplieddetail.setAdapter(custompopupAdapterhistory);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // On a parse failure the exception is only printed; the progress dialog
                        // has already been dismissed, so the screen keeps its previous contents.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds and shows the action sheet. The menu items are chosen by exact match on
     * current_status, and only two items, Start Supply and Cancel This Order, lead to another
     * screen.
     */
    void popupOrderAction() {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        int res = R.layout.popup_order;
        // The sheet view is inflated with no parent because BottomSheetLayout attaches it when
        // shown.
        View sheetView = layoutInflater.inflate(res, null);

        TextView textView = (TextView) sheetView.findViewById(R.id.btn_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
            }
        });

        // Declared final so the item listener below can read the clicked label from this list.
        final ListView lv = (ListView) sheetView.findViewById(R.id.listview);
        String[] data;
        String[] data1 = {"Clone This Order"};
        String[] data2 = {"Clone This Order"};

        String[] data5 = {"Clone This Order", "Start Supply", "Pre-Close"};
        String[] data6 = {"Clone This Order", "Start Supply", "Cancel This Order"};

        String[] data7 = {"Clone This Order", "Start Supply", "Pre-Close", "Cancel This Order"};
        String[] data8 = {"Clone This Order", "Cancel This Order"};

        // Supplied and Cancelled allow only cloning. Part Supplied adds supply and pre-close.
        // Pre-Close adds cancel. Placed adds supply and cancel. Any other status, including one
        // the server adds later, gets all four actions.
        if (current_status.contentEquals("Supplied")) {
            data = data1;
        } else if (current_status.contentEquals("Cancelled")) {
            data = data2;
        } else if (current_status.contentEquals("Part Supplied")) {
            data = data5;
        } else if (current_status.contentEquals("Pre-Close")) {
            data = data8;
        } else if (current_status.contentEquals("Placed")) {
            data = data6;

        } else {
            data = data7;
        }
        // Each label is a plain String, which lets the click handler cast getItemAtPosition to
        // String.
        ArrayAdapter mArrayAdapter = new ArrayAdapter(getApplication(), R.layout.row_popup_order, data);
        lv.setAdapter(mArrayAdapter);

        // Actions are matched by label text, so renaming a label in the arrays above also requires
        // changing the matching branch here.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String clickItem = (String) lv.getItemAtPosition(position);

                // Opens the supply screen with the same order, customer and supplier ids that this
                // screen received.
                if (clickItem.contentEquals("Start Supply")) {
                    bottomsheet.dismissSheet();

                    Intent intent = new Intent(getApplicationContext(), OrderStartSupplyActivity.class);
                    intent.putExtra("order_id", ord_id);
                    intent.putExtra("selected_cust_id", cust_id);
                    intent.putExtra("selected_sup_id", sup_id);
                    startActivity(intent);
                }

                // Clone and Pre-Close only close the sheet; they start no screen and send no
                // request.
                if (clickItem.contentEquals("Clone This Order")) {
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                    }
                }
                if (clickItem.contentEquals("Pre-Close")) {
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                    }
                }
                // Also forwards current_status so the cancel screen knows the order's present
                // state.
                if (clickItem.contentEquals("Cancel This Order")) {
                    bottomsheet.dismissSheet();
                    Intent intent = new Intent(getApplicationContext(), OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id", ord_id);
                    intent.putExtra("selected_cust_id", cust_id);
                    intent.putExtra("selected_sup_id", sup_id);
                    intent.putExtra("status_name", current_status);
                    startActivity(intent);
                }


            }
        });

        // Shows the newly inflated view each time, so the labels always reflect current_status at
        // the moment of opening.
        bottomsheet.showWithSheetView(sheetView);

    }

    /**
     * Renders the mixed list from get_order_history_list. Model objects become status cards and
     * any other object becomes a date header row, with one row layout per view type.
     */
    private class customAdapter extends BaseAdapter {
        private static final int TYPE_ITEM1 = 0;
        private static final int TYPE_ITEM2 = 1;
        private static final int TYPE_ITEM3 = 2;
        private static final int TYPE_ITEM4 = 3;
        private static final int TYPE_ITEM5 = 4;
        /**
         * Type values run from 0 to 5, and each must stay below getViewTypeCount, since ListView
         * recycles views per type index.
         */
        private static final int TYPE_HEADER = 5;
        /**
         * Holds the same list instance that the worker thread filled; the adapter does not copy
         * it.
         */
        List<Object> models;
        private LayoutInflater mInflater;
        /**
         * Shared scratch field, reassigned on every getView to the holder of the row being bound.
         */
        ViewHolder holder;

        public customAdapter(Context context, List<Object> orderHistoryList) {
            this.models = orderHistoryList;
            mInflater = LayoutInflater.from(context);

        }

        /**
         * Checks model classes in order and falls back to header for anything else. Both date
         * strings and the empty "" placeholders therefore become TYPE_HEADER.
         */
        @Override
        public int getItemViewType(int position) {

            if (getItem(position) instanceof OrderHistoryInfo.OrderPlacedModel)
                return TYPE_ITEM1;

            if (getItem(position) instanceof OrderHistoryInfo.PartSuppliedModel)
                return TYPE_ITEM2;

            if (getItem(position) instanceof OrderHistoryInfo.SuppliedModel)
                return TYPE_ITEM3;

            if (getItem(position) instanceof OrderHistoryInfo.CancelledModel)
                return TYPE_ITEM4;

            if (getItem(position) instanceof OrderHistoryInfo.PreClosedModel)
                return TYPE_ITEM5;

            // anything else is a date header string
            return TYPE_HEADER;
        }

        /**
         * Must equal the number of distinct type constants above; adding a type means raising this
         * count.
         */
        @Override
        public int getViewTypeCount() {
            return 6;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a layout only when there is no recycled view. Because recycling is per type, a
         * recycled view's tagged holder already has the fields for that type. Binding then always
         * runs and replaces text and click listeners, so a reused row never keeps data or targets
         * from a previous model.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            int type = getItemViewType(position);

            final Object object = getItem(position);

            // Each case fills only the holder fields its layout provides; the remaining fields
            // stay null for that row.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM1:
                        convertView = mInflater.inflate(
                                R.layout.row_order_placed, arg2, false);
                        holder.textName = (TextView) convertView.findViewById(R.id.txt_order_placed_by_name);
                        holder.txtOrderPlacedDate = (TextView) convertView.findViewById(R.id.txt_order_placed_date);
                        holder.txtOrderPlacedTitle = (TextView) convertView.findViewById(R.id.txt_order_placed_title);
                        holder.txtOrderPlacedItem = (TextView) convertView.findViewById(R.id.txt_order_placed_item);

                        // The placed layout's subtitle is stored in the pending-item slot, and its
                        // root in llRowPartSupplied, so the bind step can reuse those field names.
                        holder.txt_part_pending_item = (TextView) convertView.findViewById(R.id.txt_order_placed_subtitle);

                        holder.llRowPartSupplied = (LinearLayout) convertView.findViewById(R.id.ll_row_order_placed);
                        convertView.setTag(holder);
                        break;
                    case TYPE_ITEM2:
                        convertView = mInflater.inflate(
                                R.layout.row_part_supplied, arg2, false);

                        holder.llRowPartSupplied = (LinearLayout) convertView.findViewById(R.id.ll_row_part_supplied);
                        holder.llitempending = (LinearLayout) convertView.findViewById(R.id.ll_item_pending);
                        holder.llitemsupplied = (LinearLayout) convertView.findViewById(R.id.ll_item_supplied);
                        holder.txtOrderPartSuppliedDate = (TextView) convertView.findViewById(R.id.txt_part_supplied_date);
                        holder.textName = (TextView) convertView.findViewById(R.id.txt_part_supplied_by_name);

                        holder.txt_part_pending_item = (TextView) convertView.findViewById(R.id.txt_part_pending_item);
                        holder.txt_part_supplied_item = (TextView) convertView.findViewById(R.id.txt_part_supplied_item);

                        convertView.setTag(holder);
                        break;
                    case TYPE_ITEM3:
                        convertView = mInflater.inflate(
                                R.layout.row_supplied, arg2, false);
                        holder.textName = (TextView) convertView.findViewById(R.id.txt_supplied_by_name);
                        holder.txtOrderPartSuppliedDate = (TextView) convertView.findViewById(R.id.txt_supplied_date);
                        holder.txt_part_pending_item = (TextView) convertView.findViewById(R.id.txt_pending_item);
                        holder.txt_part_supplied_item = (TextView) convertView.findViewById(R.id.txt_supplied_item);
                        holder.llRowPartSupplied = (LinearLayout) convertView.findViewById(R.id.ll_row_supplied);
                        convertView.setTag(holder);
                        break;
                    case TYPE_ITEM4:
                        convertView = mInflater.inflate(
                                R.layout.row_cancelled, arg2, false);
                        holder.llRowCancelled = (LinearLayout) convertView.findViewById(R.id.ll_row_cancelled);
                        holder.txtOrderCancelDate = (TextView) convertView.findViewById(R.id.txt_cancelled_date);
                        holder.textName = (TextView) convertView.findViewById(R.id.txt_cancelled_by_name);

                        holder.txt_part_pending_item = (TextView) convertView.findViewById(R.id.txt_cancelled_pending_item);
                        holder.txt_part_supplied_item = (TextView) convertView.findViewById(R.id.txt_cancelled_supplied_item);

                        convertView.setTag(holder);
                        break;

                    case TYPE_ITEM5:
                        convertView = mInflater.inflate(
                                R.layout.row_preclosed, arg2, false);
                        holder.textName = (TextView) convertView.findViewById(R.id.txt_preclosed_by_name);
                        convertView.setTag(holder);
                        break;

                    case TYPE_HEADER:
                        convertView = mInflater.inflate(
                                R.layout.listivew_header_row, arg2, false);
                        holder.header_name = (TextView) convertView.findViewById(R.id.text1);
                        convertView.setTag(holder);
                        break;

                }
            } else {
                // Safe only because ListView passes back views of the same type as the position
                // being bound.
                holder = (ViewHolder) convertView.getTag();
            }


            // Casts object to the model class matching type. The cast cannot fail, because type
            // was derived from the same object via instanceof.
            switch (type) {
                case TYPE_ITEM1:
                    final OrderHistoryInfo.OrderPlacedModel orderPlacedModel = (OrderHistoryInfo.OrderPlacedModel) object;

                    holder.textName.setText(Utils.fromHtml("<u><font color=#84837a>Order placed by</font></u> " +
                            orderPlacedModel.getAdd_by_name()));
                    holder.txtOrderPlacedDate.setText(Utils.getDate(orderPlacedModel.getAdd_dt()));
                    holder.txtOrderPlacedTitle.setText("Order # " + orderPlacedModel.getOrd_id());
                    // Shows the product-line count and the combined pending and supplied value
                    // computed in get_order_history_list.
                    holder.txtOrderPlacedItem.setText("Total: " + orderPlacedModel.getQty() + " items " + '\u2022' + " ' " + orderPlacedModel.getTotal_price());

                    // Shows the screen-wide current status, not a value stored on the placed
                    // model.
                    holder.txt_part_pending_item.setText(current_status);

                    // Passes the placing user's name and date to the detail screen under the keys
                    // sup_name and add_dt.
                    holder.llRowPartSupplied.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), OrderPlacedDetailActivity.class);
                            intent.putExtra("order_id", ord_id);
                            intent.putExtra("selected_cust_id", cust_id);
                            intent.putExtra("selected_sup_id", sup_id);
                            intent.putExtra("sup_name", orderPlacedModel.getAdd_by_name());
                            intent.putExtra("add_dt", orderPlacedModel.getAdd_dt());
                            startActivity(intent);
                        }
                    });
                    break;
                case TYPE_ITEM2:
                    final OrderHistoryInfo.PartSuppliedModel partSuppliedModel = (OrderHistoryInfo.PartSuppliedModel) object;

                    holder.textName.setText(Utils.fromHtml("<u><font color=#84837a>Part Supplied by</font></u> " + partSuppliedModel.getUser_name()));
                    holder.txtOrderPartSuppliedDate.setText(Utils.getDate(partSuppliedModel.getMdf_dt()));

                    holder.txt_part_supplied_item.setText(partSuppliedModel.getMark_supplied_qty() + " items " + getString(R.string.dots) + " " + partSuppliedModel.getProd_supplied_price());
                    holder.txt_part_pending_item.setText(partSuppliedModel.getPending_qty() + " items " + getString(R.string.dots) + " " + partSuppliedModel.getProd_pending_price());

                    holder.llRowPartSupplied.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), OrderSuppliedHistoryActivity.class);
                            intent.putExtra("order_id", ord_id);
                            intent.putExtra("selected_cust_id", cust_id);
                            intent.putExtra("selected_sup_id", sup_id);
                            intent.putExtra("sup_name", partSuppliedModel.getUser_name());
                            intent.putExtra("add_dt", partSuppliedModel.getMdf_dt());
                            startActivity(intent);
                        }
                    });

                    // The pending and supplied regions each open their own item-level history
                    // screen, separate from the row click, which opens the supply history.
                    holder.llitempending.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A total pending quantity of 0 shows a toast instead of opening an
                            // empty pending-items screen.
                            if (partSuppliedModel.getPending_qty() == 0) {
                                Toast.makeText(OrderHistory1Activity.this,
                                        "Oops, looks empty around here...!",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), OrderPendingItemHistoryActivity.class);
                                intent.putExtra("order_id", ord_id);
                                intent.putExtra("selected_cust_id", cust_id);
                                intent.putExtra("selected_sup_id", sup_id);
                                startActivity(intent);
                            }
                        }
                    });

                    holder.llitemsupplied.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), OrderSuppliedItemHistoryActivity.class);
                            intent.putExtra("order_id", ord_id);
                            intent.putExtra("selected_cust_id", cust_id);
                            intent.putExtra("selected_sup_id", sup_id);
                            startActivity(intent);
                        }
                    });
                    break;
                case TYPE_ITEM3:
                    final OrderHistoryInfo.SuppliedModel suppliedModel = (OrderHistoryInfo.SuppliedModel) object;
                    holder.textName.setText(Utils.fromHtml("<u><font color=#84837a>Supplied by</font></u> " + suppliedModel.getMdf_by_name()));
                    holder.txtOrderPartSuppliedDate.setText(Utils.getDate(suppliedModel.getMdf_dt()));
                    holder.txt_part_supplied_item.setText(suppliedModel.getMark_supplied_qty() + " items " + getString(R.string.dots) + " " + suppliedModel.getProd_supplied_price());
                    holder.txt_part_pending_item.setText(suppliedModel.getPending_qty() + " items " + getString(R.string.dots) + " " + suppliedModel.getProd_pending_price());

                    holder.llRowPartSupplied.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), OrderSuppliedHistoryActivity.class);
                            intent.putExtra("order_id", ord_id);
                            intent.putExtra("selected_cust_id", cust_id);
                            intent.putExtra("selected_sup_id", sup_id);
                            intent.putExtra("sup_name", suppliedModel.getMdf_by_name());
                            intent.putExtra("add_dt", suppliedModel.getMdf_dt());
                            startActivity(intent);
                        }
                    });
                    break;
                case TYPE_ITEM4:
                    final OrderHistoryInfo.CancelledModel cancelledModel = (OrderHistoryInfo.CancelledModel) object;
                    holder.textName.setText(Utils.fromHtml("<u><font color=#84837a>Cancelled by</font></u> " + cancelledModel.getMdf_by_name()));
                    holder.txtOrderCancelDate.setText(Utils.getDate(cancelledModel.getMdf_dt()));
                    holder.txt_part_supplied_item.setText(cancelledModel.getMark_supplied_qty() + " items " + getString(R.string.dots) + " " + cancelledModel.getProd_supplied_price());
                    holder.txt_part_pending_item.setText(cancelledModel.getPending_qty() + " items " + getString(R.string.dots) + " " + cancelledModel.getProd_pending_price());

                    holder.llRowCancelled.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), OrderCancelDetailActivity.class);
                            intent.putExtra("order_id", ord_id);
                            intent.putExtra("selected_cust_id", cust_id);
                            intent.putExtra("selected_sup_id", sup_id);
                            startActivity(intent);
                        }
                    });
                    break;
                // Header rows show the converted form of the date string. Empty placeholders get
                // no background, so they appear as spacing under the previous date rather than as
                // a new date label.
                case TYPE_HEADER:
                    holder.header_name.setText(Utils.getConvertDate1(String.valueOf(object)));
                    if (!object.toString().equals("")) {
                        holder.header_name.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle));
                    } else {
                        holder.header_name.setBackground(null);
                    }
                    break;


            }


            return convertView;


        }

    }

    /**
     * Caches the child views of one inflated row and is stored as that row's tag. Only the fields
     * used by the row's layout are set, and the same field names serve several row types.
     */
    private class ViewHolder {
        LinearLayout llRowPartSupplied;
        TextView txtOrderPlacedDate, txtOrderPlacedTitle, txtOrderPlacedItem;
        TextView txtOrderPartSuppliedDate;
        TextView textName;

        LinearLayout llitempending, llitemsupplied;
        TextView txt_part_pending_item, txt_part_supplied_item;
        TextView apkName, header_name, txt_count;
        CheckBox ck1;

        LinearLayout colapseView;

        //For product value
        TextView txtProdName;
        TextView txtProdQty;

        LinearLayout llRowCancelled;
        TextView txtOrderCancelDate;
        TextView txt_title;
    }
}
