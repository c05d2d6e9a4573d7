/*
 * Holds one end-of-day record as plain mutable objects: a top-level status flag and message, plus
 * three nested beans for the form definition, a form already filled in, and the latest check-in.
 * Every class only stores and returns values through getter and setter pairs. Nothing is checked,
 * parsed or computed, so whatever a caller sets comes back unchanged. The nested classes are
 * static and share no state with an outer instance, so each can be built and filled on its own and
 * then attached with the matching setter. No call order is required, and any member never set
 * keeps its Java default: false, 0, 0.0 or null.
 */
package com.fenratec.salestrendz.EndofDay.model;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-arg one exists. All three nested-bean
 * references start as null, so code that walks into form_details, filled_form or
 * last_checkin_details must check for null first.
 */
public class EndofDaySelfModel {

    /**
     * This is a primitive boolean, so an instance whose status was never set reports false from
     * isStatus. A missing status and an explicit false cannot be told apart.
     */
    private boolean status;
    /**
     * Free text with no format enforced here. It reads as null until setMessage runs.
     */
    private String message;
    /**
     * The form definition: which summary items are switched on and which custom fields it carries.
     * It stays null until setForm_details is called.
     */
    private FormDetailsBean form_details;
    /**
     * The submitted values, held apart from form_details. Nothing in this class checks that its
     * custom_form_id or eodr_setting_id equals the one in the definition, so callers that pair
     * them must compare the ids themselves.
     */
    private FilledFormBean filled_form;
    /**
     * The most recent check-in, or null when none was set. It is independent of the other two
     * beans.
     */
    private LastCheckinDetailsBean last_checkin_details;

    /**
     * The getter uses the "is" prefix because the field is a primitive boolean. Under JavaBeans
     * naming the property is therefore "status", paired with setStatus.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned bean show up in
     * this model without calling the setter again.
     */
    public FormDetailsBean getForm_details() {
        return form_details;
    }

    /**
     * Replaces the whole definition. Passing null clears it, and later reads of getForm_details
     * then return null.
     */
    public void setForm_details(FormDetailsBean form_details) {
        this.form_details = form_details;
    }

    public FilledFormBean getFilled_form() {
        return filled_form;
    }

    public void setFilled_form(FilledFormBean filled_form) {
        this.filled_form = filled_form;
    }

    public LastCheckinDetailsBean getLast_checkin_details() {
        return last_checkin_details;
    }

    public void setLast_checkin_details(LastCheckinDetailsBean last_checkin_details) {
        this.last_checkin_details = last_checkin_details;
    }

    /**
     * Static nested, so new EndofDaySelfModel.FormDetailsBean() works without an outer instance.
     * Most fields are int switches named is_*. The class does not limit their values, so the
     * reading code decides what counts as on.
     */
    public static class FormDetailsBean {

        /**
         * This id also appears in EodFormOrgsBean, FilledFormBean and FormValuesBean. Each copy is
         * a separate field, and nothing here keeps them equal.
         */
        private int eodr_setting_id;
        private int comp_id;
        private String report_title;
        /**
         * Each is_* switch is an int rather than a boolean, so any int is accepted. A switch that
         * was never set reads 0, the same as one set to 0.
         */
        private int is_total_scheduled_cust_sup;
        private int is_total_customer_visited;
        private int is_total_productive_visit;
        private int is_show_map;
        private int is_new_customer_created;
        private int is_order_from_other_location;
        private int is_order_from_unscheduled_customer;
        /**
         * is_additional_fields and is_additional_fields_repeatable are independent ints. Setting
         * one does not change the other or touch custom_fields.
         */
        private int is_additional_fields;
        private int is_additional_fields_repeatable;
        private int custom_form_id;
        private int add_by;
        /**
         * Both timestamps are kept as the Strings they were given. No date parsing or format check
         * happens, so ordering them as times needs conversion by the caller.
         */
        private String created_at;
        private String updated_at;
        /**
         * Organisation entries for this form. The list is null until set, so iterating it
         * unguarded throws NullPointerException.
         */
        private List<EodFormOrgsBean> eod_form_orgs;
        /**
         * Declared as List<?>, so the element type is unknown. Callers can read elements only as
         * Object and cannot add anything except null through this reference. For example,
         * assigning it to List<String> needs an unchecked cast.
         */
        private List<?> applicable_users;
        private List<?> applicable_user_types;
        /**
         * Field definitions that belong to the form. The list is null until setCustom_fields runs.
         */
        private List<CustomFieldsBean> custom_fields;

