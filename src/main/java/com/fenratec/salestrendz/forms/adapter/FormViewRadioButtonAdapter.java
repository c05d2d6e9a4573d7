/*
 * Shows a list of strings as radio buttons that are all checked and disabled, giving a
 * display-only view of chosen answers. FormViewAdapter passes it a one-element list holding a
 * submitted radio value, laid out in a two-column grid.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.FormDetailModel;

import java.util.List;

public class FormViewRadioButtonAdapter extends RecyclerView.Adapter<FormViewRadioButtonAdapter.ViewHolder> {
    /**
     * The constructor keeps this reference, and its size sets the number of rows.
     */
    private List<String> list;
    private AdapterView.OnItemClickListener onItemClickListener;
    int lastSelectedPosition = -1;
    FormDetailModel.FormComponentsBean model;

    public FormViewRadioButtonAdapter(List<String> list) {
        this.list = list;

    }

    @Override
    public FormViewRadioButtonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This uses the same form_radio_button_adapter row layout as the editable
        // FormRadioButtonAdapter, so a submitted answer looks like the input it came from.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.form_radio_button_adapter, parent, false);
        FormViewRadioButtonAdapter.ViewHolder viewHolder = new FormViewRadioButtonAdapter.ViewHolder(view, this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every row is checked whatever its position, and disabling the button keeps taps from
        // changing it; because binding always sets both states, a recycled holder needs no reset.
        holder.radio.setText(list.get(position));
        holder.radio.setChecked(true);
        holder.radio.setEnabled(false);
    }

    @Override
    public int getItemCount() {
        // With the one-element list from FormViewAdapter, this returns 1, so one checked button is
        // drawn.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radio;
        FormViewRadioButtonAdapter formRadioButtonAdapter;

        public ViewHolder(View itemView, FormViewRadioButtonAdapter formRadioButtonAdapter) {
            super(itemView);
            this.formRadioButtonAdapter = formRadioButtonAdapter;
            radio = (RadioButton) itemView.findViewById(R.id.radio);
            radio.setOnClickListener(this);
        }

        public void bindData(final int position) {
            radio.setChecked(position == lastSelectedPosition);
        }

        @Override
        public void onClick(View v) {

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

    public interface onItemClick {
        void onClickPosition(int position);
    }
}
