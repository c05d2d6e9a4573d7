/*
 * Data holder for one form control of a visit-purpose label, filled by Gson from the server's
 * JSON, so the field names must match the JSON keys exactly, including manadatory.
 * SetVisitPurposeActivity reads manadatory and form_control_values from the first control to
 * prefill its radio buttons and values field.
 */
package com.fenratec.salestrendz.visit_in_out.setvisitpurpose;

import java.util.ArrayList;

public class ModelFormControl {

    String form_control_id;

    String comp_id;

    String label_setting_id;

    String type;

    /**
     * SetVisitPurposeActivity compares this with "1" to tick the yes radio; any other non-null
     * value ticks no.
     */
    String manadatory;

    String status;

    /**
     * Starts as an empty list; the setter stores the reference it is given without copying it.
     */
    ArrayList<ModelFormControlValues> form_control_values=new ArrayList<>();

    public String getForm_control_id() {
        return form_control_id;
    }

    public void setForm_control_id(String form_control_id) {
        this.form_control_id = form_control_id;
    }

    public String getComp_id() {
        return comp_id;
    }

    public void setComp_id(String comp_id) {
        this.comp_id = comp_id;
    }

    public String getLabel_setting_id() {
        return label_setting_id;
    }

    public void setLabel_setting_id(String label_setting_id) {
        this.label_setting_id = label_setting_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getManadatory() {
        return manadatory;
    }

    public void setManadatory(String manadatory) {
        this.manadatory = manadatory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelFormControlValues> getForm_control_values() {
        return form_control_values;
    }

    public void setForm_control_values(ArrayList<ModelFormControlValues> form_control_values) {
        this.form_control_values = form_control_values;
    }
}
