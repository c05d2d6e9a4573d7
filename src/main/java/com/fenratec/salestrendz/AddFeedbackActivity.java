/*
 * Collects a feedback entry for one supplier or customer and posts it to the server. The target id
 * arrives as an intent extra that onResume reads. The user then picks a salesman from a list
 * fetched by loadAssignSalesmanList, may pick related activities through AgainstActivity (returned
 * in onActivityResult), and sets a date and a rating. Save checks that a salesman and a rating are
 * set, flattens the chosen activities into the shared params map, and addFeedback adds the
 * remaining fields and posts them on a background thread. Replies are parsed off the UI thread,
 * and their outcome is shown through runOnUiThread.
 */
package com.fenratec.salestrendz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.UserModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view it wires and as the date-set callback of
 * the picker it opens.
 */
public class AddFeedbackActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private LinearLayout llfeedbackfor;
    private LinearLayout llfeedbackdate;
    private EditText edtfeedbackcomments;
    private RatingBar rateaddfeedback;
    private TextView txtrating;
    private TextView txtagainstactivity;
    private LinearLayout llagainstactivity;
    private EditText edtfeedback;
    private TextView txtfeedback;
    private TextView txtfeedbackfor;
    private TextView txtfeedbackdatevalue;
    private ImageView imgfeedbackdate;
    private TextView txtsalesmanname;
    /**
     * Id of the salesman picked in showSalesmanList, kept as text and empty until a pick is made;
     * handlers check the shown salesman name rather than this field.
     */
    String assign_salesman_id = "";
    Calendar cal = Calendar.getInstance();
    /**
     * Formats both the initial date in onResume and every picked date; onResume sets its zone to
     * UTC before the first format call.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String user_id, comp_id;
    /**
     * Holds -1 when ORGANISATION_ID is missing from preferences and is sent as text under org_id.
     */
    int org_id;
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    /**
     * A value of 0 means no target; onResume fills at most one of the supplier and customer ids.
     */
    private int selected_sup_id = 0;
    private int selected_cust_id = 0;
    String user_name;
    /**
     * This map is shared by every Save tap and is cleared at the start of each tap.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Activities returned by AgainstActivity, each a map with ref_id, ref_type, activity_id and
     * ref_show_type; replaced on each result and cleared when the salesman changes.
     */
    private ArrayList<HashMap<String, String>> map_feedback = new ArrayList<>();
    private TextView txt_activity;
    /**
     * Rating as text captured by the rating listener, e.g. "3.5"; it stays null until the user
     * moves the bar.
     */
    String ratedValue;
    TextView txt_done;
    ImageView btnBack;
    TextView txtMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback);
        db = DatabaseHandler.getInstance(getApplicationContext());
        init();
    }

    /**
     * Binds the views and wires the back and Save buttons; the remaining listeners are attached in
     * onResume.
     */
    void init() {
        edtfeedbackcomments = (EditText) findViewById(R.id.edt_feedback_comments);
        edtfeedback = (EditText) findViewById(R.id.edt_feedback);
        txtfeedback = (TextView) findViewById(R.id.txt_feedback);
        llagainstactivity = (LinearLayout) findViewById(R.id.ll_against_activity);
        txtagainstactivity = (TextView) findViewById(R.id.txt_against_activity);
        rateaddfeedback = (RatingBar) findViewById(R.id.rate_add_feedback);
        txtrating = (TextView) findViewById(R.id.txt_rating);
        llfeedbackfor = (LinearLayout) findViewById(R.id.ll_feedback_for);
        txtfeedbackfor = (TextView) findViewById(R.id.txt_feedback_for);
        llfeedbackdate = (LinearLayout) findViewById(R.id.ll_feedback_date);
        imgfeedbackdate = (ImageView) findViewById(R.id.img_feedback_date);
        txtfeedbackdatevalue = (TextView) findViewById(R.id.txt_feedback_date_value);
        txtsalesmanname = (TextView) findViewById(R.id.txt_salesman_name);
        txt_activity = (TextView) findViewById(R.id.txt_activity);
        txt_done = (TextView) findViewById(R.id.txt_done);

        btnBack = (ImageView) findViewById(R.id.btn_back);
        txtMain = (TextView) findViewById(R.id.tv_title);

        btnBack.setOnClickListener(this);
        txtMain.setText("FEEDBACK");
        txt_done.setText("Save");

        txt_done.setOnClickListener(this);

        Utils.setupUI(findViewById(R.id.activity_main), AddFeedbackActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shown time is the current instant rendered in UTC, e.g. 10:30 local time in UTC+5:30
        // shows 05:00:00.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        txtfeedbackdatevalue.setText(dateFormat.format(cal.getTime()));

        llagainstactivity.setOnClickListener(this);
        llfeedbackdate.setOnClickListener(this);

        // Session values are read again on every resume; the token is read afresh at each request.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        user_name = mPRefs.getString("USER_FNAME", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);

        // The listener is replaced on every resume and records the rating as text for the request,
        // while Save's validation reads the bar directly.
        rateaddfeedback.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                ratedValue = String.valueOf(ratingBar.getRating());
            }
        });

        // The feedback-by field shows the logged-in user's first name.
        edtfeedback.setText(user_name);
        llfeedbackfor.setOnClickListener(this);

        // The supplier id takes priority: when the intent carries one, a customer id extra is
        // ignored.
        if (getIntent().hasExtra("selected_sup_id")) {
            selected_sup_id = getIntent().getIntExtra("selected_sup_id", 0);
        } else if (getIntent().hasExtra("selected_cust_id")) {
            selected_cust_id = getIntent().getIntExtra("selected_cust_id", 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 1 is reported to the caller on every back exit, whether from the system back
        // key or the toolbar button.
        setResult(1);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // onBackPressed sets the same result again and then closes the screen.
                setResult(1);
                onBackPressed();
                break;
            case R.id.txt_done:

                // Validation checks the salesman first and then the rating; only when both pass
                // are the parameters built.
                if (txtsalesmanname.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please Select Salesman...", Toast.LENGTH_SHORT).show();
                } else if (rateaddfeedback.getRating() == 0) {
                    Toast.makeText(this, "Please Select Rating...", Toast.LENGTH_SHORT).show();
                } else {
                    // params is reused across taps, so clearing it drops activity and field keys
                    // left from an earlier attempt.
                    params.clear();
                    for (int i = 0; i < map_feedback.size(); i++) {
                        HashMap<String, String> hashMap = map_feedback.get(i);
                        Log.d("hashMap " + i, map_feedback.get(i).toString());

                        // Each chosen activity becomes three indexed keys, e.g. the first gives
                        // activity_lists[0][ref_id], activity_lists[0][ref_type] and
                        // activity_lists[0][activity_id].
                        params.put("activity_lists[" + i + "][ref_id]", hashMap.get("ref_id"));
                        params.put("activity_lists[" + i + "][ref_type]", hashMap.get("ref_type"));
                        params.put("activity_lists[" + i + "][activity_id]", hashMap.get("activity_id"));
                    }
                    // Any non-zero supplier id selects the supplier endpoint; otherwise the
                    // customer branch runs with selected_cust_id, which is 0 when no customer
                    // extra arrived.
                    if (selected_sup_id != 0) {
                        //supplier/feedback/insert
                        int suppilerId = selected_sup_id;
                        String date = txtfeedbackdatevalue.getText().toString();
                        String comments = edtfeedbackcomments.getText().toString();

                        // Type 2 makes addFeedback send the id as sup_id; the logged-in user id is
                        // passed both as the logged-in id and as user_id.
                        addFeedback("supplier", 2, date, suppilerId,
                                comments, user_id, comp_id, ratedValue,
                                assign_salesman_id, user_id, "Active", org_id, params, mPRefs.getString("TOKEN", ""));
                    } else {
                        //customer/feedback/insert
                        int customerId = selected_cust_id;
                        String date = txtfeedbackdatevalue.getText().toString();
                        String comments = edtfeedbackcomments.getText().toString();

                        // Type 1 makes addFeedback send the id as cust_id.
                        addFeedback("customer", 1, date, customerId,
                                comments, user_id, comp_id, ratedValue,
                                assign_salesman_id, user_id, "active", org_id, params, mPRefs.getString("TOKEN", ""));
                    }
                }
                break;
            case R.id.ll_against_activity:
                // AgainstActivity needs a salesman id, so it opens only once a salesman name is
                // shown; the id text is parsed to an int for the extra.
                if (txtsalesmanname.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please Select Salesman...", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(getApplicationContext(), AgainstActivity.class);
                    i.putExtra("salesman_id", Integer.parseInt(assign_salesman_id));
                    // Request code 2 is the code onActivityResult checks.
                    startActivityForResult(i, 2);
                }
                break;
            case R.id.ll_feedback_date:
                // onDateSet never updates cal, so the picker always opens on the date the screen
                // was created rather than on the last pick.
                new DatePickerDialog(this, AddFeedbackActivity.this,
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case R.id.ll_feedback_for:
                // When neither id is set, the tap does nothing even while online.
                if (Utils.isOnline(this)) {
                    if (selected_sup_id != 0) {
                        // The entity type serves as the URL prefix, and the key names the query
                        // field that carries the id.
                        loadAssignSalesmanList("supplier", "sup_id", selected_sup_id, mPRefs.getString("TOKEN", ""));

                    } else if (selected_cust_id != 0) {
                        loadAssignSalesmanList("customer", "cust_id", selected_cust_id, mPRefs.getString("TOKEN", ""));
                    }
                } else {
                    Utils.noInternetDialog(this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Adds the feedback fields to the passed map, which may already hold activity_lists keys, then
     * posts it to <usertype>/feedback/insert on a new thread. A parsable reply closes the screen
     * either way: success calls finish and failure calls onBackPressed, each after a toast of the
     * server message.
     */
    void addFeedback(final String usertype, int type, String date, int id, String comments, String loggedInuserid, String compId, String rating, String userId,
                     String cUserId, String status, int org_id, final Map<String, String> params, final String token) {
        Utils.showProgressDialog(this, "");

        params.put("comp_id", compId);
        params.put("fdbk_comments", comments);
        params.put("fdbk_date", date);
        params.put("fdbk_rating", rating);
        params.put("fdbk_user_id", userId);
        // Type 1 stores the id under cust_id; any other value stores it under sup_id.
        params.put((type == 1) ? "cust_id" : "sup_id", String.valueOf(id));
        params.put("logged_in_userid", loggedInuserid);
        params.put("user_id", cUserId);
        params.put("status", status);
        params.put("org_id", String.valueOf(org_id));

        // The visit fields are copied from the visit recorded in preferences; a reply that carries
        // a visit_id overwrites the stored id and time further down.
        if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null && mPRefs.getString("Visit_in_Type", "") != null) {
            params.put("visit_id", mPRefs.getString("Visit_in_id", ""));
            params.put("visit_intime", mPRefs.getString("Visit_in_Time", ""));
            params.put("type", mPRefs.getString("Visit_in_Type", ""));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; a null response is treated as a failed request.
                String response = WebAccess.executePostRequest(usertype + "/feedback/insert", params, token);
                if (response != null) {
                    // The progress dialog is dismissed as soon as any response arrives, which is
                    // why the JSON error path below passes false.
                    Utils.dismissProgressDialog();
                    try {
                        final JSONObject result = new JSONObject(response);
                        // getBoolean, getJSONObject and getString throw when success, response or
                        // message is missing, which sends control to the JSONException handler.
                        boolean success = result.getBoolean("success");
                        JSONObject responseObject = result.getJSONObject("response");
                        final String message = responseObject.getString("message");

                        // When the server reports a visit, its id and datetime are stored so the
                        // next feedback carries them; Visit_in_Type is left unchanged.
                        if (responseObject.has("visit_id")) {
                            final String visit_id = responseObject.getString("visit_id");
                            final String visit_intime = responseObject.getString("datetime");

                            System.out.println("SetVisit IDfeedback " + visit_id);
                            System.out.println("SetVisit datetimefeedback " + visit_intime);
                            mPRefs.edit()
                                    .putString("Visit_in_id", visit_id)
                                    .putString("Visit_in_Time", visit_intime)
                                    .apply();
                        }

                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AddFeedbackActivity.this, message, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AddFeedbackActivity.this, message, Toast.LENGTH_SHORT).show();
                                    // A rejected entry still leaves the screen and reports result
                                    // 1, as a back exit does.
                                    onBackPressed();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showRequestFailed(false);
                    }
                } else {
                    showRequestFailed(true);
                }
            }
        }).

                start();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar date_picker = Calendar.getInstance();
        date_picker.set(year, monthOfYear, dayOfMonth);
        txtfeedbackdatevalue.setText(dateFormat.format(date_picker.getTime()));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above API level Q, that is from API 30; earlier
        // versions attach the plain context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);

        }
    }

    /**
     * Filled by loadAssignSalesmanList on its worker thread and read by showSalesmanList on the UI
     * thread afterwards.
     */
    List<UserModel> models;

    /**
     * Lists first names in model order, so a list position equals the index into models used by
     * the click handler.
     */
    void showSalesmanList() {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(AddFeedbackActivity.this).create();
        dialog.setTitle("Select " + mPRefs.getString("lbl_Salesman", "Salesman") + "!");
        final ListView listView = new ListView(AddFeedbackActivity.this);
        List<String> user_names = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            user_names.add(models.get(i).getUser_fname());
        }
        listView.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.simple_row_items, user_names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a salesman clears the shown activities and map_feedback, because those
                // activities were chosen for the previous salesman's id.
                assign_salesman_id = String.valueOf(models.get(position).getUser_id());
                txtsalesmanname.setText(
                        models.get(position).getUser_fname()
                );
                txt_activity.setText("");
                map_feedback.clear();
                dialog.dismiss();

            }
        });
        dialog.setView(listView);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the code-2 launch replaces map_feedback; a cancel leaves the
        // earlier selection as it was.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                map_feedback = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("map");
                Log.d("map_feedback ", map_feedback.toString());
                StringBuilder str_activity = new StringBuilder();
                for (int i = 0; i < map_feedback.size(); i++) {
                    HashMap<String, String> hashMap = map_feedback.get(i);
                    Log.d("hashMap " + i, map_feedback.get(i).toString());
                    // Builds text such as "-Visit-Call-Visit" from each entry's ref_show_type,
                    // which is then passed to deDup.
                    str_activity.append("-").append(hashMap.get("ref_show_type"));
                }
                txt_activity.setText(deDup(str_activity.toString()));
            }
        }
    }

    /**
     * Splits on "-", keeps the first occurrence of each part in order, then reformats the result.
     * For "-Visit-Call-Visit", the split gives "", Visit, Call, Visit; the set prints as "[,
     * Visit, Call]"; stripping the brackets and replacing ", " gives " -Visit -Call".
     */
    public String deDup(String x) {
        Set<String> uniqueNames = new LinkedHashSet<>(Arrays.asList(x.split("-")));
        return uniqueNames.toString()
                .replaceAll("(^\\[|\\]$)", "").replace(", ", " -");
    }

    /**
     * Fetches the edit form of the given supplier or customer, e.g.
     * customer/edit/form?logged_in_userid=7&comp_id=3&cust_id=12, gathers its salesmen into models
     * and then opens the picker.
     */
    void loadAssignSalesmanList(final String user_type, final String user_key, final int userId, final String token) {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // models is replaced when the thread starts, so each tap begins with a fresh list.
                models = new ArrayList<>();
                String response = WebAccess.executeGetRequest(user_type + "/edit/form?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&" + user_key + "=" + userId, token);
                if (response != null) {
                    try {
                        JSONObject result = new JSONObject(response);
                        boolean success = result.getBoolean("success");
                        if (success) {
                            JSONObject responseObject = result.getJSONObject("response");
                            JSONArray array = responseObject.getJSONArray("result");
                            // For each result item, assigned salesmen are added first and default
                            // route salesmen after them; a person in both lists appears twice.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                JSONArray assignSalesmanArray = object.getJSONArray("assignsalesmanlst");
                                for (int j = 0; j < assignSalesmanArray.length(); j++) {
                                    JSONObject json = assignSalesmanArray.getJSONObject(j);
                                    UserModel model = new UserModel();
                                    model.setUser_fname(json.optString("user_fname"));
                                    model.setUser_id(json.optInt("user_id"));
                                    models.add(model);
                                }

                                // optJSONArray yields null when the key is absent, so this list is
                                // optional, while a missing assignsalesmanlst throws.
                                JSONArray array1 = object.optJSONArray("defsalesmanroutelst");
                                if (array1 != null) {
                                    for (int k = 0; k < array1.length(); k++) {
                                        JSONObject json1 = array1.getJSONObject(k);
                                        UserModel model1 = new UserModel();
                                        // getInt makes user_id required here, unlike optInt above,
                                        // which yields 0 when the key is missing.
                                        model1.setUser_id(json1.getInt("user_id"));
                                        model1.setUser_fname(json1.optString("user_fname"));
                                        models.add(model1);
                                    }
                                }
                            }

                        }
                        // Also reached when success is false, in which case the picker opens with
                        // an empty list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                showSalesmanList();
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                        showRequestFailed(true);
                    }
                } else {
                    showRequestFailed(true);
                }
            }
        }).start();
    }

    /**
     * Shows a generic error toast on the UI thread; dismiss decides whether the progress dialog is
     * closed first, and callers pass false once it has already been dismissed.
     */
    private void showRequestFailed(final boolean dismiss) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dismiss) {
                    Utils.dismissProgressDialog();
                }
                Toast.makeText(AddFeedbackActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
