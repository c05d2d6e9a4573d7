/*
 * Builds a new customer record from a form and saves it either to the server or, when offline,
 * straight into the local database. Checkboxes and switches show or hide optional sections. Route
 * and type come from pick lists, and salesman and supplier links come back from two child
 * activities through onActivityResult. Visit times come from a time dialog, location from
 * LocationTracker, and photos from the gallery or camera. Tapping txt_done runs isValid; when
 * online, insertCustomer posts the form on a worker thread, addImage uploads each path in IMAGES,
 * and customer_runnable reloads the saved customer and broadcasts "insert_customer". Shared fields
 * such as exit, count, Message, IMAGES and the id lists tie these steps together, so they must be
 * filled before txt_done is tapped.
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
import android.support.v4.content.LocalBroadcastManager;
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
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.RoutesModel;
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
 * Acts as its own click and check listener, so onClick and onCheckedChanged tell sources apart by
 * view id. Every listener is registered in onCreate after init has bound the views.
 */
public class CreateCustomerActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

  /**
   * ev_other_drugs_lic is bound to the view with id ev_assign_route in init, so the layout id and
   * the field name differ.
   */
  private EditText ev_customer_name, ev_full_name, ev_email, ev_phone, ev_contact_full_name, ev_contact_email, ev_contact_phone, ev_alt_contact_full_name,
      ev_alt_contact_email, ev_alt_contact_phone, ev_address, ev_landmark, ev_city, ev_pincode, ev_state, ev_other_drugs_lic, ev_other_tin_no, ev_shop_estimate_no,
      ev_gst_no, ev_remark_note, ev_discount;
  /**
   * ev_type and ev_route_name are not typed into. Their text is set by the pick-list dialogs,
   * which also set select_cust_type_id and select_route_id, and txt_done is the control that
   * submits the form.
   */
  private TextView ev_type, ev_route_name, txt_done, txt_time_from, txt_time_to, tv_assign_salesman, tv_assign_supplier, txt_create_cust_type_user;
  private TextView txt_geo_location;
  private ImageButton btn_back;
  private Button btn_customer_create;
  private CheckBox ck_address_details, ck_contacts, ck_preferred_visiting_time, ck_alternate_contact_details, ck_other_details;
  private RelativeLayout rl_assign_salesman, rl_supplier_assign;
  private SwitchCompat sb_customer_status, sb_create_cust_type_user, sb_spl_dis_applicable;
  private LinearLayout ll_contact_details, ll_alt_contact_details, ll_prefrred_visit_time, ll_address_details, ll_other_details, ll_from, ll_to, ll_create_customer_type_user, ll_spl_discount;
  /**
   * Sent to AssignSalesmanActivity under "map" and replaced by the map that activity returns.
   * onCreate seeds empty "ids" and "count" entries so the first request carries both keys.
   */
  private HashMap<String, String> map_salesman = new HashMap<>();
  /**
   * Holds "count" and "ids", where "ids" is the toString of the supplier id list, such as "[4,
   * 9]". isValid tests this string for emptiness, and the offline save stores it as it is.
   */
  private HashMap<String, String> map_supplier = new HashMap<>();
  /**
   * Keys "from" and "to" hold 24-hour "HH:mm:00" values set by the time dialog. Only the online
   * path sends the map, as its toString text, and the key order follows HashMap order.
   */
  private HashMap<String, String> map_visit = new HashMap<>();
  /**
   * Set to 1 by ll_from and 2 by ll_to just before show(), so the dialog's OK button knows which
   * field to fill.
   */
  private int time_flag;
  private SharedPreferences mPRefs;
  /**
   * Read from preferences with -1 as the fallback. That value is then passed unchanged to every
   * database query and to the server request.
   */
  private int organization_id;
  /**
   * select_route_id of 0 means no route, and isValid refuses it. select_cust_type_id stays 0 until
   * a type is picked, but isValid checks the ev_type text instead.
   */
  private int select_cust_type_id, select_route_id;
  private String comp_id, user_id, user_fname;
  /**
   * Guard against a second submission. onClick sets it false when a submit starts. A false server
   * answer and showInternetConnectionerror set it back to true, so the user can retry.
   */
  private boolean exit = true;
  private Pattern pattern;
  /**
   * The matcher is kept in a field and replaced on each validate call, so calls from different
   * threads would share it.
   */
  private Matcher matcher;

  private static final int REQUEST_EXTERNAL_STORAGE = 1;
  /**
   * Request code used both for the location permission in onCreate and for the write-storage
   * permission in onClick.
   */
  private static final int REQUEST_CODE_PERMISSION = 2;
  private DatabaseHandler db;
  private Dialog dialoginternet;
  /**
   * Checked and requested in onCreate so that LocationTracker in onResume can read a position.
   */
  String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
  LocationTracker tracker;
  /**
   * Absolute path of the last gallery pick (RESULT_LOAD_IMAGE) or of the camera output file made
   * by createImageFile. The online request sends it as picture_path, and a cancelled or failed
   * capture resets it to "".
   */
  String photo_path = "";
  ImageButton iv_icon;
  private static int RESULT_LOAD_IMAGE = 3;
  /**
   * selectImage starts the gallery with code 2000, not this one. This code and RESULT_LOAD_IMAGE
   * are matched only in onActivityResult.
   */
  int PICK_IMAGE_MULTIPLE = 4;
  String imageEncoded;
  /**
   * Filled only by the PICK_IMAGE_MULTIPLE branch, with one file path per chosen Uri. These paths
   * do not feed IMAGES or the uploads.
   */
  List<String> imagesEncodedList;
  /**
   * Also reused as the request code for the camera permission in selectImage.
   */
  private static final int REQUEST_IMAGE_CAPTURE = 99;
  /**
   * ids is null until AssignSalesmanActivity returns. ids_supplier and ids_supplier_name are
   * parallel lists that the offline save pairs by index.
   */
  ArrayList<Integer> ids, ids_supplier;
  ArrayList<String> ids_supplier_name;
  private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  String Message;
  /**
   * Request code for the data-usage settings screen opened from the connection-error dialog.
   */
  private int DataOn = 10;
  /**
   * validate needs the whole text to match. The first character must be a letter or '.', and one
   * or more of the listed characters must follow, so a single character never matches.
   */
  private static final String USERNAME_PATTERN = "^[A-Za-z.][A-Za-z0-9.$&+,:;=?@#|'<>^*()%!\\s_-]+$";
  private int REQUEST_CAMERA = 30000;
  /**
   * Stay null until a location read succeeds in onResume or in the geo-location click, and they
   * are sent to the server or database as given.
   */
  String latitude, longitude;
  private static ViewPager mPager;
  /**
   * Static and updated by the indicator's page listener, so the value outlives this activity
   * instance.
   */
  private static int currentPage;
  ArrayList<Uri> mArrayUri = new ArrayList<>();
  /**
   * File paths of the photos to upload after the customer is created. A gallery multi-select or a
   * camera capture replaces the list, and a single gallery pick appends to it.
   */
  ArrayList<String> IMAGES;
  /**
   * Counts upload answers that parsed as JSON. addImage runs the closing step when it equals
   * IMAGES.size().
   */
  int count = 0;
  CirclePageIndicator indicator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_customer);
    try {
      // Only asks when the permission is missing. The prompt is asynchronous, so onResume may run
      // before the user answers.
      if (ActivityCompat.checkSelfPermission(this, mPermission)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{mPermission},
            REQUEST_CODE_PERMISSION);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Must be compiled before validate is called, or pattern would be null.
    pattern = Pattern.compile(USERNAME_PATTERN);
    // Created before init and before any image result arrives, because the single-pick gallery
    // branch appends to this list instead of replacing it.
    IMAGES = new ArrayList<String>();
    // Binds every view field. The listener calls below would hit null fields if they ran first.
    init();

    ck_contacts.setText("CONTACT DETAILS");
    ck_alternate_contact_details.setText("ALTERNATE CONTACT DETAILS");
    ck_preferred_visiting_time.setText("PREFERRED VISITS TIME");
    ck_address_details.setText("ADDRESS DETAILS");
    ck_other_details.setText("OTHER DETAILS");

    btn_back.setOnClickListener(this);
    txt_done.setOnClickListener(this);
    ll_from.setOnClickListener(this);
    ll_to.setOnClickListener(this);
    btn_customer_create.setOnClickListener(this);
    ev_type.setOnClickListener(this);
    rl_assign_salesman.setOnClickListener(this);
    rl_supplier_assign.setOnClickListener(this);
    ck_contacts.setOnCheckedChangeListener(this);
    ck_alternate_contact_details.setOnCheckedChangeListener(this);
    ck_preferred_visiting_time.setOnCheckedChangeListener(this);
    ck_address_details.setOnCheckedChangeListener(this);
    ck_other_details.setOnCheckedChangeListener(this);
    sb_create_cust_type_user.setOnCheckedChangeListener(this);
    sb_spl_dis_applicable.setOnCheckedChangeListener(this);

    // An empty "ids" string is what AssignSalesmanActivity receives when no salesman has been
    // chosen yet.
    map_salesman.put("ids", "");
    map_salesman.put("count", "");

    // A caller that passes a route name fixes the route, and the field gets no click listener. If
    // "route_id" is absent, getIntExtra falls back to 1.
    if (getIntent().hasExtra("route_name")) {
      ev_route_name.setText(getIntent().getStringExtra("route_name"));
      select_route_id = getIntent().getIntExtra("route_id", 1);
    } else {
      // Without a route from the caller, the id starts at 0, so isValid blocks submission until
      // ShowRouteList sets a real id.
      ev_route_name.setText("unassigned Route");
      select_route_id = 0;
      ev_route_name.setOnClickListener(this);
    }
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    txt_geo_location.setOnClickListener(this);

    //set up touch listener for non text box view to hide keyboard
    Utils.setupUI(findViewById(R.id.activity_main), this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    //get lat an lang device current location
    tracker = new LocationTracker(this, this);
    // A new tracker is made on every resume. Device location being off shows the system settings
    // alert, and missing app permission shows the app settings alert; only when both pass is a
    // position read.
    if (!tracker.canGetLocation()) {
      tracker.showSettingsAlert();
    } else if (!tracker.canAppGetLocation()) {
      tracker.showAppSettingsAlert();
    } else {
      double lat = tracker.getLatitude();
      double lng = tracker.getLongitude();
      latitude = String.valueOf(lat);
      longitude = String.valueOf(lng);
      // A first reading of exactly 0.0 for both values is read once more. If the second read is
      // also zero, the text shows "0.0 , 0.0".
      if (longitude.equalsIgnoreCase("0.0")
          && latitude.equalsIgnoreCase("0.0")) {
        lat = tracker.getLatitude();
        lng = tracker.getLongitude();
        latitude = String.valueOf(lat);
        longitude = String.valueOf(lng);
      }
      txt_geo_location.setText(MessageFormat.format("{0} , {1}", latitude, longitude));
    }
  }

  /**
   * Checks the text against the user name pattern
   *
   * @param hex text for validation
   * @return true if the whole text matches, false otherwise
   */
  public boolean validate(final String hex) {

    // pattern must already be compiled by onCreate. matches() tests the whole text, so "Ab" passes
    // while "A" alone does not.
    matcher = pattern.matcher(hex);
    return matcher.matches();
  }

  void init() {
    dialoginternet = new Dialog(this);
    // Shared database handler built from the application context, so it does not hold this
    // activity.
    db = DatabaseHandler.getInstance(getApplicationContext());
    mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    user_id = mPRefs.getString("USER_ID", "");
    comp_id = mPRefs.getString("COMPANY_ID", "");
    // The preference keys must match those written elsewhere at login. Missing values give "" for
    // the ids and -1 for the organisation.
    organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
    user_fname = mPRefs.getString("USER_FNAME", "");
    // The customer label is configurable through preferences, with "Customer" as the fallback. The
    // type dialog's title uses it too.
    String lbl_Customer = mPRefs.getString("lbl_Customer", "Customer");

    TextView tv_title = findViewById(R.id.tv_title);
    tv_title.setText(MessageFormat.format("Create {0}", lbl_Customer));
    txt_done = findViewById(R.id.txt_done);
    btn_back = findViewById(R.id.btn_back);

    ev_customer_name = findViewById(R.id.ev_act_name);
    ev_type = findViewById(R.id.ev_type);
    ev_route_name = findViewById(R.id.ev_route_name);
    txt_geo_location = findViewById(R.id.ev_geo_location);
    ev_full_name = findViewById(R.id.ev_full_name);
    ev_email = findViewById(R.id.ev_email);
    ev_phone = findViewById(R.id.ev_phone);
    ev_contact_full_name = findViewById(R.id.ev_contact_full_name);
    ev_contact_email = findViewById(R.id.ev_contact_email);
    ev_contact_phone = findViewById(R.id.ev_contact_phone);
    ev_alt_contact_full_name = findViewById(R.id.ev_alt_contact_full_name);
    ev_alt_contact_email = findViewById(R.id.ev_alt_contact_email);
    ev_alt_contact_phone = findViewById(R.id.ev_alt_contact_phone);
    ev_address = findViewById(R.id.ev_address);
    ev_landmark = findViewById(R.id.ev_landmark);
    ev_city = findViewById(R.id.ev_city);
    ev_pincode = findViewById(R.id.ev_pincode);
    ev_state = findViewById(R.id.ev_state);
    ev_other_drugs_lic = findViewById(R.id.ev_assign_route);
    ev_other_tin_no = findViewById(R.id.ev_tin_no);
    ev_shop_estimate_no = findViewById(R.id.ev_shop_estimate_no);
    ev_gst_no = findViewById(R.id.ev_gst_no);
    ev_discount = findViewById(R.id.ev_discount);
    ev_remark_note = findViewById(R.id.ev_remark_note);

    iv_icon = findViewById(R.id.iv_icon);
    iv_icon.setOnClickListener(this);
    btn_back = findViewById(R.id.btn_back);
    btn_customer_create = findViewById(R.id.btn_customer_create);
    // The create button is hidden, so the form is submitted only through txt_done.
    btn_customer_create.setVisibility(View.GONE);

    ck_contacts = findViewById(R.id.ck_contacts);
    ck_alternate_contact_details = findViewById(R.id.ck_alternate_contact_details);
    ck_preferred_visiting_time = findViewById(R.id.ck_preferred_visiting_time);
    ck_address_details = findViewById(R.id.ck_address_details);
    ck_other_details = findViewById(R.id.ck_other_details);

    sb_customer_status = findViewById(R.id.sb_customer_status);
    sb_create_cust_type_user = findViewById(R.id.sb_create_cust_type_user);
    sb_spl_dis_applicable = findViewById(R.id.sb_spl_dis_applicable);

    ll_create_customer_type_user = findViewById(R.id.ll_create_customer_type_user);
    ll_contact_details = findViewById(R.id.ll_contact_details);
    ll_alt_contact_details = findViewById(R.id.ll_alt_contact_details);
    ll_prefrred_visit_time = findViewById(R.id.ll_prefrred_visit_time);
    ll_address_details = findViewById(R.id.ll_address_details);
    ll_other_details = findViewById(R.id.ll_other_details);
    ll_spl_discount = findViewById(R.id.ll_spl_discount);
    ll_from = findViewById(R.id.ll_from);
    ll_to = findViewById(R.id.ll_to);

    txt_time_from = findViewById(R.id.txt_time_from);
    txt_time_to = findViewById(R.id.txt_time_to);
    txt_create_cust_type_user = findViewById(R.id.txt_create_cust_type_user);

    rl_assign_salesman = findViewById(R.id.rl_assign_salesman);
    rl_supplier_assign = findViewById(R.id.rl_supplier_assign);
    tv_assign_salesman = findViewById(R.id.tv_assign_salesman);
    tv_assign_supplier = findViewById(R.id.tv_assign_supplier);
    ids_supplier = new ArrayList<>();
    ids_supplier_name = new ArrayList<>();
    List<SupplierModel> list_supplier;
    // With no "cust_sup_id" extra, or an empty one, every supplier of the organisation is
    // pre-assigned. Otherwise the given id is added first and the suppliers matching it are
    // appended. Integer.valueOf throws NumberFormatException if the extra is not a whole number.
    if (getIntent().getStringExtra("cust_sup_id") == null || getIntent().getStringExtra("cust_sup_id").isEmpty()) {
      list_supplier = db.getSupplierLists(organization_id, "");

    } else {
      ids_supplier.add(Integer.valueOf(getIntent().getStringExtra("cust_sup_id")));
      list_supplier = db.getSupplierListsbyid(organization_id, getIntent().getStringExtra("cust_sup_id"));
    }
    // Names are added only for listed suppliers. In the by-id branch the first id has no name
    // entry of its own, so the two lists can differ in length by one.
    for (int i = 0; i < list_supplier.size(); i++) {
      ids_supplier.add(Integer.valueOf(list_supplier.get(i).getSup_id()));
      ids_supplier_name.add(list_supplier.get(i).getSup_name());
    }
    // Three suppliers with ids 4, 9 and 11, for example, give count "3" and ids "[4, 9, 11]". An
    // empty list gives count "0" and ids "[]", which is not an empty string.
    map_supplier.put("count", String.valueOf(ids_supplier.size()));
    map_supplier.put("ids", ids_supplier.toString());
    tv_assign_supplier.setText(MessageFormat.format("Assign Supplier ({0})", map_supplier.get("count")));

    mPager = findViewById(R.id.pager);
    indicator = findViewById(R.id.indicator);

    final float density = getResources().getDisplayMetrics().density;
    // The radius is given in pixels, so 5dp is scaled by screen density; at density 2.0 it becomes
    // 10 pixels.
    indicator.setRadius(5 * density);

    // Only onPageSelected does work here. It records the shown page in the static currentPage.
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

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    // Each checkbox shows its own section while checked and removes it from layout (GONE) while
    // unchecked. The ifs are independent, and only the id that matches acts.
    if (compoundButton.getId() == R.id.ck_contacts) {
      ll_contact_details.setVisibility(b ? View.VISIBLE : View.GONE);
    }
    if (compoundButton.getId() == R.id.ck_alternate_contact_details) {
      ll_alt_contact_details.setVisibility(b ? View.VISIBLE : View.GONE);
    }
    if (compoundButton.getId() == R.id.ck_preferred_visiting_time) {
      ll_prefrred_visit_time.setVisibility(b ? View.VISIBLE : View.GONE);
    }
    if (compoundButton.getId() == R.id.ck_address_details) {
      ll_address_details.setVisibility(b ? View.VISIBLE : View.GONE);
    }
    if (compoundButton.getId() == R.id.ck_other_details) {
      ll_other_details.setVisibility(b ? View.VISIBLE : View.GONE);
    }
    // Only the customer-type-user section depends on being online. Offline, the toast appears for
    // every toggle that reaches this method, checkboxes included, and that section keeps its
    // current visibility.
    if (Utils.isOnline(this)) {
      if (compoundButton.getId() == R.id.sb_create_cust_type_user) {
        ll_create_customer_type_user.setVisibility(b ? View.VISIBLE : View.GONE);
      }
    } else {
      Toast.makeText(this, "For this Functionality You need Internet Connection!", Toast.LENGTH_SHORT).show();
    }
    // The discount field's visibility matters because isValid asks for a discount only while this
    // switch is on.
    if (compoundButton.getId() == R.id.sb_spl_dis_applicable) {
      ll_spl_discount.setVisibility(b ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The ViewPump wrapper is applied only above API 29 (Q). Older devices get the plain base
    // context.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
      super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    else
      super.attachBaseContext(newBase);
  }

  /**
   * Shows a progress dialog, then sends all fields on a new thread through
   * WebAccess.CreateOfflineCustomerRequest and handles the answer on the UI thread. The caller has
   * already disabled txt_done and set exit to false, so each failure branch below re-enables the
   * button.
   */
  void insertCustomer(final Map<String, String> pairs, final String cust_name, final int route_id, final int org_id, final int cust_type_id, final String cust_lat,
                      final String cust_long, final String cust_cont_name, final String cust_cont_number, final String cust_cont_email,
                      final String cust_alt_cont_name, final String cust_alt_cont_email, final String cust_alt_cont_number, final String visit_time,
                      final String cust_normal_address, final String cust_land_address, final String cust_state_address, final String cust_city_address,
                      final String cust_pincode_address, final String cust_drug_lic_no, final String cust_tin_no, final String cust_estab_no,
                      final String cust_vat_no, final String cust_remarks, final String cust_special_disc_applicable, final String cust_special_disc_per,
                      final String cust_status, final String cust_user_type_user_applicable, final String cust_user_email, final String cust_user_number,
                      final String cust_user_name, final String logged_in_userid, final String comp_id, final String picture_path, final String token) {
    Utils.showProgressDialog(this, "");
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        final String strRes = WebAccess.CreateOfflineCustomerRequest(pairs, cust_name, route_id, org_id, cust_type_id, cust_lat, cust_long, cust_cont_name, cust_cont_number,
            cust_cont_email, cust_alt_cont_name, cust_alt_cont_email, cust_alt_cont_number, visit_time, cust_normal_address, cust_land_address, cust_state_address,
            cust_city_address, cust_pincode_address, cust_drug_lic_no, cust_tin_no, cust_estab_no, cust_vat_no, cust_remarks, cust_special_disc_applicable,
            cust_special_disc_per, cust_status, cust_user_type_user_applicable, cust_user_email, cust_user_number, cust_user_name, logged_in_userid, comp_id, picture_path,
            token);

        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            System.out.println("Images Upload Respone " + strRes);
            // A null answer and the string "408" are both handled as a connection problem. Only
            // other strings are parsed as JSON, which needs "success" and a "response" object
            // holding "message".
            if (strRes != null && !strRes.equals("408")) {
              try {
                JSONObject jsonObject = new JSONObject(strRes);
                boolean flag = jsonObject.getBoolean("success");
                JSONObject responseLst = jsonObject.getJSONObject("response");
                // Stored in a field because, when photos exist, the toast is shown later by
                // addImage after the last upload.
                Message = responseLst.getString("message");
                if (flag) {
                  // The server's "result" is the new customer id. Both the photo uploads and the
                  // reload in customer_runnable use it.
                  final int cust_id = responseLst.getInt("result");
                  // With photos, one upload starts per path, and closing the screen waits until
                  // addImage has counted an answer for each. Without photos, the screen closes at
                  // once.
                  if (IMAGES.size() > 0) {
                    for (int i = 0; i < IMAGES.size(); i++) {
                      //Invoke Upload method
                      addImage(user_id, comp_id, String.valueOf(cust_id), IMAGES.get(i), token);
                    }
                  } else {
                    Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
                    // customer_runnable makes a blocking network call, so it runs on its own
                    // thread. It keeps running after onBackPressed closes the screen.
                    Thread thread = new Thread(new Runnable() {
                      public void run() {
                        customer_runnable(cust_id);

                      }
                    });
                    thread.start();
                    Utils.dismissProgressDialog();
                    onBackPressed();
                  }
                } else {
                  // A "success": false answer re-enables the button and resets exit, so the user
                  // can correct the form and submit again.
                  txt_done.setClickable(true);
                  txt_done.setEnabled(true);
                  Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
                  exit = true;
                }
              } catch (JSONException e) {
                // A malformed answer re-enables the button, but exit is not reset here.
                e.printStackTrace();
                txt_done.setClickable(true);
                txt_done.setEnabled(true);
              }

            } else if (strRes != null && strRes.equals("408")) {
              System.out.println("Respone Values " + strRes);
              showInternetConnectionerror();
              txt_done.setClickable(true);
              txt_done.setEnabled(true);

            } else {
              showInternetConnectionerror();
              System.out.println("Response Value null Found " + strRes);
              txt_done.setClickable(true);
              txt_done.setEnabled(true);
            }

          }
        });
        Utils.dismissProgressDialog();
      }
    };
    Thread thread = new Thread(runnable);
    thread.start();

  }

  /**
   * Resets exit so a new submit can start, then reuses the single dialog made in init. The show
   * check keeps a second failure from opening it twice, and avoids showing it on a finishing
   * activity.
   */
  public void showInternetConnectionerror() {
    exit = true;
    dialoginternet.setContentView(R.layout.layout_internet_error);
    dialoginternet.setCancelable(true);
    dialoginternet.findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialoginternet.dismiss();
        // Opens the system data-usage settings under the DataOn request code. onActivityResult has
        // no branch for that code.
        Intent it = new Intent(Settings.ACTION_DATA_USAGE_SETTINGS);
        startActivityForResult(it, DataOn);
      }
    });
    dialoginternet.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialoginternet.dismiss();
      }
    });
    if (!isFinishing() && !dialoginternet.isShowing()) {
      dialoginternet.show();
    }
  }

  /**
   * Uploads one photo path against the new customer id on its own thread, then handles the answer
   * on the UI thread. Several calls run at once, one per entry in IMAGES.
   */
  void addImage(final String logged_in_userid, final String comp_id, final String cust_id, final String picture_path, final String token) {

    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        final String strRes = WebAccess.AddImage("customer", "cust_id", logged_in_userid, comp_id, cust_id, picture_path, token);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // A null answer or a JSON error leaves count unchanged, so the closing step below
            // waits until count reaches IMAGES.size().
            if (strRes != null) {
              System.out.println("Image upload response " + strRes);
              try {
                JSONObject jObj = new JSONObject(strRes);
                boolean flag = jObj.getBoolean("success");
                JSONObject responseLst = jObj.getJSONObject("response");
                Log.e("success", responseLst.getString("message"));
                // count goes up for every parsed answer, whatever its "success" value. With three
                // photos, for example, the third parsed answer shows the toast, starts the reload
                // and closes the screen.
                count++;
                if (count == IMAGES.size()) {
                  Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
                  Thread thread = new Thread(new Runnable() {
                    public void run() {
                      // cust_id arrives as a string for the upload call and is parsed back to an
                      // int for the reload.
                      customer_runnable(Integer.parseInt(cust_id));

                    }
                  });
                  thread.start();
                  Utils.dismissProgressDialog();
                  onBackPressed();
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }
        });
      }
    });
    thread.start();
  }

  @Override
  public void onClick(View view) {
    // The checks are separate ifs rather than else-ifs. Each view id maps to one action, and at
    // most one matches.
    if (view.getId() == R.id.btn_back) {
      onBackPressed();
    }
    if (view.getId() == R.id.ll_from) {
      time_flag = 1;
      show();
    }
    if (view.getId() == R.id.ll_to) {
      time_flag = 2;
      show();
    }
    if (view.getId() == R.id.txt_done) {
      // isValid shows its own toast on failure. Nothing else happens then, and exit keeps its
      // value.
      if (isValid()) {
        // exit stops a second tap from sending the same customer while the first request is in
        // flight; the button is disabled as well.
        if (exit) {
          exit = false;
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
          txt_done.setClickable(false);
          txt_done.setEnabled(false);
          if (Utils.isOnline(this)) {
            Map<String, String> params = new HashMap<>();
            // Salesman ids become indexed keys, so ids [5, 8] give assign_salesman[0]=5 and
            // assign_salesman[1]=8. When ids is null, no salesman key is sent.
            if (ids != null) {
              int i = 0;
              for (int ids_int : ids) {
                params.put("assign_salesman[" + i + "]", String.valueOf(ids_int));
                i++;
              }
            }
            if (ids_supplier != null) {
              int j = 0;
              // Supplier ids use the same indexed form under sup_assign_id[j], in list order.
              for (int ids_sup : ids_supplier) {
                params.put("sup_assign_id[" + j + "]", String.valueOf(ids_sup));
                j++;
              }
            }
            Log.e("Params", String.valueOf(params));
            // Switches are sent as "1" or "0", status is always "active", visit_time is
            // map_visit's toString, and photo_path goes as picture_path. The token comes from
            // preferences with "" as the fallback.
            insertCustomer(params, ev_customer_name.getText().toString(), select_route_id, organization_id, select_cust_type_id, latitude, longitude,
                ev_contact_full_name.getText().toString(), ev_contact_phone.getText().toString(), ev_contact_email.getText().toString(),
                ev_alt_contact_full_name.getText().toString(), ev_alt_contact_email.getText().toString(), ev_alt_contact_phone.getText().toString(),
                map_visit.toString(), ev_address.getText().toString(), ev_landmark.getText().toString(), ev_state.getText().toString(),
                ev_city.getText().toString(), ev_pincode.getText().toString(), ev_other_drugs_lic.getText().toString(), ev_other_tin_no.getText().toString(),
                ev_shop_estimate_no.getText().toString(), ev_gst_no.getText().toString(), ev_remark_note.getText().toString(),
                String.valueOf(sb_spl_dis_applicable.isChecked() ? 1 : 0), ev_discount.getText().toString(), "active",
                String.valueOf(sb_create_cust_type_user.isChecked() ? 1 : 0), ev_email.getText().toString(), ev_phone.getText().toString(),
                ev_full_name.getText().toString(), user_id, comp_id, photo_path, mPRefs.getString("TOKEN", ""));
          } else {
            // The offline id is the current time in milliseconds modulo 2147483647, so it fits a
            // non-negative int. For example, 2,147,483,650 ms gives 3.
            int my_id = (int) (System.currentTimeMillis() % 2147483647);

            String route_name = ev_route_name.getText().toString();
            String cust_type_name = ev_type.getText().toString();
            // The add date is saved as day-month-year text with two-digit day and month, in the
            // device's default locale and time zone.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            Calendar calendar = Calendar.getInstance();
            // addCustomers returns -1 when the insert fails. The link rows below are written only
            // for any other result.
            int status = db.addCustomers(my_id, ev_customer_name.getText().toString(), select_route_id, route_name, 1, organization_id, select_cust_type_id, cust_type_name,
                outputFormat.format(calendar.getTime()), latitude, longitude, ev_contact_full_name.getText().toString(),
                ev_contact_phone.getText().toString(), ev_contact_email.getText().toString(), ev_alt_contact_full_name.getText().toString(),
                ev_alt_contact_phone.getText().toString(), ev_alt_contact_email.getText().toString(), "", "", ev_address.getText().toString(), ev_landmark.getText().toString(),
                ev_state.getText().toString(), ev_city.getText().toString(), ev_pincode.getText().toString(), ev_other_drugs_lic.getText().toString(), ev_other_tin_no.getText().toString(),
                ev_shop_estimate_no.getText().toString(), ev_gst_no.getText().toString(), ev_remark_note.getText().toString(), map_supplier.get("ids"),
                String.valueOf(sb_spl_dis_applicable.isChecked() ? 1 : 0), ev_discount.getText().toString(), (sb_create_cust_type_user.isChecked() ? 1 : 0),
                ev_email.getText().toString(), ev_phone.getText().toString(), ev_full_name.getText().toString(), 0, true, "insert", user_fname);

            if (status != -1) {
              if (ids != null) {
                // Each chosen salesman gets a link row pointing at the time-based offline id.
                for (int ids_int : ids) {
                  db.updateAssignSalesmanListCustomer(ids_int, "", "", 0, 0, my_id);
                }
              }
            }

            if (status != -1) {
              if (ids_supplier != null) {
                int size = ids_supplier.size();
                // The inner loop acts only when j equals i, so each index makes exactly one call.
                // Three suppliers, for example, give the pairs (0,0), (1,1) and (2,2).
                // ids_supplier_name must hold at least as many entries as ids_supplier, or get(j)
                // throws.
                for (int i = 0; i < size; i++) {
                  for (int j = 0; j <= i; j++) {
                    if (i == j) {
                      db.updateAssignSupplierListCustomer(ids_supplier.get(i), ids_supplier_name.get(j), "", "", "", "", "", my_id);
                    }
                  }
                }
              }
            }
            // The success toast and the return to the previous screen happen whatever status
            // addCustomers returned.
            Toast.makeText(getApplicationContext(), "data added offline successfully", Toast.LENGTH_SHORT).show();
            onBackPressed();
          }
        } else {
          exit = false;
        }
      }
    }
    // ev_route_name has a click listener only when no route was passed in, so this branch is
    // reachable only in that case.
    if (view.getId() == R.id.ev_route_name) {
      ShowRouteList();
    }
    if (view.getId() == R.id.ev_type) {
      ShowCustomer_Type_List();
    }
    if (view.getId() == R.id.rl_assign_salesman) {
      // Request code 1 is matched in onActivityResult, which replaces map_salesman and ids with
      // the returned extras.
      Intent intent = new Intent(getApplicationContext(), AssignSalesmanActivity.class);
      intent.putExtra("map", map_salesman);
      startActivityForResult(intent, 1);
    }
    if (view.getId() == R.id.rl_supplier_assign) {
      // Request code 2 returns the supplier map and two parallel lists. The caller's cust_sup_id
      // is forwarded unchanged.
      Intent intent = new Intent(getApplicationContext(), AssignSupplierActivity.class);
      intent.putExtra("map", map_supplier);
      intent.putExtra("cust_sup_id", getIntent().getStringExtra("cust_sup_id"));
      startActivityForResult(intent, 2);
    }
    if (view.getId() == R.id.ev_geo_location) {
      // Repeats onResume's location read on demand, with the same zero retry. The text here is
      // joined by a bare comma, without spaces.
      tracker = new LocationTracker(this, this);
      if (!tracker.canGetLocation()) {
        tracker.showSettingsAlert();
      } else if (!tracker.canAppGetLocation()) {
        tracker.showAppSettingsAlert();
      } else {
        double lat = tracker.getLatitude();
        double lng = tracker.getLongitude();
        latitude = String.valueOf(lat);
        longitude = String.valueOf(lng);
        if (longitude.equalsIgnoreCase("0.0")
            && latitude.equalsIgnoreCase("0.0")) {
          lat = tracker.getLatitude();
          lng = tracker.getLongitude();
          latitude = String.valueOf(lat);
          longitude = String.valueOf(lng);
        }
        txt_geo_location.setText(String.format("%s,%s", latitude, longitude));
      }
    }
    if (view.getId() == R.id.iv_icon) {
      // Write permission is checked first and read permission second, with request code 3. Each
      // tap asks for at most one permission, and the picker opens only when both are already
      // granted.
      int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            REQUEST_CODE_PERMISSION);
      } else if (readPermission != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
            3);
      } else {
        selectImage();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reads the file path from the media DATA column of the picked Uri. The query and moveToFirst
    // are not checked before the column is read.
    if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
      Uri selectedImage = data.getData();
      String[] filePathColumn = {MediaStore.Images.Media.DATA};

      Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
      cursor.moveToFirst();

      int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
      String path = cursor.getString(columnIndex);
      cursor.close();
      // Without a file path the earlier pick and preview stay as they are.
      if (path == null) {
        return;
      }
      photo_path = path;

      // The preview is drawn from the path before the existence check, and then drawn again when
      // the file exists.
      iv_icon.setImageBitmap(BitmapFactory.decodeFile(photo_path));
      System.out.println(" picture path!!!!!!!!!!!!! " + photo_path);
      File imgFile = new File(photo_path);
      if (imgFile.exists()) {
        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        iv_icon.setImageBitmap(myBitmap);
      }
    } else if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        map_salesman = (HashMap<String, String>) data.getSerializableExtra("map");
        ids = data.getIntegerArrayListExtra("ids");

        tv_assign_salesman.setText(MessageFormat.format("Assign Salesman ({0})", map_salesman.get("count")));
      }
    } else if (requestCode == 2) {
      if (resultCode == RESULT_OK) {
        // All three supplier fields are replaced together, keeping the id and name lists aligned
        // as AssignSupplierActivity returned them.
        map_supplier = (HashMap<String, String>) data.getSerializableExtra("map");
        ids_supplier = data.getIntegerArrayListExtra("ids_supplier");
        ids_supplier_name = data.getStringArrayListExtra("ids_supplier_name");
        tv_assign_supplier.setText(MessageFormat.format("Assign Supplier ({0})", map_supplier.get("count")));

      }
    } else if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == RESULT_OK && null != data) {

      String[] filePathColumn = {MediaStore.Images.Media.DATA};

      imagesEncodedList = new ArrayList<>();
      // A single pick arrives as getData and a multi-pick as ClipData. Both paths rebuild
      // mArrayUri and imagesEncodedList from scratch.
      if (data.getData() != null) {
        mArrayUri = new ArrayList<>();
        Uri mImageUri = data.getData();
        mArrayUri.add(mImageUri);
        // Get the cursor
        Cursor cursor = getContentResolver().query(mImageUri, filePathColumn, null, null, null);
        // Move to first row
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        imageEncoded = cursor.getString(columnIndex);
        imagesEncodedList.add(imageEncoded);
        cursor.close();
        Log.v("LOG_TAG", "Selected Images" + mArrayUri.get(0));


      } else {
        if (data.getClipData() != null) {
          ClipData mClipData = data.getClipData();
          mArrayUri = new ArrayList<>();
          for (int i = 0; i < mClipData.getItemCount(); i++) {
            ClipData.Item item = mClipData.getItemAt(i);
            Uri uri = item.getUri();
            mArrayUri.add(uri);
            // Get the cursor
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imageEncoded = cursor.getString(columnIndex);
            imagesEncodedList.add(imageEncoded);
            cursor.close();

          }
          Log.v("LOG_TAG", "Selected Images" + mArrayUri.get(0));
        }
      }
    } else if (requestCode == 2000 && resultCode == RESULT_OK && null != data) {
      if (data.getClipData() != null) {
        IMAGES = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        int cout = data.getClipData().getItemCount();
        for (int i = 0; i < cout; i++) {
          Uri contentUri = data.getClipData().getItemAt(i).getUri();
          String path = convertMediaUriToPath(contentUri);
          stringBuffer.append(path).append("\n");
          IMAGES.add(path);
        }
        mPager.setAdapter(new SlidingImage_Adapter(this, IMAGES));
        indicator.setViewPager(mPager);
      } else if (data.getData() != null) {
        StringBuffer stringBuffer = new StringBuffer();
        String path = convertMediaUriToPath(data.getData());
        stringBuffer.append(path).append("\n");
        System.out.println(" picture path!!!!!!!!!!!!! " + path);
        IMAGES.add(path);
        mPager.setAdapter(new SlidingImage_Adapter(this, IMAGES));
        indicator.setViewPager(mPager);
      }
    } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
      if (resultCode == RESULT_OK) {
        // The camera has already written to the photo_path file chosen in createImageFile, so
        // galleryAddPic works from that path.
        galleryAddPic();
      } else if (resultCode == Activity.RESULT_CANCELED) {
        // User cancelled the image capture
        photo_path = "";
        Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
      } else {
        // Image capture failed, advise user
        photo_path = "";
        Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Resolves a content Uri to a file path through the media DATA column. getColumnIndexOrThrow
   * throws IllegalArgumentException when that column is missing, and a null column value comes
   * back as null.
   */
  public String convertMediaUriToPath(Uri uri) {
    String path = null;
    String[] proj = {MediaStore.Images.Media.DATA};
    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    cursor.moveToFirst();
    path = cursor.getString(column_index);
    cursor.close();
    return path;
  }

  private void selectImage() {
    // Options are matched by their label text, so a label change must be made in both places.
    final CharSequence[] options = {"Choose from Gallery", "Choose from Camera", "Cancel"};
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Add Photo!");
    builder.setItems(options, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int item) {
        if (options[item].equals("Choose from Gallery")) {
          // Multiple selection is allowed. The result under code 2000 can therefore arrive either
          // as ClipData or as a single Uri.
          Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
          intent.setType("image/*");
          intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
          startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2000);
        } else if (options[item].equals("Cancel")) {
          dialog.dismiss();
        } else if (options[item].equals("Choose from Camera")) {
          // The storage request is asynchronous, so the camera check below runs before the user
          // answers it.
          verifyStoragePermissions(CreateCustomerActivity.this);
          // The camera starts only when its permission is already granted at tap time. Otherwise
          // the permission is requested under REQUEST_IMAGE_CAPTURE and nothing is launched.
          if (Build.VERSION.SDK_INT >= 23) {
            // runtime permissions exist from API 23 on
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
              requestPermissions(new String[]{Manifest.permission.CAMERA},
                  REQUEST_IMAGE_CAPTURE);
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

  public static void verifyStoragePermissions(Activity activity) {
    // Check if we have write permission
    int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Requests both storage permissions together under REQUEST_EXTERNAL_STORAGE whenever write
    // access is missing. It returns at once either way.
    if (permission != PackageManager.PERMISSION_GRANTED) {
      // We don't have permission so prompt the user
      ActivityCompat.requestPermissions(
          activity,
          PERMISSIONS_STORAGE,
          REQUEST_EXTERNAL_STORAGE
      );
    }
  }

  private void dispatchTakePictureIntent() {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Nothing happens when no app can handle the capture intent, and nothing happens when
    // createImageFile returns null or throws.
    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
      // Create the File where the photo should go
      File photoFile = null;
      try {
        photoFile = createImageFile();
      } catch (IOException ex) {
        // Error occurred while creating the File
        ex.printStackTrace();
      }
      // Continue only if the File was successfully created
      if (photoFile != null) {
        // The authority must equal the FileProvider authority declared in the app manifest, which
        // is built here as the package name plus ".provider".
        Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, (Parcelable) photoURI);
        // On API 24 and below, the output Uri is also set as ClipData with read and write grant
        // flags, so the camera app is allowed to write into it.
        if (Build.VERSION.SDK_INT <= 24) {
          takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
          takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
      }
    }
  }

  /**
   * Compresses a photo file through Utils.compressImage off the UI thread. A missing or null path
   * returns null without work, and onPostExecute ignores the result.
   */
  public class ImageCompression extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... strings) {
      if (strings.length == 0 || strings[0] == null)
        return null;

      return Utils.compressImage(strings[0], CreateCustomerActivity.this);
    }

    protected void onPostExecute(String imagePath) {

    }
  }

  /**
   * Creates a uniquely named "addPic…jpg" file in an app folder at the external storage root and
   * records its path in photo_path before the camera writes to it.
   */
  private File createImageFile() throws IOException {
    File albumF = null;
    Utils.CheckForSDCard isSDPresent = new Utils.CheckForSDCard();
    // Without an SD card, only a toast is shown and null is returned, so dispatchTakePictureIntent
    // launches nothing.
    if (isSDPresent.isSDCardPresent()) {
      albumF = new File(Environment.getExternalStorageDirectory() + "/" + "SalesTrendz");
    } else
      Toast.makeText(this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
    // without storage there is no place for the photo
    if (albumF == null) {
      return null;
    }
    if (!albumF.exists()) {
      // mkdir's result is not checked. If the folder cannot be made, createTempFile throws
      // IOException, which dispatchTakePictureIntent catches.
      albumF.mkdir();
      Log.e("dir", "Directory Created.");
    }
    File storageDir = Environment.getExternalStorageDirectory();
    File image = File.createTempFile("addPic", ".jpg", albumF);
    photo_path = image.getAbsolutePath();
    return image;
  }

  /**
   * Checks run in a fixed order, and only the first failure shows its toast. A name needs at least
   * five characters, so "Shop" fails and "Shop1" passes. The user email, number and name are
   * required only while the customer-type-user switch is on.
   */
  boolean isValid() {
    boolean flag;

    if (ev_customer_name.getText().toString().equals("")) {
      Toast.makeText(this, "Please Enter customer Name!", Toast.LENGTH_SHORT).show();
      flag = false;
    } else if (ev_customer_name.getText().length() < 5) {
      Toast.makeText(this, "cust name must be at least 5 characters!", Toast.LENGTH_SHORT).show();
      flag = false;
    } else if (ev_type.getText().toString().equals("")) {
      Toast.makeText(this, "Please Select customer type!", Toast.LENGTH_SHORT).show();
      flag = false;
    } else if (select_route_id == 0) {
      Toast.makeText(this, "Please Enter Route name!", Toast.LENGTH_SHORT).show();
      flag = false;
    } else if (sb_spl_dis_applicable.isChecked() && ev_discount.getText().length() == 0) {
      Toast.makeText(this, "Please Enter special discount percentage!", Toast.LENGTH_SHORT).show();
      flag = false;
    } else if (sb_create_cust_type_user.isChecked() && ev_email.getText().length() == 0) {
      Toast.makeText(this, "Enter customer type user email!", Toast.LENGTH_SHORT).show();
      flag = false;
    } else if (sb_create_cust_type_user.isChecked() && ev_phone.getText().length() == 0) {
      Toast.makeText(this, "Enter customer type user number!", Toast.LENGTH_SHORT).show();
      flag = false;
    } else if (sb_create_cust_type_user.isChecked() && ev_full_name.getText().length() == 0) {
      Toast.makeText(this, "Enter customer type name!", Toast.LENGTH_SHORT).show();
      flag = false;
    } else if (map_supplier.get("ids").isEmpty()) {
      Toast.makeText(this, "Please Assign " + mPRefs.getString("lbl_Supplier", "Supplier"), Toast.LENGTH_SHORT).show();
      flag = false;
    } else {
      flag = true;
    }
    return flag;
  }

  void ShowRouteList() {

    // Routes come from the local database for the organisation. The names list is built in the
    // same order, so a tapped position indexes routesModels directly.
    final AlertDialog builder = new AlertDialog.Builder(this).create();
    builder.setTitle("Select Route !");
    final ListView viewRouteList = new ListView(this);
    final List<RoutesModel> routesModels = db.getRouteLists(organization_id);
    final List<String> routeList = new ArrayList<>();
    for (int i = 0; i < routesModels.size(); i++) {
      routeList.add(routesModels.get(i).getRoute_name());
    }

    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_row_items, routeList);
    viewRouteList.setAdapter(arrayAdapter);
    viewRouteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ev_route_name.setText(arrayAdapter.getItem(i));
        // The route id is set together with the shown name, which lets isValid pass its route
        // check.
        select_route_id = routesModels.get(i).getRoute_id();
        builder.dismiss();
      }
    });
    builder.setView(viewRouteList);
    builder.show();
  }

  void ShowCustomer_Type_List() {

    // Works like ShowRouteList but for customer types. The dialog title uses the configurable
    // customer label.
    final AlertDialog builder = new AlertDialog.Builder(this).create();
    builder.setTitle("Select " + mPRefs.getString("lbl_Customer", "Customer") + " type !");
    final ListView viewRouteList = new ListView(this);
    final List<TypeMasterModel> routesModels = db.getCustomerTypeList(organization_id);
    final List<String> routeList = new ArrayList<>();
    for (int i = 0; i < routesModels.size(); i++) {
      routeList.add(routesModels.get(i).getCust_type_name());
    }
    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_row_items, routeList);
    viewRouteList.setAdapter(arrayAdapter);
    viewRouteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ev_type.setText(arrayAdapter.getItem(i));
        // Sets the type id sent to the server and database, while isValid checks only the ev_type
        // text.
        select_cust_type_id = routesModels.get(i).getCust_type_id();
        builder.dismiss();
      }
    });
    builder.setView(viewRouteList);
    builder.show();
  }

  public void show() {
    final Dialog dialog = new Dialog(this);
    dialog.setTitle("Choose Time");
    dialog.setContentView(R.layout.custom_time_picker);
    Button ok = dialog.findViewById(R.id.btn_ok);
    Button cancel = dialog.findViewById(R.id.btn_cancel);
    final NumberPicker tp_hour = dialog.findViewById(R.id.tp_hour);
    final NumberPicker tp_min = dialog.findViewById(R.id.tp_min);
    final NumberPicker tp_am_pm = dialog.findViewById(R.id.tp_am_pm);

    // The AM/PM wheel holds index 0 for AM and 1 for PM, shown through displayed values. The wheel
    // wraps.
    tp_am_pm.setMinValue(0);
    String[] amPm = {"AM", "PM"};
    tp_am_pm.setMaxValue(amPm.length - 1);
    tp_am_pm.setDisplayedValues(amPm);
    tp_am_pm.setWrapSelectorWheel(true);

    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String zone;
        int mins = tp_min.getValue();
        int hours = tp_hour.getValue();
        // hours % 12 maps 12 to 0 before the PM offset, so 12 AM is stored as "00" and 12 PM as
        // "12".
        int hours24 = hours % 12 + (tp_am_pm.getValue() == 0 ? 0 : 12);
        if (tp_am_pm.getValue() == 0) {
          zone = "AM";
        } else {
          zone = "PM";
        }
        // time_flag picks the field set by ll_from (1) or ll_to (2). The stored value is in 24-hour
        // form. For example, 9, 5 and PM display as "09:05 PM" and are stored as "21:05:00".
        if (time_flag == 1) {
          txt_time_from.setText(MessageFormat.format("{0}:{1} {2}", Utils.getTwoDigit(hours), Utils.getTwoDigit(mins), zone));
          map_visit.put("from", MessageFormat.format("{0}:{1}:00", Utils.getTwoDigit(hours24), Utils.getTwoDigit(mins)));
        } else if (time_flag == 2) {
          txt_time_to.setText(MessageFormat.format("{0}:{1} {2}", Utils.getTwoDigit(hours), Utils.getTwoDigit(mins), zone));
          map_visit.put("to", Utils.getTwoDigit(hours24) + ":" + Utils.getTwoDigit(mins) + ":00");
        }
        // txt_done is made visible once any time has been chosen.
        txt_done.setVisibility(View.VISIBLE);
        dialog.dismiss();
      }
    });
    cancel.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    // Both wheels use Utils.WeightFormatter for their displayed numbers.
    tp_hour.setFormatter(new Utils.WeightFormatter());
    tp_min.setFormatter(new Utils.WeightFormatter());
    dialog.show();
  }

  /**
   * Pager adapter showing one image per stored file path. Each page loads through Picasso from a
   * content Uri that Utils resolves from the path.
   */
  public class SlidingImage_Adapter extends PagerAdapter {

    private ArrayList<String> IMAGES;
    private Context context;
    private LayoutInflater inflater;

    public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
      this.context = context;
      this.IMAGES = IMAGES;
      inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removes the page view that instantiateItem returned, which is also the key object the
      // pager holds for that position.
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
      // Inflates without attaching, because the view is added to the pager container by hand
      // below.
      View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

      ImageView imageView = imageLayout.findViewById(R.id.image);

      // A placeholder is shown while the image loads or if it cannot be loaded.
      Picasso.with(getApplicationContext())
          .load(Utils.getImageContentUri(CreateCustomerActivity.this, IMAGES.get(position)))
          .placeholder(R.drawable.img_fullsize)
          .into(imageView);


      view.addView(imageLayout, 0);

      return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Pages are keyed by their own view, so the key object is compared directly with the page
      // view.
      return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
      // Returning null saves no pager state across configuration changes.
      return null;
    }

  }

  /**
   * Asks the media scanner to index the captured file so it shows up in the gallery. If the file
   * exists, it is compressed in the background, and IMAGES is reset to hold only this photo before
   * the pager is rebuilt.
   */
  private void galleryAddPic() {
    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    File f = new File(photo_path);
    Uri contentUri = Uri.fromFile(f);
    mediaScanIntent.setData(contentUri);
    this.sendBroadcast(mediaScanIntent);
    Log.e("path", String.valueOf(photo_path));
    if (f.exists()) {

      // The compression task runs on its own while the list and pager are set up here. The upload
      // later uses the same path.
      new ImageCompression().execute(photo_path);

      Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
      IMAGES = new ArrayList<>();
      IMAGES.add(f.getAbsolutePath());
      mPager.setAdapter(new SlidingImage_Adapter(this, IMAGES));
      indicator.setViewPager(mPager);
    }
  }

  /**
   * Blocking GET of the saved customer's edit form, so it runs only on background threads. The
   * user, company and token come from preferences, and the customer id is appended to the query.
   */
  void customer_runnable(final int cust_id) {
    String response = WebAccess.executeGetRequest("customer/edit/form?logged_in_userid=" + mPRefs.getString("USER_ID", "")
            + "&comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&cust_id=" + cust_id,
        mPRefs.getString("TOKEN", ""));

    if (null != response) {

      try {
        // Anything other than "success": true leaves the database untouched and sends no
        // broadcast.
        JSONObject jsonObject = new JSONObject(response);
        boolean success = jsonObject.getBoolean("success");
        if (success) {
          JSONObject JObjResponse = jsonObject.getJSONObject("response");
          JSONArray customerLst = JObjResponse.getJSONArray("result");
          Log.d("timer", "Response:" + customerLst.toString());
          for (int i = 0; i < customerLst.length(); i++) {
            JSONObject customerObj = customerLst.getJSONObject(i);
            // Missing fields fall back to the org.json defaults: optInt gives 0, optString gives
            // "", and the discount percent defaults to 0 before the cast to float.
            int _id = db.addCustomersByAPI(customerObj.getInt("cust_id"), customerObj.optString("cust_name"), getProfileImages(customerObj.optJSONArray("cust_pic_lst")),
                customerObj.optInt("org_id"), customerObj.optString("org_name"), customerObj.optInt("cust_type_id"), customerObj.optString("cust_type_name"),
                customerObj.optInt("route_id"), customerObj.optString("route_name"), customerObj.optInt("cust_status"), customerObj.optString("status_name"),
                customerObj.optString("add_dt"), customerObj.optString("user_fname"), customerObj.optString("cust_latitude"), customerObj.optString("cust_longitude"),
                customerObj.optString("cust_cont_name"), customerObj.optString("cust_cont_number"), customerObj.optString("cust_cont_email"),
                customerObj.optString("cust_alt_cont_name"), customerObj.optString("cust_alt_cont_number"), customerObj.optString("cust_alt_cont_email"), "", "",
                customerObj.optString("cust_normal_address"), customerObj.optString("cust_land_address"), customerObj.optString("cust_state_address"),
                customerObj.optString("cust_city_address"), customerObj.optString("cust_pincode_address"), customerObj.optString("cust_drug_lic_no"), customerObj.optString("cust_tin_no"),
                customerObj.optString("cust_estab_no"), customerObj.optString("cust_vat_no"), customerObj.optString("cust_remarks"), "1",
                customerObj.optString("cust_special_disc_applicable"), (float) customerObj.optDouble("cust_special_disc_per", 0),
                customerObj.optString("cust_user_name"), customerObj.optString("cust_user_number"), customerObj.optString("cust_user_email"),
                customerObj.optInt("hidden"), customerObj.optInt("visit_count"), customerObj.optInt("total_order_count"), customerObj.optInt("total_price"), customerObj.optInt("order_count"),
                customerObj.optInt("daily_visit_count"), customerObj.optInt("daily_order_count"), customerObj.optInt("daily_total_price"),
                customerObj.optInt("weekly_visit_count"), customerObj.optInt("weekly_order_count"), customerObj.optInt("weekly_total_price"),
                customerObj.optInt("monthly_visit_count"), customerObj.optInt("monthly_order_count"), customerObj.optInt("monthly_total_price"),
                customerObj.optInt("yearly_visit_count"), customerObj.optInt("yearly_order_count"), customerObj.optInt("yearly_total_price"), false, "");
            // The link lists are read only when the local insert did not return -1. "supplst",
            // "assignsalesmanlst" and "last_ord_sup_assign_details" are required, since
            // getJSONArray throws if one is missing.
            if (_id != -1) {
              JSONArray supplst = customerObj.getJSONArray("supplst");
              for (int j = 0; j < supplst.length(); j++) {
                JSONObject supplstObj = supplst.getJSONObject(j);
                // Every supplier row is keyed by the server's cust_id, not by the local _id that
                // addCustomersByAPI returned.
                db.addAssignSupplierListCustomer(supplstObj.optInt("sup_id"), supplstObj.optString("sup_name"), supplstObj.optString("sup_normal_address"),
                    supplstObj.optString("sup_land_address"), supplstObj.optString("sup_state_address"), supplstObj.optString("sup_city_address"),
                    supplstObj.optString("sup_pincode_address"), customerObj.optInt("cust_id"));
              }
            }
            if (_id != -1) {
              JSONArray assignsalesmanlst = customerObj.getJSONArray("assignsalesmanlst");
              for (int j = 0; j < assignsalesmanlst.length(); j++) {
                JSONObject assignsalesmanlstObj = assignsalesmanlst.getJSONObject(j);
                db.addAssignSalesmanListCustomer(assignsalesmanlstObj.optInt("user_id"), assignsalesmanlstObj.optString("user_fname"), assignsalesmanlstObj.optString("user_profile_pic"),
                    assignsalesmanlstObj.optInt("route_count"), assignsalesmanlstObj.optInt("customer_count"), customerObj.optInt("cust_id"));
              }
            }
            if (_id != -1) {
              JSONArray sup_assign_lst = customerObj.getJSONArray("last_ord_sup_assign_details");
              for (int k = 0; k < sup_assign_lst.length(); k++) {
                JSONObject sup_assign_lstObj = sup_assign_lst.getJSONObject(k);
                db.updateCustomerLastOrderSupplier(customerObj.optInt("cust_id"), sup_assign_lstObj.optInt("sup_id"), sup_assign_lstObj.optString("sup_name"));
              }
            }


          }

          // The local broadcast goes out only after every record is processed. A JSONException
          // part way through skips it.
          Intent myIntent = new Intent("insert_customer");
          LocalBroadcastManager.getInstance(this).sendBroadcast(myIntent);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Joins the array's entries with newline characters. For example, ["a.jpg","b.jpg"] gives
   * "a.jpg\nb.jpg", and a null or empty array gives "".
   */
  public static String getProfileImages(final JSONArray array) throws JSONException {
    List<String> values = new ArrayList<String>();
    if (array != null) {
      for (int i = 0; i < array.length(); i++) {
        values.add(array.getString(i));
      }
    }
    return TextUtils.join("\n", values);
  }
}
