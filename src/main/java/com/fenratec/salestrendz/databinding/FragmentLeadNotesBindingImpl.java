/*
 * Binds a fragment layout made of a LinearLayout and a RecyclerView to a NotesFragment variable,
 * and feeds that fragment's notes list into the RecyclerView through the addItems binding adapter.
 * Setting the variable, or a change inside the observed notes list, sets bits in mDirtyFlags and
 * schedules a rebind. executeBindings later takes and clears those bits under the lock, moves the
 * list observer to the current list and re-applies it. Local field slot 0 is the only observer
 * slot and always holds the notes list read on the last pass.
 */
package com.fenratec.salestrendz.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentLeadNotesBindingImpl extends FragmentLeadNotesBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentLeadNotesBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds 2 views through their layout tags, since there are no included layouts
        // and no id-only views: index 0 is the LinearLayout and index 1 is the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentLeadNotesBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable field slot, which is used for the notes list.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.support.v7.widget.RecyclerView) bindings[1]
            );
        // The lookup tags are cleared once the view references are held, so those tag slots are
        // free for other uses.
        this.leadNotes.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 replaces any pending bits; the 0x7 mask in executeBindings covers
                // it, so the next pass re-reads everything.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 (leadData) is accepted; any other id returns false and leaves the
        // binding unchanged.
        if (4 == variableId) {
            setLeadData((com.fenratec.salestrendz.lead.fragment.NotesFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLeadData(@Nullable com.fenratec.salestrendz.lead.fragment.NotesFragment LeadData) {
        this.mLeadData = LeadData;
        synchronized(this) {
            // Flag 1 marks leadData as changed; it is OR-ed in so bits already pending are kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the notes list registered in executeBindings; no other slot exists.
                return onChangeLeadDataNotes((android.databinding.ObservableArrayList<com.fenratec.salestrendz.lead.model.MyLead.Contact>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLeadDataNotes(android.databinding.ObservableArrayList<com.fenratec.salestrendz.lead.model.MyLead.Contact> LeadDataNotes, int fieldId) {
        // Only field id 0, the whole-object change id, dirties the binding; any other id returns
        // false.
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
            // Copying and clearing under the lock means a change that arrives during binding sets
            // fresh bits and is handled on a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenratec.salestrendz.lead.fragment.NotesFragment leadData = mLeadData;
        android.databinding.ObservableArrayList<com.fenratec.salestrendz.lead.model.MyLead.Contact> leadDataNotes = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null fragment leaves leadDataNotes null, which is then passed on to both calls
                // below.
                if (leadData != null) {
                    // read leadData.notes
                    leadDataNotes = leadData.notes;
                }
                // This moves slot 0's listener from the previously observed list to this one; null
                // only drops the old listener.
                updateRegistration(0, leadDataNotes);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // addItems receives the list itself, which may be null, rather than a copy.
            com.fenratec.salestrendz.lead.adapter.BindingAdaptersKt.addItems(this.list, leadDataNotes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leadData.notes
        flag 1 (0x2L): leadData
        flag 2 (0x4L): null
    flag mapping end*/
}
