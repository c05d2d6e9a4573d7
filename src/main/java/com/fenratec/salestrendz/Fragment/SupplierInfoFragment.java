/*
 * Shows one supplier's details, read from the local database by the id in the host activity's
 * intent extra "id", and lets the user switch its status or open the edit screen. onCreateView
 * reads the user and company ids from shared preferences and calls init, which binds the views and
 * reads the id. onResume refills every field on each return, so changes saved in
 * EditSupplierActivity appear on coming back. Moving the switch sends the new status to the server
 * on a background thread; on success it updates the database, shows the server's message and
 * leaves the screen.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Activity;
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
import com.fenratec.salestrendz.EditSupplierActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SupplierModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class SupplierInfoFragment extends Fragment implements View.OnClickListener {


    public SupplierInfoFragment() {
        // Required empty public constructor
    }

    private SwitchCompat sb_ios;
    private TextView txt_title, txt_act_type, txt_cust_type, txt__cust_address,
            txt_email, txt_phone,
            txt_cont_name, txt_drug_lisence, txt_discount, lbl_supplier_type;
    private ImageButton btn_edit;

    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private String user_id,comp_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        user_id=mPRefs.getString("USER_ID","");
        comp_id=mPRefs.getString("COMPANY_ID","");

        // Inflating through a cloned inflater with a themed context applies the MySwitch style to
        // this layout without changing the activity's theme.
        ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(), R.style.MySwitch);
        LayoutInflater newInflater = inflater.cloneInContext(newContext);

        View view = newInflater.inflate(R.layout.fragment_supplier_info, container, false);

        init(view);


        return view;
    }

    void init(View view){
        sb_ios = (SwitchCompat) view.findViewById(R.id.sb_map_enable);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_act_type = (TextView) view.findViewById(R.id.txt_name);
        txt_cust_type = (TextView) view.findViewById(R.id.txt_cust_type);

        txt__cust_address = (TextView) view.findViewById(R.id.txt__cust_address);
        txt_email = (TextView) view.findViewById(R.id.txt_email);
        txt_phone = (TextView)view. findViewById(R.id.txt_phone);
        txt_cont_name = (TextView)view. findViewById(R.id.txt_cont_name);
        txt_drug_lisence =view. findViewById(R.id.txt_drug_lisence);

        txt_discount =view. findViewById(R.id.txt_discount);

        lbl_supplier_type =view. findViewById(R.id.lbl_supplier_type);

        btn_edit = (ImageButton)view. findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(this);


        sup_id= getActivity().getIntent().getIntExtra("id",0);

    }

    int sup_id;
    @Override
    public void onResume() {
        super.onResume();

        // When no supplier is found, the fields keep their layout text and the switch keeps its
        // state, but the listener below is still attached.
        SupplierModel model = db.getSupplierDetails(sup_id);
        if (model != null) {

            txt_title.setText(model.getSup_name());
            // The supplier label is read from preferences with "Supplier" as default; a stored
            // value "Vendor" gives "Vendor TYPE" on the next line.
            txt_act_type.setText(mPRefs.getString("lbl_Supplier","Supplier"));
            lbl_supplier_type.setText(mPRefs.getString("lbl_Supplier","Supplier")+" TYPE");
            txt_cust_type.setText(model.getSup_type_name());


            // Only the first address part is checked. When it is set, all four parts are joined
            // with commas even if some are empty, e.g. "A,,C,D".
            if (model.getSup_normal_address().isEmpty()) {
                txt__cust_address.setText("Address not available...!");
            } else {

                txt__cust_address.setText(model.getSup_normal_address() + "," +
                        model.getSup_land_address()+ "," +
                        model.getSup_city_address() + "," +
                        model.getSup_state_address());
            }

            //cont_no
            if (model.getSup_cont_number().isEmpty()) {
                txt_phone.setText("Contact Number not Available...!");
            } else {
                txt_phone.setText(model.getSup_cont_number());
            }

            //cont_email
            if (model.getSup_cont_email().isEmpty()) {
                txt_email.setText("Email Address not Available...!");
            } else {
                txt_email.setText(model.getSup_cont_email());

            }

            //cont_name
            if (model.getSup_cont_name().isEmpty()) {
                txt_cont_name.setText("Contact Name not Available...!");
            } else {
                txt_cont_name.setText(model.getSup_cont_name());
            }


            if (model.getSup_drug_lic_no().isEmpty()) {
                txt_drug_lisence.setText("Drug Licence Number not Available...!");
            } else {
                txt_drug_lisence.setText(model.getSup_drug_lic_no());
            }

            //cont_discount
            if ((model.getSup_special_disc_applicable()).equals(String.valueOf(0))) {
                txt_discount.setText("Discount not Available...!");
            } else {
                txt_discount.setText("Discount Available");
            }


            //set status of switch
            sb_ios.setOnCheckedChangeListener(null);
            // Status 1 shows the switch on; any other stored value shows it off.
            sb_ios.setChecked(model.getSup_status() == 1);


        }


        // view listener on switch state change
        sb_ios.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is true if the switch is in the On position

                if (Utils.isOnline(getActivity())) {
                    // On maps to status 1 and off to 2; after success the same codes become
                    // "Active" or "InActive" in the local database.
                    changeStatus(sup_id, isChecked?1:2,user_id,comp_id,mPRefs.getString("TOKEN",""));
                } else {

                    // When offline, the switch stays where the user moved it, although no request
                    // was sent.
                    Utils.showDialog(getActivity(), getResources().getString(R.string.no_internet));
                }

            }
        });


    }

    /**
     * Nothing is shown to the user when the response is null, success is false or parsing fails;
     * the database changes only on success.
     */
    void changeStatus(final int supplier_id, final int status, final String logged_in_userid, final String comp_id, final String token) {


        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String response = WebAccess.executeGetRequest("supplier/action?id=" + supplier_id +
                        "&val=" + status +
                        "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);


                if (response != null) {

                    try {
                        JSONObject jsonObject=new JSONObject(response);

                        boolean success=jsonObject.getBoolean("success");

                        if (success){

                            JSONObject stocksObj=jsonObject.getJSONObject("response");

                            // getString throws when message is missing, which also skips the
                            // database update below.
                            String msg=stocksObj.getString("message");


                            // Runs on the background thread before the attachment check, so the
                            // local status changes even if the fragment has been detached.
                            db.changeSupStatus(supplier_id, status==1?"Active":"InActive");


                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                                    // Leaves the screen right after the toast.
                                    activity.onBackPressed();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }
        });
        thread.start();

    }


    @Override
    public void onClick(View view) {
        // btn_edit is the only view this listener is registered on.
        switch (view.getId()) {
            case R.id.btn_edit:


                Intent intent = new Intent(getActivity(), EditSupplierActivity.class);
                // The edit screen receives the supplier id under the same "id" key that init
                // reads.
                intent.putExtra("id",sup_id);
                startActivity(intent);

                break;
        }
    }

}
