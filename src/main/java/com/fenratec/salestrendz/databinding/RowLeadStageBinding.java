/*
 * Declares the row_lead_stage binding around one bindable StageList.Stage held in mAdapterData,
 * with no public view fields. setAdapterData is left to the subclass, which records the change and
 * schedules a rebind, while getAdapterData returns the stored value. Static inflate and bind
 * factories pass the row layout id to ViewDataBinding, and the shorter overloads use
 * DataBindingUtil's default component.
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
 * Row for row_lead_stage with one StageList.Stage variable.
 */
public abstract class RowLeadStageBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected com.fenratec.salestrendz.lead.model.StageList.Stage mAdapterData;

    // methods
    public abstract void setAdapterData(@Nullable com.fenratec.salestrendz.lead.model.StageList.Stage AdapterData);
    /**
     * Returns null until setAdapterData runs, or after it has been given null.
     */
    @Nullable
    public com.fenratec.salestrendz.lead.model.StageList.Stage getAdapterData() {
        return mAdapterData;
    }

    @NonNull
    public static RowLeadStageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowLeadStageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new view is added to root; when it is false, root only
        // supplies layout parameters.
        return (RowLeadStageBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_lead_stage, root, attachToRoot, component);
    }
    @NonNull
    public static RowLeadStageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowLeadStageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attach, the caller must add the returned root to a container.
        return (RowLeadStageBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.row_lead_stage, null, false, component);
    }
    public static RowLeadStageBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowLeadStageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from row_lead_stage.
        return (RowLeadStageBinding)bind(component, view, com.fenratec.salestrendz.R.layout.row_lead_stage);
    }

    protected RowLeadStageBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        // Only forwards the local field count, since this base class holds no views.
        super(_bindingComponent, _root, _localFieldCount);
    }

}
