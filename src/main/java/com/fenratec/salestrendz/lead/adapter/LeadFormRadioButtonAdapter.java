/*
 * Shows a custom field's options as radio buttons and keeps a single selection in the select flags
 * of the ValesClass items. A tap clears every flag and sets the tapped row's flag, then reports
 * the position through onItemClick and redraws all rows. Each bind copies the selected row's label
 * into model.TextEnter and stores the model in the shared map under its form_component_id. Because
 * the flags live in the list the caller passed in, the caller sees the selection directly.
 */
package com.fenratec.salestrendz.lead.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.ValesClass;
import com.fenratec.salestrendz.lead.model.LeadAddFormModel;

import java.util.HashMap;
import java.util.List;

public class LeadFormRadioButtonAdapter extends RecyclerView.Adapter<LeadFormRadioButtonAdapter.ViewHolder> {
    private int lastSelectedPosition = -1;
    private List<ValesClass> list;
    private String is_default;
    private   String default_value;
     LeadAddFormModel.CustomFields model;
    HashMap<String,LeadAddFormModel.CustomFields>finalHashMapnumber;
    private String isEditable;




    private Context context;
    private LeadFormRadioButtonAdapter.onItemClick onItemClick;


    /**
     * isEditable must be non-null, since every bind calls equals on it.
     */
    public LeadFormRadioButtonAdapter( HashMap<String,LeadAddFormModel.CustomFields>finalHashMapnumber,
                                       LeadAddFormModel.CustomFields model,
                                       String is_default,
                                       String default_value,
                                        String isEditable,
                                       List<ValesClass> list, Context context, LeadFormRadioButtonAdapter.onItemClick onItemClick1) {
        this.list = list;
        this.context = context;
        onItemClick = onItemClick1;
        this.is_default=is_default;
        this.default_value=default_value;
        this.model=model;
        this.finalHashMapnumber=finalHashMapnumber;
        this.isEditable=isEditable;

    }

    @Override
    public LeadFormRadioButtonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_radio_button_adapter, parent, false);
        return new LeadFormRadioButtonAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(LeadFormRadioButtonAdapter.ViewHolder holder, int position) {
        holder.radio.setText(list.get(position).getValues());
        // The checked state comes only from the item's select flag, so rebinding after
        // notifyDataSetChanged shows exactly the flagged row.
        holder.radio.setChecked(list.get(position).isSelect());
        if (list.get(position).isSelect())
            model.TextEnter=list.get(position).getValues();

        // Runs on every bind, even when no row is selected. The map entry therefore exists as soon
        // as any row is shown, and TextEnter keeps its earlier value if nothing is flagged.
        finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
             // Only ever enables the button; for any other value the enabled state is whatever the
             // layout or a recycled view already has.
             if (isEditable.equals("1"))
                 holder.radio.setEnabled(true);


        // Display-only fields show every row checked, though the select flags stay unchanged.
        if (model.getOnlyForDisplay()){
            holder.radio.setChecked(true);
            holder.radio.setFocusable(false);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Declared as an inner class so the click handler can reach the adapter's list and
     * notifyDataSetChanged directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radio;
        LeadFormRadioButtonAdapter formRadioButtonAdapter;

        public ViewHolder(View view, LeadFormRadioButtonAdapter formRadioButtonAdapter) {
            super(view);
            this.formRadioButtonAdapter = formRadioButtonAdapter;
            radio = (RadioButton) view.findViewById(R.id.radio);
            // The listener is set once per holder and reads getAdapterPosition at click time, so a
            // recycled holder reports the row it currently shows.
            radio.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A RadioButton is already checked when onClick runs, so this branch handles every
            // tap, including a tap on the row that is already selected.
            if (radio.isChecked()) {

                // Clearing all flags first leaves exactly one selected row. Example: tapping row 2
                // of 3 gives flags false, false, true.
                for (int i = 0; i< list.size(); i++)
                {
                    list.get(i).setSelect(false);
                }
                list.get(getAdapterPosition()).setSelect(radio.isChecked());

                onItemClick.onClickPosition(getAdapterPosition());
                // A full redraw is needed so the previously checked row is unchecked and the
                // rebind writes the new label into TextEnter.
                notifyDataSetChanged();
            }
        }

        public void bindData(final int pos){
            radio.setChecked(pos == lastSelectedPosition);

        }
    }

    public interface onItemClick {
        void onClickPosition(int position);
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    private void onItemHolderClick(LeadFormRadioButtonAdapter.ViewHolder itemHolder) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
