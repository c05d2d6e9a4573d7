/*
 * Declares the typed binding for the activity_lead layout, with final fields for the view pager,
 * submit button, tab layout and toolbar, plus a bindable LeadActivity variable. Each static
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with this layout's id,
 * and the result is cast to this type. Subclasses implement setLeadData and decide which views the
 * variable feeds.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActivityLeadBinding extends ViewDataBinding {
    protected ActivityLeadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.support.v4.view.ViewPager leadsViewpager, android.widget.Button submit, android.support.design.widget.TabLayout tabLayout, android.support.v7.widget.Toolbar toolbar
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass will track
        // by index.
        super(_bindingComponent, _root, _localFieldCount);
        this.leadsViewpager = leadsViewpager;
        this.submit = submit;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    /**
     * Abstract so a subclass can mark its own dirty bit and request a rebind when the activity
     * changes.
     */
    public abstract void setLeadData(@Nullable com.fenratec.salestrendz.lead.activity.LeadActivity LeadData);
    @Nullable
    public com.fenratec.salestrendz.lead.activity.LeadActivity getLeadData() {
        return mLeadData;
    }

    @Bindable
    @Nullable
    protected com.fenratec.salestrendz.lead.activity.LeadActivity mLeadData;
    @NonNull
    public final android.support.v4.view.ViewPager leadsViewpager;
    @NonNull
    public final android.widget.Button submit;
    @NonNull
    public final android.support.design.widget.TabLayout tabLayout;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public static ActivityLeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default DataBindingComponent, which is null unless one was set
        // through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated tree is added to root; with root null it is returned
        // unattached.
        return (ActivityLeadBinding)ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.activity_lead, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attach, so the root's layout params are not resolved
        // against a parent.
        return (ActivityLeadBinding)ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.activity_lead, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityLeadBinding bind(@NonNull View view) {
        // Uses the default component so callers need not supply one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLeadBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an already inflated activity_lead view tree, reusing its views rather than
        // inflating new ones.
        return (ActivityLeadBinding)bind(bindingComponent, view, com.fenratec.salestrendz.R.layout.activity_lead);
    }
}
