/*
 * Holds one summary row for a user: designation, user id and name, actdate, org_name, order,
 * collection and return totals, a visit count, and check-in and check-out times. It is a
 * Serializable bean of plain getters and setters that compute nothing.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;

public class Model_ActivitySummary implements Serializable {

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    String designation;
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * user_id is a String here, whereas LatLngBean keeps user_id as int, so passing a value from
     * one to the other needs a conversion.
     */
    String user_id;
public String getUser_name() {
        return user_name;
        }

public void setUser_name(String user_name) {
        this.user_name = user_name;
        }

String user_name;
String actdate;
String org_name;

public String getOrder_total() {
        return order_total;
        }

public void setOrder_total(String order_total) {
        this.order_total = order_total;
        }

/**
 * The order, collection and return totals are Strings and start null, so summing or formatting
 * them needs a parse and a null check.
 */
String order_total;

public int getTotal_visits() {
        return total_visits;
        }

public void setTotal_visits(int total_visits) {
        this.total_visits = total_visits;
        }

/**
 * total_visits is the only numeric field and starts at 0, so a count that was never set reads as 0
 * rather than null.
 */
int total_visits;

public String getCollection_total() {
        return collection_total;
        }

public void setCollection_total(String collection_total) {
        this.collection_total = collection_total;
        }

String collection_total;

public String getTotal_returns() {
        return total_returns;
        }

public void setTotal_returns(String total_returns) {
        this.total_returns = total_returns;
        }

String total_returns;


public String getCheckin_date_time() {
        return checkin_date_time;
        }

public void setCheckin_date_time(String checkin_date_time) {
        this.checkin_date_time = checkin_date_time;
        }

public String getCheckout_date_time() {
        return checkout_date_time;
        }

public void setCheckout_date_time(String checkout_date_time) {
        this.checkout_date_time = checkout_date_time;
        }

/**
 * Check-in and check-out times are text, and nothing here checks that one comes before the other.
 */
String checkin_date_time;
String checkout_date_time;

public String getActdate() {
        return actdate;
        }

public void setActdate(String actdate) {
        this.actdate = actdate;
        }

public String getOrg_name() {
        return org_name;
        }

public void setOrg_name(String org_name) {
        this.org_name = org_name;
        }
        }
