// Stand-in for AnimatedIcons (tarek360.animated.icons, not served here): tarek360.animated.icons.
// AnimatedIconView, a view that draws an AnimatedIcon and starts its animation.
package tarek360.animated.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import tarek360.animated.icons.drawables.AnimatedIcon;

public class AnimatedIconView extends View {
    private AnimatedIcon animatedIcon;

    public AnimatedIconView(Context context) {
        super(context);
    }

    public AnimatedIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedIcon(AnimatedIcon animatedIcon) {
        this.animatedIcon = animatedIcon;
        animatedIcon.setCallback(this);
        invalidate();
    }

    /** Starts the icon's animation (nothing happens while no icon is set). */
    public void startAnimation() {
        if (animatedIcon != null) {
            animatedIcon.start();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == animatedIcon || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animatedIcon != null) {
            animatedIcon.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            animatedIcon.draw(canvas);
        }
    }
}
