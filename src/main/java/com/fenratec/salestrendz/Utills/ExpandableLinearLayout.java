/*
 * Collapses or expands by switching every current child between VISIBLE and GONE; the flag starts
 * true, and only setExpanded changes it.
 */
package com.fenratec.salestrendz.Utills;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children show only while it is expanded.
 */
public class ExpandableLinearLayout extends LinearLayout {

    private boolean expanded = true;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Only the children present at this call change, so a child added later keeps its own
        // visibility even while the layout is collapsed.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }
}
