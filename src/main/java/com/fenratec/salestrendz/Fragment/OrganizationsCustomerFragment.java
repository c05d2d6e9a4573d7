/*
 * Shows the customer list for one organisation inside an organisation screen, backed by the local
 * database and refreshed from a web API. On start and on pull-to-refresh it calls the customer
 * list endpoint on a background thread, sending the last saved change timestamp. On the UI thread
 * it then inserts or updates each customer with its supplier, salesman and last-order-supplier
 * rows in the database. Whether the parse succeeds or fails, onResume reloads the adapter from the
 * database for the stored organisation id. The adapter holds the current list, can sort it by
 * name, and shows each row with its first picture and today's visit, order and price figures.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.CreateCustomerActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.OrganizationsSubAcitivty;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Reciever.CustomerListReciever;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with its host activity in onAttach, so the host can push a new list through
 * listUpdate. The views, preferences and database handler are all set in onCreateView, which the
 * lifecycle runs before onResume and before any refresh callback that uses them.
 */
public class OrganizationsCustomerFragment extends Fragment implements CustomerListReciever, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Owns the list shown on screen; every refresh swaps its whole list through addModels rather
     * than merging into it.
     */
    private customAdapter adapter;
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private TextView tv_customer;
    /**
     * Word appended after the count in the header, read from preferences with "Customer" as the
     * default, so 12 rows read "12 Customer".
     */
    private String LABEL_Customer;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The cast throws ClassCastException if the fragment is attached to any other activity, so it
     * can only live inside OrganizationsSubAcitivty.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((OrganizationsSubAcitivty) context).CustomerFragmentUpdate = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Organisation Customer List Fragment");
        // The organisation is taken from preferences, with 1 as the fallback when none was saved;
        // the empty second argument goes to getCustomerLists unchanged.
        int id = mPRefs.getInt("ORGANISATION_ID", 1);
        // Reloads straight from the database instead of using the network reply, so whatever
        // getData managed to write appears here. getData also calls this method directly when it
        // finishes.
        adapter.addModels(db.getCustomerLists(id, ""));
        adapter.notifyDataSetChanged();
        // The header counts the rows now in the adapter, so it always matches the list just
        // loaded.
        tv_customer.setText(adapter.getCount() + " " + LABEL_Customer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These three fields must be set before init, because init and the refresh paths read
        // mPRefs and the label.
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        View view = inflater.inflate(R.layout.fragment_organizations_customer, container, false);
        init(view);
        return view;
    }


    void init(View view) {
        TextView txt_add = (TextView) view.findViewById(R.id.txt_add);
        tv_customer = (TextView) view.findViewById(R.id.tv_customer);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        adapter = new customAdapter(getActivity());
        listView.setAdapter(adapter);
        // When the adapter has no rows the list hides itself and the ll_empty layout shows
        // instead.
        listView.setEmptyView(view.findViewById(R.id.ll_empty));
        txt_add.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Must come after swipeRefreshLayout is assigned, since setColorScheme uses that field.
        this.setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first network fetch happens only when online and the customer_api flag is true; the
        // flag defaults to true when never set. Otherwise the list shows only what onResume loads
        // from the database.
        if (Utils.isOnline(getActivity())) {
            if(mPRefs.getBoolean("customer_api",true)) {
                // Posting defers getData to a later turn of the main thread's queue, after init
                // has returned and the view is attached.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                });
            }else {
                // Sets the spinner on and then off at once, so it is left stopped.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        else
            swipeRefreshLayout.setRefreshing(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listview, View v, int position, long id) {
                // Positions map straight into the adapter's list, so after a sort or reload the
                // same position opens the customer that now sits there.
                CustomerModel c = adapter.getItem(position);
                Intent i = new Intent(getActivity(), CustomerSubActivity.class);
                i.putExtra("title", c.getCust_name());
                i.putExtra("type_id", c.getCust_type_id());
                i.putExtra("id", c.getCust_id());
                startActivity(i);
            }
        });
    }

    /**
     * Called by the host through the CustomerListReciever interface. It replaces the adapter's
     * list with the given one and recounts the header. Unlike onResume it does not read the
     * database, so it shows exactly the list passed in.
     */
    @Override
    public void listUpdate(List<CustomerModel> model) {
        Log.d("udaptes--------", "da");
        Log.e("model size ", model.size() + "");
        adapter.addModels(model);
        tv_customer.setText(adapter.getCount() + " " + LABEL_Customer);

    }

    @Override
    public void onClick(View view) {
        // Only the add button is handled; clicks from any other view fall through the switch and
        // do nothing.
        switch (view.getId()) {
            case R.id.txt_add:
                startActivity(new Intent(getActivity(), CreateCustomerActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Same checks as the first load in init, but when offline it also shows the no-internet
        // dialog. That way a manual pull always gets some feedback.
        if (Utils.isOnline(getActivity())) {
            if(mPRefs.getBoolean("customer_api",true)) {
                getData();
            }else {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Runs the request on a new thread because a network call on the main thread is not allowed;
     * all database writes and view changes happen back on the UI thread. If the fragment has lost
     * its activity by the time the reply arrives, the reply is dropped and nothing is written.
     */
    void getData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty timestamp is sent on the very first sync, before any reply has saved
                // one. After that, each successful sync sends the time the server returned last.
                String time_stamp = mPRefs.getString("timestamp_customer","");
                final String data = WebAccess.executeGetRequest("customer/lists?logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&mdf_dt_time="+time_stamp, mPRefs.getString("TOKEN", ""));
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        // A null reply only stops the spinner, and the list stays as it was; a
                        // parsed reply always ends in onResume, whether it succeeded or not.
                        if (data != null) {

                            // Holds the result of the last add or update call. The child rows
                            // below are written only when that value is not -1.
                            int profileAdd = -1;


                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // When success is false the loop and the timestamp update are both
                                // skipped, but onResume below still reloads from the database.
                                if (jsonObject.getBoolean("success")) {

                                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                                    JSONArray res = jsonObject1.getJSONArray("result");
                                    // The new timestamp comes from the top-level object, not from
                                    // response, and is saved only after every customer has been
                                    // processed.
                                    String timer = jsonObject.getString("mdf_dt_time");
                                    Log.e("timer",res.toString());

                                    for (int i = 0; i < res.length(); i++) {
                                        JSONObject cust = res.getJSONObject(i);
                                        // Only the first element of cust_info is used. getString
                                        // and getInt throw JSONException when a key is missing,
                                        // while optInt falls back to 0. So one customer lacking a
                                        // required field ends the whole loop in the catch block,
                                        // and any customers written before it stay in the
                                        // database.
                                        JSONObject cust_info = cust.getJSONArray("cust_info").getJSONObject(0);

                                        // An id already in the table is updated, and its supplier
                                        // and salesman links are first deleted and then rebuilt. A
                                        // new id is inserted and its links are only added, with no
                                        // delete before.
                                        if (db.CheckIdAvailableinCustomer(cust_info.getInt("cust_id"))) {
                                            // The picture list is stored as one newline-joined
                                            // string, which getView splits again to show the first
                                            // picture. The special discount falls back to 0 when
                                            // missing.
                                            profileAdd = db.updateCustomersByAPI(cust_info.getInt("cust_id"),cust_info.getString("cust_name"),getProfileImages(cust_info.optJSONArray("cust_pic_lst")),
                                                    cust_info.getInt("org_id"),
                                                    cust_info.getString("org_name"),
                                                    cust_info.optInt("cust_type_id"),
                                                    cust_info.getString("cust_type_name"),
                                                    cust_info.optInt("route_id"),
                                                    cust_info.getString("route_name"),
                                                    cust_info.optInt("cust_status"),
                                                    cust_info.getString("status_name"),
                                                    cust.getString("add_dt"),
                                                    cust.getString("user_fname"),
                                                    cust_info.getString("cust_latitude"),
                                                    cust_info.getString("cust_longitude"),
                                                    cust_info.getString("cust_cont_name"),
                                                    cust_info.getString("cust_cont_number"),
                                                    cust_info.getString("cust_cont_email"),
                                                    cust_info.getString("cust_alt_cont_name"),
                                                    cust_info.getString("cust_alt_cont_number"),
                                                    cust_info.getString("cust_alt_cont_email"),
                                                    "",
                                                    "",
                                                    cust_info.getString("cust_normal_address"),
                                                    cust_info.getString("cust_land_address"),
                                                    cust_info.getString("cust_state_address"),
                                                    cust_info.getString("cust_city_address"),
                                                    cust_info.getString("cust_pincode_address"),
                                                    cust_info.getString("cust_drug_lic_no"),
                                                    cust_info.getString("cust_tin_no"),
                                                    cust_info.getString("cust_estab_no"),
                                                    cust_info.getString("cust_vat_no"),
                                                    cust_info.getString("cust_remarks"),
                                                    "1",
                                                    cust_info.getString("cust_special_disc_applicable"),
                                                    (float) cust_info.optDouble("cust_special_disc_per", 0),
                                                    cust_info.getString("cust_user_name"),
                                                    cust_info.getString("cust_user_number"),
                                                    cust_info.getString("cust_user_email"),
                                                    cust_info.getInt("hidden"),
                                                    cust_info.getInt("visit_count"),
                                                    cust_info.getInt("total_order_count"),
                                                    cust_info.getInt("total_price"),
                                                    cust_info.getInt("order_count"),
                                                    cust_info.optInt("daily_visit_count"),
                                                    cust_info.optInt("daily_order_count"),
                                                    cust_info.optInt("daily_total_price"),
                                                    cust_info.optInt("weekly_visit_count"),
                                                    cust_info.optInt("weekly_order_count"),
                                                    cust_info.optInt("weekly_total_price"),
                                                    cust_info.optInt("monthly_visit_count"),
                                                    cust_info.optInt("monthly_order_count"),
                                                    cust_info.optInt("monthly_total_price"),
                                                    cust_info.optInt("yearly_visit_count"),
                                                    cust_info.optInt("yearly_order_count"),
                                                    cust_info.optInt("yearly_total_price"),false,"");
                                            if (profileAdd != -1) {
                                                JSONArray supplst = cust_info.getJSONArray("supplst");
                                                // Clearing the old supplier links first means the
                                                // table ends up with exactly the suppliers in this
                                                // reply. Without it, suppliers removed on the server
                                                // would stay linked.
                                                db.deleteAssignSupplierCustomer(cust.getInt("cust_id"));
                                                for (int j = 0; j < supplst.length(); j++) {
                                                    JSONObject object = supplst.getJSONObject(j);
                                                    db.addAssignSupplierListCustomer(object.getInt("sup_id"), object.getString("sup_name"),object.optString("sup_normal_address"),
                                                            object.optString("sup_land_address"),object.optString("sup_state_address"),object.optString("sup_city_address"),object.optString("sup_pincode_address"), cust.getInt("cust_id"));
                                                }

                                            }
                                            if (profileAdd != -1) {
                                                JSONArray assignsalesman = cust_info.getJSONArray("assignsalesmanlst");
                                                // The same delete-then-add is done for salesmen, so
                                                // the stored list mirrors assignsalesmanlst for this
                                                // customer.
                                                db.deleteAssignSalesmanCustomer(cust.getInt("cust_id"));
                                                for (int j = 0; j < assignsalesman.length(); j++) {
                                                    JSONObject obj = assignsalesman.getJSONObject(j);
                                                    db.addAssignSalesmanListCustomer(obj.getInt("user_id"),
                                                            obj.getString("user_fname"),
                                                            obj.getString("user_profile_pic"),
                                                            obj.getInt("route_count"),
                                                            obj.getInt("customer_count"),
                                                            cust.getInt("cust_id"));
                                                }
                                            }
                                            if (profileAdd != -1) {
                                                // This array sits on the outer customer object and
                                                // may be absent. In that case optJSONArray returns
                                                // null and the last-order supplier is left as it
                                                // was.
                                                JSONArray last_ord_sup_assign_details = cust.optJSONArray("last_ord_sup_assign_details");
                                                if (last_ord_sup_assign_details != null) {
                                                    // updateCustomerLastOrderSupplier is called once for
                                                    // each entry, in the order given, for the same
                                                    // customer id.
                                                    for (int j = 0; j < last_ord_sup_assign_details.length(); j++) {
                                                        JSONObject obj = last_ord_sup_assign_details.getJSONObject(j);
                                                        db.updateCustomerLastOrderSupplier(cust_info.getInt("cust_id"), obj.optInt("sup_id"), obj.getString("sup_name"));
                                                    }
                                                }
                                            }
                                        }else {
                                            // Same field mapping as the update call above, so a
                                            // change to one field list must be made in both calls.
                                            profileAdd = db.addCustomersByAPI(cust_info.getInt("cust_id"),
                                                    cust_info.getString("cust_name"),
                                                    getProfileImages(cust_info.optJSONArray("cust_pic_lst")),
                                                    cust_info.getInt("org_id"),
                                                    cust_info.getString("org_name"),
                                                    cust_info.optInt("cust_type_id"),
                                                    cust_info.getString("cust_type_name"),
                                                    cust_info.optInt("route_id"),
                                                    cust_info.getString("route_name"),
                                                    cust_info.optInt("cust_status"),
                                                    cust_info.getString("status_name"),
                                                    cust.getString("add_dt"),
                                                    cust.getString("user_fname"),
                                                    cust_info.getString("cust_latitude"),
                                                    cust_info.getString("cust_longitude"),
                                                    cust_info.getString("cust_cont_name"),
                                                    cust_info.getString("cust_cont_number"),
                                                    cust_info.getString("cust_cont_email"),
                                                    cust_info.getString("cust_alt_cont_name"),
                                                    cust_info.getString("cust_alt_cont_number"),
                                                    cust_info.getString("cust_alt_cont_email"),
                                                    "",
                                                    "",
                                                    cust_info.getString("cust_normal_address"),
                                                    cust_info.getString("cust_land_address"),
                                                    cust_info.getString("cust_state_address"),
                                                    cust_info.getString("cust_city_address"),
                                                    cust_info.getString("cust_pincode_address"),
                                                    cust_info.getString("cust_drug_lic_no"),
                                                    cust_info.getString("cust_tin_no"),
                                                    cust_info.getString("cust_estab_no"),
                                                    cust_info.getString("cust_vat_no"),
                                                    cust_info.getString("cust_remarks"),
                                                    "1",
                                                    cust_info.getString("cust_special_disc_applicable"),
                                                    (float) cust_info.optDouble("cust_special_disc_per", 0),
                                                    cust_info.getString("cust_user_name"),
                                                    cust_info.getString("cust_user_number"),
                                                    cust_info.getString("cust_user_email"),
                                                    cust_info.getInt("hidden"),
                                                    cust_info.getInt("visit_count"),
                                                    cust_info.getInt("total_order_count"),
                                                    cust_info.getInt("total_price"),
                                                    cust_info.getInt("order_count"),
                                                    cust_info.optInt("daily_visit_count"),
                                                    cust_info.optInt("daily_order_count"),
                                                    cust_info.optInt("daily_total_price"),
                                                    cust_info.optInt("weekly_visit_count"),
                                                    cust_info.optInt("weekly_order_count"),
                                                    cust_info.optInt("weekly_total_price"),
                                                    cust_info.optInt("monthly_visit_count"),
                                                    cust_info.optInt("monthly_order_count"),
                                                    cust_info.optInt("monthly_total_price"),
                                                    cust_info.optInt("yearly_visit_count"),
                                                    cust_info.optInt("yearly_order_count"),
                                                    cust_info.optInt("yearly_total_price"),false,"");
                                            if (profileAdd != -1) {
                                                JSONArray supplst = cust_info.getJSONArray("supplst");
                                                for (int j = 0; j < supplst.length(); j++) {
                                                    JSONObject object = supplst.getJSONObject(j);
                                                    db.addAssignSupplierListCustomer(object.getInt("sup_id"), object.getString("sup_name"),object.optString("sup_normal_address"),
                                                             object.optString("sup_land_address"),object.optString("sup_state_address"),object.optString("sup_city_address"),object.optString("sup_pincode_address"),
                                                            cust.getInt("cust_id"));
                                                }

                                            }
                                            if (profileAdd != -1) {
                                                JSONArray assignsalesman = cust_info.getJSONArray("assignsalesmanlst");
                                                for (int j = 0; j < assignsalesman.length(); j++) {
                                                    JSONObject obj = assignsalesman.getJSONObject(j);
                                                    db.addAssignSalesmanListCustomer(obj.getInt("user_id"),
                                                            obj.getString("user_fname"),
                                                            obj.getString("user_profile_pic"),
                                                            obj.getInt("route_count"),
                                                            obj.getInt("customer_count"),
                                                            cust.getInt("cust_id"));
                                                }
                                            }
                                            if (profileAdd != -1) {
                                                JSONArray last_ord_sup_assign_details = cust.optJSONArray("last_ord_sup_assign_details");
                                                if (last_ord_sup_assign_details != null) {
                                                    for (int j = 0; j < last_ord_sup_assign_details.length(); j++) {
                                                        JSONObject obj = last_ord_sup_assign_details.getJSONObject(j);
                                                        db.updateCustomerLastOrderSupplier(cust_info.getInt("cust_id"), obj.optInt("sup_id"), obj.getString("sup_name"));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Saving the timestamp here, after the loop, means a reply
                                    // that throws partway through is fetched again in full next
                                    // time.
                                    mPRefs.edit().putString("timestamp_customer",timer).apply();
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                // Calling onResume directly re-runs screen tracking as well as the
                                // reload, so a sync records one more screen view.
                                onResume();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // After a parse error the list still reloads, showing any rows
                                // written before the exception.
                                onResume();
                            }

                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Uses the older setColorScheme call of SwipeRefreshLayout with one color resource id.
     */
    public void setColorScheme(int color) {
        swipeRefreshLayout.setColorScheme(color);
    }

    // Joins the picture URLs into one newline-separated string
    public String getProfileImages(JSONArray jsonArray) throws JSONException {
        // A null array gives an empty list, and joining an empty list gives an empty string, so
        // getView shows the placeholder image. For example ["a.jpg","b.jpg"] becomes
        // "a.jpg\nb.jpg", and getView loads a.jpg.
        List<String> stringList = new ArrayList<>();
        if(jsonArray != null){
            for (int i = 0; i <jsonArray.length();i++){
                stringList.add(jsonArray.getString(i));
            }
        }
        String image_array = TextUtils.join("\n",stringList);
        return image_array;
    }

    /**
     * Backs the ListView with a plain list of CustomerModel. Its position in the list doubles as
     * the item id.
     */
    private class customAdapter extends BaseAdapter {
        List<CustomerModel> models;
        LayoutInflater inflater;
        public Context context;

        public customAdapter(Context con) {
            inflater = LayoutInflater.from(con);
            this.context = con;
            models = new ArrayList<>();
        }

        /**
         * The old list is cleared before the field is pointed at the new one. After this the
         * adapter holds the caller's list object itself, not a copy.
         */
        void addModels(List<CustomerModel> list) {
            models.clear();
            models = list;
            // Goes through the outer fragment's adapter field rather than this, which is the same
            // object once init has assigned it.
            adapter.notifyDataSetChanged();
        }

        /**
         * Sorts the current list in place by name, ignoring case: true gives Z to A and false
         * gives A to Z. For example "banana" and "Apple" with false sort as Apple, banana; with
         * true, as banana, Apple. An empty list is left alone, and no refresh is sent for it.
         */
        void mFilterbyName(final boolean position) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<CustomerModel>() {
                    @Override
                    public int compare(CustomerModel lhs, CustomerModel rhs) {
                        if (position) {
                            return String.CASE_INSENSITIVE_ORDER.compare(rhs.getCust_name(), lhs.getCust_name());
                        } else
                            return String.CASE_INSENSITIVE_ORDER.compare(lhs.getCust_name(), rhs.getCust_name());

                    }
                });
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public CustomerModel getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are positions, so an id is only meaningful until the list is next replaced
            // or sorted.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;


            // Rows are recycled: the holder is built once per inflated view and kept in its tag,
            // so later calls skip the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_more_customer, parent, false);

                viewHolder.iv_icon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);

                viewHolder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
                viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                viewHolder.cust_address = (TextView) convertView.findViewById(R.id.cust_address);

                viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                viewHolder.ic_order_cust_status = (TextView) convertView.findViewById(R.id.ic_order_cust_status);
                viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CustomerModel model = getItem(position);
            viewHolder.txt_status.setText(model.getCust_type_name());
            viewHolder.txt_title.setText(model.getCust_name());
            viewHolder.cust_address.setText(model.getCust_route_name());
            // The status is shown as a raw number converted to text.
            viewHolder.ic_order_cust_status.setText(String.valueOf(model.getCust_status()));
            viewHolder.iv_icon.setOval(true);
            // Only the first newline-separated URL is loaded. Cancelling in the else branch stops
            // a request started for this row's earlier customer from later drawing a stale picture
            // on the recycled view.
            if (model.getCust_pic_lst() != null && !model.getCust_pic_lst().isEmpty()) {
                List<String> stringList = Arrays.asList(model.getCust_pic_lst().split("\n"));
                Picasso.with(getContext()).load(stringList.get(0)).placeholder(R.drawable.img_fullsize).into(viewHolder.iv_icon);
            } else {
                Picasso.with(getContext()).cancelRequest(viewHolder.iv_icon);
                viewHolder.iv_icon.setImageResource(R.drawable.img_fullsize);
            }
            // Builds a line such as "Today: 3 Visits", then the dots string, "2 Orders", the dots
            // string again, and the daily total. The currency formatting of the total is done by
            // Utils using the preferences.
            viewHolder.txt_subtitle.setText("Today" + ": " + model.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getDaily_order_count()+" Orders "+ getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs,  model.getDaily_total_price()));
            return convertView;
        }

    }

    /**
     * Caches the row's child views for reuse by getView; getView fills these in from findViewById
     * when a row is first inflated.
     */
    private class ViewHolder {

        TextView txt_status, txt_title, cust_address, tv_count, ic_order_cust_status, txt_subtitle;
        RoundedImageView iv_icon;
        TextView apkName;
        CheckBox ck1;
    }
}
