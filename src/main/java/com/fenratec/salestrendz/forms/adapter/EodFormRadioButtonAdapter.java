/*
 * Renders the options of one end-of-day radio field and keeps a single choice selected. Each bind
 * writes the selected option's text into the field model and stores the model in the shared map
 * under its component id, so the caller can read answers from that map. A click clears every
 * option's select flag and marks the clicked one. It then reports the position through onItemClick
 * and rebinds all rows, so the model and the map pick up the new choice.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.fenratec.salestrendz.EndofDay.model.EndofDayModel;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.ValesClass;

import java.util.HashMap;
import java.util.List;

public class EodFormRadioButtonAdapter extends RecyclerView.Adapter<EodFormRadioButtonAdapter.ViewHolder> {
    private List<ValesClass> list;
    private AdapterView.OnItemClickListener onItemClickListener;
    private onItemClick onItemClick;
    /**
     * Owned by the caller and shared across fields; this adapter writes its model into it on every
     * row bind.
     */
    private HashMap<String, EndofDayModel.EofFormBean.CustomFieldsBean> finalHashMapnumber;

    EndofDayModel.EofFormBean.CustomFieldsBean model;
    /**
     * Must be non-null, since onBindViewHolder calls equals on it; "1" disables the radios.
     */
    private String isEditable;

    /**
     * list holds the options with their select flags; model is the field being answered.
     */
    public EodFormRadioButtonAdapter(HashMap<String, EndofDayModel.EofFormBean.CustomFieldsBean> finalHashMapnumber, EndofDayModel.EofFormBean.CustomFieldsBean model,
                                     String id,
                                     String value,
                                     String isEditable,
                                     List<ValesClass> list,
                                     Context mContext,
                                     EodFormRadioButtonAdapter.onItemClick onItemClick) {


        this.list = list;
        this.onItemClick = onItemClick;
        this.model = model;
        this.finalHashMapnumber = finalHashMapnumber;
        this.isEditable = isEditable;

    }

    @Override
    public EodFormRadioButtonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.form_radio_button_adapter, parent, false);
        return new EodFormRadioButtonAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(EodFormRadioButtonAdapter.ViewHolder holder, final int position) {
        holder.radio.setText(list.get(position).getValues());
        holder.radio.setChecked(list.get(position).isSelect());

        // Only a selected option writes its text; other rows leave the model as it is, so it keeps
        // the selected value.
        if (list.get(position).isSelect()) {
            model.setTextEnter(list.get(position).getValues());
        }
        // Runs for every row, selected or not. The key is the component id as a string, so 12
        // becomes "12".
        finalHashMapnumber.put(String.valueOf(model.getForm_component_id()), model);

        if (isEditable.equals("1")) {
            holder.radio.setEnabled(false);
        }

    }

    @Override
    public int getItemCount() {

        return list.size();

    }
    private void onItemHolderClick(FormRadioButtonAdapter.ViewHolder itemHolder) {

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());

        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EodFormRadioButtonAdapter formRadioButtonAdapter;
        RadioButton radio;

        public ViewHolder(View view, EodFormRadioButtonAdapter adapter) {
            super(view);
            formRadioButtonAdapter = adapter;
            radio = view.findViewById(R.id.radio);
            radio.setOnClickListener(this);


        }
        /**
         * Checks the radio only when passed RecyclerView.NO_POSITION (-1); any other value
         * unchecks it.
         */
        public void bindData(int isSelected) {
            radio.setChecked(isSelected == RecyclerView.NO_POSITION);
        }


        @Override
        public void onClick(View v) {
            // Only a click that leaves the radio checked changes the selection; together with the
            // clearing loop this keeps the options exclusive.
            if (radio.isChecked()) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);


                }
                // Example: with options A, B and C and B selected, clicking C clears all flags and
                // sets C's. It then calls back with 2 and rebinds, so the model text becomes C.
                list.get(getAdapterPosition()).setSelect(radio.isChecked());
                onItemClick.onClickPosition(getAdapterPosition());

                notifyDataSetChanged();
            }
        }

    }


    public interface onItemClick {
        void onClickPosition(int pos);
    }

}
