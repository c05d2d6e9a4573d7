package com.fenratec.salestrendz.model;

/**
 * A picture of the device's media store offered in the gallery strip: its media-store id, its
 * file path and whether it is ticked.
 */
public class ImageModel {
    private long id;
    private String path;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
