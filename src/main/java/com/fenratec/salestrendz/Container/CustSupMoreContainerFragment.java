/*
 * Gives the More tab a new CustSupMoreFragment as its first screen, which BaseContainerFragment
 * shows once when the activity is created.
 */
package com.fenratec.salestrendz.Container;

import android.support.v4.app.Fragment;

import com.fenratec.salestrendz.Fragment.CustSupMoreFragment;

/**
 * More tab of CustomerSupplierHomeActivity.
 */
public class CustSupMoreContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment createFirstFragment() {
        return new CustSupMoreFragment();
    }
}
