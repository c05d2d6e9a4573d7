/*
 * Shows the organizations stored in the local database as a list sorted by descending org id,
 * filters it as the user types in the search box, and on a row tap stores that organization's id
 * and name in the default shared preferences before opening the sub screen. A pull-to-refresh,
 * when the device is online, starts five background threads that each download one list
 * (organizations, sales reps, routes, suppliers, customers). Each request carries the company id,
 * the user id, a stored modification timestamp and the stored token. The responses are written
 * into the database on the UI thread, and most paths then call setData to rebuild the list. init
 * must run before onResume, because setData, the click handlers and every fetch read the
 * preferences, ids and views that init stores in fields, and the search and click handlers work on
 * whatever adapter the latest setData created.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrganizationModel;
import com.fenratec.salestrendz.model.UserModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own refresh listener and its own click listener, so the swipe gesture ends
 * in onRefresh and the back, add and search clicks all end in the switch in onClick.
 */
public class OrganizationsAcitivty extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Process-wide database handle taken from the application context, so it is not tied to this
     * activity's lifetime; every list query, count query and API write in this screen goes through
     * it.
     */
    private DatabaseHandler db;
    /**
     * Its spinner is turned on by the swipe and by each customer, route, sales rep and supplier
     * fetch, and turned off by whichever response handler reaches its own setRefreshing(false)
     * call first.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchView searchView;
    /**
     * Shows the number of organizations in the unfiltered list, set only by setData, so typing a
     * search does not change it.
     */
    private TextView txt_nooforganization;
    private ListView listView;
    /**
     * Replaced by a new instance on every setData call and null until the first onResume, which is
     * why the search handler guards its use.
     */
    private customAdapter adapter;
    /**
     * Default shared preferences: the source of the ids, display labels, token and per-list sync
     * timestamps, and the place where the chosen organization is written for the next screen.
     */
    private SharedPreferences mPRefs;
    /**
     * Read once in init; if missing they are empty strings, and they are concatenated into every
     * request path built below.
     */
    private String user_id, comp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init runs, because init looks up every view by id and
        // calls methods on them straight away.
        setContentView(R.layout.activity_organizations_acitivty);

        // Set before init so that the search listener and every later setData call, which all
        // query the database, find it ready.
        db = DatabaseHandler.getInstance(getApplicationContext());

        init();
    }

    /**
     * Reads the stored ids and labels, fills the header texts, and wires the list, search, back,
     * add and refresh listeners; it runs once from onCreate, while the list itself is filled later
     * by setData in onResume.
     */
    void init() {
        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int user_typeId = mPRefs.getInt("USER_TYPE_ID", 1);
        // Both ids default to an empty string, which would still be sent as an empty value in the
        // request query strings.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");


        listView = (ListView) findViewById(R.id.listview);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_nooforganization = (TextView) findViewById(R.id.txt_nooforganization);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        TextView txt_sub_title = (TextView) findViewById(R.id.txt_sub_title);
        // The subtitle line reads "Active in" followed by the stored first name, or just "Active
        // in " when no name is stored.
        txt_sub_title.setText("Active in " + mPRefs.getString("USER_FNAME", ""));
        TextView txt_add = (TextView) findViewById(R.id.txt_add);

        searchView = (SearchView) findViewById(R.id.searchView);
        // Only the hint text is set here; filtering itself is done by the query text listener
        // registered below.
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));

        //  to display label or else if label no available then its display default value
        txt_subtitle.setText(mPRefs.getString("lbl_Organisation", "Organisation"));
        // Falls back to "SUPERADMIN" when no first name is stored, unlike the subtitle above,
        // which falls back to an empty name.
        txt_title.setText(mPRefs.getString("USER_FNAME", "SUPERADMIN"));

        // INVISIBLE rather than GONE, so the icon still takes up its space in the header layout.
        iv_icon.setVisibility(View.INVISIBLE);


        //Refresh Layout
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        //Setup Color Scheme
        setColorScheme(R.color.theme_color);

        // Makes the swipe gesture call onRefresh on this activity.
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, which may be a search result,
                // so the organization read is the one actually shown in the tapped row.
                OrganizationModel organizationModel = adapter.getItem(position);
                Intent intent = new Intent(getApplicationContext(), OrganizationsSubAcitivty.class);
                // Written with apply before startActivity; apply updates the in-memory preferences
                // at once, so the next screen can read ORGANISATION_ID and ORGANISATION_NAME as
                // soon as it starts.
                mPRefs.edit().putInt("ORGANISATION_ID", organizationModel.getOrg_id()).putString("ORGANISATION_NAME", organizationModel.getOrg_name()).apply();
                // This activity is not finished here, so back from the sub screen returns to it
                // and onResume reloads the list.
                startActivity(intent);
            }
        });

        // The back button, the add text and the search view all share the switch in onClick, which
        // tells them apart by view id.
        btn_back.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        searchView.setOnClickListener(this);


        // Filtering runs on every text change; submitting the query adds nothing beyond that.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the search view to do its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                List<OrganizationModel> models = new ArrayList<>();
                // The typed text goes straight to the database query that setData calls with an
                // empty string, so each keystroke is a new database read.
                models = db.getAllOrganizations(newText);
                // Same descending-id order as setData, so a filtered list keeps the order of the
                // full list; with ids 3 and 7, compare(3, 7) returns 7 - 3 = 4, which places 7
                // first.
                Collections.sort(models, new Comparator<OrganizationModel>() {
                    @Override
                    public int compare(OrganizationModel lhs, OrganizationModel rhs) {
                        return rhs.getOrg_id() - lhs.getOrg_id();
                    }
                });
                // The adapter is null until setData has run once in onResume, so a text change
                // before then would throw here; the exception is only logged and the list is left
                // unchanged.
                try {
                    adapter.addModels(models);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // False tells the search view that the change was not consumed.
                return false;
            }
        });

        // Passes the root layout and this activity to the shared Utils.setupUI helper once all the
        // views are wired.
        Utils.setupUI(findViewById(R.id.activity_main), OrganizationsAcitivty.this);

    }

    @Override
    protected void onResume() {
        // The list is rebuilt on every resume, so rows added or changed on other screens show up
        // on return without a refresh.
        super.onResume();
        setData();
    }

    /**
     * Loads every organization with an empty filter, sorts them by descending id, puts them in a
     * fresh adapter, clears the search box and updates the count label. Every fetch handler calls
     * it after writing to the database, and the per-row counts are read again whenever rows are
     * bound, so the list picks up new data.
     */
    void setData() {

        int org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        List<OrganizationModel> models = new ArrayList<>();
        // The empty string is the same filter argument that search passes with typed text; here it
        // loads the unfiltered list.
        models = db.getAllOrganizations("");
        // Highest org id first; for ids 2, 9 and 5 the list becomes 9, 5, 2.
        Collections.sort(models, new Comparator<OrganizationModel>() {
            @Override
            public int compare(OrganizationModel lhs, OrganizationModel rhs) {
                return rhs.getOrg_id() - lhs.getOrg_id();
            }
        });

        // A new adapter each time, so the label texts it reads from preferences in its constructor
        // are also reloaded, and any earlier search filtering is dropped.
        adapter = new customAdapter(getApplicationContext());
        // addModels notifies through the adapter field, which is assigned on the line above, so
        // the notification reaches this new instance.
        adapter.addModels(models);
        listView.setAdapter(adapter);
        // The ll_empty view is shown by the list view whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.ll_empty));
        // Clears the search text without submitting it, so the box matches the unfiltered list
        // that was just loaded.
        searchView.setQuery("", false);

        //  to display label or else if label no available then its display default value
        txt_nooforganization.setText(adapter.getCount() + " " + mPRefs.getString("lbl_Organisation", "Organisation"));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; an id that matches no case is ignored.
        switch (v.getId()) {
            case R.id.btn_back:
                // Goes back the same way as the system back button.
                onBackPressed();
                break;

            case R.id.txt_add:
                Intent intent = new Intent(getApplicationContext(), CreateOrganizationsActivity.class);
                startActivity(intent);
                // Finishing here takes this list off the back stack, so leaving the creation
                // screen does not come back to this list.
                finish();
                break;
            case R.id.searchView:
                // Tapping the search view itself expands it into a text field.
                searchView.setIconified(false);
                break;
        }
    }

    /**
     * Starts five fetches, each on its own thread, so their responses come back in no fixed order.
     * Each handler runs on the UI thread and stops the spinner on its own terms, so the spinner
     * can stop while other fetches are still pending, and setData may run several times for one
     * refresh.
     */
    @Override
    public void onRefresh() {
        // Utils.isOnline decides whether any request is sent; all five fetches are skipped when it
        // returns false.
        if (Utils.isOnline(OrganizationsAcitivty.this)) {
            getData();
            getSalesmanData();
            getRouteData();
            getSupplierData();
            getCustomerData();
        } else {
            // The swipe has already shown the spinner, so it must be stopped here, or it would
            // keep spinning while the no-internet dialog is shown.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(OrganizationsAcitivty.this);
        }
    }

    /**
     * Holds the looked-up text views of one row, stored as the row's tag, so recycled rows skip
     * findViewById in getView.
     */
    private class ViewHolder {
        TextView txt_title, txt_customer, txt_route, txt_salesman, txt_supplier, tv_count, txt_date;
    }


    /**
     * Only on API levels above Q is the base context wrapped with ViewPumpContextWrapper; on Q and
     * below the activity gets the plain context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Fetches the organization list on a worker thread and then, on the UI thread, updates rows
     * whose id already exists or inserts new ones together with their customer-type and
     * supplier-type links. It stores the server's new timestamp, stops the spinner and reloads the
     * list.
     */
    void getData() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The same key is written only after a fully handled successful response, so each
                // request sends back the mdf_dt_time from the last success, or an empty value
                // before the first one.
                final String timestamp = mPRefs.getString("timestamp_organiation", "");
                Log.d("timer", "start api 1");
                // The network call blocks, which is why it runs on this worker thread; the stored
                // token is passed along with the path.
                final String strRes = WebAccess.executeGetRequest("organisation/lists?comp_id=" + comp_id + "&logged_in_userid=" + user_id + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
                // The database writes, preference edits, spinner and setData all run on the UI
                // thread, after the network call has finished on the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // A null response skips everything, including the spinner call and
                            // setData, so the spinner then depends on the other fetches to stop
                            // it.
                            if (strRes != null) {
                                JSONObject jsonObject = new JSONObject(strRes);
                                boolean is_success = jsonObject.getBoolean("success");
                                // Read before the success flag is checked; if the key is missing,
                                // getString throws a JSONException, which the catch below logs,
                                // and nothing from this response is stored.
                                String mdf_dt_time =jsonObject.getString("mdf_dt_time");
                                if (is_success == true) {
                                    JSONObject jsonArrayFTMembers = jsonObject.getJSONObject("response");
                                    JSONArray jsonArray = jsonArrayFTMembers.getJSONArray("result");
                                    Log.d("Organisation timer", "Response:" + jsonArray.toString());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObj = jsonArray.getJSONObject(i);
                                        System.out.println("Organisation timerResponse:" + jsonArray.getJSONObject(i).toString());
                                        // Chooses between an update and an insert by org id, so a
                                        // repeated download does not add duplicate organization
                                        // rows.
                                        boolean checkId = db.CheckIdAvailableinOrgnisation(jObj.getInt("org_id"));
                                        if (checkId) {
                                            // Only the organization row is refreshed for an
                                            // existing id; its customer-type and supplier-type
                                            // links are written only in the insert branch below.
                                            db.updateOrganization(jObj.getString("org_id"), jObj.getString("org_name"), jObj.getString("user_fname"), jObj.getString("org_status"), jObj.getString("status_name"), jObj.getString("add_dt"));

                                        } else {
                                            long res = db.addOrganization(jObj.getString("org_id"), jObj.getString("org_name"), jObj.getString("user_fname"), jObj.getString("org_status"), jObj.getString("status_name"), jObj.getString("add_dt"));
                                            // A result of -1 is treated as a failed insert, and
                                            // that organization's type lists are then skipped.
                                            if (res != -1) {
                                                // getJSONArray throws if cust_type_lists is absent,
                                                // which ends the whole loop; rows already written by
                                                // earlier passes stay in the database.
                                                JSONArray customer_types = jObj.getJSONArray("cust_type_lists");
                                                for (int j = 0; j < customer_types.length(); j++) {
                                                    JSONObject jObj_cust_type_lists = customer_types.getJSONObject(j);
                                                    // Each link row pairs the organization id with one
                                                    // customer type id taken from the id field of the
                                                    // list entry.
                                                    db.addOrganization_customertype(jObj.getString("org_id"), jObj_cust_type_lists.getString("id"));

                                                }

                                                JSONArray suppplier_type = jObj.getJSONArray("sup_type_lists");
                                                for (int j = 0; j < suppplier_type.length(); j++) {
                                                    JSONObject jObj_sup_type_lists = suppplier_type.getJSONObject(j);
                                                    db.addOrganization_suppliertype(jObj.getString("org_id"), jObj_sup_type_lists.getString("id"));

                                                }

                                            }
                                        }

                                    }
                                    // Saved only after every result has been processed; if an
                                    // exception stops the loop, the old timestamp stays, so the
                                    // next refresh asks from the same point again.
                                    mPRefs.edit().putBoolean("organization_api_api", true).putString("timestamp_organiation", mdf_dt_time).apply();
                                    // Stopped only on a successful response; a response with
                                    // success false leaves the spinner running until another fetch
                                    // stops it.
                                    swipeRefreshLayout.setRefreshing(false);

                                }
                                // Runs for every non-null response that parses, including one with
                                // success false, so the list is redrawn from whatever the database
                                // now holds.
                                setData();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Fetches customers in the same way: each result is updated or inserted by cust_id, and for
     * every update or insert that does not return -1, its supplier and sales rep assignments and
     * its last-order supplier details are written as well.
     */
    void getCustomerData() {
        // Shows the spinner even when the fetch starts from a swipe that already shows it; the
        // call keeps it on.
        swipeRefreshLayout.setRefreshing(true);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Each list has its own timestamp key, so one list's sync point never moves
                // another's.
                final String timestamp = mPRefs.getString("timestamp_customer", "");

                final String strRes = WebAccess.executeGetRequest("customer/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (strRes != null) {
                                JSONObject jsonObject = new JSONObject(strRes);
                                boolean is_success = jsonObject.getBoolean("success");
                                if (is_success == true) {
                                    JSONObject jsonArrayFTMembers = jsonObject.getJSONObject("response");
                                    JSONArray jsonArray = jsonArrayFTMembers.getJSONArray("result");
                                    // Unlike in getData, this is read only inside the success
                                    // branch, so a response with success false is not rejected
                                    // because the key is missing.
                                    String mdf_dt_time =jsonObject.getString("mdf_dt_time");

                                    Log.e("timer", jsonArray.toString());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObj = jsonArray.getJSONObject(i);
                                        // Only the first element of cust_info is used; an empty
                                        // array makes getJSONObject(0) throw, which ends
                                        // processing of this response.
                                        JSONObject jObj_cust_info = jObj.getJSONArray("cust_info").getJSONObject(0);

                                        // The existence check uses cust_id from cust_info, the
                                        // same id the update and insert below receive.
                                        boolean checkId = db.CheckIdAvailableinCustomer(jObj_cust_info.getInt("cust_id"));
                                        if (checkId) {
                                            // Arguments are positional and must stay in
                                            // DatabaseHandler's parameter order. optInt and
                                            // optDouble give 0 for a missing key, while each
                                            // getString or getInt here throws on a missing key and
                                            // so ends processing of the whole response. The
                                            // picture list arrives as one newline-joined string
                                            // from getProfileImages.
                                            int res = db.updateCustomersByAPI(jObj_cust_info.getInt("cust_id"),
                                                    jObj_cust_info.getString("cust_name"),
                                                    getProfileImages(jObj_cust_info.optJSONArray("cust_pic_lst")),
                                                    jObj_cust_info.getInt("org_id"),
                                                    jObj_cust_info.getString("org_name"),
                                                    jObj_cust_info.optInt("cust_type_id"),
                                                    jObj_cust_info.getString("cust_type_name"),
                                                    jObj_cust_info.optInt("route_id"),
                                                    jObj_cust_info.getString("route_name"),
                                                    jObj_cust_info.optInt("cust_status"),
                                                    jObj_cust_info.getString("status_name"),
                                                    jObj.getString("add_dt"), jObj.getString("user_fname"),
                                                    jObj_cust_info.getString("cust_latitude"),
                                                    jObj_cust_info.getString("cust_longitude"),
                                                    jObj_cust_info.getString("cust_cont_name"),
                                                    jObj_cust_info.getString("cust_cont_number"),
                                                    jObj_cust_info.getString("cust_cont_email"),
                                                    jObj_cust_info.getString("cust_alt_cont_name"),
                                                    jObj_cust_info.getString("cust_alt_cont_number"),
                                                    jObj_cust_info.getString("cust_alt_cont_email"),
                                                    "",
                                                    "",
                                                    jObj_cust_info.getString("cust_normal_address"),
                                                    jObj_cust_info.getString("cust_land_address"),
                                                    jObj_cust_info.getString("cust_state_address"),
                                                    jObj_cust_info.getString("cust_city_address"),
                                                    jObj_cust_info.getString("cust_pincode_address"),
                                                    jObj_cust_info.getString("cust_drug_lic_no"),
                                                    jObj_cust_info.getString("cust_tin_no"),
                                                    jObj_cust_info.getString("cust_estab_no"),
                                                    jObj_cust_info.getString("cust_vat_no"),
                                                    jObj_cust_info.getString("cust_remarks"),
                                                    "1",
                                                    jObj_cust_info.getString("cust_special_disc_applicable"),
                                                    (float) jObj_cust_info.optDouble("cust_special_disc_per", 0),
                                                    jObj_cust_info.getString("cust_user_name"),
                                                    jObj_cust_info.getString("cust_user_number"),
                                                    jObj_cust_info.getString("cust_user_email"),
                                                    jObj_cust_info.getInt("hidden"),
                                                    jObj_cust_info.getInt("visit_count"),
                                                    jObj_cust_info.getInt("total_order_count"),
                                                    jObj_cust_info.getInt("total_price"),
                                                    jObj_cust_info.getInt("order_count"),
                                                    jObj_cust_info.optInt("daily_visit_count"),
                                                    jObj_cust_info.optInt("daily_order_count"),
                                                    jObj_cust_info.optInt("daily_total_price"),
                                                    jObj_cust_info.optInt("weekly_visit_count"),
                                                    jObj_cust_info.optInt("weekly_order_count"),
                                                    jObj_cust_info.optInt("weekly_total_price"),
                                                    jObj_cust_info.optInt("monthly_visit_count"),
                                                    jObj_cust_info.optInt("monthly_order_count"),
                                                    jObj_cust_info.optInt("monthly_total_price"),
                                                    jObj_cust_info.optInt("yearly_visit_count"),
                                                    jObj_cust_info.optInt("yearly_order_count"),
                                                    jObj_cust_info.optInt("yearly_total_price"), false, ""

                                            );
                                            // The assignment lists are written again only when the
                                            // update call did not return -1.
                                            if (res != -1) {
                                                // The supplier list is read from cust_info, while
                                                // the delete and the inserts below use cust_id from
                                                // the outer result object.
                                                JSONArray suppplier= jObj_cust_info.getJSONArray("supplst");
                                                  // Deleting first makes the stored supplier
                                                  // assignments match the server's current list
                                                  // instead of adding to the old ones on every
                                                  // refresh.
                                                  db.deleteAssignSupplierCustomer(jObj.getInt("cust_id"));
                                                for (int j = 0; j < suppplier.length(); j++) {
                                                    JSONObject jobj_sup = suppplier.getJSONObject(j);
                                                    db.addAssignSupplierListCustomer(jobj_sup.getInt("sup_id"),
                                                            jobj_sup.getString("sup_name"),
                                                            jobj_sup.optString("sup_normal_address"),
                                                            jobj_sup.optString("sup_land_address"),
                                                            jobj_sup.optString("sup_state_address"),
                                                            jobj_sup.optString("sup_city_address"),
                                                            jobj_sup.optString("sup_pincode_address"),
                                                            jObj.getInt("cust_id"));

                                                }
                                            }

                                            // Same delete-then-add step for sales reps, so a rep
                                            // removed on the server also disappears locally.
                                            if (res != -1) {
                                                JSONArray salesman = jObj_cust_info.getJSONArray("assignsalesmanlst");
                                                db.deleteAssignSalesmanCustomer(jObj.getInt("cust_id"));
                                                for (int k = 0; k < salesman.length(); k++) {
                                                    JSONObject jobj_sales = salesman.getJSONObject(k);
                                                    // Each stored rep row carries the rep's route count
                                                    // and customer count as the server reported them,
                                                    // plus the customer id.
                                                    db.addAssignSalesmanListCustomer(jobj_sales.getInt("user_id"), jobj_sales.getString("user_fname"), jobj_sales.getString("user_profile_pic"), jobj_sales.getInt("route_count"),jobj_sales.getInt("customer_count"), jObj.getInt("cust_id"));
                                                }
                                            }
                                            // last_ord_sup_assign_details is optional;
                                            // optJSONArray returns null when the key is absent,
                                            // and the block is then skipped.
                                            if (res != -1) {
                                                JSONArray route = jObj.optJSONArray("last_ord_sup_assign_details");
                                                if (route != null) {
                                                    for (int k = 0; k < route.length(); k++) {
                                                        JSONObject jobj_rute = route.getJSONObject(k);
                                                        // sup_id and sup_name are read with opt calls, so a
                                                        // missing field gives 0 or an empty string instead
                                                        // of an exception.
                                                        db.updateCustomerLastOrderSupplier(jObj_cust_info.getInt("cust_id"),jobj_rute.optInt("sup_id"),jobj_rute.optString("sup_name"));
                                                    }
                                                }
                                            }

                                        } else {
                                            // A new customer has no earlier assignments stored, so
                                            // the insert branch adds its lists without a delete
                                            // step first.
                                            long res = db.addCustomersByAPI(jObj_cust_info.getInt("cust_id"),
                                                    jObj_cust_info.getString("cust_name"),
                                                    getProfileImages(jObj_cust_info.optJSONArray("cust_pic_lst")),
                                                    jObj_cust_info.getInt("org_id"),
                                                    jObj_cust_info.getString("org_name"),
                                                    jObj_cust_info.optInt("cust_type_id"),
                                                    jObj_cust_info.getString("cust_type_name"),
                                                    jObj_cust_info.optInt("route_id"),
                                                    jObj_cust_info.getString("route_name"),
                                                    jObj_cust_info.optInt("cust_status"),
                                                    jObj_cust_info.getString("status_name"),
                                                    jObj.getString("add_dt"), jObj.getString("user_fname"),
                                                    jObj_cust_info.getString("cust_latitude"),
                                                    jObj_cust_info.getString("cust_longitude"),
                                                    jObj_cust_info.getString("cust_cont_name"),
                                                    jObj_cust_info.getString("cust_cont_number"),
                                                    jObj_cust_info.getString("cust_cont_email"),
                                                    jObj_cust_info.getString("cust_alt_cont_name"),
                                                    jObj_cust_info.getString("cust_alt_cont_number"),
                                                    jObj_cust_info.getString("cust_alt_cont_email"),
                                                    "",
                                                    "",
                                                    jObj_cust_info.getString("cust_normal_address"),
                                                    jObj_cust_info.getString("cust_land_address"),
                                                    jObj_cust_info.getString("cust_state_address"),
                                                    jObj_cust_info.getString("cust_city_address"),
                                                    jObj_cust_info.getString("cust_pincode_address"),
                                                    jObj_cust_info.getString("cust_drug_lic_no"),
                                                    jObj_cust_info.getString("cust_tin_no"),
                                                    jObj_cust_info.getString("cust_estab_no"),
                                                    jObj_cust_info.getString("cust_vat_no"),
                                                    jObj_cust_info.getString("cust_remarks"),
                                                    "1",
                                                    jObj_cust_info.getString("cust_special_disc_applicable"),
                                                    (float) jObj_cust_info.optDouble("cust_special_disc_per", 0),
                                                    jObj_cust_info.getString("cust_user_name"),
                                                    jObj_cust_info.getString("cust_user_number"),
                                                    jObj_cust_info.getString("cust_user_email"),
                                                    jObj_cust_info.getInt("hidden"),
                                                    jObj_cust_info.getInt("visit_count"),
                                                    jObj_cust_info.getInt("total_order_count"),
                                                    jObj_cust_info.getInt("total_price"),
                                                    jObj_cust_info.getInt("order_count"),
                                                    jObj_cust_info.optInt("daily_visit_count"),
                                                    jObj_cust_info.optInt("daily_order_count"),
                                                    jObj_cust_info.optInt("daily_total_price"),
                                                    jObj_cust_info.optInt("weekly_visit_count"),
                                                    jObj_cust_info.optInt("weekly_order_count"),
                                                    jObj_cust_info.optInt("weekly_total_price"),
                                                    jObj_cust_info.optInt("monthly_visit_count"),
                                                    jObj_cust_info.optInt("monthly_order_count"),
                                                    jObj_cust_info.optInt("monthly_total_price"),
                                                    jObj_cust_info.optInt("yearly_visit_count"),
                                                    jObj_cust_info.optInt("yearly_order_count"),
                                                    jObj_cust_info.optInt("yearly_total_price"), false, ""

                                                    );
                                            // A result of -1 from addCustomersByAPI skips all
                                            // three assignment blocks for this customer.
                                            if (res != -1) {
                                                JSONArray suppplier= jObj_cust_info.getJSONArray("supplst");
                                                for (int j = 0; j < suppplier.length(); j++) {
                                                    JSONObject jobj_sup = suppplier.getJSONObject(j);
                                                    db.addAssignSupplierListCustomer(jobj_sup.getInt("sup_id"),
                                                            jobj_sup.getString("sup_name"),
                                                            jobj_sup.optString("sup_normal_address"),
                                                            jobj_sup.optString("sup_land_address"),
                                                            jobj_sup.optString("sup_state_address"),
                                                            jobj_sup.optString("sup_city_address"),
                                                            jobj_sup.optString("sup_pincode_address"),
                                                            jObj.getInt("cust_id"));

                                                }
                                            }

                                            if (res != -1) {
                                                JSONArray salesman = jObj_cust_info.getJSONArray("assignsalesmanlst");
                                                for (int k = 0; k < salesman.length(); k++) {
                                                    JSONObject jobj_sales = salesman.getJSONObject(k);
                                                    db.addAssignSalesmanListCustomer(jobj_sales.getInt("user_id"), jobj_sales.getString("user_fname"), jobj_sales.getString("user_profile_pic"), jobj_sales.getInt("route_count"),jobj_sales.getInt("customer_count"), jObj.getInt("cust_id"));
                                                }
                                            }

                                            if (res != -1) {
                                                JSONArray route = jObj.optJSONArray("last_ord_sup_assign_details");
                                                if (route != null) {
                                                    for (int k = 0; k < route.length(); k++) {
                                                        JSONObject jobj_rute = route.getJSONObject(k);
                                                        // In this branch sup_name is read with getString, so
                                                        // a missing name throws and ends processing of the
                                                        // response, while the update branch falls back to an
                                                        // empty string.
                                                        db.updateCustomerLastOrderSupplier(jObj_cust_info.getInt("cust_id"),jobj_rute.optInt("sup_id"),jobj_rute.getString("sup_name"));
                                                    }
                                                }
                                            }


                                        }

                                    }
                                    // The timestamp advances only once every customer in the
                                    // response has been stored.
                                    mPRefs.edit().putString("timestamp_customer", mdf_dt_time ).apply();
                                    swipeRefreshLayout.setRefreshing(false);

                                }

                                // Reloading the organization list also reloads each row's customer
                                // count, because getView queries the counts from the database
                                // every time a row is bound.
                                setData();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Fetches routes. Each result holds a route_info array, and every entry in it is updated or
     * inserted by route_id, then has its sales rep and customer lists replaced. This method reads
     * timestamp_route but never writes it.
     */
    void getRouteData() {
        swipeRefreshLayout.setRefreshing(true);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                final String timestamp = mPRefs.getString("timestamp_route", "");
                final String strRes = WebAccess.executeGetRequest("route/lists?comp_id=" + comp_id + "&logged_in_userid=" + user_id + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (strRes != null) {
                                JSONObject jsonObject = new JSONObject(strRes);
                                boolean is_success = jsonObject.getBoolean("success");
                                if (is_success == true) {
                                    JSONObject jsonArrayFTMembers = jsonObject.getJSONObject("response");
                                    JSONArray jsonArray = jsonArrayFTMembers.getJSONArray("result");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObj = jsonArray.getJSONObject(i);

                                        // Routes come one level deeper than the other lists; every
                                        // entry of route_info is handled, not only the first.
                                        JSONArray routeinfo = jObj.getJSONArray("route_info");
                                        for (int j = 0; j < routeinfo.length(); j++) {
                                            JSONObject jObj_routeinfo = routeinfo.getJSONObject(j);


                                            // Decides update or insert by the route_id inside the
                                            // route_info entry.
                                            boolean checkId = db.CheckIdAvailableRoute(jObj_routeinfo.getInt("route_id"));
                                            if (checkId) {
                                                // Positional arguments: the totals and the daily,
                                                // weekly, monthly and yearly counts use optInt and
                                                // become 0 when missing, while the getString fields
                                                // throw on a missing key.
                                                int res = db.updateRouteByAPI(jObj_routeinfo.getString("route_id"),
                                                        jObj_routeinfo.getString("route_name"),
                                                        jObj_routeinfo.getString("org_id"),
                                                        jObj_routeinfo.getString("org_name"),
                                                        jObj_routeinfo.optString("route_status"),
                                                        jObj_routeinfo.getString("status_name"),
                                                        jObj_routeinfo.getString("add_dt"),
                                                        jObj_routeinfo.getString("route_notes"),
                                                        jObj_routeinfo.optInt("total_order_count"),
                                                        jObj_routeinfo.optInt("total_order_amnt"),
                                                        jObj_routeinfo.optInt("total_visit_count"),
                                                        jObj_routeinfo.optInt("daily_visit_count"),
                                                        jObj_routeinfo.optInt("daily_order_count"),
                                                        jObj_routeinfo.optInt("daily_total_price"),
                                                        jObj_routeinfo.optInt("weekly_visit_count"),
                                                        jObj_routeinfo.optInt("weekly_order_count"),
                                                        jObj_routeinfo.optInt("weekly_total_price"),
                                                        jObj_routeinfo.optInt("monthly_visit_count"),
                                                        jObj_routeinfo.optInt("monthly_order_count"),
                                                        jObj_routeinfo.optInt("monthly_total_price"),
                                                        jObj_routeinfo.optInt("yearly_visit_count"),
                                                        jObj_routeinfo.optInt("yearly_order_count"),
                                                        jObj_routeinfo.optInt("yearly_total_price")
                                                );
                                                if (res != -1) {
                                                    // Reads the same route_info entry again by index j,
                                                    // the same object as jObj_routeinfo.
                                                    JSONArray salesman = routeinfo.getJSONObject(j).getJSONArray("assignsalesreplst");
                                                    // The old rep links are removed before re-adding,
                                                    // using route_id from the outer result object, so
                                                    // the stored list matches the current response.
                                                    db.deleteRouteSalesmanList(jObj.getInt("route_id"));
                                                    for (int k = 0; k < salesman.length(); k++) {
                                                        JSONObject jobj_sales = salesman.getJSONObject(k);
                                                        // Each link row stores the rep's id and name with
                                                        // the route id and the org id of the route_info
                                                        // entry.
                                                        db.addRouteSalesmanList(jobj_sales.getInt("user_id"), jobj_sales.getString("user_fname"), jObj.getInt("route_id"), jObj_routeinfo.getInt("org_id"));
                                                    }
                                                }
                                                if (res != -1) {
                                                    JSONArray customer = routeinfo.getJSONObject(j).getJSONArray("customerlst");
                                                    // Same replace step for the route's customer list.
                                                    db.deleteRouteCustomerList(jObj.getInt("route_id"));
                                                    for (int k = 0; k < customer.length(); k++) {
                                                        JSONObject jobj_cust = customer.getJSONObject(k);
                                                        db.addRouteCustomerList(jobj_cust.getInt("cust_id"), jobj_cust.getString("cust_name"), jObj.getInt("route_id"), jObj_routeinfo.getInt("org_id"));
                                                    }
                                                }

                                            } else {

                                                // Insert branch: nothing to delete first, since the
                                                // route is new.
                                                int res = db.addRouteByAPI(jObj_routeinfo.getString("route_id"),
                                                        jObj_routeinfo.getString("route_name"),
                                                        jObj_routeinfo.getString("org_id"),
                                                        jObj_routeinfo.getString("org_name"),
                                                        jObj_routeinfo.optString("route_status"),
                                                        jObj_routeinfo.getString("status_name"),
                                                        jObj_routeinfo.getString("add_dt"),
                                                        jObj_routeinfo.getString("route_notes"),
                                                        jObj_routeinfo.optInt("total_order_count"),
                                                        jObj_routeinfo.optInt("total_order_amnt"),
                                                        jObj_routeinfo.optInt("total_visit_count"),
                                                        jObj_routeinfo.optInt("daily_visit_count"),
                                                        jObj_routeinfo.optInt("daily_order_count"),
                                                        jObj_routeinfo.optInt("daily_total_price"),
                                                        jObj_routeinfo.optInt("weekly_visit_count"),
                                                        jObj_routeinfo.optInt("weekly_order_count"),
                                                        jObj_routeinfo.optInt("weekly_total_price"),
                                                        jObj_routeinfo.optInt("monthly_visit_count"),
                                                        jObj_routeinfo.optInt("monthly_order_count"),
                                                        jObj_routeinfo.optInt("monthly_total_price"),
                                                        jObj_routeinfo.optInt("yearly_visit_count"),
                                                        jObj_routeinfo.optInt("yearly_order_count"),
                                                        jObj_routeinfo.optInt("yearly_total_price")


                                                );
                                                if (res != -1) {
                                                    JSONArray salesman = routeinfo.getJSONObject(j).getJSONArray("assignsalesreplst");
                                                    for (int k = 0; k < salesman.length(); k++) {
                                                        JSONObject jobj_sales = salesman.getJSONObject(k);
                                                        db.addRouteSalesmanList(jobj_sales.getInt("user_id"), jobj_sales.getString("user_fname"), jObj.getInt("route_id"), jObj_routeinfo.getInt("org_id"));
                                                    }
                                                }
                                                if (res != -1) {
                                                    JSONArray customer = routeinfo.getJSONObject(j).getJSONArray("customerlst");
                                                    for (int k = 0; k < customer.length(); k++) {
                                                        JSONObject jobj_cust = customer.getJSONObject(k);

                                                        db.addRouteCustomerList(jobj_cust.getInt("cust_id"), jobj_cust.getString("cust_name"), jObj.getInt("route_id"), jObj_routeinfo.getInt("org_id"));

                                                    }
                                                }

                                            }

                                        }

                                    }
                                    // Unlike getSalesmanData, the spinner and the list are updated
                                    // only on a successful response; success false leaves both as
                                    // they were.
                                    swipeRefreshLayout.setRefreshing(false);
                                    setData();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        thread.start();


    }

    /**
     * Fetches users, with user_type_id fixed to 4 in the query. Each result is collected into a
     * UserModel, then an existing stored user is updated (if its type is 4) or deleted, and an
     * unknown user is inserted along with its organization links.
     */
    void getSalesmanData() {
        swipeRefreshLayout.setRefreshing(true);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                final String timestamp = mPRefs.getString("timestamp_salesman", "");
                // The fixed 4 in the query matches the type check on stored users below.
                final String strRes = WebAccess.executeGetRequest("user/lists?comp_id=" + comp_id + "&logged_in_userid=" + user_id + "&mdf_dt_time=" + timestamp + "&user_type_id=" + 4, mPRefs.getString("TOKEN", ""));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (strRes != null) {
                                JSONObject jsonObject = new JSONObject(strRes);
                                boolean is_success = jsonObject.getBoolean("success");
                                if (is_success == true) {
                                    JSONObject jsonArrayFTMembers = jsonObject.getJSONObject("response");
                                    JSONArray jsonArray = jsonArrayFTMembers.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObj = jsonArray.getJSONObject(i);
                                        // The model only gathers the parsed fields so that the
                                        // update and insert calls below can take them from one
                                        // place.
                                        UserModel adminModel = new UserModel();
                                        adminModel.setUser_type_id(jObj.getInt("user_type_id"));
                                        adminModel.setUser_id(jObj.getInt("user_id"));
                                        adminModel.setFirst_letter(jObj.optString("first_letter"));
                                        adminModel.setUser_fname(jObj.optString("user_fname"));
                                        adminModel.setStatus(jObj.optInt("status"));
                                        adminModel.setComp_id(jObj.getInt("comp_id"));
                                        adminModel.setUser_profile_pic(jObj.getString("user_profile_pic"));
                                        adminModel.setComp_name(jObj.optString("comp_name"));
                                        adminModel.setUser_email(jObj.optString("user_email"));
                                        adminModel.setUser_number(jObj.optString("user_number"));
                                        adminModel.setUser_type_name(jObj.optString("user_type_name"));
                                        adminModel.setAdd_dt(jObj.optString("add_dt"));
                                        adminModel.setStatus_name(jObj.optString("status_name"));
                                        adminModel.setCheckin_status(jObj.optString("checkin_status"));
                                        adminModel.setCheck_inTime(jObj.optString("checkin_time"));
                                        adminModel.setCheck_outTime(jObj.optString("checkout_time"));

                                        // getJSONArray throws if user_info is missing, which ends
                                        // processing of the whole response.
                                        JSONArray jsonArray1 = jObj.getJSONArray("user_info");
                                        adminModel.setCheckin_selfi_image(jObj.optString("checkin_selfi_image"));
                                        adminModel.setCheckin_latitude(jObj.optDouble("checkin_latitude"));
                                        adminModel.setCheckin_longitude(jObj.optDouble("checkin_longitude"));
                                        adminModel.setCheckout_latitude(jObj.optDouble("checkout_latitude"));
                                        adminModel.setCheckout_longitude(jObj.optDouble("checkout_longitude"));
                                        // total_marks comes from the first user_info entry only;
                                        // an empty user_info array makes getJSONObject(0) throw.
                                        adminModel.setTotal_marks(jsonArray1.getJSONObject(0).optString("total_marks"));

                                        // The loop passes each entry's counts to the same setters
                                        // in turn.
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);

                                            adminModel.setVisit(jsonObject1.optInt("visit_count"));
                                            adminModel.setOrder(jsonObject1.optInt("order_count"));
                                            adminModel.setAmount(jsonObject1.optInt("total_price"));

                                            adminModel.setDaily_visit_count(jsonObject1.optInt("daily_visit_count"));
                                            adminModel.setDaily_order_count(jsonObject1.optInt("daily_order_count"));
                                            adminModel.setDaily_total_price(jsonObject1.optInt("daily_total_price"));

                                            adminModel.setWeekly_visit_count(jsonObject1.optInt("weekly_visit_count"));
                                            adminModel.setWeekly_order_count(jsonObject1.optInt("weekly_order_count"));
                                            adminModel.setWeekly_total_price(jsonObject1.optInt("weekly_total_price"));

                                            adminModel.setMonthly_visit_count(jsonObject1.optInt("monthly_visit_count"));
                                            adminModel.setMonthly_order_count(jsonObject1.optInt("monthly_order_count"));
                                            adminModel.setMonthly_total_price(jsonObject1.optInt("monthly_total_price"));

                                            adminModel.setYearly_visit_count(jsonObject1.optInt("yearly_visit_count"));
                                            adminModel.setYearly_order_count(jsonObject1.optInt("yearly_order_count"));
                                            adminModel.setYearly_total_price(jsonObject1.optInt("yearly_total_price"));
                                        }

                                        // Decides between update, delete and insert by user id.
                                        boolean checkId = db.CheckIdAvailableSalesman(adminModel.getUser_id());
                                        if (checkId) {
                                            // A stored user is kept only while its type id is 4;
                                            // any other type sends it to the delete branch below.
                                            if (adminModel.getUser_type_id() == 4) {
                                                int res = db.updateSalesMan(
                                                        adminModel.getUser_id(), adminModel.getUser_fname(),
                                                        adminModel.getUser_email(), adminModel.getUser_number(),
                                                        adminModel.getStatus(), adminModel.getUser_profile_pic(),
                                                        adminModel.getAdd_dt(), adminModel.getVisit(),
                                                        adminModel.getOrder(), adminModel.getTotal_marks(), adminModel.getAmount(),
                                                        adminModel.getDaily_visit_count(), adminModel.getDaily_visit_count(), adminModel.getDaily_order_count(),
                                                        adminModel.getDaily_total_price(), adminModel.getWeekly_visit_count(), adminModel.getWeekly_order_count(),
                                                        adminModel.getWeekly_total_price(), adminModel.getMonthly_visit_count(), adminModel.getMonthly_order_count(),
                                                        adminModel.getMonthly_total_price(), adminModel.getYearly_visit_count(), adminModel.getYearly_order_count(), adminModel.getYearly_total_price(),
                                                        adminModel.getStatus_name(), adminModel.getCheckin_status(), adminModel.getCheck_inTime(),
                                                        adminModel.getCheck_outTime(), adminModel.getCheckin_selfi_image(), adminModel.getCheckin_latitude(),
                                                        adminModel.getCheckin_longitude(), adminModel.getCheckout_latitude(), adminModel.getCheckout_longitude());
                                                // After an update that did not return -1, the user's
                                                // organization links are deleted and re-added from
                                                // the orglst of every user_info entry, so they match
                                                // the server's current lists.
                                                if (res != -1) {
                                                    db.deleteSalesmanOrgList(adminModel.getUser_id());
                                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                                        JSONArray org_list = jsonArray1.getJSONObject(j).getJSONArray("orglst");
                                                        for (int k = 0; k < org_list.length(); k++) {
                                                            JSONObject jsonObject1 = org_list.getJSONObject(k);
                                                            db.addSalesmanOrgList(jsonObject1.getInt("org_id"), adminModel.getUser_id());
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Both the user row and its organization links are
                                                // removed, so no links are left pointing at a
                                                // deleted user.
                                                db.deleteSalesman(adminModel.getUser_id());
                                                db.deleteSalesmanOrgList(adminModel.getUser_id());
                                            }

                                        } else {
                                            // The insert branch has no type check, so an unknown
                                            // user is stored whatever its user_type_id.
                                            long res = db.addSalesMan(
                                                    adminModel.getUser_id(), adminModel.getUser_fname(),
                                                    adminModel.getUser_email(), adminModel.getUser_number(),
                                                    adminModel.getStatus(), adminModel.getUser_profile_pic(),
                                                    adminModel.getAdd_dt(), adminModel.getVisit(),
                                                    adminModel.getOrder(), adminModel.getTotal_marks(), adminModel.getAmount(),
                                                    adminModel.getDaily_visit_count(), adminModel.getDaily_visit_count(), adminModel.getDaily_order_count(),
                                                    adminModel.getDaily_total_price(), adminModel.getWeekly_visit_count(), adminModel.getWeekly_order_count(),
                                                    adminModel.getWeekly_total_price(), adminModel.getMonthly_visit_count(), adminModel.getMonthly_order_count(),
                                                    adminModel.getMonthly_total_price(), adminModel.getYearly_visit_count(), adminModel.getYearly_order_count(), adminModel.getYearly_total_price(),
                                                    adminModel.getStatus_name(), adminModel.getCheckin_status(), adminModel.getCheck_inTime(),
                                                    adminModel.getCheck_outTime(), adminModel.getCheckin_selfi_image(), adminModel.getCheckin_latitude(),
                                                    adminModel.getCheckin_longitude(), adminModel.getCheckout_latitude(), adminModel.getCheckout_longitude());
                                            // Organization links are written only when the insert
                                            // did not return -1.
                                            if (res != -1) {
                                                for (int j = 0; j < jsonArray1.length(); j++) {
                                                    JSONArray org_list = jsonArray1.getJSONObject(j).getJSONArray("orglst");

                                                    for (int k = 0; k < org_list.length(); k++) {
                                                        JSONObject jsonObject1 = org_list.getJSONObject(k);
                                                        db.addSalesmanOrgList(jsonObject1.getInt("org_id"), adminModel.getUser_id());
                                                    }
                                                }
                                            }

                                        }

                                    }

                                }
                                // Here the spinner stops and setData runs for any non-null
                                // response that parses, even when success is false.
                                swipeRefreshLayout.setRefreshing(false);

                                setData();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Fetches suppliers. Parsing and storing the response are handed to
     * AddData.funAddSupplierList, which gets the raw response, preferences, database and
     * application context; this method neither stops the spinner itself nor calls setData.
     */
    void getSupplierData() {
        swipeRefreshLayout.setRefreshing(true);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                final String timestamp = mPRefs.getString("timestamp_supplier", "");
                final String strRes = WebAccess.executeGetRequest("supplier/lists?comp_id=" + comp_id + "&logged_in_userid=" + user_id + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread with the raw response string, which may be null if
                        // the request returned nothing.
                        AddData.funAddSupplierList(strRes, mPRefs, db, getApplicationContext());

                        AddData.funAddSupplierList(strRes, mPRefs, db, getApplicationContext());
                    }
                });
            }
        });
        thread.start();
    }


    /**
     * Joins the entries of a JSON array into one string separated by newlines, e.g. ["a.jpg",
     * "b.jpg"] becomes "a.jpg\nb.jpg". A null array, such as when the customer response has no
     * cust_pic_lst, gives an empty string.
     */
    public String getProfileImages(JSONArray jsonArray) throws JSONException {
        List<String> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString can throw a JSONException, which this method passes on to the caller's
                // catch.
                list.add(jsonArray.getString(i));
            }
        }
        String res = TextUtils.join("\n", list);
        return res;
    }

    /**
     * List adapter over OrganizationModel rows. It reads its four count labels once when
     * constructed, and in getView it asks the database for each row's customer, supplier, route
     * and sales rep counts.
     */
    class customAdapter extends BaseAdapter {
        private String LABEL_Customer, LABEL_Supplier, LABEL_Route, LABEL_Salesman;
        /**
         * The backing list, replaced by the list given to addModels; getCount, getItem and the row
         * click all read from it.
         */
        List<OrganizationModel> models = new ArrayList<>();
        LayoutInflater inflater;
        public Context context;

        /**
         * Built by setData each time, so label changes in preferences take effect on the next
         * resume or refresh.
         */
        public customAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            models = new ArrayList<>();
            // To set Label
            LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
            LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
            LABEL_Route = mPRefs.getString("lbl_Route", "Route");
            // The sales rep label falls back to "Sales Rep." when none is stored; the others fall
            // back to the plain word.
            LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");

        }

        /**
         * Uses the given list itself as the backing list rather than copying it, so the caller's
         * list and the adapter share one object. The notification goes through the activity's
         * adapter field, which setData assigns before its first call.
         */
        void addModels(List<OrganizationModel> models) {
            this.models.clear();
            this.models = models;
            adapter.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public OrganizationModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so an id refers to a place in the current list, not
            // to an organization.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // final because it is assigned exactly once in either branch below.
            final ViewHolder holder;

            // A null view means no recycled row is available, so a new one is inflated and its
            // views are cached in a ViewHolder set as the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_moreoraganization, viewGroup, false);
                holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                holder.txt_customer = (TextView) view.findViewById(R.id.txt_customer);
                holder.txt_supplier = (TextView) view.findViewById(R.id.txt_supplier);
                holder.txt_route = (TextView) view.findViewById(R.id.txt_route);
                holder.txt_salesman = (TextView) view.findViewById(R.id.txt_salesman);
                holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                holder.txt_date = (TextView) view.findViewById(R.id.txt_add_date);


                view.setTag(holder);
            } else {
                // A recycled row already carries the holder set when it was created, so its views
                // are reused without another lookup.
                holder = (ViewHolder) view.getTag();
            }

            OrganizationModel organizationModel = getItem(position);

            holder.txt_title.setText(organizationModel.getOrg_name());
            // The count badge in the row layout is always hidden on this screen.
            holder.tv_count.setVisibility(View.GONE);
            // add_dt is shown as stored, e.g. "Assigned on 2" for a stored value of "2";
            // MessageFormat only fills the argument into the sentence.
            holder.txt_date.setText(MessageFormat.format("Assigned on {0}", organizationModel.getAdd_dt()));

            // Four database count queries run on the UI thread each time a row is bound, so the
            // counts always reflect the database at scroll time.
            int customer_count = db.getNoOfCusromers(organizationModel.getOrg_id());
            int supplier_count = db.getNoOfSupplier(organizationModel.getOrg_id());
            int route_count = db.getNoOfRoute(organizationModel.getOrg_id());
            int salesman_count = db.getNoOfSalesman(organizationModel.getOrg_id());

            // Count and label are joined with a space, e.g. 5 customers with the default label
            // show "5 Customer".
            holder.txt_customer.setText(customer_count + " " + LABEL_Customer);
            holder.txt_supplier.setText(supplier_count + " " + LABEL_Supplier);
            holder.txt_route.setText(route_count + " " + LABEL_Route);
            holder.txt_salesman.setText(salesman_count + " " + LABEL_Salesman);

            return view;
        }
    }

    /**
     * Sets the color scheme of the refreshing ui
     */
    public void setColorScheme(int colorRedResId) {
        // init passes R.color.theme_color, a color resource id, and the value goes straight to the
        // refresh layout as the spinner's color.
        swipeRefreshLayout.setColorScheme(colorRedResId);
    }
}
