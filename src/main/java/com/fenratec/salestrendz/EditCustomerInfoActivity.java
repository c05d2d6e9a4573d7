/*
 * Shows one customer's account record and lets the user edit it: name, type, route, licence
 * numbers, addresses, phones, emails, photos, and assigned salesmen and suppliers. onCreate binds
 * the views, initIntentParams parses the "data" extra into data, and fillData, which runs only
 * when data parsed, fills the fields and sets most click listeners, including the save button.
 * Saving goes through updateAddress. Online, it builds JSON with getJsonObject and posts it
 * through UpdateData; after success, addImage uploads new local photos and customer_runnable
 * re-downloads the customer into DatabaseHandler and broadcasts "update_customer". Offline, it
 * writes the same edits straight into the local tables. Most methods share data, the three list
 * adapters, route_id, cust_type_id, the id lists and maps, and the upload counter count.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenratec.salestrendz.CommonClass.SelectPopView;
import com.fenratec.salestrendz.DashBoard.adapter.ProductSlidingImageAdapter;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.adapter.DynamicAddressAdapter;
import com.fenratec.salestrendz.adapter.DynamicEmailAdapter;
import com.fenratec.salestrendz.adapter.DynamicPhoneAdapter;
import com.fenratec.salestrendz.model.MyAccountInfo;
import com.fenratec.salestrendz.model.RoutesModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * SelectPopView reports the route and customer-type choices made in the pickers opened from
 * setClickLinear back through setRouteData and setCustomer_Type_List.
 */
public class EditCustomerInfoActivity extends AppCompatActivity implements SelectPopView.ValueInteface {
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    /**
     * Both are read from preferences in onCreate, defaulting to "". They are sent as
     * logged_in_userid and comp_id in the save body and in the query strings of the reset and
     * refresh requests.
     */
    private String user_id, comp_id;
    /**
     * A value of 4 hides the geolocation reset link in setLocation. Any other value, including the
     * default 0, shows it.
     */
    int user_type_id;
    /**
     * Read from preferences with default 0 and sent as the org_id string in getJsonObject.
     */
    private int org_id;
    TextView tvAddNewPhone, tvAddNewEmail, tvAddNewAddress;
    Button tvSaveNewAddress, tvSaveNewPhone, tvSaveNewEmail;

    LinearLayout llDynamicAddress, llDynamicPhone, llDynamicEmail, llSaveNewAddress;

    EditText editAccountName;
    TextView editAccountType, editsuppliercnt, editSalemancnt, editOrganisationName, editRoute;
    TextView editGeoLocation, tv_lat_long_reset;

    EditText editShopEstablishedLicNumber;
    EditText editGstinNumber;
    EditText editPanNumber;
    EditText editDrugLicNumber;

    RecyclerView rlDynamicAddress, rvPhone, rvEmail;
    LinearLayout llAddressDetails, llPhoneExpand, llEmailExpand, llSaveNewPhone, llSaveNewEmail;

    TextView tvNewOfficeAddressHead;
    EditText editNewAddressDetails, editNewAddressDetailsLandmark, editNewAddressDetailsCity, editNewAddressDetailsRouteName, editNewAddressDetailsState;
    EditText editNewPhoneNumber, editNewEmailAddress, editNewPhoneNumberLabel;

    TextView tvNewPhoneNumberHead;
    Button btnCancelNewAddress, btnCancelNewPhone, btnCancelNewEmail;

    DynamicAddressAdapter dynamicAddressAdapter;
    DynamicPhoneAdapter dynamicPhoneAdapter;
    DynamicEmailAdapter dynamicEmailAdapter;
    ImageView imgCollapse, imgArrowPhone, imgArrowEmail, imgArrowOtherAddress;
    String imageEncoded;
    /**
     * Rebuilt on every PICK_IMAGE_MULTIPLE result, with one MediaStore DATA path per picked image.
     */
    List<String> imagesEncodedList;
    private ProductSlidingImageAdapter productSlidingImageAdapter;

    Button btnSaveAccountInfo;

    /**
     * fillData copies the server lists into these three lists, and it feeds the adapters
     * separately from the same sources. Both the save body and the offline write read from the
     * adapters' getData(), so items added on screen appear there and not in these lists.
     */
    List<MyAccountInfo.CustomerAddress> customerAddressesLocal = new ArrayList<>();
    List<MyAccountInfo.CustomerContactNumber> customerContactNumbersLocal = new ArrayList<>();
    List<MyAccountInfo.CustomerEmailAddress> customerEmailAddressesLocal = new ArrayList<>();
    int PLACE_AUTOCOMPLETE_REQUEST_CODE_PICK_TO = 2;
    String custLat = "";
    String custLong = "";
    /**
     * These flags track whether each collapsible section is expanded. Each starts false, so every
     * section begins collapsed, and each header click flips its flag together with the arrow
     * drawable and the section's visibility.
     */
    boolean isAddressOpen = false;
    boolean isEmailOpen = false;
    boolean isPhoneOpen = false;
    boolean isOtherAddressOpen = false;

    /**
     * Joins every array element as a string, separated by "\n". For example, ["a.jpg","b.jpg"]
     * gives "a.jpg\nb.jpg". A null array leaves the list empty, so the result is "".
     * customer_runnable uses this to store cust_pic_lst in a single text column.
     */
    public static String getProfileImages(JSONArray presentstring) throws JSONException {
        List strarray = new ArrayList();
        if (presentstring != null) {
            for (int i = 0; i < presentstring.length(); i++) {
                strarray.add(presentstring.getString(i));
            }
        }
        return TextUtils.join("\n", strarray);
    }

