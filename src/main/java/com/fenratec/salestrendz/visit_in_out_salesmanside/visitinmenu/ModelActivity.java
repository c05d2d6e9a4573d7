package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu;

/**
 * One activity card of the visit menu ("activites" of setting/label/visitin). Gson fills it by
 * field name.
 */
public class ModelActivity {

    String activity_id;

    String activity_name;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }
}
