/*
 * Plain mutable holder for one drawer row; the setters store values as given, with no checks.
 */
package com.fenratec.salestrendz.model;

import android.graphics.drawable.Drawable;

/**
 * A row of the navigation drawer: icon, title and a second text.
 */
public class DrawerItemModel {
    /**
     * Holds the Drawable object itself rather than a resource id, so each row keeps its loaded
     * image.
     */
    private Drawable icon;
    private String title;
    private String secondTexr;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondTexr() {
        return secondTexr;
    }

    public void setSecondTexr(String secondTexr) {
        this.secondTexr = secondTexr;
    }
}
