package com.fenratec.salestrendz.Container;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.fenratec.salestrendz.Fragment.CustSupInfoFragment;
import com.fenratec.salestrendz.Fragment.CustSupOrderToSupplyFragment;

/**
 * Fourth tab of CustomerSupplierHomeActivity: the orders to supply, or for user type 7 (the tab
 * titled "Info") the account info.
 */
public class OrderToSupplyContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment createFirstFragment() {
        int userType = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("USER_TYPE_ID", 1);
        return userType == 7 ? new CustSupInfoFragment() : new CustSupOrderToSupplyFragment();
    }
}
