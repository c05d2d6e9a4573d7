package com.fenratec.salestrendz.model;

/**
 * A geo-location update made during a visit (cust_geolocation_lst / sup_geolocation_lst).
 */
public class VisitGeoLocationModel {
    String add_dt;

    String latitude;

    String longitude;

    public String getAdd_dt() {
        return add_dt;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
