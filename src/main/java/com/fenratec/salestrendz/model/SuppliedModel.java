/*
 * Mutable record of one supplied order, with fields for both uses named in the class comment. Any
 * field not set stays null, 0 or false. Identifiers mix types: ord_id, prod_id, qty, cust_id and
 * sup_id are ints, while activity_id is a String. Amounts, dates, distance and coordinates are
 * Strings that callers must parse. The supplied products are not a list here but JSON text in
 * product.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

/**
 * A supplied-order entry of the activity feeds; the survey screens also read a supplier's info
 * (sup_info) into it. product keeps the supplied products as their JSON text.
 */
public class SuppliedModel {
    int ord_id;

    int prod_id;

    /**
     * qty and prod_price are stored separately and any line total is left to callers. In float a
     * price such as 19.99f is not exact, so 3 × 19.99f comes to about 59.9699993 rather than
     * exactly 59.97.
     */
    int qty;

    int cust_id;

    int sup_id;

    String activity_id;

    String add_dt;

    String comments;

    String cust_name;

    /**
     * No initializer and no setter: this stays null until filled by reflection or same-package
     * code, so check it for null before iterating.
     */
    List<CustomerModel.Customer_Contact_DetailsModel> customer_contact_details;

    /**
     * Kept as text, with whatever units and formatting it was set with.
     */
    String distance;

    /**
     * invoice_amount is text, so totals need parsing; Double.parseDouble throws
     * NumberFormatException on a non-numeric value and NullPointerException on null.
     */
    String invoice_amount;

    String invoice_date;

    String invoice_no;

    /**
     * latitude/longitude and supplied_latitude/supplied_longitude are two independent pairs of
     * coordinate text; setting one pair does not touch the other.
     */
    String latitude;

    String longitude;

    String lr_no;

    String module;

    String prod_name;

    float prod_price;

    /**
     * The whole product list as one JSON string. It must be parsed again, for example with Gson
     * into a list, before use, and setProduct stores the text without checking that it is valid
     * JSON.
     */
    String product;

    String sup_name;

    String sup_type_name;

    String supplied_latitude;

    String supplied_longitude;

    String user_fname;

    String user_profile_pic;

    /**
     * activity_verify and ckbSelected are primitive booleans, so unset values read false and never
     * null.
     */
    boolean activity_verify;

    boolean ckbSelected;

    public int getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(int ord_id) {
        this.ord_id = ord_id;
    }

    public void setProd_id(int prod_id) {
        this.prod_id = prod_id;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public List<CustomerModel.Customer_Contact_DetailsModel> getCustomer_contact_details() {
        return customer_contact_details;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getInvoice_amount() {
        return invoice_amount;
    }

    public void setInvoice_amount(String invoice_amount) {
        this.invoice_amount = invoice_amount;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLr_no() {
        return lr_no;
    }

    public void setLr_no(String lr_no) {
        this.lr_no = lr_no;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public float getProd_price() {
        return prod_price;
    }

    public void setProd_price(float prod_price) {
        this.prod_price = prod_price;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public String getSup_type_name() {
        return sup_type_name;
    }

    public String getSupplied_latitude() {
        return supplied_latitude;
    }

    public void setSupplied_latitude(String supplied_latitude) {
        this.supplied_latitude = supplied_latitude;
    }

    public String getSupplied_longitude() {
        return supplied_longitude;
    }

    public void setSupplied_longitude(String supplied_longitude) {
        this.supplied_longitude = supplied_longitude;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }

    public boolean isActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

}
