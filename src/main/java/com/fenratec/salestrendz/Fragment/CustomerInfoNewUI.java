/*
 * Shows one customer's account screen and lets the user add contacts and change the customer's
 * status, order-block and credit-limit settings. On load it fetches the account reply on a worker
 * thread, parses it with Gson into MyAccountInfo, stores it in data and fills the views, the
 * contact list adapter and the picture pager on the UI thread. A right-hand drawer holds the
 * contact form, whose optional photo path comes back from a gallery pick in onActivityResult and
 * is uploaded by addContact together with the form fields. The status switch goes through
 * changeStatus, and the block and credit switches go through LabelServerCall, which puts the
 * switch back to its old position when the server refuses or the request fails. The customer id
 * used by every call comes from the host activity's intent extra "id", and each successful change
 * or return from the edit screen reloads the account with getAccountInfo.
 */
package com.fenratec.salestrendz.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.CommonClass.SelectPopView;
import com.fenratec.salestrendz.DashBoard.adapter.AccountInfoAdapter;
import com.fenratec.salestrendz.DashBoard.adapter.ProductSlidingImageAdapter;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.EditCustomerInfoActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.AddContacts;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.MyAccountInfo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views come from fragment_customer_info_new_ui; session values (token, user, company,
 * organisation, user type) come from default SharedPreferences, and the customer id comes from the
 * host activity's intent rather than from the fragment arguments.
 */
