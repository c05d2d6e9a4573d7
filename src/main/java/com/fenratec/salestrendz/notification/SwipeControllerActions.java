/*
 * Empty per-position left and right callbacks; subclasses override only the ones they need.
 */
package com.fenratec.salestrendz.notification;

public abstract class SwipeControllerActions {
    public void onRightClicked(int position) {
    }

    public void onLeftClicked(int position) {
    }
}
