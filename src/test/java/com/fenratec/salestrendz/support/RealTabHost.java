package com.fenratec.salestrendz.support;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric, whose built-in shadow keeps the tabs apart from the real
 * TabWidget (so getCurrentTabView() is null there). Both are named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Keeps a tab's indicator and content in the TabSpec itself, where TabHost reads them. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
