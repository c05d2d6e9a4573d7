/*
 * Shows one customer's returns in a pull-to-refresh list; the customer id comes from the hosting
 * activity's intent extra "id". When online, onResume and a swipe run loadCustomerReturnList on a
 * worker thread. It downloads the customer's returns, stores each return and its products in the
 * local database, then reloads the list from that database on the UI thread. Offline, the list is
 * read from the database directly, and in both paths rows are sorted by descending return id
 * before reaching ReturnsAdapter. A local "return_add" broadcast, heard only between onResume and
 * onPause, repeats the load.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ReturnAddProductActivity;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.ReturnModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the swipe-refresh listener and as the click listener for the add-return row; both are
 * wired in init.
 */
public class CustomerReturnFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private SwipeRefreshLayout swipeRefreshLayout;

    TextView txtTotalReturnItem;
    /**
     * Replaced on each load by the sorted database result and then handed to the adapter, so after
     * a load this field and the adapter refer to the same list object.
     */
    List<ReturnModel> returnsItems;
    ListView listreturns;
    ReturnsAdapter adapter;
    SharedPreferences mPRefs;
    String user_id;
    /**
     * cust_id is reread from the activity intent on every resume and is 0 when the extra is
     * absent; org_id is written into each downloaded return.
     */
    int org_id, cust_id;
    int count = 0;
    String comp_id;

    private DatabaseHandler db;

    private BroadcastReceiver broadcastReceiver;


    View empty_view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_return, container, false);
        // The database handle is taken here, before onResume, because the offline branch, the load
        // and onClick all read from it.
        db = DatabaseHandler.getInstance(getActivity());
        init(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Return Fragment");


        if (getActivity() != null) {
            // Any receiver left from an earlier registration is removed first, so repeated
            // onResume calls, including those the receiver itself triggers, leave only one
            // registration.
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            }
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A return added elsewhere broadcasts "return_add"; rerunning onResume rereads
                    // the preferences and rebuilds the adapter and list, while this fragment is
                    // still resumed (the receiver is removed when it pauses).
                    if (intent.getAction().equals("return_add") && isResumed()) {
                        onResume();
                    }
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("return_add"));
        }

        // Preferences are reread on every resume, so a changed user, company, organisation or
        // token is used by the next request.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        returnsItems = new ArrayList<>();

        // Set before the adapter is built because the offline branch, the load, row clicks and the
        // add button all use this id.
        cust_id = getActivity().getIntent().getIntExtra("id", 0);

        // A new, empty adapter is attached on every resume, so earlier rows disappear until the
        // branch below fills it again.
        adapter = new ReturnsAdapter(getContext());
        listreturns.setAdapter(adapter);

        if (Utils.isOnline(getActivity())) {
            // post queues this on the view's message queue, so the spinner is set and the network
            // load starts after the current layout pass rather than inside onResume.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadCustomerReturnList();
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);

            returnsItems = new ArrayList<>();
            returnsItems = db.getReturnListsbyCustId(cust_id);
            // Subtracting ids orders newest first: for ids 7 and 12, compare(7, 12) returns 12 - 7
            // = 5, which is positive, so 12 is placed before 7.
            Collections.sort(returnsItems, new Comparator<ReturnModel>() {
                @Override
                public int compare(ReturnModel o1, ReturnModel o2) {
                    return o2.getReturns_id() - o1.getReturns_id();
                }
            });
            adapter.addModels(returnsItems);
            // The singular form is used only when the count is 1 or less: 3 rows gives "Total
            // Return: 3 items", while 1 or 0 rows gives "item".
            txtTotalReturnItem.setText("Total Return: " + returnsItems.size() + (returnsItems.size() > 1 ? " items" : " item"));

            listreturns.setEmptyView(empty_view);
        }
        listreturns.setEmptyView(empty_view);


        listreturns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's own list, which holds the rows in the sorted
                // order shown.
                ReturnModel returnModel = (ReturnModel) adapter.getItem(position);
                Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                intent.putExtra("selected_cust_id", cust_id);
                intent.putExtra("returns_id", returnModel.getReturns_id());
                intent.putExtra("return_name", returnModel.getUser_fname());
                intent.putExtra("return_date", returnModel.getReturns_date());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; nulling the field tells the next onResume that
        // no receiver is left to remove.
        if (broadcastReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onPause();
    }

    // To get customer all returns list
    void loadCustomerReturnList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query carries the customer, user and company ids read in onResume, and the
                // stored token is sent with it; the call runs on this worker thread, not the UI
                // thread.
                String response = WebAccess.executeGetRequest("customer/returns/lists?cust_id=" + cust_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id, mPRefs.getString("TOKEN", ""));
                // On a null response the parse is skipped; the UI update below still runs.
                if (response != null) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // When success is false nothing is stored, and the UI step below still
                        // rebuilds the list from what the database already holds.
                        if (jo.getBoolean("success")) {
                            JSONArray joArray = jo.getJSONObject("response").getJSONArray("result");
                            for (int i = 0; i < joArray.length(); i++) {
                                JSONObject joData = joArray.getJSONObject(i);
                                // Each result entry holds an array of info entries, and each info
                                // entry becomes one stored return combining fields from both
                                // levels.
                                JSONArray joDetails = joData.getJSONArray("cust_returns_info");
                                for (int j = 0; j < joDetails.length(); j++) {
                                    JSONObject joDetail = joDetails.getJSONObject(j);
                                    JSONArray joProducts = joDetail.getJSONArray("prod_qty_of_cust_returns");

                                    // A missing key read with getInt or getString throws and stops
                                    // the whole parse at that point, keeping rows already stored.
                                    // Keys read with optString fall back to an empty string. The
                                    // visit fields come from preferences and are empty when unset.
                                    long lng = db.addReturn(joData.getInt("returns_id"), joData.getInt("cust_id"), joDetail.getString("cust_name"), 0, "", "customer",
                                            joData.getString("add_dt"), joData.getString("returns_latitude"), joData.getString("returns_longitude"), joData.optString("latitude"), joData.optString("longitude"),
                                            joDetail.getString("returns_date"),
                                            joDetail.optString("status"), joData.getInt("reason_id"), joData.getString("reason"), joDetail.getString("returns_comments"), joDetail.getInt("add_by"), joDetail.getString("user_fname"), joDetail.getString("user_profile_pic"), org_id, false,mPRefs.getString("Visit_in_id",""),mPRefs.getString("Visit_in_Time",""),mPRefs.getString("Visit_in_Type",""),joDetail.optString("act_time"));

                                    // Product rows are written only when addReturn returns
                                    // something other than -1.
                                    if (lng != -1) {

                                        for (int k = 0; k < joProducts.length(); k++) {
                                            JSONObject joProduct = joProducts.getJSONObject(k);
                                            // Each product is linked through the returns_id inside
                                            // its own JSON object, not the one on the parent
                                            // entry.
                                            db.addReturnDetail(joProduct.getInt("returns_prod_list_id"), joProduct.getInt("prod_id"), joProduct.optString("prod_name"), joProduct.getInt("returns_qty"), joProduct.getInt("returns_id"));


                                        }

                                    }

                                }

                            }
                        }
                    } catch (JSONException e) {
                        // JSON errors are only logged; the list and refresh indicator are still
                        // updated below.
                        e.printStackTrace();
                    }
                }
                        // The fragment may have been detached while the request ran; in that case
                        // the refresh indicator and list are left untouched.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    returnsItems = new ArrayList<>();
                                    // The list always comes from the database, so it shows
                                    // downloaded returns together with any already stored locally
                                    // for this customer.
                                    returnsItems = db.getReturnListsbyCustId(cust_id);
                                    Collections.sort(returnsItems, new Comparator<ReturnModel>() {
                                        @Override
                                        public int compare(ReturnModel o1, ReturnModel o2) {
                                            return o2.getReturns_id() - o1.getReturns_id();
                                        }
                                    });

                                    adapter.addModels(returnsItems);
                                    txtTotalReturnItem.setText("Total Return: " + returnsItems.size() + (returnsItems.size() > 1 ? " items" : " item"));
                                    adapter.notifyDataSetChanged();
                                    listreturns.setEmptyView(empty_view);

                                }
                            });
                        }
            }
        }).start();
    }

    void init(View view) {
        txtTotalReturnItem = (TextView) view.findViewById(R.id.txt_total_return_items);
        listreturns = (ListView) view.findViewById(R.id.listview_returns);
        LinearLayout llAddReturn = (LinearLayout) view.findViewById(R.id.ll_add_returns);
        llAddReturn.setOnClickListener(this);

        empty_view = view.findViewById(R.id.ll_empty);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        // Unlike onResume, a swipe while offline does not fall back to the database; the spinner
        // is stopped and a no-internet dialog is shown.
        if (Utils.isOnline(getActivity())) {
            // for swipe refresh
            swipeRefreshLayout.setRefreshing(true);
            loadCustomerReturnList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_returns:
                // The add screen opens only for a customer whose stored record is not flagged
                // offline; otherwise a toast asks the user to sync first.
                CustomerModel cModel = db.getCustomerDetails(cust_id);
                if (cModel.is_offline()) {
                    Toast.makeText(getActivity(), "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), ReturnAddProductActivity.class);
                    intent.putExtra("selected_cust_id", cust_id);
                    // The customer type id is passed along with the customer id for the
                    // add-product screen.
                    intent.putExtra("selected_cust_type_id", cModel.getCust_type_id());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Needs init to have assigned swipeRefreshLayout first; init calls it right after that
     * assignment.
     */
    public void setColorScheme(int colorResourceId) {
        swipeRefreshLayout.setColorScheme(colorResourceId);
    }

    /**
     * Each row shows a return's number, date, author and product count, using a ViewHolder to
     * reuse row views.
     */
    private class ReturnsAdapter extends BaseAdapter {
        List<ReturnModel> returnsListItem;
        Context context;
        private LayoutInflater inflater;

        public ReturnsAdapter(Context context, List<ReturnModel> returnsListItem) {
            this.context = context;
            this.returnsListItem = returnsListItem;
        }

        public ReturnsAdapter(Context context) {
            this.context = context;
            this.returnsListItem = new ArrayList<>();
        }

        /**
         * Empties the list currently held, then keeps a reference to the given list instead of
         * copying it. It notifies through the outer adapter field, which is this same adapter once
         * onResume has assigned it.
         */
        void addModels(List<ReturnModel> returnsListItem) {
            this.returnsListItem.clear();
            this.returnsListItem = returnsListItem;
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return returnsListItem.size();
        }

        @Override
        public Object getItem(int position) {
            return returnsListItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Looks the row up again by equality, so the id is the index of the first element
            // equal to the item at this position.
            return returnsListItem.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Obtained from the constructor's context on every call; the inflater field is not
            // used here.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                // Inflated without a parent, so the row's root layout parameters from the XML are
                // not applied against the list.
                convertView = inflater
                        .inflate(R.layout.row_returns, null);

                holder = new ViewHolder();

                holder.txtReturnNo = (TextView) convertView.findViewById(R.id.txt_return_number);
                holder.txtReturnDate = (TextView) convertView.findViewById(R.id.txt_return_date);
                holder.txtReturnProducts = (TextView) convertView.findViewById(R.id.txt_return_products);
                holder.txtReturnByName = (TextView) convertView.findViewById(R.id.txt_return_by_name);
                holder.llReturns = (LinearLayout) convertView.findViewById(R.id.ll_returns);

                convertView.setTag(holder);

            } else {
                // A recycled row already carries its holder as a tag, so the lookups above are
                // skipped.
                holder = (ViewHolder) convertView.getTag();
            }

            ReturnModel returnModel = returnsListItem.get(position);
            holder.txtReturnByName.setText("By: " + returnModel.getUser_fname());
            // The displayed date is the return's add_dt passed through Utils.getDate, not its
            // returns_date.
            holder.txtReturnDate.setText(Utils.getDate(returnModel.getAdd_dt()));
            holder.txtReturnNo.setText("Return # " + returnModel.getReturns_id());
            // Only the number of product entries is shown; the product details are left to the
            // detail screen.
            List returnDetailModels = returnModel.getProduct_list();
            holder.txtReturnProducts.setText(returnDetailModels.size() + "  Product(s)");

            return convertView;
        }

        private class ViewHolder {
            TextView txtReturnNo, txtReturnDate, txtReturnProducts, txtReturnByName;

            LinearLayout llReturns;
        }
    }
}
