/*
 * Holds one journey: check-in and check-out times and coordinates, time taken and distance
 * covered. It also holds the list of ModelVisiterPath visits made along the way. Every value is
 * text, and the class only stores and returns what its setters are given.
 */
package com.fenratec.salestrendz.model;

import java.util.ArrayList;

public class ModelJourney_path {
    String checkin;
    String visit_timetaken;
    String checkin_latitude;
    String checkin_longitude;
    String checkout;
    String checkout_latitude;
    String checkout_longitude;
    String distance_covered;



    /**
     * Starts as an empty list rather than null, so getPath_visits can be iterated or appended to
     * right away. The getter returns this same list, so adding to it changes the journey, and
     * setPath_visits replaces it, including with null.
     */
    ArrayList<ModelVisiterPath> path_visits = new ArrayList<>();

    /**
     * Explicit no-argument constructor; every field starts null except path_visits.
     */
    public ModelJourney_path(){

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

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getCheckin_latitude() {
        return checkin_latitude;
    }

    public void setCheckin_latitude(String checkin_latitude) {
        this.checkin_latitude = checkin_latitude;
    }

    public String getCheckin_longitude() {
        return checkin_longitude;
    }

    public void setCheckin_longitude(String checkin_longitude) {
        this.checkin_longitude = checkin_longitude;
    }

    public String getCheckout() {
        return checkout;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    public String getCheckout_latitude() {
        return checkout_latitude;
    }

    public void setCheckout_latitude(String checkout_latitude) {
        this.checkout_latitude = checkout_latitude;
    }

    public String getCheckout_longitude() {
        return checkout_longitude;
    }

    public void setCheckout_longitude(String checkout_longitude) {
        this.checkout_longitude = checkout_longitude;
    }

    public ArrayList<ModelVisiterPath> getPath_visits() {
        return path_visits;
    }

    public void setPath_visits(ArrayList<ModelVisiterPath> path_visits) {
        this.path_visits = path_visits;
    }
}
