// Stand-in for DotsIndicator (com.tbuonomo.viewpagerdotsindicator, not served here): a row of dots,
// one per page of a ViewPager, the current page's dot marked; it follows page changes and adapter
// changes.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One oval per page, restyled on each page selection or adapter change; unlike the library, dots
 * never resize or slide while swiping.
 */
public abstract class BaseDotsIndicator extends LinearLayout {
    private ViewPager viewPager;
    private final int dotSize;

    BaseDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Dots are a fixed 8dp; attributes such as dotsColor and dotsSize are ignored here, unlike
        // the library, which reads them.
        dotSize = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /** Styles one dot; selected is the current page's dot. */
    abstract void styleDot(GradientDrawable dot, boolean selected);

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshDots();
            }
        });
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    refreshDots();
                }
            });
        }
        refreshDots();
    }

    private void refreshDots() {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            final int page = getChildCount();
            View dot = new View(getContext());
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page, true);
                }
            });
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            lp.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            addView(dot, lp);
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            styleDot(shape, i == viewPager.getCurrentItem());
            getChildAt(i).setBackground(shape);
            getChildAt(i).setSelected(i == viewPager.getCurrentItem());
        }
    }
}
