/*
 * Holds one visit activity row for the Set Activity list: its id, which is sent to the server, the
 * name shown, a description and a status flag.
 */
package com.fenratec.salestrendz.visit_in_out.setActivity;

public class ModelSetActivity {

    int activity_list_id;
    String activity_list_name;
    String activity_list_descr;
    /**
     * 1 means active and any other value inactive; the adapter only ever writes 0 or 1 here.
     */
    int status;

    public int getActivity_list_id() {
        return activity_list_id;
    }

    public void setActivity_list_id(int activity_list_id) {
        this.activity_list_id = activity_list_id;
    }

    public String getActivity_list_name() {
        return activity_list_name;
    }

    public void setActivity_list_name(String activity_list_name) {
        this.activity_list_name = activity_list_name;
    }

    public String getActivity_list_descr() {
        return activity_list_descr;
    }

    public void setActivity_list_descr(String activity_list_descr) {
        this.activity_list_descr = activity_list_descr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
