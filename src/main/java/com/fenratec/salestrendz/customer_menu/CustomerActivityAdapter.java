/*
 * Supplies RecyclerView rows as bare TextViews that show strings from a private list. Nothing in
 * the class adds to that list, so getItemCount returns zero and no rows are ever created or bound.
 */
package com.fenratec.salestrendz.customer_menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of CustomerPerformActivity. The screen hands it no data, so it holds no items.
 */
public class CustomerActivityAdapter extends RecyclerView.Adapter<CustomerActivityAdapter.ViewHolder> {

    /**
     * onBindViewHolder reads this list by position. Because the list is private and final, only
     * this class could fill it.
     */
    private final List<String> items = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
