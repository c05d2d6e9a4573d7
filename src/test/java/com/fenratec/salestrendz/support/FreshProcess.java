package com.fenratec.salestrendz.support;

import android.os.Looper;

import com.squareup.picasso.Picasso;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric starts every test as a new process of the app but keeps the static state of the
 * libraries between tests. The application class (Custom.MyApplication) installs its Picasso
 * instance once per process, so before each test's application is created the library's
 * process-wide instance is dropped, as a new process would start without it.
 * Registered through META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // The first test of a sandbox runs before any main looper exists, and then nothing has
        // installed an instance yet (Picasso itself can't be set up without that looper).
        if (Looper.getMainLooper() == null) {
            return;
        }
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
