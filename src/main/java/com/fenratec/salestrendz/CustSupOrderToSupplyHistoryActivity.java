/*
 * Shows the status history of one order as a list of timeline rows and offers follow-up actions on
 * it. Intent extras supply the order id and display fields. On every resume, a background thread
 * fetches the order form from the server, totals its product lines, turns each history entry into
 * a typed model, sorts the models and hands them to the UI thread. The private adapter picks a row
 * type from each model's class, and each row opens a detail screen for that step. The bottom sheet
 * menu depends on current_status, which the fetch overwrites. The menu also passes the fetched
 * product_list onward, so its actions carry server data only once a load has finished.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Custom.CustomComparatorOrder;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderHistoryInfo;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the back button, the jump-to-last arrow and the more
 * button share one onClick switch keyed by view id.
 */
public class CustSupOrderToSupplyHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_last;
    /**
     * Both come from intent extras and default to 0 when absent. total_qty is reused as the item
     * count of the Placed and Supplied rows rather than being summed from the products.
     */
    int order_id, total_qty;
    /**
     * The loader thread writes product_list, string_order_history, mdf_dt, order_mdf_by and
     * current_status. Row click handlers and the bottom sheet menu then read them on the UI
     * thread. user_id, comp_id and user_fname are filled from preferences in init.
     */
    String add_date, mdf_dt, current_status, order_fname, assign_sup_name, order_cust_sup_name, product_list, order_mdf_by, string_order_history, user_id, comp_id, user_fname;
    private ListView listviewordersupplieddetail;
    private BottomSheetLayout bottomsheet;
    private TextView  txt_order_status, txt_date, tvtitle;
    /**
     * Holds the sorted rows of the most recent successful load. It is assigned on the UI thread
     * after parsing, and onClick uses its size to scroll to the last row.
     */
    List<Object> models;
    /**
     * Sum of qty times prod_price over every product line of the order. It is handed to the cancel
     * and pre-close detail screens as an extra.
     */
    Double total_amount;
    /**
     * Default shared preferences. Each fetch reads the company id, user id and token from here at
     * request time, so a changed login is picked up on the next resume.
     */
    private SharedPreferences mPRefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_order_history);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        init();
    }

    /**
     * Binds the header and list views and routes the three header buttons to this activity's
     * onClick. It must run before setData, because setData writes into tvtitle and txt_date.
     */
    void init() {
        bottomsheet = findViewById(R.id.bottomsheet);
        listviewordersupplieddetail = findViewById(R.id.listview_order_supplied_detail);
        ImageButton iv_more = findViewById(R.id.iv_more);
        tvtitle = findViewById(R.id.tv_title);
        txt_order_status = findViewById(R.id.txt_order_status);
        txt_date = findViewById(R.id.txt_date);
        iv_last = findViewById(R.id.iv_last);
        iv_last.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        iv_more.setOnClickListener(this);
        // This is the same default preferences file as mPRefs. USER_ID and COMPANY_ID are the keys
        // the fetch later reads again directly from mPRefs, and a missing key yields an empty
        // string.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = sharedPreferences.getString("USER_ID", "");
        comp_id = sharedPreferences.getString("COMPANY_ID", "");
        user_fname = sharedPreferences.getString("USER_FNAME", "");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden whenever the screen comes back, since nothing here takes
        // text input.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setData();
    }

    /**
     * Reads the intent extras on every resume rather than once. Missing int extras become 0 and
     * missing string extras stay null. current_status starts with the intent's value until the
     * fetch replaces it.
     */
    void setData() {
        order_id = getIntent().getIntExtra("order_id", 0);
        total_qty = getIntent().getIntExtra("total_qty", 0);
        add_date = getIntent().getStringExtra("add_date");
        current_status = getIntent().getStringExtra("current_status");
        order_fname = getIntent().getStringExtra("order_fname");
        assign_sup_name = getIntent().getStringExtra("assign_sup_name");
        order_cust_sup_name = getIntent().getStringExtra("order_cust_sup_name");
        // The id is turned into a String first because MessageFormat formats numbers with locale
        // grouping. Order 12345 shows as "Order # 12345" rather than "Order # 12,345".
        tvtitle.setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
        txt_date.setText(Utils.getDate(add_date));

        updateOrders(order_id);
    }

    /**
     * Shows the progress dialog on the calling UI thread, then performs the request and all
     * parsing on a new thread, since Android does not permit network calls on the main thread.
     * Only the final view changes are posted back through runOnUiThread.
     */
    void updateOrders(final int orderId) {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds the query from values read at request time. For example, company "7",
                // user "3" and order 42 give
                // "order/edit/form?comp_id=7&logged_in_userid=3&ord_id=42". The stored TOKEN
                // travels as a separate argument.
                String json = WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid="
                        + mPRefs.getString("USER_ID", "") + ("&ord_id=" + orderId), mPRefs.getString("TOKEN", ""));
                // A null response skips all parsing and every UI update in this method.
                if (json != null) {
                    // The list is built off the UI thread and published to the field only inside
                    // the UI runnable, so the adapter never sees a half-filled list.
                    final List<Object> models = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        boolean success = jsonObject.getBoolean("success");
                        // When success is false, only the progress dialog is dismissed, so the list
                        // and status label keep their previous contents.
                        if (!success) {
                            dismissProgressOnUi();
                            return;
                        }
                        // getJSONObject and getJSONArray throw JSONException when a key is
                        // missing, which sends control to the catch block below instead of the UI
                        // update.
                        JSONArray result = jsonObject.getJSONObject("response").getJSONArray("result");
                        Log.d("timer", "Response:" + result.toString());
                        // Each iteration overwrites the same fields, so when result holds several
                        // entries the values of the last one are kept. current_status is replaced
                        // by the server's status_name, overriding the intent extra.
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject oo = result.getJSONObject(i);
                            product_list = oo.getJSONArray("products").toString();
                            string_order_history = oo.getJSONArray("order_history").toString();
                            mdf_dt = oo.getString("mdf_dt");
                            order_mdf_by = oo.getString("mdf_by_name");
                            current_status = oo.getString("status_name");
                        }

                        // The history and product arrays are re-parsed from the strings just
                        // stored in the fields.
                        JSONArray orderhistory = new JSONArray(string_order_history);
                        // The Placed and Supplied rows use the quantity passed in the intent, not
                        // a sum over the product lines.
                        int orderqty = total_qty;
                        Double totalorderamount = 0.0, totalsuppliedamount = 0.0, totalpending = 0.0;
                        JSONArray products = new JSONArray(product_list);
                        int marksuplied = 0, totalpendingqty = 0, totalsuppliedqty = 0;
                        // Quantities are summed per line, and each amount is quantity times
                        // prod_price, parsed as a float and added into a Double. For example,
                        // lines {qty 3, supplied 2, pending 1, price "10.5"} and {qty 1, supplied
                        // 0, pending 1, price "4"} give totalorderamount 35.5, totalsuppliedamount
                        // 21.0, totalpending 14.5, totalsuppliedqty 2, totalpendingqty 2 and
                        // marksuplied 1.
                        for (int j = 0; j < products.length(); j++) {
                            JSONObject eachproduct = products.getJSONObject(j);
                            totalsuppliedqty += eachproduct.getInt("supplied_qty");
                            totalorderamount = totalorderamount + (eachproduct.getInt("qty") * Float.parseFloat(eachproduct.getString("prod_price")));
                            totalsuppliedamount = totalsuppliedamount + (eachproduct.getInt("supplied_qty") * Float.parseFloat(eachproduct.getString("prod_price")));
                            totalpendingqty += eachproduct.getInt("pending_qty");
                            totalpending = totalpending + (eachproduct.getInt("pending_qty") * Float.parseFloat(eachproduct.getString("prod_price")));
                            // Counts product lines that received any supply, not units, so a line
                            // with 5 supplied adds 1.
                            if (eachproduct.getInt("supplied_qty") > 0)
                                marksuplied += 1;
                        }
                        // Written from the background thread and read later by the Cancelled and
                        // Pre-Closed row click handlers.
                        total_amount = totalorderamount;

                        // Each history entry yields at most one model, because the five status
                        // names are distinct. Entries with any other status add nothing. The
                        // comparison lowercases both sides, so "part supplied" and "Part Supplied"
                        // both match.
                        for (int i = 0; i < orderhistory.length(); i++) {
                            JSONObject eachhistory = orderhistory.getJSONObject(i);

                            if (eachhistory.getString("status_name").toLowerCase().contentEquals("Pre-Closed".toLowerCase())) {
                                OrderHistoryInfo.PreClosedModel preClosedModel = new OrderHistoryInfo.PreClosedModel();
                                preClosedModel.setMdf_by_name(eachhistory.optString("mdf_by_name"));
                                preClosedModel.setMdf_dt(eachhistory.optString("mdf_dt"));
                                // Pre-Closed rows take order-wide totals: the count of product
                                // lines with some supply, total pending units, and the supplied
                                // and pending amounts from the product loop.
                                preClosedModel.setMark_supplied_qty(marksuplied);
                                preClosedModel.setPending_qty(totalpendingqty);
                                preClosedModel.setProd_supplied_price_new(totalsuppliedamount);
                                preClosedModel.setProd_pending_price_new(totalpending);
                                preClosedModel.setStatus_name("Pre-Closed");
                                models.add(preClosedModel);
                            }

                            if (eachhistory.getString("status_name").toLowerCase().contentEquals("Cancelled".toLowerCase())) {
                                OrderHistoryInfo.CancelledModel cancelledModel = new OrderHistoryInfo.CancelledModel();
                                cancelledModel.setMdf_by_name(eachhistory.optString("mdf_by_name"));
                                cancelledModel.setMdf_dt(eachhistory.optString("mdf_dt"));
                                // Cancelled rows store total supplied units as their supplied
                                // quantity and the whole order amount as their supplied price.
                                cancelledModel.setMark_supplied_qty(totalsuppliedqty);
                                cancelledModel.setPending_qty(totalpendingqty);
                                cancelledModel.setProd_supplied_price_new(totalorderamount);
                                cancelledModel.setProd_pending_price_new(totalpending);
                                cancelledModel.setStatus_name("Cancelled");
                                models.add(cancelledModel);
                            }

                            if (eachhistory.getString("status_name").toLowerCase().contentEquals("Supplied".toLowerCase())) {
                                OrderHistoryInfo.SuppliedModel suppliedModel = new OrderHistoryInfo.SuppliedModel();
                                suppliedModel.setMdf_by_name(eachhistory.optString("mdf_by_name"));
                                // The stored mdf_dt is one second later than the raw entry. Both
                                // the row's date and the mdf_dt extra passed on click carry this
                                // shifted value.
                                suppliedModel.setMdf_dt(addSecond(eachhistory.optString("mdf_dt")));
                                // A Supplied row reports the intent's total quantity as supplied
                                // and zero pending, whatever the per-line pending counts say.
                                suppliedModel.setMark_supplied_qty(orderqty);
                                suppliedModel.setPending_qty(0);
                                suppliedModel.setProd_supplied_price_new(totalsuppliedamount);
                                suppliedModel.setProd_pending_price(0);
                                suppliedModel.setStatus_name("Supplied");
                                models.add(suppliedModel);
                            }

                            // Unlike the other statuses, Part Supplied rows are built from the
                            // entry's own products array. Each partial supply therefore shows only
                            // what that step delivered, along with its invoice, lr_no and
                            // comments.
                            if (eachhistory.getString("status_name").toLowerCase().contentEquals("Part Supplied".toLowerCase())) {
                                OrderHistoryInfo.PartSuppliedModel partSuppliedModel = new OrderHistoryInfo.PartSuppliedModel();
                                partSuppliedModel.setUser_name(eachhistory.optString("user_name"));
                                partSuppliedModel.setMdf_dt(eachhistory.optString("mdf_dt"));
                                partSuppliedModel.setStatus_name("Part Supplied");
                                partSuppliedModel.setLr_no(eachhistory.optString("lr_no"));
                                partSuppliedModel.setComments(eachhistory.optString("comments"));
                                partSuppliedModel.setCommon_id(eachhistory.optInt("common_id"));
                                partSuppliedModel.setInvoice_amount(eachhistory.optString("invoice_amount"));
                                partSuppliedModel.setInvoice_date(eachhistory.optString("invoice_date"));
                                partSuppliedModel.setInvoice_no(eachhistory.optString("invoice_no"));
                                // A missing products array is stored as the string "[]", so the
                                // row click always passes a JSON array string on to the detail
                                // screen.
                                partSuppliedModel.setProducts(eachhistory.optJSONArray("products") != null ? eachhistory.optJSONArray("products").toString() : "[]");

                                JSONArray jsonArray = eachhistory.optJSONArray("products");
                                Double totalproductpendingpricenew = 0.0, totalproductsuppliedprice = 0.0;
                                // When the entry has no products or an empty array, none of the
                                // quantity or price setters are called and the model keeps its own
                                // defaults.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // This is the number of product lines in this supply step, not
                                    // the number of units.
                                    partSuppliedModel.setMark_supplied_qty(jsonArray.length());
                                    int product_total_qty = 0, product_pending_qty = 0;
                                    // The setters run on every iteration with running totals, so
                                    // the model holds full sums after the last line. For example,
                                    // {mark_supplied_qty 2, pending_qty 1, price "50"} and
                                    // {mark_supplied_qty 1, pending_qty 0, price "20"} give
                                    // supplied price 120.0, pending price 50.0, total marked 3,
                                    // total pending 1 and mark_supplied_qty 2.
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject eachobject = jsonArray.getJSONObject(k);
                                        // Missing quantities count as 0 through optInt. prod_price
                                        // is read with getString, so it must be present, and
                                        // Double.valueOf needs it to be numeric text.
                                        Double prod_price = Double.valueOf(eachobject.getString("prod_price"));
                                        totalproductsuppliedprice = totalproductsuppliedprice + (eachobject.optInt("mark_supplied_qty") * prod_price);
                                        totalproductpendingpricenew = totalproductpendingpricenew + (eachobject.optInt("pending_qty") * prod_price);
                                        product_total_qty += eachobject.optInt("mark_supplied_qty");
                                        product_pending_qty += eachobject.optInt("pending_qty");
                                        partSuppliedModel.setProd_supplied_price_new(totalproductsuppliedprice);
                                        partSuppliedModel.setProd_pending_price_new(totalproductpendingpricenew);
                                        partSuppliedModel.setTotal_mark_supplied_qty(product_total_qty);
                                        partSuppliedModel.setTotal_pending_qty(product_pending_qty);
                                    }
                                }
                                models.add(partSuppliedModel);
                            }
                            // The Placed row shows the add_dt date, the whole-order amount from
                            // the product loop and the intent's total quantity.
                            if (eachhistory.getString("status_name").toLowerCase().contentEquals("Placed".toLowerCase())) {
                                OrderHistoryInfo.OrderPlacedModel placedModel = new OrderHistoryInfo.OrderPlacedModel();
                                placedModel.setAdd_by_name(eachhistory.optString("add_by_name"));
                                placedModel.setAdd_dt(eachhistory.optString("add_dt"));
                                placedModel.setMdf_dt(eachhistory.optString("mdf_dt"));
                                placedModel.setOrd_id(eachhistory.optInt("ord_id"));
                                placedModel.setOrd_id(order_id);
                                placedModel.setTotal_price_new(totalorderamount);
                                placedModel.setQty(orderqty);
                                placedModel.setStatus_name("Placed");
                                models.add(placedModel);
                            }
                        }
                        // The row order is whatever CustomComparatorOrder defines. Sorting happens
                        // here, off the UI thread, before the list is handed over.
                        Collections.sort(models, new CustomComparatorOrder());

                        // All view changes happen on the UI thread, because views may only be
                        // touched from the thread that created them.
                        CustSupOrderToSupplyHistoryActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                // Publishing the list to the field is what lets the jump-to-last
                                // button know the row count.
                                CustSupOrderToSupplyHistoryActivity.this.models = models;
                                // Shows the status taken from the last result entry, which the
                                // bottom sheet menu also uses.
                                txt_order_status.setText(current_status);
                                // A new adapter is created on every load instead of updating the
                                // old one. Each resume therefore replaces the whole list and its
                                // scroll position.
                                customAdapter adapter = new customAdapter(getApplicationContext(), models);
                                listviewordersupplieddetail.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    } catch (JSONException e) {
                        // On malformed JSON only the dialog is closed, so the list and status
                        // label keep whatever an earlier load left there.
                        e.printStackTrace();
                        dismissProgressOnUi();
                    }
                }
            }
        }).start();
    }

    /**
     * Lets the background thread close the progress dialog through the UI thread on its early-exit
     * paths.
     */
    private void dismissProgressOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
            }
        });
    }


    /**
     * Parses the date through Utils.convertDate1, adds one second with Calendar and formats the
     * result as 24-hour "yyyy-MM-dd HH:mm:ss". Calendar carries over into the next minute, hour or
     * day, so a time of 10:00:59 comes back as 10:01:00.
     */
    public String addSecond(String orderdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Utils.convertDate1(orderdate));
        calendar.add(Calendar.SECOND, 1);
        System.out.println("Time here " + calendar.getTime());
        return sdf.format(calendar.getTime());
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three header controls registered in init.
        switch (v.getId()) {
            case R.id.iv_last:
                // Scrolls the list so the last row is selected.
                listviewordersupplieddetail.setSelection(models.size() - 1);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_more:
                popupOrderAction();
                break;
        }
    }

    /**
     * Builds a fresh sheet view on every tap, so the actions always match the current_status of
     * that moment.
     */
    void popupOrderAction() {
        View sheetView = LayoutInflater.from(this).inflate(R.layout.popup_order, null);
        TextView btn_cancel = sheetView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomsheet.isSheetShowing())
                    bottomsheet.dismissSheet();
            }
        });
        final ListView lv = sheetView.findViewById(R.id.listview);
        String[] data = {};
        // Chooses the actions from current_status. Supplied, Cancelled and Pre-Closed get no
        // actions. Part Supplied gets Start Supply and Pre-Close. Placed gets Start Supply and
        // Cancel This Order. Any other status gets all three.
        if (!(current_status.contentEquals("Supplied") || current_status.contentEquals("Cancelled"))) {
            if (current_status.contentEquals("Part Supplied"))
                data = new String[]{"Start Supply", "Pre-Close"};
            else if (!current_status.contentEquals("Pre-Closed"))
                data = current_status.contentEquals("Placed") ? new String[]{"Start Supply", "Cancel This Order"} : new String[]{"Start Supply", "Pre-Close", "Cancel This Order"};
        }
        // With the empty array, the sheet shows no rows and only its cancel button does anything.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.row_popup_order, data);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch dismisses the sheet before starting the next screen. The Pre-Close
                // branch acts only while the sheet is still showing, which the other two branches
                // do not check.
                Intent intent = null;
                String item = (String) lv.getItemAtPosition(position);
                if (item.contentEquals("Start Supply")) {
                    bottomsheet.dismissSheet();
                    // Start Supply passes the products JSON string from the last load along with
                    // the order id, date and name.
                    intent = new Intent(CustSupOrderToSupplyHistoryActivity.this, CustSupOrderStartSupplyActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("add_date", add_date);
                    intent.putExtra("product_list", product_list);
                    intent.putExtra("order_fname", order_fname);
                    startActivity(intent);
                }
                if (item.contentEquals("Pre-Close") && bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                    // Pre-Close and Cancel This Order open the same activity with the same extras.
                    // The label that was tapped is not included in the intent.
                    intent = new Intent(CustSupOrderToSupplyHistoryActivity.this, CustSupOrderCancelActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("add_date", add_date);
                    intent.putExtra("order_fname", order_fname);
                    intent.putExtra("current_status", current_status);
                    intent.putExtra("assign_sup_name", assign_sup_name);
                    intent.putExtra("order_cust_sup_name", order_cust_sup_name);
                    intent.putExtra("product_list", product_list);
                    startActivity(intent);
                }

                if (item.contentEquals("Cancel This Order")) {
                    bottomsheet.dismissSheet();
                    intent = new Intent(CustSupOrderToSupplyHistoryActivity.this, CustSupOrderCancelActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("add_date", add_date);
                    intent.putExtra("order_fname", order_fname);
                    intent.putExtra("current_status", current_status);
                    intent.putExtra("assign_sup_name", assign_sup_name);
                    intent.putExtra("order_cust_sup_name", order_cust_sup_name);
                    intent.putExtra("product_list", product_list);
                    startActivity(intent);
                }
            }
        });
        // Hands the inflated view to the BottomSheetLayout, which holds the sheet until it is
        // dismissed or an action closes it.
        bottomsheet.showWithSheetView(sheetView);
    }

    /**
     * Renders a mixed list in which the class of each element picks the row type. Five model
     * classes map to timeline rows, and any other object becomes a date header row.
     */
    private class customAdapter extends BaseAdapter {

        /**
         * These values serve as ListView view type ids, so they must stay within 0 to
         * getViewTypeCount() minus 1.
         */
        private static final int TYPE_ITEM1 = 0;
        private static final int TYPE_ITEM2 = 1;
        private static final int TYPE_ITEM3 = 2;
        private static final int TYPE_ITEM4 = 3;
        private static final int TYPE_ITEM5 = 4;
        private static final int TYPE_HEADER = 5;
        List<Object> models;
        /**
         * One holder field is shared by all rows and is reset on every getView call. It is valid
         * only for the row currently being bound.
         */
        ViewHolder holder;
        private LayoutInflater mInflater;

        public customAdapter(Context c, List<Object> models) {
            this.models = models;
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values returned by getItemViewType. ListView
            // recycles a row only into a position of the same type.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            // The instanceof checks run in a fixed order, and anything that matches none of the
            // five model classes falls through to the header type.
            if ((getItem(position) instanceof OrderHistoryInfo.OrderPlacedModel)) {
                return TYPE_ITEM1;
            } else if (getItem(position) instanceof OrderHistoryInfo.PartSuppliedModel) {
                return TYPE_ITEM2;
            } else if (getItem(position) instanceof OrderHistoryInfo.SuppliedModel) {
                return TYPE_ITEM3;
            } else if (getItem(position) instanceof OrderHistoryInfo.CancelledModel) {
                return TYPE_ITEM4;
            } else if (getItem(position) instanceof OrderHistoryInfo.PreClosedModel) {
                return TYPE_ITEM5;
            } else {
                return TYPE_HEADER;
            }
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
            // Uses the position as the row id, since the models carry no stable id for this
            // purpose.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and caches views only when there is no recycled view. Since ListView hands
            // back only views of the same type, the holder stored in the tag already has the right
            // fields.
            int type = getItemViewType(position);
            final Object object = getItem(position);
            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    // All five timeline types inflate the same row layout and fill the same holder
                    // fields. Only the header type uses a different layout.
                    case TYPE_ITEM1:
                        convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
                        convertView.setTag(holder);
                        break;
                    case TYPE_ITEM2:
                        convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
                        convertView.setTag(holder);
                        break;
                    case TYPE_ITEM3:
                        convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
                        convertView.setTag(holder);
                        break;
                    case TYPE_ITEM4:
                        convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
                        convertView.setTag(holder);
                        break;
                    case TYPE_ITEM5:
                        convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
                        convertView.setTag(holder);
                        break;
                    case TYPE_HEADER:
                        convertView = mInflater.inflate(R.layout.listivew_header_row, parent, false);
                        holder.header_name = (TextView) convertView.findViewById(R.id.text1);
                        convertView.setTag(holder);
                        break;
                }
            } else {
                // A recycled row reuses the holder saved in its tag, which avoids repeated
                // findViewById calls.
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding always runs, for both new and recycled rows, so every visible field and
            // listener is rewritten for the current position.
            switch (type) {
                case TYPE_ITEM1:
                    final OrderHistoryInfo.OrderPlacedModel placedModel = (OrderHistoryInfo.OrderPlacedModel) object;
                    // The Placed row is dated by add_dt, while the other timeline rows use mdf_dt.
                    holder.txt_date.setText(Utils.getDate(placedModel.getAdd_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
                    holder.txt_order_status.setText(placedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + order_fname));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", assign_sup_name));
                    // MessageFormat formats numbers with the default locale. In an English locale,
                    // a quantity of 1200 and a total of 2500.5 show as "1,200 items • " followed
                    // by the R.string.Rs text and "2,500.5", and at most three decimals appear.
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items • {1} {2}", placedModel.getQty(), getString(R.string.Rs), placedModel.getTotal_price_new()));
                    // The listener is set on every bind, so a recycled row opens the order for its
                    // current position rather than an earlier one.
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), CustSupOrderPlacedDetailActivity.class);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("add_date", add_date);
                            intent.putExtra("product_list", product_list);
                            intent.putExtra("order_fname", order_fname);
                            startActivity(intent);
                        }
                    });
                    holder.txt_for.setText(MessageFormat.format("{0}", order_cust_sup_name));
                    // The per-row overflow icon is hidden on every history row type.
                    holder.iv_more.setVisibility(View.GONE);
                    break;

                case TYPE_ITEM2:
                    final OrderHistoryInfo.PartSuppliedModel partSuppliedModel = (OrderHistoryInfo.PartSuppliedModel) object;
                    holder.txt_date.setText(Utils.getDate(partSuppliedModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
                    holder.txt_order_status.setText(partSuppliedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + order_fname));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", assign_sup_name));
                    // For a part-supply row, the count is the number of product lines in that step
                    // and the amount is its supplied price.
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items {1} {2} {3}", partSuppliedModel.getMark_supplied_qty(), getString(R.string.dots), getString(R.string.Rs), partSuppliedModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes this step's own products, invoice, lr_no and comments, rather
                            // than the order-wide product list.
                            Intent intent = new Intent(getApplicationContext(), CustSupOrderSuppliedItemHistoryActivity.class);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("order_supplied_by", partSuppliedModel.getUser_name());
                            intent.putExtra("mdf_dt", partSuppliedModel.getMdf_dt());
                            intent.putExtra("product", partSuppliedModel.getProducts());
                            intent.putExtra("invoice_no", partSuppliedModel.getInvoice_no());
                            intent.putExtra("invoice_date", partSuppliedModel.getInvoice_date());
                            intent.putExtra("comments", partSuppliedModel.getComments());
                            intent.putExtra("lr_no", partSuppliedModel.getLr_no());
                            intent.putExtra("invoice_amount", partSuppliedModel.getInvoice_amount());
                            startActivity(intent);
                        }
                    });
                    holder.txt_for.setText(MessageFormat.format("{0}", order_cust_sup_name));
                    holder.iv_more.setVisibility(View.GONE);
                    break;
                case TYPE_ITEM3:
                    final OrderHistoryInfo.SuppliedModel suppliedModel = (OrderHistoryInfo.SuppliedModel) object;
                    holder.txt_date.setText(Utils.getDate(suppliedModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
                    holder.txt_order_status.setText(suppliedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + order_fname));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", assign_sup_name));
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items {1} {2} {3}", suppliedModel.getMark_supplied_qty(), getString(R.string.dots), getString(R.string.Rs), suppliedModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the shifted mdf_dt and the order-wide product_list from the
                            // last load.
                            Intent intent = new Intent(getApplicationContext(), CustSupOrderSuppliedHistoryActivity.class);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("mdf_dt", suppliedModel.getMdf_dt());
                            intent.putExtra("product_list", product_list);
                            intent.putExtra("order_fname", order_fname);
                            startActivity(intent);
                        }
                    });
                    holder.txt_for.setText(MessageFormat.format("{0}", order_cust_sup_name));
                    holder.iv_more.setVisibility(View.GONE);
                    break;
                case TYPE_ITEM4:
                    final OrderHistoryInfo.CancelledModel cancelledModel = (OrderHistoryInfo.CancelledModel) object;
                    holder.txt_date.setText(Utils.getDate(cancelledModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
                    holder.txt_order_status.setText(cancelledModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + order_fname));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", assign_sup_name));
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items {1} {2} {3}", cancelledModel.getMark_supplied_qty(), getString(R.string.dots), getString(R.string.Rs), cancelledModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The cancel detail screen gets the order-wide total_amount and the
                            // current_status and order_mdf_by values from the last load.
                            Intent intent = new Intent(getApplicationContext(), CustSupOrderCancelDetailActivity.class);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("add_date", add_date);
                            intent.putExtra("order_fname", order_fname);
                            intent.putExtra("mdf_dt", cancelledModel.getMdf_dt());
                            intent.putExtra("add_date", add_date);
                            intent.putExtra("order_mdf_by", order_mdf_by);
                            intent.putExtra("order_status", current_status);
                            intent.putExtra("assign_sup_name", assign_sup_name);
                            intent.putExtra("order_cust_sup_name", order_cust_sup_name);
                            intent.putExtra("total_amount", total_amount);
                            startActivity(intent);
                        }
                    });
                    holder.txt_for.setText(MessageFormat.format("{0}", order_cust_sup_name));
                    holder.iv_more.setVisibility(View.GONE);
                    break;
                case TYPE_ITEM5:
                    final OrderHistoryInfo.PreClosedModel preClosedModel = (OrderHistoryInfo.PreClosedModel) object;
                    holder.txt_date.setText(Utils.getDate(preClosedModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
                    holder.txt_order_status.setText(preClosedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + order_fname));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", assign_sup_name));
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items {1} {2} {3}", preClosedModel.getMark_supplied_qty(), getString(R.string.dots), getString(R.string.Rs), preClosedModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Pre-Closed rows open the same detail screen as Cancelled rows, with
                            // the same set of extras.
                            Intent intent = new Intent(getApplicationContext(), CustSupOrderCancelDetailActivity.class);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("order_fname", order_fname);
                            intent.putExtra("mdf_dt", preClosedModel.getMdf_dt());
                            intent.putExtra("add_date", add_date);
                            intent.putExtra("order_mdf_by", order_mdf_by);
                            intent.putExtra("order_status", current_status);
                            intent.putExtra("assign_sup_name", assign_sup_name);
                            intent.putExtra("order_cust_sup_name", order_cust_sup_name);
                            intent.putExtra("total_amount", total_amount);
                            startActivity(intent);
                        }
                    });
                    holder.txt_for.setText(MessageFormat.format("{0}", order_cust_sup_name));
                    holder.iv_more.setVisibility(View.GONE);
                    break;
                case TYPE_HEADER:
                    // Header text is the object's string form passed through
                    // Utils.getConvertDate1. The rectangle background is applied only when that
                    // string is non-empty.
                    holder.header_name.setText(Utils.getConvertDate1(String.valueOf(object)));
                    if (!object.toString().equals("")) {
                        holder.header_name.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle));
                    }
                    break;
            }
            return convertView;
        }


    }

    /**
     * Timeline rows fill every field except header_name, and header rows fill only header_name.
     */
    private class ViewHolder {
        TextView txt_date, txt_order_name, txt_order_status, txt_orderby, txt_order_qty, txt_for, txt_assign_supplier;
        ImageView iv_more;
        LinearLayout ll_order;
        TextView header_name;
    }

}
