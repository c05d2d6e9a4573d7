package com.fenratec.salestrendz.forms.formsmodel;

import java.util.List;

public class FormListModel {

    /**
     * status is a String, so its meaning rests on the text callers compare against;
     * FormDetailModel uses a boolean for the same name.
     */
    private String status;
    private String message;
    /**
     * Null until set; each element is one EofFormBean together with its fields, organisations and
     * users.
     */
    private List<EofFormBean> eof_form;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<EofFormBean> getEof_form() {
        return eof_form;
    }

    public void setEof_form(List<EofFormBean> eof_form) {
        this.eof_form = eof_form;
    }

    /**
     * One report configuration. The is_ settings are ints rather than booleans; this class gives
     * no meaning to particular values, and an unset one reads 0 because int fields default to 0.
     */
    public static class EofFormBean {

        /**
         * eodr_setting_id is repeated in every EodFormOrgsBean and ApplicableUsersBean; those are
         * separate fields, and changing this one does not update them.
         */
        private int eodr_setting_id;
        private int add_by;
        private int comp_id;
        /**
         * custom_form_id is also stored in each CustomFieldsBean; nothing here checks that the
         * copies match.
         */
        private int custom_form_id;
        /**
         * These flags are ints, while the similar flags in CustomFieldsBean are Strings, so code
         * reading both must compare numbers here and text there.
         */
        private int is_total_scheduled_cust_sup;
        private int is_total_customer_visited;
        private int is_total_productive_visit;
        private int is_show_map;
        private int is_new_customer_created;
        private int is_order_from_other_location;
        private int is_order_from_unscheduled_customer;
        private int is_additional_fields;
        private int is_additional_fields_repeatable;
        /**
         * report_title, created_by and created_by_user_type are free Strings, null until set; the
         * int add_by above is stored separately from created_by and not derived from it.
         */
        private String report_title;
        private String created_by;
        private String created_by_user_type;
        /**
         * created_on is kept as an unparsed String; any date parsing or formatting is left to the
         * caller.
         */
        private String created_on;
        /**
         * The three lists below are null until set, and each getter returns the stored list itself
         * rather than a copy.
         */
        private List<CustomFieldsBean> custom_fields;
        private List<EodFormOrgsBean> eod_form_orgs;
        private List<ApplicableUsersBean> applicable_users;

        /**
         * The accessors below follow no particular order relative to the fields; each one simply
         * reads or writes its own field.
         */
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

        public String getCreated_by() {
            return created_by;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public String getCreated_by_user_type() {
            return created_by_user_type;
        }

        public void setCreated_by_user_type(String created_by_user_type) {
            this.created_by_user_type = created_by_user_type;
        }

        public String getCreated_on() {
            return created_on;
        }

        public void setCreated_on(String created_on) {
            this.created_on = created_on;
        }

        public List<CustomFieldsBean> getCustom_fields() {
            return custom_fields;
        }

        public void setCustom_fields(List<CustomFieldsBean> custom_fields) {
            this.custom_fields = custom_fields;
        }

        public List<EodFormOrgsBean> getEod_form_orgs() {
            return eod_form_orgs;
        }

        public void setEod_form_orgs(List<EodFormOrgsBean> eod_form_orgs) {
            this.eod_form_orgs = eod_form_orgs;
        }

        public List<ApplicableUsersBean> getApplicable_users() {
            return applicable_users;
        }

        public void setApplicable_users(List<ApplicableUsersBean> applicable_users) {
            this.applicable_users = applicable_users;
        }

        /**
         * One configured field. It overlaps FormDetailModel.FormComponentsBean in label, type,
         * placeholder and flag fields, but adds form_name, is_form_for_eodr and comp_id and lacks
         * status, textEnter, uri and arrayList, so moving data between the two means copying field
         * by field.
         */
        public static class CustomFieldsBean {

            private int form_component_id;
            private int custom_form_id;
            private String form_name;
            /**
             * is_form_for_eodr is an int while is_mendatory, is_editable and is_default below are
             * Strings, so flags of the same kind use two representations in this one class.
             */
            private int is_form_for_eodr;
            private int comp_id;
            private String component_label;
            private String component_type;
            private String placeholder;
            private String is_mendatory;
            private String is_editable;
            private String is_default;
            /**
             * default_value is a String and is not checked against values; both can be set
             * independently.
             */
            private String default_value;
            /**
             * List<?>, so elements come back as Object and need a cast, whereas FormComponentsBean
             * in FormDetailModel types its values as List<String>.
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

            public List<?> getValues() {
                return values;
            }

            public void setValues(List<?> values) {
                this.values = values;
            }
        }

        /**
         * One organisation linked to the configuration; status is a String whose allowed values
         * are not checked here, and an unset org_id reads 0.
         */
        public static class EodFormOrgsBean {

            private int eodr_setting_id;
            private int org_id;
            private String org_name;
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
         * Shares its simple name with FormDetailModel.FormDetailsBean.ApplicableUsersBean in the
         * same package, but carries eodr_setting_id, user_type_name and status instead of
         * custom_form_id, so an import or qualified name must pick the right class.
         */
        public static class ApplicableUsersBean {

            private int eodr_setting_id;
            private int user_id;
            private String user_name;
            private String user_type_name;
            /**
             * status is a String independent of the parent bean and of EodFormOrgsBean's status;
             * setting one changes no other.
             */
            private String status;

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

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_type_name() {
                return user_type_name;
            }

            public void setUser_type_name(String user_type_name) {
                this.user_type_name = user_type_name;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }


}
