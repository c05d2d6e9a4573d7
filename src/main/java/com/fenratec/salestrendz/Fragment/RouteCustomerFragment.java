/*
 * Shows the customers of one route from the local database, using the route id in the host
 * activity's intent, and keeps them in step with a server download. View creation while online,
 * and every swipe-to-refresh, start InsertDataAsyncTask. The task fetches the customer list and
 * inserts or updates each customer with its supplier, salesman and last-order supplier rows, then
 * calls onResume so that setData rereads the database into customAdapter. A local broadcast
 * receiver, held only between onResume and onPause, and pager visibility changes also trigger
 * setData, while the search box swaps the adapter contents for a filtered query. getData runs the
 * same sync on a plain thread and does the parsing and writing on the UI thread.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.CreateCustomerActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, wired to the swipe layout in init, and its own click listener,
 * wired to the add button in onCreateView.
 */
public class RouteCustomerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Assigned in init, so getData, setColorScheme and the async task's post step all depend on
     * init having run first.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    KProgressHUD progressHUD;
    /**
     * Holds the customer count sentence that setData rewrites after every reload.
     */
    private TextView tv_customer;
    /**
     * Holds the most recent dialog built by showWaitDialog; each call replaces the reference with
     * a new dialog.
     */
    Dialog dialog;
    private TextView txt_add;
    private customAdapter adapter;
    /**
     * Set in onCreateView before init, because the search listener, setData and both sync paths
     * read and write through it.
     */
    private DatabaseHandler db;
    boolean  seFlag = false;
    private SharedPreferences mPRefs;
    /**
     * Read from preferences in init with -1 when the key is missing, and passed as the
     * organisation filter to every getRouteCustomerLists call.
     */
    private int org_id;
    /**
     * Singular label from preferences, defaulting to "Customer"; setData appends "s" for counts
     * above one.
     */
    private String LABEL_Customer;
    /**
     * User and company ids are read from preferences with "" as default and go straight into the
     * sync request's query string.
     */
    private String user_id;
    private String comp_id;
    private int organization_id;
    /**
     * Taken from the host activity's intent, 0 when the extra is absent; it selects which route's
     * customers every list query returns.
     */
    int route_id;
    SearchView  searchView;
    /**
     * Replaced by the result of the database query on each search keystroke.
     */
    List<CustomerModel> models;
    /**
     * Null whenever no receiver is registered; onResume tests this to decide whether to register,
     * and unregisterLocalReceiver nulls it again.
     */
    private BroadcastReceiver local;
    /**
     * Inflates the layout and sets db and route_id before init, because the search listener and
     * the sync that init may post later read both. The add button listener is attached only after
     * init, since init is what assigns txt_add.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_route_customer, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        route_id = getActivity().getIntent().getIntExtra("route_id", 0);
        init(v);
        txt_add.setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view under a fixed name on every resume, including when onResume is
        // called directly after a sync.
        MyApplication.getApplication().trackScreenView("Customer List Fragment");

        // Registers only when no receiver is held. onPause unregisters and nulls the field, so
        // each resume creates a fresh receiver, and broadcasts are heard only between onResume and
        // onPause.
        if (getActivity()!=null && local == null){
            local = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the "insert_customer" action reloads the list, and only while resumed,
                    // so a delivery that lands after the fragment has left the resumed state does
                    // no view work.
                    if (intent.getAction().equals("insert_customer")) {
                        if (isResumed()) {
                            setData();
                        }
                    }
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(local,
                    new IntentFilter("insert_customer"));
        }
        // Loads only when this page is the visible one; a hidden page gets its data later through
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            setData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on every pause pairs with the registration in onResume, so a paused
        // fragment does not reload from broadcasts.
        unregisterLocalReceiver();
    }

    @Override
    public void onDestroy() {
        // Runs before the superclass teardown so that getActivity is still available; when onPause
        // has already unregistered, local is null and the call does nothing.
        unregisterLocalReceiver();
        super.onDestroy();
    }

    private void unregisterLocalReceiver() {
        // The activity supplies the context for LocalBroadcastManager, so nothing happens without
        // one. Nulling local afterwards lets the next onResume register again.
        if (local != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(local);
            local = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            setData();
        }
    }

    /**
     * Called from onResume, setUserVisibleHint, the broadcast receiver and getData. It queries the
     * route for the stored organisation with a null filter, sorts, replaces the adapter contents
     * and updates the count text.
     */
    void setData() {
        // reload the route's customers from the database, newest first

        ArrayList<CustomerModel> list = new ArrayList<CustomerModel>();
        list.addAll(db.getRouteCustomerLists(route_id,org_id,null));

        // Orders by customer id, descending, by subtraction: for ids 5, 12 and 9, comparing 5 with
        // 12 gives 12 - 5 = 7 > 0, which moves 5 after 12, so the list ends up as 12, 9, 5.
        Collections.sort(list, new Comparator<CustomerModel>() {
            @Override
            public int compare(CustomerModel customerModel, CustomerModel t1) {
                return t1.getCust_id() - customerModel.getCust_id();

            }
        });

        // addModels clears the adapter before adding, so repeated reloads replace the rows instead
        // of stacking duplicates.
        adapter.addModels(list);
        // MessageFormat joins the count and the label: 1 gives "1 Customer", 3 gives "3
        // Customers", and 0 also gives "0 Customer" because only counts above 1 get the "s".
        // MessageFormat formats the count with the locale's number format, so 1500 may show as
        // "1,500".
        tv_customer.setText(MessageFormat.format("{0}{1}", adapter.getCount(), adapter.getCount() > 1 ? " " + LABEL_Customer + "s" : " " + LABEL_Customer));
    }

    /**
     * Reads the session preferences, binds the views through v, attaches the list, search and
     * swipe listeners, and starts the first sync when online. It must run after inflation because
     * every lookup goes through v, and the view fields it assigns are used by setData and the sync
     * code.
     */
    void init(final View v) {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference values are read once per view creation, so later changes to them are seen
        // only after the view is rebuilt.
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        progressHUD = new KProgressHUD(getActivity());
        searchView  =(SearchView)v.findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        ((TextView)v.findViewById(R.id.txt_route_name)).setText(MessageFormat.format("added in {0}", getActivity().getIntent().getStringExtra("route_name")));
        final ListView listView = (ListView)v.findViewById(R.id.listview);
        tv_customer = (TextView)v.findViewById(R.id.tv_customer);
        txt_add = (TextView)v.findViewById(R.id.txt_add);
        // The adapter starts empty and is filled by setData. Once the empty view is set, the list
        // shows ll_empty whenever the adapter holds no rows, for example after a search that
        // matches nothing.
        adapter = new customAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setEmptyView(v.findViewById(R.id.ll_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps straight to an adapter item because the list has no header
                // views. The customer's name, type id and id are handed to CustomerSubActivity
                // under the keys "title", "type_id" and "id".
                CustomerModel item = adapter.getItem(i);
                Intent mIntent = new Intent(getActivity(), CustomerSubActivity.class);
                mIntent.putExtra("title", item.getCust_name());
                mIntent.putExtra("type_id", item.getCust_type_id());
                mIntent.putExtra("id", item.getCust_id());
                startActivity(mIntent);
            }
        });

        v.findViewById(R.id.ib_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the search container between shown and gone. Hiding it leaves the
                // current query and the filtered rows in place, because nothing here resets the
                // adapter.
                if (v.findViewById(R.id.ll_searchview).getVisibility() == View.VISIBLE){
                    v.findViewById(R.id.ll_searchview).setVisibility(View.GONE);
                }else {
                    v.findViewById(R.id.ll_searchview).setVisibility(View.VISIBLE);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default behaviour;
                // filtering happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                models = new ArrayList<>();
                // Requeries the route with the typed text as the filter and sorts with the same
                // descending-id comparator as setData, so the row order matches the unfiltered
                // list.
                models = db.getRouteCustomerLists(route_id,org_id, newText);
                Collections.sort(models, new Comparator<CustomerModel>() {
                    @Override
                    public int compare(CustomerModel customerModel, CustomerModel t1) {
                        return t1.getCust_id() - customerModel.getCust_id();

                    }
                });
               // Replaces all rows with the filtered result; when the query yields no rows, the
               // empty view appears.
               adapter.addModels(models);
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // Applies the theme colour resource to the refresh spinner through the wrapper at the end
        // of the class.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(RouteCustomerFragment.this);
        // The first sync starts only when Utils reports the device online at view creation.
        // Posting to the swipe layout queues the start on the UI thread, so it runs after
        // onCreateView has returned.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    new InsertDataAsyncTask().execute();
                }
            });

        }
    }

    @Override
    public void onClick(View view) {
        // Only the add button is handled. It opens CreateCustomerActivity with this route's name
        // and id copied from the host intent; if the id extra is absent, 1 is passed.
        switch (view.getId()) {
            case R.id.txt_add:
                Intent mIntent = new Intent(getActivity(), CreateCustomerActivity.class);
                mIntent.putExtra("route_name",getActivity().getIntent().getStringExtra("route_name"));
                mIntent.putExtra("route_id",getActivity().getIntent().getIntExtra("route_id",1));
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Starts a sync without a connectivity check. If the request yields a null response,
        // onPostExecute still stops the spinner and reloads the local data.
        new InsertDataAsyncTask().execute();
    }

    /**
     * Shows the spinner, fetches on a new thread, and then parses and writes every customer inside
     * a single UI-thread runnable. The whole batch therefore runs on the UI thread, followed by a
     * reload.
     */
    void getData() {
        swipeRefreshLayout.setRefreshing(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                RouteCustomerFragment.this.mPRefs.getString("timestamp_customer", "");
                // Builds the same request as the async task: with user_id "12" and comp_id "3" the
                // path is "customer/lists?logged_in_userid=12&comp_id=3&mdf_dt_time=", and the
                // saved TOKEN preference ("" if missing) is passed along.
                final  String response= WebAccess.executeGetRequest("customer/lists" + "?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&mdf_dt_time=" + "", mPRefs.getString("TOKEN", ""));
                // If the fragment has no activity when the response arrives, nothing is parsed or
                // stored and the response is dropped.
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null response skips all parsing and the reload below.
                            if (response != null) {
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // When "success" is false, nothing is written and no timestamp
                                    // is saved, but the onResume and setData calls after the block
                                    // still run. A missing "success" key throws JSONException and
                                    // skips those calls as well.
                                    if (jsonObj.getBoolean("success")) {
                                        JSONObject Response = jsonObj.getJSONObject("response");
                                        JSONArray jsonArray = Response.getJSONArray("result");
                                        String timeStamp = "";
                                        // The timestamp is read from the top-level object, not
                                        // from "response"; when the key is absent, "" is what gets
                                        // saved.
                                        if (jsonObj.has("mdf_dt_time")) {
                                            timeStamp = jsonObj.getString("mdf_dt_time");
                                        }
                                        Log.e("timer", jsonArray.toString());
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            // Only the first entry of cust_info is used. An empty
                                            // or missing cust_info array throws JSONException,
                                            // which ends the loop and leaves the remaining
                                            // customers unprocessed.
                                            JSONObject def_obj = obj.getJSONArray("cust_info").getJSONObject(0);
                                            int result = -1;
                                            // The customer id in the inner object decides the
                                            // path: an id already stored takes the update path,
                                            // and an unknown id takes the insert path.
                                            if (db.CheckIdAvailableinCustomer(def_obj.getInt("cust_id"))) {
                                                float cust_ssd = 0;

                                                // optString returns "" for a missing key, so the
                                                // emptiness test keeps an absent discount at 0.
                                                // "7.5" parses to 7.5f, while text such as "abc"
                                                // throws NumberFormatException. That exception is
                                                // caught by the RuntimeException handler below,
                                                // which ends the loop; customers already handled
                                                // stay written and no timestamp is saved.
                                                if (def_obj.optString("cust_special_disc_per") != null && !def_obj.optString("cust_special_disc_per").isEmpty()&&!def_obj.optString("cust_special_disc_per").equals("")) {
                                                    cust_ssd = Float.parseFloat(def_obj.optString("cust_special_disc_per"));
                                                }
                                                // Every getString and getInt argument is required: a
                                                // missing key throws JSONException and stops the
                                                // batch. The optInt arguments fall back to 0, so
                                                // absent daily, weekly, monthly or yearly counts are
                                                // stored as zero.
                                                result = db.updateCustomersByAPI(
                                                        def_obj.getInt("cust_id"),
                                                        def_obj.getString("cust_name"),
                                                        getProfileImages(def_obj.optJSONArray("cust_pic_lst")),
                                                        def_obj.getInt("org_id"),
                                                        def_obj.getString("org_name"),
                                                        def_obj.optInt("cust_type_id"),
                                                        def_obj.getString("cust_type_name"),
                                                        def_obj.optInt("route_id"),
                                                        def_obj.getString("route_name"),
                                                        def_obj.optInt("cust_status"),
                                                        def_obj.getString("status_name"),
                                                        obj.getString("add_dt"),
                                                        obj.getString("user_fname"),
                                                        def_obj.getString("cust_latitude"),
                                                        def_obj.getString("cust_longitude"),
                                                        def_obj.getString("cust_cont_name"),
                                                        def_obj.getString("cust_cont_number"),
                                                        def_obj.getString("cust_cont_email"),
                                                        def_obj.getString("cust_alt_cont_name"),
                                                        def_obj.getString("cust_alt_cont_number"),
                                                        def_obj.getString("cust_alt_cont_email"),
                                                        "",
                                                        "",
                                                        def_obj.getString("cust_normal_address"),
                                                        def_obj.getString("cust_land_address"),
                                                        def_obj.getString("cust_state_address"),
                                                        def_obj.getString("cust_city_address"),
                                                        def_obj.getString("cust_pincode_address"),
                                                        def_obj.getString("cust_drug_lic_no"),
                                                        def_obj.getString("cust_tin_no"),
                                                        def_obj.getString("cust_estab_no"),
                                                        def_obj.getString("cust_vat_no"),
                                                        def_obj.getString("cust_remarks"),
                                                        "1",
                                                        def_obj.getString("cust_special_disc_applicable"),
                                                        cust_ssd,
                                                        def_obj.getString("cust_user_name"),
                                                        def_obj.getString("cust_user_number"),
                                                        def_obj.getString("cust_user_email"),
                                                        def_obj.getInt("hidden"),
                                                        def_obj.getInt("visit_count"),
                                                        def_obj.getInt("total_order_count"),
                                                        def_obj.getInt("total_price"),
                                                        def_obj.getInt("order_count"),
                                                        def_obj.optInt("daily_visit_count"),
                                                        def_obj.optInt("daily_order_count"),
                                                        def_obj.optInt("daily_total_price"),
                                                        def_obj.optInt("weekly_visit_count"),
                                                        def_obj.optInt("weekly_order_count"),
                                                        def_obj.optInt("weekly_total_price"),
                                                        def_obj.optInt("monthly_visit_count"),
                                                        def_obj.optInt("monthly_order_count"),
                                                        def_obj.optInt("monthly_total_price"),
                                                        def_obj.optInt("yearly_visit_count"),
                                                        def_obj.optInt("yearly_order_count"),
                                                        def_obj.optInt("yearly_total_price"), false, "");
                                                // The supplier, salesman and last-order supplier
                                                // steps run only when the update call returned a
                                                // value other than -1.
                                                if (result != -1) {
                                                    JSONArray assignSupplierListCustomer = def_obj.getJSONArray("supplst");

                                                    // The delete call for this customer's id runs before
                                                    // the adds, so each sync rebuilds the supplier rows
                                                    // from supplst instead of appending to them. The id
                                                    // here comes from the outer record, so that record
                                                    // must also carry cust_id.
                                                    db.deleteAssignSupplierCustomer(obj.getInt("cust_id"));
                                                    for (int j = 0; j < assignSupplierListCustomer.length(); j++) {
                                                        JSONObject assignSupplier = assignSupplierListCustomer.getJSONObject(j);
                                                        db.addAssignSupplierListCustomer(assignSupplier.getInt("sup_id"),
                                                                assignSupplier.getString("sup_name"),
                                                                assignSupplier.optString("sup_normal_address"),
                                                                assignSupplier.optString("sup_land_address"),
                                                                assignSupplier.optString("sup_state_address"),
                                                                assignSupplier.optString("sup_city_address"),
                                                                assignSupplier.optString("sup_pincode_address"),
                                                                obj.getInt("cust_id")
                                                        );
                                                    }
                                                }
                                                if (result != -1) {
                                                    // Salesman rows follow the same pattern: delete by
                                                    // customer id first, then add one row per entry of
                                                    // assignsalesmanlst. A missing user_profile_pic
                                                    // throws, because it is read with getString.
                                                    JSONArray assignSalesmanListCustomer = def_obj.getJSONArray("assignsalesmanlst");
                                                    db.deleteAssignSalesmanCustomer(obj.getInt("cust_id"));
                                                    for (int j = 0; j < assignSalesmanListCustomer.length(); j++) {
                                                        JSONObject assignSalesman = assignSalesmanListCustomer.getJSONObject(j);
                                                        db.addAssignSalesmanListCustomer(assignSalesman.getInt("user_id"),
                                                                assignSalesman.getString("user_fname"),
                                                                assignSalesman.getString("user_profile_pic"),
                                                                assignSalesman.optInt("route_count"),
                                                                assignSalesman.optInt("customer_count"),
                                                                obj.getInt("cust_id")
                                                        );
                                                    }
                                                }
                                                if (result != -1) {
                                                    // Get Last Order Supplier Detail
                                                    JSONArray lastOrderSupplierListCustomer = obj.optJSONArray("last_ord_sup_assign_details");

                                                    if (lastOrderSupplierListCustomer != null) {
                                                        for (int k = 0; k < lastOrderSupplierListCustomer.length(); k++) {
                                                            JSONObject lastOrderSupplier = lastOrderSupplierListCustomer.getJSONObject(k);
                                                            db.updateCustomerLastOrderSupplier(def_obj.getInt("cust_id"),
                                                                    lastOrderSupplier.optInt("sup_id"),
                                                                    lastOrderSupplier.optString("sup_name")
                                                            );
                                                        }
                                                    }
                                                }

                                            } else {
                                                // The insert path makes no delete calls before
                                                // adding its supplier and salesman rows, unlike the
                                                // update path.
                                                float cust_ssd = 0;

                                                if (def_obj.optString("cust_special_disc_per") != null && !def_obj.optString("cust_special_disc_per").isEmpty()&&!def_obj.optString("cust_special_disc_per").equals("")) {
                                                    cust_ssd = Float.parseFloat(def_obj.optString("cust_special_disc_per"));
                                                }
                                                // Takes the same arguments in the same order as the
                                                // update call, so a field added to one call has to
                                                // be added to the other and to the matching calls in
                                                // InsertDataAsyncTask.
                                                result = db.addCustomersByAPI(
                                                        def_obj.getInt("cust_id"),
                                                        def_obj.getString("cust_name"),
                                                        getProfileImages(def_obj.optJSONArray("cust_pic_lst")),
                                                        def_obj.getInt("org_id"),
                                                        def_obj.getString("org_name"),
                                                        def_obj.optInt("cust_type_id"),
                                                        def_obj.getString("cust_type_name"),
                                                        def_obj.optInt("route_id"),
                                                        def_obj.getString("route_name"),
                                                        def_obj.optInt("cust_status"),
                                                        def_obj.getString("status_name"),
                                                        obj.getString("add_dt"),
                                                        obj.getString("user_fname"),
                                                        def_obj.getString("cust_latitude"),
                                                        def_obj.getString("cust_longitude"),
                                                        def_obj.getString("cust_cont_name"),
                                                        def_obj.getString("cust_cont_number"),
                                                        def_obj.getString("cust_cont_email"),
                                                        def_obj.getString("cust_alt_cont_name"),
                                                        def_obj.getString("cust_alt_cont_number"),
                                                        def_obj.getString("cust_alt_cont_email"),
                                                        "",
                                                        "",
                                                        def_obj.getString("cust_normal_address"),
                                                        def_obj.getString("cust_land_address"),
                                                        def_obj.getString("cust_state_address"),
                                                        def_obj.getString("cust_city_address"),
                                                        def_obj.getString("cust_pincode_address"),
                                                        def_obj.getString("cust_drug_lic_no"),
                                                        def_obj.getString("cust_tin_no"),
                                                        def_obj.getString("cust_estab_no"),
                                                        def_obj.getString("cust_vat_no"),
                                                        def_obj.getString("cust_remarks"),
                                                        "1",
                                                        def_obj.getString("cust_special_disc_applicable"),
                                                        cust_ssd,
                                                        def_obj.getString("cust_user_name"),
                                                        def_obj.getString("cust_user_number"),
                                                        def_obj.getString("cust_user_email"),
                                                        def_obj.getInt("hidden"),
                                                        def_obj.getInt("visit_count"),
                                                        def_obj.getInt("total_order_count"),
                                                        def_obj.getInt("total_price"),
                                                        def_obj.getInt("order_count"),
                                                        def_obj.optInt("daily_visit_count"),
                                                        def_obj.optInt("daily_order_count"),
                                                        def_obj.optInt("daily_total_price"),
                                                        def_obj.optInt("weekly_visit_count"),
                                                        def_obj.optInt("weekly_order_count"),
                                                        def_obj.optInt("weekly_total_price"),
                                                        def_obj.optInt("monthly_visit_count"),
                                                        def_obj.optInt("monthly_order_count"),
                                                        def_obj.optInt("monthly_total_price"),
                                                        def_obj.optInt("yearly_visit_count"),
                                                        def_obj.optInt("yearly_order_count"),
                                                        def_obj.optInt("yearly_total_price"), false, "");
                                                if (result != -1) {
                                                    JSONArray assignSupplierListCustomer = def_obj.getJSONArray("supplst");

                                                    for (int j = 0; j < assignSupplierListCustomer.length(); j++) {
                                                        JSONObject assignSupplier = assignSupplierListCustomer.getJSONObject(j);
                                                        db.addAssignSupplierListCustomer(assignSupplier.getInt("sup_id"),
                                                                assignSupplier.getString("sup_name"),
                                                                assignSupplier.optString("sup_normal_address"),
                                                                assignSupplier.optString("sup_land_address"),
                                                                assignSupplier.optString("sup_state_address"),
                                                                assignSupplier.optString("sup_city_address"),
                                                                assignSupplier.optString("sup_pincode_address"),
                                                                obj.getInt("cust_id")
                                                        );
                                                    }
                                                }
                                                if (result != -1) {
                                                    JSONArray assignSalesmanListCustomer = def_obj.getJSONArray("assignsalesmanlst");
                                                    for (int j = 0; j < assignSalesmanListCustomer.length(); j++) {
                                                        JSONObject assignSalesman = assignSalesmanListCustomer.getJSONObject(j);
                                                        db.addAssignSalesmanListCustomer(assignSalesman.getInt("user_id"),
                                                                assignSalesman.getString("user_fname"),
                                                                assignSalesman.getString("user_profile_pic"),
                                                                assignSalesman.optInt("route_count"),
                                                                assignSalesman.optInt("customer_count"),
                                                                obj.getInt("cust_id")
                                                        );
                                                    }
                                                }
                                                if (result!=-1){
                                                    // Get Last Order Supplier Detail
                                                    JSONArray lastOrderSupplierListCustomer = obj.optJSONArray("last_ord_sup_assign_details");

                                                    if (lastOrderSupplierListCustomer != null) {
                                                        for (int k = 0; k < lastOrderSupplierListCustomer.length(); k++) {
                                                            JSONObject lastOrderSupplier = lastOrderSupplierListCustomer.getJSONObject(k);
                                                            // This path reads sup_name with getString, so an
                                                            // entry without it throws JSONException, whereas the
                                                            // update path uses optString and stores "" instead.
                                                            db.updateCustomerLastOrderSupplier(def_obj.getInt("cust_id"),
                                                                    lastOrderSupplier.optInt("sup_id"),
                                                                    lastOrderSupplier.getString("sup_name")
                                                            );
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Reached only after every record was processed without an
                                        // exception, so a failed batch leaves the previously saved
                                        // timestamp in place.
                                        mPRefs.edit().putString("timestamp_customer", timeStamp).apply();
                                        // The spinner is cleared only on a success response.
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                    // The direct onResume call re-runs screen tracking, registers
                                    // a receiver if none is held, and loads data when visible;
                                    // setData then reloads regardless of visibility.
                                    onResume();
                                    setData();

                                } catch (RuntimeException re) {
                                    // A RuntimeException, including a NumberFormatException from
                                    // the discount parse, ends processing at the current record
                                    // and skips the reload; it is only printed.
                                    re.printStackTrace();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Backed by ArrayAdapter with resource id 0, because getView inflates row_routecustomer
     * itself; getItem returns the CustomerModel shown in a row.
     */
    class customAdapter extends ArrayAdapter<CustomerModel> {
        LayoutInflater inflater;

        public customAdapter(Context context) {
            super(context, 0);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Clearing before addAll makes the given list the complete row set; an empty list leaves
         * the adapter empty and brings up the list's empty view.
         */
        void addModels(List<CustomerModel> users) {
            clear();
            addAll(users);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views are cached in a ViewHolder tag only when
            // the list has no recycled row; recycled rows reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_routecustomer, parent, false);
                holder.iv_icon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
                holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.cust_address = (TextView) convertView.findViewById(R.id.cust_address);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.ic_order_cust_status = (TextView) convertView.findViewById(R.id.ic_order_cust_status);
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CustomerModel model = getItem(position);
            holder.txt_status.setText(model.getCust_type_name());
            holder.txt_title.setText(model.getCust_name());
            holder.cust_address.setText(model.getCust_route_name());
            // The status is shown as the raw number, so a status of 1 appears as "1".
            holder.ic_order_cust_status.setText(String.valueOf(model.getCust_status()));
            holder.iv_icon.setOval(true);
            if (model.getCust_pic_lst() != null && !model.getCust_pic_lst().isEmpty()) {
                // The picture field holds URLs joined with newlines by getProfileImages: for
                // "a.jpg\nb.jpg" only "a.jpg" is loaded, with the placeholder shown while it
                // loads.
                List<String> imageList = Arrays.asList(model.getCust_pic_lst().split("\n"));
                Picasso.with(getContext()).load(imageList.get(0)).placeholder(R.drawable.img_fullsize).into(holder.iv_icon);
            } else {
                // Cancels any load still pending on a recycled image view before setting the
                // placeholder, so an earlier row's picture cannot arrive into this row.
                Picasso.with(getContext()).cancelRequest(holder.iv_icon);
                holder.iv_icon.setImageResource(R.drawable.img_fullsize);
            }
            // Builds, for example, "Total: 5 Visits", the dots string resource, "2 Orders", the
            // dots string again, and the total price formatted by Utils using the currency
            // settings in mPRefs.
            holder.txt_subtitle.setText("Total: " + model.getVisit_count() + " Visits " + getString(R.string.dots) + " " + model.getTotal_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getTotal_price()));
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView can skip repeated findViewById lookups on recycled
     * rows.
     */
    private class ViewHolder {
        TextView ic_order_cust_status, txt_title, txt_subtitle, apkName, txt_status,cust_address;
        RoundedImageView iv_icon;
        CheckBox ck1;
        TextView tv_count;
    }

    /**
     * Does the network request and all database writes in doInBackground, off the UI thread, then
     * clears the spinner and reloads in onPostExecute. It builds the same request and applies the
     * same insert-or-update rules as getData.
     */
    public class InsertDataAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            RouteCustomerFragment.this.mPRefs.getString("timestamp_customer", "");
            // The request path and token are the same as in getData; only the user and company ids
            // from preferences vary the query.
            String response = WebAccess.executeGetRequest("customer/lists" + "?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&mdf_dt_time=" + "", mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // When success is false, the loop and the timestamp write are skipped, but the
                    // response is still returned and onPostExecute still reloads.
                    if (jsonObj.getBoolean("success")) {
                        JSONObject Response = jsonObj.getJSONObject("response");
                        JSONArray jsonArray = Response.getJSONArray("result");
                        String timeStamp1 = "";
                        if (jsonObj.has("mdf_dt_time")) {
                            timeStamp1 = jsonObj.getString("mdf_dt_time");
                        }
                        Log.e("timer", jsonArray.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Only the first cust_info entry is read; an empty array throws
                            // JSONException, caught below, which abandons the remaining customers.
                            JSONObject def_obj = obj.getJSONArray("cust_info").getJSONObject(0);
                            int result = -1;
                            if (db.CheckIdAvailableinCustomer(def_obj.getInt("cust_id"))) {
                                float cust_ssd = 0;
                                // A missing discount stays 0 because optString yields "".
                                // Non-numeric text throws NumberFormatException, caught by the
                                // handler below, which stops the loop with earlier customers
                                // already stored and the timestamp unchanged.
                                if (def_obj.optString("cust_special_disc_per") != null && !def_obj.optString("cust_special_disc_per").isEmpty()&&!def_obj.optString("cust_special_disc_per").equals("")) {
                                    cust_ssd = Float.parseFloat(def_obj.optString("cust_special_disc_per"));

                                }
                                // Required keys read with getString or getInt throw JSONException
                                // when missing, which ends the whole batch; keys read with optInt
                                // default to 0.
                                result = db.updateCustomersByAPI(
                                        def_obj.getInt("cust_id"),
                                        def_obj.getString("cust_name"),
                                        getProfileImages(def_obj.optJSONArray("cust_pic_lst")),
                                        def_obj.getInt("org_id"),
                                        def_obj.getString("org_name"),
                                        def_obj.optInt("cust_type_id"),
                                        def_obj.getString("cust_type_name"),
                                        def_obj.optInt("route_id"),
                                        def_obj.getString("route_name"),
                                        def_obj.optInt("cust_status"),
                                        def_obj.getString("status_name"),
                                        obj.getString("add_dt"),
                                        obj.getString("user_fname"),
                                        def_obj.getString("cust_latitude"),
                                        def_obj.getString("cust_longitude"),
                                        def_obj.getString("cust_cont_name"),
                                        def_obj.getString("cust_cont_number"),
                                        def_obj.getString("cust_cont_email"),
                                        def_obj.getString("cust_alt_cont_name"),
                                        def_obj.getString("cust_alt_cont_number"),
                                        def_obj.getString("cust_alt_cont_email"),
                                        "",
                                        "",
                                        def_obj.getString("cust_normal_address"),
                                        def_obj.getString("cust_land_address"),
                                        def_obj.getString("cust_state_address"),
                                        def_obj.getString("cust_city_address"),
                                        def_obj.getString("cust_pincode_address"),
                                        def_obj.getString("cust_drug_lic_no"),
                                        def_obj.getString("cust_tin_no"),
                                        def_obj.getString("cust_estab_no"),
                                        def_obj.getString("cust_vat_no"),
                                        def_obj.getString("cust_remarks"),
                                        "1",
                                        def_obj.getString("cust_special_disc_applicable"),
                                        cust_ssd,
                                        def_obj.getString("cust_user_name"),
                                        def_obj.getString("cust_user_number"),
                                        def_obj.getString("cust_user_email"),
                                        def_obj.getInt("hidden"),
                                        def_obj.getInt("visit_count"),
                                        def_obj.getInt("total_order_count"),
                                        def_obj.getInt("total_price"),
                                        def_obj.getInt("order_count"),
                                        def_obj.optInt("daily_visit_count"),
                                        def_obj.optInt("daily_order_count"),
                                        def_obj.optInt("daily_total_price"),
                                        def_obj.optInt("weekly_visit_count"),
                                        def_obj.optInt("weekly_order_count"),
                                        def_obj.optInt("weekly_total_price"),
                                        def_obj.optInt("monthly_visit_count"),
                                        def_obj.optInt("monthly_order_count"),
                                        def_obj.optInt("monthly_total_price"),
                                        def_obj.optInt("yearly_visit_count"),
                                        def_obj.optInt("yearly_order_count"),
                                        def_obj.optInt("yearly_total_price"), false, "");
                                if (result != -1) {
                                    JSONArray assignSupplierListCustomer = def_obj.getJSONArray("supplst");

                                    // The delete for this customer's id runs before the server's
                                    // supplier list is added, so repeated syncs do not pile up
                                    // copies; the outer record's cust_id is used here.
                                    db.deleteAssignSupplierCustomer(obj.getInt("cust_id"));
                                    for (int j = 0; j < assignSupplierListCustomer.length(); j++) {
                                        JSONObject assignSupplier = assignSupplierListCustomer.getJSONObject(j);
                                        db.addAssignSupplierListCustomer(assignSupplier.getInt("sup_id"),
                                                assignSupplier.getString("sup_name"),
                                                assignSupplier.optString("sup_normal_address"),
                                                assignSupplier.optString("sup_land_address"),
                                                assignSupplier.optString("sup_state_address"),
                                                assignSupplier.optString("sup_city_address"),
                                                assignSupplier.optString("sup_pincode_address"),
                                                obj.getInt("cust_id")
                                        );
                                    }
                                }
                                if (result != -1) {
                                    JSONArray assignSalesmanListCustomer = def_obj.getJSONArray("assignsalesmanlst");

                                    // Salesman rows for the customer are deleted, then one row is
                                    // added per assignsalesmanlst entry; a missing user_id,
                                    // user_fname or user_profile_pic throws JSONException.
                                    db.deleteAssignSalesmanCustomer(obj.getInt("cust_id"));
                                    for (int j = 0; j < assignSalesmanListCustomer.length(); j++) {
                                        JSONObject assignSalesman = assignSalesmanListCustomer.getJSONObject(j);
                                        db.addAssignSalesmanListCustomer(assignSalesman.getInt("user_id"),
                                                assignSalesman.getString("user_fname"),
                                                assignSalesman.getString("user_profile_pic"),
                                                assignSalesman.optInt("route_count"),
                                                assignSalesman.optInt("customer_count"),
                                                obj.getInt("cust_id")
                                        );
                                    }
                                }
                                if (result != -1) {
                                    // Get Last Order Supplier Detail
                                    JSONArray lastOrderSupplierListCustomer = obj.optJSONArray("last_ord_sup_assign_details");

                                    // Runs only when last_ord_sup_assign_details is present as an
                                    // array, with one update per entry; missing sup_id and
                                    // sup_name fall back to 0 and "".
                                    if (lastOrderSupplierListCustomer != null) {
                                        for (int k = 0; k < lastOrderSupplierListCustomer.length(); k++) {
                                            JSONObject lastOrderSupplier = lastOrderSupplierListCustomer.getJSONObject(k);
                                            db.updateCustomerLastOrderSupplier(def_obj.getInt("cust_id"),
                                                    lastOrderSupplier.optInt("sup_id"),
                                                    lastOrderSupplier.optString("sup_name")
                                            );
                                        }
                                    }
                                }

                            } else {
                                float cust_ssd = 0;

                                if (def_obj.optString("cust_special_disc_per") != null && !def_obj.optString("cust_special_disc_per").isEmpty()&&!def_obj.optString("cust_special_disc_per").equals("")) {
                                    cust_ssd = Float.parseFloat(def_obj.optString("cust_special_disc_per"));
                                }

                                // A new customer is added with the same argument list as the
                                // update call, and its child rows follow only if the add returns
                                // something other than -1.
                                result = db.addCustomersByAPI(
                                        def_obj.getInt("cust_id"),
                                        def_obj.getString("cust_name"),
                                        getProfileImages(def_obj.optJSONArray("cust_pic_lst")),
                                        def_obj.getInt("org_id"),
                                        def_obj.getString("org_name"),
                                        def_obj.optInt("cust_type_id"),
                                        def_obj.getString("cust_type_name"),
                                        def_obj.optInt("route_id"),
                                        def_obj.getString("route_name"),
                                        def_obj.optInt("cust_status"),
                                        def_obj.getString("status_name"),
                                        obj.getString("add_dt"),
                                        obj.getString("user_fname"),
                                        def_obj.getString("cust_latitude"),
                                        def_obj.getString("cust_longitude"),
                                        def_obj.getString("cust_cont_name"),
                                        def_obj.getString("cust_cont_number"),
                                        def_obj.getString("cust_cont_email"),
                                        def_obj.getString("cust_alt_cont_name"),
                                        def_obj.getString("cust_alt_cont_number"),
                                        def_obj.getString("cust_alt_cont_email"),
                                        "",
                                        "",
                                        def_obj.getString("cust_normal_address"),
                                        def_obj.getString("cust_land_address"),
                                        def_obj.getString("cust_state_address"),
                                        def_obj.getString("cust_city_address"),
                                        def_obj.getString("cust_pincode_address"),
                                        def_obj.getString("cust_drug_lic_no"),
                                        def_obj.getString("cust_tin_no"),
                                        def_obj.getString("cust_estab_no"),
                                        def_obj.getString("cust_vat_no"),
                                        def_obj.getString("cust_remarks"),
                                        "1",
                                        def_obj.getString("cust_special_disc_applicable"),
                                        cust_ssd,
                                        def_obj.getString("cust_user_name"),
                                        def_obj.getString("cust_user_number"),
                                        def_obj.getString("cust_user_email"),
                                        def_obj.getInt("hidden"),
                                        def_obj.getInt("visit_count"),
                                        def_obj.getInt("total_order_count"),
                                        def_obj.getInt("total_price"),
                                        def_obj.getInt("order_count"),
                                        def_obj.optInt("daily_visit_count"),
                                        def_obj.optInt("daily_order_count"),
                                        def_obj.optInt("daily_total_price"),
                                        def_obj.optInt("weekly_visit_count"),
                                        def_obj.optInt("weekly_order_count"),
                                        def_obj.optInt("weekly_total_price"),
                                        def_obj.optInt("monthly_visit_count"),
                                        def_obj.optInt("monthly_order_count"),
                                        def_obj.optInt("monthly_total_price"),
                                        def_obj.optInt("yearly_visit_count"),
                                        def_obj.optInt("yearly_order_count"),
                                        def_obj.optInt("yearly_total_price"), false, "");
                                if (result != -1) {
                                    JSONArray assignSupplierListCustomer = def_obj.getJSONArray("supplst");

                                    for (int j = 0; j < assignSupplierListCustomer.length(); j++) {
                                        JSONObject assignSupplier = assignSupplierListCustomer.getJSONObject(j);
                                        db.addAssignSupplierListCustomer(assignSupplier.getInt("sup_id"),
                                                assignSupplier.getString("sup_name"),
                                                assignSupplier.optString("sup_normal_address"),
                                                assignSupplier.optString("sup_land_address"),
                                                assignSupplier.optString("sup_state_address"),
                                                assignSupplier.optString("sup_city_address"),
                                                assignSupplier.optString("sup_pincode_address"),
                                                obj.getInt("cust_id")
                                        );
                                    }
                                }
                                if (result != -1) {
                                    JSONArray assignSalesmanListCustomer = def_obj.getJSONArray("assignsalesmanlst");
                                    for (int j = 0; j < assignSalesmanListCustomer.length(); j++) {
                                        JSONObject assignSalesman = assignSalesmanListCustomer.getJSONObject(j);
                                        db.addAssignSalesmanListCustomer(assignSalesman.getInt("user_id"),
                                                assignSalesman.getString("user_fname"),
                                                assignSalesman.getString("user_profile_pic"),
                                                assignSalesman.optInt("route_count"),
                                                assignSalesman.optInt("customer_count"),
                                                obj.getInt("cust_id")
                                        );
                                    }
                                }
                                if (result != -1) {
                                    // Get Last Order Supplier Detail
                                    JSONArray lastOrderSupplierListCustomer = obj.optJSONArray("last_ord_sup_assign_details");

                                    if (lastOrderSupplierListCustomer != null) {
                                        for (int k = 0; k < lastOrderSupplierListCustomer.length(); k++) {
                                            JSONObject lastOrderSupplier = lastOrderSupplierListCustomer.getJSONObject(k);
                                            // Unlike the update path, sup_name is required here:
                                            // an entry without it throws JSONException and ends
                                            // the batch.
                                            db.updateCustomerLastOrderSupplier(def_obj.getInt("cust_id"),
                                                    lastOrderSupplier.optInt("sup_id"),
                                                    lastOrderSupplier.getString("sup_name")
                                            );
                                        }
                                    }
                                }
                            }
                        }
                        // Saved only when the whole result array was processed without an
                        // exception; a missing top-level mdf_dt_time saves "".
                        mPRefs.edit().putString("timestamp_customer", timeStamp1).apply();

                    }
                } catch (JSONException e) {
                    // Only JSONException and NumberFormatException are caught here. In either case
                    // the response is still returned, so onPostExecute stops the spinner and
                    // reloads whatever was stored before the failure.
                    e.printStackTrace();

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Handed to onPostExecute as s, which does not inspect it.
            return response;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // onPostExecute already runs on the UI thread. With an activity present, the spinner
            // stop and the onResume reload go through runOnUiThread; onResume reloads only when
            // the page is visible.
            if (getActivity()!=null){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        onResume();
                    }
                });
            }else {

                // When the fragment has no activity, the spinner is stopped and onResume is called
                // directly on the UI thread.
                swipeRefreshLayout.setRefreshing(false);
                onResume();
            }

        }
    }

    /**
     * Passes a single colour resource id to the swipe layout's spinner colour setter.
     */
    public void setColorScheme(int colorRes1) {
        swipeRefreshLayout.setColorScheme( colorRes1);
    }
    /**
     * Joins the picture URLs with newlines: ["a.jpg", "b.jpg"] gives "a.jpg\nb.jpg", which
     * customAdapter splits again, showing the first one. A null or empty array gives "", which
     * makes the adapter show the placeholder; a non-string entry is converted by getString or
     * throws JSONException.
     */
    public String getProfileImages(JSONArray cust_pic) throws JSONException {
        List<String> list_url = new ArrayList<>();
        if (cust_pic != null) {
            for (int i = 0; i < cust_pic.length(); i++) {
                list_url.add(cust_pic.getString(i));
            }
        }
        String inputStr = TextUtils.join("\n", list_url);
        return inputStr;
    }
    /**
     * Builds a new untitled dialog from popup_please_wait with a transparent window background
     * that a touch outside cannot dismiss, stores it in dialog and shows it. Any exception, for
     * example from a null activity, is only printed.
     */
    public void showWaitDialog() {
        try {

            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_please_wait);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

}
