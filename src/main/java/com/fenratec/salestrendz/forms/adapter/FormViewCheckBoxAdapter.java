/*
 * Shows a list of strings as checkbox rows in a RecyclerView. onCreateViewHolder inflates
 * form_checkbox_adapter_layout and the ViewHolder finds the checkbox once; onBindViewHolder then
 * only sets its text and state. The list is read at every count and bind, so changes to it appear
 * once the adapter is notified.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fenratec.salestrendz.R;

import java.util.List;

/**
 * Read-only checkbox list of a filled form: every filled value is shown ticked and cannot be
 * changed.
 */
public class FormViewCheckBoxAdapter extends RecyclerView.Adapter<FormViewCheckBoxAdapter.ViewHolder> {

    private List<String> list;
    Context context;

    public FormViewCheckBoxAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public FormViewCheckBoxAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.form_checkbox_adapter_layout, parent, false);
        return new FormViewCheckBoxAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FormViewCheckBoxAdapter.ViewHolder holder, int position) {
        holder.checkBox.setText(list.get(position));
        // Checked and disabled are set on every bind, not once, because holders are recycled
        // between positions and must not keep any earlier state.
        holder.checkBox.setChecked(true);
        holder.checkBox.setEnabled(false);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding a row needs no search of the view tree.
            checkBox = view.findViewById(R.id.checkbox);
        }
    }
}
