// Stand-in for DotsIndicator (com.tbuonomo.viewpagerdotsindicator, not served here): filled dots,
// the current page's dot darker.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class DotsIndicator extends BaseDotsIndicator {
    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void styleDot(GradientDrawable dot, boolean selected) {
        dot.setColor(selected ? Color.DKGRAY : Color.LTGRAY);
    }
}
