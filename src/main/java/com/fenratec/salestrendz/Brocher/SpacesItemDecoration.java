/*
 * Adds equal pixel spacing around RecyclerView items through getItemOffsets, which RecyclerView
 * calls for each child during layout.
 */
package com.fenratec.salestrendz.Brocher;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // With space 8, item 0 gets 8 above and 8 below, and item 1 gets 0 above, so 8 pixels
        // separate stacked items rather than 16.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // Add top margin only for the first item
        if (parent.getChildLayoutPosition(view) == 0)
            outRect.top = space;
        else
            outRect.top = 0;
    }

}
