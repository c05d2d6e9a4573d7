/*
 * Gives the order-placed tab a new CustSupOrderPlacedFragment as its first screen, which
 * BaseContainerFragment shows once when the activity is created.
 */
package com.fenratec.salestrendz.Container;

import android.support.v4.app.Fragment;

import com.fenratec.salestrendz.Fragment.CustSupOrderPlacedFragment;

/**
 * Order-placed tab of CustomerSupplierHomeActivity.
 */
public class OrderPlacedContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment createFirstFragment() {
        return new CustSupOrderPlacedFragment();
    }
}
