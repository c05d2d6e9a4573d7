package com.fenratec.salestrendz.orderbooking.order_interface;

/**
 * Row side of a drag/swipe: told when its row is picked up and when it is let go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
