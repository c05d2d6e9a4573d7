/*
 * Shows activity summary rows (name, designation, visit count and a check-in or check-out time) in
 * a RecyclerView, and tapping a row opens a details screen for it. The list passed in is held by
 * reference. The two sort methods reorder it in place and then redraw all rows. When flag is true
 * only the first six rows are shown, so sorting decides which six appear.
 */
package com.fenratec.salestrendz.orderbooking;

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

public class ProductListFilterAdapter extends RecyclerView.Adapter<ProductListFilterAdapter.ViewHolder> {
    public List<Model_ActivitySummary> stList;
    Context context;
    /**
     * When true, caps the visible row count at six.
     */
    Boolean flag;

    public ProductListFilterAdapter(List<Model_ActivitySummary> mylist, Context context,Boolean flag) {
        this.stList = mylist;
        this.context=context;
        this.flag= flag;

    }


    @Override
    public int getItemCount() {
        if(flag)
        {
            if(stList.size()>6)
                return 6;
            else
                return stList.size();
        }
        else
            return stList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.summaryactitvity_influted, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Sorts by user name ignoring case, ascending when flag is true and descending when false. An
     * empty list is left alone and not redrawn.
     */
    public void mFilterbyName( final boolean flag) {

        if (stList.size() > 0) {

            Collections.sort(this.stList, new Comparator<Model_ActivitySummary>() {
                @Override
                public int compare(final Model_ActivitySummary object1, final Model_ActivitySummary object2) {
                    if (flag) {
                        return String.CASE_INSENSITIVE_ORDER.compare(object1.getUser_name(), object2.getUser_name());
                    } else {
                        return String.CASE_INSENSITIVE_ORDER.compare(object2.getUser_name(), object1.getUser_name());
                    }
                }
            });

            notifyDataSetChanged();
        }

    }

    public void mFilterbyVisit( final boolean flag) {

        if (stList.size() > 0) {
            Collections.sort(this.stList, new Comparator<Model_ActivitySummary>() {
                @Override
                public int compare(final Model_ActivitySummary object1, final Model_ActivitySummary object2) {
                    int result;

                    if (flag) {
                        // Subtraction gives the order: visits 3 and 7 give -4 with flag true, so
                        // the row with 3 comes first; with flag false the sign flips and 7 comes
                        // first.
                        result = object1.getTotal_visits() - object2.getTotal_visits();
                    } else {
                        result = object2.getTotal_visits() - object1.getTotal_visits();
                    }
                    return result;
                }
            });
            notifyDataSetChanged();
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        if(stList.get(i).getUser_name()!=null && !stList.get(i).getUser_name().equals("")) {
            viewHolder.tvName.setText(stList.get(i).getUser_name());
        }else {
            viewHolder.tvName.setText("-");
        }

        // tv_id shows the check-in time in green. If a check-out time exists it then replaces that
        // text in red, so check-out wins when both are set.
        if(stList.get(i).getCheckin_date_time()!=null && !stList.get(i).getCheckin_date_time().equals("")) {
            viewHolder.tv_id.setText(stList.get(i).getCheckin_date_time());
            viewHolder.tv_id.setTextColor(context.getResources().getColor(R.color.txt_green));

        }else {
            viewHolder.tv_id.setText("-");
            // Restores the color captured when the holder was created, since a recycled view may
            // still carry green or red from an earlier row.
            viewHolder.tv_id.setTextColor(viewHolder.tvIdDefaultColors);
        }

        if(stList.get(i).getCheckout_date_time()!=null &&!stList.get(i).getCheckout_date_time().equals("")){
            viewHolder.tv_id.setText(stList.get(i).getCheckout_date_time());
            viewHolder.tv_id.setTextColor(context.getResources().getColor(R.color.red));
        }

        if(stList.get(i).getDesignation()!=null && !stList.get(i).getDesignation().equals("")) {
            viewHolder.tv_organastion.setText(stList.get(i).getDesignation());
        }else {
            viewHolder.tv_organastion.setText("-");
        }

        viewHolder.tv_amount.setText(String.valueOf(stList.get(i).getTotal_visits()));

        viewHolder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The bound row's model goes to SummaryDetailsActivity as the "model" extra. After
                // a sort, notifyDataSetChanged rebinds every row, so i matches the new order.
                context.startActivity(new Intent(context, SummaryDetailsActivity.class).putExtra("model",stList.get(i)) );
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tv_id, tv_organastion,tv_amount;
        CardView cardview;
        ColorStateList tvIdDefaultColors;

        public ViewHolder(View view) {
            super(view);

            tv_id = (TextView) view.findViewById(R.id.tv_id);
            // Captured before any binding changes it, so this is the layout's own text color.
            tvIdDefaultColors = tv_id.getTextColors();
            tvName = (TextView) view.findViewById(R.id.tvName);
                tv_organastion = (TextView)view.findViewById(R.id.tv_organastion);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            cardview = (CardView) view.findViewById(R.id.cardview);
        }
    }

    /**
     * Returns the live list, including any order applied by the sort methods.
     */
    public List<Model_ActivitySummary> getStudentist() {
        return stList;
    }

}
