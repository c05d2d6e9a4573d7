/*
 * Holds one live-image entry for a supplier as twelve String fields with direct getters and
 * setters and no parsing or checks. Coordinates and the add date are kept as text, so any numeric
 * or date handling happens in the caller.
 */
package com.fenratec.salestrendz.model;

public class SuppliyerLiveImageModel {
    /**
     * There are two coordinate pairs, latitude/longitude and img_latitude/img_longitude, and the
     * class never relates or compares them. The fields are package-private, so code in the same
     * package can bypass the accessors, and each starts as null.
     */
    String latitude, longitude, sup_id, sup_name, add_dt, user_fname, liveimage, img_latitude, img_longitude, liveimage_id, activity_verify, module;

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

    public String getSup_id() {
        return sup_id;
    }

    public void setSup_id(String sup_id) {
        this.sup_id = sup_id;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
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

    public String getActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(String activity_verify) {
        this.activity_verify = activity_verify;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
