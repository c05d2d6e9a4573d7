/*
 * Takes a mobile number or email on the first login screen, checks it as it is typed, and asks the
 * server whether the user can log in before moving to the PIN screen. A TextWatcher updates the
 * validPhone and validEmail flags on every edit. The sign-in click runs isValid, which reads those
 * flags and the connection state, and then getStatus. getStatus calls the server on a worker
 * thread and parses the reply back on the UI thread. It then either shows a retry popup or passes
 * the number to NextLoginActivity and saves it in the default preferences.
 */
package com.fenratec.salestrendz;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txtregister;
    private Button btnsignin;
    private EditText edtmobilenumber;

    /**
     * Both flags start false and are never true together, because every branch of the watcher sets
     * both of them.
     */
    private boolean validPhone=false,validEmail=false;
    private SharedPreferences mPRefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        Log.d("NewLoginActivity ","NewLoginActivity");
        init();
        mPRefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        txtregister.setPaintFlags(txtregister.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtregister.setOnClickListener(this);
        btnsignin.setOnClickListener(this);
    }

    /**
     * Must run before onCreate touches txtregister or btnsignin, or those calls hit null views;
     * textViewChange needs edtmobilenumber bound first.
     */
    void init(){
        txtregister=findViewById(R.id.txt_register);
        btnsignin=findViewById(R.id.btn_signin);
        edtmobilenumber=findViewById(R.id.edt_mobile_number);

        ImageView imageView= findViewById(R.id.imageView2);
       textViewChange();
    }

    @Override
    public void onClick(View v) {
        // Whatever is typed, number or email, is sent unchanged as user_number.
        switch (v.getId()){
            case R.id.btn_signin:
                if (isValid())
            getStatus(edtmobilenumber.getText().toString());
        }
    }


    private void textViewChange() {
       edtmobilenumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                String inputEmail = s.toString(); //Your Edittext inputted value

                if(TextUtils.isEmpty(inputEmail)) {
                    Log.e("Validation","Enter Mobile No or Email");
                    validPhone=false;
                    validEmail=false;
                }

                else if(inputEmail.matches("^[+]?[0-99630]{10,13}$")) {
                    Log.e("Validation","Valid Mobile No");
                    validPhone=true;
                    validEmail=false;
                } else {
                    if(Patterns.EMAIL_ADDRESS.matcher(inputEmail).matches()) {
                        Log.e("Validation","Valid Email Address");
                        validPhone=false;
                        validEmail=true;
                    } else {
                        validPhone=false;
                        validEmail=false;
                        Log.e("Validation","Invalid Mobile No or Email");
                    }
                }

            }
        });
    }


    /**
     * Offline input always fails with the no-internet dialog. A flagged phone or email passes.
     * With neither flag set, text of 9 to 11 characters still passes, so "123456789" goes through
     * although it failed the phone pattern, while "12345" gets the toast.
     */
    boolean isValid(){
        if (!Utils.isOnline(this)) {
            Utils.noInternetDialog(this);
            return false;
        }

        if (!(validPhone || validEmail)){
            if (edtmobilenumber.getText().length() > 8
                    && edtmobilenumber.getText().length() < 12 ) {
            } else {
                Toast.makeText(this, "Please enter valid  Mobile number or email id..!",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the home screen and leaves this activity in its task, because
        // super.onBackPressed is never called.
        final Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
    }

    /**
     * Shows the shared progress dialog, then queries the server with the entered text and "false"
     * on a worker thread. Results are posted with runOnUiThread because views and toasts must be
     * touched on the main thread. The dialog is dismissed on every path: parsed reply,
     * JSONException, or empty reply.
     */
    void getStatus(final String user_number) {
        Utils.showProgressDialog(this, "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.getStatus(user_number,"false");
                if (!Utils.isEmpty(strRes)) {
                    Log.e("response", strRes);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utils.dismissProgressDialog();
                                JSONObject jsonResponse = new JSONObject(strRes);
                                // "success", "response" and "response.result" must all be present
                                // even when success is false; if any is missing, the JSONException
                                // path only closes the dialog and neither the popup nor navigation
                                // happens.
                                boolean status= jsonResponse.getBoolean("success");
                                JSONObject jsonObject =jsonResponse.getJSONObject("response");
                                JSONArray jsonArrayResult = jsonObject.getJSONArray("result");
                                if (!status)
                                {
                                    popupRetry();
                                }
                                else {
                                    // The number is read again from the field when the reply
                                    // arrives, so an edit made while waiting changes what is
                                    // passed on as the mobile_no extra and stored as
                                    // USER_MOBILE_NO.
                                    Intent intent=new Intent(getApplicationContext(),NextLoginActivity.class);
                                    intent.putExtra("mobile_no",edtmobilenumber.getText().toString());
                                    mPRefs.edit().putString("USER_MOBILE_NO", edtmobilenumber.getText().toString()).apply();
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            Toast.makeText(NewLoginActivity.this, "Unable to login, please try again..!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    void popupRetry() {
        // Uses a titleless dialog with a transparent window background so the layout's own shape
        // shows; the retry button only dismisses it, and the user must tap sign in again.
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_message_box);
        Button btnYes = (Button) dialog.findViewById(R.id.btn_popup_retry);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        // Closes the shared progress dialog so it cannot outlive the activity when it is destroyed
        // in the middle of a request.
        Utils.dismissProgressDialog();
        super.onDestroy();

    }
}
