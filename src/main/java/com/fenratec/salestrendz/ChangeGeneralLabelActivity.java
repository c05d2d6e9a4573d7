/*
 * Edits the display text of one customizable label and saves it to the server. The intent supplies
 * "label", used as the JSON key, and "label_name", the current text shown in the title and edit
 * box. Saving builds a request whose "custmlbllst" array holds one object mapping that key to the
 * typed text, plus the user id, company id and a json format flag from preferences. It posts this
 * on a background thread with the stored token. The reply is read back on the UI thread, and on
 * either a success or a failure flag the screen reopens GeneralLabelActivity and closes.
 */
package com.fenratec.salestrendz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeGeneralLabelActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_change_label;
    private ImageButton btn_back;
    private EditText ev_label_name;
    private TextView tv_title, tv_sub_title;
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_general_label);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        init();

    }

    void init() {
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_title = (TextView) findViewById(R.id.tv_title);

        btn_back = (ImageButton) findViewById(R.id.btn_back);

        ev_label_name = (EditText) findViewById(R.id.ev_label_name);
        btn_change_label = (Button) findViewById(R.id.btn_change_label);

        // The subtitle reads "<label_name> Settings", built from the current label text passed in.
        tv_sub_title.setText(getIntent().getStringExtra("label_name") + " Settings");
        tv_title.setText("Label");
        ev_label_name.setText(getIntent().getStringExtra("label_name"));


        btn_change_label.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_change_label:

                JSONObject mainObjMsg = new JSONObject();
                JSONObject jsonobj_user = new JSONObject();
                JSONArray jsonArray_users = new JSONArray();
                try {
                    // The array gets one object whose only key is the "label" extra and whose
                    // value is the edited text.
                    mainObjMsg.put(getIntent().getStringExtra("label"), ev_label_name.getText().toString());
                    jsonArray_users.put(mainObjMsg);
                    jsonobj_user.put("custmlbllst", jsonArray_users);
                    jsonobj_user.put("logged_in_userid", mPRefs.getString("USER_ID", ""));
                    jsonobj_user.put("comp_id", mPRefs.getString("COMPANY_ID", ""));
                    jsonobj_user.put("format", "json");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("parameters............." + jsonobj_user);
                // The token from preferences goes along with the request for the server call.
                changeLabel(jsonobj_user, mPRefs.getString("TOKEN", ""));
                break;

        }


    }

    void changeLabel(final JSONObject jsonObj, final String token) {
        // The progress dialog is shown before the worker thread starts and closed by the UI
        // runnables that follow.
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking network call, which is why it runs off the main thread.
                    final String strRes = WebAccess.postServiceList("labelsett/edit/save", jsonObj, token);
                    // Toasts, activity starts and finish must run on the UI thread, so handling of
                    // the reply moves back there.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (strRes != null) {
                                try {
                                    Log.e("response_from_server", strRes);
                                    JSONObject jobJect = new JSONObject(strRes);
                                    // Missing "success", "response" or "message" fields throw
                                    // JSONException, which the catch below logs while it closes
                                    // the dialog.
                                    boolean isSuccess = jobJect.getBoolean("success");
                                    JSONObject jobj1 = jobJect.getJSONObject("response");
                                    String message = jobj1.getString("message");
                                    if (isSuccess) {
                                        Log.e("response_post", String.valueOf(jobj1));
                                        Toast.makeText(ChangeGeneralLabelActivity.this,message,Toast.LENGTH_SHORT).show();
                                        // Both success and failure lead back to a new
                                        // GeneralLabelActivity, so the list screen reloads and
                                        // shows the current labels.
                                        startActivity(new Intent(ChangeGeneralLabelActivity.this,GeneralLabelActivity.class));
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(ChangeGeneralLabelActivity.this,GeneralLabelActivity.class));
                                        finish();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissProgressDialog();
                                }
                            }
                            // This runs on every path of the reply handler, including a null
                            // reply, which just closes the dialog with no message.
                            Utils.dismissProgressDialog();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
