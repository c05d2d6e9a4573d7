package com.fenratec.salestrendz.support;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list of its own and never puts their
 * indicators into the TabWidget, so a screen that reads its tab views (MainActivity,
 * CustomerSupplierHomeActivity) finds none. This shadow takes its place and implements nothing:
 * TabHost and FragmentTabHost run their real code, as on a phone.
 * Registered (with its TabSpec) for every test in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Same for the tab specs: their indicators and contents are the real ones. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
