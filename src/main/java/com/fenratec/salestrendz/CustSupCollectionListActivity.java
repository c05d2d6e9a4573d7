/*
 * Shows the payment collections of the supplier or customer held in the default shared
 * preferences, with a total, pull-to-refresh, a detail screen per row and an add button. onCreate
 * wires the views once through init, and onResume rereads the party ids, installs a fresh adapter
 * and, when online, starts a load. Each load method builds a request from the shared id fields,
 * fetches and parses the JSON on a background thread, then returns to the UI thread to sort the
 * rows newest first and hand them to the adapter, which also writes the total. Failed loads end in
 * stopRefreshing. Loading prefers the supplier id, while adding checks the customer id first.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CollectionModel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustSupCollectionListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listCollection;
    private TextView txtTotalAmount;
    SharedPreferences mPRefs;
    private listCollectionAdapter adapter;
    String user_id, comp_id;
    /**
     * A non-zero sup_id selects the supplier endpoint in the loaders. The type ids are only used
     * by the permission checks in onClick.
     */
    int org_id, sup_id, cust_id, cust_type_id = 0, sup_type_id = 0;
    View empty_view;
    List<CollectionModel> collectionModels;

    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_collection_list);

        // The database is only used for the permission checks behind the add button in onClick.
        db = DatabaseHandler.getInstance(getApplicationContext());

        // init must run here, before onResume, because onResume and the loaders use the views it
        // looks up.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getApplication().trackScreenView("Supplier Collection Fragment");

        // Preferences are read again on every resume, so a party chosen elsewhere is picked up.
        // A type id whose party id is 0 keeps its earlier value, which starts at 0.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        sup_id = mPRefs.getInt("SUPPLIER_ID", 0);
        cust_id = mPRefs.getInt("CUSTOMER_ID", 0);

        if (sup_id != 0) {
            sup_type_id = mPRefs.getInt("SUPPLIER_TYPE_ID", 0);
        }
        if (cust_id != 0) {
            cust_type_id = mPRefs.getInt("CUSTOMER_TYPE_ID", 0);
        }

        // A new empty adapter on every resume means the list shows no rows until the load
        // finishes, and stale rows from an earlier visit never show.
        adapter = new listCollectionAdapter(CustSupCollectionListActivity.this);
        listCollection.setAdapter(adapter);
        if (Utils.isOnline(CustSupCollectionListActivity.this)) {
            // Posting defers the work to the UI thread's queue, so the spinner is turned on once
            // the layout is ready rather than during creation.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);

                    // When both ids are set, the supplier list wins. When both are 0, neither load
                    // runs and nothing turns the spinner off.
                    if (sup_id != 0) {
                        loadSupplierCollectionList();

                    } else if (cust_id != 0) {
                        loadCustomerCollectionList();
                    }

                }
            });
        } else {
            Utils.noInternetDialog(CustSupCollectionListActivity.this);
        }

        // The listener reads from the adapter field, so it always uses the adapter installed by
        // the latest resume.
        listCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into the adapter's list, which is already sorted
                // newest first before it is shown.
                CollectionModel cl = (CollectionModel) adapter.getItem(position);

                Intent intent = new Intent(CustSupCollectionListActivity.this, CustSupCollectionDetailActivity.class);
                intent.putExtra("coll_id", cl.getColl_id());
                intent.putExtra("add_dt", cl.getColl_date());
                intent.putExtra("coll_amount", cl.getColl_amount());
                intent.putExtra("payment_mode_type_name", cl.getPayment_mode_type_name());
                intent.putExtra("user_fname", cl.getUser_fname());
                intent.putExtra("payment_remark", cl.getColl_payment_text());
                // The order ids travel as a list of strings, one per ord_id parsed by the loader.
                intent.putExtra("ord_lst", cl.getOrder_array_list());
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up the views once and registers this activity as the click listener for back and add,
     * and as the refresh listener.
     */
    void init() {
        txtTotalAmount = (TextView) findViewById(R.id.txt_collection_total_payment);

        listCollection = (ListView) findViewById(R.id.listview_collection);

        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("Payments");
        ((TextView) findViewById(R.id.txt_done)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.ll_add_collection)).setOnClickListener(this);
        // The empty view is attached to the list only after a load finishes, so the placeholder
        // does not show while the first request is still running.
        empty_view = findViewById(R.id.ll_empty);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * The URL is built from the id fields as they are when this is called. The request runs on a
     * new thread because network work cannot run on the main thread.
     */
    void loadSupplierCollectionList() {
        final String request_url = "supplier/collection/lists?" +
                "sup_id=" + sup_id + "&logged_in_userid=" + user_id +
                "&comp_id=" + comp_id + "&org_id=" + org_id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //
                // execute a request to get the list
                //
                String resp = WebAccess.executeGetRequest(request_url, mPRefs.getString("TOKEN", ""));

                if (resp != null) {

                    //request successful, process the result

                    try {
                        JSONObject data = new JSONObject(resp);
                        // A missing or non-boolean success key throws JSONException, which is
                        // caught below. A false value skips parsing, so an empty list is shown
                        // with a total of 0.
                        boolean success = data.getBoolean("success");

                        // The list is final so the UI runnable can capture it. It is local,
                        // separate from the field of the same name.
                        final List<CollectionModel> collectionModels = new ArrayList<CollectionModel>();

                        if (success) {
                            JSONObject response = data.getJSONObject("response");
                            JSONArray results = response.getJSONArray("result");
                            JSONObject item;

                            JSONObject colItem;
                            JSONArray colInfo, ordCollInfo;
                            for (int i = 0; i < results.length(); i++) {

                                item = results.getJSONObject(i);

                                CollectionModel collectionModel = new CollectionModel();

                                collectionModel.setColl_id(item.getInt("coll_id"));
                                collectionModel.setAdd_dt(item.getString("add_dt"));
                                // Every entry of the info array writes into the same model, so the
                                // last entry wins. For example, two entries with amounts 100 and
                                // 200 leave the model at 200. An empty array leaves these fields
                                // unset.
                                colInfo = item.getJSONArray("sup_collection_info");

                                for (int j = 0; j < colInfo.length(); j++) {
                                    colItem = colInfo.getJSONObject(j);

                                    collectionModel.setSup_name(colItem.getString("sup_name"));
                                    collectionModel.setColl_reciept_no(colItem.getString("coll_reciept_no"));
                                    collectionModel.setColl_date(colItem.getString("coll_date"));
                                    collectionModel.setPayment_mode_type_id(colItem.getInt("payment_mode_type_id"));
                                    collectionModel.setPayment_mode_type_name(colItem.getString("payment_mode_type_name"));
                                    collectionModel.setColl_payment_text(colItem.getString("coll_payment_text"));
                                    collectionModel.setColl_amount(colItem.getInt("coll_amount"));
                                    collectionModel.setUser_fname(colItem.getString("user_fname"));

                                    ordCollInfo = colItem.getJSONArray("ord_ids_of_sup_collection");

                                    // Each order id is turned into text, so ord_id 42 is stored as
                                    // "42".
                                    ArrayList<String> ord_lst = new ArrayList<>();

                                    for (int k = 0; k < ordCollInfo.length(); k++) {
                                        ord_lst.add(String.valueOf(ordCollInfo.getJSONObject(k).getInt("ord_id")));
                                    }

                                    collectionModel.setOrder_array_list(ord_lst);
                                }
                                // Exactly one model is added per result item, whatever the size of
                                // its info array.
                                collectionModels.add(collectionModel);
                            }
                        }

                        //load the data onto the list-view
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //stop the refresh view
                                swipeRefreshLayout.setRefreshing(false);
                                //sort the list in descending order based on add_dt
                                Collections.sort(collectionModels, new Comparator<CollectionModel>() {
                                    // The formatter is created per sort and used only on the UI
                                    // thread. Every add_dt must match this pattern.
                                    DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    @Override
                                    public int compare(CollectionModel o1, CollectionModel o2) {
                                        try {
                                            // Comparing o2 to o1 reverses the order, so the latest
                                            // add_dt comes first. A date that fails to parse
                                            // throws IllegalArgumentException, which the
                                            // JSONException handler below does not catch.
                                            return f.parse(o2.getAdd_dt()).compareTo(f.parse(o1.getAdd_dt()));
                                        } catch (ParseException e) {
                                            throw new IllegalArgumentException(e);
                                        }
                                    }
                                });

                                // addModels replaces the adapter's list with this one and already
                                // notifies the adapter, so this second notify only redraws again.
                                adapter.addModels(collectionModels);
                                adapter.notifyDataSetChanged();

                                listCollection.setEmptyView(empty_view);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    stopRefreshing();
                }
            }
        }).start();
    }

    /**
     * Worker threads call this, so the spinner and toast are posted to the UI thread. Both failure
     * paths, a null reply and bad JSON, show the same message.
     */
    private void stopRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(CustSupCollectionListActivity.this, "Could not load payments!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors the supplier loader, except for the endpoint, the cust_id parameter and the cust_
     * prefixed JSON keys.
     */
    void loadCustomerCollectionList() {

        final String request_url = "customer/collection/lists?" +
                "cust_id=" + cust_id + "&logged_in_userid=" + user_id +
                "&comp_id=" + comp_id + "&org_id=" + org_id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //
                // execute a request to get the list
                //
                String resp = WebAccess.executeGetRequest(request_url, mPRefs.getString("TOKEN", ""));

                if (resp != null) {

                    //request successful, process the result

                    try {
                        JSONObject data = new JSONObject(resp);
                        boolean success = data.getBoolean("success");

                        final List<CollectionModel> collectionModels = new ArrayList<CollectionModel>();

                        if (success) {
                            JSONObject response = data.getJSONObject("response");
                            JSONArray results = response.getJSONArray("result");
                            JSONObject item;

                            JSONObject colItem;
                            JSONArray colInfo, ordCollInfo;
                            for (int i = 0; i < results.length(); i++) {

                                item = results.getJSONObject(i);

                                CollectionModel collectionModel = new CollectionModel();

                                collectionModel.setColl_id(item.getInt("coll_id"));
                                collectionModel.setAdd_dt(item.getString("add_dt"));
                                colInfo = item.getJSONArray("cust_collection_info");

                                for (int j = 0; j < colInfo.length(); j++) {
                                    colItem = colInfo.getJSONObject(j);

                                    // The customer name goes into the model's sup_name field, so
                                    // both lists keep the party name in one field.
                                    collectionModel.setSup_name(colItem.getString("cust_name"));
                                    collectionModel.setColl_reciept_no(colItem.getString("coll_reciept_no"));
                                    collectionModel.setColl_date(colItem.getString("coll_date"));
                                    collectionModel.setPayment_mode_type_id(colItem.getInt("payment_mode_type_id"));
                                    collectionModel.setPayment_mode_type_name(colItem.getString("payment_mode_type_name"));
                                    collectionModel.setColl_payment_text(colItem.getString("coll_payment_text"));
                                    collectionModel.setColl_amount(colItem.getInt("coll_amount"));
                                    collectionModel.setUser_fname(colItem.getString("user_fname"));

                                    ordCollInfo = colItem.getJSONArray("ord_ids_of_cust_collection");

                                    ArrayList<String> ord_lst = new ArrayList<>();

                                    for (int k = 0; k < ordCollInfo.length(); k++) {
                                        ord_lst.add(String.valueOf(ordCollInfo.getJSONObject(k).getInt("ord_id")));
                                    }

                                    collectionModel.setOrder_array_list(ord_lst);
                                }
                                collectionModels.add(collectionModel);
                            }
                        }

                        //load the data onto the list-view
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //stop the refresh view
                                swipeRefreshLayout.setRefreshing(false);

                                //sort the list in descending order based on add_dt
                                Collections.sort(collectionModels, new Comparator<CollectionModel>() {
                                    DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    @Override
                                    public int compare(CollectionModel o1, CollectionModel o2) {
                                        try {
                                            return f.parse(o2.getAdd_dt()).compareTo(f.parse(o1.getAdd_dt()));
                                        } catch (ParseException e) {
                                            throw new IllegalArgumentException(e);
                                        }
                                    }
                                });

                                adapter.addModels(collectionModels);

                                adapter.notifyDataSetChanged();

                                listCollection.setEmptyView(empty_view);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    stopRefreshing();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // The add button needs the global check and then the per-type check for the current party.
        // The customer is checked before the supplier here, the opposite order from loading. With
        // both ids 0, passing the global check does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_add_collection:
                if (db.CheckActivityAvailable(5)) {
                    if (cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id, 5)) {
                            startActivity(new Intent(CustSupCollectionListActivity.this, CustSupCollectionAddActivity.class));

                        } else {
                            Toast.makeText(CustSupCollectionListActivity.this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }

                    } else if (sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id, 5)) {
                            startActivity(new Intent(CustSupCollectionListActivity.this, CustSupCollectionAddActivity.class));

                        } else {
                            Toast.makeText(CustSupCollectionListActivity.this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }

                    }

                } else {
                    Toast.makeText(CustSupCollectionListActivity.this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Unlike onResume, this branch loads the customer list whenever sup_id is 0, even if
        // cust_id is also 0, so the request then carries cust_id=0.
        if (Utils.isOnline(CustSupCollectionListActivity.this)) {
            swipeRefreshLayout.setRefreshing(true);

            if (sup_id != 0) {
                loadSupplierCollectionList();

            } else {
                loadCustomerCollectionList();
            }

        } else {
            // The swipe gesture has already shown the spinner, so it is turned off here before the
            // offline dialog.
            swipeRefreshLayout.setRefreshing(false);

            Utils.noInternetDialog(CustSupCollectionListActivity.this);
        }
    }

    public void setColorScheme(int colorResource) {
        // Takes color resource ids, not color values, through the older SwipeRefreshLayout method.
        swipeRefreshLayout.setColorScheme(colorResource);
    }

    //inner class -- list adapter for collection list
    class listCollectionAdapter extends BaseAdapter {
        /**
         * The adapter is an inner class because it writes the outer txtTotalAmount and notifies
         * through the outer adapter field.
         */
        Context context;

        /**
         * Holds the rows in display order. addModels replaces it wholesale rather than appending.
         */
        List<CollectionModel> collectionModels;

        listCollectionAdapter(Context context) {
            this.context = context;

            collectionModels = new ArrayList<>();
        }

        /**
         * The old list is emptied and the caller's list is kept by reference without a copy, so
         * later changes to c would show through. An empty list never calls getView, so its 0 total
         * has to be written here.
         */
        void addModels(List<CollectionModel> c) {
            collectionModels.clear();
            collectionModels = c;
            adapter.notifyDataSetChanged();
            if (collectionModels.isEmpty()) {
                txtTotalAmount.setText(MessageFormat.format("Total Payment(s): ₹{0}", 0));
            }
        }

        @Override
        public int getCount() {
            return collectionModels.size();
        }

        @Override
        public Object getItem(int position) {
            return collectionModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first entry equal to the item, which matches the position
            // unless an earlier entry compares equal.
            return collectionModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A non-null convertView is a recycled row whose holder is already in its tag, so only
            // new rows are inflated.
            View row = convertView;

            // get layout from xml
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //use a container to store all the views of a row
            ViewHolder holder;

            //check if the row exists
            if (row == null) {
                //inflate the view
                row = inflater.inflate(R.layout.row_collection, null);

                //create a view holder
                holder = new ViewHolder();

                //add the views to the container
                holder.txtReceiptNo = (TextView) row.findViewById(R.id.txt_receipt_no);
                // Each row's views are found once and cached in the holder, so scrolling does not
                // repeat the lookups.
                holder.txtReceiptAmount = (TextView) row.findViewById(R.id.txt_receipt_amount);
                holder.txtReceiptDate = (TextView) row.findViewById(R.id.txt_receipt_date);
                holder.txtReceiptName = (TextView) row.findViewById(R.id.txt_receipt_name);
                holder.llRowCollection = (LinearLayout) row.findViewById(R.id.ll_row_collection);

                //store the holder with the view
                row.setTag(holder);
            } else {
                //get the view holder from the row
                holder = (ViewHolder) row.getTag();
            }

            CollectionModel collectionModel = null;
            // getItem returns Object, so the cast is needed. The position is always within
            // getCount.
            collectionModel = (CollectionModel) getItem(position);

            //add content to the views of the row
            holder.txtReceiptNo.setText(MessageFormat.format("Receipt No:{0}", String.valueOf(collectionModel.getColl_id())));
            // MessageFormat groups numbers by locale, so 1500 shows as "₹ 1,500". The receipt line
            // above uses String.valueOf so that a coll_id of 1234 stays "1234". Note that the
            // receipt line shows coll_id, not the parsed receipt number.
            holder.txtReceiptAmount.setText(MessageFormat.format("₹ {0}", collectionModel.getColl_amount()));
            // The row date comes from add_dt, the same field used for sorting, not coll_date.
            holder.txtReceiptDate.setText(Utils.getDate(collectionModel.getAdd_dt()));
            holder.txtReceiptName.setText(MessageFormat.format("By: {0}", collectionModel.getUser_fname()));

            //sum of collection amount
            int sum = 0;
            // The total covers the whole list, not just the visible rows, and is recomputed each
            // time any row is drawn. For example, amounts 150 and 250 give "Total Payment(s):
            // ₹400". An empty list gets its 0 total from addModels.
            for (int i = 0; i < collectionModels.size(); i++) {
                // The sum uses the int amounts exactly as parsed, and only the final value written
                // below stays visible.
                sum = sum + collectionModels.get(i).getColl_amount();
            }

            // The total is grouped by locale, so a sum of 1500 reads "Total Payment(s): ₹1,500".
            txtTotalAmount.setText(MessageFormat.format("Total Payment(s): ₹{0}", sum));

            return row;
        }

        /**
         * Holds one row's views so they can be reused through the row's tag.
         */
        private class ViewHolder {
            TextView txtReceiptNo, txtReceiptAmount, txtReceiptDate, txtReceiptName;
            LinearLayout llRowCollection;
        }
    }
}
