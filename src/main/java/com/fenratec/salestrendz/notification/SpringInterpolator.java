/*
 * Maps progress to a decaying oscillation, −sin(8πt)·π^(−2t)·1.2, that starts and ends at zero.
 */
package com.fenratec.salestrendz.notification;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        double v = (-Math.sin(8 * input * Math.PI) * Math.pow(Math.PI, -2 * input));
        return (float) (v * 1.2);
    }
}
