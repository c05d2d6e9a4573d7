/*
 * Shows one customer account, lets the user add addresses, phone numbers and emails, and posts the
 * whole record back to a server. onCreate binds the views and reads a JSON "data" extra into a
 * MyAccountInfo. fillData then copies that model into the text fields and the three list adapters,
 * and it wires every click listener. The save button reads the session values from default
 * SharedPreferences and calls updateAddress. updateAddress builds a JSON body from the edit fields
 * and the adapters' current lists and sends it with OkHttp. On success the activity finishes with
 * RESULT_OK; on failure it shows a toast and goes back through onBackPressed, which validate can
 * block.
 */
package com.fenratec.salestrendz;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.adapter.DynamicAddressAdapter;
import com.fenratec.salestrendz.adapter.DynamicEmailAdapter;
import com.fenratec.salestrendz.adapter.DynamicPhoneAdapter;
import com.fenratec.salestrendz.model.MyAccountInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit screen whose state is split between view fields, the parsed data model, the adapters (which
 * hold the lists that get sent) and four expand flags that drive the collapsible sections.
 */
public class AccountDetailActivity extends AppCompatActivity {
    TextView editAccountName;
    TextView editAccountType;
    TextView editOrganisationName;
    TextView editRoute;

    Button btnSaveAccountInfo;
    TextView tvAddNewEmail;
    TextView tvAddNewAddress;
    Button tvSaveNewAddress;
    Button tvSaveNewPhone;
    Button tvSaveNewEmail;
    TextView tvAddNewPhone;

    RecyclerView rlDynamicAddress;
    RecyclerView rvPhone;
    RecyclerView rvEmail;

    DynamicAddressAdapter dynamicAddressAdapter;
    DynamicEmailAdapter dynamicEmailAdapter;
    DynamicPhoneAdapter dynamicPhoneAdapter;

    ImageView imgCollapse;
    TextView tvNewOfficeAddressHead;

    EditText editNewAddressDetails;
    EditText editNewAddressDetailsCity;
    EditText editNewAddressDetailsState;
    EditText editNewAddressDetailsRouteName;
    EditText editNewAddressDetailsLandmark;


    EditText editNewEmailAddress;
    EditText editNewPhoneNumber;
    TextView tvNewPhoneNumberHead;
    EditText editNewPhoneNumberLabel;

    TextView editGeoLocation;
    Button btnCancelNewAddress;
    Button btnCancelNewPhone;
    Button btnCancelNewEmail;

    EditText editShopEstablishedLicNumber;
    EditText editGstinNumber;
    EditText editPanNumber;
    EditText editDrugLicNumber;


    /**
     * Set only by initIntentParams. It stays null when the "data" extra is absent or Gson fails to
     * parse it, and fillData then throws on its first line.
     */
    private MyAccountInfo data;
    /**
     * Default preferences, read on save for TOKEN, USER_ID, COMPANY_ID, ORGANISATION_ID and
     * CUSTOMER_ID.
     */
    private SharedPreferences mPRefs;

    LinearLayout llDynamicAddress;

    LinearLayout llAddressDetails;
    LinearLayout llDynamicPhone;
    LinearLayout llDynamicEmail;

    LinearLayout llPhoneExpand;
    LinearLayout llEmailExpand;

    ImageView imgArrowEmail;
    ImageView imgArrowPhone;
    ImageView imgArrowOtherAddress;


    LinearLayout llOtherDetails;
    LinearLayout llOtherDetailsHead;

    LinearLayout llSaveNewAddress;
    LinearLayout llSaveNewEmail;
    LinearLayout llSaveNewPhone;

    /**
     * Filled by fillData from the same source lists as the adapters. Items added on this screen go
     * only to the adapters, and updateAddress reads from the adapters.
     */
    List<MyAccountInfo.CustomerAddress> customerAddressesLocal = new ArrayList<>();
    List<MyAccountInfo.CustomerContactNumber> customerContactNumbersLocal = new ArrayList<>();
    List<MyAccountInfo.CustomerEmailAddress> customerEmailAddressesLocal = new ArrayList<>();


