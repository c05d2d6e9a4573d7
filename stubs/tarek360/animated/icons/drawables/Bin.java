// Stand-in for AnimatedIcons (tarek360.animated.icons, not served here): tarek360.animated.icons.
// drawables.Bin, a waste bin whose lid lifts and drops back as the animation runs.
package tarek360.animated.icons.drawables;

import android.graphics.Canvas;
import android.graphics.Rect;

public class Bin extends AnimatedIcon {
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        canvas.drawRect(b.left + w * 0.25f, b.top + h * 0.3f, b.right - w * 0.25f, b.bottom - h * 0.1f, paint);
        float lift = (float) Math.sin(Math.PI * progress) * h * 0.15f;
        canvas.save();
        canvas.rotate(-30f * (float) Math.sin(Math.PI * progress), b.left + w * 0.2f, b.top + h * 0.25f);
        canvas.drawRect(b.left + w * 0.2f, b.top + h * 0.2f - lift, b.right - w * 0.2f, b.top + h * 0.26f - lift, paint);
        canvas.restore();
    }
}
