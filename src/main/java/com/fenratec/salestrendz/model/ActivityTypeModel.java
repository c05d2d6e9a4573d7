/*
 * Mutable holder used in two shapes: the activity_list_* fields and status_name describe one entry
 * of the activity master, while txt_title, txt_subtitle and selected carry a titled row with a
 * checkbox. Both shapes share the class, so a row built for one leaves the other's fields at their
 * defaults (0, null or false). No method checks or converts a value.
 */
package com.fenratec.salestrendz.model;

/**
 * An activity type of the activity master (its id, name, description and status), or a titled
 * access row with a checkbox.
 */
public class ActivityTypeModel {
    /**
     * Plain int: an id never set reads 0, which cannot be told apart from a real id of 0.
     */
    private int activity_list_id;
    private String activity_list_name;
    private String activity_list_descr;
    /**
     * Numeric status kept beside its display text status_name; setting one does not update the
     * other, so callers keep the pair in step.
     */
    private int activity_list_status;
    private String status_name;
    private int add_by;
    private String add_dt;
    private String user_fname;
    private String txt_title;
    private String txt_subtitle;
    /**
     * Checkbox state of the titled row; it is false for each new object and changes only through
     * setSelected.
     */
    private boolean selected;

    public int getActivity_list_id() {
        return activity_list_id;
    }

    public void setActivity_list_id(int activity_list_id) {
        this.activity_list_id = activity_list_id;
    }

    public String getActivity_list_name() {
        return activity_list_name;
    }

    public void setActivity_list_name(String activity_list_name) {
        this.activity_list_name = activity_list_name;
    }

    public String getActivity_list_descr() {
        return activity_list_descr;
    }

    public void setActivity_list_descr(String activity_list_descr) {
        this.activity_list_descr = activity_list_descr;
    }

    public int getActivity_list_status() {
        return activity_list_status;
    }

    public void setActivity_list_status(int activity_list_status) {
        this.activity_list_status = activity_list_status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getTxt_title() {
        return txt_title;
    }

    public void setTxt_title(String txt_title) {
        this.txt_title = txt_title;
    }

    public String getTxt_subtitle() {
        return txt_subtitle;
    }

    public void setTxt_subtitle(String txt_subtitle) {
        this.txt_subtitle = txt_subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
