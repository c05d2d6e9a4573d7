package com.fenratec.salestrendz.Container;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Test setup: lets the real TabHost.TabSpec run (see RealTabHost). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
