// Stand-in for MPAndroidChart v3 (not served here): com.github.mikephil.charting.charts.HorizontalBarChart: a bar chart turned on its side:
// x runs from bottom to top, the values run across; the x-axis names stand at the left, each beside its bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Utils;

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

    /** The widest x-axis name as wide as it stands turned by the label angle, and the gap to the bars. */
    @Override
    protected float xLabelsWidth() {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        return (float) (labelWidth(mXAxis) * Math.abs(Math.cos(angle)) + mXAxis.getTextSize() * Math.abs(Math.sin(angle)))
                + Utils.convertDpToPixel(5f);
    }

    /** The name ends just left of the content, level with its bar's middle, and turns about its end. */
    @Override
    protected void drawXLabel(Canvas canvas, String text, float x, float y) {
        drawLabel(canvas, mXAxis, text, x - Utils.convertDpToPixel(5f), y + mXAxis.getTextSize() / 3, Paint.Align.RIGHT,
                mXAxis.getLabelRotationAngle());
    }

    @Override
    protected float xValueAt(float px, float py) {
        return mXAxis.mAxisMinimum + (mContent.bottom - py) / mContent.height() * mXAxis.mAxisRange;
    }
}
