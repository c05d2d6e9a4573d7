/*
 * Serves as a shared selectable item for several lookup lists, holding activity-list, price-list
 * and customer-type fields side by side with a generic id, a value and two selection flags.
 * Accessors store and return values as given, and no field is derived from another. A given list
 * fills only the group it needs and leaves the rest at null or 0.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

public class TypeMasterModel {
    private int id;
    private int value;
    /**
     * ckbSelected and selected are separate flags, so changing one leaves the other as it was.
     */
    private boolean ckbSelected,selected;
    private String activity_list_name,
            activity_list_descr;
    /**
     * The setter keeps the list reference it receives and the getter returns that same list, so
     * edits made through either side are shared.
     */
    private List<String> MoreTag;


    /**
     * first_letter is set on its own rather than computed from a name, so it stays whatever the
     * caller last assigned.
     */
    private String price_list_name,status_name,add_dt,cust_type_status,first_letter;
    /**
     * These ints default to 0 when unset, which looks the same as a real zero.
     */
    private int total_org,price_list_id, cust_type_id;
    private String cust_type_name;

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getActivity_list_name() {
        return activity_list_name;
    }

    public void setActivity_list_name(String activity_list_name) {
        this.activity_list_name = activity_list_name;
    }

    public String getActivity_list_descr() {
        return activity_list_descr;
    }

    public void setActivity_list_descr(String activity_list_descr) {
        this.activity_list_descr = activity_list_descr;
    }

    public List<String> getMoreTag() {
        return MoreTag;
    }

    public void setMoreTag(List<String> moreTag) {
        MoreTag = moreTag;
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

    public int getTotal_org() {
        return total_org;
    }

    public void setTotal_org(int total_org) {
        this.total_org = total_org;
    }


    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public void setCust_type_id(int cust_type_id) {
        this.cust_type_id = cust_type_id;
    }

    public void setCust_type_name(String cust_type_name) {
        this.cust_type_name = cust_type_name;
    }

    public void setCust_type_status(String cust_type_status) {
        this.cust_type_status = cust_type_status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public int getCust_type_id() {
        return cust_type_id;
    }

    public String getCust_type_name() {
        return cust_type_name;
    }

    public String getCust_type_status() {
        return cust_type_status;
    }

    public String getFirst_letter() {
        return first_letter;
    }
}
