/*
 * Lets the user turn a lead, passed in as a serialized extra, into a customer or supplier account,
 * and posts the conversion through ConvertLeadViewModel. The form starts filled from the lead. The
 * user picks the account kind from a bottom sheet, then an organization, account type and route on
 * SelectLeadCategorzation screens, and those picks come back in onActivityResult. Picking an
 * organization or switching the kind reloads the matching type list through the view model, and
 * the observers in getMsg close the progress dialog when a list load or the conversion finishes.
 * The organization, route and type pickers open only after an account kind has been chosen.
 */
package com.fenratec.salestrendz.lead.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.fenratec.salestrendz.CommonClass.SelectPopView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.databinding.ActivityConvertLeadBinding;
import com.fenratec.salestrendz.lead.model.ConvertLeadRequestBean;
import com.fenratec.salestrendz.lead.model.LeadList;
import com.fenratec.salestrendz.lead.viewmodel.ConvertLeadViewModel;

import java.util.ArrayList;

public class ConvertLeadActivity extends AppCompatActivity {

    ActivityConvertLeadBinding convertLeadBinding;
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    /**
     * Filled only from the account-type picker result in onActivityResult.
     */
    String custTypeName, custTypeUserName, custTypeStatus;
    BottomSheetLayout bottomsheet;
    ConvertLeadViewModel convertLeadViewModel;
    public Gson gson = new GsonBuilder().create();
    /**
     * Request codes for the three picker screens. onActivityResult tells results apart by these
     * and treats any other OK result as a route pick.
     */
    final int SELECT_ORG = 20;
    final int SELECT_ROUTE = 30;
    final int SELECT_ACCTYPE = 10;
    /**
     * Ids of the chosen route and account type. 0 means none is chosen, and funValidation rejects
     * that for a new account. cust_type_id is sent as the customer type or the supplier type,
     * depending on convertInto.
     */
    int route_id,cust_type_id;
    /**
     * Built in onCreate from this activity, the database handler and the default preferences.
     */
    SelectPopView poviewClass;
    LeadList.Lead leadModel;


