/*
 * Collects the data for one lead submission and the custom-field components entered with it. The
 * outer object holds lead name, status, source and contact fields, user, comp, org and cust_sup
 * ids, a visit time and coordinates. Its list of FormComponent entries each carry one component's
 * definition plus the text value or files entered for it. Access goes through private fields with
 * plain getters and setters; nothing is validated or copied. Unlike LeadAddFormModel, StageList
 * and SupplierListResponseModel, neither class here implements Serializable.
 */
package com.fenratec.salestrendz.lead.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LeadFormModel {

    /**
     * Most id fields are ints that read 0 until set, while lead_id and visit_id are Strings that
     * read null. An unset int id therefore looks the same as a real 0.
     */
    private int lead_type_id;
    private int route_id;
    private String lead_name;
    private String mobile_number;
    private String company_name;
    private String business_type;
    private String lead_id;
    private String lead_status;
    private String lead_source;
    private String email;
    private int logged_in_userid;
    private int comp_id;
    private int org_id;
    private int lead_stage_id;
    private int cust_sup_type_id;
    private int user_id;
    private int cust_sup_id;
    private String cust_sup_type;
    private int custom_form_id;
    private String visit_intime;
    private String type;
    /**
     * Coordinates are kept as Strings, so numeric use needs parsing, for example
     * Double.parseDouble(latitude). That call throws if the text is null or not a number.
     */
    private String latitude;
    private String longitude;

    private String visit_id;
    /**
     * The list starts as an empty ArrayList, so getForm_components() returns a list that can be
     * appended to straight away. setForm_components replaces it, and passing null makes the getter
     * return null.
     */
    private List<FormComponent> form_components = new ArrayList<>();

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getLead_type_id() {
        return lead_type_id;
    }

    public void setLead_type_id(int lead_type_id) {
        this.lead_type_id = lead_type_id;
    }

    public int getRoute_id() {
        return route_id;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public int getLead_stage_id() {
        return lead_stage_id;
    }

    public void setLead_stage_id(int lead_stage_id) {
        this.lead_stage_id = lead_stage_id;
    }

    public String getLead_name() {
        return lead_name;
    }

    public void setLead_name(String lead_name) {
        this.lead_name = lead_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getLead_id() {
        return lead_id;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public String getLead_status() {
        return lead_status;
    }

    public void setLead_status(String lead_status) {
        this.lead_status = lead_status;
    }

    public String getLead_source() {
        return lead_source;
    }

    public void setLead_source(String lead_source) {
        this.lead_source = lead_source;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getLogged_in_userid() {
        return logged_in_userid;
    }

    public void setLogged_in_userid(int logged_in_userid) {
        this.logged_in_userid = logged_in_userid;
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

    public int getCustom_form_id() {
        return custom_form_id;
    }

    public void setCustom_form_id(int custom_form_id) {
        this.custom_form_id = custom_form_id;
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

    /**
     * Returns the live list, not a copy, so adding FormComponent entries to the returned list adds
     * them to this model.
     */
    public List<FormComponent> getForm_components() {
        return form_components;
    }

    public void setForm_components(List<FormComponent> form_components) {
        this.form_components = form_components;
    }

    /**
     * This class is static nested, so instances are created as new LeadFormModel.FormComponent()
     * without an enclosing LeadFormModel.
     */
    public static class FormComponent {
        private int form_component_id;
        private int custom_form_id;
        private String component_label;
        private String component_type;
        private String placeholder;
        private String is_mendatory;
        private String is_editable;
        /**
         * Declared with a wildcard, so a list of any element type can be stored. Reads give Object
         * elements that the caller must cast.
         */
        private List<?> values;
        private String status;
        private String textEnter;
        /**
         * valuesa and partList both hold File lists but are separate fields, so setting one leaves
         * the other unchanged.
         */
        private List<File> valuesa;

        /**
         * Starts as a non-null String, so getValue() never returns null unless setValue(null) has
         * been called.
         */
        private String value = "";

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        private List<File> partList;
        private String form_name;
        /**
         * In this class the flag is a String, whereas LeadAddFormModel.CustomFields stores
         * is_form_for_lead as an int.
         */
        private String is_form_for_lead;

        public String getForm_name() {
            return form_name;
        }

        public void setForm_name(String form_name) {
            this.form_name = form_name;
        }

        public String getIs_form_for_lead() {
            return is_form_for_lead;
        }

        public void setIs_form_for_lead(String is_form_for_lead) {
            this.is_form_for_lead = is_form_for_lead;
        }

        public String getTextEnter() {
            return textEnter;
        }

        public void setTextEnter(String textEnter) {
            this.textEnter = textEnter;
        }

        /**
         * The getter widens the stored List<File> to List<?>, so callers get Object elements and
         * must cast them to File. The setter still accepts only List<File>.
         */
        public List<?> getValuesa() {
            return valuesa;
        }

        public void setValuesa(List<File> valuesa) {
            this.valuesa = valuesa;
        }

        public List<File> getPartList() {
            return partList;
        }

        public void setPartList(List<File> partList) {
            this.partList = partList;
        }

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

        /**
         * Returns whatever list was stored, or null if none was set. The element type is not
         * checked here.
         */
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
