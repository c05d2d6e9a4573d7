package com.fenratec.salestrendz.model;

/**
 * One option of a filter or picker list: its name and whether it is ticked.
 */
public class FilterModel {

    String name;
    boolean selected;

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
