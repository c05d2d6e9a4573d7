/*
 * Holds one sub-dealer line for an order: customer, order, product and variant ids, a quantity, a
 * delivery priority, and dealer pricing (price, GST, IGST, discount percentage and amount). Values
 * pass through as set, and no method computes one figure from another, so the discount amount is
 * never derived from the percentage or the price. Some fields are public and others
 * package-private, but each has a getter and a setter.
 */
package com.fenratec.salestrendz.orderbooking.model;

public class SubDealerModel {
    public int id;
    public int cust_id;
    public int position;
    /**
     * compy_id is a String while the other ids are ints, so callers convert it themselves.
     */
    public String compy_id;
    public String dateTIme;
    /**
     * The quantity is a double, so fractional amounts are kept as given.
     */
    public double qty;
    public int user_id;
    public int product_id;
    /**
     * order_subdealer_id is a field apart from id, and neither is assigned from the other here.
     */
    public int order_subdealer_id;
    public int order_id;
    public int delivery_priority;
    /**
     * These are package-private, so code outside this package reaches these prices and GST values
     * only through their accessors.
     */
    double dealer_prod_price;
    double dealer_gst;
    double dealer_igst;
    public String cust_name;
    double product_price;
    public int product_variant_id;
    /**
     * The percentage is a float while dealer_discount_amount is a double; the two are set
     * separately and never reconciled here.
     */
    float dealer_discount_percentage;

    public float getDealer_discount_percentage() {
        return dealer_discount_percentage;
    }

    public void setDealer_discount_percentage(float dealer_discount_percentage) {
        this.dealer_discount_percentage = dealer_discount_percentage;
    }

    public double getDealer_discount_amount() {
        return dealer_discount_amount;
    }

    public void setDealer_discount_amount(double dealer_discount_amount) {
        this.dealer_discount_amount = dealer_discount_amount;
    }

    double dealer_discount_amount;

    public int getOrder_subdealer_id() {
        return order_subdealer_id;
    }

    public void setOrder_subdealer_id(int order_subdealer_id) {
        this.order_subdealer_id = order_subdealer_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getDelivery_priority() {
        return delivery_priority;
    }

    public void setDelivery_priority(int delivery_priority) {
        this.delivery_priority = delivery_priority;
    }

    /**
     * Two accessor pairs share product_variant_id: getProduct_variant_id and getProduct_Variant_id
     * return the same value, and either setter overwrites it.
     */
    public int getProduct_variant_id() {
        return product_variant_id;
    }

    public void setProduct_variant_id(int product_variant_id) {
        this.product_variant_id = product_variant_id;
    }

    public double getDealer_prod_price() {
        return dealer_prod_price;
    }

    public void setDealer_prod_price(double dealer_prod_price) {
        this.dealer_prod_price = dealer_prod_price;
    }

    public double getDealer_gst() {
        return dealer_gst;
    }

    public void setDealer_gst(double dealer_gst) {
        this.dealer_gst = dealer_gst;
    }

    public double getDealer_igst() {
        return dealer_igst;
    }

    public void setDealer_igst(double dealer_igst) {
        this.dealer_igst = dealer_igst;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public double getProduct_price() {
        return product_price;
    }

    public void setProduct_price(double product_price) {
        this.product_price = product_price;
    }

    public int getProduct_Variant_id() {
        return product_variant_id;
    }

    /**
     * Despite its parameter name, this writes product_variant_id; product_id changes only through
     * setProduct_id.
     */
    public void setProduct_Variant_id(int product_id) {
        this.product_variant_id = product_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCompy_id() {
        return compy_id;
    }

    public void setCompy_id(String compy_id) {
        this.compy_id = compy_id;
    }

    public String getDateTIme() {
        return dateTIme;
    }

    public void setDateTIme(String dateTIme) {
        this.dateTIme = dateTIme;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
