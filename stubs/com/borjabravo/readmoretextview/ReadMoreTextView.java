// Stand-in for ReadMoreTextView (com.borjabravo.readmoretextview, not served here): a TextView that
// shows a long text cut at 240 characters followed by a tappable "Read more", which shows the
// whole text followed by "Read less".
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ReadMoreTextView extends TextView {
    private static final int TRIM_LENGTH = 240;
    private static final String READ_MORE = "Read more";
    private static final String READ_LESS = "Read less";

    private CharSequence fullText;
    private BufferType bufferType;
    private boolean trim = true;
    private boolean updating;

    public ReadMoreTextView(Context context) {
        super(context);
    }

    /**
     * Custom attributes such as trimLength or the "Read more" text are not read from attrs in this
     * stub, so the cut stays at 240 characters; the library reads them from the XML attributes.
     */
    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (updating) {
            super.setText(text, type);
            return;
        }
        fullText = text;
        bufferType = type;
        trim = true;
        show();
    }

    private void show() {
        updating = true;
        try {
            if (fullText == null || fullText.length() <= TRIM_LENGTH) {
                super.setText(fullText, bufferType);
                return;
            }
            SpannableStringBuilder s = new SpannableStringBuilder(trim ? fullText.subSequence(0, TRIM_LENGTH) : fullText);
            s.append(trim ? "... " : " ");
            int start = s.length();
            s.append(trim ? READ_MORE : READ_LESS);
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    trim = !trim;
                    show();
                }
            }, start, s.length(), 0);
            setMovementMethod(LinkMovementMethod.getInstance());
            super.setText(s, BufferType.SPANNABLE);
        } finally {
            updating = false;
        }
    }
}
