/*
 * Puts the route's route_name into the row's single text view when a dirty bit asks for it.
 * setAdapterData marks bit 0x1 and invalidateAll marks 0x2, and each then requests a rebind.
 * executeBindings takes and zeroes the mask under the object's lock and, if the mask was non-zero,
 * reads the name once and writes it. All reads and writes of mDirtyFlags are synchronized on this,
 * because they are the only state shared with the rebind.
 */
package com.fenratec.salestrendz.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Shows a route's name.
 */
public class RowRouteItemBindingImpl extends RowRouteItemBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both views come from fixed slots, 0 for the LinearLayout and 1 for the text view, so no
        // id map is needed and 2 slots are requested.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public RowRouteItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RowRouteItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 0 means no observable fields, which matches the empty switch in
        // onFieldChange.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags are cleared on both views, and setRootTag then records the binding on the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial mask with 0x2, so the first rebind always writes the
        // text, null route included.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first rebind, and becomes true again with
            // each setAdapterData or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 2 returns false without touching the row. A non-RoutesModel value
        // throws ClassCastException at the cast.
        if (2 == variableId) {
            setAdapterData((com.fenratec.salestrendz.model.RoutesModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapterData(@Nullable com.fenratec.salestrendz.model.RoutesModel AdapterData) {
        // The route is written first, so a rebind that finds bit 0x1 reads this route.
        this.mAdapterData = AdapterData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        com.fenratec.salestrendz.model.RoutesModel adapterData = mAdapterData;
        java.lang.String adapterDataRoute_name = null;

        // Example: a mask of 0x1 gives 0x1 & 0x3 = 1, and 0x2 gives 2, so either bit triggers the
        // read; a mask of 0 does nothing.
        if ((dirtyFlags & 0x3L) != 0) {



                // For a null route, null is passed to setText, so the old name does not remain.
                if (adapterData != null) {
                    // read adapterData.route_name
                    adapterDataRoute_name = adapterData.getRoute_name();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, adapterDataRoute_name);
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
