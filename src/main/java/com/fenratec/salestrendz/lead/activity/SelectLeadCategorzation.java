/*
 * Single-choice picker with three modes chosen by the "selectionType" intent extra: organization,
 * route or account type. In onCreate the matching loader binds an RVAdapter to one of the layout's
 * lists, makes that list visible and fills the corresponding observable list, taking organizations
 * and routes from the local DatabaseHandler and account types from a serialized model passed in
 * the intent. A row tap in onElementClick writes the chosen item's id and names into the launching
 * intent and returns it with RESULT_OK. The activity is set as the layout's binding data, so its
 * public lists are reachable from the layout.
 */
package com.fenratec.salestrendz.lead.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.databinding.ActivitySelectLeadCategorizationBinding;
import com.fenratec.salestrendz.lead.adapter.RVAdapter;
import com.fenratec.salestrendz.lead.model.CustomerListResponseModel;
import com.fenratec.salestrendz.lead.model.LeadList;
import com.fenratec.salestrendz.lead.model.SupplierListResponseModel;
import com.fenratec.salestrendz.model.OrganizationModel;
import com.fenratec.salestrendz.model.RoutesModel;
import com.fenratec.salestrendz.model.TypeMasterModel;

import java.util.List;

/**
 * This Activity is used for selection of
 * 1. Organization or Company
 * 2. Route
 * 3. Account Type
 */
public class SelectLeadCategorzation extends AppCompatActivity implements RVAdapter.HandleOnClickListener {
    Context context;
    ActivitySelectLeadCategorizationBinding activitySelectLeadCategorizationBinding;
    /**
     * Public so the layout, which is bound to this activity, can read it; it stays empty unless
     * the matching mode is loaded.
     */
    public ObservableArrayList<OrganizationModel> orgList = new ObservableArrayList<>();

    public ObservableArrayList<RoutesModel> routeList = new ObservableArrayList<>();
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    private String user_id, comp_id;
    /**
     * company_id is only set in ROUTE mode, from the "companyId" extra, and defaults to 0 there.
     */
    int organization_id, company_id;
    int route_id;
    LeadList.Lead leadModel;
    int cust_type_id;

