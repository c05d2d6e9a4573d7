/*
 * Carries a custom form record in two layers: an outer holder with a single form field, and the
 * nested CustomFormLstBean with its list of CustomFormValuesBean entries. The two nested classes
 * implement Android's Parcelable, so a form and its values can be passed between components
 * through a Parcel. writeToParcel flattens each field in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The values list is
 * written after the form's scalar fields, each entry writing itself through its own writeToParcel.
 * The outer holder is not Parcelable, so it cannot itself go into a Parcel, but its form field
 * can.
 */
package com.fenratec.salestrendz.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Declares no constructor, so Java supplies a no-argument one and custom_form_lst stays null until
 * set.
 */
public class SupplierCustomModel {

    private CustomFormLstBean custom_form_lst;

    public CustomFormLstBean getCustom_form_lst() {
        return custom_form_lst;
    }

    public void setCustom_form_lst(CustomFormLstBean custom_form_lst) {
        this.custom_form_lst = custom_form_lst;
    }

    /**
     * writeToParcel defines the layout and the protected Parcel constructor must mirror it. Since
     * that constructor is the only one declared, Java adds no no-argument constructor; code
     * outside this package and its subclasses obtains instances through CREATOR.
     */
    public static class CustomFormLstBean implements Parcelable {

        /**
         * Unset ints are 0 and unset strings null, and both survive a parcel round trip unchanged,
         * so this class cannot tell a default from a value that was really received.
         */
        private int activity_id;
        private int comp_id;
        private String form_name;
        private String form_applicable_on;
        private int visit_id;
        private String longitude;
        private String latitude;
        private String custom_form_longitude;
        private String custom_form_latitude;
        /**
         * cust_type_id is a String while sup_type_id is an int, each written with the matching
         * writeString or writeInt; changing a field's type means changing both its write and its
         * read call, or every later value is misread.
         */
        private String cust_type_id;
        private int sup_type_id;
        private int org_id_m;
        private String add_dt;
        private int custom_form_id;
        private int cust_id;
        private String cust_name;
        private String sup_name;
        private int sup_id;
        private int user_id;
        private String mdf_dt;
        private String module;
        /**
         * Held as a String, unlike the boolean of the same name in StockModel; converting between
         * the two is left to callers.
         */
        private String activity_verify;
        /**
         * Parcelled last, after every scalar field, as a typed list.
         */
        private List<CustomFormValuesBean> custom_form_values;

        /**
         * Reads must follow exactly the order and types used in writeToParcel: 22 values with ints
         * and strings interleaved, then the values list. Inserting, dropping or reordering a field on only one side
         * shifts every later read, which yields wrong values or a failed read. A string written as
         * null reads back as null.
         */
        protected CustomFormLstBean(Parcel in) {
            activity_id = in.readInt();
            comp_id = in.readInt();
            form_name = in.readString();
            form_applicable_on = in.readString();
            visit_id = in.readInt();
            longitude = in.readString();
            latitude = in.readString();
            custom_form_longitude = in.readString();
            custom_form_latitude = in.readString();
            cust_type_id = in.readString();
            sup_type_id = in.readInt();
            org_id_m = in.readInt();
            add_dt = in.readString();
            custom_form_id = in.readInt();
            cust_id = in.readInt();
            cust_name = in.readString();
            sup_name = in.readString();
            sup_id = in.readInt();
            user_id = in.readInt();
            mdf_dt = in.readString();
            module = in.readString();
            activity_verify = in.readString();
            // Returns null when the writer stored a null list, so custom_form_values can come back
            // null rather than empty; each element is built by CustomFormValuesBean.CREATOR, which
            // consumes exactly one bean's values.
            custom_form_values = in.createTypedArrayList(CustomFormValuesBean.CREATOR);
        }

