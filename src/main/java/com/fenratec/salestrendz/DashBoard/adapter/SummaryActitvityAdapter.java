/*
 * Lists one activity summary per user with name, designation, a check-in or check-out time and
 * total visits. Tapping a card opens SummaryDetailsActivity with the row's model as the "model"
 * extra. A true flag from the constructor caps the visible rows at six; a false flag shows them
 * all. mFilterbyName and mFilterbyVisit sort the caller's list in place, ascending or descending,
 * then redraw.
 */
package com.fenratec.salestrendz.DashBoard.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.DashBoard.SummaryDetailsActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.Model_ActivitySummary;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SummaryActitvityAdapter extends RecyclerView.Adapter<SummaryActitvityAdapter.ViewHolder> {

    /**
     * Kept by reference, so sorting here also reorders the caller's list.
     */
    public List<Model_ActivitySummary> stList;
    Context context;
    /**
     * True limits getItemCount to the first six rows; false shows every row.
     */
    Boolean flag;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView

                tv_id,

                tvName,

                tv_organastion,

                tv_amount;

        CardView cardview;
        /**
         * Saved from the inflated layout so rows without a time get their default colour back
         * after a reused holder showed green or red.
         */
        ColorStateList idColors;

        public ViewHolder(View view) {
            super(view);
            tv_id = (TextView) view.findViewById(R.id.tv_id);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tv_organastion = (TextView) view.findViewById(R.id.tv_organastion);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            cardview = (CardView) view.findViewById(R.id.cardview);
            idColors = tv_id.getTextColors();

        }
    }

    public SummaryActitvityAdapter(List<Model_ActivitySummary> stList, Context context, Boolean flag) {
        this.stList = stList;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public SummaryActitvityAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.summaryactitvity_influted, viewGroup, false);
        SummaryActitvityAdapter.ViewHolder viewHolder = new SummaryActitvityAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * True sorts ascending and false descending, ignoring case; null names count as empty, so they
     * sort first when ascending. For example, "bob", null, "Alice" becomes null, "Alice", "bob".
     * An empty list is left untouched.
     */
    public void mFilterbyName(final boolean flag) {
        if (stList.size() > 0) {
            Collections.sort(stList, new Comparator<Model_ActivitySummary>() {
                @Override
                public int compare(Model_ActivitySummary v1, Model_ActivitySummary v2) {
                    String n1 = v1.getUser_name() == null ? "" : v1.getUser_name();
                    String n2 = v2.getUser_name() == null ? "" : v2.getUser_name();
                    return flag ? String.CASE_INSENSITIVE_ORDER.compare(n1, n2) : String.CASE_INSENSITIVE_ORDER.compare(n2, n1);
                }
            });
            notifyDataSetChanged();
        }
    }

    /**
     * True sorts by total visits ascending and false descending; for example, visits 5, 2, 9
     * become 2, 5, 9 or 9, 5, 2.
     */
    public void mFilterbyVisit(final boolean flag) {
        if (stList.size() > 0) {
            Collections.sort(stList, new Comparator<Model_ActivitySummary>() {
                @Override
                public int compare(Model_ActivitySummary o1, Model_ActivitySummary o2) {
                    return flag
                                   ? o1.getTotal_visits() - o2.getTotal_visits()
                                   : o2.getTotal_visits() - o1.getTotal_visits();
                }
            });
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(SummaryActitvityAdapter.ViewHolder viewHolder, final int position) {
        // A null or empty name is shown as "-".
        if (stList.get(position).getUser_name() != null && !stList.get(position).getUser_name().equals("")) {
            String userName = stList.get(position).getUser_name();
            viewHolder.tvName.setText(userName);
        } else {
            viewHolder.tvName.setText("-");
        }

        // A check-in time is shown in green; without one the field shows "-" in its default
        // colour.
        if (stList.get(position).getCheckin_date_time() != null && !stList.get(position).getCheckin_date_time().equals("")) {
            viewHolder.tv_id.setText(stList.get(position).getCheckin_date_time());
            viewHolder.tv_id.setTextColor(context.getResources().getColor(R.color.txt_green));
        } else {
            viewHolder.tv_id.setText("-");
            viewHolder.tv_id.setTextColor(viewHolder.idColors);
        }
        // A check-out time overwrites the check-in in the same view and is shown in red, so a row
        // with both shows the check-out time.
        if (stList.get(position).getCheckout_date_time() != null && !stList.get(position).getCheckout_date_time().equals("")) {
            viewHolder.tv_id.setText(stList.get(position).getCheckout_date_time());
            viewHolder.tv_id.setTextColor(context.getResources().getColor(R.color.red));
        }


        if (stList.get(position).getDesignation() != null && !stList.get(position).getDesignation().equals("")) {

            viewHolder.tv_organastion.setText(stList.get(position).getDesignation());
        } else {
            viewHolder.tv_organastion.setText("-");
        }

        viewHolder.tv_amount.setText(String.valueOf(stList.get(position).getTotal_visits()));

        viewHolder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the element at the bound position when tapped; putExtra accepts the model
                // only if it is Serializable or Parcelable.
                context.startActivity(new Intent(context, SummaryDetailsActivity.class)
                        .putExtra("model", stList.get(position)));
            }
        });

    }

    @Override
    public int getItemCount() {

        // For example, 10 items with flag true show 6 rows, and 4 items show 4. After a sort, the
        // six shown are the first six in the new order.
        if (flag) {
            if (stList.size() > 6) {
                return 6;
            } else {
                return stList.size();
            }
        } else {
            return stList.size();
        }
    }

    /**
     * Returns the live list, the same one the caller passed in.
     */
    public List<Model_ActivitySummary> getStudentist() {
        return stList;
    }
}
