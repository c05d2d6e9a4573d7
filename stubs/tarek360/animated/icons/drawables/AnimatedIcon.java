// Stand-in for AnimatedIcons (tarek360.animated.icons, not served here): tarek360.animated.icons.
// drawables.AnimatedIcon, a Drawable drawn at an animation progress from 0 to 1.
package tarek360.animated.icons.drawables;

import android.animation.ValueAnimator;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Animates a progress from 0 to 1 over 800 ms, redrawing on each step; subclasses draw with the
 * shared anti-aliased paint.
 */
public abstract class AnimatedIcon extends Drawable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float progress;

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** Runs the progress from 0 to 1 once. */
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
