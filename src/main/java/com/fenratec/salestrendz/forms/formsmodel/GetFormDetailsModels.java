/*
 * Holds the result of a form-details request as plain mutable beans: a status flag, one form
 * definition with its organisation, user and user-type lists, and a list of submitted entries,
 * each carrying its per-component values. No method here reads another field, checks a value or
 * fills a default, so unset objects and lists stay null, unset ints stay 0 and the flag stays
 * false. Data sits in nested lists from the top model downward. Only the innermost value bean can
 * go through an Android Parcel, and its write method and Parcel constructor must list the same
 * fields in the same order.
 */
package com.fenratec.salestrendz.forms.formsmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a fresh instance has status false, eof_form
 * null and filled_values null until the setters or something else fill them.
 */
public class GetFormDetailsModels {

    /**
     * Nothing here derives this flag from the other two fields, so a true status does not promise
     * that eof_form or filled_values is non-null.
     */
    private boolean status;
    private EofFormBean eof_form;
    /**
     * May be null or empty independently of eof_form; code that loops over it needs its own null
     * check.
     */
    private List<FilledValuesBean> filled_values;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public EofFormBean getEof_form() {
        return eof_form;
    }

    public void setEof_form(EofFormBean eof_form) {
        this.eof_form = eof_form;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this model; every list getter in this file behaves the same way.
     */
    public List<FilledValuesBean> getFilled_values() {
        return filled_values;
    }

    /**
     * Keeps the caller's reference as it is, so later changes the caller makes to that list also
     * show here; null is accepted and simply stored.
     */
    public void setFilled_values(List<FilledValuesBean> filled_values) {
        this.filled_values = filled_values;
    }

    /**
     * Form definition: a title, several ids, a set of int switches, two timestamps kept as text,
     * and three lists of organisation, user and user-type entries plus a list of untyped custom
     * fields.
     */
    public static class EofFormBean {

        private int eodr_setting_id;
        private String report_title;
        private int comp_id;
        /**
         * Each is_ field is a plain int with no range check; whatever value is set, negatives
         * included, is kept and returned unchanged, so any reading such as on or off is up to the
         * callers.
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
         * custom_form_id also appears on FilledValuesBean and FormValuesBean; nothing here links,
         * copies or compares these separate values.
         */
        private int custom_form_id;
        private int add_by;
        /**
         * created_at and updated_at are raw strings that are never parsed here, so their format is
         * whatever was stored and null stays null.
         */
        private String created_at;
        private String updated_at;
        /**
         * The three lists are independent of each other; each entry carries its own
         * eodr_setting_id field instead of a reference back to this object, and nothing keeps
         * those ids in step with the one above.
         */
        private List<EodFormOrgsBean> eod_form_orgs;
        private List<ApplicableUsersBean> applicable_users;
        private List<ApplicableUserTypesBean> applicable_user_types;
        /**
         * Wildcard element type: the list may hold objects of any class, so readers must check or
         * cast each element before using it.
         */
        private List<?> custom_fields;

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

        public List<ApplicableUserTypesBean> getApplicable_user_types() {
            return applicable_user_types;
        }

        public void setApplicable_user_types(List<ApplicableUserTypesBean> applicable_user_types) {
            this.applicable_user_types = applicable_user_types;
        }

        /**
         * Because the return type is List<?>, callers can read elements only as Object and cannot
         * add anything except null without an unchecked cast.
         */
        public List<?> getCustom_fields() {
            return custom_fields;
        }

        /**
         * Accepts a list of any element type, so the stored list's real element type is known only
         * to whoever set it.
         */
        public void setCustom_fields(List<?> custom_fields) {
            this.custom_fields = custom_fields;
        }

        /**
         * One organisation entry; org_id and org_name are stored side by side and nothing here
         * checks that they agree with the organisation fields on FilledValuesBean.
         */
        public static class EodFormOrgsBean {

            private int org_id;
            private String org_name;
            private int eodr_setting_id;
            /**
             * status is a String here, unlike the boolean on the top-level model, so comparing it
             * needs equals and a null check.
             */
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
         * One user entry; user_type_name is stored as text next to user_id, with no link to the
         * ApplicableUserTypesBean entries of the same form.
         */
        public static class ApplicableUsersBean {

            private int eodr_setting_id;
            private int user_id;
            private String user_name;
            private String user_type_name;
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

        /**
         * One user-type entry keyed by user_type_id; duplicate ids in the enclosing list are
         * neither detected nor merged.
         */
        public static class ApplicableUserTypesBean {

            private int eodr_setting_id;
            private int user_type_id;
            private String user_type_name;
            private String status;

            public int getEodr_setting_id() {
                return eodr_setting_id;
            }

            public void setEodr_setting_id(int eodr_setting_id) {
                this.eodr_setting_id = eodr_setting_id;
            }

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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }

    /**
     * One submitted entry with its ids, the user and organisation names as text, a submit date as
     * text, and the list of per-component values; it is not Parcelable, only its FormValuesBean
     * items are.
     */
    public static class FilledValuesBean {

        private int end_day_form_submit_id;
        private int custom_form_id;
        private int eodr_setting_id;
        /**
         * filled_maping exists both here and on each FormValuesBean; the two are separate strings
         * and setting one leaves the other unchanged.
         */
        private String filled_maping;
        private int comp_id;
        private int user_id;
        /**
         * Kept as the raw string; ordering entries by date needs parsing, because string order
         * matches date order only for fixed-width formats such as yyyy-MM-dd.
         */
        private String submit_date;
        private int org_id;
        private String report_title;
        private String user_name;
        private String user_type_name;
        private String org_name;
        /**
         * Left null when never set; an empty list and a null list are different states to any
         * caller that loops over it.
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

        public String getFilled_maping() {
            return filled_maping;
        }

        public void setFilled_maping(String filled_maping) {
            this.filled_maping = filled_maping;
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

        public String getReport_title() {
            return report_title;
        }

        public void setReport_title(String report_title) {
            this.report_title = report_title;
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

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public List<FormValuesBean> getForm_values() {
            return form_values;
        }

        public void setForm_values(List<FormValuesBean> form_values) {
            this.form_values = form_values;
        }

        /**
         * A single filled component value. It implements Parcelable so single instances or lists
         * can be put into an Android Intent or Bundle and rebuilt on the other side through
         * CREATOR.
         */
        public static class FormValuesBean implements Parcelable {

            private int end_day_form_value_id;
            private int custom_form_id;
            private int eodr_setting_id;
            private int form_component_id;
            private int end_day_form_user_id;
            private int checkin_id;
            /**
             * component_type, component_label and filled_value are free text; nothing here limits
             * them to a known set of values.
             */
            private String component_type;
            private String component_label;
            private String filled_value;
            private int comp_id;
            private int org_id;
            private String status;
            private int add_by;
            private int mdf_by;
            private String filled_maping;
            /**
             * The total_, new_ and order_ fields are Strings, unlike the int switches on
             * EofFormBean, so any numeric use needs parsing and handling of null or non-numeric
             * text.
             */
            private String total_scheduled_cust_sup;
            private String total_customer_visited;
            private String total_productive_visit;
            private String new_customer_created;
            private String order_from_other_location;
            private String order_from_unscheduled_customer;
            private String created_at;
            private String updated_at;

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

            /**
             * checkin_id is an int that defaults to 0 when never set, so callers cannot tell an
             * unset id from an explicit 0.
             */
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

            // These fields are not written to or read from the parcel
            private Object is_mendatory,is_editable,is_default,default_value;

            /**
             * Rebuilds an instance by reading values back in the order writeToParcel wrote them. A
             * Parcel stores no field names, so moving, adding or dropping one read without the
             * matching write shifts every later value, for example reading an int where a string
             * was written. Because this constructor is declared, the class gets no implicit
             * no-argument constructor, so other code builds instances through CREATOR or from
             * within this package or a subclass.
             */
            protected FormValuesBean(Parcel in) {
                // First of ten ints; together with the thirteen strings below, each read pairs
                // one-to-one with the write at the same position.
                end_day_form_value_id = in.readInt();
                custom_form_id = in.readInt();
                eodr_setting_id = in.readInt();
                form_component_id = in.readInt();
                end_day_form_user_id = in.readInt();
                checkin_id = in.readInt();
                // Seventh value and the first String, matching dest.writeString(component_type) in
                // the seventh write; readString returns null if null was written.
                component_type = in.readString();
                component_label = in.readString();
                filled_value = in.readString();
                // Positions ten and eleven switch back to ints, mirroring the writes of comp_id
                // and org_id.
                comp_id = in.readInt();
                org_id = in.readInt();
                status = in.readString();
                add_by = in.readInt();
                mdf_by = in.readInt();
                // From here on every read is a String, nine in all, ending with updated_at as the
                // twenty-third and last value.
                filled_maping = in.readString();
                total_scheduled_cust_sup = in.readString();
                total_customer_visited = in.readString();
                total_productive_visit = in.readString();
                new_customer_created = in.readString();
                order_from_other_location = in.readString();
                order_from_unscheduled_customer = in.readString();
                created_at = in.readString();
                updated_at = in.readString();
            }

            /**
             * Android finds this public static field by its name CREATOR when unparceling, so its
             * name and modifiers must stay as they are; createFromParcel just passes the Parcel to
             * the constructor above.
             */
            public static final Creator<FormValuesBean> CREATOR = new Creator<FormValuesBean>() {
                @Override
                public FormValuesBean createFromParcel(Parcel in) {
                    return new FormValuesBean(in);
                }

                @Override
                public FormValuesBean[] newArray(int size) {
                    return new FormValuesBean[size];
                }
            };

            /**
             * These accessors cover the Object fields that are not parceled; the value comes back
             * typed as Object and must be cast, and after a Parcel round trip each getter returns
             * null.
             */
            public Object getIs_mendatory() {
                return is_mendatory;
            }

            public void setIs_mendatory(Object is_mendatory) {
                this.is_mendatory = is_mendatory;
            }

            public Object getIs_editable() {
                return is_editable;
            }

            public void setIs_editable(Object is_editable) {
                this.is_editable = is_editable;
            }

            public Object getIs_default() {
                return is_default;
            }

            public void setIs_default(Object is_default) {
                this.is_default = is_default;
            }

            public Object getDefault_value() {
                return default_value;
            }

            public void setDefault_value(Object default_value) {
                this.default_value = default_value;
            }

            /**
             * Returns 0, the Parcelable value for data that contains no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes 23 values in a fixed layout, 10 ints through writeInt and 13 strings through
             * writeString, which also accepts null. flags is not consulted, so every call writes
             * the same layout. Any field added to the class must be written here and read in the
             * Parcel constructor at the same position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(end_day_form_value_id);
                dest.writeInt(custom_form_id);
                dest.writeInt(eodr_setting_id);
                dest.writeInt(form_component_id);
                dest.writeInt(end_day_form_user_id);
                dest.writeInt(checkin_id);
                dest.writeString(component_type);
                dest.writeString(component_label);
                dest.writeString(filled_value);
                // Ints come back here at positions ten and eleven, after the first three strings.
                dest.writeInt(comp_id);
                dest.writeInt(org_id);
                // status goes at position twelve as a String between two int pairs; reordering it
                // here alone would misalign every later value the constructor reads.
                dest.writeString(status);
                dest.writeInt(add_by);
                dest.writeInt(mdf_by);
                dest.writeString(filled_maping);
                dest.writeString(total_scheduled_cust_sup);
                dest.writeString(total_customer_visited);
                dest.writeString(total_productive_visit);
                dest.writeString(new_customer_created);
                dest.writeString(order_from_other_location);
                dest.writeString(order_from_unscheduled_customer);
                dest.writeString(created_at);
                dest.writeString(updated_at);
            }
        }
    }
}