    /**
     * Compared against requestCode in onActivityResult.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE_PICK_TO = 2;

    /**
     * Both start empty, and updateAddress adds the latitude and longitude keys only when the
     * matching string is non-empty.
     */
    String custLat = "";
    String custLong = "";

    /**
     * Each flag records whether its section is expanded and starts false, so the first tap on a
     * header expands it. The listeners read the flag, not the view's real visibility, so the two
     * must be changed together.
     */
    boolean isAddressOpen = false;
    boolean isEmailOpen = false;
    boolean isPhoneOpen = false;
    boolean isOtherAddressOpen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_details);
        // Only NullPointerException is caught here. A missing view id, a null data model or a null
        // nested object during fillData ends setup early with a toast, and the remaining listeners
        // stay unset.
        try {
            TextView headerSubtitle = (TextView) findViewById(R.id.txt_subtitle);
            TextView headerTitle = (TextView) findViewById(R.id.txt_title);
            TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
            iv_icon.setText("Edit");
            headerTitle.setText("Demo Store");
            headerSubtitle.setText("Account Details");
            ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            editAccountName = (TextView) findViewById(R.id.editAccountName);
            editAccountType = (TextView) findViewById(R.id.editAccountType);
            editOrganisationName = (TextView) findViewById(R.id.editOrganisationName);
            editRoute = (TextView) findViewById(R.id.editRoute);


            btnSaveAccountInfo = (Button) findViewById(R.id.btnSaveAccountInfo);
            tvAddNewEmail = (TextView) findViewById(R.id.tvAddNewEmail);
            tvAddNewAddress = (TextView) findViewById(R.id.tvAddNewAddress);
            tvSaveNewAddress = (Button) findViewById(R.id.tvSaveNewAddress);
            tvSaveNewPhone = (Button) findViewById(R.id.tvSaveNewPhone);
            tvSaveNewEmail = (Button) findViewById(R.id.tvSaveNewEmail);
            tvAddNewPhone = (TextView) findViewById(R.id.tvAddNewPhone);

            rlDynamicAddress = (RecyclerView) findViewById(R.id.rlDynamicAddress);
            rvPhone = (RecyclerView) findViewById(R.id.rvPhone);
            rvEmail = (RecyclerView) findViewById(R.id.rvEmail);


            // Each adapter is created empty and attached before fillData fills it, so the lists
            // render as soon as addAll runs.
            dynamicAddressAdapter = new DynamicAddressAdapter(this);
            dynamicEmailAdapter = new DynamicEmailAdapter(this);
            dynamicPhoneAdapter = new DynamicPhoneAdapter(this);

            rlDynamicAddress.setLayoutManager(new LinearLayoutManager(this));
            rlDynamicAddress.setAdapter(dynamicAddressAdapter);

            rvEmail.setLayoutManager(new LinearLayoutManager(this));
            rvEmail.setAdapter(dynamicEmailAdapter);

            rvPhone.setLayoutManager(new LinearLayoutManager(this));
            rvPhone.setAdapter(dynamicPhoneAdapter);

            imgCollapse = (ImageView) findViewById(R.id.imgCollapse);
            tvNewOfficeAddressHead = (TextView) findViewById(R.id.tvNewOfficeAddressHead);


            editNewAddressDetails = (EditText) findViewById(R.id.editNewAddressDetails);
            editNewAddressDetailsLandmark = (EditText) findViewById(R.id.editNewAddressDetailsLandmark);
            editNewAddressDetailsCity = (EditText) findViewById(R.id.editNewAddressDetailsCity);
            editNewAddressDetailsRouteName = (EditText) findViewById(R.id.editNewAddressDetailsRouteName);
            editNewAddressDetailsState = (EditText) findViewById(R.id.editNewAddressDetailsState);

            editNewEmailAddress = (EditText) findViewById(R.id.editNewEmailAddress);
            editNewPhoneNumber = (EditText) findViewById(R.id.editNewPhoneNumber);
            editNewPhoneNumberLabel = (EditText) findViewById(R.id.editNewPhoneNumberLabel);
            tvNewPhoneNumberHead = (TextView) findViewById(R.id.tvNewPhoneNumberHead);

            editGeoLocation = (TextView) findViewById(R.id.editGeoLocation);
            btnCancelNewAddress = (Button) findViewById(R.id.btnCancelNewAddress);
            btnCancelNewPhone = (Button) findViewById(R.id.btnCancelNewPhone);
            btnCancelNewEmail = (Button) findViewById(R.id.btnCancelNewEmail);

            editShopEstablishedLicNumber = (EditText) findViewById(R.id.editShopEstablishedLicNumber);
            editGstinNumber = (EditText) findViewById(R.id.editGstinNumber);
            editPanNumber = (EditText) findViewById(R.id.editPanNumber);
            editDrugLicNumber = (EditText) findViewById(R.id.editDrugLicNumber);

            llDynamicAddress = (LinearLayout) findViewById(R.id.llDynamicAddress);

            llAddressDetails = (LinearLayout) findViewById(R.id.llAddressDetails);
            llDynamicPhone = (LinearLayout) findViewById(R.id.llDynamicPhone);
            llDynamicEmail = (LinearLayout) findViewById(R.id.llDynamicEmail);

            llPhoneExpand = (LinearLayout) findViewById(R.id.llPhoneExpand);
            llEmailExpand = (LinearLayout) findViewById(R.id.llEmailExpand);


            imgArrowEmail = (ImageView) findViewById(R.id.imgArrowEmail);
            imgArrowPhone = (ImageView) findViewById(R.id.imgArrowPhone);
            imgArrowOtherAddress = (ImageView) findViewById(R.id.imgArrowOtherAddress);

            llOtherDetails = (LinearLayout) findViewById(R.id.llOtherDetails);
            llOtherDetailsHead = (LinearLayout) findViewById(R.id.llOtherDetailsHead);

            llSaveNewAddress = (LinearLayout) findViewById(R.id.llSaveNewAddress);
            llSaveNewEmail = (LinearLayout) findViewById(R.id.llSaveNewEmail);
            llSaveNewPhone = (LinearLayout) findViewById(R.id.llSaveNewPhone);

            // Order matters: fillData reads the data field, which initIntentParams must have set
            // first.
            initIntentParams();
            fillData();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "Somethings went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the model into the views and adapters, then installs all click handlers. It must run
     * after every view lookup in onCreate, because every listener closes over those fields.
     */
    private void fillData() throws NullPointerException {

        // Concatenating with "" turns a null field into the text "null". For example, an absent
        // accountName shows as "null" in editAccountName.
        editAccountName.setText("" + data.accountInfo.accountName);
        editAccountType.setText("" + data.accountDetails.accountType);
        editOrganisationName.setText("" + data.accountDetails.orgName);
        editRoute.setText("" + data.accountDetails.routeName);

        editGeoLocation.setText("" + data.accountDetails.geoLocation);

        // updateAddress sends these three values back (PAN under cust_tin_no, GSTIN under
        // cust_vat_no), so what is shown here becomes the outgoing value unless the user edits it.
        editShopEstablishedLicNumber.setText("" + data.accountDetails.custEstabNo);
        editGstinNumber.setText("" + data.accountDetails.custVatNo);
        editPanNumber.setText("" + data.accountDetails.custTinNo);
        editDrugLicNumber.setText("" + data.accountDetails.custDrugLicNo);


        // Each list is copied only when extraDetails and that list are non-null. A missing list
        // leaves both the local copy and the adapter empty, and updateAddress then sends an empty
        // array for it.
        if (data != null && data.extraDetails != null && data.extraDetails.customerAddresses != null) {
            customerAddressesLocal.addAll(data.extraDetails.customerAddresses);
        }
        if (data != null && data.extraDetails != null && data.extraDetails.customerEmailAddresses != null) {
            customerEmailAddressesLocal.addAll(data.extraDetails.customerEmailAddresses);
        }

        if (data != null && data.extraDetails != null && data.extraDetails.customerContactNumbers != null) {
            customerContactNumbersLocal.addAll(data.extraDetails.customerContactNumbers);
        }


        // The adapters receive the source lists directly. From here on, adapter.getData() is what
        // updateAddress serializes, so additions below must go through the adapters to be sent.
        if (data != null && data.extraDetails != null && data.extraDetails.customerAddresses != null) {
            dynamicAddressAdapter.addAll(data.extraDetails.customerAddresses);
        }

        if (data != null && data.extraDetails != null && data.extraDetails.customerEmailAddresses != null) {
            dynamicEmailAdapter.addAll(data.extraDetails.customerEmailAddresses);
        }

        if (data != null && data.extraDetails != null && data.extraDetails.customerContactNumbers != null) {
            dynamicPhoneAdapter.addAll(data.extraDetails.customerContactNumbers);
        }

        // Tapping the address header toggles the address list between GONE and VISIBLE, swapping
        // the arrow icon to match.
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

        // Opens the new-address form and swaps the add link for the save button. While
        // llSaveNewAddress is visible, validate blocks the back action.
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

        // Hides the form and restores the add link. The typed text is not cleared, so it reappears
        // on the next add, and tvSaveNewAddress is left as it is until the next add tap sets it
        // visible.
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

        // Builds a CustomerAddress from the trimmed form fields and appends it to the adapter with
        // no checks. Empty inputs give empty strings, and repeated taps on later opens add
        // duplicates.
        tvSaveNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountInfo.CustomerAddress customerAddressNew = new MyAccountInfo.CustomerAddress();
                customerAddressNew.addressLabel = editNewAddressDetails.getText().toString().trim();
                customerAddressNew.city = editNewAddressDetailsCity.getText().toString().trim();
                // The pincode is read from editNewAddressDetailsRouteName. Keep this pairing in
                // mind when changing the form layout.
                customerAddressNew.pincode = editNewAddressDetailsRouteName.getText().toString().trim();
                customerAddressNew.state = editNewAddressDetailsState.getText().toString().trim();
                customerAddressNew.landmark = editNewAddressDetailsLandmark.getText().toString().trim();
                // Closing the form afterwards also hides llSaveNewAddress, which lets validate
                // allow the back action again.
                dynamicAddressAdapter.add(customerAddressNew);
                tvSaveNewAddress.setVisibility(View.GONE);
                llDynamicAddress.setVisibility(View.GONE);
                tvAddNewAddress.setVisibility(View.VISIBLE);
                llSaveNewAddress.setVisibility(View.GONE);
            }
        });

        // Only the email text is set. The label keeps the model's default, and if that default is
        // null, JSONObject.put drops the "label" key for this entry in updateAddress.
        tvSaveNewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountInfo.CustomerEmailAddress customerEmailAddress = new MyAccountInfo.CustomerEmailAddress();

                customerEmailAddress.email = editNewEmailAddress.getText().toString().trim();
                dynamicEmailAdapter.add(customerEmailAddress);
                tvSaveNewEmail.setVisibility(View.GONE);
                llDynamicEmail.setVisibility(View.GONE);
                tvAddNewEmail.setVisibility(View.VISIBLE);
                llSaveNewEmail.setVisibility(View.GONE);
            }
        });

        // The phone's label field is named addressLabel in the model and is sent under
        // "address_label".
        tvSaveNewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountInfo.CustomerContactNumber customerContactNumber = new MyAccountInfo.CustomerContactNumber();
                customerContactNumber.addressLabel = editNewPhoneNumberLabel.getText().toString().trim();
                customerContactNumber.number = editNewPhoneNumber.getText().toString().trim();
                dynamicPhoneAdapter.add(customerContactNumber);
                tvSaveNewPhone.setVisibility(View.GONE);
                llDynamicPhone.setVisibility(View.GONE);
                tvAddNewPhone.setVisibility(View.VISIBLE);
                llSaveNewPhone.setVisibility(View.GONE);
            }
        });

        // Same toggle pattern as the address header, driven by isPhoneOpen.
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

        // Same toggle pattern, driven by isEmailOpen.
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

        // Shows or hides the block that holds the licence, GSTIN and PAN fields, driven by
        // isOtherAddressOpen.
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


        // Missing preference values fall back to "" for strings and 0 for ints, which becomes "0".
        // For example, no stored ORGANISATION_ID sends org_id=0 in both the body and the query
        // string.
        btnSaveAccountInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this thread's StrictMode policy with one that permits all operations,
                // including disk and network access on the main thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                updateAddress(mPRefs.getString("TOKEN", ""), mPRefs.getString("USER_ID", ""), mPRefs.getString("COMPANY_ID", ""), "" + mPRefs.getInt("ORGANISATION_ID", 0), "" + mPRefs.getInt("CUSTOMER_ID", 0));
            }
        });
    }


    public void openPicker() {
    }

    /**
     * Parses the "data" extra as JSON into MyAccountInfo. Any exception, including Gson's
     * JsonSyntaxException for malformed text, is printed and swallowed, which leaves data null.
     */
    private void initIntentParams() {
        try {
            // Both getExtras checks test the same thing. The key check avoids parsing when the
            // caller passed no "data" extra.
            if (getIntent().getExtras() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
                data = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<MyAccountInfo>(){}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the request code is matched, and no branch has a body, so results return without
     * changing the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE_PICK_TO) {
        }
    }

    /**
     * Builds the edit payload from the views and the adapters' current lists and enqueues a POST.
     * orgId is used both in the body and in the query string, and every argument is appended to
     * the URL as given, with no encoding.
     */
    private void updateAddress(String token, String user_id, String compId, String orgId, String custId) {

        // Each path below dismisses this dialog: the failure path on the main looper, and the
        // response path at the start of onResponse.
        Utils.showProgressDialog(this, "");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cust_name", editAccountName.getText().toString());
            jsonObject.put("org_id", orgId);
            // A blank string is treated as "no location", so the coordinate keys are omitted
            // rather than sent empty.
            if (!custLat.isEmpty())
                jsonObject.put("cust_latitude", custLat);
            if (!custLong.isEmpty())
                jsonObject.put("cust_longitude", custLong);


            // Key and field pairings mirror fillData. editShopEstablishedLicNumber is not sent.
            jsonObject.put("cust_tin_no", editPanNumber.getText().toString().trim());
            jsonObject.put("cust_vat_no", editGstinNumber.getText().toString().trim());
            jsonObject.put("cust_drug_lic_no", editDrugLicNumber.getText().toString().trim());

            // Each adapter item becomes one JSON object. For example, two addresses and one phone
            // give customer_addresses with 2 entries and customer_contact_numbers with 1.
            JSONArray arrayAdd = new JSONArray();
            for (int i = 0; i < dynamicAddressAdapter.getData().size(); i++) {
                JSONObject json = new JSONObject();
                json.put("address_label", dynamicAddressAdapter.getData().get(i).addressLabel);
                json.put("city", dynamicAddressAdapter.getData().get(i).city);
                json.put("landmark", dynamicAddressAdapter.getData().get(i).landmark);
                json.put("pincode", dynamicAddressAdapter.getData().get(i).pincode);
                json.put("state", dynamicAddressAdapter.getData().get(i).state);
                arrayAdd.put(json);
            }


            JSONArray arrayPhone = new JSONArray();
            for (int i = 0; i < dynamicPhoneAdapter.getData().size(); i++) {
                JSONObject json = new JSONObject();
                json.put("address_label", dynamicPhoneAdapter.getData().get(i).addressLabel);
                json.put("number", dynamicPhoneAdapter.getData().get(i).number);
                arrayPhone.put(json);
            }

            JSONArray arrayEmail = new JSONArray();
            for (int i = 0; i < dynamicEmailAdapter.getData().size(); i++) {
                JSONObject json = new JSONObject();
                json.put("email", dynamicEmailAdapter.getData().get(i).email);
                json.put("label", dynamicEmailAdapter.getData().get(i).label);
                arrayEmail.put(json);
            }


            // The three arrays are always added, even when empty, so the server receives [] for a
            // list with no items.
            jsonObject.put("customer_addresses", arrayAdd);
            jsonObject.put("customer_contact_numbers", arrayPhone);
            jsonObject.put("customer_email_addresses", arrayEmail);

            Log.e("updateAddress #", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // If any put above threw JSONException, the body still goes out holding only the keys
        // added before the failure.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // For example, user_id "12", compId "3", orgId "0" and custId "45" give BASE_URL +
        // "customer/info/edit?logged_in_userid=12&comp_id=3&org_id=0&cust_id=45".
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + token)
                .url(com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "customer/info/edit?logged_in_userid=" + user_id + "&comp_id=" + compId + "&org_id=" + orgId + "&cust_id=" + custId)
                .method("POST", body)
                .build();

        Log.e("requestUrl  --- >", com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "customer/info/edit?logged_in_userid=" + user_id + "&comp_id=" + compId + "&org_id=" + orgId + "&cust_id=" + custId);

        // A new OkHttpClient is built for each save, so no connection pool or configuration is
        // shared with other requests.
        final OkHttpClient client = new OkHttpClient();

        // OkHttp runs both callbacks on a background thread, so UI work must be posted to the main
        // looper as done below.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {

                    // The toast and the back call run on the main thread. Because back goes
                    // through validate, an open new-address form keeps the activity open after a
                    // failure.
                    new Handler(AccountDetailActivity.this.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            Toast.makeText(AccountDetailActivity.this, "Somethings went wrong", Toast.LENGTH_SHORT).show();
                            AccountDetailActivity.this.onBackPressed();
                        }
                    });
                    Response responseObj = call.execute();
                    Log.e("login failed: ", "" + responseObj.code());

                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A successful response and an error status both dismiss the dialog here, before
                // the status check.
                Utils.dismissProgressDialog();
                if (response.isSuccessful()) {

                    // The body is read inside the posted runnable. It can be consumed only once,
                    // so no other code here may read it first.
                    new Handler(AccountDetailActivity.this.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // The parsed result goes into a local variable. The activity then
                                // closes, so the screen is not refilled from the server's reply.
                                MyAccountInfo data = new Gson().fromJson(response.body().string(), new TypeToken<MyAccountInfo>() {
                                }.getType());

                                // RESULT_OK tells the caller the edit was accepted. Parse failures
                                // skip these two calls, so the activity stays open.
                                AccountDetailActivity.this.setResult(Activity.RESULT_OK);
                                AccountDetailActivity.this.finish();


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    // For a non-2xx status, such as 401, the body is only logged and the user
                    // stays on the screen with no message.
                    try {
                        Log.e("responseObj: ", "" + response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Returns false, showing a confirm dialog, whenever the new-address form is visible, and true
     * otherwise. Both dialog buttons only show a toast, so back stays blocked until the form is
     * saved or cancelled. All three checks test llSaveNewAddress.
     */
    private boolean validate() {
        if (llSaveNewAddress.getVisibility() == View.VISIBLE) {
            Utils.showDialogBothListener(AccountDetailActivity.this, "Are you sure to exit with unsaved changes", getString(R.string.ok_label), getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(AccountDetailActivity.this, "ok clicked", Toast.LENGTH_SHORT).show();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(AccountDetailActivity.this, "cancel clicked", Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
        if (llSaveNewAddress.getVisibility() == View.VISIBLE) {
            Utils.showDialogBothListener(AccountDetailActivity.this, "Are you sure to exit with unsaved changes", getString(R.string.ok_label), getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(AccountDetailActivity.this, "ok clicked", Toast.LENGTH_SHORT).show();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(AccountDetailActivity.this, "cancel clicked", Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
        if (llSaveNewAddress.getVisibility() == View.VISIBLE) {
            Utils.showDialogBothListener(AccountDetailActivity.this, "Are you sure to exit with unsaved changes", getString(R.string.ok_label), getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(AccountDetailActivity.this, "ok clicked", Toast.LENGTH_SHORT).show();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(AccountDetailActivity.this, "cancel clicked", Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        } else
            return true;
    }

    /**
     * Every back path in this class goes through here, including the header back button and the
     * failure callback, so validate's result decides whether the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (validate())
            super.onBackPressed();
    }

}