        public int getEodr_setting_id() {
            return eodr_setting_id;
        }

        public void setEodr_setting_id(int eodr_setting_id) {
            this.eodr_setting_id = eodr_setting_id;
        }

        public String getReport_title() {
            return report_title;
        }

        public void setReport_title(String report_title) {
            this.report_title = report_title;
        }

        public int getComp_id() {
            return comp_id;
        }

        public void setComp_id(int comp_id) {
            this.comp_id = comp_id;
        }

        public int getIs_total_scheduled_cust_sup() {
            return is_total_scheduled_cust_sup;
        }

        public void setIs_total_scheduled_cust_sup(int is_total_scheduled_cust_sup) {
            this.is_total_scheduled_cust_sup = is_total_scheduled_cust_sup;
        }

        public int getIs_total_customer_visited() {
            return is_total_customer_visited;
        }

        public void setIs_total_customer_visited(int is_total_customer_visited) {
            this.is_total_customer_visited = is_total_customer_visited;
        }

        public int getIs_total_productive_visit() {
            return is_total_productive_visit;
        }

        public void setIs_total_productive_visit(int is_total_productive_visit) {
            this.is_total_productive_visit = is_total_productive_visit;
        }

        public int getIs_show_map() {
            return is_show_map;
        }

        public void setIs_show_map(int is_show_map) {
            this.is_show_map = is_show_map;
        }

        public int getIs_new_customer_created() {
            return is_new_customer_created;
        }

        public void setIs_new_customer_created(int is_new_customer_created) {
            this.is_new_customer_created = is_new_customer_created;
        }

        public int getIs_order_from_other_location() {
            return is_order_from_other_location;
        }

        public void setIs_order_from_other_location(int is_order_from_other_location) {
            this.is_order_from_other_location = is_order_from_other_location;
        }

        public int getIs_order_from_unscheduled_customer() {
            return is_order_from_unscheduled_customer;
        }

        public void setIs_order_from_unscheduled_customer(int is_order_from_unscheduled_customer) {
            this.is_order_from_unscheduled_customer = is_order_from_unscheduled_customer;
        }

        public int getIs_additional_fields() {
            return is_additional_fields;
        }

        public void setIs_additional_fields(int is_additional_fields) {
            this.is_additional_fields = is_additional_fields;
        }

        public int getIs_additional_fields_repeatable() {
            return is_additional_fields_repeatable;
        }

        public void setIs_additional_fields_repeatable(int is_additional_fields_repeatable) {
            this.is_additional_fields_repeatable = is_additional_fields_repeatable;
        }

        public int getCustom_form_id() {
            return custom_form_id;
        }

        public void setCustom_form_id(int custom_form_id) {
            this.custom_form_id = custom_form_id;
        }

        public int getAdd_by() {
            return add_by;
        }

