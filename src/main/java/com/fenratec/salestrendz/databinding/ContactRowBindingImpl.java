/*
 * Fills a contact row from a MyLead.Contact: the name, the contact number as the description, and
 * the first character of the name in a separate initial view. Setting the contact sets flag 0x1
 * and requests a rebind. executeBindings then clears the flags and writes all three texts through
 * TextViewBindingAdapter. Nothing inside the contact is observed, so edits to its fields show only
 * after setAdapterData is called again.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.lead.model.MyLead;

public class ContactRowBindingImpl extends ContactRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No layout ids are mapped, so all four slots come from tagged views: 0 is the CardView
        // root, 1 the initial, 2 the name and 3 the description.
        sViewsWithIds = null;
    }
    // views
    private final CardView cardView;
    private final TextView initialView;

    public ContactRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ContactRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.description.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.initialView = (TextView) bindings[1];
        this.initialView.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and falls within the 0x3 mask used in
                // executeBindings.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 2 is accepted, matching notifyPropertyChanged in setAdapterData; other ids
        // return false.
        if (2 == variableId) {
            setAdapterData((MyLead.Contact) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapterData(MyLead.Contact AdapterData) {
        this.mAdapterData = AdapterData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock means a setter call during binding leaves fresh
            // bits for another pass.
            mDirtyFlags = 0;
        }
        String adapterDataContactPersonName = null;
        String adapterDataContactPersonNumber = null;
        MyLead.Contact adapterData = mAdapterData;
        String javaLangStringAdapterDataContactPersonNameCharAt0JavaLangString = null;

        // With a null contact both getters are skipped, so the name and description are set to
        // null. The initial falls back to the character '\0' when the name is null or empty, so
        // the initial view then gets a one-character string holding that character, not an empty
        // one. A name beginning with M gives "M".
        if ((dirtyFlags & 0x3L) != 0) {

                if (adapterData != null) {
                    // read adapterData.contactPersonName
                    adapterDataContactPersonName = adapterData.getContactPersonName();
                    // read adapterData.contactPersonNumber
                    adapterDataContactPersonNumber = adapterData.getContactPersonNumber();
                }

                // read (adapterData.contactPersonName).charAt(0)
                javaLangStringAdapterDataContactPersonNameCharAt0JavaLangString = "" + (adapterDataContactPersonName != null && !adapterDataContactPersonName.isEmpty() ? adapterDataContactPersonName.charAt(0) : '\0');
        }
        // All three texts are written together under the same mask as the reads, so the initial
        // always matches the name shown.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.description, adapterDataContactPersonNumber);
            TextViewBindingAdapter.setText(this.initialView, javaLangStringAdapterDataContactPersonNameCharAt0JavaLangString);
            TextViewBindingAdapter.setText(this.name, adapterDataContactPersonName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapterData
        flag 1 (0x2L): null
    flag mapping end*/
}
