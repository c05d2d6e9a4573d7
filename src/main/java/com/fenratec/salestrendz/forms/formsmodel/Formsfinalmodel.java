package com.fenratec.salestrendz.forms.formsmodel;

import java.io.File;
import java.util.List;

public class Formsfinalmodel {

    private int custom_form_id;
    private int comp_id;
    private int org_id;
    private int cust_sup_type_id;
    /**
     * logged_in_userid is an int, so an unset id reads 0 rather than null.
     */
    private int logged_in_userid;

    public int getLogged_in_userid() {
        return logged_in_userid;
    }

    /**
     * getForm_name sits above the form_name field it reads; declaration order does not affect Java
     * field access.
     */
    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public void setLogged_in_userid(int logged_in_userid) {
        this.logged_in_userid = logged_in_userid;
    }

    private int cust_sup_id;
    private String cust_sup_type;
    private int route_id;
    /**
     * visit_id is a String while the other ids are ints, so it can hold non-numeric text and reads
     * null rather than 0 when unset.
     */
    private String visit_id;
    private String visit_intime;
    /**
     * Coordinates are held as Strings; no numeric parsing or range check happens here.
     */
    private String latitude;
    private String longitude;
    private String type;
    /**
     * Null until set; the list order is exactly that of the list passed to setForm_components.
     */
    private List<FormComponent> form_components;
    private String form_name;
    private String lead_source;

    private String email;
    private String company_name;

    private int lead_type_id;

    private int lead_stage_id;

    private String lead_status;

    private String mobile_number;
    private String lead_name;
    private String business_type;

    private String lead_id;

    public int getCustom_form_id() {
        return custom_form_id;
    }

    public void setCustom_form_id(int custom_form_id) {
        this.custom_form_id = custom_form_id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getCust_sup_type_id() {
        return cust_sup_type_id;
    }

    public void setCust_sup_type_id(int cust_sup_type_id) {
        this.cust_sup_type_id = cust_sup_type_id;
    }

    public int getCust_sup_id() {
        return cust_sup_id;
    }

    public void setCust_sup_id(int cust_sup_id) {
        this.cust_sup_id = cust_sup_id;
    }

    public String getCust_sup_type() {
        return cust_sup_type;
    }

    public void setCust_sup_type(String cust_sup_type) {
        this.cust_sup_type = cust_sup_type;
    }



    public String getVisit_intime() {
        return visit_intime;
    }

    public void setVisit_intime(String visit_intime) {
        this.visit_intime = visit_intime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FormComponent> getForm_components() {
        return form_components;
    }

    public void setForm_components(List<FormComponent> form_components) {
        this.form_components = form_components;
    }

    /**
     * One component entry. It repeats descriptive fields from the form definition and adds holders
     * for results: value, textEnter, values, valuesa and partList, none of which is tied to
     * component_type by this class.
     */
    public static class FormComponent {

        private String component_label;
        private String component_type;
        private String is_mendatory;
        private String is_editable;
        private String form_name;
        /**
         * Starts as the empty string, so getValue() is non-null unless setValue(null) is called;
         * every other String field starts null.
         */
        private String value="";

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getForm_name() {
            return form_name;
        }

        public String getIs_form_for_lead() {
            return is_form_for_lead;
        }

        public void setIs_form_for_lead(String is_form_for_lead) {
            this.is_form_for_lead = is_form_for_lead;
        }

        /**
         * is_form_for_lead is a String flag, declared below its accessors, and null until set.
         */
        private String is_form_for_lead;

        public void setForm_name(String form_name) {
            this.form_name = form_name;
        }

        /**
         * values is a wildcard list and independent of valuesa and partList, so its elements read
         * as Object.
         */
        private List<?> values;
        private int custom_form_id;
        private int form_component_id;
        private String status;
        private String placeholder;

        public String getTextEnter() {
            return textEnter;
        }

        public void setTextEnter(String textEnter) {
            this.textEnter = textEnter;
        }

        private String textEnter;

        /**
         * Returns the List<File> field widened to List<?>, so a caller reading through this getter
         * gets elements as Object and must cast back to File, even though the setter accepts only
         * List<File>.
         */
        public List<?> getValuesa() {
            return valuesa;
        }

        public void setValuesa(List<File> valuesa) {
            this.valuesa = valuesa;
        }

        /**
         * valuesa and partList are two independent List<File> fields, both null until set; setting
         * one leaves the other unchanged.
         */
        private List<File> valuesa;

        /**
         * Unlike getValuesa, this getter keeps the File element type, so no cast is needed.
         */
        public List<File> getPartList() {
            return partList;
        }

        public void setPartList(List<File> partList) {
            this.partList = partList;
        }

        private List<File> partList;

        public int getForm_component_id() {
            return form_component_id;
        }

        public void setForm_component_id(int form_component_id) {
            this.form_component_id = form_component_id;
        }

        public int getCustom_form_id() {
            return custom_form_id;
        }

        public void setCustom_form_id(int custom_form_id) {
            this.custom_form_id = custom_form_id;
        }

        public String getComponent_label() {
            return component_label;
        }

        public void setComponent_label(String component_label) {
            this.component_label = component_label;
        }

        public String getComponent_type() {
            return component_type;
        }

        public void setComponent_type(String component_type) {
            this.component_type = component_type;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getIs_mendatory() {
            return is_mendatory;
        }

        public void setIs_mendatory(String is_mendatory) {
            this.is_mendatory = is_mendatory;
        }

        public String getIs_editable() {
            return is_editable;
        }

        public void setIs_editable(String is_editable) {
            this.is_editable = is_editable;
        }

        public List<?> getValues() {
            return values;
        }

        public void setValues(List<?> values) {
            this.values = values;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


}
