/*
 * Declares the abstract data-binding class for the fragment_contact layout. It exposes the
 * layout's RecyclerView and Button as final fields and holds a bindable ContactFragment variable.
 * Every inflate and bind factory routes to ViewDataBinding, supplying the default binding
 * component when none is given, and casts the result to this type. A concrete subclass must
 * implement setLeadData.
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
 * Base binding for fragment_contact: the contact list, the submit button and the leadData variable
 * (ContactFragment).
 */
public abstract class FragmentContactBinding extends ViewDataBinding {

    @NonNull
    public final android.support.v7.widget.RecyclerView list;
    @NonNull
    public final android.widget.Button submit;

    // variables
    @Bindable
    protected com.fenratec.salestrendz.lead.fragment.ContactFragment mLeadData;

    // methods
    public abstract void setLeadData(@Nullable com.fenratec.salestrendz.lead.fragment.ContactFragment LeadData);
    /**
     * Returns whatever setLeadData last stored, or null before any call, as the annotation allows.
     */
    @Nullable
    public com.fenratec.salestrendz.lead.fragment.ContactFragment getLeadData() {
        return mLeadData;
    }

    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentContactBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_contact, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no root and attachToRoot false, so the returned binding's view is detached and
        // the caller must add it to a parent.
        return (FragmentContactBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_contact, null, false, component);
    }
    public static FragmentContactBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentContactBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view tree against the fragment_contact layout id instead of
        // inflating a new one.
        return (FragmentContactBinding)bind(component, view, com.fenratec.salestrendz.R.layout.fragment_contact);
    }

    /**
     * Only a subclass calls this, passing the views it has already found in the layout. The
     * _localFieldCount value goes straight to ViewDataBinding.
     */
    protected FragmentContactBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.support.v7.widget.RecyclerView list
        , android.widget.Button submit
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.submit = submit;
    }

}
