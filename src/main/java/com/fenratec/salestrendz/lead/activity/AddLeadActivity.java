/*
 * Screen for entering a new sales lead, or for showing an existing one read-only. onCreate picks
 * the mode from the "leadData" intent extra. With a lead, showingLeadDetails fills and locks the
 * four fixed text fields and lists the lead's custom fields. Without one, getFormSetting fetches
 * the lead form settings and builds the custom-field adapter, which gets this activity as its
 * listener. Submission goes through jsononformsumbit. It merges preference values, fixed constants
 * and the four text fields into a LeadFormModel, posts it, and finishes with RESULT_OK when the
 * server reports status true.
 */
package com.fenratec.salestrendz.lead.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.lead.adapter.LeadFormPlaceHolderAdapter;
import com.fenratec.salestrendz.lead.model.LeadAddFormModel;
import com.fenratec.salestrendz.lead.model.LeadFormModel;
import com.fenratec.salestrendz.lead.model.LeadList;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both adapter callback interfaces, so the adapter can call back into jsononformsumbit
 * and validation. Each adapter built here receives this activity in both listener parameters.
 */
public class AddLeadActivity
        extends AppCompatActivity
        implements LeadFormPlaceHolderAdapter.onJsonListerner,
        LeadFormPlaceHolderAdapter.staticLableValidationn {
    /**
     * The four fixed lead fields. validation checks them and jsononformsumbit copies their text
     * into the request; in view mode they are filled from the lead and made unfocusable.
     */
    public TextView edtName;
    public TextView edtMobileNumber;
    public TextView edtBuisnessType;
    public TextView edt_CompanyName;
    /**
     * Default shared preferences, read for the session keys (USER_ID, TOKEN, COMPANY_ID,
     * ORGANISATION_ID, USER_TYPE_ID) and the Visit_in_* keys on each request.
     */
    SharedPreferences mPRefs;
    RecyclerView recyview;
    /**
     * The btn_submit view; it is hidden in view mode but is still handed to the adapter there.
     */
    Button button;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_leads);
        Utils.hideKeyboard(this);
        edtName=findViewById(R.id.edt_name);
        edtMobileNumber=findViewById(R.id.mobileNumber);
        edtBuisnessType=findViewById(R.id.edt_buissness);
        edt_CompanyName=findViewById(R.id.edt_CompanyName);
        recyview=findViewById(R.id.recyview);
        // Must be assigned before the mode branch below, because both getFormSetting and
        // showingLeadDetails read from it.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        button = findViewById(R.id.btn_submit);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("New Leads");

        // The floating button opens the stage dialog; showingLeadDetails hides it in view mode.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStage();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A non-null serialized lead means view mode; otherwise the blank form is loaded from the
        // server.
        LeadList.Lead intentLeads = (LeadList.Lead) getIntent().getSerializableExtra("leadData");
        if(intentLeads != null){
            showingLeadDetails();
        }else{
            getFormSetting();
        }
    }

    private void getFormSetting() {
        // The progress dialog opened here is closed in the callback branches below, both on
        // success and on error.
        Utils.showProgressDialog(this,"");
        ApiService service = RetrofitInstance.getRetrofitInstance().create(ApiService.class);

        // Missing keys fall back to an empty string for the string values and to 1 for the two int
        // values.
        final String Logged_in_userid = mPRefs.getString("USER_ID", "");
        final String authToken = mPRefs.getString("TOKEN", "");
        final String companyId = mPRefs.getString("COMPANY_ID", "");
        final String authToken_main = "Bearer " + authToken;
        final int ORGANISATION_ID = mPRefs.getInt("ORGANISATION_ID", 1);
        final int USER_TYPE_ID = mPRefs.getInt("USER_TYPE_ID", 1);
        final String module_name = "lead";

        Log.d("USERID", Logged_in_userid);
        Log.d("companyId", companyId);

        // Requests the form settings for module "lead", with the bearer token, company,
        // organisation and user id.
        Call<ResponseBody> call = service.getLeadSetting(authToken_main, companyId, ORGANISATION_ID, Logged_in_userid, module_name);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.d("message", call.request().toString());

                if (response.code() == 200) {
                    try {

                        // The response body can be read only once, so its text is kept in a string
                        // for logging and Gson parsing.
                        String jsonstringresponce = response.body().string();
                        Log.d("setting response", jsonstringresponce);
                        Gson gson = new Gson();
                        LeadAddFormModel leadSettingResponce = gson.fromJson(jsonstringresponce, LeadAddFormModel.class);

                        // With status true, the custom fields from the settings drive the adapter.
                        // With false, no adapter is set, and the submit button instead runs
                        // validation and then submits an empty LeadFormModel that jsononformsumbit
                        // fills with the fixed fields.
                        if (leadSettingResponce.getStatus()) {
                            final Button btn_submit = findViewById(R.id.btn_submit);
                            recyview.setLayoutManager(new LinearLayoutManager(AddLeadActivity.this));
                            // Coordinates are passed as the literal "0.0"; the form id and user
                            // type id are passed as strings.
                            LeadFormPlaceHolderAdapter leadFormPlaceholderAdapter = new LeadFormPlaceHolderAdapter(leadSettingResponce.getLead_setting().getCustom_fields(), AddLeadActivity.this, btn_submit, String.valueOf(leadSettingResponce.custom_form_id), String.valueOf(USER_TYPE_ID), "0.0", "0.0", AddLeadActivity.this, Logged_in_userid);
                            recyview.setAdapter(leadFormPlaceholderAdapter);

                        }else {
                            final Button btn_submit = findViewById(R.id.btn_submit);
                            btn_submit.setOnClickListener(v -> {
                                if (validation()) {
                                    jsononformsumbit(new LeadFormModel());
                                }
                            });
                        }
                            Utils.dismissProgressDialog();

                    } catch (IOException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                        Toast.makeText(AddLeadActivity.this, "Failed to load lead form", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    Toast.makeText(AddLeadActivity.this, "Failed to load lead form", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure only logs and closes the progress dialog, with no toast, so the
                // form simply stays empty.
                Log.d("On Failure AddExpSetDet", String.valueOf(t.getMessage()));
                Utils.dismissProgressDialog();


            }
        });

    }
    /**
     * Runs only when onCreate found a non-null "leadData" extra, which is read again here.
     */
    private void showingLeadDetails() {
        findViewById(R.id.fab).setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        final int USER_TYPE_ID = mPRefs.getInt("USER_TYPE_ID", 1);
        final String Logged_in_userid = mPRefs.getString("USER_ID", "");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Lead Overview");
        LeadList.Lead leadsItem = (LeadList.Lead) getIntent().getSerializableExtra("leadData");
        edtName.setText(leadsItem.getLeadName());
        // setFocusable(false) keeps each prefilled field from being edited in this read-only view.
        edtName.setFocusable(false);
        edt_CompanyName.setText(leadsItem.getCompanyName());
        edt_CompanyName.setFocusable(false);


        edtBuisnessType.setText(leadsItem.getBusinessType());
        edtBuisnessType.setFocusable(false);
        edtMobileNumber.setText(leadsItem.getMobileNumber());
        edtMobileNumber.setFocusable(false);
recyview.setLayoutManager(new LinearLayoutManager(this));
        // The hidden submit button is still given to the adapter, with the lead's own custom form
        // id.
        LeadFormPlaceHolderAdapter leadFormPlaceholder_adapter = new LeadFormPlaceHolderAdapter(leadsItem.getCustomFields(), AddLeadActivity.this, button, String.valueOf(leadsItem.getCustomFormId()),String.valueOf(USER_TYPE_ID),"0.0", "0.0", AddLeadActivity.this, Logged_in_userid);
        recyview.setAdapter(leadFormPlaceholder_adapter);
    }

    @Override
    public void jsononformsumbit(LeadFormModel jsonarray) {
        Utils.showProgressDialog(this,"");
        // Visit values come from preferences, defaulting to empty strings when no visit is stored.
        jsonarray.setVisit_id(mPRefs.getString("Visit_in_id", ""));
        jsonarray.setVisit_intime(mPRefs.getString("Visit_in_Time", ""));
        jsonarray.setOrg_id(mPRefs.getInt("ORGANISATION_ID", 0));
        jsonarray.setType(mPRefs.getString("Visit_in_Type", ""));
        // Coordinates, lead type 1 and route 2718 are fixed constants, not user input.
        jsonarray.setLatitude("0.00");
        jsonarray.setLongitude("0.00");
        jsonarray.setLead_type_id(1);
        jsonarray.setRoute_id(2718);
        // parseInt needs a numeric COMPANY_ID; with the default "" it throws NumberFormatException
        // before any request is made. The same applies to USER_ID below.
        jsonarray.setComp_id(Integer.parseInt(mPRefs.getString("COMPANY_ID", "")));

        // The literal "new" serves as both lead id and status for a lead being created.
        jsonarray.setLead_id("new");
        jsonarray.setLead_status("new");
        jsonarray.setLead_type_id(1);
        jsonarray.setLogged_in_userid(Integer.parseInt(mPRefs.getString("USER_ID", "")));

        // The four text fields are set last, so their values replace any the model held for these
        // keys.
        jsonarray.setBusiness_type(edtBuisnessType.getText().toString());
        jsonarray.setMobile_number(edtMobileNumber.getText().toString());
        jsonarray.setLead_name(edtName.getText().toString());
        jsonarray.setCompany_name(edt_CompanyName.getText().toString());

        // Serialises the model with Gson and parses it back into a JsonObject, because getAddLead
        // takes a Gson tree as its body.
        String orderNoJson = new Gson().toJson(jsonarray);
        JsonParser parser = new JsonParser();
        JsonObject o = parser.parse(orderNoJson).getAsJsonObject();

        ApiService service = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        final String Logged_in_userid = mPRefs.getString("USER_ID", "");
        final String authToken = mPRefs.getString("TOKEN", "");
        final String companyId = mPRefs.getString("COMPANY_ID", "");
        final String authToken_main = "Bearer " + authToken;
        final int ORGANISATION_ID = mPRefs.getInt("ORGANISATION_ID", 1);
        final int USER_TYPE_ID = mPRefs.getInt("USER_TYPE_ID", 1);


        Log.d("USERID", Logged_in_userid);
        Log.d("companyId", companyId);

        // Posts the lead with the same bearer token, company id and user id headers or parameters
        // as the settings request.
        Call<ResponseBody> call = service.getAddLead(authToken_main, companyId, Logged_in_userid, o);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.d("message", call.request().toString());

                if (response.code() == 200) {
                    try {

                        String jsonstringresponce = response.body().string();
                        JSONObject jsonResponce = new JSONObject(jsonstringresponce);
                        Log.d("message Submit data ", jsonResponce.toString());
                        // Only a boolean "status" of true counts as success. The activity then
                        // returns its own starting intent with RESULT_OK and finishes; any other
                        // value shows a failure toast and the screen stays open.
                        if (jsonResponce.getBoolean("status")) {
                            Toast.makeText(AddLeadActivity.this, "Lead Added Successfully", Toast.LENGTH_SHORT).show();
                            Intent returnIntent = getIntent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        } else {
                            Toast.makeText(AddLeadActivity.this, "Failed to create lead", Toast.LENGTH_SHORT).show();
                        }
                        Utils.dismissProgressDialog();

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                        Toast.makeText(AddLeadActivity.this, "Unable to confirm lead creation", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    Toast.makeText(AddLeadActivity.this, "Failed to create lead", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // As in getFormSetting, a network failure only logs and closes the progress
                // dialog, leaving the form for another try.
                Log.d("On Failure AddExpSetDet", String.valueOf(t.getMessage()));
                Utils.dismissProgressDialog();


            }
        });

    }

    @Override
    public boolean validation() {
        if (edtName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(edtMobileNumber.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(edtBuisnessType.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Buissness", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edt_CompanyName.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Company Name", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /**
     * Shows the stage update dialog at full width and content height, centred. Its layout's views
     * are not bound here.
     */
    private void updateStage() {
        List<String> TYPE = new ArrayList<>();

        Dialog expenseApproveDialogBox = new Dialog(this);
        expenseApproveDialogBox.setContentView(R.layout.dialog_stage_update);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first means only width, height and gravity
        // change when they are set back.
        lp.copyFrom(expenseApproveDialogBox.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        expenseApproveDialogBox.getWindow().setAttributes(lp);
        expenseApproveDialogBox.show();
    }
}