    public ObservableArrayList<TypeMasterModel> accountTypeList = new ObservableArrayList<>();
    public ObservableArrayList<CustomerListResponseModel.Result> customerAccountList = new ObservableArrayList<>();
    public ObservableArrayList<SupplierListResponseModel.Result> supplierAccountList = new ObservableArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Setting up databinding
         * Retrieving previously stored data
         * and shared prefernces data
         */
        activitySelectLeadCategorizationBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_lead_categorization);
        activitySelectLeadCategorizationBinding.setLeadData(this);
        db = DatabaseHandler.getInstance(this);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // -1 when no organisation id has been stored.
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        // An absent or empty selectionType loads no list, leaving only the back button active; the
        // mode names are matched ignoring case.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("selectionType"))) {
            if (getIntent().getStringExtra("selectionType").equalsIgnoreCase("COMPANY")) {
                loadOrganizationData();
                activitySelectLeadCategorizationBinding.tvTitle.setText("Select Organization");

            } else if (getIntent().getStringExtra("selectionType").equalsIgnoreCase("ROUTE")) {
                company_id = getIntent().getIntExtra("companyId", 0);
                loadRouteData();
                activitySelectLeadCategorizationBinding.tvTitle.setText("Select Route");
            } else if (getIntent().getStringExtra("selectionType").equalsIgnoreCase("ACCOUNTTYPE")) {
                // The "account" extra must be present here, since loadAccountTypeData calls
                // equalsIgnoreCase on it.
                loadAccountTypeData(getIntent().getStringExtra("account"));
                activitySelectLeadCategorizationBinding.tvTitle.setText("Select Account Type");
            }
        }
        activitySelectLeadCategorizationBinding.btnBack.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onElementClick(int pos) {
        Intent i;
        if (getIntent().getStringExtra("selectionType").equalsIgnoreCase("COMPANY")) {
            // The incoming intent is reused as the result, so the caller's own extras come back
            // alongside the chosen values.
            i = getIntent();
            i.putExtra("companyId", orgList.get(pos).getOrg_id());
            i.putExtra("companyName", orgList.get(pos).getOrg_name());
            setResult(RESULT_OK, i);
            finish();
        } else if (getIntent().getStringExtra("selectionType").equalsIgnoreCase("ROUTE")) {
            i = getIntent();
            i.putExtra("routeId", routeList.get(pos).getRoute_id());
            i.putExtra("routeName", routeList.get(pos).getRoute_name());
            setResult(RESULT_OK, i);
            finish();
        } else if (getIntent().getStringExtra("selectionType").equalsIgnoreCase("ACCOUNTTYPE")) {
            i = getIntent();
            // Compared ignoring case, so it agrees with loadAccountTypeData's "Customer" check;
            // any other value reads the supplier list.
            if (getIntent().getStringExtra("account").equalsIgnoreCase("customer")) {
                i.putExtra("accountId", customerAccountList.get(pos).getCustTypeId());
                i.putExtra("accountName", customerAccountList.get(pos).getCustTypeName());
                // Type name and user name come from the first getCustTypeInfo entry, so that list
                // needs at least one entry.
                i.putExtra("accountTypeName", customerAccountList.get(pos).getCustTypeInfo().get(0).getCustTypeName());
                i.putExtra("accountTypeUserName", customerAccountList.get(pos).getCustTypeInfo().get(0).getUserFname());
                i.putExtra("accountTypeStatus", customerAccountList.get(pos).getStatusName());

            } else {
                // The supplier branch puts the same extra keys as the customer branch, so the
                // caller reads one set of keys for both kinds.
                i.putExtra("accountId", supplierAccountList.get(pos).getSupTypeId());
                i.putExtra("accountName", supplierAccountList.get(pos).getSupTypeName());
                i.putExtra("accountTypeName", supplierAccountList.get(pos).getSupTypeInfo().get(0).getSupTypeName());
                i.putExtra("accountTypeUserName", supplierAccountList.get(pos).getSupTypeInfo().get(0).getSupTypeName());
                i.putExtra("accountTypeStatus", supplierAccountList.get(pos).getStatusName());
            }

            setResult(RESULT_OK, i);
            finish();
        }
    }

    private void loadOrganizationData() {
        RVAdapter<OrganizationModel> rvAdapter = new RVAdapter<OrganizationModel>(R.layout.row_organization_item, this);
        activitySelectLeadCategorizationBinding.orglist.setAdapter(rvAdapter);
        activitySelectLeadCategorizationBinding.orglist.setVisibility(View.VISIBLE);
        List<OrganizationModel> list = null;
        // The database list is added as returned; once it is in orgList it is what onElementClick
        // indexes by position.
        list = db.getOrganizationLists();
        orgList.addAll(list);
    }

    private void loadRouteData() {
        RVAdapter<RoutesModel> rvAdapter = new RVAdapter<RoutesModel>(R.layout.row_route_item, this);
        activitySelectLeadCategorizationBinding.routelist.setAdapter(rvAdapter);
        activitySelectLeadCategorizationBinding.routelist.setVisibility(View.VISIBLE);
        List<RoutesModel> list = null;
        // Routes are looked up by company when one was passed, otherwise by the stored
        // organisation; for example companyId 0 with stored organisation 3 calls getRouteLists(3,
        // "").
        if (company_id == 0) {
            list = db.getRouteLists(organization_id, "");
        } else {
            list = db.getRouteLists(company_id, "");
        }
        routeList.addAll(list);
    }

    private void loadAccountTypeData(String type) {
        // Only "Customer" in any case takes the customer path; every other value, including
        // "supplier", is treated as a supplier.
        if (type.equalsIgnoreCase("Customer")) {
            CustomerListResponseModel customerAccountModel = new CustomerListResponseModel();
            // The new instance is replaced at once by the "accountData" extra, which must be a
            // CustomerListResponseModel and must be present for getResponse below.
            customerAccountModel = (CustomerListResponseModel) getIntent().getSerializableExtra("accountData");

            RVAdapter<CustomerListResponseModel.Result> rvAdapter = new RVAdapter<CustomerListResponseModel.Result>(R.layout.row_customer_acount_type_item, this);
            activitySelectLeadCategorizationBinding.customerTypeList.setAdapter(rvAdapter);
            activitySelectLeadCategorizationBinding.customerTypeList.setVisibility(View.VISIBLE);
            // The response's result entries become the rows that onElementClick later reads by
            // position.
            customerAccountList.addAll(customerAccountModel.getResponse().getResult());
        } else {
            SupplierListResponseModel supplierAccountModel = new SupplierListResponseModel();
            // For suppliers the same "accountData" extra must hold a SupplierListResponseModel,
            // read the same way as in the customer branch.
            supplierAccountModel = (SupplierListResponseModel) getIntent().getSerializableExtra("accountData");
            RVAdapter<SupplierListResponseModel.Result> rvAdapter = new RVAdapter<SupplierListResponseModel.Result>(R.layout.row_supplier_account_type_list, this);
            activitySelectLeadCategorizationBinding.supplierTypeList.setAdapter(rvAdapter);
            activitySelectLeadCategorizationBinding.supplierTypeList.setVisibility(View.VISIBLE);

            supplierAccountList.addAll(supplierAccountModel.getResponse().getResult());
        }
    }


}
