/*
 * Feeds a list of expense setting entries to a spinner and shows each entry's expense category
 * name. The closed spinner view reuses a recycled row through a Holder stored as the view's tag.
 * Drop-down rows are instead inflated fresh on every call by getCustomView. Both paths index the
 * same list, so each position must be a valid index into it.
 */
package com.fenratec.salestrendz.Expense.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratec.salestrendz.Expense.Model.SpinnerModel;
import com.fenratec.salestrendz.R;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

    /**
     * Fetched in getView only when a new row has to be built, then kept for later calls.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is kept by reference, so the caller's edits to it are what the spinner
     * shows on its next redraw.
     */
    private ArrayList<SpinnerModel.ExpenseSettingBean> lstcategory;

    public CustomAdapter(ArrayList<SpinnerModel.ExpenseSettingBean> lstcategory, Context context) {
        this.lstcategory = lstcategory;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lstcategory.size();
    }

    @Override
    public Object getItem(int position) {
        return lstcategory.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches the same entry only while the list
        // order stays fixed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {

            final Holder holder;

            // A null convertView means no row is available to reuse, so one is inflated and its
            // TextView is cached in a Holder tag for later reuse.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.custom_spinner_layout, null);
                holder = new Holder();
                holder.category = convertView.findViewById(R.id.category);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Runs for both new and reused rows, so a reused row always shows the name for the
            // current position.
            holder.category.setText(lstcategory.get(position).getExpense_category_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }



    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates with the parent for layout params but does not attach the row, ignores convertView,
     * and returns the TextView rather than the inflated root.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.custom_spinner_layout, parent, false);
        TextView label = convertView.findViewById(R.id.category);
        label.setText(lstcategory.get(position).getExpense_category_name());

        return label;
    }


    class Holder {
        private TextView category;
    }
}
