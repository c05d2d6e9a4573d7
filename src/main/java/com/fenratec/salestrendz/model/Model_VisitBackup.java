/*
 * Holds one visit record as plain get/set pairs: its location, check-in time, customer or supplier
 * link, organisation, company and user ids, and a backup marker. It implements Serializable, so
 * the whole object can be written and read with Java object streams. Every field is a primitive or
 * a String and none is transient, so all of them are serialized.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and bytes written before the change then fail to read with
 * InvalidClassException.
 */
public class Model_VisitBackup implements Serializable {
    String  ACT_FLAG;
    /**
     * Latitude and longitude default to 0.0 until set.
     */
    double latitude;
    double longitude;
    String visit_in_time;
    int id;
    int cust_sup_type_id;
    int cust_sup_id;
    int org_id;
    int comp_id;
    int user_id;
    /**
     * Starts at 0 for every new instance, and only setIsBackup changes it.
     */
    int isBackup=0;
    /**
     * Kept as a String, unlike the int id field above.
     */
    String visit_id;
    String visit_user_type;

    public String getACT_FLAG() {
        return ACT_FLAG;
    }

    public void setACT_FLAG(String ACT_FLAG) {
        this.ACT_FLAG = ACT_FLAG;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getVisit_in_time() {
        return visit_in_time;
    }

    public void setVisit_in_time(String visit_in_time) {
        this.visit_in_time = visit_in_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCust_sup_type_id() {
        return cust_sup_type_id;
    }

    public void setCust_sup_type_id(int cust_sup_type_id) {
        this.cust_sup_type_id = cust_sup_type_id;
    }

    public int getCust_sup_id() {
        return cust_sup_id;
    }

    public void setCust_sup_id(int cust_sup_id) {
        this.cust_sup_id = cust_sup_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getIsBackup() {
        return isBackup;
    }

    public void setIsBackup(int isBackup) {
        this.isBackup = isBackup;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public String getVisit_user_type() {
        return visit_user_type;
    }

    public void setVisit_user_type(String visit_user_type) {
        this.visit_user_type = visit_user_type;
    }

    String cust_sup_type;

    public String getCust_sup_type() {
        return cust_sup_type;
    }

    public void setCust_sup_type(String cust_sup_type) {
        this.cust_sup_type = cust_sup_type;
    }
}
