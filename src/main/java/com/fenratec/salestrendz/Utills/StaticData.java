/*
 * Keeps the application context taken from the first Activity passed to init; later calls leave it
 * unchanged.
 */
package com.fenratec.salestrendz.Utills;

import android.app.Activity;
import android.content.Context;

public class StaticData {

    public static Context appContext;

    public static void init(Activity context) {
        if(appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
    }
}
