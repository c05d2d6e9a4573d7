package com.fenratec.salestrendz.visit_in_out.setvisitpurpose;

/**
 * One value of a purpose form control. Gson fills it by field name.
 */
public class ModelFormControlValues {

    String fcvalues_id;

    String form_control_id;

    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