public class CustomerInfoNewUI extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    boolean exit = true;
    AccountInfoAdapter accountInfoAdapter;
    /**
     * Last accepted account reply; null until getAccountInfo succeeds, and while null the
     * add-contact button returns without sending anything.
     */
    private MyAccountInfo data;
    private DrawerLayout dl;
    NavigationView navMain;
    Button btn_add_contact;
    RoundedImageView img_contact_profile_pic;
    /**
     * Request code for the gallery pick started in selectImage and matched in onActivityResult.
     */
    private static int RESULT_LOAD_IMAGE = 3;
    EditText edit_contact_person_name, edit_contact_person_number, edit_contact_person_email, edit_user_number;
    Switch cb_user_type_applicable;
    /**
     * Starts empty and is set only by a gallery pick that yields a file path; addContact sends
     * whatever it holds as the contact picture.
     */
    String picture_path = "";
    ImageButton btn_back_sub;
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private LinearLayout linear_order_block, linear_creditlinit;

    /**
     * Both organization_id and org_id are read from the same ORGANISATION_ID preference;
     * user_type_id decides whether the order-block and credit-limit rows can appear at all.
     */
    private int organization_id;
    private String user_id, comp_id;
    int org_id,user_type_id;

    /**
     * Status, order-block and credit-limit switches; by the time their click listeners run,
     * isChecked already holds the new position the user chose.
     */
    SwitchCompat switch_blockOrderbooking, switch_creditlimit, switch_UserStatus;
    TextView tvAccountName, tvOrderCount, tv_BlockOrder, tv_outstanding, tv_userStatus;
    TextView tvCreditLimit, tvSurvey, tvBrochure, tvSpecialDiscount, tvSupplier, tvCreditPeriod, tvAddAccountInfo, tvAccountInfoPriceTag, tvHederrr;
    RecyclerView rvAccountDetails;
    LinearLayout llAccountDetails, llOrders, llContactPhone;

    /**
     * Shows the customer pictures from the reply, with titleIndicator drawing one dot per page.
     */
    public ViewPager pager;
    ProductSlidingImageAdapter productSlidingImageAdapter;
    CirclePageIndicator titleIndicator;

    /**
     * Root view kept by init so that setEditValues can find views that are not held in fields.
     */
    View influtedView;

    private SelectPopView poviewClass;

    /**
     * Created on the first LabelServerCall and reused; onDestroy stops it and sets it back to
     * null.
     */
    private RequestQueue requestQueue;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public CustomerInfoNewUI() {
    }

    /**
     * Factory that stores both strings in the arguments bundle, which the Fragment keeps across
     * recreation, so they are read in onCreate rather than passed to a constructor.
     */
    public static CustomerInfoNewUI newInstance(String param1, String param2) {
        CustomerInfoNewUI fragment = new CustomerInfoNewUI();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the empty constructor; the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_customer_info_new_ui, container, false);
        return init(view);
    }

    /**
     * Binds every view, reads the session values, wires the listeners and adapters and then starts
     * getAccountInfo. The reply is handled in a runnable posted to the UI thread, which cannot run
     * before this method returns, so influtedView is always set by the time setEditValues uses it.
     */
    private View init(View view) {
        TextView title = view.findViewById(R.id.txt_subtitle);
        rvAccountDetails = view.findViewById(R.id.rvAccountDetails);
        llAccountDetails = view.findViewById(R.id.llAccountDetails);
        linear_order_block = view.findViewById(R.id.linear_order_block);
        linear_creditlinit = view.findViewById(R.id.linear_creditlinit);
        llContactPhone = view.findViewById(R.id.llContactPhone);
        switch_blockOrderbooking = view.findViewById(R.id.switch_blockOrderbooking);
        switch_UserStatus = view.findViewById(R.id.switch_UserStatus);
        switch_creditlimit = view.findViewById(R.id.switch_creditlimit);
        tv_BlockOrder = view.findViewById(R.id.tv_BlockOrder);
        tv_userStatus = view.findViewById(R.id.tv_userStatus);
        tvOrderCount = view.findViewById(R.id.tvOrderCount);
        tv_outstanding = view.findViewById(R.id.tv_outstanding);
        tvAccountName = view.findViewById(R.id.tvAccountName);
        tvCreditLimit = view.findViewById(R.id.tvCreditLimit);
        tvSurvey = view.findViewById(R.id.tvSurvey);
        tvBrochure = view.findViewById(R.id.tvBrochure);
        tvSpecialDiscount = view.findViewById(R.id.tvSpecialDiscount);
        tvSupplier = view.findViewById(R.id.tvSupplier);
        tvCreditPeriod = view.findViewById(R.id.tvCreditPeriod);
        llOrders = view.findViewById(R.id.llOrders);
        tvAddAccountInfo = view.findViewById(R.id.tvAddAccountInfo);
        tvAccountInfoPriceTag = view.findViewById(R.id.tvAccountInfoPriceTag);
        tvHederrr = view.findViewById(R.id.tvHederrr);
        titleIndicator = view.findViewById(R.id.titleIndicator);
        btn_back_sub = view.findViewById(R.id.btn_back_sub);
        pager = view.findViewById(R.id.pager);
        title.setText("Account Info");
        ImageButton back_btn = view.findViewById(R.id.btn_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        db = DatabaseHandler.getInstance(getContext());

        // Missing preferences fall back to 0 or the empty string, and those defaults end up in the
        // request URLs as they are.
        user_type_id = mPRefs.getInt("USER_TYPE_ID", 0);
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        organization_id = mPRefs.getInt("ORGANISATION_ID", 0);

        dl = view.findViewById(R.id.drawer_layout);
        navMain = view.findViewById(R.id.navMain);


        // Closes the contact drawer without sending or clearing the form.
        btn_back_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl.closeDrawer(Gravity.RIGHT);
            }
        });

        btn_add_contact = view.findViewById(R.id.btn_add_contact);
        img_contact_profile_pic = view.findViewById(R.id.img_contact_profile_pic);
        edit_contact_person_name = view.findViewById(R.id.edit_contact_person_name);
        edit_contact_person_number = view.findViewById(R.id.edit_contact_person_number);
        edit_contact_person_email = view.findViewById(R.id.edit_contact_person_email);
        edit_user_number = view.findViewById(R.id.edit_user_number);
        cb_user_type_applicable = view.findViewById(R.id.cb_user_type_applicable);


        // Checking copies the contact number into the user-number field and shows its row;
        // unchecking only hides the row, and addContact then leaves user_number out of the
        // request.
        cb_user_type_applicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_user_number.setText(edit_contact_person_number.getText().toString().trim());
                    llContactPhone.setVisibility(View.VISIBLE);
                } else {
                    llContactPhone.setVisibility(View.GONE);
                }
            }
        });

        // Collects the form into request fields and sends them with the logged-in user id. The
        // customer id comes from the loaded reply, so the tap does nothing until data has arrived.
        // Example: with the switch on the map gets user_type_applicable "1" plus user_number; with
        // it off it gets "0" and no user_number.
        btn_add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("contact_person_name", edit_contact_person_name.getText().toString().trim());
                params.put("contact_person_number", edit_contact_person_number.getText().toString().trim());
                params.put("contact_person_email", edit_contact_person_email.getText().toString().trim());
                int id = mPRefs.getInt("CUSTOMER_ID", 0);
                if (data == null || data.extraDetails == null) {
                    return;
                }
                params.put("cust_id",data.extraDetails.custId);
                if (cb_user_type_applicable.isChecked()) {
                    params.put("user_type_applicable", "1");
                    params.put("user_number", edit_user_number.getText().toString().trim());
                } else {
                    params.put("user_type_applicable", "0");
                }

                addContact(params, user_id);
            }
        });

        img_contact_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions are checked on every tap and requested one at a time:
                // write first with request code 2, then read with code 3. The picker is opened
                // from here only when both are already granted.
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCheck1 = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE);


                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                } else if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);

                } else {
                    selectImage();


                }


            }
        });

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The contact cards scroll horizontally; the adapter receives this fragment along with the
        // context.
        accountInfoAdapter = new AccountInfoAdapter(getContext(), this);
        rvAccountDetails.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvAccountDetails.setAdapter(accountInfoAdapter);

        productSlidingImageAdapter = new ProductSlidingImageAdapter(getContext(), mPRefs);
        // The offscreen limit equals the page count so that every picture page stays loaded; it is
        // set again after addData in setEditValues because the count changes there.
        pager.setOffscreenPageLimit(productSlidingImageAdapter.getCount());
        pager.setAdapter(productSlidingImageAdapter);
        titleIndicator.setViewPager(pager);

        // Starts the first load; each later reload also goes through getAccountInfo.
        getAccountInfo();

        llOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        influtedView = view;
        return view;
    }

    /**
     * Fills the outstanding amount and the three switches from the local customer record for the
     * intent id, and from the reply only for the status switch. Without a local record both
     * optional rows are hidden and the status switch gets no listener.
     */
    private void setUserStatus(MyAccountInfo data) {
        int custId = getActivity().getIntent().getIntExtra("id", 0);
        CustomerModel mModel = db.getCustomerDetails(custId);
        if (mModel != null) {
            CustomerModel customer_creditValues = db.getCustomer_CreditValues(mModel.getCust_id());
            // Shows the pending amount, or 0 when the credit record is missing or its pending
            // amount is 0; the leading "" turns the number into text for setText.
            tv_outstanding.setText("" + (customer_creditValues != null && customer_creditValues.getPedding_amount() != 0 ? customer_creditValues.getPedding_amount() : 0));

            // The switch is on only when statusName equals "active" in any letter case; with no
            // statusName it is left as it was.
            if (data != null && data.extraDetails != null && data.extraDetails.statusName != null) {
                switch_UserStatus.setChecked(data != null && data.extraDetails != null
                        && data.extraDetails.statusName != null
                        && data.extraDetails.statusName.equalsIgnoreCase("active") ? true : false);
            }
            // The value sent is the opposite of the local record's status, not of the switch
            // position: a record reading "Active" sends "inactive", and any other value sends
            // "active". Offline, only the no-internet dialog is shown.
            switch_UserStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isOnline(getActivity())) {
                        changeStatus(getActivity().getIntent().getIntExtra("id", 0),
                                mModel.getStatus_name().toLowerCase().equalsIgnoreCase("active") ? "inactive" : "active",
                                user_id, comp_id, mPRefs.getString("TOKEN", ""));
                    } else {
                        Utils.showDialog(getActivity(), getString(R.string.no_internet));
                    }
                }
            });

            // These user types never see the order-block and credit-limit switches
            if (user_type_id != 4 && user_type_id != 6 && user_type_id != 8 && user_type_id != 7) {

                // For the other user types the block row appears only when the record allows
                // blacklisting, and the switch mirrors whether the customer is currently
                // blacklisted (1 is on, anything else is off).
                if (mModel.getIs_account_blacklists() == 1) {
                    linear_order_block.setVisibility(View.VISIBLE);
                    if (mModel.getIs_blacklisted() == 1) {
                        switch_blockOrderbooking.setChecked(true);
                    } else {
                        switch_blockOrderbooking.setChecked(false);
                    }
                } else {
                    linear_order_block.setVisibility(View.GONE);
                }

                // Same rule for credit: the row needs the record's pass-credit-limit flag to be 1,
                // and the switch mirrors whether a credit limit is applied.
                if (mModel.getIs_pass_credit_limits() == 1) {
                    linear_creditlinit.setVisibility(View.VISIBLE);
                    if (mModel.getIs_apply_credit_limit() == 1) {
                        switch_creditlimit.setChecked(true);
                    } else {
                        switch_creditlimit.setChecked(false);
                    }
                } else {
                    linear_creditlinit.setVisibility(View.GONE);
                }

                // Sends {"customers":{"cust_id":…,"status":"true" or "false","type":"customer"}}
                // with flag "2", and passes the new position so that LabelServerCall can restore
                // the old one on failure. status is sent as a string, not a JSON boolean.
                switch_creditlimit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (switch_creditlimit.isChecked()) {
                            try {
                                JSONObject mainObject = new JSONObject();
                                JSONObject innerObject = new JSONObject();
                                innerObject.put("cust_id", mModel.getCust_id());
                                innerObject.put("status", "true");
                                innerObject.put("type", "customer");
                                // The path is appended directly to WebAccess.BASE_URL by
                                // LabelServerCall, so any separator between them must already be
                                // part of one of the two strings.
                                String path = "credit/limit/customer/" + "credit/limit/apply?" + "logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                                mainObject.put("customers", innerObject);
                                LabelServerCall(mainObject.toString(), path, "2", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                JSONObject mainObject = new JSONObject();
                                JSONObject innerObject = new JSONObject();
                                innerObject.put("cust_id", mModel.getCust_id());
                                innerObject.put("status", "false");
                                innerObject.put("type", "customer");
                                String path = "credit/limit/customer/" + "credit/limit/apply?" + "logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                                mainObject.put("customers", innerObject);
                                LabelServerCall(mainObject.toString(), path, "2", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });

                // Same body shape as the credit switch, but sent to the blacklist path with flag
                // "1", which tells LabelServerCall to update the blacklist values and to revert
                // this switch on failure.
                switch_blockOrderbooking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (switch_blockOrderbooking.isChecked()) {
                            try {
                                JSONObject mainObject = new JSONObject();
                                JSONObject innerObject = new JSONObject();
                                innerObject.put("cust_id", mModel.getCust_id());
                                innerObject.put("status", "true");
                                innerObject.put("type", "customer");
                                String path = "/" + "credit/limit/customer/blacklist/app?" + "logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                                mainObject.put("customers", innerObject);
                                LabelServerCall(mainObject.toString(), path, "1", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                JSONObject mainObject = new JSONObject();
                                JSONObject innerObject = new JSONObject();
                                innerObject.put("cust_id", mModel.getCust_id());
                                innerObject.put("status", "false");
                                innerObject.put("type", "customer");
                                String path = "/" + "credit/limit/customer/blacklist/app?" + "logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                                mainObject.put("customers", innerObject);
                                LabelServerCall(mainObject.toString(), path, "1", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            } else {
                // User types 4, 6, 7 and 8 get both rows hidden and no listeners on these two
                // switches.
                linear_order_block.setVisibility(View.GONE);
                linear_creditlinit.setVisibility(View.GONE);
            }
        } else {
            // No local record for the intent id: both rows are hidden whatever the user type.
            linear_order_block.setVisibility(View.GONE);
            linear_creditlinit.setVisibility(View.GONE);
        }
    }

    /**
     * Calls setUserStatus first, even when data is null, because that method handles a null reply
     * itself; each section below then fills its views only when its own part of the reply is
     * present, so a partial reply leaves the other views as they were.
     */
    void setEditValues(MyAccountInfo data) {
        setUserStatus(data);
        if (data != null) {
            if (data.accountInfo != null) {
                if (data.accountInfo.activities != null) {
                    TextView tvOrders = influtedView.findViewById(R.id.tvOrderCount);
                    // String.valueOf turns each count into text whatever its field type, which
                    // keeps setText away from its int overload that expects a resource id.
                    tvOrders.setText(String.valueOf(data.accountInfo.activities.orders));

                    TextView tvSurvey = influtedView.findViewById(R.id.tvSurvey);
                    tvSurvey.setText(String.valueOf(data.accountInfo.activities.survery));

                    TextView tvBrochure = influtedView.findViewById(R.id.tvBrochure);
                    tvBrochure.setText(String.valueOf(data.accountInfo.activities.brouchers));
                }

                if (data.accountInfo.others != null) {
                    // These locals hide the fields of the same names and are bound to other ids,
                    // so the text views bound in init under those names are not changed here.
                    TextView tvSpecialDiscount = influtedView.findViewById(R.id.tv_priceListname);
                    tvSpecialDiscount.setText(data.accountInfo.others.priceList);

                    TextView tvSupplier = influtedView.findViewById(R.id.tvSuppliercnt);
                    tvSupplier.setText(data.accountInfo.others.supplier);

                    TextView tvCreditPeriod = influtedView.findViewById(R.id.tv_assSalesmancnt);
                    tvCreditPeriod.setText(String.valueOf(data.accountInfo.others.salesmanAssign));

                    TextView tvCreditLimit = influtedView.findViewById(R.id.tvCreditLimit);
                    tvCreditLimit.setText(data.accountInfo.others.creditLimit);

                    TextView tv_On_Account = influtedView.findViewById(R.id.tv_On_Account);
                    // Concatenation turns the amount into text of any type; a null amount shows as
                    // "null".
                    tv_On_Account.setText("" + data.accountInfo.others.on_account_amount);
                }

                if (data.extraDetails != null) {
                    ImageButton user_status_img = influtedView.findViewById(R.id.user_status_img);
                    // The active icon is used only for a statusName equal to "active" in any case;
                    // null or any other status gets the check-out icon.
                    user_status_img.setImageDrawable(data.extraDetails.statusName != null
                            && data.extraDetails.statusName.equalsIgnoreCase("active")
                            ? getResources().getDrawable(R.drawable.ic_checkin_right) :
                            getResources().getDrawable(R.drawable.ic_check_out));

                    TextView tv_user_status = influtedView.findViewById(R.id.tv_user_status);
                    tv_user_status.setText(data.extraDetails.statusName);

                    TextView tv_createonDate = influtedView.findViewById(R.id.tv_createonDate);
                    tv_createonDate.setText(data.extraDetails.addDt);

                    TextView tv_createBy = influtedView.findViewById(R.id.tv_createBy);
                    tv_createBy.setText(data.extraDetails.userFname);

                    // Reads the pictures from the field rather than the parameter; when called
                    // from getAccountInfo both are the same object because the field is assigned
                    // first. Re-setting the adapter and indicator makes them pick up the new page
                    // count, for example three pictures give a limit of 3.
                    productSlidingImageAdapter.addData(this.data.extraDetails.custPicLst);
                    pager.setOffscreenPageLimit(productSlidingImageAdapter.getCount());
                    pager.setAdapter(productSlidingImageAdapter);
                    titleIndicator.setViewPager(pager);
                }
                // The address lookup runs only when both coordinates are present and non-empty; an
                // IOException from it is logged and the location text stays unchanged.
                if (data.extraDetails != null && data.extraDetails.custLatitude != null
                        && data.extraDetails.custLongitude != null && !data.extraDetails.custLatitude.isEmpty() && !data.extraDetails.custLongitude.isEmpty()) {
                    try {
                        TextView tv_geoLocation = influtedView.findViewById(R.id.tv_geoLocation);
                        tv_geoLocation.setText(Utils.getAddress(Double.valueOf(data.extraDetails.custLatitude), Double.valueOf(data.extraDetails.custLongitude), getContext()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (data.accountDetails != null) {
                    TextView tv_routeName = influtedView.findViewById(R.id.tv_routeName);
                    tv_routeName.setText(data.accountDetails.routeName);
                }
            }
        }
    }

    /**
     * Offline, only the no-internet dialog is shown. Online, the request runs on a new thread with
     * the token, user, company, organisation and customer id plus a trailing "0", and the reply is
     * handled back on the UI thread. Repeated calls start separate threads, and each reply that
     * arrives replaces data again.
     */
    void getAccountInfo() {
        if (Utils.isOnline(getActivity())) {
            Utils.showProgressDialog(getContext(), "");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The activity is read once on the worker thread; if the fragment has already
                    // been detached there is nothing to read the id from or post back to, so the
                    // thread ends here.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // A missing extra gives customer id 0, which is then sent as "0".
                    int id = activity.getIntent().getIntExtra("id", 0);

                    String strRes = WebAccess.getInfoDetails(mPRefs.getString("TOKEN", ""),
                            mPRefs.getString("USER_ID", ""),
                            mPRefs.getString("COMPANY_ID", ""),
                            mPRefs.getInt("ORGANISATION_ID", 0) + "", id + "", "0");

                    Log.e("# strRes", mPRefs.getString("USER_ID", "") + " " + mPRefs.getString("COMPANY_ID", "") + " " + mPRefs.getInt("ORGANISATION_ID", 0) + " " + id + " " + "0");
                    // An empty reply only closes the progress dialog.
                    if (!Utils.isEmpty(strRes)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Utils.dismissProgressDialog();
                                    JSONObject object = new JSONObject(strRes);
                                    // Accepted when there is no "error" key and "success" is
                                    // either absent or true. Example: {"success":false} fails the
                                    // test, the else branch calls getString("error") on a missing
                                    // key, and the resulting JSONException is caught, so nothing
                                    // is shown.
                                    if (!object.has("error") && (!object.has("success") || object.getBoolean("success"))) {
                                        Log.e("getAccountInfo #", strRes);
                                        MyAccountInfo data = new Gson().fromJson(strRes, new TypeToken<MyAccountInfo>() {
                                        }.getType());

                                        // When the reply names a customer user with both a name
                                        // and a number, that user is appended as one more contact,
                                        // so it appears in the contact list next to the real
                                        // contacts.
                                        MyAccountInfo.CustomerContactDetail_ customerContactDetail_ = new MyAccountInfo.CustomerContactDetail_();

                                        if (data != null) {
                                            // Stored before setEditValues runs, because
                                            // setEditValues reads the pictures from this field and
                                            // the add-contact button checks it.
                                            CustomerInfoNewUI.this.data = data;

                                            if (data != null && data.extraDetails != null && data.accountInfo != null &&
                                                    data.extraDetails.custUserName != null && !data.extraDetails.custUserName.isEmpty() &&
                                                    data.extraDetails.custUserNumber != null && !data.extraDetails.custUserNumber.isEmpty()) {
                                                customerContactDetail_.contactPersonName = data.extraDetails.custUserName;
                                                customerContactDetail_.contactPersonNumber = data.extraDetails.custUserNumber;
                                                customerContactDetail_.contactPersonEmail = data.extraDetails.custUserEmail;
                                                customerContactDetail_.custUserTypeUserApplicable = data.extraDetails.custUserTypeUserApplicable;
                                                data.accountInfo.customerContactDetails.add(customerContactDetail_);
                                            }

                                            setEditValues(data);

                                            if (CustomerInfoNewUI.this.data != null && CustomerInfoNewUI.this.data.accountInfo != null) {
                                                if (CustomerInfoNewUI.this.data.accountInfo.accountName != null && !CustomerInfoNewUI.this.data.accountInfo.accountName.isEmpty()) {
                                                    // A non-empty name goes through
                                                    // Utils.upperCaseAllFirst; an empty name shows as
                                                    // "", and a null name shows as "null" through the
                                                    // concatenation.
                                                    tvAccountName.setText(Utils.upperCaseAllFirst(CustomerInfoNewUI.this.data.accountInfo.accountName));
                                                } else {
                                                    tvAccountName.setText("" + CustomerInfoNewUI.this.data.accountInfo.accountName);
                                                }
                                            }

                                            if (data.accountInfo != null) {
                                                accountInfoAdapter.addAll(data.accountInfo.customerContactDetails);
                                            }

                                            // The edit screen receives the raw JSON reply and the
                                            // customer id; request code 101 makes onActivityResult
                                            // reload when it returns. The listener is replaced on
                                            // every load, so it always carries the latest reply.
                                            llAccountDetails.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(getContext(), EditCustomerInfoActivity.class);
                                                    intent.putExtra("data", strRes);
                                                    intent.putExtra("id", getActivity().getIntent().getIntExtra("id", 0));

                                                    startActivityForResult(intent, 101);
                                                }
                                            });

                                            // Opens the drawer with the four text fields cleared,
                                            // then reloads the account; the user-type switch and
                                            // the picked photo keep their earlier state.
                                            tvAddAccountInfo.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dl.openDrawer(Gravity.RIGHT);
                                                    edit_contact_person_name.setText("");
                                                    edit_contact_person_number.setText("");
                                                    edit_contact_person_email.setText("");
                                                    edit_user_number.setText("");
                                                    getAccountInfo();
                                                }
                                            });
                                        }
                                    } else {
                                        Utils.showDialog(getActivity(), object.getString("error"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissProgressDialog();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                    Utils.dismissProgressDialog();
                                }
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                            }
                        });
                    }
                }
            }).start();
        } else {
            Utils.showDialog(getActivity(), getString(R.string.no_internet));
        }
    }


    /**
     * Request 101 reloads the account whatever the result code, so returning from the edit screen
     * always refreshes the view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            getAccountInfo();
        }

        // A gallery result is turned into a file path through the MediaStore DATA column of the
        // returned content Uri.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // Without a file path the earlier pick and preview stay as they are.
            if (picturePath == null) {
                return;
            }

            // The preview is decoded straight from the path and, when the file exists, decoded and
            // set a second time.
            img_contact_profile_pic.setImageBitmap(BitmapFactory.decodeFile(picturePath));

            System.out.println(" picture path!!!!!!!!!!!!! " + picturePath);
            File imgFile = new File(picturePath);
            // The path is stored before the existence check, so addContact sends it even when no
            // file is found there.
            picture_path = picturePath;

            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                img_contact_profile_pic.setImageBitmap(myBitmap);


            }


        }


    }

    /**
     * Runs the upload on a new thread: the form fields, the picture path and the token go to
     * WebAccess.addContactAndUser with company, logged-in user, organisation and the given id in
     * the query. The click listener passes the logged-in user id as id.
     */
    void addContact(Map<String, String> pairs, String id) {
        Utils.showProgressDialog(getContext(), "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRes = WebAccess.addContactAndUser(pairs,
                        "customer/contact-person/add?" +
                                "comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                                "&logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                                "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 0) +
                                "&user_id=" + id, picture_path, mPRefs.getString("TOKEN", ""));

                Log.e("addContact #", "user/edit/form?" +
                        "comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                        "&logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                        "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 0) +
                        "&user_id=" + id + picture_path);
                Log.e("pairs", new Gson().toJson(pairs));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null reply is parsed into AddContacts: its message comes from
                        // response.message when response is present, otherwise from the top-level
                        // message. The drawer closes in both cases and the account is reloaded so
                        // the new contact shows. A parse error is only logged, and the drawer
                        // stays open.
                        if (strRes != null) {
                            try {
                                Utils.dismissProgressDialog();
                                Log.e("addContact strRes #", strRes);
                                AddContacts customerContactDetails = new Gson().fromJson(strRes,
                                        new TypeToken<AddContacts>() {
                                        }.getType());


                                if (customerContactDetails.response != null) {
                                    Toast.makeText(getContext(), customerContactDetails.response.message, Toast.LENGTH_SHORT).show();
                                    dl.closeDrawer(Gravity.RIGHT);
                                } else {
                                    Toast.makeText(getContext(), customerContactDetails.message, Toast.LENGTH_SHORT).show();
                                    dl.closeDrawer(Gravity.RIGHT);
                                }
                                getAccountInfo();
                            } catch (Exception w) {
                                w.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }
                        // Reached for every reply, including null, so the progress dialog is
                        // always dismissed.
                        Utils.dismissProgressDialog();
                    }
                });
            }
        }).start();

    }

    /**
     * Offers two items: picking launches ACTION_PICK on external images with RESULT_LOAD_IMAGE,
     * and the path comes back in onActivityResult.
     */
    private void selectImage() {
        final CharSequence[] options = {"Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Items are matched by their label text, so a changed label must also be changed
                // in these comparisons.
                if (options[item].equals("Choose from Gallery")) {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(i, RESULT_LOAD_IMAGE);


                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }

    /**
     * Sends the new status as a GET to customer/action with the customer id, value, logged-in user
     * and company, using the bearer token. The activity is read before the thread starts, on the
     * UI thread.
     */
    void changeStatus(int id, String status, String user_id, String comp_id, String token) {
        Utils.showProgressDialog(getContext(), "");
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRes = WebAccess.executeGetRequest("customer/action?id=" + id +
                        "&val=" + status +
                        "&logged_in_userid=" + user_id +
                        "&comp_id=" + comp_id, token);
                // A null reply, a "success" of false, or a missing key, which throws
                // JSONException, each only dismiss the dialog; the switch keeps its new position.
                if (strRes != null) {
                    try {
                        JSONObject rootObject = new JSONObject(strRes);
                        if (rootObject.getBoolean("success")) {
                            JSONObject responseObj = rootObject.getJSONObject("response");
                            final String msg = responseObj.getString("message");

                            // On success the local record gets the new status before the toast,
                            // and onBackPressed then leaves this screen.
                            db.changeCustStatus(id, status, status);

                            Utils.dismissProgressDialog();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    activity.onBackPressed();
                                }
                            });

                        }

                        Utils.dismissProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                    }
                } else {
                    Utils.dismissProgressDialog();
                }
            }
        }).start();
    }

    //Volley server call
    private void LabelServerCall(final String mRequestBody, String statusByProvide, final String flag, final boolean checkValue) {
        // Posts mRequestBody as JSON to WebAccess.BASE_URL plus the given path through Volley.
        // flag "1" means the order-block switch and any other value means the credit-limit switch,
        // and checkValue is the position the user just chose.
        Utils.showProgressDialog(getContext(), "");
        System.out.println("Send to Servre " + statusByProvide + "Paramter " + mRequestBody);
        // Volley delivers both listeners on the main thread. A "status" of true stores checkValue
        // locally for the intent's customer id by flag; false shows an error and sets the switch
        // to !checkValue. Example: turning credit on (true) and receiving {"status":false}
        // switches it back off.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebAccess.BASE_URL + statusByProvide, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.v("LOG_VOLLEY ", response);
                Utils.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a boolean "status" throws JSONException, which is only
                    // logged, so the switch keeps its new position.
                    if (jsonObject.getBoolean("status")) {

                        if (flag.equals("1")) {
                            db.UpdateCustomer_BlackListValues(getActivity().getIntent().getIntExtra("id", 0), checkValue);

                        } else {
                            db.UpdateCustomer_CreditValues(getActivity().getIntent().getIntExtra("id", 0), checkValue);
                        }
                        Toast.makeText(getContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                        (flag.equals("1") ? switch_blockOrderbooking : switch_creditlimit).setChecked(!checkValue);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Timeouts and HTTP errors also restore the switch to the position it had before the
            // click.
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.dismissProgressDialog();
                Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                (flag.equals("1") ? switch_blockOrderbooking : switch_creditlimit).setChecked(!checkValue);
                NetworkResponse response = error.networkResponse;
                Log.e("LOG_VOLLEY", error.toString());
            }
        }) {
            // The token is read from preferences when Volley builds the request, so it is the
            // value saved at send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + mPRefs.getString("TOKEN", ""));
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Volley's cache is bypassed. The retry policy allows one retry: a 2000 ms timeout for the
        // first attempt, then 2000 + 2000 × 1.0 = 4000 ms for the retry.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));

        // One request queue is created on first use and reused for later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Its single method has the same signature as setUserEdit below, which opens the form for one
     * contact.
     */
    public interface OnFragmentInteractionListener {
        void setUserEdit(MyAccountInfo.CustomerContactDetail_ contactDetail);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatch threads, and setting it to null lets a later
        // LabelServerCall build a new one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Opens the drawer and fills the form from one contact. The contact number is set before the
     * switch, so that a switch turned on here copies the right number; the user number is then set
     * again because setChecked fires no listener when the switch is already on.
     */
    public void setUserEdit(MyAccountInfo.CustomerContactDetail_ contactDetail) {
        dl.openDrawer(Gravity.RIGHT);
        edit_contact_person_name.setText(contactDetail.contactPersonName);
        edit_contact_person_number.setText(contactDetail.contactPersonNumber);
        edit_contact_person_email.setText(contactDetail.contactPersonEmail);
        if (contactDetail.custUserTypeUserApplicable == 1) {
            cb_user_type_applicable.setChecked(true);
        } else {
            cb_user_type_applicable.setChecked(false);
        }

        edit_user_number.setText(contactDetail.contactPersonNumber);

        // Loads the contact picture into the form; a failed load shows ic_profile, and the
        // callback only logs success.
        Picasso.with(getContext())
                .load(contactDetail.contactPersonImage)
                .error(R.drawable.ic_profile)
                .into(img_contact_profile_pic, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.d("TAG", "onSuccess");
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    public void onButtonPressed(Uri uri) {
    }
}
