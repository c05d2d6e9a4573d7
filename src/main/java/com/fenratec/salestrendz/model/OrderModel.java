/*
 * Carries one order's data as plain mutable fields. Each field has a getter and a setter, and no
 * method computes, validates or cross-checks anything, so every total, percentage and quantity is
 * whatever the caller last stored. Several fields have near-identical names but are separate
 * storage, and setting one leaves its look-alike unchanged: id and order_id, cust_id and
 * order_cust_id, total_amount and ord_total_amount, MoreTag and MoreTag1. Line items can be held
 * as raw text in product_list and product_history, or as a list of OrderProductHistory objects,
 * and nothing converts one form into the other. Unset fields keep Java defaults: null for strings
 * and lists, 0 for numbers, and false for flags.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

public class OrderModel {

    private String supplier_name;
    private String status_name;
    /**
     * selected and ckbSelected (below) are two independent flags that both start false;
     * setSelected never changes ckbSelected, and setCkbSelected never changes selected.
     */
    private boolean selected;
    private int order_user_id;
    /**
     * id, order_id and comp_ord_id are three distinct ints; setId writes only this one, so a
     * caller reading getOrder_id after setId still gets 0 unless setOrder_id was also called.
     */
    private int id;
    /**
     * Dates and times here, including mdf_dt, order_add_date, visit_in_time and act_time, are
     * plain strings with no format check, so any parsing, comparison or sorting by date must be
     * done by the caller.
     */
    private String add_dt;
    private String user_fname;
    /**
     * Nothing derives one price from another: if a caller stores 200.0 as
     * before_discount_total_price and 10.0 as discount_percentage but never calls
     * setAfter_discount_total_price, getAfter_discount_total_price still returns 0.0.
     */
    private float after_discount_total_price;
    private float discount_percentage;
    private float total_amount;
    private float before_discount_total_price;
    /**
     * Default false; it is written only by setItemsisexpand and read only by isItemsisexpand.
     */
    private boolean Itemsisexpand;
    /**
     * handling_charge is a bare float; handling_charge_type is a separate string, and no code here
     * reads it to interpret or apply this amount.
     */
    private float handling_charge;
    private int comp_ord_id;
    private String mdf_dt;
    /**
     * sup_id and cust_id have no access modifier, so classes in this package can read or assign
     * them directly as well as through getSup_id/setSup_id and getCust_id/setCust_id.
     */
    int sup_id;
    /**
     * MoreTag1 is a list of strings, while MoreTag is a single string; neither is built from the
     * other, and each stays null until its own setter runs.
     */
    private List<String> MoreTag1;
    /**
     * Null until setProductHistoryList is called; the raw product_history string is never parsed
     * into this list.
     */
    private List<OrderProductHistory> productHistoryList;
    int cust_id;
    private boolean ckbSelected;
    private boolean activity_verify;
    private String MoreTag;
    private int total_qty;
    private String order_fname;
    private String comments;
    private int priceList_id;
    /**
     * Coordinates are kept as text with no parsing or range check, and latitude/longitude are
     * independent of order_latitude/order_longitude.
     */
    private String longitude;
    private String latitude;
    /**
     * Each discount source stores its amount and its type as separate strings, so an empty or
     * non-numeric amount is kept exactly as given; only discount_percentage and
     * cust_sup_discount_percentage are numeric.
     */
    private String cust_sup_discount_type;
    private String cust_sup_discount;
    private String scheme_discount;
    private String scheme_discount_type;
    private String general_discount_type;
    private int org_id;
    private String activity_id;
    private String module;
    /**
     * add_by and mdf_by are numeric ids, while add_by_name and mdf_by_name are set separately, so
     * an id and its name can disagree if only one of them is updated.
     */
    private  int add_by;
    /**
     * order_status holds a numeric code and order_status_name holds its text; status_name is a
     * third, independent string.
     */
    private int order_status;
    private int order_sup_id;
    private String order_cust_name;
    private String add_by_name;
    private  int mdf_by;
    private String mdf_by_name;
    private int order_id;
    private  String order_sup_name;
    private int order_cust_id;
    private int total_placed_qty;
    private String order_add_date;
    private String order_type;
    private String order_status_name;
    /**
     * Unlike the float before_discount_total_price, this is an int, so it keeps whole units only;
     * the two are set independently.
     */
    private int before_discount_amount;
    private int sup_type_id;
    private int cust_type_id;
    /**
     * The visit fields, including the visit_in_id string, are stored without any link to
     * activity_id or to the order ids.
     */
    private String visit_in_time;
    private String visit_in_id;
    private String visit_type;
    private String order_latitude;
    private String order_longitude;
    private float cust_sup_discount_percentage;
    private String sup_type_name;
    private String cust_type_name;
    /**
     * distance is text, so numeric comparison or sorting by it needs the caller to parse the value
     * first.
     */
    private String distance;
    /**
     * A separate float from total_amount; each one changes only through its own setter.
     */
    private float ord_total_amount;
    private String user_profile_pic;
    private  String delivery_address;
    private String  assign_sup_name;
    /**
     * The assigned supplier id is a String, while sup_id and order_sup_id are ints, so comparing
     * them requires a conversion.
     */
    private String  assign_sup_id;
    private String  other_comments;
    /**
     * product_list and product_history keep their raw text as given; nothing here splits or
     * decodes it.
     */
    private String  product_list;
    private String  product_history;
    private String handling_charge_type;
    private String  terms_conditions;
    private String  act_time;
    /**
     * Starts false; it is written by setIs_offline and read by both isIs_offline and is_offline.
     */
    private boolean is_offline;
    private String transportation_by;
    private String signature_Images;

    public String getSignature_Images() {
        return signature_Images;
    }

    public void setSignature_Images(String signature_Images) {
        this.signature_Images = signature_Images;
    }

    public String getTransportation_by() {
        return transportation_by;
    }

    public void setTransportation_by(String transportation_by) {
        this.transportation_by = transportation_by;
    }

    public int getPriceList_id() {
        return priceList_id;
    }

    public void setPriceList_id(int priceList_id) {
        this.priceList_id = priceList_id;
    }

    public String getGeneral_discount_type() {
        return general_discount_type;
    }

    public void setGeneral_discount_type(String general_discount_type) {
        this.general_discount_type = general_discount_type;
    }

    public String getScheme_discount_type() {
        return scheme_discount_type;
    }

    public void setScheme_discount_type(String scheme_discount_type) {
        this.scheme_discount_type = scheme_discount_type;
    }

    public String getScheme_discount() {
        return scheme_discount;
    }

    public void setScheme_discount(String scheme_discount) {
        this.scheme_discount = scheme_discount;
    }

    public String getCust_sup_discount_type() {
        return cust_sup_discount_type;
    }

    public void setCust_sup_discount_type(String cust_sup_discount_type) {
        this.cust_sup_discount_type = cust_sup_discount_type;
    }

    public String getCust_sup_discount() {
        return cust_sup_discount;
    }

    public void setCust_sup_discount(String cust_sup_discount) {
        this.cust_sup_discount = cust_sup_discount;
    }

    public String getHandling_charge_type() {
        return handling_charge_type;
    }

    public void setHandling_charge_type(String handling_charge_type) {
        this.handling_charge_type = handling_charge_type;
    }

    public String getTerms_conditions() {
        return terms_conditions;
    }

    public void setTerms_conditions(String terms_conditions) {
        this.terms_conditions = terms_conditions;
    }

    public String getAct_time() {
        return act_time;
    }

    public void setAct_time(String act_time) {
        this.act_time = act_time;
    }

    public String getVisit_type() {
        return visit_type;
    }

    public void setVisit_type(String visit_type) {
        this.visit_type = visit_type;
    }

    public String getVisit_in_id() {
        return visit_in_id;
    }

    public void setVisit_in_id(String visit_in_id) {
        this.visit_in_id = visit_in_id;
    }

    public String getVisit_in_time() {
        return visit_in_time;
    }

    public void setVisit_in_time(String visit_in_time) {
        this.visit_in_time = visit_in_time;
    }

    public float getCust_sup_discount_percentage() {
        return cust_sup_discount_percentage;
    }

    public void setCust_sup_discount_percentage(float cust_sup_discount_percentage) {
        this.cust_sup_discount_percentage = cust_sup_discount_percentage;
    }

    public int getComp_ord_id() {
        return comp_ord_id;
    }

    public void setComp_ord_id(int comp_ord_id) {
        this.comp_ord_id = comp_ord_id;
    }

    public float getHandling_charge() {
        return handling_charge;
    }

    public void setHandling_charge(float handling_charge) {
        this.handling_charge = handling_charge;
    }

    public float getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(float discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public float getAfter_discount_total_price() {
        return after_discount_total_price;
    }

    public void setAfter_discount_total_price(float after_discount_total_price) {
        this.after_discount_total_price = after_discount_total_price;
    }

    public float getBefore_discount_total_price() {
        return before_discount_total_price;
    }

    public void setBefore_discount_total_price(float before_discount_total_price) {
        this.before_discount_total_price = before_discount_total_price;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }

    public String getOrder_latitude() {
        return order_latitude;
    }

    public void setOrder_latitude(String order_latitude) {
        this.order_latitude = order_latitude;
    }

    public String getOrder_longitude() {
        return order_longitude;
    }

    public void setOrder_longitude(String order_longitude) {
        this.order_longitude = order_longitude;
    }

    public String getCust_type_name() {
        return cust_type_name;
    }

    public void setCust_type_name(String cust_type_name) {
        this.cust_type_name = cust_type_name;
    }

    public String getSup_type_name() {
        return sup_type_name;
    }

    public void setSup_type_name(String sup_type_name) {
        this.sup_type_name = sup_type_name;
    }

    public boolean isActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    public float getOrd_total_amount() {
        return ord_total_amount;
    }

    public void setOrd_total_amount(float ord_total_amount) {
        this.ord_total_amount = ord_total_amount;
    }

    public String getProduct_list() {
        return product_list;
    }

    public void setProduct_list(String product_list) {
        this.product_list = product_list;
    }

    public String getProduct_history() {
        return product_history;
    }

    public void setProduct_history(String product_history) {
        this.product_history = product_history;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public int getCust_type_id() {
        return cust_type_id;
    }

    public void setCust_type_id(int cust_type_id) {
        this.cust_type_id = cust_type_id;
    }

    public int getSup_type_id() {
        return sup_type_id;
    }

    public void setSup_type_id(int sup_type_id) {
        this.sup_type_id = sup_type_id;
    }

    public int getTotal_placed_qty() {
        return total_placed_qty;
    }

    public void setTotal_placed_qty(int total_placed_qty) {
        this.total_placed_qty = total_placed_qty;
    }

    public int getBefore_discount_amount() {
        return before_discount_amount;
    }

    public void setBefore_discount_amount(int before_discount_amount) {
        this.before_discount_amount = before_discount_amount;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(String delivery_address) {
        this.delivery_address = delivery_address;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getOther_comments() {
        return other_comments;
    }

    public void setOther_comments(String other_comments) {
        this.other_comments = other_comments;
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

    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public String getAdd_by_name() {
        return add_by_name;
    }

    public void setAdd_by_name(String add_by_name) {
        this.add_by_name = add_by_name;
    }

    public int getMdf_by() {
        return mdf_by;
    }

    public void setMdf_by(int mdf_by) {
        this.mdf_by = mdf_by;
    }

    public String getMdf_by_name() {
        return mdf_by_name;
    }

    public void setMdf_by_name(String mdf_by_name) {
        this.mdf_by_name = mdf_by_name;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public String getAssign_sup_name() {
        return assign_sup_name;
    }

    public void setAssign_sup_name(String assign_sup_name) {
        this.assign_sup_name = assign_sup_name;
    }

    public String getAssign_sup_id() {
        return assign_sup_id;
    }

    public void setAssign_sup_id(String assign_sup_id) {
        this.assign_sup_id = assign_sup_id;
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

    public String getMdf_dt() {
        return mdf_dt;
    }

    public void setMdf_dt(String mdf_dt) {
        this.mdf_dt = mdf_dt;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    public List<String> getMoreTag1() {
        return MoreTag1;
    }

    /**
     * The caller's list reference is stored without copying, so later changes to that list show
     * through getMoreTag1.
     */
    public void setMoreTag1(List<String> moreTag1) {
        MoreTag1 = moreTag1;
    }

    public boolean isIs_offline() {
        return is_offline;
    }

    /**
     * Returns the same field as isIs_offline above, so both always agree.
     */
    public boolean is_offline() {
        return is_offline;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_add_date(String order_add_date) {
        this.order_add_date = order_add_date;
    }

    public void setOrder_cust_id(int order_cust_id) {
        this.order_cust_id = order_cust_id;
    }

    public void setOrder_cust_name(String order_cust_name) {
        this.order_cust_name = order_cust_name;
    }

    public void setOrder_fname(String order_fname) {
        this.order_fname = order_fname;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    /**
     * Writes only the numeric code; getOrder_status_name keeps its old text until
     * setOrder_status_name is called too.
     */
    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public void setOrder_sup_id(int order_sup_id) {
        this.order_sup_id = order_sup_id;
    }

    public void setOrder_sup_name(String order_sup_name) {
        this.order_sup_name = order_sup_name;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setOrder_user_id(int order_user_id) {
        this.order_user_id = order_user_id;
    }

    /**
     * Replaces the single-string tag only; the MoreTag1 list is untouched.
     */
    public void setMoreTag(String moreTag) {
        MoreTag = moreTag;
    }


    public void setItemsisexpand(boolean Itemsisexpand) {
        this.Itemsisexpand = Itemsisexpand;
    }

    /**
     * The only writer of is_offline, so both getters reflect the last value passed here.
     */
    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    public int getOrder_cust_id() {
        return order_cust_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getOrder_sup_id() {
        return order_sup_id;
    }

    public int getOrder_user_id() {
        return order_user_id;
    }

    public String getOrder_add_date() {
        return order_add_date;
    }

    public String getOrder_cust_name() {
        return order_cust_name;
    }

    public String getOrder_fname() {
        return order_fname;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public String getOrder_sup_name() {
        return order_sup_name;
    }

    public String getOrder_type() {
        return order_type;
    }



    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
    public String getMoreTag() {
        return MoreTag;
    }
    public boolean isItemsisexpand() {
        return Itemsisexpand;
    }
    public int getId() {
        return id;
    }
    /**
     * Returns the stored list itself, or null if it was never set; callers must null-check before
     * iterating, and any edits change the list this model holds.
     */
    public List<OrderProductHistory> getProductHistoryList() {
        return productHistoryList;
    }

    /**
     * Stores the given reference as is; passing null clears it, and no copy is made.
     */
    public void setProductHistoryList(List<OrderProductHistory> productHistoryList) {
        this.productHistoryList = productHistoryList;
    }
}
