/*
 * Binds one note row, a root LinearLayout and three TextViews, to a MyLead.Note. setAdapterData
 * stores the note, raises flag 0x1, notifies listeners and requests a rebind. executeBindings then
 * reads the title, the description and the updated time once each. It shows the title, the first
 * 10 characters of the updated time, and the description.
 */
package com.fenratec.salestrendz.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class RowLeadNotesBindingImpl extends RowLeadNotesBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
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

    public RowLeadNotesBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 views come from layout tags: index 0 is the root, and indexes 1 to 3 are the TextViews
        // in display order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowLeadNotesBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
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
                // Bit 0x2 falls inside the 0x3 mask in executeBindings, so invalidating refreshes
                // all three TextViews.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 (adapterData) is accepted; other ids return false.
        if (2 == variableId) {
            setAdapterData((com.fenratec.salestrendz.lead.model.MyLead.Note) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapterData(@Nullable com.fenratec.salestrendz.lead.model.MyLead.Note AdapterData) {
        this.mAdapterData = AdapterData;
        synchronized(this) {
            // Flag 0 marks adapterData as changed; OR-ing keeps any bits already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // The rebind is requested after listeners on property id 2 are notified.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so every change report returns false.
        switch (localFieldId) {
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
        com.fenratec.salestrendz.lead.model.MyLead.Note adapterData = mAdapterData;
        java.lang.String adapterDataNoteTitle = null;
        java.lang.String adapterDataUpdatedTime = null;
        java.lang.String adapterDataUpdatedTimeSubstring0To10 = null;
        java.lang.String adapterDataNoteDescription = null;

        // The mask 0x3 matches either a new note (0x1) or a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // A null note leaves all three strings null, and each TextView then receives null.
                if (adapterData != null) {
                    // read adapterData.noteTitle
                    adapterDataNoteTitle = adapterData.getNoteTitle();
                    // read adapterData.noteDescription
                    adapterDataNoteDescription = adapterData.getNoteDescription();
                    // read adapterData.updatedTime
                    adapterDataUpdatedTime = adapterData.getUpdatedTime();
                }


                // substring(0, 10) requires at least 10 characters, or it throws
                // StringIndexOutOfBoundsException. A 19-character value keeps characters 0 to 9
                // and drops the other 9.
                if (adapterDataUpdatedTime != null) {
                    // read adapterData.updatedTime.substring(0, 10)
                    adapterDataUpdatedTimeSubstring0To10 = adapterDataUpdatedTime.substring(0, 10);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title goes unchanged into the first TextView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, adapterDataNoteTitle);
            // The second TextView shows only the shortened updated time, never the full value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, adapterDataUpdatedTimeSubstring0To10);
            // The description goes unchanged into the third TextView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, adapterDataNoteDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapterData
        flag 1 (0x2L): null
    flag mapping end*/
}
