/*
 * An empty RecyclerView adapter: it keeps the given context, reports zero items, binds nothing and
 * builds no holder, so any list it backs shows no rows.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class OrderNewViewHistoryListAdapter extends RecyclerView.Adapter<OrderNewViewHistoryListAdapter.ViewHolder> {
        Context mContext;
    public OrderNewViewHistoryListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public OrderNewViewHistoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public void onBindViewHolder(OrderNewViewHistoryListAdapter.ViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        // With zero items RecyclerView has no position to create or bind, so the null holder above
        // is never requested.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
