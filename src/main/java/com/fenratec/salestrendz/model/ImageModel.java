package com.fenratec.salestrendz.model;

/**
 * One picture of the device gallery offered for picking. The id is the picture's path.
 */
public class ImageModel {
    private String id;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
