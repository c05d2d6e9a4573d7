/*
 * Builds the request body for saving an expense, filled through setters only. It carries the ids
 * of the company, organisation, logged-in user, target user and customer or supplier, then the
 * date, amount, distance, kilometre text and description. It also holds a list of receipt entries
 * whose fields mirror the upload reply, so an upload result can be copied into it field by field.
 * Int fields that are never set stay zero, while strings and the list stay null.
 */
package com.fenratec.salestrendz.Expense.Model;

import java.util.List;

/**
 * Body of a new expense (expense_id "new") with its uploaded receipt tokens.
 */
public class Model1 {

    /**
     * A String rather than an int, so it can carry the text value for a new expense as well as an
     * existing id.
     */
    private String expense_id;
    private int expense_setting_id;
    private int comp_id;
    private int org_id;
    private int logged_in_userid;
    private int user_id;
    private int cust_sup_id;
    private String cust_sup_type;
    private String date;
    /**
     * Whole units only, so any fraction has to be dropped or rounded before setAmount is called.
     */
    private int amount;
    /**
     * Distance is an int while kilometer is text; both are sent exactly as they were set, and
     * nothing here keeps the two in step.
     */
    private int distance;
    private String kilometer;
    private String description;
    /**
     * Holds the very list passed to setExpense_token, not a copy, so later changes to that list
     * show up here.
     */
    private List<ExpenseTokenBean> expense_token;

    public void setExpense_id(String expense_id) {
        this.expense_id = expense_id;
    }

    public void setExpense_setting_id(int expense_setting_id) {
        this.expense_setting_id = expense_setting_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setLogged_in_userid(int logged_in_userid) {
        this.logged_in_userid = logged_in_userid;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setCust_sup_id(int cust_sup_id) {
        this.cust_sup_id = cust_sup_id;
    }

    public void setCust_sup_type(String cust_sup_type) {
        this.cust_sup_type = cust_sup_type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setKilometer(String kilometer) {
        this.kilometer = kilometer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpense_token(List<ExpenseTokenBean> expense_token) {
        this.expense_token = expense_token;
    }

    /**
     * Has the same six fields as ImageData but only setters, so an upload reply is copied in one
     * value at a time.
     */
    public static class ExpenseTokenBean {

        private boolean status;
        private String message;
        private String token;
        private String original_url;
        private String thumb_url;
        private String description;

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setOriginal_url(String original_url) {
            this.original_url = original_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
