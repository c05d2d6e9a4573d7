package com.fenratec.salestrendz.orderbooking.order_interface;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * Called by a row's handle to start dragging that row. The lists that offer dragging also set up
 * their search menu through it.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
}
