package com.fenratec.salestrendz.Container;

import android.support.v4.app.Fragment;

import com.fenratec.salestrendz.Fragment.MoreFragment;

/**
 * More tab of MainActivity: the menu, whose entries push their screens into this tab.
 */
public class MoreContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment createFirstFragment() {
        return new MoreFragment();
    }
}
