/*
 * Holds the single organization variable of the row_organization_item layout and offers inflate
 * and bind entry points that return this row type. The short overloads fill in
 * DataBindingUtil.getDefaultComponent() and pass on to their deprecated twins, which call
 * ViewDataBinding with R.layout.row_organization_item. This row exposes no views. The text it
 * shows is reached only through the abstract setAdapterData, which RowOrganizationItemBindingImpl
 * implements.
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
 * Row for row_organization_item with one OrganizationModel variable.
 */
public abstract class RowOrganizationItemBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected com.fenratec.salestrendz.model.OrganizationModel mAdapterData;

    // methods
    public abstract void setAdapterData(@Nullable com.fenratec.salestrendz.model.OrganizationModel AdapterData);
    @Nullable
    public com.fenratec.salestrendz.model.OrganizationModel getAdapterData() {
        // Null until setAdapterData is first called.
        return mAdapterData;
    }

    @NonNull
    public static RowOrganizationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the caller stays responsible for adding the row to its parent,
        // which is what list adapters need.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowOrganizationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowOrganizationItemBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_organization_item, root, attachToRoot, component);
    }
    @NonNull
    public static RowOrganizationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowOrganizationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the row is built detached and without layout parameters from a parent.
        return (RowOrganizationItemBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_organization_item, null, false, component);
    }
    public static RowOrganizationItemBinding bind(@NonNull View view) {
        // For a view already inflated from row_organization_item. No new views are made.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowOrganizationItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowOrganizationItemBinding)bind(component, view, com.fenratec.salestrendz.R.layout.row_organization_item);
    }

    /**
     * Only the component, the root and the local field count reach ViewDataBinding. This row
     * passes no views up.
     */
    protected RowOrganizationItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
