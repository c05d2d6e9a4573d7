/*
 * Shows the cart of one customer or supplier as a confirm-order screen, works out subtotal,
 * discounts, GST and handling charge, and places the order either with the server or in the local
 * database. Input arrives through the intent's "map" extra and the shared preferences, and
 * onResume rebuilds the product list from the stored cart rows. setAdapter then runs
 * funCalulatedSubTotal, caluctedDiscount and funAfterCalulatedSubTotal in that order, leaving the
 * grand total in TotalAmount. The confirm button runs a credit-limit check for customers and then
 * ConvertJsonData, which builds a JSONObject and a flat params map side by side. Online, params
 * goes to funSendtoServer and the reply to parsingResponse; offline, the JSONObject feeds
 * funAddOfflineOrder. TotalAmount, asign_sup_id, picturePath, the coordinates and params are
 * fields shared across these steps, so a later step sees whatever an earlier one last wrote.
 */
package com.fenratec.salestrendz.orderbooking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import com.fenratec.salestrendz.orderbooking.adapter_pack.ComfirmOrderAdapter;
import com.fenratec.salestrendz.orderbooking.model.Model_Add_Cart;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends AppCompatActivity {
    /**
     * Default shared preferences of the app, read for the logged-in ids, the API token and the
     * current visit keys, and written with a new visit id and time after an online order.
     */
    public SharedPreferences mPRefs;
    public Gson gson = new GsonBuilder().create();
    /**
     * Grand total of the cart including GST but excluding the handling charge.
     * funAfterCalulatedSubTotal rewrites it; checkPeddingCredit and the total_amount field of the
     * order read it, so it stays 0 until the adapter's totals have been computed.
     */
    double TotalAmount = 0;
    DatabaseHandler db;
    /**
     * String map passed in as the "map" intent extra. It carries the selected user, discount
     * values and types, handling-charge title and value, and an optional preset supplier, and it
     * is handed back to OrderCheckOutActivity on back.
     */
    private HashMap<String, String> hashMap;
    RecyclerView recyclerItems;
    /**
     * selected_user_id is the customer or supplier the order is for, while user_id is the
     * logged-in user. gstType equal to "CGST" (ignoring case in some checks) selects the split
     * CGST/SGST calculation, and any other value is handled as IGST.
     */
    String selected_user_id, user_id, comp_id, gstType;
    private String user_fname;
    RelativeLayout rel_selectSupplier;
    ProductCardClass productCardClass;
    /**
     * Products rebuilt from the cart on each resume, each holding only the variants that matched a
     * cart row.
     */
    private ArrayList<Model_OW_PRODUCT> finalproductList;
    EditText edit_address, edt_notes;
    LocationTracker tracker;
    /**
     * Coordinates are kept as strings; the defaults "0.0" are treated as not yet known, and both
     * onResume and ConvertJsonData read the tracker again while they still hold that value.
     */
    String latitude = "0.0";
    String longitude = "0.0";
    TextView txt_assign_name;
    private List<Model_OW_PRODUCT> productList;
    private int org_id;
    /**
     * Supplier the order is assigned to. It is set from the database, the "supplier_id" map entry
     * or the picker dialogs, and ConvertJsonData refuses to submit while it is 0.
     */
    private int asign_sup_id = 0;
    private TextView tv_subTotal;
    /**
     * Timestamp format for the locally stored order; onCreate sets it to UTC, so stored times are
     * UTC rather than device-local.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private double handCharges = 0.0;

    TextView txt_term_condition;
    TextView txt_main_cnt;
    private double HandlingCharges = 0.0;

    private SupplierModel supplierModel;
    private CustomerModel customerModel;

    /**
     * Captured once when the activity object is built, so every timestamp of an offline order
     * records that moment, not the moment of the submit.
     */
    Calendar c = Calendar.getInstance();
    private String select_user_type;
    private LinearLayout linear_signature;
    private ImageView img_signature_image;
    private Bitmap SignatureBitmap;

    /**
     * false makes back rebuild the checkout screen; an order that was placed sets it to true so
     * back only closes this screen.
     */
    private boolean back = false;
    /**
     * File path of the saved signature image; null means no signature was captured, and
     * funSendtoServer uses it to choose the upload call.
     */
    String picturePath;
    /**
     * Flat form fields sent to the server, with nested keys such as products[0][qty]. It is an
     * instance field that is never cleared, so keys written by an earlier submit in the same
     * activity remain in it.
     */
    private Map<String, String> params = new HashMap<>();
    TextView tv_applyDiscount;
    TextView tv_cust_applyDiscount;
    TextView tv_scheme_applyDiscount;
    /**
     * Discount type codes: 0 means the entered value is a percentage, any other value means a
     * rupee amount, as calucateddiscount interprets them.
     */
    int select_cust_discountType = 0;
    int select_scheme_discountType = 0;
    int selectdiscountType = 0;

    /**
     * Raw server reply, written by the background thread in funSendtoServer and read on the UI
     * thread afterwards.
     */
    String strRes = null;

    /**
     * Reads the logged-in user from preferences and the order context from the intent, binds the
     * views, fills the discount fields, wires the back, signature, confirm and supplier-picker
     * clicks, and loads the customer or supplier record. The cart itself is loaded later in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        db = DatabaseHandler.getInstance(getApplicationContext());

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        user_fname = mPRefs.getString("USER_FNAME", "");


        // The caller must pass the "map" extra, because every later lookup dereferences hashMap.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        selected_user_id = hashMap.get("user_id");
        select_user_type = hashMap.get("user_type");
        // Integer.parseInt throws on a missing or empty value, so the caller must supply an
        // integer here even though a guarded parse of the same key follows.
        select_cust_discountType = Integer.parseInt(hashMap.get("select_cust_discountType"));


        // Offline order timestamps are written in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        tv_subTotal = (TextView) findViewById(R.id.tv_subTotal);
        // Supplies the stored cart rows and the product catalog for the selected user, and empties
        // the cart after an order.
        productCardClass = new ProductCardClass(ConfirmOrderActivity.this, mPRefs, db, hashMap);
        recyclerItems = (RecyclerView) findViewById(R.id.recyclerItems);
        img_signature_image = (ImageView) findViewById(R.id.img_signature_image);
        linear_signature = (LinearLayout) findViewById(R.id.linear_signature);
        txt_assign_name = (TextView) findViewById(R.id.txt_assign_name);
        edit_address = (EditText) findViewById(R.id.edit_address);
        edt_notes = (EditText) findViewById(R.id.edt_notes);
        txt_term_condition = (TextView) findViewById(R.id.txt_term_condition);
        txt_main_cnt = (TextView) findViewById(R.id.txt_main_cnt);


        tv_applyDiscount = (TextView) findViewById(R.id.tv_applyDiscount);
        tv_cust_applyDiscount = (TextView) findViewById(R.id.tv_cust_discount);
        tv_scheme_applyDiscount = (TextView) findViewById(R.id.scheme_discount);


        // The three type codes are only overwritten when present and non-empty, so a missing key
        // keeps the default 0, which means percentage.
        if (hashMap.get("select_cust_discountType") != null && !hashMap.get("select_cust_discountType").isEmpty()) {
            select_cust_discountType = Integer.parseInt(hashMap.get("select_cust_discountType"));
        }

        if (hashMap.get("select_scheme_discountType") != null && !hashMap.get("select_scheme_discountType").isEmpty()) {
            select_scheme_discountType = Integer.parseInt(hashMap.get("select_scheme_discountType"));
        }

        if (hashMap.get("selectdiscountType") != null && !hashMap.get("selectdiscountType").isEmpty()) {
            selectdiscountType = Integer.parseInt(hashMap.get("selectdiscountType"));
        }


        // The discount views hold the raw map strings; caluctedDiscount later reads them back from
        // these views and parses them as numbers.
        tv_applyDiscount.setText(hashMap.get("generalDiscount"));
        tv_scheme_applyDiscount.setText(hashMap.get("scheme_discount"));
        tv_cust_applyDiscount.setText(hashMap.get("cust_discount"));

        TextView textView = ((TextView) findViewById(R.id.txt_handling_charge));
        textView.setText("Handling charges ( " + hashMap.get("handling_charge_title") + " )");

        // gstType comes from its own extra, not from the map, and is dereferenced in the totals
        // and on submit, so the caller must set it.
        gstType = getIntent().getStringExtra("gstType");

        // Closes this screen without rebuilding the checkout screen, unlike the header back
        // button.
        findViewById(R.id.frame_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Opens signature capture with request code 1; onActivityResult decodes the returned image
        // and stores it to obtain picturePath.
        linear_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iGetAmount = new Intent(ConfirmOrderActivity.this, CustomerSignatureActivity.class);
                startActivityForResult(iGetAmount, 1);
            }
        });

        // Customers whose stored record has is_apply_credit_limit == 1 go through the credit
        // check; every other case calls ConvertJsonData directly.
        findViewById(R.id.linear_confirmOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customerModel != null && select_user_type.equalsIgnoreCase("customer")) {
                    // Credit limit, outstanding amount and related settings come from the local
                    // database, not from the server.
                    CustomerModel customerModel_extra_value = db.getCustomer_CreditValues(customerModel.getCust_id());
                    if (customerModel_extra_value != null) {
                        if (customerModel_extra_value.getIs_apply_credit_limit() == 1) {

                            try {
                                // true means the outstanding amount plus this order's TotalAmount
                                // is above the credit limit; false leads to the existing submit
                                // branch below.
                                if (checkPeddingCredit(customerModel_extra_value.getPedding_amount(), customerModel_extra_value.getCredit_limit())) {
                                    // Over the limit with a day count and an outstanding-update
                                    // time on record, the result of Utils.getdateFormDays decides:
                                    // true shows the customer's credit-limit message and blocks,
                                    // false submits anyway.
                                    if (customerModel_extra_value.getCredit_limit_after_days() != 0 && customerModel_extra_value.getCredit_outstanding_updated_at() != null) {

                                        boolean is_credit_limit_reached = Utils.getdateFormDays(customerModel_extra_value.getCredit_limit_after_days(), customerModel_extra_value.getCredit_outstanding_updated_at());
                                        if (is_credit_limit_reached) {
                                            new SweetAlertDialog(ConfirmOrderActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Oops...")
                                                    .setContentText(customerModel_extra_value.getCredit_limit_message())
                                                    .show();
                                        } else {
                                            ConvertJsonData();
                                        }


                                    } else if (customerModel_extra_value.getCredit_limit_after_days() != 0 && customerModel_extra_value.getCredit_outstanding_updated_at() != null) {

                                        ConvertJsonData();


                                    } else {
                                        // Over the limit without a day count or update time, the
                                        // order is blocked with the customer's credit-limit
                                        // message.
                                        new SweetAlertDialog(ConfirmOrderActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Oops...")
                                                .setContentText(customerModel_extra_value.getCredit_limit_message())
                                                .show();
                                    }

                                } else {
                                    // Credit limit not exceeded: proceed with the order
                                    ConvertJsonData();
                                }
                            } catch (ParseException e) {
                                // Utils.getdateFormDays is the call here that can throw the
                                // checked ParseException; both handlers show a toast, and no order
                                // is sent.
                                Toast.makeText(ConfirmOrderActivity.this,"Somethings went wrong try again",Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            catch (NullPointerException e) {
                                Toast.makeText(ConfirmOrderActivity.this,"Somethings went wrong try again",Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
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
        });

        // Customers and suppliers draw their supplier choices from different database queries.
        findViewById(R.id.rel_selectSupplier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_user_type.equals("customer")) {
                    ShowSupplierListCustomer();
                } else {
                    ShowSupplierList();
                }
            }
        });
        // getCustSupModelDB sets the assigned supplier from the last order, and the map's
        // supplier_id check runs after it, so a preset supplier in the map wins.
        setHeader();
        getCustSupModelDB();

        if (hashMap.get("supplier_id") != null && !hashMap.get("supplier_id").isEmpty()) {
            txt_assign_name.setText(hashMap.get("supplier_name"));
            asign_sup_id = Integer.parseInt(hashMap.get("supplier_id"));
        }

        // Users whose USER_TYPE_ID is 7 do not see the discount and handling-charge rows; all
        // other users do.
        if (mPRefs.getInt("USER_TYPE_ID", 0) != 7) {
            CheckLoginUserDiscountView(true);
        } else {
            CheckLoginUserDiscountView(false);
        }
        Utils.hideKeyboard(this);


    }

   /**
    * Returns true when the pending amount plus TotalAmount is strictly greater than the limit, for
    * example 8000 + 2500 = 10500 > 10000 gives true, while a sum of exactly 10000 gives false. It
    * relies on TotalAmount having been computed already.
    */
   public boolean checkPeddingCredit(float  Pedding_amount, float credit_limit) throws NullPointerException {

    Log.e("Pedding amount ", String.valueOf(Pedding_amount));
    Log.e("Total amount ", String.valueOf(TotalAmount));
    Log.e("credit_limit ", String.valueOf(credit_limit));


    // Both values are widened to double before the addition, so the float outstanding amount loses
    // no precision in the sum.
    double Final_Pedding = Pedding_amount;
    double Final_TotalAmount = TotalAmount;
    Double FinalAmount=Final_Pedding + Final_TotalAmount;

    Log.e("FinalAmount ", String.valueOf(FinalAmount));

    return FinalAmount > credit_limit;

   }

    /**
     * With back false, the checkout screen is started again with the same map, user ids and name,
     * so the cart can still be edited. CLEAR_TOP brings an existing checkout instance forward and
     * closes the screens above it.
     */
    @Override
    public void onBackPressed() {
        if (!back) {
            Intent intent = new Intent(getApplicationContext(), OrderCheckOutActivity.class);
            intent.putExtra("user_id", selected_user_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("map", hashMap);
            intent.putExtra("user_type", select_user_type);
            intent.putExtra("Cust_id", selected_user_id);
            intent.putExtra("user_name", getIntent().getStringExtra("user_name"));

            // Only one type id extra is forwarded, and the supplier one is checked first.
            if (getIntent().hasExtra("selected_sup_type_id"))
                intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
            else if (getIntent().hasExtra("selected_cust_type_id"))
                intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
            startActivity(intent);
            finish();
        } else {
            // After a placed order the flags are applied to this activity's own intent and the
            // default back closes the screen.
            getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            super.onBackPressed();
            finish();
        }
   }

    /**
     * Hides the card header, sets the subtitle to Confirm Order and the title to the selected
     * user's name, and sends the header back button through onBackPressed.
     */
    private void setHeader() {
       findViewById(R.id.linear_cardView).setVisibility(View.INVISIBLE);

        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        txt_subtitle.setText("Confirm Order");
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(hashMap.get("user_name"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Runs on every return to the screen, including after signature capture, so coordinates, cart
     * count, product list and all totals are rebuilt each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Location Service Access
        tracker = new LocationTracker(ConfirmOrderActivity.this, ConfirmOrderActivity.this);
        // Coordinates are read only when device location is on and the app may use it; otherwise
        // the matching settings prompt is shown and the defaults stay.
        if (!tracker.canGetLocation()) {
            tracker.showSettingsAlert();
        } else {
            if (!tracker.canAppGetLocation()) {
                tracker.showAppSettingsAlert();
            } else {

                Double lat = tracker.getLatitude();
                Double log = tracker.getLongitude();
                latitude = String.valueOf(lat);

                longitude = String.valueOf(log);

                // A first read of 0.0,0.0 gets one more try before continuing.
                if (this.longitude.equalsIgnoreCase("0.0") && this.latitude.equalsIgnoreCase("0.0")) {
                    Double lat1 = tracker.getLatitude();


                    Double log1 = tracker.getLongitude();
                    latitude = String.valueOf(lat1);


                    longitude = String.valueOf(log1);


                }


            }
        }

        // A null cart list skips both the item count and the list rebuild, so the previous list
        // stays on screen.
        List<Model_Add_Cart> list_cart_products = productCardClass.funALLGetCardList(selected_user_id);

        if (list_cart_products != null) {
            int cart_cnt = list_cart_products.size();

            txt_main_cnt.setText("Total " + cart_cnt + " Items");
            funMappingCartListtoPRoductList(list_cart_products);
        }


    }

    /**
     * Joins cart rows to the catalog by variant id. For every cart row it scans all products and
     * variants, copies the cart's price, quantities, GST and sub-dealer data into the matching
     * catalog variant, and adds a product holding that variant to finalproductList. Each match
     * adds one list entry, and the result is also bound to the list.
     */
    private ArrayList<Model_OW_PRODUCT> funMappingCartListtoPRoductList(List<Model_Add_Cart> list_cart_product) {
        finalproductList = new ArrayList<Model_OW_PRODUCT>();

        // The catalog variants are changed in place here, so the adapter and ConvertJsonData later
        // read these same objects.
        productList = productCardClass.getSelectProductJsonArrayList();
        if (productList != null) {
            for (Model_Add_Cart modelAddCart : list_cart_product) {

                for (int i = 0; i < productList.size(); i++) {
                    // A fresh product per catalog entry and cart row; it is added to the result
                    // only when one of its variants matches.
                    Model_OW_PRODUCT product = new Model_OW_PRODUCT(productList.get(i));


                    List<Model_OW_Product_Variants> product_variants = new ArrayList<Model_OW_Product_Variants>();
                    for (int k = 0; k < productList.get(i).getProd_variants().size(); k++) {
                        // The sub-dealer lines are loaded for every variant before the id
                        // comparison, including variants that do not match.
                        List<SubDealerModel> model_sub_dealer_list_products = db.getSubDealerOrder(user_id, comp_id, productList.get(i).getProd_variants().get(k).getProduct_variant_id(), Integer.parseInt(selected_user_id), productList.get(i).getProduct_id());

                        // Variant ids are compared with ==, so the getters must return primitive
                        // values for the comparison to be numeric.
                        if (productList.get(i).getProd_variants().get(k).getProduct_variant_id() == modelAddCart.getVariant_id()) {


                            //_________________Parent____________________________________
                            product.setSelected(modelAddCart.getSelected());
                            //_________________Child____________________________________

                            productList.get(i).getProd_variants().get(k).setSelect(modelAddCart.getSelected());
                            productList.get(i).getProd_variants().get(k).setCart_id(modelAddCart.getCart_id());
                            productList.get(i).setSelected(modelAddCart.getSelected());
                            productList.get(i).getProd_variants().get(k).setCart_id(modelAddCart.getCart_id());
                            productList.get(i).getProd_variants().get(k).setSelect_unit(modelAddCart.getUnit());
                            productList.get(i).getProd_variants().get(k).setSelect_cases(modelAddCart.getCase_qty());
                            productList.get(i).getProd_variants().get(k).setSelect_selling_price(modelAddCart.getPrice());
                            productList.get(i).getProd_variants().get(k).setSelect_qty(modelAddCart.getQty());
                            productList.get(i).getProd_variants().get(k).setSelectGST(modelAddCart.getGst());

                            // A cart row with quantity 0 takes cases × unit instead, for example 3
                            // cases with unit 12 gives 36.
                            if (productList.get(i).getProd_variants().get(k).getSelect_qty() == 0) {
                                productList.get(i).getProd_variants().get(k).setSelect_qty(productList.get(i).getProd_variants().get(k).getSelect_cases() * productList.get(i).getProd_variants().get(k).getSelect_unit());
                            }
                            productList.get(i).getProd_variants().get(k).setSelectGST_dealer(modelAddCart.getSubDealer_gst());
                            productList.get(i).getProd_variants().get(k).setSelect_selling_price_subDealer(modelAddCart.getSubDealer_price());
                            //_________________subdealer____________________________________

                            productList.get(i).getProd_variants().get(k).setSelected_dealer(true);
                            productList.get(i).setSelected_dealer(true);
                            productList.get(i).getProd_variants().get(k).setSubDealerModelList(model_sub_dealer_list_products);
                            // The sub-dealer quantity is the database total for this user, variant
                            // and product, not a value from the cart row.
                            productList.get(i).getProd_variants().get(k).setSelect_qty_subDealer(db.getSubDealerQtyTotal(user_id, comp_id, productList.get(i).getProd_variants().get(k).getProduct_variant_id(), Integer.parseInt(selected_user_id), productList.get(i).getProduct_id()));


                            product_variants.add(productList.get(i).getProd_variants().get(k));
                            product.setProd_variants(product_variants);
                            finalproductList.add(product);
                        }


                    }

                }


            }

        }

        // The adapter is set even when nothing matched; setAdapter then leaves the list as it was.
        setAdapter(finalproductList);
        return finalproductList;
    }

    /**
     * Posts to the UI thread from a worker thread, installs a new ComfirmOrderAdapter for a
     * non-empty list and starts the totals chain from its models. A null or empty list changes
     * neither the adapter nor the totals.
     */
    private void setAdapter(final List<Model_OW_PRODUCT> listData) {

        recyclerItems.setLayoutManager(new LinearLayoutManager(this));
        recyclerItems.setNestedScrollingEnabled(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {


                        Log.d("Cart List ", gson.toJsonTree(listData).getAsJsonArray().toString());

                        // Checked only after the log line above has already serialised listData.
                        if (listData != null && listData.size() > 0) {
                            recyclerItems.setAdapter(new ComfirmOrderAdapter(ConfirmOrderActivity.this, listData, db));
                            ComfirmOrderAdapter adapter = (ComfirmOrderAdapter) recyclerItems.getAdapter();

                            funCalulatedSubTotal(adapter);

                        }

                    }


                });
            }
        }).start();


    }

    /**
     * Writes the bitmap into the shared image store and returns its content Uri. The compress call
     * writes into a stream that is dropped, and the title is built by string concatenation, so a
     * time of 123456 gives "signature11123456".
     */
    public Uri getImageUri(Bitmap inImage, Bitmap.CompressFormat format, int quality) {
        inImage.compress(format, quality, new ByteArrayOutputStream());
        // The remainder of the milliseconds modulo Integer.MAX_VALUE always fits an int, so the
        // cast cannot overflow.
        int time = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "signature" + 11 + time, null);
        return Uri.parse(path);
    }

    /**
     * For request code 1, decodes the "BitmapImage" bytes, shows them, stores the image and looks
     * up its file path into picturePath. A result without image bytes clears SignatureBitmap but
     * keeps any earlier picturePath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null && data.getByteArrayExtra("BitmapImage") != null) {
                byte[] byteArray = data.getByteArrayExtra("BitmapImage");
                SignatureBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                img_signature_image.setImageBitmap(SignatureBitmap);
                Toast.makeText(ConfirmOrderActivity.this, "Signature Image", Toast.LENGTH_SHORT).show();
                // PNG compression ignores the quality value, so 100 only matters for lossy
                // formats.
                Uri uri = getImageUri(SignatureBitmap, Bitmap.CompressFormat.PNG, 100);

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // The DATA column of the stored image gives a file path, which the signature
                // upload needs instead of the content Uri.
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();


                System.out.println(" picture path!!!!!!!!!!!!! " + picturePath);


            } else {
                SignatureBitmap = null;
            }
        }
    }

    /**
     * Applies one discount stage to a variant's running discountPrice and returns the subtotal the
     * next stage should use. The value comes from the given TextView. Type 0 takes it as a
     * percentage and returns the subtotal unchanged. Any other type treats it as rupees, turns it
     * into a percentage of the subtotal and returns the subtotal minus that amount. Text that is
     * not a number is caught and the price stays as it was.
     */
    private Double calucateddiscount(int selectdiscountType, Model_OW_Product_Variants model, double sub_total_amount, TextView tv_applyDiscount) {
        Double sub_total_amount_new = sub_total_amount;

        double discountPrice = 0;
        double enterValues = 0;
        try {
            discountPrice = model.getDiscountPrice();
            enterValues = Double.valueOf(tv_applyDiscount.getText().toString());


            System.out.println("Total Sub in cal fun@@ " + String.valueOf(sub_total_amount_new));

            System.out.println("enterValues Sub in cal fun@@ " + enterValues);


            // Example of the rupee branch: 100 off a subtotal of 1000 becomes 10%, the returned
            // subtotal is 900 and a line of 500 drops to 450. As a percentage, 5 on a line of 200
            // gives 190.
            if (selectdiscountType == 0) {
                //percentage
            } else {
                //Rs: convert the entered amount to a percentage of the sub total


                Double Discountper = (enterValues * 100) / sub_total_amount_new;

                // Every line is cut by the same share of the whole subtotal, so the line
                // reductions add up to the entered amount when the lines sum to that subtotal.
                sub_total_amount_new = sub_total_amount_new - enterValues;
                enterValues = Discountper;
            }

            //For All
            double Discount_Amount = 0;
            // A percentage above 100 makes the result negative, which the check below rejects.
            Discount_Amount = discountPrice - ((discountPrice * enterValues) / 100);

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            System.out.println("Discount Vlaues!!!!! " + decimalFormat.format(Discount_Amount));
            // The result is rounded through the "0.00" format before it is stored on the variant.
            if (Discount_Amount >= 0) {
                model.setDiscountPrice(Double.valueOf(decimalFormat.format(Discount_Amount)));
            } else {
                // A negative result leaves the line price unchanged and hands the input subtotal
                // on to the next stage.
                return sub_total_amount;
            }
        } catch (NumberFormatException e) {
            // On a parse failure the method returns the subtotal it received, because the copy was
            // not changed yet.
            e.printStackTrace();
        }

        return sub_total_amount_new;
    }


    /**
     * For every qualifying variant it resets discountPrice to the gross line amount and then
     * applies the general, customer and scheme discounts in that order. Each stage passes its
     * returned subtotal to the next as its base. The final line prices are summed, shown as the
     * total after discount, and then taxed by funAfterCalulatedSubTotal. Example for one line of
     * 1000: general 100 rupees gives 900 with base 900, customer 10% gives 810 with base still
     * 900, and scheme 90 rupees against 900 is 10%, giving 729.
     */
    private double caluctedDiscount(List<Model_OW_PRODUCT> allModels, double sub_total_amount) {


        Double sub_total_amount_new = sub_total_amount;
        double apply_discount = 0;
        double apply_cust_discount = 0;
        double apply_scheme_discount = 0;

        Double TotalAmount_After_Discount = 0.0;
        // Both the models and their variants are changed in place, and ConvertJsonData later reads
        // discountPrice from these objects.
        for (Model_OW_PRODUCT model : allModels) {
            List<Model_OW_Product_Variants> variantsList = model.getProd_variants();
            for (Model_OW_Product_Variants model_child : variantsList) {

                // A line counts when it is selected and has a price, or when it carries the dealer
                // flag with a positive sub-dealer price.
                if (
                        (model_child.getSelect() && (model_child.getSelect_selling_price() != null))
                                ||
                                (model_child.getSelected_dealer() && (model_child.getSelect_selling_price_subDealer() > 0)))

                {
                    if (model_child.getSelected_dealer()) {

                        // Dealer line gross is the own price × quantity when own-selected, plus
                        // sub-dealer price × sub-dealer quantity, for example 50 × 10 + 45 × 4 =
                        // 680.
                        model_child.setDiscountPrice(((model_child.getSelect() ? model_child.getSelect_selling_price() * model_child.getSelect_qty() : 0) + (model_child.getSelect_selling_price_subDealer() * model_child.getSelect_qty_subDealer())));
                    } else {
                        model_child.setDiscountPrice(model_child.getSelect_selling_price() * model_child.getSelect_qty());


                    }


                    // General discount
                    if (model_child.getDiscountPrice() > 0 && model_child.getDiscountPrice() != 0 && model_child.getDiscountPrice() != 0) {
                        if (tv_applyDiscount != null) {
                            if (!tv_applyDiscount.getText().toString().equals("") && !tv_applyDiscount.getText().toString().isEmpty()) {

                                if (!tv_applyDiscount.getText().toString().equals("0") && !tv_applyDiscount.getText().toString().equals("0.0")) {


                                    // The type is stored on the variant as well as used for this
                                    // calculation.
                                    model_child.setGeneral_discount_type(selectdiscountType);

                                    // The base is the full pre-discount subtotal, the same for
                                    // every line.
                                    apply_discount = calucateddiscount(selectdiscountType, model_child, sub_total_amount_new, tv_applyDiscount);
                                    System.out.println("Discount Vlaues Normal after change!!!!! " + apply_discount);

                                } else {
                                    // A zero general discount passes the full subtotal on as the
                                    // base for the customer stage.
                                    apply_discount = sub_total_amount_new;
                                }
                            } else {
                                apply_discount = sub_total_amount_new;
                            }
                        }
                    } else if (tv_applyDiscount.getText().toString().equals("") || tv_applyDiscount.getText().toString().isEmpty()) {
                        apply_discount = sub_total_amount_new;
                    }


                    // Customer discount
                    if (model_child.getDiscountPrice() > 0 && model_child.getDiscountPrice() != 0 && model_child.getDiscountPrice() != 0
                            && sub_total_amount_new != 0 && sub_total_amount_new != 0
                            && tv_cust_applyDiscount != null
                            && !tv_cust_applyDiscount.getText().toString().equals("") && !tv_cust_applyDiscount.getText().toString().isEmpty()
                            && !tv_cust_applyDiscount.getText().toString().equals("0") && !tv_cust_applyDiscount.getText().toString().equals("0.0")) {

                        if (model_child.getDiscountPrice() == 0 && model_child.getDiscountPrice() == 0) {
                            if (model_child.getSelected_dealer()) {

                                model_child.setDiscountPrice(((model_child.getSelect() ? model_child.getSelect_selling_price() : 0) + (model_child.getSelect_selling_price_subDealer())));
                            } else {
                                model_child.setDiscountPrice(model_child.getSelect_selling_price());


                            }

                        }
                        // The customer discount type stored here is the one ConvertJsonData sends
                        // as prod_discount_type.
                        model_child.setCust_discount_type(select_cust_discountType);
                        apply_cust_discount = calucateddiscount(select_cust_discountType, model_child, apply_discount, tv_cust_applyDiscount);
                        System.out.println("Discount Vlaues Customer after change!!!!! " + apply_cust_discount);

                    } else if (!tv_cust_applyDiscount.getText().toString().equals("") && !tv_cust_applyDiscount.getText().toString().isEmpty()) {

                        if (model_child.getDiscountPrice() > 0 && model_child.getDiscountPrice() != 0 && model_child.getDiscountPrice() != 0) {
                            apply_cust_discount = sub_total_amount_new;
                        }

                    } else if (apply_discount != 0 && apply_discount != 0) {
                        apply_cust_discount = apply_discount;
                    } else {
                        apply_cust_discount = sub_total_amount_new;
                    }

                    // Scheme discount
                    if (model_child.getDiscountPrice() > 0 && model_child.getDiscountPrice() != 0 && model_child.getDiscountPrice() != 0
                            && apply_cust_discount != 0 && apply_cust_discount != 0
                            && tv_scheme_applyDiscount != null
                            && !tv_scheme_applyDiscount.getText().toString().equals("") && !tv_scheme_applyDiscount.getText().toString().isEmpty()
                            && !tv_scheme_applyDiscount.getText().toString().equals("0") && !tv_scheme_applyDiscount.getText().toString().equals("0.0")) {

                        if (model_child.getDiscountPrice() == 0 && model_child.getDiscountPrice() == 0) {
                            if (model_child.getSelected_dealer()) {

                                model_child.setDiscountPrice(((model_child.getSelect() ? model_child.getSelect_selling_price() : 0) + (model_child.getSelect_selling_price_subDealer())));
                            } else {
                                model_child.setDiscountPrice(model_child.getSelect_selling_price());


                            }

                        }
                        // The method name on the model is spelled "Sheme", and callers must use
                        // that spelling.
                        model_child.setSheme_discount_type(select_scheme_discountType);
                        apply_scheme_discount = calucateddiscount(select_scheme_discountType, model_child, apply_cust_discount, tv_scheme_applyDiscount);
                        System.out.println("Discount Vlaues Scheme after change!!!!! " + apply_scheme_discount);

                    } else if (!tv_scheme_applyDiscount.getText().toString().equals("")) {
                        if (tv_scheme_applyDiscount.getText().toString().isEmpty()) {
                            if (model_child.getDiscountPrice() > 0 && model_child.getDiscountPrice() != 0 && model_child.getDiscountPrice() != 0) {
                                apply_scheme_discount = sub_total_amount_new;
                            }
                        }
                    }


                    // Only the final discounted line price enters the total after discount; tax is
                    // added later.
                    TotalAmount_After_Discount = TotalAmount_After_Discount + model_child.getDiscountPrice();


                }

            }


        }
        // The total after discount is rounded to two decimals and passed to
        // Utils.getFormattedCurrencyString for display.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (!decimalFormat.equals("null")) {
            ((TextView) (findViewById(R.id.tv_total_amount_after_discount))).setText(Utils.getFormattedCurrencyString(mPRefs, Double.parseDouble(decimalFormat.format(TotalAmount_After_Discount))));

        } else {
            ((TextView) (findViewById(R.id.tv_total_amount_after_discount))).setText(String.valueOf(decimalFormat.format(TotalAmount_After_Discount)));


        }
        // Must run after the loop because it taxes the discountPrice values the loop has just set.
        funAfterCalulatedSubTotal(allModels);


        return TotalAmount_After_Discount;
    }

    /**
     * Taxes each qualifying line's discounted price and accumulates TotalAmount, a GST breakdown
     * text and the handling charge. The rate is the own GST when own-selected plus the dealer GST
     * when dealer-flagged. Example: 729 at 12% gives 87.48 tax; under CGST the text shows 6% =
     * 43.74 twice, and TotalAmount grows by 816.48.
     */
    public void funAfterCalulatedSubTotal(List<Model_OW_PRODUCT> allModels) {
        TextView tv_subTotal = (TextView) (findViewById(R.id.tv_subTotal));
        TextView applyDiscount = (TextView) (findViewById(R.id.tv_applyDiscount));
        TextView cust_applyDiscount = (TextView) (findViewById(R.id.tv_cust_discount));
        TextView scheme_applyDiscount = (TextView) (findViewById(R.id.scheme_discount));
        TextView tv_total_amount_after_discount = (TextView) (findViewById(R.id.tv_total_amount_after_discount));
        TextView tv_cGst = (TextView) (findViewById(R.id.tv_cGst));
        TextView tv_sGst = (TextView) (findViewById(R.id.tv_sGst));
        TextView tv_total_cost = (TextView) (findViewById(R.id.tv_total_cost));
        TextView txtSgst = (TextView) (findViewById(R.id.txtSgst));
        Double totalAmountAfterDiscount = 0.0;


        TextView tv_handling_chrages = (TextView) (findViewById(R.id.tv_handling_chrages_values));

        // With no models nothing is recomputed, and TotalAmount and the labels keep their previous
        // values.
        if (allModels != null && allModels.size() > 0) {

            Double GSTTotalAmount = 0.0;
            // Reset on every run, so TotalAmount always reflects the latest recalculation.
            TotalAmount = 0.0;
            String IGStText = "";
            double handling_charge = 0.0;


            for (Model_OW_PRODUCT model : allModels) {

                List<Model_OW_Product_Variants> variantsList = model.getProd_variants();
                for (Model_OW_Product_Variants model_child : variantsList) {

                    // Selected lines with a discounted price and all dealer-flagged lines are
                    // taxed; each other line shows a toast.
                    if ((model_child.getSelect() && (model_child.getDiscountPrice() != null)) || (model_child.getSelected_dealer())) {


                        System.out.println("Cases " + model_child.getSelect_cases());
                        System.out.println("unit per Cases " + model_child.getUnit_per_cases());
                        System.out.println("unit  " + model_child.getSelect_unit());

                        // Starts at 0.0 and is replaced by the line's discountPrice when that is
                        // set.
                        Double SelectSellingPrice = totalAmountAfterDiscount;
                        Double GSTContain = 0.0;

                        if (model_child.getDiscountPrice() != null) {

                            SelectSellingPrice = Double.valueOf(Double.valueOf(model_child.getDiscountPrice()).toString());
                        }

                        GSTContain = 0.0;


                        // The CGST branch shows the rate and the tax split evenly between CGST and
                        // SGST; the amount added to the totals is the same in both branches.
                        if (gstType.equalsIgnoreCase("CGST")) {
                            // The ternaries add a rate only for the flags that are set, so a
                            // dealer-only line is taxed at the dealer rate alone.
                            Double totalGST = (model_child.getSelect() == true ? model_child.getSelectGST() : 0) + (model_child.getSelected_dealer() == true ? model_child.getSelectGST_dealer() : 0);
                            GSTContain = ((SelectSellingPrice) * totalGST) / 100;


                            Double productPrice = SelectSellingPrice;
                            Double TotalProductPrice = productPrice + GSTContain;

                            IGStText = IGStText + "Cgst @ " + (totalGST / 2) + " on " + productPrice + " = price = " + (GSTContain / 2) + "\n" +
                                    "Sgst @ " + (totalGST / 2) + " on " + productPrice + " = price = " + (GSTContain / 2) + "\n\n";
                            TotalAmount = TotalAmount + TotalProductPrice;
                            GSTTotalAmount = GSTTotalAmount + (GSTContain);

                        } else {

                            //IGst Logic

                            System.out.println("GST " + model_child.getSelectGST());
                            System.out.println("Select Selling price " + model_child.getDiscountPrice());
                            // Same rate rule as the CGST branch, but the breakdown shows one IGST
                            // entry with both amounts formatted as currency.
                            Double totalGST = (model_child.getSelect() == true ? model_child.getSelectGST() : 0) + (model_child.getSelected_dealer() == true ? model_child.getSelectGST_dealer() : 0);
                            GSTContain = ((SelectSellingPrice * totalGST) / 100);
                            System.out.println("Total GST " + GSTContain);
                            double sSGSTContain = GSTContain;

                            Double productPrice = SelectSellingPrice;
                            IGStText = IGStText + "IGST" + "@" + totalGST + "% on " + Utils.getFormattedCurrencyString(mPRefs, productPrice) + " = " + Utils.getFormattedCurrencyString(mPRefs, sSGSTContain) + "\n\n";
                            GSTTotalAmount = GSTTotalAmount + (GSTContain);
                            productPrice = productPrice + (GSTContain);
                            System.out.println("productPrice " + productPrice);
                            System.out.println("TotalAmount " + TotalAmount);
                            TotalAmount = TotalAmount + productPrice;
                        }


                    } else {
                        // Raised once per non-qualifying variant, so several such lines show
                        // several toasts.
                        Toast.makeText(ConfirmOrderActivity.this, "Please Select Product", Toast.LENGTH_SHORT).show();
                    }


                }


                // Parsed once per product; Double.parseDouble throws on a missing or empty map
                // value, and the last parse is the one kept.
                handling_charge = Double.parseDouble(hashMap.get("handling_charge_value"));


            }


            // Holds one entry per line, separated by blank lines.
            tv_sGst.setText(IGStText);


            // Only the label changes to IGST; the breakdown text already names its own tax.
            if (!gstType.equals("CGST")) {
                txtSgst.setText("IGST ");
            }


            //Handling charge
            HandlingCharges = handling_charge;
            // The handling charge is shown as a plain number, while the totals use the currency
            // format.
            tv_handling_chrages.setText(String.valueOf(handling_charge));

            // The shown total adds the handling charge, but TotalAmount itself excludes it; on
            // submit the charge is sent as its own field.
            tv_total_cost.setText(Utils.getFormattedCurrencyString(mPRefs, TotalAmount + handling_charge));
            tv_handling_chrages.setText(String.valueOf(handling_charge));


        }


    }

    /**
     * Posts to the UI thread and sums the pre-discount subtotal over the adapter's models, then
     * runs the discount stage and shows the subtotal. An own line is (cases × units per case +
     * units) × price, for example (2 × 12 + 3) × 10 = 270. A dealer line adds sub-dealer quantity
     * × sub-dealer price, plus the own amount when own-selected.
     */
    public void funCalulatedSubTotal(final ComfirmOrderAdapter adapter) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        TextView tv_subTotal = (TextView) (findViewById(R.id.tv_subTotal));
                        // With no adapter or no models nothing is computed, and the subtotal label
                        // keeps its old text.
                        if (adapter != null && adapter.getAllModels() != null) {
                            Iterator<Model_OW_PRODUCT> iterator = adapter.getAllModels().iterator();
                            double sub_total_amount = 0.0;

                            while (iterator.hasNext()) {

                                List<Model_OW_Product_Variants> variantsList = iterator.next().getProd_variants();
                                for (Model_OW_Product_Variants model_child : variantsList) {

                                    // A line counts when it is selected with a price, or when it
                                    // has a non-empty sub-dealer list and the dealer flag.
                                    if ((model_child.getSelect() && (model_child.getSelect_selling_price() !=null) )|| (model_child.getSubDealerModelList() != null && model_child.getSubDealerModelList().size() > 0 && model_child.getSelected_dealer())) {

                                        Double ProductPRice = 0.0;
                                        Double sub_total_amount_new = 0.0;

                                        //Bulk Sub Dealer Total calculation flow
                                        if (model_child.getSubDealerModelList() != null && model_child.getSubDealerModelList().size() > 0 && model_child.getSelected_dealer()) {


                                            // The sub-dealer part is computed first; the own part
                                            // is added only when the line is also own-selected.
                                            Double subtotal = (model_child.getSelect_qty_subDealer() * model_child.getSelect_selling_price_subDealer());
                                            if (model_child.getSelect()) {
                                                // Integer product of cases and units per case; the
                                                // loose units are added before multiplying by the
                                                // price.
                                                int qty_cases = model_child.getSelect_cases() * model_child.getUnit_per_cases();
                                                ProductPRice = (qty_cases + model_child.getSelect_unit()) * model_child.getSelect_selling_price();
                                                subtotal = subtotal + ProductPRice;


                                            }
                                            sub_total_amount_new = subtotal;

                                        } else {
                                            int qty_cases = model_child.getSelect_cases() * model_child.getUnit_per_cases();
                                            ProductPRice = Double.valueOf((qty_cases + model_child.getSelect_unit()) * model_child.getSelect_selling_price());
                                            sub_total_amount_new = ProductPRice;

                                        }
                                        // Each line's amount is added to the running subtotal that
                                        // the discount stage receives.
                                        sub_total_amount = sub_total_amount + sub_total_amount_new;


                                    }
                                }
                            }


                            // Runs before the subtotal label is set, so everything shown after
                            // discount is computed from this sum.
                            caluctedDiscount(adapter.getAllModels(), sub_total_amount);


                            // The offline save later reads this label back and takes the figure
                            // after the ₹ sign, so its text format matters there.
                            tv_subTotal.setText(Utils.getFormattedCurrencyString(mPRefs, sub_total_amount));
                        }

                    }
                });
            }
        }).start();

    }


   /**
    * Builds the order twice: a JSONObject used for the offline save, and the flat params map sent
    * to the server. It requires an assigned supplier and an installed adapter, then submits online
    * or offline depending on connectivity.
    */
   private void ConvertJsonData( ) {
       String loc = edit_address.getText().toString();
       String notes = edt_notes.getText().toString();

       // Without an assigned supplier only a toast is shown and nothing is built.
       if(asign_sup_id!=0) {
           // With no adapter, nothing has been listed on this screen yet.
           ComfirmOrderAdapter adapter = (ComfirmOrderAdapter) recyclerItems.getAdapter();
           if (adapter == null) {
               Toast.makeText(ConfirmOrderActivity.this, "Please Select Product", Toast.LENGTH_SHORT).show();
               return;
           }
           try {



               // The current visit id, time and type come from preferences and are attached to the
               // order, empty strings when none are stored.
               String Visit_in_id = "";
               String Visit_in_Time = "";
               String Visit_in_Type = "";
               if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null) {
                   Visit_in_id = mPRefs.getString("Visit_in_id", "");
                   Visit_in_Time = mPRefs.getString("Visit_in_Time", "");
                   Visit_in_Type = mPRefs.getString("Visit_in_Type", "");
               }


               // The coordinates are read once more here when they still hold the "0.0" defaults,
               // and again in the block below when they equal "0".
               if (this.longitude.equalsIgnoreCase("0.0") && this.latitude.equalsIgnoreCase("0.0")) {


                   Double lat = tracker.getLatitude();

                   Double log = tracker.getLongitude();
                   latitude = String.valueOf(lat);
                   longitude = String.valueOf(log);


               }
               if (this.longitude.equalsIgnoreCase("0") && this.latitude.equalsIgnoreCase("0")) {


                   Double lat = tracker.getLatitude();

                   Double log = tracker.getLongitude();
                   latitude = String.valueOf(lat);
                   longitude = String.valueOf(log);


               }



               // Each field is put into both the JSONObject and params; params takes strings only,
               // so numbers are converted for it.
               JSONObject jsonObject = new JSONObject();
               jsonObject.put("ord_id", "new");
               params.put("ord_id", "new");
               // A customer order sends cust_id with sup_id 0, and a supplier order the reverse.
               if (select_user_type.equals("customer")) {
                   params.put("sup_id", "0");
                   params.put("cust_id", selected_user_id);
                   jsonObject.put("cust_id", selected_user_id);
                   jsonObject.put("sup_id", 0);
               } else {
                   params.put("sup_id", selected_user_id);
                   params.put("cust_id", "0");
                   jsonObject.put("sup_id", selected_user_id);
                   jsonObject.put("cust_id", 0);
               }
               jsonObject.put("comp_id", comp_id);
               params.put("comp_id", comp_id);
               jsonObject.put("mactTime", Utils.getCurrentTimeActivity());
               params.put("mactTime", Utils.getCurrentTimeActivity());
               jsonObject.put("logged_in_userid", user_id);
               params.put("logged_in_userid", user_id);
               jsonObject.put("org_id", org_id);
               params.put("org_id", String.valueOf(org_id));
               jsonObject.put("sup_assigned_id", asign_sup_id);
               params.put("sup_assigned_id", String.valueOf(asign_sup_id));


               // The cart unique id is sent empty.
               jsonObject.put("cart_unique_id", "");
               params.put("cart_unique_id", "");


               // The visit id is attached only when the map has no come_from entry; otherwise 0 is
               // sent.
               if (hashMap.get("come_from") == null) {
                   jsonObject.put("visit_id", Visit_in_id);
                   params.put("visit_id", Visit_in_id);
               } else {
                   jsonObject.put("visit_id", 0);
                   params.put("visit_id", "0");
               }
               jsonObject.put("type", Visit_in_Type);
               params.put("type", Visit_in_Type);
               jsonObject.put("visit_intime", Visit_in_Time);
               params.put("visit_intime", Visit_in_Time);
               jsonObject.put("latitude", latitude);
               params.put("latitude", latitude);
               jsonObject.put("longitude", longitude);
               params.put("longitude", longitude);
               jsonObject.put("mode", "online");
               params.put("mode", "online");

               jsonObject.put("gst_type", gstType);
               params.put("gst_type", gstType);


               jsonObject.put("email", "");
               params.put("email", "");

               jsonObject.put("delivery_address", loc);
               params.put("delivery_address", loc);

               jsonObject.put("comments", notes);
               params.put("comments", notes);

               jsonObject.put("format", "json");
               params.put("format", "json");


               jsonObject.put("status", "Placed");
               params.put("status", "Placed");

               // Collects the line items for the JSON order; params gets the same lines as
               // products[i][...] keys.
               JSONArray jsonArray = new JSONArray();

               // cartList is read from the adapter, and only the first variant of each product is
               // used, which matches the single-variant products built from the cart.
               Iterator<Model_OW_PRODUCT> iterator = adapter.cartList.iterator();

               // total_qty sums only the lines included below, and index counts the included lines
               // so the param keys run from 0 without gaps.
               int total_qty = 0;
               int index = 0;
               while (iterator.hasNext()) {


                   List<Model_OW_Product_Variants> variantsList = iterator.next().getProd_variants();
                   Model_OW_Product_Variants model_child = variantsList.get(0);


                   JSONObject jsonObject_items = new JSONObject();

                   // Only own-selected lines go into the order; a line carried only by the dealer
                   // flag is left out here, though the offline detail rows include it.
                   if (model_child.getSelect()) {

                       // Nested form keys, for example the first included line's quantity is sent
                       // as products[0][qty].
                       params.put("products[" + index + "][ord_metadata_id]", "new");
                       params.put("products[" + index + "][cases_qty]", String.valueOf(model_child.getSelect_cases()));
                       params.put("products[" + index + "][prod_variant_id]", String.valueOf(model_child.getProduct_variant_id()));
                       params.put("products[" + index + "][prod_price]", String.valueOf(model_child.getSelect_selling_price()));
                       params.put("products[" + index + "][mrp]", String.valueOf(model_child.getMrp()));
                       params.put("products[" + index + "][qty]", String.valueOf(model_child.getSelect_qty()));
                       params.put("products[" + index + "][unit]", String.valueOf(model_child.getSelect_unit()));

                       // The customer discount type is sent as prod_discount_type, and
                       // discount_value is the final discounted line amount, not the entered
                       // discount.
                       params.put("products[" + index + "][prod_discount_type]", String.valueOf(model_child.getCust_discount_type()));
                       params.put("products[" + index + "][discount_value]", String.valueOf(model_child.getDiscountPrice()));

                       params.put("products[" + index + "][hsn]", String.valueOf(model_child.getHsn()));
                       params.put("products[" + index + "][Dealer_prod_price]", String.valueOf(model_child.getSelect_selling_price_subDealer()));

                       // CGST orders send gst and Dealergst; other orders send igst and
                       // Dealerigst.
                       if (gstType.equals("CGST")) {
                           params.put("products[" + index + "][gst]", String.valueOf(model_child.getSelectGST()));
                           params.put("products[" + index + "][Dealergst]", String.valueOf(model_child.getSelectGST_dealer()));
                           jsonObject_items.put("cgst", (double) model_child.getSelectGST() / 2);
                           jsonObject_items.put("sgst", (double) model_child.getSelectGST() / 2);
                       } else {
                           params.put("products[" + index + "][Dealerigst]", String.valueOf(model_child.getSelectGST_dealer()));
                           params.put("products[" + index + "][igst]", String.valueOf(model_child.getSelectGST()));
                           jsonObject_items.put("igst", model_child.getSelectGST());
                       }


                       // getSubDealerModelList is dereferenced, so every included line needs the
                       // list filled during the cart mapping; each entry is sent with its
                       // customer, quantity and position as delivery priority.
                       Iterator<SubDealerModel> iterator_sub_dealer = model_child.getSubDealerModelList().iterator();
                       int index_inner = 0;
                       while (iterator_sub_dealer.hasNext()) {
                           SubDealerModel variantsList_sub_dealer = iterator_sub_dealer.next();


                           params.put("products[" + index + "][sub_dealer][" + index_inner + "][cust_id]", String.valueOf(variantsList_sub_dealer.getCust_id()));
                           params.put("products[" + index + "][sub_dealer][" + index_inner + "][qty]", String.valueOf(variantsList_sub_dealer.getQty()));
                           params.put("products[" + index + "][sub_dealer][" + index_inner + "][delivery_priority]", String.valueOf(variantsList_sub_dealer.getPosition()));

                           index_inner++;
                       }
                       // Incremented only for included lines, so the next line's keys use the next
                       // free index.
                       index++;

                       // The JSON item carries the cart id as ord_metadata_id, while params sends
                       // "new" for the same field.
                       jsonObject_items.put("ord_metadata_id", model_child.getCart_id());
                       jsonObject_items.put("cases_qty", model_child.getSelect_cases());
                       jsonObject_items.put("prod_variant_id", model_child.getProduct_variant_id());
                       jsonObject_items.put("prod_price", model_child.getSelect_selling_price());
                       jsonObject_items.put("mrp", model_child.getMrp());
                       jsonObject_items.put("unit", model_child.getSelect_unit());

                       // JSONObject.put replaces existing keys, so the later puts below decide the
                       // final values of these fields.
                       jsonObject_items.put("prod_discount_type", String.valueOf(model_child.getCust_discount_type()));
                       jsonObject_items.put("discount_value", String.valueOf(model_child.getDiscountPrice()));

                       jsonObject_items.put("hsn", String.valueOf(model_child.getHsn()));

                       if (gstType.equals("CGST")) {

                           jsonObject_items.put("cgst", (double) model_child.getSelectGST() / 2);
                           jsonObject_items.put("sgst", (double) model_child.getSelectGST() / 2);
                           jsonObject_items.put("igst", "0");
                       } else {
                           jsonObject_items.put("cgst", "0");
                           jsonObject_items.put("sgst", "0");
                           jsonObject_items.put("igst", model_child.getSelectGST());

                       }
                       jsonObject_items.put("gst", model_child.getSelectGST());
                       jsonObject_items.put("qty", model_child.getSelect_qty());

                       // Put after the earlier discount values, so the JSON item ends with 0 for
                       // both discount fields.
                       jsonObject_items.put("prod_discount_type", 0);
                       jsonObject_items.put("discount_value", 0);

                       jsonObject_items.put("hsn", model_child.getHsn());

                       // Only the own quantity is summed; sub-dealer quantities are not part of
                       // total_qty.
                       total_qty = total_qty + model_child.getSelect_qty();

                       jsonArray.put(jsonObject_items);

                   }
               }

               // The products array and total quantity go only into the JSON order; params carries
               // the lines through its own keys.
               jsonObject.put("products", jsonArray);
               jsonObject.put("total_qty", total_qty);


               // Type code "0" maps to "%"; any other value, and a missing key, maps to "rs". The
               // scheme and customer types below follow the same rule.
               if (hashMap.get("selectdiscountType") != null && hashMap.get("selectdiscountType").equals("0")) {
                   jsonObject.put("general_discount_type", "%");
                   params.put("general_discount_type", "%");
               } else {
                   jsonObject.put("general_discount_type", "rs");
                   params.put("general_discount_type", "rs");
               }

               // Discount values are sent as the raw strings from the map.
               jsonObject.put("discount_percentage", hashMap.get("generalDiscount"));
               params.put("discount_percentage", hashMap.get("generalDiscount"));

               if (hashMap.get("select_scheme_discountType") != null && hashMap.get("select_scheme_discountType").equals("0")) {
                   jsonObject.put("scheme_discount_type", "%");
                   params.put("scheme_discount_type", "%");
               } else {
                   jsonObject.put("scheme_discount_type", "rs");
                   params.put("scheme_discount_type", "rs");
               }


               jsonObject.put("scheme_discount", hashMap.get("scheme_discount"));
               params.put("scheme_discount", hashMap.get("scheme_discount"));


               if (hashMap.get("select_cust_discountType") != null && hashMap.get("select_cust_discountType").equals("0")) {
                   jsonObject.put("cust_sup_discount_type", "%");
                   params.put("cust_sup_discount_type", "%");
               } else {
                   jsonObject.put("cust_sup_discount_type", "rs");
                   params.put("cust_sup_discount_type", "rs");
               }


               jsonObject.put("cust_sup_discount", hashMap.get("cust_discount"));
               params.put("cust_sup_discount", hashMap.get("cust_discount"));


               // Sent without the handling charge, which travels separately as handling_charge.
               jsonObject.put("total_amount", TotalAmount);
               params.put("total_amount", String.valueOf(TotalAmount));


               // Both structures get a mapped charge type first: "direct_billing", "Othere" or
               // empty, depending on the title.
               if (hashMap.get("handling_charge_title") != null && hashMap.get("handling_charge_title").equals("Direct Billing amount")) {
                   params.put("handling_charge_type", "direct_billing");
                   jsonObject.put("handling_charge_type", "direct_billing");
               } else if (hashMap.get("handling_charge_title") != null && hashMap.get("handling_charge_title").equalsIgnoreCase("Chalan Based amount")) {
                   params.put("handling_charge_type", "Othere");
                   jsonObject.put("handling_charge_type", "Othere");
               } else {
                   params.put("handling_charge_type", "");
                   jsonObject.put("handling_charge_type", "");
               }

               // The charge is sent as the raw map string.
               jsonObject.put("handling_charge", hashMap.get("handling_charge_value"));
               params.put("handling_charge", hashMap.get("handling_charge_value"));

               // Replaces the mapped type in the JSON order with the raw title; params keeps the
               // mapped value.
               jsonObject.put("handling_charge_type", hashMap.get("handling_charge_title"));
               jsonObject.put("terms_conditions", txt_term_condition.getText().toString());
               params.put("terms_conditions", txt_term_condition.getText().toString());


               System.out.println("JsomObject " + jsonObject);
               System.out.println("JsomObject " + params);

               // Both strings are built only for the log output.
               String Params1 = new Gson().toJsonTree(params).toString();
               String Params2 = params.toString();


               System.out.print("PAramerValues " + Params1);
               System.out.print("PAramerValuesstinr " + Params2);

               // Online orders send params to the server; offline orders store the JSON order
               // locally.
               if (Utils.isOnline(ConfirmOrderActivity.this)) {
                   funSendtoServer(jsonObject, params);
               } else {
                   funAddOfflineOrder(jsonObject, adapter, jsonArray);
               }
           } catch (JSONException e) {
               Toast.makeText(ConfirmOrderActivity.this, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
               e.printStackTrace();
           }
       }
       else {
           // Shown when no supplier is assigned, the only feedback in that case.
           Toast.makeText(ConfirmOrderActivity.this, "The sup assigned field is required.", Toast.LENGTH_SHORT).show();
       }
    }


    /**
     * Loads the selected customer or supplier from the local database, fills the delivery address
     * for customers, and presets the assigned supplier from the last order. The label is set
     * twice, and the last-order supplier name is the one that stays.
     */
    private void getCustSupModelDB() {

        // A customer with no record leaves the label, address and assigned supplier untouched,
        // while the supplier branch dereferences its record without a check.
        if (select_user_type.equals("customer")) {
            customerModel = db.getCustomerDetails(Integer.parseInt(selected_user_id));
            if (customerModel != null) {
                txt_assign_name.setText(customerModel.getCust_name());
                // The address is joined from five parts, with a line break after the land address,
                // only when the normal address is non-empty.
                if(customerModel.getCust_normal_address()!=null && !customerModel.getCust_normal_address().isEmpty() && !customerModel.getCust_normal_address().equalsIgnoreCase("")) {
                    edit_address.setText(customerModel.getCust_normal_address() + " " + customerModel.getCust_land_address() + " \n"
                            + customerModel.getCust_state_address() + " " + customerModel.getCust_city_address() + " " + customerModel.getCust_pincode_address());
                }
                // The supplier of the customer's last order becomes the default assignment, and it
                // can be 0 when none is stored.
                asign_sup_id = customerModel.getLast_ord_sup_assign_id();
                txt_assign_name.setText(customerModel.getLast_ord_sup_assign_name());
            }
        } else {
            // Integer.parseInt needs selected_user_id to be numeric here, as in the customer
            // branch.
            supplierModel = db.getSupplierDetails(Integer.parseInt(selected_user_id));
            txt_assign_name.setText(supplierModel.getSup_name());


            // Same default as for customers, taken from the supplier's last order.
            asign_sup_id = supplierModel.getLast_ord_sup_assign_id();
            txt_assign_name.setText(supplierModel.getLast_ord_sup_assign_name());
        }

    }

    /**
     * Saves an order placed offline. It updates the customer or supplier's last-order supplier and
     * counts, writes the order row, visit sequence, visit, status history and one detail row per
     * line, then empties the cart and leaves the screen. Every step after the order row runs only
     * when that insert did not return -1, apart from the visit check.
     */
    private void funAddOfflineOrder(final JSONObject jsonObject, final ComfirmOrderAdapter adapter, JSONArray jsonArray) throws JSONException {

        int cust_id = 0;

        int cust_type_id = 0;
        int supplier_type_id = 0;
        String customerName = "null";
        String supName = "";
        // Stored as the token value of the offline order row.
        String tokenValue = "palace";

        int sup_id = 0;

        // customerModel or supplierModel must have been loaded by getCustSupModelDB, as both are
        // dereferenced here.
        if (select_user_type.equals("customer")) {
            customerName = customerModel.getCust_name();
            cust_id = customerModel.getCust_id();


            cust_type_id = customerModel.getCust_type_id();
            int daily_order_count = customerModel.getDaily_order_count();
            int monthly_order_count = customerModel.getMonthly_order_count();
            int weekly_order_count = customerModel.getWeekly_order_count();
            int yearly_order_count = customerModel.getYearly_order_count();
            // The current order counts are passed through together with the new assigned supplier
            // and its label text.
            db.updateCustomerLastOrderSupplierWithCount(cust_id, asign_sup_id, txt_assign_name.getText().toString(), daily_order_count, weekly_order_count, monthly_order_count, yearly_order_count);
        } else {

            supName = supplierModel.getSup_name();

            sup_id = supplierModel.getSup_id();
            supplier_type_id = supplierModel.getSup_type_id();

            int daily_order_count = supplierModel.getDaily_order_count();
            int monthly_order_count = supplierModel.getMonthly_order_count();
            int weekly_order_count = supplierModel.getWeekly_order_count();
            int yearly_order_count = supplierModel.getYearly_order_count();
            db.updateSupplierLastOrderSupplierWithCount(sup_id, asign_sup_id, txt_assign_name.getText().toString(), daily_order_count, weekly_order_count, monthly_order_count, yearly_order_count);
        }
        // A local order id from milliseconds modulo Integer.MAX_VALUE, so the int casts below keep
        // the full value. It is used as both order ids and as the visit key.
        long orderid = System.currentTimeMillis() % Integer.MAX_VALUE;

        JSONObject jsonObject_obj = new JSONObject();


        JSONArray jsonArray_json_status = new JSONArray();

        try {
            // One status entry stamped with the activity's creation time, in UTC.
            jsonObject_obj.put("ord_id", orderid);
            jsonObject_obj.put("mdf_dt", dateFormat.format(c.getTime()));
            jsonObject_obj.put("add_dt", dateFormat.format(c.getTime()));
            // Status code 8 is stored together with the name Placed; the same code is used again
            // in the history row.
            jsonObject_obj.put("status", 8);
            jsonObject_obj.put("status_name", "Placed");
            jsonObject_obj.put("mdf_by", user_id);
            jsonObject_obj.put("mdf_by_name", user_fname);
            jsonArray_json_status.put(jsonObject_obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String handlingChargestt = "";
        // The title decides the stored charge type: "direct_billing" for Direct Billing amount,
        // otherwise "chalan_based". params is updated too, though this path does not send it.
        if (hashMap.get("handling_charge_title") != null && hashMap.get("handling_charge_title").equals("Direct Billing amount")) {
            params.put("handling_charge_type", hashMap.get("direct_billing"));
            handlingChargestt = "direct_billing";

        } else {
            params.put("handling_charge_type", hashMap.get("chalan_based"));
            handlingChargestt = "chalan_based";
        }

        // The subtotal is taken from the label: text containing ₹ keeps the part after the first
        // sign, for example "₹1,250.00" gives "1,250.00", and text without it is kept whole.
        String[] Sub_value = ((TextView) findViewById(R.id.tv_subTotal)).getText().toString().split("₹");
        String Main_sub_total = "";
        if (Sub_value != null) {
            if (Sub_value.length >= 2) {
                Main_sub_total = Sub_value[1];
            } else {
                Main_sub_total = Sub_value[0];
            }


        }


        // Inserts the order row, with the offline flag true, from the JSON order and the screen
        // state. A return of -1 stops the sequence, history and detail writes below.
        int isUpdated = db.addOWOrders((int) orderid,
                (int) orderid,
                customerName,
                supName, "Placed"
                , dateFormat.format(c.getTime()),
                user_fname,
                Integer.parseInt(user_id),
                cust_id, sup_id, asign_sup_id, txt_assign_name.getText().toString(), select_user_type,
                (float) jsonObject.getDouble("total_amount"),
                org_id,
                Integer.parseInt(user_id),
                user_fname,
                Integer.parseInt(user_id),
                user_fname,
                tokenValue,
                latitude,
                longitude,
                jsonObject.getString("comments"),
                "",
                jsonObject.getString("delivery_address"),
                Main_sub_total,
                dateFormat.format(c.getTime()),
                cust_type_id,
                supplier_type_id,
                jsonObject.getInt("total_qty"),
                jsonObject.getJSONArray("products").length(),
                true, String.valueOf(TotalAmount),
                jsonObject.getString("cust_sup_discount"),
                hashMap.get("generalDiscount"),
                hashMap.get("handling_charge_value"),
                jsonObject.getString("visit_id"),
                jsonObject.getString("visit_intime"),
                jsonObject.getString("type"),
                jsonObject.getString("mactTime"),
                picturePath,
                jsonObject.getString("general_discount_type"),
                jsonObject.getString("scheme_discount_type"),
                jsonObject.getString("scheme_discount"),
                jsonObject.getString("cust_sup_discount_type"),
                jsonObject.getString("cust_sup_discount"),
                hashMap.get("generalDiscount"),
                handlingChargestt, jsonObject.getString("terms_conditions"), gstType, 0, null, jsonObject.optDouble("total_amount_saved"));

        // The visit activity count is set to 1 whether or not the insert succeeded.
        mPRefs.edit().putInt(Constants.Visit_Activity_Count, 1).commit();
        // A sequence row links the current visit id to this order under the name BookOrder.
        if (isUpdated != -1) {
            int aa = db.addSeqence(mPRefs.getString("Visit_in_id", ""), "BookOrder", String.valueOf(orderid), mPRefs.getString("Visit_in_Time", ""));
            System.out.println("seqenceValue Values Insert in BookOrder " + String.valueOf(aa));
        } else {
            System.out.println("seqenceValue BOOkOrder inserted reurn -1  " + mPRefs.getString("Visit_in_id", ""));
        }
        // A visit row is added only when the current visit id is not yet stored.
        if (!db.CheckIdAvailableVISIT(mPRefs.getString("Visit_in_id", ""))) {
            int isVisitInserted = db.addVisit((int) orderid, cust_id, sup_id,
                    select_user_type, latitude, longitude,
                    Integer.parseInt(user_id),
                    org_id, true, jsonObject.getString("visit_id"), jsonObject.getString("visit_intime"), jsonObject.getString("type"));
            System.out.println("Visit Tabele vale && " + String.valueOf(isVisitInserted));

        } else {
            System.out.println("Visit Return Records Alredy Present " + mPRefs.getString("Visit_in_id", ""));
        }


        // The status history built above is attached to the stored order.
        if (isUpdated != -1) {
            db.updateHistory((int) orderid, jsonArray_json_status.toString());

        }

        if (isUpdated != -1) {

            // A Placed history entry with status code 8 and the UTC creation time.
            db.addOrderHistory("Placed", 0, 0, "", 0, "", 0, "", (int) orderid, Integer.parseInt(user_id), 8, dateFormat.format(c.getTime()), 0, "", 0, "", (int) orderid);

        }

        if (isUpdated != -1) {
            // One detail row per product from its first variant, for own-selected or
            // dealer-flagged lines, including the sub-dealer list and discounted price.
            Iterator<Model_OW_PRODUCT> ii = adapter.cartList.iterator();
            while (ii.hasNext())

            {
                Model_OW_PRODUCT model = ii.next();

                // Products built from the cart hold one variant each, so the first is the cart
                // line.
                Model_OW_Product_Variants variant = model.getProd_variants().get(0);
                if (variant.getSelect() || variant.getSelected_dealer()) {
                    db.addOrder_OW_Details(model.getProduct_id(), variant.getSku(), model.getProduct_name()
                            , model.getImages_string(), variant.getSelect_qty(), variant.getMin_qty(), Float.valueOf(String.valueOf(variant.getSelect_selling_price()))
                            , (int) orderid, 0, variant
                                    .getSelect_qty(), String.valueOf(variant.getUom_qty()), variant.getUom_name(), String.valueOf(variant.getSelectGST()),
                            variant.getUnit_per_cases(), variant.getSelect_cases(), variant.getSelect_unit(), "0", "0", String.valueOf(variant.getMrp()), variant.getProduct_variant_id(),
                            String.valueOf(variant.getCust_discount_type()), String.valueOf(variant.getDiscountPrice())
                            , model.getHsn(), gstType, variant.getSelected_dealer(), variant.getSelect_selling_price_subDealer(), variant.getSubDealerModelList(), model.getWeight());


                }


            }


            Toast.makeText(getApplicationContext(), "data added offline successfully", Toast.LENGTH_SHORT).show();
            // Set before onBackPressed so back only closes this screen instead of reopening
            // checkout.
            back = true;
            // The cart is emptied only after every row has been written.
            int cnt = productCardClass.funEmptyCart(Integer.parseInt(selected_user_id));
            if (cnt == 0) {
                System.out.println("Cart is Empty");
            }
            onBackPressed();
        }


    }

    private void funSentImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

    }

    /**
     * Handles the server reply to a placed order. The reply must include "success", and a
     * visit_id in the response is stored when present.
     */
    private void parsingResponse(String response) {


        // JSON parse errors, including a missing "success" or "response", land in the catch below
        // and show a toast after closing the progress dialog.
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.e("response", jsonObject.toString());
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                JSONObject jsonObject_response = jsonObject.getJSONObject("response");
                String message = jsonObject_response.getString("message");

                // A visit_id in the reply must come with a datetime; both replace the stored visit
                // so later orders use the server's visit.
                if (jsonObject_response.has("visit_id")) {
                    String VisitID = jsonObject_response.getString("visit_id");
                    String datetime = jsonObject_response.getString("datetime");

                    System.out.println("SetVisit IDBookOrder "+VisitID );
                    System.out.println("SetVisit datetimeIDBookOrder "+datetime );

                    // apply writes asynchronously, while the values read back for the log come
                    // from the in-memory preferences.
                    mPRefs.edit().putString("Visit_in_id", VisitID).putString("Visit_in_Time", datetime).apply();

                    System.out.println("SetVisit IDBookOrder$$$$$$$$$$$ "+mPRefs.getString("Visit_in_id","") );
                    System.out.println("SetVisit IDBookOrderVisitINIDVisitINIDVisitINID$$$$$$$$$$$ "+mPRefs.getString("Visit_in_Time","") );
                }


                    // Remembers the assigned supplier for the next order, then fetches the stored
                    // copy of the order in the background.
                    if (success) {
                        if (select_user_type.equals("customer")) {
                            db.updateCustomerLastOrderSupplier(Integer.parseInt(selected_user_id), asign_sup_id, txt_assign_name.getText().toString());

                        } else {
                            db.updateSupplierLastOrderSupplier(Integer.parseInt(selected_user_id), asign_sup_id, txt_assign_name.getText().toString());
                        }
                        // The reply's "result" value is used as the order id for SyncOrders1,
                        // which runs a blocking request and so must stay off the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            SyncOrders1(jsonObject_response.getString("result"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }
                        }).start();
                    }


                    // On confirm, the cart is emptied, back is set to true and the screen closes
                    // without returning to checkout.
                    Utils.dismissProgressDialog();
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
                    sweetAlertDialog
                            .setTitleText("Success!")
                            .setContentText(message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    int cnt = productCardClass.funEmptyCart(Integer.parseInt(selected_user_id));
                                    if (cnt == 0) {
                                        System.out.println("Cart is Empty");
                                    }
                                    back = true;
                                    sDialog.dismissWithAnimation();
                                    onBackPressed();

                                }
                            })
                            .show();
                    ((Button) sweetAlertDialog.findViewById(R.id.confirm_button)).setBackground(getResources().getDrawable(R.drawable.round_button));

            } else {
                // A reply with success false shows only a generic toast, and the cart is kept so
                // the order can be retried.
                Utils.dismissProgressDialog();
                Toast.makeText(ConfirmOrderActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Utils.dismissProgressDialog();
            Toast.makeText(ConfirmOrderActivity.this, "Somethings went wrong ", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


    }

    /**
     * Shows a progress dialog, sends the params map on a background thread and hands the reply to
     * parsingResponse on the UI thread. Only the map is sent.
     */
    void funSendtoServer(JSONObject jsonObject, Map<String, String> map) {
        Utils.showProgressDialog(ConfirmOrderActivity.this, "");

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Without both a bitmap and a path the plain call is used; if either is set, the
                // signature call is made with picturePath.
                if(SignatureBitmap==null && picturePath==null){
                    strRes = WebAccess.addOrderWithoutImages(mPRefs.getString("TOKEN", ""), map);

                }else{
                    strRes = WebAccess.addOrderWithSignatureImages(picturePath, mPRefs.getString("TOKEN", ""), map);

                }

                // strRes is a field, so the UI thread reads the value this thread has just
                // written.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parsingResponse(strRes);
                    }
                });
            }
        }).start();


    }

    /**
     * Shows or hides the discount section and both handling-charge views together.
     */
    private void CheckLoginUserDiscountView(Boolean value) {

        if (value) {
            findViewById(R.id.linear_discount).setVisibility(View.VISIBLE);
            findViewById(R.id.linear_discount).setVisibility(View.VISIBLE);

            findViewById(R.id.tv_handling_chrages_values).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_handling_charge).setVisibility(View.VISIBLE);


        } else {

            findViewById(R.id.linear_discount).setVisibility(View.GONE);
            findViewById(R.id.linear_discount).setVisibility(View.GONE);
            findViewById(R.id.tv_handling_chrages_values).setVisibility(View.GONE);
            findViewById(R.id.txt_handling_charge).setVisibility(View.GONE);


        }


    }

    /**
     * Sends a JSON body with the bearer token from preferences to a path under WebAccess.BASE_URL,
     * using the given Volley method code. Flag "1" passes the reply to parsingResponse, and flag
     * "2" does nothing with it.
     */
    private void sendData(final String values, String url, final String flag, int noMethod) {
        Utils.showProgressDialog(ConfirmOrderActivity.this, "Please wait");
        StringRequest stringRequest = new StringRequest(noMethod, WebAccess.BASE_URL + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("LOG_VOLLEY", response);
                        if (flag.equals("1")) {
                            parsingResponse(response);
                        } else if (flag.equals("2")) {

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Log.e("LOG_VOLLEY", error.toString());
                // Errors are only logged and the progress dialog closed; the user sees no message.
                Utils.dismissProgressDialog();

            }
        }) {
            // The token is read from preferences when the request is built, so it is the one
            // stored at send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json");
                map.put("Authorization", "Bearer " + mPRefs.getString("TOKEN", ""));
                return map;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null body string sends no body; otherwise the string is sent as UTF-8
                    // bytes.
                    return values == null ? null : values.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", values, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // 10 second timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call creates its own request queue.
        Volley.newRequestQueue(ConfirmOrderActivity.this).add(stringRequest);

    }

    /**
     * Lists the suppliers assigned to the selected supplier; tapping a name sets asign_sup_id and
     * the label, then closes the dialog.
     */
    void ShowSupplierList() {


        final AlertDialog builder = new AlertDialog.Builder(ConfirmOrderActivity.this).create();
        builder.setTitle("Select Supplier!");
        final ListView lv = new ListView(ConfirmOrderActivity.this);


        // Integer.parseInt needs selected_user_id to be numeric.
        final List<SupplierModel> models = db.getAssignSupplier(Integer.parseInt(selected_user_id));

        // Names are added in the same order as models, so a tapped position indexes the matching
        // supplier.
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < models.size(); i++) {
            values.add(models.get(i).getSup_name());
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.simple_row_items, values);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View component,
                                    int position, long id) {
                // Only the in-memory assignment changes here; it is saved on the customer or
                // supplier record after an order is placed.
                asign_sup_id = models.get(position).getSup_id();
                txt_assign_name.setText(models.get(position).getSup_name());
                builder.dismiss();
            }
        });

        builder.setView(lv);
        builder.show();


    }

    /**
     * Same picker for customers, filled by the customer query instead.
     */
    void ShowSupplierListCustomer() {
        final AlertDialog builder = new AlertDialog.Builder(ConfirmOrderActivity.this).create();
        builder.setTitle("Select Supplier!");
        final ListView lv = new ListView(ConfirmOrderActivity.this);

        // An empty result shows an empty list, and the current assignment stays.
        final List<SupplierModel> models = db.getAssignSupplierCustomer(Integer.parseInt(selected_user_id));

        List<String> values = new ArrayList<String>();
        for (int i = 0; i < models.size(); i++) {
            values.add(models.get(i).getSup_name());
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.simple_row_items, values);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View component,
                                    int position, long id) {
                asign_sup_id = models.get(position).getSup_id();
                txt_assign_name.setText(models.get(position).getSup_name());
                builder.dismiss();
            }
        });

        builder.setView(lv);
        builder.show();


    }

    /**
     * Fetches the order edit form for the given order id with a blocking GET and passes the reply
     * to AddData.addOrderfun with the preferences and database. It must run off the UI thread, as
     * parsingResponse does.
     */
    void SyncOrders1(String id) {
        System.out.println("Send TO Server " + "order/edit/form?" + "comp_id=" + mPRefs.getString("COMPANY_ID", "")
                + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + id);
        // The query string joins company id, user id and order id unencoded, so the values must
        // not contain URL-reserved characters.
        String strRes = WebAccess.executeGetRequest("order/edit/form?" + "comp_id=" + mPRefs.getString("COMPANY_ID", "")
                + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + id, mPRefs.getString("TOKEN", ""));


        System.out.println("Form Edit Data From Server@@@@@ " + strRes);
        AddData.addOrderfun(strRes, mPRefs, db, ConfirmOrderActivity.this);
    }

    /**
     * Background task that passes a file path to Utils.compressImage and returns the result path.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // No argument or a null path returns null without compressing anything.
            if (params.length == 0 || params[0] == null) {
                return null;
            }
            return Utils.compressImage(params[0], ConfirmOrderActivity.this);
        }

        @Override
        protected void onPostExecute(String imagePath) {
            // imagePath is path of new compressed image.
        }
    }
}
