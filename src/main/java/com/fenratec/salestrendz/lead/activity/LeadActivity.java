/*
 * Shows one lead's details. The header fields come from the "leadData" bundle, and the tabbed
 * detail pages are built once LeadViewModel reports that its detail request has finished.
 * Observers are set before the request is sent, and the toolbar's up arrow closes the screen.
 */
package com.fenratec.salestrendz.lead.activity;

import android.arch.lifecycle.Observer;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.databinding.ActivityLeadBinding;
import com.fenratec.salestrendz.lead.adapter.LeadViewPagerAdapter;
import com.fenratec.salestrendz.lead.adapter.RVAdapter;
import com.fenratec.salestrendz.lead.base.BaseActivity;
import com.fenratec.salestrendz.lead.model.MyLead;
import com.fenratec.salestrendz.lead.viewmodel.LeadViewModel;

public class LeadActivity extends BaseActivity {

    /**
     * The layout reads these through setLeadData, so setting them in onCreate updates the header.
     */
    public ObservableField<String> leadName = new ObservableField<String>("");
    public ObservableField<String> buisnessType = new ObservableField<String>("");
    public ObservableField<String> leadStatus = new ObservableField<String>("");

    ActivityLeadBinding activityLeadBinding;
    RVAdapter<MyLead.Contact> rvAdapter;
    SharedPreferences mPRefs;
    LeadViewModel leadViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataBinding();
        leadViewModel = new LeadViewModel(this);
        // Registered before leadDetail runs, so the completion signal is observed.
        setObservers();
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Precondition: the caller must pass a "leadData" bundle. The string keys below must match
        // the caller's as written.
        Bundle bundle = getIntent().getBundleExtra("leadData") ;
        leadName.set(bundle.getString("leadName"));
        leadStatus.set(bundle.getString("leadStatus"));
        buisnessType.set(bundle.getString("buissnessType"));
        // A missing leadId becomes 0, and the organization id falls back to 1.
        leadViewModel.leadDetail(bundle.getInt("leadId",0),mPRefs.getInt("ORGANISATION_ID", 1), mPRefs.getString("USER_ID", ""), mPRefs.getString("COMPANY_ID", ""), mPRefs.getString("TOKEN", ""));

    }

    private void setObservers() {
        leadViewModel.isDataFetched().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFetched) {
                // Each change rebuilds the adapter from myLeadDetails, whatever the Boolean value
                // is, and relinks the tabs to the pager.
                activityLeadBinding.leadsViewpager.setAdapter(new LeadViewPagerAdapter(getSupportFragmentManager(),leadViewModel.myLeadDetails));
                activityLeadBinding.tabLayout.setupWithViewPager(activityLeadBinding.leadsViewpager);
            }
        });
    }

    private void initDataBinding() {
        activityLeadBinding = DataBindingUtil.setContentView(this, R.layout.activity_lead);
        activityLeadBinding.setLeadData(this);
        activityLeadBinding.toolbar.setTitle("");
        setSupportActionBar(activityLeadBinding.toolbar);
        // The up arrow arrives as android.R.id.home and is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Home closes the screen. Every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
