/*
 * Checks the back-stack rule of BaseContainerFragment: a screen pushed with the back-stack flag
 * can be popped, while the root screen added without it cannot. The tab is attached to a real
 * activity so that its child fragment manager works before any replaceFragment call.
 */
package com.fenratec.salestrendz.Container;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenratec.salestrendz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Back on a home tab first pops the screens pushed inside the tab; only an empty tab lets Back leave. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseContainerFragmentTest {

    @Test
    public void backPopsTheTabsOwnScreensFirst() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseContainerFragment tab = new BaseContainerFragment();
        // commitNow attaches the tab at once, so its child manager is usable on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Fragment first = new Fragment();
        Fragment pushed = new Fragment();
        // The root goes in with false, the next screen with true, which leaves exactly one
        // back-stack entry.
        tab.replaceFragment(first, false);
        tab.replaceFragment(pushed, true);
        assertSame(pushed, tab.getChildFragmentManager().findFragmentById(R.id.container_framelayout));

        assertTrue(tab.popFragment());
        // The pop is asynchronous, so the main looper is run until idle before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, tab.getChildFragmentManager().findFragmentById(R.id.container_framelayout));
        // With no entries left, popFragment reports false, which lets Back leave the tab.
        assertFalse(tab.popFragment());
    }
}
