/*
 * Adapts a list of expense entries to a spinner and labels each row with the entry's expense
 * category name. getView builds the closed view and reuses rows through a Holder kept in the
 * view's tag. getDropDownView builds every drop-down row from a separate layout through
 * getCustomView. Both read the same list by position.
 */
package com.fenratec.salestrendz.Expense.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratec.salestrendz.Expense.Model.EditModel;
import com.fenratec.salestrendz.R;

import java.util.ArrayList;

public class CustomAdapter1 extends BaseAdapter {

    /**
     * Obtained lazily in getView, and only when no reusable row is passed in.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Stored by reference from the constructor, so any change the caller makes to this list shows
     * on the next redraw.
     */
    private ArrayList<EditModel.ExpenseInfoBean> lstcategory;

    public CustomAdapter1(ArrayList<EditModel.ExpenseInfoBean> lstcategory, Context context) {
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
        // Ids are plain positions, so they stay tied to an entry only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {

            final Holder holder;

            // Without a reusable row a new one is inflated with a null parent, and its label is
            // cached in a Holder so reuse skips findViewById.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.custom_spinner_layout, null);
                holder = new Holder();
                holder.category1 = convertView.findViewById(R.id.category);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Binding happens after both branches, so a reused row is overwritten with the name
            // for the current position.
            holder.category1.setText(lstcategory.get(position).getExpense_category_name());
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
     * Uses custom_spinner_layout1 for drop-down rows, unlike the closed view, and inflates a new
     * row each time. It returns the TextView itself, not the inflated root.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.custom_spinner_layout1, parent, false);
        TextView label = convertView.findViewById(R.id.category);
        label.setText(lstcategory.get(position).getExpense_category_name());
        return label;
    }


    /**
     * Keeps the row's category label so rebinding a reused row needs no lookup.
     */
    class Holder {
        private TextView category1;
    }
}
