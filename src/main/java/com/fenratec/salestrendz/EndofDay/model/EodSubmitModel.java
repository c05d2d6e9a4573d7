/*
 * Holds the data for one end-of-day submission as plain mutable fields: identifiers for the user,
 * company, organisation, setting and custom form, a check-in date kept as text, six int flags each
 * paired with an int value, a map flag, and a list of nested form component entries. Every getter
 * returns its field as stored, and every setter assigns it with no check or conversion, so callers
 * must enforce any rules on ranges or formats. Unset int fields read as 0, and unset String or
 * List fields read as null.
 */
package com.fenratec.salestrendz.EndofDay.model;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists, and a new instance keeps
 * every field at its default until the setters are called.
 */
public class EodSubmitModel {

    private int logged_in_userid;
    private int comp_id;
    private int org_id;
    private int eodr_setting_id;
    private int custom_form_id;
    /**
     * Kept as a String, so no date format is parsed or checked here, and a malformed or null value
     * is stored exactly as given.
     */
    private String check_in_date;
    /**
     * Like the other is_ fields of this class, this is an int rather than a boolean, so any number
     * can be stored, not just 0 and 1.
     */
    private int is_additional_fields;

    /**
     * Each of these six flags has a matching _value field below with the same prefix. The class
     * stores the two independently, so setting a flag leaves its value untouched, and setting the
     * value leaves the flag untouched.
     */
    private int is_total_scheduled_cust_sup;
    private int is_total_productive_visit;
    private int is_total_customer_visited;
    private int is_new_customer_created;
    private int is_order_from_unscheduled_customer;
    private int is_order_from_other_location;

    /**
     * These hold the numbers that go with the flags above. They default to 0, so a reader cannot
     * tell an unset value from a real zero.
     */
    private int is_total_scheduled_cust_sup_value;
    private int is_total_productive_visit_value;
    private int is_total_customer_visited_value;
    private int is_new_customer_created_value;
    private int is_order_from_unscheduled_customer_value;
    private int is_order_from_other_location_value;
    /**
     * Unlike the six flags above it, this one has no _value counterpart.
     */
    private int is_show_map;

    public int getIs_total_productive_visit() {
        return is_total_productive_visit;
    }

    public void setIs_total_productive_visit(int is_total_productive_visit) {
        this.is_total_productive_visit = is_total_productive_visit;
    }

    public int getIs_new_customer_created() {
        return is_new_customer_created;
    }

    public void setIs_new_customer_created(int is_new_customer_created) {
        this.is_new_customer_created = is_new_customer_created;
    }

    public int getIs_order_from_unscheduled_customer() {
        return is_order_from_unscheduled_customer;
    }

    public void setIs_order_from_unscheduled_customer(int is_order_from_unscheduled_customer) {
        this.is_order_from_unscheduled_customer = is_order_from_unscheduled_customer;
    }

    public int getIs_order_from_other_location() {
        return is_order_from_other_location;
    }

    public void setIs_order_from_other_location(int is_order_from_other_location) {
        this.is_order_from_other_location = is_order_from_other_location;
    }

    public int getIs_show_map() {
        return is_show_map;
    }

    public void setIs_show_map(int is_show_map) {
        this.is_show_map = is_show_map;
    }

    /**
     * Declared among the methods but still an ordinary field. It stays null until
     * setForm_components is called, so code that iterates it must handle null.
     */
    private List<FormComponentsBean> form_components;

    public String getCheck_in_date() {
        return check_in_date;
    }

    public void setCheck_in_date(String check_in_date) {
        this.check_in_date = check_in_date;
    }

    public int getIs_total_productive_visit_value() {
        return is_total_productive_visit_value;
    }

    public void setIs_total_productive_visit_value(int is_total_productive_visit_value) {
        this.is_total_productive_visit_value = is_total_productive_visit_value;
    }

    public int getIs_order_from_other_location_value() {
        return is_order_from_other_location_value;
    }

    public void setIs_order_from_other_location_value(int is_order_from_other_location_value) {
        this.is_order_from_other_location_value = is_order_from_other_location_value;
    }

