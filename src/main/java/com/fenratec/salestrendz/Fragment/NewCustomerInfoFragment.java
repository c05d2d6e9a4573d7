/*
 * Shows one customer's details from the local database and lets the user edit the customer, switch
 * them between active and inactive, clear their stored geolocation, and flip their blacklist and
 * credit-limit switches. onCreateView reads the user and company ids from default shared
 * preferences and binds views through init. onResume then loads the customer whose id came in the
 * host activity's intent, fills every view, and registers a local receiver so an "update_customer"
 * broadcast reruns the same refresh; onPause unregisters it. Status changes and geolocation resets
 * run blocking GET calls on new threads and post results back with runOnUiThread. The two switches
 * send JSON POSTs through Volley and either store the new value in the database or flip the switch
 * back.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.EditCustomerActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.RoutesModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the edit and status buttons share one onClick, which tells
 * them apart by view id.
 */
public class NewCustomerInfoFragment extends Fragment implements View.OnClickListener {
    private TextView txt_title, txt_status, txt_date, txt_createdby, txt_discount_value, txt_assign_supplier, tv_reset, txt_route_name, txt_assign_salesman, txt_geoLocationValues;
    private DatabaseHandler db;
    /**
     * Read from the host activity's intent extra "id", or 0 when that extra is absent; it is the
     * key for every database lookup and server call here.
     */
    int cust_id;
    /**
     * Static, so there is one pager reference for the whole class, and each new view overwrites it
     * in init.
     */
    private static ViewPager mPager;
    /**
     * Holds the page last selected through the indicator.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    /**
     * Rebuilt on every onResume and handed to a new SlidingImage_Adapter, one page per entry.
     */
    private ArrayList<String> ImagesArrayString;
    CirclePageIndicator indicator;
    /**
     * Read once in onCreateView and appended to every request's query string; empty when the
     * preference is missing.
     */
    private String comp_id, user_id;
    /**
     * Read with default 0; onResume hides the geolocation reset link when this equals 4.
     */
    private int user_type_id;
    private ImageButton btn_edit, check_status;
    /**
     * The last customer loaded in onResume, or null when none was found; onClick checks for null
     * before using it.
     */
    CustomerModel model;
    private Button btn_delete_customer;
    SwitchCompat toggle_creditlimit, toggle_blacklist;
    private SharedPreferences mPRefs;
    private TextView tv_route_name;
    RelativeLayout rel_creditLimit, rel_blacklist_customer;
    /**
     * Non-null only between onResume and onPause; onResume uses it to unregister an earlier
     * instance before registering a new one.
     */
    private BroadcastReceiver mCustomerInfoUpdater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_customer_info, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both ids fall back to empty strings, so a missing preference still yields a request,
        // just with empty query values.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Defaults to 0 here, while setAccountSetting reads the same key with a default of 1.
        user_type_id = mPRefs.getInt("USER_TYPE_ID", 0);
        // init must run after mPRefs is set, because it reads the label texts from preferences.
        init(view);
        return view;
    }


    /**
     * For user types 4, 6, 7 and 8 both account rows are hidden and no switch listeners are
     * attached. Otherwise each row is shown only when the customer's account-level flag equals 1,
     * and its switch starts checked only when the matching customer-level flag equals 1. The
     * listeners read the model passed in, so each refresh rebinds them to the freshly loaded
     * customer.
     */
    private void setAccountSetting(final CustomerModel model) {
        // A missing key defaults to 1, which is not in the hidden list, so the switches stay
        // available.
        int user_Type = mPRefs.getInt("USER_TYPE_ID", 1);
        if (user_Type == 4 || user_Type == 6 || user_Type == 8 || user_Type == 7) {
            rel_blacklist_customer.setVisibility(View.GONE);
            rel_creditLimit.setVisibility(View.GONE);
        } else {
            if (model.getIs_account_blacklists() == 1) {
                rel_blacklist_customer.setVisibility(View.VISIBLE);
                if (model.getIs_blacklisted() == 1) {
                    toggle_blacklist.setChecked(true);
                } else {
                    toggle_blacklist.setChecked(false);
                }
            } else {
                rel_blacklist_customer.setVisibility(View.GONE);
            }

            if (model.getIs_pass_credit_limits() == 1) {
                rel_creditLimit.setVisibility(View.VISIBLE);
                if (model.getIs_apply_credit_limit() == 1)
                    toggle_creditlimit.setChecked(true);
                else
                    toggle_creditlimit.setChecked(false);
            } else {
                rel_creditLimit.setVisibility(View.GONE);
            }

            // setOnClickListener keeps a single listener, so re-running this on each onResume
            // replaces the previous one rather than stacking requests.
            toggle_creditlimit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isChecked already holds the state after the tap. Tapping an unchecked switch
                    // sends {"customers":{"cust_id":…,"status":"true","type":"customer"}} with
                    // flag "2" and checkValue true; if the server refuses, revertSwitch sets it
                    // back to unchecked.
                    if (toggle_creditlimit.isChecked()) {

                        try {
                            JSONObject root = new JSONObject();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("cust_id", model.getCust_id());
                            jsonObject.put("status", "true");
                            jsonObject.put("type", "customer");

                            // A relative path; LabelServerCall prefixes it with
                            // WebAccess.BASE_URL. The status goes as the string "true" or "false",
                            // not as a JSON boolean.
                            String URL = "credit/limit/customer/credit/limit/apply?logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                            root.put("customers", jsonObject);
                            // Flag "2" means credit limit to both LabelServerCall and
                            // revertSwitch.
                            LabelServerCall(root.toString(), URL, "2", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        try {
                            JSONObject root = new JSONObject();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("cust_id", model.getCust_id());
                            jsonObject.put("status", "false");
                            jsonObject.put("type", "customer");

                            String URL = "credit/limit/customer/credit/limit/apply?logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                            root.put("customers", jsonObject);
                            LabelServerCall(root.toString(), URL, "2", false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });


            toggle_blacklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same payload as the credit-limit switch, but sent to the blacklist path with
                    // flag "1", so a success updates the blacklist column and a failure reverts
                    // toggle_blacklist.
                    if (toggle_blacklist.isChecked()) {
                        try {
                            JSONObject root = new JSONObject();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("cust_id", model.getCust_id());
                            jsonObject.put("status", "true");
                            jsonObject.put("type", "customer");

                            String URL = "/credit/limit/customer/blacklist/app?logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                            root.put("customers", jsonObject);

                            LabelServerCall(root.toString(), URL, "1", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        try {
                            JSONObject root = new JSONObject();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("cust_id", model.getCust_id());
                            jsonObject.put("status", "false");
                            jsonObject.put("type", "customer");

                            String URL = "/credit/limit/customer/blacklist/app?logged_in_userid=" + user_id + "&comp_id=" + comp_id;

                            root.put("customers", jsonObject);
                            LabelServerCall(root.toString(), URL, "1", false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });


        }


    }

    /**
     * Binds views, sets label texts from preferences, wires the buttons and reads cust_id; no
     * customer data is shown until onResume runs.
     */
    void init(View view) {
        btn_delete_customer = (Button) view.findViewById(R.id.btn_delete_customer);
        txt_createdby = (TextView) view.findViewById(R.id.txt_created_by);
        txt_date = (TextView) view.findViewById(R.id.txt_date);
        tv_route_name = (TextView) view.findViewById(R.id.tv_route_name);
        txt_route_name = (TextView) view.findViewById(R.id.txt_route_name);
        txt_assign_salesman = (TextView) view.findViewById(R.id.txt_assign_salesman);
        txt_assign_supplier = (TextView) view.findViewById(R.id.txt_assign_supplier);
        check_status = (ImageButton) view.findViewById(R.id.check_status);
        txt_status = (TextView) view.findViewById(R.id.txt_status);
        btn_edit = (ImageButton) view.findViewById(R.id.btn_edit);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_discount_value = (TextView) view.findViewById(R.id.txt_discount_value);
        txt_geoLocationValues = (TextView) view.findViewById(R.id.txt_geoLocationValues);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        rel_blacklist_customer = (RelativeLayout) view.findViewById(R.id.rel_blacklist_customer);
        toggle_creditlimit = (SwitchCompat) view.findViewById(R.id.toggle_creditlimit);
        toggle_blacklist = (SwitchCompat) view.findViewById(R.id.toggle_blacklist);
        rel_creditLimit = (RelativeLayout) view.findViewById(R.id.rel_creditLimit);

        TextView txt_supplier = (TextView) view.findViewById(R.id.txt_supplier);
        // The label comes from the "lbl_Supplier" preference, so by default this reads "Supplier
        // Assigned"; the salesman label below works the same way.
        txt_supplier.setText(mPRefs.getString("lbl_Supplier", "Supplier") + " Assigned");
        TextView txt_salesman = (TextView) view.findViewById(R.id.txt_salesman);
        txt_salesman.setText(mPRefs.getString("lbl_Salesman", "Salesman") + " Assigned");

        btn_edit.setOnClickListener(this);
        // A placeholder text until onResume replaces it with the "Active"/"Inactive" label once
        // the customer is loaded.
        btn_delete_customer.setText(MessageFormat.format("Delete {0}", mPRefs.getString("lbl_Customer", "Customer")));
        btn_delete_customer.setOnClickListener(this);
        // Must be set here, before onResume uses it for the database lookup.
        cust_id = getActivity().getIntent().getIntExtra("id", 0);

        // Density converts the 5 dp radius to pixels, e.g. density 2.0 gives a 10 px circle.
        final float density = getResources().getDisplayMetrics().density;
//Set circle indicator radius
        indicator.setRadius(5 * density);
        // Page changes are observed through the indicator, which onResume attaches to the pager.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }


    /**
     * Refreshes every customer view from the database, so edits made elsewhere show up when the
     * fragment returns to the foreground or an update broadcast arrives.
     */
    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getApplication().trackScreenView("Customer Info Fragment");
        if (getActivity() != null) {
            // Unregistering first keeps at most one receiver registered, even when onResume runs
            // again from the receiver without an onPause in between.
            if (mCustomerInfoUpdater != null)
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mCustomerInfoUpdater);
            mCustomerInfoUpdater = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction()
                            .equals("update_customer")) {
                        // Reruns the whole refresh, which also replaces and re-registers this
                        // receiver.
                        onResume();
                    }
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mCustomerInfoUpdater, new IntentFilter("update_customer"));
        }

        tv_route_name.setText(mPRefs.getString("lbl_Route", "Route") + " Name");
        // Null when the database has no such customer; the customer views then keep their current
        // content, but the assignment counts below are still set.
        model = db.getCustomerDetails(cust_id);

        if (model != null) {

            setAccountSetting(model);
            txt_title.setText(model.getCust_name());
            txt_status.setText(model.getStatus_name());
            if (getActivity() != null)

                check_status.setImageDrawable(ContextCompat.getDrawable(getActivity(), model.getStatus_name().toLowerCase().equalsIgnoreCase("active") ? R.drawable.ic_checkin_right : R.drawable.ic_check_out));
            txt_route_name.setText(model.getCust_route_name());
            txt_date.setText(Utils.getConvertDateInMonth1(model.getCust_add_date()));
            txt_createdby.setText(model.getUser_fname());
            ImagesArrayString = new ArrayList<>();
            // The coordinates and the reset link are hidden only when latitude and longitude are
            // each null or an empty string. Otherwise they are shown as "lat,long".
            if (!((model.getCust_lat() == null || model.getCust_lat().isEmpty()) && (model.getCust_long() == null || model.getCust_long().isEmpty()))) {
                // User type 4 still sees the coordinates but gets no reset link.
                if (user_type_id == 4) {
                    tv_reset.setVisibility(View.GONE);
                } else {
                    tv_reset.setVisibility(View.VISIBLE);
                }
                // Shown as latitude then longitude, e.g. "12.5" and "77.1" display as "12.5,77.1".
                txt_geoLocationValues.setText(model.getCust_lat() + "," + model.getCust_long());
                tv_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Connectivity is checked before asking for confirmation; when offline
                        // only the no-internet dialog appears.
                        if (Utils.isOnline(getActivity())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewCustomerInfoFragment.this.getContext());
                            // setCancelable(false) means the dialog can only be closed with Yes or
                            // No.
                            builder.setMessage("Are you sure you want to permit customer's location change?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Passes the stored token for the request; resetting
                                            // clears the coordinates locally only if the server
                                            // reports success.
                                            resetCustomerGeoLocationStatus(cust_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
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
                            Utils.showDialog(getActivity(), getString(R.string.no_internet));
                        }


                    }
                });
            } else {
                tv_reset.setVisibility(View.GONE);
                txt_geoLocationValues.setText("");
            }
            // Pictures are stored as one newline-separated string, e.g. "a.jpg\nb.jpg" gives two
            // pager pages.
            if (model.getCust_pic_lst() != null && !model.getCust_pic_lst().isEmpty()) {
                List<String> list = Arrays.asList(model.getCust_pic_lst().split("\n"));
                ImagesArrayString.addAll(list);
            } else {
                // With no stored pictures, two fixed default picture URLs are split the same way
                // and shown instead.
                List<String> list = Arrays.asList("http://203.0.113.10/api//public/uploads/customer_pic/default_customer.jpg \nhttp://203.0.113.10/api//public/uploads/supplier_pic/default_supplier.jpg".split("\n"));
                ImagesArrayString.addAll(list);

            }
            if (getActivity() != null) {
                // A new adapter on each refresh makes the pager show the current list; the
                // indicator is then attached to that pager.
                mPager.setAdapter(new SlidingImage_Adapter(getActivity(), ImagesArrayString));
                indicator.setViewPager(mPager);
            }

            // The label names the action the button will perform: an active customer shows
            // "Inactive Customer", any other status shows "Active Customer" with the default
            // label.
            btn_delete_customer.setText(MessageFormat.format("{0} {1}", model.getStatus_name().toLowerCase().equalsIgnoreCase("active") ? "Inactive" : "Active", mPRefs.getString("lbl_Customer", "Customer")));
            txt_discount_value.setText(String.valueOf(model.getCust_special_disc_per()));
        }
        // Both counts come from the database and are set even when model is null.
        List<SupplierModel> list = db.getAssignSupplierCustomer(cust_id);
        txt_assign_supplier.setText(String.valueOf(list.size()));
        List<RoutesModel.Assignsalesreplst> assignsalesmanlist = db.getAssignSalesmanCustomer(cust_id);
        txt_assign_salesman.setText(String.valueOf(assignsalesmanlist.size()));


    }

    /**
     * Setting the receiver to null after unregistering lets onResume skip its own unregister step.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mCustomerInfoUpdater != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mCustomerInfoUpdater);
            mCustomerInfoUpdater = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:
                Intent editCustomer = new Intent(getActivity(), EditCustomerActivity.class);
                // Uses the same "id" extra key that init reads, so the edit screen receives the
                // same customer id.
                editCustomer.putExtra("id", cust_id);
                startActivity(editCustomer);

                break;
            case R.id.btn_delete_customer:
                // Without a loaded customer there is no current status to invert.
                if (model == null) break;
                if (Utils.isOnline(getActivity())) {
                    // Sends the opposite status in lower case: "active" becomes "inactive", and
                    // any other status becomes "active".
                    changeStatus(cust_id, model.getStatus_name().toLowerCase().equalsIgnoreCase("active") ? "inactive" : "active", user_id, comp_id, mPRefs.getString("TOKEN", ""));
                } else {
                    Utils.showDialog(getActivity(), getString(R.string.no_internet));
                }
                break;
        }
    }


    /**
     * Shows a progress dialog, then sends a blocking GET on a new thread. On a success response it
     * clears the coordinates on screen and in the database; failures go through showFailure.
     */
    void resetCustomerGeoLocationStatus(final int cust_id, final String logged_in_userid, final String comp_id, final String token) {
        Utils.showProgressDialog(getContext(), "");
        // Captured on the main thread before the worker starts, so the worker posts back to the
        // activity that was current when the call began.
        final FragmentActivity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // WebAccess.executeGetRequest blocks, which is why it runs on this thread; a null
                // result is treated as failure.
                String response = WebAccess.executeGetRequest("customer/clearGeolocation?cust_id=" + cust_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);
                System.out.println("Response From Robin " + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The server reports its result in a boolean "success" field and sends its
                        // message text under "message".
                        if (jsonObject.getBoolean("success")) {
                            final String message = jsonObject.getString("message");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_reset.setVisibility(View.GONE);
                                    txt_geoLocationValues.setText("");
                                    // Storing empty strings matches the empty-coordinate case, so
                                    // the next refresh keeps the link hidden.
                                    db.updateCustomerLatLong(cust_id, "", "", "");
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {

                            showFailure(activity);

                        }
                        // Reached after either branch of the success check; the JSON-error and
                        // null-response paths rely on showFailure to dismiss instead.
                        Utils.dismissProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFailure(activity);
                    }
                } else {
                    showFailure(activity);
                }
            }
        }).start();
    }

    /**
     * Shows a progress dialog and sends a GET on a new thread that sets the customer's status to
     * the given value. On success it updates the local record, shows the server's message and
     * closes the screen through onBackPressed.
     */
    void changeStatus(final int cust_id, final String status, final String logged_in_userid, final String comp_id, final String token) {
        Utils.showProgressDialog(getContext(), "");
        final FragmentActivity activity = getActivity();


        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("customer/action?id=" + cust_id + "&val=" + status + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);

                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")) {
                            // For this endpoint the message sits inside a nested "response"
                            // object, not at the top level.
                            JSONObject response_obj = jsonObject.getJSONObject("response");
                            final String message = response_obj.getString("message");
                            // The same status string is passed as both status arguments; the
                            // update runs on the worker thread before the UI runnable is posted.
                            db.changeCustStatus(cust_id, status, status);
                            Utils.dismissProgressDialog();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                    // Leaves the screen after a successful change, since the
                                    // button label no longer matches the new status.
                                    activity.onBackPressed();
                                }
                            });

                        }
                        // When success is false, only the progress dialog is dismissed and no
                        // message is shown.
                        Utils.dismissProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFailure(activity);
                    }
                } else {
                    showFailure(activity);
                }
            }
        }).start();
    }

    /**
     * Called from worker threads, so both the toast and the dialog dismissal are posted to the UI
     * thread.
     */
    private void showFailure(final FragmentActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Somethings went wrong", Toast.LENGTH_SHORT).show();
                Utils.dismissProgressDialog();
            }
        });
    }

    /**
     * Creates one page per image URL on demand, inflating slidingimages_layout and loading it with
     * Picasso; destroyed pages are removed from the container.
     */
    public class SlidingImage_Adapter extends PagerAdapter {


        private ArrayList<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;


        public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count is the list size; the fallback URLs in onResume always give a
            // non-empty list when a customer is loaded.
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);

            // The placeholder shows until the download finishes or fails; the fragment's context
            // is used, not the adapter's stored one.
            Picasso.with(NewCustomerInfoFragment.this.getContext()).load(IMAGES.get(position)).placeholder(R.drawable.img_fullsize).into(imageView);

            // The inflated layout is returned as the page key, which isViewFromObject compares by
            // equality.
            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No state is saved or restored; the pager is rebuilt from the list passed to a new
         * adapter.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }


    }



    /**
     * Sends mRequestBody as a JSON POST to WebAccess.BASE_URL plus Endpoint with the stored bearer
     * token. Flag "1" means blacklist and any other value means credit limit, and checkValue is
     * the switch state after the tap. A response whose boolean "status" is true stores that value
     * in the database; false, unparsable JSON or a network error flips the switch back.
     */
    private void LabelServerCall(final String mRequestBody, String Endpoint, final String flag, final boolean checkValue) {

        Utils.showProgressDialog(getContext(), "");
        System.out.println("Send to Servre " + Endpoint + "Paramter " + mRequestBody);
        String url = WebAccess.BASE_URL + Endpoint;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                {

                    Log.v("LOG_VOLLEY ", response);
                    // Dismissed before parsing, so every response outcome clears the progress
                    // dialog.
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // This endpoint reports its result in "status", unlike the GET calls,
                        // which use "success".
                        if (jsonObject.getBoolean("status")) {
                            if (flag.equals("1")) {
                                // Updates the row for the fragment's cust_id with the value the
                                // user chose.
                                db.UpdateCustomer_BlackListValues(cust_id, checkValue);
                            } else {
                                db.UpdateCustomer_CreditValues(cust_id, checkValue);
                            }
                            Toast.makeText(getContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            revertSwitch(flag, checkValue);
                            Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        revertSwitch(flag, checkValue);
                        Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.dismissProgressDialog();
                // A network error or timeout also restores the switch, so it matches the value
                // still stored on the server.
                revertSwitch(flag, checkValue);
                Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
                NetworkResponse errorobj = error.networkResponse;
                Log.e("LOG_VOLLEY", error.toString());
            }
        }


        )

        {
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
                    // The JSON text is sent as UTF-8 bytes; getBodyContentType declares the same
                    // charset.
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
        // Caching is turned off so every toggle reaches the server.
        stringRequest.setShouldCache(false);
        // Volley grows the timeout by the multiplier on each retry, so the first attempt waits
        // 2000 ms and the single retry waits 4000 ms before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                1,
                1.0F));
        // The application's one request queue is shared by every call.
        MyApplication.getApplication().getRequestQueue().add(stringRequest);
    }

    /**
     * Restores the tapped switch to its previous state, e.g. flag "2" with checkValue true leaves
     * toggle_creditlimit unchecked; setChecked does not fire the click listener, so no new request
     * is sent.
     */
    private void revertSwitch(String flag, boolean checkValue) {
        (flag.equals("1") ? toggle_blacklist : toggle_creditlimit).setChecked(!checkValue);
    }

}
