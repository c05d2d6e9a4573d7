/*
 * Lists the orders kept in the local database, filtered by the customer or supplier id from the
 * launching intent and sorted newest first, and lets the user open an order or act on it from a
 * bottom sheet. When the device is online and the "order_api" preference is true (its default),
 * getData fetches order lists on a worker thread, hands the response to AddData on the UI thread
 * to be stored, then rebuilds the list through setData. Otherwise the list is built from local
 * data only. Swipe-to-refresh repeats the fetch, and each row's menu starts a supply, clone,
 * pre-close or cancel screen.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ProductModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class OrderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Replaced on every setData call, and the adapter holds this same list reference, so the two
     * always describe the same rows.
     */
    List<OrderModel> orderSupplyItemses;
    OrderSupplyAdapter adapter;
    ListView listViewOrderSupply;
    String user_id, comp_id;
    DatabaseHandler db;
    /**
     * Both stay 0 unless the intent carries the matching extra; both are passed to the database
     * query in setData.
     */
    int sup_id = 0, cust_id = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SharedPreferences mPRefs;
    private TextView txt_done, txtMain;
    private ImageView btnBack;
    private BottomSheetLayout bottomsheet;
    String ord_id;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_order);

        // Shared database handler, used both to read the list and, through AddData, to store
        // fetched orders.
        db = DatabaseHandler.getInstance(getApplicationContext());
        init();
    }

    /**
     * Wires views and the refresh listener only; no adapter exists until setData runs, so the list
     * is empty until then.
     */
    void init() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        bottomsheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);

        txt_done = (TextView) findViewById(R.id.txt_done);
        btnBack = (ImageView)findViewById(R.id.btn_back);
        txtMain = (TextView)findViewById(R.id.tv_title);
        btnBack.setOnClickListener(this);
        txtMain.setText("ORDERS");
        txt_done.setVisibility(View.GONE);

        listViewOrderSupply = (ListView) findViewById(R.id.listview_order_supply);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        setColorScheme(R.color.theme_color);

        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Set again on each resume; it reads the adapter field, which setData replaces, so a click
        // always resolves against the list currently shown.
        listViewOrderSupply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                OrderModel o = adapter.getItem(position);

                Intent intent = new Intent(getApplicationContext(), NewOrderHistoryActivity.class);
                intent.putExtra("order_id", o.getOrder_id());
                startActivity(intent);

            }
        });

        // Online, the orders are fetched first and the list is built once they are stored. Offline,
        // the list is built from local data only.
        if (Utils.isOnline(OrderActivity.this)) {
            // With the preference false, no network call is made even when online.
            if (mPRefs.getBoolean("order_api", true)) {
                // Posted to the view's message queue so the fetch starts after the current resume
                // pass; this path does not switch the spinner on.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                });
            } else {
                // Turning the spinner on and straight off leaves it stopped before the local list
                // is built.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
                setData();
            }

        } else {
            setData();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reads the filter from the intent, queries and sorts the orders, then installs a new adapter.
     * If both extras are present only the supplier id is used, and because the ids are fields, a
     * value set on an earlier call is kept.
     */
    void setData() {
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        if (getIntent().hasExtra("selected_sup_id"))
            sup_id = getIntent().getIntExtra("selected_sup_id", 0);
        else if (getIntent().hasExtra("selected_cust_id"))
            cust_id = getIntent().getIntExtra("selected_cust_id", 0);

        orderSupplyItemses = new ArrayList<>();
        // The empty list made above is discarded; the database result is what gets sorted and
        // shown.
        orderSupplyItemses = db.getAllOrdersbycustIdandSupId(cust_id, sup_id);

        //sort list of Items, newest order id first
        Collections.sort(orderSupplyItemses, new Comparator<OrderModel>() {
            @Override
            public int compare(OrderModel lhs, OrderModel rhs) {
                // Sorts by descending order id: for lhs 5 and rhs 9 the result is 4, which is
                // positive, so order 9 is placed before order 5.
                return (rhs.getOrder_id() - lhs.getOrder_id());
            }
        });

        // A fresh adapter is built on each call, so rows fetched since the last call appear
        // without any separate update step.
        adapter = new OrderSupplyAdapter(getApplicationContext(), orderSupplyItemses);
        listViewOrderSupply.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The empty view is shown whenever the query returns no orders.
        listViewOrderSupply.setEmptyView(findViewById(R.id.ll_empty));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                // The result code is set before going back so that the calling screen receives 1.
                setResult(1);
                onBackPressed();
                break;
        }
    }


    /**
     * Called by a swipe. When online with the preference true it fetches again; with the
     * preference false the spinner just stops and the list is not reloaded; offline it stops the
     * spinner and shows the no-internet dialog.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(OrderActivity.this)) {
            if (mPRefs.getBoolean("order_api", true)) {
                swipeRefreshLayout.setRefreshing(true);
                getData();
            } else {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }

        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(OrderActivity.this);
        }
    }

    /**
     * The request runs on a new thread because Android does not allow network calls on the main
     * thread, and the result is applied through runOnUiThread because views may only be changed
     * there.
     */
    void getData() {
        Thread thread = new Thread(new Runnable() {
            public void run() {

                // Empty when no timestamp has been stored yet; it is sent as the mdf_dt_time
                // parameter.
                final String mdf_dt_time = mPRefs.getString("timestamp_order", "");
                // Company and user ids come from preferences, and the stored token is passed as
                // the second argument of the request.
                final String strRes = WebAccess.executeGetRequest("order/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + mdf_dt_time, mPRefs.getString("TOKEN", ""));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // Parses and stores the response; a JSONException skips the rest of
                            // the try block, so the catch block also rebuilds the list and stops
                            // the spinner.
                            AddData.addOrderListfub(strRes, mPRefs, db, OrderActivity.this);
                            setData();

                            // Reached only when parsing succeeds. On a JSONException the list is
                            // built from local data and the spinner is stopped in the catch.
                            swipeRefreshLayout.setRefreshing(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setData();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                });

            }
        });
        thread.start();

    }

    /**
     * Takes a color resource id and passes it straight to the refresh layout.
     */
    public void setColorScheme(int colorScheme) {
        swipeRefreshLayout.setColorScheme(colorScheme);
    }

    ///////////////////////// Order List Adapter

    private class ViewHolder {
        /**
         * Caches the row's child views in the row's tag so that recycled rows skip the
         * findViewById lookups.
         */
        TextView txt_order_name, txt_date, txt_orderby, txt_order_status, txt_for, txt_order_qty, txt_assign_supplier, txt_line;
        ImageView iv_more;
    }

    /**
     * Displays the list given to its constructor; allModelItemsArray is created empty and nothing
     * in this class fills it.
     */
    private class OrderSupplyAdapter extends BaseAdapter {

        private Context mContext;
        private List<OrderModel> filteredModelItemsArray;
        private List<OrderModel> allModelItemsArray;
        private LayoutInflater mInflater;
        /**
         * One holder field shared by all rows, overwritten on every getView call before it is
         * used.
         */
        private ViewHolder holder;

        public OrderSupplyAdapter(Context context, List<OrderModel> results) {
            mContext = context;
            allModelItemsArray = new ArrayList<>();
            filteredModelItemsArray = results;

            mInflater = LayoutInflater.from(context);

        }

        List<OrderModel> getAllModels() {
            return filteredModelItemsArray;
        }

        @Override
        public int getCount() {
            return filteredModelItemsArray.size();
        }

        @Override
        public OrderModel getItem(int position) {

            return filteredModelItemsArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids are not stable across rebuilds.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row already carries its holder in the tag; only new rows are inflated and
            // looked up.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                holder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);

                holder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                holder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                holder.txt_line = (TextView) convertView.findViewById(R.id.txt_line);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OrderModel model = getItem(position);

            // Visibility is set on every bind because a recycled row keeps whatever state it had
            // before.
            holder.txt_for.setVisibility(View.GONE);
            holder.txt_date.setText(Utils.getDate(model.getOrder_add_date()));
            // Shows the company order number, falling back to the internal order id when it is 0.
            holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(model.getComp_ord_id() == 0 ? model.getOrder_id() : model.getComp_ord_id())));
            holder.txt_order_status.setText(model.getOrder_status_name());
            holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + model.getOrder_fname()));
            holder.txt_assign_supplier.setText(model.getAssign_sup_name());
            // Produces text such as "3 items • <Rs string> 450", with the currency text coming
            // from the R.string.Rs resource.
            holder.txt_order_qty.setText(MessageFormat.format("{0} items \u2022 {1} {2}", model.getTotal_qty(), getString(R.string.Rs), model.getOrd_total_amount()));

            // Set on each bind so the listener captures this row's model rather than the order the
            // recycled view showed earlier.
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The third argument gets the same fallback as the row title: the company
                    // order number, or the order id when that is 0.
                    popupOrderAction(model.getOrder_status_name(), model.getOrder_id(), model.getComp_ord_id() == 0 ? model.getOrder_id() : model.getComp_ord_id());
                }
            });
            holder.txt_line.setVisibility(View.GONE);

            return convertView;
        }


    }

    /**
     * Builds the action sheet for one order, choosing actions by exact, case-sensitive status
     * text. For example "Placed" offers clone, start supply and cancel, while any status not
     * matched below gets all four actions.
     */
    void popupOrderAction(String status, final int order_id, final int comp_order_id) {
        final View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_order, null);
        TextView txt_cancel = (TextView) sheetView.findViewById(R.id.btn_cancel);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomsheet.isSheetShowing())
                    bottomsheet.dismissSheet();
            }
        });

        final ListView lv = (ListView) sheetView.findViewById(R.id.listview);
        String[] items;
        if (status.contentEquals("Supplied"))
            items = new String[]{"Clone This Order"};
        else if (status.contentEquals("Cancelled"))
            items = new String[]{"Clone This Order"};
        else if (status.contentEquals("Part Supplied"))
            items = new String[]{"Clone This Order", "Start Supply", "Pre-Close"};
        else if (status.contentEquals("Pre-Closed"))
            items = new String[]{"Clone This Order"};
        else if (status.contentEquals("Placed"))
            items = new String[]{"Clone This Order", "Start Supply", "Cancel This Order"};
        else
            items = new String[]{"Clone This Order", "Start Supply", "Pre-Close", "Cancel This Order"};

        // A local adapter for the menu items, separate from the order list adapter field.
        ArrayAdapter adapter = new ArrayAdapter<String>(OrderActivity.this, R.layout.row_popup_order, items);

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String selectedFromList = (String) (lv.getItemAtPosition(position));

                // Each action is tested separately; every branch that starts a screen passes both
                // the internal and the displayed order number.
                if (selectedFromList.contentEquals("Start Supply")) {
                    bottomsheet.dismissSheet();

                    Intent intent = new Intent(OrderActivity.this, OrderStartSupplyActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("comp_order_id", comp_order_id);
                    startActivity(intent);

                }

                // Loads the products stored for this order, marks each one selected, and hands
                // them with the order's party to the order screen so a new order starts from the
                // same items.
                if (selectedFromList.contentEquals("Clone This Order")) {
                    ArrayList<ProductModel> list_of_selected_pro = new ArrayList<>();

                    List<ProductModel> productlist = db.getOfflineProducts(order_id);

                    for (int i = 0; i < productlist.size(); i++) {
                        productlist.get(i).setSelected(true);
                    }

                    list_of_selected_pro.addAll(productlist);

                    OrderDetailModel orderData = db.getOrderDetails(order_id);

                    HashMap<String, String> map = new HashMap<>();
                    Intent intent = new Intent(OrderActivity.this, ShopBookOrderNewActivity.class);
                    // An order type of "customer" in any letter case sends customer details; any
                    // other type is treated as a supplier order.
                    if ("customer".equalsIgnoreCase(orderData.getOrder_type())) {
                        map.put("user_type", "customer");
                        map.put("user_id", String.valueOf(orderData.getOrder_cust_id()));
                        map.put("user_name", orderData.getOrder_cust_name());

                        intent.putExtra("selected_cust_type_id", orderData.getCust_type_id());

                    } else {
                        map.put("user_type", "supplier");
                        map.put("user_id", String.valueOf(orderData.getOrder_sup_id()));
                        map.put("user_name", orderData.getOrder_sup_name());

                        intent.putExtra("selected_sup_type_id", orderData.getSup_type_id());
                    }
                    intent.putExtra("map", map);

                    intent.putExtra("itemslist", list_of_selected_pro);
                    // Logs the map and the first product's ordered quantity, or an empty string
                    // when the order has no products.
                    Log.e("Order Detail", map + "\n" + (list_of_selected_pro.isEmpty() ? "" : list_of_selected_pro.get(0).getProd_no_of_qty_order()));

                    startActivity(intent);
                    if (bottomsheet.isSheetShowing())
                        bottomsheet.dismissSheet();
                }


                // Unlike the other actions, pre-close only acts while the sheet is still showing.
                if (selectedFromList.contentEquals("Pre-Close") && bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();

                    Intent intent = new Intent(OrderActivity.this, OrderPreCloseActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("comp_order_id", comp_order_id);
                    startActivity(intent);
                }

                if (selectedFromList.contentEquals("Cancel This Order")) {
                    bottomsheet.dismissSheet();

                    Intent intent = new Intent(OrderActivity.this, OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("comp_order_id", comp_order_id);
                    startActivity(intent);
                }
            }
        });

        // Show the sheet
        bottomsheet.showWithSheetView(sheetView);
    }
}
