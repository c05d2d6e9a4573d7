/*
 * Holds a set of user counts, a category label and a percentage, all as Strings, behind plain
 * getters and setters that store and return values with no checks and nothing derived.
 */
package com.fenratec.salestrendz.model;

public class UserInfoModel {
    /**
     * Every count is a String, so a caller that sums or compares them must parse first. As text,
     * "12" sorts before "7", and a null or non-numeric value makes Integer.parseInt throw.
     */
    String users_count;
    String users_active_count;
    String users_checkedin_count;
    String users_notcheckedin_count;
    String users_other_count;
    String category;
    /**
     * Stored exactly as given and never computed from the counts, so it matches them only if the
     * caller keeps the two in step.
     */
    String percentage;

    public String getUsers_count() {
        return users_count;
    }

    public void setUsers_count(String users_count) {
        this.users_count = users_count;
    }

    public String getUsers_active_count() {
        return users_active_count;
    }

    public void setUsers_active_count(String users_active_count) {
        this.users_active_count = users_active_count;
    }

    public String getUsers_checkedin_count() {
        return users_checkedin_count;
    }

    public void setUsers_checkedin_count(String users_checkedin_count) {
        this.users_checkedin_count = users_checkedin_count;
    }

    public String getUsers_notcheckedin_count() {
        return users_notcheckedin_count;
    }

    public void setUsers_notcheckedin_count(String users_notcheckedin_count) {
        this.users_notcheckedin_count = users_notcheckedin_count;
    }

    public String getUsers_other_count() {
        return users_other_count;
    }

    public void setUsers_other_count(String users_other_count) {
        this.users_other_count = users_other_count;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
