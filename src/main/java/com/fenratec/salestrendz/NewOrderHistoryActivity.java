/*
 * Shows the status timeline of one order from the local database. setData runs on every resume and
 * on each "update_order" local broadcast. It loads the order record and its stored history JSON,
 * and get_order_history_list turns that JSON on a background thread into one model per recognised
 * status entry, using totals from the order's locally stored product lines. The models are sorted
 * and handed to customAdapter on the main thread; each row opens a detail screen for its status.
 * The overflow button opens a bottom-sheet menu whose actions depend on the order's current
 * status.
 */
package com.fenratec.salestrendz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Custom.CustomComparatorOrder;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderHistoryInfo;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.orderbooking.OrderPlaceDetailsNewActivity;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the back, "last" and more buttons wired in init all go
 * through one onClick.
 */
public class NewOrderHistoryActivity extends AppCompatActivity implements View.OnClickListener {


    private DatabaseHandler db;
    private ListView listviewordersupplieddetail;
    private TextView txt_order_status;
    private TextView txt_date;
    /**
     * Rows shown by the adapter. It stays null until the first history build reaches the main
     * thread, which is why onClick checks it before jumping to the last row.
     */
    List<Object> models;

    String user_id, comp_id;
    String user_fname;
    private BottomSheetLayout bottomsheet;
    /**
     * order_id comes from the launching intent (0 when the extra is absent) and keys every
     * database lookup. comp_order_id is the number shown to the user and falls back to order_id
     * when the record's comp_ord_id is 0.
     */
    int order_id, comp_order_id;
    private SharedPreferences mPRefs;
    private TextView tvtitle;
    OrderDetailModel orderDetailModel;
    /**
     * Status name of the loaded order record. popupOrderAction picks its menu entries from it, so
     * setData must have run before the more button is used.
     */
    String current_status;
    ImageView iv_last;
    /**
     * Boxed order total from the record. The Supplied and Placed rows cast it to double, which
     * unboxes it.
     */
    Float order_total_price;
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so broadcast
     * refreshes only happen while this screen is in the foreground.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_history);
        // db must exist before onResume calls setData. mPRefs is read later by the adapter when it
        // formats currency amounts.
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        init();
    }

    /**
     * Binds the screen's views and click listeners and reads the signed-in user's ids and first
     * name from default preferences; each falls back to an empty string when absent.
     */
    void init() {
        // Hides the right-hand block of the title bar on this screen.
        findViewById(R.id.ll_right_title).setVisibility(View.INVISIBLE);
        bottomsheet = findViewById(R.id.bottomsheet);
        listviewordersupplieddetail = findViewById(R.id.listview_order_supplied_detail);
        ImageButton iv_more = findViewById(R.id.iv_more);
        tvtitle = findViewById(R.id.tv_title);
        txt_order_status = findViewById(R.id.txt_order_status);
        txt_date = findViewById(R.id.txt_date);
        iv_last = findViewById(R.id.iv_last);
        iv_last.setOnClickListener(this);
        ImageButton btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPrefs.getString("USER_ID", "");
        comp_id = mPrefs.getString("COMPANY_ID", "");
        user_fname = mPrefs.getString("USER_FNAME","");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden each time the screen returns to the foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Only the "update_order" action triggers a reload, matching the single action in
                // the filter registered below.
                if (intent.getAction().equals("update_order")) {
                    setData();
                }
            }
        };

        LocalBroadcastManager.getInstance(NewOrderHistoryActivity.this).registerReceiver((receiver),
                new IntentFilter("update_order"));

        // Reloads on every resume, so changes made in screens opened from here appear on return
        // even when no broadcast was sent.
        setData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the instance created by the matching onResume. Because onResume replaces the
        // field each time, this pairing keeps at most one receiver registered.
        LocalBroadcastManager.getInstance(NewOrderHistoryActivity.this).unregisterReceiver(receiver);
    }


    /**
     * Reads the order id from the launching intent on every call, then loads the order record;
     * when there is no record nothing on screen changes. The history list is rebuilt only when the
     * stored history string is non-null and non-empty; otherwise the rows already shown stay. A
     * NullPointerException anywhere in here is printed and swallowed, which can leave the screen
     * partly filled.
     */
    void setData() {
        try {
            order_id = getIntent().getIntExtra("order_id", 0);
            System.out.println("Order IDDetails2222 " + order_id);
            orderDetailModel = db.getOrderDetails(order_id);
            if (orderDetailModel != null) {
                // Example: comp_ord_id 0 with order_id 57 gives the title "Order # 57", while
                // comp_ord_id 1203 gives "Order # 1203". String.valueOf keeps MessageFormat from
                // grouping the digits into "1,203".
                comp_order_id = orderDetailModel.getComp_ord_id() == 0 ? orderDetailModel.getOrder_id() : orderDetailModel.getComp_ord_id();
                tvtitle.setText(MessageFormat.format("Order # {0}", String.valueOf(comp_order_id)));
                txt_date.setText(Utils.getDate(orderDetailModel.getOrder_add_date()));
                order_total_price = orderDetailModel.getOrd_total_amount();
                if (db.order_history(order_id) != null && !db.order_history(order_id).isEmpty()) {
                    get_order_history_list(db.order_history(order_id));
                }

                if(orderDetailModel != null){
                    // This is set after the background build starts. The status text is applied in
                    // a runnable posted to the main thread, which cannot run until this method
                    // returns, so it always sees the value set here.
                    current_status = orderDetailModel.getOrder_status_name();
                }

            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the history array and builds the display models off the main thread. Totals gathered
     * first from the order's stored product lines feed the Pre-Closed and Cancelled rows, while
     * Part Supplied rows total the products nested in their own entry. Entries whose status_name
     * matches none of the five handled names add nothing. A JSONException, including one from a
     * missing status_name, ends the whole build, and the previously shown rows remain.
     */
    void get_order_history_list(final String returnString) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each build fills its own list, which is assigned to the field on the main thread
                // when shown. The adapter and the "last" button read whichever list was shown last.
                final List<Object> models = new ArrayList<>();
                double total_qty_price = 0;
                int supplied_count = 0;
                double total_qty = 0;
                int markcount = 0;
                Double prod_price = 0.0 ,prod_supplied_price_new = 0.0, prod_pending_price_new = 0.0;

                try {
                    JSONArray response = new JSONArray(returnString);
                    // Number of the order's stored product lines; the Supplied and Placed rows
                    // show it as their item count.
                    int offlineProducts = db.getOfflineProducts(order_id).size();

                    // Accumulates over product lines. markcount sums supplied quantities,
                    // supplied_count counts lines with any supplied quantity, total_qty sums
                    // pending quantities, and the price totals weight each quantity by unit price.
                    // Example: lines (qty 10, supplied 4, pending 6, price 2.5) and (qty 5,
                    // supplied 0, pending 5, price 10) give markcount 4, supplied_count 1,
                    // total_qty 11, supplied price 10.0 and pending price 65.0.
                    for (ProductModel model : db.getOfflineProducts(order_id)) {
                        markcount += model.getSupplied_qty();
                        // The float price passes through its string form before becoming a Double,
                        // so 2.1f becomes 2.1 rather than the widened value 2.0999999046325684.
                        prod_price = Double.valueOf(Float.valueOf(model.getProd_price()).toString());
                        total_qty_price += model.getQty() * prod_price;

                        prod_supplied_price_new += model.getSupplied_qty() * prod_price;
                        total_qty += model.getPending_qty();
                        prod_pending_price_new += model.getPending_qty() * prod_price;
                        if (model.getSupplied_qty() > 0) {
                            supplied_count++;
                        }
                    }

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);

                        // Both sides are lowercased, so "pre-closed" or "PRE-CLOSED" from the
                        // server also match. The status tests are separate ifs, but since the five
                        // names differ, one entry can match at most one of them.
                        if (jsonObject.getString("status_name").toLowerCase().contentEquals("Pre-Closed".toLowerCase())) {

                            OrderHistoryInfo.PreClosedModel preClosedModel = new OrderHistoryInfo.PreClosedModel();

                            preClosedModel.setMdf_by_name(jsonObject.optString("mdf_by_name"));
                            preClosedModel.setMdf_dt(jsonObject.optString("mdf_dt"));
                            // Pre-Closed rows show the count of lines that have any supplied
                            // quantity, while Cancelled rows below show the summed supplied
                            // quantity; with the example above that is 1 versus 4.
                            preClosedModel.setMark_supplied_qty(supplied_count);
                            // The cast truncates the pending total toward zero before it is stored
                            // as an int.
                            preClosedModel.setPending_qty((int) total_qty);
                            preClosedModel.setProd_supplied_price_new(prod_supplied_price_new);
                            preClosedModel.setProd_pending_price_new(prod_pending_price_new);
                            preClosedModel.setStatus_name("Pre-Closed");
                            models.add(preClosedModel);
                        }
                        if (jsonObject.getString("status_name").toLowerCase().contentEquals("Cancelled".toLowerCase())) {

                            OrderHistoryInfo.CancelledModel cencellModel = new OrderHistoryInfo.CancelledModel();

                            cencellModel.setMdf_by_name(jsonObject.optString("mdf_by_name"));
                            cencellModel.setMdf_dt(jsonObject.optString("mdf_dt"));
                            cencellModel.setMark_supplied_qty(markcount);
                            cencellModel.setPending_qty((int) total_qty);
                            cencellModel.setProd_supplied_price_new(prod_supplied_price_new);
                            cencellModel.setProd_pending_price_new(prod_pending_price_new);
                            cencellModel.setStatus_name("Cancelled");
                            models.add(cencellModel);
                        }

                        if (jsonObject.getString("status_name").toLowerCase().contentEquals("Supplied".toLowerCase())) {

                            OrderHistoryInfo.SuppliedModel suppliedModel = new OrderHistoryInfo.SuppliedModel();
                            suppliedModel.setMdf_by_name(jsonObject.optString("mdf_by_name"));

                            String dd = jsonObject.optString("mdf_dt");
                            // The Supplied row keeps a time one second later than the server's
                            // mdf_dt, produced by addSecond.
                            suppliedModel.setMdf_dt(addSecond(dd));
                            suppliedModel.setMark_supplied_qty(offlineProducts);
                            suppliedModel.setPending_qty(0);
                            // Supplied rows report the whole order total as supplied and nothing
                            // pending, independent of the per-line totals gathered above.
                            suppliedModel.setProd_supplied_price_new((double)order_total_price);
                            suppliedModel.setProd_pending_price(0);


                            suppliedModel.setStatus_name("Supplied");
                            models.add(suppliedModel);
                        }

                        if (jsonObject.getString("status_name").toLowerCase().contentEquals("Part Supplied".toLowerCase())) {
                            OrderHistoryInfo.PartSuppliedModel partSuppliedModel = new OrderHistoryInfo.PartSuppliedModel();
                            partSuppliedModel.setUser_name(jsonObject.optString("user_name"));
                            partSuppliedModel.setMdf_dt(jsonObject.optString("mdf_dt"));
                            partSuppliedModel.setStatus_name("Part Supplied");
                            partSuppliedModel.setLr_no(jsonObject.optString("lr_no"));
                            partSuppliedModel.setComments(jsonObject.optString("comments"));
                            // optInt and optString give 0 or an empty string when a key is
                            // missing, so absent invoice or transport fields do not abort the
                            // build.
                            partSuppliedModel.setCommon_id(jsonObject.optInt("common_id"));
                            partSuppliedModel.setInvoice_amount(jsonObject.optString("invoice_amount"));
                            partSuppliedModel.setInvoice_date(jsonObject.optString("invoice_date"));
                            partSuppliedModel.setInvoice_no(jsonObject.optString("invoice_no"));
                            // The raw products array is kept as text, or "[]" when absent, and is
                            // passed to the item-history screen when this row is tapped.
                            partSuppliedModel.setProducts(jsonObject.optJSONArray("products") != null ? jsonObject.optJSONArray("products").toString() : "[]");

                            JSONArray productJsonArray = new JSONArray();
                            productJsonArray = jsonObject.optJSONArray("products");
                            // With no nested products, the mark count and totals are never set
                            // here; the row still gets added below.
                            if (productJsonArray != null && productJsonArray.length() > 0) {

                                // Here the mark count is the number of product lines in the entry,
                                // not a sum of quantities.
                                partSuppliedModel.setMark_supplied_qty(productJsonArray.length());
                                int markSuppliedQty = 0;
                                int pendingQty = 0;
                                Double propPrice = 0.0;
                                // totals of this supply entry only
                                double suppliedPrice = 0.0;
                                double pendingPrice = 0.0;

                                for (int j = 0; j < productJsonArray.length(); j++) {
                                    JSONObject jsonObject1 = productJsonArray.getJSONObject(j);
                                    // getString makes prod_price required, so a missing key throws
                                    // JSONException and ends the whole build. The quantities use
                                    // optInt and count as 0 when absent.
                                    propPrice = Double.valueOf(jsonObject1.getString("prod_price"));
                                    suppliedPrice += jsonObject1.optInt("mark_supplied_qty") * propPrice;
                                    pendingPrice += jsonObject1.optInt("pending_qty") * propPrice;
                                    markSuppliedQty += jsonObject1.optInt("mark_supplied_qty");
                                    pendingQty += jsonObject1.optInt("pending_qty");


                                    // The setters run on every pass, so after the loop the model
                                    // holds the full sums. Example: products (supplied 3, pending
                                    // 1, price "20") and (supplied 2, pending 0, price "5.5") give
                                    // supplied price 71.0, pending price 20.0, and quantities 5
                                    // and 1.
                                    partSuppliedModel.setProd_supplied_price_new(suppliedPrice);
                                    partSuppliedModel.setProd_pending_price_new(pendingPrice);
                                    partSuppliedModel.setTotal_mark_supplied_qty(markSuppliedQty);
                                    partSuppliedModel.setTotal_pending_qty(pendingQty);

                                }

                            }
                            models.add(partSuppliedModel);
                        }

                        if (jsonObject.getString("status_name").toLowerCase().contentEquals("Placed".toLowerCase())) {
                            OrderHistoryInfo.OrderPlacedModel orderPlacedModel = new OrderHistoryInfo.OrderPlacedModel();
                            orderPlacedModel.setAdd_by_name(jsonObject.optString("add_by_name"));
                            orderPlacedModel.setAdd_dt(jsonObject.optString("add_dt"));
                            orderPlacedModel.setMdf_dt(jsonObject.optString("mdf_dt"));
                            orderPlacedModel.setOrd_id(jsonObject.optInt("ord_id"));
                            // This call replaces the ord_id parsed just above, so the row carries
                            // this screen's order_id.
                            orderPlacedModel.setOrd_id(order_id);
                            orderPlacedModel.setTotal_price_new( (double)order_total_price);
                            orderPlacedModel.setQty(offlineProducts);
                            orderPlacedModel.setStatus_name("Placed");
                            models.add(orderPlacedModel);
                        }

                    }
                    try {
                        // Row order is whatever CustomComparatorOrder defines. The catch only
                        // prints, and the list is shown in whatever order sorting left it.
                        Collections.sort(models, new CustomComparatorOrder());
                    } catch (ConcurrentModificationException e) {
                        e.printStackTrace();
                    }
                    // The shared models field and all views are touched only on the main thread.
                    // Each build installs a fresh adapter instead of updating the old one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_order_status.setText(current_status);
                            NewOrderHistoryActivity.this.models = models;
                            customAdapter adapter = new customAdapter(getApplicationContext(), models);
                            listviewordersupplieddetail.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }


    /**
     * Parses the string with Utils.convertDate1, adds one second through Calendar and formats the
     * result as yyyy-MM-dd HH:mm:ss in the device's default time zone. Calendar carries the
     * overflow, so 23:59:59 on a month's last day becomes 00:00:00 on the first of the next month.
     */
    public String addSecond(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTime(Utils.convertDate1(date));
        cal.add(Calendar.SECOND, 1);
        System.out.println("Time here " + cal.getTime());
        return format.format(cal.getTime());
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_last:
                if (models != null) {
                    // The index of the final row is size minus one; for example, four rows select
                    // index 3.
                    listviewordersupplieddetail.setSelection(models.size() - 1);
                }
                break;
            case R.id.iv_more:
                // Reads the record loaded by setData. Orders still marked offline get a sync
                // prompt instead of the action menu.
                if (orderDetailModel.isIs_offline())
                    Toast.makeText(this, "Please Sync Order..!", Toast.LENGTH_SHORT).show();
                else
                    popupOrderAction();
                break;
        }
    }


    /**
     * Adapter over one snapshot list of history models. All five model kinds share one row layout,
     * and any other object is drawn as a header from its string form. It reads the activity's
     * orderDetailModel, comp_order_id and order_id at bind time, so rows reflect the latest
     * setData.
     */
    private class customAdapter extends BaseAdapter {

        List<Object> models;
        private LayoutInflater mInflater;
        /**
         * ListView requires type ids in the range 0 to getViewTypeCount() minus 1; these six ids,
         * 0 to 5, match the count of 6 returned below.
         */
        private static final int TYPE_ITEM1 = 0;
        private static final int TYPE_ITEM2 = 1;
        private static final int TYPE_ITEM3 = 2;
        private static final int TYPE_ITEM4 = 3;
        private static final int TYPE_ITEM5 = 4;
        private static final int TYPE_HEADER = 5;


        public customAdapter(Context context, List<Object> itemsList) {
            this.models = itemsList;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The instanceof checks run in order and the first match decides the type; anything
         * unmatched falls through to the header type.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof OrderHistoryInfo.OrderPlacedModel) {
                return TYPE_ITEM1;
            } else if (getItem(position) instanceof OrderHistoryInfo.PartSuppliedModel) {
                return TYPE_ITEM2;
            } else if (getItem(position) instanceof OrderHistoryInfo.SuppliedModel) {
                return TYPE_ITEM3;
            }  else if (getItem(position) instanceof OrderHistoryInfo.CancelledModel) {
                return TYPE_ITEM4;
            }  else if (getItem(position) instanceof OrderHistoryInfo.PreClosedModel) {
                return TYPE_ITEM5;
            } else return TYPE_HEADER;
        }

        @Override
        public int getViewTypeCount() {
            return 6;
        }

        public int getCount() {
            return models.size();
        }

        public Object getItem(int position) {
            return models.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Shared across getView calls; each call reassigns it, either to a new holder or to the
         * one tagged on the recycled view, before any use.
         */
        ViewHolder holder;

        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            final Object item = getItem(position);
            // ListView only recycles a view into a position of the same view type, so the holder
            // read from a recycled view's tag always matches the layout that type expects.
            if (convertView == null) {
                holder = new ViewHolder();

                // All five model types inflate the same row layout and look up the same views;
                // only the header type uses its own layout.
                if (type == TYPE_ITEM1) {
                    convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                    holder.txt_date = convertView.findViewById(R.id.txt_date);
                    holder.txt_order_name = convertView.findViewById(R.id.txt_order_name);
                    holder.txt_orderby = convertView.findViewById(R.id.txt_orderby);
                    holder.txt_order_status = convertView.findViewById(R.id.txt_order_status);
                    holder.txt_for = convertView.findViewById(R.id.txt_for);
                    holder.txt_order_qty = convertView.findViewById(R.id.txt_order_qty);
                    holder.txt_assign_supplier = convertView.findViewById(R.id.txt_assign_supplier);
                    holder.iv_more = convertView.findViewById(R.id.iv_more);
                    holder.ll_order = convertView.findViewById(R.id.ll_order);
                    convertView.setTag(holder);
                } else if (type == TYPE_ITEM2) {
                    convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                    holder.txt_date = convertView.findViewById(R.id.txt_date);
                    holder.txt_order_name = convertView.findViewById(R.id.txt_order_name);
                    holder.txt_orderby = convertView.findViewById(R.id.txt_orderby);
                    holder.txt_order_status = convertView.findViewById(R.id.txt_order_status);
                    holder.txt_for = convertView.findViewById(R.id.txt_for);
                    holder.txt_order_qty = convertView.findViewById(R.id.txt_order_qty);
                    holder.txt_assign_supplier = convertView.findViewById(R.id.txt_assign_supplier);
                    holder.iv_more = convertView.findViewById(R.id.iv_more);
                    holder.ll_order = convertView.findViewById(R.id.ll_order);
                    convertView.setTag(holder);
                } else if (type == TYPE_ITEM3) {
                    convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                    holder.txt_date = convertView.findViewById(R.id.txt_date);
                    holder.txt_order_name = convertView.findViewById(R.id.txt_order_name);
                    holder.txt_orderby = convertView.findViewById(R.id.txt_orderby);
                    holder.txt_order_status = convertView.findViewById(R.id.txt_order_status);
                    holder.txt_for = convertView.findViewById(R.id.txt_for);
                    holder.txt_order_qty = convertView.findViewById(R.id.txt_order_qty);
                    holder.txt_assign_supplier = convertView.findViewById(R.id.txt_assign_supplier);
                    holder.iv_more = convertView.findViewById(R.id.iv_more);
                    holder.ll_order = convertView.findViewById(R.id.ll_order);
                    convertView.setTag(holder);
                } else if (type==TYPE_ITEM4) {
                    convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                    holder.txt_date = convertView.findViewById(R.id.txt_date);
                    holder.txt_order_name = convertView.findViewById(R.id.txt_order_name);
                    holder.txt_orderby = convertView.findViewById(R.id.txt_orderby);
                    holder.txt_order_status = convertView.findViewById(R.id.txt_order_status);
                    holder.txt_for = convertView.findViewById(R.id.txt_for);
                    holder.txt_order_qty = convertView.findViewById(R.id.txt_order_qty);
                    holder.txt_assign_supplier = convertView.findViewById(R.id.txt_assign_supplier);
                    holder.iv_more = convertView.findViewById(R.id.iv_more);
                    holder.ll_order = convertView.findViewById(R.id.ll_order);
                    convertView.setTag(holder);
                }else if (type==TYPE_ITEM5) {
                    convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                    holder.txt_date = convertView.findViewById(R.id.txt_date);
                    holder.txt_order_name = convertView.findViewById(R.id.txt_order_name);
                    holder.txt_orderby = convertView.findViewById(R.id.txt_orderby);
                    holder.txt_order_status = convertView.findViewById(R.id.txt_order_status);
                    holder.txt_for = convertView.findViewById(R.id.txt_for);
                    holder.txt_order_qty = convertView.findViewById(R.id.txt_order_qty);
                    holder.txt_assign_supplier = convertView.findViewById(R.id.txt_assign_supplier);
                    holder.iv_more = convertView.findViewById(R.id.iv_more);
                    holder.ll_order = convertView.findViewById(R.id.ll_order);
                    convertView.setTag(holder);
                }
                else if (type == TYPE_HEADER) {
                    // Header rows need only their single text view, so no other holder fields are
                    // filled for them.
                    convertView = mInflater.inflate(R.layout.listivew_header_row, parent, false);
                    holder.header_name = convertView.findViewById(R.id.text1);
                    convertView.setTag(holder);
                }

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (type) {
                case TYPE_ITEM1:
                    final OrderHistoryInfo.OrderPlacedModel orderPlacedModel = (OrderHistoryInfo.OrderPlacedModel) item;
                    // Placed rows are dated by when the order was added; every other kind below
                    // uses its modification date.
                    holder.txt_date.setText(Utils.getDate(orderPlacedModel.getAdd_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(comp_order_id)));
                    holder.txt_order_status.setText(orderPlacedModel.getStatus_name());
                    // The prefix is HTML-styled text, underlined and greyed, turned into styled
                    // text by Utils.fromHtml before the placer's name.
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + orderDetailModel.getOrder_fname()));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", orderDetailModel.getAssign_sup_name()));
                    // Concatenates the item count after the label and then the formatted total;
                    // for example, qty 3 gives " items. 3" followed by the currency text.
                    holder.txt_order_qty.setText(" items. " + orderPlacedModel.getQty() + Utils.getFormattedCurrencyString(mPRefs, orderPlacedModel.getTotal_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), OrderPlaceDetailsNewActivity.class);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                        }
                    });

                    // A customer id of 0 makes the row name the order's supplier; any other id
                    // makes it name the customer. The other row kinds repeat this rule.
                    if (orderDetailModel.getOrder_cust_id() == 0) {
                        holder.txt_for.setText(MessageFormat.format("{0}", orderDetailModel.getOrder_sup_name()));
                    } else {
                        holder.txt_for.setText(MessageFormat.format("{0}", orderDetailModel.getOrder_cust_name()));
                    }

                    // The per-row more button is hidden for every history row kind.
                    holder.iv_more.setVisibility(View.GONE);

                    break;

                case TYPE_ITEM2:
                    final OrderHistoryInfo.PartSuppliedModel partSuppliedModel = (OrderHistoryInfo.PartSuppliedModel) item;
                    holder.txt_date.setText(Utils.getDate(partSuppliedModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(comp_order_id)));
                    holder.txt_order_status.setText(partSuppliedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + orderDetailModel.getOrder_fname()));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", orderDetailModel.getAssign_sup_name()));
                    // Uses the product line count and the supplied total of this entry only, not
                    // of the whole order.
                    holder.txt_order_qty.setText("items " + partSuppliedModel.getMark_supplied_qty() + getString(R.string.dots) + Utils.getFormattedCurrencyString(mPRefs, partSuppliedModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every field of the tapped entry goes into the intent, including the
                            // raw products JSON and invoice details, along with both order
                            // numbers.
                            Intent intent = new Intent(getApplicationContext(), OrderSuppliedItemHistoryActivity.class);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("comp_order_id", comp_order_id);
                            intent.putExtra("order_supplied_by" , partSuppliedModel.getUser_name());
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

                    if (orderDetailModel.getOrder_cust_id() == 0) {
                        holder.txt_for.setText(MessageFormat.format("{0}", orderDetailModel.getOrder_sup_name()));
                    } else {
                        holder.txt_for.setText(MessageFormat.format("{0}", orderDetailModel.getOrder_cust_name()));
                    }

                    holder.iv_more.setVisibility(View.GONE);


                    break;

                case TYPE_ITEM3:
                    final OrderHistoryInfo.SuppliedModel suppliedModel = (OrderHistoryInfo.SuppliedModel) item;
                    holder.txt_date.setText(Utils.getDate(suppliedModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(comp_order_id)));
                    holder.txt_order_status.setText(suppliedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + orderDetailModel.getOrder_fname()));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", orderDetailModel.getAssign_sup_name()));
                    // Shows the count of the order's stored product lines and the whole order
                    // total set when the Supplied model was built.
                    holder.txt_order_qty.setText(" items" + suppliedModel.getMark_supplied_qty() + Utils.getFormattedCurrencyString(mPRefs, suppliedModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), OrderSuppliedHistoryActivity.class);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                        }
                    });

                    if (orderDetailModel.getOrder_cust_id() == 0) {
                        holder.txt_for.setText(MessageFormat.format("{0}", orderDetailModel.getOrder_sup_name()));
                    } else {
                        holder.txt_for.setText(MessageFormat.format("{0}", orderDetailModel.getOrder_cust_name()));
                    }

                    holder.iv_more.setVisibility(View.GONE);

                    break;

                case TYPE_ITEM4:
                    final OrderHistoryInfo.CancelledModel cancelledModel = (OrderHistoryInfo.CancelledModel) item;
                    holder.txt_date.setText(Utils.getDate(cancelledModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(comp_order_id)));
                    holder.txt_order_status.setText(cancelledModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + orderDetailModel.getOrder_fname()));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", orderDetailModel.getAssign_sup_name()));
                    holder.txt_order_qty.setText("items " +cancelledModel.getMark_supplied_qty()+ Utils.getFormattedCurrencyString(mPRefs, cancelledModel.getProd_supplied_price_new()));
                    // This is the text the cancelled row ends with. MessageFormat applies locale
                    // number formatting to the values, so in an English locale 1234.5 shows as
                    // "1,234.5".
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items {1} {2} {3}", cancelledModel.getMark_supplied_qty(), getString(R.string.dots), getString(R.string.Rs), cancelledModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), OrderCancelDetailActivity.class);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);

                        }
                    });

                    if (orderDetailModel.getOrder_cust_id() == 0) {
                        holder.txt_for.setText(MessageFormat.format("{0}", orderDetailModel.getOrder_sup_name()));
                    } else {
                        holder.txt_for.setText(MessageFormat.format("{0}", orderDetailModel.getOrder_cust_name()));
                    }

                    holder.iv_more.setVisibility(View.GONE);


                    break;

                case TYPE_ITEM5:
                    final OrderHistoryInfo.PreClosedModel preClosedModel = (OrderHistoryInfo.PreClosedModel) item;
                    holder.txt_date.setText(Utils.getDate(preClosedModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(comp_order_id)));
                    holder.txt_order_status.setText(preClosedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + orderDetailModel.getOrder_fname()));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", orderDetailModel.getAssign_sup_name()));
                    holder.txt_order_qty.setText("items " + preClosedModel.getMark_supplied_qty() + Utils.getFormattedCurrencyString(mPRefs, preClosedModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Pre-Closed rows open the same detail screen as cancelled rows, keyed
                            // only by order_id.
                            Intent intent = new Intent(getApplicationContext(), OrderCancelDetailActivity.class);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);

                        }
                    });

                    if (orderDetailModel.getOrder_cust_id() == 0) {
                        holder.txt_for.setText(MessageFormat.format("{0}", orderDetailModel.getOrder_sup_name()));
                    } else {
                        holder.txt_for.setText(MessageFormat.format("{0}", orderDetailModel.getOrder_cust_name()));
                    }

                    holder.iv_more.setVisibility(View.GONE);

                    break;

                case TYPE_HEADER:
                    // The header text is the item's string form passed through
                    // Utils.getConvertDate1. The rectangle background is set only when that string
                    // form is non-empty.
                    holder.header_name.setText(Utils.getConvertDate1(String.valueOf(item)));
                    if (!item.toString().equals("")) {
                        holder.header_name.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle));
                    }
                    break;
            }
            return convertView;
        }

    }


    /**
     * Holds the row's views so that a recycled row skips the findViewById lookups; header rows
     * fill only header_name.
     */
    private class ViewHolder {

        TextView txt_date, txt_order_name, txt_orderby, txt_order_status, txt_for, txt_order_qty, header_name;
        TextView txt_assign_supplier;
        ImageView iv_more;
        LinearLayout ll_order;
    }

    /**
     * Builds a bottom sheet listing the actions allowed for current_status. A status that matches
     * none of the five names gets all four actions. Start Supply, Pre-Close and Cancel open a flow
     * and finish this screen; cloning leaves it open.
     */
    void popupOrderAction() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final View view = inflater.inflate(R.layout.popup_order, null);

        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }

            }
        });

        final String[] menuList;
        final ListView lv = view.findViewById(R.id.listview);

        // Unlike the history parsing, these comparisons are case-sensitive, so a status differing
        // only in case falls to the final branch.
        if (current_status.contentEquals("Supplied")) {
            menuList = new String[]{"Clone This Order"};
        } else if(current_status.contentEquals("Cancelled")){
            menuList = new String[]{"Clone This Order"};
        } else if(current_status.contentEquals("Part Supplied")){
            menuList = new String[]{"Clone This Order", "Start Supply" , "Pre-Close"};
        } else if(current_status.contentEquals("Pre-Closed")){
            menuList = new String[]{"Clone This Order"};
        }   else if(current_status.contentEquals("Placed")){
            menuList = new String[]{"Clone This Order", "Start Supply", "Cancel This Order"};
        }
        else {
            menuList = new String[]{"Clone This Order", "Start Supply" , "Pre-Close", "Cancel This Order"};

        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplication(), R.layout.row_popup_order, menuList);
        lv.setAdapter(arrayAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The tapped label chooses the action; every test is a separate if on the exact
                // label text.
                String str_action = (String) lv.getItemAtPosition(position);

                if (str_action.contentEquals("Start Supply")) {
                    bottomsheet.dismissSheet();
                    Intent intent = new Intent(getApplicationContext(), OrderStartSupplyActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("comp_order_id", comp_order_id);
                    startActivity(intent);
                    // Finishing here means the order is reopened fresh, through a new launch,
                    // after the supply flow.
                    finish();
                }


                if (str_action.contentEquals("Clone This Order")) {
                    // Every stored product line of the order is marked selected and copied into an
                    // ArrayList for the intent extra.
                    ArrayList<ProductModel> products = new ArrayList<>();
                    List<ProductModel> offlineProducts = db.getOfflineProducts(order_id);
                    for (int i = 0; i < offlineProducts.size(); i++) {
                        offlineProducts.get(i).setSelected(true);
                    }
                    products.addAll(offlineProducts);

                    HashMap<String, String> map = new HashMap<>();
                    Intent intent = new Intent(NewOrderHistoryActivity.this, ShopBookOrderNewActivity.class);
                    // An order type of "customer", in any case, clones against the customer; any
                    // other type clones against the supplier.
                    if ("customer".equalsIgnoreCase(orderDetailModel.getOrder_type())) {

                        map.put("user_type", "customer");
                        map.put("user_id", String.valueOf(orderDetailModel.getOrder_cust_id()));
                        map.put("user_name", orderDetailModel.getOrder_cust_name());

                        intent.putExtra("selected_cust_type_id", orderDetailModel.getCust_type_id());
                        intent.putExtra("map", map);
                        intent.putExtra("itemslist", products);

                        // The clone screen opens only when the customer is still present in the
                        // local customer table; otherwise a toast names them.
                        boolean isEntry = db.CheckIdAvailableinCustomer(orderDetailModel.getOrder_cust_id());
                        if (isEntry) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(NewOrderHistoryActivity.this, "You don't have access for " + orderDetailModel.getOrder_cust_name(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        map.put("user_type", "supplier");
                        map.put("user_id", String.valueOf(orderDetailModel.getOrder_sup_id()));
                        map.put("user_name", orderDetailModel.getOrder_sup_name());

                        intent.putExtra("selected_sup_type_id", orderDetailModel.getSup_type_id());
                        intent.putExtra("map", map);
                        intent.putExtra("itemslist", products);

                        // Same access check as the customer branch, against the local supplier
                        // table.
                        boolean isEntry = db.CheckIdAvailableinSupplier(orderDetailModel.getOrder_sup_id());
                        if (isEntry) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(NewOrderHistoryActivity.this, "You don't have access for " + orderDetailModel.getOrder_sup_name(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The sheet is closed whether or not the clone screen was opened.
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                    }
                }

                if (str_action.contentEquals("Pre-Close")) {
                    // Pre-Close acts only while the sheet is showing; in that case it closes the
                    // sheet, opens the pre-close screen and finishes this one.
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                        Intent intent = new Intent(getApplicationContext(), OrderPreCloseActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("comp_order_id", comp_order_id);
                        startActivity(intent);
                        finish();
                    }
                }

                if (str_action.contentEquals("Cancel This Order")) {
                    bottomsheet.dismissSheet();
                    Intent intent = new Intent(getApplicationContext(), OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("comp_order_id", comp_order_id);
                    startActivity(intent);
                    finish();
                }

            }
        });

        // The inflated menu view becomes the sheet's content and is shown immediately.
        bottomsheet.showWithSheetView(view);
    }

}
