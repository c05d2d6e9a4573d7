/*
 * Creates a supplier type from a name the user types and stores the result locally. A Create tap
 * hides the keyboard, checks connectivity, tests the name against the pattern and then a minimum
 * length, and only then posts it on a worker thread. On success the same thread fetches the new
 * type's edit form and writes its master row and activity detail rows to the local database before
 * the screen closes. The exit flag keeps a second create from starting while one is under way.
 */
package com.fenratec.salestrendz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSupplierTypeActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edt_sup_type;
    Button btn_create_sup_type;

    private boolean exit = true;
    private SharedPreferences mPRefs;

    /**
     * A letter followed by at least one letter, digit, whitespace, underscore or hyphen, so any
     * match has two or more characters. For example, "Raw-Goods 2" matches, while "2Raw" and "A"
     * do not.
     */
    private static final String USERNAME_PATTERN = "^[A-Za-z][A-Za-z0-9\\s_-]+$";
    private Pattern pattern;
    private Matcher matcher;

    private String user_id;
    private String comp_id;
    private int organization_id;

    /**
     * Static, so it outlives any one activity instance. It holds the handler from
     * DatabaseHandler.getInstance and is used from the worker thread in sup_type_runnable.
     */
    private static DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_supplier_type);

        db = DatabaseHandler.getInstance(getApplicationContext());

        pattern = Pattern.compile(USERNAME_PATTERN);

        init();
    }

    void init(){
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        user_id = mPRefs.getString("USER_ID","");
        comp_id = mPRefs.getString("COMPANY_ID","");
        organization_id = mPRefs.getInt("ORGANISATION_ID",0);

        TextView txt_title = findViewById(R.id.txt_title);
        TextView txt_subtitle = findViewById(R.id.txt_subtitle);

        ImageButton btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        TextView iv_icon = findViewById(R.id.iv_icon);

        txt_title.setVisibility(View.GONE);

        txt_subtitle.setText("Add Supplier Type ");

        iv_icon.setVisibility(View.GONE);

        edt_sup_type = findViewById(R.id.ev_sup_type);
        btn_create_sup_type = findViewById(R.id.btn_create_sup_type);

        btn_create_sup_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_create_sup_type:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                Utils.hideKeyboard(this);
                if(Utils.isOnline(CreateSupplierTypeActivity.this)){

                    // The pattern is checked before the length on the untrimmed text. "Bulk"
                    // passes the pattern but fails for having 4 characters, while "1Bulks" or "
                    // Bulks" gets the incorrect-name message.
                    if(!validate(edt_sup_type.getText().toString())) {
                        Toast.makeText(this, "Please enter Correct name!", Toast.LENGTH_SHORT).show();
                    } else if(edt_sup_type.getText().toString().length() < 5){
                        Toast.makeText(this,"Supplier Type name must be at least 5 characters!", Toast.LENGTH_SHORT).show();
                    }else {
                        // Stops a second tap from inserting the same type twice. exit is set back
                        // only when the create fails, so one type per screen visit.
                        if(exit) {
                            exit = false;
                            insertSupplierType(edt_sup_type.getText().toString(), organization_id, user_id,comp_id,
                                    mPRefs.getString("TOKEN", ""));
                        }
                    }

                }else{
                    // Offline taps leave exit untouched, so Create works again once a connection
                    // is back.
                    Utils.noInternetDialog(this);
                }
                break;
        }
    }

    /**
     * Matches the whole string. The matcher is kept in a field and replaced on each call.
     */
    public boolean validate(final String username) {

        matcher = pattern.matcher(username);
        return matcher.matches();
    }

    /**
     * The whole exchange runs on one worker thread, including the follow-up fetch and database
     * writes in sup_type_runnable. UI changes go through runOnUiThread.
     */
    void insertSupplierType( final String sup_type_name, final int org_id, final String user_id,
                            final String comp_id, final String token) {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String jsonResponse = WebAccess.insertSupplierType(sup_type_name, org_id,user_id,comp_id, token);
                if (jsonResponse != null) {


                    try {
                        JSONObject object = new JSONObject(jsonResponse);
                        // success and response.message are both required. If either is missing,
                        // control goes to the catch and createFailed re-enables Create.
                        final boolean responseCode = object.getBoolean("success");
                        JSONObject mObjResponse = object.getJSONObject("response");
                        final String msg = mObjResponse.getString("message");
                        int supplier_type_id = 0;
                        if(responseCode){
                           // result holds the new type's id, which is used to fetch its full
                           // record.
                           supplier_type_id  = mObjResponse.getInt("result");

                            sup_type_runnable(supplier_type_id);
                        }
                        // A reply with success false still closes the screen, showing a generic
                        // message in place of the server's.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseCode) {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                }
                                onBackPressed();
                            }

                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                        createFailed();
                    }

                } else {
                    createFailed();
                }
                // Runs after the try or the else on every path, so the dialog is dismissed here
                // even when an earlier branch already did so.
                Utils.dismissProgressDialog();
            }
        }).start();
    }

    private void createFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exit = true;
                Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs on the caller's worker thread, so its network call and inserts block only that thread.
     * Failures here are only printed; the caller still reports success and closes the screen.
     */
    void sup_type_runnable(int sup_type_id){
        String jsonResponse = WebAccess.executeGetRequest( "suppliertype/edit/form?sup_type_id="+ sup_type_id +"&logged_in_userid="+ user_id +"&comp_id="+ comp_id,
                mPRefs.getString("TOKEN", ""));
        if (jsonResponse != null) {
            try {
                Utils.dismissProgressDialog();
                JSONObject object = new JSONObject(jsonResponse);
                boolean responseCode = object.getBoolean("success");
                // A false success here stores nothing locally, although the type was already
                // created on the server.
                if (responseCode) {
                    JSONObject mObjResponse = object.getJSONObject("response");

                    JSONArray resultJSONArray = mObjResponse.getJSONArray("result");

                    for (int i = 0; i < resultJSONArray.length(); i++) {
                        JSONObject jsonObject = resultJSONArray.getJSONObject(i);
                        // Only the length of org_list is kept, passed as the master row's last
                        // argument.
                        JSONArray jsonArray = jsonObject.getJSONArray("org_list");
                        long rowID = db.addSupplierTypeMaster(jsonObject.getString("sup_type_id"),
                                jsonObject.getString("sup_type_name"),
                                jsonObject.getString("sup_type_status"),
                                jsonObject.getString("status_name"),
                                jsonObject.getString("add_dt"),
                                jsonArray.length());
                        // Detail rows are written only when the master insert did not return -1.
                        if (rowID != -1) {
                            JSONArray activitylst_jsonArray = jsonObject.getJSONArray("activitylst_json");
                            for (int j = 0; j < activitylst_jsonArray.length(); j++) {
                                JSONObject Sup_type_obj = activitylst_jsonArray.getJSONObject(j);
                                // The detail's value becomes 1 when it equals "active" in any
                                // letter case, and 0 otherwise.
                                db.addSupplierTypeDetailMaster(
                                        jsonObject.getInt("sup_type_id"),
                                        Sup_type_obj.getInt("id"),
                                        Sup_type_obj.getString("activity_list_name"),
                                        Sup_type_obj.getString("activity_list_descr"),
                                        Sup_type_obj.getString("value").equalsIgnoreCase("active") ? 1 : 0);

                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
