/*
 * Confirms a new mobile number with a four-digit code. The number arrives as the "user_number"
 * intent extra, and the verify button sends the entered code to the server; when the code is
 * accepted, a second request changes the account's number. Each network call runs on its own
 * worker thread, and its JSON reply is handled back on the UI thread through runOnUiThread. The
 * shared preferences supply the session values for the change request and receive the new number
 * once the server accepts it. changeNumber is only started from verifyOTP's success branch, and it
 * inherits the progress dialog that verifyOTP opened.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaos.view.PinView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTPActivity extends AppCompatActivity implements View.OnClickListener {
    // stores the handle for database accessing class
    private DatabaseHandler db;
    // Database name to store locally/cache
    public static final String DATABASE_NAME = "cb-database";

    private LinearLayout llregister;
    private Button btnverify;
    private Button btncancel;
    private TextView btn_resend;
    private PinView pinView;
    /**
     * Number being verified, read from the intent in init; it is the target of the verify, resend
     * and change requests, and getStringExtra gives null if the extra is absent.
     */
    String user_number;

    /**
     * Default shared preferences, read for the old number, company id, user id and token, and
     * written with the new number after a successful change.
     */
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        // initializing database access
        db = DatabaseHandler.getInstance(getApplicationContext());

        // init assigns the button fields, so it must run before the listeners below are attached
        // or those calls would hit null fields.
        init();

        btncancel.setOnClickListener(this);
        btnverify.setOnClickListener(this);
    }

    void init() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        llregister = (LinearLayout) findViewById(R.id.ll_register);
        btnverify = (Button) findViewById(R.id.btn_verify);
        btncancel = (Button) findViewById(R.id.btn_cancel);
        pinView = (PinView) findViewById(R.id.pinView);
        btn_resend = (TextView) findViewById(R.id.btn_resend);
        user_number = getIntent().getStringExtra("user_number");
        // The resend view is wired here while verify and cancel are wired in onCreate; all three
        // share this activity's onClick.
        btn_resend.setOnClickListener(this);
        // set up the UI
        Utils.setupUI(findViewById(R.id.activity_main), this);
    }


    @Override
    public void onClick(View view) {
        // One listener serves three views, so the click is routed by view id.
        switch (view.getId()) {
            case R.id.btn_cancel:
                onBackPressed();
                break;

            case R.id.btn_verify:
                // Only a lower bound is checked: an entry of "123" has length 3 and shows the
                // toast instead of calling the server.
                if (pinView.getText().length() < 4) {
                    Toast.makeText(this, "Enter 4 digit security otp", Toast.LENGTH_SHORT).show();
                } else {
                    if (Utils.isOnline(this)) {
                        // The "change-number" flag is also passed to resend and change, so all
                        // three requests name the same flow.
                        verifyOTP(user_number, "change-number", pinView.getText().toString());
                    } else {
                        Utils.noInternetDialog(this);
                    }
                }
                break;
            case R.id.btn_resend:
                if (Utils.isOnline(this)) {
                    generateOTP(user_number, "change-number");
                } else {
                    Utils.noInternetDialog(this);
                }
                break;
        }
    }

    /**
     * Opens the progress dialog, then calls WebAccess.verifyOTP off the main thread. An empty
     * reply goes to showFailure, and any other reply is parsed on the UI thread.
     */
    void verifyOTP(final String user_number, final String flag, final String otp) {
        Utils.showProgressDialog(this, "");
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                final String strRes = WebAccess.verifyOTP(user_number, flag, otp);
                if (Utils.isEmpty(strRes)) {
                    showFailure("Something went wrong try again");
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                JSONObject jsonObj = new JSONObject(strRes);
                                Log.d("response", jsonObj.toString());
                                // The reply is expected as {"success": boolean, "response":
                                // {"message": string}}; a missing key throws JSONException, whose
                                // handler closes the dialog without showing any message.
                                boolean isSuccess = jsonObj.getBoolean("success");
                                JSONObject jsonObject1 = jsonObj.getJSONObject("response");
                                String result = jsonObject1.getString("message");

                                if (isSuccess) {
                                    // Each value falls back to "" if the key was never stored, and
                                    // is forwarded as-is to changeNumber.
                                    String old_user_number = mPRefs.getString("USER_MOBILE_NO", "");
                                    String comp_id = mPRefs.getString("COMPANY_ID", "");
                                    String logged_in_userid = mPRefs.getString("USER_ID", "");
                                    String token_id = mPRefs.getString("TOKEN", "");
                                    // The dialog is left open here; each of changeNumber's outcome
                                    // paths closes it.
                                    changeNumber(old_user_number, user_number, "change-number", comp_id, token_id, logged_in_userid);
                                } else {
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(VerifyOTPActivity.this, result, Toast.LENGTH_SHORT).show();
                                    // The rejected code is cleared so the user can type it again,
                                    // followed by a 500 ms vibration.
                                    pinView.getText().clear();
                                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    // API 26 and above need a VibrationEffect, while older
                                    // versions take the duration directly.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        if (v != null) {
                                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                                        }
                                    } else {
                                        //deprecated in API 26
                                        if (v != null) {
                                            v.vibrate(500);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }
                    });
                }
            }
        });
        t1.start();
    }

    /**
     * Shows no dialog of its own and relies on the one verifyOTP opened; it follows the same
     * empty-reply and JSON handling as verifyOTP.
     */
    void changeNumber(final String old_user_number, final String user_number, final String flag, final String comp_id, final String token, final String logged_in_userid) {
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                final String strRes = WebAccess.changeNumber(old_user_number, user_number, flag, comp_id, token, logged_in_userid);
                if (Utils.isEmpty(strRes)) {
                    showFailure("Something went wrong try again");
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                JSONObject jsonObj = new JSONObject(strRes);
                                Log.d("response", jsonObj.toString());
                                boolean isSuccess = jsonObj.getBoolean("success");

                                JSONObject jsonObject2 = jsonObj.getJSONObject("response");
                                String result = jsonObject2.getString("message");

                                if (isSuccess) {
                                    Utils.dismissProgressDialog();

                                    Toast.makeText(VerifyOTPActivity.this, result, Toast.LENGTH_SHORT).show();


                                    // The new number is saved only after the server confirms the
                                    // change; apply writes it asynchronously.
                                    mPRefs.edit().putString("USER_MOBILE_NO", user_number).apply();

                                    // Closes this screen after a successful change; on failure the
                                    // screen stays open with the server's message.
                                    finish();
                                } else {
                                    Utils.dismissProgressDialog();

                                    Toast.makeText(VerifyOTPActivity.this, result, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();

                            }
                        }
                    });
                }
            }
        });
        t1.start();
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog still showing so it does not outlive the activity's window.
        Utils.dismissProgressDialog();

        super.onDestroy();
    }

    /**
     * Requests a fresh code for the same number, showing the dialog while the call runs on a
     * worker thread.
     */
    void generateOTP(final String user_number, final String flag) {
        Utils.showProgressDialog(this, "");
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                final String strRes = WebAccess.generateOTP(user_number, flag);
                if (Utils.isEmpty(strRes)) {
                    showFailure("Something went wrong try again");
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // The dialog is closed before parsing, so it goes away even if the
                                // JSON is malformed.
                                Utils.dismissProgressDialog();

                                JSONObject jsonObj = new JSONObject(strRes);

                                JSONObject jsonObject1 = jsonObj.getJSONObject("response");
                                String result = jsonObject1.getString("message");

                                // The server's message is shown only when success is true; a false
                                // result produces no toast.
                                if (jsonObj.getBoolean("success")) {
                                    Toast.makeText(VerifyOTPActivity.this, result, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }
                    });
                }
            }
        });
        t1.start();
    }

    /** Closes the progress dialog and tells the user that the request failed. */
    private void showFailure(final String message) {
        // Called from worker threads, so it posts to the UI thread, where the dialog and toasts
        // must be handled.
        runOnUiThread(new Runnable() {
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(VerifyOTPActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
