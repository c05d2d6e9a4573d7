/*
 * Presents a menu of radio buttons for the customer or supplier stored in default shared
 * preferences. A tap either opens the matching add activity, records the selection in a map, does
 * nothing, or shows a toast. onCreateView reads the customer and supplier ids, their type ids and
 * USER_FNAME, and calls init to find the views. Only after that does it register this fragment as
 * click listener, because the view fields are null until init runs. onClick maps each button to a
 * numeric activity code and gates it in up to three steps: a general DatabaseHandler check, then a
 * customer-type check when a customer id is set, otherwise a supplier-type check when a supplier
 * id is set.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.fenratec.salestrendz.CustSupBookOrderActivity;
import com.fenratec.salestrendz.CustSupCollectionAddActivity;
import com.fenratec.salestrendz.CustSupReturnAddActivity;
import com.fenratec.salestrendz.CustSupStockAddActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;

import java.util.HashMap;

public class CustSupLogNewFragment extends Fragment implements View.OnClickListener{
    private DatabaseHandler db;
    private ImageButton btn_cancel;
    private RadioButton radioButton1, radioButton2, radioButton3,radioButton4,radioButton5,radioButton6,radioButton7,radioButton8,radioButton9;
    /**
     * Static, so one reference is shared by every instance of this fragment and is reassigned in
     * each onCreateView.
     */
    private static SharedPreferences mPRefs;
    /**
     * All four stay 0 unless set in onCreateView; an id of 0 means no customer or supplier is
     * selected, and onClick then skips that branch.
     */
    private int selected_sup_id=0,selected_cust_id=0,cust_type_id=0,sup_type_id=0;
    private String user_name;
    /**
     * Filled only by radioButton2; repeated taps overwrite the same keys, and the map lives as
     * long as this fragment instance.
     */
    private HashMap<String,String> user_selected = new HashMap<String,String>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cust_sup_log_new, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // A missing key gives 0, the same value that onClick reads as no selection.
        selected_cust_id = mPRefs.getInt("CUSTOMER_ID",0);
        selected_sup_id = mPRefs.getInt("SUPPLIER_ID",0);
        // Each type id is loaded when its id is nonzero; otherwise it stays 0. onClick tests the
        // customer id first.
        if(selected_sup_id!=0) {
            sup_type_id = mPRefs.getInt("SUPPLIER_TYPE_ID", 0);
        }
        if(selected_cust_id!=0){
            cust_type_id = mPRefs.getInt("CUSTOMER_TYPE_ID",0);
        }

        // Empty string when the key is missing; it is copied into user_selected under user_name.
        user_name = mPRefs.getString("USER_FNAME","");
        init(rootView);

        btn_cancel.setOnClickListener(this);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
        radioButton5.setOnClickListener(this);
        radioButton6.setOnClickListener(this);
        radioButton7.setOnClickListener(this);
        radioButton8.setOnClickListener(this);
        radioButton9.setOnClickListener(this);
        return rootView;
    }

    void init(View view) {

        db = DatabaseHandler.getInstance(getActivity());
        btn_cancel=(ImageButton)view.findViewById(R.id.btn_cancel);
        radioButton1=(RadioButton)view.findViewById(R.id.radioButton1);
        radioButton2=(RadioButton)view.findViewById(R.id.radioButton2);
        radioButton3=(RadioButton)view.findViewById(R.id.radioButton3);
        radioButton4=(RadioButton)view.findViewById(R.id.radioButton4);
        radioButton5=(RadioButton)view.findViewById(R.id.radioButton5);
        radioButton6=(RadioButton)view.findViewById(R.id.radioButton6);
        radioButton7=(RadioButton)view.findViewById(R.id.radioButton7);
        radioButton8=(RadioButton)view.findViewById(R.id.radioButton8);
        radioButton9=(RadioButton)view.findViewById(R.id.radioButton9);

        // The button is hidden here, and onClick has no case for its id, so its listener has no
        // effect on the menu logic.
        btn_cancel.setVisibility(View.GONE);

    }
    @Override
    public void onClick(View v) {
        // All cases share one pattern and differ only in the code passed to the checks and in what
        // runs when every check passes.
        switch (v.getId()) {
            case R.id.radioButton1:
                // Worked trace: with CUSTOMER_ID 12 and CUSTOMER_TYPE_ID 4, a tap here calls
                // CheckActivityAvailable(2) and then CheckActivityAvailableInCustomerType(4, 2);
                // CustSupBookOrderActivity starts only if both return true, and the supplier check
                // is never made while a customer id is set.
                if(db.CheckActivityAvailable(2)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,2)) {
                            // No extras are attached, so the started activity receives no ids
                            // through this Intent.
                            Intent order_activity = new Intent(getActivity(), CustSupBookOrderActivity.class);
                            startActivity(order_activity);
                        } else {
                            // Shown when the general check passed but the customer's type excludes
                            // this code.
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        // Passes sup_type_id, which was loaded because selected_sup_id is nonzero
                        // on this path.
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id, 2)) {
                            Intent order_activity = new Intent(getActivity(), CustSupBookOrderActivity.class);
                            startActivity(order_activity);
                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // Shown when the general check fails, before either the customer or the
                    // supplier id is looked at.
                    Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.radioButton2:
                // This case stores the selection as strings in user_selected instead of starting
                // an activity.
                if(db.CheckActivityAvailable(9)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,9)) {
                            // user_id holds whichever id was selected and user_type names which
                            // kind it is; the customer branch adds selected_cust_type_id and the
                            // supplier branch adds selected_sup_type_id.
                            user_selected.put("user_id", String.valueOf(selected_cust_id));
                            user_selected.put("user_name", user_name);
                            user_selected.put("selected_cust_type_id",String.valueOf(cust_type_id));
                            user_selected.put("user_type", "customer");
                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id,9)) {
                            user_selected.put("user_id", String.valueOf(selected_sup_id));
                            user_selected.put("user_name", user_name);
                            user_selected.put("user_type", "supplier");
                            user_selected.put("selected_sup_type_id",String.valueOf(sup_type_id));

                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.radioButton3:
                // Code 1 is checked at all three levels, but passing them only avoids the toast.
                if(db.CheckActivityAvailable(1)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,1)) {
                            // available, but nothing is opened for this activity
                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id, 1)) {
                            // available, but nothing is opened for this activity
                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.radioButton4:
                // Only the general check applies here; the selected customer or supplier type is
                // not checked, so the result is the same for both.
                if(db.CheckActivityAvailable(10)) {
                    // no type-specific check and nothing is opened for this activity
                }else{
                    Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton5:
                // Code 3 gates CustSupStockAddActivity; both branches start the same activity and
                // differ only in which type check they call.
                if(db.CheckActivityAvailable(3)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,3)) {
                            Intent order_activity = new Intent(getActivity(), CustSupStockAddActivity.class);
                            startActivity(order_activity);

                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id, 3)) {
                            Intent order_activity = new Intent(getActivity(), CustSupStockAddActivity.class);
                            startActivity(order_activity);

                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton6:
                // Code 4 gates CustSupReturnAddActivity, with the same customer-first order.
                if(db.CheckActivityAvailable(4)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,4)) {
                            Intent order_activity = new Intent(getActivity(), CustSupReturnAddActivity.class);
                            startActivity(order_activity);

                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id, 4)) {
                            Intent order_activity = new Intent(getActivity(), CustSupReturnAddActivity.class);
                            startActivity(order_activity);

                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton7:
                // Code 5 gates CustSupCollectionAddActivity, with the same customer-first order.
                if(db.CheckActivityAvailable(5)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,5)) {
                            Intent order_activity = new Intent(getActivity(), CustSupCollectionAddActivity.class);
                            startActivity(order_activity);

                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id, 5)) {
                            Intent order_activity = new Intent(getActivity(), CustSupCollectionAddActivity.class);
                            startActivity(order_activity);

                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton8:
                // Codes 7 here and 8 in the next case run the full three-step check, but success
                // only avoids the toast.
                if(db.CheckActivityAvailable(7)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,7)) {
                            // available, but nothing is opened for this activity
                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id, 7)) {
                            // available, but nothing is opened for this activity
                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton9:

                if(db.CheckActivityAvailable(8)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,8)) {
                            // available, but nothing is opened for this activity
                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id, 8)) {
                            // available, but nothing is opened for this activity
                        } else {
                            Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(getActivity(), "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
