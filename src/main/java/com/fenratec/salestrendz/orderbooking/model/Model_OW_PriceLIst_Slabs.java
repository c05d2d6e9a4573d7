/*
 * Serializable record for one quantity slab: six int ids, five double figures (qty_unit_from,
 * qty_unit_to, qty_selling_price, qty_min_percentage, qty_max_percentage) and three strings. The
 * class only stores these values. It does not check that qty_unit_from is at most qty_unit_to,
 * limit the percentages to any range, or choose a price for a given quantity; any such lookup and
 * its bound rules are left to callers.
 */
package com.fenratec.salestrendz.orderbooking.model;

import java.io.Serializable;

public class Model_OW_PriceLIst_Slabs implements Serializable {

    /**
     * Ints default to 0 when unset, so an id of 0 means no setter has run or the source supplied
     * 0.
     */
    int id,comp_id,product_id,product_variant_id,pricelist_master_id,product_pricelist_id;
    /**
     * Doubles default to 0.0, so an unset slab reads as running from 0 to 0 at a selling price of
     * 0.
     */
    double qty_unit_from,qty_unit_to,qty_selling_price,qty_min_percentage,qty_max_percentage;
    /**
     * Strings start null, so a comparison such as "x".equals(getStatus()) avoids a
     * NullPointerException where getStatus().equals("x") would not.
     */
    String slab_based_on,status,visibility_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getProduct_variant_id() {
        return product_variant_id;
    }

    public void setProduct_variant_id(int product_variant_id) {
        this.product_variant_id = product_variant_id;
    }

    public int getPricelist_master_id() {
        return pricelist_master_id;
    }

    public void setPricelist_master_id(int pricelist_master_id) {
        this.pricelist_master_id = pricelist_master_id;
    }

    public int getProduct_pricelist_id() {
        return product_pricelist_id;
    }

    public void setProduct_pricelist_id(int product_pricelist_id) {
        this.product_pricelist_id = product_pricelist_id;
    }

    public double getQty_unit_from() {
        return qty_unit_from;
    }

    public void setQty_unit_from(double qty_unit_from) {
        this.qty_unit_from = qty_unit_from;
    }

    public double getQty_unit_to() {
        return qty_unit_to;
    }

    public void setQty_unit_to(double qty_unit_to) {
        this.qty_unit_to = qty_unit_to;
    }

    public double getQty_selling_price() {
        return qty_selling_price;
    }

    public void setQty_selling_price(double qty_selling_price) {
        this.qty_selling_price = qty_selling_price;
    }

    public double getQty_min_percentage() {
        return qty_min_percentage;
    }

    public void setQty_min_percentage(double qty_min_percentage) {
        this.qty_min_percentage = qty_min_percentage;
    }

    public double getQty_max_percentage() {
        return qty_max_percentage;
    }

    public void setQty_max_percentage(double qty_max_percentage) {
        this.qty_max_percentage = qty_max_percentage;
    }

    public String getSlab_based_on() {
        return slab_based_on;
    }

    public void setSlab_based_on(String slab_based_on) {
        this.slab_based_on = slab_based_on;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVisibility_status() {
        return visibility_status;
    }

    public void setVisibility_status(String visibility_status) {
        this.visibility_status = visibility_status;
    }

}
