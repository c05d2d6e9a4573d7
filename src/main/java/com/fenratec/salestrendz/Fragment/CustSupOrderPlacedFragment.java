/*
 * Shows the orders placed by the signed-in customer or supplier in a pull-to-refresh list, with
 * actions for each order. When online, getData runs on every resume and on each swipe. It fetches
 * the order list on a background thread, parses it on the UI thread into OrderModel objects sorted
 * newest id first, and hands that list to the inner adapter, which also updates the total-count
 * label. Tapping a row opens the order history screen. A row's more icon opens a bottom sheet
 * whose actions (clone, pre-close, cancel) depend on the order's status name. init must run before
 * onResume and getData, because it assigns the swipeRefreshLayout and listview those methods use.
 */
package com.fenratec.salestrendz.Fragment;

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
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.CustSupBookOrderActivity;
import com.fenratec.salestrendz.CustSupOrderCancelActivity;
import com.fenratec.salestrendz.CustSupOrderHistoryActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustSupOrderPlacedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

    private ListView listview;
    private BottomSheetLayout bottomsheet;
    private customAdapter adapter;
    /**
     * The list built by the latest getData call; the adapter is given this same object, so both
     * refer to one list.
     */
    List<OrderModel> models;
    private SharedPreferences mPRefs;

    private HashMap<String, String> user_selected = new HashMap<String, String>();
    private DatabaseHandler db;
    View empty_view;
    /**
     * Both are read from preferences in onCreateView; a zero id means that role is not signed in.
     * cust_type_id is only ever set, to 7, when there is no supplier id.
     */
    int cust_id,cust_type_id;
    /**
     * sup_type_id is loaded only when sup_id is non-zero; onClick uses it to check whether the
     * supplier may open the product list.
     */
    int sup_id,sup_type_id;
    private LinearLayout ll_add_update,ll_add_order;
    private TextView txt_total_order_count;
    private RelativeLayout rr_sync;

    private SwipeRefreshLayout swipeRefreshLayout;
    private BroadcastReceiver receiver_insert_order;
    String title;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_cust_sup_order_placed, container, false);

        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        cust_id = mPRefs.getInt("CUSTOMER_ID",0);
        sup_id = mPRefs.getInt("SUPPLIER_ID",0);
        // The supplier id is checked first, so if both ids are set only sup_type_id is loaded. For
        // example, SUPPLIER_ID 12 and CUSTOMER_ID 5 give sup_type_id from preferences while
        // cust_type_id stays 0.
        if(sup_id != 0){
            sup_type_id = mPRefs.getInt("SUPPLIER_TYPE_ID",0);
        }else if(cust_id != 0){
            cust_type_id = 7;
        }

        init(view);
        // init has already set an adapter; this one replaces it, so the listview shows the adapter
        // the field now names, which getData and the row click both use.
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setVerticalScrollBarEnabled(true);
        // Kept so getData can reattach the same empty view after a load finishes.
        empty_view = view.findViewById(R.id.ll_empty);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Order Fragment");
        // The listener is set again on each resume, after init has bound swipeRefreshLayout in
        // onCreateView.
        swipeRefreshLayout.setOnRefreshListener(this);

        //call api on swipe refresh layout
        if (Utils.isOnline(getActivity())) {
            // Posting defers the work until the layout has run, so the refresh spinner is visible
            // while getData loads.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                            getData();
                                        }
                                    }
            );
        } else {
            // Offline, this clears the spinner that init switched on, and no data is requested.
            swipeRefreshLayout.setRefreshing(false);
        }


    }

    /**
     * Binds the views, wires row taps and buttons, and starts the spinner. Every later use of
     * listview or swipeRefreshLayout depends on this having run.
     */
    void init(View view) {
        bottomsheet = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        listview = (ListView) view.findViewById(R.id.listview);
        ll_add_order = (LinearLayout) view.findViewById(R.id.ll_add_order);
        ll_add_update = (LinearLayout) view.findViewById(R.id.ll_add_update);
        txt_total_order_count = (TextView) view.findViewById(R.id.txt_total_order_count);

        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);

        // While the adapter holds no rows, the list shows the ll_empty layout in place of rows.
        listview.setEmptyView(view.findViewById(R.id.ll_empty));
        listview.setOnItemClickListener (new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // Reads from the adapter's current list, so the position matches the row that was
                // drawn.
                OrderModel orderModel = adapter.getItem(position);
                Intent i = new Intent(getActivity(),CustSupOrderHistoryActivity.class);
                i.putExtra("order_id", orderModel.getOrder_id());
                i.putExtra("total_qty",orderModel.getTotal_qty());
                i.putExtra("add_date", orderModel.getOrder_add_date());
                i.putExtra("current_status", orderModel.getOrder_status_name());
                i.putExtra("order_fname",orderModel.getOrder_fname());
                i.putExtra("assign_sup_name",orderModel.getAssign_sup_name());
                // An order with customer id 0 was placed for a supplier, so the supplier name is
                // passed; otherwise the customer name is passed. The more-icon handler uses the
                // same rule.
                if(orderModel.getOrder_cust_id() == 0){
                    i.putExtra("order_cust_sup_name",orderModel.getOrder_sup_name());
                }else{
                    i.putExtra("order_cust_sup_name",orderModel.getOrder_cust_name());
                }

                startActivity(i);
            }
        });
        ll_add_order.setOnClickListener(this);
        ll_add_update.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The spinner is on from the start and is cleared by getData's UI step or by the offline
        // branch in onResume.
        swipeRefreshLayout.setRefreshing(true);
        // Scheme colors for activity progress bar
        setColorScheme(R.color.theme_color);

    }


    @Override
    public void onClick(View view) {

        // Only ll_add_update has a case. ll_add_order is also registered but falls to default and
        // does nothing.
        switch (view.getId()) {

            case R.id.ll_add_update:

                // Here the customer id is checked before the supplier id, the reverse of
                // onCreateView. With both set, the product list opens as a customer.
                if(cust_id != 0){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_id", String.valueOf(cust_id));
                    map.put("user_name","name");
                    map.put("user_type", "customer");
                    Intent intent1 = new Intent(getActivity(), ProductListActivity.class);
                    intent1.putExtra("map",map);
                    // The product list is opened with visit_id and visit_intime both "0".
                    intent1.putExtra("visit_id", "0");
                    intent1.putExtra("visit_intime", "0");
                    startActivity(intent1);


                }else if(sup_id != 0){

                    // The local database decides whether activity 2 is available for this supplier
                    // type. If it is not, only a toast is shown.
                    if(db.CheckActivityAvailableInSupplierType(sup_type_id,2)){

                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(sup_id));
                        map.put("user_name","");
                        map.put("user_type", "supplier");
                        Intent intent1 = new Intent(getActivity(), ProductListActivity.class);
                        intent1.putExtra("map",map);
                        intent1.putExtra("visit_id", "0");
                        intent1.putExtra("visit_intime", "0");
                        startActivity(intent1);
                    }else{
                        Toast.makeText(getActivity(),"Activity not available!",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Reached when both ids are 0, meaning no user id was saved in preferences.
                    Toast.makeText(getActivity(),"User id not found",Toast.LENGTH_SHORT).show();

                }
                break;

            default:

                break;
        }
    }

    @Override
    public void onRefresh() {
        //call get data api to refresh data
        if (Utils.isOnline(getActivity())) {
            getData();

        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }


    }

    /**
     * Each call makes a fresh list and stores it in the models field before the worker thread
     * fills it. The network call runs off the UI thread, and parsing and adapter updates run back
     * on it.
     */
    void getData() {
        swipeRefreshLayout.setRefreshing(true);
        final List<OrderModel> models = new ArrayList<>();
        CustSupOrderPlacedFragment.this.models = models;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The saved order timestamp is sent as mdf_dt_time; it is an empty string if none
                // was ever saved.
                final String timestamp_value = mPRefs.getString("timestamp_order","");//get timestamp value
                // Values are joined straight into the query. For example, company "3", user "9",
                // no timestamp, customer 5 and supplier 0 give
                // order/lists?comp_id=3&logged_in_userid=9&mdf_dt_time=&cust_id=5&sup_id=0&limit=1000.
                String url = "order/lists" +"?comp_id="+mPRefs.getString("COMPANY_ID","")+"&logged_in_userid="+mPRefs.getString("USER_ID","")+"&mdf_dt_time="+timestamp_value+"&cust_id="+mPRefs.getInt("CUSTOMER_ID",0)+"&sup_id="+mPRefs.getInt("SUPPLIER_ID",0)+ "&limit=" + 1000;
                // A blocking request made with the saved token. A null result skips parsing below.
                final String res = WebAccess.executeGetRequest(url,mPRefs.getString("TOKEN",""));
                // If the fragment is no longer attached when the response arrives, the result is
                // dropped and no UI code runs.
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (res != null) {

                                try {
                                    JSONObject obj = new JSONObject(res);
                                    // When success is false, nothing is parsed and the adapter
                                    // keeps its previous rows.
                                    boolean success = obj.getBoolean("success");
                                    if (success) {
                                        JSONObject response = obj.getJSONObject("response");
                                        JSONArray order_list = response.getJSONArray("result");
                                        Log.d("timer", "Response:" + order_list.toString());

                                        String mdf_dt_time = obj.getString("mdf_dt_time");

                                        // Only the first element of each order's ord_info array is
                                        // read. Any getInt or getJSONArray on a missing key throws
                                        // JSONException, which ends the whole loop, so the adapter
                                        // keeps the old list.
                                        for (int i = 0; i < order_list.length(); i++) {

                                            //get order array
                                            JSONObject innerSubObject = order_list.getJSONObject(i);
                                            //get order info array data
                                            JSONObject orderinfoObject = innerSubObject.getJSONArray("ord_info").getJSONObject(0);
                                            // The value is not stored, but the call still throws
                                            // if an order entry lacks cust_id, which aborts the
                                            // parse.
                                            innerSubObject.getInt("cust_id");

                                            OrderModel orderModel = new OrderModel();
                                            orderModel.setOrder_id(orderinfoObject.getInt("ord_id"));
                                            orderModel.setCust_id(orderinfoObject.getInt("cust_id"));
                                            orderModel.setSup_id(orderinfoObject.getInt("sup_id"));
                                            orderModel.setUser_fname(orderinfoObject.optString("user_fname"));
                                            orderModel.setOrder_cust_name(orderinfoObject.optString("cust_name"));
                                            orderModel.setOrder_sup_name(orderinfoObject.optString("sup_name"));
                                            orderModel.setOrder_status(orderinfoObject.optInt("status"));
                                            orderModel.setOrder_add_date(orderinfoObject.optString("add_dt"));
                                            orderModel.setOrder_fname(orderinfoObject.optString("user_fname"));
                                            // These setters overwrite values set just above. The
                                            // later setOrder_sup_id call with sup_id replaces the
                                            // sup_assigned_id value, and order_id is set twice
                                            // from ord_id.
                                            orderModel.setOrder_id(orderinfoObject.optInt("ord_id"));
                                            orderModel.setOrder_sup_id(orderinfoObject.optInt("sup_assigned_id"));
                                            orderModel.setOrd_total_amount((float) orderinfoObject.optDouble("total_price", 0));
                                            orderModel.setAdd_dt(orderinfoObject.optString("add_dt"));
                                            orderModel.setMdf_dt(orderinfoObject.optString("mdf_dt"));
                                            orderModel.setOrder_status_name(orderinfoObject.optString("status_name"));
                                            orderModel.setAssign_sup_name(orderinfoObject.optString("sup_assigned_name"));
                                            orderModel.setAssign_sup_id(orderinfoObject.optString("sup_assigned_id"));
                                            // The total is the number of product lines, not summed
                                            // quantities. Products with qty 4 and qty 2 give 2.
                                            orderModel.setTotal_qty(orderinfoObject.getJSONArray("products").length());
                                            // Products and history are kept as raw JSON strings.
                                            // The clone action parses the product string, and the
                                            // pre-close and cancel screens receive it unchanged.
                                            orderModel.setProduct_list(orderinfoObject.getJSONArray("products").toString());
                                            orderModel.setProduct_history(orderinfoObject.getJSONArray("order_history").toString());
                                            orderModel.setOrder_cust_id(orderinfoObject.getInt("cust_id"));
                                            orderModel.setOrder_sup_id(orderinfoObject.getInt("sup_id"));
                                            models.add(orderModel);
                                        }

                                        // Sorts by order id, descending. Ids 101, 105 and 99 are
                                        // shown as 105, 101, 99.
                                        Collections.sort(models, new Comparator<OrderModel>() {
                                            @Override
                                            public int compare(OrderModel order, OrderModel order1) {
                                                return order1.getOrder_id() - order.getOrder_id();

                                            }
                                        });



                                        // The adapter takes this same list object without copying
                                        // it and refreshes the count label.
                                        adapter.addModels(models);

                                        swipeRefreshLayout.setRefreshing(false);
                                        // Reattaches the empty view kept in onCreateView, so an
                                        // empty result shows ll_empty.
                                        listview.setEmptyView(empty_view);


                                    }
                                } catch (JSONException e) {
                                    // On a parse error the adapter is not updated, so the
                                    // previously shown orders stay on screen.
                                    e.printStackTrace();
                                }
                            }
                            // Runs for every outcome on the UI thread, including a null response
                            // or a failed parse, so the spinner always stops once a response is
                            // handled.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * Applies the given colour resource to the refresh spinner; init calls it with the theme
     * colour.
     */
    public void setColorScheme(int resColor) {
        swipeRefreshLayout.setColorScheme(resColor);
    }

    /**
     * Adapter over a list of OrderModel. Each row shows date, order number, status, placer,
     * assigned supplier, and item count with amount. It also updates the fragment's total-count
     * label whenever a list is supplied.
     */
    private class customAdapter extends BaseAdapter {
        List<OrderModel> models = new ArrayList<>();
        private LayoutInflater mInflater;
        public customAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Clears the list it currently holds, which is the list from the previous load, then
         * adopts lst as its own without copying, redraws, and sets the count label from the new
         * size.
         */
        void addModels(List<OrderModel> lst) {
            models.clear();
            models = lst;
            notifyDataSetChanged();

            txt_total_order_count.setText(MessageFormat.format("Total Order: {0}", models.size()));
        }


        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public OrderModel getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        /**
         * One holder field shared across calls; each getView reassigns it before binding.
         */
        ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows inflate the layout and store their holder in the tag; recycled rows reuse
            // that holder instead of looking up the views again.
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
            // txt_for and txt_line are hidden on every bind, including on recycled rows.
            holder.txt_for.setVisibility(View.GONE);
            holder.txt_date.setText(Utils.getDate(model.getOrder_add_date()));
            holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(model.getOrder_id())));
            holder.txt_order_status.setText(model.getOrder_status_name());
            holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> "+model.getOrder_fname()));
            holder.txt_assign_supplier.setText(model.getAssign_sup_name());
            // MessageFormat applies locale number formatting. For example, 3 product lines and
            // 1250.5 display as "3 items • " followed by the Rs string and 1,250.5 in an English
            // locale.
            holder.txt_order_qty.setText(MessageFormat.format("{0} items \u2022 {1} {2}", model.getTotal_qty(), getString(R.string.Rs), model.getOrd_total_amount()));

            // A new listener is attached on every bind, so a recycled row's icon acts on the order
            // now shown there.
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String order_cust_sup_name = "";
                    if (model.getOrder_cust_id() == 0) {
                        order_cust_sup_name = model.getOrder_sup_name();
                    } else {
                        order_cust_sup_name = model.getOrder_cust_name();
                    }
                    popupOrderAction(model.getOrder_status_name(),
                            model.getOrder_id(),
                            model.getOrder_add_date(),
                            model.getProduct_list(),
                            model.getOrder_fname(),
                            model.getAssign_sup_name(),
                            order_cust_sup_name
                    );
                }
            });
            holder.txt_line.setVisibility(View.GONE);
            return convertView;
        }

    }

    /**
     * Holds the looked-up views of one row so recycled rows skip findViewById.
     */
    private class ViewHolder {

        TextView
                txt_orderby,
                txt_date,
                txt_order_name,
                txt_order_status,
                txt_for,
                txt_order_qty,
                txt_assign_supplier,
                txt_line;
        ImageView iv_more;

    }
    /**
     * Builds and shows a bottom sheet listing the actions allowed for the given status name. The
     * chosen action then either clones the order's products into a new booking or opens the cancel
     * screen with the order details.
     */
    void popupOrderAction(final String current_status , final int order_id, final String add_date, final String product_list, final String order_fname, final String assign_sup_name, final String order_cust_sup_name) {
        //inflate view
        View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);

        TextView btn_cancel = (TextView) sheetView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Dismiss only if the sheet is currently visible
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
            }
        });
        final ListView lv = (ListView) sheetView.findViewById(R.id.listview);
        String[] values;

        // Status names are matched exactly and case-sensitively. Any name not listed, for example
        // "placed", falls to the last branch and offers all three actions.
        if(current_status.contentEquals("Supplied")) {
            values = new String[]{
                    "Clone This Order"

            };

        }else if(current_status.contentEquals("Cancelled")) {
            values = new String[]{

                    "Clone This Order"

            };

        }else if(current_status.contentEquals("Part Supplied")) {
            values = new String[]{
                    "Clone This Order",
                    "Pre-Close"

            };

        }else if(current_status.contentEquals("Pre-Closed")) {
            values = new String[]{

                    "Clone This Order"

            };

        }else if(current_status.contentEquals("Placed")) {
            values = new String[]{

                    "Clone This Order",
                    "Cancel This Order"

            };

        }else {
            values = new String[]{
                    "Clone This Order",
                    "Pre-Close",
                    "Cancel This Order"

            };

        }

        // This local adapter shadows the fragment's adapter field inside this method.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.row_popup_order, values);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                String selText = (String) lv.getItemAtPosition(position);

                // Clone parses the stored product JSON into ProductModel objects, each marked
                // selected with its ordered qty copied into the order count. A missing key ends
                // the clone in the catch, leaving the sheet open.
                if (selText.contentEquals("Clone This Order")) {

                    try {
                        JSONArray jsonArray = new JSONArray(product_list);
                        ArrayList<ProductModel> ls_model = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject product_object = jsonArray.getJSONObject(i);
                            ProductModel model = new ProductModel();
                            model.setPending_qty(product_object.getInt("pending_qty"));
                            model.setProd_id(product_object.getInt("prod_id"));
                            model.setProd_image(product_object.getString("prod_image"));
                            model.setProd_name(product_object.getString("prod_name"));
                            model.setProd_price((float) product_object.getDouble("prod_price"));
                            model.setQty(product_object.getInt("qty"));
                            model.setProd_no_of_qty_order(product_object.getInt("qty"));
                            model.setSupplied_qty(product_object.getInt("supplied_qty"));
                            model.setUom_name(product_object.getString("uom_name"));
                            model.setUom_qty(product_object.getString("uom_qty"));
                            model.setProd_sku(product_object.getString("sku"));
                            model.setSelected(true);

                            ls_model.add(model);
                        }
                        Intent intent = new Intent(getActivity(), CustSupBookOrderActivity.class);
                        intent.putExtra("itemslist", ls_model);
                        Log.e("Order Detail", String.valueOf(ls_model.get(0).getProd_no_of_qty_order()));
                        startActivity(intent);
                        // The sheet is dismissed only after the booking screen has been started.
                        if (bottomsheet.isSheetShowing()) {
                            bottomsheet.dismissSheet();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Pre-Close acts only while the sheet is showing; it dismisses the sheet first,
                // then opens the cancel activity.
                if (selText.contentEquals("Pre-Close") && bottomsheet.isSheetShowing()) {

                    bottomsheet.dismissSheet();
                    Intent i = new Intent(getActivity(), CustSupOrderCancelActivity.class);
                    i.putExtra("order_id", order_id);
                    i.putExtra("add_date", add_date);
                    i.putExtra("order_fname", order_fname);
                    i.putExtra("current_status", current_status);
                    i.putExtra("assign_sup_name", assign_sup_name);
                    i.putExtra("order_cust_sup_name", order_cust_sup_name);
                    i.putExtra("product_list",product_list);
                    startActivity(i);

                }
                // Cancel dismisses the sheet without checking whether it is showing. It opens the
                // same activity with the same extras as Pre-Close, including current_status.
                if (selText.contentEquals("Cancel This Order")) {

                    bottomsheet.dismissSheet();
                    Intent i = new Intent(getActivity(),CustSupOrderCancelActivity.class);
                    i.putExtra("order_id", order_id);
                    i.putExtra("add_date", add_date);
                    i.putExtra("order_fname",order_fname);
                    i.putExtra("current_status",current_status);
                    i.putExtra("assign_sup_name",assign_sup_name);
                    i.putExtra("order_cust_sup_name",order_cust_sup_name);
                    i.putExtra("product_list",product_list);

                    startActivity(i);
                }




            }
        });
        // Shows the sheet; its own cancel button and the item actions above dismiss it.
        bottomsheet.showWithSheetView(sheetView);

    }
}
