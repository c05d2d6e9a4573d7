/*
 * Holds one record's values as a mutable, Serializable bean of strings, ints, booleans and two
 * string lists, each reached through a plain getter and setter pair. There are no checks,
 * conversions or links between fields, and nothing is computed. Each getter returns exactly what
 * its setter last stored. A field that was never set keeps Java's default: null for strings and
 * lists, 0 for ints, false for booleans. Since default Java serialization writes every field,
 * adding or retyping a field changes the serialized form of the bean.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance succeeds only if every non-transient field value is serializable. The
 * strings, primitives and ArrayList fields are, but order_list depends on the class of the List
 * handed to its setter.
 */
public class CollectionModel implements Serializable{

    private String activity_id;

    public String getAct_time() {
        return act_time;
    }

    public void setAct_time(String act_time) {
        this.act_time = act_time;
    }

    private String act_time;

    public String getVisit_type() {
        return Visit_type;
    }

    /**
     * The parameter differs from the capitalised field only in case, so the bare name on the left
     * resolves to the field and no this. is needed. The setters for Visit_in_id and Visit_in_time
     * rely on the same case difference. Renaming the parameter to match the field would turn the
     * line into a self-assignment.
     */
    public void setVisit_type(String visit_type) {
        Visit_type = visit_type;
    }

    private String Visit_type;

    public String getVisit_in_id() {
        return Visit_in_id;
    }

    public void setVisit_in_id(String visit_in_id) {
        Visit_in_id = visit_in_id;
    }

    private String Visit_in_id;

    public String getVisit_in_time() {
        return Visit_in_time;
    }

    public void setVisit_in_time(String visit_in_time) {
        Visit_in_time = visit_in_time;
    }

    private String Visit_in_time;

    public String getCust_type_name() {
        return cust_type_name;
    }

    public void setCust_type_name(String cust_type_name) {
        this.cust_type_name = cust_type_name;
    }

    private String cust_type_name;
    public String getSup_type_name() {
        return sup_type_name;
    }

    public void setSup_type_name(String sup_type_name) {
        this.sup_type_name = sup_type_name;
    }

    private String sup_type_name;

    /**
     * Kept as text exactly as supplied, with no parsing or unit check, so a numeric comparison
     * must convert it first.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    private String distance;
    public boolean isActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    private boolean activity_verify;



    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    private String module;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public ArrayList<String> getOrder_array_list() {
        return order_array_list;
    }

    /**
     * Stores the caller's list reference itself, not a copy, and accepts null. Later changes the
     * caller makes to that list show up through getOrder_array_list.
     */
    public void setOrder_array_list(ArrayList<String> order_array_list) {
        this.order_array_list = order_array_list;
    }

    /**
     * Independent of order_list: setting one list never fills or clears the other.
     */
    private ArrayList<String> order_array_list;

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    private String ord_id;
    /**
     * Stored apart from payment_mode_type_name and coll_payment_text. Setting the id does not look
     * up or change either text field.
     */
    private int payment_mode_type_id;

    public int getPayment_mode_type_id() {
        return payment_mode_type_id;
    }

    public void setPayment_mode_type_id(int payment_mode_type_id) {
        this.payment_mode_type_id = payment_mode_type_id;
    }

    public String getColl_payment_text() {
        return coll_payment_text;
    }

    public void setColl_payment_text(String coll_payment_text) {
        this.coll_payment_text = coll_payment_text;
    }

    private String coll_payment_text;

    /**
     * The getter adds the is prefix to a field already named is_offline, so bean introspection
     * reports the property as is_offline. Renaming this method changes that property name.
     */
    public boolean isIs_offline() {
        return is_offline;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    private boolean is_offline;

    public List<String> getOrder_list() {
        return order_list;
    }

    /**
     * Accepts any List implementation and keeps the reference as given. For Java serialization to
     * work, the list's class must itself be serializable, as ArrayList is.
     */
    public void setOrder_list(List<String> order_list) {
        this.order_list = order_list;
    }

    private List<String> order_list;

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    private String user_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * id, org_id, cust_id, sup_id, coll_id and add_by are ints. An unset one therefore reads as 0
     * and cannot be told apart from a stored 0.
     */
    private int id;

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    private int org_id;

    /**
     * Two coordinate pairs are kept side by side as strings: coll_latitude/coll_longitude and
     * latitude/longitude. No setter copies one pair into the other.
     */
    private String coll_latitude;
    private String coll_longitude;
    private String latitude;
    private String longitude;
    private String status;
    private int add_by;

    public String getColl_latitude() {
        return coll_latitude;
    }

    public void setColl_latitude(String coll_latitude) {
        this.coll_latitude = coll_latitude;
    }

    public String getColl_longitude() {
        return coll_longitude;
    }

    public void setColl_longitude(String coll_longitude) {
        this.coll_longitude = coll_longitude;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }

    private String user_profile_pic;

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    private String cust_name;

    /**
     * A plain flag that starts at false; no other member of the class reads or writes it.
     */
    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    private boolean ckbSelected;

    private int cust_id;
    private int sup_id;
    private int coll_id;
    /**
     * add_dt and coll_date hold strings in whatever format the caller supplies; nothing here
     * parses or validates them.
     */
    private String add_dt;
    private String coll_reciept_no;
    private String coll_date;
    private String payment_mode_type_name;
    /**
     * coll_amount is an int, so it holds only whole numbers up to Integer.MAX_VALUE (2147483647).
     * A fractional amount has to be converted to int by the caller before setColl_amount accepts
     * it.
     */
    private int coll_amount;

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

    public int getColl_id() {
        return coll_id;
    }

    public void setColl_id(int coll_id) {
        this.coll_id = coll_id;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    private String sup_name;

    public String getColl_reciept_no() {
        return coll_reciept_no;
    }

    public void setColl_reciept_no(String coll_reciept_no) {
        this.coll_reciept_no = coll_reciept_no;
    }

    public String getColl_date() {
        return coll_date;
    }

    public void setColl_date(String coll_date) {
        this.coll_date = coll_date;
    }

    public String getPayment_mode_type_name() {
        return payment_mode_type_name;
    }

    public void setPayment_mode_type_name(String payment_mode_type_name) {
        this.payment_mode_type_name = payment_mode_type_name;
    }

    public int getColl_amount() {
        return coll_amount;
    }

    public void setColl_amount(int coll_amount) {
        this.coll_amount = coll_amount;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    private String user_fname;



}
