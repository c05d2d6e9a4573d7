package com.fenratec.salestrendz.Expense.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

/**
 * Row of the expense category filter: one chip text.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    TextView tv_name;

    public ViewHolder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
    }
}