    /**
     * The binding is built first because the view model callbacks, the observers and
     * setExitingData all use it. The lead is read from the intent before setExitingData(true),
     * which dereferences it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataBinding();
        convertLeadViewModel = new ConvertLeadViewModel(this);
        db = DatabaseHandler.getInstance(this);

        // Precondition: the caller must put the lead under "stageModel". Both the log line below
        // and setExitingData dereference it.
        leadModel = (LeadList.Lead) getIntent().getSerializableExtra("stageModel");
        Log.d("cartListsss ", gson.toJsonTree(leadModel).getAsJsonObject().toString());

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        poviewClass = new SelectPopView(this, db, mPRefs);
        // Observers are registered before any request is sent, so every list-load and conversion
        // response reaches them.
        getMsg();

        // Pre-fills the form from the lead, matching the add-existing mode the screen opens in.
        setExitingData(true);
        convertLeadBinding.btnSubmit.setOnClickListener(view ->
        {
            // The payload is built only when every field check passes. Otherwise funValidation has
            // already flagged the first bad field.
            if (funValidation()) {
                ConvertLeadRequestBean convertLeadRequestBean = new ConvertLeadRequestBean();
                // The organization id falls back to 1 when the preference is missing. USER_ID is
                // stored as a string and parsed to an int for each id field.
                convertLeadRequestBean.setOrgId(mPRefs.getInt("ORGANISATION_ID", 1));
                convertLeadRequestBean.setUserId(Integer.parseInt(mPRefs.getString("USER_ID", "")));
                convertLeadRequestBean.setLoggedInUserid(Integer.parseInt(mPRefs.getString("USER_ID", "")));
                convertLeadRequestBean.setCompId(leadModel.getCompId());
                convertLeadRequestBean.setLeadId(leadModel.getLeadId());
                // The target stage arrives as a string extra under "convertStageId" and is parsed
                // for both the request and the nested account.
                convertLeadRequestBean.setLeadStageId( Integer.parseInt(getIntent().getStringExtra("convertStageId")));
                convertLeadRequestBean.setFormat("json");
                // Any value other than Customer, compared case-insensitively, builds the supplier
                // payload.
                if(convertInto.equalsIgnoreCase("Customer"))
                {
                    ConvertLeadRequestBean.CustomerAdd customerAdd = new ConvertLeadRequestBean.CustomerAdd();
                    customerAdd.setCompId(leadModel.getCompId());
                    customerAdd.setCustName(convertLeadBinding.edtname.getText().toString());
                    customerAdd.setCustUserName("Customer");
                    customerAdd.setCustTypeId(cust_type_id);
                    customerAdd.setRouteId(route_id);
                    customerAdd.setLeadStageId(Integer.parseInt(getIntent().getStringExtra("convertStageId")));
                    customerAdd.setOrgId(organizationId);
                    customerAdd.setCustStatus("active");
                    customerAdd.setLoggedInUserid(Integer.parseInt(mPRefs.getString("USER_ID", "")));
                    customerAdd.setFormat("json");
                    // The number is parsed as a long because ten-digit numbers such as 9876543210
                    // exceed the int range. funValidation's isValidMobile check runs first.
                    customerAdd.setCustContNumber(Long.parseLong( convertLeadBinding.edtContactNo.getText().toString()));
                    customerAdd.setCustContEmail(convertLeadBinding.edtEmail.getText().toString());
                    customerAdd.setCustUserNumber(Long.parseLong( convertLeadBinding.edtContactNo.getText().toString()));
                    customerAdd.setCustUserEmail(convertLeadBinding.edtEmail.getText().toString());
                    // Empty lists rather than nulls, so Gson, which drops null fields by default,
                    // still writes these fields as empty arrays.
                    customerAdd.setSupAssignId(new ArrayList<Integer>());
                    customerAdd.setTimingFrom(new ArrayList<>());
                    customerAdd.setTimingTo(new ArrayList<>());
                    customerAdd.setLeadId(leadModel.getLeadId());
                    convertLeadRequestBean.setCustomerAdd(customerAdd);
                }
                else
                {
                    ConvertLeadRequestBean.SupplierAdd supplierAdd = new ConvertLeadRequestBean.SupplierAdd();
                    supplierAdd.setLeadStageId( Integer.parseInt(getIntent().getStringExtra("convertStageId")));
                    supplierAdd.setSupTypeId(cust_type_id);
                    supplierAdd.setCompId(leadModel.getCompId());
                    supplierAdd.setSupName(convertLeadBinding.edtname.getText().toString());
                    supplierAdd.setSupUserName("Supplier");
                    supplierAdd.setLeadId(leadModel.getLeadId());
                    supplierAdd.setFormat("json");
                    supplierAdd.setSupContNumber(Long.parseLong( convertLeadBinding.edtContactNo.getText().toString()));
                    supplierAdd.setSupContEmail( convertLeadBinding.edtEmail.getText().toString());
                    // The supplier's alternate contact reuses the same name, number and email as
                    // the main contact.
                    supplierAdd.setSupAltContName( convertLeadBinding.edtname.getText().toString());
                    supplierAdd.setSupAltContNumber(Long.parseLong( convertLeadBinding.edtContactNo.getText().toString()));
                    supplierAdd.setSupContEmail( convertLeadBinding.edtEmail.getText().toString());
                    supplierAdd.setSupAltContEmail( convertLeadBinding.edtEmail.getText().toString());
                    supplierAdd.setLoggedInUserid(Integer.parseInt(mPRefs.getString("USER_ID", "")));
                    // The supplier payload carries the organization as a one-element list, while
                    // the customer payload above sends a single int.
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(organizationId);
                    supplierAdd.setOrgId(list);
                    convertLeadRequestBean.setSupplierAdd(supplierAdd);
                }
                // The getAddMesg observer in getMsg dismisses this dialog when the view model
                // reports the outcome.
                Utils.showProgressDialog(ConvertLeadActivity.this, "");
                JsonObject json = gson.toJsonTree(convertLeadRequestBean).getAsJsonObject();
                Log.v("request",json.toString());
                // Sends the lower-cased kind, "customer" or "supplier", along with the JSON tree
                // and the stored token.
                convertLeadViewModel.convertLead(mPRefs.getString("TOKEN",""), convertInto.toLowerCase(), json);
            }
        });

        // Closes without setting a result.
        convertLeadBinding.btnBack.setOnClickListener(view -> finish());

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, putting an error on that
     * field, so one tap shows at most one error. Name, email, contact number and organization are
     * required in every mode. Account type and route are required only when the add-existing box
     * is unchecked, i.e. when a new account is being created.
     */
    private boolean funValidation() {

        String name = convertLeadBinding.edtname.getText().toString();
        String email = convertLeadBinding.edtEmail.getText().toString();
        String contactNo = convertLeadBinding.edtContactNo.getText().toString();
        String orgName = convertLeadBinding.edtOrganizationName.getText().toString();
        String account = convertLeadBinding.edtAccount.getText().toString();
        String accountType = convertLeadBinding.edtAccountType.getText().toString();
        String routeType = convertLeadBinding.edtRouteType.getText().toString();
        SwitchCompat switchassoDealers = convertLeadBinding.switchassoDealers;


        if (name.isEmpty()) {
            convertLeadBinding.edtname.setError("Enter Name");
            return false;
        } else if (email.isEmpty()) {
            convertLeadBinding.edtEmail.setError("Enter Email");
            return false;
        } else if (!Utils.isEmailValid(email)) {
            convertLeadBinding.edtEmail.setError("Enter Valid Email");
            return false;
        } else if (contactNo.isEmpty()) {
            convertLeadBinding.edtContactNo.setError("Enter Contact no");
            return false;
        } else if (!Utils.isValidMobile(contactNo)) {
            convertLeadBinding.edtContactNo.setError("Enter Valid Contact No");
            return false;
        } else if (orgName.isEmpty() ||organizationId==0 ) {
            convertLeadBinding.edtOrganizationName.setError("Select Company Name");
            Toast.makeText(this, "Select Company Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!convertLeadBinding.checkBoxAddexisting.isChecked()) {
                 // a new account also needs an account type and a route
                 if (account.isEmpty() || cust_type_id==0) {
                    Toast.makeText(this, "Select Account Type", Toast.LENGTH_SHORT).show();
                    convertLeadBinding.edtAccount.setError("Select Account Type");
                    return false;
                } else if (routeType.isEmpty() || route_id==0) {
                    Toast.makeText(this, "Select Route Name", Toast.LENGTH_SHORT).show();
                    convertLeadBinding.edtRouteType.setError("Select Route Name");
                    return false;
                }
            }
        // Reached only after every applicable check has passed.
        return true;
    }

    /**
     * Holds "Customer", "Supplier" or the empty string until the bottom sheet choice. It changes
     * only through setConvertInto.
     */
    String convertInto="";

    /**
     * Wires the two checkboxes to exclude each other and attaches the picker triggers. Each picker
     * can be opened from several views (row, container, icon and text field), and they all call
     * the same method.
     */
    private void initDataBinding() {
        convertLeadBinding = DataBindingUtil.setContentView(this, R.layout.activity_convert_lead);
        convertLeadBinding.setLeadData(this);
        bottomsheet = convertLeadBinding.bottomsheet;

        // Create-new mode: unchecks add-existing, shows the new-account section, hides deal
        // association and clears the lead fields.
        convertLeadBinding.creatCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                convertLeadBinding.checkBoxAddexisting.setChecked(false);
                convertLeadBinding.linearAddExitingaccount.setVisibility(View.VISIBLE);
                convertLeadBinding.linearAssociateDeals.setVisibility(View.GONE);
                setExitingData(false);


            }
        });
        // Add-existing mode: refills the fields from the lead. The new-account section is hidden
        // only when this box ends up checked.
        convertLeadBinding.checkBoxAddexisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                convertLeadBinding.creatCheckBox.setChecked(false);
                convertLeadBinding.linearAssociateDeals.setVisibility(View.VISIBLE);
                if (convertLeadBinding.checkBoxAddexisting.isChecked()) {
                    convertLeadBinding.linearAddExitingaccount.setVisibility(View.GONE);
                }
                setExitingData(true);
            }
        });


        convertLeadBinding.lnrRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoute();
            }
        });
        convertLeadBinding.rlRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoute();

            }
        });
        convertLeadBinding.imgRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoute();

            }
        });
        convertLeadBinding.edtRouteType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoute();

            }
        });
        convertLeadBinding.linearaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccount();

            }
        });
        convertLeadBinding.edtAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccount();

            }
        });
        convertLeadBinding.imgRiac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccount();

            }
        });
        // A second listener on edtAccount replaces the one set above. Both open showAccount.
        convertLeadBinding.edtAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccount();

            }
        });


        convertLeadBinding.lnrAccountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountType();

            }
        });
        convertLeadBinding.rlAccountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountType();
            }
        });
        convertLeadBinding.imgRitype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountType();

            }
        });
        convertLeadBinding.edtAccountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountType();

            }
        });
        convertLeadBinding.imgRiacompany.setOnClickListener(view -> {
            showCompany();
        });
        convertLeadBinding.edtOrganizationName.setOnClickListener(view -> {
            showCompany();
        });
        convertLeadBinding.lnrOrganizationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompany();
            }
        });
        convertLeadBinding.relOrganizationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompany();
            }
        });
    }


    /**
     * Refuses until an account kind is chosen, so the result handler can load the type list for a
     * known kind. The pick returns to onActivityResult under SELECT_ORG.
     */
    private void showCompany() {
        if (TextUtils.isEmpty(convertInto)) {
            Toast.makeText(ConvertLeadActivity.this, "Please Select Account", Toast.LENGTH_SHORT).show();
            return;

        }

            Intent i = new Intent(getApplicationContext(), SelectLeadCategorzation.class);
            i.putExtra("selectionType", "COMPANY");
            startActivityForResult(i, SELECT_ORG);
            return;


    }


    /**
     * Requires an account kind and an organization, where -1 means none is picked. The
     * organization id is passed as "companyId" so the picker can scope the routes to it.
     */
    private void showRoute() {
        if (TextUtils.isEmpty(convertInto)) {
            Toast.makeText(ConvertLeadActivity.this, "Please Select Account", Toast.LENGTH_SHORT).show();
            return;
        }

        if(organizationId==-1)
        {
            Toast.makeText(ConvertLeadActivity.this, "Please Select Organization", Toast.LENGTH_SHORT).show();
            return;

        }
           Intent i = new Intent(getApplicationContext(), SelectLeadCategorzation.class);
        i.putExtra("selectionType", "ROUTE");
        i.putExtra("companyId",organizationId);
        startActivityForResult(i, SELECT_ROUTE);
        return;


    }

    /**
     * The intent is built before the guards. The type list already loaded by the view model for
     * the current kind is attached as "accountData" only when it has entries, so an empty or
     * unloaded list sends no data. The final else runs only for a non-empty kind that is neither
     * customer nor supplier.
     */
    private void showAccountType() {
        Intent i = new Intent(getApplicationContext(), SelectLeadCategorzation.class);
        if (TextUtils.isEmpty(convertInto)) {
            Toast.makeText(ConvertLeadActivity.this, "Please Select Account", Toast.LENGTH_SHORT).show();
            return;
        }
        if(organizationId==-1)
        {
            Toast.makeText(ConvertLeadActivity.this, "Please Select Organization", Toast.LENGTH_SHORT).show();
            return;

        }
        if (!TextUtils.isEmpty(convertInto) && convertInto.equalsIgnoreCase("Customer")) {
            if (convertLeadViewModel.getCustomerListResponseModel().getResponse().getResult() != null
                    && convertLeadViewModel.getCustomerListResponseModel().getResponse().getResult().size() > 0) {
                i.putExtra("accountData", convertLeadViewModel.getCustomerListResponseModel());
            }
        } else if (!TextUtils.isEmpty(convertInto) && convertInto.equalsIgnoreCase("supplier")) {

            if (convertLeadViewModel.getSupplierListResponseModel().getResponse().getResult() != null
                    && convertLeadViewModel.getSupplierListResponseModel().getResponse().getResult().size() > 0) {
                i.putExtra("accountData", convertLeadViewModel.getSupplierListResponseModel());
            }
        } else {

            Toast.makeText(ConvertLeadActivity.this, "Please Select Account", Toast.LENGTH_SHORT).show();
            return;
        }

        i.putExtra("selectionType", "ACCOUNTTYPE");
        i.putExtra("account",convertInto);
        startActivityForResult(i, SELECT_ACCTYPE);
        return;

    }

    /**
     * Shows the picked route name and stores its id for the request, the same effect as a route
     * result in onActivityResult.
     */
    public void setRouteData(String selected_item, int id) {
        convertLeadBinding.edtRouteType.setText("" + selected_item);
        route_id = id;
    }

    /**
     * Shows the picked account type and stores its id, which is sent as the customer or supplier
     * type id.
     */
    public void setCustomer_Type_List(String selected_item, int id) {
        convertLeadBinding.edtAccountType.setText("" + selected_item);
        cust_type_id = id;
    }


    /**
     * Shows the picked organization and stores its id. Unlike an organization result in
     * onActivityResult, this does not reload the type list.
     */
    public void setCompanyName(String selected_item, int id) {
        convertLeadBinding.edtOrganizationName.setText("" + selected_item);

        organizationId = id;


    }


    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves the earlier choice in place. Any
     * request code other than SELECT_ACCTYPE and SELECT_ORG is treated as a route result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == SELECT_ACCTYPE) {

                convertLeadBinding.edtAccountType.setText("" + data.getStringExtra("accountName"));
                // A missing "accountId" yields 0, which funValidation then rejects for a new
                // account.
                cust_type_id =  data.getIntExtra("accountId",0);
                custTypeName = data.getStringExtra("accountTypeName");
                custTypeUserName = data.getStringExtra("accountTypeUserName");
                custTypeStatus = data.getStringExtra("accountTypeStatus");

            } else if (requestCode == SELECT_ORG) {


                convertLeadBinding.edtOrganizationName.setText("" + data.getStringExtra("companyName"));
                // A missing "companyId" yields 0, which funValidation rejects. A stale account
                // type chosen for a previous organization is not cleared here.
                organizationId = data.getIntExtra("companyId", 0);


                // load the account types of the chosen organization
                if (convertInto.equalsIgnoreCase("customer")) {
                    Utils.showProgressDialog(ConvertLeadActivity.this, "Loading");
                    convertLeadViewModel.getCustomerList(organizationId, mPRefs.getString("USER_ID", ""), mPRefs.getString("COMPANY_ID", ""), mPRefs.getString("TOKEN", ""));
                } else {
                    // showCompany opens only after a kind is set, so this branch means supplier.
                    Utils.showProgressDialog(ConvertLeadActivity.this, "Loading");
                    convertLeadViewModel.getSupplierList(organizationId, mPRefs.getString("USER_ID", ""), mPRefs.getString("COMPANY_ID", ""), mPRefs.getString("TOKEN", ""));
                }


            } else {

                convertLeadBinding.edtRouteType.setText("" + data.getStringExtra("routeName"));
                // As with the other picks, a missing id defaults to 0 and fails validation.
                route_id = data.getIntExtra("routeId",0);
            }

        }
    }

    /**
     * Registers three observers on the view model, and each one dismisses the progress dialog. The
     * conversion observer shows a success or failure toast, then finishes with RESULT_OK and the
     * original intent in both cases.
     */
    public void getMsg() {
        convertLeadViewModel.getAddMesg().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean added) {
                Utils.dismissProgressDialog();
                if (added) {
                    Toast.makeText(ConvertLeadActivity.this, "Lead converted successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ConvertLeadActivity.this, "Failed to convert lead", Toast.LENGTH_SHORT).show();
                }

                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The list-load observers only close the dialog. showAccountType reads the loaded lists
        // later through the view model getters.
        convertLeadViewModel.isCustomerFetched().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                Utils.dismissProgressDialog();
            }
        });

        convertLeadViewModel.isSupplierFetched().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                Utils.dismissProgressDialog();
            }
        });

    }

    /**
     * true copies the lead's name, email, number and company into the form and takes companyId
     * from the lead's organization. false blanks the four fields.
     */
    private void setExitingData(boolean isExiting)
    {
        if(isExiting)
        {
            convertLeadBinding.edtname.setText(leadModel.getLeadName());
            // The lead's email getter returns a non-String type, so it is cast before setting the
            // text.
            convertLeadBinding.edtEmail.setText((String)leadModel.getEmail());
            convertLeadBinding.edtContactNo.setText(leadModel.getMobileNumber());
            convertLeadBinding.edtCompanyName.setText(leadModel.getCompanyName());
            companyId = leadModel.getOrgId();
        }
        else
        {
            convertLeadBinding.edtname.setText("");
            convertLeadBinding.edtEmail.setText("");
            convertLeadBinding.edtContactNo.setText("");
            convertLeadBinding.edtCompanyName.setText("");
        }

    }
    /**
     * -1 means no organization has been picked yet. showRoute, showAccountType and setConvertInto
     * check for it.
     */
    int organizationId = -1;
    /**
     * Set from the lead's organization id in setExitingData(true).
     */
    private Integer companyId = new Integer(0);


    // bottom sheet to choose whether the lead becomes a customer or a supplier
    void showAccount() {
        // Reuses a generic sheet layout: the views with the cancel and share ids are relabelled
        // Customer and Supplier. Each of them dismisses the sheet if it is showing, then sets the
        // kind.
        View sheetview = LayoutInflater.from(this).inflate(R.layout.lead_bottomsheet, null);
        ((TextView) sheetview.findViewById(R.id.txt_popup_title)).setText("Convert this lead? ");
        ((TextView) sheetview.findViewById(R.id.tv_cancel)).setText("Customer");
        ((TextView) sheetview.findViewById(R.id.tv_share)).setText("Supplier");
        sheetview.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
                setConvertInto("Customer");
            }
        });
        sheetview.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
                setConvertInto("Supplier");
            }
        });
        bottomsheet.showWithSheetView(sheetview);
    }




    // A change of account kind drops the chosen account type and reloads the type list for the
    // organization already picked.
    private void setConvertInto(String kind) {
        // Picking the same kind again keeps the chosen type and skips the reload. For example,
        // switching from Customer to Supplier with organization 5 picked resets cust_type_id to 0
        // and fetches supplier types for 5. With no organization picked, only the type is cleared.
        if (!kind.equals(convertInto)) {
            cust_type_id = 0;
            convertLeadBinding.edtAccountType.setText("");
            if (organizationId != -1) {
                Utils.showProgressDialog(ConvertLeadActivity.this, "Loading");
                if (kind.equalsIgnoreCase("customer")) {
                    convertLeadViewModel.getCustomerList(organizationId, mPRefs.getString("USER_ID", ""), mPRefs.getString("COMPANY_ID", ""), mPRefs.getString("TOKEN", ""));
                } else {
                    convertLeadViewModel.getSupplierList(organizationId, mPRefs.getString("USER_ID", ""), mPRefs.getString("COMPANY_ID", ""), mPRefs.getString("TOKEN", ""));
                }
            }
        }
        // Updated after the comparison above, so the check sees the previous kind.
        convertInto = kind;
        convertLeadBinding.edtAccount.setText(convertInto);
    }

    String convertStageId = "";
}
