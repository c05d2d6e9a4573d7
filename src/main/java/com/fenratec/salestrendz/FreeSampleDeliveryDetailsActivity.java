/*
 * Builds and submits one sample order for a customer or supplier, using the product list and party
 * passed in by the previous screen. onCreate gathers the selected products into form-style
 * parameters, fills the contact fields from the local database and preselects the party's last
 * assigned supplier. The user can pick another supplier from a dialog. On submit the code reads a
 * location fix and either posts the order through a background web call, or, when offline, writes
 * the order, its history, a sequence entry, a visit row and per-product detail rows to the local
 * database. The back flag decides whether leaving returns to the checkout screen or simply
 * finishes.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

/**
 * Acts as the single click listener for the back, submit and supplier-picker views, dispatching on
 * view id in onClick.
 */
public class FreeSampleDeliveryDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Product parameters keyed as products[n][prod_id] and products[n][qty]. They are built once
     * in onCreate from the selected items and sent unchanged on every online submit.
     */
    Map<String,String> params=new HashMap<>();
    LinearLayout activity_shop_book_delivery_details;
    private DatabaseHandler db;
    private int org_id;
    private String user_id;
    private String user_fname;
    private String comp_id;
    private RelativeLayout btn_submit;
    private ImageButton btn_back;
    private TextView txt_contact_name,txt_contact_number,txt_email,txt_address,txt_assign_name,txt_subtitle;
    private Button btn_assign;
    private EditText ev_comment;
    /**
     * Replaced in onCreate by the list from the "itemslist" extra. It is then reused for the
     * offline detail rows and for getTotal.
     */
    private ArrayList<ProductModel> list=new ArrayList<>();
    /**
     * Holds the id of the party this order is for, plus its type. Only "customer" is tested; any
     * other type takes the supplier path.
     */
    private String selected_user_id,selected_user_type;
    /**
     * Id of the supplier the order is assigned to. Zero means none is chosen, and isValid then
     * blocks submit. It is set from the party's last assignment in onCreate or from a dialog pick.
     */
    int asign_sup_id=0;
    private SharedPreferences mPRefs;
    /**
     * Its time zone is set to UTC in onCreate, so every formatted offline timestamp is in UTC, not
     * device time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private CustomerModel customerModel;
    private SupplierModel supplierModel;
    private SwitchCompat user_status;
    /**
     * When false, onBackPressed goes back to the checkout screen. It is set to true only after a
     * successful online or offline submit, so that leaving just finishes this screen.
     */
    boolean back=false;
    LocationTracker tracker;
    /**
     * Coordinates kept as strings for the request and local rows. They keep their last value
     * between submits and start as null.
     */
    String latitude;
    String longitude;
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int REQUEST_CODE_PERMISSION = 2;
    /**
     * This calendar is refreshed at each offline submit. Every offline timestamp below therefore
     * carries the moment of submit.
     */
    Calendar c = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_sample_delivery_details);
        try {
            // Only asks for fine location when it is not yet granted. The request is asynchronous,
            // so the rest of onCreate runs before the user answers.
            if (ActivityCompat.checkSelfPermission(this, mPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // init must run first, because everything below uses the database handle and the text
        // views it looks up.
        init();
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Counts only selected products, so the keys stay dense. For example, with three items
        // where only the first and third are selected, the keys are products[0][...] and
        // products[1][...].
        int index=0;
        list=(ArrayList<ProductModel>)getIntent().getSerializableExtra("itemslist");
        for(ProductModel model:list){
            if(model.isSelected()){
                params.put("products["+index+"][prod_id]",String.valueOf(model.getProd_id()));
                params.put("products["+index+"][qty]",String.valueOf(model.getProd_no_of_qty()));
                index=index+1;
            }
        }
        // user_id is parsed as an int below for the database lookup, so it must be a numeric
        // string.
        selected_user_id=getIntent().getStringExtra("user_id");
        selected_user_type=getIntent().getStringExtra("user_type");
        if(selected_user_type.equals("customer")) {
            customerModel = db.getCustomerDetails(Integer.parseInt(selected_user_id));
            txt_contact_name.setText(customerModel.getCust_name());
            // A missing address sets a hint, which is shown only while the view's text is empty.
            // The email and number fields get the notice as real text instead.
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
            // A blank or null last-assigned name leaves asign_sup_id at 0, so submit is refused
            // until a supplier is picked.
            if (isNullOrBlank(customerModel.getLast_ord_sup_assign_name())) {
                txt_assign_name.setText("Select Supplier");
            } else {
                asign_sup_id=customerModel.getLast_ord_sup_assign_id();
                txt_assign_name.setText(customerModel.getLast_ord_sup_assign_name());
            }
        }
        else {
            // Same filling as the customer branch, read from the supplier record. It is kept
            // separate because the two models have different getters.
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
                asign_sup_id=supplierModel.getLast_ord_sup_assign_id();
                txt_assign_name.setText(supplierModel.getLast_ord_sup_assign_name());
            }
        }
        // Both the assign button and the assigned-name text open the same supplier picker.
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_assign.setOnClickListener(this);
        txt_assign_name.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard from popping up when the screen comes back to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Reads the logged-in user's ids and name from default shared preferences; ORGANISATION_ID
     * falls back to -1 and the strings to empty. It then looks up the views. USER_ID is later
     * parsed with Integer.parseInt on offline submit, so an empty value would fail there.
     */
    void init(){
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        user_fname = mPRefs.getString("USER_FNAME", "");

        db=DatabaseHandler.getInstance(getApplicationContext());
        btn_back=(ImageButton)findViewById(R.id.btn_back);
        btn_submit=(RelativeLayout)findViewById(R.id.btn_submit);
        activity_shop_book_delivery_details=(LinearLayout)findViewById(R.id.activity_shop_book_delivery_details);
        // Walks the whole layout tree from the root so that touches outside text fields hide the
        // keyboard.
        setupUI(findViewById(R.id.activity_shop_book_delivery_details));
        user_status=(SwitchCompat)findViewById(R.id.sb_user_status);
        btn_assign=(Button)findViewById(R.id.btn_assign);
        txt_contact_name=(TextView)findViewById(R.id.txt_contact_name);
        txt_contact_number=(TextView)findViewById(R.id.txt_contact_number);
        txt_email=(TextView)findViewById(R.id.txt_email);
        txt_address=(TextView)findViewById(R.id.txt_address);
        txt_assign_name=(TextView)findViewById(R.id.txt_assign_name);

        txt_subtitle=(TextView)findViewById(R.id.txt_subtitle);
        // The subtitle shows the party name passed in by the previous screen. The same extra is
        // forwarded again in onBackPressed.
        txt_subtitle.setText(getIntent().getStringExtra("user_name"));
        ev_comment=(EditText)findViewById(R.id.ev_comment);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Clearing the flag makes onBackPressed return to the checkout screen rather than
                // just finishing.
                back=false;
                onBackPressed();
                break;
            // Falls through to the same case, so tapping the name or the button opens the picker.
            // Customers and suppliers use different supplier queries.
            case R.id.txt_assign_name:
            case R.id.btn_assign:
                Utils.hideKeyboard(this);
                if(selected_user_type.equals("customer")){
                    ShowSupplierListCustomer();
                }
                else {
                    ShowSupplierList();
                }
                break;
            // Nothing happens unless a supplier is assigned. After that, submit always goes on to
            // the online or offline branch.
            case R.id.btn_submit:
                if(isValid()) {
                    String Visit_in_id="";
                    String Visit_in_Time = "";
                    String Visit_in_Type = "";
                    // Copies the current visit id, time and type from preferences. Each one is an
                    // empty string when it has never been stored.
                    if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Type", "") != null && mPRefs.getString("Visit_in_Time", "") != null){
                         Visit_in_id=mPRefs.getString("Visit_in_id", "");
                         Visit_in_Time=mPRefs.getString("Visit_in_Time", "");
                        Visit_in_Type=mPRefs.getString("Visit_in_Type", "");
                    }

                    // Captured once, so the online call and the offline row both carry the same
                    // activity time.
                    String mactTime=Utils.getCurrentTimeActivity();
                    // A new tracker is made on each submit. When location is off, or the app lacks
                    // access, only a settings alert is shown here, and latitude and longitude keep
                    // their earlier values.
                    tracker = new LocationTracker(this, this);
                    if (!tracker.canGetLocation()) {
                        tracker.showSettingsAlert();
                    } else {
                        if (!tracker.canAppGetLocation()) {
                            tracker.showAppSettingsAlert();
                        } else {
                            double lattitudedata = tracker
                                    .getLatitude();
                            double longitudedata = tracker.getLongitude();
                            latitude = String.valueOf(lattitudedata);
                            longitude = String.valueOf(longitudedata);
                            // When both coordinates read exactly 0.0, the tracker is read one more
                            // time. This is a single retry with no loop, so the zeros may remain.
                            if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                                double ddr = tracker.getLatitude();
                                double dde = tracker
                                        .getLongitude();
                                latitude = String.valueOf(ddr);
                                longitude = String.valueOf(dde);

                            }
                        }
                    }

                    if (Utils.isOnline(this)) {
                        // The first and second id slots hold the customer id and supplier id. For
                        // a customer with id 12 it sends ("12", "0"), and for a supplier with id 7
                        // it sends ("0", "7"). The assigned supplier goes separately as
                        // sup_assigned_id.
                        insertOrder(params, selected_user_type.equals("customer")? selected_user_id:"0", selected_user_type.equals("supplier")? selected_user_id:"0", "Placed", user_id,
                                comp_id, String.valueOf(asign_sup_id), String.valueOf(org_id),ev_comment.getText().toString(),latitude,longitude,mPRefs.getString("TOKEN", ""),Visit_in_id,Visit_in_Time,Visit_in_Type,mactTime);

                    } else {
                        // Offline path. Names and ids default to empty and 0, so only the fields
                        // for the chosen party type are filled.
                        String cust_name = "";
                        int cust_type_id = 0;
                        int cust_id = 0;
                        String sup_name = "";
                        int sup_id = 0;
                        if (selected_user_type.equals("customer")) {
                            cust_name = customerModel.getCust_name();
                            cust_id = customerModel.getCust_id();
                            cust_type_id = customerModel.getCust_type_id();
                            int dailyordercount= customerModel.getDaily_order_count();
                            int monthlyordercount= customerModel.getMonthly_order_count();
                            int weeklyordercount= customerModel.getWeekly_order_count();
                            int yearlyordercount= customerModel.getYearly_order_count();
                            // Stores the new assigned supplier and its shown name on the customer
                            // record, passing the four order counts as read from the model.
                            db.updateCustomerLastOrderSupplierWithCount(cust_id, asign_sup_id, txt_assign_name.getText().toString(),dailyordercount,weeklyordercount,monthlyordercount,yearlyordercount);
                        } else {
                            sup_name = supplierModel.getSup_name();
                            sup_id = supplierModel.getSup_id();
                            int dailyordercount= supplierModel.getDaily_order_count();
                            int monthlyordercount= supplierModel.getMonthly_order_count();
                            int weeklyordercount= supplierModel.getWeekly_order_count();
                            int yearlyordercount= supplierModel.getYearly_order_count();
                            db.updateSupplierLastOrderSupplierWithCount(sup_id, asign_sup_id, txt_assign_name.getText().toString(),dailyordercount,weeklyordercount,monthlyordercount,yearlyordercount);
                            // For a supplier order the customer name is stored as the literal text
                            // "null", and cust_id and cust_type_id stay 0.
                            cust_name = "null";
                        }
                        // Derives a local sample id from the clock that fits in an int. For
                        // example, a millisecond count of 2,147,483,650 gives 3. The same id links
                        // the order, history, sequence, visit and detail rows below.
                        int sample_id= (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
                        c = Calendar.getInstance();
                        // Builds a one-entry status history with the same status code and name as
                        // the order row. It is written only after the row insert succeeds.
                        JSONArray history = new JSONArray();
                        JSONObject hobj = new JSONObject();
                        try {
                            hobj.put("sample_id", sample_id);
                            hobj.put("mdf_dt", dateFormat.format(c.getTime()));
                            hobj.put("status", 8);
                            hobj.put("status_name", "Placed");
                            hobj.put("mdf_by", user_id);
                            hobj.put("mdf_by_name", user_fname);
                            history.put(hobj);
                        }
                        catch(JSONException e){
                            e.printStackTrace();
                        }
                        // Returns -1 on failure. Every follow-up write below checks that value, so
                        // a failed insert writes nothing else and leaves the screen open.
                        int freesample_insert=db.addFreeSample(sample_id,cust_name,sup_name,8,dateFormat.format(c.getTime()),user_fname,
                                Integer.parseInt(user_id),cust_id,sup_id,asign_sup_id,txt_assign_name.getText().toString(),selected_user_type,getTotal(),org_id,Integer.parseInt(user_id),
                                user_fname,Integer.parseInt(user_id),user_fname,"Placed",latitude,longitude,ev_comment.getText().toString(),"","",0,dateFormat.format(c.getTime()),
                                cust_type_id,0,0,0,true,Visit_in_id,Visit_in_Time,Visit_in_Type,mactTime);

                        // Records the sample under the current visit id, so the stored actions can
                        // be replayed in order for that visit.
                        if(freesample_insert!=-1) {
                            //sequence maintenance
                            int seqenceValue = db.addSeqence(mPRefs.getString("Visit_in_id", ""), "freesample", String.valueOf(sample_id),mPRefs.getString("Visit_in_Time", ""));
                            System.out.println("seqenceValue Values Insert in FREESAMPLE " + String.valueOf(seqenceValue));
                        }
                        else {
                            System.out.println("seqenceValue FreeSample inserted reurn -1  " + mPRefs.getString("Visit_in_id", ""));
                        }
                        // Marks that an activity was done in this visit. commit writes it
                        // synchronously, and it runs whatever the insert returned.
                        mPRefs.edit().putInt(Constants.Visit_Activity_Count,1).commit();
                        //offline: insert the visit if it is not stored yet
                        if(freesample_insert!=-1) {
                            // Adds a visit row only when none exists for this visit id, so several
                            // offline actions in one visit share a single visit row.
                            if(!db.CheckIdAvailableVISIT(mPRefs.getString("Visit_in_id", ""))) {
                                int visitval = db.addVisit(sample_id, cust_id, sup_id, selected_user_type, latitude, longitude, Integer.parseInt(user_id), org_id, true, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""));
                                System.out.println("Visit Values Insert in Stock " + String.valueOf(visitval));
                            }
                            else{
                                System.out.println("Visit FreeSample Records Alredy Present " + mPRefs.getString("Visit_in_id", ""));
                            }
                        }
                        if(freesample_insert!=-1) {
                            db.updateFreeSampleHistory(sample_id,history.toString());
                        }
                        if(freesample_insert!=-1) {

                            // Writes a detail row for each selected product. This uses the order
                            // quantity getter, while the online parameters use getProd_no_of_qty,
                            // and it parses the minimum quantity string as an int.
                            for (ProductModel model : list) {
                                if (model.isSelected())
                                    db.addFreeSampleDetails(model.getProd_id(), model.getProd_sku(), model.getProd_name(),
                                            model.getProd_image(), model.getProd_no_of_qty_order(), Integer.parseInt(model.getProd_min_qty()), model.getProd_price(), sample_id
                                            , 0, model.getProd_no_of_qty_order());

                            }
                            Toast.makeText(getApplicationContext(), "data added offline successfully", Toast.LENGTH_SHORT).show();
                            // Setting back before onBackPressed makes it just finish this screen
                            // instead of returning to checkout.
                            back=true;
                            onBackPressed();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The font-injecting context wrapper is applied only above Android Q, meaning API 30 and
        // later. Older devices get the plain base context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Passes only when a supplier is assigned. On failure it shows a toast and returns false.
     */
    boolean isValid(){
        if(asign_sup_id==0){
            Toast.makeText(this,"The sup assigned id field is required.",Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * Runs the web call off the main thread. The parameter selected_user_id shadows the field of
     * the same name, and sup_id carries the supplier-slot id from the caller. All UI work is
     * handed back to the main thread.
     */
    void insertOrder(final Map<String,String> products, final String selected_user_id, final String sup_id, final String status, final String logged_in_userid, final String comp_id, final String sup_assigned_id, final String org_id, final String comment,
                     final String latitude, final String longitude,final String token,final String visit_id,final String visit_intime,final String visit_type, final String mactTime){
        // The progress dialog is dismissed only inside the success, failure and JSON-error
        // branches below.
        Utils.showProgressDialog(this, "");
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                // Blocking network call, which is why it runs on the worker thread. The "online"
                // argument marks how this submission was made.
                String response=WebAccess.CreateFreeSample(products,selected_user_id,sup_id,status,logged_in_userid,comp_id,sup_assigned_id,org_id,comment,latitude,longitude,token,visit_id,visit_intime,visit_type,"online", mactTime);
                if(response!=null){

                    try {
                        Log.e("order insert response", response);
                        JSONObject jsonResult = new JSONObject(response);
                        Log.e("response", jsonResult.toString());
                        boolean success=jsonResult.getBoolean("success");
                        JSONObject jsonObject=jsonResult.getJSONObject("response");
                        final String msg=jsonObject.getString("message");
                        // When the server returns a visit id, it replaces the stored visit id and
                        // time. apply writes them asynchronously, so later submits use the
                        // server's values.
                        if (jsonObject.has("visit_id")) {
                            String getVisit_id = jsonObject.getString("visit_id");
                            String getdatetime = jsonObject.getString("datetime");
                            System.out.println("SetVisit IDfeedback " + getVisit_id);
                            System.out.println("SetVisit datetimefeedback " + getdatetime);
                            mPRefs.edit().putString("Visit_in_id", getVisit_id).putString("Visit_in_Time", getdatetime).apply();
                        }
                        // Views, dialogs and the database update for the assignment must run on
                        // the UI thread.
                        FreeSampleDeliveryDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(success){
                                    // Saves the chosen supplier as the party's last assignment, so
                                    // the next order preselects it in onCreate. For suppliers the
                                    // id comes from the sup_id parameter, which holds the
                                    // supplier's own id on this path.
                                    if(selected_user_type.equals("customer")) {
                                        db.updateCustomerLastOrderSupplier(Integer.parseInt(selected_user_id),asign_sup_id,txt_assign_name.getText().toString());
                                    }
                                    else {
                                        db.updateSupplierLastOrderSupplier(Integer.parseInt(sup_id),asign_sup_id,txt_assign_name.getText().toString());
                                    }
                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FreeSampleDeliveryDetailsActivity.this);
                                    builder.setMessage(msg)
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    // After a successful online submit, confirming the
                                                    // dialog finishes the screen instead of returning to
                                                    // checkout.
                                                    back=true;
                                                    onBackPressed();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                                else {
                                    // On a server-reported failure the message is shown and the
                                    // screen stays, so the user can retry without re-entering
                                    // anything.
                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FreeSampleDeliveryDetailsActivity.this);
                                    builder.setMessage(msg)
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                        });


                    }

                    catch (JSONException e) {
                        // A response that cannot be parsed, or lacks success, response or message,
                        // ends here with a generic toast.
                        e.printStackTrace();
                        FreeSampleDeliveryDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        };
        // A plain thread is started per submit. Repeated taps start separate requests.
        Thread thread=new Thread(runnable);
        thread.start();
    }
    /**
     * Lists the suppliers that the database returns for this supplier party. The clicked row index
     * maps straight to models, because the names list is built in the same order.
     */
    void ShowSupplierList() {
        final AlertDialog builder = new AlertDialog.Builder(this)
                .create();
        builder.setTitle("Select Supplier!");
        final ListView listView=new ListView(this);
        final List<SupplierModel> models=db.getAssignSupplier(Integer.parseInt(selected_user_id));
        List<String> lists=new ArrayList<>();
        for(int i=0;i<models.size();i++)
        {
            lists.add(models.get(i).getSup_name());
        }
        listView.setAdapter(new ArrayAdapter(getApplicationContext(),R.layout.simple_row_items,lists));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a row sets both the id checked by isValid and the name later stored
                // with the order.
                asign_sup_id = models.get(i).getSup_id();
                txt_assign_name.setText(models.get(i).getSup_name());
                builder.dismiss();
            }
        });
        builder.setView(listView);
        builder.show();
    }

    /**
     * Same picker as ShowSupplierList, but it fills the list from the customer-side supplier
     * query.
     */
    void ShowSupplierListCustomer() {
        final AlertDialog builder = new AlertDialog.Builder(this)
                .create();
        builder.setTitle("Select Supplier!");
        final ListView listView=new ListView(this);
        final List<SupplierModel> models=db.getAssignSupplierCustomer(Integer.parseInt(selected_user_id));
        List<String> lists=new ArrayList<>();
        for(int i=0;i<models.size();i++)
        {
            lists.add(models.get(i).getSup_name());
        }
        listView.setAdapter(new ArrayAdapter(getApplicationContext(),R.layout.simple_row_items,lists));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                asign_sup_id = models.get(i).getSup_id();
                txt_assign_name.setText(models.get(i).getSup_name());
                builder.dismiss();
            }
        });
        builder.setView(listView);
        builder.show();
    }



    /**
     * Sums free-sample price times quantity over every item in the list, whether selected or not.
     * For example, prices 5 and 2 with quantities 3 and 4 give 23. It uses int arithmetic and is
     * used only for the offline order row.
     */
    int getTotal(){
        int total=0;
        for(ProductModel model:list){
            total=total+(model.getProd_free_sample_price()*model.getProd_no_of_qty());
        }
        return total;
    }

    /**
     * Treats null, empty and whitespace-only strings alike, because the last-assigned name may be
     * missing from the record.
     */
    private static boolean isNullOrBlank(String param) {
        return param == null || param.trim().equals("");
    }
    /**
     * Unless a submit has finished, going back rebuilds the checkout screen from the original
     * extras and closes this one, so the user returns with the same item list and party.
     */
    @Override
    public void onBackPressed() {
        if(back){
            super.onBackPressed();
        }
        else {
            Intent intent = new Intent(getApplicationContext(), FreeSampleCheckoutActivity.class);
            intent.putExtra("itemslist", getIntent().getSerializableExtra("itemslist"));
            intent.putExtra("user_id", selected_user_id);
            intent.putExtra("user_type", selected_user_type);
            intent.putExtra("user_name", getIntent().getStringExtra("user_name"));
            // Only one type id is forwarded. The supplier type id wins when both are present, and
            // neither is added when both are missing.
            if (getIntent().hasExtra("selected_sup_type_id")) {
                intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
            } else if (getIntent().hasExtra("selected_cust_type_id")) {
                intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
            }
            startActivity(intent);
            // Finishing keeps this screen from staying under the checkout screen it just started.
            finish();
        }
    }


    /**
     * Recursively gives every view except text fields a touch listener that hides the keyboard.
     * This replaces any touch listener those views already had.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Utils.hideKeyboard(FreeSampleDeliveryDetailsActivity.this);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // work after the keyboard is hidden.
                    return false;
                }
            });
        }
        // Containers are walked child by child, so views nested at any depth get the listener too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
