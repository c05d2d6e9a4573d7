/*
 * Displays a growing list of plain strings, one per row, using a row layout whose root view is
 * cast straight to a TextView. addItems only appends to the backing list; getItemCount and binding
 * read that same list.
 */
package com.fenratec.salestrendz.orderbooking;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.ArrayList;
import java.util.List;

public class PaginationAdapterProductList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<String> items = new ArrayList<>();

    /**
     * Appends the given strings to the end, keeping duplicates and earlier items.
     */
    void addItems(List<String> items) {
        this.items.addAll(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ItemViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(items.get(position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so it keeps no reference to the adapter; create inflates the row attached to the
     * parent for layout params, but does not add it.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        static ItemViewHolder create(ViewGroup parent) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pagination, parent, false));
        }

        /**
         * Relies on the inflated root being a TextView; any other root type fails the cast here.
         */
        void bind(String item) {
            ((TextView) itemView).setText(item);
        }
    }
}
