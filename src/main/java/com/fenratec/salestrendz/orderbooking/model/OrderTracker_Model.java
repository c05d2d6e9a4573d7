/*
 * Holds one order tracking entry: int ids for the entry, order, customer, supplier and user, plus
 * Strings for statuses, dates and a statement. Values are stored exactly as given, and nothing is
 * parsed, validated or derived; each getter returns its own field.
 */
package com.fenratec.salestrendz.orderbooking.model;

public class OrderTracker_Model
{
    int ote_id;
    int ote_ord_id;
    int ote_cust_id;
    int ote_sup_id;
    int ote_user_id;
    /**
     * ote_status and status are separate fields with their own accessors, so setting one leaves
     * the other unchanged.
     */
    String ote_status;
    /**
     * date and ote_created_date are plain Strings in whatever format the caller supplies; no
     * parsing, comparison or ordering happens here.
     */
    String date;
    String status;
    String statement;
    String ote_created_date;


    public int getOte_id() {
        return ote_id;
    }

    public void setOte_id(int ote_id) {
        this.ote_id = ote_id;
    }

    public int getOte_ord_id() {
        return ote_ord_id;
    }

    public void setOte_ord_id(int ote_ord_id) {
        this.ote_ord_id = ote_ord_id;
    }

    public int getOte_cust_id() {
        return ote_cust_id;
    }

    public void setOte_cust_id(int ote_cust_id) {
        this.ote_cust_id = ote_cust_id;
    }

    public int getOte_sup_id() {
        return ote_sup_id;
    }

    public void setOte_sup_id(int ote_sup_id) {
        this.ote_sup_id = ote_sup_id;
    }

    public int getOte_user_id() {
        return ote_user_id;
    }

    public void setOte_user_id(int ote_user_id) {
        this.ote_user_id = ote_user_id;
    }

    public String getOte_status() {
        return ote_status;
    }

    public void setOte_status(String ote_status) {
        this.ote_status = ote_status;
    }

    public String getOte_created_date() {
        return ote_created_date;
    }

    public void setOte_created_date(String ote_created_date) {
        this.ote_created_date = ote_created_date;
    }





    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

}
