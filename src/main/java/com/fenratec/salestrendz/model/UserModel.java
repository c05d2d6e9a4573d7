/*
 * Carries one user's profile, company, check-in and check-out data, live position and per-period
 * visit, order and price totals, and also serves as a map cluster item. getPosition and getTitle
 * give the clustering library the check-in coordinates and user_fname. The two coordinate
 * constructors fill those; the no-argument constructor leaves them null. The other members are
 * independent getters and setters that store values without validation. The Bitmap is transient,
 * so serialization drops it.
 */
package com.fenratec.salestrendz.model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable lets an instance be written with Java object serialization. ClusterItem lets the
 * maps clustering utilities place and group it through getPosition.
 */
public class UserModel implements Serializable, ClusterItem {
    /**
     * Numeric fields start at 0 and booleans at false when never set, so a stored 0 cannot be told
     * apart from an absent value.
     */
    private int user_id;
    private int comp_id;
    private int status;
    private int user_type_id;
    private String user_fname;
    private String user_profile_pic;
    private String add_dt;
    private String first_letter;
    private String comp_name;
    private String status_name;
    private String user_type_name;
    private String user_email;
    private boolean selected;
    private int amount;
    private int order;
    private int organization;
    private float points;
    private String org_name;
    private String total_marks;
    /**
     * The setter keeps the caller's list and the getter returns that same list, so edits through
     * either reference show in both. total_org is separate and is never recomputed from this
     * list's size.
     */
    private ArrayList<Integer> org_ids;
    private int total_org;
    private String user_number;
    private int visit;
    private int cust_visit_count;
    private int sup_visit_count;
    private int cust_total_price;
    private int cust_order_count;
    private int sup_total_price;
    private int sup_order_count;
    /**
     * Transient, so Java serialization skips it and a deserialized copy holds null here even if
     * the original had a bitmap. imagePath, a String, does survive.
     */
    transient Bitmap bitmap;
    /**
     * Boxed Doubles that start null and are package-private, so other classes in this package can
     * read them directly. getPosition unboxes the check-in pair, so both must be set, by a
     * coordinate constructor or the setters, before clustering, or a NullPointerException is
     * thrown.
     */
    Double checkin_latitude;
    Double checkin_longitude;
    Double checkout_latitude;
    Double checkout_longitude;
    private String checkin_selfi_image;
    private String check_inTime;
    private String check_outTime;
    private String checkin_status;
    private String user_desg;
    /**
     * isTrack (String) and IsTrack (boolean) are two independent fields. getIsTrack/setIsTrack use
     * the String, isTrack()/setTrack use the boolean, and setting one never changes the other.
     */
    private String isTrack;
    private String imagePath;
    private boolean IsTrack;
    /**
     * Each period total is a plain int set by callers. Nothing here sums daily into weekly or
     * weekly into monthly, and a caller's int sum above 2,147,483,647 wraps to a negative number.
     */
    private int daily_visit_count;
    private int daily_order_count;
    private int daily_total_price;
    private int weekly_visit_count;
    private int weekly_order_count;
    private int weekly_total_price;
    private int monthly_visit_count;
    private int monthly_order_count;
    private int monthly_total_price;
    private int yearly_visit_count;
    private int yearly_order_count;
    private int yearly_total_price;
    /**
     * Live_lon and live_lat form a position separate from check-in and check-out. getPosition
     * never reads them, so the cluster marker stays at the check-in point even when these are set.
     */
    Double Live_lon;
   Double live_lat;

    /**
     * Leaves every field at its default, including null check-in coordinates, so getPosition
     * throws until those are set.
     */
    public UserModel() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Double getLive_lat() {
        return live_lat;
    }

    public void setLive_lat(Double live_lat) {
        this.live_lat = live_lat;
    }

    public Double getLive_lon() {
        return Live_lon;
    }

    public void setLive_lon(Double live_lon) {
        Live_lon = live_lon;
    }

