/*
 * Lets the user pick customers to add to one route and saves the choice on the server. A worker
 * thread fetches the route's edit form and flattens it into a list of String section headers and
 * two customer model types, which the inner adapter shows with a checkbox per customer row.
 * Tapping a row flips the selected flag stored on that model. The Done button gathers the selected
 * IDs into indexed form parameters, takes the route's other fields from the local database and
 * posts the update. After a successful update the same worker thread pulls the route list and
 * writes it into the local database before the screen closes.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.RoutesModel;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignCustomerInRouteActivity extends AppCompatActivity implements View.OnClickListener{
    private DatabaseHandler db;
    private ImageButton btn_back;
    private TextView btn_right_title;
    private SearchView searchView;
    /**
     * comp_id and user_id are read once in onCreate and sent with the edit-form fetch and the
     * update request; LABEL_Customer defaults to "Customer" and is appended to the subtitle and to
     * both section headers.
     */
    private String comp_id, LABEL_Customer,user_id;
    customAdapter adapter;
    /**
     * Flat list behind the adapter, mixing String section headers with
     * RoutesModel.Custs_on_unassign_routes and RoutesModel.Custs_not_on_unassign_routes items; a
     * new list is assigned on each load, from the worker thread.
     */
    ArrayList <Object> models;
    List <CustomerModel> customerModels;
    private ListView listview;
    /**
     * Route being edited, taken from the "route_id" intent extra with 1 as the fallback; it is
     * used for the fetch, the local route lookup and the update request.
     */
    private int route_id;
    SharedPreferences mPRefs;

    /**
     * getItemViewType returns these values, and ListView uses them as indexes into its recycle
     * pools, so they must stay within 0 to getViewTypeCount() - 1, here 0, 1 and 2.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CUST_NOT_ON_UNASSIGN_ROUTES = 1;//modelType=1
    private static final int TYPE_CUST_ON_UNASSIGN_ROUTES = 2;     //modelType=2


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mPRefs.getInt("ORGANISATION_ID", -1);
        mPRefs.getInt("USER_TYPE_ID", 1);
        // Preferences are read before init because init builds the subtitle from LABEL_Customer
        // and starts the fetch that uses user_id and comp_id.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        setContentView(R.layout.activity_assign_customer_in_route);
        // init must run before the listeners below are set, since it is what assigns searchView,
        // btn_back and btn_right_title.
        init();
        searchView.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_right_title.setOnClickListener(this);
    }

    void init() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        TextView txt_title=(TextView)findViewById(R.id.txt_title);
        btn_right_title = (TextView) findViewById(R.id.iv_icon);
        searchView = (SearchView) findViewById(R.id.searchView);
        listview = (ListView) findViewById(R.id.listview);
        // If the caller passes no "route_id" extra, the screen loads and updates route 1.
        route_id = getIntent().getIntExtra("route_id", 1);
        txt_title.setText(getIntent().getStringExtra("route_name"));
        // With the default label this reads "Add Customers".
        txt_subtitle.setText("Add "+LABEL_Customer+"s");
        btn_right_title.setText("Done");
        // adapter is still null at this point; the list gets its real adapter only when
        // loadUnAssignCustomerList finishes on the UI thread.
        listview.setAdapter(adapter);
        customerModels = new ArrayList<>();
        // Returns at once after starting the worker thread, so the list stays empty behind the
        // progress dialog until the new adapter is posted.
        loadUnAssignCustomerList();
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The only action on a text change is a redraw of the list; returning false leaves
                // the change to SearchView's default handling.
                listview.invalidate();
                return false;
            }
        });
        // Sets an empty query without submitting it.
        searchView.setQuery("", false);


    }


    @Override
    public void onClick(View view) {
        // Tapping the collapsed search view expands it so the user can type at once.
        if (view.getId() == R.id.searchView) {
            searchView.setIconified(false);
        }
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.iv_icon) {//done btn
            Map<String, String> params = new HashMap<>();

            // With no loaded adapter or an empty model list there is nothing to send, so the
            // screen shows a toast and closes.
            if (adapter == null || models.size() == 0) {
                Toast.makeText(this, "Nothing to select_target_name..!", Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                // Each section has its own counter, so its keys are numbered from 0 without gaps.
                // For example, ticking customers 7 and 9 under the unassigned header and 4 under
                // the assigned header gives unassign_route_cust_list_ids[0]=7,
                // unassign_route_cust_list_ids[1]=9 and other_assign_route_cust_list_ids[0]=4.
                int count_custs_not_on_unassign_routes=0,count_custs_on_unassign_routes=0;

                for (int i = 0; i < adapter.getAllModels().size(); i++) {
                    // Header strings match neither instanceof check below and are skipped.
                    Object item=adapter.getAllModels().get(i);

                    if(item instanceof RoutesModel.Custs_not_on_unassign_routes) {
                        RoutesModel.Custs_not_on_unassign_routes obj = (RoutesModel.Custs_not_on_unassign_routes) item;

                        if (obj.isSelected()) {
                            params.put("other_assign_route_cust_list_ids[" + count_custs_not_on_unassign_routes + "]", String.valueOf(obj.getCust_id()));
                            count_custs_not_on_unassign_routes++;
                        }
                    }
                    if(item instanceof  RoutesModel.Custs_on_unassign_routes){
                        RoutesModel.Custs_on_unassign_routes obj1 = (RoutesModel.Custs_on_unassign_routes) item;

                        if (obj1.isSelected()) {
                            params.put("unassign_route_cust_list_ids[" + count_custs_on_unassign_routes + "]", String.valueOf(obj1.getCust_id()));
                            count_custs_on_unassign_routes++;
                        }
                    }



                }
                // params holds only customer keys here, so an empty map means no row was ticked;
                // the screen stays open so the user can pick.
                if (params.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    // The update resends the route's name, status, org and notes taken from the
                    // local database copy, together with the customer selection.
                    RoutesModel temp_model = db.getRouteDetails(route_id);
                    updateRoute(route_id, temp_model.getRoute_name(), temp_model.getStatus_name(), temp_model.getOrg_id(), user_id, comp_id, params, temp_model.getRoute_notes(), mPRefs.getString("TOKEN", ""));

                }
            }

        }

    }


    void loadUnAssignCustomerList() {
        // The dialog opened here is closed by the success runnable or by showLoadError, whichever
        // path the worker takes.
        Utils.showProgressDialog(AssignCustomerInRouteActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The request runs on a worker thread because Android forbids blocking network I/O
                // on the UI thread; a null response is treated as a failed load.
                String response = WebAccess.executeGetRequest("route/edit/form?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&route_id=" + route_id, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    try {
                        JSONObject j1 = new JSONObject(response);
                        RoutesModel.Custs_on_unassign_routes model;
                        RoutesModel.Custs_not_on_unassign_routes model_unassign;
                        // A fresh list is built for every load; if "success" is false it stays
                        // empty, and the adapter below then shows the ll_empty view.
                        models = new ArrayList<>();
                        boolean jsonResult = j1.getBoolean("success");
                        if (jsonResult) {
                            JSONObject responsejson = j1.getJSONObject("response");
                            JSONArray response_jsonArray = responsejson.getJSONArray("result");
                            // Each result record adds two sections in a fixed order: the
                            // "Unassigned" header with its customers, then the "Assigned" header
                            // with its customers. For example, one record with two unassigned
                            // customers and one assigned customer yields five items: header,
                            // unassigned, unassigned, header, assigned.
                            for (int i2 = 0; i2 < response_jsonArray.length(); i2++) {
                                JSONObject rec1 = response_jsonArray.getJSONObject(i2);
                                JSONArray custs_on_unassign_routes=rec1.optJSONArray("custs_on_unassign_routes");

                                // Headers are plain Strings; the adapter treats any item that is
                                // not one of the two customer models as a header row.
                                models.add("Unassigned"+LABEL_Customer);

                                // optJSONArray returns null for an absent key, so a missing
                                // section still gets its header but no rows.
                                if(custs_on_unassign_routes!=null) {
                                    for (int i3 = 0; i3 < custs_on_unassign_routes.length(); i3++) {
                                        JSONObject rec11 = custs_on_unassign_routes.getJSONObject(i3);
                                        model = new RoutesModel.Custs_on_unassign_routes();
                                        // getInt and getString throw when a key is missing, which
                                        // aborts the whole parse into showLoadError; no adapter is
                                        // created from this response then.
                                        model.setCust_id(rec11.getInt("cust_id"));
                                        // The image URLs are flattened into one newline-joined
                                        // string; getView splits it again and shows the first URL.
                                        model.setCust_pic_lst(getProfileImages(rec11.getJSONArray("cust_pic_lst")));
                                        model.setCust_name(rec11.getString("cust_name"));
                                        model.setRoute_id(rec11.getInt("route_id"));
                                        model.setRoute_name(rec11.getString("route_name"));
                                        model.setOrg_id(rec11.getInt("org_id"));
                                        model.setCust_type_id(rec11.getInt("cust_type_id"));
                                        model.setCust_type_name(rec11.getString("cust_type_name"));
                                        models.add(model);
                                    }
                                }
                                JSONArray custs_not_on_unassign_routes=rec1.optJSONArray("custs_not_on_unassign_routes");

                                    // The "Assigned" header is added for every record, even when
                                    // the record has no custs_not_on_unassign_routes array.
                                    models.add("Assigned"+LABEL_Customer);
                                if(custs_not_on_unassign_routes!=null) {
                                    for (int i3 = 0; i3 < custs_not_on_unassign_routes.length(); i3++) {
                                        JSONObject rec22 = custs_not_on_unassign_routes.getJSONObject(i3);
                                        model_unassign = new RoutesModel.Custs_not_on_unassign_routes();
                                        model_unassign.setCust_id(rec22.getInt("cust_id"));
                                        model_unassign.setCust_pic_lst(getProfileImages(rec22.getJSONArray("cust_pic_lst")));
                                        model_unassign.setCust_name(rec22.getString("cust_name"));
                                        model_unassign.setRoute_id(rec22.getInt("route_id"));
                                        model_unassign.setRoute_name(rec22.getString("route_name"));
                                        model_unassign.setOrg_id(rec22.getInt("org_id"));
                                        model_unassign.setCust_type_id(rec22.getInt("cust_type_id"));
                                        model_unassign.setCust_type_name(rec22.getString("cust_type_name"));
                                        models.add(model_unassign);
                                    }
                                }

                            }


                        }
                        // The adapter is created and attached on the UI thread because only that
                        // thread may touch the ListView.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                adapter = new customAdapter(AssignCustomerInRouteActivity.this, models);
                                listview.setAdapter(adapter);
                                // ll_empty is shown in place of the list whenever the adapter has
                                // no items.
                                listview.setEmptyView(findViewById(R.id.ll_empty));
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                } else {
                    showLoadError();
                }

            }
        }).start();
    }

    /**
     * Both the null-response path and the parse-failure path call this, so the progress dialog is
     * closed and a message shown after a failed load.
     */
    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump context wrapper is applied only above Android 10 (API 29); older devices
        // get the unwrapped context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }



    /**
     * Joins all entries of the JSON array with newlines. For example, ["a.jpg","b.jpg"] becomes
     * "a.jpg\nb.jpg", and getView loads only "a.jpg". An empty array gives an empty string, which
     * getView treats like a missing picture and answers with the placeholder.
     */
    public String getProfileImages(JSONArray jsonArray) throws JSONException {
        List<String> listdata = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            listdata.add(jsonArray.getString(i));
        }
        String csv = TextUtils.join("\n", listdata);
        return csv;
    }


    /**
     * Posts the route update on a worker thread and, when the server reports success with a
     * message, refreshes the local route data through route_runnable() before closing the screen.
     * The parameters are final so the anonymous Runnable can capture them.
     */
    void updateRoute(final int route_id, final String route_name, final String route_status, final int org_id, final String logged_in_userid, final String comp_id, final Map<String, String> params, final String route_notes, final String token) {
        Utils.showProgressDialog(AssignCustomerInRouteActivity.this, "");
        new Thread(new Runnable() {

            @Override
            public void run() {
                String response = WebAccess.updateRoute(
                        route_id,
                        route_name,
                        route_status,
                        org_id,
                        logged_in_userid,
                        comp_id,
                        params,
                        route_notes,
                        token);
                if (response != null) {
                    try {
                        final JSONObject j = new JSONObject(response);
                        // getBoolean throws when "success" is absent; the catch below then only
                        // closes the dialog and the screen stays open.
                        boolean dt = j.getBoolean("success");

                        if (dt) {
                            if (j.has("response")) {
                                JSONObject js = j.getJSONObject("response");
                                if (js.has("message")) {
                                    final String msg = js.getString("message");
                                    // route_runnable() makes its own blocking GET request on this
                                    // worker thread, so the local route tables are rewritten
                                    // before the toast and onBackPressed run.
                                    route_runnable();
                                    Utils.dismissProgressDialog();
                                    // Toasts and onBackPressed must run on the UI thread, hence
                                    // the posted runnable.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                            onBackPressed();
                                        }
                                    });

                                }
                            }
                        } else {
                            // When the server reports failure the screen also closes after a
                            // generic message, so the selection is discarded.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                    }
                }

            }
        }).start();

    }

    /**
     * Fetches the edit form of a single route and writes its fields and totals, its salesman list
     * and its customer list into the local database. The three total_* counters use getInt and
     * throw if absent, while the daily, weekly, monthly and yearly counters use optInt and fall
     * back to 0.
     */
    void route_runnable(int route_id) {

        String response = WebAccess.executeGetRequest(
                "route/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "")
                        + "&route_id=" + route_id, mPRefs.getString("TOKEN", "")
        );


        if (response != null) {
            try {
                JSONObject j1 = new JSONObject(response);
                boolean jsonResult = j1.getBoolean("success");
                if (jsonResult) {
                    JSONObject responsejson = j1.getJSONObject("response");
                    JSONArray response_jsonArray = responsejson.getJSONArray("result");
                    Log.d("timer", "Response:" + response_jsonArray.toString());

                    for (int i2 = 0; i2 < response_jsonArray.length(); i2++) {
                        JSONObject rec1 = response_jsonArray.getJSONObject(i2);
                        // A result of -1 from updateRouteByAPI is taken as failure, and the two
                        // child lists below are replaced only when the update did not fail.
                        int result = db.updateRouteByAPI(
                                rec1.getString("route_id"),
                                rec1.getString("route_name"),
                                rec1.getString("org_id"),
                                rec1.getString("org_name"),
                                rec1.getString("route_status"),
                                rec1.getString("status_name"),
                                rec1.getString("add_dt"),
                                rec1.getString("route_notes"),
                                rec1.getInt("total_order_count"),
                                rec1.getInt("total_order_amnt"),
                                rec1.getInt("total_visit_count"),
                                rec1.optInt("daily_visit_count"),
                                rec1.optInt("daily_order_count"),
                                rec1.optInt("daily_total_price"),
                                rec1.optInt("weekly_visit_count"),
                                rec1.optInt("weekly_order_count"),
                                rec1.optInt("weekly_total_price"),
                                rec1.optInt("monthly_visit_count"),
                                rec1.optInt("monthly_order_count"),
                                rec1.optInt("monthly_total_price"),
                                rec1.optInt("yearly_visit_count"),
                                rec1.optInt("yearly_order_count"),
                                rec1.optInt("yearly_total_price")
                        );


                        if (result != -1) {
                            JSONArray assignsalesreplst = rec1.getJSONArray("assignsalesreplst");
                            // Delete-then-insert replaces the stored salesman list for this route,
                            // so salesmen missing from the response are removed.
                            db.deleteRouteSalesmanList(rec1.getInt("route_id"));

                            for (int i = 0; i < assignsalesreplst.length(); i++) {
                                JSONObject rec2 = assignsalesreplst.getJSONObject(i);
                                db.addRouteSalesmanList(rec2.getInt("user_id"), rec2.getString("user_fname"), rec1.getInt("route_id"), rec1.getInt("org_id"));
                            }
                        }

                        if (result != -1) {
                            JSONArray customerlst = rec1.getJSONArray("customerlst");
                            // The customer list is replaced the same way, keyed by the route_id
                            // and org_id of this record.
                            db.deleteRouteCustomerList(rec1.getInt("route_id"));

                            for (int i = 0; i < customerlst.length(); i++) {
                                JSONObject rec2 = customerlst.getJSONObject(i);
                                db.addRouteCustomerList(rec2.getInt("cust_id"), rec2.getString("cust_name"), rec1.getInt("route_id"), rec1.getInt("org_id"));
                            }
                        }
                    }
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

    }


    /**
     * Syncs the route list: the stored timestamp_route is sent as mdf_dt_time, and an empty string
     * goes out when nothing is stored yet. Each returned route is updated if it already exists
     * locally and inserted otherwise, and the timestamp returned by the server is saved for the
     * next call. It blocks on the network, so it is called only from worker threads.
     */
    void route_runnable() {
        String mdf_dt_time = mPRefs.getString("timestamp_route", "");
        String response = WebAccess.executeGetRequest(
                "route/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "")
                        + "&mdf_dt_time=" + mdf_dt_time, mPRefs.getString("TOKEN", "")
        );

        if (response != null) {
            try {
                JSONObject j1 = new JSONObject(response);
                boolean jsonResult = j1.getBoolean("success");
                // mdf_dt_time is read before "success" is checked, so a response without it throws
                // here before anything is written to the database or preferences.
                String mdf_time = j1.getString("mdf_dt_time");
                if (jsonResult) {
                    JSONObject responsejson = j1.getJSONObject("response");
                    JSONArray response_jsonArray = responsejson.getJSONArray("result");
                    Log.d("timer", "Response:" + response_jsonArray.toString());
                    for (int i2 = 0; i2 < response_jsonArray.length(); i2++) {
                        JSONObject rec1 = response_jsonArray.getJSONObject(i2);
                        // Each result record carries a route_info array, and every entry in it is
                        // written as one route.
                        JSONArray route_info = rec1.getJSONArray("route_info");
                        for (int i = 0; i < route_info.length(); i++) {
                            JSONObject rec22 = route_info.getJSONObject(i);
                            // CheckIdAvailableRoute chooses between update and insert; the update
                            // branch clears the old child lists before adding, and the insert
                            // branch adds them directly.
                            if (db.CheckIdAvailableRoute(rec22.getInt("route_id"))) {
                                int result = db.updateRouteByAPI(
                                        rec22.getString("route_id"),
                                        rec22.getString("route_name"),
                                        rec22.getString("org_id"),
                                        rec22.getString("org_name"),
                                        rec22.optString("route_status"),
                                        rec22.getString("status_name"),
                                        rec22.getString("add_dt"),
                                        rec22.getString("route_notes"),
                                        rec22.optInt("total_order_count"),
                                        rec22.optInt("total_order_amnt"),
                                        rec22.optInt("total_visit_count"),
                                        rec22.optInt("daily_visit_count"),
                                        rec22.optInt("daily_order_count"),
                                        rec22.optInt("daily_total_price"),
                                        rec22.optInt("weekly_visit_count"),
                                        rec22.optInt("weekly_order_count"),
                                        rec22.optInt("weekly_total_price"),
                                        rec22.optInt("monthly_visit_count"),
                                        rec22.optInt("monthly_order_count"),
                                        rec22.optInt("monthly_total_price"),
                                        rec22.optInt("yearly_visit_count"),
                                        rec22.optInt("yearly_order_count"),
                                        rec22.optInt("yearly_total_price")
                                );

                                if (result != -1) {
                                    JSONArray assignsalesreplst = rec1.getJSONArray("route_info").getJSONObject(i).getJSONArray("assignsalesreplst");
                                    // The child lists are keyed by the outer record's route_id
                                    // together with this route_info entry's org_id.
                                    db.deleteRouteSalesmanList(rec1.getInt("route_id"));

                                    for (int i4 = 0; i4 < assignsalesreplst.length(); i4++) {
                                        JSONObject rec2 = assignsalesreplst.getJSONObject(i4);
                                        db.addRouteSalesmanList(rec2.getInt("user_id"), rec2.getString("user_fname"), rec1.getInt("route_id"), rec22.getInt("org_id"));
                                    }
                                }

                                if (result != -1) {
                                    JSONArray customerlst = rec1.getJSONArray("route_info").getJSONObject(i).getJSONArray("customerlst");
                                    db.deleteRouteCustomerList(rec1.getInt("route_id"));

                                    for (int i3 = 0; i3 < customerlst.length(); i3++) {
                                        JSONObject rec2 = customerlst.getJSONObject(i3);
                                        db.addRouteCustomerList(rec2.getInt("cust_id"), rec2.getString("cust_name"), rec1.getInt("route_id"), rec22.getInt("org_id"));
                                    }
                                }
                            } else {
                                // A route not yet stored has no child rows, so its salesmen and
                                // customers are added without a prior delete.
                                int result = db.addRouteByAPI(
                                        rec22.getString("route_id"),
                                        rec22.getString("route_name"),
                                        rec22.getString("org_id"),
                                        rec22.getString("org_name"),
                                        rec22.optString("route_status"),
                                        rec22.getString("status_name"),
                                        rec22.getString("add_dt"),
                                        rec22.getString("route_notes"),
                                        rec22.optInt("total_order_count"),
                                        rec22.optInt("total_order_amnt"),
                                        rec22.optInt("total_visit_count"),
                                        rec22.optInt("daily_visit_count"),
                                        rec22.optInt("daily_order_count"),
                                        rec22.optInt("daily_total_price"),
                                        rec22.optInt("weekly_visit_count"),
                                        rec22.optInt("weekly_order_count"),
                                        rec22.optInt("weekly_total_price"),
                                        rec22.optInt("monthly_visit_count"),
                                        rec22.optInt("monthly_order_count"),
                                        rec22.optInt("monthly_total_price"),
                                        rec22.optInt("yearly_visit_count"),
                                        rec22.optInt("yearly_order_count"),
                                        rec22.optInt("yearly_total_price")
                                );
                                if (result != -1) {
                                    JSONArray assignsalesreplst = rec1.getJSONArray("route_info").getJSONObject(i).getJSONArray("assignsalesreplst");

                                    for (int i4 = 0; i4 < assignsalesreplst.length(); i4++) {
                                        JSONObject rec2 = assignsalesreplst.getJSONObject(i4);

                                        db.addRouteSalesmanList(rec2.getInt("user_id"), rec2.getString("user_fname"), rec1.getInt("route_id"), rec22.getInt("org_id"));
                                    }
                                }

                                if (result != -1) {
                                    JSONArray customerlst = rec1.getJSONArray("route_info").getJSONObject(i).getJSONArray("customerlst");

                                    for (int i3 = 0; i3 < customerlst.length(); i3++) {
                                        JSONObject rec2 = customerlst.getJSONObject(i3);
                                        db.addRouteCustomerList(rec2.getInt("cust_id"), rec2.getString("cust_name"), rec1.getInt("route_id"), rec22.getInt("org_id"));
                                    }
                                }

                            }
                        }
                    }
                    // This is reached only after every route in the response was processed without
                    // a JSONException. A failed parse leaves the old timestamp in place, so the
                    // next call sends that earlier value again.
                    mPRefs.edit()
                            .putBoolean("route_api", true)
                            .putString("timestamp_route", mdf_time)
                            .apply();

                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

    }


    /**
     * Caches a row's child views so recycled rows skip findViewById. Customer rows fill every
     * field except header_name; header rows fill only header_name.
     */
    private class ViewHolder {
        RoundedImageView iv_icon;
        CheckBox ck1;
        TextView txt_status, txt_title, cust_address, tv_count, txt_subtitle, header_name;
    }



    /**
     * Renders the mixed list with three row types and keeps each tick on the model object rather
     * than on the view. Ticks therefore survive row recycling, and the Done handler reads them
     * through getAllModels.
     */
    private class customAdapter extends BaseAdapter {
        Context context;
        private ArrayList<Object> models;
        /**
         * Holder of the row currently being bound; getView reassigns it on every call.
         */
        ViewHolder viewHolder;


        public customAdapter(Context context, ArrayList<Object> models) {
            this.models = models;
            this.context = context;
        }


        @Override
        public int getItemViewType(int position) {
            // The two customer model classes map to their own constants, and anything else, in
            // practice the String headers, maps to TYPE_HEADER.
            return getItem(position) instanceof RoutesModel.Custs_not_on_unassign_routes ? TYPE_CUST_NOT_ON_UNASSIGN_ROUTES : getItem(position) instanceof RoutesModel.Custs_on_unassign_routes ? TYPE_CUST_ON_UNASSIGN_ROUTES : TYPE_HEADER;
        }

        @Override
        public int getViewTypeCount() {
            return 3;       // one for each section
        }

        /**
         * Returns the adapter's own list, not a copy, so the Done handler sees the selection flags
         * set by row clicks.
         */
        List<Object> getAllModels() {
            return models;
        }

        @Override
        public int getCount() {
            return models.size();
        }


        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row ID.
            return i;
        }


        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final View rootView;
            final int type = getItemViewType(i);
            final Object model = getItem(i);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null convertView means a new row must be inflated for this type. Otherwise
            // ListView hands back a recycled row of the same view type, so its tag is a ViewHolder
            // with the matching fields set.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Both customer types inflate the same row layout and look up the same views; they
                // differ only in the model class bound below.
                if (type == TYPE_CUST_NOT_ON_UNASSIGN_ROUTES) {
                    viewHolder = new ViewHolder();
                    rootView = inflater.inflate(R.layout.row_assign_customer, viewGroup, false);

                    viewHolder.iv_icon = (RoundedImageView) rootView.findViewById(R.id.iv_icon);
                    viewHolder.txt_status = (TextView) rootView.findViewById(R.id.txt_status);
                    viewHolder.txt_title = (TextView) rootView.findViewById(R.id.txt_title);
                    viewHolder.cust_address = (TextView) rootView.findViewById(R.id.cust_address);
                    viewHolder.tv_count = (TextView) rootView.findViewById(R.id.tv_count);
                    viewHolder.txt_subtitle = (TextView) rootView.findViewById(R.id.txt_subtitle);
                    viewHolder.ck1 = (CheckBox) rootView.findViewById(R.id.checkBox1);

                    rootView.setTag(viewHolder);
                } else if (type == TYPE_CUST_ON_UNASSIGN_ROUTES) {
                    viewHolder = new ViewHolder();
                    rootView = inflater.inflate(R.layout.row_assign_customer, viewGroup, false);

                    viewHolder.iv_icon = (RoundedImageView) rootView.findViewById(R.id.iv_icon);
                    viewHolder.txt_status = (TextView) rootView.findViewById(R.id.txt_status);
                    viewHolder.txt_title = (TextView) rootView.findViewById(R.id.txt_title);
                    viewHolder.cust_address = (TextView) rootView.findViewById(R.id.cust_address);
                    viewHolder.tv_count = (TextView) rootView.findViewById(R.id.tv_count);
                    viewHolder.txt_subtitle = (TextView) rootView.findViewById(R.id.txt_subtitle);
                    viewHolder.ck1 = (CheckBox) rootView.findViewById(R.id.checkBox1);

                    rootView.setTag(viewHolder);
                } else if (type == TYPE_HEADER) {
                    // Header rows reuse the ViewHolder created above but fill only header_name.
                    rootView = inflater.inflate(R.layout.listivew_header_row3, viewGroup, false);

                    viewHolder.header_name = (TextView) rootView.findViewById(R.id.text1);
                    rootView.setTag(viewHolder);
                } else
                    rootView = convertView;

            } else {
                rootView = convertView;

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every field is set on every bind, because a recycled row may still show the previous
            // customer's values.
            if (type == TYPE_CUST_NOT_ON_UNASSIGN_ROUTES) {
                final RoutesModel.Custs_not_on_unassign_routes model1 = (RoutesModel.Custs_not_on_unassign_routes) model;
                viewHolder.txt_status.setText(model1.getCust_type_name());
                viewHolder.txt_title.setText(model1.getCust_name());
                viewHolder.cust_address.setText(model1.getRoute_name());
                viewHolder.iv_icon.setOval(true);
                viewHolder.txt_subtitle.setVisibility(View.GONE);
                // Only the first URL of the newline-joined list is shown; a null or empty value
                // gets the placeholder instead.
                if (model1.getCust_pic_lst() != null && !model1.getCust_pic_lst().isEmpty()) {
                    List<String> imageUrls = Arrays.asList(model1.getCust_pic_lst().split("\n"));
                    Picasso.with(getApplicationContext())
                            .load(imageUrls.get(0))
                            .placeholder(R.drawable.img_fullsize)   // optional
                            .into(viewHolder.iv_icon);
                } else {
                    // Cancelling first stops a Picasso load still pending for this recycled
                    // ImageView from replacing the placeholder with another customer's picture.
                    Picasso.with(getApplicationContext()).cancelRequest(viewHolder.iv_icon);
                    viewHolder.iv_icon.setImageResource(R.drawable.img_fullsize);
                }
                // The checkbox mirrors the model flag; the row's click listener, not the checkbox,
                // changes that flag.
                viewHolder.ck1.setChecked(model1.isSelected());
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole row toggles the selection; notifyDataSetChanged rebinds the
                        // visible rows so the checkbox shows the new flag.
                        model1.setSelected(!model1.isSelected());
                        notifyDataSetChanged();
                    }
                });
            } else if (type == TYPE_CUST_ON_UNASSIGN_ROUTES) {
                // Bound exactly like the other customer type, with its own model class and the
                // same toggle on row click.
                final RoutesModel.Custs_on_unassign_routes model1 = (RoutesModel.Custs_on_unassign_routes) model;
                viewHolder.txt_status.setText(model1.getCust_type_name());
                viewHolder.txt_title.setText(model1.getCust_name());
                viewHolder.cust_address.setText(model1.getRoute_name());
                viewHolder.iv_icon.setOval(true);
                viewHolder.txt_subtitle.setVisibility(View.GONE);
                if (model1.getCust_pic_lst() != null && !model1.getCust_pic_lst().isEmpty()) {
                    List<String> imageUrls = Arrays.asList(model1.getCust_pic_lst().split("\n"));
                    Picasso.with(getApplicationContext())
                            .load(imageUrls.get(0))
                            .placeholder(R.drawable.img_fullsize)   // optional
                            .into(viewHolder.iv_icon);
                } else {
                    Picasso.with(getApplicationContext()).cancelRequest(viewHolder.iv_icon);
                    viewHolder.iv_icon.setImageResource(R.drawable.img_fullsize);
                }
                viewHolder.ck1.setChecked(model1.isSelected());
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model1.setSelected(!model1.isSelected());
                        notifyDataSetChanged();
                    }
                });
            } else if (type == TYPE_HEADER) {
                // Header items are the Strings built during the load, so String.valueOf shows them
                // as they are, for example "Assigned" followed by the customer label.
                viewHolder.header_name.setText(String.valueOf(model));
            }

            return rootView;
        }
    }


}
