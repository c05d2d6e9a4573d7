/*
 * Shows expense categories as toggle chips. Tapping a chip flips isSelect on the caller's own
 * model object and then redraws every row, so the caller reads the selections directly from the
 * list it passed in. Selected chips use the button drawable with white text; unselected ones use
 * unselectedvalues with txt colour.
 */
package com.fenratec.salestrendz.Expense.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenratec.salestrendz.Expense.Model.ExpenseFilterModel;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;

import java.util.List;

public class ExpenseFilterAdapter extends RecyclerView.Adapter<ViewHolder> {

    Context context;
    List<ExpenseFilterModel>list;

    public ExpenseFilterAdapter(Context context, List<ExpenseFilterModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expensefliter_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).cat_Name);
        // Background and text colour are both set from isSelect on every bind, so a reused view
        // always shows the current state and never the old one.
        holder.tv_name.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), list.get(position).isSelect ? R.drawable.button : R.drawable.unselectedvalues));
        holder.tv_name.setTextColor(ContextCompat.getColor(context.getApplicationContext(), list.get(position).isSelect ? R.color.white : R.color.txt));

        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the constructor's context to be an Activity; any other Context
                // type throws ClassCastException on tap.
                Utils.hideKeyboard((Activity) context);
                // Changes the shared model in place; this adapter keeps no separate selection
                // state.
                list.get(position).isSelect = !list.get(position).isSelect;

                // Rebinds every row so the toggled chip picks up its new style and listeners are
                // rebuilt with current positions.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
