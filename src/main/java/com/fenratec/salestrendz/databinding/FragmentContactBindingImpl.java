/*
 * Connects a ContactFragment to the contacts RecyclerView of the layout. setLeadData stores the
 * fragment and sets its dirty bit. executeBindings later reads the fragment's contacts list,
 * starts observing that list, and passes it to addItems together with the RecyclerView. Changes
 * inside the observed list come back through onFieldChange, which sets the list bit so that the
 * next pass runs again. Every read and write of the dirty bits takes the instance lock, while the
 * binding pass itself works outside the lock on a snapshot of the bits.
 */
package com.fenratec.salestrendz.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binds the fragment's contacts into the list RecyclerView. Dirty bit 0 is the list, bit 1 the
 * fragment, and bit 2 a full invalidate.
 */
public class FragmentContactBindingImpl extends FragmentContactBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The submit view has only an id, so it is listed here and lands in slot 2 of the
        // three-slot array that mapBindings fills; the private constructor casts that slot to a
        // Button.
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.submit, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentContactBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentContactBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, index 0, which updateRegistration
        // uses for the contacts list.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass binds the list even before a fragment is set;
        // addItems then receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any earlier bits are replaced by 0x4; the
                // 0x7 mask in executeBindings still catches it.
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
        // Only id 4 is accepted, and the cast throws ClassCastException for an object that is not
        // a ContactFragment; any other id returns false.
        if (4 == variableId) {
            setLeadData((com.fenratec.salestrendz.lead.fragment.ContactFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLeadData(@Nullable com.fenratec.salestrendz.lead.fragment.ContactFragment LeadData) {
        this.mLeadData = LeadData;
        synchronized(this) {
            // Example: with flags at 0, setting a fragment leaves 0x2; the next pass sees 0x2 &
            // 0x7 != 0 and rereads contacts.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that leadData changed, then schedules executeBindings
        // through requestRebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so any other slot falls through and returns
                // false.
                return onChangeLeadDataContacts((android.databinding.ObservableArrayList<com.fenratec.salestrendz.lead.model.MyLead.Contact>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLeadDataContacts(android.databinding.ObservableArrayList<com.fenratec.salestrendz.lead.model.MyLead.Contact> LeadDataContacts, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true, which requests a rebind; other ids leave
        // the flags unchanged.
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
            // The flags are copied and cleared under the lock, so changes that arrive during the
            // pass set fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        com.fenratec.salestrendz.lead.fragment.ContactFragment leadData = mLeadData;
        android.databinding.ObservableArrayList<com.fenratec.salestrendz.lead.model.MyLead.Contact> leadDataContacts = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (leadData != null) {
                    // read leadData.contacts
                    leadDataContacts = leadData.contacts;
                }
                // Runs even with null, so a replaced or removed fragment's old list stops being
                // observed and the new list, if any, takes its place.
                updateRegistration(0, leadDataContacts);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Receives null whenever leadData or its contacts field is null.
            com.fenratec.salestrendz.lead.adapter.BindingAdaptersKt.addItems(this.list, leadDataContacts);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leadData.contacts
        flag 1 (0x2L): leadData
        flag 2 (0x4L): null
    flag mapping end*/
}
