/*
 * Base for data-bound fragments. Each subclass names a layout in getRootLayout and receives the
 * inflated binding in init before the view goes back to the framework.
 */
package com.fenratec.salestrendz.lead.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    ViewDataBinding viewDataBinding;
    Boolean isViewInflated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    View getRootView() {
        return viewDataBinding.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When isViewInflated is true, the earlier binding's root is reused and init does not run
        // again.
        if (isViewInflated) {
            return getRootView();
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getRootLayout(), container, false);
        init(viewDataBinding);
        return viewDataBinding.getRoot();
    }


    public abstract int getRootLayout();

    public abstract void init(ViewDataBinding viewDataBinding);
}
