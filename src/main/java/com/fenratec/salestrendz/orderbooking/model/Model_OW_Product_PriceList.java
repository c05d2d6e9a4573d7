/*
 * Serializable bean for pricing tied to a product and variant within a price list. It holds boxed
 * Double prices and tax, a minimum quantity, a case quantity, a quantity-based price string, and a
 * nested list of price list master records. Nothing is computed here, so each getter returns
 * exactly what was set.
 */
package com.fenratec.salestrendz.orderbooking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Model_OW_Product_PriceList implements Serializable {

    List<Model_OW_Product_PriceList_Master> product_priceList_masters;
    /**
     * The class never derives saved_amount or saved_percentage from pp_mrp or pp_price, so the
     * three agree only if the code that fills them makes them agree.
     */
    Double pp_mrp, saved_percentage, saved_amount;

    public List<Model_OW_Product_PriceList_Master> getProduct_priceList_masters() {
        return product_priceList_masters;
    }

    /**
     * Returns a boxed Double that is null until set, so unboxing it to double at that point throws
     * NullPointerException.
     */
    public Double getPp_mrp() {
        return pp_mrp;
    }

    public void setPp_mrp(Double pp_mrp) {
        this.pp_mrp = pp_mrp;
    }

    public Double getSaved_percentage() {
        return saved_percentage;
    }

    public void setSaved_percentage(Double saved_percentage) {
        this.saved_percentage = saved_percentage;
    }

    public Double getSaved_amount() {
        return saved_amount;
    }

    public void setSaved_amount(Double saved_amount) {
        this.saved_amount = saved_amount;
    }

    public void setProduct_priceList_masters(List<Model_OW_Product_PriceList_Master> product_priceList_masters) {
        this.product_priceList_masters = product_priceList_masters;
    }

    public int getQty_in_cases() {
        return qty_in_cases;
    }

    public void setQty_in_cases(int qty_in_cases) {
        this.qty_in_cases = qty_in_cases;
    }

    public String getQty_based_price() {
        return qty_based_price;
    }

    public void setQty_based_price(String qty_based_price) {
        this.qty_based_price = qty_based_price;
    }

    /**
     * qty_based_price is stored as text, not a number, so any arithmetic on it has to parse it
     * first.
     */
    int qty_in_cases;
    String qty_based_price;
    int comp_id;

    public int getPp_id() {
        return pp_id;
    }

    public void setPp_id(int pp_id) {
        this.pp_id = pp_id;
    }

    int pp_id;

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getPp_product_id() {
        return pp_product_id;
    }

    public void setPp_product_id(int pp_product_id) {
        this.pp_product_id = pp_product_id;
    }

    public int getPp_product_variant_id() {
        return pp_product_variant_id;
    }

    public void setPp_product_variant_id(int pp_product_variant_id) {
        this.pp_product_variant_id = pp_product_variant_id;
    }

    public int getPp_pricelist_id() {
        return pp_pricelist_id;
    }

    public void setPp_pricelist_id(int pp_pricelist_id) {
        this.pp_pricelist_id = pp_pricelist_id;
    }

    public String getPp_add_by() {
        return pp_add_by;
    }

    public void setPp_add_by(String pp_add_by) {
        this.pp_add_by = pp_add_by;
    }

    public Double getPp_price() {
        return pp_price;
    }

    public void setPp_price(Double pp_price) {
        this.pp_price = pp_price;
    }

    public Double getPp_gst() {
        return pp_gst;
    }

    public void setPp_gst(Double pp_gst) {
        this.pp_gst = pp_gst;
    }

    public int getMin_qty() {
        return min_qty;
    }

    public void setMin_qty(int min_qty) {
        this.min_qty = min_qty;
    }

    public String getPp_status() {
        return pp_status;
    }

    public void setPp_status(String pp_status) {
        this.pp_status = pp_status;
    }

    int pp_product_id, pp_product_variant_id, pp_pricelist_id;

    String pp_add_by;
    Double pp_price, pp_gst;
    /**
     * Defaults to 0 when never set, so an unset minimum and an explicit 0 look the same.
     */
    int min_qty;
    /**
     * Fixes the JSON key that Gson reads and writes for this field. It matches the field name, but
     * it keeps that key even under a Gson field naming policy.
     */
    @SerializedName("pp_status")
    String pp_status;
}