        /**
         * Android looks this field up by its exact name when unparceling, so it must stay public,
         * static, final and named CREATOR.
         */
        public static final Creator<CustomFormLstBean> CREATOR = new Creator<CustomFormLstBean>() {
            @Override
            public CustomFormLstBean createFromParcel(Parcel in) {
                return new CustomFormLstBean(in);
            }

            @Override
            public CustomFormLstBean[] newArray(int size) {
                // Returns an array of the requested length with every slot null; no elements are
                // created here.
                return new CustomFormLstBean[size];
            }
        };

        public int getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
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

        public String getForm_applicable_on() {
            return form_applicable_on;
        }

        public void setForm_applicable_on(String form_applicable_on) {
            this.form_applicable_on = form_applicable_on;
        }

        public int getVisit_id() {
            return visit_id;
        }

        public void setVisit_id(int visit_id) {
            this.visit_id = visit_id;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getCustom_form_longitude() {
            return custom_form_longitude;
        }

        public void setCustom_form_longitude(String custom_form_longitude) {
            this.custom_form_longitude = custom_form_longitude;
        }

        public String getCustom_form_latitude() {
            return custom_form_latitude;
        }

        public void setCustom_form_latitude(String custom_form_latitude) {
            this.custom_form_latitude = custom_form_latitude;
        }

        public String getCust_type_id() {
            return cust_type_id;
        }

        public void setCust_type_id(String cust_type_id) {
            this.cust_type_id = cust_type_id;
        }

        public int getSup_type_id() {
            return sup_type_id;
        }

        public void setSup_type_id(int sup_type_id) {
            this.sup_type_id = sup_type_id;
        }

        public int getOrg_id_m() {
            return org_id_m;
        }

        public void setOrg_id_m(int org_id_m) {
            this.org_id_m = org_id_m;
        }

        public String getAdd_dt() {
            return add_dt;
        }

        public void setAdd_dt(String add_dt) {
            this.add_dt = add_dt;
        }

        public int getCustom_form_id() {
            return custom_form_id;
        }

        public void setCustom_form_id(int custom_form_id) {
            this.custom_form_id = custom_form_id;
        }

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }

        public int getSup_id() {
            return sup_id;
        }

