/*
 * Final step of booking an order for one customer or supplier: it shows the party's contact
 * details, lets the user pick an assigned supplier, and either submits the selected products to
 * the server or stores them in the local database. onCreate turns the serialized product list from
 * the launching intent into indexed form fields held in params, and loads the party from
 * DatabaseHandler. onResume reads the device location into latitude and longitude. On submit,
 * isValid requires an assigned supplier, then Utils.isOnline picks a path: insertOrder posts the
 * order on background threads and copies the saved order back through SyncOrders1, while the
 * offline branch writes order, history, visit and detail rows under an id made locally. The back
 * flag decides whether leaving returns to ShopBookCheckOutActivity or just closes the screen.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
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
import com.fenratec.salestrendz.Utills.Constants;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.SupplierModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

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

public class ShopBookDeliveryDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed with the fine-location permission request made in onCreate.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    private ImageButton btn_back;
    private RelativeLayout btn_submit;
    private SwitchCompat user_status;
    private Button btn_assign;

    private TextView txt_subtitle, txt_contact_name, txt_contact_number, txt_email, txt_address, txt_assign_name;
    private String comp_id, user_id, user_fname;
    private int org_id;
    private SharedPreferences mPRefs;
    /**
     * Form fields for the selected products, filled once in onCreate and sent unchanged on every
     * online submit; keys look like products[0][prod_id].
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Every product handed over by the previous screen, selected or not; onCreate and the offline
     * branch both skip entries whose isSelected is false.
     */
    private ArrayList<ProductModel> list = new ArrayList<>();
    /**
     * Id and type of the party the order is for, both taken from the launching intent. The id
     * string is parsed to int for database lookups, and any type other than "customer" goes down
     * the supplier paths.
     */
    private String selected_user_id, selected_user_type;
    private SupplierModel supplierModel;
    private CustomerModel customerModel;
    private DatabaseHandler db;
    /**
     * Id of the supplier assigned to deliver the order; 0 means none is chosen, which isValid
     * rejects. It starts from the party's last order and is replaced by a pick in either supplier
     * dialog.
     */
    int asign_sup_id = 0;

    /**
     * Device position as the text of a double, e.g. "12.5". It stays null until onResume gets a
     * reading, and both submit paths send whatever is stored here.
     */
    String latitude, longitude;
    /**
     * Timestamp format for offline history entries; onCreate switches it to UTC before any use.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Read once when the activity is constructed, so every timestamp the offline branch writes
     * comes from this same instant.
     */
    Calendar c = Calendar.getInstance();
    private EditText ev_comment;
    /**
     * Permission that onCreate checks and, if it is missing, requests.
     */
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    LocationTracker tracker ;
    /**
     * When true, onBackPressed performs the normal back action; when false, it reopens the
     * checkout screen. Only a completed order sets it to true.
     */
    boolean back=false;
    private int DataOn = 10;
    /**
     * One dialog reused for every connectivity error. It is created in onCreate so
     * showInternetConnectionerror can fill and show it later.
     */
    private Dialog dialoginternet;
    /**
     * Asks for fine location if it is not granted, binds views through init, then builds params
     * from the selected products and fills the contact fields from the local record of the chosen
     * customer or supplier. init must run before the intent data is read, because db and the text
     * views it sets are used right after. The permission request is not awaited, so the rest of
     * setup runs at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_book_delivery_details);
        // Any exception from the permission check is only printed, so setup continues either way.
        try {
            int permission = ActivityCompat.checkSelfPermission(this, mPermission);
            // If we don't have permissions, ask user for permissions
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[] { mPermission },
                        REQUEST_CODE_PERMISSION
                );

            }
        } catch ( Exception e) {
            e.printStackTrace();
        }
        // Created before any network call, so the error dialog exists whenever insertOrder's
        // callbacks need it.
        dialoginternet=new Dialog(ShopBookDeliveryDetailsActivity.this);

        init();

        // Switching to UTC here makes the offline history timestamps UTC rather than device time.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Precondition: the caller must pass itemslist as an ArrayList of ProductModel. A missing
        // extra leaves list null, and the loop below then throws.
        list = (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist");
        // Only selected products get an index, so indices stay contiguous. With items A
        // (selected), B (not) and C (selected), A gets products[0][...] and C gets
        // products[1][...], and each product contributes six keys.
        int f_Prd=0;
        for(ProductModel model:list){
            if(model.isSelected()){
                params.put("products[" + f_Prd + "][prod_id]", String.valueOf(model.getProd_id()));
                params.put("products[" + f_Prd + "][prod_price]", String.valueOf(model.getProd_price()));
                params.put("products[" + f_Prd + "][qty]", String.valueOf(model.getProd_no_of_qty_order()));
                params.put("products[" + f_Prd + "][cases_qty]", String.valueOf( model.getCases()));
                params.put("products[" + f_Prd + "][unit]", String.valueOf( model.getUnits()));
                params.put("products[" + f_Prd + "][gst]", String.valueOf( model.getGst()));
                f_Prd = f_Prd + 1;
            }
        }

        // Both extras are required: selected_user_type is compared with equals and the id is
        // parsed with Integer.parseInt, so a null or non-numeric value stops onCreate.
        selected_user_id = getIntent().getStringExtra("user_id");
        selected_user_type = getIntent().getStringExtra("user_type");

        // Customer branch. Any other type, not only "supplier", is looked up as a supplier in the
        // else branch.
        if (selected_user_type.equals("customer")) {
            customerModel = db.getCustomerDetails(Integer.parseInt(selected_user_id));
            txt_contact_name.setText(customerModel.getCust_name());
            // An empty address sets only the hint, so txt_address text stays empty and an online
            // order sends an empty delivery address. The email and number placeholders, by
            // contrast, are set as real text.
            if (customerModel.getCust_normal_address().isEmpty()) {
                txt_address.setHint("Address not available...!");
            } else {
                txt_address.setText(customerModel.getCust_normal_address());
            }
            if (customerModel.getCust_cont_email().isEmpty()) {
                txt_email.setText("EmailId not available...!");
            } else {
                txt_email.setText(customerModel.getCust_cont_email());
            }
            if (customerModel.getCust_cont_number().isEmpty()) {
                txt_contact_number.setText("Contact Number not available...!");
            } else {
                txt_contact_number.setText(customerModel.getCust_cont_number());
            }

            // With no recorded last supplier, asign_sup_id stays 0 and submit is blocked until one
            // is picked. Otherwise the id and the name are both restored from the last order.
            if (isNullOrBlank(customerModel.getLast_ord_sup_assign_name())) {
                txt_assign_name.setText("Select Supplier");
            } else {
                asign_sup_id = customerModel.getLast_ord_sup_assign_id();
                txt_assign_name.setText(customerModel.getLast_ord_sup_assign_name());
            }


        } else {
            // Supplier branch, using the same rules as the customer branch: a blank address sets
            // only the hint, and the last assigned supplier seeds asign_sup_id.
            supplierModel = db.getSupplierDetails(Integer.parseInt(selected_user_id));
            txt_contact_name.setText(supplierModel.getSup_name());
            if (supplierModel.getSup_normal_address().isEmpty()) {
                txt_address.setHint("Address not Available...!");
            } else {
                txt_address.setText(supplierModel.getSup_normal_address());
            }
            if (supplierModel.getSup_cont_number().isEmpty()) {
                txt_contact_number.setText("Contact Number not Available...!");
            } else {
                txt_contact_number.setText(supplierModel.getSup_cont_number());
            }
            if (supplierModel.getSup_cont_email().isEmpty()) {
                txt_email.setText("EmailId not Available...!");
            } else {
                txt_email.setText(supplierModel.getSup_cont_email());
            }

            if (isNullOrBlank(supplierModel.getLast_ord_sup_assign_name())) {
                txt_assign_name.setText("Select Supplier");
            } else {
                asign_sup_id = supplierModel.getLast_ord_sup_assign_id();
                txt_assign_name.setText(supplierModel.getLast_ord_sup_assign_name());
            }
        }

        // Listeners are attached last, after every field they read has been filled.
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_assign.setOnClickListener(this);
        txt_assign_name.setOnClickListener(this);
    }
    /**
     * Runs on every return to the screen, so a new LocationTracker replaces the old one and the
     * position is read again. If location services are off, or the app may not read location, it
     * shows the matching settings prompt and leaves latitude and longitude as they were, which is
     * null on the first start.
     */
    protected void onResume()
    {
        super.onResume();
        // Keeps the soft keyboard closed when the screen comes back, even though ev_comment is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tracker=new LocationTracker(ShopBookDeliveryDetailsActivity.this,this);
        // check if GPS enabled
        if(!tracker.canGetLocation()){
            // can't get location
            // GPS or Network is not enabled
            tracker.showSettingsAlert();
        }
        else if(!tracker.canAppGetLocation()){
            tracker.showAppSettingsAlert();
        }
        else{
            // A reading of 0.0 for both values counts as no fix, so the tracker is asked once
            // more. If the second pair is also 0.0, it is kept, and the submit handler retries
            // again.
            double latitude = tracker.getLatitude();
            double longitude = tracker.getLongitude();
            this.latitude=String.valueOf(latitude);
            this.longitude=String.valueOf(longitude);
            if(this.longitude.equalsIgnoreCase("0.0") && this.latitude.equalsIgnoreCase("0.0")){
                double latitude1 = tracker.getLatitude();
                double longitude1 = tracker.getLongitude();
                this.latitude=String.valueOf(latitude1);
                this.longitude=String.valueOf(longitude1);
            }
        }

    }
    /**
     * Loads session values from the default SharedPreferences and binds views. Missing keys give
     * "" for strings and -1 for ORGANISATION_ID. The offline branch later parses user_id with
     * Integer.parseInt, so that path needs a numeric USER_ID.
     */
    void init() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        user_fname = mPRefs.getString("USER_FNAME", "");

        // db is the shared DatabaseHandler instance used by every lookup and write in this class.
        db = DatabaseHandler.getInstance(getApplicationContext());
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_submit = (RelativeLayout) findViewById(R.id.btn_submit);
        user_status = (SwitchCompat) findViewById(R.id.sb_user_status);
        btn_assign = (Button) findViewById(R.id.btn_assign);
        txt_contact_name = (TextView) findViewById(R.id.txt_contact_name);
        txt_contact_number = (TextView) findViewById(R.id.txt_contact_number);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_assign_name = (TextView) findViewById(R.id.txt_assign_name);

        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        // The subtitle shows the party name passed by the previous screen; onBackPressed passes
        // the same extra back.
        txt_subtitle.setText(getIntent().getStringExtra("user_name"));

        ev_comment = (EditText) findViewById(R.id.ev_comment);

        Utils.setupUI(findViewById(R.id.activity_shop_book_delivery_details), this);

    }


    /**
     * Dispatches by view id. Back clears the back flag so onBackPressed returns to checkout.
     * Assign opens the supplier picker that matches the party type. Submit validates, then places
     * the order online or stores it offline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                back=false;
                onBackPressed();
                break;
            // Customers and suppliers draw their supplier choices from different database queries.
            case R.id.btn_assign:

                if (selected_user_type.equals("customer")) {
                    ShowSupplierListCustomer();

                } else {
                    ShowSupplierList();
                }
                break;
            case R.id.btn_submit:
                // Nothing is sent or stored until a supplier is assigned.
                if(isValid()){
                    String visit_in_id = "";
                    String visit_in_time = "";
                    String visit_in_out_flag = "";
                    // Visit values default to empty strings when absent, so an order made outside
                    // a visit sends empty visit fields.
                    if(mPRefs.getString("Visit_in_id","")!=null && mPRefs.getString("Visit_in_Time","")!=null){
                        visit_in_id = mPRefs.getString("Visit_in_id","");
                        visit_in_time = mPRefs.getString("Visit_in_Time","");
                        visit_in_out_flag = mPRefs.getString("Visit_in_Type","");
                    }

                    // Time captured at submit, passed to the server as the last argument of
                    // insertOrder.
                    String mactTime = Utils.getCurrentTimeActivity();
                    // Retries the position when both stored values are "0.0", the text
                    // String.valueOf gives for a zero double. Null values fail both checks and are
                    // sent as they are.
                    if("0.0".equalsIgnoreCase(this.longitude) && "0.0".equalsIgnoreCase(this.latitude)){
                        Double f_latitude = tracker.getLatitude();
                        Double f_longitude = tracker.getLongitude();
                        latitude=String.valueOf(f_latitude);
                        longitude=String.valueOf(f_longitude);
                    }
                    // Second check, for the plain text "0" in both values, which re-reads the
                    // tracker in the same way.
                    if("0".equalsIgnoreCase(longitude) && "0".equalsIgnoreCase(latitude)){
                        Double f_latitude = tracker.getLatitude();
                        Double f_longitude = tracker.getLongitude();
                        latitude=String.valueOf(f_latitude);
                        longitude=String.valueOf(f_longitude);
                    }
                    //check whether the order is placed online or offline
                    if (Utils.isOnline(ShopBookDeliveryDetailsActivity.this)) {
                        // Only one of the two id slots carries the real id, chosen by
                        // selected_user_type; the other is "0". A type other than "customer" or
                        // "supplier" sends "0" in both. The sup_assigned_id slot carries the assigned
                        // supplier id as a string, and mobileorderId is empty on this path.
                        insertOrder(
                                params,
                                selected_user_type.equals("customer") ? selected_user_id : "0",
                                selected_user_type.equals("supplier") ? selected_user_id : "0",
                                "Placed",
                                user_id,
                                comp_id,
                                String.valueOf(asign_sup_id),
                                "",
                                String.valueOf(org_id),
                                ev_comment.getText().toString(),
                                latitude,
                                longitude,
                                getIntent().getStringExtra("cust_sup_discount_applicable_percentage"),
                                getIntent().getStringExtra("discount_applicable_pecentage"),
                                getIntent().getStringExtra("after_discount_total_price"),
                                getIntent().getStringExtra("before_discount_total_price"),
                                getIntent().getStringExtra("total_amount"),
                                txt_address.getText().toString(),
                                mPRefs.getString("TOKEN", ""),
                                getIntent().getStringExtra("handling_charge"),
                                visit_in_id,
                                visit_in_time,
                                visit_in_out_flag,
                                mactTime
                        );
                    } else {
                        // Offline branch. It records the order locally in this order:
                        // last-supplier update, visit counter, sequence row, visit row if the
                        // visit is new, history JSON, history row, then one detail row per
                        // selected product. It ends by leaving the screen with back set, so the
                        // checkout screen is not reopened.
                        int cust_sup_id;
                        int sup_id = 0;
                        // Stores the chosen supplier as the customer's last assignment, together
                        // with the order counts as read from the model. cust_sup_id holds the
                        // customer id and sup_id stays 0.
                        if (selected_user_type.equals("customer")) {
                            customerModel.getCust_name();
                            cust_sup_id = customerModel.getCust_id();
                            customerModel.getCust_type_id();
                            int daily_order_count=customerModel.getDaily_order_count();
                            int monthly_order_count=customerModel.getMonthly_order_count();
                            int weekly_order_count=customerModel.getWeekly_order_count();
                            int yearly_order_count=customerModel.getYearly_order_count();
                            db.updateCustomerLastOrderSupplierWithCount(cust_sup_id, asign_sup_id, txt_assign_name.getText().toString(),daily_order_count,weekly_order_count,monthly_order_count,yearly_order_count);
                        } else {
                            // Reverse of the customer case: cust_sup_id is 0 and sup_id carries
                            // the supplier id, and the counts are again passed as read from the
                            // model.
                            supplierModel.getSup_name();
                            sup_id = supplierModel.getSup_id();
                            cust_sup_id = 0;
                            int daily_order_count=supplierModel.getDaily_order_count();
                            int monthly_order_count=supplierModel.getMonthly_order_count();
                            int weekly_order_count=supplierModel.getWeekly_order_count();
                            int yearly_order_count=supplierModel.getYearly_order_count();
                            db.updateSupplierLastOrderSupplierWithCount(sup_id, asign_sup_id, txt_assign_name.getText().toString(),daily_order_count,weekly_order_count,monthly_order_count,yearly_order_count);

                        }

                        // offline order id derived from the current time
                        int ord_id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
                        // The ord_id above is the clock in milliseconds modulo Integer.MAX_VALUE,
                        // so it always fits a non-negative int. For example, 5000000000 ms gives
                        // 5000000000 - 2 x 2147483647 = 705032706.
                        JSONObject item;
                        JSONArray orderHistry = new JSONArray();
                        // Builds a one-entry history array with status 8 named "Placed", and both
                        // dates take the same instant from c, formatted in UTC. A JSONException is
                        // only printed, which leaves the array empty, and the writes below still
                        // run.
                        try {
                            item = new JSONObject();
                            item.put("ord_id", ord_id);
                            item.put("mdf_dt", dateFormat.format(c.getTime()));
                            item.put("add_dt", dateFormat.format(c.getTime()));
                            item.put("status", 8);
                            item.put("status_name", "Placed");
                            item.put("mdf_by", user_id);
                            item.put("mdf_by_name", user_fname);
                            orderHistry.put(item);
                        } catch (
                                JSONException e)

                        {
                            e.printStackTrace();
                        }

                        // commit writes the counter synchronously before the rows below are added.
                        mPRefs.edit().putInt(Constants.Visit_Activity_Count,1).commit();
                        // Links this order id to the current visit under the "BookOrder" name,
                        // using the visit id and time saved in preferences.
                        int    seqenceValue = db.addSeqence(mPRefs.getString("Visit_in_id",""), "BookOrder",String.valueOf(ord_id) ,mPRefs.getString("Visit_in_Time",""));
                        System.out.println("seqenceValue Values Insert in BookOrder " + String.valueOf(seqenceValue));

                        // A visit row is added only when the current visit id is not yet in the
                        // visit table. Several offline orders in one visit therefore give one
                        // visit row, carrying the first order's id, location and party.
                        if(!db.CheckIdAvailableVISIT(mPRefs.getString("Visit_in_id",""))) {
                            int VisitsResult=db.addVisit(ord_id, cust_sup_id, sup_id, selected_user_type, latitude, longitude, Integer.parseInt(user_id), org_id,true,visit_in_id,visit_in_time,visit_in_out_flag);
                            System.out.println("Visit Tabele vale && " + String.valueOf(VisitsResult));
                        }else {
                            System.out.println("Visit Return Records Alredy Present "+mPRefs.getString("Visit_in_id",""));
                        }
                        // Stores the history JSON under the order id; addOrderHistory below adds
                        // the matching "Placed" row with status 8.
                        db.updateHistory(
                                ord_id,
                                orderHistry.toString()
                        );
                        db.addOrderHistory(
                                "Placed",
                                0,
                                0,
                                "",
                                0,
                                "",
                                0,
                                "",
                                ord_id,
                                Integer.parseInt(user_id),
                                8,
                                dateFormat.format(c.getTime()),
                                0,
                                "",
                                0,
                                "",
                                ord_id
                        );

                        // One detail row per selected product, each tied to ord_id. The quantity
                        // fills both the ordered and the pending slots with 0 supplied, the same
                        // positions SyncOrders1 fills from supplied_qty and pending_qty.
                        // prod_min_qty and variant_id go through Integer.parseInt, so they must
                        // hold integer text.
                        for (ProductModel model :list) {
                            if (!model.isSelected()) continue;

                            db.addOrderDetails(
                                    model.getProd_id(),
                                    model.getProd_sku(),
                                    model.getProd_name(),
                                    model.getProd_image(),
                                    model.getProd_no_of_qty_order(),
                                    Integer.parseInt(model.getProd_min_qty()),
                                    model.getProd_price(),
                                    ord_id, 0,
                                    model.getProd_no_of_qty_order(),
                                    model.getUom_qty(),
                                    model.getUom_name(),
                                    String.valueOf( model.getGst()),
                                    model.getUnit_per_cases(),
                                    model.getCases(),
                                    model.getUnits(),
                                    model.getCst(),
                                    model.getSgst(),
                                    String.valueOf( model.getMrp()) ,
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    Integer.parseInt(model.getVariant_id()),
                                    model.getProduct_id(),
                                    "",
                                    0,
                                    0.0,
                                    0.0,
                                    0.0
                                    ,"0"
                            );
                            System.out.println("Order ID%% " + model.getProd_id() + "gst%% " + String.valueOf(model.getGst()) + "Price%% " + model.getProd_price());

                        }
                        // back is set before onBackPressed, so the screen simply closes instead of
                        // reopening checkout.
                        Toast.makeText(getApplicationContext(), "data added offline successfully", Toast.LENGTH_SHORT).show();
                        back=true;
                        onBackPressed();
                    }
                }

                break;
        }

    }


    /**
     * ViewPump wraps the base context only on API levels above Q (29), that is 30 and later; older
     * versions get the plain context.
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
     * Returns false and shows a toast when no supplier is assigned (asign_sup_id == 0). This is
     * the only check made before submit.
     */
    boolean isValid() {
        if (asign_sup_id == 0) {
            Toast.makeText(this, "The sup assigned field is required.", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fills the shared dialoginternet with the error layout and wires its two buttons each time it
     * is called. The settings button closes the dialog, then opens system settings with request
     * code 1 if an activity can handle it, or shows a toast otherwise. The dialog is shown only
     * when it is not already showing and the activity is not finishing, so repeated calls do not
     * stack it.
     */
    public void showInternetConnectionerror() {
        dialoginternet.setContentView(R.layout.layout_internet_error);
        dialoginternet.setCancelable(true);

        dialoginternet.findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialoginternet.dismiss();

                try {
                    Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                    if (settingsIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(settingsIntent, 1);
                    } else {
                        Toast.makeText(ShopBookDeliveryDetailsActivity.this, "Settings could not be opened", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(ShopBookDeliveryDetailsActivity.this, "Something went wrong ", Toast.LENGTH_SHORT).show();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShopBookDeliveryDetailsActivity.this, "Something went wrong ", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }

            }
        });
        dialoginternet.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoginternet.dismiss();
            }
        });
        System.out.println( "POP VIEW" );
        if (!dialoginternet.isShowing() && !isFinishing())
            dialoginternet.show();
    }
    /**
     * Posts the order to the server off the UI thread. A progress dialog is shown first. One
     * thread calls WebAccess.CreateOrder, passing "online" just before mactTime, then starts a
     * second thread that reads the reply. Every outcome dismisses the progress dialog on the UI
     * thread.
     */
    void insertOrder(
            final Map<String, String>  products,
            final String customer_id,
            final String supplier_id,
            final String status,
            final String user_id,
            final String comp_id,
            final String sup_assigned_id,
            final String mobileorderId,
            final String org_id,
            final String comments,
            final String curr_lat,
            final String curr_lon,
            final String cust_sup_discount,
            final String discount,
            final String after_discount_total_price,
            final String before_discount_total_price,
            final String total_amount,
            final String delivery_address,
            final String auth_token,
            final String handlingcharges,
            final String visit_in_id,
            final String visit_in_time,
            final String visit_in_out_flag,
            final String mactTime
    ) {
        Utils.showProgressDialog(ShopBookDeliveryDetailsActivity.this, "");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Making Web Service Call
                final String strRes = WebAccess.CreateOrder(
                        products,
                        customer_id,
                        supplier_id,
                        status,
                        user_id,
                        comp_id,
                        sup_assigned_id,
                        mobileorderId,
                        org_id,
                        comments,
                        curr_lat,
                        curr_lon,
                        cust_sup_discount,
                        discount,
                        after_discount_total_price,
                        before_discount_total_price,
                        total_amount,
                        delivery_address,
                        auth_token,
                        handlingcharges,
                        visit_in_id,
                        visit_in_time,
                        visit_in_out_flag,
                        "online",
                        mactTime

                );


                // The reply is handled on a second background thread. SyncOrders1's network call
                // and database writes below therefore also run off the UI thread, and only dialogs
                // and toasts go through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        System.out.println("Response Order ^^^ "+strRes);
                        // A null reply and "408" both end in the connectivity dialog in the else
                        // branch; any other text must be JSON.
                        if (strRes != null && !strRes.equals("408")) {
                            try {
                                JSONObject jsonObject = new JSONObject(strRes);
                                Log.e("response", jsonObject.toString());
                                // success, response and response.message are all read before
                                // branching. A reply missing any of them goes to the JSONException
                                // handler and shows the generic toast.
                                boolean success = jsonObject.getBoolean("success");
                                JSONObject result = jsonObject.getJSONObject("response");
                                final String msg = result.getString("message");

                                // When the server returns a visit_id, it and its datetime replace
                                // the stored visit values, so later orders in this visit reuse
                                // them. datetime must then be present too, or parsing fails.
                                if(result.has("visit_id")){
                                    String VisitIDINID = result.getString("visit_id");
                                    String date_time = result.getString("datetime");

                                    System.out.println("SetVisit IDBookOrder "+VisitIDINID);
                                    System.out.println("SetVisit datetimeIDBookOrder "+date_time);
                                    mPRefs.edit().putString("Visit_in_id",VisitIDINID).putString("Visit_in_Time",date_time).apply();
                                    System.out.println("SetVisit IDBookOrder$$$$$$$$$$$ "+mPRefs.getString("Visit_in_id",""));
                                    System.out.println("SetVisit IDBookOrderVisitINIDVisitINIDVisitINID$$$$$$$$$$$ "+mPRefs.getString("Visit_in_Time",""));
                                }


                                if (success) {

                                    // Only on success is the assigned supplier saved as the
                                    // party's last one. customer_id or supplier_id carries the
                                    // party id here, because the other slot was sent as "0".
                                    if (selected_user_type.equals("customer")) {

                                        db.updateCustomerLastOrderSupplier(Integer.parseInt(customer_id),asign_sup_id, txt_assign_name.getText().toString());
                                    } else {
                                        db.updateSupplierLastOrderSupplier(Integer.parseInt(supplier_id),asign_sup_id, txt_assign_name.getText().toString());
                                    }

                                    // The result value in the reply is passed to SyncOrders1 as
                                    // the order id. If it is missing, the order is still
                                    // confirmed, but no local copy is fetched.
                                    try {
                                        String String_obj = result.getString("result");
                                        SyncOrders1(String_obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // OK sets back before onBackPressed, so a placed order closes
                                    // this screen instead of reopening checkout.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Utils.dismissProgressDialog();
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShopBookDeliveryDetailsActivity.this);
                                            alertDialogBuilder.setMessage(msg)
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                            back=true;
                                                            onBackPressed();
                                                        }
                                                    });

                                            AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();
                                        }
                                    });

                                } else {

                                    // On a failed placement the server's message is shown and the
                                    // user stays here with everything still entered, free to
                                    // submit again.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Utils.dismissProgressDialog();
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShopBookDeliveryDetailsActivity.this);
                                            alertDialogBuilder.setMessage(msg)
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();

                                                        }
                                                    });

                                            AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();
                                        }
                                    });

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed JSON ends with a generic toast, and the user stays on
                                // the screen.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Utils.dismissProgressDialog();
                                        Toast.makeText(ShopBookDeliveryDetailsActivity.this, "Something went wrong ", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            // Inside this else strRes is null or "408", and both cases show the
                            // same connectivity dialog; only the log line differs.
                            if (strRes != null && strRes.equals("408")) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        System.out.println("Respone Values@@@@ "+strRes);
                                        Utils.dismissProgressDialog();
                                        showInternetConnectionerror();
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Utils.dismissProgressDialog();
                                        showInternetConnectionerror();
                                        System.out.println("Response Value null "+"Found "+strRes);
                                    }
                                });

                            }
                        }

                    }
                }).start();


            }
        };
        // The outer thread finishes right after starting the reply thread, and insertOrder itself
        // returns immediately after starting it.
        new Thread(runnable).start();
    }
    /**
     * Fetches the just-placed order with a GET to order/edit/form, using the company id, user id
     * and the given ord_id, then copies it into the local database. For each order in
     * response.result it adds a detail row per product, stores the order_history, and sends the
     * "insert_order" local broadcast. Nothing is written when the reply is null or success is
     * false. A JSONException stops the loop where it was reached, keeping the rows already added.
     */
    void SyncOrders1(String obj) {
        System.out.println("Send TO Server order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + obj);

        String fetchLastStatus = WebAccess.executeGetRequest(
                "order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + obj, mPRefs.getString("TOKEN", ""));
        if (fetchLastStatus != null) {
            try {

                String visit_in_id = mPRefs.getString("Visit_in_id","");
                String visit_in_time = mPRefs.getString("Visit_in_Time","");
                String visit_in_out_flag = mPRefs.getString("Visit_in_Type","");
                if(visit_in_id!=null && visit_in_time!=null){
                    visit_in_id = mPRefs.getString("Visit_in_id","");
                    visit_in_time = mPRefs.getString("Visit_in_Time","");
                    visit_in_out_flag = mPRefs.getString("Visit_in_Type","");
                }
                JSONObject jsonObject1 = new JSONObject(fetchLastStatus);
                // response.result must be an array of order objects; each one needs products,
                // order_history and ord_id.
                if (jsonObject1.getBoolean("success")) {
                    JSONArray jsonArray5 = jsonObject1.getJSONObject("response").getJSONArray("result");
                    Log.d("timer", "Response:" + jsonArray5.toString());
                    for (int i = 0; i < jsonArray5.length(); i++) {
                        JSONObject jsonObject2 = jsonArray5.getJSONObject(i);
                        int cust_id = jsonObject2.getInt("cust_id");

                        JSONArray array = jsonObject2.getJSONArray("products");
                        for (int m = 0; m < array.length(); m++) {
                            JSONObject custobj = array.getJSONObject(m);
                            // The case size falls back to 1 when cases_per_unit is missing
                            // (optString gives ""), JSON null (gives "null"), zero, or non-numeric
                            // (optInt gives 0). For example, "12" gives 12.
                            String cases_per_unit=custobj.optString("cases_per_unit");
                            int uom= 1;
                            if(cases_per_unit.equals("null") || cases_per_unit.isEmpty() || custobj.optInt("cases_per_unit") == 0)
                            {
                                uom = 1;
                            }else {
                                uom= custobj.optInt("cases_per_unit");
                            }
                            // The fields read with getString and getInt here (prod_name,
                            // prod_image, qty, prod_price, supplied_qty, pending_qty, ord_id) must
                            // be present, or a JSONException ends the sync. Variant and product
                            // ids are passed as 0, and the trailing slots take prod_mrp,
                            // saved_in_percentage, saved_in_amount and weight.
                            db.addOrderDetails(
                                    custobj.optInt("prod_id"),
                                    custobj.optString("sku"),
                                    custobj.getString("prod_name"),
                                    custobj.getString("prod_image"),
                                    custobj.getInt("qty"),
                                    custobj.optInt("prod_min_qty"),
                                    Float.parseFloat(custobj.getString("prod_price")),
                                    jsonObject2.getInt("ord_id"),
                                    custobj.getInt("supplied_qty"),
                                    custobj.getInt("pending_qty"),
                                    custobj.optString("uom_qty"),
                                    custobj.optString("uom_name"),
                                    custobj.optString("prod_gst"),
                                    uom,
                                    custobj.optInt("cases_qty"),
                                    custobj.optInt("unit"),
                                    custobj.optString("cgst"),
                                    custobj.optString("sgst"),
                                    custobj.optString("mrp"),
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    0,
                                    0,
                                    null,0
                                    ,custobj.optDouble("prod_mrp")
                                    ,custobj.optDouble("saved_in_percentage")
                                    ,custobj.optDouble("saved_in_amount")
                                    ,custobj.optString("weight")

                            );
                            System.out.println("Order PriceWWWW "+custobj.optString("mrp"));
                        }
                        // order_history is stored as raw JSON array text under the order id, the
                        // same form the offline branch writes.
                        JSONArray jsonArray6 = jsonObject2.getJSONArray("order_history");
                        db.updateHistory(
                                jsonObject2.getInt("ord_id"),
                                jsonArray6.toString()
                        );
                        // One broadcast per order, sent after its rows are written, so receivers
                        // see the new data.
                        Intent mIntent = new Intent("insert_order");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the suppliers assigned to this supplier party (getAssignSupplier) in a dialog. A tap
     * sets asign_sup_id and the shown name, then closes the dialog. Rows follow the order of
     * models, so a position maps straight to models.get(position). An empty result shows an empty
     * list and leaves the current choice unchanged.
     */
    void ShowSupplierList() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Select Supplier!");
        ListView lv = new ListView(this);
        final List<SupplierModel> models = db.getAssignSupplier(Integer.parseInt(selected_user_id));
        List<String> itemname = new ArrayList<String>();
        for (int i = 0; i < models.size(); i++) {
            itemname.add(models.get(i).getSup_name());
        }
        lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_row_items, itemname));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                asign_sup_id = models.get(position).getSup_id();
                txt_assign_name.setText(models.get(position).getSup_name());
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(lv);
        alertDialog.show();
    }

    /**
     * Same picker as ShowSupplierList, but the choices come from getAssignSupplierCustomer for a
     * customer id.
     */
    void ShowSupplierListCustomer() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Select Supplier!");
        ListView lv = new ListView(this);
        final List<SupplierModel> models = db.getAssignSupplierCustomer(Integer.parseInt(selected_user_id));
        List<String> itemname = new ArrayList<String>();
        for (int i = 0; i < models.size(); i++) {
            itemname.add(models.get(i).getSup_name());
        }
        lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_row_items, itemname));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                asign_sup_id = models.get(position).getSup_id();
                txt_assign_name.setText(models.get(position).getSup_name());
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(lv);
        alertDialog.show();
    }

    /**
     * True for null, empty or whitespace-only text, e.g. "  ". onCreate uses it to decide whether
     * a last assigned supplier is recorded.
     */
    private static boolean isNullOrBlank(String param) {
        return param == null || param.trim().equals("");
    }

    /**
     * With back false, including a system back before any order is placed, this reopens
     * ShopBookCheckOutActivity with the same items, party id, type and name. It also passes on
     * whichever type-id extra was given, checking the supplier one first, then finishes so this
     * screen is not left behind. With back true it uses the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if(back){
            super.onBackPressed();
        }
        else{
            Intent intent = new Intent(getApplicationContext(), ShopBookCheckOutActivity.class);
            intent.putExtra("itemslist", getIntent().getSerializableExtra("itemslist"));
            intent.putExtra("user_id", selected_user_id);
            intent.putExtra("user_type", selected_user_type);
            intent.putExtra("user_name", getIntent().getStringExtra("user_name"));
            if(getIntent().hasExtra("selected_sup_type_id")){
                intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
            }
            else if(getIntent().hasExtra("selected_cust_type_id")){
                intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
            }
            startActivity(intent);
            finish();
        }
    }
}
