/*
 * Lets the user edit one stored route (its name, notes, active switch and assigned customers),
 * sends the change to the server and then refreshes the local route tables from it. onCreate reads
 * the user, company, labels and route id from preferences and the intent, and init fills the views
 * and the customer id list from the local database. Tapping the customer field opens
 * AssignCustomerActivity, and onActivityResult swaps in the returned ids. Tapping done validates
 * the input, then updateRoute posts on a worker thread. On success, route_runnable pulls changed
 * routes into the database and broadcasts "update_route" before the screen closes.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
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
import com.fenratec.salestrendz.model.RoutesModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditRouteActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton btn_back;
    private TextView txt_done;
    private TextInputLayout txt_assign_customer;
    private EditText et_assign_sup, ev_route_name, ev_notes;
    private SwitchCompat sb_map_enable;
    private String user_id, comp_id;
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    /**
     * Route row read from the local database in init and again in every onResume; null when no row
     * matches route_id, in which case the fields keep their current text.
     */
    RoutesModel model;
    /**
     * Route being edited, taken from the "route_id" intent extra; it is 1 when the extra is
     * absent.
     */
    int route_id;
    /**
     * Ids of the customers assigned to the route. They are loaded from the database in init,
     * replaced by the picker's result and sent as indexed request parameters on save.
     */
    ArrayList<Integer> ids;
    /**
     * Display names for a route and a customer read from preferences, "Route" and "Customer" when
     * unset; they shape the hints, the title and the success toast.
     */
    private String LABLE_Route,LABLE_Customer;
    /**
     * Organisation sent as org_id on update; -1 when the preference is missing.
     */
    private int organization_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_route);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        LABLE_Route = mPRefs.getString("lbl_Route", "Route");
        LABLE_Customer = mPRefs.getString("lbl_Customer","Customer");
        route_id = getIntent().getIntExtra("route_id",1);
        organization_id = mPRefs.getInt("ORGANISATION_ID",-1);
        // init assigns the views, so it must run before the listeners below are set or those calls
        // would hit null fields.
        init();
        btn_back.setOnClickListener(this);
        txt_done.setOnClickListener(this);
        et_assign_sup.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after returning from the customer picker, so the name and notes are
        // reset to the stored values each time, replacing any text typed before opening the
        // picker.
        model = db.getRouteDetails(route_id);
        if (model != null) {
            ev_route_name.setText(model.getRoute_name());
            ev_notes.setText(model.getRoute_notes());
        }
    }

    void init() {
        et_assign_sup = (EditText) findViewById(R.id.et_assign_sup);
        ev_route_name = (EditText) findViewById(R.id.ev_route_name);
        sb_map_enable = (SwitchCompat) findViewById(R.id.sb_map_enable);
        TextInputLayout txt_route_name = (TextInputLayout) findViewById(R.id.txt_route_name);
        txt_assign_customer = (TextInputLayout) findViewById(R.id.txt_assign_customer);
        ev_notes = (EditText) findViewById(R.id.ev_notes);

        // With the default labels the hints read "ROUTE NAME" and "ASSIGN CUSTOMERS".
        txt_route_name.setHint(LABLE_Route.toUpperCase() + " NAME");
        txt_assign_customer.setHint("ASSIGN " + LABLE_Customer.toUpperCase()+"S");

        // The switch scale comes from a float dimension resource and is applied equally on both
        // axes.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.swich_width_height, typedValue, true);
        float factor = typedValue.getFloat();
        sb_map_enable.setScaleX(factor);
        sb_map_enable.setScaleY(factor);
        // The switch starts from the stored status once; returning from the customer picker keeps
        // what the user set.
        model = db.getRouteDetails(route_id);
        sb_map_enable.setChecked(model != null && "active".equalsIgnoreCase(model.getStatus_name()));

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Edit "+LABLE_Route);
        txt_done = (TextView) findViewById(R.id.txt_done);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        ids = new ArrayList<>();
        // The database returns ids as strings; Integer.valueOf turns each into a number and throws
        // NumberFormatException on a non-numeric entry.
        List<String> customer_list_id = db.getCustomerByRoute(route_id);
        for (int i=0;i < customer_list_id.size();i++){
            ids.add(Integer.valueOf(customer_list_id.get(i)));
            Log.e("customer_id",customer_list_id.get(i));
        }
        // The field shows only the count of assigned customers, e.g. three ids give "3"; tapping
        // it opens the picker rather than editing text.
        et_assign_sup.setText(String.valueOf(ids.size()));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is used only on SDK levels above 29; older devices get the plain
        // base context.
        if (Build.VERSION.SDK_INT > 29)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onClick(View view) {
        // Each view matches at most one of these id checks, so the separate ifs act as a dispatch.
        if (view.getId() == R.id.btn_back)
            onBackPressed();
        if (view.getId() == R.id.txt_done) {
            Map<String, String> params = new HashMap<>();
            // Ids become indexed keys: [12, 40] gives other_assign_route_cust_list_ids[0]=12 and
            // other_assign_route_cust_list_ids[1]=40; an empty list adds no keys. The map is built
            // before validation, so it is wasted when isValid fails.
            int i = 0;
            if (ids != null) {
                for (int cust_list : ids) {
                    params.put("other_assign_route_cust_list_ids[" + i + "]", String.valueOf(cust_list));
                    Log.e("params..", params.toString());
                    i++;
                }
            }
            if (isValid()) {
                // The switch maps to the status text "active" or "inactive"; the token is read
                // from preferences and is empty when unset.
                updateRoute(route_id,ev_route_name.getText().toString(), sb_map_enable.isChecked() ? "active" : "inactive", organization_id, user_id, comp_id, params, ev_notes.getText().toString(),mPRefs.getString("TOKEN",""));
            }
        }
        if (view.getId() == R.id.et_assign_sup) {
            Intent intent = new Intent(getApplicationContext(), AssignCustomerActivity.class);
            intent.putIntegerArrayListExtra("ids", ids);
            // Request code 1 is the one onActivityResult checks for; the current ids go along so
            // the picker can start from them.
            startActivityForResult(intent, 1);
        }
    }

    void updateRoute(final int route_id, final String route_name, final String route_status, final int org_id,
                     final String logged_in_userid, final String comp_id, final Map<String,String> params, final String route_notes, final String token) {
        // The dialog is shown on the UI thread before the worker starts; each branch of the worker
        // dismisses it.
        Utils.showProgressDialog(EditRouteActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread, and so does route_runnable when it is
                // called below, since it also does network and database work.
                String response = WebAccess.updateRoute(route_id,route_name, route_status, org_id, logged_in_userid, comp_id, params, route_notes,token);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // The toast shows response.message when the reply carries it.
                            String message = LABLE_Route + " updated";
                            if (jsonObject.has("response")) {
                                JSONObject object = jsonObject.getJSONObject("response");
                                if (object.has("message")) {
                                    message = object.getString("message");
                                }
                            }
                            final String msg = message;
                            // The refresh runs while the dialog is still up. Its JSON errors are
                            // caught inside it, so the toast and close still follow.
                            route_runnable();
                            Utils.dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    // A successful update closes the screen after the toast.
                                    onBackPressed();
                                }
                            });
                        } else {
                            Utils.dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    // A reply with success false also closes the screen, but shows
                                    // a generic message.
                                    onBackPressed();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks "success" is logged, a message shown
                        // and the dialog hidden; the screen stays open.
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // A null reply from the request keeps the screen open so the user can retry.
                    Utils.dismissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Checks run in order and stop at the first failure: connectivity first, then an empty name,
     * then a name under 5 characters. "Main" (4 characters) gets the length message, and spaces
     * count toward the length.
     */
    boolean isValid() {
        if (!Utils.isOnline(this)) {
            Utils.noInternetDialog(this);
            return false;
        } else if (ev_route_name.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter Route Name..!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ev_route_name.getText().toString().length() < 5) {
            Toast.makeText(this, "The route name must be at least 5 characters...!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1 replaces ids; a cancelled picker keeps the previous
        // list and count.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                ids = data.getIntegerArrayListExtra("ids");
                et_assign_sup.setText(String.valueOf(ids.size()));
            }
        }
    }
    /**
     * Fetches routes changed since the stored "timestamp_route" (empty on the first run) and
     * upserts each one locally. Known ids are updated and their salesman and customer lists
     * rebuilt; new ids are inserted with their lists. After every row is written it broadcasts
     * "update_route" and saves the server's new timestamp. It runs on the caller's thread.
     */
    void route_runnable(){
        String time_stamp = mPRefs.getString("timestamp_route", "");
        String get_response = WebAccess.executeGetRequest("route/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                + "&logged_in_userid=" + mPRefs.getString("USER_ID", "")
                + "&mdf_dt_time=" + time_stamp, mPRefs.getString("TOKEN", ""));
        if (get_response != null) {
            try {
                JSONObject jsonObject = new JSONObject(get_response);

                boolean success = jsonObject.getBoolean("success");
                // mdf_dt_time is read before success is checked, so a reply without it throws
                // JSONException and the whole refresh, including the timestamp save, is skipped.
                String mdf_dt_time = jsonObject.getString("mdf_dt_time");

                if (success) {
                    JSONObject result = jsonObject.getJSONObject("response");
                    JSONArray jsonarray = result.getJSONArray("result");
                    Log.d("timer", "Response:" + jsonarray.toString());
                    for (int k = 0; k < jsonarray.length(); k++) {
                        JSONObject rt_jsonObj = jsonarray.getJSONObject(k);
                        JSONArray rt_jsonarray = rt_jsonObj.getJSONArray("route_info");
                        for (int i = 0; i < rt_jsonarray.length(); i++) {
                            JSONObject jsonObj = rt_jsonarray.getJSONObject(i);
                            // The local database decides between update and insert by whether the
                            // route id is already stored.
                            if (db.CheckIdAvailableRoute(jsonObj.getInt("route_id"))) {
                                // In this branch total_order_count is read with getInt, so a route
                                // lacking it throws and ends the loop; the insert branch reads it
                                // with optInt and gets 0. Other counters use optInt and default to
                                // 0.
                                int rt_id=db.updateRouteByAPI(jsonObj.getString("route_id"),
                                        jsonObj.getString("route_name"),
                                        jsonObj.getString("org_id"),
                                        jsonObj.getString("org_name"),
                                        jsonObj.optString("route_status"),
                                        jsonObj.getString("status_name"),
                                        jsonObj.getString("add_dt"),
                                        jsonObj.getString("route_notes"),
                                        jsonObj.getInt("total_order_count"),
                                        jsonObj.optInt("total_order_amnt"),
                                        jsonObj.optInt("total_visit_count"),
                                        jsonObj.optInt("daily_visit_count"),
                                        jsonObj.optInt("daily_order_count"),
                                        jsonObj.optInt("daily_total_price"),
                                        jsonObj.optInt("weekly_visit_count"),
                                        jsonObj.optInt("weekly_order_count"),
                                        jsonObj.optInt("weekly_total_price"),
                                        jsonObj.optInt("monthly_visit_count"),
                                        jsonObj.optInt("monthly_order_count"),
                                        jsonObj.optInt("monthly_total_price"),
                                        jsonObj.optInt("yearly_visit_count"),
                                        jsonObj.optInt("yearly_order_count"),
                                        jsonObj.optInt("yearly_total_price"));
                                // A return of -1 from the update skips rebuilding both child lists
                                // for that route.
                                if (rt_id != -1) {
                                    JSONArray new_rt_jsonarray = rt_jsonarray.getJSONObject(i).getJSONArray("assignsalesreplst");
                                    // Existing salesman rows are deleted before re-adding, so the
                                    // local list matches the server's list instead of growing with
                                    // duplicates.
                                    db.deleteRouteSalesmanList(jsonObj.getInt("route_id"));
                                    for (int j = 0; j < new_rt_jsonarray.length(); j++) {
                                        JSONObject new_jsonObj = new_rt_jsonarray.getJSONObject(j);
                                        db.addRouteSalesmanList(new_jsonObj.getInt("user_id"), new_jsonObj.getString("user_fname"), jsonObj.getInt("route_id"), jsonObj.getInt("org_id"));
                                    }
                                }
                                if (rt_id != -1) {
                                    JSONArray new_rt_jsonarray = rt_jsonarray.getJSONObject(i).getJSONArray("customerlst");
                                    // The customer list is replaced the same way: delete all rows
                                    // for the route, then add each one from the reply.
                                    db.deleteRouteCustomerList(jsonObj.getInt("route_id"));
                                    for (int j = 0; j < new_rt_jsonarray.length(); j++) {
                                        JSONObject new_jsonObj = new_rt_jsonarray.getJSONObject(j);
                                        db.addRouteCustomerList(new_jsonObj.getInt("cust_id"), new_jsonObj.getString("cust_name"), jsonObj.getInt("route_id"), jsonObj.getInt("org_id"));
                                    }
                                }
                            } else {
                                // A new route has no child rows yet, so its lists are added
                                // without a prior delete.
                                int rt_id=db.addRouteByAPI(jsonObj.getString("route_id"),
                                        jsonObj.getString("route_name"),
                                        jsonObj.getString("org_id"),
                                        jsonObj.getString("org_name"),
                                        jsonObj.optString("route_status"),
                                        jsonObj.getString("status_name"),
                                        jsonObj.getString("add_dt"),
                                        jsonObj.getString("route_notes"),
                                        jsonObj.optInt("total_order_count"),
                                        jsonObj.optInt("total_order_amnt"),
                                        jsonObj.optInt("total_visit_count"),
                                        jsonObj.optInt("daily_visit_count"),
                                        jsonObj.optInt("daily_order_count"),
                                        jsonObj.optInt("daily_total_price"),
                                        jsonObj.optInt("weekly_visit_count"),
                                        jsonObj.optInt("weekly_order_count"),
                                        jsonObj.optInt("weekly_total_price"),
                                        jsonObj.optInt("monthly_visit_count"),
                                        jsonObj.optInt("monthly_order_count"),
                                        jsonObj.optInt("monthly_total_price"),
                                        jsonObj.optInt("yearly_visit_count"),
                                        jsonObj.optInt("yearly_order_count"),
                                        jsonObj.optInt("yearly_total_price"));
                                if (rt_id != -1) {
                                    JSONArray rt_jsonarray1 = rt_jsonarray.getJSONObject(i).getJSONArray("assignsalesreplst");
                                    for (int j = 0; j < rt_jsonarray1.length(); j++) {
                                        JSONObject rt_jsonObj1 = rt_jsonarray1.getJSONObject(j);
                                        db.addRouteSalesmanList(rt_jsonObj1.getInt("user_id"), rt_jsonObj1.getString("user_fname"), jsonObj.getInt("route_id"), jsonObj.getInt("org_id"));
                                    }
                                }
                                if (rt_id != -1) {
                                    JSONArray rt_jsonarray1 = rt_jsonarray.getJSONObject(i).getJSONArray("customerlst");
                                    for (int j = 0; j < rt_jsonarray1.length(); j++) {
                                        JSONObject rt_jsonObj1 = rt_jsonarray1.getJSONObject(j);
                                        db.addRouteCustomerList(rt_jsonObj1.getInt("cust_id"), rt_jsonObj1.getString("cust_name"), jsonObj.getInt("route_id"), jsonObj.getInt("org_id"));
                                    }
                                }
                            }
                        }
                    }
                    // The broadcast comes only after all rows are written, so receivers that
                    // reload from the database see the new data.
                    Intent intent = new Intent("update_route");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    // The timestamp is saved last, so the next call asks only for changes after
                    // this reply; "route_api" marks that a route sync has completed.
                    mPRefs.edit().putBoolean("route_api", true).putString("timestamp_route", mdf_dt_time).apply();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
