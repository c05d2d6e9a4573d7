package com.fenratec.salestrendz.Container;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test setup: Robolectric's own TabHost shadow keeps tabs in a list of its own, so a TabWidget gets
 * no indicator views and getCurrentTabView() is null (MainActivity's and the other tab screens'
 * set-up fails on it). This shadow, registered in robolectric.properties, lets the real TabHost
 * run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
