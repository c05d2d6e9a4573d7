/*
 * Feeds the LeadListViewModel's observable list of leads to the RecyclerView through
 * BindingAdaptersKt.addItems. The constructor maps fourteen view slots, while the model setter and
 * list-change callbacks set bits in mDirtyFlags and request a rebind. executeBindings then reads
 * the leads list, re-registers its listener and calls addItems. Bit 0x1 tracks the leads list, 0x2
 * the model and 0x4 a full invalidate.
 */
package com.fenratec.salestrendz.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenratec.salestrendz.R;

public class ActivityLeadListBindingImpl extends ActivityLeadListBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 (root) and slot 1 (list, bound by expression) have no id entry here. The other
        // twelve views are matched by id, giving 14 slots.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.btn_back, 3);
        sViewsWithIds.put(R.id.rl_header_search, 4);
        sViewsWithIds.put(R.id.txt_title, 5);
        sViewsWithIds.put(R.id.txt_left_title, 6);
        sViewsWithIds.put(R.id.ll_right_title, 7);
        sViewsWithIds.put(R.id.iv_icon, 8);
        sViewsWithIds.put(R.id.btn_right_title, 9);
        sViewsWithIds.put(R.id.submit, 10);
        sViewsWithIds.put(R.id.search, 11);
        sViewsWithIds.put(R.id.rlAddLead, 12);
        sViewsWithIds.put(R.id.fab, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityLeadListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityLeadListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 is the leads ObservableArrayList, registered in executeBindings
        // and dispatched in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[9]
            , (android.support.design.widget.FloatingActionButton) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.support.v7.widget.SearchView) bindings[11]
            , (android.widget.Button) bindings[10]
            , (android.support.v7.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // list is bound by expression, so its layout tag is cleared here, as the root's is.
        this.list.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of the 0x7 mask, so the constructor's call leads to a first addItems
                // pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setLeadData((com.fenratec.salestrendz.lead.viewmodel.LeadListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLeadData(@Nullable com.fenratec.salestrendz.lead.viewmodel.LeadListViewModel LeadData) {
        this.mLeadData = LeadData;
        synchronized(this) {
            // 0x2 is inside mask 0x7, so a new model re-reads leads and moves the list listener to
            // the new model's list.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast matches the type registered in slot 0 by updateRegistration.
                return onChangeLeadDataLeads((android.databinding.ObservableArrayList<com.fenratec.salestrendz.lead.model.LeadList.Lead>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLeadDataLeads(android.databinding.ObservableArrayList<com.fenratec.salestrendz.lead.model.LeadList.Lead> LeadDataLeads, int fieldId) {
        // Only fieldId 0 marks the list dirty. Any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenratec.salestrendz.lead.viewmodel.LeadListViewModel leadData = mLeadData;
        android.databinding.ObservableArrayList<com.fenratec.salestrendz.lead.model.LeadList.Lead> leadDataLeads = null;

        // 0x7 covers the list, model and full-invalidate bits, so any dirty state re-reads leads.
        // For example, after setLeadData the flags are 0x2, and 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {


                    // With a null model the list stays null, and updateRegistration then removes
                    // the listener from any previously watched list.
                    if (leadData != null) {
                        // read leadData.leads
                        leadDataLeads = leadData.leads;
                    }
                    updateRegistration(0, leadDataLeads);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Uses the same mask as the read above. addItems gets the whole list on each pass, or
            // null when there is no model or its leads field is null.
            com.fenratec.salestrendz.lead.adapter.BindingAdaptersKt.addItems(this.list, leadDataLeads);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