        public void setAdd_by(int add_by) {
            this.add_by = add_by;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Returns the stored list itself, not a copy. Adding to or removing from the returned list
         * changes this bean's contents.
         */
        public List<EodFormOrgsBean> getEod_form_orgs() {
            return eod_form_orgs;
        }

        /**
         * Keeps the caller's list reference as is. Later changes the caller makes to that list
         * show through getEod_form_orgs.
         */
        public void setEod_form_orgs(List<EodFormOrgsBean> eod_form_orgs) {
            this.eod_form_orgs = eod_form_orgs;
        }

        /**
         * Yields List<?>, so for (Object u : getApplicable_users()) compiles but typed access
         * needs a cast. The loop throws NullPointerException if the list was never set.
         */
        public List<?> getApplicable_users() {
            return applicable_users;
        }

        public void setApplicable_users(List<?> applicable_users) {
            this.applicable_users = applicable_users;
        }

        /**
         * Same wildcard typing as getApplicable_users. The two lists are separate fields, and
         * nothing here relates their sizes or contents.
         */
        public List<?> getApplicable_user_types() {
            return applicable_user_types;
        }

        public void setApplicable_user_types(List<?> applicable_user_types) {
            this.applicable_user_types = applicable_user_types;
        }

        /**
         * The stored list is returned directly. An empty list and a null list are different
         * states, and only the null one fails on iteration.
         */
        public List<CustomFieldsBean> getCustom_fields() {
            return custom_fields;
        }

        public void setCustom_fields(List<CustomFieldsBean> custom_fields) {
            this.custom_fields = custom_fields;
        }

        /**
         * One organisation linked to the form. Here status is a String, while the top-level
         * model's status is a boolean, and nothing converts between the two.
         */
        public static class EodFormOrgsBean {

            private int org_id;
            private String org_name;
            /**
             * Repeats the parent's eodr_setting_id by name only. Nothing sets or checks it against
             * FormDetailsBean's field.
             */
            private int eodr_setting_id;
            private String status;

            public int getOrg_id() {
                return org_id;
            }

            public void setOrg_id(int org_id) {
                this.org_id = org_id;
            }

            public String getOrg_name() {
                return org_name;
            }

            public void setOrg_name(String org_name) {
                this.org_name = org_name;
            }

            public int getEodr_setting_id() {
                return eodr_setting_id;
            }

            public void setEodr_setting_id(int eodr_setting_id) {
                this.eodr_setting_id = eodr_setting_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * One field component of the custom form. Unlike the parent's int switches, is_mendatory,
         * is_editable and is_default are Strings. Tests on them need String.equals with a null
         * check rather than an int comparison.
         */
        public static class CustomFieldsBean {

            private int custom_form_id;
            private String form_name;
            /**
             * is_form_for_eodr stays an int like the parent's switches, so this bean mixes int and
             * String flags. Each must be read with its own type.
             */
            private int is_form_for_eodr;
            private int form_component_id;
            private int comp_id;
            private String component_label;
            private String component_type;
            private String placeholder;
            private String is_mendatory;
            private String is_editable;
            private String is_default;
            /**
             * The default is kept as a String whatever component_type says. Turning it into a
             * number or date is left to the caller.
             */
            private String default_value;
            private String status;
            /**
             * Component values of unknown element type (List<?>). Readers get Object and must
             * cast. The list is null until setValues runs.
             */
            private List<?> values;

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

            public String getIs_default() {
                return is_default;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }

            public String getDefault_value() {
                return default_value;
            }

            public void setDefault_value(String default_value) {
                this.default_value = default_value;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Returns the stored wildcard list without copying. Removing elements through it
             * changes this bean, but adding only accepts null.
             */
            public List<?> getValues() {
                return values;
            }

            public void setValues(List<?> values) {
                this.values = values;
            }
        }
    }

    /**
     * One filled-in form for a user. It carries its own copies of custom_form_id, eodr_setting_id,
     * comp_id and org_id, and nothing ties them to the form definition's values.
     */
    public static class FilledFormBean {

        /**
         * The submission's own id. It reads 0 when never set, so 0 cannot be told apart from a
         * missing id.
         */
        private int end_day_form_submit_id;
        private int custom_form_id;
        private int eodr_setting_id;
        private int user_id;
        private int comp_id;
        /**
         * Stored as an opaque String. No structure is parsed or imposed here, and the same-named
         * field in FormValuesBean is a separate value.
         */
        private String filled_maping;
        /**
         * submit_date is a String like the other timestamps. It is not compared with created_at or
         * updated_at anywhere in this class.
         */
        private String submit_date;
        private int org_id;
        private int add_by;
        private String created_at;
        private String updated_at;
        /**
         * Per-component submitted values. The list is null until set, and the getter hands back
         * the live list, so callers share it with this bean.
         */
        private List<FormValuesBean> form_values;

        public int getEnd_day_form_submit_id() {
            return end_day_form_submit_id;
        }

        public void setEnd_day_form_submit_id(int end_day_form_submit_id) {
            this.end_day_form_submit_id = end_day_form_submit_id;
        }

        public int getCustom_form_id() {
            return custom_form_id;
        }

        public void setCustom_form_id(int custom_form_id) {
            this.custom_form_id = custom_form_id;
        }

        public int getEodr_setting_id() {
            return eodr_setting_id;
        }

        public void setEodr_setting_id(int eodr_setting_id) {
            this.eodr_setting_id = eodr_setting_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getComp_id() {
            return comp_id;
        }

        public void setComp_id(int comp_id) {
            this.comp_id = comp_id;
        }

        public String getFilled_maping() {
            return filled_maping;
        }

        public void setFilled_maping(String filled_maping) {
            this.filled_maping = filled_maping;
        }

        public String getSubmit_date() {
            return submit_date;
        }

        public void setSubmit_date(String submit_date) {
            this.submit_date = submit_date;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public int getAdd_by() {
            return add_by;
        }

        public void setAdd_by(int add_by) {
            this.add_by = add_by;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * The caller receives the same list instance this bean holds. Sorting or filtering it in
         * place reorders the bean's own data.
         */
        public List<FormValuesBean> getForm_values() {
            return form_values;
        }

        /**
         * Stores the given reference. Passing null makes getForm_values return null again.
         */
        public void setForm_values(List<FormValuesBean> form_values) {
            this.form_values = form_values;
        }

        /**
         * One submitted component value. It repeats ids and metadata from the surrounding beans
         * and adds user details and String totals. Each field is set independently, so the copies
         * can disagree.
         */
        public static class FormValuesBean {

            private int end_day_form_value_id;
            private int custom_form_id;
            private int eodr_setting_id;
            private int form_component_id;
            /**
             * end_day_form_user_id is an int distinct from FilledFormBean.user_id. Nothing here
             * links the two.
             */
            private int end_day_form_user_id;
            /**
             * Shares the name checkin_id with LastCheckinDetailsBean. The two are separate fields,
             * and no code here matches them.
             */
            private int checkin_id;
            private String component_type;
            private String component_label;
            /**
             * The value is a String whatever component_type holds. Numeric use needs parsing, for
             * example Integer.parseInt(getFilled_value()), which throws NumberFormatException on
             * non-numeric text and on null.
             */
            private String filled_value;
            private int comp_id;
            private int org_id;
            private String status;
            private int add_by;
            /**
             * mdf_by sits beside add_by as a separate int. Both read 0 until set.
             */
            private int mdf_by;
            private String filled_maping;
            /**
             * Each total is stored as a String, while the matching switches in FormDetailsBean are
             * ints. Nothing converts between them. A null total means the setter was never called,
             * not zero.
             */
            private String total_scheduled_cust_sup;
            private String total_customer_visited;
            private String total_productive_visit;
            private String new_customer_created;
            private String order_from_other_location;
            private String order_from_unscheduled_customer;
            private String created_at;
            private String updated_at;
            /**
             * These three flags are Strings, matching CustomFieldsBean rather than the int
             * switches, so compare them with equals.
             */
            private String is_mendatory;
            private String is_editable;
            private String is_default;
            private String default_value;
            private String user_name;
            /**
             * user_type_id is an int, so an unset value reads 0. user_type_name and user_name are
             * separate Strings that are not derived from it.
             */
            private int user_type_id;
            private String user_type_name;

            public int getEnd_day_form_value_id() {
                return end_day_form_value_id;
            }

            public void setEnd_day_form_value_id(int end_day_form_value_id) {
                this.end_day_form_value_id = end_day_form_value_id;
            }

            public int getCustom_form_id() {
                return custom_form_id;
            }

            public void setCustom_form_id(int custom_form_id) {
                this.custom_form_id = custom_form_id;
            }

            public int getEodr_setting_id() {
                return eodr_setting_id;
            }

            public void setEodr_setting_id(int eodr_setting_id) {
                this.eodr_setting_id = eodr_setting_id;
            }

            public int getForm_component_id() {
                return form_component_id;
            }

            public void setForm_component_id(int form_component_id) {
                this.form_component_id = form_component_id;
            }

            public int getEnd_day_form_user_id() {
                return end_day_form_user_id;
            }

            public void setEnd_day_form_user_id(int end_day_form_user_id) {
                this.end_day_form_user_id = end_day_form_user_id;
            }

            public int getCheckin_id() {
                return checkin_id;
            }

            public void setCheckin_id(int checkin_id) {
                this.checkin_id = checkin_id;
            }

            public String getComponent_type() {
                return component_type;
            }

            public void setComponent_type(String component_type) {
                this.component_type = component_type;
            }

            public String getComponent_label() {
                return component_label;
            }

            public void setComponent_label(String component_label) {
                this.component_label = component_label;
            }

            public String getFilled_value() {
                return filled_value;
            }

            public void setFilled_value(String filled_value) {
                this.filled_value = filled_value;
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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getAdd_by() {
                return add_by;
            }

            public void setAdd_by(int add_by) {
                this.add_by = add_by;
            }

            public int getMdf_by() {
                return mdf_by;
            }

            public void setMdf_by(int mdf_by) {
                this.mdf_by = mdf_by;
            }

            public String getFilled_maping() {
                return filled_maping;
            }

            public void setFilled_maping(String filled_maping) {
                this.filled_maping = filled_maping;
            }

            public String getTotal_scheduled_cust_sup() {
                return total_scheduled_cust_sup;
            }

            public void setTotal_scheduled_cust_sup(String total_scheduled_cust_sup) {
                this.total_scheduled_cust_sup = total_scheduled_cust_sup;
            }

            public String getTotal_customer_visited() {
                return total_customer_visited;
            }

            public void setTotal_customer_visited(String total_customer_visited) {
                this.total_customer_visited = total_customer_visited;
            }

            public String getTotal_productive_visit() {
                return total_productive_visit;
            }

            public void setTotal_productive_visit(String total_productive_visit) {
                this.total_productive_visit = total_productive_visit;
            }

            public String getNew_customer_created() {
                return new_customer_created;
            }

            public void setNew_customer_created(String new_customer_created) {
                this.new_customer_created = new_customer_created;
            }

            public String getOrder_from_other_location() {
                return order_from_other_location;
            }

            public void setOrder_from_other_location(String order_from_other_location) {
                this.order_from_other_location = order_from_other_location;
            }

            public String getOrder_from_unscheduled_customer() {
                return order_from_unscheduled_customer;
            }

            public void setOrder_from_unscheduled_customer(String order_from_unscheduled_customer) {
                this.order_from_unscheduled_customer = order_from_unscheduled_customer;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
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

            public String getDefault_value() {
                return default_value;
            }

            public void setDefault_value(String default_value) {
                this.default_value = default_value;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            /**
             * Returns the primitive directly. Callers cannot distinguish a type id of 0 from one
             * that was never assigned.
             */
            public int getUser_type_id() {
                return user_type_id;
            }

            public void setUser_type_id(int user_type_id) {
                this.user_type_id = user_type_id;
            }

            public String getUser_type_name() {
                return user_type_name;
            }

            public void setUser_type_name(String user_type_name) {
                this.user_type_name = user_type_name;
            }
        }
    }

    /**
     * The most recent check-in and, if present, check-out. Coordinates are doubles and times are
     * Strings. Nothing here checks that the check-out follows the check-in.
     */
    public static class LastCheckinDetailsBean {

        /**
         * This id reads 0 when unset. It is unrelated in code to FormValuesBean.checkin_id despite
         * the shared name.
         */
        private int checkin_id;
        private String checkin_date_time;
        /**
         * An unset coordinate reads 0.0, which is also a valid latitude or longitude. Without
         * another field, an unset value and a real reading at 0.0 look the same.
         */
        private double checkin_latitude;
        private double checkin_longitude;
        /**
         * The check-out time stays null until set, so code must handle a check-in without a
         * check-out.
         */
        private String checkout_date_time;
        /**
         * Check-out coordinates default to 0.0 independently of checkout_date_time. A record can
         * carry a time with zero coordinates, or the reverse.
         */
        private double checkout_latitude;
        private double checkout_longitude;
        /**
         * Location text for each end is kept apart from the numeric coordinates, and neither is
         * derived from the other.
         */
        private String check_in_location;
        private String check_out_location;
        private int comp_id;
        private int user_id;
        /**
         * Stored as an opaque String. This class does not load, decode or validate what it refers
         * to.
         */
        private String selfi_image;
        private String created_at;
        private String updated_at;

        public int getCheckin_id() {
            return checkin_id;
        }

        public void setCheckin_id(int checkin_id) {
            this.checkin_id = checkin_id;
        }

        public String getCheckin_date_time() {
            return checkin_date_time;
        }

        public void setCheckin_date_time(String checkin_date_time) {
            this.checkin_date_time = checkin_date_time;
        }

        /**
         * Returns the raw double with no range check. Values outside -90 to 90 are kept exactly as
         * set.
         */
        public double getCheckin_latitude() {
            return checkin_latitude;
        }

        public void setCheckin_latitude(double checkin_latitude) {
            this.checkin_latitude = checkin_latitude;
        }

        /**
         * Longitude is likewise unchecked. Any double, including NaN, passes through unchanged.
         */
        public double getCheckin_longitude() {
            return checkin_longitude;
        }

        public void setCheckin_longitude(double checkin_longitude) {
            this.checkin_longitude = checkin_longitude;
        }

        public String getCheckout_date_time() {
            return checkout_date_time;
        }

        public void setCheckout_date_time(String checkout_date_time) {
            this.checkout_date_time = checkout_date_time;
        }

        public double getCheckout_latitude() {
            return checkout_latitude;
        }

        public void setCheckout_latitude(double checkout_latitude) {
            this.checkout_latitude = checkout_latitude;
        }

        public double getCheckout_longitude() {
            return checkout_longitude;
        }

        public void setCheckout_longitude(double checkout_longitude) {
            this.checkout_longitude = checkout_longitude;
        }

        public String getCheck_in_location() {
            return check_in_location;
        }

        public void setCheck_in_location(String check_in_location) {
            this.check_in_location = check_in_location;
        }

        public String getCheck_out_location() {
            return check_out_location;
        }

        public void setCheck_out_location(String check_out_location) {
            this.check_out_location = check_out_location;
        }

        public int getComp_id() {
            return comp_id;
        }

        public void setComp_id(int comp_id) {
            this.comp_id = comp_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getSelfi_image() {
            return selfi_image;
        }

        /**
         * Keeps the reference given, including null or an empty String. getSelfi_image returns
         * exactly that value.
         */
        public void setSelfi_image(String selfi_image) {
            this.selfi_image = selfi_image;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        /**
         * As elsewhere in this file, the timestamp setter accepts any String without parsing. An
         * invalid date surfaces only when a caller tries to convert it.
         */
        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
