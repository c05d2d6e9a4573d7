/*
 * Shows the user's leads in a searchable list backed by a LeadListViewModel, with an add-lead
 * panel in place of the list when no leads come back. onCreate binds the layout and registers
 * three observers, then requests stage data and the first batch of leads. Each observer dismisses
 * the shared progress dialog, and a finished stage update triggers a fresh lead fetch. A RESULT_OK
 * return for either request code also refetches. Row callbacks from the adapter open bottom-sheet
 * dialogs for lead operations or stage changes, and every request reads its ids and token from
 * default shared preferences.
 */
package com.fenratec.salestrendz.lead.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.databinding.ActivityLeadListBinding;
import com.fenratec.salestrendz.lead.adapter.RVAdapter;
import com.fenratec.salestrendz.lead.base.BaseActivity;
import com.fenratec.salestrendz.lead.fragment.LeadStageUpdate;
import com.fenratec.salestrendz.lead.fragment.SelectLeadOperationType;
import com.fenratec.salestrendz.lead.model.LeadList;
import com.fenratec.salestrendz.lead.viewmodel.LeadListViewModel;

public class LeadListActivity extends BaseActivity implements RVAdapter.HandleStageChangeOnClickListener {
    /**
     * Request codes matched in onActivityResult; ADD_LEAD is the one used when the fab starts
     * AddLeadActivity.
     */
    public static final int ADD_LEAD = 100;
    public static final int CONVERT_LEAD = 200;
    SharedPreferences mPRefs;
    ActivityLeadListBinding activityLeadListBinding;
    LeadListViewModel leadListViewModel;
    RVAdapter<LeadList.Lead> rvAdapter;
    protected Typeface tfLight;
    /**
     * Position of the row whose stage is being changed; stays -1 until onStageChange first sets
     * it.
     */
    int stagePos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_list);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // initDataBinding must run before setObservers because it creates leadListViewModel, and
        // it needs mPRefs already set because it reads preferences for getStages.
        initDataBinding();
        setObservers();
        Utils.showProgressDialog(this, "Loading");
        getAllLeads();
    }

    private void getAllLeads() {
        // Missing preferences fall back to organisation 1 and empty strings for user, company and
        // token; the "0" and "10" arguments are passed the same on every call.
        leadListViewModel.getAllLeads(mPRefs.getInt("ORGANISATION_ID", 1), mPRefs.getString("USER_ID", ""), mPRefs.getString("COMPANY_ID", ""), "0", "10", mPRefs.getString("TOKEN", ""));
    }

    private void setObservers() {
        // The Boolean value is not read; only the size of leadListViewModel.leads decides the
        // layout: zero leads shows the add-lead panel and hides list and search, anything else
        // does the reverse.
        leadListViewModel.isDataFetched().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Utils.dismissProgressDialog();
                if (leadListViewModel.leads.size() == 0) {
                    Toast.makeText(LeadListActivity.this, "No Leads Found", Toast.LENGTH_SHORT).show();
                    activityLeadListBinding.rlAddLead.setVisibility(View.VISIBLE);
                    activityLeadListBinding.list.setVisibility(View.GONE);
                    activityLeadListBinding.search.setVisibility(View.GONE);
                } else {
                    activityLeadListBinding.rlAddLead.setVisibility(View.GONE);
                    activityLeadListBinding.list.setVisibility(View.VISIBLE);
                    activityLeadListBinding.search.setVisibility(View.VISIBLE);
                }
            }
        });
        // Stage loading only needs to clear the progress dialog shown just before getStages in
        // initDataBinding.
        leadListViewModel.isStageFetched().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Utils.dismissProgressDialog();
            }
        });
        leadListViewModel.isStageUpdated().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Utils.dismissProgressDialog();
                // The success toast appears only for true, but the list is reloaded on either
                // outcome.
                if (aBoolean) {
                    Toast.makeText(LeadListActivity.this, "Lead Stage updated successfully", Toast.LENGTH_SHORT).show();
                }
                getAllLeads();

            }
        });
    }

    private void initDataBinding() {
        activityLeadListBinding = DataBindingUtil.setContentView(this, R.layout.activity_lead_list);
        leadListViewModel = new LeadListViewModel(this);
        activityLeadListBinding.toolbar.setTitle("Leads");
        activityLeadListBinding.txtTitle.setText("Leads");
        activityLeadListBinding.btnBack.setOnClickListener(v -> {
            finish();
        });
        activityLeadListBinding.fab.setOnClickListener(v -> {
            startActivityForResult(new Intent(LeadListActivity.this, AddLeadActivity.class), ADD_LEAD);
        });

        activityLeadListBinding.setLeadData(leadListViewModel);
        // Passing this activity as the listener is how onMoreSelect and onStageChange receive row
        // positions from the adapter.
        rvAdapter = new RVAdapter<LeadList.Lead>(R.layout.row_lead_user, this);
        activityLeadListBinding.list.setAdapter(rvAdapter);
        activityLeadListBinding.search.setActivated(true);
        activityLeadListBinding.search.setQueryHint("Search for Lead...");
        // The search view is expanded and de-iconified, then focus is cleared so the field stays
        // open without holding focus.
        activityLeadListBinding.search.onActionViewExpanded();
        activityLeadListBinding.search.setIconified(false);
        activityLeadListBinding.search.clearFocus();
        Utils.showProgressDialog(this, "Loading");
        leadListViewModel.getStages(mPRefs.getInt("ORGANISATION_ID", 1), mPRefs.getString("USER_ID", ""), mPRefs.getString("COMPANY_ID", ""), mPRefs.getString("TOKEN", ""));
        activityLeadListBinding.search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            // Each text change filters the adapter's items; returning false leaves the
            // SearchView's default handling in place.
            @Override
            public boolean onQueryTextChange(String newText) {
                ((RVAdapter) (rvAdapter)).getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes with RESULT_OK reload; a cancelled screen leaves the list
        // unchanged.
        if ((requestCode == ADD_LEAD || requestCode == CONVERT_LEAD) && resultCode == RESULT_OK) {
            getAllLeads();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onMoreSelect(int pos) {
        SelectLeadOperationType selectLeadOpertaionDialogFragment = SelectLeadOperationType.newInstance();
        // Hands the dialog the adapter item at pos and the convert stage id as a string, passing
        // "" when that string is empty.
        selectLeadOpertaionDialogFragment.getData(((RVAdapter<LeadList.Lead>) activityLeadListBinding.list.getAdapter()).items.get(pos), TextUtils.isEmpty(leadListViewModel.leadConvertStageId.get().toString()) ? "" : leadListViewModel.leadConvertStageId.get().toString());
        selectLeadOpertaionDialogFragment.show(getSupportFragmentManager(), "ActionBottomDialog");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStageChange(int pos) {
        stagePos = pos;
        // The dialog gets the shared view model, so an update it makes reaches the isStageUpdated
        // observer, which reloads the leads.
        LeadStageUpdate leadStageUpdate = new LeadStageUpdate(leadListViewModel, mPRefs, stagePos);
        leadStageUpdate.show(getSupportFragmentManager(), "ActionBottomDialog");
    }


    /**
     * Plain row clicks do nothing on this screen.
     */
    @Override
    public void onElementClick(int pos) {

    }
}
