package com.fenratec.salestrendz.Container;

import android.support.v4.app.Fragment;

import com.fenratec.salestrendz.Fragment.CustomerFragment;

/**
 * Customer tab of MainActivity: the customer list.
 */
public class CustomerContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment createFirstFragment() {
        return new CustomerFragment();
    }
}
