/*
 * Holds one live-image activity from a visit: the image value and its id, the customer, the user
 * name, module, date, and two coordinate pairs, one for the visit and one tagged img_. Unlike the
 * free-sample and stock models, the verify flag here is a String and the class is not
 * Serializable.
 */
package com.fenratec.salestrendz.model;

public class VisitLiveImageModel {

    String liveimage_id;
    /**
     * activity_verify is text here, so checks on it must compare strings rather than test a
     * boolean.
     */
    String liveimage, add_dt, activity_verify;
    /**
     * The img_ coordinates are stored apart from latitude/longitude and are never derived from
     * them. Every field starts as null.
     */
    String user_fname, cust_name, cust_id, latitude, longitude,img_latitude,img_longitude,module;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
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

    public String getImg_latitude() {
        return img_latitude;
    }

    public void setImg_latitude(String img_latitude) {
        this.img_latitude = img_latitude;
    }

    public String getImg_longitude() {
        return img_longitude;
    }

    public void setImg_longitude(String img_longitude) {
        this.img_longitude = img_longitude;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getLiveimage_id() {
        return liveimage_id;
    }

    public void setLiveimage_id(String liveimage_id) {
        this.liveimage_id = liveimage_id;
    }

    public String getLiveimage() {
        return liveimage;
    }

    public void setLiveimage(String liveimage) {
        this.liveimage = liveimage;
    }

    public String getActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(String activity_verify) {
        this.activity_verify = activity_verify;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

}
