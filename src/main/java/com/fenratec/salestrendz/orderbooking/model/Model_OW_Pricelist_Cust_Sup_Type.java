/*
 * Mutable record that links a cust_sup_type id to company, org and price-list-master ids, with a
 * status and created_at/updated_at strings. Each field sits behind a plain getter/setter with no
 * checks.
 */
package com.fenratec.salestrendz.orderbooking.model;

public class Model_OW_Pricelist_Cust_Sup_Type {

    /**
     * Ints start at 0 until their setters run.
     */
    int cust_sup_type_price_link_id,cust_sup_type_id,comp_id,org_id,price_list_master_id;
    /**
     * Timestamps are kept as raw strings and all three start null. Nothing here parses or orders
     * them, so any date comparison must parse them first.
     */
    String status,created_at,updated_at;

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getCust_sup_type_price_link_id() {
        return cust_sup_type_price_link_id;
    }

    public void setCust_sup_type_price_link_id(int cust_sup_type_price_link_id) {
        this.cust_sup_type_price_link_id = cust_sup_type_price_link_id;
    }

    public int getCust_sup_type_id() {
        return cust_sup_type_id;
    }

    public void setCust_sup_type_id(int cust_sup_type_id) {
        this.cust_sup_type_id = cust_sup_type_id;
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

    public int getPrice_list_master_id() {
        return price_list_master_id;
    }

    public void setPrice_list_master_id(int price_list_master_id) {
        this.price_list_master_id = price_list_master_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
