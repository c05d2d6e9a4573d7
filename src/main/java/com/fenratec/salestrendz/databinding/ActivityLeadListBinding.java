/*
 * Declares the typed binding for the activity_lead_list layout, exposing thirteen views such as
 * the toolbar buttons, titles, search view, lead RecyclerView and add button, plus a bindable
 * LeadListViewModel variable. The constructor passes the root and observable field count to
 * ViewDataBinding and stores each view in a final field. The static inflate and bind overloads
 * give the library this layout's id and cast the result. ActivityLeadListBindingImpl implements
 * setLeadData and feeds the model's leads into the list view.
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

public abstract class ActivityLeadListBinding extends ViewDataBinding {
    protected ActivityLeadListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton btnBack, android.widget.ImageButton btnRightTitle, android.support.design.widget.FloatingActionButton fab, android.widget.TextView ivIcon, android.support.v7.widget.RecyclerView list, android.widget.LinearLayout llRightTitle, android.widget.RelativeLayout rlAddLead, android.widget.LinearLayout rlHeaderSearch, android.support.v7.widget.SearchView search, android.widget.Button submit, android.support.v7.widget.Toolbar toolbar, android.widget.TextView txtLeftTitle, android.widget.TextView txtTitle
    ) {
        // Each view parameter goes into a final field, so the reference stays fixed for the life
        // of the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnRightTitle = btnRightTitle;
        this.fab = fab;
        this.ivIcon = ivIcon;
        this.list = list;
        this.llRightTitle = llRightTitle;
        this.rlAddLead = rlAddLead;
        this.rlHeaderSearch = rlHeaderSearch;
        this.search = search;
        this.submit = submit;
        this.toolbar = toolbar;
        this.txtLeftTitle = txtLeftTitle;
        this.txtTitle = txtTitle;
    }

    /**
     * Abstract so the concrete binding can record the model, mark it dirty and schedule a rebind
     * of the lead list.
     */
    public abstract void setLeadData(@Nullable com.fenratec.salestrendz.lead.viewmodel.LeadListViewModel LeadData);
    @Nullable
    public com.fenratec.salestrendz.lead.viewmodel.LeadListViewModel getLeadData() {
        return mLeadData;
    }

    @Bindable
    @Nullable
    protected com.fenratec.salestrendz.lead.viewmodel.LeadListViewModel mLeadData;
    @NonNull
    public final android.widget.ImageButton btnBack;
    @NonNull
    public final android.widget.ImageButton btnRightTitle;
    @NonNull
    public final android.support.design.widget.FloatingActionButton fab;
    /**
     * Typed as a TextView, so only TextView methods are available through this field.
     */
    @NonNull
    public final android.widget.TextView ivIcon;
    @NonNull
    public final android.support.v7.widget.RecyclerView list;
    @NonNull
    public final android.widget.LinearLayout llRightTitle;
    @NonNull
    public final android.widget.RelativeLayout rlAddLead;
    @NonNull
    public final android.widget.LinearLayout rlHeaderSearch;
    @NonNull
    public final android.support.v7.widget.SearchView search;
    @NonNull
    public final android.widget.Button submit;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView txtLeftTitle;
    @NonNull
    public final android.widget.TextView txtTitle;
    @NonNull
    public static ActivityLeadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLeadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated tree is added to root; with root null it is returned
        // unattached.
        return (ActivityLeadListBinding)ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.activity_lead_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLeadListBinding inflate(@NonNull LayoutInflater inflater) {
        // Parent-less form: the result is not attached to anything.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLeadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root's layout params are not resolved against one.
        return (ActivityLeadListBinding)ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.activity_lead_list, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityLeadListBinding bind(@NonNull View view) {
        // Binds an existing activity_lead_list view tree using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLeadListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps views already inflated from this layout rather than creating new ones.
        return (ActivityLeadListBinding)bind(bindingComponent, view, com.fenratec.salestrendz.R.layout.activity_lead_list);
    }
}
