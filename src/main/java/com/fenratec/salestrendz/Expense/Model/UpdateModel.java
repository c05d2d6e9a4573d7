/*
 * Gathers the values describing one expense: ids, the logged-in user id, a date string, customer
 * and supplier ids, a setting id, distance, amount, a description and a token list. It is a plain
 * bean; each setter stores its argument unchanged and no field depends on another, so callers fill
 * in whichever values apply.
 */
package com.fenratec.salestrendz.Expense.Model;

import java.util.List;

public class UpdateModel {

    /**
     * cust_sup_id and cust_sup_type are stored independently of cust_id and sup_id, and nothing
     * here keeps them in step.
     */
    private int cust_sup_id;
    private String cust_sup_type;
    private int sup_id;
    private int expense_id;
    private int org_id;
    private int comp_id;
    private int logged_in_userid;
    private String date;
    private int cust_id;
    private int expense_setting_id;
    /**
     * Distance and amount are ints, so fractional values must be rounded or truncated by the
     * caller; ExpensesBean, by contrast, keeps kilometer as a float and amount as a String.
     */
    private int distance;
    private int amount;
    private String description;
    /**
     * The wildcard element type accepts any list, but elements come back only as Object, so
     * readers must cast them; it stays null until set.
     */
    private List<?> expense_token;

    public int getCust_sup_id() {
        return cust_sup_id;
    }

    public void setCust_sup_id(int cust_sup_id) {
        this.cust_sup_id = cust_sup_id;
    }

    public String getCust_sup_type() {
        return cust_sup_type;
    }

    public void setCust_sup_type(String cust_sup_type) {
        this.cust_sup_type = cust_sup_type;
    }

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public int getExpense_id() {
        return expense_id;
    }

    public void setExpense_id(int expense_id) {
        this.expense_id = expense_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getLogged_in_userid() {
        return logged_in_userid;
    }

    public void setLogged_in_userid(int logged_in_userid) {
        this.logged_in_userid = logged_in_userid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public int getExpense_setting_id() {
        return expense_setting_id;
    }

    public void setExpense_setting_id(int expense_setting_id) {
        this.expense_setting_id = expense_setting_id;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<?> getExpense_token() {
        return expense_token;
    }

    public void setExpense_token(List<?> expense_token) {
        this.expense_token = expense_token;
    }
}
