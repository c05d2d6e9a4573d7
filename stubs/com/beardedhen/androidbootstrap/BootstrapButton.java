// Stand-in for AndroidBootstrap (com.beardedhen.androidbootstrap, not served here): a button in the
// Bootstrap look (rounded, filled).
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class BootstrapButton extends Button {
    public BootstrapButton(Context context) {
        this(context, null);
    }

    public BootstrapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        // The colour is always this fixed one here, and the attrs' bootstrapBrand is ignored,
        // unlike AndroidBootstrap.
        background.setColor(Color.parseColor("#428bca"));
        setBackground(background);
        setTextColor(Color.WHITE);
    }
}
