// Stand-in for AnimatedIcons (tarek360.animated.icons, not served here): tarek360.animated.icons.
// IconFactory, which makes the icons.
package tarek360.animated.icons;

import tarek360.animated.icons.drawables.Bin;

public final class IconFactory {
    private IconFactory() {
    }

    public static Bin iconBin() {
        return new Bin();
    }
}
