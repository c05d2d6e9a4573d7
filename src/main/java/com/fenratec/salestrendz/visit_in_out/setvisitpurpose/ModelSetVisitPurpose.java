package com.fenratec.salestrendz.visit_in_out.setvisitpurpose;

import java.util.ArrayList;

/**
 * The visit-in "label" or visit-out "nextvisitpurpose" being edited. Gson fills it by field name.
 */
public class ModelSetVisitPurpose {

    String label_id;

    String comp_id;

    String title;

    String status;

    ArrayList<ModelFormControl> form_controls = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ModelFormControl> getForm_controls() {
        return form_controls;
    }

    public void setForm_controls(ArrayList<ModelFormControl> form_controls) {
        this.form_controls = form_controls;
    }
}
