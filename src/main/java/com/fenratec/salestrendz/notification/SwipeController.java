/*
 * Drives a left-only swipe on each row and the red button behind it. onChildDraw, called as the
 * row moves, records how far the row has slid in buttonShowedState and buttonInstance; onDraw
 * reads those two fields to paint; onSwiped clears them before reporting the position. Only one
 * rectangle is held, so only the row last passed to onChildDraw is painted.
 */
package com.fenratec.salestrendz.notification;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Swipe handling of the notification list. Swiping a row to the left uncovers a red delete
 * button behind it (drawn by onDraw, which the list's item decoration calls); a full swipe hands
 * the row's position to the actions' onRightClicked.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    /**
     * In pixels; caps the button width however far the row slides.
     */
    private static final float BUTTON_WIDTH = 300;
    private final SwipeControllerActions buttonsActions;
    private ButtonsState buttonShowedState = ButtonsState.GONE;
    private RectF buttonInstance = null;

    public SwipeController(SwipeControllerActions buttonsActions) {
        this.buttonsActions = buttonsActions;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions are allowed; rows swipe only to the left.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        buttonShowedState = ButtonsState.GONE;
        buttonInstance = null;
        // A null actions object is allowed, and a NO_POSITION row, one no longer tied to an
        // adapter item, is not reported.
        if (buttonsActions != null && position != RecyclerView.NO_POSITION) {
            buttonsActions.onRightClicked(position);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            View itemView = viewHolder.itemView;
            // Example: a dX of -120 gives a 120-pixel button, and a dX of -500 is capped at 300.
            float width = Math.min(-dX, BUTTON_WIDTH);
            // Anchored to the row's right edge, so the button grows leftward into the gap the row
            // leaves.
            buttonInstance = new RectF(itemView.getRight() - width, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            buttonShowedState = ButtonsState.RIGHT_VISIBLE;
        } else {
            buttonShowedState = ButtonsState.GONE;
            buttonInstance = null;
        }
        // super still moves the row itself; the code above only records the button.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Paints the uncovered delete button, if a row is being swiped.
     */
    public void onDraw(Canvas c) {
        if (buttonShowedState != ButtonsState.RIGHT_VISIBLE || buttonInstance == null) {
            return;
        }
        Paint p = new Paint();
        p.setColor(Color.RED);
        c.drawRect(buttonInstance, p);
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setTextSize(40);
        String text = "DELETE";
        float textWidth = p.measureText(text);
        // drawText's y is the text baseline, so +15 lowers it below the centre to roughly centre
        // the 40-pixel text; x subtracts half the measured width.
        c.drawText(text, buttonInstance.centerX() - textWidth / 2, buttonInstance.centerY() + 15, p);
    }
}
