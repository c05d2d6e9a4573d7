/*
 * Declares the typed binding for the row_customer_acount_type_item layout: a single bindable
 * CustomerListResponseModel.Result variable and no view references. The static inflate and bind
 * methods name the layout resource and let ViewDataBinding create the binding. Each result is cast
 * to this type. The overloads without a component argument supply DataBindingUtil's default
 * component.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RowCustomerAcountTypeItemBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected com.fenratec.salestrendz.lead.model.CustomerListResponseModel.Result mAdapterData;

    // methods
    public abstract void setAdapterData(@Nullable com.fenratec.salestrendz.lead.model.CustomerListResponseModel.Result AdapterData);
    /**
     * Returns the result last stored by the subclass's setAdapterData; it is null before the first
     * call.
     */
    @Nullable
    public com.fenratec.salestrendz.lead.model.CustomerListResponseModel.Result getAdapterData() {
        return mAdapterData;
    }

    @NonNull
    public static RowCustomerAcountTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and delegates.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowCustomerAcountTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated row is also added to root.
        return (RowCustomerAcountTypeItemBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_customer_acount_type_item, root, attachToRoot, component);
    }
    @NonNull
    public static RowCustomerAcountTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Adds the default component; no parent is given.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowCustomerAcountTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached; the caller adds the returned root view itself.
        return (RowCustomerAcountTypeItemBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_customer_acount_type_item, null, false, component);
    }
    public static RowCustomerAcountTypeItemBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; adds the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowCustomerAcountTypeItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding ViewDataBinding creates, and the result is cast to
        // this type.
        return (RowCustomerAcountTypeItemBinding)bind(component, view, com.fenratec.salestrendz.R.layout.row_customer_acount_type_item);
    }

    /**
     * The views are kept by the subclass, so only the observer slot count goes to ViewDataBinding.
     */
    protected RowCustomerAcountTypeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
