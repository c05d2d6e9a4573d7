/*
 * Mutable holder for one row of the notification settings. The identifying fields and timestamps
 * are kept as received. email and sms hold each channel's state as a String rather than a boolean,
 * so their exact values come from whoever sets them.
 */
package com.fenratec.salestrendz.model;

/**
 * One notification setting: an activity type for a user type, with its SMS and e-mail state.
 * selected is the switch shown for the channel being edited.
 */
public class NotificationModel {
    private String activity_type;
    private String user_type;
    private int add_by;
    private int comp_id;
    private int mdf_by;
    private int notification_id;
    private String created_at;
    private String updated_at;
    /**
     * email and sms are separate Strings; editing a row for one channel leaves the other channel's
     * value as it was.
     */
    private String email;
    private String sms;
    /**
     * setSelected changes only this flag, not email or sms, so the shown switch and the channel
     * value stay in step only if the caller writes both.
     */
    private boolean selected;

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public void setMdf_by(int mdf_by) {
        this.mdf_by = mdf_by;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
