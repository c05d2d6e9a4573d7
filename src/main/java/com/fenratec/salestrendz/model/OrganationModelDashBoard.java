/*
 * Holds one organisation's dashboard row: id, name, owner name, status code and name, plus the
 * customer, supplier and salesman counts. Each field has a getter and setter. Every value,
 * including the counts and the id, is a String, so summing or numerically sorting counts requires
 * the caller to parse them first. All fields are Strings or a Boolean, which lets the class serve
 * as Serializable.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;

public class OrganationModelDashBoard implements Serializable {

    /**
     * A Boolean wrapper that is null until setIsSelected runs, so unboxing getIsSelected() into a
     * boolean before then throws NullPointerException. Like every field here, it has package
     * access.
     */
    Boolean isSelected;
    /**
     * Counts are stored as text, so an empty or non-numeric string is kept as given.
     */
    String customer_count;
    String supplier_count;
    String salesman_count;
    String org_id;
    String org_name;
    String user_fname;
    String org_status;
    String status_name;

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getCustomer_count() {
        return customer_count;
    }

    public void setCustomer_count(String customer_count) {
        this.customer_count = customer_count;
    }

    public String getSupplier_count() {
        return supplier_count;
    }

    public void setSupplier_count(String supplier_count) {
        this.supplier_count = supplier_count;
    }

    public String getSalesman_count() {
        return salesman_count;
    }

    public void setSalesman_count(String salesman_count) {
        this.salesman_count = salesman_count;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getOrg_status() {
        return org_status;
    }

    public void setOrg_status(String org_status) {
        this.org_status = org_status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
