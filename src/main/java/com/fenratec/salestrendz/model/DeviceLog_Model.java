package com.fenratec.salestrendz.model;

/**
 * One entry of the device log: what happened on the phone (check-in, network, battery…), when,
 * and the battery level then. Read from the local store and from the server's log list.
 */
public class DeviceLog_Model {
    private String _id;
    private int user_id;
    private String comp_id;
    private String type;
    private String datetime;
    private float battery;

    public String get_id() {
        return _id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getComp_id() {
        return comp_id;
    }

    public String getType() {
        return type;
    }

    public String getDatetime() {
        return datetime;
    }

    public float getBattery() {
        return battery;
    }
}
