/*
 * Holds one row of text values as plain mutable state behind get/set pairs, plus a list of
 * feedback_info entries that repeat the id, date, user, rating, title and comment fields at the
 * nested level. Nothing here computes, validates or converts: each value is stored exactly as
 * passed and read back unchanged, so ratings and dates stay strings and any parsing happens in
 * callers. The outer object and its nested entries are independent, and setting a field on one
 * never changes the other.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

public class FeedBackModel {

    /**
     * These fields and the others declared without a modifier are package-private, so other
     * classes in this package can read or write them directly without the setters. Every String
     * field reads null until it is set.
     */
    String fdbk_comments,fdbk_add_date;
    private String module;
    /**
     * fdbk_rating and fdbk_date are kept as String, so a value like "4" is never checked as a
     * number here, and a blank or null rating passes straight through.
     */
    String user_fname,title,fdbk_id,fdbk_date,fdbk_user_id,fdbk_rating,activity_id;
    private String against_activity;
    /**
     * Holds whatever list reference setFeedback_infos receives, and is null until set. No copy is
     * made, so later changes to the caller's list show through getFeedback_infos.
     */
    List<feedback_info> feedback_infos;
    /**
     * Plain selection flag, false by default and not tied to any other field.
     */
    private boolean ckbSelected;

    public String getAgainst_activity() {
        return against_activity;
    }

    public void setAgainst_activity(String against_activity) {
        this.against_activity = against_activity;
    }

    public String getFdbk_add_date() {
        return fdbk_add_date;
    }

    public void setFdbk_add_date(String fdbk_add_date) {
        this.fdbk_add_date = fdbk_add_date;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFdbk_comments() {
        return fdbk_comments;
    }

    public void setFdbk_comments(String fdbk_comments) {
        this.fdbk_comments = fdbk_comments;
    }

    public String getFdbk_id() {
        return fdbk_id;
    }

    public void setFdbk_id(String fdbk_id) {
        this.fdbk_id = fdbk_id;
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

    public String getFdbk_rating() {
        return fdbk_rating;
    }

    public void setFdbk_rating(String fdbk_rating) {
        this.fdbk_rating = fdbk_rating;
    }

    /**
     * Returns the stored reference itself, which is null if the setter was never called.
     */
    public List<feedback_info> getFeedback_infos() {
        return feedback_infos;
    }

    public void setFeedback_infos(List<feedback_info> feedback_infos) {
        this.feedback_infos = feedback_infos;
    }

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }


    /**
     * Static nested, so entries can be built without an outer FeedBackModel. Its fields share
     * names with the outer class but are separate storage.
     */
    public static class feedback_info {
        String fdbk_id,fdbk_date,fdbk_user_id,fdbk_rating;
        String user_fname,title,fdbk_comments;

        public String getFdbk_id() {
            return fdbk_id;
        }

        public void setFdbk_id(String fdbk_id) {
            this.fdbk_id = fdbk_id;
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

        public String getFdbk_rating() {
            return fdbk_rating;
        }

        public void setFdbk_rating(String fdbk_rating) {
            this.fdbk_rating = fdbk_rating;
        }

        public String getUser_fname() {
            return user_fname;
        }

        public void setUser_fname(String user_fname) {
            this.user_fname = user_fname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFdbk_comments() {
            return fdbk_comments;
        }

        public void setFdbk_comments(String fdbk_comments) {
            this.fdbk_comments = fdbk_comments;
        }
    }
}
