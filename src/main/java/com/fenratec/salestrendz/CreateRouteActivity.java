/*
 * Lets the user create a route from a typed name and a list of customer ids chosen on
 * AssignCustomerActivity, then posts it to the "route/insert" endpoint. The ids list is the state
 * shared between screens: onActivityResult replaces it, onClick turns it into indexed request
 * parameters, and each new picker launch receives it as an extra. Preferences supply the user,
 * company and organisation ids, the auth token, the display labels and the sync timestamp.
 * createRoute runs the POST on a background thread. On success, route_runnable runs on that same
 * thread, so the local route tables are refreshed before the toast appears and the screen closes.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateRouteActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText ev_route_name;
    private ImageButton btn_back;
    private TextView txt_done, tv_title;
    private EditText et_assign_sup;
    private SharedPreferences mPRefs;
    private String user_id;
    /**
     * Holds -1 when "ORGANISATION_ID" was never stored, and that value is still sent as org_id.
     */
    private int organization_id;
    private String comp_id;
    private DatabaseHandler db;
    private String LABLE_Route;
    private TextInputLayout txt_route_name,txt_assign_customer;
    private String LABLE_Customer;
    /**
     * Customer ids from the picker screen; every index in it becomes one
     * "other_assign_route_cust_list_ids[n]" parameter when the route is created.
     */
    ArrayList<Integer> ids;

    private SwitchCompat sb_map_enable;

    /**
     * Reads all preference values before init(), because init builds the hints and title from
     * LABLE_Route and LABLE_Customer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_route);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        LABLE_Route = mPRefs.getString("lbl_Route", "Route");
        LABLE_Customer = mPRefs.getString("lbl_Customer", "Customer");
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        // init() must run before the listeners below are set, since it is what assigns btn_back,
        // txt_done and et_assign_sup.
        init();

        btn_back.setOnClickListener(this);
        txt_done.setOnClickListener(this);
        et_assign_sup.setOnClickListener(this);
        Utils.setupUI(findViewById(R.id.activity_main), this);
    }

    /**
     * Binds the views, puts the configurable labels into the hints and the title, and scales the
     * map switch. With the default labels the hints read "ROUTE NAME" and "ASSIGN CUSTOMERS", and
     * the title reads "Create Route".
     */
    void init() {
        et_assign_sup = findViewById(R.id.et_assign_sup);
        ev_route_name = findViewById(R.id.ev_route_name);
        sb_map_enable = findViewById(R.id.sb_map_enable);
        txt_route_name = findViewById(R.id.txt_route_name);
        txt_assign_customer = findViewById(R.id.txt_assign_customer);
        txt_route_name.setHint(LABLE_Route.toUpperCase()+" NAME");
        txt_assign_customer.setHint("ASSIGN "+LABLE_Customer.toUpperCase()+"S");


        TypedValue typedValue = new TypedValue();

        // The dimen is read as a raw TypedValue so its float can serve as a plain scale factor,
        // applied equally to both axes, rather than as a pixel size.
        getResources().getValue(R.dimen.swich_width_height, typedValue, true);
        float switch_Scale = typedValue.getFloat();

        sb_map_enable.setScaleX(switch_Scale);
        sb_map_enable.setScaleY(switch_Scale);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Create "+LABLE_Route);
        txt_done = findViewById(R.id.txt_done);
        btn_back = findViewById(R.id.btn_back);
        // Starting with an empty list means the picker opened before any selection gets an empty
        // extra. It also means Done sends no customer-id parameters.
        ids = new ArrayList<>();
    }

    /**
     * ViewPump wraps the context only when SDK_INT is above 29; older devices get the unwrapped
     * base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT>29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }
        else
        {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * The checks are independent ifs, but a view id matches at most one of them, so only one
     * branch runs per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.txt_done) {
            // The map is built before validation and simply dropped if isValid() fails. For ids
            // [4, 9] it holds "other_assign_route_cust_list_ids[0]"="4" and
            // "other_assign_route_cust_list_ids[1]"="9".
            Map<String, String> params = new HashMap<>();
            int indx = 0;
            if (ids != null) {
                for (int id : ids) {
                    params.put("other_assign_route_cust_list_ids[" + indx + "]", String.valueOf(id));
                    Log.e("params..", params.toString());
                    indx = indx + 1;
                }
            }

            if (isValid()) {
                // The token falls back to "" when none is stored; createRoute adds the route
                // fields to this same map.
                createRoute(ev_route_name.getText().toString(), "active", organization_id, user_id, comp_id, params, mPRefs.getString("TOKEN",""));
            }
        }
        if (v.getId() == R.id.et_assign_sup) {
            Intent resultIntent = new Intent(getApplicationContext(), AssignCustomerActivity.class);
            resultIntent.putIntegerArrayListExtra("ids", ids);
            // Request code 1 is the only code onActivityResult acts on.
            startActivityForResult(resultIntent, 1);
        }
    }

    /**
     * Adds the route fields to the caller's map and shows a progress dialog. It then posts the map
     * off the main thread. There are three outcomes: success syncs routes and closes the screen
     * with the server's message; success=false shows a generic toast and closes; a null or
     * unparsable response shows a generic toast but leaves the form open so the user can retry.
     */
    void createRoute(String route_name, String status, final int organization_id, String userid, String compid, final Map<String, String> param, final String auth_token) {

        Utils.showProgressDialog(this, "");

        // These five keys are written beside the indexed customer ids in one flat map, so every
        // field travels in the same POST.
        param.put("route_name", route_name);
        param.put("route_status", status);
        param.put("org_id", String.valueOf(organization_id));
        param.put("comp_id", compid);
        param.put("logged_in_userid", userid);

        Thread network = new Thread(new Runnable() {
            public void run() {
                // A blocking request, which is why the whole exchange lives in this worker thread.
                String reponse = WebAccess.executePostRequest("route/insert", param, auth_token);
                if (reponse != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(reponse);
                        // A missing "success" key throws here and takes the JSONException path,
                        // the same as malformed JSON.
                        boolean issuc = jsonObject.getBoolean("success");

                        if (issuc) {
                            // Defaults to e.g. "Route created"; a "message" inside "response"
                            // replaces it when present.
                            String message = LABLE_Route + " created";
                            if (jsonObject.has("response")) {
                                JSONObject jsnresponse = jsonObject.getJSONObject("response");
                                if (jsnresponse.has("message")) {
                                    message = jsnresponse.getString("message");
                                }
                            }
                            final String msg = message;
                            // Called synchronously on this worker thread, so its GET request and
                            // database writes finish before the toast and back navigation are
                            // posted.
                            route_runnable();
                            Utils.dismissProgressDialog();
                            // Toasts and onBackPressed must run on the UI thread, hence
                            // runOnUiThread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                                    onBackPressed();
                                }
                            });

                        } else {
                            Utils.dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                        // Unlike the success and success=false paths, the error paths do not call
                        // onBackPressed, so the entered name and selection stay on screen.
                        showRouteError();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    showRouteError();
                }
            }
        });
        network.start();
    }

    /**
     * Posts a generic failure toast to the UI thread, so it can be called from the network thread.
     */
    private void showRouteError() {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure: connectivity, then an empty name,
     * then a name shorter than 5 characters. Offline with an empty name shows only the no-internet
     * dialog. "Main" (4 characters) fails the third check. The text is not trimmed, so spaces
     * count toward the 5.
     */
    boolean isValid() {
        if (!Utils.isOnline(this)) {
            Utils.noInternetDialog(this);
            return false;
        }
        if (ev_route_name.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter Route Name..!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (ev_route_name.getText().toString().length() < 5 ) {
            Toast.makeText(this, "The route name must be at least 5 characters...!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    /**
     * Reacts only to request code 1 with RESULT_OK; a cancelled picker leaves the previous ids and
     * field text in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                ids = data.getIntegerArrayListExtra("ids");
                // The field shows how many customers were chosen, e.g. "3", not their names.
                et_assign_sup.setText(String.valueOf(ids.size()));
            }
        }
    }

    /**
     * Incremental route sync. It sends the saved "timestamp_route" as mdf_dt_time ("" on first
     * use). For each entry of each result's "route_info", it updates the local route if its id
     * already exists and adds it otherwise, then rebuilds that route's salesman and customer rows.
     * It blocks on the request, so it is only called from createRoute's worker thread.
     */
    void route_runnable() {
        String timestamp = mPRefs.getString("timestamp_route", "");
        String url = "route/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + timestamp;
        String responseData = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
        if (responseData != null) {
            try {

                JSONObject jsonObj = new JSONObject(responseData);
                boolean success = jsonObj.getBoolean("success");
                // Read before checking success, so a response without "mdf_dt_time" throws here
                // and nothing is stored.
                String mdf_dt_time = jsonObj.getString("mdf_dt_time");
                if (success) {
                    JSONObject response = jsonObj.getJSONObject("response");
                    JSONArray jsonArray_result = response.getJSONArray("result");
                    Log.d("timer", "Response:" + jsonArray_result.toString());
                    for (int i = 0; i < jsonArray_result.length(); i++) {
                        JSONObject jsonObject = jsonArray_result.getJSONObject(i);
                        JSONArray jsonArray_route = jsonObject.getJSONArray("route_info");
                        for (int j = 0; j < jsonArray_route.length(); j++) {
                            JSONObject jsonObject_route = jsonArray_route.getJSONObject(j);
                            // Local existence of the route id decides between updating the row
                            // (this branch) and inserting it (the else branch).
                            if (db.CheckIdAvailableRoute(jsonObject_route.getInt("route_id"))) {
                                // The optString/optInt fields fall back to "" or 0 when absent. A
                                // missing getString field throws instead, which ends the whole
                                // sync at that route and leaves the saved timestamp unchanged.
                                int route_insert = db.updateRouteByAPI(
                                        jsonObject_route.getString("route_id"),
                                        jsonObject_route.getString("route_name"),
                                        jsonObject_route.getString("org_id"),
                                        jsonObject_route.getString("org_name"),
                                        jsonObject_route.optString("route_status"),
                                        jsonObject_route.getString("status_name"),
                                        jsonObject_route.getString("add_dt"),
                                        jsonObject_route.getString("route_notes"),
                                        jsonObject_route.optInt("total_order_count"),
                                        jsonObject_route.optInt("total_order_amnt"),
                                        jsonObject_route.optInt("total_visit_count"),
                                        jsonObject_route.optInt("daily_visit_count"),
                                        jsonObject_route.optInt("daily_order_count"),
                                        jsonObject_route.optInt("daily_total_price"),
                                        jsonObject_route.optInt("weekly_visit_count"),
                                        jsonObject_route.optInt("weekly_order_count"),
                                        jsonObject_route.optInt("weekly_total_price"),
                                        jsonObject_route.optInt("monthly_visit_count"),
                                        jsonObject_route.optInt("monthly_order_count"),
                                        jsonObject_route.optInt("monthly_total_price"),
                                        jsonObject_route.optInt("yearly_visit_count"),
                                        jsonObject_route.optInt("yearly_order_count"),
                                        jsonObject_route.optInt("yearly_total_price")
                                );
                                // A result of -1 is treated as a failed write, and the route's
                                // child lists are then left untouched.
                                if (route_insert != -1) {
                                    JSONArray jsonArray_Salesman_List = jsonArray_route.getJSONObject(j).getJSONArray("assignsalesreplst");
                                    // Existing rows are cleared first so the local list mirrors
                                    // the server's list instead of gaining duplicates on each
                                    // sync.
                                    db.deleteRouteSalesmanList(jsonObject.getInt("route_id"));
                                    for (int k = 0; k < jsonArray_Salesman_List.length(); k++) {
                                        JSONObject jsonObject_Table_List = jsonArray_Salesman_List.getJSONObject(k);
                                        db.addRouteSalesmanList(
                                                jsonObject_Table_List.getInt("user_id"),
                                                jsonObject_Table_List.getString("user_fname"),
                                                jsonObject.getInt("route_id"),
                                                jsonObject_route.getInt("org_id")
                                        );
                                    }
                                }

                                if (route_insert != -1) {
                                    JSONArray jsonArray_customer_List = jsonArray_route.getJSONObject(j).getJSONArray("customerlst");
                                    db.deleteRouteCustomerList(jsonObject.getInt("route_id"));
                                    for (int k = 0; k < jsonArray_customer_List.length(); k++) {
                                        JSONObject jsonObject_Table_List = jsonArray_customer_List.getJSONObject(k);
                                        db.addRouteCustomerList(
                                                jsonObject_Table_List.getInt("cust_id"),
                                                jsonObject_Table_List.getString("cust_name"),
                                                jsonObject.getInt("route_id"),
                                                jsonObject_route.getInt("org_id")
                                        );
                                    }
                                }
                            } else {
                                // A newly added route has no delete step; its salesman and
                                // customer rows are only added.
                                int route_insert = db.addRouteByAPI(
                                        jsonObject_route.getString("route_id"),
                                        jsonObject_route.getString("route_name"),
                                        jsonObject_route.getString("org_id"),
                                        jsonObject_route.getString("org_name"),
                                        jsonObject_route.optString("route_status"),
                                        jsonObject_route.getString("status_name"),
                                        jsonObject_route.getString("add_dt"),
                                        jsonObject_route.getString("route_notes"),
                                        jsonObject_route.optInt("total_order_count"),
                                        jsonObject_route.optInt("total_order_amnt"),
                                        jsonObject_route.optInt("total_visit_count"),
                                        jsonObject_route.optInt("daily_visit_count"),
                                        jsonObject_route.optInt("daily_order_count"),
                                        jsonObject_route.optInt("daily_total_price"),
                                        jsonObject_route.optInt("weekly_visit_count"),
                                        jsonObject_route.optInt("weekly_order_count"),
                                        jsonObject_route.optInt("weekly_total_price"),
                                        jsonObject_route.optInt("monthly_visit_count"),
                                        jsonObject_route.optInt("monthly_order_count"),
                                        jsonObject_route.optInt("monthly_total_price"),
                                        jsonObject_route.optInt("yearly_visit_count"),
                                        jsonObject_route.optInt("yearly_order_count"),
                                        jsonObject_route.optInt("yearly_total_price")
                                );
                                if (route_insert != -1) {
                                    JSONArray jsonArray_Salesman_List = jsonArray_route.getJSONObject(j).getJSONArray("assignsalesreplst");
                                    for (int k = 0; k < jsonArray_Salesman_List.length(); k++) {
                                        JSONObject jsonObject_Table_List = jsonArray_Salesman_List.getJSONObject(k);
                                        db.addRouteSalesmanList(
                                                jsonObject_Table_List.getInt("user_id"),
                                                jsonObject_Table_List.getString("user_fname"),
                                                jsonObject.getInt("route_id"),
                                                jsonObject_route.getInt("org_id")
                                        );
                                    }
                                }

                                if (route_insert != -1) {
                                    JSONArray jsonArray_customer_List = jsonArray_route.getJSONObject(j).getJSONArray("customerlst");
                                    for (int k = 0; k < jsonArray_customer_List.length(); k++) {
                                        JSONObject jsonObject_Table_List = jsonArray_customer_List.getJSONObject(k);
                                        db.addRouteCustomerList(
                                                jsonObject_Table_List.getInt("cust_id"),
                                                jsonObject_Table_List.getString("cust_name"),
                                                jsonObject.getInt("route_id"),
                                                jsonObject_route.getInt("org_id")
                                        );
                                    }
                                }
                            }
                        }
                    }
                    // Runs only after every route has been processed and success was true. It
                    // saves the server's mdf_dt_time so the next call asks only for later changes,
                    // and sets "route_api" to true.
                    mPRefs.edit().putBoolean("route_api", true).putString("timestamp_route", mdf_dt_time).apply();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
