/*
 * Describes a purpose label whose form_controls each list the value options the user can choose.
 * The nested FormControl and form_control_values types carry only what deserialization fills, plus
 * a few accessors. formControlJson is kept apart from form_controls: it is the stored JSON text,
 * and nothing here turns one into the other.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu;

import java.util.ArrayList;

/**
 * Purpose-of-visit label ("label" of setting/label/visitin, "nextvisitpurpose" of
 * setting/label/visitout). Gson fills it by field name. The local tables keep form_controls as a
 * JSON string, handed back in formControlJson.
 */
public class ModelVisitPurpose {

    String label_id;

    String comp_id;

    String title;

    String status;

    /**
     * Starts empty, so getForm_controls returns an empty list for a label that has no controls,
     * unless the list is replaced with null.
     */
    ArrayList<FormControl> form_controls = new ArrayList<>();

    /**
     * transient keeps this field out of Gson's output and input by default, so it is never sent to
     * or read from the server; it is set only through setFormControlJson.
     */
    transient String formControlJson;

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getComp_id() {
        return comp_id;
    }

    public void setComp_id(String comp_id) {
        this.comp_id = comp_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<FormControl> getForm_controls() {
        return form_controls;
    }

    public void setForm_controls(ArrayList<FormControl> form_controls) {
        this.form_controls = form_controls;
    }

    public String getFormControlJson() {
        return formControlJson;
    }

    public void setFormControlJson(String formControlJson) {
        this.formControlJson = formControlJson;
    }

    /**
     * Has getters but no setters, so its fields only get values from deserialization.
     */
    public static class FormControl {

        String form_control_id;

        /**
         * The field name must stay exactly as written, since Gson matches it to the key by name;
         * renaming it would leave the field null.
         */
        String manadatory;

        /**
         * Starts as an empty list, so a control that has no values yields an empty list from the
         * getter.
         */
        ArrayList<form_control_values> form_control_values = new ArrayList<>();

        public String getManadatory() {
            return manadatory;
        }

        public ArrayList<form_control_values> getForm_control_values() {
            return form_control_values;
        }
    }

    /**
     * The class and the list field in FormControl share this name; Gson matches on the field name,
     * not the class name.
     */
    public static class form_control_values {

        String fcvalues_id;

        String form_control_id;

        /**
         * Has a setter but no getter in this class.
         */
        String options;

        String title;

        public String getFcvalues_id() {
            return fcvalues_id;
        }

        public void setFcvalues_id(String fcvalues_id) {
            this.fcvalues_id = fcvalues_id;
        }

        public String getForm_control_id() {
            return form_control_id;
        }

        public void setForm_control_id(String form_control_id) {
            this.form_control_id = form_control_id;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
