package com.fenratec.salestrendz.Container;

import android.support.v4.app.Fragment;

import com.fenratec.salestrendz.Fragment.OverviewFragment;

/**
 * Orders/Overview tab of MainActivity (and the Overview entry of More): the overview.
 */
public class OverviewContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment createFirstFragment() {
        return new OverviewFragment();
    }
}
