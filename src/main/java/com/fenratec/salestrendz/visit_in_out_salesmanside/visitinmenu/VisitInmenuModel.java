/*
 * Plain data holder for one visit record, which Gson fills from the result object of a visit-in
 * reply and VisitInMenuIMP hands to the presenter through getResponseListener.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu;

/**
 * Gson matches JSON keys to these field names exactly as written, with no annotations mapping
 * other key names, so renaming a field leaves it null after parsing.
 */
public class VisitInmenuModel {

    /**
     * labelResponseParsing sets both from the reply's visit_id after Gson parsing, so the two hold
     * the same value.
     */
    String visit_id, visitinout_id;
    String comp_id;
    String user_id;
    String purpose_of_visit_id;
    /**
     * Datetimes are strings, so the date format set on the GsonBuilder does not apply to them, and
     * they keep the server's text unchanged.
     */
    String in_datetime;
    String out_datetime;
    /**
     * Coordinates are strings as well; a numeric JSON value is stored here as its text.
     */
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

    /**
     * The accessors only read and write their field, with no check or conversion, so a null from a
     * missing JSON key is passed on as null.
     */
    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public String getVisitinout_id() {
        return visitinout_id;
    }

    public void setVisitinout_id(String visitinout_id) {
        this.visitinout_id = visitinout_id;
    }

    public String getComp_id() {
        return comp_id;
    }

    public void setComp_id(String comp_id) {
        this.comp_id = comp_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPurpose_of_visit_id() {
        return purpose_of_visit_id;
    }

    public void setPurpose_of_visit_id(String purpose_of_visit_id) {
        this.purpose_of_visit_id = purpose_of_visit_id;
    }

    public String getIn_datetime() {
        return in_datetime;
    }

    public void setIn_datetime(String in_datetime) {
        this.in_datetime = in_datetime;
    }

    public String getOut_datetime() {
        return out_datetime;
    }

    public void setOut_datetime(String out_datetime) {
        this.out_datetime = out_datetime;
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


}
