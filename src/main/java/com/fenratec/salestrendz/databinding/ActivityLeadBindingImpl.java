/*
 * Shows a LeadActivity's lead name, business type and lead status in three TextViews and keeps
 * them current as those ObservableFields change. Setting the variable or a field change sets a bit
 * in mDirtyFlags and asks for a rebind. executeBindings then reads the flags under the lock,
 * re-registers listeners on the fields it re-reads, and calls TextViewBindingAdapter.setText only
 * for views whose bits are set. Bits 0x1, 0x2 and 0x4 track the three fields, 0x8 tracks the
 * LeadActivity and 0x10 forces a full rebind.
 */
package com.fenratec.salestrendz.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenratec.salestrendz.R;

public class ActivityLeadBindingImpl extends ActivityLeadBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the four views exposed on the base class need id entries. The root and the three
        // expression-bound TextViews take slots 0 to 3, so mapBindings needs 8 slots.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.submit, 5);
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.leads_viewpager, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ActivityLeadBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityLeadBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: slot 0 watches buisnessType, slot 1 leadName and slot 2 leadStatus.
        // These match the cases in onFieldChange and the indices given to updateRegistration.
        super(bindingComponent, root, 3
            , (android.support.v4.view.ViewPager) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.support.design.widget.TabLayout) bindings[6]
            , (android.support.v7.widget.Toolbar) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 sets none of the field bits, but each mask tested in executeBindings
                // includes 0x10. As a result, all three text views are re-read and set on the next
                // pass.
                mDirtyFlags = 0x10L;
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
        // 4 is the variable id this binding accepts, the same id passed to notifyPropertyChanged
        // in setLeadData. Any other id returns false and nothing is stored.
        if (4 == variableId) {
            setLeadData((com.fenratec.salestrendz.lead.activity.LeadActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLeadData(@Nullable com.fenratec.salestrendz.lead.activity.LeadActivity LeadData) {
        this.mLeadData = LeadData;
        synchronized(this) {
            // 0x8 is in all three masks (0x19, 0x1a, 0x1c). A new LeadActivity therefore refreshes
            // every text view and moves all three field listeners to the new object's fields.
            mDirtyFlags |= 0x8L;
        }
        // Reports the leadData property change to observers of this binding before the rebind is
        // requested.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding library calls this when a registered ObservableField fires; localFieldId is
        // the slot given to updateRegistration. Returning true tells the library a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLeadDataBuisnessType((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLeadDataLeadName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLeadDataLeadStatus((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLeadDataBuisnessType(android.databinding.ObservableField<java.lang.String> LeadDataBuisnessType, int fieldId) {
        // fieldId 0 means the whole observable changed, as when a new value is set. Other property
        // ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is tested only by mask 0x19 (0x1|0x8|0x10), so a buisnessType change
                    // refreshes mboundView2 alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeadDataLeadName(android.databinding.ObservableField<java.lang.String> LeadDataLeadName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 is in mask 0x1a only, so a leadName change refreshes mboundView1
                    // alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeadDataLeadStatus(android.databinding.ObservableField<java.lang.String> LeadDataLeadStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 is in mask 0x1c only, so a leadStatus change refreshes mboundView3
                    // alone.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen in one locked step. A bit set by another thread
            // after this stays in mDirtyFlags and is handled on a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String leadDataBuisnessTypeGet = null;
        com.fenratec.salestrendz.lead.activity.LeadActivity leadData = mLeadData;
        java.lang.String leadDataLeadNameGet = null;
        java.lang.String leadDataLeadStatusGet = null;
        android.databinding.ObservableField<java.lang.String> leadDataBuisnessType = null;
        android.databinding.ObservableField<java.lang.String> leadDataLeadName = null;
        android.databinding.ObservableField<java.lang.String> leadDataLeadStatus = null;

        // 0x1f is the union of every bit, so this test skips the reads only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: after setLeadData the flags are 0x8, and 0x8 & 0x19, 0x8 & 0x1a and 0x8 &
            // 0x1c are all nonzero, so all three read blocks run.
            if ((dirtyFlags & 0x19L) != 0) {

                    // With a null leadData the field stays null. updateRegistration then drops any
                    // listener left on the old field, and the TextView gets null text.
                    if (leadData != null) {
                        // read leadData.buisnessType
                        leadDataBuisnessType = leadData.buisnessType;
                    }
                    updateRegistration(0, leadDataBuisnessType);


                    if (leadDataBuisnessType != null) {
                        // read leadData.buisnessType.get()
                        leadDataBuisnessTypeGet = leadDataBuisnessType.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (leadData != null) {
                        // read leadData.leadName
                        leadDataLeadName = leadData.leadName;
                    }
                    updateRegistration(1, leadDataLeadName);


                    if (leadDataLeadName != null) {
                        // read leadData.leadName.get()
                        leadDataLeadNameGet = leadDataLeadName.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (leadData != null) {
                        // read leadData.leadStatus
                        leadDataLeadStatus = leadData.leadStatus;
                    }
                    updateRegistration(2, leadDataLeadStatus);


                    if (leadDataLeadStatus != null) {
                        // read leadData.leadStatus.get()
                        leadDataLeadStatusGet = leadDataLeadStatus.get();
                    }
            }
        }
        // Each setText uses the same mask as its read block, so a view is written only when its
        // value was re-read in this pass.
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, leadDataLeadNameGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, leadDataBuisnessTypeGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, leadDataLeadStatusGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
