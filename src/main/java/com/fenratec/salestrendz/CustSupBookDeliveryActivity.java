/*
 * Shows the delivery step of booking an order for a chosen customer or supplier, and submits that
 * order to the server. onCreate turns the selected products from the launching intent into indexed
 * form fields in the shared params map. It then loads the contact's address, email, phone,
 * supplier list and last assigned supplier on a worker thread. Picking a supplier from models sets
 * asign_sup_id, which the submit requires; the submit adds the location read in onResume and visit
 * data from preferences, then posts everything through insertOrder. Back navigation rebuilds the
 * checkout screen from the same intent extras, unless a successful order has set the back flag.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.SupplierModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustSupBookDeliveryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Product form fields keyed as products[i][field]. They are filled once in onCreate and passed
     * unchanged to every submit attempt.
     */
    Map<String, String> params = new HashMap<>();
    private ImageButton btn_back;
    private RelativeLayout btn_submit;
    private SwitchCompat user_status;
    private Button btn_assign;
    private TextView txt_contact_name;
    private SharedPreferences mPRefs;
    /**
     * Contact id and type from the intent. A type other than "customer" loads supplier details,
     * while the submit fills the supplier slot only for the exact type "supplier".
     */
    private String selected_user_id, selected_user_type;
    private String user_id, comp_id;
    private String user_fname;
    /**
     * Holds -1 when no organisation id was saved; it is sent as text in the order.
     */
    private int org_id;
    private TextView txt_contact_number, txt_email, txt_address, txt_assign_name, txt_subtitle;
    private DatabaseHandler db;
    private ArrayList<ProductModel> list = new ArrayList<>();
    /**
     * Suppliers offered for assignment. Each contact load replaces this list and fills it on a
     * worker thread, so the chooser can show an empty list until the reply is parsed.
     */
    List<SupplierModel> models;
    /**
     * Coordinates as text. A value of "0.0" for both is treated as no fix and read again before
     * submitting.
     */
    String latitude, longitude;
    /**
     * Id of the assigned supplier. 0 means none and blocks the submit in isValid; the value comes
     * from the chooser dialog or from the contact's last order.
     */
    int asign_sup_id = 0;
    private EditText ev_comment;
    private static final int REQUEST_CODE_PERMISSION = 2;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Calendar c = Calendar.getInstance();
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    LocationTracker tracker;
    /**
     * Set to true only after a successful order, so that onBackPressed simply closes; while false,
     * going back restarts checkout.
     */
    boolean back = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_book_delivery_details);

        // Location permission is requested here without waiting for the answer. onResume checks
        // through LocationTracker whether the app can read location.
        try {
            if (ActivityCompat.checkSelfPermission(this, mPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the contact load below, because the load uses mPRefs, user_id and
        // comp_id and its UI updates write to the views found in init.
        init();

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        list = (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist");
        // i counts selected products only, so the indexes stay contiguous. For example, with A
        // selected, B not and C selected, A becomes products[0] and C becomes products[1].
        int i = 0;
        for (ProductModel model : list) {
            if (model.isSelected()) {
                params.put("products[" + i + "][prod_id]", String.valueOf(model.getProd_id()));
                params.put("products[" + i + "][prod_price]", String.valueOf(model.getProd_price()));
                params.put("products[" + i + "][qty]", String.valueOf(model.getProd_no_of_qty_order()));
                params.put("products[" + i + "][cases_qty]", String.valueOf(model.getCases()));
                params.put("products[" + i + "][unit]", String.valueOf(model.getUnits()));
                params.put("products[" + i + "][gst]", String.valueOf(model.getGst()));
                i++;
            }
        }


        // The id arrives as a string and is parsed to an int for the details request.
        selected_user_id = getIntent().getStringExtra("user_id");
        selected_user_type = getIntent().getStringExtra("user_type");
        // Picks the customer or supplier details endpoint; both fill the same labels and the same
        // supplier list.
        if (selected_user_type.equals("customer")) {
            get_cust_info(Integer.parseInt(selected_user_id), user_id, comp_id, mPRefs.getString("TOKEN", ""));
        } else {
            get_sup_info(Integer.parseInt(selected_user_id), user_id, comp_id, mPRefs.getString("TOKEN", ""));
        }

        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_assign.setOnClickListener(this);
        txt_assign_name.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden whenever the screen comes back to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Location is read again on every resume, so coming back to this screen after the settings
        // alerts reads it afresh.
        tracker = new LocationTracker(this, CustSupBookDeliveryActivity.this);
        // When device location is off, or the app may not use it, only an alert is shown and the
        // coordinates keep their earlier values, which are null on first start.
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
                // A reading of 0.0 for both coordinates counts as no fix and is read once more;
                // the second result is kept whatever it is.
                if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                    lat = tracker.getLatitude();
                    lng = tracker.getLongitude();
                    latitude = String.valueOf(lat);
                    longitude = String.valueOf(lng);
                }
            }
        }
    }

    /**
     * Initialises preferences, database and views.
     */
    void init() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Missing preferences give empty strings here, and those are sent unchanged in every
        // request.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        user_fname = mPRefs.getString("USER_FNAME", "");
        db = DatabaseHandler.getInstance(getApplicationContext());
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_submit = findViewById(R.id.btn_submit);
        user_status = findViewById(R.id.sb_user_status);
        btn_assign = findViewById(R.id.btn_assign);
        txt_contact_name = findViewById(R.id.txt_contact_name);
        txt_contact_number = findViewById(R.id.txt_contact_number);
        txt_email = findViewById(R.id.txt_email);
        txt_address = findViewById(R.id.txt_address);
        txt_assign_name = findViewById(R.id.txt_assign_name);
        txt_subtitle = findViewById(R.id.txt_subtitle);
        txt_subtitle.setText(getIntent().getStringExtra("user_name"));
        ev_comment = findViewById(R.id.ev_comment);
        // Set up touch listener for non-text box views to hide keyboard.
        Utils.setupUI(findViewById(R.id.activity_shop_book_delivery_details), CustSupBookDeliveryActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the flag makes onBackPressed return to checkout instead of simply closing.
            case R.id.btn_back:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                back = false;
                onBackPressed();
                break;
            case R.id.btn_submit:
                if (isValid()) {

                    String visiti_id = "", visiti_time = "", visiti_type = "";
                    // The visit fields stay empty strings unless they were saved earlier;
                    // getString falls back to the empty string for a missing key.
                    if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null) {
                        visiti_id = mPRefs.getString("Visit_in_id", "");
                        visiti_time = mPRefs.getString("Visit_in_Time", "");
                        visiti_type = mPRefs.getString("Visit_in_Type", "");
                    }

                    // The activity time is taken at the moment of submitting, not when the screen
                    // opened.
                    String Act_Time = Utils.getCurrentTimeActivity();

                    // Reads location again when onResume got none, for example after it showed a
                    // settings alert, or when both values read "0.0".
                    if (longitude == null || latitude == null || (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0"))) {
                        Double lat = tracker.getLatitude();
                        Double lng = tracker.getLongitude();
                        latitude = String.valueOf(lat);
                        longitude = String.valueOf(lng);
                    }

                    // The same retry for coordinates stored as the plain text "0".
                    if (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0")) {
                        Double lat = tracker.getLatitude();
                        Double lng = tracker.getLongitude();
                        latitude = String.valueOf(lat);
                        longitude = String.valueOf(lng);
                    }

                    if (Utils.isOnline(this)) {
                        // The contact id goes into the customer slot or the supplier slot
                        // according to its type, with "0" in the other. Status is "Placed", the
                        // cart id is empty, and the discount and total figures pass through as
                        // strings from the intent.
                        insertOrder(params, selected_user_type.equals("customer") ? selected_user_id : "0", selected_user_type.equals("supplier") ? selected_user_id : "0", "Placed", user_id, comp_id, String.valueOf(asign_sup_id), "", String.valueOf(org_id), ev_comment.getText().toString(), latitude, longitude, getIntent().getStringExtra("cust_sup_discount_applicable_percentage"), getIntent().getStringExtra("discount_applicable_pecentage"), getIntent().getStringExtra("after_discount_total_price"), getIntent().getStringExtra("before_discount_total_price"), getIntent().getStringExtra("total_amount"), txt_address.getText().toString(), mPRefs.getString("TOKEN", ""), getIntent().getStringExtra("handling_charge"), visiti_id, visiti_time, visiti_type, Act_Time);
                    } else {
                        // When offline nothing is sent, and the user can press submit again later.
                        Utils.noInternetDialog(this);
                    }
                }

                break;
            case R.id.btn_assign:
                // Lets the user replace the preselected supplier before submitting.
                ShowSupplierList();
                break;
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump context wrapper is applied only on API levels above 29; older versions get
        // the plain context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * The isValid method checks that a supplier has been assigned.
     */
    boolean isValid() {
        // 0 is the unassigned value: nothing has been picked in the dialog and the contact's last
        // order gave no supplier.
        if (asign_sup_id == 0) {
            Toast.makeText(this, "The sup assigned field is required.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * insertOrder sends the order to the server on a background thread and shows the result message.
     */
    void insertOrder(final Map<String, String> products, final String selected_user_id, final String sup_id, final String status, final String logged_in_userid, final String comp_id, final String sup_assigned_id, final String cart_unique_id, final String org_id, final String ord_comment, final String latitude, final String longitude, final String cust_sup_discount_applicable_percentage, final String discount_applicable_pecentage, final String after_discount_total_price, final String before_discount_total_price, final String total_amount, final String delivery_address, final String token, final String handling_charge, final String visiti_id, final String visiti_time, final String visiti_type, final String Act_Time) {
        // The progress dialog opened here is closed again in each outcome below.
        Utils.showProgressDialog(this, "");
        Runnable codeRun = new Runnable() {
            @Override
            public void run() {
                // The blocking network call runs on this worker thread. The fixed value "online"
                // is passed between the visit type and the activity time.
                String response = WebAccess.CreateOrder(products, selected_user_id, sup_id, status, logged_in_userid, comp_id, sup_assigned_id, cart_unique_id, org_id, ord_comment, latitude, longitude, cust_sup_discount_applicable_percentage, discount_applicable_pecentage, after_discount_total_price, before_discount_total_price, total_amount, delivery_address, token, handling_charge, visiti_id, visiti_time, visiti_type, "online", Act_Time);
                if (response != null) {
                    try {
                        Log.e("order insert response", response);
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("response", jsonObject.toString());
                        // Both success and response.message must be present; a reply missing
                        // either one throws JSONException and is handled like no reply.
                        boolean success = jsonObject.getBoolean("success");
                        final String msg = jsonObject.getJSONObject("response").getString("message");
                        if (success) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CustSupBookDeliveryActivity.this);
                                    builder.setMessage(msg).setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    // Setting back before onBackPressed makes the
                                                    // activity close normally, so a placed order is not
                                                    // followed by a fresh checkout screen.
                                                    back = true;
                                                    onBackPressed();
                                                }
                                            });
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                }
                            });
                        } else {
                            // A rejected order shows the server's message and keeps this screen
                            // open, so the user can change the entries and submit again.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CustSupBookDeliveryActivity.this);
                                    builder.setMessage(msg).setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clearing response sends a parse failure into the same notice as a
                        // missing reply.
                        response = null;
                    }
                }
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The order may have reached the server even without a readable reply,
                            // so the notice points to the order list rather than asking for a
                            // resubmit.
                            Toast.makeText(CustSupBookDeliveryActivity.this, "Could not confirm the order. Please check the order list before submitting again.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Also reached after a null response or a JSON parse failure, which show a short
                // notice instead of a result dialog.
                Utils.dismissProgressDialog();
            }
        };
        // A new thread is started for each submit; the UI work inside it goes back through
        // runOnUiThread.
        Thread mythread = new Thread(codeRun);
        mythread.start();
    }

    void ShowSupplierList() {
        // Lists the supplier names in the order of models, so a tapped position maps straight back
        // to the same SupplierModel. The chosen id is stored for isValid and the submit, and its
        // name replaces the label.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Select Supplier!");
        ListView listView = new ListView(this);
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            stringList.add(models.get(i).getSup_name());
        }
        // The adapter gets the names only; the ids stay in models at matching positions.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_row_items, stringList);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                asign_sup_id = models.get(position).getSup_id();
                txt_assign_name.setText(models.get(position).getSup_name());
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(listView);
        alertDialog.show();

    }

    private static boolean isNullOrBlank(String s) {
        // True for null, empty or whitespace-only text; for example, "  " counts as blank.
        return (s == null || s.trim().equals(""));
    }

    @Override
    public void onBackPressed() {
        // After a successful order the activity just closes. Otherwise checkout is started again
        // with the same items, contact and type, and this screen finishes, so the two screens do
        // not stack.
        if (back) {
            super.onBackPressed();
        } else {
            Intent intent;
            intent = new Intent(getApplicationContext(), CustSupBookCheckOutActivity.class);
            intent.putExtra("itemslist", getIntent().getSerializableExtra("itemslist"));
            intent.putExtra("user_id", selected_user_id);
            intent.putExtra("user_type", selected_user_type);
            intent.putExtra("user_name", getIntent().getStringExtra("user_name"));
            // Only one type id is forwarded; the supplier one wins when both extras are present.
            if (getIntent().hasExtra("selected_sup_type_id")) {
                intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
            } else if (getIntent().hasExtra("selected_cust_type_id")) {
                intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
            }
            // The discount defaults to 0.0 when the intent did not carry one.
            intent.putExtra("user_discount_percentage", getIntent().getFloatExtra("user_discount_percentage", 0.0f));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Loads a customer's contact details and supplier list from customer/edit/form on a worker
     * thread. Suppliers from every result are appended to models, and each result posts its own UI
     * update, so with several results the last one posted sets the labels.
     */
    void get_cust_info(final int id, final String logged_in_userid, final String comp_id, final String token) {
        Utils.showProgressDialog(this, "");
        models = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String tag_format = "customer/edit/form?cust_id=" + id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id;
                String resp = WebAccess.executeGetRequest(tag_format, token);
                if (resp != null) {
                    try {
                        JSONObject res_obj = new JSONObject(resp);
                        // When success is false nothing is parsed, but the dialog below is still
                        // dismissed and the labels keep their layout text.
                        if (res_obj.getBoolean("success")) {
                            JSONArray res_array = res_obj.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + res_array.toString());
                            for (int i = 0; i < res_array.length(); i++) {
                                final JSONObject obj = res_array.getJSONObject(i);

                                // A result without a "supplst" array throws, and the request is
                                // abandoned before any contact update is posted.
                                JSONArray supplst_array = obj.getJSONArray("supplst");
                                for (int j = 0; j < supplst_array.length(); j++) {
                                    JSONObject supplst_obj = supplst_array.getJSONObject(j);
                                    SupplierModel supplierModel = new SupplierModel();
                                    supplierModel.setSup_id(supplst_obj.getInt("sup_id"));
                                    supplierModel.setSup_name(supplst_obj.getString("sup_name"));
                                    models.add(supplierModel);
                                }

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {

                                            txt_contact_name.setText(user_fname);
                                            // The address is the five parts joined with " , ". For
                                            // example, parts A, B, C, D and 1 give "A , B , C , D
                                            // , 1".
                                            txt_address.setText(MessageFormat.format("{0} , {1} , {2} , {3} , {4}", obj.getString("cust_normal_address"), obj.getString("cust_land_address"), obj.getString("cust_city_address"), obj.getString("cust_state_address"), obj.getString("cust_pincode_address")));
                                            // An empty email or number shows a placeholder text
                                            // instead of a blank label.
                                            if (obj.getString("cust_cont_email").isEmpty()) {
                                                txt_email.setText("EmailId not available...!");
                                            } else {
                                                txt_email.setText(obj.getString("cust_cont_email"));
                                            }
                                            if (obj.getString("cust_cont_number").isEmpty()) {
                                                txt_contact_number.setText("Contact Number not available...!");
                                            } else {
                                                txt_contact_number.setText(obj.getString("cust_cont_number"));
                                            }

                                            // The first entry of last_ord_sup_assign_details
                                            // preselects a supplier. A missing array or a blank
                                            // name shows the "Select Supplier" prompt and leaves
                                            // asign_sup_id unchanged.
                                            if (obj.optJSONArray("last_ord_sup_assign_details") == null || isNullOrBlank(obj.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getString("sup_name"))) {
                                                txt_assign_name.setText("Select Supplier");
                                            } else {
                                                asign_sup_id = obj.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getInt("sup_id");
                                                txt_assign_name.setText(obj.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getString("sup_name"));
                                            }

                                        } catch (JSONException e) {
                                            // A missing field stops the update at that point;
                                            // labels already set keep their new text.
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            }

                        }
                        // Reached after any reply that parsed, whether or not its success flag was
                        // true.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clearing resp makes a parse failure show the same load-failed notice as
                        // a missing reply.
                        resp = null;
                    }
                }
                if (resp == null) {
                    showContactLoadFailed();
                }
            }
        });
        thread.start();
    }

    /**
     * Works like get_cust_info but uses supplier/edit/form and reads the sup_ address and contact
     * fields. The supplier list and the last assigned supplier are read the same way.
     */
    void get_sup_info(final int id, final String logged_in_userid, final String comp_id, final String token) {
        models = new ArrayList<>();
        Utils.showProgressDialog(this, "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String tag_format = "supplier/edit/form?sup_id=" + id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id;
                String resp = WebAccess.executeGetRequest(tag_format, token);
                if (resp != null) {
                    try {
                        JSONObject res_obj = new JSONObject(resp);
                        if (res_obj.getBoolean("success")) {
                            JSONArray res_array = res_obj.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + res_array.toString());
                            for (int i = 0; i < res_array.length(); i++) {
                                final JSONObject obj = res_array.getJSONObject(i);

                                // As for customers, a result without supplst throws; that result
                                // posts no update and the load-failed notice is shown.
                                JSONArray supplst_array = obj.getJSONArray("supplst");
                                for (int j = 0; j < supplst_array.length(); j++) {
                                    JSONObject supplst_obj = supplst_array.getJSONObject(j);
                                    SupplierModel supplierModel = new SupplierModel();
                                    supplierModel.setSup_id(supplst_obj.getInt("sup_id"));
                                    supplierModel.setSup_name(supplst_obj.getString("sup_name"));
                                    models.add(supplierModel);
                                }

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {

                                            txt_contact_name.setText(user_fname);
                                            txt_address.setText(MessageFormat.format("{0} , {1} , {2} , {3} , {4}", obj.getString("sup_normal_address"), obj.getString("sup_land_address"), obj.getString("sup_city_address"), obj.getString("sup_state_address"), obj.getString("sup_pincode_address")));
                                            if (obj.getString("sup_cont_email").isEmpty()) {
                                                txt_email.setText("EmailId not available...!");
                                            } else {
                                                txt_email.setText(obj.getString("sup_cont_email"));
                                            }
                                            if (obj.getString("sup_cont_number").isEmpty()) {
                                                txt_contact_number.setText("Contact Number not available...!");
                                            } else {
                                                txt_contact_number.setText(obj.getString("sup_cont_number"));
                                            }

                                            // Preselection follows the customer rules: the first
                                            // assignment entry wins, and a blank name keeps the
                                            // prompt.
                                            if (obj.optJSONArray("last_ord_sup_assign_details") == null || isNullOrBlank(obj.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getString("sup_name"))) {
                                                txt_assign_name.setText("Select Supplier");
                                            } else {
                                                asign_sup_id = obj.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getInt("sup_id");
                                                txt_assign_name.setText(obj.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getString("sup_name"));
                                            }


                                        } catch (JSONException e) {
                                            // A missing field stops the label updates partway
                                            // through, and the earlier labels stay set.
                                            e.printStackTrace();
                                        }

                                    }
                                });


                            }
                        }
                        // Closes the dialog after any reply that parsed, including one where
                        // success was false.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure is turned into the same notice as no reply at all.
                        resp = null;
                    }
                }
                if (resp == null) {
                    showContactLoadFailed();
                }
            }
        });
        thread.start();
    }

    /** A contact load that got no usable reply closes the progress dialog and says so. */
    private void showContactLoadFailed() {
        // Posted to the UI thread because both callers run on worker threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(CustSupBookDeliveryActivity.this, "Unable to load contact details.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
