/*
 * Adapter for a list of days, each row showing a date header and a nested vertical RecyclerView of
 * that day's expenses handled by ExpenseAdapter1. On every bind the inner list gets a new layout
 * manager and a new adapter built from the bound day's expense list. The header date is rewritten
 * from the yyyy-MM-dd form to dd-MM-yyyy. The preferences object passed in is handed through to
 * each inner adapter.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.Expense.Adapter.ExpenseAdapter1;
import com.fenratec.salestrendz.Expense.Model.EditModel;
import com.fenratec.salestrendz.Expense.Model.ExpenseShow;
import com.fenratec.salestrendz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpenseAdapter2 extends RecyclerView.Adapter<ExpenseAdapter2.ViewHolder> {
    List<ExpenseShow.ExpenseBean> mdata;
    List<ExpenseShow.ExpenseBean.ExpensesBean> cardData;
    private Context context;
    private EditModel model2;
    private ArrayList<EditModel.ExpenseInfoBean> category2;
    private SharedPreferences mPRefs;

    public ExpenseAdapter2(List<ExpenseShow.ExpenseBean> mdata, Context context,SharedPreferences mPRefs) {
        this.mdata = mdata;
        this.context = context;
        this.mPRefs =mPRefs;
        cardData = new ArrayList<>();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_expense, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
       // The raw date goes in first so the header still shows something if the reformatting below
       // fails to parse.
       holder.day.setText(mdata.get(position).getDate());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setHasFixedSize(true);
        // cardData is overwritten on each bind, so afterwards it holds only the most recently
        // bound day's expenses.
        cardData =mdata.get(position).getExpenses();
        ExpenseAdapter1 recyclerAdapter = new ExpenseAdapter1(cardData, holder.itemView.getContext(),mPRefs,1);
        holder.recyclerView.setAdapter(recyclerAdapter);

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Parses with the year-first pattern and prints day-first; any parse failure is caught,
        // and the raw text set above remains.
        try {
            String dated = outputFormat.format(inputFormat.parse(mdata.get(position).getDate()));
            Log.d("dated",dated);
            holder.day.setText(outputFormat.format(inputFormat.parse(mdata.get(position).getDate())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView day;
        private RecyclerView recyclerView;
        public ViewHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.day);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        }

    }
}
