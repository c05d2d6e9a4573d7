/*
 * Edits one stored customer. init reads the record whose id arrives in the "id" intent extra from
 * the local database, fills the form, and loads the customer's assigned suppliers and salesmen.
 * Later edits, picker choices, location reads and image picks reveal the Done action. Tapping Done
 * runs isValid, then either sends the whole form to the server through updateCustomer or, when
 * offline, writes it to the local database together with its assignment tables. After a successful
 * server save, customer_runnable runs on its own thread: it fetches the server copy, rewrites the
 * local record and its lists, and sends an "update_customer" local broadcast.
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

import com.google.android.gms.maps.model.LatLng;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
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
 * Acts as its own listener: onCheckedChanged handles the five section checkboxes and the two
 * switches, and onClick handles every tappable view registered in onCreate and init.
 */
public class EditCustomerActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

    /**
     * True while a save may start. onClick clears it before saving, and the server reply handler
     * and the offline failure branch set it back.
     */
    private boolean exit = true;
    /**
     * Read from preferences in init, with -1 when absent. It filters the route and customer type
     * lists and is sent with the update.
     */
    private int organization_id;
    LocationTracker tracker;
    private LatLng current_location = null;
    private SwitchCompat sb_customer_status, sb_create_cust_type_user, sb_spl_dis_applicable;
    private ImageButton btn_back;
    private EditText ev_customer_name, ev_contact_full_name, ev_contact_email
            , ev_alt_contact_full_name, ev_alt_contact_email, ev_contact_phone, ev_state
            , ev_alt_contact_phone, ev_address ,ev_landmark, ev_city, ev_pincode
            , ev_other_drugs_lic, ev_other_tin_no, ev_shop_estimate_no, ev_gst_no, ev_discount
            , ev_email, ev_phone, ev_full_name,ev_remark_note;
    private TextView ev_type, ev_route_name,txt_geo_location;
    private TextView txt_cust_name, txt_create_cust_type_user, txt_done, txt_time_from, txt_time_to
            , tv_assign_salesman, tv_assign_supplier;
    private RelativeLayout rl_assign_salesman, rl_supplier_assign;
    /**
     * Id of the chosen customer type, while ev_type holds only its displayed name. It starts from
     * the stored record and changes in ShowCustomer_Type_List.
     */
    private int select_cust_type_id;
    /**
     * Same pairing for the route: ShowRouteList sets this id, and ev_route_name shows the matching
     * name.
     */
    private int select_route_id;
    private Button btn_customer_create;
    private CheckBox ck_contacts, ck_alternate_contact_details, ck_preferred_visiting_time, ck_address_details, ck_other_details;
    private LinearLayout ll_address_details, ll_contact_details, ll_alt_contact_details, ll_other_details
            , ll_prefrred_visit_time,ll_create_customer_type_user,ll_spl_discount, ll_from, ll_to;

    /**
     * Set by onClick before show() is called. 1 sends the chosen time to the "from" field and 2
     * sends it to the "to" field.
     */
    private int time_flag;
    /**
     * Holds "count" and "ids" for the assigned salesmen. It is handed to AssignSalesmanActivity
     * and replaced by the map that activity returns.
     */
    private HashMap<String, String> map_salesman=new HashMap<>();
    /**
     * Same shape for suppliers. "ids" is the list's toString form, e.g. "[3, 7]"; the offline save
     * stores that string and isValid reads it.
     */
    private HashMap<String, String> map_supplier=new HashMap<>();
    /**
     * Collects the picked visiting times under "from" and "to" as HH:mm:ss. Both save paths send
     * map_visit.toString(), e.g. "{from=09:30:00}", or "{}" when no time was picked during this
     * visit to the screen.
     */
    private HashMap<String, String> map_visit=new HashMap<>();

    private SharedPreferences mPRefs;

    private String comp_id, user_id;
    private DatabaseHandler db;
    /**
     * Supplier ids, with their names at the same indexes in ids_supplier_name. Both are filled
     * from the database in init and replaced from the supplier picker's result.
     */
    ArrayList<Integer> ids_supplier;
    ArrayList<String> ids_supplier_name;
    /**
     * Salesman user ids, filled in init and replaced from the salesman picker's result. Both save
     * paths check it for null before use.
     */
    ArrayList<Integer> ids;
    /**
     * status and hidden come from the stored record and are passed back unchanged on save.
     * latitude and longitude start from the record and are overwritten when a location is read.
     */
    String status, latitude, longitude;
    int hidden, cust_id;

    /**
     * Request code for the location and write-storage permission requests. onActivityResult
     * separately uses 1 and 2 for the picker screens and RESULT_LOAD_IMAGE for the gallery.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    String mPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
    private static int RESULT_LOAD_IMAGE = 3;
    /**
     * File path of a newly picked image. It stays as set here unless onActivityResult resolves a
     * path, and it is sent as picture_path on the online save.
     */
    String photo_path = "";
    ImageView iv_icon;

    /**
     * Requires a first character that is a letter or a dot, followed by at least one character
     * from the listed set, so a match needs two or more characters: "a" fails and "A1" passes.
     */
    private static final String USERNAME_PATTERN = "^[A-Za-z.][A-Za-z0-9.$&+,:;=?@#|'<>^*()%!\\s_-]+$";
    private Pattern pattern = Pattern.compile(USERNAME_PATTERN);
    private Matcher matcher;

    /**
     * Stores the new matcher in the shared field and returns true only when the whole string, not
     * just part of it, matches USERNAME_PATTERN.
     */
    public boolean validate(final String username) {

        matcher = pattern.matcher(username);
        return matcher.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer);
        db = DatabaseHandler.getInstance(getApplicationContext());


        try{
            // Asks for fine location at start-up if it is not yet granted. The answer is not
            // waited for, so the form loads either way.
            if (ActivityCompat.checkSelfPermission(this, mPermission)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // init must run first because it looks up every view and fills the form, and the setText
        // and listener calls below need those views.
        init();
        ck_contacts.setText("CONTACT DETAILS");
        ck_alternate_contact_details.setText("ALTERNATE CONTACT DETAILS");
        ck_preferred_visiting_time.setText("PREFERRED VISITS TIME");
        ck_address_details.setText("ADDRESS DETAILS");
        ck_other_details.setText("OTHER DETAILS");

        // Listeners are attached after init has filled the form, so the stored switch states set
        // there fire no onCheckedChanged. For that reason init sets the matching section
        // visibility itself.
        btn_back.setOnClickListener(this);
        txt_done.setOnClickListener(this);
        ll_from.setOnClickListener(this);
        ll_to.setOnClickListener(this);
        btn_customer_create.setOnClickListener(this);
        ev_route_name.setOnClickListener(this);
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
        // Keeps the soft keyboard hidden when the screen opens, even though the form is mostly
        // text fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }
    /**
     * Reads the user, company and organisation ids from default preferences and finds the views.
     * It then fills the form from the local customer record and loads the assignment lists into
     * the maps and id lists that the pickers and both save paths use.
     */
    void init()
    {   mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id=mPRefs.getString("USER_ID","");
        comp_id=mPRefs.getString("COMPANY_ID","");
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        String tname=mPRefs.getString("lbl_Customer","Customer");
        TextView text_head = findViewById(R.id.tv_title);

        // The title uses the customer label kept in preferences, "Customer" by default, giving
        // "Edit Customer" unless that label was changed.
        text_head.setText("Edit "+tname);
        //customer  set dynamic
        txt_done = findViewById(R.id.txt_done);
        // Done is the save action and stays hidden until something on the form changes. The create
        // button is hidden too, so Done is the only way to save on this screen.
        txt_done.setVisibility(View.GONE);
        txt_done.setOnClickListener(this);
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
        ev_state=findViewById(R.id.ev_state);
        ev_other_drugs_lic = findViewById(R.id.ev_assign_route);
        ev_other_tin_no = findViewById(R.id.ev_tin_no);
        ev_shop_estimate_no = findViewById(R.id.ev_shop_estimate_no);
        ev_gst_no = findViewById(R.id.ev_gst_no);
        ev_discount = findViewById(R.id.ev_discount);
        ev_remark_note = findViewById(R.id.ev_remark_note);

        iv_icon = (ImageView)findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);


        txt_cust_name = findViewById(R.id.txt_cust_name);
        txt_cust_name.setHint(tname.toUpperCase()+" NAME");
        btn_back = findViewById(R.id.btn_back);
        btn_customer_create = findViewById(R.id.btn_customer_create);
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
        //lat long location
        if (mPRefs.getInt("USER_TYPE_ID", 0) != 4) {
            txt_geo_location.setOnClickListener(this);
        }
        // This is 0 when the extra is missing. If the database returns null for the id, the fill
        // block below is skipped.
        cust_id=getIntent().getIntExtra("id",0);

        // The same record is read again by the offline save to get its pending operation type.
        CustomerModel customerDetails = db.getCustomerDetails(cust_id);
        if(customerDetails!=null) {
            ev_customer_name.setText(customerDetails.getCust_name());
            ev_type.setText(customerDetails.getCust_type_name());
            select_cust_type_id = customerDetails.getCust_type_id();
            ev_route_name.setText(customerDetails.getCust_route_name());
            select_route_id = customerDetails.getCust_route_id();
            // Shows the stored coordinates joined by a comma. The latitude and longitude strings
            // are also kept so a save without a new location read sends them back unchanged.
            txt_geo_location.setText(customerDetails.getCust_lat()+","+customerDetails.getCust_long());
            latitude=customerDetails.getCust_lat();
            longitude=customerDetails.getCust_long();
            ev_contact_full_name.setText(customerDetails.getCust_cont_name());
            ev_contact_email.setText(customerDetails.getCust_cont_email());
            ev_contact_phone.setText(customerDetails.getCust_cont_number());
            ev_alt_contact_full_name.setText(customerDetails.getCust_alt_cont_name());
            ev_alt_contact_email.setText(customerDetails.getCust_alt_cont_email());
            ev_alt_contact_phone.setText(customerDetails.getCust_alt_cont_number());
            ev_address.setText(customerDetails.getCust_normal_address());
            ev_landmark.setText(customerDetails.getCust_land_address());
            ev_city.setText(customerDetails.getCust_city_address());
            ev_pincode.setText(customerDetails.getCust_pincode_address());
            ev_state.setText(customerDetails.getCust_state_address());
            ev_other_drugs_lic.setText(customerDetails.getCust_drug_lic_no());
            ev_other_tin_no.setText(customerDetails.getCust_tin_no());
            ev_shop_estimate_no.setText(customerDetails.getCust_estab_no());
            ev_gst_no.setText(customerDetails.getCust_vat_no());
            status=customerDetails.getStatus_name();
            hidden=customerDetails.getHidden();
            // This flag is compared as the string "1"; any other value leaves the switch off and
            // the discount section hidden.
            if("1".equals(customerDetails.getCust_special_disc_applicable())){
                ev_discount.setText(String.valueOf(customerDetails.getCust_special_disc_per()));
                sb_spl_dis_applicable.setChecked(true);
                ll_spl_discount.setVisibility(View.VISIBLE);
            }
            // Here the flag is an int, where 1 means a customer-type user exists. Its email, name
            // and phone, and the remark, are filled only in that case.
            if(customerDetails.getCust_user_type_user_applicable()==1)
            {
                ev_email.setText(customerDetails.getCust_user_email());
                ev_full_name.setText(customerDetails.getCust_user_name());
                ev_phone.setText(customerDetails.getCust_user_number());
                ev_remark_note.setText(customerDetails.getCust_remarks());
                sb_create_cust_type_user.setChecked(true);
                ll_create_customer_type_user.setVisibility(View.VISIBLE);
            }
            // The stored picture list is newline-joined, as built by getProfileImages. Only the
            // first entry is loaded into the icon, with a placeholder shown while it downloads.
            if(customerDetails.getCust_pic_lst()!= null && !customerDetails.getCust_pic_lst().isEmpty() ){
                List<String> pic_lst = Arrays.asList(customerDetails.getCust_pic_lst().split("\n"));
                Picasso.with(getApplicationContext()).load(pic_lst.get(0)).placeholder(R.drawable.img_fullsize).into(iv_icon);
            }
        }
         // Supplier ids and names are added in the same order, so index i in both lists refers to
         // one supplier. The offline save depends on that pairing.
         ids_supplier = new ArrayList<>();
         ids_supplier_name = new ArrayList<>();
        List<SupplierModel> suppliers = db.getAssignSupplierCustomer(cust_id);
        map_supplier.clear();
        for (int i=0; i<suppliers.size(); i++)
        {
            ids_supplier.add(suppliers.get(i).getSup_id());
            ids_supplier_name.add(suppliers.get(i).getSup_name());
        }

        // "count" drives the label, so two suppliers show "Assign supplier (2)"; with none, "ids"
        // becomes "[]".
        map_supplier.put("count",String.valueOf(suppliers.size()));
        map_supplier.put("ids",ids_supplier.toString());
        tv_assign_supplier.setText("Assign supplier ("+ map_supplier.get("count")+")");
        //salesman
        ids=new ArrayList<>();
        // Salesmen use the same map layout. Only their user ids are kept, and the offline save
        // writes them back with empty names and zero counts.
        List<RoutesModel.Assignsalesreplst> salesMans = db.getAssignSalesmanCustomer(cust_id);
        map_salesman.clear();
        for (int i=0; i<salesMans.size(); i++)
        {
            ids.add(salesMans.get(i).getUser_id());
        }

        map_salesman.put("count",String.valueOf(ids.size()));
        map_salesman.put("ids",ids.toString());
        tv_assign_salesman.setText("Assign Salesman ("+ map_salesman.get("count")+")");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each watcher only makes Done visible on a text change. They are attached here, after
        // onCreate has run init, so the text loaded from the database does not reveal Done. A
        // later resume attaches another identical watcher, which has the same effect.
        ev_customer_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_contact_full_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_contact_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_contact_email.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_alt_contact_full_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_alt_contact_email.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_alt_contact_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_address.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_landmark.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_city.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_pincode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ev_state.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_other_drugs_lic.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_other_tin_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_shop_estimate_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_gst_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_discount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ev_email.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ev_full_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_remark_note.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                txt_done.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each section checkbox shows its layout when checked and sets it to GONE otherwise, so
        // hidden sections take no space. The checks are separate ifs, but only one id can match
        // per call.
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
        // The connectivity check decides only whether the user-section switch shows its fields.
        // The offline toast appears only for that switch.
        if(Utils.isOnline(EditCustomerActivity.this)) {
            if (buttonView.getId() == R.id.sb_create_cust_type_user) {
                ll_create_customer_type_user.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }
        else if (buttonView.getId() == R.id.sb_create_cust_type_user) {
            Toast.makeText(EditCustomerActivity.this, "For this Functionality You need Internet Connection!", Toast.LENGTH_SHORT).show();
        }
        // The discount section follows its switch regardless of connectivity. isValid asks for a
        // percentage only while this switch is on.
        if (buttonView.getId() == R.id.sb_spl_dis_applicable) {
            ll_spl_discount.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped with ViewPump only on Android versions after Q; older versions
        // get the plain base context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Shows a progress dialog, posts the form to the server on a new thread, then handles the
     * reply on the UI thread. All parameters pass unchanged to WebAccess.UpdateCustomerRequest,
     * with pairs carrying the indexed salesman and supplier ids.
     */
    void updateCustomer(final Map<String, String> pairs, final int cust_id, final String cust_name, final int route_id, final int org_id, final int cust_type_id, final String cust_lat, final String cust_long, final String cust_cont_name, final String cust_cont_number, final String cust_cont_email, final String cust_alt_cont_name, final String cust_alt_cont_email, final String cust_alt_cont_number, final String visit_time, final String cust_normal_address, final String cust_land_address, final String cust_state_address, final String cust_city_address, final String cust_pincode_address, final String cust_drug_lic_no, final String cust_tin_no, final String cust_estab_no, final String cust_vat_no, final String cust_remarks, final String cust_special_disc_applicable, final String cust_special_disc_per, final String cust_status, final String cust_user_type_user_applicable, final String cust_user_email, final String cust_user_number, final String cust_user_name, final String logged_in_userid, final String comp_id, final String picture_path, final String token) {
        Utils.showProgressDialog(EditCustomerActivity.this, "");
        Runnable runnable_item = new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.UpdateCustomerRequest(pairs, cust_id, cust_name, route_id, org_id, cust_type_id, cust_lat, cust_long, cust_cont_name, cust_cont_number, cust_cont_email, cust_alt_cont_name, cust_alt_cont_email, cust_alt_cont_number, visit_time, cust_normal_address, cust_land_address, cust_state_address, cust_city_address, cust_pincode_address, cust_drug_lic_no, cust_tin_no, cust_estab_no, cust_vat_no, cust_remarks, cust_special_disc_applicable, cust_special_disc_per, cust_status, cust_user_type_user_applicable, cust_user_email, cust_user_number, cust_user_name, logged_in_userid, comp_id, picture_path, token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply only re-enables saving; no message is shown.
                        if (strRes != null) {
                            try {
                                Utils.dismissProgressDialog();
                                // The reply must have a boolean "success" and a "response" object
                                // containing "message". If any of these is missing, a
                                // JSONException lands in the catch, which re-enables saving.
                                JSONObject mainobj = new JSONObject(strRes);
                                    boolean isSuccess = mainobj.getBoolean("success");
                                    JSONObject responseObj = mainobj.getJSONObject("response");
                                    String msg = responseObj.getString("message");

                                // On success the local copy is refreshed on a separate thread,
                                // because customer_runnable does network work, and the screen
                                // closes without waiting for it. The server's message is toasted
                                // in both outcomes.
                                if (isSuccess) {
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            customer_runnable(cust_id, token);
                                        }
                                    });
                                    thread.start();
                                    onBackPressed();
                                } else {
                                    exit = true;
                                }
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                exit = true;
                                Utils.dismissProgressDialog();
                            }
                        } else {
                            exit = true;
                        }
                        // Reached on every path, so the progress dialog is also dismissed when the
                        // reply was null.
                        Utils.dismissProgressDialog();
                    }
                });
            }
        };
        new Thread(runnable_item).start();
    }

    @Override
    public void onClick(View v) {
        // The checks below are independent ifs on the view id, and each tap matches at most one of
        // them.
        if (v.getId() == R.id.btn_back ) {
            onBackPressed();
        }
        if (v.getId() == R.id.ll_from ) {
            time_flag = 1;
            show();
        }
        if (v.getId() == R.id.ll_to ) {
            time_flag = 2;
            show();
        }
        if (v.getId() == R.id.txt_done ) {
            // When a field fails, isValid shows its own toast and nothing is saved.
            if(isValid()) {
                // exit stops a second submit while a save is in flight. It is cleared here and set
                // back to true when the save fails or gets no usable reply. On success the screen
                // closes instead.
                if (exit) {
                    exit = false;
                    Utils.hideKeyboard(EditCustomerActivity.this);
                    if (Utils.isOnline(EditCustomerActivity.this)) {
                        Map<String, String> params = new HashMap<>();
                        // The ids become indexed form keys: salesmen 4 and 9 give
                        // assign_salesman[0]=4 and assign_salesman[1]=9. Suppliers use
                        // sup_assign_id[n] in the same way.
                        if(ids!=null) {
                                int count = 0;
                                for (int id : ids) {
                                    params.put("assign_salesman[" + count + "]", String.valueOf(id));
                                    count++;
                                }
                            }
                            int count = 0;
                            for (int id : ids_supplier) {
                                params.put("sup_assign_id[" + count + "]", String.valueOf(id));
                                count++;
                            }

                        Log.e("Params", String.valueOf(params));
                        // The online path sends only the route and type ids, not their names. It
                        // also sends both switch states as "1" or "0" and the token saved in
                        // preferences.
                        updateCustomer(params, cust_id, ev_customer_name.getText().toString(),
                                select_route_id, organization_id, select_cust_type_id, latitude, longitude, ev_contact_full_name.getText().toString(), ev_contact_phone.getText().toString(), ev_contact_email.getText().toString(), ev_alt_contact_full_name.getText().toString(), ev_alt_contact_email.getText().toString(), ev_alt_contact_phone.getText().toString(), map_visit.toString(), ev_address.getText().toString(), ev_landmark.getText().toString(), ev_state.getText().toString(), ev_city.getText().toString(), ev_pincode.getText().toString(), ev_other_drugs_lic.getText().toString(), ev_other_tin_no.getText().toString(), ev_shop_estimate_no.getText().toString(), ev_gst_no.getText().toString(), ev_remark_note.getText().toString(), String.valueOf(sb_spl_dis_applicable.isChecked() ? 1 : 0), ev_discount.getText().toString(), status, String.valueOf(sb_create_cust_type_user.isChecked() ? 1 : 0), ev_email.getText().toString(), ev_phone.getText().toString(), ev_full_name.getText().toString(), user_id, comp_id, photo_path, mPRefs.getString("TOKEN",""));
                    } else {
                        // Offline, the record is written locally with the route and type names
                        // exactly as shown on the form.
                        String route_name = ev_route_name.getText().toString();
                        String customer_type_name = ev_type.getText().toString();
                        String operation_type;
                        // A record whose stored operation type is "insert" keeps that marker; any
                        // other record is marked "edit" for this local save.
                        String cust_op_type = db.getCustomerDetails(cust_id).getOperaion_type();
                        if(cust_op_type.equals("insert"))
                        {
                            operation_type="insert";
                        }
                        else
                        {
                            operation_type="edit";
                        }
                        int code = db.updateCustomers(cust_id, ev_customer_name.getText().toString(), select_route_id, route_name, status, organization_id, select_cust_type_id, customer_type_name, latitude, longitude, ev_contact_full_name.getText().toString(), ev_contact_phone.getText().toString(), ev_contact_email.getText().toString(), ev_alt_contact_full_name.getText().toString(), ev_alt_contact_email.getText().toString(), ev_alt_contact_phone.getText().toString(), map_visit.toString(), "", ev_address.getText().toString(), ev_landmark.getText().toString(), ev_state.getText().toString(), ev_city.getText().toString(), ev_pincode.getText().toString(), ev_other_drugs_lic.getText().toString(), ev_other_tin_no.getText().toString(), ev_shop_estimate_no.getText().toString(), ev_gst_no.getText().toString(), ev_remark_note.getText().toString(), map_supplier.get("ids"), String.valueOf(sb_spl_dis_applicable.isChecked() ? 1 : 0), ev_discount.getText().toString(), sb_create_cust_type_user.isChecked() ? 1 : 0, ev_email.getText().toString(), ev_phone.getText().toString(), ev_full_name.getText().toString(), hidden, user_id, true, operation_type);
                        // updateCustomers returns -1 when the row was not written, and the
                        // assignment tables are then left untouched.
                        if (code!=-1) {
                            //add salesman  user list
                            if (ids != null) {
                                // The customer's old salesman rows are deleted first and the
                                // current ids re-added, so the table mirrors the list exactly.
                                db.deleteAssignSalesmanCustomer(cust_id);
                                for (int id : ids) {
                                    db.addAssignSalesmanListCustomer(id, "", "", 0, 0, cust_id);
                                }
                            }
                        }

                        if (code!=-1) {
                            if (ids_supplier != null) {
                                // The supplier table is rebuilt the same way. The inner loop acts
                                // only when j equals i, so each id is stored once with the name at
                                // the same index: ids [3, 7] with names [A, B] give (3, A) and (7,
                                // B).
                                int size = ids_supplier.size();
                                db.deleteAssignSupplierCustomer(cust_id);
                                for (int i = 0; i < size; i++) {
                                    for (int j = 0; j <= i; j++) {
                                        if (i == j) {
                                            int id = ids_supplier.get(i);
                                            String user_name = ids_supplier_name.get(j);
                                            db.addAssignSupplierListCustomer(id, user_name, "", "", "", "", "", cust_id);
                                        }
                                    }
                                }
                            }
                        }

                        if (code!=-1) {
                            // The screen closes only after a successful local save. On failure,
                            // exit is reset so the user can try again.
                            Toast.makeText(getApplicationContext(), "data added successfully", Toast.LENGTH_SHORT).show();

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
       // The route and type pickers show lists read from the local database for this organisation.
       if (v.getId() == R.id.ev_route_name ) {
            ShowRouteList();
        }
       if (v.getId() == R.id.ev_type ) {
            ShowCustomer_Type_List();
        }
        if (v.getId() == R.id.rl_assign_salesman ) {
            // The picker receives the current map and, on RESULT_OK, returns a new map and id list
            // that onActivityResult takes over. Request code 1 marks the salesman picker and 2 the
            // supplier picker.
            Intent intent=new Intent(getApplicationContext(),AssignSalesmanActivity.class);
            intent.putExtra("map", map_salesman);
            startActivityForResult(intent, 1);
        }
        if (v.getId() == R.id.rl_supplier_assign ) {
            Intent intent=new Intent(getApplicationContext(),AssignSupplierActivity.class);
            intent.putExtra("map", map_supplier);
            startActivityForResult(intent, 2);
        }
        if (v.getId() == R.id.ev_geo_location ) {
            // A new tracker is made on each tap. If device location is off, a settings prompt
            // appears; if the app lacks access, an app-settings prompt appears. Coordinates are
            // read only when neither applies.
            tracker = new LocationTracker(EditCustomerActivity.this, this);
            if (!tracker.canGetLocation()) {
                tracker.showSettingsAlert();
            } else {
                if(!tracker.canAppGetLocation())
                    tracker.showAppSettingsAlert();
                else {
                    double l1 = tracker.getLatitude();
                    double l2 = tracker.getLongitude();
                    // Coordinates are kept as strings because they go straight into both save
                    // calls and the label. A missing fix therefore shows up as the text "0.0".
                    latitude = String.valueOf(l1);
                    longitude = String.valueOf(l2);


                    // no fix yet, read the tracker once more
                    if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                        double retryLatitude = tracker.getLatitude();
                        double retryLongitude = tracker.getLongitude();
                        latitude = String.valueOf(retryLatitude);
                        longitude = String.valueOf(retryLongitude);
                    }
                    // MessageFormat gives text such as "12.5 , 77.25". A new location counts as a
                    // change, so Done is revealed.
                    txt_geo_location.setText(MessageFormat.format("{0} , {1}", latitude, longitude));
                    txt_done.setVisibility(View.VISIBLE);
                }
            }
        }
        if (v.getId() == R.id.iv_icon ) {
            //permission ......................
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadStoragePermission1 = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
            }
            else if(hasReadStoragePermission1 != PackageManager.PERMISSION_GRANTED){

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            }
            else {
                selectImage();
            }
        }
    }

    /**
     * Offers a gallery pick or cancel. The pick is started with RESULT_LOAD_IMAGE so that
     * onActivityResult can tell it apart from the two picker screens.
     */
    private void selectImage() {
        final CharSequence[] options = { "Choose from Gallery","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new   Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Checks run in a fixed order and stop at the first failure, which gets its own toast. First
     * the name must be present and at least 5 characters long ("Shop" fails, "Shops" passes). Next
     * a type and a route must be chosen. A discount is needed when that switch is on, and user
     * email, phone and name when that switch is on. Suppliers are checked last.
     */
    boolean isValid() {
        if(ev_customer_name.getText().toString().equals(""))
        {
            Toast.makeText(EditCustomerActivity.this, "Please Enter customer Name!", Toast.LENGTH_SHORT).show();
            return false ;
        }
        if(ev_customer_name.getText().length() < 5 )
        {
            Toast.makeText(EditCustomerActivity.this, "cust name must be at least 5 characters!", Toast.LENGTH_SHORT).show();
            return false ;
        }
        if(ev_type.getText().toString().equals(""))
        {
            Toast.makeText(EditCustomerActivity.this, "Please Select customer type!", Toast.LENGTH_SHORT).show();
            return false ;
        }
        if(ev_route_name.getText().toString().equals(""))
        {
            Toast.makeText(EditCustomerActivity.this, "Please Enter Route name!", Toast.LENGTH_SHORT).show();
            return false ;
        }
        if(sb_spl_dis_applicable.isChecked() && ev_discount.getText().length()==0) {
            Toast.makeText(EditCustomerActivity.this, "Please Enter special discount percentage!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(sb_create_cust_type_user.isChecked()){
            if(ev_email.getText().length()==0)
            {
                Toast.makeText(EditCustomerActivity.this, "Enter customer type user email!", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(ev_phone.getText().length()==0)
            {
                Toast.makeText(EditCustomerActivity.this, "Enter customer type user number!", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(ev_full_name.getText().length()==0)
            {
                Toast.makeText(EditCustomerActivity.this, "Enter customer type name!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // "ids" holds the toString form of the supplier id list, set in init or returned by the
        // supplier picker.
        if(map_supplier.get("ids").isEmpty())
        {
            Toast.makeText(EditCustomerActivity.this, "Please Assign "+mPRefs.getString("lbl_Supplier","Supplier"), Toast.LENGTH_SHORT).show();
            return false ;
        }
        return true ;
    }
    /**
     * Builds a list dialog of the organisation's routes. Names and ids come from the same list, so
     * a tapped row's position picks the matching route id.
     */
    void ShowRouteList()
    {
        final AlertDialog builder=new AlertDialog.Builder(this).create();
        builder.setTitle("Select Route !");
        final ListView view=new ListView(this);
        final List<RoutesModel> route_lst=db.getRouteLists(organization_id,"");
        List<String> route_name=new ArrayList<>();
        for(int i=0;i<route_lst.size();i++){
            route_name.add(route_lst.get(i).getRoute_name());
        }
        final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getApplicationContext(),R.layout.simple_row_items,route_name);
        view.setAdapter(arrayAdapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                txt_done.setVisibility(View.VISIBLE);
                ev_route_name.setText(arrayAdapter.getItem(position));
                // The position indexes route_lst directly because the adapter rows were built from
                // it in the same order.
                select_route_id=route_lst.get(position).getRoute_id();

                builder.dismiss();
            }
        });
        builder.setView(view);
        builder.show();
    }
    /**
     * Works like ShowRouteList for customer types, with the title built from the customer label in
     * preferences.
     */
    void ShowCustomer_Type_List()
    {
        final AlertDialog builder=new AlertDialog.Builder(this).create();
        builder.setTitle("Select "+mPRefs.getString("lbl_Customer","Customer")+" type !");
        final ListView view=new ListView(this);

        final List<TypeMasterModel> cust_type_lst=db.getCustomerTypeList(organization_id);
        List<String> cust_type=new ArrayList<>();
        for(int i=0;i<cust_type_lst.size();i++){
            cust_type.add(cust_type_lst.get(i).getCust_type_name());
        }
        final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getApplicationContext(),R.layout.simple_row_items,cust_type);
        view.setAdapter(arrayAdapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                txt_done.setVisibility(View.VISIBLE);
                ev_type.setText(arrayAdapter.getItem(position));
                // As with routes, the row position indexes cust_type_lst because the names were
                // added in its order.
                select_cust_type_id=cust_type_lst.get(position).getCust_type_id();

                builder.dismiss();
            }
        });
        builder.setView(view);
        builder.show();

    }
    /**
     * Opens a custom hour, minute and AM/PM picker dialog. time_flag, set by the caller, decides
     * whether OK fills the "from" or the "to" time; Cancel leaves both unchanged.
     */
    public void show()
    {
        final Dialog d = new Dialog(this);
        d.setTitle("Choose Time");
        d.setContentView(R.layout.custom_time_picker);
        Button btn_ok= d.findViewById(R.id.btn_ok);
        Button btn_cancel= d.findViewById(R.id.btn_cancel);
        final NumberPicker tp_hour = d.findViewById(R.id.tp_hour);
        final NumberPicker tp_min = d.findViewById(R.id.tp_min);
        final NumberPicker tp_am_pm = d.findViewById(R.id.tp_am_pm);
        // The AM/PM wheel has two positions: 0 shows "AM" and 1 shows "PM".
        tp_am_pm.setMinValue(0);
        String[] am_pm = {"AM", "PM"};
        tp_am_pm.setMaxValue(am_pm.length - 1);
        tp_am_pm.setDisplayedValues(am_pm);
        tp_am_pm.setWrapSelectorWheel(true);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minute = tp_min.getValue();
                int hour = tp_hour.getValue();
                // hour % 12 turns 12 into 0 before 12 is added for PM. So 12 AM becomes hour 0 and
                // 12 PM stays 12, while the label still shows 12.
                int hour24 = hour % 12 + (tp_am_pm.getValue() == 0 ? 0 : 12);
                String am_pm ;
                if(tp_am_pm.getValue()==0)
                    am_pm="AM";
                else
                    am_pm="PM";
                if(time_flag==1) {
                    txt_time_from.setText(Utils.getTwoDigit(hour) + ":" + Utils.getTwoDigit(minute)+" "+am_pm);
                    // The stored time gets ":00" seconds and a 24-hour hour. Hour 2, minute 5 with
                    // PM shows "02:05 PM" and stores "14:05:00".
                    map_visit.put("from", Utils.getTwoDigit(hour24) + ":" + Utils.getTwoDigit(minute) + ":00");
                }
                else  if(time_flag==2) {
                    txt_time_to.setText(Utils.getTwoDigit(hour) + ":" + Utils.getTwoDigit(minute)+" "+am_pm);
                    map_visit.put("to", Utils.getTwoDigit(hour24) + ":" + Utils.getTwoDigit(minute) + ":00");
                }
                txt_done.setVisibility(View.VISIBLE);
                d.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        // Both number wheels use the formatter from Utils to display their values.
        tp_hour.setFormatter(new Utils.WeightFormatter());
        tp_min.setFormatter(new Utils.WeightFormatter());
        d.show();
    }
    /**
     * Handles three kinds of return: the gallery pick (RESULT_LOAD_IMAGE), the salesman picker (1)
     * and the supplier picker (2). Each successful return reveals Done.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            txt_done.setVisibility(View.VISIBLE);
            Uri selectedImage = data.getData();
            // The picked content URI is resolved to a file path through the MediaStore DATA
            // column. A null cursor, a missing column or an empty result ends handling here.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) return;
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = null;
            if (columnIndex != -1 && cursor.moveToFirst()) picturePath = cursor.getString(columnIndex);
            cursor.close();
            // Without a file path the earlier pick and preview stay as they are.
            if (picturePath == null) {
                return;
            }
            iv_icon.setImageBitmap(BitmapFactory.decodeFile(picturePath));
            System.out.println(" picture path!!!!!!!!!!!!! " +picturePath);
            File file = new File(picturePath);
            // The online save sends this path as picture_path.
            photo_path = picturePath;
            if (file.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                iv_icon.setImageBitmap(myBitmap);
            }
        }
        else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                txt_done.setVisibility(View.VISIBLE);
                 // The picker's map replaces the old one entirely, and ids is replaced from the
                 // "ids" list extra, so the count label and the ids sent on save come from the
                 // same result.
                 map_salesman = (HashMap<String, String>) data.getSerializableExtra("map");

                ids=data.getIntegerArrayListExtra("ids");
                tv_assign_salesman.setText("Assign Salesman ("+ map_salesman.get("count")+")");
                }
        }
        else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                txt_done.setVisibility(View.VISIBLE);
                 // The supplier map, id list and name list are all replaced from the result. The
                 // offline save pairs ids with names by index, so they must come back in matching
                 // order.
                 map_supplier = (HashMap<String, String>) data.getSerializableExtra("map");
                ids_supplier=data.getIntegerArrayListExtra("ids_supplier");
                ids_supplier_name=data.getStringArrayListExtra("ids_supplier_name");
                tv_assign_supplier.setText("Assign Supplier ("+ map_supplier.get("count")+")");
            }
        }
    }
    /**
     * Runs off the UI thread after a successful update. It fetches the customer's edit form from
     * the server and writes each returned record over the local one. It then rebuilds that
     * customer's supplier and salesman rows, records last-order suppliers, and finally broadcasts
     * "update_customer".
     */
    void customer_runnable(final int _cust_id, final String token) {

        // The query reads the user and company ids from preferences again rather than using the
        // fields cached in init.
        String url="customer/edit/form?logged_in_userid="+ mPRefs.getString("USER_ID","")+"&comp_id="+ mPRefs.getString("COMPANY_ID","")+"&cust_id="+_cust_id;

        // A null reply ends the method with no database change and no broadcast.
        final String  strRes = WebAccess.executeGetRequest(url, token);
        if (strRes != null) {
            try {
                JSONObject mainobj = new JSONObject(strRes);
                    boolean isSuccess = mainobj.getBoolean("success");
                if (isSuccess) {

                    JSONObject responseObj = mainobj.getJSONObject("response");
                    JSONArray result = responseObj.getJSONArray("result");
                    Log.d("timer", "Response:"+result.toString());
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jsonObject = result.getJSONObject(i);
                        // The opt getters fill absent fields with defaults (empty text, 0, or 0
                        // for the discount), so a sparse record is still written. Only cust_id is
                        // read with getInt and must be present.
                        int code =  db.updateCustomersByAPI(jsonObject.getInt("cust_id"),jsonObject.optString("cust_name"),getProfileImages(jsonObject.optJSONArray("cust_pic_lst")),jsonObject.optInt("org_id"),jsonObject.optString("org_name"),jsonObject.optInt("cust_type_id"),jsonObject.optString("cust_type_name"),jsonObject.optInt("route_id"),jsonObject.optString("route_name"),jsonObject.optInt("cust_status"),jsonObject.optString("status_name"),jsonObject.optString("add_dt"),jsonObject.optString("user_fname"),jsonObject.optString("cust_latitude"),jsonObject.optString("cust_longitude"),jsonObject.optString("cust_cont_name"),jsonObject.optString("cust_cont_number"),jsonObject.optString("cust_cont_email"),jsonObject.optString("cust_alt_cont_name"),jsonObject.optString("cust_alt_cont_number"),jsonObject.optString("cust_alt_cont_email"),"","",jsonObject.optString("cust_normal_address"),jsonObject.optString("cust_land_address"),jsonObject.optString("cust_state_address"),jsonObject.optString("cust_city_address"),jsonObject.optString("cust_pincode_address"),jsonObject.optString("cust_drug_lic_no"),jsonObject.optString("cust_tin_no"),jsonObject.optString("cust_estab_no"),jsonObject.optString("cust_vat_no"),jsonObject.optString("cust_remarks"),"1",jsonObject.optString("cust_special_disc_applicable"),(float) jsonObject.optDouble("cust_special_disc_per", 0),jsonObject.optString("cust_user_name"),jsonObject.optString("cust_user_number"),jsonObject.optString("cust_user_email"),jsonObject.optInt("hidden"),jsonObject.optInt("visit_count"),jsonObject.optInt("total_order_count"),jsonObject.optInt("total_price"),jsonObject.optInt("order_count"),jsonObject.optInt("daily_visit_count"),jsonObject.optInt("daily_order_count"),jsonObject.optInt("daily_total_price"),jsonObject.optInt("weekly_visit_count"),jsonObject.optInt("weekly_order_count"),jsonObject.optInt("weekly_total_price"),jsonObject.optInt("monthly_visit_count"),jsonObject.optInt("monthly_order_count"),jsonObject.optInt("monthly_total_price"),jsonObject.optInt("yearly_visit_count"),jsonObject.optInt("yearly_order_count"),jsonObject.optInt("yearly_total_price"),false,"");

//supplist
                        if (code!=-1) {
                            JSONArray supplst = jsonObject.optJSONArray("supplst");
                            // As in the offline save, the old supplier rows are removed before the
                            // server's list is added, so the local table matches the server's.
                            db.deleteAssignSupplierCustomer(jsonObject.getInt("cust_id"));
                            for (int i1 = 0; i1 < supplst.length(); i1++) {
                                JSONObject jsonObject1 = supplst.getJSONObject(i1);
                                db.addAssignSupplierListCustomer(jsonObject1.optInt("sup_id"), jsonObject1.optString("sup_name"), jsonObject1.optString("sup_normal_address"), jsonObject1.optString("sup_land_address"), jsonObject1.optString("sup_state_address"), jsonObject1.optString("sup_city_address"), jsonObject1.optString("sup_pincode_address"), jsonObject.optInt("cust_id"));
                            }
                        }

                        //assignsalesmanlst
                        if (code!=-1) {
                            // The salesman rows are replaced the same way, this time keeping the
                            // names, pictures and counts that the server sends.
                            JSONArray assignsalesmanlst = jsonObject.optJSONArray("assignsalesmanlst");
                            db.deleteAssignSalesmanCustomer(jsonObject.getInt("cust_id"));
                            for (int i1 = 0; i1 < assignsalesmanlst.length(); i1++) {
                                JSONObject jsonObject1 = assignsalesmanlst.getJSONObject(i1);
                                db.addAssignSalesmanListCustomer(jsonObject1.optInt("user_id"), jsonObject1.optString("user_fname"), jsonObject1.optString("user_profile_pic"), jsonObject1.optInt("route_count"), jsonObject1.optInt("customer_count"), jsonObject.optInt("cust_id"));
                            }
                        }



                //last_ord_sup_assign_details
                        if (code!=-1) {
                            // These rows are not cleared first; each entry only updates the
                            // customer's last-order supplier.
                            JSONArray last_ord_sup_assign_details = jsonObject.optJSONArray("last_ord_sup_assign_details");

                            for (int i1 = 0; i1 < last_ord_sup_assign_details.length(); i1++) {
                                JSONObject jsonObject1 = last_ord_sup_assign_details.getJSONObject(i1);
                                db.updateCustomerLastOrderSupplier(jsonObject.optInt("cust_id"), jsonObject1.optInt("sup_id"), jsonObject1.optString("sup_name") );
                            }
                        }
                    }

                    // Sent once, after all records are processed, and only when "success" was
                    // true.
                    Intent intent = new Intent("update_customer");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Joins the picture URLs with newlines into one string for the database, which init later
     * splits on the same separator. A null array adds nothing, so the joined text is empty and
     * init loads no picture.
     */
    public static String getProfileImages(JSONArray cust_pic_lst) throws JSONException {
        List<String> list = new ArrayList<String>();
        if(cust_pic_lst!=null) {
            for (int i = 0; i < cust_pic_lst.length(); i++) {
                list.add(cust_pic_lst.getString(i));
            }
        }
        String joinedStr = TextUtils.join("\n", list);
        return joinedStr;
    }
}
