package com.fenratec.salestrendz.orderbooking.order_interface;

/**
 * Adapter side of a drag/swipe: told when a row is moved or swiped away.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
