/*
 * Holds one organisation entry: its id, status code and status name, owner user id and first name,
 * add date, and a display initial. Each field has a getter and setter. first_letter is stored as
 * given and is not derived from org_name, so changing the name leaves the initial as it was unless
 * setFirst_letter is called too.
 */
package com.fenratec.salestrendz.model;

public class OrganizationModel {

    /**
     * ckbSelected and selected are independent flags that both start false; neither setter touches
     * the other flag.
     */
    private boolean ckbSelected;
    private int org_id;
    /**
     * org_status is an int code, while status_name is separate text; both must be set for them to
     * match.
     */
    private int org_status;
    /**
     * user_id and user_fname are set separately; nothing links the name to the id.
     */
    private int user_id;
    private String add_dt;
    private String first_letter;
    private String org_name;
    private String status_name;
    private String user_fname;
    private boolean selected;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setOrg_status(int org_status) {
        this.org_status = org_status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getOrg_id() {
        return org_id;
    }

    public int getOrg_status() {
        return org_status;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public boolean isSelected() {
        return selected;
    }
}
