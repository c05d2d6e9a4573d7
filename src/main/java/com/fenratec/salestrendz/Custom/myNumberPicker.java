/*
 * A NumberPicker whose range can be set in layout XML through attributes named min and max, read
 * with no namespace. Both default to 0 when absent; the one-argument constructor keeps
 * NumberPicker's own range.
 */
package com.fenratec.salestrendz.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class myNumberPicker extends NumberPicker {
    public myNumberPicker(Context context) {
        super(context);
    }

    public myNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        processAttributeSet(attrs);
    }

    public myNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        processAttributeSet(attrs);
    }

    private void processAttributeSet(AttributeSet attrs) {
        this.setMinValue(attrs.getAttributeIntValue(null, "min",0));

        this.setMaxValue(attrs.getAttributeIntValue(null, "max",0));
    }
}
