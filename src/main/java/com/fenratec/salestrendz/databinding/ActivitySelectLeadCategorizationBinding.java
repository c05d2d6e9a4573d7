/*
 * Declares the typed binding for the activity_select_lead_categorization layout. Its final fields
 * hold twelve views, among them four RecyclerViews, a search view, the header toolbar and title
 * texts, plus a bindable SelectLeadCategorzation variable. The protected constructor gives the
 * root and observable field count to ViewDataBinding and stores each view. The static inflate and
 * bind overloads pass this layout's id to the library and cast the result, while subclasses
 * implement setLeadData.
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

public abstract class ActivitySelectLeadCategorizationBinding extends ViewDataBinding {
    protected ActivitySelectLeadCategorizationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton btnBack, android.support.v7.widget.Toolbar createCustomHeader, android.support.v7.widget.RecyclerView customerTypeList, android.widget.LinearLayout itemList, android.widget.LinearLayout llRightTitle, android.support.v7.widget.RecyclerView orglist, android.widget.RelativeLayout rlHeaderSearch, android.support.v7.widget.RecyclerView routelist, android.support.v7.widget.SearchView search, android.support.v7.widget.RecyclerView supplierTypeList, android.widget.TextView tvTitle, android.widget.TextView txtDone
    ) {
        // The field count passed up sizes the base class's table of watched observables for the
        // subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.createCustomHeader = createCustomHeader;
        this.customerTypeList = customerTypeList;
        this.itemList = itemList;
        this.llRightTitle = llRightTitle;
        this.orglist = orglist;
        this.rlHeaderSearch = rlHeaderSearch;
        this.routelist = routelist;
        this.search = search;
        this.supplierTypeList = supplierTypeList;
        this.tvTitle = tvTitle;
        this.txtDone = txtDone;
    }

    /**
     * Abstract: each subclass decides whether setting the variable marks bindings dirty and
     * schedules a rebind.
     */
    public abstract void setLeadData(@Nullable com.fenratec.salestrendz.lead.activity.SelectLeadCategorzation LeadData);
    @Nullable
    public com.fenratec.salestrendz.lead.activity.SelectLeadCategorzation getLeadData() {
        return mLeadData;
    }

    @Bindable
    @Nullable
    protected com.fenratec.salestrendz.lead.activity.SelectLeadCategorzation mLeadData;
    @NonNull
    public final android.widget.ImageButton btnBack;
    @NonNull
    public final android.support.v7.widget.Toolbar createCustomHeader;
    @NonNull
    public final android.support.v7.widget.RecyclerView customerTypeList;
    @NonNull
    public final android.widget.LinearLayout itemList;
    @NonNull
    public final android.widget.LinearLayout llRightTitle;
    @NonNull
    public final android.support.v7.widget.RecyclerView orglist;
    @NonNull
    public final android.widget.RelativeLayout rlHeaderSearch;
    @NonNull
    public final android.support.v7.widget.RecyclerView routelist;
    @NonNull
    public final android.support.v7.widget.SearchView search;
    @NonNull
    public final android.support.v7.widget.RecyclerView supplierTypeList;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView txtDone;
    @NonNull
    public static ActivitySelectLeadCategorizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component held by DataBindingUtil, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySelectLeadCategorizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Overload with an explicit component. The cast relies on the library returning the
        // binding class for this layout id.
        return (ActivitySelectLeadCategorizationBinding)ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.activity_select_lead_categorization, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySelectLeadCategorizationBinding inflate(@NonNull LayoutInflater inflater) {
        // Parent-less form using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySelectLeadCategorizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the result is not attached and the root's layout params are
        // not resolved against a parent.
        return (ActivitySelectLeadCategorizationBinding)ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.activity_select_lead_categorization, null, false, bindingComponent);
    }
    @NonNull
    public static ActivitySelectLeadCategorizationBinding bind(@NonNull View view) {
        // Binds an existing view tree of this layout using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySelectLeadCategorizationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps views already inflated from this layout rather than inflating new ones.
        return (ActivitySelectLeadCategorizationBinding)bind(bindingComponent, view, com.fenratec.salestrendz.R.layout.activity_select_lead_categorization);
    }
}
