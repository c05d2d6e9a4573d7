/*
 * Holds one customer visit as a set of string fields: visit and purpose ids, entry and exit times
 * and coordinates, outcome, next-visit plan, notes and duration. A list of track points comes with
 * the visit. Track and Activity are non-static inner classes, so each instance is bound to an
 * enclosing CustomerVisitOutModel. A Track builds its default Activity through that same enclosing
 * visit. The accessors do no parsing or checks, and duration is stored as given rather than
 * derived from the in and out times.
 */
package com.fenratec.salestrendz.model;

import java.util.ArrayList;

public class CustomerVisitOutModel {
    String visitinout_id;
    String purpose_of_visit_id;
    /**
     * Datetimes and coordinates are unparsed text, and no ordering between in_datetime and
     * out_datetime is checked.
     */
    String in_datetime;
    String out_datetime;
    String in_latitude;
    String in_longitude;
    String out_latitude;
    String out_longitude;
    String visit_outcome;
    String next_visit_datetime;
    String next_visit_purpose;
    String next_visit_notify;
    String next_visit_notify_datetime;
    String visit_notes;
    String duration;

    public String getVisitinout_id() {
        return visitinout_id;
    }

    public void setVisitinout_id(String visitinout_id) {
        this.visitinout_id = visitinout_id;
    }

    public String getOut_datetime() {
        return out_datetime;
    }

    public void setOut_datetime(String out_datetime) {
        this.out_datetime = out_datetime;
    }

    public String getIn_datetime() {
        return in_datetime;
    }

    public void setIn_datetime(String in_datetime) {
        this.in_datetime = in_datetime;
    }

    public String getPurpose_of_visit_id() {
        return purpose_of_visit_id;
    }

    public void setPurpose_of_visit_id(String purpose_of_visit_id) {
        this.purpose_of_visit_id = purpose_of_visit_id;
    }

    public String getIn_latitude() {
        return in_latitude;
    }

    public void setIn_latitude(String in_latitude) {
        this.in_latitude = in_latitude;
    }

    public String getIn_longitude() {
        return in_longitude;
    }

    public void setIn_longitude(String in_longitude) {
        this.in_longitude = in_longitude;
    }

    public String getOut_latitude() {
        return out_latitude;
    }

    public void setOut_latitude(String out_latitude) {
        this.out_latitude = out_latitude;
    }

    public String getOut_longitude() {
        return out_longitude;
    }

    public void setOut_longitude(String out_longitude) {
        this.out_longitude = out_longitude;
    }

    public String getVisit_outcome() {
        return visit_outcome;
    }

    public void setVisit_outcome(String visit_outcome) {
        this.visit_outcome = visit_outcome;
    }

    public String getNext_visit_datetime() {
        return next_visit_datetime;
    }

    public void setNext_visit_datetime(String next_visit_datetime) {
        this.next_visit_datetime = next_visit_datetime;
    }

    public String getNext_visit_purpose() {
        return next_visit_purpose;
    }

    public void setNext_visit_purpose(String next_visit_purpose) {
        this.next_visit_purpose = next_visit_purpose;
    }

    public String getNext_visit_notify() {
        return next_visit_notify;
    }

    public void setNext_visit_notify(String next_visit_notify) {
        this.next_visit_notify = next_visit_notify;
    }

    public String getNext_visit_notify_datetime() {
        return next_visit_notify_datetime;
    }

    public void setNext_visit_notify_datetime(String next_visit_notify_datetime) {
        this.next_visit_notify_datetime = next_visit_notify_datetime;
    }

    public String getVisit_notes() {
        return visit_notes;
    }

    public void setVisit_notes(String visit_notes) {
        this.visit_notes = visit_notes;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Starts as an empty list, so getTracks is non-null unless setTracks(null) is called.
     * setTracks stores the caller's list itself, not a copy.
     */
    ArrayList<Track> tracks=new ArrayList<>();

    public ArrayList<Track> getTracks() {
        return tracks;
    }

    public void setTracks(ArrayList<Track> tracks) {
        this.tracks = tracks;
    }

    /**
     * Being an inner class, it can only be created through a visit instance, as in visit.new
     * Track().
     */
    public class Track{
        String track_id;
        /**
         * Nothing keeps this id equal to the enclosing visit's visitinout_id.
         */
        String visitinout_id;
        String activity_id;
        String latitude;
        String longitude;
        /**
         * Created at construction through the enclosing CustomerVisitOutModel, so every Track has
         * a non-null Activity until setActivity replaces it.
         */
        Activity activity=new Activity();

        public String getTrack_id() {
            return track_id;
        }

        public void setTrack_id(String track_id) {
            this.track_id = track_id;
        }

        public String getVisitinout_id() {
            return visitinout_id;
        }

        public void setVisitinout_id(String visitinout_id) {
            this.visitinout_id = visitinout_id;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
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

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }
    }


    /**
     * Package-private and inner, so code outside this package can receive an Activity from
     * getActivity but cannot name its type.
     */
    class Activity{
        String activity_list_id;
        String activity_list_name;

        public String getActivity_list_id() {
            return activity_list_id;
        }

        public void setActivity_list_id(String activity_list_id) {
            this.activity_list_id = activity_list_id;
        }

        public String getActivity_list_name() {
            return activity_list_name;
        }

        public void setActivity_list_name(String activity_list_name) {
            this.activity_list_name = activity_list_name;
        }
    }
}