        public void setSup_id(int sup_id) {
            this.sup_id = sup_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getMdf_dt() {
            return mdf_dt;
        }

        public void setMdf_dt(String mdf_dt) {
            this.mdf_dt = mdf_dt;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getActivity_verify() {
            return activity_verify;
        }

        public void setActivity_verify(String activity_verify) {
            this.activity_verify = activity_verify;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean and what the
         * next writeToParcel sends.
         */
        public List<CustomFormValuesBean> getCustom_form_values() {
            return custom_form_values;
        }

        public void setCustom_form_values(List<CustomFormValuesBean> custom_form_values) {
            this.custom_form_values = custom_form_values;
        }

        @Override
        public int describeContents() {
            // Zero reports that the parcel holds no file descriptors, which fits content made only
            // of ints, strings and a list of value beans.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flags argument is ignored, so output is the same whatever the caller passes.
            // Each value must be read back with the same-typed call in the same position, which is
            // why the constructor's sequence copies this one.
            dest.writeInt(activity_id);
            dest.writeInt(comp_id);
            dest.writeString(form_name);
            dest.writeString(form_applicable_on);
            dest.writeInt(visit_id);
            dest.writeString(longitude);
            dest.writeString(latitude);
            dest.writeString(custom_form_longitude);
            dest.writeString(custom_form_latitude);
            dest.writeString(cust_type_id);
            dest.writeInt(sup_type_id);
            dest.writeInt(org_id_m);
            dest.writeString(add_dt);
            dest.writeInt(custom_form_id);
            dest.writeInt(cust_id);
            dest.writeString(cust_name);
            dest.writeString(sup_name);
            dest.writeInt(sup_id);
            dest.writeInt(user_id);
            dest.writeString(mdf_dt);
            dest.writeString(module);
            dest.writeString(activity_verify);
            // Writes the element count, or a null marker for a null list, then has each element
            // write itself, so the reader needs CustomFormValuesBean.CREATOR to decode them.
            dest.writeTypedList(custom_form_values);
        }

        /**
         * One filled-in component of the form. Like its parent it declares only a Parcel
         * constructor, so instances come from CREATOR or code in this package; its 18 values are
         * written by writeToParcel and read back by the constructor in the same int and string
         * order.
         */
        public static class CustomFormValuesBean implements Parcelable {

            private int custom_form_id;
            private int cust_sup_type_id;
            private int cust_sup_id;
            private int form_component_id;
            private String component_type;
            private String component_label;
            private String filled_value;
            private int comp_id;
            private int org_id;
            private int custom_form_user_id;
            private String status;
            private int add_by;
            private int mdf_by;
            private String type;
            private String filled_maping;
            /**
             * updated_at and created_at are plain strings; no format is checked when they are set
             * or parcelled.
             */
            private String updated_at;
            private String created_at;
            private int custom_form_value_id;

            /**
             * Each read matches, position by position, the write of the same field in
             * writeToParcel below: four ints, then three strings, and so on until
             * custom_form_value_id last. A mismatch shifts every later value, and because all list
             * elements share the parent's parcel, every following bean in the same list would be
             * misread as well.
             */
            protected CustomFormValuesBean(Parcel in) {
                custom_form_id = in.readInt();
                cust_sup_type_id = in.readInt();
                cust_sup_id = in.readInt();
                form_component_id = in.readInt();
                component_type = in.readString();
                component_label = in.readString();
                filled_value = in.readString();
                comp_id = in.readInt();
                org_id = in.readInt();
                custom_form_user_id = in.readInt();
                status = in.readString();
                add_by = in.readInt();
                mdf_by = in.readInt();
                type = in.readString();
                filled_maping = in.readString();
                updated_at = in.readString();
                created_at = in.readString();
                custom_form_value_id = in.readInt();
            }

            /**
             * Used by the parent's createTypedArrayList call to build each list element, and by
             * any direct unparceling; renaming it or making it non-public breaks both.
             */
            public static final Creator<CustomFormValuesBean> CREATOR = new Creator<CustomFormValuesBean>() {
                @Override
                public CustomFormValuesBean createFromParcel(Parcel in) {
                    return new CustomFormValuesBean(in);
                }

                @Override
                public CustomFormValuesBean[] newArray(int size) {
                    return new CustomFormValuesBean[size];
                }
            };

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

            public int getCust_sup_id() {
                return cust_sup_id;
            }

            public void setCust_sup_id(int cust_sup_id) {
                this.cust_sup_id = cust_sup_id;
            }

            public int getForm_component_id() {
                return form_component_id;
            }

            public void setForm_component_id(int form_component_id) {
                this.form_component_id = form_component_id;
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

            public int getCustom_form_user_id() {
                return custom_form_user_id;
            }

            public void setCustom_form_user_id(int custom_form_user_id) {
                this.custom_form_user_id = custom_form_user_id;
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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getFilled_maping() {
                return filled_maping;
            }

            public void setFilled_maping(String filled_maping) {
                this.filled_maping = filled_maping;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getCustom_form_value_id() {
                return custom_form_value_id;
            }

            public void setCustom_form_value_id(int custom_form_value_id) {
                this.custom_form_value_id = custom_form_value_id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The flags argument is ignored. This order defines the format the constructor
                // above reads; custom_form_value_id comes last, so a new field appended after it
                // needs its read appended after the constructor's last read.
                dest.writeInt(custom_form_id);
                dest.writeInt(cust_sup_type_id);
                dest.writeInt(cust_sup_id);
                dest.writeInt(form_component_id);
                dest.writeString(component_type);
                dest.writeString(component_label);
                dest.writeString(filled_value);
                dest.writeInt(comp_id);
                dest.writeInt(org_id);
                dest.writeInt(custom_form_user_id);
                dest.writeString(status);
                dest.writeInt(add_by);
                dest.writeInt(mdf_by);
                dest.writeString(type);
                dest.writeString(filled_maping);
                dest.writeString(updated_at);
                dest.writeString(created_at);
                dest.writeInt(custom_form_value_id);
            }
        }
    }
}
