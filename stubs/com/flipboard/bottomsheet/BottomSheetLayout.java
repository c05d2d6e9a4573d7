// Stand-in for Flipboard bottomsheet-core's com.flipboard.bottomsheet.BottomSheetLayout (not served
// here): a FrameLayout around the screen content that shows a sheet view at its bottom, over an
// optional dim layer, and dismisses it again (a tap on the dim layer dismisses too).
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View sheetView;
    private View dimView;
    private boolean shouldDimContentView = true;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShouldDimContentView(boolean shouldDimContentView) {
        this.shouldDimContentView = shouldDimContentView;
    }

    /** Shows the sheet at the bottom; a sheet already showing is replaced. */
    public void showWithSheetView(View sheetView) {
        if (isSheetShowing()) {
            removeSheet();
        }
        if (shouldDimContentView) {
            dimView = new View(getContext());
            dimView.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
            dimView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSheet();
                }
            });
            addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.sheetView = sheetView;
        if (sheetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) sheetView.getParent()).removeView(sheetView);
        }
        addView(sheetView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Lets the showing sheet take the full height. */
    public void expandSheet() {
        if (sheetView != null) {
            sheetView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
        }
    }

    public void dismissSheet() {
        if (isSheetShowing()) {
            removeSheet();
        }
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    private void removeSheet() {
        removeView(sheetView);
        sheetView = null;
        if (dimView != null) {
            removeView(dimView);
            dimView = null;
        }
    }
}
