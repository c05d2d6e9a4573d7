/*
 * Holds the setup for adding a lead as plain serializable objects. The outer object carries a
 * Boolean status, a message and a form id, and points to a LeadSetting whose custom_fields list
 * holds one CustomFields entry per form component. Every member is a plain field with a getter and
 * setter, with no validation, conversion or copying, so each value comes back exactly as stored,
 * including null. Callers walk from the outer object to lead_setting and then to custom_fields to
 * read each component's flags, labels, placeholders and option values.
 */
package com.fenratec.salestrendz.lead.model;

import java.io.Serializable;
import java.util.List;

public class LeadAddFormModel implements Serializable {

    /**
     * LeadSetting is an inner (non-static) class, so it can only be created through an existing
     * LeadAddFormModel, as in outer.new LeadSetting(). It keeps a reference to that enclosing
     * object, so Java serialization of a LeadSetting also writes the enclosing object and its
     * fields.
     */
    public class LeadSetting implements Serializable {
        /**
         * Returns the stored list itself rather than a copy, so adding to or removing from it
         * changes this LeadSetting directly. It is null until set.
         */
        public List<CustomFields> getCustom_fields() {
            return custom_fields;
        }

        public void setCustom_fields(List<CustomFields> custom_fields) {
            this.custom_fields = custom_fields;
        }

        /**
         * This field is public as well as reachable through the getter and setter, so code may
         * replace it without going through setCustom_fields.
         */
        public List<CustomFields> custom_fields;

        public int getLead_setting_id() {
            return lead_setting_id;
        }

        public void setLead_setting_id(int lead_setting_id) {
            this.lead_setting_id = lead_setting_id;
        }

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

        public String getCrm_module_name() {
            return crm_module_name;
        }

        public void setCrm_module_name(String crm_module_name) {
            this.crm_module_name = crm_module_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * These fields have package access and no initializers, so the ints read 0 and the Strings
         * read null until a setter runs.
         */
        int lead_setting_id;
        int custom_form_id;
        int comp_id;
        int org_id;
        String crm_module_name;
        String type;
    }

    /**
     * This is a boxed Boolean, so it is null when never set, and unboxing it into a boolean, as in
     * an if test, then throws NullPointerException. Boolean.TRUE.equals(status) treats null as
     * false.
     */
    public Boolean status;
    public int custom_form_id;
    public String message;
    public LeadSetting lead_setting ;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public int getCustom_form_id() {
        return custom_form_id;
    }

    public void setCustom_form_id(int custom_form_id) {
        this.custom_form_id = custom_form_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LeadSetting getLead_setting() {
        return lead_setting;
    }

    public void setLead_setting(LeadSetting lead_setting) {
        this.lead_setting = lead_setting;
    }

    /**
     * Unlike LeadSetting, this class is static nested, so new LeadAddFormModel.CustomFields()
     * needs no outer instance, and serializing it writes only its own fields.
     */
    public static class CustomFields implements Serializable{

        public int getCustom_form_id() {
            return custom_form_id;
        }
       /**
        * This is the only field in the class with an initializer. It starts as false rather than
        * null, though the Boolean type still lets setOnlyForDisplay(null) store null. It has
        * package access, while every other field here is public.
        */
       Boolean onlyForDisplay = false;

        public Boolean getOnlyForDisplay() {
            return onlyForDisplay;
        }

        public void setOnlyForDisplay(Boolean onlyForDisplay) {
            this.onlyForDisplay = onlyForDisplay;
        }

        public void setCustom_form_id(int custom_form_id) {
            this.custom_form_id = custom_form_id;
        }

        /**
         * The two form-for flags are ints, while the is_* flags below are Strings.
         * LeadFormModel.FormComponent keeps is_form_for_lead as a String, so moving the value
         * between the two classes needs String.valueOf or Integer.parseInt.
         */
        public int getIs_form_for_lead() {
            return is_form_for_lead;
        }

        public void setIs_form_for_lead(int is_form_for_lead) {
            this.is_form_for_lead = is_form_for_lead;
        }

        public int getIs_form_for_deal() {
            return is_form_for_deal;
        }

        public void setIs_form_for_deal(int is_form_for_deal) {
            this.is_form_for_deal = is_form_for_deal;
        }

        public int getForm_component_id() {
            return form_component_id;
        }

        public void setForm_component_id(int form_component_id) {
            this.form_component_id = form_component_id;
        }

        public int getComp_id() {
            return comp_id;
        }

        public void setComp_id(int comp_id) {
            this.comp_id = comp_id;
        }

        public String getForm_name() {
            return form_name;
        }

        public void setForm_name(String form_name) {
            this.form_name = form_name;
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

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getTextEnter() {
            return TextEnter;
        }

        /**
         * The parameter name differs from the field TextEnter only in case, so the plain
         * assignment reaches the field without needing this.
         */
        public void setTextEnter(String textEnter) {
            TextEnter = textEnter;
        }

        public String getDefault_value() {
            return default_value;
        }

        public void setDefault_value(String default_value) {
            this.default_value = default_value;
        }

        public String getTooltip() {
            return tooltip;
        }

        public void setTooltip(String tooltip) {
            this.tooltip = tooltip;
        }

        public String getIs_disabled() {
            return is_disabled;
        }

        public void setIs_disabled(String is_disabled) {
            this.is_disabled = is_disabled;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        /**
         * Returns the stored list of option strings itself, not a copy. It is null until set.
         */
        public List<String> getValues() {
            return values;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Because these fields are public, code may bypass the getters and setters entirely. The
         * ints default to 0, and the Strings and the list default to null.
         */
        public int custom_form_id;
        public int is_form_for_lead;
        public int is_form_for_deal;
        public int form_component_id;
        public int comp_id;
        public String form_name;
        public String component_label;
        public String component_type;
        public String placeholder;
        public String is_mendatory;
        public String is_editable;
        public String is_default;
        public String TextEnter;
        public String default_value;
        public String tooltip;
        public String is_disabled;
        public String is_show;
        public String  status;
        public List<String> values;

    }
}
