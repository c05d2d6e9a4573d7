/*
 * Declares the binding for the activity_convert_lead layout. It keeps a final reference to each
 * view of interest and one bindable ConvertLeadActivity reference. The static inflate and bind
 * methods go through ViewDataBinding with that layout id and cast the result to this type. The
 * short overloads use DataBindingUtil's default component and forward to the longer, deprecated
 * ones. A subclass fills the view fields through the constructor and implements setLeadData.
 */
package com.fenratec.salestrendz.databinding;

public abstract class ActivityConvertLeadBinding extends android.databinding.ViewDataBinding {
    /**
     * Read by getLeadData. Only setLeadData in the subclass writes it, so it stays null until that
     * method is called.
     */
    @android.databinding.Bindable
    protected com.fenratec.salestrendz.lead.activity.ConvertLeadActivity mLeadData;
    /**
     * Root of the layout: the subclass passes the first mapped slot, index 0, here.
     */
    public final com.flipboard.bottomsheet.BottomSheetLayout bottomsheet;
    public final android.widget.ImageButton btnBack;
    public final android.widget.Button btnSubmit;
    public final android.widget.RadioButton checkBoxAddexisting;
    public final android.widget.RadioButton creatCheckBox;
    public final android.support.v7.widget.Toolbar createCustomHeader;
    public final android.widget.TextView edtAccount;
    public final android.widget.TextView edtAccountType;
    public final android.widget.EditText edtCompanyName;
    public final android.widget.EditText edtContactNo;
    public final android.widget.EditText edtEmail;
    public final android.widget.TextView edtOrganizationName;
    public final android.widget.TextView edtRouteType;
    public final android.widget.EditText edtname;
    public final android.widget.ImageView imgRiac;
    public final android.widget.ImageView imgRiacompany;
    public final android.widget.ImageView imgRitype;
    public final android.widget.ImageView imgRoute;
    public final android.widget.LinearLayout linearAddExitingaccount;
    public final android.widget.LinearLayout linearAssociateDeals;
    public final android.widget.LinearLayout linearaccount;
    public final android.widget.LinearLayout llRightTitle;
    public final android.widget.LinearLayout lnrAccountType;
    public final android.widget.LinearLayout lnrOrganizationName;
    public final android.widget.LinearLayout lnrRoute;
    public final android.widget.RelativeLayout relOrganizationName;
    public final android.widget.RelativeLayout rlAccountType;
    public final android.widget.RelativeLayout rlHeaderSearch;
    public final android.widget.RelativeLayout rlRoute;
    public final android.widget.ScrollView scrollView;
    public final android.support.v7.widget.SwitchCompat switchassoDealers;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView txtCompanyName;
    public final android.widget.TextView txtDone;
    /**
     * Stores each view reference exactly as passed. The parameter order must line up with the
     * argument order in the subclass, because many parameters share a type, and a swap would still
     * compile while wiring the wrong view.
     */
    protected ActivityConvertLeadBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.flipboard.bottomsheet.BottomSheetLayout bottomsheet, android.widget.ImageButton btnBack, android.widget.Button btnSubmit
        , android.widget.RadioButton checkBoxAddexisting, android.widget.RadioButton creatCheckBox, android.support.v7.widget.Toolbar createCustomHeader, android.widget.TextView edtAccount
        , android.widget.TextView edtAccountType, android.widget.EditText edtCompanyName, android.widget.EditText edtContactNo, android.widget.EditText edtEmail
        , android.widget.TextView edtOrganizationName, android.widget.TextView edtRouteType, android.widget.EditText edtname, android.widget.ImageView imgRiac
        , android.widget.ImageView imgRiacompany, android.widget.ImageView imgRitype, android.widget.ImageView imgRoute, android.widget.LinearLayout linearAddExitingaccount
        , android.widget.LinearLayout linearAssociateDeals, android.widget.LinearLayout linearaccount, android.widget.LinearLayout llRightTitle, android.widget.LinearLayout lnrAccountType
        , android.widget.LinearLayout lnrOrganizationName, android.widget.LinearLayout lnrRoute, android.widget.RelativeLayout relOrganizationName
        , android.widget.RelativeLayout rlAccountType, android.widget.RelativeLayout rlHeaderSearch, android.widget.RelativeLayout rlRoute, android.widget.ScrollView scrollView
        , android.support.v7.widget.SwitchCompat switchassoDealers, android.widget.TextView tvTitle, android.widget.TextView txtCompanyName, android.widget.TextView txtDone
        ) {
        // Passes the local field count on to ViewDataBinding; the subclass gives 0, so no fields
        // are observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomsheet = bottomsheet;
        this.btnBack = btnBack;
        this.btnSubmit = btnSubmit;
        this.checkBoxAddexisting = checkBoxAddexisting;
        this.creatCheckBox = creatCheckBox;
        this.createCustomHeader = createCustomHeader;
        this.edtAccount = edtAccount;
        this.edtAccountType = edtAccountType;
        this.edtCompanyName = edtCompanyName;
        this.edtContactNo = edtContactNo;
        this.edtEmail = edtEmail;
        this.edtOrganizationName = edtOrganizationName;
        this.edtRouteType = edtRouteType;
        this.edtname = edtname;
        this.imgRiac = imgRiac;
        this.imgRiacompany = imgRiacompany;
        this.imgRitype = imgRitype;
        this.imgRoute = imgRoute;
        this.linearAddExitingaccount = linearAddExitingaccount;
        this.linearAssociateDeals = linearAssociateDeals;
        this.linearaccount = linearaccount;
        this.llRightTitle = llRightTitle;
        this.lnrAccountType = lnrAccountType;
        this.lnrOrganizationName = lnrOrganizationName;
        this.lnrRoute = lnrRoute;
        this.relOrganizationName = relOrganizationName;
        this.rlAccountType = rlAccountType;
        this.rlHeaderSearch = rlHeaderSearch;
        this.rlRoute = rlRoute;
        this.scrollView = scrollView;
        this.switchassoDealers = switchassoDealers;
        this.tvTitle = tvTitle;
        this.txtCompanyName = txtCompanyName;
        this.txtDone = txtDone;
    }
    /**
     * Implemented by the subclass; setVariable with the matching id also ends here.
     */
    public abstract void setLeadData(com.fenratec.salestrendz.lead.activity.ConvertLeadActivity LeadData);
    /**
     * Returns the last value given to setLeadData, or null if none has been set.
     */
    public com.fenratec.salestrendz.lead.activity.ConvertLeadActivity getLeadData() {
        return mLeadData;
    }
    /**
     * Inflates activity_convert_lead with the default component. attachToRoot decides whether the
     * new view is added to root or root only supplies its layout parameters.
     */
    public static ActivityConvertLeadBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityConvertLeadBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ActivityConvertLeadBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.activity_convert_lead, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and attachToRoot false, as the overload below shows, so the caller
     * must add the returned view itself.
     */
    public static ActivityConvertLeadBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityConvertLeadBinding inflate(android.view.LayoutInflater inflater, Object bindingComponent) {
        return (ActivityConvertLeadBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.activity_convert_lead, null, false, bindingComponent);
    }
    /**
     * Binds a view that is already inflated. The view must come from activity_convert_lead, since
     * that layout id drives the lookup.
     */
    public static ActivityConvertLeadBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityConvertLeadBinding bind(android.view.View view, Object bindingComponent) {
        // The cast holds only when the view came from this layout.
        return (ActivityConvertLeadBinding)bind(bindingComponent, view, com.fenratec.salestrendz.R.layout.activity_convert_lead);
    }
}
