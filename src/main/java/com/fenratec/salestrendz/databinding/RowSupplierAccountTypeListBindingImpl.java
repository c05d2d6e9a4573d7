/*
 * Binds one supplier account type row: a root LinearLayout and two TextViews, with the first
 * character of the result's supTypeName in the first view and the whole name in the second.
 * Pending work is tracked in the mDirtyFlags bit mask. setAdapterData sets 0x1 and invalidateAll
 * sets 0x2. executeBindings reads and clears the mask under the object lock before it touches the
 * views. Setting data only requests a rebind, so the views change when the framework later runs
 * executeBindings.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.lead.model.SupplierListResponseModel;

public class RowSupplierAccountTypeListBindingImpl extends RowSupplierAccountTypeListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;

    public RowSupplierAccountTypeListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and collects 3 views into an array by their binding tag
        // index; there are no included layouts or id-mapped views, so both tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowSupplierAccountTypeListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the row watches no observable objects, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tags left on each view once mapping has found it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every view, even before
        // any data is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; executeBindings tests both
                // bits together through the 0x3 mask, so the outcome is the same.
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
        // 2 is this binding's id for adapterData; any other id returns false so the caller knows
        // the variable does not belong here.
        if (2 == variableId) {
            setAdapterData((SupplierListResponseModel.Result) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapterData(SupplierListResponseModel.Result AdapterData) {
        this.mAdapterData = AdapterData;
        synchronized(this) {
            // Set under the lock because executeBindings reads and clears the mask under the same
            // lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is cleared before binding, so a change made while views are being set marks
            // the binding dirty again for another pass.
            mDirtyFlags = 0;
        }
        SupplierListResponseModel.Result adapterData = mAdapterData;
        java.lang.String adapterDataSupTypeNameMboundView1AndroidStringCharAt00adapterDataSupTypeNameMboundView2JavaLangString = null;
        char adapterDataSupTypeNameMboundView1AndroidStringCharAt0 = 0;
        java.lang.String adapterDataSupTypeName = null;

        // Example: supTypeName "Retail" gives "R" to the first view and "Retail" to the second.
        // With null data or an empty name, the char is '\0'; the first view then gets a
        // one-character string holding it, and the second gets null or the empty name.
        if ((dirtyFlags & 0x3L) != 0) {



                if (adapterData != null) {
                    // read adapterData.supTypeName
                    adapterDataSupTypeName = adapterData.getSupTypeName();
                }


                // read adapterData.supTypeName.charAt(0), '\0' when there is no name
                adapterDataSupTypeNameMboundView1AndroidStringCharAt0 = (adapterDataSupTypeName != null && !adapterDataSupTypeName.isEmpty()) ? adapterDataSupTypeName.charAt(0) : '\0';
                // read (adapterData.supTypeName.charAt(0)) + ("")
                adapterDataSupTypeNameMboundView1AndroidStringCharAt00adapterDataSupTypeNameMboundView2JavaLangString = (adapterDataSupTypeNameMboundView1AndroidStringCharAt0) + ("");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are written whenever either dirty bit was set, including a pass that was
            // only caused by invalidateAll.
            TextViewBindingAdapter.setText(this.mboundView1, adapterDataSupTypeNameMboundView1AndroidStringCharAt00adapterDataSupTypeNameMboundView2JavaLangString);
            TextViewBindingAdapter.setText(this.mboundView2, adapterDataSupTypeName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapterData
        flag 1 (0x2L): null
    flag mapping end*/
}
