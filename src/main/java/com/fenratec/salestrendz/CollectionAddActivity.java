/*
 * Records one payment against chosen orders for a supplier or a customer. onCreate binds the
 * views, reads the user, company and organisation ids from the default preferences and shows the
 * current time as the payment date. onResume reads the party id from the intent and takes a GPS
 * fix through LocationTracker. The chosen orders come back from AgainstOrderActivity through
 * onActivityResult into orderIdsText and ids, and the payment type comes from popupCollectionType
 * into the field id. Save then validates the form and either posts it through loadSupplierPayment
 * on a background thread or writes the rows through DatabaseHandler.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Constants;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for recording one payment against selected orders, for either a supplier or a customer.
 * Which one is decided by the selected_sup_id or selected_cust_id intent extra. Online it posts to
 * the server; offline it stores the collection for the upload that runs when the network returns.
 */
public class CollectionAddActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private EditText edtaddpaymentreceiptcollectedremarksvalue;
    private TextView txtaddpaymentreceiptcollectedremarks;
    private TextView edtaddpaymentreceiptcollectedname;
    private TextView txtaddpaymentreceiptcollectedtitle;
    private LinearLayout lladdcollectiontype;
    private TextView txtaddpaymentreceiptcashvalue;
    private TextView txtaddpaymentreceiptcashtitle;
    private LinearLayout lladdpaymentagainstorder;
    private TextView txtshowresult;
    private EditText edtaddpaymentreceiptamountvalue;
    private TextView txtaddpaymentreceiptamounttitle;
    private LinearLayout lladdpaymentdate;
    private ImageView imgaddpaymentdate;
    private TextView txtaddpaymentreceiptdatevalue;
    private TextView txtaddpaymentreceiptdatetitle;
    private TextView txtRightTitle;
    private SharedPreferences mPRefs;

    /**
     * Only read to seed the date picker, and onDateSet never updates it, so the picker always
     * reopens at the day the screen was created.
     */
    Calendar cal = Calendar.getInstance();
    private ImageView btnBack;
    private TextView txtMain;

    /**
     * Passed to AgainstOrderActivity and replaced by the map it returns. onActivityResult reads
     * its "ids" entry, so that key must be present in the returned map.
     */
    private HashMap<String, String> map_supplier = new HashMap<>();
    private DatabaseHandler db;
    /**
     * At most one of these is set from the intent, and zero means the payment is not for that
     * party type. The offline save picks supplier or customer with selected_sup_id != 0.
     */
    int selected_sup_id = 0, selected_cust_id = 0;
    private TextView txtother;
    private TextView txtcheque;
    private TextView txtcash;
    /**
     * onCreate sets this to UTC, so the date shown and the date sent or stored are UTC wall-clock
     * times, not local ones.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Calendar now = Calendar.getInstance();

    /**
     * Request code 2 is also used for the order picker, but permission results and activity
     * results arrive through different callbacks, so they never meet in onActivityResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
  String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;

  private View viewstartsupply;
    /**
     * Payment mode picked in popupCollectionType, 0 until a type is chosen. Save needs the type
     * text, which is set only together with id, so id is 1, 2 or 3 whenever a request or row is
     * built.
     */
    int id;
    String user_id, comp_id, user_name;
    int org_id;

    LocationTracker tracker;
    /**
     * Built with String.valueOf(double), so a location that has not arrived reads "0.0". Both stay
     * null if the location checks in onResume fail.
     */
    String latitude, longitude;
    /**
     * Order ids returned by AgainstOrderActivity, null until a selection comes back. The offline
     * save loops over them.
     */
    ArrayList<Integer> ids;
    /**
     * Comma-separated order ids with the brackets removed. Save refuses while this is null or
     * empty.
     */
    String orderIdsText;
    /**
     * Guards Save against a second submit. It is cleared before the request starts and set back
     * to true only when the request fails without a usable response.
     */
    boolean add_collection=true;
    /**
     * Runs once per instance, before onResume, so the preference values and the default date are
     * ready before any click can happen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_add);

        db = DatabaseHandler.getInstance(this.getApplicationContext());
        edtaddpaymentreceiptcollectedremarksvalue = (EditText) findViewById(R.id.edt_add_payment_receipt_collected_remarks_value);
        txtaddpaymentreceiptcollectedremarks = (TextView) findViewById(R.id.txt_add_payment_receipt_collected_remarks);
        edtaddpaymentreceiptcollectedname = (TextView) findViewById(R.id.edt_add_payment_receipt_collected_name);
        txtaddpaymentreceiptcollectedtitle = (TextView) findViewById(R.id.txt_add_payment_receipt_collected_title);
        lladdcollectiontype = (LinearLayout) findViewById(R.id.ll_add_collection_type);
        txtaddpaymentreceiptcashvalue = (TextView) findViewById(R.id.txt_add_payment_receipt_cash_value);
        txtaddpaymentreceiptcashtitle = (TextView) findViewById(R.id.txt_add_payment_receipt_cash_title);
        lladdpaymentagainstorder = (LinearLayout) findViewById(R.id.ll_add_payment_against_order);
        txtshowresult = (TextView) findViewById(R.id.txt_show_result);
        edtaddpaymentreceiptamountvalue = (EditText) findViewById(R.id.edt_add_payment_receipt_amount_value);
        txtaddpaymentreceiptamounttitle = (TextView) findViewById(R.id.txt_add_payment_receipt_amount_title);
        lladdpaymentdate = (LinearLayout) findViewById(R.id.ll_add_payment_date);
        imgaddpaymentdate = (ImageView) findViewById(R.id.img_add_payment_date);
        txtaddpaymentreceiptdatevalue = (TextView) findViewById(R.id.txt_add_payment_receipt_date_value);
        txtaddpaymentreceiptdatetitle = (TextView) findViewById(R.id.txt_add_payment_receipt_date_title);
        // Must come before the default date is formatted below; otherwise that first value would
        // be in the device zone while later picks would be in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            // The permission request is asynchronous and onCreate carries on. Whether a fix is
            // read is decided later by the LocationTracker checks in onResume.
            if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtRightTitle = (TextView) findViewById(R.id.txt_right_title);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        txtMain = (TextView) findViewById(R.id.tv_title);
        btnBack.setOnClickListener(this);
        txtMain.setText("PAYMENT");
        txtRightTitle.setText("Save");

        txtRightTitle.setOnClickListener(this);
        lladdpaymentagainstorder.setOnClickListener(this);
        lladdpaymentdate.setOnClickListener(this);
        lladdcollectiontype.setOnClickListener(this);

        // Read once. user_id must hold a numeric string for the offline save, which passes it to
        // Integer.parseInt.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        user_name = mPRefs.getString("USER_FNAME", "");
        // For example, 10:30 local time in a zone five and a half hours ahead of UTC is shown as
        // 05:00:00 on the same day.
        txtaddpaymentreceiptdatevalue.setText(dateFormat.format(cal.getTime()));


        // Seeds the keys the order picker receives on its first launch, before any selection has
        // been made.
        map_supplier.put("ids", "");
        map_supplier.put("count", "");
        Utils.setupUI(findViewById(R.id.activity_main),  CollectionAddActivity.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The collector is always the logged-in user's first name, refreshed on each resume.
        edtaddpaymentreceiptcollectedname.setText(user_name);


        // Re-read on every resume. If both extras are present, only the supplier id is taken.
        if (getIntent().hasExtra("selected_sup_id")) {
            selected_sup_id = getIntent().getIntExtra("selected_sup_id", 0);
        } else if (getIntent().hasExtra("selected_cust_id")) {
            selected_cust_id = getIntent().getIntExtra("selected_cust_id", 0);

        }

        //current GPS location
        tracker = new LocationTracker(this, CollectionAddActivity.this);
        // A new tracker is built on each resume. If either check fails, an alert is shown and
        // latitude and longitude keep their earlier values, which are null on the first resume.
        if (!tracker.canGetLocation()) {
            tracker.showSettingsAlert();
        } else {
            if (!tracker.canAppGetLocation()) {
                tracker.showAppSettingsAlert();
            } else {

                double lat = tracker.getLatitude();
                double lng = tracker.getLongitude();
                latitude = String.valueOf(lat);
                longitude = String.valueOf(lng);
                // A fix of exactly 0.0, 0.0 is treated as not yet available and read once more.
                // The second reading is kept even if it is still zero.
                if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                    double lat_two = tracker.getLatitude();
                    double lng_two = tracker.getLongitude();
                    latitude = String.valueOf(lat_two);
                    longitude = String.valueOf(lng_two);
                }
            }

        }


    }

    /**
     * Sets result 1 only when Visit_Activity_Count is stored as 0. A missing key defaults to 1, so
     * nothing is set in that case. setResult must run before super.onBackPressed so that the
     * caller receives it.
     */
    @Override
    public void onBackPressed() {
        if (mPRefs != null) {
            int countCharacters = mPRefs.getInt(Constants.Visit_Activity_Count,1);
            if (countCharacters == 0){
                mPRefs.edit().putInt(Constants.Visit_Activity_Count,0).commit();
                 setResult(1);
                System.out.println("Set in SharePreferanceRetrun Values"+String.valueOf(mPRefs.getInt(Constants.Visit_Activity_Count,1)));
        }
}
        super.onBackPressed();

    }

    /**
     * Handles the back button, the payment-type row, the order row, the date row and the Save
     * title, all registered in onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.btn_back): {
                setResult(1);
                onBackPressed();
                break;
            }
            case R.id.ll_add_collection_type: {
                popupCollectionType();
                break;
            }
            case R.id.ll_add_payment_against_order: {
                // Sends the current selection map and both party ids, one of which is 0. Request
                // code 2 is what onActivityResult checks for.
                Intent until_order = new Intent(getApplicationContext(), AgainstOrderActivity.class);
                until_order.putExtra("map", map_supplier);
                until_order.putExtra("sup_id", selected_sup_id);
                until_order.putExtra("cust_id", selected_cust_id);
                startActivityForResult(until_order, 2);
                break;
            }
            case R.id.ll_add_payment_date: {
                // Opens at cal's date. The chosen day reaches onDateSet because this activity is
                // the listener.
                new DatePickerDialog(this, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }
            case R.id.txt_right_title: {
                // The return value is not used here. The offline branch calls it again to stamp
                // the stored row.
                Utils.getCurrentTimeActivity();
                // The checks run in order (orders, then amount, then payment type), and only the
                // first one that fails shows a toast.
                if(TextUtils.isEmpty(orderIdsText)){
                    Toast.makeText(CollectionAddActivity.this, "Please select_target_name Order...", Toast.LENGTH_SHORT).show();

                }

                else if(edtaddpaymentreceiptamountvalue.getText().toString().isEmpty()){
                    Toast.makeText(CollectionAddActivity.this, "Please Enter Amount...", Toast.LENGTH_SHORT).show();
                }

                else if(txtaddpaymentreceiptcashvalue.getText().toString().isEmpty()){
                    Toast.makeText(CollectionAddActivity.this, "Please Select Payment Type...", Toast.LENGTH_SHORT).show();
                }
                else {

                    // While the flag is false, further taps on Save do nothing.
                    if(add_collection) {
                    // Takes another location reading at submit if none arrived yet. A null
                    // latitude or longitude skips this, because "0.0".equalsIgnoreCase(null) is
                    // false.
                    if ("0.0".equalsIgnoreCase(longitude) && "0.0".equalsIgnoreCase(latitude)) {
                        Double lat_two = tracker.getLatitude();
                        Double lng_two = tracker.getLongitude();
                        latitude ="" +lat_two;
                        longitude = "" + lng_two;
                    }
                    // Covers a location held as "0" instead of "0.0", with the same extra reading.
                    if ("0".equalsIgnoreCase(longitude) && "0".equalsIgnoreCase(latitude)) {
                        Double lat_two = tracker.getLatitude();
                        Double lng_two = tracker.getLongitude();
                        latitude = "" + lat_two;
                        longitude = "" + lng_two;
                    }
                    // Online path. The flag is cleared before the request starts, so a double tap
                    // cannot send twice.
                    if (Utils.isOnline(CollectionAddActivity.this)) {
                        add_collection = false;


                        // The supplier extra is checked first and sends partType 2, which makes
                        // loadSupplierPayment use the sup_id key. The customer path sends 1 and
                        // uses cust_id.
                        if (getIntent().hasExtra("selected_sup_id")) {
                            selected_sup_id = getIntent().getIntExtra("selected_sup_id", 0);

                            loadSupplierPayment("supplier",2,selected_sup_id, user_id, comp_id, txtaddpaymentreceiptdatevalue.getText().toString(), orderIdsText, edtaddpaymentreceiptcollectedremarksvalue.getText().toString(), edtaddpaymentreceiptamountvalue.getText().toString(), org_id, latitude, longitude);

                        } else if (getIntent().hasExtra("selected_cust_id")) {
                            selected_cust_id = getIntent().getIntExtra("selected_cust_id", 0);

                            loadSupplierPayment("customer",1,selected_cust_id, user_id, comp_id, txtaddpaymentreceiptdatevalue.getText().toString(), orderIdsText, edtaddpaymentreceiptcollectedremarksvalue.getText().toString(), edtaddpaymentreceiptamountvalue.getText().toString(), org_id, latitude, longitude);
                        }

                    } else {
                        // Without a connection the collection is stored offline with its orders,
                        // a sequence row and the visit it belongs to, for
                        // MyApplication.insert_collection to send once the network is back.
                        // Visit_Activity_Count is set to 1 and the screen closes.
                        add_collection =false;
                        // Re-reads whichever party id is already non-zero. When both are zero, the
                        // else branch runs and the row is stored as a customer payment.
                        if (selected_sup_id != 0) {
                            selected_sup_id = getIntent().getIntExtra("selected_sup_id", 0);
                        } else {
                            selected_cust_id = getIntent().getIntExtra("selected_cust_id", 0);
                        }
                        // The offline id of the collection. Epoch millis modulo Integer.MAX_VALUE
                        // always fits in an int, e.g. any value lands in 0..2147483646.
                        long timestamp = System.currentTimeMillis() % Integer.MAX_VALUE;
                        // The visit id, time and type come from the same preference keys the
                        // online request sends, so both paths attach the payment to the same
                        // visit.
                        String user_type = selected_sup_id != 0 ? "supplier" : "customer", date = txtaddpaymentreceiptdatevalue.getText().toString();
                        String visit_id = mPRefs.getString("Visit_in_id", ""), visit_time = mPRefs.getString("Visit_in_Time", ""), visit_type = mPRefs.getString("Visit_in_Type", "");
                        // The amount must be a whole number within int range. For example,
                        // Integer.parseInt("12.50") throws NumberFormatException.
                        db.addCollection((int) timestamp, "", Integer.parseInt(edtaddpaymentreceiptamountvalue.getText().toString()), selected_cust_id, "", selected_sup_id, "", user_type,
                                date, latitude, longitude, latitude, longitude, date, id, txtaddpaymentreceiptcashvalue.getText().toString(),
                                edtaddpaymentreceiptcollectedremarksvalue.getText().toString(), "", Integer.parseInt(user_id), user_name, "", org_id, true,
                                visit_id, visit_time, visit_type, Utils.getCurrentTimeActivity());
                        // Adds one link row per selected order, keyed by the same offline id. ids
                        // is filled in the same onActivityResult that sets orderIdsText.
                        for (int ord_id : ids) db.addCollectionOrder(0, (int) timestamp, ord_id);
                        // Adds this collection to the visit's sequence under its offline id.
                        db.addSeqence(visit_id, "Collection", String.valueOf(timestamp), visit_time);
                        // A visit row is added only when that visit id is not stored yet, and it
                        // reuses the collection's offline id.
                        if (!db.CheckIdAvailableVISIT(visit_id)) {
                            db.addVisit((int) timestamp, selected_cust_id, selected_sup_id, user_type, latitude, longitude, Integer.parseInt(user_id), org_id, true, visit_id, visit_time, visit_type);
                        }
                        mPRefs.edit().putInt(Constants.Visit_Activity_Count, 1).commit();
                        Toast.makeText(getApplicationContext(),"data added offline successfully", Toast.LENGTH_SHORT).show();
                        finish();

                    }
                }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Replaces the shown date with the picked day, keeping the current time of day.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // getInstance carries the current time, and only year, month and day are replaced.
        // Formatting in UTC can then move the shown date one day from the picked day near
        // midnight.
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        txtaddpaymentreceiptdatevalue.setText(dateFormat.format(c.getTime()));
    }

    /*
    * add collection*/
    void loadSupplierPayment(final String userType, final int partType, final int id, final String logged_in_userid, final String comp_id, final String coll_date, final String ord_id, final String coll_payment_text, final String coll_amount, final int org_id, String latitude, String longitude) {
        // Shown on the UI thread before the worker starts. The worker dismisses it once the
        // request returns.
        Utils.showProgressDialog(this, "");
        final Map<String, String> params = new HashMap<>();
        params.put("logged_in_userid", logged_in_userid);
        params.put("comp_id", comp_id);
        // A partType of 1 sends cust_id; any other value sends sup_id.
        params.put(partType==1?"cust_id":"sup_id",id+"");
        params.put("coll_date", coll_date);
        params.put("ord_id", ord_id);
        params.put("coll_reciept_no", "");
        // this.id is the payment mode field. The parameter id is the party id and shadows the
        // field, which is why the qualifier is needed.
        params.put("payment_mode_type_id",String.valueOf(this.id));
        params.put("coll_payment_text", coll_payment_text);
        params.put("coll_amount", coll_amount);
        params.put("org_id", String.valueOf(org_id));
        params.put("coll_latitude", latitude);
        params.put("coll_longitude", longitude);
        // Missing keys come back as the "" default, so the visit fields go out as empty strings
        // rather than being left out.
        if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null) {
            params.put("visit_id", mPRefs.getString("Visit_in_id", ""));
            params.put("visit_intime", mPRefs.getString("Visit_in_Time", ""));
            params.put("type", mPRefs.getString("Visit_in_Type", ""));
        }
        // The network call runs off the UI thread, and every UI change it makes goes through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path is built from userType, for example "customer/collection/insert". The
                // session token comes from the TOKEN preference.
                String response = WebAccess.executePostRequest(userType+"/collection/insert", params,mPRefs.getString("TOKEN",""));
                // The progress dialog is dismissed whether or not a response string comes back.
                if (response != null) {
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject root = new JSONObject(response);
                        // A missing success, response or message key throws JSONException and ends
                        // in the retry branch below.
                        boolean success = root.getBoolean("success");
                        JSONObject res_obj = root.getJSONObject("response");
                        final String msg = res_obj.getString("message");
                        // When the server returns a visit id and time, they replace the stored
                        // visit, so later requests carry the server's values.
                        if (res_obj.has("visit_id")) {
                            String visit_id = res_obj.getString("visit_id");
                            String datetime = res_obj.getString("datetime");
                            System.out.println("SetVisit IDfeedback " + visit_id);
                            System.out.println("SetVisit datetimefeedback " + datetime);
                            mPRefs.edit().putString("Visit_in_id", visit_id).putString("Visit_in_Time", datetime).apply();
                        }
                        // On success the screen finishes. On failure it calls onBackPressed, so
                        // the Visit_Activity_Count check decides the result. The Save guard stays
                        // cleared in both cases.
                        if (success) {
                            CollectionAddActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CollectionAddActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    CollectionAddActivity.this.finish();
                                }
                            });
                        } else {
                            CollectionAddActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CollectionAddActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    CollectionAddActivity.this.onBackPressed();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // On malformed JSON the screen stays open and Save is enabled again.
                        e.printStackTrace();
                        CollectionAddActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                add_collection = true;
                                Toast.makeText(CollectionAddActivity.this, "Unable to save payment, please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    Utils.dismissProgressDialog();
                    CollectionAddActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            add_collection = true;
                            Toast.makeText(CollectionAddActivity.this, "Unable to save payment, please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Builds a new dialog on each call and rebinds txtcash, txtcheque and txtother to its views.
     * The chosen type writes both id and the visible text, which must stay in step.
     */
    void popupCollectionType() {

        final Dialog dialog1 = new Dialog(this,R.style.alert_dialog);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.popup_cash);
        txtother = (TextView) dialog1.findViewById(R.id.txt_other);
        viewstartsupply = dialog1.findViewById(R.id.view_start_supply);
        txtcheque = (TextView) dialog1.findViewById(R.id.txt_cheque);
        txtcash = (TextView) dialog1.findViewById(R.id.txt_cash);

        // payment_mode_type_id: 1 = cash, 2 = cheque, 3 = other
        txtcash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                id=1;
                txtaddpaymentreceiptcashvalue.setText("Cash");
                dialog1.dismiss();
            }
        });
        txtcheque.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                id=2;
                txtaddpaymentreceiptcashvalue.setText("Cheque");
                dialog1.dismiss();
            }
        });
        txtother.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                id=3;
                txtaddpaymentreceiptcashvalue.setText("Other");
                dialog1.dismiss();
            }
        });
        // The transparent window lets the layout's own background shape show instead of the
        // default dialog frame.
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();
    }
    /**
     * Handles only the order picker's request code 2. A cancelled pick keeps the previous
     * selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                  txtshowresult.setVisibility(View.VISIBLE);
                map_supplier = (HashMap<String, String>) data.getSerializableExtra("map");
                // For example, "[12, 15]" becomes "12, 15". The returned intent must carry a map
                // with an "ids" entry.
                orderIdsText = map_supplier.get("ids").replaceAll("[\\[\\]]", "");
                // Read from the same result as the text, so the offline save always has the ids
                // that match the shown list.
                ids = data.getIntegerArrayListExtra("id");
                txtshowresult.setText(orderIdsText);
                Log.e("response123", String.valueOf(ids));
            }
        }
    }
    /**
     * The context is wrapped with ViewPump only above Android 10 (API level Q). On older versions
     * the base context is used unwrapped.
     */
    @Override
    protected void attachBaseContext(Context newBase) {


            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
}else {
                super.attachBaseContext(newBase);
}

    }
}
