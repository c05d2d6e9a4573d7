/*
 * Lists one supplier's orders from the local database, newest first, and lets the user open an
 * order, book a new one, or clone, supply, pre-close or cancel an existing one from a bottom
 * sheet. onCreateView inflates the layout and calls init, which wires the views, the adapter and
 * the refresh control. onResume reads the supplier id and title from the host activity's intent,
 * loads that supplier's orders from the database and hands them to the adapter; a local
 * "insert_order" broadcast reruns onResume to reload. getData fetches the order list from the
 * server on a background thread, passes the response to AddData, then stops the refresh spinner.
 * Each row's more icon opens popupOrderAction, whose actions depend on the order's status text.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.NewOrderHistoryActivity;
import com.fenratec.salestrendz.OrderPreCloseActivity;
import com.fenratec.salestrendz.OrderStartSupplyActivity;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ShopBookOrderNewActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.SupplierModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SupplierOrderFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Supplier id taken from the host activity's "id" extra (0 when absent); used for the database
     * lookups and as the user id when booking.
     */
    int sup_id;
    private ListView listview;
    private SharedPreferences mPRefs;
    private customAdapter adapter;
    private TextView txt_total_order_count;
    private LinearLayout ll_add_order, ll_add_update;
    private RelativeLayout rr_sync;
    private DatabaseHandler db;
    private BottomSheetLayout bottomsheet;
    /**
     * The list most recently loaded in onResume; after addModels the adapter holds this same list
     * object.
     */
    List<OrderModel> models;


    /**
     * Registered in onResume and unregistered and set to null in onPause, so at most one
     * registration is held while the fragment is resumed.
     */
    private BroadcastReceiver receiver_insert_order;
    private SwipeRefreshLayout swipeRefreshLayout;
    String title;

    /**
     * Reused across clicks; each booking click overwrites the same four keys before the map goes
     * into the intent.
     */
    private HashMap<String, String> user_selected = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_supplier_order, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        init(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Order Fragment");
        if (getActivity() == null) {
            return;
        }

        // onResume is also called by this receiver itself, so the previous registration is dropped
        // first; without this, each broadcast would add another live receiver.
        if (receiver_insert_order != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver_insert_order);
        }
        receiver_insert_order = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("insert_order")) {
                    // Reruns the whole of onResume, including the screen tracking and receiver
                    // re-registration, to reload the orders from the database.
                    SupplierOrderFragment.this.onResume();
                }
            }
        };
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(receiver_insert_order, new IntentFilter("insert_order"));

        // Read from the activity's intent, not from fragment arguments, so every fragment in that
        // activity sees the same supplier.
        sup_id = getActivity().getIntent().getIntExtra("id", 0);
        title = getActivity().getIntent().getStringExtra("title");

        models = new ArrayList<>();
        models = db.getAllOrdersbysupplierId(sup_id);
        // newest orders first
        Collections.sort(models, new Comparator<OrderModel>() {
            public int compare(OrderModel o1, OrderModel o2) {
                // Subtraction gives a descending order: with o1 id 12 and o2 id 40 the result is
                // 28, so 40 sorts ahead of 12.
                return o2.getOrder_id() - o1.getOrder_id();
            }
        });


        // Replaces the adapter's list and refreshes the total count; db and adapter must already
        // exist, which init guarantees because onCreateView runs before onResume.
        adapter.addModels(models);


    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiver_insert_order != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver_insert_order);
            receiver_insert_order = null;
        }
    }

    /**
     * Called once from onCreateView; creates the database handle and adapter that onResume and the
     * click handlers rely on.
     */
    void init(View v) {
        db = DatabaseHandler.getInstance(getActivity());
        bottomsheet = (BottomSheetLayout) v.findViewById(R.id.bottomsheet);

        listview = (ListView) v.findViewById(R.id.listview);
        ll_add_order = (LinearLayout) v.findViewById(R.id.ll_add_order);
        ll_add_update = (LinearLayout) v.findViewById(R.id.ll_add_update);

        txt_total_order_count = (TextView) v.findViewById(R.id.txt_total_order_count);
        adapter = new customAdapter(getActivity());


        listview.setAdapter(adapter);
        // The ll_empty view is shown instead of the list whenever the adapter's count is 0.
        listview.setEmptyView(v.findViewById(R.id.ll_empty));
        listview.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int i, long l) {
                        // Positions map directly onto the adapter's sorted list, so the tapped
                        // row's order id opens the history screen.
                        OrderModel model = adapter.getItem(i);
                        Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                        intent.putExtra("order_id", model.getOrder_id());
                        startActivity(intent);
                    }
                }
        );

        ll_add_order.setOnClickListener(this);
        ll_add_update.setOnClickListener(this);

        rr_sync = (RelativeLayout) v.findViewById(R.id.rr_sync);
        // The "order_api" preference defaults to true; when true the sync bar is hidden and server
        // fetches are allowed, when false the bar is visible and no fetch is made.
        if (mPRefs.getBoolean("order_api", true)) {
            rr_sync.setVisibility(View.GONE);
        } else {
            rr_sync.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);

        swipeRefreshLayout.setOnRefreshListener(this);

        if (Utils.isOnline(getActivity())) {
            if (mPRefs.getBoolean("order_api", true)) {
                // Posting queues getData on the refresh view's message queue, so it starts after
                // init has returned rather than inside it.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                });
            } else {
                // Switching the spinner on and straight off shows no fetch in progress when server
                // fetching is disabled.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the update row starts a booking here; clicks on other views that use this listener
        // do nothing.
        if (v.getId() == R.id.ll_add_update) {

            SupplierModel models = db.getSupplierDetails(sup_id);
            // Booking is refused while the supplier record is flagged offline; otherwise the map
            // identifies the supplier with user_type "supplier" and selected_type_user "6", and
            // the supplier's type id goes as a separate extra.
            if (models.is_offline()) {
                Toast.makeText(getActivity(), "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
            } else {
                user_selected.put("user_id", String.valueOf(sup_id));
                user_selected.put("user_name", title);
                user_selected.put("user_type", "supplier");
                user_selected.put("selected_type_user", String.valueOf(6));

                Intent intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                intent.putExtra("map", user_selected);
                intent.putExtra("selected_sup_type_id", models.getSup_type_id());

                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Same three-way choice as in init: fetch when online with "order_api" on, flick the
        // spinner when it is off, and show the no-internet dialog when offline.
        if (Utils.isOnline(getActivity())) {
            if (mPRefs.getBoolean("order_api", true)) {
                swipeRefreshLayout.setRefreshing(true);
                getData();
            } else {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }


    /**
     * The network call runs on a new thread; the stored "timestamp_order" value is sent as
     * mdf_dt_time, and an empty string is sent when none is stored.
     */
    void getData() {
        new Thread(new Runnable() {
            public void run() {
                String time = mPRefs.getString("timestamp_order", "");
                // Company id, user id and token come from the shared preferences; missing values
                // are sent as empty strings.
                final String strRes = WebAccess.executeGetRequest("order/lists?" + "comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + time, mPRefs.getString("TOKEN", ""));
                // When the fragment is no longer attached, the response is dropped and nothing
                // touches the views.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null response skips parsing, and a JSONException is only printed;
                            // either way the spinner is stopped afterwards.
                            if (strRes != null) {
                                try {
                                    AddData.addOrderListfub(strRes, mPRefs, db, getContext());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Applies one color resource to the pull-to-refresh spinner.
     */
    public void setColorScheme(int colorRes1) {
        swipeRefreshLayout.setColorScheme(colorRes1);
    }

    /**
     * Row adapter over the supplier's orders; addModels swaps the whole list and also updates the
     * total-order text outside the list.
     */
    private class customAdapter extends BaseAdapter {
        List<OrderModel> models = new ArrayList<>();
        ViewHolder holder;
        private LayoutInflater mInflater;


        public customAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        void addModels(List<OrderModel> models) {
            // Clearing empties the previously held list object, which is the list the fragment
            // passed in last time; the caller's list is then kept as-is, not copied.
            this.models.clear();
            this.models = models;
            this.notifyDataSetChanged();

            // For example, three orders show "Total Order: 3"; an empty list shows "Total Order:
            // 0".
            txt_total_order_count.setText("Total Order: " + this.models.size());
        }

        public int getCount() {
            return models.size();
        }

        public OrderModel getItem(int i) {
            return models.get(i);
        }

        /**
         * Row ids are just positions, so they change when the list is re-sorted or reloaded.
         */
        public long getItemId(int i) {
            return i;
        }


        /**
         * Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only when a
         * row is first inflated.
         */
        public View getView(int i, View view, ViewGroup parent) {
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);

                holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                holder.txt_order_name = (TextView) view.findViewById(R.id.txt_order_name);
                holder.txt_orderby = (TextView) view.findViewById(R.id.txt_orderby);
                holder.txt_order_status = (TextView) view.findViewById(R.id.txt_order_status);
                holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                holder.txt_order_qty = (TextView) view.findViewById(R.id.txt_order_qty);
                holder.txt_assign_supplier = (TextView) view.findViewById(R.id.txt_assign_supplier);
                holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
                holder.txt_line = (TextView) view.findViewById(R.id.txt_line);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final OrderModel model = getItem(i);
            holder.txt_for.setVisibility(View.GONE);
            holder.txt_date.setText(Utils.getDate(model.getOrder_add_date()));
            // A comp_ord_id of 0 falls back to order_id. For example, comp_ord_id 0 with order_id
            // 57 shows "Order # 57".
            holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(model.getComp_ord_id() == 0 ? model.getOrder_id() : model.getComp_ord_id())));
            holder.txt_order_status.setText(model.getOrder_status_name());
            // The label is HTML, underlined and grey, followed by the name of whoever placed the
            // order.
            holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + model.getOrder_fname()));
            holder.txt_assign_supplier.setText(model.getAssign_sup_name());
            // Quantity and the formatted amount are joined straight onto "items " with no
            // separator added here.
            holder.txt_order_qty.setText("items " + model.getTotal_qty() + Utils.getFormattedCurrencyString(mPRefs, model.getOrd_total_amount()));

            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the database order id for the launched screens and the display
                    // number, with the same fallback to order_id as the row title.
                    popupOrderAction(model.getOrder_status_name(), model.getOrder_id(), model.getComp_ord_id() == 0 ? model.getOrder_id() : model.getComp_ord_id());
                }
            });

            holder.txt_line.setVisibility(View.GONE);
            return view;
        }
    }



    /**
     * Caches one row's views so getView can bind data without looking them up again.
     */
    private class ViewHolder {
        TextView txt_order_status, txt_for, txt_order_qty, txt_assign_supplier, txt_date, txt_order_name, txt_orderby, txt_line;
        ImageView iv_more;
    }

    /**
     * Builds a fresh sheet on each call; status chooses the offered actions, and order_id and
     * comp_order_id are passed to whichever screen the chosen action opens.
     */
    void popupOrderAction(final String status, final int order_id, final int comp_order_id) {
        View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);
        TextView btn_cancel = (TextView) sheetView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
            }
        });


        final ListView lv = (ListView) sheetView.findViewById(R.id.listview);
        // actions offered depend on the order status
        String[] actionarray = null;
        // Exact, case-sensitive matches: Supplied, Cancelled and Pre-Closed offer only cloning;
        // Part Supplied adds Start Supply and Pre-Close; Placed adds Start Supply and Cancel; any
        // other status offers all four actions.
        if (status.contentEquals("Supplied")) {
            String actionarray1[] = {"Clone This Order"};
            actionarray = actionarray1;
        } else if (status.contentEquals("Cancelled")) {
            String actionarray1[] = {"Clone This Order"};
            actionarray = actionarray1;
        } else if (status.contentEquals("Part Supplied")) {
            String actionarray1[] = {"Clone This Order", "Start Supply", "Pre-Close"};
            actionarray = actionarray1;
        } else if (status.contentEquals("Pre-Closed")) {
            String actionarray1[] = {"Clone This Order"};
            actionarray = actionarray1;
        } else if (status.contentEquals("Placed")) {
            String actionarray1[] = {"Clone This Order", "Start Supply", "Cancel This Order"};
            actionarray = actionarray1;
        } else {
            String actionarray1[] = {"Clone This Order", "Start Supply", "Pre-Close", "Cancel This Order"};
            actionarray = actionarray1;
        }


        lv.setAdapter(new ArrayAdapter(getActivity(), R.layout.row_popup_order, actionarray));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Actions are dispatched by their label text, so the strings tested below must
                // match the arrays above exactly.
                Object obj = lv.getItemAtPosition(i);
                String action = (String) obj;

                if (action.contentEquals("Start Supply")) {
                    bottomsheet.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderStartSupplyActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("comp_order_id", comp_order_id);
                    startActivity(intent);
                }

                if (action.contentEquals("Clone This Order")) {

                    // Every product of the order is marked selected and copied into an ArrayList
                    // so the whole list can go into the intent as the "itemslist" extra.
                    List<ProductModel> models = db.getOfflineProducts(order_id);
                    for (int x = 0; x < models.size(); x++) {
                        models.get(x).setSelected(true);
                    }
                    ArrayList<ProductModel> list = new ArrayList<ProductModel>();
                    list.addAll(models);

                    OrderDetailModel order_model = db.getOrderDetails(order_id);

                    HashMap<String, String> user_id = new HashMap<>();
                    Intent intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);

                    // The order type is compared ignoring case; anything other than "customer" is
                    // treated as a supplier order, so the clone keeps the original order's party
                    // and type id.
                    if ("customer".equalsIgnoreCase(order_model.getOrder_type())) {
                        user_id.put("user_type", "customer");
                        user_id.put("user_id", String.valueOf(order_model.getOrder_cust_id()));
                        user_id.put("user_name", order_model.getOrder_cust_name());
                        intent.putExtra("selected_cust_type_id", order_model.getCust_type_id());
                    } else {
                        user_id.put("user_type", "supplier");
                        user_id.put("user_id", String.valueOf(order_model.getOrder_sup_id()));
                        user_id.put("user_name", order_model.getOrder_sup_name());
                        intent.putExtra("selected_sup_type_id", order_model.getSup_type_id());
                    }

                    intent.putExtra("map", user_id);
                    intent.putExtra("itemslist", list);

                    // Logs the party map and the first item's ordered quantity, or an empty string
                    // when the order has no products.
                    Log.e("Order Detail", user_id + "\n" + (list.isEmpty() ? "" : list.get(0).getProd_no_of_qty_order()));

                    startActivity(intent);

                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                    }
                }

                // Pre-Close opens its screen only when the sheet is still showing at the time of
                // the tap.
                if (action.contentEquals("Pre-Close")) {
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();

                        Intent intent = new Intent(getActivity(), OrderPreCloseActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("comp_order_id", comp_order_id);
                        startActivity(intent);
                    }
                }

                // Cancel dismisses the sheet and opens the cancel screen with both ids.
                if (action.contentEquals("Cancel This Order")) {
                    bottomsheet.dismissSheet();

                    Intent intent = new Intent(getActivity(), OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("comp_order_id", comp_order_id);
                    startActivity(intent);
                }
            }
        });




        // The sheet appears only after its list and cancel button have their handlers set.
        bottomsheet.showWithSheetView(sheetView);
    }
}
