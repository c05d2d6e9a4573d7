/*
 * Groups live image records: each nested SubLiveImageModel entry carries one image's ids, module,
 * party names and types, user, coordinates, distance and flags. The outer object has the same set
 * of fields plus a date and the list of entries. Every member is a plain field with a getter and
 * setter, so no call order is required and nothing is derived or checked. The list is stored and
 * returned as the same reference, so a caller that fills it through the getter changes this
 * object. Unlike LatLngBean, neither class is Serializable.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

public class LiveImageModel {

    /**
     * Starts null, not empty: getSubLiveImageModels returns null until setSubLiveImageModels runs,
     * so a caller that iterates it must set it first or check for null.
     */
    private List<SubLiveImageModel> subLiveImageModels;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The date is text and is neither parsed nor checked here.
     */
    private String date;


    public List<SubLiveImageModel> getSubLiveImageModels() {
        return subLiveImageModels;
    }

    public void setSubLiveImageModels(List<SubLiveImageModel> subLiveImageModels) {
        this.subLiveImageModels = subLiveImageModels;
    }

    private String user_profile_pic;
    private String latitude;
    private String longitude;

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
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


    private String cust_type_name;
    private String sup_type_name;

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

    /**
     * distance is a String here, whereas LatLngBean keeps distances as Double, so moving a value
     * between the two needs a conversion and a rule for null or non-numeric text.
     */
    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Both flags start false and change only when their setters run; nothing here ties one to the
     * other or to the flags of the list entries.
     */
    private boolean activity_verify;

    public boolean isActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    private boolean ckbSelected;

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    private String liveimage;

    public String getLiveimage() {
        return liveimage;
    }

    public void setLiveimage(String liveimage) {
        this.liveimage = liveimage;
    }

    /**
     * img_latitude and img_longitude are a second coordinate pair beside latitude and longitude.
     * The two pairs are separate fields, and no method keeps them in step.
     */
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

    private String img_latitude;
    private String img_longitude;


    /**
     * Customer and supplier names sit beside their ids, but nothing here links a name to its id,
     * so setting one leaves the other unchanged.
     */
    private String cust_name;
    private String sup_name;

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

    private String user_fname;
    private String module;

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

    /**
     * add_by is an int id here, while MatrixModel keeps add_by as a String.
     */
    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public int getLiveimage_id() {
        return liveimage_id;
    }

    public void setLiveimage_id(int liveimage_id) {
        this.liveimage_id = liveimage_id;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    /**
     * The ids are int and start at 0, so an id that was never set reads back as 0.
     */
    private int cust_id;
    private int sup_id;
    private int add_by;
    private int liveimage_id;
    private int activity_id;
    private String add_dt;

/**
 * Static nested class, so an entry can be created without an outer instance, as new
 * LiveImageModel.SubLiveImageModel(). Its fields have package access, so other classes in the
 * model package can read and write them directly without the accessors.
 */
public static class SubLiveImageModel {
    /**
     * Defaults mirror the outer class: ints start at 0, booleans at false and Strings at null.
     */
    int cust_id;
    int sup_id;
    int add_by;
    int liveimage_id;
    int activity_id;
    String module;
    public String getLiveimage() {
        return liveimage;
    }

    public void setLiveimage(String liveimage) {
        this.liveimage = liveimage;
    }

    String liveimage;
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

    String img_latitude;
    String img_longitude;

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

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    String cust_name;
    String sup_name;
    String user_fname;


    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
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

    public int getLiveimage_id() {
        return liveimage_id;
    }

    public void setLiveimage_id(int liveimage_id) {
        this.liveimage_id = liveimage_id;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    /**
     * An entry's ckbSelected is separate from the outer ckbSelected. Setting it on one entry does
     * not change the outer flag or the flags of the other entries in the list.
     */
    boolean ckbSelected;

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    public boolean isActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    boolean activity_verify;
    String add_dt;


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

    String cust_type_name;
    String sup_type_name;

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

    /**
     * An entry's latitude and longitude are text like the outer ones. A caller that parses them
     * must handle null, which is the default here.
     */
    String user_profile_pic;
    String distance;
    String latitude;
    String longitude;
}



}
