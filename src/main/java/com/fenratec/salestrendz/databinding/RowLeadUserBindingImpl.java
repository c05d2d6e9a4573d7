/*
 * Copies the current lead's name, company name and status into three text views, and uses a bit
 * mask to record whether that copy is due. setAdapterData and invalidateAll set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears the bits under the
 * object's lock and, if any bit was set, reads the lead once and writes all three texts.
 * mDirtyFlags is the state shared between the callers and the rebind, and every access to it is
 * synchronized on this.
 */
package com.fenratec.salestrendz.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Shows a lead's name, company and stage.
 */
public class RowLeadUserBindingImpl extends RowLeadUserBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // mapBindings fills slots by index: 0 is the swipe layout and 1 to 3 are the three bound
        // text views. This map adds lnrMore at 4 and updateStage at 5 by their ids, which is why 6
        // slots are requested.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.lnrMore, 4);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.updateStage, 5);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public RowLeadUserBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RowLeadUserBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable object is watched. That is why
        // onFieldChange below never reports a change.
        super(bindingComponent, root, 0
            , (com.daimajia.swipe.SwipeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The tags on the bound views are cleared once the views are captured. setRootTag then
        // records this binding on the root.
        this.swipeLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set mDirtyFlags to all ones, and replaces that
        // value with just 0x2. A new row therefore fills its texts on the first rebind even before
        // any lead is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost, because
                // the 0x3 test in executeBindings treats both bits alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a rebind runs, and true again after each setAdapterData
            // or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable this row accepts. Any other id returns false and leaves the
        // row unchanged. A value that is not a Lead fails the cast with ClassCastException.
        if (2 == variableId) {
            setAdapterData((com.fenratec.salestrendz.lead.model.LeadList.Lead) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapterData(@Nullable com.fenratec.salestrendz.lead.model.LeadList.Lead AdapterData) {
        // The lead is stored before the bit is set under the lock, so a rebind that takes bit 0x1
        // also reads this lead.
        this.mAdapterData = AdapterData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners of id 2 are told first, and then executeBindings is scheduled.
        // Because the bits only accumulate, several calls before the rebind end with the texts of
        // the last lead stored.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The row watches no observable fields, so a field change never asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed in one locked step. A setAdapterData that arrives
            // during the copy below sets a fresh bit, which leads to a later rebind of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenratec.salestrendz.lead.model.LeadList.Lead adapterData = mAdapterData;
        java.lang.String adapterDataLeadName = null;
        java.lang.String adapterDataCompanyName = null;
        java.lang.String adapterDataLeadStatus = null;

        // Example: after setAdapterData the flags are 0x1, and 0x1 & 0x3 is 1, so the lead is
        // read. After invalidateAll they are 0x2, and 0x2 & 0x3 is 2, so the lead is read too.
        // With 0, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null lead the three strings stay null and are still written. The previous
                // lead's texts therefore do not remain.
                if (adapterData != null) {
                    // read adapterData.leadName
                    adapterDataLeadName = adapterData.getLeadName();
                    // read adapterData.companyName
                    adapterDataCompanyName = adapterData.getCompanyName();
                    // read adapterData.leadStatus
                    adapterDataLeadStatus = adapterData.getLeadStatus();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, adapterDataLeadName);
            // mboundView2 gets the company name and mboundView3 the lead status, both from the
            // same single read of adapterData.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, adapterDataCompanyName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, adapterDataLeadStatus);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapterData
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
