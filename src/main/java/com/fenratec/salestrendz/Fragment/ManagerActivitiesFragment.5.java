package com.fenratec.salestrendz.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.OrderPreCloseActivity;
import com.fenratec.salestrendz.OrderStartSupplyActivity;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ShopBookOrderNewActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.ProductModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a salesman's activity list with pull-to-refresh, and opens an action sheet for orders
 * picked from the customer and supplier adapters.
 */
public class ManagerActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {


    private DatabaseHandler db;
    private ExpandableListView listview;
    SharedPreferences mPRefs;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Database database;
    private BottomSheetLayout bottomSheetLayout;
    View empty_view;
    int id;


    // Loads the activity list from the server when online, otherwise from the cached document.
    private void getData(String salesman_id, String logged_in_userid, String comp_id) {
        // Read the cached document before branching: online it is removed, offline it is the only
        // source of data.
        Document document = database.getExistingDocument(salesman_id);
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isOnline(getActivity())) {
            // Online, the cached copy is always dropped before the request; the fresh result is
            // written back under the same id once it arrives.
            if (document != null) {
                try {
                    document.delete();
                } catch (CouchbaseLiteException e) {
                    e.printStackTrace();
                }
            }
            get_User_Activity(salesman_id, logged_in_userid, comp_id, mPRefs.getString("TOKEN", ""));
        } else {
            // Offline there is nothing to wait for, so the spinner stops straight away.
            swipeRefreshLayout.setRefreshing(false);
            if (document == null) {
                Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
            } else {
                // A document without "UserList" counts as no data, the same as no document at all.
                if (document.getProperties().containsKey("UserList")) {
                    String order_list = document.getProperties().get("UserList").toString();
                    try {
                        JSONObject object = new JSONObject(order_list);
                        bindAdapter(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * Fetches on a new thread. Any UI work must go through runOnUiThread.
     */
    void get_User_Activity(final String salesman_id, final String logged_in_userid, final String comp_id, final String token) {
        swipeRefreshLayout.setRefreshing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A single request for page 1 with a limit of 1000, so at most 1000 entries are
                // ever loaded.
                String result = WebAccess.executeGetRequest("user/activitylst?user_id=" + salesman_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id + "&limit=" + 1000 + "&page=" + 1, token);
                // A null result or a response without "success" changes nothing here.
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getBoolean("success")) {
                            JSONObject response = object.getJSONObject("response");
                            // Only an object "result" holds data; any other shape shows the empty
                            // view.
                            if (response.get("result") instanceof JSONObject) {
                                JSONObject data_object = response.getJSONObject("result").getJSONObject("data");
                                Map<String, Object> docContent = new HashMap<String, Object>();
                                // Stored as a JSON string under "UserList", which is the key and
                                // format getData parses when offline.
                                docContent.put("UserList", data_object.toString());
                                Document document = database.getDocument(salesman_id);
                                document.putProperties(docContent);
                                bindAdapter(data_object);
                            } else {
                                // The fragment may be detached by the time the thread finishes;
                                // without this check getActivity() would be null.
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(false);
                                            listview.setEmptyView(empty_view);
                                        }
                                    });
                            }


                        }
                    } catch (final JSONException | CouchbaseLiteException e) {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    e.printStackTrace();
                                    swipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(getActivity(), "somethings went wrong try again", Toast.LENGTH_SHORT).show();
                                }
                            });
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Builds one line per item as "name - Qty n". For example, Pen×2 and Ink×1 give "Pen - Qty
     * 2\nInk - Qty 1". An empty array gives "". A missing or non-numeric "qty" throws.
     */
    public String getOrderMoreItems(JSONArray items) throws JSONException {
        List<String> _items = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            _items.add(item.getString("prod_name") + " - Qty " + item.getInt("qty"));
        }
        return TextUtils.join("\n", _items);
    }

    public void setColorScheme(int i) {
        swipeRefreshLayout.setColorScheme(i);
    }

    void popupOrderAction(String order_Status, final int order_id) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);

        TextView cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });
        final ListView lv = (ListView) inflate.findViewById(R.id.listview);
        // Actions offered depend on the current order status
        final String[] values;
        if (order_Status.contentEquals("Supplied")) {
            values = new String[]{"Clone This Order"};
        } else if (order_Status.contentEquals("Cancelled")) {
            values = new String[]{"Clone This Order"};
        } else if (order_Status.contentEquals("Part Supplied")) {
            values = new String[]{"Clone This Order", "Start Supply", "Pre-Close"};
        } else if (order_Status.contentEquals("Pre-Closed")) {
            values = new String[]{"Clone This Order"};
        } else if (order_Status.contentEquals("Placed")) {
            values = new String[]{"Clone This Order", "Start Supply", "Cancel This Order"};
        } else {
            values = new String[]{"Clone This Order", "Start Supply", "Pre-Close", "Cancel This Order"};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.row_popup_order, values);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selectedItem = (String) lv.getItemAtPosition(position);
                // The checks are independent ifs, but each label matches only one of them.
                if (selectedItem.contentEquals("Start Supply")) {
                    bottomSheetLayout.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderStartSupplyActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                }
                if (selectedItem.contentEquals("Clone This Order")) {
                    ArrayList<ProductModel> products_list = new ArrayList<>();
                    // Every product of the order is marked selected, so the clone starts with the
                    // full original item list.
                    List<ProductModel> orderProducts = db.getOfflineProducts(order_id);

                    for (int i = 0; i < orderProducts.size(); i++) {
                        orderProducts.get(i).setSelected(true);
                    }
                    products_list.addAll(orderProducts);
                    OrderDetailModel edit_order_detail = db.getOrderDetails(order_id);
                    HashMap<String, String> hashmap = new HashMap<>();

                    Intent we = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                    // The match is case-insensitive. Any type other than "customer" is treated as
                    // a supplier order.
                    if (edit_order_detail.getOrder_type().toLowerCase().equalsIgnoreCase("customer")) {
                        hashmap.put("user_type", "customer");
                        hashmap.put("user_id", String.valueOf(edit_order_detail.getOrder_cust_id()));
                        hashmap.put("user_name", edit_order_detail.getOrder_cust_name());
                        we.putExtra("selected_cust_type_id", edit_order_detail.getCust_type_id());
                        we.putExtra("map", hashmap);
                        we.putExtra("itemslist", products_list);
                        // The clone opens only if this customer is in the local customer table;
                        // otherwise a toast names the customer.
                        if (db.CheckIdAvailableinCustomer(edit_order_detail.getOrder_cust_id())) {
                            startActivity(we);
                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + edit_order_detail.getOrder_cust_name(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hashmap.put("user_type", "supplier");
                        hashmap.put("user_id", String.valueOf(edit_order_detail.getOrder_sup_id()));
                        hashmap.put("user_name", edit_order_detail.getOrder_sup_name());
                        we.putExtra("selected_sup_type_id", edit_order_detail.getSup_type_id());
                        we.putExtra("map", hashmap);
                        we.putExtra("itemslist", products_list);
                        // Same access rule, checked against the local supplier table.
                        if (db.CheckIdAvailableinSupplier(edit_order_detail.getOrder_sup_id())) {
                            startActivity(we);
                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + edit_order_detail.getOrder_sup_name(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }
                if (selectedItem.contentEquals("Pre-Close")) {
                    // Unlike the other actions, Pre-Close opens only while the sheet is still
                    // showing.
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                        Intent intent = new Intent(getActivity(), OrderPreCloseActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);

                    }

                }
                if (selectedItem.contentEquals("Cancel This Order")) {
                    bottomSheetLayout.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);

                }
            }

        });
        bottomSheetLayout.showWithSheetView(inflate);
    }

    void updateOrders(int order_id) {
        // Sends the request and hands its result straight to AddData on the calling thread, so
        // call this off the main thread.
        String result = WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + order_id, mPRefs.getString("TOKEN", ""));
        AddData.addOrderfun(result, mPRefs, db, getContext());
    }
}
