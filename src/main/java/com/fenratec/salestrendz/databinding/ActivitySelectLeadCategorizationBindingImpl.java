/*
 * Binds the lead-categorization screen's four RecyclerViews (customerTypeList, orglist, routelist,
 * supplierTypeList) to four observable lists held by a SelectLeadCategorzation object. Setting
 * that object, or a content change in one of its lists, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears the bits and passes each affected list to
 * BindingAdaptersKt.addItems. Each list keeps a listener under its own local field id (0 to 3),
 * which is refreshed whenever the list is re-read, so later changes come back through
 * onFieldChange. Every read and write of the flags happens under the instance lock.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.lead.activity.SelectLeadCategorzation;
import com.fenratec.salestrendz.lead.adapter.BindingAdaptersKt;
import com.fenratec.salestrendz.lead.model.CustomerListResponseModel;
import com.fenratec.salestrendz.lead.model.SupplierListResponseModel;
import com.fenratec.salestrendz.model.OrganizationModel;
import com.fenratec.salestrendz.model.RoutesModel;

public class ActivitySelectLeadCategorizationBindingImpl extends ActivitySelectLeadCategorizationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Layout ids of views that carry no binding expression are mapped to slots 5 to 11 of the
        // bindings array. Slots 0 to 4 are left for the tagged root and the bound views, which is
        // why mapBindings is asked for 12 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.create_custom_header, 5);
        sViewsWithIds.put(R.id.btn_back, 6);
        sViewsWithIds.put(R.id.rl_header_search, 7);
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.ll_right_title, 9);
        sViewsWithIds.put(R.id.txt_done, 10);
        sViewsWithIds.put(R.id.search, 11);
    }

    public ActivitySelectLeadCategorizationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 12-entry array with one slot per view, and the private constructor
        // reads it by slot index, so the slot numbers here and in sViewsWithIds must stay in step.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySelectLeadCategorizationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching the registration ids 0 to 3 used
        // in executeBindings. Each cast must match the view type found at that slot, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 4
            , (ImageButton) bindings[6]
            , (Toolbar) bindings[5]
            , (RecyclerView) bindings[3]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[9]
            , (RecyclerView) bindings[1]
            , (RelativeLayout) bindings[7]
            , (RecyclerView) bindings[2]
            , (SearchView) bindings[11]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            );
        // The bound views' tags are cleared once their slots have been read. invalidateAll then
        // replaces the all-ones starting flags with 0x20 and queues the first full bind.
        this.customerTypeList.setTag(null);
        this.itemList.setTag(null);
        this.orglist.setTag(null);
        this.routelist.setTag(null);
        this.supplierTypeList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit and appears in every mask in executeBindings (0x31,
                // 0x32, 0x34, 0x38), so all four lists are re-read and re-registered.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, and again after any
            // setter call or list change sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 4 is accepted, the same id that setLeadData reports through
        // notifyPropertyChanged. Any other id returns false and leaves the binding untouched.
        if (4 == variableId) {
            setLeadData((SelectLeadCategorzation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeadData(SelectLeadCategorzation LeadData) {
        this.mLeadData = LeadData;
        synchronized(this) {
            // 0x10 marks leadData itself. It is part of all four masks, so a new or null object
            // makes every list be re-read and its listener moved to the new list.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 is orgList, 1 supplierAccountList,
        // 2 customerAccountList and 3 routeList. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLeadDataOrgList((ObservableArrayList<OrganizationModel>) object, fieldId);
            case 1 :
                return onChangeLeadDataSupplierAccountList((ObservableArrayList<SupplierListResponseModel.Result>) object, fieldId);
            case 2 :
                return onChangeLeadDataCustomerAccountList((ObservableArrayList<CustomerListResponseModel.Result>) object, fieldId);
            case 3 :
                return onChangeLeadDataRouteList((ObservableArrayList<RoutesModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLeadDataOrgList(ObservableArrayList<OrganizationModel> LeadDataOrgList, int fieldId) {
        // Only fieldId 0 sets the list's bit. Returning true lets the base class schedule a
        // rebind, while false ignores the event. The next three handlers follow the same rule with
        // bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeadDataSupplierAccountList(ObservableArrayList<SupplierListResponseModel.Result> LeadDataSupplierAccountList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeadDataCustomerAccountList(ObservableArrayList<CustomerListResponseModel.Result> LeadDataCustomerAccountList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeadDataRouteList(ObservableArrayList<RoutesModel> LeadDataRouteList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed inside the lock, so a change arriving during binding
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableArrayList<SupplierListResponseModel.Result> leadDataSupplierAccountList = null;
        ObservableArrayList<RoutesModel> leadDataRouteList = null;
        SelectLeadCategorzation leadData = mLeadData;
        ObservableArrayList<CustomerListResponseModel.Result> leadDataCustomerAccountList = null;
        ObservableArrayList<OrganizationModel> leadDataOrgList = null;

        // Worked example: a content change in routeList alone sets 0x8. 0x8 & 0x3f is nonzero, but
        // only the 0x38 mask matches, so only routeList is re-read and re-registered and only
        // routelist is re-fed below.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                // With a null leadData the local stays null, and updateRegistration with null
                // drops the listener from the list registered before.
                if (leadData != null) {
                    // read leadData.orgList
                    leadDataOrgList = leadData.orgList;
                }
                updateRegistration(0, leadDataOrgList);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (leadData != null) {
                    // read leadData.supplierAccountList
                    leadDataSupplierAccountList = leadData.supplierAccountList;
                }
                updateRegistration(1, leadDataSupplierAccountList);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (leadData != null) {
                    // read leadData.customerAccountList
                    leadDataCustomerAccountList = leadData.customerAccountList;
                }
                updateRegistration(2, leadDataCustomerAccountList);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (leadData != null) {
                    // read leadData.routeList
                    leadDataRouteList = leadData.routeList;
                }
                updateRegistration(3, leadDataRouteList);
            }
        }
        // Lists that were not re-read stay null in this pass, so each addItems call is gated by
        // the same mask as its read. Without that gate, null would be handed to RecyclerViews
        // whose lists did not change.
        if ((dirtyFlags & 0x34L) != 0) {
            BindingAdaptersKt.addItems(this.customerTypeList, leadDataCustomerAccountList);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            BindingAdaptersKt.addItems(this.orglist, leadDataOrgList);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            BindingAdaptersKt.addItems(this.routelist, leadDataRouteList);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            BindingAdaptersKt.addItems(this.supplierTypeList, leadDataSupplierAccountList);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leadData.orgList
        flag 1 (0x2L): leadData.supplierAccountList
        flag 2 (0x4L): leadData.customerAccountList
        flag 3 (0x8L): leadData.routeList
        flag 4 (0x10L): leadData
        flag 5 (0x20L): null
    flag mapping end*/
}
