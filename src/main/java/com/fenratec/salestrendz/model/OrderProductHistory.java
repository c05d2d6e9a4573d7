/*
 * Holds one product's history record within an order: order ids, product id, name and price,
 * status code and name, pending and supplied quantities, and who added or changed the record and
 * when. Each field has a getter and setter, and nothing is computed, so setting mark_supplied_qty
 * does not reduce pending_qty. It implements Serializable, and every field is an int or a String,
 * so instances can pass through Java serialization. OrderModel keeps a list of these objects.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;

public class OrderProductHistory implements Serializable {

    private  int comp_ord_id;
    /**
     * status is a numeric code and status_name is its text; each changes only through its own
     * setter.
     */
    private  int status;
    private String user_name;
    private String prod_name;
    /**
     * An int, so prices carry whole units only, unlike the float amounts in OrderModel.
     */
    private  int prod_price;
    private  String status_name;
      private  int ord_id;
      /**
       * pending_qty and mark_supplied_qty are independent ints that default to 0; no code checks
       * that either is non-negative or that they add up to anything.
       */
      private int pending_qty;
      private  int mark_supplied_qty;
    /**
     * mdf_dt and add_dt are strings with no format check.
     */
    private String   mdf_dt;
    private String add_dt;;
    private  int prod_id;
    private String mdf_by_name;
    private String add_by_name;

    public int getComp_ord_id() {
        return comp_ord_id;
    }

    public void setComp_ord_id(int comp_ord_id) {
        this.comp_ord_id = comp_ord_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public int getProd_price() {
        return prod_price;
    }

    public void setProd_price(int prod_price) {
        this.prod_price = prod_price;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public int getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(int ord_id) {
        this.ord_id = ord_id;
    }

    public int getPending_qty() {
        return pending_qty;
    }

    public void setPending_qty(int pending_qty) {
        this.pending_qty = pending_qty;
    }

    public int getMark_supplied_qty() {
        return mark_supplied_qty;
    }

    public void setMark_supplied_qty(int mark_supplied_qty) {
        this.mark_supplied_qty = mark_supplied_qty;
    }

    public String getMdf_dt() {
        return mdf_dt;
    }

    public void setMdf_dt(String mdf_dt) {
        this.mdf_dt = mdf_dt;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public int getProd_id() {
        return prod_id;
    }

    public void setProd_id(int prod_id) {
        this.prod_id = prod_id;
    }

    public String getMdf_by_name() {
        return mdf_by_name;
    }

    public void setMdf_by_name(String mdf_by_name) {
        this.mdf_by_name = mdf_by_name;
    }

    public String getAdd_by_name() {
        return add_by_name;
    }

    public void setAdd_by_name(String add_by_name) {
        this.add_by_name = add_by_name;
    }
}
