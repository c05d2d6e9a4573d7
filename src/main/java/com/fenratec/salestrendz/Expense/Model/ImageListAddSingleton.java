/*
 * Keeps one process-wide holder for a list of image Uris, created on the first get__instance call;
 * setImageList replaces the list reference, and getImages returns it, null until set.
 */
package com.fenratec.salestrendz.Expense.Model;

import android.net.Uri;

import java.util.ArrayList;

public class ImageListAddSingleton {


    private static ImageListAddSingleton __instance;
    public ArrayList<Uri> list;

    public static ImageListAddSingleton get__instance() {
        if (__instance == null)
            __instance = new ImageListAddSingleton();

        return __instance;
    }

    public void setImageList(ArrayList<Uri> list) {
        this.list = list;
    }

    public ArrayList<Uri> getImages() {
        return list;
    }

}
