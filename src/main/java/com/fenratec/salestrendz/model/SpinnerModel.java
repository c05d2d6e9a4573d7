/*
 * Holds two title strings and a selected index. The only constructor takes both titles, so neither
 * can be skipped when creating one.
 */
package com.fenratec.salestrendz.model;

public class SpinnerModel {
    private String title1;
    private String title2;
    /**
     * Starts at 0 because the constructor never sets it. setSelected_idx accepts any int,
     * including negatives.
     */
    private int selected_idx;

    public SpinnerModel(String title1, String title2) {
        this.title1 = title1;
        this.title2 = title2;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setSelected_idx(int selected_idx) {
        this.selected_idx = selected_idx;
    }

    public int getSelected_idx() {
        return selected_idx;
    }
}
