/*
 * Creates a customer type from a name the user types and keeps a local copy of the new type. The
 * button handler checks the name against USERNAME_PATTERN and a five-character minimum and tests
 * connectivity; insertCustomerType then posts the name on a background thread. On success,
 * cust_type_runnable fetches the new type's edit form by id on that same thread and writes its
 * master row and activity rows through DatabaseHandler. Only after that does the UI thread show a
 * toast and go back.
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

public class CreateCustomerTypeActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * The name must start with a letter, followed by one or more letters, digits, whitespace,
     * underscores or hyphens, so the shortest match is two characters; "Retail 2" matches,
     * "2Retail" and "A" do not.
     */
    private final static String USERNAME_PATTERN = "^[A-Za-z][A-Za-z0-9\\s_-]+$";
    private String user_id;
    private Pattern pattern;
    private Matcher matcher;
    /**
     * Static, and set in onCreate from the DatabaseHandler singleton using the application
     * context.
     */
    private static DatabaseHandler db;
    private int organization_id;
    private String comp_id;
    EditText edt_cust_type;
    Button btn_create_cust_type;
    private SharedPreferences mPRefs;
    /**
     * volatile because the worker thread in insertCustomerType writes it while onClick reads it on
     * the UI thread.
     */
    private volatile boolean exit=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_customer_type);
        db = DatabaseHandler.getInstance(getApplicationContext());
        pattern = Pattern.compile(USERNAME_PATTERN);
        init();
    }
    void init(){
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID","");
        // Falls back to 0 when the preference is absent.
        organization_id = mPRefs.getInt("ORGANISATION_ID",0);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);

        txt_title.setVisibility(View.GONE);
        txt_subtitle.setText("Add Customer Type ");
        iv_icon.setVisibility(View.GONE);

        edt_cust_type = (EditText) findViewById(R.id.ev_cust_type);
        btn_create_cust_type = (Button) findViewById(R.id.btn_create_cust_type);
        btn_create_cust_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_create_cust_type:
                CreateCustomerTypeActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                Utils.hideKeyboard(this);
                if (Utils.isOnline(this)) {
                    // The pattern check runs first, so a name that fits it but is short gets the
                    // length message; "Shop" fails on length, while "1Shop" fails on the pattern.
                    if(!validate(edt_cust_type.getText().toString())){
                        Toast.makeText(this, "Please enter Correct name!", Toast.LENGTH_SHORT).show();
                    } else if (edt_cust_type.getText().toString().length() < 5) {
                        Toast.makeText(this, "cust name must be at least 5 characters!", Toast.LENGTH_SHORT).show();
                    } else {
                        // exit is set back to true only when the request gets no usable response,
                        // so only one insert can run at a time.
                        if (exit){
                            exit =false;
                            insertCustomerType(edt_cust_type.getText().toString(), organization_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                        }
                    }
                } else {
                    Utils.noInternetDialog(this);
                }
                break;
        }
    }

    /**
     * matches requires the whole name to fit the pattern; the matcher is kept in a field and
     * replaced on each call.
     */
    public boolean validate(final String name){
        matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * Runs the insert and any follow-up fetch on one worker thread. A reply that parses always
     * leads back to the previous screen, with the server message on success or a generic one
     * otherwise. A null reply only re-enables the button.
     */
    void insertCustomerType(final String cust_type_name, final int org_id, final String user_id, final String comp_id, final String token) {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.insertCustomerType(cust_type_name,org_id, user_id, comp_id, token);
                if (response != null) {
                    try {
                        final JSONObject objresponse = new JSONObject(response);
                        final boolean success = objresponse.getBoolean("success");
                        final JSONObject jsonObject = objresponse.getJSONObject("response");

                        final String msg = jsonObject.getString("message");
                        if (success) {
                            // result is the new type's id. The fetch below runs here on the worker
                            // thread before runOnUiThread, so the local tables are written before
                            // the screen closes.
                            final int result = jsonObject.getInt("result");
                            cust_type_runnable(result);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success){
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                }
                                onBackPressed();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        exit = true;
                        Utils.dismissProgressDialog();
                    }
                } else {
                    exit = true;
                }
                // Reached on every path, including after the catch block, which has already
                // dismissed the dialog once.
                Utils.dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Runs on the caller's thread with a blocking GET for one customer type by id, then copies
     * each result into the local master and detail tables. JSON errors are only logged, and rows
     * written before the error stay in the database.
     */
    void cust_type_runnable(int id) {
        String response = WebAccess.executeGetRequest("customertype/edit/form?cust_type_id="+id+"&logged_in_userid="+user_id+"&comp_id="+comp_id, mPRefs.getString("TOKEN", ""));
        if (response != null) {
            try {
                Utils.dismissProgressDialog();
                JSONObject object = new JSONObject(response);
                if (object.getBoolean("success")) {
                    JSONArray resultArray = object.getJSONObject("response").getJSONArray("result");
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject objtypemaster = resultArray.getJSONObject(i);
                        JSONArray cust_type_org_list = objtypemaster.getJSONArray("org_list");
                        // Only the length of org_list is stored, as a count.
                        long rowid = db.addCustomerTypeMaster(objtypemaster.getString("cust_type_id"),
                                objtypemaster.getString("cust_type_name"),
                                objtypemaster.getString("cust_type_status"),
                                objtypemaster.getString("status_name"),
                                objtypemaster.getString("add_dt"),
                                cust_type_org_list.length());
                        // Detail rows are added only when the master insert does not return -1.
                        if(rowid != -1){
                            JSONArray detailarray = objtypemaster.getJSONArray("activitylst_json");
                            for (int j =0;j<detailarray.length();j++){
                                JSONObject objactivity = detailarray.getJSONObject(j);
                                db.addCustomerTypeDetailMaster(objtypemaster.getInt("cust_type_id"),
                                        objactivity.getInt("id"),
                                        objactivity.getString("activity_list_name"),
                                        objactivity.getString("activity_list_descr"),
                                        objactivity.getString("value").equalsIgnoreCase("active") ? 1 : 0);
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
