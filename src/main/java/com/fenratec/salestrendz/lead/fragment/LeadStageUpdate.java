/*
 * Bottom sheet that lists lead stages and moves one lead to the stage the user taps. It reads
 * stages from a shared LeadListViewModel. On a tap it rewrites that model's lead at leadPos, turns
 * it into JSON, sends it through addLead with values from SharedPreferences, and closes.
 */
package com.fenratec.salestrendz.lead.fragment;

import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.databinding.BottomsheetStageUpdateBinding;
import com.fenratec.salestrendz.lead.adapter.RVAdapter;
import com.fenratec.salestrendz.lead.model.LeadList;
import com.fenratec.salestrendz.lead.model.StageList;
import com.fenratec.salestrendz.lead.viewmodel.LeadListViewModel;

import java.util.ArrayList;

public class LeadStageUpdate extends BottomSheetDialogFragment implements RVAdapter.HandleOnClickListener {
    ViewDataBinding viewDataBinding;
    BottomsheetStageUpdateBinding bottomsheetStageUpdate;

    public static LeadStageUpdate newInstance() {
        return new LeadStageUpdate();
    }
    RVAdapter<StageList.Stage> rvAdapter;
    public ObservableArrayList<StageList.Stage> stages = new ObservableArrayList<>();
    ArrayList<StageList.Stage> stageLists;
    LeadListViewModel leadListViewModel;
    SharedPreferences mPRefs;
    int leadPos;

    /**
     * The sheet must be built with this constructor, because onCreateView and onElementClick both
     * read leadListViewModel, which the no-argument constructor does not set.
     */
    public LeadStageUpdate(LeadListViewModel leadListViewModel,SharedPreferences mPRefs,int leadPos) {
        this.leadListViewModel = leadListViewModel;
        this.mPRefs=mPRefs;
        this.leadPos=leadPos;
    }

    public LeadStageUpdate() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bottomsheetStageUpdate = DataBindingUtil.inflate(inflater, R.layout.bottomsheet_stage_update, container, false);
        viewDataBinding = bottomsheetStageUpdate;
        rvAdapter = new RVAdapter<>(R.layout.row_lead_stage, this);
        bottomsheetStageUpdate.setLeadData(this);
        bottomsheetStageUpdate.list.setAdapter(rvAdapter);
        // Copies the view model's stages into the observable list that the layout reads through
        // leadData. Click positions index into this copy.
        stages.addAll(leadListViewModel.stages);

        return bottomsheetStageUpdate.getRoot();
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onElementClick(int specificPosition) {
        // Example: tapping row 2 copies stage 2's id and name onto leads[leadPos], so leadStatus
        // becomes the stage name. The lead inside the view model is changed in place.
        LeadList.Lead lead=leadListViewModel.leads.get(leadPos);
        lead.setLeadStageId(stages.get(specificPosition).getLeadStageId());
        lead.setLeadStatus(stages.get(specificPosition).getLeadStageName());
        // The JSON sent therefore carries an empty access list.
        lead.setAccess(new ArrayList<>());
        // The Gson output is parsed back into a JsonObject because addLead takes the payload in
        // that form.
        String json = new Gson().toJson(lead);
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        Utils.showProgressDialog(getActivity(),"Loading");
        // Missing preference keys fall back to empty strings instead of failing.
        leadListViewModel.addLead(mPRefs.getString("TOKEN",""),
                mPRefs.getString("COMPANY_ID",""),mPRefs.getString("USER_ID",""),jsonObject);
dismiss();
    }
}
