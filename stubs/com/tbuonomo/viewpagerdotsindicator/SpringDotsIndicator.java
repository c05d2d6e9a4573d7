// Stand-in for DotsIndicator (com.tbuonomo.viewpagerdotsindicator, not served here): ring dots, the
// current page's dot filled.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class SpringDotsIndicator extends BaseDotsIndicator {
    public SpringDotsIndicator(Context context) {
        this(context, null);
    }

    public SpringDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void styleDot(GradientDrawable dot, boolean selected) {
        dot.setStroke(2, Color.DKGRAY);
        dot.setColor(selected ? Color.DKGRAY : Color.TRANSPARENT);
    }
}
