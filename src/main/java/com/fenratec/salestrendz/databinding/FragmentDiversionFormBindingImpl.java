/*
 * Builds the concrete diversion-form binding. mapBindings collects the root and the eleven id
 * views into a twelve-slot array, and the private constructor hands them to the base class by
 * slot. The layout has no variables or observed fields, so the dirty flag only records whether a
 * first pass is pending, and executeBindings just clears it.
 */
package com.fenratec.salestrendz.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenratec.salestrendz.R;

/**
 * This layout binds no expressions, so this class only maps views.
 */
public class FragmentDiversionFormBindingImpl extends FragmentDiversionFormBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id's number is its slot in the mapped array. Slot 0 is the root, so slots 1 to 11
        // must agree with the casts in the private constructor.
        sViewsWithIds.put(R.id.lienaefromdealer, 1);
        sViewsWithIds.put(R.id.tvsubDealer, 2);
        sViewsWithIds.put(R.id.lineartoSubDealer, 3);
        sViewsWithIds.put(R.id.tvDeliverTO, 4);
        sViewsWithIds.put(R.id.linearSelectInvoice, 5);
        sViewsWithIds.put(R.id.tvinvoicecnt, 6);
        sViewsWithIds.put(R.id.lineardate, 7);
        sViewsWithIds.put(R.id.edtdate, 8);
        sViewsWithIds.put(R.id.edtResons, 9);
        sViewsWithIds.put(R.id.edtNotes, 10);
        sViewsWithIds.put(R.id.btnSubmit, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDiversionFormBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size, one more than the highest slot, 11; adding an entry to the table
        // needs this raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentDiversionFormBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange has no cases. Slot
        // 11, btnSubmit, is passed first because the base constructor lists its views in name
        // order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves flag 0x1 set, so hasPendingBindings reports true until the first pass clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // With no expressions to evaluate, clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
