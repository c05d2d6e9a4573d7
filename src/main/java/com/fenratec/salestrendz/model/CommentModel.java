/*
 * Mutable record of one comment as the feeds and comment lists receive it: the user (user_id,
 * user_fname), the activity it belongs to, and the customer or supplier it concerns, each with an
 * id and a name. The class only stores values and does no parsing, so add_dt stays as text and
 * comment_type as the raw type string.
 */
package com.fenratec.salestrendz.model;

/**
 * An internal or external comment shown in the activity feeds and the comment lists.
 */
public class CommentModel {
    int comment_id;

    int activity_id;

    int user_id;

    /**
     * cust_id and sup_id are plain ints, so whichever is not set reads 0. Both can be set on the
     * same object, and nothing here enforces that only one is.
     */
    int cust_id;

    int sup_id;

    /**
     * Kept as the received text; the class neither parses nor validates the date.
     */
    String add_dt;

    String comment;

    /**
     * Stored as given; nothing here limits it to the internal or external values.
     */
    String comment_type;

    String cust_name;

    String sup_name;

    String user_fname;

    String module;

    /**
     * False for a new object until setCkbSelected(true) is called; no other method changes it.
     */
    boolean ckbSelected;

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment_type() {
        return comment_type;
    }

    public void setComment_type(String comment_type) {
        this.comment_type = comment_type;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

}
