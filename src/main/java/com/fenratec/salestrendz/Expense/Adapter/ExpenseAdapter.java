/*
 * Shows expenses grouped by day: each row has a day heading above a nested vertical list of that
 * day's expenses. onBindViewHolder first shows the raw date string, then tries to rewrite it from
 * year-month-day to day-month-year. Each bind builds a new ExpenseAdapter1 over that day's
 * expenses and passes it the same SharedPreferences. The adapter keeps the caller's list of day
 * groups and does not copy it, so the row count always follows that list's current size.
 */
package com.fenratec.salestrendz.Expense.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.Expense.Model.EditModel;
import com.fenratec.salestrendz.Expense.Model.ExpenseShow;
import com.fenratec.salestrendz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> {
    private ArrayList<EditModel.ExpenseInfoBean> category2;
    LinearLayout linearLayout;
    private Context context;
    /**
     * Day groups in display order, one row each. The adapter shares this list with the caller
     * rather than owning a copy.
     */
    public List<ExpenseShow.ExpenseBean> mdata;
    private EditModel model2;
    SharedPreferences mPRefs;
    String prev_day = null;
    /**
     * Replaced on every bind with the bound day's expenses, so it holds only the most recently
     * bound row's list and never a merge of several days.
     */
    List<ExpenseShow.ExpenseBean.ExpensesBean> cardData;
    private onJsonListener onJsonListener;

    public interface onJsonListener {
        void addExpenseDetails1(JSONObject jSONObject);
    }
    public ExpenseAdapter(List<ExpenseShow.ExpenseBean> mdata, Context context, SharedPreferences mPRefs) {
        this.mdata = mdata;
        this.context = context;
        this.mPRefs = mPRefs;
        this.cardData = new ArrayList();

    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_expense,parent,false);
        new ViewHolder(view);
        return new ViewHolder(view);



    }
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The raw date is set first so the heading still shows something if parsing below fails.
        holder.day.setText(this.mdata.get(position).getDate());
        // Each bind sets a fresh layout manager and a new child adapter, so a reused row never
        // keeps the previous day's cards.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setHasFixedSize(true);
        cardData = mdata.get(position).getExpenses();

        // Flag 2 makes ExpenseAdapter1 open MyExpense on every tap, whatever the expense status.
        ExpenseAdapter1 cardAdapter = new ExpenseAdapter1(cardData, holder.itemView.getContext(), mPRefs, 2);
        holder.recyclerView.setAdapter(cardAdapter);
        try {
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            String originalString = mdata.get(position).getDate();
            Date date;
            // Parsing uses the year-month-day pattern and output uses the day-month-year one.
            // For example, "2020-01-31" is shown as "31-01-2020".
            date = originalFormat.parse(originalString);
            String datted = targetFormat.format(date);
            Log.d("dated",datted);
            holder.day.setText(""+targetFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getItemCount() {
            Log.d("size",""+mdata.size());
        // One row per day group, not per expense; each day's expenses are counted by its own
        // nested adapter.
        return this.mdata.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView name;
        private TextView hide;
        private TextView expense_created;
        private TextView day;
        private RecyclerView recyclerView;

        /**
         * Only the day heading, the empty_set layout and the nested list are looked up here.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.day);
            linearLayout= (LinearLayout) itemView.findViewById(R.id.empty_set);
            recyclerView= (RecyclerView) itemView.findViewById(R.id.recyclerview);
        }
    }
}
