/*
 * Gives the activity tab a new CustSupActivityFragment as its first screen, which
 * BaseContainerFragment shows once when the activity is created.
 */
package com.fenratec.salestrendz.Container;

import android.support.v4.app.Fragment;

import com.fenratec.salestrendz.Fragment.CustSupActivityFragment;

/**
 * Activity tab of CustomerSupplierHomeActivity.
 */
public class ActivityContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment createFirstFragment() {
        return new CustSupActivityFragment();
    }
}
