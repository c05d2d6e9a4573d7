/*
 * Carries one message record as mutable fields with get/set pairs: the message text and id, who
 * posted it and when, several list-valued fields held as single strings, and customer, supplier
 * and user ids and names. No method derives one value from another, and each getter returns
 * exactly what its setter last stored. Several look-alike pairs are separate fields, such as
 * flash_msg_add_dt and add_dt, flash_msg_user_fname and user_fname, flash_msg_user_image and
 * user_profile_pic, and flash_msg and message. Setting one of a pair leaves its look-alike
 * untouched.
 */
package com.fenratec.salestrendz.model;

public class FlashMessageModel {
    /**
     * An int, so an unset id reads as 0 rather than null, and callers cannot tell "not set" apart
     * from id 0.
     */
    private int flash_msg_id;
    private String flash_msg;
    private String flash_msg_user_fname;
    private String flash_msg_add_dt;
    /**
     * The org, customer-type, supplier-type and user lists are each one String, not a collection,
     * and any splitting into items is left to callers.
     */
    private String flash_msg_org_list;
    private String flash_msg_cust_type_list;
    /**
     * Stored as passed, with no parsing of its contents.
     */
    private String flash_msg_full_response;
    private String flash_msg_user_image;
    private String flash_msg_sup_type_list;
    private String flash_msg_user_list;
    private String add_dt;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Declared after its accessors, which has no effect in Java. Defaults to false.
     */
    private boolean selected;

    /**
     * Like flash_msg_id, these ids read 0 until set.
     */
    private int cust_id;
    private int sup_id;
    private int user_id;

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getMdf_dt() {
        return mdf_dt;
    }

    public void setMdf_dt(String mdf_dt) {
        this.mdf_dt = mdf_dt;
    }

    /**
     * Separate from flash_msg_add_dt and add_dt. All date values here are kept as unparsed
     * strings.
     */
    private String mdf_dt;

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    private String  sup_name;

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    private String  cust_name;
    private String user_fname;

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }

    private String user_profile_pic;
    public int getFlash_msg_id() {
        return flash_msg_id;
    }

    public void setFlash_msg_id(int flash_msg_id) {
        this.flash_msg_id = flash_msg_id;
    }

    public String getFlash_msg() {
        return flash_msg;
    }

    public void setFlash_msg(String flash_msg) {
        this.flash_msg = flash_msg;
    }

    public String getFlash_msg_user_fname() {
        return flash_msg_user_fname;
    }

    public void setFlash_msg_user_fname(String flash_msg_user_fname) {
        this.flash_msg_user_fname = flash_msg_user_fname;
    }

    public String getFlash_msg_add_dt() {
        return flash_msg_add_dt;
    }

    public void setFlash_msg_add_dt(String flash_msg_add_dt) {
        this.flash_msg_add_dt = flash_msg_add_dt;
    }

    public String getFlash_msg_user_image() {
        return flash_msg_user_image;
    }

    public void setFlash_msg_user_image(String flash_msg_user_image) {
        this.flash_msg_user_image = flash_msg_user_image;
    }

    public String getFlash_msg_user_list() {
        return flash_msg_user_list;
    }

    public void setFlash_msg_user_list(String flash_msg_user_list) {
        this.flash_msg_user_list = flash_msg_user_list;
    }

    public String getFlash_msg_org_list() {
        return flash_msg_org_list;
    }

    public void setFlash_msg_org_list(String flash_msg_org_list) {
        this.flash_msg_org_list = flash_msg_org_list;
    }

    public String getFlash_msg_cust_type_list() {
        return flash_msg_cust_type_list;
    }

    public void setFlash_msg_cust_type_list(String flash_msg_cust_type_list) {
        this.flash_msg_cust_type_list = flash_msg_cust_type_list;
    }

    public String getFlash_msg_sup_type_list() {
        return flash_msg_sup_type_list;
    }

    public void setFlash_msg_sup_type_list(String flash_msg_sup_type_list) {
        this.flash_msg_sup_type_list = flash_msg_sup_type_list;
    }

    public String getFlash_msg_full_response() {
        return flash_msg_full_response;
    }

    public void setFlash_msg_full_response(String flash_msg_full_response) {
        this.flash_msg_full_response = flash_msg_full_response;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Independent of flash_msg, since neither setter copies into the other.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
