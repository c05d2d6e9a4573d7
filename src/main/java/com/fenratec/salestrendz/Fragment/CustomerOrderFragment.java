/*
 * Lists one customer's orders from the local database, newest first, and offers actions on each
 * order from a bottom sheet. onCreateView inflates the layout, and init wires the views and, when
 * online with the "order_api" preference on, starts getData to fetch order lists on a background
 * thread. onResume chooses the customer id and title, either from preferences or from the host
 * activity's intent depending on USER_TYPE_ID, then loads, sorts and hands the orders to
 * customAdapter; an "insert_order" local broadcast makes it run again. Tapping a row opens the
 * order history, while each row's more icon calls popupOrderAction, whose status-dependent options
 * start the supply, pre-close, cancel or clone screens. The callbacks share mPRefs, db, adapter,
 * cust_id and title, so cust_id and title are only meaningful once onResume has run.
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
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CustomerOrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * cust_id is set in onResume and read later by onClick; USER_TYPE_ID comes from preferences in
     * onCreateView and decides where cust_id and title come from.
     */
    int cust_id, USER_TYPE_ID;
    private DatabaseHandler db;
    private TextView txt_total_order_count;
    private SharedPreferences mPRefs;
    private ListView listview;
    private BottomSheetLayout bottomsheet;
    private customAdapter adapter;
    private LinearLayout ll_add_order, ll_add_update;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rr_sync;
    private BroadcastReceiver receiver_insert_order;
    /**
     * Display name passed as "user_name" when a new order is started from ll_add_update; it may be
     * null when the host intent has no "title" extra.
     */
    String title;
    /**
     * A single map reused by every ll_add_update click, so each click overwrites the same four
     * keys rather than building a new map.
     */
    private HashMap<String, String> user_selected = new HashMap<>();


    /**
     * Holds the list most recently loaded in onResume; the adapter keeps this same list object as
     * its own data.
     */
    List<OrderModel> models;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mPRefs must be assigned before init runs, because init reads "order_api" from it.
        db = DatabaseHandler.getInstance(getActivity());
        View view = inflater.inflate(R.layout.fragment_customer_order, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        init(view);
        USER_TYPE_ID=mPRefs.getInt("USER_TYPE_ID", 0);
        // The new-order menu is shown only when the stored USER_TYPE_ID is 7; for every other
        // value it is hidden.
        RelativeLayout rr_new_order=view.findViewById(R.id.rel_cust_menu);
        if(USER_TYPE_ID==7){
            System.out.println("User type id@@ "+String.valueOf(USER_TYPE_ID));
            rr_new_order.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_new).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For this user type the customer is the logged-in user, so the map is built
                    // from the CUSTOMER_ID and USER_FNAME preferences, with 0 and "" as fallbacks.
                    // The visit id and visit in-time are passed as "0", and the activity is
                    // started with request code 1.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("user_id", String.valueOf(mPRefs.getInt("CUSTOMER_ID", 0)));
                    map.put("user_name", mPRefs.getString("USER_FNAME", ""));
                    map.put("user_type", "customer");
                    Intent intent1 = new Intent(getContext(), ProductListActivity.class);
                    intent1.putExtra("map", map);
                    intent1.putExtra("visit_id", "0");
                    intent1.putExtra("visit_intime","0");
                    startActivityForResult(intent1,1);
                }
            });
        }
        else {
            rr_new_order.setVisibility(View.GONE);
        }


        // Replaces the adapter that init already created; the item-click listener in init reads
        // the adapter field at click time, so it uses this newer instance.
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setVerticalScrollBarEnabled(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Order Fragment");
        if (getActivity() != null) {
            // A receiver is registered on onResume unless one is already registered, and it is
            // unregistered in onPause. When "insert_order" arrives, onResume runs again, which
            // reloads the list from the database.
            if (receiver_insert_order == null) {
            receiver_insert_order = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("insert_order")) {
                        onResume();
                    }
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver_insert_order, new IntentFilter("insert_order"));
            }
        }

        // Runs on every resume, so the list is rebuilt each time the fragment comes back to the
        // foreground or an "insert_order" broadcast arrives.
        if (getActivity() != null) {
            if (USER_TYPE_ID==7){
                cust_id=mPRefs.getInt("CUSTOMER_ID",0);
                title=mPRefs.getString("USER_FNAME","");
            }
            else
            {
                // Other user types read the customer from the host activity's intent: a missing
                // "id" gives 0, and a missing "title" gives null.
                cust_id = getActivity().getIntent().getIntExtra("id", 0);
                title = getActivity().getIntent().getStringExtra("title");
            }
            models = new ArrayList<>();
            models = db.getAllOrdersbycustomerId(cust_id);
            // Sorts by order id in descending order. For ids 5 and 9, compare(5, 9) returns 9 - 5
            // = 4, which is positive, so 9 is placed first.
            Collections.sort(models, new Comparator<OrderModel>() {
                public int compare(OrderModel s1, OrderModel s2) {
                    int water1 = s1.getOrder_id();
                    int water2 = s2.getOrder_id();
                    return water2 - water1;

                }
            });
            System.out.println("Adapter List Size::: " + models.size());
            // addModels also updates the total-order count label, and notifyDataSetChanged redraws
            // the rows with the new list.
            adapter.addModels(models);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting the field back to null is what allows the next onResume to register a new
        // receiver.
        if (receiver_insert_order != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver_insert_order);
            receiver_insert_order = null;
        }
    }

    /**
     * Wires the list, buttons, sync bar and swipe layout, and runs the first remote fetch. It
     * depends on mPRefs already being set.
     */
    void init(View view) {
        bottomsheet = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        listview = (ListView) view.findViewById(R.id.listview);
        ll_add_order = (LinearLayout) view.findViewById(R.id.ll_add_order);
        ll_add_update = (LinearLayout) view.findViewById(R.id.ll_add_update);
        txt_total_order_count = (TextView) view.findViewById(R.id.txt_total_order_count);
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        // Opens the history screen for the tapped row, looking up the order by position in the
        // adapter's current list.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OrderModel model = adapter.getItem(i);
                Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                intent.putExtra("order_id", model.getOrder_id());
                startActivity(intent);
            }
        });
        // ll_add_order and ll_add_update share the fragment's onClick, which acts only on
        // ll_add_update.
        ll_add_order.setOnClickListener(this);
        ll_add_update.setOnClickListener(this);
        rr_sync = (RelativeLayout) view.findViewById(R.id.rr_sync);
        // "order_api" defaults to true; the sync bar is visible only when it has been stored as
        // false.
        if (mPRefs.getBoolean("order_api", true)) {
            rr_sync.setVisibility(View.GONE);
        } else {
            rr_sync.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first fetch happens only when the device is online and "order_api" is on. post
        // defers getData until the swipe layout's message queue runs it, after the view has been
        // set up. Otherwise the refresh indicator is simply kept off.
        if (Utils.isOnline(getActivity())) {
            if (mPRefs.getBoolean("order_api", true)) {
                swipeRefreshLayout.post(new Runnable() {
                    public void run() {
                        getData();
                    }
                });
            } else {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);

        }

    }

    @Override
    public void onClick(View view) {
        // Starts a new order for the current customer using cust_id and title from onResume. The
        // customer's type id is looked up in the database so the order screen receives
        // "selected_cust_type_id". "selected_type_user" is fixed at 7.
        if (view.getId() == R.id.ll_add_update) {
            CustomerModel model = db.getCustomerDetails(cust_id);
            user_selected.put("user_id", String.valueOf(cust_id));
            user_selected.put("user_name", title);
            user_selected.put("user_type", "customer");
            user_selected.put("selected_type_user", String.valueOf(7));


            Intent intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);
            intent.putExtra("map", user_selected);
            intent.putExtra("selected_cust_type_id", model.getCust_type_id());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A pull to refresh fetches from the server only when online and "order_api" is on. When
        // "order_api" is off, setting refreshing to true and then straight back to false clears
        // the spinner the gesture started. When offline, a no-internet dialog is shown.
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
     * Performs the network request on a new thread so the UI thread does not block. The stored
     * "timestamp_order", which defaults to "", is sent as mdf_dt_time together with the company
     * id, the user id and the token from preferences.
     */
    void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String time = mPRefs.getString("timestamp_order", "");
                String strRes = WebAccess.executeGetRequest("order/lists?comp_id="+mPRefs.getString("COMPANY_ID","")+"&logged_in_userid="+mPRefs.getString("USER_ID","")+"&mdf_dt_time="+time,mPRefs.getString("TOKEN",""));
                // If the fragment has been detached while the request ran, getActivity is null and
                // the response is dropped without being processed.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This runs on the UI thread because it touches the database
                                // handler and the refresh layout. On a JSONException, the
                                // error is printed and the indicator is turned off.
                                AddData.addOrderListfub(strRes, mPRefs, db, getContext());
                                swipeRefreshLayout.setRefreshing(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            System.out.println("Values Response " + strRes);
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Applies one color resource to the refresh spinner. swipeRefreshLayout must already be
     * assigned, which init ensures before calling this.
     */
    public void setColorScheme(int resourcesId) {
        swipeRefreshLayout.setColorScheme(resourcesId);
    }


    /**
     * Builds the action menu for one order and shows it in the bottom sheet. order_id is the local
     * key used for database lookups. comp_order_id is the number shown to the user, or order_id
     * when the company number is 0.
     */
    void popupOrderAction(String status, int order_id, int comp_order_id) {
        View popupview = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);
        TextView btn_cancel = popupview.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomsheet.isSheetShowing())
                    bottomsheet.dismissSheet();
            }
        });
        ListView lv = (ListView) popupview.findViewById(R.id.listview);
        String[] values;
        // Options by status: "Supplied", "Cancelled" and "Pre-Closed" can only be cloned. "Part
        // Supplied" adds Start Supply and Pre-Close. "Placed" adds Start Supply and Cancel. Any
        // other status gets all four options.
        if (status.contentEquals("Supplied")) {
            values = new String[]{"Clone This Order"};
        } else if (status.contentEquals("Cancelled")) {
            values = new String[]{"Clone This Order"};
        } else if (status.contentEquals("Part Supplied")) {
            values = new String[]{"Clone This Order", "Start Supply", "Pre-Close"};
        } else if (status.contentEquals("Pre-Closed")) {
            values = new String[]{"Clone This Order"};
        } else if (status.contentEquals("Placed")) {
            values = new String[]{"Clone This Order", "Start Supply", "Cancel This Order"};
        } else {
            values = new String[]{"Clone This Order", "Start Supply", "Pre-Close", "Cancel This Order"};
        }

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.row_popup_order, values);

        // Assign adapter to ListView
        lv.setAdapter(adapter1);

        // ListView Item Click Listener
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // ListView clicked item text
                String itemValue = (String) lv.getItemAtPosition(position);

                // The clicked item's text chooses the action. Because each option text appears
                // only once in a list, exactly one of the following branches runs.
                if (itemValue.contentEquals("Start Supply")) {
                    bottomsheet.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderStartSupplyActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("comp_order_id", comp_order_id);
                    startActivity(intent);
                }
                if (itemValue.contentEquals("Clone This Order")) {
                    // Cloning loads the order's products from the database, marks each one as
                    // selected and copies them into an ArrayList, which is passed as the
                    // "itemslist" extra.
                    ArrayList<ProductModel> prod_models = new ArrayList<>();
                    List<ProductModel> products = db.getOfflineProducts(order_id);
                    for (int i = 0; i < products.size(); i++) {
                        products.get(i).setSelected(true);
                    }
                    prod_models.addAll(products);
                    HashMap<String, String> map = new HashMap<>();
                    OrderDetailModel models=db.getOrderDetails(order_id);
                    Intent intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                    // A case-insensitive "customer" order type fills the map from the order's
                    // customer fields and passes the customer type id. Every other type is treated
                    // as a supplier order and passes the supplier fields and the supplier type id.
                    if ("customer".equalsIgnoreCase(models.getOrder_type())) {
                        map.put("user_type", "customer");
                        map.put("user_id", String.valueOf(models.getOrder_cust_id()));
                        map.put("user_name", models.getOrder_cust_name());
                        intent.putExtra("selected_cust_type_id", models.getCust_type_id());// Selected cust_type_id

                    } else {
                        map.put("user_type", "supplier");
                        map.put("user_id", String.valueOf(models.getOrder_sup_id()));
                        map.put("user_name", models.getOrder_sup_name());
                        intent.putExtra("selected_sup_type_id", models.getSup_type_id());
                    }

                    intent.putExtra("map", map);
                    intent.putExtra("itemslist", prod_models);
                    // The log shows the first product's ordered quantity, or an empty string when
                    // the order has no products.
                    Log.e("Order Detail", map + "\n" + (prod_models.isEmpty() ? "" : prod_models.get(0).getProd_no_of_qty_order()));
                    startActivity(intent);
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                    }
                }
                // The pre-close screen is started only when the sheet is still showing at the
                // moment of the click.
                if (itemValue.contentEquals("Pre-Close")) {
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                        Intent intent = new Intent(getActivity(), OrderPreCloseActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("comp_order_id", comp_order_id);
                        startActivity(intent);
                    }
                }
                if (itemValue.contentEquals("Cancel This Order")) {
                    bottomsheet.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("comp_order_id", comp_order_id);
                    // The host activity's location extras are forwarded only when both latitude
                    // and longitude are present.
                    if (getActivity().getIntent().getStringExtra("latitude") != null && getActivity().getIntent().getStringExtra("longitude") != null) {
                        intent.putExtra("latitude", getActivity().getIntent().getStringExtra("latitude"));
                        intent.putExtra("longitude", getActivity().getIntent().getStringExtra("longitude"));

                    }
                    startActivity(intent);
                }
            }
        });


        bottomsheet.showWithSheetView(popupview);

    }

    /**
     * Binds OrderModel rows to the new_order_ui_rowview layout. It reuses row views through
     * ViewHolder tags, and it writes the order count into the fragment's label.
     */
    private class customAdapter extends BaseAdapter {
        ViewHolder holder;

        private LayoutInflater mInflater;

        List<OrderModel> models = new ArrayList<>();


        public customAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }


        /**
         * Clears the previous list and then keeps a reference to the caller's list rather than
         * copying it. txt_total_order_count must already be set, which init does.
         */
        void addModels(List<OrderModel> models) {
            this.models.clear();
            this.models = models;
            notifyDataSetChanged();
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
        public long getItemId(int i) {
            // The row position is used as the id, so ids are not stable when the list is reloaded
            // in a different order.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when there is no recycled view to reuse. Its child
            // views are looked up once and stored in a ViewHolder tag, and recycled views read
            // them back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);

                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                holder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                holder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                holder.txt_assign_supplier = convertView.findViewById(R.id.txt_assign_supplier);
                holder.iv_more = convertView.findViewById(R.id.iv_more);
                holder.txt_line = convertView.findViewById(R.id.txt_line);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            final OrderModel model = getItem(position);
            // txt_for and txt_line are hidden on every bind, so recycled rows never show them.
            holder.txt_for.setVisibility(View.GONE);
            holder.txt_date.setText(Utils.getDate(model.getOrder_add_date()));
            // Shows the company order number, or the local order id when that number is 0; for
            // example, comp 0 with order 42 gives "Order # 42". Passing a String to MessageFormat
            // stops it from inserting grouping separators, so 1234 is shown as "1234" and not
            // "1,234".
            holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(model.getComp_ord_id() == 0 ? model.getOrder_id(): model.getComp_ord_id())));
            holder.txt_order_status.setText(model.getOrder_status_name());
            holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + model.getOrder_fname()));
            holder.txt_assign_supplier.setText(model.getAssign_sup_name());
            holder.txt_order_qty.setText(" items • " + model.getTotal_qty() + Utils.getFormattedCurrencyString(mPRefs, model.getOrd_total_amount()));
            // The listener is set again on each bind so that a recycled row opens the menu for the
            // order it currently shows. It uses the same rule as the row title to pick the number
            // passed to the menu.
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupOrderAction(model.getOrder_status_name(), model.getOrder_id(), model.getComp_ord_id() == 0 ? model.getOrder_id() : model.getComp_ord_id());
                }
            });
            holder.txt_line.setVisibility(View.GONE);


            return convertView;
        }


    }

    /**
     * Holds one row's child views once they have been looked up, so binding a recycled row needs
     * no further findViewById calls.
     */
    private class ViewHolder {
        TextView txt_date, txt_for, txt_order_name, txt_orderby, txt_order_status, txt_assign_supplier, txt_line, txt_order_qty;
        ImageView iv_more;
    }
}
