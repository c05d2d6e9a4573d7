package com.fenratec.salestrendz.TargetAndAchievment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.fenratec.salestrendz.R;

/**
 * Seek bar that draws the current progress value as text centred on the thumb.
 */
public class TextThumbSeekBar extends AppCompatSeekBar {
    private TextPaint mTextPaint;
    private int mThumbSize;

    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must match the thumb drawable's width, otherwise the text drifts off the thumb's centre.
        mThumbSize = getResources().getDimensionPixelSize(R.dimen.thumb_size);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.thumb_text_size));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String text = String.valueOf(getProgress());
        Rect r = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), r);

        // ======= Find the correct X position ====================================================
        int paddingLeft = this.getPaddingLeft() - this.getThumbOffset();
        int paddingRight = this.getPaddingRight() - this.getThumbOffset();
        int width = this.getWidth() - paddingLeft - paddingRight;
        // Float division, so a max of 0 gives NaN or Infinity and the text position becomes
        // undefined.
        float progressFraction = (float) this.getProgress() / this.getMax();

        // =============== Draw the text ===========================================================
        // The text position follows the progress fraction along the track, with a small
        // correction based on the thumb size so the text stays centered on the thumb.
        // x1: the X position of our text along the track
        // x2: the thumb size correction
        float x1 = paddingLeft + (progressFraction * width);
        // The thumb centre moves over width minus the thumb size, while x1 moves over the full
        // width. With a thumb of 40, the correction is +20 at fraction 0, 0 at 0.5 and −20 at 1.
        float x2 = mThumbSize * (0.5f - progressFraction);
        // The baseline sits half the text height below the view's middle, which centres the glyph
        // bounds vertically.
        canvas.drawText(text, x1 + x2, this.getHeight()/2.0f + r.height()/2.0f, mTextPaint);



    }
}
