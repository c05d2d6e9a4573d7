package com.fenratec.salestrendz.model;

/**
 * A filter choice shown with a checkbox: its name and whether it is selected.
 */
public class FilterModel {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
