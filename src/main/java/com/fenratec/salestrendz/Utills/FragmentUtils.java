package com.fenratec.salestrendz.Utills;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Shows a fragment in a container of an activity, with or without a back-stack entry.
 */
public class FragmentUtils {

    /** Replaces the container's fragment and records it, so Back returns to the previous one. */
    public static void loadContentFragmentBackStack(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Replaces the container's fragment without a back-stack entry. */
    public static void replaceWithoutIntoBackStack(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commit();
    }
}
