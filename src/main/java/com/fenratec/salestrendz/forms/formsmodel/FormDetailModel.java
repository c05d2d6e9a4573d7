/*
 * Plain mutable data holders describing one form, with no logic beyond get and set.
 * FormDetailModel holds a boolean status, a message, a FormDetailsBean and an ordered list of
 * FormComponentsBean; FormDetailsBean in turn holds the cust_sup_applicable, form_orgs and
 * applicable_users lists of its own nested beans. Every setter stores the reference it is given
 * and every getter returns that stored reference, so a list taken from a getter is the model's own
 * list and changes to it show up for every holder of the model. Apart from arrayList in
 * FormComponentsBean, every object field starts null and must be set before it is read.
 */
package com.fenratec.salestrendz.forms.formsmodel;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FormDetailModel {

    /**
     * A primitive boolean, so it reads false until setStatus is called and cannot express an unset
     * state; FormListModel, by contrast, keeps its status as a String.
     */
    private boolean status;
    /**
     * Null until set, so a reader must check it before reaching into its nested lists.
     */
    private FormDetailsBean form_details;
    private String message;
    /**
     * Order is whatever the list given to setForm_components holds; nothing here sorts or
     * de-duplicates components.
     */
    private List<FormComponentsBean> form_components;
    /**
     * Declared as List<?>, so the element type is not fixed here: elements can only be read as
     * Object and cast, and nothing but null can be added through this reference.
     */
    private List<?> users;
    /**
     * Same wildcard typing as users, so elements come back as Object and need a cast.
     */
    private List<?> applicable_cust_sup;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public FormDetailsBean getForm_details() {
        return form_details;
    }

    public void setForm_details(FormDetailsBean form_details) {
        this.form_details = form_details;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<FormComponentsBean> getForm_components() {
        return form_components;
    }

    public void setForm_components(List<FormComponentsBean> form_components) {
        this.form_components = form_components;
    }

    public List<?> getUsers() {
        return users;
    }

    public void setUsers(List<?> users) {
        this.users = users;
    }

    public List<?> getApplicable_cust_sup() {
        return applicable_cust_sup;
    }

    public void setApplicable_cust_sup(List<?> applicable_cust_sup) {
        this.applicable_cust_sup = applicable_cust_sup;
    }

    /**
     * Form-level metadata. Its custom_form_id is stored apart from the custom_form_id copies
     * inside each nested bean and inside each FormComponentsBean, and nothing here checks that
     * they agree.
     */
    public static class FormDetailsBean {

        private int custom_form_id;
        private String form_name;
        private String type;
        /**
         * This status is a String and is independent of the outer model's boolean status; setting
         * one does not change the other.
         */
        private String status;
        private List<CustSupApplicableBean> cust_sup_applicable;
        private List<FormOrgsBean> form_orgs;
        private List<ApplicableUsersBean> applicable_users;
        /**
         * cust and sup are wildcard lists like users, readable only as Object.
         */
        private List<?> cust;
        private List<?> sup;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<CustSupApplicableBean> getCust_sup_applicable() {
            return cust_sup_applicable;
        }

        public void setCust_sup_applicable(List<CustSupApplicableBean> cust_sup_applicable) {
            this.cust_sup_applicable = cust_sup_applicable;
        }

        public List<FormOrgsBean> getForm_orgs() {
            return form_orgs;
        }

        public void setForm_orgs(List<FormOrgsBean> form_orgs) {
            this.form_orgs = form_orgs;
        }

        public List<ApplicableUsersBean> getApplicable_users() {
            return applicable_users;
        }

        public void setApplicable_users(List<ApplicableUsersBean> applicable_users) {
            this.applicable_users = applicable_users;
        }

        public List<?> getCust() {
            return cust;
        }

        public void setCust(List<?> cust) {
            this.cust = cust;
        }

        public List<?> getSup() {
            return sup;
        }

        public void setSup(List<?> sup) {
            this.sup = sup;
        }

        /**
         * One entry of cust_sup_applicable; cust_sup_type_id is an int, while type_name and type
         * are free Strings with no checked relation to it.
         */
        public static class CustSupApplicableBean {

            private int custom_form_id;
            private int cust_sup_type_id;
            private String type_name;
            private String type;

            public int getCustom_form_id() {
                return custom_form_id;
            }

            public void setCustom_form_id(int custom_form_id) {
                this.custom_form_id = custom_form_id;
            }

            public int getCust_sup_type_id() {
                return cust_sup_type_id;
            }

            public void setCust_sup_type_id(int cust_sup_type_id) {
                this.cust_sup_type_id = cust_sup_type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One entry of form_orgs, pairing an int org_id with its display name; an unset org_id
         * reads 0.
         */
        public static class FormOrgsBean {

            private int org_id;
            private String org_name;
            private int custom_form_id;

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

            public int getCustom_form_id() {
                return custom_form_id;
            }

            public void setCustom_form_id(int custom_form_id) {
                this.custom_form_id = custom_form_id;
            }
        }

        /**
         * Shares its simple name with FormListModel.EofFormBean.ApplicableUsersBean in the same
         * package; the two differ in fields, so an import or qualified name must pick the right
         * one.
         */
        public static class ApplicableUsersBean {

            private int custom_form_id;
            private int user_id;
            private String user_name;

            public int getCustom_form_id() {
                return custom_form_id;
            }

            public void setCustom_form_id(int custom_form_id) {
                this.custom_form_id = custom_form_id;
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
        }
    }

    /**
     * One form component. Besides its descriptive fields it carries the slots textEnter, uri and
     * arrayList, which are plain mutable state: nothing here ties which slot is filled to
     * component_type.
     */
    public static class FormComponentsBean {

        private int form_component_id;
        private int custom_form_id;
        private String component_label;
        private String component_type;
        private String placeholder;
        /**
         * The flags are Strings, not booleans, so callers must compare text, and each may be null
         * until set.
         */
        private String is_mendatory;
        private String is_editable;
        private String is_default;
        private String default_value;
        private String status;
        private String textEnter;
        /**
         * A single Uri held apart from arrayList; setting one leaves the other untouched.
         */
        private  Uri uri;

        /**
         * Returns the live list, which starts as an empty ArrayList, so the result is non-null
         * unless setArrayList(null) was called.
         */
        public List<Uri> getArrayList() {
            return arrayList;
        }


        public Uri getUri() {
            return uri;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }



        /**
         * Replaces the list reference outright, discarding the initial empty ArrayList along with
         * anything already added to it.
         */
        public void setArrayList(List<Uri> arrayList) {
            this.arrayList = arrayList;
        }

        /**
         * Initialised at construction, so callers can add to getArrayList() without a null check;
         * declaring it below its accessors changes nothing in Java.
         */
        private List<Uri> arrayList=new ArrayList<>();
        /**
         * Unlike arrayList, values has no initialiser and stays null until setValues is called.
         */
        private List<String> values;

        public String getTextEnter() {
            return textEnter;
        }

        public void setTextEnter(String textEnter) {
            this.textEnter = textEnter;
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

        public List<String> getValues() {
            return values;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }
    }

}
