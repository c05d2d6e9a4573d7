/*
 * Holds the single route variable of the row_route_item layout and gives the static inflate and
 * bind entry points for it. Each overload without a component argument uses
 * DataBindingUtil.getDefaultComponent() and calls the deprecated overload that takes one. That
 * overload asks ViewDataBinding for R.layout.row_route_item and casts the result. No views are
 * exposed, and RowRouteItemBindingImpl supplies the body of setAdapterData.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row for row_route_item with one RoutesModel variable.
 */
public abstract class RowRouteItemBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected com.fenratec.salestrendz.model.RoutesModel mAdapterData;

    // methods
    public abstract void setAdapterData(@Nullable com.fenratec.salestrendz.model.RoutesModel AdapterData);
    @Nullable
    public com.fenratec.salestrendz.model.RoutesModel getAdapterData() {
        // Null until the first setAdapterData.
        return mAdapterData;
    }

    @NonNull
    public static RowRouteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether root becomes the parent at once or only lends layout
        // parameters.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowRouteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowRouteItemBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_route_item, root, attachToRoot, component);
    }
    @NonNull
    public static RowRouteItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowRouteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The row is created without a parent and is not attached anywhere.
        return (RowRouteItemBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_route_item, null, false, component);
    }
    public static RowRouteItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from row_route_item instead of inflating new views.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowRouteItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowRouteItemBinding)bind(component, view, com.fenratec.salestrendz.R.layout.row_route_item);
    }

    /**
     * Nothing beyond the component, root and local field count is handed to ViewDataBinding.
     */
    protected RowRouteItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
