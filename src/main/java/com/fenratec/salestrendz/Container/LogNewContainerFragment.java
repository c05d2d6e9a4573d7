/*
 * Gives the log-new tab a new CustSupLogNewFragment as its first screen, which
 * BaseContainerFragment shows once when the activity is created.
 */
package com.fenratec.salestrendz.Container;

import android.support.v4.app.Fragment;

import com.fenratec.salestrendz.Fragment.CustSupLogNewFragment;

/**
 * Log-new tab of CustomerSupplierHomeActivity.
 */
public class LogNewContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment createFirstFragment() {
        return new CustSupLogNewFragment();
    }
}
