/*
 * Mutable value holder for a cart entry: seventeen int fields, nine double fields, three Boolean
 * flags and a list of SubDealerModel. Each field has a plain getter/setter pair that does no
 * validation and computes nothing. Figures such as saved_amount, saved_percentage or
 * discount_price are returned exactly as some caller stored them, with no link to price or pp_mrp
 * enforced here.
 */
package com.fenratec.salestrendz.orderbooking.model;

import java.util.List;

public class Model_Add_Cart {
    /**
     * Package-private, so any class in the same package can read and write these directly and
     * bypass the setters. All start at 0 until set, so an unset id or quantity cannot be told
     * apart from a real 0.
     */
    int cart_id, comp_id, org_id, product_id, variant_id, qty, unit, attribute_id, priceList_id, priceList_master_id,
            slabs_id, cust_id, sup_id, user_id, order_id, case_qty,ord_metadata_id;
    /**
     * Primitive doubles default to 0.0. sub_dealer_id is also declared double, so its getter and
     * setter take and return double rather than int.
     */
    double price, gst, discount_price, saved_percentage, saved_amount, pp_mrp,subDealer_price,subDealer_gst, sub_dealer_id;
    /**
     * Boxed Boolean: selected has no initializer, so getSelected() returns null until setSelected
     * is called, and unboxing that null into a boolean throws NullPointerException. is_order_edit
     * and is_subDealer start as false.
     */
    Boolean selected, is_order_edit = false,is_subDealer=false;

    /**
     * Null until setSubDealerModelList is called. The setter stores the caller's list reference
     * and the getter returns that same list, so a change made through either side is seen by both.
     */
    List<SubDealerModel> subDealerModelList;

    public double getPp_mrp() {
        return pp_mrp;
    }

    public void setPp_mrp(double pp_mrp) {
        this.pp_mrp = pp_mrp;
    }

    /**
     * Returned as stored. Nothing keeps saved_percentage, saved_amount, price and pp_mrp
     * consistent with each other, so a caller that changes one must set the others itself.
     */
    public double getSaved_percentage() {
        return saved_percentage;
    }

    public void setSaved_percentage(double saved_percentage) {
        this.saved_percentage = saved_percentage;
    }

    public double getSaved_amount() {
        return saved_amount;
    }

    public void setSaved_amount(double saved_amount) {
        this.saved_amount = saved_amount;
    }

    public double getSub_dealer_id() {
        return sub_dealer_id;
    }

    public void setSub_dealer_id(double sub_dealer_id) {
        this.sub_dealer_id = sub_dealer_id;
    }

    public Boolean getIs_order_edit() {
        return is_order_edit;
    }

    public void setIs_order_edit(Boolean is_order_edit) {
        this.is_order_edit = is_order_edit;
    }

    public int getOrd_metadata_id() {
        return ord_metadata_id;
    }

    public void setOrd_metadata_id(int ord_metadata_id) {
        this.ord_metadata_id = ord_metadata_id;
    }

    public double getSubDealer_gst() {
        return subDealer_gst;
    }

    public void setSubDealer_gst(double subDealer_gst) {
        this.subDealer_gst = subDealer_gst;
    }

    public double getSubDealer_price() {
        return subDealer_price;
    }

    public void setSubDealer_price(double subDealer_price) {
        this.subDealer_price = subDealer_price;
    }

    public List<SubDealerModel> getSubDealerModelList() {
        return subDealerModelList;
    }

    public Boolean getIs_subDealer() {
        return is_subDealer;
    }

    public void setIs_subDealer(Boolean is_subDealer) {
        this.is_subDealer = is_subDealer;
    }

    /**
     * Accepts null, which returns the field to its initial unset state.
     */
    public void setSubDealerModelList(List<SubDealerModel> subDealerModelList) {
        this.subDealerModelList = subDealerModelList;
    }

    public double getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(double discount_price) {
        this.discount_price = discount_price;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(int variant_id) {
        this.variant_id = variant_id;
    }

    public int getCust_id() {
        return cust_id;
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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * No range check: zero or negative quantities are stored unchanged, as are case_qty and unit.
     */
    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getCase_qty() {
        return case_qty;
    }

    public void setCase_qty(int case_qty) {
        this.case_qty = case_qty;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getAttribute_id() {
        return attribute_id;
    }

    public void setAttribute_id(int attribute_id) {
        this.attribute_id = attribute_id;
    }

    public int getPriceList_id() {
        return priceList_id;
    }

    public void setPriceList_id(int priceList_id) {
        this.priceList_id = priceList_id;
    }

    public int getPriceList_master_id() {
        return priceList_master_id;
    }

    public void setPriceList_master_id(int priceList_master_id) {
        this.priceList_master_id = priceList_master_id;
    }

    public int getSlabs_id() {
        return slabs_id;
    }

    public void setSlabs_id(int slabs_id) {
        this.slabs_id = slabs_id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getGst() {
        return gst;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }
}
