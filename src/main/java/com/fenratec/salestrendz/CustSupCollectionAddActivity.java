/*
 * Records a payment collection from a customer or supplier and posts it to the server. onCreate
 * reads the user, company, organisation and party ids from default shared preferences and fills in
 * the current time as the date. The user then picks orders through CustSupAgainstOrderActivity,
 * which replies in onActivityResult, picks a payment type through popupCollectionType, and may
 * change the date. The Save label validates the form, reads a location from LocationTracker and,
 * when online, calls loadSupplierPayment, which posts on a background thread and leaves the screen
 * once the server replies with a parseable body. The fields str and id carry the chosen orders and
 * payment mode into that request, and add_coolection keeps a second insert from starting while one
 * is pending.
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

import com.fenratec.salestrendz.Service.LocationTracker;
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

public class CustSupCollectionAddActivity extends AppCompatActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    //TO GET CURRENT DATE
    Calendar cal = Calendar.getInstance();
    private EditText edtaddpaymentreceiptcollectedremarksvalue, edtaddpaymentreceiptamountvalue;
    private TextView edtaddpaymentreceiptcollectedname;
    private TextView txtaddpaymentreceiptcashvalue, txtaddpaymentreceiptdatevalue, txtshowresult;
    /**
     * str holds the chosen order ids as comma-separated text and stays null until onActivityResult
     * sets it; it is sent as ord_id, and while it is empty Save is refused.
     */
    String user_id, comp_id, user_name, str;
    String latitude,longitude;
    SharedPreferences mPRefs;
    LocationTracker tracker;
    int org_id;
    private HashMap<String, String> map_supplier = new HashMap<String, String>();
    /**
     * sup_id and cust_id come from preferences, where 0 means not set, and a non-zero sup_id wins
     * when saving; id is the payment mode from popupCollectionType (1 Cash, 2 Cheque, 3 Other) and
     * stays 0 until a choice is made.
     */
    int sup_id = 0, cust_id = 0,id;
    /**
     * The same formatter produces both the shown date and the coll_date sent to the server, so
     * both use this pattern in UTC once onCreate sets the time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Filled from the order picker's "id" extra and only logged here.
     */
    ArrayList<Integer> ids;
    Calendar c = Calendar.getInstance();
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Request code for the location permission prompt; it has the same value as the order picker's
     * request, but permission replies and activity results arrive through different callbacks.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    /**
     * Guards against sending a second insert. It is cleared right before the request goes out and
     * set back when the device is offline or the request gets no usable reply.
     */
    boolean add_coolection = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_collection_add);

        //ADD COLLECTION
        edtaddpaymentreceiptcollectedremarksvalue = findViewById(R.id.edt_add_payment_receipt_collected_remarks_value);
        edtaddpaymentreceiptcollectedname = findViewById(R.id.edt_add_payment_receipt_collected_name);
        LinearLayout lladdpaymentreceiptcashvalue = findViewById(R.id.ll_add_collection_type);
        txtaddpaymentreceiptcashvalue = findViewById(R.id.txt_add_payment_receipt_cash_value);
        LinearLayout llpaymentreceiptagainstorder = findViewById(R.id.ll_add_payment_against_order);
        txtshowresult = findViewById(R.id.txt_show_result);
        edtaddpaymentreceiptamountvalue = findViewById(R.id.edt_add_payment_receipt_amount_value);
        LinearLayout ll_add_payment_date = findViewById(R.id.ll_add_payment_date);
        txtaddpaymentreceiptdatevalue = findViewById(R.id.txt_add_payment_receipt_date_value);

        // Set before the first format call below, so the initial date text is already in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Asks for fine location up front because Save reads coordinates through LocationTracker;
        // the prompt appears only while the permission is not granted.
        try {
            if (ActivityCompat.checkSelfPermission(CustSupCollectionAddActivity.this, mPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CustSupCollectionAddActivity.this, new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //HEADER
        TextView txt_right_title = findViewById(R.id.txt_right_title);
        ImageView btn_back = findViewById(R.id.btn_back);
        TextView tv_title = findViewById(R.id.tv_title);

        //ONCLICK
        btn_back.setOnClickListener(this);

        tv_title.setText("PAYMENT");
        txt_right_title.setText("Save");

        // The Save label, the order row, the date row and the payment type row all go to onClick,
        // which switches on the view id.
        txt_right_title.setOnClickListener(this);
        llpaymentreceiptagainstorder.setOnClickListener(this);
        ll_add_payment_date.setOnClickListener(this);
        lladdpaymentreceiptcashvalue.setOnClickListener(this);

        //SHARED PREFERENCE
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Missing keys fall back to "" for strings and 0 for ints; when both party ids are 0,
        // onClick sends no request.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        user_name = mPRefs.getString("USER_FNAME", "");
        sup_id = mPRefs.getInt("SUPPLIER_ID", 0);
        cust_id = mPRefs.getInt("CUSTOMER_ID", 0);

        //THIS TO SHOW DATE FORMAT TO UI
        String d = dateFormat.format(cal.getTime());
        txtaddpaymentreceiptdatevalue.setText(d);

        // Seeds the map with empty ids and count entries before it is passed to the order picker;
        // onActivityResult later replaces the whole map with the one the picker returns.
        map_supplier.put("ids", "");
        map_supplier.put("count", "");

        Utils.setupUI(findViewById(R.id.activity_main), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refills the collector name from the USER_FNAME preference each time the screen returns
        // to the foreground.
        edtaddpaymentreceiptcollectedname.setText(user_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.ll_add_collection_type:
                popupCollectionType();
                break;

            case R.id.ll_add_payment_against_order:
                // Passes the current map and both party ids; request code 2 is the value
                // onActivityResult checks before it accepts the reply.
                Intent result_supplier_intent = new Intent(getApplicationContext(), CustSupAgainstOrderActivity.class);
                result_supplier_intent.putExtra("map", map_supplier);
                result_supplier_intent.putExtra("sup_id", sup_id);
                result_supplier_intent.putExtra("cust_id", cust_id);
                startActivityForResult(result_supplier_intent, 2);
                break;

            case R.id.ll_add_payment_date:
                // The picker opens on cal's date, which is the moment the activity was created.
                new DatePickerDialog(this, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case R.id.txt_right_title:
                // The checks run in order (orders, then amount, then payment type), and only the
                // first that fails is reported; TextUtils.isEmpty also treats a null str, meaning
                // no orders picked yet, as empty.
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(CustSupCollectionAddActivity.this, "Please select_target_name Order...", Toast.LENGTH_SHORT).show();
                } else if (edtaddpaymentreceiptamountvalue.getText().toString().isEmpty()) {
                    Toast.makeText(CustSupCollectionAddActivity.this, "Please Enter Amount...", Toast.LENGTH_SHORT).show();
                } else if (txtaddpaymentreceiptcashvalue.getText().toString().isEmpty()) {
                    Toast.makeText(CustSupCollectionAddActivity.this, "Please Select Payment Type...", Toast.LENGTH_SHORT).show();
                } else {

                    // When false, a request is already in flight, so the tap does nothing.
                    if(add_coolection) {
                        tracker = new LocationTracker(CustSupCollectionAddActivity.this, CustSupCollectionAddActivity.this);
                        // break leaves the switch without sending, and add_coolection is still
                        // true, so once location is enabled a new tap goes through.
                        if (tracker.canGetLocation() == false) {
                            tracker.showSettingsAlert();
                            break;
                        } else if (tracker.canAppGetLocation() == false) {
                            tracker.showAppSettingsAlert();
                            break;
                        } else {
                            double lat1 = tracker.getLatitude();
                            double log1 = tracker.getLongitude();
                            latitude = String.valueOf(lat1);
                            longitude = String.valueOf(log1);

                            // retry once when no fix was available yet
                            if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                                latitude = String.valueOf(lat1 = tracker.getLatitude());
                                longitude = String.valueOf(log1 = tracker.getLongitude());
                            }
                        }

                        // The flag is cleared before the call so that taps during the request are
                        // ignored; when offline it stays set, and a dialog explains why nothing
                        // was sent.
                        if (Utils.isOnline(this)) {
                            add_coolection = false;
                            String name = "customer";
                            // A supplier id is checked first; type 2 makes loadSupplierPayment
                            // send sup_id under the "supplier" prefix, while type 1 sends cust_id
                            // under "customer".
                            if (sup_id != 0) {
                                name = "supplier";
                                loadSupplierPayment(name, 2, sup_id, user_id, comp_id,
                                        txtaddpaymentreceiptdatevalue.getText().toString(),
                                        str, edtaddpaymentreceiptcollectedremarksvalue.getText().toString(),
                                        edtaddpaymentreceiptamountvalue.getText().toString(), org_id, latitude,
                                        longitude, mPRefs.getString("TOKEN", ""));
                            } else if (cust_id != 0) {
                                loadSupplierPayment(name, 1, cust_id, user_id, comp_id,
                                        txtaddpaymentreceiptdatevalue.getText().toString(),
                                        str, edtaddpaymentreceiptcollectedremarksvalue.getText().toString(),
                                        edtaddpaymentreceiptamountvalue.getText().toString(), org_id, latitude,
                                        longitude, mPRefs.getString("TOKEN", ""));
                            }
                        } else {
                            add_coolection = true;
                            Utils.noInternetDialog(CustSupCollectionAddActivity.this);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Calendar.getInstance keeps the current time of day and set changes only year, month and
        // day; DatePicker months are zero-based like Calendar's, so no adjustment is needed.
        Calendar newDate = Calendar.getInstance();
        newDate.set(year, month, dayOfMonth);
        String so = dateFormat.format(newDate.getTime());
        txtaddpaymentreceiptdatevalue.setText("" + so);
    }

    /**
     * Builds the form and posts it to usertype + "/collection/insert", for example
     * "customer/collection/insert". The parameter sup_id carries whichever party id the caller
     * chose, and i picks its key: 1 gives cust_id, any other value gives sup_id. The payment mode
     * comes from the field id, not from a parameter.
     */
    void loadSupplierPayment(final String usertype, int i, final int sup_id, String user_id, String comp_id, String format, String str,
                             String remarks, String amount, int org_id, String latitude, String longitude, final String token) {
        Utils.showProgressDialog(CustSupCollectionAddActivity.this, "");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);
        if (i == 1) {
            params.put("cust_id", String.valueOf(sup_id));
        } else {
            params.put("sup_id", String.valueOf(sup_id));
        }
        params.put("coll_date", format);
        params.put("ord_id", str);
        params.put("coll_reciept_no", "");
        params.put("payment_mode_type_id", String.valueOf(id));
        params.put("coll_payment_text", remarks);
        params.put("coll_amount", amount);
        params.put("org_id", String.valueOf(org_id));
        params.put("coll_latitude", latitude);
        params.put("coll_longitude", longitude);

        // The network call runs off the main thread; the toasts and navigation after it go through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executePostRequest(usertype + "/collection/insert", params, token);

                // A null response only dismisses the progress dialog and re-enables Save, with no
                // message shown.
                if (response != null) {
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonObj = new JSONObject(response);

                        // The reply must hold a boolean success and a response object with a
                        // message; any missing key throws JSONException and goes to the catch
                        // below.
                        final boolean success = jsonObj.getBoolean("success");
                        JSONObject success_response_obj = jsonObj.getJSONObject("response");
                        final String message = success_response_obj.getString("message");


                        // Both outcomes show the server's message and leave the screen; success
                        // only decides which branch runs.
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CustSupCollectionAddActivity.this, message,
                                            Toast.LENGTH_SHORT).show();
                                    onBackPressed();

                                }

                            });
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CustSupCollectionAddActivity.this, message,
                                            Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }

                            });
                        }
                    } catch (JSONException ex) {
                        // Parsing failed, so Save is re-enabled for another try.
                        ex.printStackTrace();
                        add_coolection = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CustSupCollectionAddActivity.this, "Something went wrong...",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    Utils.dismissProgressDialog();
                    add_coolection = true;
                }
            }
        }).start();
    }

    /**
     * Shows a title-less dialog with three choices; each one sets id and the label on the form,
     * then closes the dialog. The transparent window background lets the layout's own background
     * show.
     */
    void popupCollectionType() {
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_cash);

        TextView txt_other = dialog.findViewById(R.id.txt_other);
        TextView txt_cheque = dialog.findViewById(R.id.txt_cheque);
        TextView txt_cash = dialog.findViewById(R.id.txt_cash);

        txt_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id = 1;
                txtaddpaymentreceiptcashvalue.setText("Cash");
                dialog.dismiss();
            }
        });

        txt_cheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id = 2;
                txtaddpaymentreceiptcashvalue.setText("Cheque");
                dialog.dismiss();
            }
        });

        txt_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id = 3;
                txtaddpaymentreceiptcashvalue.setText("Other");
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, meaning any result other than RESULT_OK, leaves the earlier selection
        // as it was.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                txtshowresult.setVisibility(View.VISIBLE);
                // The returned map replaces the one sent, so the picker must return a map with an
                // ids entry for the replaceAll below to work.
                map_supplier = (HashMap<String, String>) data.getSerializableExtra("map");
                str = map_supplier.get("ids");
                // Removes every square bracket, so "[12, 15]" becomes "12, 15", which is both
                // shown and sent as ord_id.
                str = str.replaceAll("[\\[\\]]", "");
                ids = data.getIntegerArrayListExtra("id");
                txtshowresult.setText(str);
                Log.e("response123", String.valueOf(ids));
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump only above API 29; older versions get the plain context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
