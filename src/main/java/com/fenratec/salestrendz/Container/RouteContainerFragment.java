package com.fenratec.salestrendz.Container;

import android.support.v4.app.Fragment;

import com.fenratec.salestrendz.Fragment.RoutesFragment;

/**
 * Route tab of MainActivity (and the Route entry of More): the route list.
 */
public class RouteContainerFragment extends BaseContainerFragment {

    @Override
    protected Fragment createFirstFragment() {
        return new RoutesFragment();
    }
}
