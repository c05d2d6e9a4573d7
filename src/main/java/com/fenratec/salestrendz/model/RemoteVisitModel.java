/*
 * Mutable record of one remote visit as the feeds show it. Besides identity and display text, it
 * carries two pairs of in and out times and a duration, all as text, a verification flag, and
 * three lists: customer sub-activities, supplier sub-activities and trackVisitName. Each list
 * starts empty, and its getter returns that same list object, so callers that add to it change
 * this model.
 */
package com.fenratec.salestrendz.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote (phone) visit of a customer or supplier in the activity feeds. For a supplier, cust_id holds
 * the supplier id.
 */
public class RemoteVisitModel {
    int remote_id;

    /**
     * One int slot serves both kinds of id, so code reading it must know from elsewhere whether it
     * holds a customer or a supplier id.
     */
    int cust_id;

    String cust_name;

    String user_fname;

    String add_dt;

    String type;

    String module;

    /**
     * remote_intime/remote_outtime and intime/outtime are independent pairs; no method keeps them
     * equal or derives one from the other.
     */
    String remote_intime;

    String remote_outtime;

    String intime;

    String outtime;

    /**
     * Stored text, not computed here from the in and out times, so changing a time does not change
     * it.
     */
    String duration;

    /**
     * Primitive boolean, so an unset flag reads false; unlike Model_Brochure, getActivity_verify
     * cannot return null.
     */
    boolean activity_verify;

    /**
     * Starts empty, so getSub_activities returns null only after setSub_activities(null).
     */
    List<VisitSubActivititModel> sub_activities = new ArrayList<>();

    List<SupplierVisitSubActivititModel> suppliersub_activities = new ArrayList<>();

    List<String> trackVisitName = new ArrayList<>();

    public void setRemote_id(int remote_id) {
        this.remote_id = remote_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getRemote_intime() {
        return remote_intime;
    }

    public void setRemote_intime(String remote_intime) {
        this.remote_intime = remote_intime;
    }

    public String getRemote_outtime() {
        return remote_outtime;
    }

    public void setRemote_outtime(String remote_outtime) {
        this.remote_outtime = remote_outtime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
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

    public boolean getActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    public List<VisitSubActivititModel> getSub_activities() {
        return sub_activities;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes to the caller's list show here; the
     * same holds for the other two list setters.
     */
    public void setSub_activities(List<VisitSubActivititModel> sub_activities) {
        this.sub_activities = sub_activities;
    }

    public List<SupplierVisitSubActivititModel> getSuppliersub_activities() {
        return suppliersub_activities;
    }

    public void setSuppliersub_activities(List<SupplierVisitSubActivititModel> suppliersub_activities) {
        this.suppliersub_activities = suppliersub_activities;
    }

    public List<String> getTrackVisitName() {
        return trackVisitName;
    }

    public void setTrackVisitName(List<String> trackVisitName) {
        this.trackVisitName = trackVisitName;
    }

}
