package com.fenratec.salestrendz.Container;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.fenratec.salestrendz.Fragment.SalesManFragment;
import com.fenratec.salestrendz.Fragment.SupplierFragment;

/**
 * Second tab of MainActivity. A sales rep (user type 4) gets it labelled as suppliers and sees the
 * supplier list; every other type sees the sales-rep list.
 */
public class SalesManContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment createFirstFragment() {
        int userType = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("USER_TYPE_ID", 1);
        return userType == 4 ? new SupplierFragment() : new SalesManFragment();
    }
}
