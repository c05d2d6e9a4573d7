/*
 * Second login step: takes a 4-digit PIN for the number passed in the mobile_no extra and verifies
 * it with the server. On success it stores the user's profile, settings and label texts in the
 * default preferences and moves to SyncDatabaseActivity. Wrong PINs are counted in memory per
 * number. The third one writes the current time under that number's key in preferences, and
 * isValid then blocks further attempts until 15 minutes have passed. Network calls run on worker
 * threads and post results back with runOnUiThread. After a successful login, deviceDetail
 * registers the device using the IDs gathered in onCreate and onClick.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chaos.view.PinView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NextLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnsignin, btnback;
    private PinView pinView;
    private SharedPreferences mPRefs;
    // failed PIN attempts per mobile number
    Map<String, Integer> dictionary = new HashMap<String, Integer>();
    /**
     * One format is used both to write the lockout stamp and to parse it back in isValid; it holds
     * whole seconds and no zone, so both sides use the device's default zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SharedPreferences pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_login);
        // device_id holds the ANDROID_ID setting, read once here; deviceDetail later sends it and,
        // on success, stores it as UDID.
        device_id = Settings.System.getString(super.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("DEVICEID","android id as per stack overflow: "+ device_id);
        init();
        btnback.setOnClickListener(this);
        btnsignin.setOnClickListener(this);


    }

    void init() {
        // Both preference objects are opened before the views are bound; the resend TextView also
        // gets this activity as its listener, which the btn_resend case in onClick handles.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

        btnsignin = findViewById(R.id.btn_signin);
        btnback = findViewById(R.id.btn_back);
        pinView = findViewById(R.id.pinView);
        TextView resendOtp = findViewById(R.id.btn_resend);
        resendOtp.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signin:
                // Checks run in order: PIN length, then connectivity, then the lockout in isValid,
                // and only then the server call.
                if (pinView.getText().length()<4){
                    Toast.makeText(this,"Enter 4 digit security pin",Toast.LENGTH_SHORT).show();

                }
                else {
                    if (Utils.isOnline(this)) {
                        // regId is captured here, before verification, so deviceDetail can send it
                        // after a successful login.
                        regId = FirebaseInstanceId.getInstance().getToken();
                        if (isValid()) {
                            // The number comes from the mobile_no extra set by the previous
                            // screen, not from anything typed on this one.
                            verifyOTP(getIntent().getStringExtra("mobile_no"), pinView.getText().toString());

                        }
                    }
                    else  {
                        Utils.noInternetDialog(this);
                    }
                }


                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_resend:
                if (Utils.isOnline(this)) {
                    getStatus(getIntent().getStringExtra("mobile_no"));
                }
                else {
                    Utils.noInternetDialog(this);
                }
        }
    }

    String regId;
    String device_id;

    boolean isValid() {
        // A number with no stored stamp is never locked; a stamped number is let through only once
        // 15 whole minutes have passed.
        if (mPRefs.contains(getIntent().getStringExtra("mobile_no"))) {
            Calendar calendar = Calendar.getInstance();
            Long min = getDateDiff(dateFormat, mPRefs.getString(getIntent().getStringExtra("mobile_no"), ""), dateFormat.format(calendar.getTime()));
            // min holds whole minutes, rounded down: with a lock stamped at 10:00:00 and now
            // 10:06:30, min is 6 and the toast says 9 min; an unparsable stamp gives 0, so the
            // wait shown is 15.
            Long time = (long) 15 - min;
            if (min >= 15) {
                return true;
            } else {
                Toast.makeText(this, "You Inputted three times incorrect Pin. Please Try after " + time + " min", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Same status request as the first screen, used by resend. An empty result array is treated as
     * "no account": a toast is shown and the user goes back to the number screen. Otherwise the
     * server's response.message is shown. A missing response or result field only closes the
     * dialog.
     */
    void getStatus(final String user_number) {
        Utils.showProgressDialog(this, "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.getStatus(user_number, "false");
                if (!Utils.isEmpty(strRes)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utils.dismissProgressDialog();
                                JSONObject jsonResponse = new JSONObject(strRes);
                                JSONObject jsonObject = jsonResponse.getJSONObject("response");
                                JSONArray jsonArrayResult = jsonObject.getJSONArray("result");
                                if (jsonArrayResult.length() == 0) {
                                    Toast.makeText(NextLoginActivity.this,"No account exists with the \n Mobile Number entered",Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }else {
                                    Toast.makeText(NextLoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }
                    });
                } else {
                    // showLoginFailed already switches to the UI thread, so it is called directly
                    // from the worker.
                    showLoginFailed();
                }
            }
        }).start();
    }

    /** Called from a worker thread when the server gave no answer: closes the dialog and says so. */
    private void showLoginFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(NextLoginActivity.this, "Unable to login, please try again..!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the number, the purpose "login" and the typed PIN on a worker thread. On success the
     * progress dialog stays up while the next activity starts; finish then destroys this one, and
     * onDestroy dismisses the dialog.
     */
    void verifyOTP(final String user_number, final String otp) {
        Utils.showProgressDialog(this, "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.verifyOTP(user_number, "login", otp);
                if (!Utils.isEmpty(strRes)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                JSONObject jsonResponse = new JSONObject(strRes);

                                boolean status = jsonResponse.getBoolean("success");
                                JSONObject jsonObject=jsonResponse.getJSONObject("response");
                                String Message=jsonObject.getString("message");

                                // Every reply must carry success and response.message; if either
                                // is missing, the catch just closes the dialog.
                                if (status) {
                                    JSONObject result=jsonObject.getJSONObject("result");
                                    // A successful login removes any lockout stamp for this
                                    // number, so isValid lets it through next time.
                                    if (mPRefs.contains(getIntent().getStringExtra("mobile_no"))) {
                                    mPRefs.edit().remove(getIntent().getStringExtra("mobile_no")).apply();
                                }
                                    // user_type_id, user_email, user_id, user_fname,
                                    // user_profile_pic, comp_id, comp_name, org_id, cust_id and
                                    // sup_id are required; if any is missing, an exception is
                                    // thrown before apply, so nothing in this batch is saved.
                                    // Other fields fall back to 0 or an empty string. A
                                    // checking_status of "active", in any case, selects the
                                    // checkIn_ time, latitude, longitude and address; any other
                                    // value selects the checkOut_ ones. Currency, timezone, selfie
                                    // and expense settings are read from the top-level reply, not
                                    // from result.
                                    mPRefs.edit()
                                            .putInt("USER_TYPE_ID", result.getInt("user_type_id"))
                                            .putString("EMAIL_ID", result.getString("user_email"))
                                            .putString("USER_ID", result.getString("user_id"))
                                            .putString("USER_FNAME", result.getString("user_fname"))
                                            .putString("PROFILE_PIC", result.getString("user_profile_pic"))
                                            .putString("COMPANY_ID", result.getString("comp_id"))
                                            .putString("COMPANY_NAME", result.getString("comp_name"))
                                            .putInt("ORGANISATION_ID", result.getInt("org_id"))
                                            .putInt("CUSTOMER_ID", result.getInt("cust_id"))
                                            .putInt("SUPPLIER_ID", result.getInt("sup_id"))
                                            .putInt("CUSTOMER_TYPE_ID", result.optInt("cust_type_id"))
                                            .putInt("SUPPLIER_TYPE_ID", result.optInt("sup_type_id"))
                                            .putString("ORGANISATION_NAME", result.optString("org_name"))
                                            .putString("USER_MOBILE_NO",result.optString("user_number"))
                                            .putBoolean("CHECK_IN",result.optString("checking_status").equalsIgnoreCase("active"))
                                            .putString("CHECK_IN_TIME",result.optString(result.optString("checking_status").equalsIgnoreCase("active") ? "checkIn_time" : "checkOut_time"))
                                            .putString("CHECK_IN_LATITUDE",result.optString(result.optString("checking_status").equalsIgnoreCase("active") ? "checkIn_latitude" : "checkOut_latitude"))
                                            .putString("CHECK_IN_LONGITUDE", result.optString(result.optString("checking_status").equalsIgnoreCase("active") ? "checkIn_longitude" : "checkOut_longitude"))
                                            .putString("CHECK_IN_IMG",result.optString("selfi_image_url"))
                                            .putString("CHECK_IN_ADDRESS",result.optString(result.optString("checking_status").equalsIgnoreCase("active") ? "checkIn_address" : "checkOut_address"))
                                            .putString("Company_logo", result.optString("company_logo"))
                                            .putBoolean("ISLOGIN", true)
                                            .putBoolean("salesman_api", false)
                                            .putBoolean("supplier_api", false)
                                            .putBoolean("customer_api", false)
                                            .putBoolean("ow_product_list", false)
                                            .putBoolean("route_api", false)
                                            .putBoolean("order_api", false)
                                            .putBoolean("notification_api", false)
                                            .putInt("PREF_SYNC_COUNT", 0)
                                            .putInt("START_ROUTE", 1)
                                            .putInt("START_CUSTOMER", 0)
                                            .putInt("START_SUPPLIER", 1)
                                            .putInt("START_SALESMAN", 1)
                                            .putInt("START_ORDER", 1)
                                            .putString("app_version_code", Utils.getVersionInfo(NextLoginActivity.this))
                                            .putString("currency", jsonResponse.optString("currency"))
                                            .putString("timezone", jsonResponse.optString("timezone"))
                                            .putString("timezone_string", jsonResponse.optString("timezone_string"))
                                            .putInt("is_selfie_checkin", jsonResponse.optInt("is_selfie_checkin", 0))
                                            .putString("Expense",jsonResponse.optString("expense_label","Expense"))
                                            .putString("TOKEN",result.optString("token"))
                                            .apply();

                                    // If labelLst is missing, the catch runs after the first batch
                                    // has already been applied, so ISLOGIN and the profile are
                                    // saved but navigation does not happen.
                                    JSONObject jsonObjectLabel = result.getJSONObject("labelLst");
                                    Log.e("jsonResponse", jsonObjectLabel.toString());

                                    mPRefs.edit()
                                            .putString("lbl_Customer", jsonObjectLabel.optString("customer"))
                                            .putString("lbl_Organisation", jsonObjectLabel.optString("organisation"))
                                            .putString("lbl_Route", jsonObjectLabel.optString("route"))
                                            .putString("lbl_Supplier", jsonObjectLabel.optString("supplier"))
                                            .putString("lbl_Salesman", jsonObjectLabel.optString("salesman"))
                                            .putString("lbl_Overview", jsonObjectLabel.optString("overview"))
                                            .putString("PREF_PRODUCT_MRP", jsonObjectLabel.optString("mrp"))
                                            .apply();

                                    // The next screen starts before this one finishes.
                                    // deviceDetail starts last and runs after finish; it still
                                    // sees USER_ID and TOKEN, because apply has already put them
                                    // into the in-memory preferences.
                                    startActivity(new Intent(getApplicationContext(), SyncDatabaseActivity.class));
                                    finish();

                                    new Thread(deviceDetail).start();
                                } else {
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(NextLoginActivity.this, Message, Toast.LENGTH_SHORT).show();
                                    // On a wrong PIN the field is cleared and the phone vibrates
                                    // for 500 ms, using VibrationEffect from API 26 and the older
                                    // long-based call below that.
                                    pinView.getText().clear();
                                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                                        if (v != null) {
                                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                                        }
                                    } else {
                                        if (v != null) {
                                            v.vibrate(500);
                                        }
                                    }
                                    // The count is kept in memory only, keyed by number, and
                                    // starts over when the activity is recreated or a lock is set.
                                    if (dictionary.isEmpty()) {
                                        // The first failure is recorded only when the map is
                                        // empty; each later failure adds one to the stored count,
                                        // so three wrong PINs in a row give 1, 2 and then 3, which
                                        // triggers the lock.
                                        dictionary.put(user_number, 1);
                                    } else {
                                        int value = dictionary.get(user_number) + 1;
                                        dictionary.put(user_number, value);
                                        if (value == 3) {
                                            // lock out: remember when the third wrong PIN was entered
                                            Calendar calendar = Calendar.getInstance();
                                            // Every key in the map gets the same stamp, which
                                            // isValid reads back by number; clearing the map
                                            // afterwards makes the next failure count as 1 again.
                                            for (String key : dictionary.keySet()) {

                                                mPRefs.edit().putString(key, dateFormat.format(calendar.getTime())).apply();
                                            }
                                            dictionary.clear();
                                            Toast.makeText(NextLoginActivity.this, "You Inputted three times incorrect Pin. Please Try after 15 min", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    Log.e("dictionary size", dictionary.toString());
                                    Log.e("DICTIONARY Share", mPRefs.getString(user_number, ""));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }
                    });
                } else {
                    showLoginFailed();
                }
            }
        }).start();
    }

    /**
     * Parses both texts with the given format and converts the millisecond gap to whole minutes,
     * rounding down: 10:00:00 to 10:14:59 gives 14, so the lock still holds, while 10:15:00 gives
     * 15. Any parse error returns 0, which makes an unreadable stamp look like a lock set just
     * now.
     */
    public static long getDateDiff(SimpleDateFormat format, String oldDate, String newDate) {
        try {
            return TimeUnit.MINUTES.convert(format.parse(newDate).getTime() - format.parse(oldDate).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * model and os are fixed when the field is initialised. run sends the user id, regId, model,
     * os, device_id and the saved token; on success it stores device_id as UDID. A null reply is
     * ignored and parse errors are only printed. It runs off the UI thread but touches only
     * preferences, so it needs no runOnUiThread.
     */
    private Runnable deviceDetail=new Runnable() {
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        String os = "android";

        @Override
        public void run() {
            final String res = WebAccess.deviceDetail(mPRefs.getString("USER_ID", ""), regId, model, os, device_id,mPRefs.getString("TOKEN", ""));
            if (res != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(res);
                    boolean status = jsonResponse.getBoolean("success");
                    JSONObject jsonObject = jsonResponse.getJSONObject("response");
                    String message = jsonObject.getString("message");
                    if (status) {
                        mPRefs.edit().putString("UDID", device_id).apply();
                        Log.e("MyFirebaseInstanceIDSer", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Closes the progress dialog that a successful verifyOTP leaves open when it calls finish.
        Utils.dismissProgressDialog();
        super.onDestroy();
    }
}
