package com.fenratec.salestrendz.orderbooking.order_interface;

import android.support.v7.widget.RecyclerView;

/**
 * Called by a row's handle to start dragging that row.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
