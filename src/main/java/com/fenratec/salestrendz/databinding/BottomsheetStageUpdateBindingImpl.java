/*
 * Binds the stage-update bottom sheet's RecyclerView to the stages list of a LeadStageUpdate.
 * setLeadData, or a content change in stages, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then clears the bits, re-reads stages, moves its listener under local field id 0
 * and passes the list to BindingAdaptersKt.addItems.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenratec.salestrendz.lead.adapter.BindingAdaptersKt;
import com.fenratec.salestrendz.lead.fragment.LeadStageUpdate;
import com.fenratec.salestrendz.lead.model.StageList;

public class BottomsheetStageUpdateBindingImpl extends BottomsheetStageUpdateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No layout ids are mapped, so both slots come from tagged views: slot 0 holds the root
        // RelativeLayout and slot 1 holds the list.
        sViewsWithIds = null;
    }
    // views
    private final RelativeLayout rootLayout;

    public BottomsheetStageUpdateBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private BottomsheetStageUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: the single stages list, registered under
        // id 0.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            );
        this.list.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. It sits inside the 0x7 mask, so the first pass
                // reads and binds stages.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setLeadData((LeadStageUpdate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeadData(LeadStageUpdate LeadData) {
        this.mLeadData = LeadData;
        synchronized(this) {
            // 0x2 marks leadData. notifyPropertyChanged uses the same id 4 that setVariable
            // accepts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLeadDataStages((ObservableArrayList<StageList.Stage>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLeadDataStages(ObservableArrayList<StageList.Stage> LeadDataStages, int fieldId) {
        // Only fieldId 0 marks stages dirty. Returning true lets the base class schedule a rebind;
        // any other fieldId is ignored.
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
            // Copying and zeroing inside the lock keeps a change that arrives mid-bind from being
            // lost, because it sets new bits for another pass.
            mDirtyFlags = 0;
        }
        LeadStageUpdate leadData = mLeadData;
        ObservableArrayList<StageList.Stage> leadDataStages = null;

        // 0x7 spans all three flags, so any dirty bit re-reads stages. A null leadData leaves the
        // local null, and updateRegistration then drops the old listener.
        if ((dirtyFlags & 0x7L) != 0) {

                if (leadData != null) {
                    // read leadData.stages
                    leadDataStages = leadData.stages;
                }
                updateRegistration(0, leadDataStages);
        }
        // This uses the same mask as the read above, so addItems always receives the list just
        // read, or null.
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdaptersKt.addItems(this.list, leadDataStages);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leadData.stages
        flag 1 (0x2L): leadData
        flag 2 (0x4L): null
    flag mapping end*/
}
