/*
 * Renders the options of one checkbox form field and records which ones are ticked. On every tick
 * change, the ticked values kept in checkBoxList are written to the model's values and the model
 * is stored in the shared map under the field's component id, so the caller reads answers from
 * that map. A row whose text equals the model's default value starts checked. The model's text
 * follows the latest change: the value ticked last, or empty after any untick.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.FormDetailModel;
import com.fenratec.salestrendz.forms.formsmodel.ValesClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormCheckBoxAdapter extends RecyclerView.Adapter<FormCheckBoxAdapter.ViewHolder> {

    private List<ValesClass> list;
    Context context;
    /**
     * Ticked values in the order they were ticked; this list is passed to model.setValues.
     */
    private List<String> checkBoxList = new ArrayList<>();
    private FormDetailModel.FormComponentsBean model;

    private String id;

    /**
     * Shared with the caller; it is written only from the check listener, never on bind.
     */
    private HashMap<String, FormDetailModel.FormComponentsBean> finalHashMapnumber;


    /**
     * form_component_id becomes the key under which the model is stored in the map.
     */
    public FormCheckBoxAdapter(Context mContext, List<ValesClass> list,
                               FormCheckBoxAdapter.checkBoxListener formDetailsActivity,
                               String form_component_id,
                               HashMap<String, FormDetailModel.FormComponentsBean> finalHashMapnumber,
                               FormDetailModel.FormComponentsBean model) {
        this.list = list;
        this.context = mContext;
        this.id = form_component_id;
        this.finalHashMapnumber = finalHashMapnumber;
        this.model = model;
    }

    @Override
    public FormCheckBoxAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.form_checkbox_adapter_layout, parent, false);
        return new FormCheckBoxAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FormCheckBoxAdapter.ViewHolder holder, final int position) {
        ValesClass vc = list.get(position);
        // Each value must be non-null. A row matching default_value starts checked, and its value
        // is added to checkBoxList once.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The listener was removed just above, so these setChecked calls neither add values nor
        // write the map.
        if (vc.getValues().equals(model.getDefault_value())) {
            holder.checkBox.setChecked(true);
            model.setTextEnter(model.getDefault_value());
            if (!checkBoxList.contains(vc.getValues())) {
                checkBoxList.add(vc.getValues());
            }
        } else {
            // Other rows take their tick from checkBoxList, so a recycled view shows this row's
            // state rather than the previous row's.
            holder.checkBox.setChecked(checkBoxList.contains(vc.getValues()));
        }
        holder.checkBox.setText(vc.getValues());

        // getIs_editable must be non-null; "1" makes the box read-only.
        if (model.getIs_editable().equals("1")) {
            holder.checkBox.setEnabled(false);
        }

        // Example: ticking "Red" and then "Blue" gives [Red, Blue] with text "Blue"; unticking
        // "Red" then gives [Blue] with text "".
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                model.setTextEnter(holder.checkBox.getText().toString());
                checkBoxList.add(holder.checkBox.getText().toString());

            } else {
                model.setTextEnter("");
                checkBoxList.remove(holder.checkBox.getText().toString());
            }

            model.setValues(checkBoxList);
            // The key is the id passed to the constructor; a null id would become the key "null"
            // through String.valueOf.
            finalHashMapnumber.put(String.valueOf(id), model);


        });

    }

    @Override
    public int getItemCount() {

        return list.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }

    public interface checkBoxListener {
        void oncheckBox(HashMap<String, String> hashMap, boolean isCheck);
    }
}
