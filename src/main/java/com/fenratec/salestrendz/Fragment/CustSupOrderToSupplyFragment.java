/*
 * Shows a pull-to-refresh list of orders from the order/lists web endpoint and lets the user open
 * an order's history or act on it. getData runs the request on a background thread, then parses
 * the JSON reply on the UI thread into OrderModel objects, sorts them and passes them to the inner
 * adapter, which copies them and updates the total count. Tapping a row opens the history screen.
 * The row's more icon opens a bottom sheet whose actions depend on the order's status name, and
 * each action starts another activity with the order's details as extras. onResume and the swipe
 * gesture fetch only when Utils.isOnline reports a connection.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.CustSupOrderCancelActivity;
import com.fenratec.salestrendz.CustSupOrderStartSupplyActivity;
import com.fenratec.salestrendz.CustSupOrderToSupplyHistoryActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustSupOrderToSupplyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ListView listview;
    private LinearLayout ll_add_order, ll_add_update;
    private customAdapter adapter;
    private DatabaseHandler db;
    private BottomSheetLayout bottomsheet;
    View empty_view;
    private TextView txt_total_order_count;
    private SharedPreferences mPRefs;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BroadcastReceiver receiver_insert_order;
    /**
     * Filled only by the ll_add_update click; each click overwrites the same four keys, so the map
     * holds only the latest selection.
     */
    private HashMap<String, String> user_selected = new HashMap<>();
    int cust_id;
    String title;
    /**
     * Points at the list created by the most recent getData call. The list is filled later on the
     * UI thread, once the reply arrives.
     */
    List<OrderModel> models;
    private RelativeLayout rr_sync;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the shared instance from getInstance; in this fragment it is used only by the
        // ll_add_update click.
        db = DatabaseHandler.getInstance(getActivity());

        View v1 = inflater.inflate(R.layout.fragment_cust_sup_order_to_supply, container, false);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        init(v1);

        // init has already created and set an adapter; this one replaces it. The row click
        // listener reads the adapter field at click time, so it sees this instance.
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setVerticalScrollBarEnabled(true);
        listview.setEmptyView(v1.findViewById(R.id.ll_empty));

        return v1;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Order Fragment");
        swipeRefreshLayout.setOnRefreshListener(this);

        if (Utils.isOnline(getActivity())) {
            // Posting defers the refresh start until the swipe layout's message queue runs it,
            // which comes after the view is attached.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getData();
                }
            });
        } else
            swipeRefreshLayout.setRefreshing(false);
    }

    void init(View v1) {

        bottomsheet = (BottomSheetLayout) v1.findViewById(R.id.bottomsheet);
        listview = (ListView) v1.findViewById(R.id.listview);
        ll_add_order = (LinearLayout) v1.findViewById(R.id.ll_add_order);
        ll_add_update = (LinearLayout) v1.findViewById(R.id.ll_add_update);
        txt_total_order_count = (TextView) v1.findViewById(R.id.txt_total_order_count);
        empty_view = v1.findViewById(R.id.ll_empty);

        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setEmptyView(v1.findViewById(R.id.ll_empty));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderModel model = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), CustSupOrderToSupplyHistoryActivity.class);
                intent.putExtra("order_id", model.getOrder_id());
                intent.putExtra("total_qty", model.getTotal_qty());
                intent.putExtra("add_date", model.getOrder_add_date());
                intent.putExtra("current_status", model.getOrder_status_name());
                intent.putExtra("order_fname", model.getOrder_fname());
                intent.putExtra("assign_sup_name", model.getAssign_sup_name());
                if (model.getOrder_cust_id() == 0) {
                    intent.putExtra("order_cust_sup_name", model.getOrder_sup_name());
                } else {
                    intent.putExtra("order_cust_sup_name", model.getOrder_cust_name());
                }
                startActivity(intent);
            }
        });
        ll_add_order.setOnClickListener(this);
        ll_add_update.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) v1.findViewById(R.id.swipe_refresh_layout);
        // The indicator starts on. It is turned off once a response is handled, or when a
        // check finds the device offline.
        swipeRefreshLayout.setRefreshing(true);
        setColorScheme(R.color.theme_color);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_add_update:

                db.getCustomerDetails(cust_id);
                user_selected.put("user_id", String.valueOf(cust_id));
                user_selected.put("user_name", title);
                user_selected.put("user_type", "customer");
                user_selected.put("selected_type_user", String.valueOf(7));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Unlike onResume, a swipe while offline also shows the no-internet dialog.
        if (Utils.isOnline(getActivity())) {
            getData();

        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    void getData() {
        swipeRefreshLayout.setRefreshing(true);
        // A new list is made on each call, so a reply never adds to the entries of an earlier
        // fetch.
        final List<OrderModel> models = new ArrayList<>();
        this.models = models;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Falls back to 0 when no supplier id is stored; the value is sent as
                // sup_assigned_id.
                int sup_id = mPRefs.getInt("SUPPLIER_ID", 0);
                String timestamp = mPRefs.getString("timestamp_order", "");
                // Blocks this worker thread until the request ends. The query carries the company,
                // user and stored timestamp, and asks for at most 1000 orders. A null reply is
                // handled below.
                final String strRes = WebAccess.executeGetRequest("order/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + timestamp +
                        "&sup_assigned_id="+sup_id+"&limit="+1000, mPRefs.getString("TOKEN", ""));

                // getActivity returns null once the fragment is detached. The reply is then
                // dropped and no view is touched, so the indicator is not stopped here.
                final Activity activity = getActivity();
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The list changes only when the response is non-null and reports success.
                            // Parse errors are logged. The indicator stops in every case.
                            if (strRes != null)
                                try {

                                    // getBoolean throws when "success" is missing. The
                                    // JSONException is caught below and the adapter keeps its
                                    // previous list.
                                    JSONObject obj1 = new JSONObject(strRes);
                                    if (obj1.getBoolean("success")) {
                                        JSONObject response = obj1.getJSONObject("response");
                                        JSONArray result = response.getJSONArray("result");
                                        Log.d("timer", "Response:" + result.toString());

                                        String lastdate = obj1.getString("mdf_dt_time");

                                        // Only the first entry of each ord_info array is read. An
                                        // empty array, or a missing required key (ord_id, cust_id,
                                        // sup_id, products, order_history), throws and aborts the
                                        // whole batch before addModels. optString and optInt keys
                                        // fall back to an empty string or 0.
                                        for (int i = 0; i < result.length(); i++) {
                                            JSONObject object = result.getJSONObject(i);
                                            JSONArray jsonArray = object.getJSONArray("ord_info");
                                            JSONObject ord_info = jsonArray.getJSONObject(0);
                                            // Read from the outer element rather than ord_info;
                                            // getInt still throws when the key is missing.
                                            int customer_id = object.getInt("cust_id");
                                            OrderModel model = new OrderModel();
                                            model.setOrder_id(ord_info.getInt("ord_id"));
                                            model.setUser_fname(ord_info.optString("user_fname"));
                                            model.setOrder_cust_name(ord_info.optString("cust_name"));
                                            model.setCust_id(ord_info.getInt("cust_id"));
                                            model.setSup_id(ord_info.getInt("sup_id"));
                                            // A cust_id of 0 is what the row view, the row click
                                            // and the popup use to show the supplier name instead
                                            // of the customer name.
                                            model.setOrder_cust_id(ord_info.getInt("cust_id"));
                                            model.setOrder_sup_id(ord_info.getInt("sup_id"));
                                            model.setOrder_sup_name(ord_info.optString("sup_name"));
                                            model.setOrder_status(ord_info.optInt("status"));
                                            model.setOrder_add_date(ord_info.optString("add_dt"));
                                            model.setOrder_fname(ord_info.optString("user_fname"));
                                            model.setOrder_id(ord_info.optInt("ord_id"));
                                            // Replaces the sup_id value set above, so
                                            // getOrder_sup_id holds sup_assigned_id, or 0 when
                                            // that key is absent.
                                            model.setOrder_sup_id(ord_info.optInt("sup_assigned_id"));
                                            // A missing price becomes 0; the double is narrowed to
                                            // float for the model.
                                            model.setOrd_total_amount((float) ord_info.optDouble("total_price", 0));
                                            model.setAdd_dt(ord_info.optString("add_dt"));
                                            model.setMdf_dt(ord_info.optString("mdf_dt"));
                                            model.setOrder_status_name(ord_info.optString("status_name"));
                                            model.setAssign_sup_name(ord_info.optString("sup_assigned_name"));
                                            model.setAssign_sup_id(ord_info.optString("sup_assigned_id"));
                                            // Counts product entries, not summed quantities. For
                                            // example, a products array with 3 objects gives a
                                            // total_qty of 3, shown as "3 items".
                                            model.setTotal_qty(ord_info.getJSONArray("products").length());
                                            // Kept as raw JSON text and passed unchanged to the
                                            // start-supply and cancel screens.
                                            model.setProduct_list(ord_info.getJSONArray("products").toString());
                                            model.setProduct_history(ord_info.getJSONArray("order_history").toString());

                                            models.add(model);
                                        }

                                        // newest orders first
                                        Collections.sort(models, new Comparator<OrderModel>() {
                                            public int compare(OrderModel emp1, OrderModel emp2) {
                                                // For example, with ids 12 and 15, compare(12, 15)
                                                // returns 15 - 12 = 3, which is positive, so order
                                                // 15 comes first.
                                                return emp2.getOrder_id() - emp1.getOrder_id();
                                            }
                                        });
                                        // Runs only after sorting, so the adapter's copy keeps the
                                        // descending order.
                                        adapter.addModels(models);
                                        swipeRefreshLayout.setRefreshing(false);
                                        // Points the list at the empty view again once data has
                                        // been handled.
                                        listview.setEmptyView(empty_view);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            // Also runs for a null reply, an unsuccessful reply or a parse error,
                            // so the indicator never stays on after a reply reaches the UI thread.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
            }
        }).

                start();
    }

    public void setColorScheme(int color) {
        swipeRefreshLayout.setColorScheme(color);
    }

    /**
     * Holds its own list, filled only through addModels. holder is a shared field that each
     * getView call reassigns.
     */
    private class customAdapter extends BaseAdapter {
        List<OrderModel> models = new ArrayList<>();
        private LayoutInflater mInflater;
        ViewHolder holder;

        public customAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Clearing before adding replaces the list; it does not append, so a refresh never
         * duplicates rows.
         */
        void addModels(List<OrderModel> models) {
            this.models.clear();
            // The adapter copies the caller's entries into its own list, so the caller's list is
            // never cleared here. The old entries are cleared first.
            this.models.addAll(models);
            notifyDataSetChanged();
            // The count shows the size of the adapter's list. For example, 25 parsed orders show
            // "Total Order: 25".
            txt_total_order_count.setText("Total Order: " + this.models.size());
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public OrderModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Only a new row is inflated and has its views looked up; a recycled row reuses the
            // holder stored in its tag.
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
            // A cust_id of 0 shows the supplier name. Any non-zero cust_id shows the customer
            // name, whether or not the supplier id is 0.
            if (model.getOrder_cust_id() == 0){
                holder.txt_for.setText((model.getOrder_sup_name()));
            }
            else if (model.getOrder_sup_id() == 0){
                holder.txt_for.setText((model.getOrder_cust_name()));
            }
            else {
                holder.txt_for.setText((model.getOrder_cust_name()));
            }

                holder.txt_date.setText(Utils.getDate(model.getOrder_add_date()));
                // String.valueOf keeps MessageFormat from grouping digits; passed as a number,
                // 1234 would show as "1,234".
                holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(model.getOrder_id())));
        holder.
                txt_order_status.

                setText(model.getOrder_status_name());
        holder.txt_orderby.

                setText(Utils.fromHtml("<u><font color=#757575>" + "Order placed by" + "</font></u>" + " " +
                        model.getOrder_fname()));
        holder.txt_assign_supplier.

                setText(model.getAssign_sup_name());
        // MessageFormat formats numbers with the default locale. For example, in an English locale
        // 3 products and a total of 1250.5 show as "3 items • " followed by the Rs string and
        // "1,250.5".
        holder.txt_order_qty.

                setText(MessageFormat.format("{0} items \u2022 {1} {2}", model.getTotal_qty(),
                        getString(R.string.Rs), model.getOrd_total_amount()));


        // Set on every bind, so a recycled row's icon acts on the order now in that row, not the
        // one it showed before.
        holder.
                iv_more.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupOrderAction(model.getOrder_status_name(), model.getOrder_id(), model.getOrder_add_date(),
                                model.getProduct_list(), model.getOrder_fname(), model.getAssign_sup_name(),
                                model.getOrder_cust_id() == 0 ? model.getOrder_sup_name() : model.getOrder_cust_name());
                    }
                });

        // Set on every bind because recycled rows keep whatever visibility they had before.
        holder.txt_line.

                setVisibility(View.GONE);


        return convertView;
    }
}

    // view holder pattern
    private class ViewHolder {
        /**
         * Filled once in getView when a row is inflated, then read back from the row's tag when
         * the row is reused.
         */
        TextView txt_date, txt_order_name, txt_orderby, txt_for, txt_order_qty, txt_assign_supplier, txt_order_status, txt_line;
        ImageView iv_more;
    }

    /**
     * Builds a new sheet view on each call. The status name decides which actions appear, and the
     * chosen action starts an activity with the order details captured in these final parameters.
     */
    void popupOrderAction(final String current_status, final int order_id, final String add_date, final String product_list, final String order_fname, final String assign_sup_name, final String order_cust_sup_name) {
        View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);
        TextView txt_close = (TextView) sheetView.findViewById(R.id.btn_cancel);
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
            }
        });
        final ListView lv = (ListView) sheetView.findViewById(R.id.listview);

        String[] ANDROID = new String[]{};

        // contentEquals needs an exact, case-sensitive match. Supplied, Cancelled and Pre-Closed
        // get no actions; Part Supplied gets Start Supply and Pre-Close; Placed gets Start Supply
        // and Cancel This Order; any other status gets all three.
        if (current_status.contentEquals("Supplied") || current_status.contentEquals("Cancelled")) {
            ANDROID = new String[]{};
        } else if (current_status.contentEquals("Part Supplied")) {
            ANDROID = new String[]{"Start Supply", "Pre-Close"};
        } else if (current_status.contentEquals("Pre-Closed")) {
            ANDROID = new String[]{};
        } else if (current_status.contentEquals("Placed")) {
            ANDROID = new String[]{"Start Supply", "Cancel This Order"};
        } else
            ANDROID = new String[]{"Start Supply", "Pre-Close", "Cancel This Order"};

        // An empty array gives an empty list, so the sheet then shows only the close button.
        ArrayAdapter ad = new ArrayAdapter(getActivity(), R.layout.row_popup_order, ANDROID);
        lv.setAdapter(ad);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) lv.getItemAtPosition(position);

                // The labels are distinct, so at most one of these separate checks matches a
                // tapped item.
                if (item.contentEquals("Start Supply")) {
                    bottomsheet.dismissSheet();
                    Intent intent = new Intent(getActivity(), CustSupOrderStartSupplyActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("add_date", add_date);
                    intent.putExtra("product_list", product_list);
                    intent.putExtra("order_fname", order_fname);
                    startActivity(intent);
                }
                // Pre-Close opens the next screen only while the sheet is showing; the other two
                // actions dismiss and open it without checking.
                if (item.contentEquals("Pre-Close")) {
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                        Intent intent = new Intent(getActivity(), CustSupOrderCancelActivity.class);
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
                if (item.contentEquals("Cancel This Order")) {
                    bottomsheet.dismissSheet();
                    // Opens the same activity as Pre-Close with identical extras; only
                    // current_status carries the order's state to that screen.
                    Intent intent = new Intent(getActivity(), CustSupOrderCancelActivity.class);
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
        // Shows the sheet inside the fragment's BottomSheetLayout; the close button and each
        // action dismiss it.
        bottomsheet.showWithSheetView(sheetView);
    }
}
