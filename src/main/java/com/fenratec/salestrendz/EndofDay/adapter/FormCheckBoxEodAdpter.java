/*
 * Binds option values to checkboxes for one multi-select end-of-day form field and records what
 * the user ticks. The ticked option texts collect in checkBoxList, which also sets each checkbox's
 * state when a row is rebound. On every tick or untick the list and a single text are written into
 * the field model, and the model is stored in the caller's map under this field's id, so the map
 * follows the current selection.
 */
package com.fenratec.salestrendz.EndofDay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fenratec.salestrendz.EndofDay.model.EndofDayModel;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.ValesClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormCheckBoxEodAdpter extends RecyclerView.Adapter<FormCheckBoxEodAdpter.ViewHolder> {
    List<ValesClass> list = new ArrayList<>();
    private checkBoxListener checkBoxListener;
    private String id;

    /**
     * The field bean the selection is written into, and the caller's map that receives it keyed by
     * id.
     */
    EndofDayModel.EofFormBean.CustomFieldsBean model;
     HashMap<String, EndofDayModel.EofFormBean.CustomFieldsBean> finalHashMapnumber;

    private int selectedPosition = -1;
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Texts of the currently ticked options; kept by the adapter rather than the rows, so recycled
     * rows get their state back from it.
     */
    List<String> checkBoxList = new ArrayList<>();

    private ArrayList<ValesClass> valesClassArrayList = new ArrayList<>();

    FormCheckBoxEodAdpter(List<ValesClass> list, checkBoxListener checkBoxListener, String id, HashMap<String, EndofDayModel.EofFormBean.CustomFieldsBean> finalHashMapnumber, EndofDayModel.EofFormBean.CustomFieldsBean model) {
        this.list = list;
        this.checkBoxListener = checkBoxListener;
        this.id = id;
        this.finalHashMapnumber = finalHashMapnumber;
        this.model = model;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_checkbox_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ValesClass vc = list.get(position);
        holder.checkBox.setText((vc.getValues()));
        // The old listener is detached before setChecked, so restoring the state of a recycled row
        // does not fire it and add or remove a text by mistake.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkBoxList.contains(holder.checkBox.getText().toString()));

        holder.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            //check the check box
            if(b){
                // The text only holds the last ticked option, and unticking any option clears it:
                // tick A, then B, gives "B"; untick B gives "" while the list still holds [A].
                model.setTextEnter(holder.checkBox.getText().toString());
                checkBoxList.add(holder.checkBox.getText().toString());
            }else{
                model.setTextEnter("");
                // remove drops only the first equal text, so options with the same text share one
                // checked state.
                checkBoxList.remove(holder.checkBox.getText().toString());
            }
            model.setValues(checkBoxList);
            finalHashMapnumber.put(String.valueOf(id),model);
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }


    public interface checkBoxListener {

        void oncheckBox(HashMap<String, String> strings, boolean isCheckboxClicked);
    }
}
