/*
 * Shows one customer's details from the local database and lets the user switch the customer
 * between active and inactive on the server. onResume reloads the customer each time and fills the
 * text views. It then arms the switch listener, which sends the new status through changeStatus on
 * a worker thread. On success the local record is updated, a message is shown and the screen is
 * closed. When the server reports failure or the reply cannot be parsed, the switch is flipped
 * back, and the revertingStatus flag keeps that flip from sending another request. The edit button
 * opens EditCustomerActivity for the same customer id.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.EditCustomerActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CustomerInfoFragment extends Fragment implements View.OnClickListener {

    private SharedPreferences mPRefs;
    private DatabaseHandler db;

    private SwitchCompat sb_ios;
    private TextView txt_title;
    private TextView txt_act_type, txt_email, txt_phone, txt_cont_name, txt_drug_lisence, txt_discount,
            txt_cust_type, txt__cust_address, lbl_customer_type;
    private ImageButton btn_edit;
    private TextView tv_reset;
    private TextView txt_geoLocationValues;
    private String user_id, comp_id;

    int cust_id;

    /**
     * Set only while the UI thread flips the switch back. The listener returns at once while it is
     * true.
     */
    private boolean revertingStatus;

    public CustomerInfoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        db = DatabaseHandler.getInstance(getActivity());

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        // Inflating through a cloned inflater with this themed context applies the MySwitch style
        // to the views in this layout.
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MySwitch);
        LayoutInflater localInflater = inflater.cloneInContext(ctw);
        // Inflate the layout for this fragment
        View rootView = localInflater.inflate(R.layout.fragment_customer_info, container, false);
        init(rootView);
        return rootView;
    }

    void init(View root) {
        sb_ios = (SwitchCompat) root.findViewById(R.id.sb_map_enable);
        txt_title = (TextView) root.findViewById(R.id.txt_title);

        txt_act_type = (TextView) root.findViewById(R.id.txt_name);
        txt_cust_type = (TextView) root.findViewById(R.id.txt_cust_type);
        txt__cust_address = (TextView) root.findViewById(R.id.txt__cust_address);
        txt_email = (TextView) root.findViewById(R.id.txt_email);
        txt_phone = (TextView) root.findViewById(R.id.txt_phone);
        txt_cont_name = (TextView) root.findViewById(R.id.txt_cont_name);
        txt_drug_lisence = (TextView) root.findViewById(R.id.txt_drug_lisence);
        txt_discount = (TextView) root.findViewById(R.id.txt_discount);
        lbl_customer_type = (TextView) root.findViewById(R.id.lbl_customer_type);
        txt_geoLocationValues = (TextView) root.findViewById(R.id.txt_geoLocationValues);
        tv_reset = (TextView) root.findViewById(R.id.tv_reset);

        btn_edit = (ImageButton) root.findViewById(R.id.btn_edit);

        root.findViewById(R.id.img_logocomp).setVisibility(View.VISIBLE);

        btn_edit.setOnClickListener(this);

        // Read from the host activity's intent with a default of 0. The same "id" key is passed on
        // to EditCustomerActivity.
        cust_id = getActivity().getIntent().getIntExtra("id", 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on each resume, so changes saved in EditCustomerActivity appear on return.
        // When no record is found, the views keep their previous text.
        CustomerModel model = db.getCustomerDetails(cust_id);

        if (model != null) {
            txt_title.setText(model.getCust_name());

            txt_act_type.setText(mPRefs.getString("lbl_Customer", "Customer"));
            // The label comes from the "lbl_Customer" preference, with "Customer" as the default,
            // so it reads "Customer TYPE" by default.
            lbl_customer_type.setText(mPRefs.getString("lbl_Customer", "Customer") + " TYPE");
            txt_cust_type.setText(model.getCust_type_name());

            // Only the normal address decides this branch. When it is empty, the reset text is
            // shown and the coordinates are cleared. Otherwise four address parts are joined with
            // commas, as in "A,B,C,D", even if the later parts are empty.
            if (model.getCust_normal_address().isEmpty()) {

                txt__cust_address.setText("Address not available...!");
                tv_reset.setVisibility(View.VISIBLE);
                txt_geoLocationValues.setText("");

            } else {
                tv_reset.setVisibility(View.GONE);
                txt_geoLocationValues.setText(model.getCust_lat() + "," + model.getCust_long());
                txt__cust_address.setText(model.getCust_normal_address() + "," + model.getCust_land_address() + ","
                        + model.getCust_city_address() + "," + model.getCust_state_address());
            }

            if (model.getCust_cont_number().isEmpty()) {
                txt_phone.setText("Contact Number not Available...!");
            } else {
                txt_phone.setText(model.getCust_cont_number());
            }

            if (model.getCust_cont_email().isEmpty()) {
                txt_email.setText("Email Address not Available...!");
            } else {
                txt_email.setText(model.getCust_cont_email());
            }

            if (model.getCust_cont_name().isEmpty()) {
                txt_cont_name.setText("Contact Name not Available...!");
            } else {
                txt_cont_name.setText(model.getCust_cont_name());
            }

            if (model.getCust_drug_lic_no().isEmpty()) {
                txt_drug_lisence.setText("Drug Licence Number not Available...!");
            } else {
                txt_drug_lisence.setText(model.getCust_drug_lic_no());
            }

            // Only the exact string "0" means no discount. Any other value, including an empty
            // string, is shown as available.
            if (model.getCust_special_disc_applicable().equals(String.valueOf(0))) {
                txt_discount.setText("Discount not Available...!");
            } else {
                txt_discount.setText("Discount Available");
            }

            // The listener is detached here and attached again only after this line, so setting
            // the initial state sends no request.
            sb_ios.setOnCheckedChangeListener(null);
            // Only status 1 turns the switch on, and every other value leaves it off.
            sb_ios.setChecked(model.getCust_status() == 1);
        }

        // do something on touch event
        sb_ios.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (revertingStatus)
                    return;
                if (Utils.isOnline(getActivity())) {
                    // Checked sends "active" and unchecked sends "inactive". When offline, only a
                    // dialog is shown and the switch keeps its new position.
                    changeStatus(cust_id, isChecked ? "active" : "inactive",
                            user_id, comp_id, mPRefs.getString("TOKEN", ""));
                } else
                    Utils.showDialog(getActivity(), getString(R.string.no_internet));
            }
        });
    }

    void changeStatus(final int cust_id, final String action_val, final String logged_in_userid, final String comp_id, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final
                String res = WebAccess.executeGetRequest("customer/action?id=" + cust_id + "&val=" + action_val +
                        "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);
                // A null reply reaches neither branch, so there is no message and no revert.
                if (res != null) {
                    try {
                        JSONObject response = new JSONObject(res);

                        if (response.getBoolean("success")) {
                            JSONObject object = response.getJSONObject("response");
                            final String msg = object.getString("message");

                            // The local record is updated on the worker thread before anything is
                            // posted to the UI. This means the database reflects the server even
                            // if the fragment has since detached.
                            db.changeCustStatus(cust_id, action_val, action_val);
                            if (getActivity() != null)
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again because the fragment can detach between
                                        // posting this runnable and running it.
                                        if (getActivity() == null)
                                            return;
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        // Leaves the screen after a successful change, so the
                                        // switch is never left out of sync with the server here.
                                        getActivity().onBackPressed();
                                    }
                                });
                        } else {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        revertingStatus = true;
                                        // Flipping the current state undoes the user's toggle. The
                                        // flag makes the listener return early, so the revert
                                        // sends no request.
                                        sb_ios.setChecked(!sb_ios.isChecked());
                                        revertingStatus = false;
                                    }
                                });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    revertingStatus = true;
                                    sb_ios.setChecked(!sb_ios.isChecked());
                                    revertingStatus = false;
                                }
                            });
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only btn_edit is registered with this listener. Other ids are ignored.
        int id = v.getId();

        if (id == R.id.btn_edit) {
            Intent i = new Intent(getActivity(), EditCustomerActivity.class);
            i.putExtra("id", cust_id);
            startActivity(i);
        }
    }
}
