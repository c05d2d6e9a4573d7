/*
 * Shows each Model_ActivitySummary as one text row holding its user name. addItems only appends to
 * the list and sends no notify, so the caller must notify the adapter itself before new rows
 * appear.
 */
package com.fenratec.salestrendz.DashBoard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.Model_ActivitySummary;

import java.util.ArrayList;
import java.util.List;

public class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Grows only by appending; nothing here removes or reorders items.
     */
    List<Model_ActivitySummary> items = new ArrayList<>();


    /**
     * No notify here: until the caller notifies, the RecyclerView keeps its old item count.
     */
    public void addItems(List<Model_ActivitySummary> items) {
        this.items.addAll(items);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only one view type exists, so viewType is ignored.
        return ItemViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(items.get(position).getUser_name());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * bind casts itemView, so the root of item_pagination must be a TextView.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        static ItemViewHolder create(ViewGroup parent) {
            // Passing the parent with false lets the layout params resolve against the
            // RecyclerView while leaving the attaching to it.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pagination, parent, false));
        }

        void bind(String text) {
            ((TextView) itemView).setText(text);
        }
    }
}
