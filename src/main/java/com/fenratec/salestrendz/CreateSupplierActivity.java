/*
 * Drives a form screen for creating a supplier record and saving it either to a server or to the
 * local database. init binds the views and seeds assignment state from preferences and the local
 * supplier table. onClick and onCheckedChanged then dispatch every tap by view id: section boxes
 * toggle panels, the time and type pickers fill fields, and three assignment screens send ids back
 * through onActivityResult. On done, isValid gates the save. When online, insertSupplier posts the
 * form on a background thread, then uploads each chosen photo with addImage and refreshes the
 * local copy through supplier_runnable; when offline, the record and its assignment rows go
 * straight into DatabaseHandler.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.model.TypeMasterModel;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and checked-change listener, so onClick and onCheckedChanged
 * receive every registered widget and branch on getId(); a new widget needs both a
 * setOn...Listener call after init() and a matching id test in the right handler.
 */
public class CreateSupplierActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private EditText ev_contact_full_name, ev_contact_email, ev_contact_phone, ev_full_name, ev_email, ev_phone;
    private EditText ev_supplier_name;
    private TextView ev_type;
    private CheckBox ck_contacts, ck_alternate_contact_details, ck_preferred_visiting_time, ck_address_details, ck_other_details;
    private SwitchCompat sb_supplier_status;
    private TextView txt_done;
    private ImageButton btn_back;
    ImageButton iv_icon;
    private RelativeLayout rl_supplier_org, rl_assign_salesman, rl_supplier;
    private LinearLayout ll_contact_details, ll_alt_contact_details, ll_prefrred_visit_time, ll_address_details, ll_other_details, ll_spl_discount, ll_from, ll_to;
    private LinearLayout ll_create_supplier_type_user;
    private SwitchCompat sb_create_sup_type_user, sb_spl_dis_applicable;
    private Button btn_customer_create;
    private EditText ev_alt_contact_full_name, ev_alt_contact_email, ev_alt_contact_phone, ev_address, ev_landmark, ev_city, ev_pincode, ev_state, ev_other_drugs_lic, ev_other_tin_no, ev_shop_estimate_no, ev_gst_no, ev_discount, ev_remark_note;

    /**
     * LABEL_Supplier comes from the preference key "lbl_Supplier" with "Supplier" as default and
     * feeds the title, the name label and the validation toasts; comp_id and user_fname are also
     * read once in init and reused for both save paths.
     */
    private String LABEL_Supplier, comp_id, user_fname;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CODE_PERMISSION=2;

    String Message;
    private boolean exit = true;
    /**
     * Set to 1 by the from row and 2 by the to row just before show(); the picker's OK handler
     * reads it to decide which label and which map_visit key to write, so it must be set before
     * the dialog opens.
     */
    private int time_flag;
    /**
     * Stays null until a row is tapped in ShowSupplier_Type_List, which sets it to that row's type
     * id as text; it is sent as sup_type_id online and stored locally offline.
     */
    private String select_sup_type_id;
    /**
     * Used twice: as the request code for the CAMERA permission prompt in selectImage and as the
     * activity request code for the camera intent, whose result lands in the REQUEST_IMAGE_CAPTURE
     * branch of onActivityResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;
    /**
     * Both storage permissions are requested together by verifyStoragePermissions under
     * REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * ids holds salesman ids and is null until AssignSalesmanActivity returns OK, so both save
     * paths check for null before looping. ids_organisation starts as the user's own organisation,
     * and ids_supplier is filled from the local supplier table in init.
     */
    ArrayList<Integer> ids, ids_organisation, ids_supplier;
    /**
     * Kept parallel to ids_supplier by index: the offline save writes the id at position i
     * together with the name at position i, so both lists must be replaced together, as the
     * request code 3 result does.
     */
    ArrayList<String> ids_supplier_name;
    private SharedPreferences mPRefs;

    /**
     * USER_TYPE_ID and ORGANISATION_ID both default to 1 when missing. The offline save passes 3
     * when USER_TYPE is 4 and 1 for any other value.
     */
    private int USER_TYPE, organization_id;
    private DatabaseHandler db;
    private TextView tv_title, tv_assign_org, tv_assign_salesman, tv_assign_sup, txt_sup_name;
    LocationTracker tracker;

    /**
     * Coordinates are kept as text produced by String.valueOf(double), for example "12.5", and
     * stay null until onResume or a location tap gets a fix; they are passed unchanged to both
     * save paths.
     */
    String latitude, longitude;
    /**
     * Each assignment map holds the keys "ids" and "count". The counts appear in the assign
     * labels, the maps travel to and from the assignment screens as the "map" extra, and isValid
     * tests the "ids" value of the organisation and supplier maps.
     */
    private HashMap<String, String> map_organization = new HashMap<>();
    private HashMap<String, String> map_salesman = new HashMap<>();
    /**
     * Filled by the time picker with "from" and "to" entries in hour:minute:00 form; the online
     * save sends its toString() text as visit_time.
     */
    private HashMap<String, String> map_visit = new HashMap<>();
    private HashMap<String, String> map_supplier = new HashMap<>();
    /**
     * Created once in onCreate and reused by showInternetConnectionerror, whose isShowing check
     * keeps a second failure from opening it twice.
     */
    private Dialog dialoginternet;
    String sup_type_name;
    /**
     * Request code for the data usage settings screen opened from the connection error dialog;
     * onActivityResult has no branch for 10, so returning from settings changes nothing here.
     */
    private int DataOn=10;
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    private TextView txt_geo_location,txt_time_from,txt_time_to;
    /**
     * An empty value makes insertSupplier send a plain form post; any other value makes it send a
     * multipart post with that file under the field "sup_img". It is set in the RESULT_LOAD_IMAGE
     * branch of onActivityResult.
     */
    String picture_path="";

    private String user_id;

    /**
     * Set by createImageFile to the file the camera app writes into, read by galleryAddPic after a
     * successful capture, and cleared when the capture is cancelled or fails.
     */
    String photo_path = "";


    int PICK_IMAGE_MULTIPLE = 4;
    int count=0;
    /**
     * imagesEncodedList, imageEncoded and mArrayUri are filled from the picked URIs in the
     * PICK_IMAGE_MULTIPLE branch of onActivityResult.
     */
    List<String> imagesEncodedList;

    String imageEncoded;
    ArrayList<Uri> mArrayUri = new ArrayList<Uri>();


    private static int RESULT_LOAD_IMAGE = 3;
    CirclePageIndicator indicator;
    /**
     * File paths of the photos shown in the pager and uploaded one by one after a successful
     * online insert. A gallery multi-pick or a camera capture replaces the list, and a single
     * gallery pick appends to it.
     */
    ArrayList<String> IMAGES = new ArrayList<>();
    /**
     * The first character must be a letter or a dot, followed by one or more letters, digits,
     * whitespace or listed symbols, so at least two characters are needed: "Ab" matches, while "A"
     * and "1Ab" do not.
     */
    private static final String USERNAME_PATTERN = "^[A-Za-z.][A-Za-z0-9.$&+,:;=?@#|'<>^*()%!\\s_-]+$";
    private ViewPager mPager;
    /**
     * Static, so it is shared by every instance of this activity; it is written by the indicator's
     * page listener with the selected page index.
     */
    private static int currentPage;
    private Pattern pattern;
    private Matcher matcher;

    /**
     * The pattern is compiled once per instance so that each validate call only builds a new
     * matcher.
     */
    public CreateSupplierActivity() {
        pattern = Pattern.compile(USERNAME_PATTERN);

    }
    /**
     * matches() needs the whole string to fit USERNAME_PATTERN, not just a part of it, so a
     * trailing character outside the allowed set makes the result false.
     */
    public boolean validate(final String username) {
        matcher = pattern.matcher(username);
        return matcher.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_supplier);
        // Seeds the supplier map so it has both keys; init then overwrites them from the local
        // supplier table.
        map_supplier.put("ids", "");
        map_supplier.put("count", "");
        dialoginternet = new Dialog(this);

        try {
            // Asks for fine location up front, because LocationTracker reads coordinates in
            // onResume. The answer arrives in onRequestPermissionsResult under
            // REQUEST_CODE_PERMISSION, where it is only logged.
            if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // init assigns every view field, so it must run before the listener and setText lines
        // below; calling them first would throw NullPointerException on the still-null fields.
        init();

        ck_contacts.setText("CONTACT DETAILS");
        ck_alternate_contact_details.setText("ALTERNATE CONTACT DETAILS");
        ck_preferred_visiting_time.setText("PREFERRED VISITS TIME");
        ck_address_details.setText("ADDRESS DETAILS");
        ck_other_details.setText("OTHER DETAILS");

        btn_back.setOnClickListener(this);
        ll_from.setOnClickListener(this);
        ll_to.setOnClickListener(this);
        btn_customer_create.setOnClickListener(this);
        ev_type.setOnClickListener(this);
        ck_contacts.setOnCheckedChangeListener(this);
        ck_alternate_contact_details.setOnCheckedChangeListener(this);
        ck_preferred_visiting_time.setOnCheckedChangeListener(this);
        ck_address_details.setOnCheckedChangeListener(this);
        ck_other_details.setOnCheckedChangeListener(this);
        sb_create_sup_type_user.setOnCheckedChangeListener(this);
        sb_spl_dis_applicable.setOnCheckedChangeListener(this);
        btn_back.setOnClickListener(this);
        rl_supplier_org.setOnClickListener(this);
        tv_assign_org.setOnClickListener(this);
        rl_assign_salesman.setOnClickListener(this);
        tv_assign_salesman.setOnClickListener(this);
        tv_assign_sup.setOnClickListener(this);
        rl_supplier.setOnClickListener(this);


        // Keeps the soft keyboard closed when the screen opens, so the form is visible from the
        // top.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        txt_geo_location.setOnClickListener(this);

    }



    @Override
    protected void onResume() {
        super.onResume();
        // A new tracker is built on every resume, so returning from the location settings opened
        // by either alert reads the position again.
        tracker = new LocationTracker(CreateSupplierActivity.this, this);

        if (tracker.canGetLocation()) {
            if (tracker.canAppGetLocation()) {
                double latitude_i = tracker.getLatitude();
                double longitude_i = tracker.getLongitude();

                latitude = String.valueOf(latitude_i);
                longitude = String.valueOf(longitude_i);



                // String.valueOf(0.0) gives "0.0", so this detects a reading where both
                // coordinates are zero and reads once more; whatever the second read returns is
                // used, zeros included.
                if(longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0"))
                {
                    latitude_i = tracker.getLatitude();
                    longitude_i = tracker.getLongitude();

                    latitude = String.valueOf(latitude_i);
                    longitude = String.valueOf(longitude_i);

                }

                // MessageFormat inserts the two strings with a spaced comma, for example "12.5 ,
                // 77.3"; the tap handler in onClick writes the same values without spaces. The
                // label is display only, and the fields keep the values that are sent.
                txt_geo_location.setText(MessageFormat.format("{0} , {1}", latitude, longitude));

            } else {
                tracker.showAppSettingsAlert();
            }
        } else {
            tracker.showSettingsAlert();
        }
    }

    /**
     * Reads the user, company, organisation and label settings from default preferences, binds all
     * views and seeds the assignment lists. onCreate wires the listeners only after this returns.
     */
    void init() {


        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        organization_id = mPRefs.getInt("ORGANISATION_ID", 1);
        user_fname = mPRefs.getString("USER_FNAME", "");
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // With the default label the title reads "Create Supplier".
        tv_title.setText(MessageFormat.format("Create {0}", LABEL_Supplier));

        txt_done = (TextView) findViewById(R.id.txt_done);
        txt_done.setOnClickListener(this);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        ev_supplier_name = (EditText) findViewById(R.id.ev_act_name);
        ev_type = (TextView) findViewById(R.id.ev_type);
        txt_geo_location = (TextView) findViewById(R.id.ev_geo_location);

        ev_full_name = (EditText) findViewById(R.id.ev_full_name);
        ev_email = (EditText) findViewById(R.id.ev_email);
        ev_phone = (EditText) findViewById(R.id.ev_phone);

        ev_contact_full_name = (EditText) findViewById(R.id.ev_contact_full_name);
        ev_contact_email = (EditText) findViewById(R.id.ev_contact_email);
        ev_contact_phone = (EditText) findViewById(R.id.ev_contact_phone);

        ev_alt_contact_full_name = (EditText) findViewById(R.id.ev_alt_contact_full_name);
        ev_alt_contact_email = (EditText) findViewById(R.id.ev_alt_contact_email);
        ev_alt_contact_phone = (EditText) findViewById(R.id.ev_alt_contact_phone);
        ev_address = (EditText) findViewById(R.id.ev_address);
        ev_landmark = (EditText) findViewById(R.id.ev_landmark);
        ev_city = (EditText) findViewById(R.id.ev_city);
        ev_pincode = (EditText) findViewById(R.id.ev_pincode);
        ev_state = (EditText) findViewById(R.id.ev_state);
        ev_other_drugs_lic = (EditText) findViewById(R.id.ev_assign_route);
        ev_other_tin_no = (EditText) findViewById(R.id.ev_tin_no);
        ev_shop_estimate_no = (EditText) findViewById(R.id.ev_shop_estimate_no);
        ev_gst_no = (EditText) findViewById(R.id.ev_gst_no);
        ev_discount = (EditText) findViewById(R.id.ev_discount);
        ev_remark_note = (EditText) findViewById(R.id.ev_remark_note);

        iv_icon = (ImageButton) findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);

        txt_sup_name = (TextView) findViewById(R.id.txt_sup_name);
        txt_sup_name.setText(LABEL_Supplier.toUpperCase() + " NAME");

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_customer_create = (Button) findViewById(R.id.btn_customer_create);
        // The button stays hidden; saving is started from txt_done, whose click runs isValid and
        // then one of the two save paths.
        btn_customer_create.setVisibility(View.GONE);

        ck_contacts = (CheckBox) findViewById(R.id.ck_contacts);
        ck_alternate_contact_details = (CheckBox) findViewById(R.id.ck_alternate_contact_details);
        ck_preferred_visiting_time = (CheckBox) findViewById(R.id.ck_preferred_visiting_time);
        ck_address_details = (CheckBox) findViewById(R.id.ck_address_details);
        ck_other_details = (CheckBox) findViewById(R.id.ck_other_details);

        sb_supplier_status = (SwitchCompat) findViewById(R.id.sb_customer_status);

        sb_create_sup_type_user = (SwitchCompat) findViewById(R.id.sb_create_cust_type_user);
        sb_spl_dis_applicable = (SwitchCompat) findViewById(R.id.sb_spl_dis_applicable);

        ll_create_supplier_type_user = (LinearLayout) findViewById(R.id.ll_create_customer_type_user);
        ll_contact_details = (LinearLayout) findViewById(R.id.ll_contact_details);
        ll_alt_contact_details = (LinearLayout) findViewById(R.id.ll_alt_contact_details);
        ll_prefrred_visit_time = (LinearLayout) findViewById(R.id.ll_prefrred_visit_time);
        ll_address_details = (LinearLayout) findViewById(R.id.ll_address_details);
        ll_other_details = (LinearLayout) findViewById(R.id.ll_other_details);

        ll_spl_discount = (LinearLayout) findViewById(R.id.ll_spl_discount);

        ll_from = (LinearLayout) findViewById(R.id.ll_from);
        ll_to = (LinearLayout) findViewById(R.id.ll_to);

        txt_time_from = (TextView) findViewById(R.id.txt_time_from);
        txt_time_to = (TextView) findViewById(R.id.txt_time_to);

        rl_supplier_org = (RelativeLayout) findViewById(R.id.rl_supplier_org);
        tv_assign_org = (TextView) findViewById(R.id.tv_assign_org);

        rl_assign_salesman = (RelativeLayout) findViewById(R.id.rl_assign_salesman);
        tv_assign_salesman = (TextView) findViewById(R.id.tv_assign_salesman);

        rl_supplier = (RelativeLayout) findViewById(R.id.rl_supplier);
        tv_assign_sup = (TextView) findViewById(R.id.tv_assign_sup);


        // The organisation list starts with the user's own organisation, and the label shows "( 1
        // )" to match. isValid restores this one-entry list whenever the organisation map's ids
        // are still empty.
        ids_organisation = new ArrayList<>();
        ids_organisation.add(organization_id);

        map_organization.put("ids", "");
        map_organization.put("count", "");

        map_salesman.put("ids", "");
        map_salesman.put("count", "");

        tv_assign_org.setText("Assign " + mPRefs.getString("lbl_Organisation", "Organisation") + " ( 1 )");

        ids_supplier = new ArrayList<>();
        ids_supplier_name  = new ArrayList<>();

        // Every local supplier of the organisation is preassigned. Ids and names are collected in
        // matching order, and the map gets the list's toString() and size, for example "[3, 7]"
        // and "2"; an empty list gives "[]", which is not an empty string for the isValid check.
        List<SupplierModel> Lists = db.getSupplierLists(organization_id, "");

        for (int i = 0; i < Lists.size(); i++) {
            ids_supplier.add(Lists.get(i).getSup_id());
            ids_supplier_name.add(Lists.get(i).getSup_name());
        }

        map_supplier.put("count", String.valueOf(ids_supplier.size()));
        map_supplier.put("ids", ids_supplier.toString());

        tv_assign_sup.setText("Assign Supplier (" + map_supplier.get("count") + ")");

        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        // The indicator radius is given in pixels, so 5 is scaled by the screen density; at
        // density 2.0 the dots get a radius of 10 px.
        final float density = getResources().getDisplayMetrics().density;

        indicator.setRadius(5 * density);


        // The listener goes on the indicator rather than the pager because the indicator takes
        // over the pager's page change callbacks once setViewPager binds them.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });



    }

    /**
     * Each section box shows its panel when checked and removes it from layout with GONE when
     * unchecked, so hidden sections take no space. The fields keep their text while hidden and are
     * still sent on save.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.ck_contacts)
            ll_contact_details.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        if (buttonView.getId() == R.id.ck_alternate_contact_details)
            ll_alt_contact_details.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        if (buttonView.getId() == R.id.ck_preferred_visiting_time)
            ll_prefrred_visit_time.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        if (buttonView.getId() == R.id.ck_address_details)
            ll_address_details.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        if (buttonView.getId() == R.id.ck_other_details)
            ll_other_details.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        // The online test wraps only the create-user switch, but its else branch runs for any
        // button, so while offline every box or switch change shows the internet toast, and the
        // create-user panel does not open.
        if (Utils.isOnline(this)) {
            if (buttonView.getId() == R.id.sb_create_cust_type_user)
                ll_create_supplier_type_user.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else {
            Toast.makeText(this, "For this Functionality You need Internet Connection!", Toast.LENGTH_SHORT).show();
        }

        if (buttonView.getId() == R.id.sb_spl_dis_applicable)
            ll_spl_discount.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // VERSION_CODES.Q is API 29, so ViewPump wraps the context only on API 30 and above; older
        // devices get the plain context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            super.attachBaseContext( ViewPumpContextWrapper.wrap(newBase));
        else
            super.attachBaseContext(newBase);
    }

    @Override
    public void onClick(View view) {
        // The branches are separate if statements rather than else-if, but every tested id is
        // distinct, so a single click matches at most one of them.
        if (view.getId() == R.id.btn_back) onBackPressed();

        if (view.getId() == R.id.ll_from) {
            time_flag = 1;
            show();
        }
        if (view.getId() == R.id.ll_to) {
            time_flag = 2;
            show();
        }

        if (view.getId() == R.id.txt_done) {
            if (isValid()) {
                // exit guards against a double submit. It goes false before any save starts and is
                // set back to true only when the save fails, the server rejects the insert, its reply
                // can't be read, or the connection error dialog is shown. Until then, further taps
                // on done do nothing.
                if (exit) {
                    exit = false;

                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


                    // Online, the assignment lists become indexed form keys such as
                    // salesman_ids[0]=5 and salesman_ids[1]=9, and likewise sup_assign_id[i] and
                    // org_id[i]; insertSupplier then adds the remaining form fields to the same
                    // map.
                    if (Utils.isOnline(this)) {
                        Map<String, String> params = new HashMap<String, String>();

                        if (ids != null) {
                            int i = 0;
                            for (int id : ids) {
                                params.put("salesman_ids[" + i + "]", String.valueOf(id));
                                Log.e("params", params.toString());
                                i++;
                            }
                        }

                        if (ids_supplier != null) {
                            int i = 0;
                            for (int id : ids_supplier) {
                                params.put("sup_assign_id[" + i + "]", String.valueOf(id));
                                Log.e("params", params.toString());
                                i++;
                            }
                        }

                        if (ids_organisation != null) {
                            int i = 0;
                            for (int id : ids_organisation) {
                                params.put("org_id[" + i + "]", String.valueOf(id));
                                Log.e("params", params.toString());
                                i++;
                            }
                        }

                        // Arguments are positional and must follow insertSupplier's parameter
                        // order. visit_time is the HashMap's text form, such as {from=09:00:00,
                        // to=17:30:00}, whose entry order HashMap does not fix; status is always
                        // "active", and both switches become "1" or "0".
                        insertSupplier(params, ev_supplier_name.getText().toString(), select_sup_type_id,
                                latitude, this.longitude, ev_contact_full_name.getText().toString(),
                                ev_contact_phone.getText().toString(),ev_contact_email.getText().toString(),
                                ev_alt_contact_full_name.getText().toString(),ev_alt_contact_phone.getText().toString(),
                                ev_alt_contact_email.getText().toString(),map_visit. toString(),
                                ev_address.getText().toString(), ev_landmark.getText().toString(),
                                ev_state.getText().toString(), ev_city.getText().toString(), ev_pincode.getText().toString(),
                                ev_other_drugs_lic.getText().toString(), ev_other_tin_no.getText().toString(),
                                ev_shop_estimate_no.getText().toString(),ev_gst_no.getText().toString(),
                                ev_remark_note.getText().toString(), String.valueOf(sb_spl_dis_applicable.isChecked() ? 1: 0),
                                ev_discount.getText().toString(),"active",
                                String.valueOf(sb_create_sup_type_user.isChecked() ? 1 : 0),
                                ev_full_name.getText().toString(),ev_phone.getText().toString(),
                                ev_email.getText().toString(),user_id,comp_id, mPRefs.getString("TOKEN", ""));
                    } else {


                        // The local id is the current time in milliseconds reduced modulo
                        // Integer.MAX_VALUE, so the cast to int cannot overflow and the value is
                        // never negative; the same id links the assignment rows written below to
                        // this record.
                        int id = (int) (System.currentTimeMillis()%Integer.MAX_VALUE);

                        String ev_act_type_name = ev_type.getText().toString();

                        // The creation stamp uses day-month-year with two-digit day and month and
                        // a four-digit year, taken from the current local time.
                        SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar date = Calendar.getInstance();

                        // addSuppliers returns -1 when the row could not be stored; every later
                        // step tests bb against -1. The type's display name and its id are stored
                        // side by side.
                        int bb = db.addSuppliers(id,
                                ev_supplier_name.getText().toString(),  ev_act_type_name, select_sup_type_id, latitude, longitude,
                                ev_contact_full_name.getText().toString(), ev_contact_phone.getText().toString(), ev_contact_email.getText().toString(),
                                ev_alt_contact_full_name.getText().toString(), ev_alt_contact_phone.getText().toString(), ev_alt_contact_email.getText().toString(),
                                ev_address.getText().toString(), ev_landmark.getText().toString(), ev_state.getText().toString(), ev_city.getText().toString(),
                                ev_pincode.getText().toString(), ev_other_drugs_lic.getText().toString(), ev_other_tin_no.getText().toString(),
                                ev_shop_estimate_no.getText().toString(), ev_gst_no.getText().toString(), ev_remark_note.getText().toString(), String.valueOf(sb_spl_dis_applicable.isChecked() ? 1 : 0),
                                ev_discount.getText().toString(), sb_create_sup_type_user.isChecked() ? 1 : 0, ev_email.getText().toString(), ev_phone.getText().toString(),
                                ev_full_name.getText().toString(), 0, true, "insert",user_fname, USER_TYPE == 4 ? 3 : 1, sd.format(date.getTime()));


                        // The assignment rows are written only when addSuppliers returns something
                        // other than -1. The success toast and closing the screen need that too.
                        if (bb != -1) {
                            if (ids != null) {
                                for (int user_id : ids) {
                                    db.addAssignSalesmanList(user_id, "", 0, "", 0, 0, id);
                                }
                            }
                        }

                        if (bb != -1) {

                            if (ids_supplier != null) {


                                // The inner loop acts only when j equals i, so exactly one row is
                                // written per supplier, pairing id i with name i; for three
                                // suppliers the loops visit six (i, j) pairs and write three rows.
                                // ids_supplier_name must therefore be at least as long as
                                // ids_supplier.
                                int size = ids_supplier.size();
                                for (int i = 0; i < size; i++) {
                                    for (int j = 0; j <= i; j++) {
                                        if (i == j) {

                                            db.addAssignSupplierList(ids_supplier.get(i),
                                                    ids_supplier_name.get(j), "", "", "", "", "", id);
                                        }
                                    }
                                }

                            }
                        }


                        if (bb != -1) {
                            if (ids_organisation != null) {
                                for (int org_id : ids_organisation) {
                                    db.addSupplierOrgList(org_id, id);
                                }
                            }
                        }

                        // Success closes the screen through onBackPressed; failure leaves the form
                        // filled in and re-enables the done button through exit.
                        if (bb != -1) {
                            Toast.makeText(getApplicationContext(), "data added successfully", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        } else {
                            Toast.makeText(getApplicationContext(), "Could not save data", Toast.LENGTH_SHORT).show();
                            exit = true;
                        }
                    }

                } else {
                    exit = false;
                }
            }
        }

        // The type field is a TextView, so it takes no typing; tapping it opens the type list
        // dialog, which is the path here that fills it.
        if (view.getId() == R.id.ev_type) ShowSupplier_Type_List();



        // The three assignment screens use request codes 1, 2 and 3, which select the matching
        // branches in onActivityResult. The organisation screen also receives the current id list;
        // the salesman and supplier screens receive only the map.
        if (view.getId() == R.id.rl_supplier_org) {
            Intent i = new Intent(getApplicationContext(), AssignOrganizationActivity.class);
            i.putIntegerArrayListExtra("ids_organisation", ids_organisation);
            i.putExtra("map", map_organization);
            startActivityForResult(i, 1);
        }

        if (view.getId() == R.id.rl_assign_salesman) {
            Intent i = new Intent(getApplicationContext(), AssignSalesmanActivity.class);
            i.putExtra("map", map_salesman);
            startActivityForResult(i, 2);
        }

        if (view.getId() == R.id.rl_supplier) {
            Intent i = new Intent(getApplicationContext(), AssignSupplierActivity.class);
            i.putExtra("map", map_supplier);
            startActivityForResult(i, 3);
        }

        // The same location read as onResume, repeated on demand so the user can refresh the
        // coordinates before saving.
        if (view.getId() == R.id.ev_geo_location) {
            tracker = new LocationTracker(CreateSupplierActivity.this, this);

            if (tracker.canGetLocation()) {
                if (tracker.canAppGetLocation()) {
                    double latitude_i = tracker.getLatitude();
                    double longitude_i = tracker.getLongitude();

                    latitude = String.valueOf(latitude_i);
                    longitude = String.valueOf(longitude_i);



                    if(longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0"))
                    {
                        latitude_i = tracker.getLatitude();
                        longitude_i = tracker.getLongitude();

                        latitude = String.valueOf(latitude_i);
                        longitude = String.valueOf(longitude_i);

                    }

                    txt_geo_location.setText(String.format("%s,%s", latitude, longitude));

                } else {
                    tracker.showAppSettingsAlert();
                }
            } else {
                tracker.showSettingsAlert();
            }

        }

        // Storage permissions are checked one at a time: write first under
        // REQUEST_CODE_PERMISSION, then read under code 3. The photo dialog opens only when both
        // are already granted, so after a prompt the user taps the icon again.
        if (view.getId() == R.id.iv_icon)
        {
            int permissionStatus = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int permissionStatus1 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {


                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_PERMISSION);

            }
            else if (permissionStatus1 != PackageManager.PERMISSION_GRANTED) {


                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        3);

            }
            else
            {
               selectImage();
            }
        }

    }

    /**
     * Builds a three-item dialog and branches on the tapped label text, so changing an entry in
     * options needs the same change in the equals test.
     */
    private void selectImage() {
        final CharSequence[] options = { "Choose from Gallery","Choose from Camera","Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Choose from Gallery"))
                {


                    // The gallery pick allows several images and is wrapped in a chooser under
                    // request code 2000. Its branch in onActivityResult reads ClipData for several
                    // images and getData for a single one.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(Intent.createChooser(intent,"Select Picture"), 2000);

                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                } else if (options[item].equals("Choose from Camera")) {
                    // The storage request is made without waiting for its answer. On API 23 and
                    // above, a missing CAMERA permission is requested under REQUEST_IMAGE_CAPTURE,
                    // and the user must pick the camera option again after granting it.
                    verifyStoragePermissions(CreateSupplierActivity.this);
                    if (android.os.Build.VERSION.SDK_INT >= 23) {

                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {


                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);
                        } else {

                            dispatchTakePictureIntent();
                        }
                    } else {

                        dispatchTakePictureIntent();
                    }

                }
            }
        });
        builder.show();
    }


    /**
     * Shows a progress dialog, adds the form fields to the caller's params map, then runs the
     * request on a worker thread and handles the reply on the UI thread. The token travels as a
     * separate argument and is not put into params.
     */
    void insertSupplier(final Map<String, String> params, final String sup_name, final String sup_type_id, final String sup_latitude, final String sup_longitude,
                        final String sup_cont_name, final String sup_cont_number,final String sup_cont_email,
                        final String sup_alt_cont_name,final String sup_alt_cont_number,final String sup_alt_cont_email,final String visit_time,
                        final String sup_normal_address,final String sup_land_address,final String sup_state_address, final String sup_city_address,
                        final String sup_pincode_address, final String sup_drug_lic_no, final String sup_tin_no, final String sup_estab_no,
                        final String sup_vat_no, final String sup_remarks, final String sup_special_disc_applicable, final String sup_special_disc_per,
                        final String sup_status, final String sup_user_type_user_applicable, final String sup_user_name,
                        final String sup_user_number,final String sup_user_email, final String logged_in_userid,final String comp_id, final String auth_token) {

        Utils.showProgressDialog(this, "");

        params.put("sup_name", sup_name);
        params.put("sup_type_id", sup_type_id);
        params.put("sup_latitude", sup_latitude);
        params.put("sup_longitude",sup_longitude);
        params.put("sup_cont_name", sup_cont_name);
        params.put("sup_cont_number", sup_cont_number);
        params.put("sup_cont_email", sup_cont_email);
        params.put("sup_alt_cont_name", sup_alt_cont_name);
        params.put("sup_alt_cont_number",sup_alt_cont_number);
        params.put("sup_alt_cont_email",sup_alt_cont_email);
        params.put("visit_time",visit_time);
        params.put("sup_normal_address",sup_normal_address);
        params.put("sup_land_address",sup_land_address);
        params.put("sup_state_address", sup_state_address);
        params.put("sup_city_address",sup_city_address);
        params.put("sup_pincode_address",sup_pincode_address);
        params.put("sup_drug_lic_no",sup_drug_lic_no);
        params.put("sup_tin_no",sup_tin_no);
        params.put("sup_estab_no", sup_estab_no);
        params.put("sup_vat_no",sup_vat_no);
        params.put("sup_remarks",sup_remarks);
        params.put("sup_special_disc_applicable",sup_special_disc_applicable);
        params.put("sup_special_disc_per",sup_special_disc_per);
        params.put("sup_status",sup_status);
        params.put("sup_user_type_user_applicable",sup_user_type_user_applicable);
        params.put("sup_user_name",sup_user_name);
        params.put("sup_user_number",sup_user_number);
        params.put("sup_user_email",sup_user_email);
        params.put("logged_in_userid",logged_in_userid);
        params.put("comp_id",comp_id);

        // The request runs on a new thread because Android forbids network calls on the main
        // thread and throws NetworkOnMainThreadException there.
        new Thread(new Runnable() {
            public void run() {
                final String strRes;

                // picture_path picks between a plain form post and a multipart post that carries
                // the file as sup_img.
                if(picture_path.isEmpty())
                {
                    strRes = WebAccess.executePostRequestCreateCustomer("supplier/insert", params, auth_token);

                }
                else
                {
                    strRes = WebAccess.multipartRequestCreateCustomer("supplier/insert", params, picture_path, "sup_img", "image/*", auth_token);
                }



                // Toasts, dialogs and onBackPressed must run on the UI thread, so the reply is
                // handed back through runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A null reply and the text "408" both lead to the connection error dialog
                        // below; any other text is parsed as JSON.
                        if (strRes != null && !strRes.equals("408")) {


                            try {

                                // The reply must look like {"success": true, "response":
                                // {"message": "...", "result": 42}}. A missing key or text that is
                                // not JSON raises JSONException, which shows the
                                // unexpected-response toast.
                                JSONObject jsObj = new JSONObject(strRes);

                                Boolean success = jsObj.getBoolean("success");
                                JSONObject respons = jsObj.getJSONObject("response");

                                // Message is kept in a field because the last addImage reply shows
                                // it later, after this callback has returned.
                                Message = respons.getString("message");




                                if (success) {
                                    final int sup_id = respons.getInt("result");


                                    // With photos, each path starts its own upload, and the reply
                                    // that brings count up to IMAGES.size() runs the finish step.
                                    // Without photos, the refresh starts and the screen closes at
                                    // once.
                                    if(IMAGES.size()>0) {
                                        for (int i = 0; i < IMAGES.size(); i++) {
                                            addImage(user_id, comp_id, String.valueOf(sup_id), IMAGES.get(i), auth_token);

                                        }
                                    }
                                    else
                                    {
                                        // supplier_runnable makes a blocking GET, so it gets its
                                        // own thread, and the screen closes without waiting for it
                                        // to finish.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                supplier_runnable(sup_id);
                                            }
                                        }).start();


                                        Utils.dismissProgressDialog();
                                        Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
                                        onBackPressed();

                                    }


                                } else {

                                    Utils.dismissProgressDialog();
                                    Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
                                    exit = true;
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                                Toast.makeText(getApplicationContext(), "Unexpected response from server", Toast.LENGTH_LONG).show();
                                exit = true;
                            }

                        } else {
                            if (strRes != null && strRes.equals("408")) {
                                System.out.println("Respone Values " + strRes);
                                showInternetConnectionerror();
                            } else {
                                showInternetConnectionerror();
                                System.out.println("Response Value null Found " + strRes);
                            }

                        }
                        // Runs at the end of every branch. In the photo branch this closes the
                        // progress dialog while the uploads started above are still running.
                        Utils.dismissProgressDialog();
                    }
                });
            }
        }).start();
    }




    /**
     * Resets exit so the user can try again, re-inflates the error layout into the shared dialog
     * and wires its two buttons each time it is called.
     */
    public void showInternetConnectionerror() {

        exit = true;
        dialoginternet.setContentView(R.layout.layout_internet_error);
        dialoginternet.setCancelable(true);

        dialoginternet.findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoginternet.dismiss();

                // The settings screen is opened with the DataOn request code; onActivityResult has
                // no branch for it.
                Intent callGPSSettingIntent = new Intent(Settings.ACTION_DATA_USAGE_SETTINGS);
                startActivityForResult(callGPSSettingIntent, DataOn);
            }
        });

        dialoginternet.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoginternet.dismiss();
            }
        });

        // Skips showing when the activity is finishing, because a window cannot be added for a
        // closing activity, and when the dialog is already on screen.
        if (!isFinishing() && !dialoginternet.isShowing()) dialoginternet.show();
    }



    /**
     * Uploads one photo on its own thread, tagged with the entity name "supplier" and the key
     * "sup_id". The reply is parsed only for logging: the success flag is read but does not change
     * what happens next.
     */
    void addImage(final String logged_in_userid,final String comp_id, final String sup_id, final String picture_path, final String auth_token)
    {

        new Thread(new Runnable() {
            public void run() {

                final String strRes;
                strRes = WebAccess.AddImage("supplier","sup_id",logged_in_userid,comp_id,sup_id,picture_path, auth_token);

                runOnUiThread(new Runnable() {
                    public void run() {

                        if(strRes!=null) {
                            try {
                                JSONObject jsObj = new JSONObject(strRes);

                                jsObj.getBoolean("success");

                                JSONObject respons = jsObj.getJSONObject("response");
                                Log.e("success", respons.getString("message"));
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // count is a field shared by all upload threads. The finish step
                        // runs only when the number of replies equals IMAGES.size(). A null
                        // or unparsable reply is counted too, so the finish step never waits
                        // on it.
                        count++;

                        // With three photos, the third reply raises count to 3, which equals
                        // IMAGES.size(). That reply starts the refresh, shows the insert reply's
                        // Message and closes the screen.
                        if(count==IMAGES.size())
                        {


                            new Thread(new Runnable() {
                                public void run() {
                                    supplier_runnable(Integer.parseInt(sup_id));
                                }
                            }).start();

                            Utils.dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }

                    }
                });
            }
        }).start();

    }


    /**
     * Checks run in order and the first failure shows its toast and returns false. The name must
     * be non-empty and at least five characters long ("Abcd" fails, "Abcde" passes), and a type
     * must be chosen.
     */
    boolean isValid() {

        if (ev_supplier_name.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter supplier Name!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ev_supplier_name.getText().length() < 5) {
            Toast.makeText(this, "Supplier name must be at least 5 characters!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ev_type.getText().toString().equals("")) {
            Toast.makeText(this, "Please Select " + LABEL_Supplier + " type!", Toast.LENGTH_SHORT).show();
            return false;

        }

        // Side effect: while the organisation map's ids are empty, which holds until the
        // organisation screen returns OK, the list is reset to the user's own organisation so the
        // save always sends at least one org_id.
        if (map_organization.get("ids").isEmpty()) {
            ids_organisation = new ArrayList<Integer>();
            ids_organisation.add(organization_id);
        }

        // The supplier map's ids come from init or from the supplier screen; an empty string
        // blocks the save with a toast.
        if (map_supplier.get("ids").isEmpty()) {
            Toast.makeText(this, "Please Assign " + LABEL_Supplier, Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /**
     * Lists the supplier types stored locally for the organisation in a ListView inside an
     * AlertDialog. The names and the ids come from the same list, so the tapped position indexes
     * both.
     */
    void ShowSupplier_Type_List() {

        final AlertDialog builder = new AlertDialog.Builder(this).create();

        builder.setTitle("Select " + LABEL_Supplier + " type !");

        final ListView modeList = new ListView(this);
        final List<TypeMasterModel> Lists = db.getSupplierTypeList(organization_id);

        final List<String> stringList = new ArrayList<String>();

        for (int i = 0; i < Lists.size(); i++) {
            stringList.add(Lists.get(i).getCust_type_name());
        }


        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_row_items, stringList);


        modeList.setAdapter(arrayAdapter);

        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ev_type.setText(arrayAdapter.getItem(position));
                sup_type_name = arrayAdapter.getItem(position);
                // The type id is taken from Lists at the tapped position, which matches the
                // adapter row because stringList was built from Lists in the same order.
                select_sup_type_id = String.valueOf(Lists.get(position).getCust_type_id());


                builder.dismiss();
            }
        });

        builder.setView(modeList);
        builder.show();

    }

    /**
     * Opens a custom dialog with hour, minute and AM/PM pickers. The AM/PM picker has values 0 and
     * 1 shown as "AM" and "PM", and wraps around.
     */
    public void show() {
        final Dialog d = new Dialog(this);
        d.setTitle("Choose Time");
        d.setContentView(R.layout.custom_time_picker);
        Button b1 = (Button) d.findViewById(R.id.btn_ok);
        Button b2 = (Button) d.findViewById(R.id.btn_cancel);
        final NumberPicker tp_hour = (NumberPicker) d.findViewById(R.id.tp_hour);
        final NumberPicker tp_min = (NumberPicker) d.findViewById(R.id.tp_min);
        final NumberPicker tp_am_pm = (NumberPicker) d.findViewById(R.id.tp_am_pm);


        tp_am_pm.setMinValue(0);
        final String days[] = {"AM", "PM"};
        tp_am_pm.setMaxValue(days.length - 1);
        tp_am_pm.setDisplayedValues(days);
        tp_am_pm.setWrapSelectorWheel(true);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                int min = tp_min.getValue();
                int hour = tp_hour.getValue();
                String day = tp_am_pm.getValue() == 0 ? "AM" : "PM";
                // hour % 12 maps 12 to 0 before the PM offset is added, so 12 AM becomes 00 and 12
                // PM becomes 12; the label keeps the hour as picked.
                int hour24 = hour % 12 + (tp_am_pm.getValue() == 0 ? 0 : 12);

                if (time_flag == 1) {
                    txt_time_from.setText(Utils.getTwoDigit(hour) + ":" + Utils.getTwoDigit(min) + " " + day);
                    // Only the label shows AM or PM. The stored value is hour:minute:00 in 24-hour
                    // form, so 05 PM stores 17.
                    map_visit.put("from", Utils.getTwoDigit(hour24) + ":" + Utils.getTwoDigit(min) + ":" + "00");

                } else if (time_flag == 2) {
                    txt_time_to.setText(Utils.getTwoDigit(hour) + ":" + Utils.getTwoDigit(min) + " " + day);
                    map_visit.put("to", Utils.getTwoDigit(hour24) + ":" + Utils.getTwoDigit(min) + ":" + "00");

                }
                txt_done.setVisibility(View.VISIBLE);

                d.dismiss();
            }


        });


        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        tp_hour.setFormatter(new Utils.WeightFormatter());
        tp_min.setFormatter(new Utils.WeightFormatter());
        d.show();

    }


    /**
     * Request codes 1, 2 and 3 come back from the assignment screens and replace the matching map,
     * id list and label count. The casts assume each screen returns a HashMap under "map".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                map_organization = (HashMap<String, String>) data.getSerializableExtra("map");
                ids_organisation = data.getIntegerArrayListExtra("ids_organisation");
                tv_assign_org.setText("Assign " + mPRefs.getString("lbl_Organisation", "Organisation") + " (" + map_organization.get("count") + ")");
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                map_salesman = (HashMap<String, String>) data.getSerializableExtra("map");
                ids = data.getIntegerArrayListExtra("ids");
                tv_assign_salesman.setText("Assign " + mPRefs.getString("lbl_Salesman", "Salesman") + " (" + map_salesman.get("count") + ")");
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                map_supplier = (HashMap<String, String>) data.getSerializableExtra("map");
                ids_supplier = data.getIntegerArrayListExtra("ids_supplier");
                ids_supplier_name = data.getStringArrayListExtra("ids_supplier_name");

                tv_assign_sup.setText("Assign " + mPRefs.getString("lbl_Supplier", "Supplier") + " (" + map_supplier.get("count") + ")");
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                && null != data) {

            // Resolves the picked content URI to a file path through the DATA column, shows the
            // image on the icon and stores the path in picture_path, which makes insertSupplier
            // send a multipart post.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String imgDecodableString = cursor.getString(columnIndex);
            cursor.close();
            iv_icon.setImageBitmap((BitmapFactory
                    .decodeFile(imgDecodableString)));

            System.out.println(" picture path!!!!!!!!!!!!! "+imgDecodableString);

            File other = new File(imgDecodableString);

            picture_path = imgDecodableString;

            // The icon is decoded again from the file only when it exists on disk.
            if(other.exists())
            {
                Bitmap bt3 = BitmapFactory.decodeFile(other.getAbsolutePath());

                iv_icon.setImageBitmap(bt3);
            }

                }
                else if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == RESULT_OK
                        && null != data) {


                    String[] filePathColumn = {MediaStore.Images.Media.DATA};



                    imagesEncodedList = new ArrayList<String>();
                    // A single selection arrives as getData and several selections as ClipData, so
                    // both shapes are handled; each URI is resolved to a path through the DATA
                    // column.
                    if(data.getData()!=null){

                        Uri mImageUri=data.getData();

                        mArrayUri = new ArrayList<Uri>();
                        mArrayUri.add(mImageUri);


                        // Get the cursor
                        Cursor cursor = getContentResolver().query(mImageUri,
                                filePathColumn, null, null, null);



                        // Move to first row
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imageEncoded  = cursor.getString(columnIndex);


                        indicator.setViewPager(mPager);

                        Log.v("LOG_TAG", "Selected Images" + mArrayUri.get(0));
                    } else {
                        if (data.getClipData() != null) {
                            ClipData mClipData=data.getClipData();
                            mArrayUri = new ArrayList<Uri>();
                            for (int i = 0; i < mClipData.getItemCount(); i++) {

                                ClipData.Item item = mClipData.getItemAt(i);
                                Uri uri = item.getUri();
                                mArrayUri.add(uri);
                                // Get the cursor
                                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                                // Move to first row
                                cursor.moveToFirst();

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                 imageEncoded  = cursor.getString(columnIndex);
                                imagesEncodedList.add(imageEncoded);
                                cursor.close();

                            }
                            Log.v("LOG_TAG", "Selected Images" + mArrayUri.get(0));
                        }
                    }

                }
        else if ( requestCode == 2000 && resultCode == Activity.RESULT_OK
                && null != data)

        {

            // A multi-pick replaces IMAGES, and each URI whose path cannot be resolved is skipped.
            // A single pick appends to the existing list. In both cases a new adapter is set and
            // the indicator rebound so the page count matches.
            if (data.getClipData() != null) {
                IMAGES  = new ArrayList<>();
                StringBuffer stringBuffer = new StringBuffer();
                int cout = data.getClipData().getItemCount();
                for (int i = 0; i < cout; i++) {


                    String path = convertMediaUriToPath(data.getClipData().getItemAt(i).getUri());

                    stringBuffer.append(path + "\n");

                    if (path != null) IMAGES.add(path);


                }


                mPager.setAdapter(new SlidingImage_Adapter(this,IMAGES));
                indicator.setViewPager(mPager);

            } else if (data.getData() != null) {
                StringBuffer stringBuffer = new StringBuffer();


                String path = convertMediaUriToPath(data.getData());

                stringBuffer.append(path + "\n");

                System.out.println(" picture path!!!!!!!!!!!!! "+path);

                if (path != null) IMAGES.add(path);

                mPager.setAdapter(new SlidingImage_Adapter(this,IMAGES));
                indicator.setViewPager(mPager);






            }
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // A successful capture registers the file and shows it. Cancel and any other result
            // clear photo_path and report which case happened.
            if (resultCode == Activity.RESULT_OK) {
                galleryAddPic();


            } else if (resultCode == Activity.RESULT_CANCELED) {
                photo_path = "";
                Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                photo_path = "";
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Broadcasts a media scan so the new photo appears in the gallery. When the file exists, it
     * starts compressing it in the background and replaces IMAGES with this single path.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photo_path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        Log.e("path", String.valueOf(photo_path));
        Bitmap bt3 = null;
        if (f.exists()) {
            new ImageCompression().execute(photo_path);

            bt3 = BitmapFactory.decodeFile(f.getAbsolutePath());


            IMAGES = new ArrayList<>();

            IMAGES.add(f.getAbsolutePath());
            mPager.setAdapter(new SlidingImage_Adapter(this,IMAGES));
            indicator.setViewPager(mPager);



        }

    }


    /**
     * Pager adapter over a list of file paths. It is an inner class so that it can reach the
     * activity for Picasso and for Utils.getImageContentUri. It keeps a reference to the list it
     * is given, so getCount follows that list's current size.
     */
    public class SlidingImage_Adapter extends PagerAdapter {


        private ArrayList<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;


        public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            final ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);

            // Each page loads its image from the content URI that Utils.getImageContentUri returns
            // for the path, showing the placeholder drawable while loading.
            Picasso.with(getApplicationContext()) .load(Utils.getImageContentUri(CreateSupplierActivity.this,IMAGES.get(position))) .placeholder(R.drawable.img_fullsize).into(imageView);



            // instantiateItem returns the page view itself as the page key, so isViewFromObject
            // can compare the two directly and destroyItem removes that same view.
            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Page state saving is turned off: saveState returns null and restoreState ignores what it
         * is given.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public android.os.Parcelable saveState() {
            return null;
        }

    }



    /**
     * Runs Utils.compressImage on the AsyncTask background thread. With no argument or a null path
     * it returns null, and onPostExecute ignores the result either way.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            if (strings.length == 0 || strings[0] == null)
                return null;

            return Utils.compressImage(strings[0],CreateSupplierActivity.this);
        }

        @Override
        protected void onPostExecute(String imageFile) {


        }
    }


    /**
     * Returns the DATA column of the first row for the URI. It returns null when the query gives
     * no cursor, the column is missing (index -1) or there are no rows, and closes the cursor in
     * every non-null case.
     */
    public String convertMediaUriToPath(Uri uri) {
        String [] proj={MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj,  null, null, null);
        if (cursor == null) return null;
        int column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        String path = null;
        if (column_index != -1 && cursor.moveToFirst()) path = cursor.getString(column_index);
        cursor.close();
        return path;
    }


    /**
     * Builds a GET URL from the company id, user id and new supplier id, for example ending in
     * "&sup_id=42", fetches it and passes the reply, null included, to
     * AddData.funSupplierEditForm. The call blocks, so both callers run it on a new thread.
     */
    void supplier_runnable(final int sup_id)
    {

        String url="supplier/edit/form?comp_id="+mPRefs.getString("COMPANY_ID", "")+"&logged_in_userid="+mPRefs.getString("USER_ID",
                "")+"&sup_id="+sup_id;

        final String strRes = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));


        AddData.funSupplierEditForm(strRes, mPRefs, db, getApplicationContext());

    }

    /**
     * Only REQUEST_CODE_PERMISSION is handled, and only by logging. An empty grantResults array,
     * as on a cancelled prompt, logs "not allow". Codes 1, 3 and 99 fall through the switch
     * without any action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case REQUEST_CODE_PERMISSION:
            {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)

                    Log.i("Supplier","allow");
                else
                    Log.i("Supplier","not allow");
                return;
            }

        }
    }


    /**
     * Joins each string in the array with newlines, so ["a.jpg","b.jpg"] becomes "a.jpg\nb.jpg". A
     * null array gives an empty string, and a non-string entry that cannot be converted throws
     * JSONException.
     */
    public static String getProfileImages(JSONArray image) throws JSONException {
        List<String> list = new ArrayList<String>();
        if (image != null) {
            for (int l=0;l<image.length();l++){
                list.add(image.getString(l));
            }
        }

        return TextUtils.join("\n", list);
    }

    /**
     * Requests both storage permissions together whenever write is missing. It returns at once,
     * and the answer arrives later in onRequestPermissionsResult under REQUEST_EXTERNAL_STORAGE.
     */
    public static void verifyStoragePermissions(Activity activity ) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }


    /**
     * Launches the camera only when an app can handle ACTION_IMAGE_CAPTURE and a target file was
     * created; otherwise nothing starts and no result arrives.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (photoFile != null) {
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared with that authority, or getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider",
                        photoFile);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // On API 24 and below, the output URI is also set as ClipData with read and write
                // grant flags so the camera app is given access to write into it.
                if (Build.VERSION.SDK_INT <= 24) {
                    takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Creates the capture file in a folder under the external storage root and records its path in
     * photo_path, which galleryAddPic reads after the camera returns. Without an SD card it shows
     * a toast and returns null, so no capture starts.
     */
    private File createImageFile() throws IOException {
        File storageDir = null;

        if (new Utils.CheckForSDCard().isSDCardPresent()) {
            storageDir = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz");
        } else {
            Toast.makeText(this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!storageDir.exists()) {
            // mkdir creates only the last folder level, which is enough here because the parent is
            // the external storage root.
            storageDir.mkdir();

            Log.e("dir", "Directory Created.");
        }

        Environment.getExternalStorageDirectory();
        // Create an image file name
        File imageFile = File.createTempFile("addPic", ".jpg", storageDir);
        photo_path = imageFile.getAbsolutePath();

        return imageFile;
    }

}
