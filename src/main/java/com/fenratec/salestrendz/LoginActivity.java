/*
 * Signs a user in. The sign-in button runs isValid, which checks the connection and both fields;
 * if they pass, loginUser sends the credentials through WebAccess.doLogin on a new thread. The
 * reply is handed back to the UI thread. There the progress dialog is closed and the JSON is
 * parsed, and the code either shows an error or saves the user's profile in default
 * SharedPreferences, sets ISLOGIN and opens SyncDatabaseActivity. init must run before the click
 * listener is attached, because it fills btn_signin. mPRefs is set in onCreate, before any reply
 * can arrive.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_signin;
    private EditText  edt_username, edt_password;
    /**
     * Default shared preferences. A successful login writes the user's profile here, and later
     * screens read keys such as USER_TYPE_ID, ORGANISATION_NAME and USER_FNAME from it.
     */
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        init();
        btn_signin.setOnClickListener(this);
    }

    void init(){
        btn_signin = findViewById(R.id.btn_signin);
        edt_username = findViewById(R.id.edt_number);
        edt_password = findViewById(R.id.edt_password);
    }

    boolean isValid(){
        // The checks run in order and stop at the first failure: no connection shows the
        // no-internet dialog, an empty username shows a toast, and an empty password returns false
        // with no message.
        if (!Utils.isOnline(this)) {
            Utils.noInternetDialog(this);
            return false;
        }else if(edt_username.getText().length() == 0){
            Toast.makeText(LoginActivity.this, "Please enter all fields..!", Toast.LENGTH_SHORT).show();
            return false;
        }else if(edt_password.getText().length() == 0){
            return false;
        }

        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_signin:
                if(isValid()){
                    loginUser();
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only API levels above 29 get the ViewPump-wrapped context, so its inflation interceptors
        // apply there; on 29 and below the base context is passed on unchanged.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    //////////////////////////////////////////////// API Call to check user ///////////////////////////////////////////////////
    void loginUser(){

        // The dialog shown here is closed on the UI thread in each outcome of the worker: an empty
        // reply, a parsed reply, or a JSON failure.
        Utils.showProgressDialog(this, "");
        Thread loginThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        // The network call runs off the main thread, and the field texts are read
                        // at the moment the thread runs.
                        String strRes = WebAccess.doLogin(edt_username.getText().toString(), edt_password.getText().toString());
                        // An empty response ends the thread here, after the UI thread closes the
                        // dialog and shows a message.
                        if (Utils.isEmpty(strRes)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(LoginActivity.this, "Unable to login, please try again..!", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        // Parsing and all view work happen on the UI thread; strRes is effectively
                        // final, so the inner Runnable can capture it.
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The dialog is dismissed before parsing, so it is
                                            // already gone if a later getter throws.
                                            Utils.dismissProgressDialog();
                                            JSONObject object = new JSONObject(strRes);
                                            // An "error" key takes priority. Otherwise the reply
                                            // must carry "success" and a "response" object with a
                                            // "message", or the getters throw and the catch shows
                                            // the generic toast. For example,
                                            // {"success":false,"response":{"message":"Wrong
                                            // password"}} shows a "Wrong password" toast.
                                            if(object.has("error")){
                                                Utils.showDialog(LoginActivity.this,object.getString("error"));
                                            }else {
                                                boolean isValidResponse = object.getBoolean("success");
                                                JSONObject responsData = object.getJSONObject("response");
                                                String message = responsData.getString("message");

                                                if (isValidResponse) {

                                                    JSONObject response = responsData.getJSONObject("result");
                                                    // Every field except org_name uses a throwing
                                                    // getter, so a missing key aborts the chain before
                                                    // apply and nothing is saved; org_name uses
                                                    // optString, so its absence does not fail the login.
                                                    // PREF_SYNC_COUNT is reset to 0 on each successful
                                                    // sign-in.
                                                    mPRefs.edit().putInt("USER_TYPE_ID", response.getInt("user_type_id"))
                                                            .putString("EMAIL_ID", response.getString("user_email"))
                                                            .putString("USER_ID", response.getString("user_id"))
                                                            .putString("USER_FNAME", response.getString("user_fname"))
                                                            .putString("PROFILE_PIC", response.getString("user_profile_pic"))
                                                            .putString("COMPANY_ID", response.getString("comp_id"))
                                                            .putString("COMPANY_NAME", response.getString("comp_name"))
                                                            .putInt("ORGANISATION_ID", response.getInt("org_id"))
                                                            .putString("ORGANISATION_NAME", response.optString("org_name"))
                                                            .putBoolean("ISLOGIN", true)
                                                            .putInt("PREF_SYNC_COUNT", 0).apply();

                                                    // finish removes the login screen, so pressing back
                                                    // from the sync screen does not return here.
                                                    startActivity(new Intent(getApplicationContext(), SyncDatabaseActivity.class));
                                                    finish();
                                                }else{
                                                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Utils.dismissProgressDialog();
                                            Toast.makeText(LoginActivity.this, "Unable to login, please try again..!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                        );
                    }
                });
        loginThread.start();
    }

    @Override
    public void onBackPressed() {
        // Back launches the home screen in a new task instead of finishing, so this activity stays
        // in its task rather than being closed.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
