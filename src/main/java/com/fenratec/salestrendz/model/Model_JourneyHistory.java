/*
 * Groups one journey history into four parts: user info entries, check-in and check-out records,
 * visits, and a single journey path object. It holds plain accessors only, and no logic links the
 * parts.
 */
package com.fenratec.salestrendz.model;

import java.util.ArrayList;

public class Model_JourneyHistory {

    ArrayList<ModelUserInfoJourney> user_info=new ArrayList<>();

    ArrayList<Check_InModel> checkin_out=new ArrayList<>();

    ArrayList<VisitModel> visits=new ArrayList<>();

    ModelJourney_path journey_path=new ModelJourney_path();

    /**
     * Returns the live list, not a copy, so adding to it changes this model. Every field starts
     * non-null, but a setter may store null.
     */
    public ArrayList<ModelUserInfoJourney> getUser_info() {
        return user_info;
    }

    public void setUser_info(ArrayList<ModelUserInfoJourney> user_info) {
        this.user_info = user_info;
    }


    public ArrayList<Check_InModel> getCheckin_out() {
        return checkin_out;
    }

    public void setCheckin_out(ArrayList<Check_InModel> checkin_out) {
        this.checkin_out = checkin_out;
    }

    public ArrayList<VisitModel> getVisits() {
        return visits;
    }

    public void setVisits(ArrayList<VisitModel> visits) {
        this.visits = visits;
    }

    public ModelJourney_path getJourney_path() {
        return journey_path;
    }

    public void setJourney_path(ModelJourney_path journey_path) {
        this.journey_path = journey_path;
    }
}
