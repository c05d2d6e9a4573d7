// Stand-in for MPAndroidChart v3 (not served here): com.github.mikephil.charting.charts.BarLineChartBase: a chart with an x axis and a
// left and a right value axis. It maps values to the content area inside the axis labels, draws
// grid, axes and labels, and finds the value nearest a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final RectF mContent = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mPinchZoomEnabled;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDrawGridBackground;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /**
     * Each of the four zoom setters only stores its flag. This stub's touch handling only reports
     * taps and never drags, scales or zooms, and toPixel maps without any viewport zoom or offset.
     * The library chart pans and zooms by these settings.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Extra x room on each side of the data (half a bar for bar charts). */
    protected float getXPadding() {
        return 0f;
    }

    /** The lowest y the axes must show (bar charts start at zero). */
    protected float[] adjustYRange(float[] range) {
        return range;
    }

    @Override
    protected void calcMinMax() {
        float[] x = mData.getXRange();
        if (x == null) {
            x = new float[] {0f, 0f};
        }
        mXAxis.calculate(x[0] - getXPadding(), x[1] + getXPadding());
        float[] left = mData.getYRange(YAxis.AxisDependency.LEFT);
        float[] right = mData.getYRange(YAxis.AxisDependency.RIGHT);
        if (left == null) {
            left = right;
        }
        if (right == null) {
            right = left;
        }
        if (left == null) {
            left = new float[] {0f, 0f};
            right = left;
        }
        left = adjustYRange(left);
        right = adjustYRange(right);
        mAxisLeft.calculate(left[0], left[1]);
        mAxisRight.calculate(right[0], right[1]);
    }

    /** Pixel position of the value (x, y) measured on the given axis. */
    protected float[] toPixel(float x, float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float px = mContent.left + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * mContent.width();
        float py = mContent.bottom - (y - axis.mAxisMinimum) / axis.mAxisRange * mContent.height();
        return new float[] {px, py};
    }

    /** The x value under a pixel. */
    protected float xValueAt(float px, float py) {
        return mXAxis.mAxisMinimum + (px - mContent.left) / mContent.width() * mXAxis.mAxisRange;
    }

    /** How far from a tapped x value an entry may be to be selected. */
    protected float maxHighlightDistance() {
        return Float.MAX_VALUE;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float px, float py) {
        if (!mContent.contains(px, py)) {
            return null;
        }
        float x = xValueAt(px, py);
        Highlight best = null;
        float bestDistance = maxHighlightDistance();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(e.getX() - x);
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    /** Sets the content area inside the room the axis labels take. */
    protected void calculateOffsets() {
        // The stub pads by a fixed 10 dp. The library's default minimum offset is 15 dp, and it
        // also sets room aside for the legend, which this stub does not.
        float pad = Utils.convertDpToPixel(10f);
        float left = pad + Math.max(xLabelsWidth(), mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? labelWidth(mAxisLeft) : 0);
        float right = pad + (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? labelWidth(mAxisRight) : 0);
        float xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mXAxis.getTextSize() * 2 : 0;
        float top = pad + (mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabels : 0);
        float bottom = pad + (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabels : 0);
        mContent.set(left, top, Math.max(left + 1, getWidth() - right), Math.max(top + 1, getHeight() - bottom));
    }

    /** Room at the left for x-axis labels (none: they stand below or above the content). */
    protected float xLabelsWidth() {
        return 0f;
    }

    protected float labelWidth(AxisBase axis) {
        mTextPaint.setTextSize(axis.getTextSize());
        float w = 0;
        for (int i = 0; i < axis.mEntries.length; i++) {
            w = Math.max(w, mTextPaint.measureText(axis.getFormattedLabel(i)));
        }
        return w;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calculateOffsets();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawAxes(canvas);
        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restore();
    }

    protected abstract void drawData(Canvas canvas);

    /** Grid lines, axis lines and labels of the x and the y axes. */
    protected void drawAxes(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        // Only grid lines, labels and the zero line are drawn for the value axes. The library also
        // draws each enabled value axis's own axis line, which this stub never does.
        for (YAxis axis : new YAxis[] {mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            int count = axis.mEntries.length - (axis.isDrawTopYLabelEntryEnabled() ? 0 : 1);
            for (int i = 0; i < count; i++) {
                float[] p = toPixel(mXAxis.mAxisMinimum, axis.mEntries[i], axis.getAxisDependency());
                float[] end = toPixel(mXAxis.mAxisMaximum, axis.mEntries[i], axis.getAxisDependency());
                if (axis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(p[0], p[1], end[0], end[1], mPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
                    float[] at = left ? p : end;
                    drawLabel(canvas, axis, axis.getFormattedLabel(i), at[0], at[1], left ? Paint.Align.RIGHT : Paint.Align.LEFT, 0);
                }
            }
            if (axis.isDrawZeroLineEnabled()) {
                float[] p = toPixel(mXAxis.mAxisMinimum, 0, axis.getAxisDependency());
                float[] end = toPixel(mXAxis.mAxisMaximum, 0, axis.getAxisDependency());
                mPaint.setColor(axis.getZeroLineColor());
                mPaint.setStrokeWidth(Utils.convertDpToPixel(axis.getZeroLineWidth()));
                canvas.drawLine(p[0], p[1], end[0], end[1], mPaint);
                mPaint.setStrokeWidth(1f);
            }
        }
        if (!mXAxis.isEnabled()) {
            return;
        }
        YAxis.AxisDependency dep = YAxis.AxisDependency.LEFT;
        float edge = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mAxisLeft.mAxisMinimum : mAxisLeft.mAxisMaximum;
        float other = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mAxisLeft.mAxisMaximum : mAxisLeft.mAxisMinimum;
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            float[] p = toPixel(mXAxis.mEntries[i], edge, dep);
            if (mXAxis.isDrawGridLinesEnabled()) {
                float[] end = toPixel(mXAxis.mEntries[i], other, dep);
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(p[0], p[1], end[0], end[1], mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                drawXLabel(canvas, mXAxis.getFormattedLabel(i), p[0], p[1]);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            float[] a = toPixel(mXAxis.mAxisMinimum, edge, dep);
            float[] b = toPixel(mXAxis.mAxisMaximum, edge, dep);
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(a[0], a[1], b[0], b[1], mPaint);
        }
    }

    /** An x-axis label at its point (x, y) on the axis line: centred a line below it. */
    protected void drawXLabel(Canvas canvas, String text, float x, float y) {
        drawLabel(canvas, mXAxis, text, x, y + mXAxis.getTextSize(), Paint.Align.CENTER, mXAxis.getLabelRotationAngle());
    }

    protected void drawLabel(Canvas canvas, AxisBase axis, String text, float x, float y, Paint.Align align, float angle) {
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setTextAlign(align);
        canvas.save();
        canvas.rotate(angle, x, y);
        canvas.drawText(text, x, y, mTextPaint);
        canvas.restore();
    }
}
