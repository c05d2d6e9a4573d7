package com.fenratec.salestrendz.support;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Plays the phone's part under Robolectric: launches the manifest's launcher activity, starts each
 * activity the app asks for, keeps the back stack, taps, types and presses back, and lets the main
 * looper (with its clock) and the app's background threads settle after each step.
 */
public class Phone {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher would; the first screen is on top, nothing has run past its start yet. */
    public Activity launch() {
        push(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return current();
    }

    /** Starts the activity an intent names on top of the stack and settles. */
    public Activity start(Intent intent) {
        push(intent);
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The activity on top, as the given class (fails when another one is on top). */
    public <T extends Activity> T current(Class<T> type) {
        return type.cast(current());
    }

    public void tap(String idName) {
        find(idName).performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
    }

    /** Runs the main looper for the given time of the phone's clock, following the activities started meanwhile. */
    public void waitFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            step();
        }
        settle();
    }

    /** Runs until nothing has started or finished for two seconds of real time, or twenty seconds in all. */
    public void settle() {
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < 2000 && System.currentTimeMillis() - start < 20000) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The view with this id name: in a showing dialog first, then in the activity on top. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id named " + idName);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (v == null && current() != null) {
            v = current().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + describe());
        }
        return v;
    }

    /** The texts of the visible views of the showing dialog, or else of the activity on top. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        if (current() != null) {
            collect(current().getWindow().getDecorView(), out);
        }
        return out;
    }

    public String describe() {
        return (current() == null ? "(no activity)" : current().getClass().getName()) + " " + texts();
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** One tick: 100 ms of the phone's clock; follows started and finished activities. True when the stack changed. */
    private boolean step() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // an intent without a class (camera, dialer, store) would open another app: the phone stays here
            if (next.getComponent() != null) {
                push(next);
                changed = true;
            }
        }
        ActivityController<? extends Activity> top = stack.peek();
        boolean dropped = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                stack.remove(c);
                c.pause().stop().destroy();
                dropped = true;
            }
        }
        if (dropped && !stack.isEmpty() && stack.peek() != top) {
            stack.peek().restart().resume();
        }
        return changed || dropped;
    }

    private void push(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app started a class it doesn't have: " + intent, e);
        }
        if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }
}
