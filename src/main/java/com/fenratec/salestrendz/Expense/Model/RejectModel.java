/*
 * Request body for rejecting an expense, filled through setters only: company, organisation and
 * logged-in user ids, the expense id, a status string and the reason.
 */
package com.fenratec.salestrendz.Expense.Model;

/**
 * Body of an expense rejection: who rejects which expense, the status text and the reason.
 */
public class RejectModel {
    private int comp_id;
    private int org_id;
    private int logged_in_userid;
    /**
     * An int here, while Model1 sends expense_id as a String.
     */
    private int expense_id;
    private String status;
    private String reason;

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setLogged_in_userid(int logged_in_userid) {
        this.logged_in_userid = logged_in_userid;
    }

    public void setExpense_id(int expense_id) {
        this.expense_id = expense_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
