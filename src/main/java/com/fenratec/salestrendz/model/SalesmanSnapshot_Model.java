package com.fenratec.salestrendz.model;

/**
 * The last position a checked-in sales rep published over the tracking socket
 * ("adminPublishLocation" → "locationAck": user_id, lat, long).
 */
public class SalesmanSnapshot_Model {
    private int user_id;
    private double latitude;
    private double longitude;

    public SalesmanSnapshot_Model(int user_id, double latitude, double longitude) {
        this.user_id = user_id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getUser_id() {
        return user_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
