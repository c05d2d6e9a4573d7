// Stand-in for PinView (com.chaos.view, not served here): an EditText for a 4-digit code, drawn as
// one box per digit.
package com.chaos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class PinView extends EditText {
    private static final int ITEM_COUNT = 4;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        // The box count is fixed at 4 and the library's PinView attributes, such as itemCount, are
        // not read from attrs; in the library, 4 is only the default item count.
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(ITEM_COUNT)});
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GRAY);
        boxPaint.setStrokeWidth(2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (float) getWidth() / ITEM_COUNT;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        CharSequence text = getText();
        for (int i = 0; i < ITEM_COUNT; i++) {
            canvas.drawRect(i * w + 4, 4, (i + 1) * w - 4, getHeight() - 4, boxPaint);
            if (text != null && i < text.length()) {
                canvas.drawText(text, i, i + 1, i * w + w / 2, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}
