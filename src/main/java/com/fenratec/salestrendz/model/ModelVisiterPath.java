/*
 * Holds one visit on a journey path: customer name, check-in time, time taken, activities,
 * distance covered and coordinates. All are text, with plain getters and setters and no checks.
 */
package com.fenratec.salestrendz.model;

public class ModelVisiterPath {

    /**
     * Fields have package access and start null. Any class in the model package can set them
     * without the setters, and a getter returns null for a value that was never set.
     */
    String visit_checkin_time;
    String visit_timetaken;
    String activities;
    String distance_covered;
    String latitude;
    String longitude;

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    String customer_name;

    public String getVisit_checkin_time() {
        return visit_checkin_time;
    }

    public void setVisit_checkin_time(String visit_checkin_time) {
        this.visit_checkin_time = visit_checkin_time;
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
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

    public String getVisit_timetaken() {
        return visit_timetaken;
    }

    public void setVisit_timetaken(String visit_timetaken) {
        this.visit_timetaken = visit_timetaken;
    }

    public String getDistance_covered() {
        return distance_covered;
    }

    public void setDistance_covered(String distance_covered) {
        this.distance_covered = distance_covered;
    }

}
