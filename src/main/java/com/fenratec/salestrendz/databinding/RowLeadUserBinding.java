/*
 * Holds the views and the single lead variable of the row_lead_user layout, and offers the static
 * ways to get such an object: inflate builds new views from the layout, while bind attaches to a
 * view already inflated from it. Each short inflate or bind overload passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, and that twin does the work
 * through ViewDataBinding. The setter for the lead is abstract, so RowLeadUserBindingImpl decides
 * how a new lead reaches the views.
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
 * Row for row_lead_user with one LeadList.Lead variable; it exposes the swipe layout and its two
 * actions (stage change and more).
 */
public abstract class RowLeadUserBinding extends ViewDataBinding {

    /**
     * Final and set once by the constructor, like lnrMore and updateStage, so callers can keep
     * these references for as long as the row lives.
     */
    @NonNull
    public final com.daimajia.swipe.SwipeLayout swipeLayout;
    @NonNull
    public final android.widget.LinearLayout lnrMore;
    @NonNull
    public final android.widget.TextView updateStage;

    // variables
    @Bindable
    protected com.fenratec.salestrendz.lead.model.LeadList.Lead mAdapterData;

    // methods
    public abstract void setAdapterData(@Nullable com.fenratec.salestrendz.lead.model.LeadList.Lead AdapterData);
    @Nullable
    public com.fenratec.salestrendz.lead.model.LeadList.Lead getAdapterData() {
        // Returns what setAdapterData last stored, or null before the first call.
        return mAdapterData;
    }

    @NonNull
    public static RowLeadUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the new row is added to root. With false, root only supplies
        // layout parameters, which is the usual choice for list rows.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowLeadUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal is asked for R.layout.row_lead_user, and its result is cast to this row
        // type.
        return (RowLeadUserBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_lead_user, root, attachToRoot, component);
    }
    @NonNull
    public static RowLeadUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowLeadUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the row gets no layout parameters from one and is never attached.
        return (RowLeadUserBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_lead_user, null, false, component);
    }
    public static RowLeadUserBinding bind(@NonNull View view) {
        // Binds an existing row_lead_user view with the default component, in the same way as the
        // short inflate overloads.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowLeadUserBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowLeadUserBinding)bind(component, view, com.fenratec.salestrendz.R.layout.row_lead_user);
    }

    /**
     * The subclass passes in the views it found in the layout. _localFieldCount tells
     * ViewDataBinding how many observed fields it must track.
     */
    protected RowLeadUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.daimajia.swipe.SwipeLayout swipeLayout
        , android.widget.LinearLayout lnrMore
        , android.widget.TextView updateStage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.swipeLayout = swipeLayout;
        this.lnrMore = lnrMore;
        this.updateStage = updateStage;
    }

}
