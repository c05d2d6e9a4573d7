/*
 * Declares the typed binding for the row_call_log layout: a single bindable LeadList.Contact
 * variable and no view references. The static inflate and bind methods name the layout resource,
 * let ViewDataBinding create the binding, and cast the result to this type. The overloads without
 * a component argument supply DataBindingUtil's default component.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RowCallLogBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected com.fenratec.salestrendz.lead.model.LeadList.Contact mLeadData;

    // methods
    public abstract void setLeadData(@Nullable com.fenratec.salestrendz.lead.model.LeadList.Contact LeadData);
    /**
     * Returns whatever the subclass's setLeadData last stored; it is null until that setter runs.
     */
    @Nullable
    public com.fenratec.salestrendz.lead.model.LeadList.Contact getLeadData() {
        return mLeadData;
    }

    @NonNull
    public static RowCallLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and delegates.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowCallLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated row is also added to root.
        return (RowCallLogBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_call_log, root, attachToRoot, component);
    }
    @NonNull
    public static RowCallLogBinding inflate(@NonNull LayoutInflater inflater) {
        // Adds the default component; no parent is given.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowCallLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached; the caller adds the returned root view itself.
        return (RowCallLogBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_call_log, null, false, component);
    }
    public static RowCallLogBinding bind(@NonNull View view) {
        // For an existing view inflated from row_call_log; adds the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowCallLogBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding that ViewDataBinding creates for this view, and the
        // result is cast to this type.
        return (RowCallLogBinding)bind(component, view, com.fenratec.salestrendz.R.layout.row_call_log);
    }

    /**
     * No view fields are declared, so only the observer slot count is passed up.
     */
    protected RowCallLogBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
