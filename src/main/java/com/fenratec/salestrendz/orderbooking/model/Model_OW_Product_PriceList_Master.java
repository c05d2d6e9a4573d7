/*
 * Serializable bean for a price list master record and the top of a nested structure. It can hold
 * categories, each with its own product list, as well as a flat product list and a list of price
 * slabs. Alongside these it keeps handling-charge settings and text fields for name, files,
 * status, visibility, price limits, terms and audit data. The price list model holds a list of
 * these masters, and each category stores a price_list_master_id, so the links run both ways.
 * Accessors store and return values unchanged.
 */
package com.fenratec.salestrendz.orderbooking.model;

import java.io.Serializable;
import java.util.List;

public class Model_OW_Product_PriceList_Master implements Serializable {
    int price_list_master_id;
    int comp_id;

    /**
     * Each category here carries its own products list; nothing in this class keeps those lists in
     * step with the flat products field.
     */
    List<Model_OW_Product_Categories>categories_products;

    public List<Model_OW_PRODUCT> getProducts() {
        return products;
    }

    public void setProducts(List<Model_OW_PRODUCT> products) {
        // Keeps the caller's list reference rather than a copy.
        this.products = products;

    }
    List<Model_OW_PRODUCT> products;

    public List<Model_OW_Product_Categories> getCategories_products() {
        return categories_products;
    }

    public void setCategories_products(List<Model_OW_Product_Categories> categories_products) {
        this.categories_products = categories_products;
    }

    /**
     * Null until set, so callers must check it before iterating.
     */
    List<Model_OW_PriceLIst_Slabs>priceLIst_slabs;

    public List<Model_OW_PriceLIst_Slabs> getPriceLIst_slabs() {
        return priceLIst_slabs;
    }

    public void setPriceLIst_slabs(List<Model_OW_PriceLIst_Slabs> priceLIst_slabs) {
        this.priceLIst_slabs = priceLIst_slabs;
    }

    /**
     * The handling flags are strings and the matching charges are doubles that default to 0.0, so
     * an unset charge cannot be told apart from a zero charge, and no code here links a flag to
     * its amount.
     */
    String handling_charges_enabled,challan_based_handling,direct_billing_handling;
    double challan_based_handling_charges,direct_billing_handling_charges;

    public String getHandling_charges_enabled() {
        return handling_charges_enabled;
    }

    public void setHandling_charges_enabled(String handling_charges_enabled) {
        this.handling_charges_enabled = handling_charges_enabled;
    }

    public String getChallan_based_handling() {
        return challan_based_handling;
    }

    public void setChallan_based_handling(String challan_based_handling) {
        this.challan_based_handling = challan_based_handling;
    }

    public String getDirect_billing_handling() {
        return direct_billing_handling;
    }

    public void setDirect_billing_handling(String direct_billing_handling) {
        this.direct_billing_handling = direct_billing_handling;
    }

    public double getChallan_based_handling_charges() {
        return challan_based_handling_charges;
    }

    /**
     * Accepts any double, including negatives or NaN, because no range is enforced.
     */
    public void setChallan_based_handling_charges(double challan_based_handling_charges) {
        this.challan_based_handling_charges = challan_based_handling_charges;
    }

    public double getDirect_billing_handling_charges() {
        return direct_billing_handling_charges;
    }

    public void setDirect_billing_handling_charges(double direct_billing_handling_charges) {
        this.direct_billing_handling_charges = direct_billing_handling_charges;
    }

    String deleted_at;

    String name;
    /**
     * file and json_file are plain strings; this class never opens or reads what they name.
     */
    String file;
    String json_file;

    public int getPrice_list_master_id() {
        return price_list_master_id;
    }

    public void setPrice_list_master_id(int price_list_master_id) {
        this.price_list_master_id = price_list_master_id;
    }

    /**
     * min_price and max_price are strings, so comparing them as numbers needs parsing, and no
     * check here keeps the minimum below the maximum.
     */
    String status, visibility_status, created_at, updated_at, price_editable, minmax_basedon, min_price, max_price, terms_conditions, mdf_by, add_by;

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getJson_file() {
        return json_file;
    }

    public void setJson_file(String json_file) {
        this.json_file = json_file;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPrice_editable() {
        return price_editable;
    }

    public void setPrice_editable(String price_editable) {
        this.price_editable = price_editable;
    }

    public String getMinmax_basedon() {
        return minmax_basedon;
    }

    public void setMinmax_basedon(String minmax_basedon) {
        this.minmax_basedon = minmax_basedon;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getTerms_conditions() {
        return terms_conditions;
    }

    public void setTerms_conditions(String terms_conditions) {
        this.terms_conditions = terms_conditions;
    }

    public String getMdf_by() {
        return mdf_by;
    }

    public void setMdf_by(String mdf_by) {
        this.mdf_by = mdf_by;
    }

    public String getAdd_by() {
        return add_by;
    }

    /**
     * Here add_by and mdf_by are strings, while the category model stores add_by as an int.
     */
    public void setAdd_by(String add_by) {
        this.add_by = add_by;
    }
}
