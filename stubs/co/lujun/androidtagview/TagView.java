// Stand-in for AndroidTagView (co.lujun.androidtagview, not served here): one rounded, bordered
// tag of a TagContainerLayout; a tap or long press is reported with its position and text.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        /**
         * No stub here ever calls this, because these tags draw no cross. AndroidTagView calls it
         * when an enabled cross is tapped.
         */
        void onTagCrossClick(int position);
    }

    private final GradientDrawable background = new GradientDrawable();

    TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        background.setCornerRadius(15 * density);
        background.setColor(Color.parseColor("#33F44336"));
        background.setStroke((int) density, Color.parseColor("#88F44336"));
        setBackground(background);
        setTextColor(Color.parseColor("#FF666666"));
    }

    public void setTagBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setTagBorderColor(int color) {
        background.setStroke((int) getResources().getDisplayMetrics().density, color);
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }
}
