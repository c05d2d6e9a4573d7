/*
 * Shows one checkbox per option value of a lead-form custom field and writes the user's choices
 * back into the shared field model. When a row is bound, its box is checked if its value matches
 * the field default or is already in the adapter's selected set. Toggling a box does four things
 * in order: it updates that set, rewrites model.TextEnter and model.values, stores the model in
 * the caller's map under the id given to the constructor, and then calls SelectedCheckbox. The set
 * is an adapter field, so selections survive view recycling but not a new adapter.
 */
package com.fenratec.salestrendz.lead.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.ValesClass;
import com.fenratec.salestrendz.lead.model.LeadAddFormModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LeadFormCheckBoxAdapter extends RecyclerView.Adapter<LeadFormCheckBoxAdapter.ViewHolder> {


    /**
     * Labels currently checked. Being a set, re-adding a value on every bind keeps one copy. It
     * can also hold the default and null or empty entries, which are filtered out before
     * model.values is written.
     */
    private Set<String> checkBoxList = new HashSet<>();
    private LeadAddFormModel.CustomFields model;
    private String id;
    private HashMap<String, LeadAddFormModel.CustomFields> finalHashMapnumber;
    private List<ValesClass> list;
    Context context;
    private SelectedCheckbox onClickListener;

    public LeadFormCheckBoxAdapter(Context context, List<ValesClass> list, LeadFormCheckBoxAdapter.SelectedCheckbox onClickListener,
                                   String id,
                                    HashMap<String, LeadAddFormModel.CustomFields> finalHashMapnumber,


                               LeadAddFormModel.CustomFields model) {
        this.list = list;
        this.context = context;
        this.id=id;
        this.finalHashMapnumber=finalHashMapnumber;
        this.model=model;
        this.onClickListener=onClickListener;
    }

    @Override
    public LeadFormCheckBoxAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_checkbox_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ValesClass vc = list.get(position);
        // Detaching the listener before setChecked stops a recycled holder's previous listener
        // from firing and changing the selection for a different row.
        holder.checkBox.setOnCheckedChangeListener(null);
        // A matching default is checked and recorded on every bind, so that row shows checked
        // after rebinding whatever the set holds.
        if (vc.getValues().equals(model.default_value)){
            holder.checkBox.setChecked(true);
            model.TextEnter=model.default_value;
            checkBoxList.add(vc.getValues());

        }
        else
        {
            holder.checkBox.setChecked(checkBoxList.contains(vc.getValues()));
        }
        holder.checkBox.setText(vc.getValues());

        if (model.is_editable.equals("1"))
        {
            holder.checkBox.setEnabled(true);
        }
          // Adds the default even when no option matches it, so it reaches model.values once any
          // box is toggled; a null default is dropped later by the TextUtils.isEmpty check.
          checkBoxList.add(model.getDefault_value());


        holder.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                // TextEnter holds only the most recently checked label and becomes empty on any
                // uncheck, while values carries the full selection.
                model.TextEnter= holder.checkBox.getText().toString();
                if (!checkBoxList.contains(holder.checkBox.getText().toString())) {
                    checkBoxList.add(holder.checkBox.getText().toString());
                }
            }


            else {
                model.TextEnter="";
                if(checkBoxList.contains(holder.checkBox.getText().toString())){
                    checkBoxList.remove(holder.checkBox.getText().toString());
                }

            }

            // Rebuilds values from the whole set on each toggle, in HashSet order rather than row
            // order. Example: with an empty default, checking "A" then "B" gives values containing
            // A and B and TextEnter "B".
            ArrayList<String> list = new ArrayList<>();

            for(String str : checkBoxList) {
                // skip null or empty entries
                if(!TextUtils.isEmpty(str)) {
                    list.add(str);
                }
            }

            model.values=list;
            finalHashMapnumber.put(String.valueOf(id),model);
            onClickListener.getSelectedCheck(holder.checkBox.getText().toString(), b);
        });

        // The listener is already attached here. So for a box not yet checked, setChecked(true)
        // fires it, adding that option to the set, updating the map and calling the callback.
        if (model.getOnlyForDisplay()){
            holder.checkBox.setChecked(true);
            holder.checkBox.setFocusable(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox  checkBox;

        public ViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    /**
     * Receives the toggled box's label and its new checked state.
     */
    public interface SelectedCheckbox {
        void getSelectedCheck(String selections, boolean isCheckList);
    }
}
