/*
 * Loads one supplier by the integer "id" extra, shows its stored fields in an editable form, and
 * saves the edits either to the server or to the local database. init reads the record and its
 * organisation, salesman and assigned-supplier links into id lists and count/ids maps. The
 * assignment screens, the type list, the time picker, the location tracker and the gallery picker
 * each change those fields and reveal the Done text. Tapping Done runs isValid. When a connection
 * is present, insertSupplier posts the form on a background thread and then refreshes the local
 * copy through supplier_runnable; otherwise the edits and links are written straight to
 * DatabaseHandler.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.fenratec.salestrendz.model.OrganizationModel;
import com.fenratec.salestrendz.model.RoutesModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.model.TypeMasterModel;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and checked-change listener, so onClick and onCheckedChanged branch on the
 * view id to tell the controls apart.
 */
public class EditSupplierActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Button btn_customer_create;
    private TextView txt_done;
    private ImageButton btn_back;
    private EditText  ev_supplier_name, ev_gst_no, ev_other_tin_no,ev_other_drugs_lic, ev_city, ev_address, ev_landmark, ev_state,
            ev_alt_contact_full_name, ev_alt_contact_email, ev_alt_contact_phone, ev_contact_full_name, ev_contact_email,
            ev_contact_phone,ev_shop_estimate_no,ev_pincode,ev_discount,ev_remark_note;

    private TextView ev_type, txt_geo_location, txt_sup_name,txt_time_to,txt_time_from;
    ImageView iv_icon;
    private CheckBox ck_contacts, ck_alternate_contact_details, ck_preferred_visiting_time, ck_address_details, ck_other_details;
    private LinearLayout ll_contact_details, ll_alt_contact_details, ll_prefrred_visit_time, ll_address_details, ll_other_details,ll_spl_discount;
    private RelativeLayout rl_supplier_org,rl_assign_salesman,rl_supplier;
    private TextView tv_assign_org,tv_assign_salesman,tv_assign_sup;
    private SwitchCompat sb_supplier_status, sb_create_sup_type_user, sb_spl_dis_applicable;
    private LinearLayout ll_create_supplier_type_user;
    /**
     * ids holds salesman user ids, ids_supplier the assigned supplier ids and ids_organisation the
     * organisation ids. Each starts from the database in init and is replaced by the list an
     * assignment screen returns. A null list is skipped when saving.
     */
    ArrayList<Integer> ids,ids_supplier,ids_organisation;
    /**
     * Parallel to ids_supplier: the offline save pairs the id and the name at the same index, so
     * this list must be at least as long as ids_supplier.
     */
    ArrayList<String> ids_supplier_name;
    /**
     * Each assignment map carries a "count" key for the button label and an "ids" key holding the
     * id list in List.toString form, for example "[3, 7]". The map goes to the assignment screen
     * and is replaced by the one that comes back. isValid reads "ids" without a null check, so
     * every replacement map must contain that key.
     */
    private HashMap<String, String> map_organization= new HashMap<>();
    private HashMap<String, String> map_salesman = new HashMap<>();
    /**
     * Holds "from" and "to" visit times as 24-hour strings written by show(); its toString form is
     * sent as the visit time in the online save only.
     */
    private HashMap<String, String> map_visit = new HashMap<>();
    private HashMap<String, String> map_supplier = new HashMap<>();
    /**
     * Set to 1 by the from row and 2 by the to row just before show() opens, so the OK handler
     * knows which label and map key to write.
     */
    private int time_flag;
    /**
     * Kept as a string because both save paths pass it on as text; it comes from the stored record
     * and is replaced when a type is picked from the list.
     */
    private String select_sup_type_id;
    String sup_type_name;
    private LinearLayout ll_from, ll_to;

    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private int organization_id;
    private EditText ev_full_name, ev_email, ev_phone;
    private String user_id, comp_id;
    /**
     * Guard against a second submit while one is running; see the Done branch in onClick.
     */
    private boolean exit = true;
    /**
     * latitude and longitude stay as strings from the stored record until the location tracker
     * replaces them. status is the stored status name, which is sent back unchanged by both save
     * paths.
     */
    String latitude, longitude, status;
    private TextView tv_title;
    private String LABEL_Supplier;
    /**
     * The first character must be a letter or a dot and at least one more allowed character must
     * follow, so the shortest match is two characters. "Ab" matches, "A" and "9ab" do not.
     */
    private static final String USERNAME_PATTERN = "^[A-Za-z.][A-Za-z0-9.$&+,:;=?@#|'<>^*()%!\\s_-]+$";
    private Pattern pattern = Pattern.compile(USERNAME_PATTERN);


    /**
     * The supplier being edited; 0 when the intent has no "id" extra. It keys every database read
     * and write and the online request.
     */
    int sup_id;

    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int REQUEST_CODE_PERMISSION = 2;
    LocationTracker tracker;
    /**
     * Empty until a gallery pick yields a file path; passed to the online save so a new picture
     * can go with the form.
     */
    String picture_path = "";

    /**
     * Request code for the gallery pick, apart from the codes 1 to 3 used by the assignment
     * screens, so onActivityResult can tell the results apart.
     */
    private static int RESULT_LOAD_IMAGE = 4;

    /**
     * Only the fine location permission is asked for here; the tracker in onClick checks its own
     * state before reading a position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_supplier);
        try {

            if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before the listener calls below, because init is what assigns the view fields;
        // calling setOnClickListener on them first would throw a NullPointerException.
        init();

        ck_contacts.setText("CONTACT DETAILS");
        ck_alternate_contact_details.setText("ALTERNATE CONTACT DETAILS");
        ck_preferred_visiting_time.setText("PREFERRED VISITS TIME");
        ck_address_details.setText("ADDRESS DETAILS");
        ck_other_details.setText("OTHER DETAILS");

        // These listeners are attached after init has already set the switches from the stored
        // record, so those setChecked calls do not reach onCheckedChanged. That is why init also
        // sets the matching section visibility by hand.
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
        // Keeps the soft keyboard closed when the screen opens, even though the form is made of
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * Matches the whole string against USERNAME_PATTERN, not just a prefix, because
     * Matcher.matches needs the full input to fit.
     */
    public boolean validate(final String username) {
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }


    /**
     * Binds the views, reads the session values from shared preferences, then fills the form from
     * the stored supplier and builds the three assignment lists and maps. It runs before onResume
     * attaches the text watchers, so filling the fields here does not reveal the Done text.
     */
    void init() {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // -1 is the fallback when no organisation is stored; that value is passed as-is to the
        // type list query.
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Edit " + LABEL_Supplier);

        txt_done = (TextView) findViewById(R.id.txt_done);
        // Done stays hidden until a field, picker or assignment changes; every edit path sets it
        // visible again.
        txt_done.setVisibility(View.GONE);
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

        iv_icon=(ImageView)findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);


        txt_sup_name=(TextView)findViewById(R.id.txt_sup_name);
        // The hint follows the configurable supplier label, so a label of "Vendor" shows "VENDOR
        // NAME".
        txt_sup_name.setHint(LABEL_Supplier.toUpperCase()+" NAME");

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_customer_create = (Button) findViewById(R.id.btn_customer_create);
        // The create button is never made visible in this screen; saving goes through txt_done.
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

        rl_supplier_org=(RelativeLayout)findViewById(R.id.rl_supplier_org);
        tv_assign_org=(TextView)findViewById(R.id.tv_assign_org);
        rl_assign_salesman=(RelativeLayout)findViewById(R.id.rl_assign_salesman);
        tv_assign_salesman=(TextView)findViewById(R.id.tv_assign_salesman);
        rl_supplier=(RelativeLayout)findViewById(R.id.rl_supplier);
        tv_assign_sup=(TextView)findViewById(R.id.tv_assign_sup);


        // Only users whose USER_TYPE_ID is not 4 can tap the location text to take a fresh
        // position; for type 4 the stored coordinates stay as they are.
        if (mPRefs.getInt("USER_TYPE_ID", 0) != 4) {
            txt_geo_location.setOnClickListener(this);
        }


        Intent intent = getIntent();
        // Missing extra gives 0; getSupplierDetails may then return null, and the null check below
        // leaves the form empty.
        sup_id = intent.getIntExtra("id", 0);

        SupplierModel supplier = db.getSupplierDetails(sup_id);

        if (supplier != null) {
            ev_supplier_name.setText(supplier.getSup_name());
            ev_type.setText(supplier.getSup_type_name());
            // The type id is stored as text so it can be passed to both save paths without
            // conversion, matching the string the type list writes.
            select_sup_type_id=String.valueOf(supplier.getSup_type_id());
            // Shows the coordinates joined by a bare comma, for example "12.9,77.6". A location
            // tap later rewrites this in the spaced "lat , long" form.
            txt_geo_location.setText(supplier.getSup_lat() + "," + supplier.getSup_long());
            latitude = supplier.getSup_lat();
            longitude = supplier.getSup_long();

            ev_contact_full_name.setText(supplier.getSup_cont_name());
            ev_contact_email.setText(supplier.getSup_cont_email());
            ev_contact_phone.setText(supplier.getSup_cont_number());

            ev_alt_contact_full_name.setText(supplier.getSup_alt_cont_name());
            ev_alt_contact_email.setText(supplier.getSup_alt_cont_email());
            ev_alt_contact_phone.setText(supplier.getSup_alt_cont_number());

            ev_address.setText(supplier.getSup_normal_address());
            ev_landmark.setText(supplier.getSup_land_address());
            ev_city.setText(supplier.getSup_city_address());
            ev_pincode.setText(supplier.getSup_pincode_address());
            ev_state.setText(supplier.getSup_state_address());

            ev_other_drugs_lic.setText(supplier.getSup_drug_lic_no());
            ev_other_tin_no.setText(supplier.getSup_tin_no());
            ev_shop_estimate_no.setText(supplier.getSup_estab_no());
            ev_gst_no.setText(supplier.getSup_vat_no());
            // The saved discount and user details are filled in and their switches set only when
            // their flags equal 1.
            if ("1".equals(supplier.getSup_special_disc_applicable())) {
                ev_discount.setText(String.valueOf(supplier.getSup_special_disc_per()));
                sb_spl_dis_applicable.setChecked(true);
                ll_spl_discount.setVisibility(View.VISIBLE);
            }
            if (supplier.getSup_user_type_user_applicable() == 1) {
                ev_email.setText(supplier.getSup_user_email());
                ev_full_name.setText(supplier.getSup_user_name());
                ev_phone.setText(supplier.getSup_user_number());
                sb_create_sup_type_user.setChecked(true);
                ll_create_supplier_type_user.setVisibility(View.VISIBLE);
            }
            ev_remark_note.setText(supplier.getSup_remarks());
            // Not an editable field; kept so both save paths send back the status the record
            // already had.
            status = supplier.getSup_status_name();
            // The picture list is a newline-separated string, the same form getProfileImages
            // builds. Only the first entry is loaded, with a placeholder shown while Picasso
            // fetches it.
            if(supplier.getSup_pic_lst()!=null && !supplier.getSup_pic_lst().isEmpty())
            {
                List<String> list = Arrays.asList(supplier.getSup_pic_lst().split("\n"));
                Picasso.with(getApplicationContext()).load(list.get(0)).placeholder(R.drawable.img_fullsize).into(iv_icon);
            }
        }
        // The three blocks below follow one pattern: collect ids from the stored links, then write
        // "count" and "ids" into the map the assignment screen will receive. For example, links to
        // organisations 3 and 7 give count "2" and ids "[3, 7]", and the label reads "Assign
        // Organisation (2)".
        ids_organisation = new ArrayList<>();
        List<OrganizationModel> organizationModels=db.getSupplierOrg(sup_id);
        map_organization.clear();
        for(int i=0;i<organizationModels.size();i++) {
            ids_organisation.add(organizationModels.get(i).getOrg_id());
        }
        // An empty link list still writes count "0" and ids "[]", so isValid always finds an "ids"
        // key and rejects "[]".
        map_organization.put("count", String.valueOf(ids_organisation.size()));
        map_organization.put("ids", ids_organisation.toString());
        tv_assign_org.setText("Assign "+mPRefs.getString("lbl_Organisation","Organisation")+" ("+map_organization.get("count")+")");

        // Names are kept beside the ids because the offline save writes each assigned supplier
        // with its name.
        ids_supplier = new ArrayList<>();
        ids_supplier_name = new ArrayList<>();
        List<SupplierModel> supplierModels=db.getAssignSupplier(sup_id);
        map_supplier.clear();
        for(int i=0;i<supplierModels.size();i++) {
            ids_supplier.add(supplierModels.get(i).getSup_id());
            ids_supplier_name.add(supplierModels.get(i).getSup_name());
        }
        map_supplier.put("count", String.valueOf(supplierModels.size()));
        map_supplier.put("ids", ids_supplier.toString());
        tv_assign_sup.setText("Assign supplier ("+map_supplier.get("count")+")");

        // Salesmen are read as route assignment models and only their user ids are kept.
        ids = new ArrayList<>();
        List<RoutesModel.Assignsalesreplst> routesModels=db.getAssignSalesman(sup_id);
        map_salesman.clear();
        for(int i=0;i<routesModels.size();i++) {
            ids.add(routesModels.get(i).getUser_id());
        }
        map_salesman.put("count", String.valueOf(ids.size()));
        map_salesman.put("ids", ids.toString());
        tv_assign_salesman.setText("Assign Salesman ("+map_salesman.get("count")+")");
}

    /**
     * Every watcher only reveals txt_done on any text change, so any edit to any of these fields
     * makes Done tappable. They are attached here, after init has filled the fields, so the loaded
     * values do not count as edits.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The supplier name, contact, alternate contact, address, licence, tax, discount, user and
        // remark fields each get the same watcher below.
        ev_supplier_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_contact_full_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_contact_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_contact_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_alt_contact_full_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_alt_contact_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_alt_contact_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_landmark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_state.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_other_drugs_lic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_other_tin_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_shop_estimate_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_gst_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_full_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_remark_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The five section checkboxes show or hide their panels directly. The user switch opens its
     * panel only when a connection is present; offline it shows a toast and leaves the panel as it
     * was. The discount switch always toggles its panel.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        if (buttonView.getId() == R.id.ck_contacts) {
            ll_contact_details.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        if (buttonView.getId() == R.id.ck_alternate_contact_details) {
            ll_alt_contact_details.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        if (buttonView.getId() == R.id.ck_preferred_visiting_time) {
            ll_prefrred_visit_time.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        if (buttonView.getId() == R.id.ck_address_details) {
            ll_address_details.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        if (buttonView.getId() == R.id.ck_other_details) {
            ll_other_details.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }

        // Utils.isOnline is checked on every checked change, but its result only matters for the
        // user switch.
        if (Utils.isOnline(this)) {
            if (buttonView.getId() == R.id.sb_create_cust_type_user) {
                ll_create_supplier_type_user.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        } else if (buttonView.getId() == R.id.sb_create_cust_type_user) {
            Toast.makeText(this, "For this Functionality You need Internet Connection!", Toast.LENGTH_SHORT).show();
        }


        if(buttonView.getId()==R.id.sb_spl_dis_applicable){
            ll_spl_discount.setVisibility(isChecked? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The ViewPump wrapper is applied only on API levels above Q; on Q and below the plain context
     * is used.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }

    }

    /**
     * Each branch tests a different view id, so one tap runs at most one branch even though they
     * are plain ifs and not else-ifs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }

        // From and to share one picker dialog; time_flag is set first so show() writes the right
        // label.
        if (v.getId() == R.id.ll_from) {
            time_flag = 1;
            show();
        }
        if (v.getId() == R.id.ll_to) {
            time_flag = 2;
            show();
        }

        // The form must pass isValid before anything is saved. Online saves go to the server;
        // offline saves go to the local database.
        if (v.getId() == R.id.txt_done) {
            if (isValid()) {
                // exit blocks a second submit while one is in progress. It is cleared on the first
                // tap and set back to true when the online save fails or gets no usable reply. The
                // online success path and a successful offline save leave the screen instead.
                if (exit) {
                    exit = false;
                    Utils.hideKeyboard(this);
                    // Online the assignments travel as indexed form keys. For example, ids [5, 9]
                    // become salesman_ids[0]=5 and salesman_ids[1]=9, and the same scheme gives
                    // sup_assign_id[n] and org_id[n].
                    if (Utils.isOnline(this)) {
                        Map<String, String> map = new HashMap<>();

                        if(ids!=null)
                        {
                            int i = 0;

                            for (int a : ids) {
                                map.put("salesman_ids[" + i + "]", String.valueOf(a));
                                Log.e("params", map.toString());
                                i++;
                            }
                        }

                        if(ids_supplier!=null)
                        {
                            int i = 0;

                            for (int a : ids_supplier) {
                                map.put("sup_assign_id[" + i + "]", String.valueOf(a));
                                Log.e("params", map.toString());
                                i++;
                            }
                        }

                        if(ids_organisation!=null)
                        {
                            int i = 0;

                            for (int a : ids_organisation) {
                                map.put("org_id[" + i + "]", String.valueOf(a));
                                Log.e("params", map.toString());
                                i++;
                            }
                        }

                        // The discount and user flags are sent as "1" or "0" from the switch
                        // states. The visit time is map_visit in HashMap toString form, and the
                        // session token comes from preferences. Leaving the screen or restoring
                        // exit happens later, in insertSupplier's callback.
                        insertSupplier(map, sup_id, ev_supplier_name.getText().toString(),
                                select_sup_type_id, latitude, longitude,
                                ev_contact_full_name.getText().toString(), ev_contact_phone.getText().toString(),
                                ev_contact_email.getText().toString(), ev_alt_contact_full_name.getText().toString(),
                                ev_alt_contact_phone.getText().toString(), ev_alt_contact_email.getText().toString(),
                                map_visit.toString()
                                , ev_address.getText().toString(), ev_landmark.getText().toString(), ev_state.getText().toString(),
                                ev_city.getText().toString(), ev_pincode.getText().toString(), ev_other_drugs_lic.getText().toString(),
                                ev_other_tin_no.getText().toString(), ev_shop_estimate_no.getText().toString(), ev_gst_no.getText().toString(),
                                ev_remark_note.getText().toString(), String.valueOf(sb_spl_dis_applicable.isChecked() ? 1 : 0),
                                ev_discount.getText().toString(), status,
                                String.valueOf(sb_create_sup_type_user.isChecked() ? 1 : 0), ev_full_name.getText().toString(),
                                ev_phone.getText().toString(), ev_email.getText().toString(),
                                user_id, comp_id,picture_path, mPRefs.getString("TOKEN", ""));
                    } else {
                        // Offline path: the record is read again to keep its pending operation
                        // mark.
                        SupplierModel supplier = db.getSupplierDetails(sup_id);
                        // A record already marked "insert" keeps that mark; any other mark becomes
                        // "edit", and the row is written with this value.
                        String operation_type = "insert";
                        if (!supplier.getOperaion_type().equals("insert"))
                            operation_type = "edit";

                        // The local status holds the update result, with -1 meaning failure.
                        // this.status is the record's status name from init. Unlike the online
                        // path, this call takes the type name shown in ev_type and no visit time.
                        int status = db.updateSuppliers(sup_id, ev_supplier_name.getText().toString(),
                                ev_type.getText().toString(), select_sup_type_id, latitude, longitude,
                                ev_contact_full_name.getText().toString(), ev_contact_phone.getText().toString(),
                                ev_contact_email.getText().toString(), ev_alt_contact_full_name.getText().toString(),
                                ev_alt_contact_phone.getText().toString(), ev_alt_contact_email.getText().toString(),
                                ev_address.getText().toString(), ev_landmark.getText().toString(), ev_state.getText().toString(),
                                ev_city.getText().toString(), ev_pincode.getText().toString(), ev_other_drugs_lic.getText().toString(),
                                ev_other_tin_no.getText().toString(), ev_shop_estimate_no.getText().toString(),ev_gst_no.getText().toString(),
                                ev_remark_note.getText().toString(),String.valueOf(sb_spl_dis_applicable.isChecked()?1:0), ev_discount.getText().toString(),
                                sb_create_sup_type_user.isChecked()?1:0, ev_email.getText().toString(),
                                ev_phone.getText().toString(), ev_full_name.getText().toString(), true, operation_type, this.status);

                        // Each link table is cleared for this supplier and rebuilt from the
                        // current list only when the update succeeded and the list is not null, so
                        // a null list leaves the stored links untouched.
                        if(status!=-1) {
                            if (ids != null) {
                                db.deleteAssignSalesman(sup_id);
                                for (int a : ids) {
                                    db.addAssignSalesmanList(a, "", 0, "", 0, 0, sup_id);
                                }
                            }
                        }

                        if(status!=-1) {
                            if (ids_supplier != null) {
                                // Only the a == b pass of the inner loop writes, so each supplier
                                // id is stored with the name at the same index. For example, ids
                                // [4, 8] with names [X, Y] give rows (4, X) and (8, Y).
                                int k = ids_supplier.size();
                                db.deleteAssignSupplier(sup_id);
                                for (int a = 0; a < k; a++) {
                                    for (int b = 0; b <= a; b++) {
                                        if (a == b)
                                            db.addAssignSupplierList(ids_supplier.get(a), ids_supplier_name.get(b), "", "", "", "", "", sup_id);
                                    }
                                }
                            }
                        }
                        if(status!=-1) {
                            if (ids_organisation != null) {
                                db.deleteSupplierListOrg(sup_id);
                                for (int a : ids_organisation) {
                                    db.addSupplierOrgList(a,sup_id);
                                }
                            }
                        }

                        // On success the screen closes, leaving exit false. On failure exit goes
                        // back to true so the user can tap Done again.
                        if (status != -1) {
                            Toast.makeText(getApplicationContext(), "data updated successfully", Toast.LENGTH_SHORT).show();

                            onBackPressed();
                        } else {
                            exit = true;
                            Toast.makeText(getApplicationContext(), "Failed to save data", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    exit = false;
                }
            }
        }
        // Opens the type list; the chosen type reveals Done.
        if(v.getId()==R.id.ev_type){
            ShowSupplier_Type_List();
        }
        // The current ids and map are handed to the assignment screen, and request code 1 routes
        // its reply in onActivityResult. The salesman and supplier screens below use codes 2 and 3
        // and receive only the map.
        if(v.getId()==R.id.rl_supplier_org) {
            Intent intent = new Intent(getApplicationContext(), AssignOrganizationActivity.class);
            intent.putIntegerArrayListExtra("ids_organisation",ids_organisation);
            intent.putExtra("map",map_organization);
            startActivityForResult(intent, 1);
        }
        if(v.getId()==R.id.rl_assign_salesman) {
            Intent intent = new Intent(getApplicationContext(), AssignSalesmanActivity.class);
            intent.putExtra("map",map_salesman);
            startActivityForResult(intent, 2);
        }

        if(v.getId()==R.id.rl_supplier) {
            Intent intent = new Intent(getApplicationContext(), AssignSupplierActivity.class);
            intent.putExtra("map",map_supplier);
            startActivityForResult(intent, 3);
        }


        // Reads a fresh position, but first shows a settings prompt if location is off, or an app
        // settings prompt if the app cannot use it.
        if(v.getId()==R.id.ev_geo_location){
            tracker = new LocationTracker(EditSupplierActivity.this, EditSupplierActivity.this);
            if (tracker.canGetLocation() == false) {
                tracker.showSettingsAlert();
            } else if (tracker.canAppGetLocation() == false) {
                tracker.showAppSettingsAlert();
            } else {
                double laits = tracker.getLatitude();
                double longi = tracker.getLongitude();
                latitude = String.valueOf(laits);
                longitude = String.valueOf(longi);

                // String.valueOf(0.0) is "0.0", so this asks the tracker once more when both
                // values read as zero, for example before a first fix.
                if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                    laits = tracker.getLatitude();
                    longi = tracker.getLongitude();
                    latitude = String.valueOf(laits);
                    longitude = String.valueOf(longi);
                }

                // The new coordinates count as an edit, so Done is revealed as well as the text
                // being updated.
                txt_geo_location.setText(MessageFormat.format("{0} , {1}", latitude, longitude));
                txt_done.setVisibility(View.VISIBLE);
            }
        }

        // Write access is asked for first and read access second, with request codes 2 and 3. The
        // gallery picker opens only when both are already granted.
        if (v.getId() == R.id.iv_icon) {
            int permissionCheck1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
            } else if (permissionCheck2!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION + 1);
            } else {
                selectImage();
            }
        }
    }

    /**
     * Offers only the gallery and cancel. The pick goes back with RESULT_LOAD_IMAGE, and
     * onActivityResult turns it into a file path.
     */
    private void selectImage() {
        final CharSequence[] options = { "Choose from Gallery","Cancel" };
        final CharSequence[] finalOptions = options;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The tapped option is matched by its label text, so renaming an entry in options
                // needs the same change here.
                if (options[which].equals("Choose from Gallery")) {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else if (finalOptions[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * The network call runs on a new thread, and the result is handled on the UI thread. The
     * caller has already set exit to false; this method resets it to true on every failure path so
     * Done works again.
     */
    void insertSupplier(Map<String, String> params, final int sup_id, final String sup_name, final String sup_type_id, final String sup_latitude,
                         final String sup_longitude, final String sup_cont_name, final String sup_cont_number, final String sup_cont_email,
                         final String sup_alt_cont_name, final String sup_alt_cont_number, final String sup_alt_cont_email, final String visit_time,
                         final String sup_normal_address, final String sup_land_address, final String sup_state_address, final String sup_city_address,
                         final String sup_pincode_address, final String sup_drug_lic_no, final String sup_tin_no, final String sup_estab_no,
                         final String sup_vat_no, final String sup_remarks, final String sup_special_disc_applicable, final String sup_special_disc_per,
                         final String sup_status, final String sup_user_type_user_applicable, final String sup_user_name, final String sup_user_number,
                         final String sup_user_email, final String logged_in_userid, final String comp_id, final String picture_path, final String token) {

        // The progress dialog opens on the UI thread before the worker starts and is dismissed
        // inside the UI callback.
        Utils.showProgressDialog(this, "");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // WebAccess.UpdateSupplier sends the form and returns the raw reply text; a null
                // reply counts as no reply.
                final String strRes  = WebAccess.UpdateSupplier(params, sup_id, sup_name, sup_type_id, sup_latitude,
                         sup_longitude, sup_cont_name, sup_cont_number, sup_cont_email,
                         sup_alt_cont_name, sup_alt_cont_number, sup_alt_cont_email, visit_time,
                         sup_normal_address, sup_land_address, sup_state_address, sup_city_address,
                         sup_pincode_address, sup_drug_lic_no, sup_tin_no, sup_estab_no,
                         sup_vat_no, sup_remarks, sup_special_disc_applicable, sup_special_disc_per,
                         sup_status, sup_user_type_user_applicable, sup_user_name, sup_user_number,
                         sup_user_email, logged_in_userid, comp_id, picture_path, token);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (strRes != null) {
                            try {
                                Utils.dismissProgressDialog();
                                // The reply must hold a boolean "success" and a "response" object
                                // with a "message" string. If any of these is missing, the
                                // JSONException branch runs.
                                JSONObject jsonObject = new JSONObject(strRes);
                                boolean success = jsonObject.getBoolean("success");
                                JSONObject jsonResponse=jsonObject.getJSONObject("response");
                                String message = jsonResponse.getString("message");
                                // On success a second thread fetches the saved record through
                                // supplier_runnable while the screen closes; the toast shows the
                                // server message in both outcomes.
                                if (success) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            supplier_runnable(sup_id);
                                        }
                                    }).start();
                                    onBackPressed();
                                } else {
                                    exit = true;
                                }
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                exit = true;
                                Utils.dismissProgressDialog();
                            }
                        } else {
                            // No reply at all also restores exit, so Done can be retried.
                            exit = true;
                        }
                        Utils.dismissProgressDialog();
                    }
                });
            }
        };

        new Thread(runnable).start();
    }

    /**
     * Stops at the first failure and shows one message. The checks run in order: empty name, name
     * shorter than 5, no type, no organisation, then no assigned supplier. A name such as "Acme"
     * has 4 characters and fails the second check.
     */
    boolean isValid() {
        if (ev_supplier_name.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter supplier Name!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ev_supplier_name.getText().length()<5){
            Toast.makeText(this, "Supplier name must be at least 5 characters!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ev_type.getText().toString().equals("")) {
            // The missing type is flagged on ev_type itself instead of with a toast, using the
            // configurable supplier label.
            ev_type.setError("Please Select "+LABEL_Supplier+" type!");
            return false;
        }
        else if (map_organization.get("ids").isEmpty() || map_organization.get("ids").equals("[]")) {
            Toast.makeText(this,"Please Select Organisation!",Toast.LENGTH_SHORT).show();
            return false;
        } else if (map_supplier.get("ids").isEmpty()) {
            Toast.makeText(this,"Please Assign "+mPRefs.getString("lbl_Supplier","Supplier"),Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * Builds the type list from the database for the session organisation and shows it in a
     * dialog. Picking a row sets the type name, its id and Done.
     */
    void ShowSupplier_Type_List(){
        final AlertDialog builder_type = new AlertDialog.Builder(this).create();
        builder_type.setTitle("Select "+LABEL_Supplier+" type !");

        final ListView mListView = new ListView(this);

        // The adapter is filled in the same order as this list, so a clicked position indexes
        // straight back into it to get the type id.
        final List<TypeMasterModel> supplierTypeList = db.getSupplierTypeList(organization_id);
        List<String> arrayList = new ArrayList<>();

        for (int i = 0; i < supplierTypeList.size(); i++) {
            arrayList.add(supplierTypeList.get(i).getCust_type_name());
        }

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_row_items, arrayList);
        mListView.setAdapter(arrayAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ev_type.setText(arrayAdapter.getItem(position));
                sup_type_name = arrayAdapter.getItem(position);
                // The id is stored as text to match what init reads from the stored record.
                select_sup_type_id = String.valueOf(supplierTypeList.get(position).getCust_type_id());

                txt_done.setVisibility(View.VISIBLE);
                builder_type.dismiss();
            }
        });
        builder_type.setView(mListView);
        builder_type.show();
    }


    /**
     * Opens a custom dialog with hour, minute and AM/PM pickers and writes the chosen time to the
     * from or to label and map_visit, depending on time_flag.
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
        // The AM/PM picker spans index 0 to 1, labelled "AM" and "PM"; 0 means AM in the handler
        // below.
        tp_am_pm.setMinValue(0);
        String[] am_pm = {"AM", "PM"};
        tp_am_pm.setMaxValue((am_pm.length) - 1);
        tp_am_pm.setDisplayedValues(am_pm);
        tp_am_pm.setWrapSelectorWheel(true);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int min = tp_min.getValue();
                int hours = tp_hour.getValue();
                // Converts the picked hour to 24-hour form. For example, 12 AM gives 0, 12 PM
                // gives 12 and 7 PM gives 19, while the label still shows the hour as picked with
                // AM or PM.
                int hours24 = hours % 12 + (tp_am_pm.getValue() == 0 ? 0 : 12);

                String AM_PM;
                if (tp_am_pm.getValue() == 0) {
                    AM_PM = "AM";
                } else {
                    AM_PM = "PM";
                }

                // The visible text carries the AM/PM choice. The value stored in map_visit takes
                // the hour in 24-hour form and the minute, with ":00" appended as seconds.
                if (time_flag == 1) {
                    txt_time_from.setText(Utils.getTwoDigit(hours) + ":" + Utils.getTwoDigit(min) + " " + AM_PM);
                    map_visit.put("from", Utils.getTwoDigit(hours24) + ":" + Utils.getTwoDigit(min) + ":00");
                } else if (time_flag == 2) {
                    txt_time_to.setText(Utils.getTwoDigit(hours) + ":" + Utils.getTwoDigit(min) + " " + AM_PM);
                    map_visit.put("to", Utils.getTwoDigit(hours24) + ":" + Utils.getTwoDigit(min) + ":00");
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

        // Both pickers use Utils.WeightFormatter for how their numbers are displayed.
        tp_hour.setFormatter(new Utils.WeightFormatter());
        tp_min.setFormatter(new Utils.WeightFormatter());

        d.show();
    }

    /**
     * Request codes 1 to 3 come back from the organisation, salesman and supplier assignment
     * screens, and RESULT_LOAD_IMAGE from the gallery. An accepted result reveals Done and
     * replaces both the map and the id list used by isValid and the save paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1) {
            if (resultCode == RESULT_OK) {
                txt_done.setVisibility(View.VISIBLE);
                // The returned map replaces the one built in init, so it must carry "count" and
                // "ids"; the label is redrawn from its "count".
                map_organization = (HashMap<String, String>) data.getSerializableExtra("map");
                ids_organisation = data.getIntegerArrayListExtra("ids_organisation");
                tv_assign_org.setText("Assign "+mPRefs.getString("lbl_Organisation","Organisation")+" ("+map_organization.get("count")+")");
            }
        }
        else if(requestCode==2) {
            if (resultCode == RESULT_OK) {
                txt_done.setVisibility(View.VISIBLE);
                map_salesman = (HashMap<String, String>) data.getSerializableExtra("map");
                ids = data.getIntegerArrayListExtra("ids");
                tv_assign_salesman.setText("Assign Salesman ("+map_salesman.get("count")+")");
            }
        }
        else if(requestCode==3) {
            if (resultCode == RESULT_OK) {
                txt_done.setVisibility(View.VISIBLE);
                map_supplier = (HashMap<String, String>) data.getSerializableExtra("map");
                ids_supplier = data.getIntegerArrayListExtra("ids_supplier");
                ids_supplier_name = data.getStringArrayListExtra("ids_supplier_name");
                tv_assign_sup.setText("Assign Supplier ("+map_supplier.get("count")+")");
            }
        }
        else if (resultCode != RESULT_CANCELED && requestCode == RESULT_LOAD_IMAGE) {
            if (resultCode == RESULT_OK && null != data) {

                txt_done.setVisibility(View.VISIBLE);

                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Asks MediaStore for the DATA column of the picked item to get a file path. With
                // no cursor, no such column or no row, the method returns early.
                Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null,
                        null,null);
                if (cursor == null) return;
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = null;
                if (columnIndex != -1 && cursor.moveToFirst()) picturePath = cursor.getString(columnIndex);
                cursor.close();
                // Without a file path the earlier pick and preview stay as they are.
                if (picturePath == null) {
                    return;
                }
                // The picture is shown from the chosen path, and the path is kept for the online
                // save.
                iv_icon.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                System.out.println(" picture path!!!!!!!!!!!!! "+ picturePath);
                File myFile=new File(picturePath);
                // The path is kept even if the file check below fails; the check only decides
                // whether the preview is decoded again.
                picture_path=picturePath;
                if (myFile.exists()) {
                    Bitmap myBitmap= BitmapFactory.decodeFile(myFile.getAbsolutePath());
                    iv_icon.setImageBitmap(myBitmap);
                }
            }
        }
    }

    /**
     * Runs off the UI thread, started from insertSupplier after a successful save. It fetches the
     * saved supplier's edit form and stores it locally so the database matches the server.
     */
    void supplier_runnable(final int sup_id)
    {
        // The company id, user id and supplier id go in the query string, and the session token
        // goes with the request.
        String strRes = WebAccess.executeGetRequest("supplier/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&sup_id=" + sup_id, mPRefs.getString("TOKEN", ""));

        if (strRes != null) {
            try {
                JSONObject jsonObject = new JSONObject(strRes);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject jsonResponse = jsonObject.getJSONObject("response");
                    // Reading "result" throws a JSONException when the array is absent, which
                    // skips the local save and the broadcast.
                    jsonResponse.getJSONArray("result");
                    // Once AddData has stored the reply, the "update_supplier" local broadcast
                    // lets other screens reload the supplier.
                    AddData.funSupplierEditForm(strRes, mPRefs, db, getApplicationContext());
                    Intent intent = new Intent("update_supplier");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Joins the strings of a JSON array with newlines, the form that init splits to load the first
     * picture. A null array gives an empty string, and a non-string entry may make getString throw
     * JSONException.
     */
    public static String getProfileImages(JSONArray json_arr) throws JSONException{
        List<String> list = new ArrayList<String>();

        if (json_arr != null) {
            for (int i=0; i<json_arr.length(); i++){
                list.add(json_arr.getString(i));
            }
        }
        String str = TextUtils.join("\n", list);
        return str;
    }

}
