/*
 * Shows date range strings in select_date_range_adapter rows of a RecyclerView. A tap on a row's
 * text reports that row's position back through the onClickDates callback. The list and the
 * callback are kept by reference from the constructor.
 */
package com.fenratec.salestrendz.TargetAndAchievment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.List;

public class DateDropdownAdapter extends RecyclerView.Adapter<DateDropdownAdapter.ViewHolder> {

    private List<String> dateRangeList;
    private onClickDates onClickDates;

    DateDropdownAdapter(List<String> dateRangeList,onClickDates onClickDates) {
        this.dateRangeList = dateRangeList;
        this.onClickDates = onClickDates;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_date_range_adapter, null);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
         holder.txtDates.setText(dateRangeList.get(position));
         // The lambda captures the position given at bind time, so if items move without a rebind
         // the callback receives the old index.
         holder.txtDates.setOnClickListener(view -> onClickDates.onClickPosition(position));
    }

    @Override
    public int getItemCount() {
        return dateRangeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDates;
        public ViewHolder(View itemView) {
            super(itemView);
            txtDates = itemView.findViewById(R.id.txtDates);

        }
    }

    /**
     * Implemented by the owner to learn which date range was tapped; the position indexes the list
     * passed to the constructor.
     */
    public interface onClickDates{
        void onClickPosition(int position);
    }
}