    /**
     * Reads data.accountInfo.accountName, so data must already be parsed. The title shows the name
     * exactly as stored, while fillData puts a recased copy into the editable field.
     */
    protected void setHeader() {
        TextView tv_subtitle = findViewById(R.id.txt_subtitle);
        TextView tv_title = findViewById(R.id.txt_title);
        TextView tv_icon = findViewById(R.id.iv_icon);
        tv_title.setText(data.accountInfo.accountName);
        tv_subtitle.setText("Account Details");
        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Seeded from data.extraDetails in fillData and replaced by the picker callbacks. Whatever
     * value they hold at save time goes into the JSON body or the offline update.
     */
    int route_id, cust_type_id;
    SelectPopView poviewClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer_info2);
        // The handler catches only NullPointerException, which fillData declares. If a view id or
        // a data field is missing, binding stops at that point, a toast appears, and the screen
        // stays open with only the listeners set so far.
        try {
            db = DatabaseHandler.getInstance(this);
            mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // SelectPopView gets the database and preferences, so its lists come from local data.
            // It answers through this activity's ValueInteface methods.
            poviewClass = new SelectPopView(this, db, mPRefs);
            user_id = mPRefs.getString("USER_ID", "");
            comp_id = mPRefs.getString("COMPANY_ID", "");
            user_type_id = mPRefs.getInt("USER_TYPE_ID", 0);
            org_id = mPRefs.getInt("ORGANISATION_ID", 0);


            editAccountName = findViewById(R.id.editAccountName);
            editAccountType = findViewById(R.id.editAccountType);
            editsuppliercnt = findViewById(R.id.editsuppliercnt);
            editSalemancnt = findViewById(R.id.editSalemancnt);
            editOrganisationName = findViewById(R.id.editOrganisationName);

            editRoute = findViewById(R.id.editRoute);

            tv_lat_long_reset = findViewById(R.id.tv_lat_long_reset);
            btnSaveAccountInfo = findViewById(R.id.btnSaveAccountInfo);

            tvAddNewEmail = findViewById(R.id.tvAddNewEmail);
            tvAddNewAddress = findViewById(R.id.tvAddNewAddress);
            tvSaveNewAddress = findViewById(R.id.tvSaveNewAddress);
            tvSaveNewPhone = findViewById(R.id.tvSaveNewPhone);
            tvSaveNewEmail = findViewById(R.id.tvSaveNewEmail);
            tvAddNewPhone = findViewById(R.id.tvAddNewPhone);

            rlDynamicAddress = findViewById(R.id.rlDynamicAddress);
            rvPhone = findViewById(R.id.rvPhone);
            rvEmail = findViewById(R.id.rvEmail);


            // The adapters are created empty here. fillData fills them, and the save paths read
            // them back through getData().
            dynamicAddressAdapter = new DynamicAddressAdapter(this);
            dynamicEmailAdapter = new DynamicEmailAdapter(this);
            dynamicPhoneAdapter = new DynamicPhoneAdapter(this);


            rlDynamicAddress.setLayoutManager(new LinearLayoutManager(this));
            rlDynamicAddress.setAdapter(dynamicAddressAdapter);
            rvEmail.setLayoutManager(new LinearLayoutManager(this));
            rvEmail.setAdapter(dynamicEmailAdapter);
            rvPhone.setLayoutManager(new LinearLayoutManager(this));
            rvPhone.setAdapter(dynamicPhoneAdapter);

            imgCollapse = findViewById(R.id.imgCollapse);

            tvNewOfficeAddressHead = findViewById(R.id.tvNewOfficeAddressHead);
            editNewAddressDetails = findViewById(R.id.editNewAddressDetails);
            editNewAddressDetailsLandmark = findViewById(R.id.editNewAddressDetailsLandmark);
            editNewAddressDetailsCity = findViewById(R.id.editNewAddressDetailsCity);
            editNewAddressDetailsRouteName = findViewById(R.id.editNewAddressDetailsRouteName);
            editNewAddressDetailsState = findViewById(R.id.editNewAddressDetailsState);
            editNewEmailAddress = findViewById(R.id.editNewEmailAddress);
            editNewPhoneNumber = findViewById(R.id.editNewPhoneNumber);
            editNewPhoneNumberLabel = findViewById(R.id.editNewPhoneNumberLabel);
            tvNewPhoneNumberHead = findViewById(R.id.tvNewPhoneNumberHead);

            editGeoLocation = findViewById(R.id.editGeoLocation);
            btnCancelNewAddress = findViewById(R.id.btnCancelNewAddress);
            btnCancelNewPhone = findViewById(R.id.btnCancelNewPhone);
            btnCancelNewEmail = findViewById(R.id.btnCancelNewEmail);

            editShopEstablishedLicNumber = findViewById(R.id.editShopEstablishedLicNumber);
            editGstinNumber = findViewById(R.id.editGstinNumber);
            editPanNumber = findViewById(R.id.editPanNumber);
            editDrugLicNumber = findViewById(R.id.editDrugLicNumber);

            llDynamicAddress = findViewById(R.id.llDynamicAddress);
            llAddressDetails = findViewById(R.id.llAddressDetails);
            llDynamicPhone = findViewById(R.id.llDynamicPhone);
            llDynamicEmail = findViewById(R.id.llDynamicEmail);
            llPhoneExpand = findViewById(R.id.llPhoneExpand);
            llEmailExpand = findViewById(R.id.llEmailExpand);


            imgArrowEmail = findViewById(R.id.imgArrowEmail);
            imgArrowPhone = findViewById(R.id.imgArrowPhone);
            imgArrowOtherAddress = findViewById(R.id.imgArrowOtherAddress);

            llOtherDetails = findViewById(R.id.llOtherDetails);
            llOtherDetailsHead = findViewById(R.id.llOtherDetailsHead);


            llSaveNewAddress = findViewById(R.id.llSaveNewAddress);
            llSaveNewEmail = findViewById(R.id.llSaveNewEmail);
            llSaveNewPhone = findViewById(R.id.llSaveNewPhone);


            mPager = (ViewPager) findViewById(R.id.pager);
            indicator = (CirclePageIndicator) findViewById(R.id.indicator);


            // Converts a 5 dp radius into pixels. For example, density 2.0 gives a 10 px dot
            // radius for the page indicator.
            final float density = getResources().getDisplayMetrics().density;

            indicator.setRadius(5 * density);
            // Only onPageSelected does anything: it stores the page in the static currentPage,
            // which is therefore shared by every instance of this activity in the process.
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
            // The pager gets an adapter before data is known, so the indicator has a pager to bind
            // to even when fillData never runs. fillData adds the stored pictures and binds the
            // adapter again.
            productSlidingImageAdapter = new ProductSlidingImageAdapter(this, mPRefs);
            // The offscreen limit equals the page count, so every image page stays created.
            // fillData and the delete paths recompute it whenever the adapter changes.
            mPager.setOffscreenPageLimit(productSlidingImageAdapter.getCount());
            mPager.setAdapter(productSlidingImageAdapter);

            indicator.setViewPager(mPager);

            // initIntentParams must run before the null check, because it is what sets data. If
            // data stays null, fillData is skipped, and the save, add, cancel and section
            // listeners are never attached.
            initIntentParams();
            if (data != null) {
                fillData();

            }

            // Write permission is checked first, then read permission, and only one is requested
            // per tap, with request codes 2 and 3. The photo picker opens only on a tap made while
            // both are already granted.
            findViewById(R.id.iv_iconnnn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int per1 = ContextCompat.checkSelfPermission(EditCustomerInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int per2 = ContextCompat.checkSelfPermission(EditCustomerInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (per1 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EditCustomerInfoActivity.this, new String[]
                                {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 2);
                    } else if (per2 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EditCustomerInfoActivity.this, new String[]
                                {
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, 3);
                    } else {
                        selectImage();
                    }

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "Somethings went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each picker has two tap targets, an outer row and an inner field, wired to the same action.
     * Customer type and route open SelectPopView lists. Supplier and salesman start activities for
     * result with request codes 2 and 1, which onActivityResult handles.
     */
    private void setClickLinear() {
        findViewById(R.id.linear_accounttype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                poviewClass.ShowCustomer_Type_List("");

            }
        });

        findViewById(R.id.account_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                poviewClass.ShowCustomer_Type_List("");

            }
        });
        findViewById(R.id.linear_routetype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                poviewClass.ShowRouteList(0);
            }
        });
        findViewById(R.id.linear_inner_routename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                poviewClass.ShowRouteList(0);
            }
        });


        findViewById(R.id.linear_supplier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes map_supplier, which holds "count" and "ids" as strings built in fillData,
                // so the picker screen receives the current selection.
                Intent intent = new Intent(getApplicationContext(), AssignSupplierActivity.class);
                intent.putExtra("map", map_supplier);
                startActivityForResult(intent, 2);

            }
        });

        findViewById(R.id.linear_inner_supplier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AssignSupplierActivity.class);
                intent.putExtra("map", map_supplier);
                startActivityForResult(intent, 2);

            }
        });

        findViewById(R.id.linear_salesman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes map_salesman, built in fillData from the local assignment table, for the
                // same purpose under request code 1.
                Intent intent = new Intent(getApplicationContext(), AssignSalesmanActivity.class);
                intent.putExtra("map", map_salesman);
                startActivityForResult(intent, 1);

            }
        });
        findViewById(R.id.linear_inner_salesman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), AssignSalesmanActivity.class);
                intent.putExtra("map", map_salesman);
                startActivityForResult(intent, 1);

            }
        });


    }

    /**
     * The address lookup runs only when both coordinates are non-null and non-empty.
     * Double.valueOf parses them, and a non-numeric string throws NumberFormatException, which is
     * not caught here. The IOException from Utils.getAddress propagates to fillData, which logs
     * it.
     */
    private void setLocation(MyAccountInfo.ExtraDetails extraDetails) throws IOException {
        if (extraDetails.custLatitude != null && extraDetails.custLongitude != null && !extraDetails.custLatitude.isEmpty() && !extraDetails.custLongitude.isEmpty()) {
            editGeoLocation.setText(Utils.getAddress(Double.valueOf(extraDetails.custLatitude), Double.valueOf(extraDetails.custLongitude), this));

            if (user_type_id == 4) {
                tv_lat_long_reset.setVisibility(View.GONE);
            } else {
                tv_lat_long_reset.setVisibility(View.VISIBLE);
            }

            // The listener checks connectivity, then asks for confirmation. On "Yes" it calls
            // resetCustomerGeoLocationStatus with the "id" extra, which defaults to 0, and the
            // stored token. Offline, it shows the no-internet dialog instead.
            tv_lat_long_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isOnline(EditCustomerInfoActivity.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditCustomerInfoActivity.this);
                        builder.setMessage("Are you sure you want to permit customer's location change?")
                                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                resetCustomerGeoLocationStatus(getIntent().getIntExtra("id", 0), user_id, comp_id, mPRefs.getString("TOKEN", ""));
                            }
                        })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        Utils.showDialog(EditCustomerInfoActivity.this, getString(R.string.no_internet));

                    }
                }
            });
        } else {
            // With no stored coordinates there is nothing to reset, so the link is hidden and the
            // location text is cleared.
            findViewById(R.id.tv_lat_long_reset).setVisibility(View.GONE);
            editGeoLocation.setText("");
        }
    }

    /**
     * Parsed from the "data" extra by initIntentParams. It stays null when the extra is absent or
     * invalid. fillData, getJsonObject, the offline save and the image delete paths all
     * dereference it without a check.
     */
    private MyAccountInfo data;

    LinearLayout llOtherDetails, llOtherDetailsHead;

    /**
     * Besides filling the fields, this method attaches every list and save listener, so nothing on
     * the screen can be saved unless it has run. A null nested object throws NullPointerException
     * up to onCreate.
     */
    private void fillData() throws NullPointerException {
        setHeader();
        if (data.accountInfo.accountName != null && !data.accountInfo.accountName.isEmpty()) {
            // The first letter is upper-cased and the rest lower-cased. For example, "aCME STORE"
            // becomes "Acme store". A one-letter name works too, because substring(1) returns "".
            String accountname = data.accountInfo.accountName.substring(0, 1).toUpperCase() + data.accountInfo.accountName.substring(1).toLowerCase();
            editAccountName.setText(accountname);
        } else {
            // This branch runs for a null or empty name. A null name is shown as empty
            // text.
            editAccountName.setText(textOf(data.accountInfo.accountName));
        }

        // textOf makes a null field display as empty text instead of the word "null".
        editAccountType.setText(textOf(data.accountDetails.accountType));
        editOrganisationName.setText(textOf(data.accountDetails.orgName));

        editRoute.setText(textOf(data.accountDetails.routeName));

        editShopEstablishedLicNumber.setText(textOf(data.accountDetails.custEstabNo));
        editGstinNumber.setText(textOf(data.accountDetails.custVatNo));
        editPanNumber.setText(textOf(data.accountDetails.custTinNo));
        editDrugLicNumber.setText(textOf(data.accountDetails.custDrugLicNo));

        // The stored picture list is added first, and the pager is then re-bound so its page limit
        // and indicator match the new count.
        productSlidingImageAdapter.addData(data.extraDetails.custPicLst);
        mPager.setOffscreenPageLimit(productSlidingImageAdapter.getCount());
        mPager.setAdapter(productSlidingImageAdapter);

        indicator.setViewPager(mPager);
        route_id = data.extraDetails.routeId;
        cust_type_id = data.extraDetails.custTypeId;
        try {
            setLocation(data.extraDetails);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Salesman ids come from the local assignment table for the intent's "id", not from data.
        // The map is cleared first. "ids" holds the list's toString form, so ids [3, 7] give count
        // "2" and ids "[3, 7]".
        ids = new ArrayList<>();
        List<RoutesModel.Assignsalesreplst> cursorSalesman = db.getAssignSalesmanCustomer(getIntent().getIntExtra("id", 0));
        map_salesman.clear();
        for (int i = 0; i < cursorSalesman.size(); i++) {
            ids.add(cursorSalesman.get(i).getUser_id());
        }
        map_salesman.put("count", String.valueOf(ids.size()));
        map_salesman.put("ids", ids.toString());

        // The label count comes from the server's salesmanAssign value, not from the size of the
        // local id list.
        editSalemancnt.setText("Assign Salesman (" + data.accountInfo.others.salesmanAssign + ")");
        ids_supplier = new ArrayList<>();
        ids_supplier_name = new ArrayList<>();

        // supplst must be present. A null list throws NullPointerException, which onCreate
        // catches. The id and name lists are filled in parallel, so the same index refers to the
        // same supplier.
        List<SupplierModel> cursorSupplier = data.extraDetails.supplst;

        for (int i = 0; i < cursorSupplier.size(); i++) {
            ids_supplier.add(cursorSupplier.get(i).getSup_id());
            ids_supplier_name.add(cursorSupplier.get(i).getSup_name());
        }
        // put overwrites both keys, so the map always reflects the list just built. For example,
        // three suppliers give count "3".
        map_supplier.put("count", String.valueOf(ids_supplier.size()));
        map_supplier.put("ids", ids_supplier.toString());

        editsuppliercnt.setText("Assign Supplier (" + data.accountInfo.others.supplier + ")");

        setClickLinear();

        // Each of the six copies below has its own null guard, so a missing list simply leaves
        // both its local copy and its adapter empty.
        if (data != null && data.extraDetails != null && data.extraDetails.customerAddresses != null) {
            customerAddressesLocal.addAll(data.extraDetails.customerAddresses);
        }

        if (data != null && data.extraDetails != null && data.extraDetails.customerEmailAddresses != null) {
            customerEmailAddressesLocal.addAll(data.extraDetails.customerEmailAddresses);
        }

        if (data != null && data.extraDetails != null && data.extraDetails.customerContactNumbers != null) {
            customerContactNumbersLocal.addAll(data.extraDetails.customerContactNumbers);
        }

        if (data != null && data.extraDetails != null && data.extraDetails.customerAddresses != null) {
            dynamicAddressAdapter.addAll(data.extraDetails.customerAddresses);
        }

        if (data != null && data.extraDetails != null && data.extraDetails.customerEmailAddresses != null) {
            dynamicEmailAdapter.addAll(data.extraDetails.customerEmailAddresses);
        }

        if (data != null && data.extraDetails != null && data.extraDetails.customerContactNumbers != null) {
            dynamicPhoneAdapter.addAll(data.extraDetails.customerContactNumbers);
        }
        llAddressDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAddressOpen) {
                    imgCollapse.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_gray));
                    rlDynamicAddress.setVisibility(View.GONE);
                    isAddressOpen = false;
                } else {
                    imgCollapse.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                    rlDynamicAddress.setVisibility(View.VISIBLE);
                    isAddressOpen = true;
                }
            }
        });

        // Opening the add form hides the add link and shows the form, its save button and the save
        // row. Cancel hides them again but keeps the typed text for the next time the form opens.
        tvAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDynamicAddress.setVisibility(View.VISIBLE);
                tvAddNewAddress.setVisibility(View.GONE);
                tvSaveNewAddress.setVisibility(View.VISIBLE);
                llSaveNewAddress.setVisibility(View.VISIBLE);

            }
        });
        tvAddNewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDynamicPhone.setVisibility(View.VISIBLE);
                tvAddNewPhone.setVisibility(View.GONE);
                tvSaveNewPhone.setVisibility(View.VISIBLE);
                llSaveNewPhone.setVisibility(View.VISIBLE);

            }
        });
        tvAddNewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDynamicEmail.setVisibility(View.VISIBLE);
                tvAddNewEmail.setVisibility(View.GONE);
                tvSaveNewEmail.setVisibility(View.VISIBLE);
                llSaveNewEmail.setVisibility(View.VISIBLE);

            }
        });


        btnCancelNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDynamicAddress.setVisibility(View.GONE);
                llSaveNewAddress.setVisibility(View.GONE);
                tvAddNewAddress.setVisibility(View.VISIBLE);

            }
        });
        btnCancelNewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDynamicEmail.setVisibility(View.GONE);
                llSaveNewEmail.setVisibility(View.GONE);
                tvAddNewEmail.setVisibility(View.VISIBLE);

            }
        });
        btnCancelNewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDynamicPhone.setVisibility(View.GONE);
                llSaveNewPhone.setVisibility(View.GONE);
                tvAddNewPhone.setVisibility(View.VISIBLE);

            }
        });


        // Both addressLabel and address take the detail text, and the pincode comes from the field
        // with id editNewAddressDetailsRouteName. Nothing is validated, so empty fields add an
        // item with empty strings. The form fields are not cleared after adding.
        tvSaveNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountInfo.CustomerAddress customerAddress = new MyAccountInfo.CustomerAddress();
                customerAddress.addressLabel = editNewAddressDetails.getText().toString().trim();
                customerAddress.address = customerAddress.addressLabel;
                customerAddress.city = editNewAddressDetailsCity.getText().toString().trim();
                customerAddress.pincode = editNewAddressDetailsRouteName.getText().toString().trim();
                customerAddress.state = editNewAddressDetailsState.getText().toString().trim();
                customerAddress.landmark = editNewAddressDetailsLandmark.getText().toString().trim();
                dynamicAddressAdapter.add(customerAddress);
                tvSaveNewAddress.setVisibility(View.GONE);
                llDynamicAddress.setVisibility(View.GONE);
                tvAddNewAddress.setVisibility(View.VISIBLE);
                llSaveNewAddress.setVisibility(View.GONE);
            }
        });
        // Only the email is set; the item's label keeps the model's default, and getJsonObject
        // later sends that value as "label".
        tvSaveNewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountInfo.CustomerEmailAddress customerEmailAddressItem = new MyAccountInfo.CustomerEmailAddress();
                customerEmailAddressItem.email = editNewEmailAddress.getText().toString().trim();
                dynamicEmailAdapter.add(customerEmailAddressItem);
                tvSaveNewEmail.setVisibility(View.GONE);
                llDynamicEmail.setVisibility(View.GONE);
                tvAddNewEmail.setVisibility(View.VISIBLE);
                llSaveNewEmail.setVisibility(View.GONE);
            }
        });
        // The phone label is sent as "address_label" by getJsonObject and by the offline save.
        tvSaveNewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountInfo.CustomerContactNumber customerPhoneModel = new MyAccountInfo.CustomerContactNumber();
                customerPhoneModel.addressLabel = editNewPhoneNumberLabel.getText().toString().trim();
                customerPhoneModel.number = editNewPhoneNumber.getText().toString().trim();
                dynamicPhoneAdapter.add(customerPhoneModel);
                tvSaveNewPhone.setVisibility(View.GONE);
                llDynamicPhone.setVisibility(View.GONE);
                tvAddNewPhone.setVisibility(View.VISIBLE);
                llSaveNewPhone.setVisibility(View.GONE);
            }
        });

        llPhoneExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhoneOpen) {
                    imgArrowPhone.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_gray));
                    rvPhone.setVisibility(View.GONE);
                    isPhoneOpen = false;
                } else {
                    imgArrowPhone.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                    rvPhone.setVisibility(View.VISIBLE);
                    isPhoneOpen = true;
                }
            }
        });
        llEmailExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmailOpen) {
                    imgArrowEmail.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_gray));
                    rvEmail.setVisibility(View.GONE);
                    isEmailOpen = false;
                } else {
                    imgArrowEmail.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                    rvEmail.setVisibility(View.VISIBLE);
                    isEmailOpen = true;
                }
            }
        });

        //OtherDetails is a collapsible layout
        llOtherDetailsHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOtherAddressOpen) {
                    imgArrowOtherAddress.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_gray));
                    llOtherDetails.setVisibility(View.GONE);
                    isOtherAddressOpen = false;
                } else {
                    imgArrowOtherAddress.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                    llOtherDetails.setVisibility(View.VISIBLE);
                    isOtherAddressOpen = true;
                }
            }
        });
        // The thread policy is set to permitAll before saving, so StrictMode does not flag disk or
        // network work done on the main thread from here on. The organisation id is passed as a
        // string, and the offline path parses it back with Integer.valueOf.
        btnSaveAccountInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(EditCustomerInfoActivity.this);
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                updateAddress(mPRefs.getString("TOKEN", ""), mPRefs.getString("USER_ID", ""),
                        mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("ORGANISATION_ID", 0) + "",
                        getIntent().getIntExtra("id", 0) + "");
            }
        });
    }

    /**
     * The null check on the extras runs twice with the same effect. Any exception, such as
     * malformed JSON, is logged, and data stays null.
     */
    private void initIntentParams() {
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("data")) {
                        data = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<MyAccountInfo>() {
                        }.getType());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null and the value's string form otherwise. For example, 42 gives "42".
     */
    private static String textOf(Object value) {
        return value == null ? "" : "" + value;
    }

    /**
     * Expects a "lat,long" string. For example, "12.9,77.5" is looked up through
     * Utils.getAddress(12.9, 77.5). It returns "-" for null, empty or comma-less input and when
     * the lookup throws IOException. Parts after the second are ignored, and a non-numeric part
     * throws NumberFormatException.
     */
    private String getAddress(String address) {
        if (address == null || address.isEmpty() || !address.contains(",")) {
            address = null;
        }

        if (address != null) {
            String[] para = address.split(",");
            if (para.length > 1) {
                LatLng ll = new LatLng(Double.valueOf(para[0]), Double.valueOf(para[1]));
                try {
                    return Utils.getAddress(ll.latitude, ll.longitude, EditCustomerInfoActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "-";
    }

    /**
     * createImageFile sets this just before the camera starts, galleryAddPic reads it, and the
     * cancel and failure results reset it to "".
     */
    String photo_path = "";
    /**
     * Request codes in this class: 1 is the salesman picker, 2 the supplier picker, 3 a single
     * image load, 4 a multiple image pick, 2000 the gallery chooser and 99 the camera. The storage
     * permission requests reuse 1, 2 and 3, but those results go to a different callback.
     */
    private static int RESULT_LOAD_IMAGE = 3;
    int PICK_IMAGE_MULTIPLE = 4;
    /**
     * IMAGES accumulates every picked or captured local path across results. The whole list is
     * passed to the adapter's addDataImagePath each time.
     */
    ArrayList<Uri> mArrayUri = new ArrayList<>();
    ArrayList<String> IMAGES = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This if stands apart from the chain below, so a code-3 result is also tested against
        // that chain, where no branch matches 3. The Uri is resolved to a path through the
        // MediaStore DATA column.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // Without a file path there is nothing to decode.
            if (picturePath == null) {
                return;
            }
            System.out.println(" picture path!!!!!!!!!!!!! " + picturePath);
            File file = new File(picturePath);
            if (file.exists()) {
                BitmapFactory.decodeFile(file.getAbsolutePath());
            }

        }
        // A cancelled salesman picker leaves the previous selection in place. On RESULT_OK, the
        // map and the id list are both replaced, and the label shows the returned count.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                map_salesman = (HashMap<String, String>) data.getSerializableExtra("map");
                ids = data.getIntegerArrayListExtra("ids");
                editSalemancnt.setText("Assign Salesman (" + map_salesman.get("count") + ")");


            }
        } else if (requestCode == 2) {
            // The supplier ids and names come back as two separate lists. The offline save pairs
            // them by index, so the picker must return them in the same order.
            if (resultCode == Activity.RESULT_OK) {
                map_supplier = (HashMap<String, String>) data.getSerializableExtra("map");
                ids_supplier = data.getIntegerArrayListExtra("ids_supplier");
                ids_supplier_name = data.getStringArrayListExtra("ids_supplier_name");
                editsuppliercnt.setText("Assign Supplier (" + map_supplier.get("count") + ")");


            }
        } else if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == Activity.RESULT_OK
                && null != data) {
            // Get the Image from data

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // A single pick arrives in getData, and a multiple pick arrives as ClipData. Each Uri
            // is resolved through the DATA column, and its path is appended to imagesEncodedList.
            imagesEncodedList = new ArrayList<>();
            if (data.getData() != null) {

                mArrayUri = new ArrayList<>();

                Uri mImageUri = data.getData();

                // Get the cursor
                mArrayUri.add(mImageUri);
                Cursor cursor = getContentResolver().query(mImageUri,
                        filePathColumn, null, null, null);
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
            // Each chosen Uri is converted to a file path and appended to IMAGES. The full list is
            // then handed to the adapter, and the indicator is re-bound so its dots match the new
            // page count.
            if (data.getClipData() != null) {
                //If multiple image selected
                StringBuffer stringBuffer = new StringBuffer();

                int cout = data.getClipData().getItemCount();
                for (int i = 0; i < cout; i++) {
                    Uri selectedImageUri = data.getClipData().getItemAt(i).getUri();
                    String selectedImagePath = convertMediaUriToPath(selectedImageUri);
                    stringBuffer.append(selectedImagePath + "\n");
                    IMAGES.add(selectedImagePath);
                }
                productSlidingImageAdapter.addDataImagePath(IMAGES);
                indicator.setViewPager(mPager);
                indicator.setViewPager(mPager);
            } else if (data.getData() != null) {
                StringBuffer stringBuffer = new StringBuffer();
                Uri selectedImageUri = data.getData();
                String selectedImagePath = convertMediaUriToPath(selectedImageUri);
                stringBuffer.append(selectedImagePath + "\n");
                System.out.println(" picture path!!!!!!!!!!!!! " + selectedImagePath);
                IMAGES.add(selectedImagePath);
                productSlidingImageAdapter.addDataImagePath(IMAGES);
                indicator.setViewPager(mPager);
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                galleryAddPic();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                photo_path = "";
                Toast.makeText(EditCustomerInfoActivity.this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                photo_path = "";
                Toast.makeText(EditCustomerInfoActivity.this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The scan broadcast lets the media store index the captured file. If the file exists,
     * ImageCompression runs on it in the background, and its absolute path is appended to IMAGES,
     * which goes to the adapter.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photo_path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
        Log.e("path", String.valueOf(photo_path));
        if (f.exists()) {
            new ImageCompression().execute(photo_path);
            BitmapFactory.decodeFile(f.getAbsolutePath());
            IMAGES.add(f.getAbsolutePath());
            productSlidingImageAdapter.addDataImagePath(IMAGES);
        }

    }

    /**
     * Compresses an image off the main thread. With no argument or a null path it returns null;
     * otherwise it returns the path from Utils.compressImage.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            if (strings.length == 0 || strings[0] == null)
                return null;

            String filepath = Utils.compressImage(strings[0], EditCustomerInfoActivity.this);

            return filepath;
        }

        protected void onPostExecute(String imageUrl) {
        }
    }

    /**
     * A PagerAdapter over a list of local image paths. Each page inflates slidingimages_layout,
     * and Picasso loads the image through a content Uri, showing a placeholder until it arrives.
     * saveState returns null, so the pager restores nothing for it.
     */
    public class SlidingImage_Adapter extends PagerAdapter {


        private ArrayList<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;


        public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;
            // The list is stored by reference, so later changes to the caller's list change
            // getCount.
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view instantiateItem returned. isViewFromObject depends on that
            // identity, because the page object is the view itself.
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
            Picasso.with(getApplicationContext())
                    .load(Utils.getImageContentUri(EditCustomerInfoActivity.this, IMAGES.get(position)))
                    .placeholder(R.drawable.img_fullsize)
                    .into(imageView);
            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }


    /**
     * Resolves a content Uri to a file path through the DATA column. getColumnIndexOrThrow throws
     * IllegalArgumentException when the provider has no such column. The cursor is closed in
     * finally even when reading fails, and the path may be null if the row holds none.
     */
    public String convertMediaUriToPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        String path;
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } finally {
            cursor.close();
        }

        return path;
    }

    /**
     * Builds the save body. Addresses, phones and emails come from the adapters, the name and the
     * four licence fields come from the screen, and the remaining customer fields are copied
     * unchanged from data.extraDetails. data must be non-null.
     */
    private JSONObject getJsonObject(JSONObject jsonObject) throws JSONException {
        JSONArray customerAddresses = new JSONArray();
        for (int i = 0; i < dynamicAddressAdapter.getData().size(); i++) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("address", dynamicAddressAdapter.getData().get(i).address);
            jsonObject1.put("city", dynamicAddressAdapter.getData().get(i).city);
            jsonObject1.put("landmark", dynamicAddressAdapter.getData().get(i).landmark);
            jsonObject1.put("pincode", dynamicAddressAdapter.getData().get(i).pincode);
            jsonObject1.put("state", dynamicAddressAdapter.getData().get(i).state);
            customerAddresses.put(jsonObject1);
            // The first address also fills the four flat cust_*_address keys. With two addresses,
            // for example, cust_city_address is the first address's city.
            if (i == 0) {
                jsonObject.put("cust_normal_address", dynamicAddressAdapter.getData().get(i).address);
                jsonObject.put("cust_state_address", dynamicAddressAdapter.getData().get(i).state);
                jsonObject.put("cust_city_address", dynamicAddressAdapter.getData().get(i).city);
                jsonObject.put("cust_pincode_address", dynamicAddressAdapter.getData().get(i).pincode);

            }
        }

        JSONArray customerContactNumbers = new JSONArray();
        for (int i = 0; i < dynamicPhoneAdapter.getData().size(); i++) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("address_label", dynamicPhoneAdapter.getData().get(i).addressLabel);
            jsonObject1.put("number", dynamicPhoneAdapter.getData().get(i).number);
            customerContactNumbers.put(jsonObject1);

        }


        JSONArray customerEmailAddresses = new JSONArray();
        for (int i = 0; i < dynamicEmailAdapter.getData().size(); i++) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("email", dynamicEmailAdapter.getData().get(i).email);
            jsonObject1.put("label", dynamicEmailAdapter.getData().get(i).label);
            customerEmailAddresses.put(jsonObject1);

        }

        jsonObject.put("customer_addresses", customerAddresses);
        jsonObject.put("customer_contact_numbers", customerContactNumbers);
        jsonObject.put("customer_email_addresses", customerEmailAddresses);
        // The customer id is the intent's "id" extra, defaulting to 0. Numeric ids are sent as
        // strings.
        jsonObject.put("cust_id", String.valueOf(getIntent().getIntExtra("id", 0)));
        jsonObject.put("cust_name", editAccountName.getText().toString());
        jsonObject.put("route_id", String.valueOf(route_id));
        jsonObject.put("org_id", String.valueOf(org_id));
        jsonObject.put("cust_type_id", String.valueOf(cust_type_id));
        jsonObject.put("cust_latitude", data.extraDetails.custLatitude);
        jsonObject.put("cust_longitude", data.extraDetails.custLongitude);
        jsonObject.put("cust_cont_name", data.extraDetails.custContName);
        jsonObject.put("cust_cont_number", data.extraDetails.custContNumber);
        jsonObject.put("cust_cont_email", data.extraDetails.custContEmail);
        jsonObject.put("cust_alt_cont_name", data.extraDetails.custAltContName);
        jsonObject.put("cust_alt_cont_email", data.extraDetails.custAltContEmail);
        jsonObject.put("cust_alt_cont_number", data.extraDetails.custAltContNumber);
        // The has() checks fall back to the stored flat address only when the adapter held no
        // address. cust_land_address is always the stored value, not the first address's landmark.
        if (!jsonObject.has("cust_normal_address")) jsonObject.put("cust_normal_address", data.extraDetails.custNormalAddress);
        jsonObject.put("cust_land_address", data.extraDetails.custLandAddress);
        if (!jsonObject.has("cust_state_address")) jsonObject.put("cust_state_address", data.extraDetails.custStateAddress);
        if (!jsonObject.has("cust_city_address")) jsonObject.put("cust_city_address", data.extraDetails.custCityAddress);
        if (!jsonObject.has("cust_pincode_address")) jsonObject.put("cust_pincode_address", data.extraDetails.custPincodeAddress);


        jsonObject.put("cust_drug_lic_no", editDrugLicNumber.getText().toString().trim());
        jsonObject.put("cust_tin_no", editPanNumber.getText().toString().trim());
        jsonObject.put("cust_estab_no", editShopEstablishedLicNumber.getText().toString().trim());
        jsonObject.put("cust_vat_no", editGstinNumber.getText().toString().trim());
        jsonObject.put("cust_remarks", data.extraDetails.custRemarks);

        jsonObject.put("cust_special_disc_applicable", data.extraDetails.custSpecialDiscApplicable);
        jsonObject.put("cust_special_disc_per", data.extraDetails.custSpecialDiscPer);
        jsonObject.put("cust_status", data.extraDetails.custStatus);
        jsonObject.put("cust_user_type_user_applicable", data.extraDetails.custUserTypeUserApplicable);
        jsonObject.put("cust_user_email", data.extraDetails.custUserEmail);
        jsonObject.put("cust_user_number", data.extraDetails.custUserNumber);
        jsonObject.put("cust_user_name", data.extraDetails.custUserName);
        jsonObject.put("logged_in_userid", user_id);
        jsonObject.put("comp_id", comp_id);
        Log.e("updateAddress #", jsonObject.toString());

        return jsonObject;
    }

    /**
     * Posts the JSON string to BASE_URL plus link with a bearer token and no caching, and builds a
     * new Volley queue on each call. On success it uploads new images, starts a background
     * refresh, dismisses the progress dialog and closes the screen. On a false status it only
     * dismisses the dialog.
     */
    private void UpdateData(final String jsonObject, String link) {
        Utils.showProgressDialog(EditCustomerInfoActivity.this, "");
        String url = WebAccess.BASE_URL + link;
        // Volley delivers this listener on the main thread, the same thread that runs addImage's
        // result callbacks.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("LOG_VOLLEY", response);

                if (response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The response must contain "success" and "response.message". A missing
                        // key throws JSONException, which dismisses the dialog and keeps the
                        // screen open.
                        boolean status = jsonObject.getBoolean("success");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                        String message = jsonObject1.getString("message");

                        if (status) {
                            // count is incremented once per upload started. Because this loop runs
                            // on the main thread and the decrements in addImage are posted to that
                            // same thread, every increment happens before any decrement. For
                            // example, three local images give count 3.
                            if (productSlidingImageAdapter.data.size() > 0) {

                                for (int i = 0; i < productSlidingImageAdapter.data.size(); i++) {
                                    // Entries that already contain the fixed remote image URL
                                    // prefix are treated as stored on the server and skipped. Only
                                    // local paths are uploaded, so one remote image and two local
                                    // ones give two uploads.
                                    if (!productSlidingImageAdapter.data.get(i).contains("https://s3.ap-south-1.amazonaws.com/ow-user-images/customer/org/")) {
                                        addImage(user_id, comp_id, String.valueOf(getIntent().getIntExtra("id", 0)), productSlidingImageAdapter.data.get(i),
                                                mPRefs.getString("TOKEN", ""));
                                        count++;
                                    }


                                }

                                if (EditCustomerInfoActivity.this != null) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            customer_runnable(getIntent().getIntExtra("id", 0), mPRefs.getString("TOKEN", ""));
                                        }
                                    }).start();
                                    Utils.dismissProgressDialog();
                                    exit = true;
                                    // Closing the screen does not stop the upload threads. Their
                                    // callbacks still run through runOnUiThread and can start the
                                    // final refresh.
                                    onBackPressed();
                                }


                            } else {

                                // With no images there is nothing to upload, so the refresh starts
                                // at once.
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        customer_runnable(getIntent().getIntExtra("id", 0), mPRefs.getString("TOKEN", ""));
                                    }
                                }).start();
                                exit = true;
                                Utils.dismissProgressDialog();

                                onBackPressed();
                            }

                        } else {
                            Utils.dismissProgressDialog();
                            exit = true;

                        }

                        // This toast runs in every case where the response parsed, so the no-image
                        // success path shows the message twice.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditCustomerInfoActivity.this, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
                Utils.dismissProgressDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + mPRefs.getString("TOKEN", ""));

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null string gives an empty request. The UnsupportedEncodingException catch
                    // is required by the method signature, and Java platforms always support
                    // UTF-8.
                    return jsonObject == null ? null : jsonObject.getBytes("utf-8");
                } catch (UnsupportedEncodingException var2) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", new Object[]{jsonObject, "utf-8"});
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * The number of image uploads started by UpdateData whose responses have not been handled yet.
     * addImage decrements it, and the final refresh runs when it reaches zero.
     */
    int count;

    /**
     * The upload itself runs on a worker thread through WebAccess.AddImage, with "customer" and
     * "cust_id" as the entity and key. The result is handled on the main thread. A null or
     * unparsable response does not decrement count, so that batch never reaches zero.
     */
    void addImage(final String logged_in_userid, final String comp_id, final String cust_id, final String picture_path, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.AddImage("customer", "cust_id", logged_in_userid, comp_id, cust_id, picture_path, token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (strRes != null) {
                            System.out.println("Image upload response " + strRes);
                            try {
                                JSONObject jsonObject = new JSONObject(strRes);
                                boolean success = jsonObject.getBoolean("success");
                                JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                                String message = jsonObject1.getString("message");
                                Log.e("success", message);
                                // The closing toast, refresh and dialog dismissal happen only when
                                // count, the number of uploads still pending, drops to zero. Responses can
                                // arrive in any order, so this check runs on every response.
                                if (--count == 0) {
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            customer_runnable(Integer.parseInt(cust_id), mPRefs.getString("TOKEN", ""));
                                        }
                                    }).start();
                                    Utils.dismissProgressDialog();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Posts the JSON object through Retrofit with a bearer token and the user id. On code 200 it
     * dismisses the progress dialog and reads "status" from the body. On code 500 it shows the
     * error body's "message". On other codes it dismisses the dialog, and on failure it only logs.
     */
    public void saveDetails(JSONObject jsonObject) {
        System.out.println("Values in Fun " + jsonObject.toString());
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);

        String user_id = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");

        String token_value = "Bearer " + token;

        // Retrofit on Android delivers these callbacks on the main thread, so the toasts and
        // dialog calls inside them are on the UI thread.
        apiService.setCustomerData(token_value, "application/json", user_id, jsonObject).enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, retrofit2.Response<JSONObject> response) {
                Log.d("respobseeeeee", "" + response);

                String resp = "";
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();

                        resp = response.body().toString();
                        Log.d("respobseeeeee", "" + resp);

                        JSONObject jsonObject1 = new JSONObject(resp);
                        String status = jsonObject1.getString("status");

                    } catch (JSONException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    String errString = "";
                    if (!response.isSuccessful()) {
                        String errorMsg = "";
                        try {

                            // Error lines are joined without separators. If reading fails, the
                            // exception message is appended, and the JSON parse that follows then
                            // fails and is only logged.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                errorMsg += line;
                            }
                            reader.close();
                        } catch (Exception ex) {
                            errorMsg += ex.getMessage();
                        }
                        Log.e("Error", errString + errorMsg);

                        try {
                            JSONObject jsonObject = new JSONObject(errorMsg);
                            String errMessage = jsonObject.getString("message");
                            System.out.println("Error Message " + errMessage);
                            Toast.makeText(EditCustomerInfoActivity.this, errMessage, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    System.out.println("Error Message " + response.message());
                } else {
                    Utils.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                System.out.println("Error Message " + t.getMessage());
            }

        });


    }

    /**
     * Set to true once UpdateData receives a parsed answer from the server.
     */
    private boolean exit;

    /**
     * Always builds the body first, so data must be non-null even for an offline save. Online, it
     * adds the salesman and supplier id arrays and posts to "customer/edit/save". Offline, it
     * writes the customer row and its assignment rows locally and closes the screen.
     */
    private void updateAddress(String token, String user_id,
                               String comp__id, String org__id, String cust_id) {

        String insert = "insert";


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = getJsonObject(jsonObject);
            jsonObject.put("format", "json");

            if (Utils.isOnline()) {


                // The id list may be null, and then the array is sent empty. Each id is sent as a
                // string: ids [3, 7] give ["3","7"].
                JSONArray assign_salesman = new JSONArray();
                if (ids != null) {
                    for (int id : ids) {
                        assign_salesman.put(String.valueOf(id));
                    }
                }
                jsonObject.put("assign_salesman", assign_salesman);

                JSONArray sup_assign_id = new JSONArray();
                // ids_supplier is iterated without a null check. A null list throws
                // NullPointerException, which the catch at the end logs, and nothing is sent.
                for (int i : ids_supplier) {
                    sup_assign_id.put(String.valueOf(i));
                }
                jsonObject.put("sup_assign_id", sup_assign_id);

                Log.e("Sent to server Arun ", String.valueOf(jsonObject));
                String json = new Gson().toJson(jsonObject);
                JsonParser parser = new JsonParser();
                JsonObject mJson = (JsonObject) parser.parse(json);

                UpdateData(jsonObject.toString(), "customer/edit/save");


            } else {
                String route = editRoute.getText().toString();
                String cust_type_name = editAccountType.getText().toString();
                String operaion_type;
                // A record whose stored operation type is "insert" keeps that type, and every
                // other record becomes "edit". A null stored type throws NullPointerException,
                // which is caught below, and nothing is saved.
                if (db.getCustomerDetails(getIntent().getIntExtra("id", 0)).getOperaion_type().equals(insert)) {
                    operaion_type = insert;
                } else {
                    operaion_type = "edit";
                }

                // The first address fills the single address columns, as it fills the
                // cust_*_address keys sent online. With no address they stay "".
                JSONObject first_address = new JSONObject();
                JSONObject customer_addresses_jsonObject;
                // One object is built per address, but only the one at index 0 is kept, for the
                // flat address columns.
                for (int i = 0; i < dynamicAddressAdapter.getData().size(); i++) {
                    customer_addresses_jsonObject = new JSONObject();
                    customer_addresses_jsonObject.put("address_label", dynamicAddressAdapter.getData().get(i).addressLabel);
                    customer_addresses_jsonObject.put("address", dynamicAddressAdapter.getData().get(i).address);
                    customer_addresses_jsonObject.put("city", dynamicAddressAdapter.getData().get(i).city);
                    customer_addresses_jsonObject.put("landmark", dynamicAddressAdapter.getData().get(i).landmark);
                    customer_addresses_jsonObject.put("pincode", dynamicAddressAdapter.getData().get(i).pincode);
                    customer_addresses_jsonObject.put("state", dynamicAddressAdapter.getData().get(i).state);
                    if (i == 0) first_address = customer_addresses_jsonObject;

                }
                //Array Object
                JSONArray customer_contact_numbers = new JSONArray();
                JSONObject customer_contact_numbers_jsonObject;
                // Each loop pass overwrites the value, so the last phone's number is the one
                // stored. Two phones give the second number, and no phones leave "". The email
                // loop below works the same way.
                String cust_cont_number = "";
                for (int i = 0; i < dynamicPhoneAdapter.getData().size(); i++) {
                    customer_contact_numbers_jsonObject = new JSONObject();
                    customer_contact_numbers_jsonObject.put("address_label", dynamicPhoneAdapter.getData().get(i).addressLabel);
                    customer_contact_numbers_jsonObject.put("number", dynamicPhoneAdapter.getData().get(i).number);
                    cust_cont_number = dynamicPhoneAdapter.getData().get(i).number;
                    customer_contact_numbers.put(customer_contact_numbers_jsonObject);

                }

                //Array Object
                JSONArray customer_email_addresses = new JSONArray();
                JSONObject customer_email_addresses_jsonObject;
                String cust_email = null;
                String cust_cont_email = "";
                for (int i = 0; i < dynamicEmailAdapter.getData().size(); i++) {
                    customer_email_addresses_jsonObject = new JSONObject();
                    customer_email_addresses_jsonObject.put("email", dynamicEmailAdapter.getData().get(i).email);
                    customer_email_addresses_jsonObject.put("label", dynamicEmailAdapter.getData().get(i).label);
                    customer_email_addresses.put(customer_email_addresses_jsonObject);
                    cust_cont_email = dynamicEmailAdapter.getData().get(i).email;
                    cust_email = cust_cont_email;

                }


                // The account name fills the customer name and two other name arguments.
                // Coordinates, alternate contacts and remarks come unchanged from data. The
                // supplier ids are passed as the map's "[a, b]" string. A result of -1 skips the
                // assignment rewrite.
                int i = db.updateCustomers(getIntent().getIntExtra("id", 0),
                        editAccountName.getText().toString(),
                        route_id, route, data.extraDetails.custStatus, Integer.valueOf(org__id), cust_type_id,
                        cust_type_name, data.extraDetails.custLatitude, data.extraDetails.custLongitude, editAccountName.getText().toString(),
                        cust_cont_number, cust_cont_email, data.extraDetails.custAltContName, data.extraDetails.custAltContEmail,
                        data.extraDetails.custAltContNumber, "", "",
                        first_address.optString("address"), first_address.optString("landmark"), first_address.optString("state"),
                        first_address.optString("city"), first_address.optString("pincode"),
                        editDrugLicNumber.getText().toString(), editPanNumber.getText().toString(),
                        editShopEstablishedLicNumber.getText().toString(), editGstinNumber.getText().toString(), data.extraDetails.custRemarks, map_supplier.get("ids"),
                        String.valueOf(data.extraDetails.custSpecialDiscApplicable), String.valueOf(data.extraDetails.custSpecialDiscPer),
                        data.extraDetails.custUserTypeUserApplicable, data.extraDetails.custUserEmail, data.extraDetails.custUserNumber,
                        data.extraDetails.custUserName, 0, editAccountName.getText().toString(), true, operaion_type);

                if (i != -1) {
                    // The salesman rows for this customer are deleted and then re-added one per
                    // id, with empty name and picture fields and zero counts. A null id list
                    // leaves the existing rows untouched.
                    if (ids != null) {
                        db.deleteAssignSalesmanCustomer(getIntent().getIntExtra("id", 0));
                        for (int i1 : ids) {
                            db.addAssignSalesmanListCustomer(i1, "",
                                    "", 0, 0, getIntent().getIntExtra("id", 0));
                        }
                    }
                }

                if (i != -1) {
                    if (ids_supplier != null) {
                        int size = ids_supplier.size();
                        db.deleteAssignSupplierCustomer(getIntent().getIntExtra("id", 0));
                        // The inner loop matches only when k equals q, so each index adds one row
                        // pairing ids_supplier[q] with ids_supplier_name[q]. For example, size 2
                        // adds (id0,name0) and (id1,name1). The name list must be at least as long
                        // as the id list.
                        for (int q = 0; q < size; q++) {
                            for (int k = 0; k <= q; k++) {
                                if (q == k) {
                                    db.addAssignSupplierListCustomer(ids_supplier.get(q), ids_supplier_name.get(k),
                                            "", "", "", "", "", getIntent().getIntExtra("id", 0));
                                }
                            }
                        }
                    }
                }


                // The toast and the close run whatever the update returned.
                Toast.makeText(getApplicationContext(), "data added successfully", Toast.LENGTH_SHORT).show();
                onBackPressed();


            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false and shows a confirmation while the new-address form is visible, and returns
     * true otherwise. Both dialog buttons only show a toast, so neither choice closes the screen.
     */
    private boolean validate() {
        if (llSaveNewAddress.getVisibility() == View.VISIBLE) {
            Utils.showDialogBothListener(this, "Are you sure to exit with unsaved changes", getString(R.string.ok_label), getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(EditCustomerInfoActivity.this, "ok clicked", Toast.LENGTH_SHORT).show();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(EditCustomerInfoActivity.this, "cancel clicked", Toast.LENGTH_SHORT).show();

                }
            });
            return false;
        } else if (llSaveNewAddress.getVisibility() == View.VISIBLE) {
            Utils.showDialogBothListener(this, "Are you sure to exit with unsaved changes", getString(R.string.ok_label), getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(EditCustomerInfoActivity.this, "ok clicked", Toast.LENGTH_SHORT).show();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(EditCustomerInfoActivity.this, "cancel clicked", Toast.LENGTH_SHORT).show();

                }
            });
            return false;
        } else if (llSaveNewAddress.getVisibility() == View.VISIBLE) {
            Utils.showDialogBothListener(this, "Are you sure to exit with unsaved changes", getString(R.string.ok_label), getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(EditCustomerInfoActivity.this, "ok clicked", Toast.LENGTH_SHORT).show();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(EditCustomerInfoActivity.this, "cancel clicked", Toast.LENGTH_SHORT).show();

                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private ViewPager mPager;
    /**
     * Static, so the last selected page is shared by every instance in the process and outlives
     * this screen.
     */
    private static int currentPage = 0;
    CirclePageIndicator indicator;


    @Override
    public void setRouteData(String recyclerRouteName, int recyclerRouteId) {
        editRoute.setText("" + recyclerRouteName);
        route_id = recyclerRouteId;
    }

    @Override
    public void setCustomer_Type_List(String recyclerCustomerName, int recyclerCustomerType) {
        editAccountType.setText("" + recyclerCustomerName);
        cust_type_id = recyclerCustomerType;
    }

    /**
     * The GET request runs on a worker thread. On success, the main thread hides the reset link,
     * clears the shown location, blanks the local row's coordinates and blanks the coordinates in
     * data. A false status, bad JSON or a null response shows a generic toast.
     */
    void resetCustomerGeoLocationStatus(final int cust_id, final String logged_in_userid, final String comp_id, final String token) {
        Utils.showProgressDialog(EditCustomerInfoActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "customer/clearGeolocation?cust_id=" + cust_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id;
                final String strRes = WebAccess.executeGetRequest(url, token);
                System.out.println("Response From Arun " + strRes);
                if (strRes != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(strRes);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            final String msg = jsonObject.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.tv_lat_long_reset).setVisibility(View.GONE);
                                    editGeoLocation.setText("");
                                    db.updateCustomerLatLong(cust_id, "", "", "");
                                    // These fields are blanked because getJsonObject and the
                                    // offline save read the coordinates from data, so a later save
                                    // sends empty values.
                                    data.extraDetails.custLatitude = "";
                                    data.extraDetails.custLongitude = "";
                                    Toast.makeText(EditCustomerInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(EditCustomerInfoActivity.this, "Somethings went wrong", Toast.LENGTH_SHORT).show();
                                    Utils.dismissProgressDialog();
                                }
                            });

                        }


                        // This call runs on the worker thread after the main-thread runnable has
                        // been posted, so it can run before that runnable does.
                        Utils.dismissProgressDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(EditCustomerInfoActivity.this, "Somethings went wrong", Toast.LENGTH_SHORT).show();
                                Utils.dismissProgressDialog();
                            }
                        });
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EditCustomerInfoActivity.this, "Somethings went wrong", Toast.LENGTH_SHORT).show();
                            Utils.dismissProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Starts its own thread, so callers that already run it from a thread create two levels of
     * threads. It downloads the customer's edit form and rewrites the local customer row, its
     * supplier and salesman rows and its last-order supplier, then broadcasts "update_customer".
     */
    void customer_runnable(final int id, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "customer/edit/form?" + "logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&cust_id=" + id;

                final String strRes = WebAccess.executeGetRequest(url, token);
                if (strRes != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(strRes);
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + jsonArray.toString());
                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                JSONObject jsonCustomer = jsonArray.getJSONObject(i1);

                                // The fixed "1", false and "" arguments are written for every
                                // refreshed row. The discount is read with a default of 0 and
                                // narrowed to float, and the pictures are joined into one string
                                // by getProfileImages.
                                int i = db.updateCustomersByAPI(jsonCustomer.getInt("cust_id"), jsonCustomer.optString("cust_name"),
                                        getProfileImages(jsonCustomer.optJSONArray("cust_pic_lst")),
                                        jsonCustomer.optInt("org_id"),  jsonCustomer.optString("org_name"), jsonCustomer.optInt("cust_type_id"),  jsonCustomer.optString("cust_type_name"),
                                        jsonCustomer.optInt("route_id"), jsonCustomer.optString("route_name"), jsonCustomer.optInt("cust_status"),
                                        jsonCustomer.optString("status_name"), jsonCustomer.optString("add_dt"), jsonCustomer.optString("user_fname"),
                                        jsonCustomer.optString("cust_latitude"), jsonCustomer.optString("cust_longitude"),
                                        jsonCustomer.optString("cust_cont_name"), jsonCustomer.optString("cust_cont_number"), jsonCustomer.optString("cust_cont_email"),
                                        jsonCustomer.optString("cust_alt_cont_name"), jsonCustomer.optString("cust_alt_cont_number"),
                                        jsonCustomer.optString("cust_alt_cont_email"), "", "", jsonCustomer.optString("cust_normal_address"),
                                        jsonCustomer.optString("cust_land_address"), jsonCustomer.optString("cust_state_address"),
                                        jsonCustomer.optString("cust_city_address"), jsonCustomer.optString("cust_pincode_address"),
                                        jsonCustomer.optString("cust_drug_lic_no"), jsonCustomer.optString("cust_tin_no"),
                                        jsonCustomer.optString("cust_estab_no"), jsonCustomer.optString("cust_vat_no"), jsonCustomer.optString("cust_remarks"), "1",
                                        jsonCustomer.optString("cust_special_disc_applicable"), (float) jsonCustomer.optDouble("cust_special_disc_per", 0),
                                        jsonCustomer.optString("cust_user_name"), jsonCustomer.optString("cust_user_number"),
                                        jsonCustomer.optString("cust_user_email"), jsonCustomer.optInt("hidden"), jsonCustomer.optInt("visit_count"),
                                        jsonCustomer.optInt("total_order_count"), jsonCustomer.optInt("total_price"), jsonCustomer.optInt("order_count"),
                                        jsonCustomer.optInt("daily_visit_count"), jsonCustomer.optInt("daily_order_count"),
                                        jsonCustomer.optInt("daily_total_price"), jsonCustomer.optInt("weekly_visit_count"),
                                        jsonCustomer.optInt("weekly_order_count"), jsonCustomer.optInt("weekly_total_price"),
                                        jsonCustomer.optInt("monthly_visit_count"), jsonCustomer.optInt("monthly_order_count"),
                                        jsonCustomer.optInt("monthly_total_price"), jsonCustomer.optInt("yearly_visit_count"),
                                        jsonCustomer.optInt("yearly_order_count"), jsonCustomer.optInt("yearly_total_price"), false, "");

                                if (i != -1) {
                                    // Every result object must contain supplst, assignsalesmanlst
                                    // and last_ord_sup_assign_details as arrays, because their
                                    // lengths are read without a null check. The supplier and
                                    // salesman rows are deleted before each list is re-added.
                                    JSONArray assigned_supplier = jsonCustomer.optJSONArray("supplst");
                                    db.deleteAssignSupplierCustomer(jsonCustomer.getInt("cust_id"));
                                    for (int j = 0; j < assigned_supplier.length(); j++) {
                                        JSONObject object1 = assigned_supplier.getJSONObject(j);
                                        db.addAssignSupplierListCustomer(object1.optInt("sup_id"), object1.optString("sup_name"),
                                                object1.optString("sup_normal_address"), object1.optString("sup_land_address"),
                                                object1.optString("sup_state_address"), object1.optString("sup_city_address"),
                                                object1.optString("sup_pincode_address"), jsonCustomer.optInt("cust_id"));
                                    }
                                }

                                if (i != -1) {

                                    JSONArray assignsalesmanlst = jsonCustomer.optJSONArray("assignsalesmanlst");
                                    db.deleteAssignSalesmanCustomer(jsonCustomer.getInt("cust_id"));
                                    for (int j = 0; j < assignsalesmanlst.length(); j++) {
                                        JSONObject object1 = assignsalesmanlst.getJSONObject(j);
                                        db.addAssignSalesmanListCustomer(object1.optInt("user_id"), object1.optString("user_fname"),
                                                object1.optString("user_profile_pic"), object1.optInt("route_count"), object1.optInt("customer_count"), jsonCustomer.optInt("cust_id"));
                                    }
                                }

                                if (i != -1) {
                                    JSONArray last_ord_sup_assign_details = jsonCustomer.optJSONArray("last_ord_sup_assign_details");
                                    for (int j = 0; j < last_ord_sup_assign_details.length(); j++) {
                                        JSONObject object1 = last_ord_sup_assign_details.getJSONObject(j);
                                        db.updateCustomerLastOrderSupplier(jsonCustomer.optInt("cust_id"),
                                                object1.optInt("sup_id"), object1.optString("sup_name"));

                                    }
                                }

                            }
                            // Sent only when success is true, after every result has been written,
                            // so receivers read the refreshed rows.
                            Intent nexIntent = new Intent("update_customer");
                            LocalBroadcastManager.getInstance(EditCustomerInfoActivity.this).sendBroadcast(nexIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The progress dialog is dismissed after any non-null response, including
                    // parse failures. A null response leaves it showing.
                    Utils.dismissProgressDialog();
                }
            }
        }).start();
    }

    /**
     * ids holds the assigned salesman user ids. ids_supplier and ids_supplier_name are parallel
     * lists, matched by index.
     */
    ArrayList<Integer> ids, ids_supplier, ids_organisation;
    ArrayList<String> ids_supplier_name;

    private HashMap<String, String> map_salesman = new HashMap<>();
    private HashMap<String, String> map_supplier = new HashMap<>();
    /**
     * Requested together by verifyStoragePermissions under REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checks only the write permission. When it is missing, both storage permissions are
     * requested. The call returns at once without waiting for the user's answer.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Used both as the camera permission request code and as the camera activity request code.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Options are matched by their label text. Gallery opens a multi-select image picker under
     * request code 2000. Camera first asks for storage and camera permissions where needed. Cancel
     * closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] options = {"Choose from Gallery", "Choose from Camera", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(EditCustomerInfoActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2000);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                } else if (options[item].equals("Choose from Camera")) {
                    verifyStoragePermissions(EditCustomerInfoActivity.this);
                    // Runtime permissions exist only from Android 6.0 (API 23, VERSION_CODES.M).
                    // Below that, the camera permission is granted at install time, so the camera
                    // starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if ((checkSelfPermission(android.Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED)) {
                            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);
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
     * Starts the camera only when some app can handle the capture intent and the image file was
     * created. The photo is written to a FileProvider Uri whose authority is the package name plus
     * ".provider".
     */
    private void dispatchTakePictureIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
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
                Uri mPhotoURI = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider", photoFile);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoURI);
                // On API 24 and below, the output Uri is also attached as ClipData, so the read
                // and write grant flags reach the camera app.
                if (Build.VERSION.SDK_INT <= 24) {
                    cameraIntent.setClipData(ClipData.newRawUri("", mPhotoURI));
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Creates a temp file such as "addPic" followed by random digits and ".jpg" in a "FieldOrders"
     * folder on external storage, and records its path in photo_path. Without an SD card it shows
     * a toast and returns null, so no capture starts. The result of mkdir is not checked.
     */
    private File createImageFile() throws IOException {
        // Create an image file in the app directory on external storage
        File fileLocation = null;
        Utils.CheckForSDCard isSDPresent = new Utils.CheckForSDCard();
        boolean t = isSDPresent.isSDCardPresent();
        if (t) {
            fileLocation = new File(Environment.getExternalStorageDirectory() + "/" + "FieldOrders");
        } else {
            Toast.makeText(this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!fileLocation.exists()) {
            fileLocation.mkdir();
            Log.e("dir", "Directory Created.");
        }
        File storageDir = Environment.getExternalStorageDirectory();
        File image = File.createTempFile(
                "addPic",  /* prefix */
                ".jpg",         /* suffix */
                fileLocation      /* directory */
        );
        photo_path = image.getAbsolutePath();
        return image;
    }

    /**
     * Works on a copy of the adapter's list taken before the dialog, so position indexes that
     * copy. Empty or null entries open no dialog. Remote images are deleted through the server,
     * and local ones are removed from the adapter at once.
     */
    public void funDeleteImage(final int position) {
        final ArrayList<String> listData = new ArrayList<>(productSlidingImageAdapter.data);
        if (listData.get(position) != null && !listData.get(position).isEmpty()) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setCancelText("Cancel")
                    .setTitleText("Delete!")
                    .setConfirmText("OK").setContentText("Are you want to delete ").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    if (listData.get(position).contains("https://s3.ap-south-1.amazonaws.com/ow-user-images/customer/org/")) {
                        int image_id = -1;
                        // Looks up the server image id by a case-insensitive path match. If
                        // nothing matches, -1 is sent.
                        for (int i = 0; i < data.accountInfo.images_data_new.size(); i++) {
                            MyAccountInfo.ImgaesDataNew imgaesDataNew = data.accountInfo.images_data_new.get(i);
                            if (imgaesDataNew.image_path.equalsIgnoreCase(listData.get(position))) {
                                image_id = imgaesDataNew.image_id;
                                break;
                            }
                        }
                        funDeleteImages(image_id, listData, position);
                    } else {
                        // The entry is removed and the remaining list copied, then the adapter is
                        // replaced and refilled. The new adapter is empty when the page limit is
                        // set, and ViewPager raises a limit below 1 to 1.
                        productSlidingImageAdapter.data.remove(position);
                        ArrayList<String> data = new ArrayList<>();
                        data.addAll(productSlidingImageAdapter.data);
                        productSlidingImageAdapter.data.clear();
                        mPager.removeAllViews();
                        productSlidingImageAdapter = new ProductSlidingImageAdapter(EditCustomerInfoActivity.this, mPRefs);
                        mPager.setOffscreenPageLimit(productSlidingImageAdapter.getCount());
                        mPager.setAdapter(productSlidingImageAdapter);
                        productSlidingImageAdapter.addData(data);
                        indicator.setViewPager(mPager);

                        Toast.makeText(EditCustomerInfoActivity.this, "Image Delete successfully", Toast.LENGTH_SHORT).show();

                    }
                    sweetAlertDialog.dismissWithAnimation();
                }
            }).show();
            // The buttons are restyled after show(), because the dialog's views exist only once it
            // is shown.
            Button btnConfirm = pDialog.findViewById(R.id.confirm_button);
            btnConfirm.setBackground(getResources().getDrawable(R.drawable.round_button));
            Button btnCancel = pDialog.findViewById(R.id.cancel_button);
            btnCancel.setBackground(getResources().getDrawable(R.drawable.round_button));
        }
    }

    /**
     * Sends the image id and data.extraDetails.custId, not the intent extra, with a bearer token.
     * On code 200 it removes position from the copied list and rebuilds the adapter through
     * addDataImagePath. Other codes only dismiss the dialog, and a failure also shows a toast.
     */
    public void funDeleteImages(int image_id, final ArrayList<String> listData, final int position) {
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        Utils.showProgressDialog(this, "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        Call<ResponseBody> call = apiService.deleteCustomerImages(token, mPRefs.getString("USER_ID", ""), mPRefs.getString("COMPANY_ID", ""),
                data.extraDetails.custId, image_id);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.d("respobseeeeee", "" + response);
                String resp;
                if (response.code() == 200) {
                    Utils.dismissProgressDialog();
                    resp = response.body().toString();
                    Log.d("respobseeeeee", "" + resp);
                    listData.remove(position);
                    productSlidingImageAdapter = new ProductSlidingImageAdapter(EditCustomerInfoActivity.this, mPRefs);
                    mPager.setOffscreenPageLimit(productSlidingImageAdapter.getCount());
                    mPager.setAdapter(productSlidingImageAdapter);
                    productSlidingImageAdapter.addDataImagePath(listData);
                    indicator.setViewPager(mPager);

                    Toast.makeText(EditCustomerInfoActivity.this, "Image Delete successfully", Toast.LENGTH_SHORT).show();

                    Utils.dismissProgressDialog();
                    System.out.println("Error Message " + response.message());
                } else {
                    Utils.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(EditCustomerInfoActivity.this, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
            }

        });
    }

    public void openPicker() {

    }
}
