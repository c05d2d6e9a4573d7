/*
 * Stores one location entry: a geolocation id, the customer, supplier and user it refers to, a
 * status string, latitude and longitude, add and modify dates and actors, display names, pictures
 * and an address. All state sits in private fields reached only through get/set pairs. Each getter
 * returns the last value set, with no conversion or validation. Ids are ints that read 0 until
 * set, while every other field, coordinates included, is a String that reads null until set.
 */
package com.fenratec.salestrendz.model;

public class GeoLocationModel {

    /**
     * add_by and mdf_by are int ids, not names, so they read 0 if never set.
     */
    private int geolocation_id,cust_id,sup_id,user_id,add_by,mdf_by;
    /**
     * A String here, unlike the int status codes in FreeSampleModel, so any text is accepted.
     */
    private String status;
    /**
     * Coordinates and dates are strings, so a latitude like "91" or an empty string is stored
     * without range or format checks.
     */
    private String latitude,longitude,add_dt,mdf_dt;
    /**
     * Display names, pictures and the address are kept alongside the ids, and nothing here links a
     * name to its id.
     */
    private String user_fname,cust_name,sup_name,cust_pic,sup_pic,location_address;

    public int getGeolocation_id() {
        return geolocation_id;
    }

    public void setGeolocation_id(int geolocation_id) {
        this.geolocation_id = geolocation_id;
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

    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMdf_by() {
        return mdf_by;
    }

    public void setMdf_by(int mdf_by) {
        this.mdf_by = mdf_by;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getMdf_dt() {
        return mdf_dt;
    }

    public void setMdf_dt(String mdf_dt) {
        this.mdf_dt = mdf_dt;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public String getLocation_address() {
        return location_address;
    }

    public void setLocation_address(String location_address) {
        this.location_address = location_address;
    }

    public String getCust_pic() {
        return cust_pic;
    }

    public void setCust_pic(String cust_pic) {
        this.cust_pic = cust_pic;
    }

    public String getSup_pic() {
        return sup_pic;
    }

    public void setSup_pic(String sup_pic) {
        this.sup_pic = sup_pic;
    }
}
