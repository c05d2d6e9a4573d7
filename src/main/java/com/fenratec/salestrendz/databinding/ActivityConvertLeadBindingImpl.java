/*
 * Concrete binding for activity_convert_lead. It maps the inflated view tree into a 34-slot array
 * and passes each slot to the parent constructor as the matching typed view field. It also stores
 * the ConvertLeadActivity variable. A dirty-flag word, guarded by synchronized(this), tracks
 * pending bindings: invalidateAll sets it and requests a rebind, and executeBindings copies and
 * clears it. executeBindings only clears the flags, so setting the variable just stores it.
 */
package com.fenratec.salestrendz.databinding;

import android.view.View;

public class ActivityConvertLeadBindingImpl extends ActivityConvertLeadBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is not listed because it holds
     * the root view, the bottom sheet.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.create_custom_header, 1);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.btn_back, 2);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.rl_header_search, 3);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.tv_title, 4);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.ll_right_title, 5);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.txt_done, 6);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.scrollView, 7);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.creat_checkBox, 8);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.checkBox_addexisting, 9);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.edtname, 10);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.edtEmail, 11);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.edtContactNo, 12);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.linear_addExitingaccount, 13);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.edtCompanyName, 14);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.linearaccount, 15);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.edtAccount, 16);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.img_riac, 17);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.lnrOrganizationName, 18);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.relOrganizationName, 19);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.edtOrganizationName, 20);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.txtCompanyName, 21);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.img_riacompany, 22);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.lnrAccountType, 23);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.rlAccountType, 24);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.edtAccountType, 25);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.img_ritype, 26);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.lnrRoute, 27);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.rlRoute, 28);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.edtRouteType, 29);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.imgRoute, 30);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.linearAssociateDeals, 31);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.switchassoDealers, 32);
        sViewsWithIds.put(com.fenratec.salestrendz.R.id.btn_submit, 33);
    }

    /**
     * 34 is the slot count: the root plus the 33 ids in sViewsWithIds, numbered 1 to 33. Adding a
     * view to the map requires raising this count to match.
     */
    public ActivityConvertLeadBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to its field's type in the parent's parameter order. A slot holding a view
     * of another type throws ClassCastException here; for example, slot 2 must be the ImageButton
     * mapped from btn_back.
     */
    private ActivityConvertLeadBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.flipboard.bottomsheet.BottomSheetLayout) bindings[0]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.Button) bindings[33]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[8]
            , (android.support.v7.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[29]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.ScrollView) bindings[7]
            , (android.support.v7.widget.SwitchCompat) bindings[32]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the root view's tag before setRootTag records this binding on the root.
        this.bottomsheet.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets it to 0.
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
        // Only this one variable id is handled. Its value is cast to ConvertLeadActivity, so an
        // object of another type throws ClassCastException. Any other id leaves state unchanged
        // and returns false.
        if (4 == variableId) {
            setLeadData((com.fenratec.salestrendz.lead.activity.ConvertLeadActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeadData(com.fenratec.salestrendz.lead.activity.ConvertLeadActivity LeadData) {
        // Only stores the reference: it sets no dirty flag and requests no rebind.
        this.mLeadData = LeadData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the parent was given a count of 0), so no change is ever
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the same lock as invalidateAll, so a flag set
        // concurrently is either taken now or kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2L. Every
     * read and write of it holds synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
