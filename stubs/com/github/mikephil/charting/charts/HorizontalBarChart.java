// Stand-in for MPAndroidChart v3 (not served here): com.github.mikephil.charting.charts.HorizontalBarChart: a bar chart turned on its side:
// x runs from bottom to top, the values run across.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;

public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] toPixel(float x, float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float px = mContent.left + (y - axis.mAxisMinimum) / axis.mAxisRange * mContent.width();
        float py = mContent.bottom - (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * mContent.height();
        return new float[] {px, py};
    }

    @Override
    protected float xValueAt(float px, float py) {
        return mXAxis.mAxisMinimum + (mContent.bottom - py) / mContent.height() * mXAxis.mAxisRange;
    }
}
