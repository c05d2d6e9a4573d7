package com.fenratec.salestrendz.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Activity feed of one customer: the ACTIVITIES tab of CustomerSubActivity (the customer picked
 * in the list) and of CustomerMainActivity (the signed-in customer, no arguments). The feed
 * itself is CustSupActivityFragment's.
 */
public class CustomerActivityFragment extends CustSupActivityFragment {

    private static final String ARG_CUST_TYPE_ID = "cust_type_id";
    private static final String ARG_ID = "id";
    private static final String ARG_CUST_SUP_TYPE = "cust_sup_type";

    public static CustomerActivityFragment newInstance(int cust_type_id, int id, String cust_sup_type) {
        CustomerActivityFragment fragment = new CustomerActivityFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CUST_TYPE_ID, cust_type_id);
        args.putInt(ARG_ID, id);
        args.putString(ARG_CUST_SUP_TYPE, cust_sup_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // With a customer passed in, the feed is that customer's instead of the signed-in one's.
        if (getArguments() != null && getArguments().getInt(ARG_ID, 0) != 0) {
            cust_id = getArguments().getInt(ARG_ID);
            sup_id = 0;
        }
        return view;
    }
}
