/*
 * Holds one notification entry in public fields, with its nested log record. The fields is_seen
 * and isSelect start false, and user_id is an int here but a String in the log.
 */
package com.fenratec.salestrendz.model;

public class Notification_Model {

    public String comp_id ;
    public String date;
    public String notification_log_id;
    public String _id;
    public boolean is_seen=false;
    public int user_id;
    public Notification_Log_Model notification_logs;
    public boolean isSelect=false;


    public static class Notification_Log_Model {

        public String user_id;
        public String notification_log_id;
        public String date;
        public String push_type;
        public String entity_id;
        public String activity_type;
        public String device_os;
        public String body;
    }
}
