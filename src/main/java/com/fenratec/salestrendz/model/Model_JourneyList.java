/*
 * Read-only view of one journey entry. The fields are private with getters only, so values come in
 * through Gson's reflection. Times, durations and distances stay as the server's text; only count
 * and the coordinates are numeric.
 */
package com.fenratec.salestrendz.model;

/**
 * One entry of a rep's journey for a day (check-in, visit, stop, travel or check-out), read by Gson
 * from the journey list reply.
 */
public class Model_JourneyList {
    /**
     * The entry kind arrives as this string; no enum restricts its values.
     */
    private String type;
    private String timestamp;
    private String storename;
    private String start_time;
    private String end_time;
    private String total_time;
    private String total_distance;
    private String address;
    private String verified;
    private int count;
    /**
     * Primitive double: a reply without coordinates leaves 0.0, which is indistinguishable from a
     * real latitude or longitude of zero.
     */
    private double latitude;
    private double longitude;

    public String getType() {
        return type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getStorename() {
        return storename;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getTotal_distance() {
        return total_distance;
    }

    public String getAddress() {
        return address;
    }

    public String getVerified() {
        return verified;
    }

    public int getCount() {
        return count;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
