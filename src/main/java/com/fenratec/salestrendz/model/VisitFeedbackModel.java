/*
 * Holds one feedback entry as Strings (date, user, rating, comments and a customer or supplier
 * name) plus a boolean activity_verify flag. Most fields are public, so code may read or write
 * them directly as well as through the setters, which add no checks.
 */
package com.fenratec.salestrendz.model;

public class VisitFeedbackModel {
    /**
     * module, cust_name and sup_name have no accessors, so they are reached only through these
     * public fields.
     */
    public String module;
    public String fdbk_date;
    public String fdbk_user_id;
    public String fdbk_user_name;
    /**
     * The rating is a String, so it must be parsed before any average or comparison.
     */
    public String fdbk_rating;
    public String fdbk_comments;
    public String add_dt;
    public String cust_name;
    public String sup_name;
    /**
     * A package-private primitive boolean, so it is false until set; its getter is named
     * getActivity_verify rather than isActivity_verify.
     */
    boolean activity_verify;

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getFdbk_date() {
        return fdbk_date;
    }

    public void setFdbk_date(String fdbk_date) {
        this.fdbk_date = fdbk_date;
    }

    public String getFdbk_user_id() {
        return fdbk_user_id;
    }

    public void setFdbk_user_id(String fdbk_user_id) {
        this.fdbk_user_id = fdbk_user_id;
    }

    public String getFdbk_user_name() {
        return fdbk_user_name;
    }

    public void setFdbk_user_name(String fdbk_user_name) {
        this.fdbk_user_name = fdbk_user_name;
    }

    public String getFdbk_rating() {
        return fdbk_rating;
    }

    public void setFdbk_rating(String fdbk_rating) {
        this.fdbk_rating = fdbk_rating;
    }

    public String getFdbk_comments() {
        return fdbk_comments;
    }

    public void setFdbk_comments(String fdbk_comments) {
        this.fdbk_comments = fdbk_comments;
    }

    public boolean getActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(boolean activity_verify) {
        this.activity_verify = activity_verify;
    }
}
