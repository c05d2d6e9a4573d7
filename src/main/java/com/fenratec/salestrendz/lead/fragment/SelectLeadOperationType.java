/*
 * Bottom sheet offering actions on one lead: convert it, open its details, or preview it as a
 * read-only form. getData must run before any option is tapped, because every handler reads the
 * lead and conversion stage id it stores. Each handler dismisses the sheet and starts another
 * activity. The details option is hidden when the view is built.
 */
package com.fenratec.salestrendz.lead.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.lead.activity.AddLeadActivity;
import com.fenratec.salestrendz.lead.activity.ConvertLeadActivity;
import com.fenratec.salestrendz.lead.activity.LeadActivity;
import com.fenratec.salestrendz.lead.activity.LeadListActivity;
import com.fenratec.salestrendz.lead.model.LeadAddFormModel;
import com.fenratec.salestrendz.lead.model.LeadList;

import java.util.ArrayList;
import java.util.List;

public class SelectLeadOperationType extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    LeadList.Lead stageModel;
    String leadConvertStageId;

    public static SelectLeadOperationType newInstance() {
        return new SelectLeadOperationType();
    }

    /**
     * Casts the object to LeadList.Lead, so passing any other type throws ClassCastException here.
     */
    public void getData(Object object,String convertedStageId)
    {
        stageModel=(LeadList.Lead) object;
        leadConvertStageId=convertedStageId;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_lead_operations, container, false);

        LinearLayout convert=view.findViewById(R.id.convert);
        LinearLayout details=view.findViewById(R.id.details);
        // Set to GONE, so this option is not offered to the user even though a listener is
        // attached below.
        details.setVisibility(View.GONE);
        LinearLayout leadPreview=view.findViewById(R.id.leadPreview);
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Launched from the host activity with request code CONVERT_LEAD, so the result
                // arrives in that activity's onActivityResult, not in this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), ConvertLeadActivity.class).putExtra("stageModel",stageModel).
                        putExtra("convertStageId",leadConvertStageId),LeadListActivity.CONVERT_LEAD);
            }
        });
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             dismiss();
                // The lead's name, status, business type and id travel as one nested Bundle under
                // the leadData extra, not as separate extras.
                Bundle bundle = new Bundle();
                bundle.putString("leadName",stageModel.getLeadName());
                bundle.putString("leadStatus",stageModel.getLeadStatus());
                bundle.putString("buissnessType",stageModel.getBusinessType());
                bundle.putInt("leadId",stageModel.getLeadId());
                Intent intent = new Intent(getActivity(), LeadActivity.class);
                intent.putExtra("leadData", bundle);
                startActivity(intent);
            }
        });
        leadPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                settingLeadDetails(stageModel);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Turns each LeadDetail into a display-only CustomFields entry, attaches the list to the lead,
     * and opens AddLeadActivity with it. The lead's detail list and every component type must be
     * non-null.
     */
    private void settingLeadDetails(LeadList.Lead lead) {
        List<LeadAddFormModel.CustomFields> customFields = new ArrayList<>();
        for (LeadList.LeadDetail leadDetail : lead.getLeadDetails()) {
            LeadAddFormModel.CustomFields customFields1 = new LeadAddFormModel.CustomFields();
            customFields1.setCustom_form_id(leadDetail.getCustomFormId());
            customFields1.setForm_component_id(leadDetail.getFormComponentId());
            customFields1.setComponent_type(leadDetail.getComponentType());
            // Choice components, matched ignoring case, keep the filled value as a one-item values
            // list; all other types use it as the default value. Example: type "DROPDOWN" with
            // value v gives values [v] and leaves default_value unset.
            if (leadDetail.getComponentType().equalsIgnoreCase("Radio Button")
                    || leadDetail.getComponentType().equalsIgnoreCase("Checkbox Button")
                    || leadDetail.getComponentType().equalsIgnoreCase("dropdown")
                    || leadDetail.getComponentType().equalsIgnoreCase("checkbox")) {
                ArrayList<String> values = new ArrayList<>();
                values.add(leadDetail.getFilledValue());
                customFields1.setValues(values);
            } else {
                customFields1.setDefault_value(leadDetail.getFilledValue());
            }
            customFields1.setOnlyForDisplay(true);
            customFields1.setComponent_label(leadDetail.getComponentLabel());
            customFields1.setIs_editable("0");
            customFields.add(customFields1);
        }
        // This changes the lead object handed to getData, so its customFields stay set afterwards.
        lead.setCustomFields(customFields);
        startActivity(new Intent(getActivity(), AddLeadActivity.class).putExtra("leadData", lead));
        dismiss();
    }
}
