// Stand-in for MPAndroidChart v3 (not served here): com.github.mikephil.charting.charts.LineChart: draws each line data set as a line
// through its entries, optionally filled below and with circles on the points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            float[] first = null;
            float[] last = null;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = toPixel(e.getX(), e.getY() * mPhaseY, set.getAxisDependency());
                if (i == 0) {
                    line.moveTo(p[0], p[1]);
                    first = p;
                } else {
                    line.lineTo(p[0], p[1]);
                }
                last = p;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(last[0], mContent.bottom);
                fill.lineTo(first[0], mContent.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                canvas.save();
                canvas.clipPath(fill);
                if (drawable != null) {
                    drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                    drawable.draw(canvas);
                } else {
                    canvas.drawColor((set.getFillAlpha() << 24) | (set.getFillColor() & 0xffffff));
                }
                canvas.restore();
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            canvas.drawPath(line, mPaint);
            // Circles reuse the line colour and a fixed 4 dp radius here, where the library uses
            // the set's circle colours, circle radius and hole.
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    float[] p = toPixel(e.getX(), e.getY() * mPhaseY, set.getAxisDependency());
                    canvas.drawCircle(p[0], p[1], Utils.convertDpToPixel(4f), mPaint);
                }
            }
            // Only a vertical highlight line is drawn, and no entry values at all. By default the
            // library adds a horizontal highlight line and draws each entry's value.
            if (mHighlighted != null && set == mData.getDataSetByIndex(mHighlighted.getDataSetIndex())) {
                float[] p = toPixel(mHighlighted.getX(), mHighlighted.getY(), set.getAxisDependency());
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getHighLightColor());
                mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getHighlightLineWidth()));
                canvas.drawLine(p[0], mContent.top, p[0], mContent.bottom, mPaint);
            }
        }
    }
}
