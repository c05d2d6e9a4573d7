/*
 * A RecyclerView adapter that shows one string per row using the visit_view_activity layout. The
 * tv_view element is hidden on the last row only, so it appears between entries and not after the
 * final one.
 */
package com.fenratec.salestrendz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.List;

public class VisitActivityViewActivity extends RecyclerView.Adapter<VisitActivityViewActivity.ViewHolder> {
    /**
     * The list is stored by reference, so the caller's later changes show up only after a notify
     * call.
     */
    public List<String> stList;
    Context context;

    public VisitActivityViewActivity(List<String> stList, Context context) {
        this.stList = stList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.visit_view_activity, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_actname.setText(stList.get(position));
        // Both branches set the visibility because holders are recycled, and a holder last used
        // for the final row would otherwise stay GONE.
        if (position == stList.size() - 1) {
            holder.tv_view.setVisibility(View.GONE);
        } else {
            holder.tv_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return stList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_actname;
        View tv_view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_actname = (TextView) itemView.findViewById(R.id.tv_actname);
            this.tv_view = itemView.findViewById(R.id.tv_view);

        }
    }
}
