/*
 * Lets a user review the cart built for one customer or supplier, price it and place the order.
 * onResume reads the location and runs MappingcartListProduct, which loads the stored cart rows,
 * matches them to catalog products and hands them to setAdapter. setAdapter loads the party,
 * chooses CGST or IGST and wires the discount inputs. Each price change runs funCalulatedSubTotal,
 * then caluctedDiscount, then funAfterCalulatedSubTotal, all on the UI thread. Confirming runs the
 * credit check and ConvertJsonData, which sends the params map when online or writes the order to
 * the local database; the intent's hashMap carries party, discount and charge choices.
 */
package com.fenratec.salestrendz.orderbooking;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Constants;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.orderbooking.adapter_pack.ItemsAdapter;
import com.fenratec.salestrendz.orderbooking.model.CompanyModel;
import com.fenratec.salestrendz.orderbooking.model.Model_Add_Cart;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.completedActivity.VisitTrackerModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckOutActivity extends AppCompatActivity {


    /**
     * Shared Gson instance; in the code here it only turns models into JSON strings for log
     * output, so it has no effect on prices or requests.
     */
    public Gson gson = new GsonBuilder().create();

    /**
     * Holds "CGST", where the tax is split into two equal halves, or "IGST", where one full-rate
     * tax is charged. It is empty until calCGST first runs. funAfterCalulatedSubTotal,
     * ConvertJsonData and funAddOfflineOrder all read it, so calCGST must run before any totals or
     * requests are built.
     */
    public String gstType = "";
    private RecyclerView recyclerItems;
    Spinner spinner_discountType, spinner_cust_discountType, spinner_scheme_discountType;
    /**
     * Both are read from the intent's "map" extra in initView. The type is compared with
     * "customer"; any other value is handled as a supplier. The id is later passed to
     * Integer.parseInt in several places, so it must hold a numeric string.
     */
    private String selected_user_id, selected_user_type;
    private TextView tv_subTotal;
    TextView txt_assign_name;
    private String user_fname;
    String comp_id;
    DatabaseHandler db;
    private SharedPreferences mPRefs;
    /**
     * cust_id comes from the "Cust_id" extra and keys the cart lookup and GST details. picturePath
     * is the media-store file path of the saved signature; funSendtoServer uploads the order with
     * that image whenever this path or the bitmap is set.
     */
    String cust_id, user_id, picturePath;
    LinearLayout linear_confirmOrder;
    private LinearLayout linear_signature;
    private EditText edt_discount, tv_handling_chrages;
    EditText tv_cust_applyDiscount, tv_scheme_applyDiscount, tv_applyDiscount, edit_address, edt_notes;
    private CustomerModel customerModel;
    private SupplierModel supplierModel;
    private int org_id;
    private BottomSheetLayout bottomSheetLayout;
    TextView txt_main_cnt, total_tonnes;
    FrameLayout frame_add;
    private TextView tv_transportation, txt_Title_handling_charge;
    public static final int REQUEST_LOCATION = 1;
    private RelativeLayout rel_handlingCharges;
    /**
     * Serializable map from the intent. Besides user_id, user_type and the supplier preset, it
     * collects the discount types, discount values and handling charge title and value.
     * ConfirmOrderActivity receives it as an extra, and ConvertJsonData and funAddOfflineOrder
     * read the same keys back when building the order.
     */
    private HashMap<String, String> hashMap;
    /**
     * Handling charge amount chosen in showHandlingChargespop. funAfterCalulatedSubTotal adds it
     * once to the grand total, not per line. setAdapter forces it to 0 for user type 7, whose
     * handling-charge controls are hidden.
     */
    private double handCharges = 0;
    private Model_OW_Product_PriceList_Master priceListMasterModelHandlingCharge;

    /**
     * Spinner positions for the general, customer and scheme discounts. Position 0 is the " % "
     * entry and position 1 the currency-symbol entry added in seDiscountSpinner, so 0 means
     * percent and 1 means a fixed amount.
     */
    int selectdiscountType = 0, select_cust_discountType = 0, select_scheme_discountType = 0;

    private TextView tv_save_amt;
    /**
     * Id of the supplier who will fulfil the order. A value of 0 means none is chosen, and
     * ConvertJsonData refuses to build the order while it stays 0. It is set from the map preset,
     * from the party's last order, or from the supplier picker dialogs.
     */
    private int asign_sup_id = 0;

    private ImageView img_signature_image;
    Bitmap SignatureBitmap;
    public TextView tv_carviewcount;
    public TextView txt_term_condition;
    ProductCardClass productCardClass;
    /**
     * Coordinates kept as strings; "0.0" is the starting value and is taken to mean no fix yet.
     * onResume and ConvertJsonData ask the tracker again while both still read "0.0" (or "0" in
     * ConvertJsonData).
     */
    String latitude = "0.0", longitude = "0.0";
    /**
     * The Calendar is created once, when the activity object is created. Every timestamp that
     * funAddOfflineOrder writes therefore uses that moment, not the moment the order is saved.
     */
    Calendar c = Calendar.getInstance();
    /**
     * TotalAmount is the taxed sum plus the handling charge. The credit check and both order
     * routes read it. Total_Tonnes sums only sub-dealer quantities, and funCalulatedSubTotal shows
     * it as units.
     */
    double TotalAmount = 0, Total_Tonnes;

    /**
     * Becomes true once an order is saved or a share is started. From then on onBackPressed only
     * finishes the screen. It no longer reopens the product list or empties a cloned cart.
     */
    private boolean back = false;
    /**
     * Set to UTC in initView, so the offline order and history rows carry UTC date-time strings in
     * this pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * PDF link of the placed order. It is kept in a field because the download may have to wait
     * for onRequestPermissionsResult before it can start.
     */
    String mdownloadUrl;

    /* Request params for add order*/
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Catalog products loaded from the cart helper during mapping. Matched variants are updated in
     * place on these objects.
     */
    List<Model_OW_PRODUCT> productList;
    /**
     * Adapter over the mapped cart rows. It stays null until setAdapter receives a non-empty list.
     * The confirm handler, the subtotal code and parsingResponse read its cartList, getAllModels
     * and priceListID.
     */
    ItemsAdapter madpter;
    private ProgressDialog pDialog;


    /**
     * funCalulatedSubTotal does nothing while this is true. onResume sets it to true. The field is
     * public, so the recalculation depends on it being cleared from elsewhere;
     * funAfterCalulatedSubTotal also reads it to choose how long the progress dialog stays.
     */
    public boolean isresume = true;


    /**
     * Only inflates and wires the views. The cart is loaded in onResume, so each return to this
     * screen, for example from the product list, reloads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_order);
        Utils.hideKeyboard(OrderCheckOutActivity.this);
        initView();
    }

    /**
     * Fills the shared header: the cart badge is hidden, the subtitle is fixed and the title shows
     * the party name from the map. The back button goes through onBackPressed so the same cart
     * handling applies.
     */
    private void setHeader() {
        findViewById(R.id.linear_cardView).setVisibility(View.INVISIBLE);
        TextView txtsub = (TextView) findViewById(R.id.txt_subtitle);
        txtsub.setText("Order Checkout");
        TextView txt = (TextView) findViewById(R.id.txt_title);
        txt.setText(hashMap.get("user_name"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    /**
     * Before an order is saved, leaving a cloned order empties that party's cart. Any other case
     * reopens ProductListActivity with the same party extras and CLEAR_TOP, so an existing list
     * screen in the task is brought back. Once back is true, the screen is simply finished.
     */
    @Override
    public void onBackPressed() {
        if (!back) {
            if (getIntent().getStringExtra("act_come_type") != null && getIntent().getStringExtra("act_come_type").equals("clone")) {
                // The clone case only empties the cart and does not start another screen, so the
                // user lands on whatever activity is below.
                productCardClass.funEmptyCart(Integer.parseInt(hashMap.get("user_id")));
            } else {
                Intent intent = new Intent(getApplicationContext(), ProductListActivity.class);
                intent.putExtra("user_id", selected_user_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("map", hashMap);
                intent.putExtra("Cust_id", selected_user_id);
                intent.putExtra("user_type", selected_user_type);
                intent.putExtra("user_name",getIntent().getStringExtra("user_name"));
                // Only one of the two party-type ids is forwarded, and the supplier id wins when
                // both are present.
                if (getIntent().hasExtra("selected_sup_type_id")) {
                    intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
                } else if (getIntent().hasExtra("selected_cust_type_id")) {
                    intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
                }
                startActivity(intent);
            }
            finish();
            super.onBackPressed();
        } else {
            getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Shows or hides the handling-charge row, its title and the discount block together.
     * setAdapter passes false for user type 7 and true for every other user type.
     */
    private void CheckLoginUserDiscountView(Boolean flag) {

        if(flag){
            findViewById(R.id.rel_handlingCharges).setVisibility(View.VISIBLE);
            findViewById(R.id.linear_discount).setVisibility(View.VISIBLE);
            findViewById(R.id.rel_handlingCharges).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_handling_charge).setVisibility(View.VISIBLE);

        }else{
            findViewById(R.id.rel_handlingCharges).setVisibility(View.GONE);
            findViewById(R.id.linear_discount).setVisibility(View.GONE);
            findViewById(R.id.rel_handlingCharges).setVisibility(View.GONE);
            findViewById(R.id.txt_handling_charge).setVisibility(View.GONE);

        }
    }

    /**
     * Runs on each return to the screen. It creates a new LocationTracker; if location is off or
     * the app lacks permission, it shows the matching prompt. Otherwise it stores the current
     * coordinates. In every case it then reloads the cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isresume = true;
        tracker = new LocationTracker(OrderCheckOutActivity.this, OrderCheckOutActivity.this);
        if (!tracker.canGetLocation()) {
            tracker.showSettingsAlert();
        } else if (!tracker.canAppGetLocation()) {
            tracker.showAppSettingsAlert();

        } else {
            double latitude = tracker.getLatitude();
            double longitude = tracker.getLongitude();
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
            // A first reading of 0.0/0.0 is treated as no fix, so the tracker is asked once more.
            // The second result is kept even if it is still zero; ConvertJsonData tries again
            // before sending.
            if (this.longitude.equalsIgnoreCase("0.0") && this.latitude.equalsIgnoreCase("0.0")) {
                double latitude_model = tracker.getLatitude();
                double longitude_model = tracker.getLongitude();
                this.latitude = String.valueOf(latitude_model);
                this.longitude = String.valueOf(longitude_model);
            }
        }
        // Starts the cart reload even when a location prompt was shown, so the list does not wait
        // for location.
        new MappingcartListProduct().execute();
    }

    /**
     * Reads user, company and organisation ids from preferences and binds views. It wires the
     * add-product, signature, confirm and supplier buttons and applies any supplier preset from
     * the map. It must run before onResume, because the cart task and pricing code use these
     * fields.
     */
    private void initView() {
        pDialog = new ProgressDialog(this);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        db = DatabaseHandler.getInstance(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        cust_id = getIntent().getStringExtra("Cust_id");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        user_fname = mPRefs.getString("USER_FNAME", "");

        img_signature_image = (ImageView) findViewById(R.id.img_signature_image);
        tv_save_amt = (TextView) findViewById(R.id.tv_save_amt);


        tv_transportation = (TextView) findViewById(R.id.tv_transportation);
        tv_transportation.setText("Company");
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomsheet);
        Utils.setupUI(findViewById(R.id.bottomsheet), OrderCheckOutActivity.this);

        // The intent must carry a "map" extra with user_id and user_type; without it, the reads on
        // the next lines fail.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        selected_user_id = hashMap.get("user_id");
        selected_user_type = hashMap.get("user_type");
        // Makes every date written by funAddOfflineOrder a UTC string.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        tv_scheme_applyDiscount = (EditText) findViewById(R.id.tv_scheme_applyDiscount);
        tv_cust_applyDiscount = (EditText) findViewById(R.id.tv_cust_applyDiscount);
        tv_applyDiscount = (EditText) findViewById(R.id.tv_applyDiscount);

        txt_term_condition = (TextView) findViewById(R.id.txt_term_condition);
        linear_signature = (LinearLayout) findViewById(R.id.linear_signature);
        tv_handling_chrages = (EditText) findViewById(R.id.tv_handling_chrages);
        total_tonnes = (TextView) findViewById(R.id.total_tonnes);

        txt_Title_handling_charge = (TextView) findViewById(R.id.txt_handling_charge);
        // Cart helper bound to this party's map. The list adapter uses it, as do the cart reload,
        // emptying the cart after an order and addtoCard.
        productCardClass = new ProductCardClass(OrderCheckOutActivity.this, mPRefs, db, hashMap);
        frame_add = (FrameLayout) findViewById(R.id.frame_add);
        linear_confirmOrder = (LinearLayout) findViewById(R.id.linear_confirmOrder);
        rel_handlingCharges = (RelativeLayout) findViewById(R.id.rel_handlingCharges);
        txt_main_cnt = (TextView) findViewById(R.id.txt_main_cnt);

        tv_subTotal = (TextView) findViewById(R.id.tv_subTotal);
        txt_assign_name = (TextView) findViewById(R.id.txt_assign_name);
        tv_carviewcount = (TextView) findViewById(R.id.tv_carviewcount);

        spinner_discountType = (Spinner) findViewById(R.id.spinner_discountType);

        spinner_cust_discountType = (Spinner) findViewById(R.id.spinner_cust_discountType);
        spinner_scheme_discountType = (Spinner) findViewById(R.id.spinner_scheme_discountType);


        recyclerItems = (RecyclerView) findViewById(R.id.recyclerItems);
        img_signature_image = (ImageView) findViewById(R.id.img_signature_image);
        edit_address = (EditText) findViewById(R.id.edit_address);
        edt_notes = (EditText) findViewById(R.id.edt_notes);
        txt_term_condition = (TextView) findViewById(R.id.txt_term_condition);

        // Reopens the product list to add more items. It forwards the party, the clone marker, the
        // order id of an edited order and the party-type id, so the list screen keeps the same
        // context.
        frame_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ProductListActivity.class);
                intent.putExtra("user_id", selected_user_id);
                if (getIntent().hasExtra("order_id")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                intent.putExtra("map", hashMap);
                intent.putExtra("Cust_id", selected_user_id);
                intent.putExtra("user_type", selected_user_type);
                if (getIntent().hasExtra("act_come_type")) {
                    intent.putExtra("act_come_type", getIntent().getStringExtra("act_come_type"));
                }
                if (getIntent().hasExtra("order_id")) {
                    intent.putExtra("order_id", getIntent().getIntExtra("order_id", 0));
                }
                intent.putExtra("user_name",getIntent().getStringExtra("user_name"));
                if (getIntent().hasExtra("selected_sup_type_id")) {
                    intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
                } else if (getIntent().hasExtra("selected_cust_type_id")) {
                    intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
                }
                startActivity(intent);
            }
        });
        linear_confirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Boolean flag = false;
                    for (Model_OW_PRODUCT variants : madpter.cartList) {
                        if(variants.getProd_variants().get(0).getSelect() || variants.getProd_variants().get(0).getSelected_dealer()){
                            flag = true;
                            break;
                        }
                    }

                    if(flag){
                        if(tv_handling_chrages.getText().toString()!=null && !tv_handling_chrages.getText().toString().isEmpty()) {
                            hashMap.put("handling_charge_value", tv_handling_chrages.getText().toString());
                        }
                        hashMap.put("select_cust_discountType", String.valueOf(select_cust_discountType));
                        hashMap.put("select_scheme_discountType", String.valueOf(select_scheme_discountType));
                        hashMap.put("selectdiscountType", String.valueOf(selectdiscountType));
                        hashMap.put("generalDiscount", !tv_applyDiscount.getText().toString().isEmpty() ? tv_applyDiscount.getText().toString() : "0");
                        hashMap.put("scheme_discount", !tv_scheme_applyDiscount.getText().toString().isEmpty() ? tv_scheme_applyDiscount.getText().toString() : "0");
                        hashMap.put("cust_discount", !tv_cust_applyDiscount.getText().toString().isEmpty() ? tv_cust_applyDiscount.getText().toString() : "0");
                        startActivity(new Intent(OrderCheckOutActivity.this, ConfirmOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("gstType",gstType)
                                .putExtra("map", hashMap));
                        finish();
                    }else{
                        if(!flag){
                            Toast.makeText(OrderCheckOutActivity.this, "Please select product", Toast.LENGTH_SHORT).show();
                        }
                    }

            }
        });

        // Opens the signature screen with request code 1. onActivityResult decodes the returned
        // PNG bytes under that same code.
        linear_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OrderCheckOutActivity.this, CustomerSignatureActivity.class), 1);
            }
        });
        // A view keeps only its latest click listener, so this handler is the one that runs on
        // confirm. It disables the button first so a second tap cannot submit twice, and each
        // early exit enables it again. It requires a non-empty cart with at least one row whose
        // first variant is selected directly or for dealers.
        findViewById(R.id.linear_confirmOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOrderClick(true);
                if (madpter != null && madpter.cartList != null && madpter.cartList.size() > 0) {
                    Boolean flag = false;

                    for (Model_OW_PRODUCT variants : madpter.cartList) {
                        if(variants.getProd_variants().get(0).getSelect() || variants.getProd_variants().get(0).getSelected_dealer()){
                            flag = true;
                            break;
                        }
                    }

                    if(flag){
                        // The field's text, which funAfterCalulatedSubTotal fills with the chosen
                        // charge, becomes the handling charge value sent with the order.
                        if(tv_handling_chrages.getText().toString()!=null && !tv_handling_chrages.getText().toString().isEmpty()) {
                            hashMap.put("handling_charge_value", tv_handling_chrages.getText().toString());
                        }
                        hashMap.put("select_cust_discountType", String.valueOf(select_cust_discountType));
                        hashMap.put("select_scheme_discountType", String.valueOf(select_scheme_discountType));
                        hashMap.put("selectdiscountType", String.valueOf(selectdiscountType));
                        // An empty discount field is stored as "0", so ConvertJsonData always
                        // finds a value for these keys.
                        hashMap.put("generalDiscount", !tv_applyDiscount.getText().toString().isEmpty() ? tv_applyDiscount.getText().toString() : "0");
                        hashMap.put("scheme_discount", !tv_scheme_applyDiscount.getText().toString().isEmpty() ? tv_scheme_applyDiscount.getText().toString() : "0");
                        hashMap.put("cust_discount", !tv_cust_applyDiscount.getText().toString().isEmpty() ? tv_cust_applyDiscount.getText().toString() : "0");
                        // Credit validation decides whether ConvertJsonData runs; every failure
                        // path inside it enables the button again.
                        validationServer();
                    }else{
                        if(!flag){
                            Toast.makeText(OrderCheckOutActivity.this, "Please select product", Toast.LENGTH_SHORT).show();
                            setOrderClick(false);
                        }
                    }

                } else {
                    Toast.makeText(OrderCheckOutActivity.this, "Your card is empty", Toast.LENGTH_SHORT).show();
                    setOrderClick(false);
                }


            }
        });


        // Opens the supplier picker. Customers get the suppliers assigned to that customer; any
        // other party type gets the supplier-to-supplier assignments.
        findViewById(R.id.rel_selectSupplier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_user_type.equalsIgnoreCase("customer")) {
                    ShowSupplierListCustomer();
                } else {

                    ShowSupplierList();
                }

            }
        });
        // A supplier passed in the map is applied first. setAdapter later calls getCustSupModelDB,
        // which replaces it with the party's last-order supplier whenever the party record is
        // found.
        if (hashMap.get("supplier_id") != null && !hashMap.get("supplier_id").isEmpty()) {
            txt_assign_name.setText(hashMap.get("supplier_name"));
            asign_sup_id = Integer.parseInt(hashMap.get("supplier_id"));

        }
        setHeader();
    }

    /**
     * Toggles the confirm button between a disabled "Please Wait" state and an enabled "Confirm
     * Order" state. It is the only guard against sending the same order twice.
     */
    private void setOrderClick(boolean boo) {
        if (boo) {
            findViewById(R.id.linear_confirmOrder).setEnabled(false);
            findViewById(R.id.linear_confirmOrder).setClickable(false);
            ((TextView) findViewById(R.id.tv_confirm)).setText("Please Wait");
        } else {
            findViewById(R.id.linear_confirmOrder).setEnabled(true);
            findViewById(R.id.linear_confirmOrder).setClickable(true);
            ((TextView) findViewById(R.id.tv_confirm)).setText("Confirm Order");
        }

    }

    /**
     * Only a customer with a credit record whose apply flag is 1 is checked. Suppliers and other
     * customers go straight to ConvertJsonData. The order is blocked only when pending plus
     * TotalAmount exceeds the limit and Utils.getdateFormDays also returns true. For example,
     * pending 40000 plus total 12000 gives 52000, which is over a 50000 limit, so the date check
     * decides.
     */
    private void validationServer() {
        if (customerModel != null && selected_user_type.equalsIgnoreCase("customer")) {
            CustomerModel customerModelCredit = db.getCustomer_CreditValues(customerModel.getCust_id());
            if (customerModelCredit != null) {
                if (customerModelCredit.getIs_apply_credit_limit() == 1) {
                    try {
                        if (checkPeddingCredit(customerModelCredit.getPedding_amount(), customerModelCredit.getCredit_limit())) {
                            if (Utils.getdateFormDays(customerModelCredit.getCredit_limit_after_days(), customerModelCredit.getCredit_outstanding_updated_at())) {
                                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText(customerModelCredit.getCredit_limit_message())
                                        .show();
                                setOrderClick(false);
                            } else {
                                ConvertJsonData();
                            }
                        } else {
                            ConvertJsonData();
                        }
                    } catch (ParseException e) {
                        Toast.makeText(OrderCheckOutActivity.this, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
                        setOrderClick(false);
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        Toast.makeText(OrderCheckOutActivity.this, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        setOrderClick(false);

                    }
                } else {
                    ConvertJsonData();
                }
            } else {
                ConvertJsonData();
            }
        } else {
            ConvertJsonData();
        }

    }

    /**
     * The compress call writes into a throwaway stream and returns nothing used here. The bitmap
     * is then inserted into the device media store under a name that ends in the current
     * millisecond value reduced to int range. The returned string is parsed into a content Uri.
     */
    public Uri getImageUri(Bitmap inImage, Bitmap.CompressFormat format, int quality) {
        inImage.compress(format, quality, new ByteArrayOutputStream());
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "signature11" + (int) (System.currentTimeMillis() % Integer.MAX_VALUE), null);
        return Uri.parse(path);
    }

    /**
     * Request code 1 is the signature screen. REQUEST_CODE (104) is the share chooser started
     * after a PDF download.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null && data.getByteArrayExtra("BitmapImage") != null) {
                byte[] byteArray = data.getByteArrayExtra("BitmapImage");
                // The byte array is the encoded image sent back by the signature screen; decoding
                // rebuilds a Bitmap for the preview.
                SignatureBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                img_signature_image.setImageBitmap(SignatureBitmap);
                Toast.makeText(OrderCheckOutActivity.this, "Signature Image", Toast.LENGTH_SHORT).show();

                // Saving to the media store gives the signature a real file, because the multipart
                // upload works from a path, not a bitmap.
                Uri tempUri = getImageUri(SignatureBitmap, Bitmap.CompressFormat.PNG, 100);//bitmap

                // The DATA column of the new media row holds the file path. That path goes into
                // picturePath, and funSendtoServer uses it to choose the upload with an image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(tempUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
                System.out.println(" picture path!!!!!!!!!!!!! " + picturePath);


            } else
                SignatureBitmap = null;
        } else if (requestCode == REQUEST_CODE) {
            // After sharing, an edited order just finishes. A new order goes through
            // onBackPressed, which only finishes once back has been set.
            if (getIntent().hasExtra("order_id")) {
                finish();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * The steps run in order on purpose. getCustSupModelDB sets asign_sup_id before calCGST reads
     * it, and the discount spinners are built before the list is attached. The progress dialog
     * opened here is closed by the delayed dismiss in funAfterCalulatedSubTotal.
     */
    private void setAdapter(List<Model_OW_PRODUCT> productListMapping) {
        showProgressDialog();
        getCustSupModelDB();
        calCGST(asign_sup_id);
        seDiscountSpinner();


        // With an empty list no adapter is created and madpter stays null. The price, charge and
        // transport handlers are then not wired either.
        if (productListMapping != null && productListMapping.size() > 0) {
            recyclerItems.setLayoutManager(new LinearLayoutManager(this));
            madpter = new ItemsAdapter(this, productListMapping, productCardClass, cust_id, db, mPRefs, selected_user_id, hashMap );
            recyclerItems.setAdapter(madpter);
            recyclerItems.setNestedScrollingEnabled(false);

            findViewById(R.id.reltransportation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTransportation();
                }
            });
            // User type 7 gets no discount or handling-charge controls. The charge is preset to
            // "None" and 0 in the map and in handCharges, so the totals and request carry zero.
            if (mPRefs.getInt("USER_TYPE_ID", 0) == 7) {
                CheckLoginUserDiscountView(false);
                txt_Title_handling_charge.setText("Handling charges (None)");
                hashMap.put("handling_charge_title", "None");
                hashMap.put("handling_charge_value", "0");
                handCharges = 0.0;
            } else {
                CheckLoginUserDiscountView(true);
                rel_handlingCharges.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handling-charge options come from the price list currently used by
                        // the adapter.
                        showHandlingChargespop( madpter.priceListID);
                    }
                });
            }
        }
        Utils.hideKeyboard(OrderCheckOutActivity.this);
    }

    /**
     * Result of the latest mapping. MappingcartListProduct.onPostExecute reads this field rather
     * than the value returned by doInBackground.
     */
    private ArrayList<Model_OW_PRODUCT> finalproductList;

    /**
     * Runs on the AsyncTask's background thread. For each cart row it scans every catalog product
     * and variant for the same variant id. On a match it copies the cart's quantities, price, GST,
     * MRP and ids onto the catalog variant and adds a one-variant copy of the product to the
     * result. The result follows cart order, and a variant id found in two products yields two
     * entries.
     */
    private ArrayList<Model_OW_PRODUCT> funMappingCartListtoPRoductList(List<Model_Add_Cart> cartList) {
        finalproductList = new ArrayList();
        productList = productCardClass.getSelectProductJsonArrayList();

        if (productList != null) {
            for (Model_Add_Cart cartList2 :
                    cartList) {

                for (int i = 0; i < productList.size(); i++) {
                    // A fresh copy is made for every product and cart row. Only copies that match
                    // are added, so products without a match in this cart row are dropped.
                    Model_OW_PRODUCT product = new Model_OW_PRODUCT(productList.get(i));
                    // On a match this list holds the catalog variant object itself. Later edits to
                    // the row's variant, such as discount prices, also show on productList.
                    List<Model_OW_Product_Variants> variantsList = new ArrayList<>();
                    for (int k = 0; k < productList.get(i).getProd_variants().size(); k++) {

                        if (productList.get(i).getProd_variants().get(k).getProduct_variant_id() == cartList2.getVariant_id()) {

                            product.setWeight(productList.get(i).getWeight());
                            product.getProd_variants().get(k).setWeight(productList.get(i).getProd_variants().get(k).getWeight());
                            product.setSelected(cartList2.getSelected());
                            product.setOrg_id(cartList2.getOrder_id());


                            // The select flag is first set from the cart row and then set to true
                            // a few statements later. Every matched variant therefore ends up
                            // selected.
                            productList.get(i).getProd_variants().get(k).setSelect(cartList2.getSelected());
                            productList.get(i).getProd_variants().get(k).setCart_id(cartList2.getCart_id());
                            productList.get(i).setSelected(cartList2.getSelected());
                            productList.get(i).setMrp(cartList2.getPp_mrp());
                            productList.get(i).getProd_variants().get(k).setSelect(true);
                            productList.get(i).getProd_variants().get(k).setCart_id(cartList2.getCart_id());
                            productList.get(i).getProd_variants().get(k).setSelect_unit(cartList2.getUnit());
                            productList.get(i).getProd_variants().get(k).setSelect_cases(cartList2.getCase_qty());
                            productList.get(i).getProd_variants().get(k).setSelect_selling_price(cartList2.getPrice());
                            productList.get(i).getProd_variants().get(k).setSelect_qty(cartList2.getQty());
                            productList.get(i).getProd_variants().get(k).setSelectGST(cartList2.getGst());
                            productList.get(i).getProd_variants().get(k).setSelectGST(cartList2.getGst());
                            productList.get(i).getProd_variants().get(k).setMrp(cartList2.getPp_mrp());
                            productList.get(i).getProd_variants().get(k).setOrd_metadata_id(cartList2.getOrd_metadata_id());
                            productList.get(i).getProd_variants().get(k).setOrg_id(cartList2.getOrder_id());

                            // Rows saved without a total quantity get cases times unit. For
                            // example, 3 cases with a unit value of 12 give a quantity of 36.
                            if (productList.get(i).getProd_variants().get(k).getSelect_qty() == 0) {
                                productList.get(i).getProd_variants().get(k).setSelect_qty(productList.get(i).getProd_variants().get(k).getSelect_cases() * productList.get(i).getProd_variants().get(k).getSelect_unit());
                            }
                            // Mapped rows start as direct orders with the dealer flags off.
                            // Sub-dealer selections are applied later by other code.
                            productList.get(i).getProd_variants().get(k).setSelected_dealer(false);

                            productList.get(i).setSelected_dealer(false);
                            variantsList.add(productList.get(i).getProd_variants().get(k));
                            product.setProd_variants(variantsList);
                            finalproductList.add(product);
                        }
                    }

                }
            }

        }


        return finalproductList;
    }

    /**
     * Bottom sheet with "Company" and "Customer". The chosen text stays in tv_transportation and
     * is sent as transportation_by, both online and offline.
     */
    void showTransportation() {
        View customView = LayoutInflater.from(OrderCheckOutActivity.this).inflate(R.layout.popup_chatmore, null);
        TextView btn_cancel = (TextView) customView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetLayout.isSheetShowing())
                    bottomSheetLayout.dismissSheet();
            }
        });
        ListView list = (ListView) customView.findViewById(R.id.listview);

        /*Add ListView Items*/


        final List<String> myAppsList = new LinkedList<String>(Arrays.asList("Company", "Customer"));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(OrderCheckOutActivity.this, R.layout.row_popup_chat, myAppsList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_transportation.setText(myAppsList.get(position));
                if (bottomSheetLayout.isSheetShowing()) bottomSheetLayout.dismissSheet();
            }
        });


        bottomSheetLayout.showWithSheetView(customView);
    }

    /**
     * Loads the handling-charge settings of the given price list, then offers Chalan Based, Direct
     * Billing or None. A choice writes the title and value into hashMap, sets handCharges and
     * recalculates the totals.
     */
    void showHandlingChargespop( int pricelistiD) {
        View customView = LayoutInflater.from(OrderCheckOutActivity.this).inflate(R.layout.popup_chatmore, null);
        TextView btn_cancel = (TextView) customView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetLayout.isSheetShowing())
                    bottomSheetLayout.dismissSheet();
            }
        });


        priceListMasterModelHandlingCharge = db.get_OWProduct_PriceListMaster_HandlingCharges(pricelistiD);
        ListView list = (ListView) customView.findViewById(R.id.listview);

        /*Add ListView Items*/

        final List<String> myAppsList = new LinkedList<String>(Arrays.asList("Chalan Based", "Direct Billing", "None"));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(OrderCheckOutActivity.this, R.layout.row_popup_chat, myAppsList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // The title joins a fixed prefix and the label stored in the price list.
                    // ConvertJsonData compares this title with fixed strings to choose
                    // handling_charge_type.
                    txt_Title_handling_charge.setText("Handling charges (Chalan Based) " + priceListMasterModelHandlingCharge.getChallan_based_handling());
                    hashMap.put("handling_charge_title", "Chalan Based " + priceListMasterModelHandlingCharge.getChallan_based_handling());
                    hashMap.put("handling_charge_value", String.valueOf(priceListMasterModelHandlingCharge.getChallan_based_handling_charges()));
                    handCharges = priceListMasterModelHandlingCharge.getChallan_based_handling_charges();


                } else if (position == 1) {
                    txt_Title_handling_charge.setText("Handling charges (Direct Billing) " + priceListMasterModelHandlingCharge.getDirect_billing_handling());
                    hashMap.put("handling_charge_title", "Direct Billing " + priceListMasterModelHandlingCharge.getDirect_billing_handling());
                    hashMap.put("handling_charge_value", String.valueOf(priceListMasterModelHandlingCharge.getDirect_billing_handling_charges()));
                    handCharges = priceListMasterModelHandlingCharge.getDirect_billing_handling_charges();

                } else {
                    txt_Title_handling_charge.setText("Handling charges (None)");
                    hashMap.put("handling_charge_title", "None");
                    hashMap.put("handling_charge_value", "0");
                    handCharges = 0.0;
                }
                // Recalculates so the new charge reaches TotalAmount and the charge field; the
                // recalculation is skipped while isresume is true.
                funCalulatedSubTotal("showHandlingChargespop");
                if (bottomSheetLayout.isSheetShowing()) bottomSheetLayout.dismissSheet();
            }
        });
        bottomSheetLayout.showWithSheetView(customView);

        tv_handling_chrages.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                arg0.toString().isEmpty();
            }
        });
    }

    /**
     * Reads the company and party tax numbers and takes the first two characters of each as a
     * state code. Equal codes, or any missing number, give CGST; different codes give IGST. For
     * example, prefixes "12" and "12" give CGST, while "12" and "34" give IGST. The totals are
     * then recalculated with the new type.
     */
    public void calCGST(int sup_cust_id) {
        CompanyModel companyModel = db.getProductGSTDetails(Integer.valueOf(comp_id != null ? comp_id : "0"), Integer.valueOf(cust_id != null ? cust_id : "0"), selected_user_type, sup_cust_id);


        Log.d("ArrayListCompany Model ", gson.toJson(companyModel));
        if (companyModel == null || companyModel.getSelectvat_no() == null || companyModel.getSelectvat_no().isEmpty() || companyModel.getVat_no() == null || companyModel.getVat_no().isEmpty()) {
            gstType = "CGST";
        } else {
            // Both tax numbers must be at least two characters long here, otherwise substring
            // throws.
            String myState_codeStr = companyModel.getSelectvat_no().substring(0, 2);
            String comp_StateCodeStr = companyModel.getVat_no().substring(0, 2);
            if (myState_codeStr != null && myState_codeStr.equalsIgnoreCase(comp_StateCodeStr)) {
                gstType = "CGST";
            } else {
                if (myState_codeStr == null || comp_StateCodeStr == null || myState_codeStr.isEmpty() || comp_StateCodeStr.isEmpty()) {
                    gstType = "CGST";
                } else {
                    gstType = "IGST";
                }
            }
        }

        funCalulatedSubTotal("calCGST");

    }

    /**
     * For every user type other than 7, the three discount spinners share one adapter with " % "
     * at position 0 and the currency symbol at position 1. Choosing an item stores the position
     * and sets the field's text to itself. That fires textWatcher, so the total is recalculated
     * under the new type. Type 7 gets the controls disabled instead.
     */
    private void seDiscountSpinner() {
        if (mPRefs.getInt("USER_TYPE_ID", 0) != 7) {

            List<String> list = new ArrayList<String>();
            list.add(" % ");
            list.add(Utils.getCurrencySymbol(mPRefs));
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            /*.attach data adapter to spinner*/
            spinner_discountType.setAdapter(dataAdapter);
            spinner_cust_discountType.setAdapter(dataAdapter);
            spinner_scheme_discountType.setAdapter(dataAdapter);
            spinner_discountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    selectdiscountType = position;
                    // Setting the same text again is what triggers the recalculation. Without it,
                    // switching between percent and amount would not change the totals until the
                    // user edited the value.
                    tv_applyDiscount.setText(tv_applyDiscount.getText().toString());

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });
            spinner_cust_discountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    select_cust_discountType = position;
                    tv_cust_applyDiscount.setText(tv_cust_applyDiscount.getText().toString());

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });
            spinner_scheme_discountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    select_scheme_discountType = position;
                    tv_scheme_applyDiscount.setText(tv_scheme_applyDiscount.getText().toString());

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            // One watcher serves all three fields; it tells them apart in afterTextChanged.
            tv_applyDiscount.addTextChangedListener(textWatcher);
            tv_cust_applyDiscount.addTextChangedListener(textWatcher);
            tv_scheme_applyDiscount.addTextChangedListener(textWatcher);
        }else{
            spinner_discountType.setClickable(false);
            spinner_cust_discountType.setClickable(false);
            spinner_scheme_discountType.setClickable(false);

            tv_applyDiscount.setEnabled(false);
            tv_cust_applyDiscount.setEnabled(false);
            tv_scheme_applyDiscount.setEnabled(false);

        }
    }

    /**
     * The field that changed is found by comparing the Editable's hash code with each field's
     * current text. Non-empty text goes to the matching set...DiscountValues method. Empty text is
     * written back as "" with the watcher detached, so the setText call does not re-enter the
     * watcher, and then the totals are recalculated.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (!arg0.toString().isEmpty() && arg0 != null) {
                if (tv_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                    setApplyDiscountValues(arg0);
                } else if (tv_cust_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                    setCust_DiscountValues(arg0);
                } else if (tv_scheme_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                    setScheme_DiscountValues(arg0);

                }
            } else {
                if (tv_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                    tv_applyDiscount.removeTextChangedListener(textWatcher);
                    tv_applyDiscount.setText("");
                    tv_applyDiscount.addTextChangedListener(textWatcher);
                    funCalulatedSubTotal("textWatcher");
                } else if (tv_cust_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                    tv_cust_applyDiscount.removeTextChangedListener(textWatcher);
                    tv_cust_applyDiscount.setText("");
                    tv_cust_applyDiscount.addTextChangedListener(textWatcher);
                    funCalulatedSubTotal("textWatcher");

                } else if (tv_scheme_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                    tv_scheme_applyDiscount.removeTextChangedListener(textWatcher);
                    tv_scheme_applyDiscount.setText("");
                    tv_scheme_applyDiscount.addTextChangedListener(textWatcher);
                    funCalulatedSubTotal("textWatcher");
                }
            }
        }
    };

    /**
     * In percent mode a value over 100 is rejected: a toast is shown and the field is cleared with
     * the watcher detached. In amount mode no bound is applied here. For example, 120 with "%" is
     * cleared, while 120 with the currency entry is kept. The totals are recalculated in every
     * case.
     */
    private void setCust_DiscountValues(Editable arg0) {
        if (!arg0.toString().isEmpty() && arg0 != null) {
            if (!arg0.equals(0) && !arg0.equals(0.00)) {
                if (tv_cust_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                    double custDisVal = Utils.parseQuantity(arg0.toString());
                    if (select_cust_discountType == 0 && custDisVal <= 100) {

                    } else if (select_cust_discountType == 0) {
                        Toast.makeText(OrderCheckOutActivity.this, "Discount should be less then 100", Toast.LENGTH_SHORT).show();
                        tv_cust_applyDiscount.removeTextChangedListener(textWatcher);
                        tv_cust_applyDiscount.setText("");
                        tv_cust_applyDiscount.addTextChangedListener(textWatcher);
                    }
                }
            }
        } else {
            if (tv_cust_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                tv_cust_applyDiscount.removeTextChangedListener(textWatcher);
                tv_applyDiscount.setText("");
                tv_cust_applyDiscount.addTextChangedListener(textWatcher);

            }
        }
        funCalulatedSubTotal("setCust_DiscountValues");
    }

    /**
     * Same rule as the customer discount, applied to the scheme field: a percent value over 100 is
     * cleared, an amount is not limited here, and the totals are always recalculated.
     */
    private void setScheme_DiscountValues(Editable arg0) {
        if (!arg0.toString().isEmpty() && arg0 != null) {
            if (!arg0.equals(0) && !arg0.equals(0.00)) {
                if (tv_scheme_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                    double SchemeDisVal = Utils.parseQuantity(arg0.toString());
                    if (select_scheme_discountType == 0 && SchemeDisVal <= 100) {

                    } else if (select_scheme_discountType == 0) {
                        Toast.makeText(OrderCheckOutActivity.this, "Discount should be less then 100", Toast.LENGTH_SHORT).show();
                        tv_scheme_applyDiscount.removeTextChangedListener(textWatcher);
                        tv_scheme_applyDiscount.setText("");
                        tv_scheme_applyDiscount.addTextChangedListener(textWatcher);
                    }
                }
            }
        } else {
            if (tv_scheme_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                tv_scheme_applyDiscount.removeTextChangedListener(textWatcher);
                tv_applyDiscount.setText("");
                tv_scheme_applyDiscount.addTextChangedListener(textWatcher);

            }
        }
        funCalulatedSubTotal("setScheme_DiscountValues");
    }

    /**
     * Same rule for the general discount field, which is applied first in the discount chain. A
     * percent value over 100 is cleared, and the totals are recalculated afterwards.
     */
    private void setApplyDiscountValues(Editable arg0) {
        if (!arg0.toString().isEmpty() && arg0 != null) {
            if (!arg0.equals(0) && !arg0.equals(0.00)) {
                if (tv_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                    double genDisVal = Utils.parseQuantity(arg0.toString());
                    if (selectdiscountType == 0 && genDisVal <= 100) {

                    } else if (selectdiscountType == 0) {
                        Toast.makeText(OrderCheckOutActivity.this, "Discount should be less then 100", Toast.LENGTH_SHORT).show();
                        tv_applyDiscount.removeTextChangedListener(textWatcher);
                        tv_applyDiscount.setText("");
                        tv_applyDiscount.addTextChangedListener(textWatcher);
                    }
                }
            }
        } else {
            if (tv_applyDiscount.getText().hashCode() == arg0.hashCode()) {
                tv_applyDiscount.removeTextChangedListener(textWatcher);
                tv_applyDiscount.setText("");
                tv_applyDiscount.addTextChangedListener(textWatcher);

            }
        }
        funCalulatedSubTotal("setApplyDiscountValues");
    }

    /**
     * The three field texts are read before the thread starts. The thread only posts a Runnable,
     * so the work itself runs on the UI thread after the current message. For each selected line,
     * discountPrice starts as the line total and is cut by the general, customer and scheme
     * discounts in that order. The reduced line prices are summed for the after-discount total.
     */
    private void caluctedDiscount(final List<Model_OW_PRODUCT> finalproductList, final double subTotal, final ItemsAdapter itemsAdapter) {
        final String str_CustDiscountValues = tv_cust_applyDiscount.getText().toString();
        final String str_genDiscountValues = tv_applyDiscount.getText().toString();
        final String str_CustSchemeDiscountValues = tv_scheme_applyDiscount.getText().toString();

        Thread thread = new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Double CustDisValues = 0.0;
                        Double CustSchDisValues = 0.0;
                        Double tempValues = 0.0;
                        Double finalSubTotal = subTotal;
                        Double DiscountSubTotal = 0.0;
                        for (Model_OW_PRODUCT variants : finalproductList) {
                            for (Model_OW_Product_Variants Svariants : variants.getProd_variants()) {

                                if ((Svariants.getSelect() != null && Svariants.getSelect() && Svariants.getSelect_selling_price() != null)
                                        || (Svariants.getSelected_dealer()
                                        && Svariants.getSelect_selling_price_subDealer() > 0)) {


                                    // Dealer lines count the sub-dealer quantity at the sub-dealer
                                    // price, plus the direct quantity at its own price only when
                                    // the direct part is also selected.
                                    if (Svariants.getSelected_dealer()) {
                                        Double directCompanyPrice = 0.0;
                                        if (Svariants.getSelect() != null && Svariants.getSelect()) {
                                            directCompanyPrice = Svariants.getSelect_selling_price() * Svariants.getSelect_qty();
                                        }
                                        Svariants.setDiscountPrice(directCompanyPrice + Svariants.getSelect_selling_price_subDealer() * Svariants.getSelect_qty_subDealer());
                                    } else {
                                        Svariants.setDiscountPrice(Svariants.getSelect_selling_price() * Svariants.getSelect_qty());
                                    }

                                    // The general discount applies only when the line total is
                                    // positive and the text is not empty, "0" or "0.0". Its return
                                    // value becomes the base for the customer discount.
                                    if (Svariants.getDiscountPrice() > 0 && Svariants.getDiscountPrice() != 0 && Svariants.getDiscountPrice() != 0 &&
                                            str_genDiscountValues != null && !str_genDiscountValues.equals("") && !str_genDiscountValues.isEmpty() && !str_genDiscountValues.equals("0") && !str_genDiscountValues.equals("0.0") && !str_genDiscountValues.equals(0)) {


                                        Svariants.setGeneral_discount_type(selectdiscountType);
                                        CustDisValues = calucateddiscount(selectdiscountType, Svariants, finalSubTotal, str_genDiscountValues);
                                        System.out.println("Discount Vlaues Normal after change!!!!! " + CustDisValues);

                                    } else if (str_genDiscountValues.equals("") || str_genDiscountValues.isEmpty()
                                            || Svariants.getDiscountPrice() > 0 && Svariants.getDiscountPrice() != 0 && Svariants.getDiscountPrice() != 0) {
                                        // Without a general discount, the customer discount is
                                        // based on the full subtotal.
                                        CustDisValues = finalSubTotal;
                                    }
                                    if (Svariants.getDiscountPrice() > 0 && Svariants.getDiscountPrice() != 0 && Svariants.getDiscountPrice() != 0 && finalSubTotal != 0 && finalSubTotal != 0 &&
                                            str_CustDiscountValues != null && !str_CustDiscountValues.equals("") && !str_CustDiscountValues.isEmpty() &&
                                            !str_CustDiscountValues.equals("0") && !str_CustDiscountValues.equals("0.0") && !str_CustDiscountValues.equals(0)) {
                                        if (Svariants.getDiscountPrice() == 0 && Svariants.getDiscountPrice() == 0) {
                                            if(Svariants.getSelected_dealer()){
                                                Double selectValues = 0.0;
                                                if (Svariants.getSelect() != null && Svariants.getSelect()) {
                                                    selectValues = Svariants.getSelect_selling_price();
                                                }
                                                Svariants.setDiscountPrice(selectValues + Svariants.getSelect_selling_price_subDealer());
                                            }
                                            else {
                                                Svariants.setDiscountPrice(Svariants.getSelect_selling_price());
                                            }
                                        }
                                        Svariants.setCust_discount_type(select_cust_discountType);
                                        // The customer discount works on the price already cut by
                                        // the general discount. In amount mode its percentage is
                                        // measured against the subtotal left after the general
                                        // amount.
                                        tempValues = calucateddiscount(select_cust_discountType, Svariants, CustDisValues, str_CustDiscountValues);
                                        System.out.println("Discount Vlaues Customer after change!!!!! " + tempValues);


                                    } else if (!str_CustDiscountValues.equals("") && !str_CustDiscountValues.isEmpty()) {
                                        if (Svariants.getDiscountPrice() > 0 && Svariants.getDiscountPrice() != 0 && Svariants.getDiscountPrice() != 0) {
                                            tempValues = finalSubTotal;
                                        }
                                    } else if (CustDisValues != 0 && CustDisValues != 0) {
                                        tempValues = CustDisValues;
                                    } else {
                                        tempValues = finalSubTotal;
                                    }


                                    if (Svariants.getDiscountPrice() > 0 && Svariants.getDiscountPrice() != 0 && Svariants.getDiscountPrice() != 0 && tempValues != 0 && (tempValues != 0 && str_CustSchemeDiscountValues != null && !str_CustSchemeDiscountValues.equals("") && !str_CustSchemeDiscountValues.isEmpty() &&
                                            !str_CustSchemeDiscountValues.equals("0") && !str_CustSchemeDiscountValues.equals("0.0") && !str_CustSchemeDiscountValues.equals(0))) {
                                        if (Svariants.getDiscountPrice() == 0 && Svariants.getDiscountPrice() == 0) {
                                            if(Svariants.getSelected_dealer()){
                                                Double selectValues = 0.0;
                                                if (Svariants.getSelect() != null && Svariants.getSelect()) {
                                                    selectValues = Svariants.getSelect_selling_price();
                                                }
                                                Svariants.setDiscountPrice(selectValues + Svariants.getSelect_selling_price_subDealer());
                                            }
                                            else {
                                                Svariants.setDiscountPrice(Svariants.getSelect_selling_price());
                                            }
                                        }
                                        Svariants.setSheme_discount_type(select_scheme_discountType);

                                        // The scheme discount is applied last, on the price left
                                        // after the first two discounts.
                                        CustSchDisValues = calucateddiscount(select_scheme_discountType, Svariants, tempValues, str_CustSchemeDiscountValues);
                                        System.out.println("Discount Vlaues Scheme after change!!!!! " + CustSchDisValues);

                                    } else if (!str_CustSchemeDiscountValues.equals("")) {
                                        str_CustSchemeDiscountValues.isEmpty();
                                    }


                                    // Only selected lines contribute. The sum is the
                                    // after-discount total shown before tax.
                                    DiscountSubTotal += Svariants.getDiscountPrice();
                                }
                            }
                        }

                        DecimalFormat df = new DecimalFormat("0.00");
                        if (!df.equals("null")) {
                            ((TextView) findViewById(R.id.tv_total_amount_after_discount)).setText(Utils.getFormattedCurrencyString(mPRefs, Double.parseDouble(df.format(DiscountSubTotal))));
                        } else {
                            ((TextView) findViewById(R.id.tv_total_amount_after_discount)).setText(String.valueOf(df.format(DiscountSubTotal)));
                        }
                        // Passes the same list, now carrying discounted prices, on to the tax
                        // step.
                        funAfterCalulatedSubTotal(finalproductList);

                    }
                });
            }
        });
        thread.start();

    }

    /**
     * Cuts the variant's discountPrice and returns the base for the next discount. In percent mode
     * the price drops by the entered percent and the base is unchanged: 1000 at 10 becomes 900. In
     * amount mode the amount becomes a percentage of the base: 500 of 5000 is 10%, so 1000 becomes
     * 900 and 4500 is returned. A result below zero, or text that is not a number, leaves the
     * price as it was.
     */
    private Double calucateddiscount(int discountSelectedPosition, Model_OW_Product_Variants variants, double finalSubTotal, String str_genDiscValues) {
        double remainingSubTotal = finalSubTotal;
        try {
            Double startValuesCheck = variants.getDiscountPrice();
            Double enterValues = 0.0;
            enterValues = Double.valueOf(str_genDiscValues);
            System.out.println("Total Sub in cal fun@@ " + String.valueOf(finalSubTotal));
            System.out.println("enterValues Sub in cal fun@@ " + enterValues);
            Double CustDisValues = 0.0;
            Double percentage = 0.0;

            if (discountSelectedPosition == 0) {
                // if its percentage
                percentage = enterValues;
            } else {
                // Converting a fixed amount into a percentage of the base spreads the amount over
                // the lines in proportion to their value.
                percentage = (enterValues * 100) / finalSubTotal;
                remainingSubTotal = finalSubTotal - enterValues;

            }
            CustDisValues = startValuesCheck - (startValuesCheck * percentage / 100);
            DecimalFormat df = new DecimalFormat("0.00");
            System.out.println("Discount Vlaues!!!!! " + df.format(CustDisValues));
            if(CustDisValues>=0){
                // The price is rounded to two decimals before it is stored back on the variant.
                variants.setDiscountPrice(Double.valueOf(df.format(CustDisValues)));
            }else {
                return finalSubTotal;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return remainingSubTotal;

    }

    /**
     * Sums the selected lines: a direct line is price times (cases times units per case plus loose
     * units). For example, price 50 with 2 cases of 12 plus 3 units gives 27 times 50, which is
     * 1350. Dealer lines add sub-dealer quantity times the sub-dealer price. The sum is shown,
     * passed to caluctedDiscount, and sub-dealer quantities are shown as units. The type argument
     * is only logged.
     */
    public void funCalulatedSubTotal(final String type) {
        // While isresume is true nothing is calculated and the subtotal, discount and tax labels
        // keep their previous text.
        if(!isresume){
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("countVikas " + cnt++);
                            System.out.println("countVikastype " + type);
                            // Reset on every run so the unit count is not added on top of an
                            // earlier result.
                            Total_Tonnes = 0;
                            String Uom = "";
                            if (madpter != null && madpter.getAllModels() != null) {
                                double totalPrice = 0;
                                Boolean flag = false;
                                for (Model_OW_PRODUCT productListData : madpter.getAllModels()) {
                                    for (Model_OW_Product_Variants variants : productListData.getProd_variants()) {
                                        if ((variants.getSelect() != null && variants.getSelect() != null && variants.getSelect() && variants.getSelect_selling_price() != null) || (variants.getSubDealerModelList() != null && variants.getSubDealerModelList().size() > 0 && variants.getSelected_dealer())) {
                                            flag = true;
                                            // With a single product the flag stays true. With
                                            // several, each selected line sets it true and then
                                            // compares its UOM name with the previous marker: ""
                                            // before the first line, "Unit" afterwards. The flag
                                            // therefore ends up as the result for the last
                                            // selected line.
                                            if (madpter.getAllModels() != null && madpter.getAllModels().size() == 1) {
                                                if (variants.getUom_name() != null && variants.getUom_name().equalsIgnoreCase(Uom)) {

                                                } else {
                                                    flag = true;
                                                }
                                            } else {
                                                if (variants.getUom_name() != null && variants.getUom_name().equalsIgnoreCase(Uom)) {

                                                } else {
                                                    flag = false;
                                                }
                                            }

                                            Double totalPrice_De = 0.0;

                                            Double total = 0.0;
                                            Double Dealer_price = 0.0;
                                            if ((variants.getSubDealerModelList() != null && variants.getSubDealerModelList().size() > 0) && variants.getSelected_dealer()) {
                                                Double sub_total = variants.getSelect_qty_subDealer() * variants.getSelect_selling_price_subDealer();

                                                if (variants.getSelect() != null && variants.getSelect()) {
                                                    // Total pieces are cases times units per case plus
                                                    // loose units; for example, 2 cases of 10 plus 4
                                                    // units give 24.
                                                    int select_qty = variants.getSelect_cases() * variants.getUnit_per_cases() + variants.getSelect_unit();
                                                    Double production_direct_company_total = variants.getSelect_selling_price() * select_qty;

                                                    sub_total = sub_total + production_direct_company_total;
                                                }

                                                totalPrice_De += sub_total;
                                                // Only sub-dealer quantities are counted in the
                                                // units total; direct quantities are not.
                                                Total_Tonnes += variants.getSelect_qty_subDealer();
                                            } else {
                                                int select_qty = variants.getSelect_cases() * variants.getUnit_per_cases() + variants.getSelect_unit();
                                                totalPrice_De = variants.getSelect_selling_price() * select_qty;
                                            }


                                            double totalValues = totalPrice_De;

                                            totalPrice +=  (totalValues);

                                            Uom = "Unit";
                                        }
                                    }
                                }
                                // caluctedDiscount posts its work, so it runs after this block has
                                // finished updating the labels.
                                caluctedDiscount(madpter.getAllModels(), totalPrice, madpter);
                                tv_subTotal.setText(Utils.getFormattedCurrencyString(mPRefs, totalPrice));

                                if (flag) {
                                    total_tonnes.setText(Total_Tonnes + " Units");

                                } else {
                                    total_tonnes.setText(" Units");
                                }

                                // The units row opens the sub-dealer list only when some
                                // sub-dealer quantity exists.
                                findViewById(R.id.total_tones).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Total_Tonnes > 0) {
                                            startActivity(new Intent(OrderCheckOutActivity.this, SubDealersListActivity.class)
                                                    .putExtra("cust_id", cust_id)
                                                    .putExtra("Uom", "Unit")
                                                    .putExtra("selected_user_type", selected_user_type)
                                                    .putExtra("selected_user_id", selected_user_id));
                                        }
                                    }
                                });

                            }


                        }
                    });
                }
            });
            thread.start();
        }

    }

    /**
     * Shows the shared progress dialog only if it is not already open, so overlapping calls do not
     * stack dialogs.
     */
    public void showProgressDialog() {

        if (!pDialog.isShowing()) {
            System.out.println(" inFunction ");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Please Wait..!");
            pDialog.show();
        }
    }

    /**
     * IllegalArgumentException is caught because dismissing can fail when the dialog's window is
     * no longer attached.
     */
    public void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            System.out.println(" inFunctionDismiss ");

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sum of per-line savings from the last tax run. ConvertJsonData sends it as
     * total_amount_saved.
     */
    double savePrice = 0;

    /**
     * Adds GST to each selected line's discounted price. In CGST mode it writes two half-rate
     * lines; in IGST mode, one full-rate line. For example, 900 at 18% gives 81 central plus 81
     * state tax, 162 in total, for a line total of 1062. The shown total excludes the handling
     * charge, while TotalAmount includes it once.
     */
    public void funAfterCalulatedSubTotal(final List<Model_OW_PRODUCT> finalproductList) {
        showProgressDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        savePrice = 0;
                        if (finalproductList != null && finalproductList.size() > 0) {
                            double handlingCharge = 0;
                            Double gstCalculatedPrice = 0.0;
                            Double sum = 0.0;
                            String tempmsg = "";
                            for (Model_OW_PRODUCT adapterList : finalproductList) {

                                for (Model_OW_Product_Variants variants : adapterList.getProd_variants()) {


                                    if ((variants.getSelect() != null && variants.getSelect() && variants.getDiscountPrice() != null) || variants.getSelected_dealer()) {

                                        double sub_total = 0;
                                        Double Tempvalues = 0.0;

                                        if (variants.getDiscountPrice() != null) {
                                            Tempvalues = Double.valueOf(Double.valueOf(variants.getDiscountPrice()).toString());
                                        }
                                        Double tem_totalGST = 0.0;

                                        if (gstType.equalsIgnoreCase("CGST")) {
                                            Double per_gst = Double.valueOf(Double.valueOf(variants.getSelectGST()).toString()) / 2;

                                            // The two halves add back to the full rate, so the tax
                                            // amount is the same as in IGST mode; only the
                                            // breakdown text differs.
                                            tem_totalGST = Tempvalues * (per_gst + per_gst) / 100;
                                            tempmsg += "Cgst @ " + String.format("%.2f", variants.getSelectGST() / 2) + " on " + Utils.getFormattedCurrencyString(mPRefs, variants.getDiscountPrice()) + " = price = " + String.format("%.2f", Tempvalues * per_gst / 100) + "\n";

                                            tempmsg += "Sgst @ " + String.format("%.2f", variants.getSelectGST() / 2) + " on " + Utils.getFormattedCurrencyString(mPRefs, variants.getDiscountPrice()) + " = price = " + String.format("%.2f", Tempvalues * per_gst / 100) + "\n\n";
                                            sub_total = Tempvalues + tem_totalGST;

                                            sum += sub_total;
                                            gstCalculatedPrice += tem_totalGST;
                                        } else {
                                            Double per_gst = Double.valueOf(Double.valueOf(variants.getSelectGST()).toString());
                                            tem_totalGST = Tempvalues * per_gst / 100;
                                          tempmsg +=  "IGST@" + String.format("%.2f",per_gst) + "% on " + Utils.getFormattedCurrencyString(mPRefs, Tempvalues ) + " = " + Utils.getFormattedCurrencyString(mPRefs, tem_totalGST) + "\n\n";
                                            gstCalculatedPrice += tem_totalGST;
                                            sub_total = Tempvalues + tem_totalGST;
                                            sum = sum + sub_total;
                                        }

                                        // Handling charges Add
                                        handlingCharge = handCharges;

                                        // Dealer lines add the sub-dealer saving plus the direct
                                        // saving, but only when the direct part is selected.
                                        // Direct lines add their own saving.
                                        if (variants.getSelected_dealer()) {
                                            if (variants.getSelect()) {
                                                savePrice += variants.getSubDealer_savePrice() + (variants.getSelect() ? variants.getSelectsaveprice() : 0);
                                            }
                                        }else{
                                            if (variants.getSelect()) {
                                                savePrice += variants.getSelect() ? variants.getSelectsaveprice() : 0;
                                            }
                                        }

                                    }
                                }
                            }
                            TextView tv_sGst = (TextView) findViewById(R.id.tv_sGst);
                            TextView tv_total_cost = (TextView) findViewById(R.id.tv_total_cost);
                            TextView txtSgst = (TextView) findViewById(R.id.txtSgst);
                            tv_sGst.setText(tempmsg);
                            if (!gstType.equals("CGST")) {
                                txtSgst.setText("IGST " );
                            }

                            // TotalAmount is what the credit check compares with the limit and
                            // what the order records as total_amount.
                            TotalAmount = sum + handlingCharge;
                            tv_total_cost.setText(Utils.getFormattedCurrencyString(mPRefs, sum));


                            // Writes the charge back into the editable field, where the confirm
                            // handler reads it into the map.
                            tv_handling_chrages.setText(String.valueOf(handlingCharge));
                            if(savePrice<=0){
                                findViewById(R.id.rel_yousave).setVisibility(View.GONE);
                            }else{
                                findViewById(R.id.rel_yousave).setVisibility(View.VISIBLE);
                            }

                            tv_save_amt.setText(Utils.getFormattedCurrencyString(mPRefs, savePrice));
                            // The dialog stays up to 15 seconds while isresume is true and 1
                            // second otherwise. That delay is the only path here that closes the
                            // dialog opened by setAdapter.
                            int timeDelay = isresume ? 15000 : 1000;
                            new Handler().postDelayed(() -> {
                                dismissProgressDialog();
                            }, timeDelay);

                            // Tells the adapter that the totals have been recalculated.
                            madpter.updattotal = true;
                        }
                    }
                });
            }
        });
        thread.start();
    }


    /* Show Supplier List*/
    void ShowSupplierList() {
        // Lists suppliers assigned to the selected supplier. Picking one changes asign_sup_id and
        // reruns calCGST, because the GST type depends on the chosen supplier.
        final AlertDialog alertDialog = new AlertDialog.Builder(OrderCheckOutActivity.this).create();
        alertDialog.setTitle("Select Supplier!");
        ListView listView = new ListView(this);
        final List<SupplierModel> models = db.getAssignSupplier(Integer.parseInt(selected_user_id));
        List<String> listitem = new ArrayList<>();
        for (int k = 0; k < models.size(); k++) {
            SupplierModel model_sup = models.get(k);
            listitem.add(model_sup.getSup_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.simple_row_items, listitem);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                asign_sup_id = models.get(position).getSup_id();
                txt_assign_name.setText(models.get(position).getSup_name());
                calCGST(asign_sup_id);
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(listView);
        alertDialog.show();
    }

    /**
     * Same picker built from the customer's assigned suppliers. The selection also reruns calCGST.
     */
    void ShowSupplierListCustomer() {
        final AlertDialog alertDialog = new AlertDialog.Builder(OrderCheckOutActivity.this).create();
        alertDialog.setTitle("Select Supplier!");
        ListView listView = new ListView(this);
        final List<SupplierModel> modelsCus = db.getAssignSupplierCustomer(Integer.parseInt(selected_user_id));
        List<String> listitem = new ArrayList<>();
        for (int k = 0; k < modelsCus.size(); k++) {
            SupplierModel model_sup = modelsCus.get(k);
            listitem.add(model_sup.getSup_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.simple_row_items, listitem);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                asign_sup_id = modelsCus.get(position).getSup_id();
                txt_assign_name.setText(modelsCus.get(position).getSup_name());

                calCGST(asign_sup_id);
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(listView);
        alertDialog.show();
    }

    /**
     * Builds the order twice: params holds flat form fields for the online request, and cartData
     * is a JSON object kept for the offline record. An assigned supplier is required. Only rows
     * whose first variant is selected, or is a dealer row with sub-dealers, become products[n],
     * where n counts just those rows. Online orders go to funSendtoServer; offline ones go to
     * funAddOfflineOrder.
     */
    private void ConvertJsonData() {
        String delivery_address = edit_address.getText().toString();
        String notes = edt_notes.getText().toString();
        if (asign_sup_id == 0) {
            Toast.makeText(OrderCheckOutActivity.this, "The sup assigned field is required.", Toast.LENGTH_SHORT).show();
            setOrderClick(false);
        } else {

            ItemsAdapter adapter = (ItemsAdapter) recyclerItems.getAdapter();
            try {
                String visit_in_id = "", Visit_in_Time = "", Visit_in_Type = "";
                // Visit id, time and type come from preferences written by the visit check-in and
                // by parsingResponse. They link the order to the current visit.
                if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null) {
                    visit_in_id = mPRefs.getString("Visit_in_id", "");
                    Visit_in_Time = mPRefs.getString("Visit_in_Time", "");
                    Visit_in_Type = mPRefs.getString("Visit_in_Type", "");
                }
                // Asks the tracker again if no location has been recorded yet, so the order
                // carries the freshest fix available.
                if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                    Double latitude_model = tracker.getLatitude();
                    Double longitude_model = tracker.getLongitude();
                    latitude = String.valueOf(latitude_model);
                    longitude = String.valueOf(longitude_model);
                }
                if (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0")) {
                    Double latitude_model = tracker.getLatitude();
                    Double longitude_model = tracker.getLongitude();
                    latitude = String.valueOf(latitude_model);
                    longitude = String.valueOf(longitude_model);
                }
                JSONObject cartData = new JSONObject();
                // An edited order sends its numeric id; a new order sends "new", and the server
                // then creates the order.
                if (getIntent().hasExtra("order_id")) {
                    cartData.put("ord_id", String.valueOf(getIntent().getIntExtra("order_id", 0)));
                    params.put("ord_id", "" + getIntent().getIntExtra("order_id", 0));
                } else {
                    cartData.put("ord_id", "new");
                    params.put("ord_id", "new");
                }

                // The party id goes in cust_id or sup_id depending on the party type, and the
                // other field is sent as 0.
                if (selected_user_type.equals("customer")) {
                    params.put("sup_id", "0");
                    params.put("cust_id", selected_user_id);
                    cartData.put("cust_id", selected_user_id);
                    cartData.put("sup_id", 0);
                } else {
                    params.put("sup_id", selected_user_id);
                    params.put("cust_id", "0");
                    cartData.put("sup_id", selected_user_id);
                    cartData.put("cust_id", 0);
                }
                cartData.put("total_amount_saved", savePrice);
                cartData.put("comp_id", comp_id);
                params.put("comp_id", comp_id);
                cartData.put("mactTime", Utils.getCurrentTimeActivity());
                params.put("mactTime", Utils.getCurrentTimeActivity());
                cartData.put("logged_in_userid", user_id);
                params.put("logged_in_userid", user_id);
                cartData.put("org_id", org_id);
                params.put("org_id", String.valueOf(org_id));
                cartData.put("sup_assigned_id", asign_sup_id);
                params.put("sup_assigned_id", String.valueOf(asign_sup_id));
                cartData.put("cart_unique_id", "");
                params.put("cart_unique_id", "");


                // The visit id is attached only when the map has no "come_from" entry; otherwise 0
                // is sent.
                if (hashMap.get("come_from") == null) {
                    cartData.put("visit_id", visit_in_id);
                    params.put("visit_id", visit_in_id);
                } else {
                    cartData.put("visit_id", 0);
                    params.put("visit_id", "0");
                }

                cartData.put("type", Visit_in_Type);
                params.put("type", Visit_in_Type);

                cartData.put("visit_intime", Visit_in_Time);
                params.put("visit_intime", Visit_in_Time);

                cartData.put("latitude", latitude);
                params.put("latitude", latitude);

                cartData.put("longitude", longitude);
                params.put("longitude", longitude);

                cartData.put("mode", "online");
                params.put("mode", "online");

                cartData.put("gst_type", gstType);
                params.put("gst_type", gstType);

                cartData.put("email", "");
                params.put("email", "");

                cartData.put("delivery_address", delivery_address);
                params.put("delivery_address", delivery_address);

                cartData.put("comments", notes);
                params.put("comments", notes);

                cartData.put("format", "json");
                params.put("format", "json");
                cartData.put("status", "Placed");
                params.put("status", "Placed");



                params.put("transportation_by", tv_transportation.getText().toString());
                if (madpter != null) {
                    params.put("pricelist_id", String.valueOf(madpter.priceListID));
                }
                JSONArray jsonArray = new JSONArray();
                int totalQty = 0;
                int cnt = 0;
                // cnt numbers only the rows that are sent, so products[0], products[1] and so on
                // stay contiguous even when rows are skipped.
                for (Model_OW_PRODUCT productListData : adapter.cartList) {
                    Model_OW_Product_Variants variants = productListData.getProd_variants().get(0);
                    JSONObject productsObject = new JSONObject();
                    if(variants.getSelect() || (variants.getSelected_dealer() && variants.getSubDealerModelList()!=null && variants.getSubDealerModelList().size()>0)){
                        // A metadata id of 0 marks a new line; otherwise the existing order line
                        // is updated.
                        params.put("products[" + cnt + "][ord_metadata_id]", variants.getOrd_metadata_id() != 0 ? "" + variants.getOrd_metadata_id() : "new");
                        params.put("products[" + cnt + "][cases_qty]", String.valueOf(variants.getSelect_cases()));
                        params.put("products[" + cnt + "][prod_variant_id]", String.valueOf(variants.getProduct_variant_id()));
                        params.put("products[" + cnt + "][prod_price]", String.valueOf(variants.getSelect_selling_price()));
                        params.put("products[" + cnt + "][mrp]", String.valueOf(variants.getMrp()));
                        // A dealer-only line sends 0 as its direct quantity.
                        params.put("products[" + cnt + "][qty]", String.valueOf(variants.getSelect() ? variants.getSelect_qty() : 0));
                        params.put("products[" + cnt + "][unit]", String.valueOf(variants.getSelect_unit()));
                        params.put("products[" + cnt + "][prod_discount_type]", String.valueOf(variants.getCust_discount_type()));
                        params.put("products[" + cnt + "][discount_value]", String.valueOf(variants.getDiscountPrice()));
                        params.put("products[" + cnt + "][hsn]", String.valueOf(variants.getHsn()));
                        // Reads the saving percentage of the variant's first price list, so at
                        // least one price list must be loaded.
                        params.put("products[" + cnt + "][saved_in_percentage]", String.valueOf(variants.getProduct_priceLists().get(0).getSaved_percentage()));

                        // CGST orders send the full rate as gst and Dealergst. IGST orders send
                        // igst and Dealerigst. The JSON copy also gets the two halves or the full
                        // rate.
                        if (gstType.equals("CGST")) {
                            params.put("products[" + cnt + "][gst]", String.valueOf(variants.getSelectGST()));
                            params.put("products[" + cnt + "][Dealergst]", String.valueOf(variants.getSelectGST_dealer()));
                            productsObject.put("cgst", Double.valueOf(variants.getSelectGST()) / 2);
                            productsObject.put("sgst", Double.valueOf(variants.getSelectGST()) / 2);
                        } else {
                            params.put("products[" + cnt + "][Dealerigst]", String.valueOf(variants.getSelectGST_dealer()));
                            productsObject.put("products[" + cnt + "][Dealerigst]", String.valueOf(variants.getSelectGST_dealer()));
                            params.put("products[" + cnt + "][igst]", String.valueOf(variants.getSelectGST()));
                            productsObject.put("igst", variants.getSelectGST());
                        }
                /*Add sub dealer details*/
                        int j = 0;
                        // Each sub-dealer gets an index j under its product. When editing an
                        // order, an existing sub-dealer id is kept and 0 becomes "new"; for a new
                        // order every entry is "new".
                        if (variants.getSubDealerModelList() != null && variants.getSubDealerModelList().size() > 0) {

                            for (SubDealerModel adapter_list : variants.getSubDealerModelList()) {
                                if (getIntent().hasExtra("order_id")) {
                                    params.put("products[" + cnt + "][sub_dealer][" + j + "][order_subdealer_id]", String.valueOf(adapter_list.getOrder_subdealer_id() != 0 ? adapter_list.getOrder_subdealer_id() : "new"));
                                    productsObject.put("products[" + cnt + "][sub_dealer][" + j + "][order_subdealer_id]", String.valueOf(adapter_list.getOrder_subdealer_id() != 0 ? adapter_list.getOrder_subdealer_id() : "new"));
                                } else {
                                    params.put("products[" + cnt + "][sub_dealer][" + j + "][order_subdealer_id]", "new");
                                    productsObject.put("products[" + cnt + "][sub_dealer][" + j + "][order_subdealer_id]", "new");
                                }
                                params.put("products[" + cnt + "][sub_dealer][" + j + "][cust_id]", String.valueOf(adapter_list.getCust_id()));
                                params.put("products[" + cnt + "][sub_dealer][" + j + "][qty]", String.valueOf(adapter_list.getQty()));
                                params.put("products[" + cnt + "][sub_dealer][" + j + "][delivery_priority]", String.valueOf(adapter_list.getPosition()));

                                productsObject.put("products[" + cnt + "][sub_dealer][" + j + "][cust_id]", String.valueOf(adapter_list.getCust_id()));
                                productsObject.put("products[" + cnt + "][sub_dealer][" + j + "][qty]", String.valueOf(adapter_list.getQty()));
                                productsObject.put("products[" + cnt + "][sub_dealer][" + j + "][delivery_priority]", String.valueOf(adapter_list.getPosition()));

                                j++;
                            }
                        } else {
                            productsObject.put("products[" + cnt + "][sub_dealer][]", 0);
                        }
                        cnt++;
                        productsObject.put("Dealer_prod_price", String.valueOf(variants.getSelect_selling_price_subDealer()));

                        productsObject.put("cases_qty", variants.getSelect_cases());
                        productsObject.put("prod_variant_id", variants.getProduct_variant_id());
                        productsObject.put("prod_price", variants.getSelect_selling_price());
                        productsObject.put("mrp", variants.getMrp());
                        productsObject.put("unit", variants.getSelect_unit());
                        productsObject.put("prod_discount_type", String.valueOf(variants.getCust_discount_type()));
                        productsObject.put("discount_value", String.valueOf(variants.getDiscountPrice()));
                        productsObject.put("hsn", String.valueOf(variants.getHsn()));
                        if (gstType.equals("CGST")) {
                            productsObject.put("cgst", Double.valueOf(variants.getSelectGST()) / 2);
                            productsObject.put("sgst", Double.valueOf(variants.getSelectGST()) / 2);
                            productsObject.put("igst", "0");
                        } else {
                            productsObject.put("cgst", "0");
                            productsObject.put("sgst", "0");
                            productsObject.put("igst", variants.getSelectGST());
                        }

                        productsObject.put("gst", variants.getSelectGST());


                        productsObject.put("qty", variants.getSelect_qty());

                        // These puts replace the values written a few lines earlier under the same
                        // keys. The offline product object therefore stores discount type and
                        // value as 0 and the raw HSN value.
                        productsObject.put("prod_discount_type", 0);
                        productsObject.put("discount_value", 0);
                        productsObject.put("hsn", variants.getHsn());

                        totalQty += variants.getSelect_qty();
                        jsonArray.put(productsObject);
                    }

                }
                cartData.put("products", jsonArray);
                cartData.put("total_qty", totalQty);
                // Spinner position "0" maps to "%" and anything else to "rs". The customer and
                // scheme discount types below use the same mapping.
                if (hashMap.get("selectdiscountType") != null && hashMap.get("selectdiscountType").equals("0")) {
                    cartData.put("general_discount_type", "%");
                    params.put("general_discount_type", "%");
                } else {
                    cartData.put("general_discount_type", "rs");
                    params.put("general_discount_type", "rs");
                }
                cartData.put("discount_percentage", hashMap.get("generalDiscount"));
                params.put("discount_percentage", hashMap.get("generalDiscount"));

                if (hashMap.get("select_scheme_discountType") != null && hashMap.get("select_scheme_discountType").equals("0")) {
                    cartData.put("scheme_discount_type", "%");
                    params.put("scheme_discount_type", "%");
                } else {
                    cartData.put("scheme_discount_type", "rs");
                    params.put("scheme_discount_type", "rs");
                }
                cartData.put("scheme_discount", hashMap.get("scheme_discount"));
                params.put("scheme_discount", hashMap.get("scheme_discount"));

                if (hashMap.get("select_cust_discountType") != null && hashMap.get("select_cust_discountType").equals("0")) {
                    cartData.put("cust_sup_discount_type", "%");
                    params.put("cust_sup_discount_type", "%");
                } else {
                    cartData.put("cust_sup_discount_type", "rs");
                    params.put("cust_sup_discount_type", "rs");

                }
                cartData.put("cust_sup_discount", hashMap.get("cust_discount"));

                params.put("cust_sup_discount", hashMap.get("cust_discount"));
                cartData.put("total_amount", TotalAmount);
                params.put("total_amount", String.valueOf(TotalAmount));

                // The type is chosen by exact title match. The popup builds titles as prefix plus
                // price-list label, so a label of "amount" gives "Direct Billing amount" and
                // direct_billing; any other title sends an empty type.
                if (hashMap.get("handling_charge_title") != null && hashMap.get("handling_charge_title").equals("Direct Billing amount")) {
                    params.put("handling_charge_type", "direct_billing");
                    cartData.put("handling_charge_type", "direct_billing");
                }else if (hashMap.get("handling_charge_title") != null && hashMap.get("handling_charge_title").equalsIgnoreCase("Chalan Based amount")) {
                    params.put("handling_charge_type", "Othere");
                    cartData.put("handling_charge_type", "Othere");
                } else {
                    params.put("handling_charge_type", "");
                    cartData.put("handling_charge_type", "");
                }

                cartData.put("handling_charge", hashMap.get("handling_charge_value"));

                params.put("handling_charge", hashMap.get("handling_charge_value"));

                // In the JSON copy, the charge type is replaced by the raw title; the form field
                // keeps the mapped value.
                cartData.put("handling_charge_type", hashMap.get("handling_charge_title"));


                cartData.put("terms_conditions", txt_term_condition.getText().toString());

                params.put("terms_conditions", txt_term_condition.getText().toString());


                // This JSON string is only printed, and serverValuesInfo is built but not read.
                // The request itself uses the params map.
                String jsonObj = new Gson().toJsonTree(params).toString();
                String serverValuesInfo = params.toString();
                System.out.print("PAramerValuesstinr " + jsonObj);
                // The connection check picks the route: send now, or save locally and mark the
                // order for later.
                if (Utils.isOnline(OrderCheckOutActivity.this)) {
                    funSendtoServer(params);
                } else {
                    funAddOfflineOrder(cartData, adapter);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the party record. For a customer it also fills the delivery address from the stored
     * address parts. For both party types it takes the supplier of the last order as the default
     * asign_sup_id and shows that supplier's name.
     */
    private void getCustSupModelDB() {
        if (selected_user_type.equals("customer")) {

            customerModel = db.getCustomerDetails(Integer.parseInt(selected_user_id));
            if (customerModel != null) {
                txt_assign_name.setText(customerModel.getCust_name());

                if (customerModel.getCust_normal_address() != null && !customerModel.getCust_normal_address().isEmpty() && !customerModel.getCust_normal_address().equalsIgnoreCase("")) {

                    // The address is built only when the normal address part is non-empty. Parts
                    // are joined with spaces, and the state line starts on a new line.
                    edit_address.setText(customerModel.getCust_normal_address() + " " + customerModel.getCust_land_address() + " " + "\n" + customerModel.getCust_state_address() + " " + customerModel.getCust_city_address() + " " + customerModel.getCust_pincode_address());
                }

                asign_sup_id = customerModel.getLast_ord_sup_assign_id();
                txt_assign_name.setText(customerModel.getLast_ord_sup_assign_name());
            }
        } else {
            supplierModel = db.getSupplierDetails(Integer.parseInt(selected_user_id));
            txt_assign_name.setText(supplierModel.getSup_name());
            asign_sup_id = supplierModel.getLast_ord_sup_assign_id();
            txt_assign_name.setText(supplierModel.getLast_ord_sup_assign_name());
        }
    }

    /**
     * Sends the order on a background thread. If a signature bitmap or path exists, the multipart
     * call uploads the file at picturePath; otherwise the plain call is used. The response string
     * is parsed on the UI thread, with total_amount passed along for the activity tracker.
     */
    void funSendtoServer(final Map<String, String> params) {
        Utils.showProgressDialog(OrderCheckOutActivity.this, "");
        Thread thread = new Thread(new Runnable() {
            public void run() {
                if (SignatureBitmap != null || picturePath != null) {
                    strRes = WebAccess.addOrderWithSignatureImages(picturePath, mPRefs.getString("TOKEN", ""), params);
                } else {
                    strRes = WebAccess.addOrderWithoutImages(mPRefs.getString("TOKEN", ""), params);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parsingResponse(strRes, params.get("total_amount"));
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * strRes carries the raw server reply from the worker thread to the UI-thread Runnable. cnt is
     * a log counter for funCalulatedSubTotal runs.
     */
    String strRes = null;
    int cnt = 0;

    /**
     * Handles the order response. A false status only shows the server message; what follows still
     * depends on success. A visit_id in the response is stored when present.
     */
    private void parsingResponse(String strRes, String grandTotal) {
        try {
            JSONObject responseJSON_Main = new JSONObject(strRes);
            Log.e("response", responseJSON_Main.toString());
            if (responseJSON_Main.has("status") && responseJSON_Main.getBoolean("status") == false) {
                Toast.makeText(OrderCheckOutActivity.this, responseJSON_Main.getString("message"), Toast.LENGTH_SHORT).show();
            }
            // A reply without a "success" key throws JSONException, which the catch below turns
            // into a toast and an enabled button.
            boolean success = responseJSON_Main.getBoolean("success");
            if (success) {
                final JSONObject responseJSON = responseJSON_Main.getJSONObject("response");
                String successMsg = responseJSON.getString("message");
                String visit_id, Datetime;
                if (responseJSON.has("visit_id")) {
                    visit_id = responseJSON.getString("visit_id");
                    Datetime = responseJSON.getString("datetime");
                    System.out.println("SetVisit IDBookOrder " + visit_id);
                    System.out.println("SetVisit datetimeIDBookOrder " + Datetime);
                    // A visit id returned by the server replaces the stored one, so later orders
                    // in this session attach to it.
                    mPRefs.edit().putString("Visit_in_id", visit_id).putString("Visit_in_Time", Datetime).apply();
                }
                    // Removes the locally stored sub-dealer rows of each ordered product, because
                    // the order now holds them.
                    for (Model_OW_PRODUCT adapter_list : madpter.cartList) {
                        db.deleteSubDealerList(adapter_list.getProduct_id(), Integer.parseInt(comp_id), Integer.valueOf(user_id), Integer.valueOf(selected_user_id), 0);
                    }
                    if (responseJSON.has("mdf_dt_time")) {
                        mPRefs.edit().putString("timestamp_order", responseJSON.getString("mdf_dt_time")).apply();
                    }

                    System.out.println("SetVisit IDBookOrder$$$$$$$$$$$ " + mPRefs.getString("Visit_in_id", ""));
                    System.out.println("SetVisit IDBookOrderVisitINIDVisitINIDVisitINID$$$$$$$$$$$ " + mPRefs.getString("Visit_in_Time", ""));

                    if (success) {

                        if (selected_user_type.equals("customer")) {
                            db.updateCustomerLastOrderSupplier(Integer.parseInt(selected_user_id), asign_sup_id, txt_assign_name.getText().toString());
                        } else {

                            db.updateSupplierLastOrderSupplier(Integer.parseInt(selected_user_id), asign_sup_id, txt_assign_name.getText().toString());
                        }


                        // The saved order is fetched back into the local database on a worker
                        // thread, so the success dialog is not held up by the second request.
                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                new Thread(new Runnable() {
                                    public void run() {
                                        /* Fetch the placed order from the server into the local db */
                                        try {
                                            SyncOrders1(responseJSON.getString("result"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }
                        });
                        thread.start();
                    }

                    Utils.dismissProgressDialog();

                    // The cart is emptied as soon as the order succeeds, and again when OK is
                    // pressed.
                    int ecpty = productCardClass.funEmptyCart(Integer.parseInt(selected_user_id));
                    if (ecpty == 0) {
                        System.out.println("Cart is Empty");
                    }

                    // From here on onBackPressed only finishes, so the emptied cart is not
                    // reopened in the product list.
                    back = true;
                    VisitTrackerModel model = new VisitTrackerModel();
                    // Records the order, its total and its PDF link in the local activity tracker
                    // for this company.
                    model.name = "Order #" + responseJSON.getInt("comp_ord_id");
                    model.value = grandTotal;
                    model.time = Utils.getUTCTime();
                    model.share_order_url = responseJSON.getString("PDFURL");
                    model.user_id = Integer.valueOf(mPRefs.getString("USER_ID", "0"));
                    db.addActivityTracker(model, comp_id);
                    // OK leaves the screen; the library's cancel button, relabelled Share below,
                    // stores the PDF link and starts the permission check and download.
                    SweetAlertDialog dataSweet = new SweetAlertDialog(this);
                    dataSweet.setTitleText("Success!")
                            .setContentText(" Your order has been placed successfully. \n Order #" + responseJSON.getString("comp_ord_id"))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    int ecpty = productCardClass.funEmptyCart(Integer.parseInt(selected_user_id));
                                    if (ecpty == 0) {
                                        System.out.println("Cart is Empty");
                                    }
                                    back = true;
                                    sDialog.dismissWithAnimation();
                                    if (getIntent().hasExtra("order_id")) {
                                        finish();
                                    } else {
                                        onBackPressed();
                                    }
                                }
                            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            back = true;
                            try {
                                mdownloadUrl =  responseJSON.getString("PDFURL");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            checkPermission();
                            sDialog.dismiss();
                        }
                    })
                            .show();

                    dataSweet.showCancelButton(true);
                    // The library's own confirm and cancel button ids are used to relabel and
                    // restyle both buttons after the dialog is shown.
                    Button okButton = (Button) dataSweet.findViewById(R.id.confirm_button);
                    Button shareButton = (Button) dataSweet.findViewById(R.id.cancel_button);
                    okButton.setText("Ok");
                    shareButton.setText("Share");
                    okButton.setBackground(getResources().getDrawable(R.drawable.round_button));
                    shareButton.setBackground(getResources().getDrawable(R.drawable.round_button));

            } else {
                Utils.dismissProgressDialog();
                Toast.makeText(OrderCheckOutActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                setOrderClick(false);
            }
        } catch (JSONException e) {
            Utils.dismissProgressDialog();
            Toast.makeText(OrderCheckOutActivity.this, "Somethings went wrong ", Toast.LENGTH_SHORT).show();
            setOrderClick(false);
            e.printStackTrace();
        } catch (WindowManager.BadTokenException e) {
            Utils.dismissProgressDialog();
            e.printStackTrace();

        }
    }


    /**
     * Order-confirmation dialog that cannot be cancelled. One button closes the screen; the other
     * downloads and shares the invoice PDF from downloadUrl.
     */
    private void showPOp(final String downloadUrl, String orderNo) {
        final Dialog dialog = new Dialog(OrderCheckOutActivity.this);
        dialog.setContentView(R.layout.popview_orderbooking);
        dialog.setCancelable(false);
        dialog.show();

        ((TextView) dialog.findViewById(R.id.invoice_id)).setText("Order #" + orderNo);
        dialog.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back = true;
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.btn_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back = true;
                mdownloadUrl = downloadUrl;
                checkPermission();
                dialog.dismiss();
            }
        });
        Utils.dismissProgressDialog();
    }

    /**
     * Saves the order locally under a time-based id: the party's last supplier and order counts,
     * the order row, the visit sequence and visit row, the history entries and one detail row per
     * selected product. It then empties the cart and leaves. The activity-tracker entry is added
     * even when the order row insert fails.
     */
    private void funAddOfflineOrder(JSONObject jsonObj, ItemsAdapter adapter) throws JSONException {
        // These locals hide the field cust_id; they hold the values of the party chosen for this
        // order.
        int cust_id = 0, cust_typeid = 0, user_typeid = 0, sup_id = 0;
        String cust_name = "null";
        String sup_name = "";

        if (selected_user_type.equals("customer")) {

            sup_id = 0;
            user_typeid = 0;
            cust_name = customerModel.getCust_name();
            cust_id = customerModel.getCust_id();
            cust_typeid = customerModel.getCust_type_id();
            int dailyCount = customerModel.getDaily_order_count();
            int monthly = customerModel.getMonthly_order_count();
            int weekly = customerModel.getWeekly_order_count();
            int yearly = customerModel.getYearly_order_count();
            db.updateCustomerLastOrderSupplierWithCount(cust_id, asign_sup_id, txt_assign_name.getText().toString(),
                    dailyCount, weekly, monthly, yearly);
        } else {
            sup_name = supplierModel.getSup_name();
            sup_id = supplierModel.getSup_id();
            user_typeid = supplierModel.getSup_type_id();
            int dailyCount = supplierModel.getDaily_order_count();
            int monthly = supplierModel.getMonthly_order_count();
            int weekly = supplierModel.getWeekly_order_count();
            int yearly = supplierModel.getYearly_order_count();
            cust_name = "null";
            cust_id = 0;
            cust_typeid = 0;
            db.updateSupplierLastOrderSupplierWithCount(sup_id, asign_sup_id, txt_assign_name.getText().toString(),
                    dailyCount, weekly, monthly, yearly);
        }

        // The current millisecond count, reduced modulo Integer.MAX_VALUE, gives an int id. It
        // serves as both the local order id and the link to the detail, history and visit rows.
        int offline_uid = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);


        JSONObject orderhistoryObject = new JSONObject();
        JSONArray orderhistoryArray = new JSONArray();
        try {
            orderhistoryObject.put("ord_id", offline_uid);
            orderhistoryObject.put("mdf_dt", dateFormat.format(c.getTime()));
            orderhistoryObject.put("add_dt", dateFormat.format(c.getTime()));
            orderhistoryObject.put("status", 8);
            orderhistoryObject.put("status_name", "Placed");
            orderhistoryObject.put("mdf_by", user_id);
            orderhistoryObject.put("mdf_by_name", user_fname);
            orderhistoryArray.put(orderhistoryObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String handling_charge_type;
        // Only titles equal to "Direct Billing amount" are stored as direct_billing; every other
        // title, including "None", is stored as chalan_based.
        if (hashMap.get("handling_charge_title") != null && hashMap.get("handling_charge_title").equals("Direct Billing amount")) {
            params.put("handling_charge_type", hashMap.get("direct_billing"));
            handling_charge_type = "direct_billing";
        } else {
            params.put("handling_charge_type", hashMap.get("chalan_based"));
            handling_charge_type = "chalan_based";
        }
        // The shown subtotal is split on the rupee sign, and the part after it is kept. For
        // example, "₹1,350.00" yields "1,350.00"; text without the sign is kept whole.
        String cutomerSuppal = tv_subTotal.getText().toString();

        String[] strcutomerSuppal = cutomerSuppal.split("₹");
        if (strcutomerSuppal != null && strcutomerSuppal.length >= 2) {
            cutomerSuppal = strcutomerSuppal[1];
        } else {
            cutomerSuppal = strcutomerSuppal[0];
        }

        // A return of -1 means the order row was not inserted. The sequence, history and detail
        // steps below are then skipped.
        int cus_ord_id = db.addOWOrders(offline_uid,offline_uid, cust_name, sup_name, "Placed", dateFormat.format(c.getTime()),
                user_fname, Integer.parseInt(user_id), cust_id, sup_id, asign_sup_id, txt_assign_name.getText().toString(),
                selected_user_type, (float) (jsonObj.getDouble("total_amount")), org_id, Integer.parseInt(user_id),
                user_fname, Integer.parseInt(user_id), user_fname, "palace", latitude, longitude, jsonObj.getString("comments"),
                "", jsonObj.getString("delivery_address"),cutomerSuppal, dateFormat.format(c.getTime()),
                cust_typeid, user_typeid, jsonObj.getInt("total_qty"), jsonObj.getJSONArray("products").length(),
                true, String.valueOf(TotalAmount),
                jsonObj.getString("cust_sup_discount"), hashMap.get("generalDiscount"), hashMap.get("handling_charge_value"),
                jsonObj.getString("visit_id"), jsonObj.getString("visit_intime"), jsonObj.getString("type"),
                jsonObj.getString("mactTime"), picturePath,jsonObj.getString("general_discount_type"),
                jsonObj.getString("scheme_discount_type"), jsonObj.getString("scheme_discount"),jsonObj.getString("cust_sup_discount_type"), jsonObj.getString("cust_sup_discount"),
                hashMap.get("generalDiscount"), handling_charge_type, jsonObj.getString("terms_conditions"),gstType, madpter != null ? adapter.priceListID :0,
                tv_transportation.getText().toString(), jsonObj.getDouble("total_amount_saved"));
        mPRefs.edit().putInt(Constants.Visit_Activity_Count, 1).commit();
        if (cus_ord_id != -1) {
            int seqenceValue = db.addSeqence(mPRefs.getString("Visit_in_id", ""), "BookOrder", String.valueOf(offline_uid), mPRefs.getString("Visit_in_Time", ""));
            System.out.println("seqenceValue Values Insert in BookOrder " + String.valueOf(seqenceValue));
        } else {
            System.out.println("seqenceValue BOOkOrder inserted reurn -1  " + mPRefs.getString("Visit_in_id", ""));
        }

        // A visit row is added only if none exists yet for the stored visit id.
        boolean bolCheckVisitTabel = db.CheckIdAvailableVISIT(mPRefs.getString("Visit_in_id", ""));
        if (!bolCheckVisitTabel) {
            int valuesVisitTable = db.addVisit(offline_uid, cust_id, sup_id, selected_user_type, latitude, longitude, Integer.parseInt(user_id), org_id, true, jsonObj.getString("visit_id"), jsonObj.getString("visit_intime"), jsonObj.getString("type"));
            System.out.println("Visit Tabele vale && " + String.valueOf(valuesVisitTable));
        } else {
            System.out.println("Visit Return Records Alredy Present " + mPRefs.getString("Visit_in_id", ""));
        }
        if (cus_ord_id != -1) {
            db.updateHistory(offline_uid, orderhistoryArray.toString());
        }
        if (cus_ord_id != -1) {
            db.addOrderHistory("Placed", 0, 0, "", 0,
                    "", 0, "", offline_uid, Integer.parseInt(user_id), 8, dateFormat.format(c.getTime()), 0, "", 0, "", offline_uid);
        }

        if (cus_ord_id != -1) {
            for (Model_OW_PRODUCT adapter_list : adapter.cartList) {
                // Uses the same filter as the confirm button: the first variant must be selected
                // directly or for dealers.
                if (adapter_list.getProd_variants().get(0).getSelect() || adapter_list.getProd_variants().get(0).getSelected_dealer()) {
                    db.addOrder_OW_Details(adapter_list.getProduct_id(), adapter_list.getProd_variants().get(0).getSku(),
                            adapter_list.getProduct_name(), adapter_list.getImages_string(),
                            adapter_list.getProd_variants().get(0).getSelect_qty(),
                            adapter_list.getProd_variants().get(0).getMin_qty(),
                            Float.valueOf(String.valueOf(adapter_list.getProd_variants().get(0).getSelect_selling_price())),
                            offline_uid, 0, adapter_list.getProd_variants().get(0).getSelect_qty(),
                            String.valueOf(adapter_list.getProd_variants().get(0).getUom_qty()),
                            adapter_list.getProd_variants().get(0).getUom_name(),
                            String.valueOf(adapter_list.getProd_variants().get(0).getSelectGST()),
                            adapter_list.getProd_variants().get(0).getUnit_per_cases(), adapter_list.getProd_variants().get(0).getSelect_cases(),
                            adapter_list.getProd_variants().get(0).getSelect_unit(), "0", "0",
                            String.valueOf(adapter_list.getProd_variants().get(0).getMrp()), adapter_list.getProd_variants().get(0).getProduct_variant_id(),
                            String.valueOf(adapter_list.getProd_variants().get(0).getCust_discount_type()), String.valueOf(adapter_list.getProd_variants().get(0).getDiscountPrice()), adapter_list.getHsn(), gstType, adapter_list.getProd_variants().get(0).getSelected_dealer(), adapter_list.getProd_variants().get(0).getSelect_selling_price_subDealer(), adapter_list.getProd_variants().get(0).getSubDealerModelList(), adapter_list.getWeight());

                }
            }
            Toast.makeText(getApplicationContext(), "data added offline successfully", Toast.LENGTH_SHORT).show();

            back = true;
            int ecpty = productCardClass.funEmptyCart(Integer.parseInt(selected_user_id));
            if (ecpty == 0) {
                System.out.println("Cart is Empty");
            }
            onBackPressed();
        }
        VisitTrackerModel visitTrackerModel = new VisitTrackerModel();
        visitTrackerModel.name = "Order #" + offline_uid;
        visitTrackerModel.value = jsonObj.getDouble("total_amount") + "";
        visitTrackerModel.time = visitTrackerModel.time = Utils.getUTCTime();
        visitTrackerModel.user_id = Integer.valueOf(mPRefs.getString("USER_ID", "0"));
        db.addActivityTracker(visitTrackerModel, comp_id);
    }

    /**
     * Returns true when pending dues plus the current TotalAmount exceed the credit limit. For
     * example, pending 8000 plus total 3000 gives 11000, which is over a 10000 limit, so the
     * result is true. A total equal to the limit returns false.
     */
    public boolean checkPeddingCredit(float cust_pedding_amount, float cust_credit_limit_amount) throws NullPointerException {

        Log.e("Pedding amount ", String.valueOf(cust_pedding_amount));
        Log.e("Total amount ", String.valueOf(TotalAmount));
        Log.e("credit_limit ", String.valueOf(cust_credit_limit_amount));
        Double finalAmount = cust_pedding_amount + TotalAmount;
        Log.e("FinalAmount ", String.valueOf(finalAmount));
        if (finalAmount > cust_credit_limit_amount) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Runs on a worker thread started by parsingResponse. It requests the server's edit form for
     * the new order id and hands the JSON to AddData, which stores the order locally.
     */
    void SyncOrders1(String cId) {
        System.out.println("Send TO Server " + "order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + cId);
        String strJson = WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + cId, mPRefs.getString("TOKEN", ""));
        System.out.println("Form Edit Data From Server@@@@@ " + strJson);
        AddData.addOrderfun(strJson, mPRefs, db, OrderCheckOutActivity.this);
    }

    /**
     * Applies one discount to the variant price, with the same math as calucateddiscount. It has
     * no remaining-subtotal return and no guard against a negative result; it returns the new
     * price. The field text is parsed directly, so empty or non-numeric text throws
     * NumberFormatException to the caller.
     */
    private Double calucateddiscountold(int discountSelectedPosition, Model_OW_Product_Variants variants, double finalSubTotal, EditText editText) {

        Double startValuesCheck = variants.getDiscountPrice();

        Double enterValues = Double.valueOf(editText.getText().toString());
        System.out.println("Total Sub in cal fun@@ " + String.valueOf(finalSubTotal));
        Double CustDisValues = 0.0;
        Double percentage = 0.0;

        if (discountSelectedPosition == 0) {
            // if its percentage
            percentage = enterValues;
        } else {

            percentage = (enterValues * 100) / finalSubTotal;
        }
        CustDisValues = startValuesCheck - (startValuesCheck * percentage / 100);

        DecimalFormat df = new DecimalFormat("0.00");
        System.out.println("Discount Vlaues!!!!! " + df.format(CustDisValues));
        variants.setDiscountPrice(Double.valueOf(df.format(CustDisValues)));
        return CustDisValues;
    }

    /**
     * Prices the adapter's models with a flat 10% discount. It chooses CGST when the company and
     * party state names match, otherwise IGST. For example, price 100 with qty 10 gives a discount
     * of 100 and 900 after discount, plus 162 tax at 18% under CGST, for a total of 1062. IGST
     * adds no tax here, and the labels are rewritten after each product.
     */
    public void calCulatedTotal(ItemsAdapter itemsAdapter) {
        TextView tv_subTotal = (TextView) findViewById(R.id.tv_subTotal);
        TextView tv_applyDiscount = (TextView) findViewById(R.id.tv_applyDiscount);
        TextView tv_cust_applyDiscount = (TextView) findViewById(R.id.tv_cust_discount);
        TextView scheme_applyDiscount = (TextView) findViewById(R.id.scheme_discount);
        TextView tv_total_amount_after_discount = (TextView) findViewById(R.id.tv_total_amount_after_discount);
        TextView tv_handling_chrages = (TextView) findViewById(R.id.tv_handling_chrages);
        TextView tv_cGst = (TextView) findViewById(R.id.tv_cGst);
        TextView tv_sGst = (TextView) findViewById(R.id.tv_sGst);
        TextView tv_total_cost = (TextView) findViewById(R.id.tv_total_cost);

        CompanyModel companyModel = db.getProductGSTDetails(Integer.valueOf(comp_id), Integer.valueOf(cust_id), selected_user_type, asign_sup_id);

        Log.d("ArrayListCompany Model ", gson.toJson(companyModel));
        Log.d("Adapter Array List ", gson.toJsonTree(itemsAdapter.getAllModels()).getAsJsonArray().toString());

        String gstType = "";
        if (companyModel != null && companyModel.getState() != null && companyModel.getCust_state() != null && companyModel.getState().equalsIgnoreCase(companyModel.getCust_state())) {
            gstType = "CGST";
        } else {
            gstType = "IGST";
        }
        double sub_total_amt = 0, total_discount = 0, total_amount_after_discount = 0, totalTax = 0;
        for (Model_OW_PRODUCT adapterList : itemsAdapter.getAllModels()) {

            for (Model_OW_Product_Variants variants : adapterList.getProd_variants()) {

                if ((variants.getSelect() != null && variants.getSelect() && variants.getSelect_selling_price() != null)) {

                    //Calculated Sub_total

                    int select_qty = variants.getSelect_cases() * variants.getUnit_per_cases() + variants.getSelect_unit();

                    Double Tempvalues = 0.0;

                    if (variants.getSelect_selling_price() != null) {

                        Tempvalues = Double.valueOf(Double.valueOf(variants.getSelect_selling_price()).toString());
                    }

                    // flat ten percent discount on the selling price
                    Double per_gst = Double.valueOf(Double.valueOf(variants.getSelect_selling_price()).toString()) / 100 * 10;
                    total_discount += per_gst * select_qty;

                    Double Tem_discount_price = Double.valueOf(Double.valueOf(variants.getSelect_selling_price()).toString()) - per_gst;
                    // Multiplies by 0, so temGSTFianl equals the price after the 10% discount.
                    Double tempGST = Tem_discount_price / 100 * 0;

                    Double temGSTFianl = Tem_discount_price - tempGST;
                    Double perValues = 0.0;
                    if (gstType.equalsIgnoreCase("CGST")) {
                        perValues = Double.valueOf(Double.valueOf(variants.getGst()).toString());
                    }


                    sub_total_amt += Tempvalues * select_qty;
                    total_amount_after_discount += temGSTFianl * select_qty;
                    totalTax += (temGSTFianl / 100 * perValues) * select_qty;

                } else {
                    // Shows a toast for each variant that is not selected.
                    Toast.makeText(OrderCheckOutActivity.this, "Please Select Product", Toast.LENGTH_SHORT).show();
                }
            }
            tv_subTotal.setText(Utils.getFormattedCurrencyString(mPRefs, sub_total_amt));
            tv_cust_applyDiscount.setText(Utils.getFormattedCurrencyString(mPRefs, total_discount));
            tv_total_amount_after_discount.setText(Utils.getFormattedCurrencyString(mPRefs, total_amount_after_discount));
            tv_total_cost.setText(Utils.getFormattedCurrencyString(mPRefs, total_amount_after_discount + totalTax + 0));
        }

    }

    /**
     * Adds tax to each selected line using discountPrice times pieces and the gstType field. CGST
     * lines overwrite grand_totalAmt with twice the current line's taxed price, while IGST lines
     * add to it. The shown total also includes the sgst_total argument.
     */
    private void calDiscountGst(ItemsAdapter itemsAdapter, double sub_total_amt, double sgst_total) {
        double totalAmount = 0.0;
        TextView tv_total_cost = (TextView) findViewById(R.id.tv_total_cost);
        double grand_totalAmt = 0;
        String gstMsg = "";
        for (Model_OW_PRODUCT adapterList : itemsAdapter.getAllModels()) {

            for (Model_OW_Product_Variants variants : adapterList.getProd_variants()) {

                if ((variants.getSelect() != null && variants.getSelect() && variants.getSelect_selling_price() != null)) {


                    int select_qty = variants.getSelect_cases() * variants.getUnit_per_cases() + variants.getSelect_unit();

                    double sgstTotal = 0.0;

                    Double Tempvalues = 0.0;

                    if (variants.getDiscountPrice() != null) {
                        Tempvalues = Double.valueOf(Double.valueOf(variants.getDiscountPrice()).toString());
                    }
                    if (gstType.equalsIgnoreCase("CGST")) {
                        Double per_gst = Double.valueOf(Double.valueOf(variants.getSelectGST()).toString());
                        Double tem_totalPrice = (Tempvalues) * select_qty;
                        sgstTotal = tem_totalPrice * per_gst / 100;

                        Double productPrice = (tem_totalPrice + sgstTotal);

                        gstMsg = "Cgst @ " + per_gst / 2 + " on " + productPrice + " = price = " + sgstTotal
                                + "\nSgst @ " + per_gst / 2 + " on " + productPrice + " = price = " + sgstTotal + "\n\n\n";
                        totalAmount += sgstTotal;
                        grand_totalAmt = productPrice + productPrice;
                    } else {
                        System.out.println("GST " + variants.getSelectGST());
                        System.out.println("Select Selling price " + variants.getDiscountPrice());
                        Double per_gst = Double.valueOf(Double.valueOf(variants.getSelectGST()).toString());
                        Double tem_totalPrice = (Tempvalues) * select_qty;

                        sgstTotal = tem_totalPrice * per_gst / 100;
                        System.out.println("Total GST " + sgstTotal);
                        gstMsg += "IGST@" + per_gst + "% on " + Utils.getFormattedCurrencyString(mPRefs, tem_totalPrice) + " = " + Utils.getFormattedCurrencyString(mPRefs, sgstTotal) + "\n \n\n";
                        totalAmount += sgstTotal;

                        Double productPrice = (tem_totalPrice + sgstTotal);
                        System.out.println("productPrice " + productPrice);
                        System.out.println("TotalAmount " + grand_totalAmt);
                        grand_totalAmt += productPrice;
                    }
                }
            }
        }

        tv_total_cost.setText(Utils.getFormattedCurrencyString(mPRefs, grand_totalAmt + sgst_total));
    }

    /**
     * For each variant, a cart id that already exists marks the variant as not selected; otherwise
     * the variant is added to the cart for cust_id. A toast is shown per variant.
     */
    private void addtoCard(List<Model_OW_Product_Variants> variantsList) {
        for (Model_OW_Product_Variants Svariants : variantsList) {
            if (productCardClass.funCheckCardID(Svariants.getCart_id())) {
                Svariants.setSelect(false);
                Toast.makeText(OrderCheckOutActivity.this, "Product updated", Toast.LENGTH_SHORT).show();
            } else {
                productCardClass.funAddvariantCard(Svariants, cust_id);
                Toast.makeText(OrderCheckOutActivity.this, "Product added", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Storage permission request code. Permission results arrive through their own callback, so
     * sharing the value 1 with the signature request does not clash.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Both storage permissions are needed. If either is missing, both are requested and the
     * download waits for onRequestPermissionsResult. Otherwise the stored PDF link is downloaded
     * at once.
     */
    public void checkPermission() {

        int writeExternalPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeExternalPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            return;
        }

        writeExternalPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writeExternalPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            return;
        }


        getPdfDownalodLink(mdownloadUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The download starts only when both requested permissions come back granted.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
                    getPdfDownalodLink(mdownloadUrl);
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Request code of the share chooser; onActivityResult then closes the checkout.
     */
    private static final int REQUEST_CODE = 104;


    /**
     * nextInt(999999) yields 0 to 999998, padded to six digits and followed by a UTC timestamp.
     * For example, 42 becomes "000042-" plus that timestamp.
     */
    public static String getRandomNumberString() {
        // It will generate 6 digit random Number.
        Random rnd = new Random();
        int number = rnd.nextInt(999999);

        // this will convert any number sequence into 6 character.
        String values = String.format("%06d", number) + "-" + Utils.genetedTimeStampUTC();
        System.out.println("Generate Random number## " + values);
        return values;
    }

    public void getPdfDownalodLink(String url) {
        Utils.showProgressDialog(OrderCheckOutActivity.this, "Please wait");
        // Each call builds a new name, so the existing-file check in DownloadTask only helps if
        // the same name was produced before.
        String filename = "order_invoice_" + getRandomNumberString() + ".pdf";
        new DownloadTask(OrderCheckOutActivity.this, filename).execute(url);
    }

    /**
     * Downloads the invoice PDF into SalesTrendz under external storage and then offers it through
     * ACTION_SEND. A partial wake lock, capped at ten minutes, keeps the CPU on until
     * onPostExecute releases it. A null result shows a toast instead of sharing.
     */
    class DownloadTask extends AsyncTask<String, Integer, File> {
        ProgressDialog mProgressDialog;
        private Context context;
        private String filename;
        private PowerManager.WakeLock mWakeLock;

        DownloadTask(Context context, String filename) {
            this.context = context;
            this.filename = filename;

        }

        @Override
        protected File doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            File file = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz/" + filename);
            File downloadFile = null;
            try {
                // A file of the same name is returned without downloading.
                if (file.exists()) {
                    return file;
                }
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Any status other than 200 returns null, so an error page is never saved as
                    // the PDF.
                    return null;
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                downloadFile = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/");

                // The folder is created on first use. If creation fails, downloadFile still points
                // at the folder, opening the stream fails, and the catch turns the result into
                // null.
                if (!downloadFile.exists()) {
                    boolean success = downloadFile.mkdir();
                    if (success) {
                        downloadFile = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + filename);
                    }
                } else {
                    downloadFile = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + filename);
                }

                output = new FileOutputStream(downloadFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Progress is reported only when the server sent a length. For example, 2048 of
                // 8192 bytes reports 25.
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                if (downloadFile != null && downloadFile.isFile()) {
                    downloadFile.delete();
                }
                downloadFile = null;
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }

                if (connection != null)
                    connection.disconnect();
            }
            return downloadFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            mProgressDialog = new ProgressDialog(OrderCheckOutActivity.this);
            mProgressDialog.setMessage("Downloading");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);

            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(File file) {
            mWakeLock.release();
            mProgressDialog.dismiss();
            if (file == null)
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            else {
                // Rebuilds the same path that doInBackground wrote to.
                File file1 = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz/" + filename);
                Uri result = null;

                // From API 24 the file is shared through a FileProvider content Uri with authority
                // package name plus ".provider"; older versions use a file Uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    result = FileProvider.getUriForFile(OrderCheckOutActivity.this, getPackageName() + ".provider", file1);
                } else {
                    result = Uri.fromFile(file1);
                }

                Intent urlIntent = new Intent(Intent.ACTION_SEND);
                urlIntent.setType("application/pdf");

                urlIntent.putExtra(Intent.EXTRA_STREAM, result);
                urlIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                try {
                    // The chooser's result comes back to onActivityResult under REQUEST_CODE.
                    startActivityForResult(urlIntent, REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No Application Available to View Image", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    /**
     * Spinner adapter over a list of strings. It keeps the spinner so the drop-down can mark the
     * current selection.
     */
    public class SpinAdapter extends BaseAdapter {

        private List<String> values;
        private Context c;
        LayoutInflater inflater;
        private Spinner spr;

        public SpinAdapter(Context context, Spinner spinnerdate, List<String> customerList) {

            this.inflater = LayoutInflater.from(context);
            this.values = customerList;
            this.spr = spinnerdate;
            this.c = context;

        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public String getItem(int i) {
            return values.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Text is filled only when a new view is inflated; a reused convertView keeps the text
            // it already has.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_layout_visit, viewGroup, false);
                TextView txt = (TextView) convertView.findViewById(R.id.txt);
                txt.setTextSize(2.1311656E09F);
                convertView.findViewById(R.id.txt_title).setVisibility(View.GONE);
                txt.setText(getItem(i));
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int i, View convertView, ViewGroup viewGroup) {

            convertView = inflater.inflate(R.layout.spinner_layout_visit, viewGroup, false);
            // The row at the spinner's current position gets a fixed highlight colour; every other
            // row is transparent.
            if (i == spr.getSelectedItemPosition()) {
                convertView.setBackgroundColor(Color.parseColor("#FFE1E1E1"));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            TextView txt = (TextView) convertView.findViewById(R.id.txt);
            txt.setTextSize(2.1311656E09F);


            TextView txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            txt.setText(getItem(i));
            convertView.findViewById(R.id.txt_title).setVisibility(View.GONE);
            return convertView;
        }


    }

    /**
     * Created in onResume. ConvertJsonData reads it for a late location fix, so it must exist
     * before an order is sent.
     */
    LocationTracker tracker;



    /**
     * Loads the party's cart on a background thread and maps it to products. The list is attached
     * on the UI thread. A progress dialog covers the load.
     */
    class MappingcartListProduct extends AsyncTask<List<Model_Add_Cart>, String, ArrayList<Model_OW_PRODUCT>> {
        List<Model_Add_Cart> cartList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(ArrayList<Model_OW_PRODUCT> finalProductList) {
            super.onPostExecute(finalProductList);
            dismissProgressDialog();
            // Shows the number of cart rows, not the number of mapped products.
            if (cartList != null) {
                int length = cartList.size();
                txt_main_cnt.setText("Total " + length + " Items(s)");
                tv_carviewcount.setText(String.valueOf(length) + " Items");
            }
            // Reads the finalproductList field, not the task result. When the cart is empty,
            // mapping does not run and a list from an earlier run is passed on.
            if (finalproductList != null) {
                setAdapter(finalproductList);
            }
        }

        @Override
        protected ArrayList<Model_OW_PRODUCT> doInBackground(List<Model_Add_Cart>... lists) {
            // The cart is looked up by the cust_id extra from the intent.
            cartList = productCardClass.funALLGetCardList(cust_id);
            Log.d("cart List Data ", gson.toJsonTree(cartList).getAsJsonArray().toString());
            if (cartList != null && cartList.size() > 0) {

                return funMappingCartListtoPRoductList(cartList);
            }


            return null;
        }
    }
}