    public int getIs_order_from_unscheduled_customer_value() {
        return is_order_from_unscheduled_customer_value;
    }

    public void setIs_order_from_unscheduled_customer_value(int is_order_from_unscheduled_customer_value) {
        this.is_order_from_unscheduled_customer_value = is_order_from_unscheduled_customer_value;
    }

    public int getIs_new_customer_created_value() {
        return is_new_customer_created_value;
    }

    public void setIs_new_customer_created_value(int is_new_customer_created_value) {
        this.is_new_customer_created_value = is_new_customer_created_value;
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

    public int getEodr_setting_id() {
        return eodr_setting_id;
    }

    public void setEodr_setting_id(int eodr_setting_id) {
        this.eodr_setting_id = eodr_setting_id;
    }

    public int getCustom_form_id() {
        return custom_form_id;
    }

    public void setCustom_form_id(int custom_form_id) {
        this.custom_form_id = custom_form_id;
    }

    public int getIs_additional_fields() {
        return is_additional_fields;
    }

    public void setIs_additional_fields(int is_additional_fields) {
        this.is_additional_fields = is_additional_fields;
    }

    public int getIs_total_scheduled_cust_sup() {
        return is_total_scheduled_cust_sup;
    }

    public void setIs_total_scheduled_cust_sup(int is_total_scheduled_cust_sup) {
        this.is_total_scheduled_cust_sup = is_total_scheduled_cust_sup;
    }

    public int getIs_total_scheduled_cust_sup_value() {
        return is_total_scheduled_cust_sup_value;
    }

    public void setIs_total_scheduled_cust_sup_value(int is_total_scheduled_cust_sup_value) {
        this.is_total_scheduled_cust_sup_value = is_total_scheduled_cust_sup_value;
    }

    public int getIs_total_customer_visited() {
        return is_total_customer_visited;
    }

    public void setIs_total_customer_visited(int is_total_customer_visited) {
        this.is_total_customer_visited = is_total_customer_visited;
    }

    public int getIs_total_customer_visited_value() {
        return is_total_customer_visited_value;
    }

    public void setIs_total_customer_visited_value(int is_total_customer_visited_value) {
        this.is_total_customer_visited_value = is_total_customer_visited_value;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * object's state.
     */
    public List<FormComponentsBean> getForm_components() {
        return form_components;
    }

    /**
     * Keeps the reference it is given rather than copying it, so later changes to the caller's
     * list show here as well. Passing null clears the field.
     */
    public void setForm_components(List<FormComponentsBean> form_components) {
        this.form_components = form_components;
    }

    /**
     * Because this class is static, entries are created without an outer EodSubmitModel and hold
     * no link back to one. Its comp_id and custom_form_id are separate from the outer fields of
     * the same name, and nothing keeps them equal.
     */
    public static class FormComponentsBean {

        private String form_name;
        /**
         * Stored as an int, while is_mendatory and is_editable below are Strings, so those two
         * carry whatever text was set rather than a number.
         */
        private int is_form_for_eodr;
        private int form_component_id;
        private int comp_id;
        private String component_label;
        private String component_type;
        private String placeholder;
        /**
         * Stored as free text with no parsing, so a null, empty or unexpected string is kept as it
         * is.
         */
        private String is_mendatory;
        private String is_editable;
        /**
         * Held as a String whatever component_type says, so no conversion or type check happens
         * here.
         */
        private String value;
        private int custom_form_id;

        public int getCustom_form_id() {
            return custom_form_id;
        }

        public void setCustom_form_id(int custom_form_id) {
            this.custom_form_id = custom_form_id;
        }

        public String getForm_name() {
            return form_name;
        }

        public void setForm_name(String form_name) {
            this.form_name = form_name;
        }

        public int getIs_form_for_eodr() {
            return is_form_for_eodr;
        }

        public void setIs_form_for_eodr(int is_form_for_eodr) {
            this.is_form_for_eodr = is_form_for_eodr;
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

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
