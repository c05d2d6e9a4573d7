/*
 * Aggregates everything recorded about one visit: integer ids for the visit, user, customer,
 * supplier and organisation; names and type labels; check-in and check-out times and duration as
 * text; next-visit planning fields; the outcome; and the activities done. Those activities are
 * held in two sub-activity lists, one for customer and one for supplier, and in two Integer-keyed
 * maps of orders and stock entries. All collections start empty, so their getters return non-null
 * until a setter puts null in. Apart from that, the class only stores values, with no derived
 * state.
 */
package com.fenratec.salestrendz.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitModel {

    /**
     * Integer ids are primitives that default to 0, so an id that was never set reads as 0 and
     * cannot be told apart from a real 0.
     */
    private int visit_id;
    private int customer_visit_id;
    private int sup_visit_id;
    private String user_fname, sup_type_name;
    private int user_id, cust_id, org_id;
    private int sup_id;
    private String visit_type;
    private String cust_type_name;
    private String sup_name;
    private String user_type;
    private String latitude, longitude;
    private String cust_name;
    /**
     * is_offline and ckbSelected default to false. ckbSelected is a selection flag that no other
     * member reads.
     */
    private boolean is_offline;
    private boolean ckbSelected;
    private String add_dt;
    private String note;
    private int id;
    /**
     * All time and notify values are free-form Strings. visit_in_time, visit_intime and intime are
     * three separate fields, and setting one leaves the others unchanged.
     */
    private String visit_in_id, visit_in_time, activity_id, visit_intime, visit_outtime, user_profile_pic, intime, outtime, duration, next_visit_datetime, next_visit_purpose, next_visit_notify_datetime, next_visit_notify;
    /**
     * This visit_ coordinate pair is independent of the latitude/longitude pair declared above.
     */
    private String visit_latitude;
    private String visit_longitude;
    /**
     * distance, like duration, is kept as text. Sorting or summing needs parsing first, and the
     * field may be null.
     */
    private String next_visit_purpose_id, next_visit_purpose_name, distance, module;

    private String visit_outcome, visit_outcome_image;
    /**
     * Uses the nested bean type from CustomFormModel and stays null until set.
     */
    private CustomFormModel.CustomFormLstBean custom_form_lst;

    /**
     * Starts as an empty ArrayList so callers can add names without a null check.
     * setTrackVisitName replaces the reference and can install null.
     */
    List<String> trackVisitName = new ArrayList<>();

    private boolean activity_verify;


    /**
     * Customer sub-activities and supplier sub-activities use different element types and are kept
     * in separate lists. Each starts empty.
     */
    List<VisitSubActivititModel> sub_activities = new ArrayList<>();
    List<SupplierVisitSubActivititModel> suplliper_sub_activities = new ArrayList<>();


    /**
     * The HashMap allows one order per Integer key. Putting an existing key replaces the earlier
     * order, and iteration order is not defined.
     */
    Map<Integer, Visit_OrderModel> OrderList = new HashMap<Integer, Visit_OrderModel>();

    /**
     * Same rules as the order map: one VisitStockModel per key, with a later put replacing the
     * earlier one.
     */
    Map<Integer, VisitStockModel> StockList = new HashMap<Integer, VisitStockModel>();

    public CustomFormModel.CustomFormLstBean getCustom_form_lst() {
        return custom_form_lst;
    }

    public void setCustom_form_lst(CustomFormModel.CustomFormLstBean custom_form_lst) {
        this.custom_form_lst = custom_form_lst;
    }

    public String getVisit_outcome() {
        return visit_outcome;
    }

    public void setVisit_outcome(String visit_outcome) {
        this.visit_outcome = visit_outcome;
    }

    public String getVisit_outcome_image() {
        return visit_outcome_image;
    }

    public void setVisit_outcome_image(String visit_outcome_image) {
        this.visit_outcome_image = visit_outcome_image;
    }

    public String getNext_visit_purpose_id() {
        return next_visit_purpose_id;
    }

    public void setNext_visit_purpose_id(String next_visit_purpose_id) {
        this.next_visit_purpose_id = next_visit_purpose_id;
    }

    public String getNext_visit_purpose_name() {
        return next_visit_purpose_name;
    }

    public void setNext_visit_purpose_name(String next_visit_purpose_name) {
        this.next_visit_purpose_name = next_visit_purpose_name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getVisit_type() {
        return visit_type;
    }

    public void setVisit_type(String visit_type) {
        this.visit_type = visit_type;
    }

    public String getVisit_intime() {
        return visit_intime;
    }

    public void setVisit_intime(String visit_intime) {
        this.visit_intime = visit_intime;
    }

    public String getVisit_outtime() {
        return visit_outtime;
    }

    public void setVisit_outtime(String visit_outtime) {
        this.visit_outtime = visit_outtime;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getNext_visit_datetime() {
        return next_visit_datetime;
    }

    public void setNext_visit_datetime(String next_visit_datetime) {
        this.next_visit_datetime = next_visit_datetime;
    }

    public String getNext_visit_purpose() {
        return next_visit_purpose;
    }

    public void setNext_visit_purpose(String next_visit_purpose) {
        this.next_visit_purpose = next_visit_purpose;
    }

    public String getNext_visit_notify() {
        return next_visit_notify;
    }

    public void setNext_visit_notify(String next_visit_notify) {
        this.next_visit_notify = next_visit_notify;
    }

    public String getNext_visit_notify_datetime() {
        return next_visit_notify_datetime;
    }

    public void setNext_visit_notify_datetime(String next_visit_notify_datetime) {
        this.next_visit_notify_datetime = next_visit_notify_datetime;
    }

    /**
     * Returns the live list, so additions through the returned reference change this model.
     */
    public List<SupplierVisitSubActivititModel> getSuplliper_sub_activities() {
        return suplliper_sub_activities;
    }

    public void setSuplliper_sub_activities(List<SupplierVisitSubActivititModel> suplliper_sub_activities) {
        this.suplliper_sub_activities = suplliper_sub_activities;
    }

    public List<VisitSubActivititModel> getSub_activities() {
        return sub_activities;
    }

    public void setSub_activities(List<VisitSubActivititModel> sub_activities) {
        this.sub_activities = sub_activities;
    }

    public List<String> getTrackVisitName() {
        return trackVisitName;
    }

    public void setTrackVisitName(List<String> trackVisitName) {
        this.trackVisitName = trackVisitName;
    }

    /**
     * Returns the live map rather than a copy.
     */
    public Map<Integer, VisitStockModel> getStockList() {
        return StockList;
    }

    /**
     * The field name starts with a capital letter, so the setter can assign it without this. It
     * keeps the caller's map reference.
     */
    public void setStockList(Map<Integer, VisitStockModel> stockList) {
        StockList = stockList;
    }

    public Map<Integer, Visit_OrderModel> getOrderList() {
        return OrderList;
    }

    /**
     * Replaces the whole order map with the caller's reference. Earlier entries are dropped unless
     * they are also in the new map.
     */
    public void setOrderList(Map<Integer, Visit_OrderModel> orderList) {
        OrderList = orderList;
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

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }

    public String getVisit_latitude() {
        return visit_latitude;
    }

    public void setVisit_latitude(String visit_latitude) {
        this.visit_latitude = visit_latitude;
    }

    public String getVisit_longitude() {
        return visit_longitude;
    }

    public void setVisit_longitude(String visit_longitude) {
        this.visit_longitude = visit_longitude;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Primitive boolean, so it never returns null and reads false until set. The free-sample and
     * stock models use a nullable Boolean instead.
     */
    public boolean isActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    /**
     * activity_id is a String here even though the other ids in this class are ints.
     */
    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public int getSup_visit_id() {
        return sup_visit_id;
    }

    public void setSup_visit_id(int sup_visit_id) {
        this.sup_visit_id = sup_visit_id;
    }

    public boolean isIs_offline() {
        return is_offline;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public int getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(int visit_id) {
        this.visit_id = visit_id;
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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public int getCustomer_visit_id() {
        return customer_visit_id;
    }

    public void setCustomer_visit_id(int customer_visit_id) {
        this.customer_visit_id = customer_visit_id;
    }

    /**
     * A plain flag stored per visit. Nothing in this class sets it on its own.
     */
    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    /**
     * cust_id is an int here but a String in the free-sample, live-image and stock models, so
     * moving values between them needs conversion.
     */
    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