    /**
     * Builds an instance for a map marker: the coordinates become the check-in position read by
     * getPosition, and title goes into user_fname, which getTitle returns. The primitive doubles
     * are autoboxed, so these coordinates are never null; the Bitmap is not kept through
     * serialization.
     */
    public UserModel(double lat, double lng,String title,Bitmap bitmap) {
        checkin_latitude = lat;
        checkin_longitude = lng;
        user_fname= title;
        this.bitmap = bitmap;
    }

    /**
     * Same as the Bitmap form but keeps a path String instead, which survives serialization;
     * bitmap stays null.
     */
    public UserModel(double lat, double lng,String title,String imagePath) {
        checkin_latitude = lat;
        checkin_longitude = lng;
        user_fname= title;
        this.imagePath = imagePath;
    }

    /**
     * Builds a new LatLng on every call from the check-in pair. LatLng clamps latitude to -90..90
     * and wraps longitude into -180..180, so a stored longitude of 190 comes back as -170.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(checkin_latitude, checkin_longitude);
    }

    /**
     * The clustering library uses this as the marker title; it is the same user_fname that
     * setUser_fname changes.
     */
    @Override
    public String getTitle() {
        return user_fname;
    }

    /**
     * Always null, so markers built from this item carry no snippet text.
     */
    @Override
    public String getSnippet() {
        return null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Double getCheckin_latitude() {
        return checkin_latitude;
    }

    public void setCheckin_latitude(Double checkin_latitude) {
        this.checkin_latitude = checkin_latitude;
    }

    public Double getCheckin_longitude() {
        return checkin_longitude;
    }

    public void setCheckin_longitude(Double checkin_longitude) {
        this.checkin_longitude = checkin_longitude;
    }

    public Double getCheckout_latitude() {
        return checkout_latitude;
    }

    public void setCheckout_latitude(Double checkout_latitude) {
        this.checkout_latitude = checkout_latitude;
    }

    public Double getCheckout_longitude() {
        return checkout_longitude;
    }

    public void setCheckout_longitude(Double checkout_longitude) {
        this.checkout_longitude = checkout_longitude;
    }

    public String getCheckin_selfi_image() {
        return checkin_selfi_image;
    }

    public void setCheckin_selfi_image(String checkin_selfi_image) {
        this.checkin_selfi_image = checkin_selfi_image;
    }

    public String getCheck_inTime() {
        return check_inTime;
    }

    public void setCheck_inTime(String check_inTime) {
        this.check_inTime = check_inTime;
    }

    public String getCheck_outTime() {
        return check_outTime;
    }

    public void setCheck_outTime(String check_outTime) {
        this.check_outTime = check_outTime;
    }

    public String getCheckin_status() {
        return checkin_status;
    }

    public void setCheckin_status(String checkin_status) {
        this.checkin_status = checkin_status;
    }

    public String getIsTrack() {
        return isTrack;
    }

    public void setIsTrack(String isTrack) {
        this.isTrack = isTrack;
    }

    public boolean isTrack() {
        return IsTrack;
    }

    public void setTrack(boolean track) {
        IsTrack = track;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public ArrayList<Integer> getOrg_ids() {
        return org_ids;
    }

    public void setOrg_ids(ArrayList<Integer> org_ids) {
        this.org_ids = org_ids;
    }

    public int getTotal_org() {
        return total_org;
    }

    public void setTotal_org(int total_org) {
        this.total_org = total_org;
    }

    public String getUser_number() {
        return user_number;
    }

    public void setUser_number(String user_number) {
        this.user_number = user_number;
    }

    /**
     * These profile setters store values as given, with no trimming or validation. first_letter is
     * not derived from user_fname, so callers must set it separately.
     */
    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }

    public void setUser_type_id(int user_type_id) {
        this.user_type_id = user_type_id;
    }

    public void setUser_type_name(String user_type_name) {
        this.user_type_name = user_type_name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOrganization(int organization) {
        this.organization = organization;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }


    public int getComp_id() {
        return comp_id;
    }

    public int getStatus() {
        return status;
    }

    public int getUser_type_id() {
        return user_type_id;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public String getComp_name() {
        return comp_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public String getUser_type_name() {
        return user_type_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public float getPoints() {
        return points;
    }

    public int getAmount() {
        return amount;
    }

    public int getOrder() {
        return order;
    }

    public int getVisit() {
        return visit;
    }

    public int getOrganization() {
        return organization;
    }

    /**
     * total_marks is a String, unlike the float points field, so it must be parsed before any
     * arithmetic.
     */
    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    /**
     * Customer and supplier totals are kept apart; no method here combines cust_* and sup_*
     * values, and visit is not computed from either count.
     */
    public int getCust_visit_count() {
        return cust_visit_count;
    }

    public void setCust_visit_count(int cust_visit_count) {
        this.cust_visit_count = cust_visit_count;
    }

    public int getSup_visit_count() {
        return sup_visit_count;
    }

    public void setSup_visit_count(int sup_visit_count) {
        this.sup_visit_count = sup_visit_count;
    }

    /**
     * Prices are ints, so no fraction can be held: an amount like 99.5 must be rounded by the
     * caller before setCust_total_price.
     */
    public int getCust_total_price() {
        return cust_total_price;
    }

    public void setCust_total_price(int cust_total_price) {
        this.cust_total_price = cust_total_price;
    }

    public int getCust_order_count() {
        return cust_order_count;
    }

    public void setCust_order_count(int cust_order_count) {
        this.cust_order_count = cust_order_count;
    }

    public int getSup_total_price() {
        return sup_total_price;
    }

    public void setSup_total_price(int sup_total_price) {
        this.sup_total_price = sup_total_price;
    }

    public int getSup_order_count() {
        return sup_order_count;
    }

    public void setSup_order_count(int sup_order_count) {
        this.sup_order_count = sup_order_count;
    }

    public int getDaily_visit_count() {
        return daily_visit_count;
    }

    public void setDaily_visit_count(int daily_visit_count) {
        this.daily_visit_count = daily_visit_count;
    }

    public int getDaily_order_count() {
        return daily_order_count;
    }

    public void setDaily_order_count(int daily_order_count) {
        this.daily_order_count = daily_order_count;
    }

    public int getDaily_total_price() {
        return daily_total_price;
    }

    public void setDaily_total_price(int daily_total_price) {
        this.daily_total_price = daily_total_price;
    }

    public int getWeekly_visit_count() {
        return weekly_visit_count;
    }

    public void setWeekly_visit_count(int weekly_visit_count) {
        this.weekly_visit_count = weekly_visit_count;
    }

    public int getWeekly_order_count() {
        return weekly_order_count;
    }

    public void setWeekly_order_count(int weekly_order_count) {
        this.weekly_order_count = weekly_order_count;
    }

    public int getWeekly_total_price() {
        return weekly_total_price;
    }

    public void setWeekly_total_price(int weekly_total_price) {
        this.weekly_total_price = weekly_total_price;
    }

    public int getMonthly_visit_count() {
        return monthly_visit_count;
    }

    public void setMonthly_visit_count(int monthly_visit_count) {
        this.monthly_visit_count = monthly_visit_count;
    }

    public int getMonthly_order_count() {
        return monthly_order_count;
    }

    public void setMonthly_order_count(int monthly_order_count) {
        this.monthly_order_count = monthly_order_count;
    }

    public int getMonthly_total_price() {
        return monthly_total_price;
    }

    public void setMonthly_total_price(int monthly_total_price) {
        this.monthly_total_price = monthly_total_price;
    }

    public int getYearly_visit_count() {
        return yearly_visit_count;
    }

    public void setYearly_visit_count(int yearly_visit_count) {
        this.yearly_visit_count = yearly_visit_count;
    }

    public int getYearly_order_count() {
        return yearly_order_count;
    }

    public void setYearly_order_count(int yearly_order_count) {
        this.yearly_order_count = yearly_order_count;
    }

    public int getYearly_total_price() {
        return yearly_total_price;
    }

    public void setYearly_total_price(int yearly_total_price) {
        this.yearly_total_price = yearly_total_price;
    }

    /**
     * Stored and returned as given; no other member of the class reads user_desg.
     */
    public void setUser_desg(String user_desg) {
        this.user_desg = user_desg;
    }

    public String getUser_desg() {
        return user_desg;
    }
}
