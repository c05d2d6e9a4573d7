/*
 * Binds one customer-type row, a root LinearLayout and two TextViews, to a
 * CustomerListResponseModel.Result. setAdapterData stores the result, raises flag 0x1, notifies
 * listeners and requests a rebind. executeBindings then reads custTypeName once. It writes the
 * name's first character to the first TextView and the full name to the second, so both texts
 * always come from the same read.
 */
package com.fenratec.salestrendz.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class RowCustomerAcountTypeItemBindingImpl extends RowCustomerAcountTypeItemBinding  {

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

    public RowCustomerAcountTypeItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 views come from layout tags: index 0 is the root, and indexes 1 and 2 are the
        // TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowCustomerAcountTypeItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 lies inside the 0x3 mask in executeBindings, so invalidating refreshes
                // both TextViews.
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
            setAdapterData((com.fenratec.salestrendz.lead.model.CustomerListResponseModel.Result) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapterData(@Nullable com.fenratec.salestrendz.lead.model.CustomerListResponseModel.Result AdapterData) {
        this.mAdapterData = AdapterData;
        synchronized(this) {
            // Flag 0 marks adapterData as changed; OR-ing keeps any bits already pending.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on property id 2 hear about the new value before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so every change report returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenratec.salestrendz.lead.model.CustomerListResponseModel.Result adapterData = mAdapterData;
        java.lang.String adapterDataCustTypeName = null;
        char adapterDataCustTypeNameCharAt0 = '\0';
        java.lang.String androidXDatabindingViewDataBindingStringAdapterDataCustTypeNameCharAt0 = null;

        // The mask 0x3 matches either a new adapterData (0x1) or a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // A null result leaves the name null, and that null is what the second TextView
                // receives.
                if (adapterData != null) {
                    // read adapterData.custTypeName
                    adapterDataCustTypeName = adapterData.getCustTypeName();
                }


                // charAt(0) requires a non-empty name. When the name is null the char stays '\0',
                // and String.valueOf still turns it into a one-character string rather than null.
                // A name of "Retail" yields "R".
                if (adapterDataCustTypeName != null) {
                    // read adapterData.custTypeName.charAt(0)
                    adapterDataCustTypeNameCharAt0 = adapterDataCustTypeName.charAt(0);
                }


                // read ( (adapterData.custTypeName).charAt(0) )
                androidXDatabindingViewDataBindingStringAdapterDataCustTypeNameCharAt0 = java.lang.String.valueOf(adapterDataCustTypeNameCharAt0);


                // read ("" +map_object.toString( ( (adapterData.custTypeName).charAt(0) ))
                androidXDatabindingViewDataBindingStringAdapterDataCustTypeNameCharAt0 = "" + androidXDatabindingViewDataBindingStringAdapterDataCustTypeNameCharAt0;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The first TextView shows only the initial derived above.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, androidXDatabindingViewDataBindingStringAdapterDataCustTypeNameCharAt0);
            // The second TextView shows the name exactly as read from the result.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, adapterDataCustTypeName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapterData
        flag 1 (0x2L): null
    flag mapping end*/
}
