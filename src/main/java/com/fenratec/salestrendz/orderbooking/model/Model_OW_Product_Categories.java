/*
 * Serializable bean for a product category. It holds ids for the category, company, adding user
 * and price list master, text for the name, status, description and update time, and the list of
 * products in the category, all stored and returned unchanged.
 */
package com.fenratec.salestrendz.orderbooking.model;

import java.io.Serializable;
import java.util.List;

public class Model_OW_Product_Categories implements Serializable {
    int product_cat_id;
    int comp_id;
    /**
     * Unlike add_by in the attribute and price list master models, which is a String, this add_by
     * is an int, so an unset value reads as 0.
     */
    int add_by;
    List<Model_OW_PRODUCT> products;

    public List<Model_OW_PRODUCT> getProducts() {
        return products;
    }

    /**
     * Keeps the caller's list reference, so edits to that list are seen through this object.
     */
    public void setProducts(List<Model_OW_PRODUCT> products) {
        this.products = products;
    }

    public int getProduct_cat_id() {
        return product_cat_id;
    }

    public void setProduct_cat_id(int product_cat_id) {
        this.product_cat_id = product_cat_id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public int getPrice_list_master_id() {
        return price_list_master_id;
    }

    public void setPrice_list_master_id(int price_list_master_id) {
        this.price_list_master_id = price_list_master_id;
    }

    public String getProduct_cat_name() {
        return product_cat_name;
    }

    public void setProduct_cat_name(String product_cat_name) {
        this.product_cat_name = product_cat_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory_description() {
        return category_description;
    }

    public void setCategory_description(String category_description) {
        this.category_description = category_description;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows; the order has
     * no effect.
     */
    int price_list_master_id;
    String product_cat_name;
    String status;
    String category_description;
    String updated_at;
}
