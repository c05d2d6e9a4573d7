/*
 * Lets a signed-in user mark a visit to one customer or one supplier at the device's current
 * coordinates. The "cust_id" or "sup_id" intent extra picks which. onResume reads the user,
 * company and organisation from default shared preferences and takes a location fix from
 * LocationTracker. The mark button then either posts the visit through WebAccess on a worker
 * thread or, with no connection, stores it through DatabaseHandler.addVisit. After a successful
 * post, the matching customer or supplier list is fetched again and written to the local database.
 * mPRefs and the coordinate strings are set in onResume and read by the click handler and every
 * background thread, so onResume must run before any click.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Identifies the location permission request started in onCreate.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    private Button btnmarkvisit;
    private SharedPreferences mPRefs;
    LocationTracker tracker;
    /**
     * Coordinates are kept as strings because both WebAccess.addOfflineVisit and db.addVisit take
     * them as strings. They stay null until onResume gets a fix.
     */
    String user_id,comp_id,latitude,longitude;
    /**
     * Holds -1 when ORGANISATION_ID is not in preferences.
     */
    int org_id;
    private DatabaseHandler db;
    private TextView txtname;
    /**
     * Zero means the intent gave no supplier or customer. The offline branch of onClick relies on
     * sup_id staying 0 for customer visits.
     */
    private int sup_id=0, cust_id=0;
    ImageView btnBack;
    TextView txt_main_title, txt_right_title;
    /**
     * Fine location is the only permission this screen asks for.
     */
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit);
        db =  DatabaseHandler.getInstance(getApplicationContext());
        btnmarkvisit = (Button) findViewById(R.id.btn_mark_visit);
        txtname = (TextView) findViewById(R.id.txt_name);
        txt_main_title = (TextView) findViewById(R.id.tv_title);
        txt_main_title.setText("Visit");
        txt_right_title = (TextView) findViewById(R.id.txt_done);
        // The title bar is a shared layout, and this screen hides its right-hand text.
        txt_right_title.setVisibility(View.GONE);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnmarkvisit.setOnClickListener(this);
        // requestPermissions is asynchronous, so onCreate carries on and onResume runs its
        // location checks before the user answers. Any exception from the check is only logged.
        try {
            if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are reread on every resume, so a changed user, company or organisation is
        // picked up. mPRefs is first assigned here, and onClick and the background threads depend
        // on that.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID","");
        comp_id = mPRefs.getString("COMPANY_ID","");
        org_id = mPRefs.getInt("ORGANISATION_ID",-1);
        // sup_id wins when both extras are present. With neither, both ids stay 0 and the name
        // field keeps its layout text.
        if(getIntent().hasExtra("sup_id")){
            sup_id = getIntent().getIntExtra("sup_id",0);
            txtname.setText(getIntent().getStringExtra("sup_name"));
        }else if (getIntent().hasExtra("cust_id")){
            cust_id = getIntent().getIntExtra("cust_id",0);
            txtname.setText(getIntent().getStringExtra("cust_name"));
        }

        // A new tracker is built on each resume. When canGetLocation is false the settings alert
        // is shown, and when canAppGetLocation is false the app settings alert is shown. Only the
        // last branch reads coordinates, so after an alert the fields keep their earlier value,
        // which is null on the first resume.
        tracker = new LocationTracker(VisitActivity.this, VisitActivity.this);
        if (!tracker.canGetLocation()) {
            tracker.showSettingsAlert();
        } else if (!tracker.canAppGetLocation()) {
            tracker.showAppSettingsAlert();
        } else {
            // These locals hide the string fields, so this.latitude and this.longitude are needed
            // to store the text form; for example 12.5 becomes "12.5".
            double latitude = tracker.getLatitude();
            double longitude = tracker.getLongitude();
            //Getting the latitude and longitude for the current location.
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);

            // A fix of exactly 0.0, 0.0 is read one more time. That second reading is stored
            // whatever it is, so the fields can still hold "0.0".
            if(this.longitude.equalsIgnoreCase("0.0") && this.latitude.equalsIgnoreCase("0.0")) {
                latitude = tracker.getLatitude();
                longitude = tracker.getLongitude();
                this.latitude = String.valueOf(latitude);
                this.longitude = String.valueOf(longitude);
            }
        }
    }

    /**
     * Handles the back arrow and the mark-visit button, the only views given this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                // Result code 1 is set before leaving so the calling screen receives it. The
                // mark-visit path leaves through onBackPressed without setting a result here.
                setResult(1);
                onBackPressed();
                break;
            }
            case R.id.btn_mark_visit: {
                // The visit-in id, time and type come from preferences written elsewhere. They are
                // empty strings when absent and go unchanged to both the server call and the
                // offline store.
                String visitIn_id="", visit_intime="", visitType="";
                if(mPRefs.getString("Visit_in_id","") != null && mPRefs.getString("Visit_in_Time","") != null) {
                    visitIn_id = mPRefs.getString("Visit_in_id", "");
                    visit_intime = mPRefs.getString("Visit_in_Time", "");
                    visitType = mPRefs.getString("Visit_in_Type", "");
                }

                // Utils.isOnline decides between posting now and queuing the visit in the local
                // database.
                if (Utils.isOnline(this)) {
                    // The id is reread from the intent, so it matches what onResume set. With
                    // neither extra present, nothing is sent and the screen stays open.
                    if (getIntent().hasExtra("sup_id")) {
                        sup_id = getIntent().getIntExtra("sup_id", 0);
                        // The second argument is the numeric type, 2 for supplier and 1 for
                        // customer, and it goes with the matching type name.
                        MarkasVisit("supplier", 2, sup_id, latitude, longitude, user_id, org_id, mPRefs.getString("TOKEN", ""), visitIn_id, visit_intime, visitType);
                    } else if (getIntent().hasExtra("cust_id")) {
                        cust_id = getIntent().getIntExtra("cust_id", 0);
                        MarkasVisit("customer", 1, cust_id, latitude, longitude, user_id, org_id, mPRefs.getString("TOKEN", ""), visitIn_id, visit_intime, visitType);
                    }

                } else {
                    // Offline, the type comes from sup_id alone: any nonzero sup_id gives supplier
                    // and anything else gives customer, even when cust_id is also 0.
                    String visit_master_id;
                    if (sup_id != 0){
                        visit_master_id = "supplier";
                    }else{
                        visit_master_id = "customer";

                    }
                    // The local row id is the current time in milliseconds modulo
                    // Integer.MAX_VALUE, which always fits a non-negative int. For example,
                    // 2147483650 ms gives 3.
                    int mills = (int) (System.currentTimeMillis() % (Integer.MAX_VALUE));
                    // USER_ID must be a decimal string here, since Integer.parseInt throws
                    // NumberFormatException on anything else, including the empty default.
                    db.addVisit(mills, cust_id, sup_id, visit_master_id, latitude, longitude, Integer.parseInt(user_id), org_id, true, visitIn_id, visit_intime, visitType);
                    Toast.makeText(this, "data added offline successfully", Toast.LENGTH_SHORT).show();
                    // The screen closes right after the insert, so the toast is the only
                    // confirmation, and this branch makes no server call.
                    onBackPressed();

                }

                break;
            }

        }
    }

    /**
     * Posts one visit from a worker thread. The user parameter is 1 for a customer and 2 for a
     * supplier, as the calls in onClick pass it. The user_id parameter is the customer or supplier
     * id, while logged_in_userid is the signed-in user. The progress dialog is dismissed after
     * the reply is handled, and also when no reply arrives or it cannot be parsed.
     */
    void MarkasVisit(final String user_type, final int user, final int user_id, final String latitude, final String longitude, final String logged_in_userid, final int org_id, final String token, final String visitIn_id, final String visit_intime, final String visitType) {
        // The dialog is shown on the calling UI thread before the worker starts. Each branch below
        // dismisses it on the UI thread.
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The company id is read from preferences again here rather than from the comp_id
                // field set in onResume.
                final String response = WebAccess.addOfflineVisit(user_type, user, user_id, latitude, longitude, logged_in_userid, mPRefs.getString("COMPANY_ID", ""), org_id, token, visitIn_id, visit_intime, visitType);
                // A null reply skips parsing and goes to the generic failure toast in the last
                // branch.
                if (response != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // getBoolean throws JSONException when success is missing. That lands in
                        // the catch below and keeps the screen open.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {

                            //Retrieve response message
                            JSONObject object = jsonObject.getJSONObject("response");
                            Log.e("response",object.toString());
                            final String msg = object.getString("message");

                            // The refresh is chosen by the type name, so any value other than
                            // customer refreshes suppliers.
                            if(user_type.equalsIgnoreCase("customer")){
                                // Both refresh methods only start their own threads and return at
                                // once. The activity may therefore already be finishing when the
                                // refreshed lists are written.
                                getCustomerData();
                            }else{
                                getSupplierData();
                            }

                            // The toast and the navigation must run on the UI thread, so the
                            // message is captured in a final local first.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(VisitActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    // Both server outcomes, success and a reported failure, show
                                    // the server's message and then close the screen.
                                    onBackPressed();
                                }
                            });

                        }else{
                            //Retrieve response message
                            JSONObject object = jsonObject.getJSONObject("response");
                            Log.e("response",object.toString());
                            final String errormsg = object.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(VisitActivity.this, errormsg, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // A parse failure shows a generic message but, unlike the server replies,
                        // does not leave the screen, so the user can tap again.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                Toast.makeText(VisitActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            Toast.makeText(VisitActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Fetches customers changed since the saved timestamp_customer value and writes each one into
     * the local database. The request runs on a new thread, but parsing, database writes and
     * broadcasts run inside runOnUiThread, so the whole reply is processed on the UI thread. A
     * null reply, a false success or any JSONException ends processing with at most a logged stack
     * trace.
     */
    void getCustomerData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Empty until a sync completes, so the first request sends an empty mdf_dt_time.
                String timestamp = mPRefs.getString("timestamp_customer", "");
                // user_id here is the field set in onResume, the signed-in user, not the
                // MarkasVisit parameter with the same name.
                final String response = WebAccess.executeGetRequest("customer/lists" + "?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check runs on the UI thread after the request has finished on
                        // the worker.
                        if (response != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {

                                    //retrieve response object
                                    JSONObject object = jsonObject.getJSONObject("response");
                                    // retrieve result object
                                    JSONArray productArray = object.getJSONArray("result");
                                    // Read from the top-level object, not from response, and held
                                    // back until every row has been stored.
                                    String mdf_dt_time = jsonObject.getString("mdf_dt_time");
                                    Log.e("timer", productArray.toString());
                                    // Rows are handled in reply order, one database round per row.
                                    for (int i = 0; i < productArray.length(); i++) {
                                        JSONObject rowData = productArray.getJSONObject(i);
                                        // Only the first element of cust_info is used for each
                                        // row.
                                        JSONObject customerObj = rowData.getJSONArray("cust_info").getJSONObject(0);
                                        boolean isAvailable = db.CheckIdAvailableinCustomer(customerObj.getInt("cust_id"));
                                        // An existing id is updated in place, and a new id is
                                        // inserted.
                                        if (isAvailable) {
                                            // id Available in DB
                                            int cust_id = db.updateCustomersByAPI(customerObj.getInt("cust_id"),
                                                    customerObj.getString("cust_name"),
                                                    getProfileImages(customerObj.optJSONArray("cust_pic_lst")),
                                                    customerObj.getInt("org_id"),
                                                    customerObj.getString("org_name"),
                                                    customerObj.optInt("cust_type_id"),
                                                    customerObj.getString("cust_type_name"),
                                                    customerObj.optInt("route_id"),
                                                    customerObj.getString("route_name"),
                                                    customerObj.optInt("cust_status"),
                                                    customerObj.getString("status_name"),
                                                    rowData.getString("add_dt"),
                                                    rowData.getString("user_fname"),
                                                    customerObj.getString("cust_latitude"),
                                                    customerObj.getString("cust_longitude"),
                                                    customerObj.getString("cust_cont_name"),
                                                    customerObj.getString("cust_cont_number"),
                                                    customerObj.getString("cust_cont_email"),
                                                    customerObj.getString("cust_alt_cont_name"),
                                                    customerObj.getString("cust_alt_cont_number"),
                                                    customerObj.getString("cust_alt_cont_email"),
                                                    "",
                                                    "",
                                                    customerObj.getString("cust_normal_address"),
                                                    customerObj.getString("cust_land_address"),
                                                    customerObj.getString("cust_state_address"),
                                                    customerObj.getString("cust_city_address"),
                                                    customerObj.getString("cust_pincode_address"),
                                                    customerObj.getString("cust_drug_lic_no"),
                                                    customerObj.getString("cust_tin_no"),
                                                    customerObj.getString("cust_estab_no"),
                                                    customerObj.getString("cust_vat_no"),
                                                    customerObj.getString("cust_remarks"),
                                                    "1",
                                                    customerObj.getString("cust_special_disc_applicable"),
                                                    (float) customerObj.optDouble("cust_special_disc_per", 0),
                                                    customerObj.getString("cust_user_name"),
                                                    customerObj.getString("cust_user_number"),
                                                    customerObj.getString("cust_user_email"),
                                                    customerObj.getInt("hidden"),
                                                    customerObj.getInt("visit_count"),
                                                    customerObj.getInt("total_order_count"),
                                                    customerObj.getInt("total_price"),
                                                    customerObj.getInt("order_count"),
                                                    customerObj.optInt("daily_visit_count"),
                                                    customerObj.optInt("daily_order_count"),
                                                    customerObj.optInt("daily_total_price"),
                                                    customerObj.optInt("weekly_visit_count"),
                                                    customerObj.optInt("weekly_order_count"),
                                                    customerObj.optInt("weekly_total_price"),
                                                    customerObj.optInt("monthly_visit_count"),
                                                    customerObj.optInt("monthly_order_count"),
                                                    customerObj.optInt("monthly_total_price"),
                                                    customerObj.optInt("yearly_visit_count"),
                                                    customerObj.optInt("yearly_order_count"),
                                                    customerObj.optInt("yearly_total_price"),
                                                    false, "");
                                            // This local cust_id hides the field of the same name
                                            // and holds the value returned by the update call. A
                                            // return of -1 skips all three child-list steps below.
                                            if (cust_id != -1) {
                                                JSONArray suplierArray = customerObj.getJSONArray("supplst");
                                                // Existing supplier links for this customer are
                                                // deleted first, so the server's supplst replaces
                                                // them instead of adding to them.
                                                db.deleteAssignSupplierCustomer(rowData.getInt("cust_id"));
                                                for (int j = 0; j < suplierArray.length(); j++) {
                                                    JSONObject customerSupplierObj = suplierArray.getJSONObject(j);
                                                    db.addAssignSupplierListCustomer(
                                                            customerSupplierObj.getInt("sup_id"),
                                                            customerSupplierObj.getString("sup_name"),
                                                            customerSupplierObj.optString("sup_normal_address"),
                                                            customerSupplierObj.optString("sup_land_address"),
                                                            customerSupplierObj.optString("sup_state_address"),
                                                            customerSupplierObj.optString("sup_city_address"),
                                                            customerSupplierObj.optString("sup_pincode_address"),
                                                            rowData.getInt("cust_id"));
                                                }
                                            }
                                            if (cust_id != -1) {
                                                JSONArray salesArray = customerObj.getJSONArray("assignsalesmanlst");
                                                // Salesman links are replaced the same way, deleting
                                                // before re-adding from assignsalesmanlst.
                                                db.deleteAssignSalesmanCustomer(rowData.getInt("cust_id"));
                                                for (int j = 0; j < salesArray.length(); j++) {
                                                    JSONObject customerSuplierObj = salesArray.getJSONObject(j);
                                                    db.addAssignSalesmanListCustomer(
                                                            customerSuplierObj.getInt("user_id"),
                                                            customerSuplierObj.getString("user_fname"),
                                                            customerSuplierObj.getString("user_profile_pic"),
                                                            customerSuplierObj.getInt("route_count"),
                                                            customerSuplierObj.getInt("customer_count"),
                                                            rowData.getInt("cust_id"));
                                                }
                                            }

                                            if (cust_id != -1) {
                                                // optJSONArray returns null when the key is missing,
                                                // so a row without last-order details makes no
                                                // last-order update.
                                                JSONArray lastOrderSupp = rowData.optJSONArray("last_ord_sup_assign_details");
                                                if (lastOrderSupp != null) {
                                                    for (int k = 0; k < lastOrderSupp.length(); k++) {
                                                        JSONObject lastSupp = lastOrderSupp.getJSONObject(k);
                                                        db.updateCustomerLastOrderSupplier(customerObj.getInt("cust_id"), lastSupp.optInt("sup_id"),
                                                                lastSupp.getString("sup_name"));
                                                    }
                                                }
                                            }
                                            // Sent once per row in either branch, so a reply with
                                            // 5 customers sends 5 insert_customer broadcasts.
                                            Intent intent = new Intent("insert_customer");
                                            LocalBroadcastManager.getInstance(VisitActivity.this).sendBroadcast(intent);
                                        } else {
                                            // id Not Available in DB
                                            int cust_id = db.addCustomersByAPI(customerObj.getInt("cust_id"),
                                                    customerObj.getString("cust_name"),
                                                    getProfileImages(customerObj.optJSONArray("cust_pic_lst")),
                                                    customerObj.getInt("org_id"),
                                                    customerObj.getString("org_name"),
                                                    customerObj.optInt("cust_type_id"),
                                                    customerObj.getString("cust_type_name"),
                                                    customerObj.optInt("route_id"),
                                                    customerObj.getString("route_name"),
                                                    customerObj.optInt("cust_status"),
                                                    customerObj.getString("status_name"),
                                                    rowData.getString("add_dt"),
                                                    rowData.getString("user_fname"),
                                                    customerObj.getString("cust_latitude"),
                                                    customerObj.getString("cust_longitude"),
                                                    customerObj.getString("cust_cont_name"),
                                                    customerObj.getString("cust_cont_number"),
                                                    customerObj.getString("cust_cont_email"),
                                                    customerObj.getString("cust_alt_cont_name"),
                                                    customerObj.getString("cust_alt_cont_number"),
                                                    customerObj.getString("cust_alt_cont_email"),
                                                    "",
                                                    "",
                                                    customerObj.getString("cust_normal_address"),
                                                    customerObj.getString("cust_land_address"),
                                                    customerObj.getString("cust_state_address"),
                                                    customerObj.getString("cust_city_address"),
                                                    customerObj.getString("cust_pincode_address"),
                                                    customerObj.getString("cust_drug_lic_no"),
                                                    customerObj.getString("cust_tin_no"),
                                                    customerObj.getString("cust_estab_no"),
                                                    customerObj.getString("cust_vat_no"),
                                                    customerObj.getString("cust_remarks"),
                                                    "1",
                                                    customerObj.getString("cust_special_disc_applicable"),
                                                    (float) customerObj.optDouble("cust_special_disc_per", 0),
                                                    customerObj.getString("cust_user_name"),
                                                    customerObj.getString("cust_user_number"),
                                                    customerObj.getString("cust_user_email"),
                                                    customerObj.getInt("hidden"),
                                                    customerObj.getInt("visit_count"),
                                                    customerObj.getInt("total_order_count"),
                                                    customerObj.getInt("total_price"),
                                                    customerObj.getInt("order_count"),
                                                    customerObj.optInt("daily_visit_count"),
                                                    customerObj.optInt("daily_order_count"),
                                                    customerObj.optInt("daily_total_price"),
                                                    customerObj.optInt("weekly_visit_count"),
                                                    customerObj.optInt("weekly_order_count"),
                                                    customerObj.optInt("weekly_total_price"),
                                                    customerObj.optInt("monthly_visit_count"),
                                                    customerObj.optInt("monthly_order_count"),
                                                    customerObj.optInt("monthly_total_price"),
                                                    customerObj.optInt("yearly_visit_count"),
                                                    customerObj.optInt("yearly_order_count"),
                                                    customerObj.optInt("yearly_total_price"),
                                                    false, "");
                                            // Unlike the update branch, no delete runs before
                                            // links are added, since this customer id was not
                                            // found in the customer table.
                                            if (cust_id != -1) {
                                                JSONArray suplierArray = customerObj.getJSONArray("supplst");
                                                for (int j = 0; j < suplierArray.length(); j++) {
                                                    JSONObject customerSupplierObj = suplierArray.getJSONObject(j);
                                                    db.addAssignSupplierListCustomer(
                                                            customerSupplierObj.getInt("sup_id"),
                                                            customerSupplierObj.getString("sup_name"),
                                                            customerSupplierObj.optString("sup_normal_address"),
                                                            customerSupplierObj.optString("sup_land_address"),
                                                            customerSupplierObj.optString("sup_state_address"),
                                                            customerSupplierObj.optString("sup_city_address"),
                                                            customerSupplierObj.optString("sup_pincode_address"),
                                                            rowData.getInt("cust_id"));
                                                }
                                            }
                                            if (cust_id != -1) {
                                                JSONArray salesArray = customerObj.getJSONArray("assignsalesmanlst");
                                                for (int j = 0; j < salesArray.length(); j++) {
                                                    JSONObject customerSuplierObj = salesArray.getJSONObject(j);
                                                    db.addAssignSalesmanListCustomer(
                                                            customerSuplierObj.getInt("user_id"),
                                                            customerSuplierObj.getString("user_fname"),
                                                            customerSuplierObj.getString("user_profile_pic"),
                                                            customerSuplierObj.getInt("route_count"),
                                                            customerSuplierObj.getInt("customer_count"),
                                                            rowData.getInt("cust_id"));
                                                }
                                            }
                                            if (cust_id != -1) {
                                                JSONArray lastOrderSupp = rowData.optJSONArray("last_ord_sup_assign_details");
                                                if (lastOrderSupp != null) {
                                                    for (int k = 0; k < lastOrderSupp.length(); k++) {
                                                        JSONObject lastSupp = lastOrderSupp.getJSONObject(k);
                                                        db.updateCustomerLastOrderSupplier(customerObj.getInt("cust_id"), lastSupp.optInt("sup_id"),
                                                                lastSupp.getString("sup_name"));
                                                    }
                                                }
                                            }
                                            Intent intent = new Intent("insert_customer");
                                            LocalBroadcastManager.getInstance(VisitActivity.this).sendBroadcast(intent);
                                        }
                                    }
                                    // Saved only after the whole loop. A JSONException in any row
                                    // leaves the old timestamp, so the next fetch asks for the
                                    // same changes again.
                                    mPRefs.edit().putString("timestamp_customer", mdf_dt_time).apply();
                                }
                            } catch (JSONException e) {
                                // Failures are only logged, and rows written before the failing
                                // row stay in the database.
                                e.printStackTrace();
                            }
                        }
                    }
                });
                }
        }).start();
    }

    /**
     * The supplier counterpart of getCustomerData: fetches suppliers changed since
     * timestamp_supplier for this company, user and organisation, then hands the reply to AddData
     * on the UI thread.
     */
    void getSupplierData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Empty until a timestamp is stored. This method reads the key but never writes
                // it.
                final String timestamp = mPRefs.getString("timestamp_supplier", "");
                final String strRes = WebAccess.executeGetRequest("supplier/lists" + "?comp_id=" + comp_id + "&logged_in_userid=" + user_id + "&org_id=" + org_id + "&mdf_dt_time=" + timestamp, mPRefs.getString("TOKEN", ""));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (strRes != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(strRes);
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {

                                    // the result array must be present before the list is stored
                                    jsonObject.getJSONObject("response").getJSONArray("result");
                                    // The raw reply text is passed rather than the parsed object,
                                    // together with preferences, the database handler and the
                                    // application context.
                                    AddData.funAddSupplierList(strRes,mPRefs,db,getApplicationContext());

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * Joins the picture entries into one string, separated by newlines, for the customer row. A
     * null or empty array gives an empty string. For example, entries a.jpg and b.jpg give a.jpg,
     * a newline, then b.jpg.
     */
    public String getProfileImages(JSONArray jsonArray) throws JSONException {
        List<String> listdata = new ArrayList<String>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                listdata.add(jsonArray.getString(i));
            }
        }

        String join = TextUtils.join("\n", listdata);
        return join;
    }


    }
