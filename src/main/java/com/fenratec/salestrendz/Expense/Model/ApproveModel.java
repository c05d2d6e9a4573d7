/*
 * Carries comp_id, org_id, expense_id, logged_in_userid and a status string as a plain mutable
 * bean; each setter stores its argument unchanged, and nothing here checks the values or links
 * them to one another.
 */
package com.fenratec.salestrendz.Expense.Model;

public class ApproveModel {
    private int comp_id;

    private int logged_in_userid;
    /**
     * The only reference field, so it stays null until setStatus runs, while the int ids default
     * to 0.
     */
    private String status;
    private int org_id;
    private int expense_id;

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

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getExpense_id() {
        return expense_id;
    }

    public void setExpense_id(int expense_id) {
        this.expense_id = expense_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
