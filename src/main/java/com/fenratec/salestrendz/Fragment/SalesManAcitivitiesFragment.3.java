package com.fenratec.salestrendz.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.OrderPreCloseActivity;
import com.fenratec.salestrendz.OrderStartSupplyActivity;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ShopBookOrderNewActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.RemoteVisitModel;
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.fenratec.salestrendz.model.VisitSubActivititModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists a salesman's visit activities, fetched from the server and cached in Couchbase under the
 * salesman id so they can still be shown offline. It also serves the click callbacks of the
 * customer and supplier visit adapters.
 */
public class SalesManAcitivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {
	private Context context;
	private DatabaseHandler db;
	private Database database;
	private SwipeRefreshLayout swipeRefreshLayout;
	private BottomSheetLayout bottomSheetLayout;
	/**
	 * Bound to the looper of the thread that builds the fragment, so work posted from the fetch
	 * thread runs back on that thread.
	 */
	Handler handler = new Handler(Looper.myLooper());
	SharedPreferences mPRefs;
	private ExpandableListView listview;


	int id;
	View empty_view;


    //NEW SUPPLIER VISIT SUB ACTIVITY
    private void parsingSupplier_SubActivity(JSONObject object, VisitModel model) throws JSONException {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();




        // sub_activities arrives in four shapes: a non-empty array, an array whose first element
        // is an empty array (meaning none), a single object, or absent or some other type. Only a
        // real array or an object is parsed and written to the local DB.
        if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONArray && object.getJSONArray("sub_activities").length() != 0) {
            // An array holding an empty array counts as no sub-activities, even if more elements
            // follow.
            if (object.getJSONArray("sub_activities").get(0) instanceof JSONArray && object.getJSONArray("sub_activities").getJSONArray(0).length() == 0) {
                model.setSub_activities(new ArrayList<VisitSubActivititModel>());
            } else {
                List<SupplierVisitSubActivititModel> allrecords = new ArrayList<SupplierVisitSubActivititModel>();
                // The whole array goes to the local DB in one call, in the same order as the
                // parsed list.
                model.setSuplliper_sub_activities(Arrays.asList(gson.fromJson(object.getJSONArray("sub_activities").toString(), SupplierVisitSubActivititModel[].class)));
                subActivityLocalDB(object.getJSONArray("sub_activities"));
            }
        } else if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONObject) {
            // An object carrying activity_id leaves the model untouched and writes nothing
            // locally.
            if (object.getJSONObject("sub_activities").has("activity_id")) {

            } else {
                List<SupplierVisitSubActivititModel> allrecords = new ArrayList<SupplierVisitSubActivititModel>();
                allrecords.add(gson.fromJson(object.getJSONObject("sub_activities").toString(), SupplierVisitSubActivititModel.class));
                model.setSuplliper_sub_activities(allrecords);
                // A single object is wrapped in a one-element array so subActivityLocalDB always
                // receives an array.
                JSONArray array = new JSONArray();
                array.put(object.getJSONObject("sub_activities"));
                subActivityLocalDB(array);
            }
        } else {
            model.setSub_activities(new ArrayList<VisitSubActivititModel>());
        }

    }

    //NEW CUSTOMER VISIT SUB ACTIVITY
    private void parsingCust_SubActivity(JSONObject object, VisitModel model) throws JSONException {
        // The pattern expects a 12-hour, two-digit hour with an AM/PM marker. Dates in any other
        // layout make fromJson throw.
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();

        // Same shape rules as parsingSupplier_SubActivity, but the result fills the customer
        // sub-activity list.
        if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONArray && object.getJSONArray("sub_activities").length() != 0) {
            if (object.getJSONArray("sub_activities").get(0) instanceof JSONArray && object.getJSONArray("sub_activities").getJSONArray(0).length() == 0) {
                model.setSub_activities(new ArrayList<VisitSubActivititModel>());
            } else {
                List<VisitSubActivititModel> allrecords = new ArrayList<VisitSubActivititModel>();
                model.setSub_activities(Arrays.asList(gson.fromJson(object.getJSONArray("sub_activities").toString(), VisitSubActivititModel[].class)));
                subActivityLocalDB(object.getJSONArray("sub_activities"));
            }
        } else if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONObject) {
            if (object.getJSONObject("sub_activities").has("activity_id")) {

            } else {
                List<VisitSubActivititModel> allrecords = new ArrayList<VisitSubActivititModel>();
                allrecords.add(gson.fromJson(object.getJSONObject("sub_activities").toString(), VisitSubActivititModel.class));
                model.setSub_activities(allrecords);
                JSONArray array = new JSONArray();
                array.put(object.getJSONObject("sub_activities"));
                subActivityLocalDB(array);
            }
        } else {
            model.setSub_activities(new ArrayList<VisitSubActivititModel>());
        }

    }


    //REMOTE SUPPLIER VISIT SUB ACTIVITY
    private void parsingRemoteSupplier_SubActivity(JSONObject object, RemoteVisitModel model) throws JSONException {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();
        // Same shape rules as the supplier parser, applied to a RemoteVisitModel.
        if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONArray && object.getJSONArray("sub_activities").length() != 0) {
            if (object.getJSONArray("sub_activities").get(0) instanceof JSONArray && object.getJSONArray("sub_activities").getJSONArray(0).length() == 0) {
                model.setSub_activities(new ArrayList<VisitSubActivititModel>());
            } else {
                List<SupplierVisitSubActivititModel> allrecords = new ArrayList<SupplierVisitSubActivititModel>();
                model.setSuppliersub_activities(Arrays.asList(gson.fromJson(object.getJSONArray("sub_activities").toString(), SupplierVisitSubActivititModel[].class)));
                subActivityLocalDB(object.getJSONArray("sub_activities"));
            }
        } else if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONObject) {
            if (object.getJSONObject("sub_activities").has("activity_id")) {

            } else {
                List<SupplierVisitSubActivititModel> allrecords = new ArrayList<SupplierVisitSubActivititModel>();
                allrecords.add(gson.fromJson(object.getJSONObject("sub_activities").toString(), SupplierVisitSubActivititModel.class));
                model.setSuppliersub_activities(allrecords);
                JSONArray array = new JSONArray();
                array.put(object.getJSONObject("sub_activities"));
                subActivityLocalDB(array);
            }
        } else {
            model.setSub_activities(new ArrayList<VisitSubActivititModel>());
        }
    }

    //REMOTE CUSTOMER VISIT SUB ACTIVITY
    private void parsingRemoteCust_SubActivity(JSONObject object, RemoteVisitModel model) throws JSONException {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();
        // Same shape rules as the customer parser, applied to a RemoteVisitModel.
        if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONArray && object.getJSONArray("sub_activities").length() != 0) {
            if (object.getJSONArray("sub_activities").get(0) instanceof JSONArray && object.getJSONArray("sub_activities").getJSONArray(0).length() == 0) {
                model.setSub_activities(new ArrayList<VisitSubActivititModel>());
            } else {
                List<VisitSubActivititModel> allrecords = new ArrayList<VisitSubActivititModel>();
                model.setSub_activities(Arrays.asList(gson.fromJson(object.getJSONArray("sub_activities").toString(), VisitSubActivititModel[].class)));
                subActivityLocalDB(object.getJSONArray("sub_activities"));
            }
        } else if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONObject) {
            if (object.getJSONObject("sub_activities").has("activity_id")) {

            } else {
                List<VisitSubActivititModel> allrecords = new ArrayList<VisitSubActivititModel>();
                allrecords.add(gson.fromJson(object.getJSONObject("sub_activities").toString(), VisitSubActivititModel.class));
                model.setSub_activities(allrecords);
                JSONArray array = new JSONArray();
                array.put(object.getJSONObject("sub_activities"));
                subActivityLocalDB(array);
            }
        } else {
            model.setSub_activities(new ArrayList<VisitSubActivititModel>());
        }
    }

    /**
     * Runs the request on a new thread to keep network I/O off the UI thread. The UI is only
     * touched through runOnUiThread or the handler.
     */
    void get_User_Activity(final String salesman_id, final String logged_in_userid, final String comp_id, final String token) {
        swipeRefreshLayout.setRefreshing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the first page of up to 300 activities is requested; later entries are
                // never loaded.
                String result = WebAccess.executeGetRequest("user/activitylst?user_id=" + salesman_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id + "&limit=300&page=1", token);
                if (result != null) {
                    try {
                        final JSONObject jObject = new JSONObject(result);
                        if (jObject.getBoolean("success")) {
                            JSONObject jSuccess = jObject.getJSONObject("response");
                            if (jSuccess.get("result") instanceof JSONObject) {
                                JSONObject jObject2 = jSuccess.getJSONObject("result");
                                jObject2 = jObject2.getJSONObject("data");

                                // The raw data object is saved under UserList before binding, so
                                // getData can rebuild the list offline from this document.
                                Map<String, Object> properties = new HashMap<>();
                                properties.put("UserList", jObject2.toString());
                                database.getDocument(salesman_id).putProperties(properties);

                                bindAdapter(jObject2);

                            } else {
                                // The fragment may have detached while the request ran, and
                                // getActivity() then returns null.
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(false);
                                            // A result that is not an object means nothing to
                                            // show, so the empty view takes over.
                                            listview.setEmptyView(empty_view);
                                        }
                                    });
                            }
                        }
                    } catch (final JSONException | CouchbaseLiteException e) {
                        // A parse or Couchbase failure stops the spinner and shows a toast on the
                        // handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("exception", e.toString());
                                swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(context, "somethings went wrong try again", Toast.LENGTH_SHORT).show();
                            }
                        });

                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Online, this always refetches. Offline, it falls back to the cached UserList.
     */
    private void getData(String salesman_id, String logged_in_userid, String comp_id) {
        Document document = database.getExistingDocument(salesman_id);
        swipeRefreshLayout.setRefreshing(true);

        if (Utils.isOnline(getActivity())) {
            // The cached copy is dropped before the fetch starts. If the fetch then fails, a later
            // offline load finds no document.
            if (document != null) {
                try {
                    document.delete();
                } catch (CouchbaseLiteException e) {
                    e.printStackTrace();
                }
            }
            get_User_Activity(salesman_id, logged_in_userid, comp_id, mPRefs.getString("TOKEN", ""));
        } else {
            swipeRefreshLayout.setRefreshing(false);
            // Offline with no cached document, or a document without UserList, only a toast is
            // shown. The spinner has already been stopped.
            if (document == null) {
                Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
            } else {
                if (document.getProperties().containsKey("UserList")) {
                    String orders = document.getProperties().get("UserList").toString();
                    JSONObject jSuccess;
                    try {
                        jSuccess = new JSONObject(orders);
                        bindAdapter(jSuccess);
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
     * Builds one "name - Qty n" line per item, joined by newlines. For example,
     * [{prod_name:"Soap",qty:2},{prod_name:"Oil",qty:1}] gives "Soap - Qty 2\nOil - Qty 1". An
     * empty array gives an empty string. A missing prod_name or a non-integer qty throws
     * JSONException.
     */
    public String getOrderMoreItems(JSONArray jitems) throws JSONException {
        List<String> orders = new ArrayList<String>();
        for (int i = 0; i < jitems.length(); i++) {
            JSONObject object = jitems.getJSONObject(i);
            orders.add(object.getString("prod_name") + " - Qty " + object.getInt("qty"));
        }
        return TextUtils.join("\n", orders);
    }

    public void setColorScheme(int color) {
        swipeRefreshLayout.setColorScheme(color);
    }

    /**
     * Shows a bottom sheet of actions for the order. The actions on offer depend on the status
     * text.
     */
    void popupOrderAction(String order_status, final int order_id) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);
        TextView txt_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });
        final ListView lv = (ListView) view.findViewById(R.id.listview);
        String[] orderActivityDrawer = {};
        // Statuses are matched exactly and case-sensitively. Finished orders can only be cloned.
        if (order_status.contentEquals("Supplied") || order_status.contentEquals("Cancelled")) {
            orderActivityDrawer = new String[]{"Clone This Order"};
        } else if (order_status.contentEquals("Part Supplied")) {
            orderActivityDrawer = new String[]{"Clone This Order", "Start Supply", "Pre-Close"};
        } else if (order_status.contentEquals("Pre-Closed")) {
            orderActivityDrawer = new String[]{"Clone This Order"};
        } else if (order_status.contentEquals("Placed")) {
            orderActivityDrawer = new String[]{"Clone This Order", "Start Supply", "Cancel This Order"};
        } else {
            orderActivityDrawer = new String[]{"Clone This Order", "Start Supply", "Pre-Close", "Cancel This Order"};
        }
        lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_popup_order, orderActivityDrawer));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Each branch below tests the label shown, so renaming a menu entry here means
                // renaming the matching check too.
                String drawerItem = (String) lv.getItemAtPosition(position);

                if (drawerItem.contentEquals("Start Supply")) {
                    bottomSheetLayout.dismissSheet();

                    Intent intent = new Intent(getActivity(), OrderStartSupplyActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                }
                if (drawerItem.contentEquals("Clone This Order")) {
                    // Every stored product of the order is marked selected, so the clone starts
                    // with all of the order's items.
                    ArrayList<ProductModel> items = new ArrayList<ProductModel>();
                    List<ProductModel> productModels = db.getOfflineProducts(order_id);
                    for (int i = 0; i < productModels.size(); i++) {
                        productModels.get(i).setSelected(true);
                    }
                    items.addAll(productModels);
                    OrderDetailModel orderDetailModel = db.getOrderDetails(order_id);
                    HashMap<String, String> map = new HashMap<String, String>();
                    Intent intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                    // Only "customer" (in any case) goes the customer route. Every other order
                    // type is treated as a supplier order.
                    if (orderDetailModel.getOrder_type().toLowerCase().equalsIgnoreCase("customer")) {
                        map.put("user_type", "customer");
                        map.put("user_id", String.valueOf(orderDetailModel.getOrder_cust_id()));
                        map.put("user_name", orderDetailModel.getOrder_cust_name());
                        intent.putExtra("selected_cust_type_id", orderDetailModel.getCust_type_id());
                        intent.putExtra("map", map);
                        intent.putExtra("itemslist", items);
                        // The clone opens only if this customer is in the local customer table.
                        // Otherwise the user is told they have no access.
                        if (db.CheckIdAvailableinCustomer(orderDetailModel.getOrder_cust_id())) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + orderDetailModel.getOrder_cust_name(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        map.put("user_type", "supplier");
                        map.put("user_id", String.valueOf(orderDetailModel.getOrder_sup_id()));
                        map.put("user_name", orderDetailModel.getOrder_sup_name());
                        intent.putExtra("selected_sup_type_id", orderDetailModel.getSup_type_id());
                        intent.putExtra("map", map);
                        intent.putExtra("itemslist", items);
                        // The same access check, run against the local supplier table.
                        if (db.CheckIdAvailableinSupplier(orderDetailModel.getOrder_sup_id())) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + orderDetailModel.getOrder_sup_name(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The sheet is closed whether or not the clone screen opened.
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }
                if (drawerItem.contentEquals("Pre-Close")) {
                    // Pre-Close opens its screen only while the sheet is still showing.
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();

                        Intent intent = new Intent(getActivity(), OrderPreCloseActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                }

                if (drawerItem.contentEquals("Cancel This Order")) {
                    bottomSheetLayout.dismissSheet();

                    Intent intent = new Intent(getActivity(), OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                }
            }
        });
        bottomSheetLayout.showWithSheetView(view);
    }


    /**
     * Passes sub-activities through to the local database insert. Callers always hand it an array,
     * even for a single entry.
     */
    private void subActivityLocalDB(JSONArray subActivity) throws JSONException {
        insertLocalDbSubActivity(subActivity);
    }


}
