/*
 * Holds one organisation settings row: an activity list name, a customer type, a price list, an
 * add date, and a list of tag strings. The customer type and the price list each carry both a name
 * and an int id. Each field has a getter and setter with no checks, so a name and its id are set
 * separately and can disagree.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

public class OrganisationModel {
    private String activity_list_name;
    private String cust_type_name;
    private String price_list_name;
    private String add_dt;
    private int price_list_id;
    private int cust_type_id;
    private List<String> MoreTag;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<String> getMoreTag() {
        return MoreTag;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show
     * through getMoreTag.
     */
    public void setMoreTag(List<String> moreTag) {
        MoreTag = moreTag;
    }

    public String getActivity_list_name() {
        return activity_list_name;
    }

    public void setActivity_list_name(String activity_list_name) {
        this.activity_list_name = activity_list_name;
    }

    public String getCust_type_name() {
        return cust_type_name;
    }

    public void setCust_type_name(String cust_type_name) {
        this.cust_type_name = cust_type_name;
    }

    public String getPrice_list_name() {
        return price_list_name;
    }

    public void setPrice_list_name(String price_list_name) {
        this.price_list_name = price_list_name;
    }

    public int getPrice_list_id() {
        return price_list_id;
    }

    public void setPrice_list_id(int price_list_id) {
        this.price_list_id = price_list_id;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public int getCust_type_id() {
        return cust_type_id;
    }

    public void setCust_type_id(int cust_type_id) {
        this.cust_type_id = cust_type_id;
    }
}
