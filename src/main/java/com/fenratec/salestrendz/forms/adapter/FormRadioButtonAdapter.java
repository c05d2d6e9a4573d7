/*
 * Shows one form component's options as radio buttons and keeps at most one of them chosen. The
 * choice lives in each ValesClass select flag: a click clears every flag, sets the tapped one,
 * tells the callback and calls notifyDataSetChanged, and the rebind then checks only the flagged
 * row. Each bind also copies the selected option's text into the shared component model and stores
 * that model in the caller's map under its form_component_id, so the caller can read the answer
 * from the map.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.FormDetailModel;
import com.fenratec.salestrendz.forms.formsmodel.ValesClass;

import java.util.HashMap;
import java.util.List;

public class FormRadioButtonAdapter extends RecyclerView.Adapter<FormRadioButtonAdapter.ViewHolder> {
    /**
     * The select flags of these objects are the selection state and are changed in place, so the
     * caller's list reflects every click.
     */
    private List<ValesClass> list;
    private AdapterView.OnItemClickListener onItemClickListener;
    private int lastSelectedPosition = -1;
    private Context context;
    private onItemClick onItemClick;
    private String is_default;
    private String default_value;
    /**
     * This component model is shared with the caller; its textEnter receives the text of the
     * selected option during binding.
     */
    FormDetailModel.FormComponentsBean model;
    /**
     * This is the caller's map, keyed by form_component_id as a string; binding writes into it
     * directly.
     */
    HashMap<String, FormDetailModel.FormComponentsBean> finalHashMapnumber;
    private String isEditable;


    public FormRadioButtonAdapter(HashMap<String, FormDetailModel.FormComponentsBean> finalHashMap,
                                  FormDetailModel.FormComponentsBean model,
                                  String is_default, String default_value,String isEditable,
                                  List<ValesClass> list, Context context, FormRadioButtonAdapter.onItemClick onItemClick) {
        this.list = list;
        this.context = context;
        this.onItemClick = onItemClick;
        this.is_default = is_default;
        this.default_value = default_value;
        this.model = model;
        this.finalHashMapnumber = finalHashMap;
        this.isEditable = isEditable;
    }

    @Override
    public FormRadioButtonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row's layout params, and the
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.form_radio_button_adapter, parent, false);
        FormRadioButtonAdapter.ViewHolder viewHolder = new FormRadioButtonAdapter.ViewHolder(view, this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.radio.setText(list.get(position).getValues());

        // The checked state is set on every bind, because a recycled holder still carries the
        // checked state of the row it showed before.
        holder.radio.setChecked(list.get(position).isSelect());

        // Only the selected row writes to the model, so when no option is flagged, textEnter keeps
        // whatever value it already had.
        if(list.get(position).isSelect()){
            model.setTextEnter(list.get(position).getValues());

        }
        // This runs for every bound row, but all rows share one key, so each put replaces the
        // entry with the same model; for example, component id 42 gives the key "42".
        finalHashMapnumber.put(String.valueOf(model.getForm_component_id()), model);
        // A value of "1" disables the button so the choice can't be changed; isEditable must be
        // non-null here.
        if(isEditable.equals("1")){
            holder.radio.setEnabled(false);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radio;
        FormRadioButtonAdapter formRadioButtonAdapter;

        public ViewHolder(View itemView, FormRadioButtonAdapter formRadioButtonAdapter) {
            super(itemView);
            this.formRadioButtonAdapter = formRadioButtonAdapter;
            radio = (RadioButton) itemView.findViewById(R.id.radio);
            // The holder listens to its own button, so onClick can use getAdapterPosition to find
            // which option was tapped.
            radio.setOnClickListener(this);
        }

        public void bindData(final int position) {
            radio.setChecked(position == lastSelectedPosition);
        }

        @Override
        public void onClick(View v) {
            // A RadioButton stays checked when it is tapped again, so this branch runs on each
            // tap, including a repeat tap on the current choice.
            if (radio.isChecked()) {
                // Example: with three options and the second selected, tapping the third sets the
                // flags to false, false, true and reports position 2.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                list.get(getAdapterPosition()).setSelect(radio.isChecked());
                onItemClick.onClickPosition(getAdapterPosition());
                // A full refresh is needed because the previously checked button is a different
                // view, and only a rebind from the flags unchecks it; the rebind also writes the
                // new value into the model.
                notifyDataSetChanged();

            }
        }
    }

    private void onItemHolderClick(FormRadioButtonAdapter.ViewHolder itemHolder) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null,
                    itemHolder.itemView,
                    itemHolder.getAdapterPosition(),
                    itemHolder.getItemId());
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    /**
     * The caller implements this to learn the index of the option just chosen.
     */
    public interface onItemClick {
        void onClickPosition(int position);
    }
}
