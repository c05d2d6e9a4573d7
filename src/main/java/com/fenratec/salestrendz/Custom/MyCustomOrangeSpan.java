/*
 * Line background span that draws one small circle just below the text line. The circle is centred
 * horizontally on the line plus a pixel offset. The shared Paint's colour is saved before drawing
 * and restored afterwards, so later drawing is unaffected.
 */
package com.fenratec.salestrendz.Custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class MyCustomOrangeSpan implements LineBackgroundSpan {

    private float radius;
    private int color;
    private int xOffset;

    /**
     * xOffset is a horizontal pixel offset from the line centre.
     */
    MyCustomOrangeSpan(float radius, int color, int xOffset) {
        this.color = color;
        this.radius = radius;
        this.xOffset = xOffset;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int i, int i1, int i2) {
        //Save old
        int old = paint.getColor();
        //Set span color
        if (color != 0) {
            paint.setColor(color);
        }
        // Centre y is bottom + radius, so the circle's top touches the line's bottom. Example:
        // left 0, right 40, xOffset -12 and radius 1.5 give a centre at x 8, y bottom + 1.5; the
        // integer division truncates odd widths.
        canvas.drawCircle((left + right) / 2 + xOffset, bottom + radius, radius, paint);
        //Restore
        paint.setColor(old);
    }
}
