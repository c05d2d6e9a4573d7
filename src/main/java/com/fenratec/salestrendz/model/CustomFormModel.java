/*
 * Wraps one CustomFormLstBean record, which in turn holds a list of CustomFormValuesBean entries,
 * so one object carries a record and its value rows together. Both nested beans implement
 * Android's Parcelable. writeToParcel flattens every field into a Parcel in a fixed order, the
 * protected Parcel constructor reads the fields back in that same order, and each static CREATOR
 * lets the platform rebuild single instances and arrays. The outer bean writes its value list with
 * writeTypedList, which calls each entry's writeToParcel, and reads it back through
 * CustomFormValuesBean.CREATOR. CustomFormModel itself is not Parcelable, so only the inner bean
 * can travel through a Parcel.
 */
package com.fenratec.salestrendz.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Its only field, custom_form_lst, starts null, and the getter returns whatever reference was last
 * set.
 */
public class CustomFormModel {

    private CustomFormLstBean custom_form_lst;

    public CustomFormLstBean getCustom_form_lst() {
        return custom_form_lst;
    }

    public void setCustom_form_lst(CustomFormLstBean custom_form_lst) {
        this.custom_form_lst = custom_form_lst;
    }

    /**
     * The only declared constructor takes a Parcel, so Java supplies no no-arg constructor. Code
     * outside this package that is not a subclass cannot call new on it and must obtain instances
     * through CREATOR.
     */
    public static class CustomFormLstBean implements Parcelable {

        private int activity_id;
        private int comp_id;
        private String form_name;
        private String form_applicable_on;
        private int visit_id;
        /**
         * Two coordinate pairs are kept as strings: longitude/latitude and
         * custom_form_longitude/custom_form_latitude. They are parcelled as separate fields and
         * never copied into each other.
         */
        private String longitude;
        private String latitude;
        private String custom_form_longitude;
        private String custom_form_latitude;
        private int cust_type_id;
        /**
         * sup_type_id and activity_verify are Strings while cust_type_id is an int. Each field is
         * written and read with the Parcel method matching its type, so changing a field's type
         * means changing both writeToParcel and the Parcel constructor.
         */
        private String sup_type_id;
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
        private String activity_verify;
        /**
         * Null until assigned. A null list survives a Parcel round trip as null, while a non-null
         * list comes back as a new ArrayList, whatever List class it started as.
         */
        private List<CustomFormValuesBean> custom_form_values;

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

        public int getCust_type_id() {
            return cust_type_id;
        }

        public void setCust_type_id(int cust_type_id) {
            this.cust_type_id = cust_type_id;
        }

        public String getSup_type_id() {
            return sup_type_id;
        }

        public void setSup_type_id(String sup_type_id) {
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
         * Returns the stored list itself, so callers that add or remove entries change this bean's
         * contents directly.
         */
        public List<CustomFormValuesBean> getCustom_form_values() {
            return custom_form_values;
        }

        public void setCustom_form_values(List<CustomFormValuesBean> custom_form_values) {
            this.custom_form_values = custom_form_values;
        }

        /**
         * Follows the same pattern as the outer bean: flat fields, only a protected Parcel
         * constructor, and a CREATOR. The outer bean's Parcel constructor passes that CREATOR to
         * createTypedArrayList to rebuild each entry.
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
            private String type;
            private String filled_maping;
            private String updated_at;
            private String created_at;
            private int custom_form_value_id;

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

            /**
             * Returns 0 because no field is a file descriptor. The value is a bitmask in which
             * only CONTENTS_FILE_DESCRIPTOR would need reporting.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the fields in declaration order, ints with writeInt and strings with
             * writeString, which also carries null so that readString later returns null. flags is
             * not consulted, since no field is written differently because of it. The Parcel
             * constructor must read the same types in the same sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.custom_form_id);
                dest.writeInt(this.cust_sup_type_id);
                dest.writeInt(this.cust_sup_id);
                dest.writeInt(this.form_component_id);
                dest.writeString(this.component_type);
                dest.writeString(this.component_label);
                dest.writeString(this.filled_value);
                dest.writeInt(this.comp_id);
                dest.writeInt(this.org_id);
                dest.writeInt(this.custom_form_user_id);
                dest.writeString(this.status);
                dest.writeInt(this.add_by);
                dest.writeString(this.type);
                dest.writeString(this.filled_maping);
                dest.writeString(this.updated_at);
                dest.writeString(this.created_at);
                dest.writeInt(this.custom_form_value_id);
            }

            /**
             * Reads the fields back in exactly the order writeToParcel wrote them. If one int read
             * were dropped, say custom_form_user_id, then status would consume the bytes meant for
             * that int and every later field would shift, giving wrong values and possibly an
             * exception.
             */
            protected CustomFormValuesBean(Parcel in) {
                this.custom_form_id = in.readInt();
                this.cust_sup_type_id = in.readInt();
                this.cust_sup_id = in.readInt();
                this.form_component_id = in.readInt();
                this.component_type = in.readString();
                this.component_label = in.readString();
                this.filled_value = in.readString();
                this.comp_id = in.readInt();
                this.org_id = in.readInt();
                this.custom_form_user_id = in.readInt();
                this.status = in.readString();
                this.add_by = in.readInt();
                this.type = in.readString();
                this.filled_maping = in.readString();
                this.updated_at = in.readString();
                this.created_at = in.readString();
                this.custom_form_value_id = in.readInt();
            }

            /**
             * Parcel finds this field by the exact name CREATOR, so it must stay public static
             * final under that name. Creator resolves to Parcelable.Creator because the class
             * implements Parcelable, and createFromParcel simply delegates to the Parcel
             * constructor.
             */
            public static final Creator<CustomFormValuesBean> CREATOR = new Creator<CustomFormValuesBean>() {
                @Override
                public CustomFormValuesBean createFromParcel(Parcel source) {
                    return new CustomFormValuesBean(source);
                }

                // Only allocates: for size 3 it returns an array of three null slots for the
                // caller to fill.
                @Override
                public CustomFormValuesBean[] newArray(int size) {
                    return new CustomFormValuesBean[size];
                }
            };
        }

        /**
         * Returns 0 here as well, because the nested value entries hold no file descriptors
         * either, so nothing needs flagging.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the scalar fields in declaration order and the value list last. writeTypedList
         * writes the element count, or -1 for a null list, and then each element through its own
         * writeToParcel. For a list of two entries that is the count 2 followed by both entries'
         * fields, and on reading, createTypedArrayList rebuilds a two-element ArrayList.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.activity_id);
            dest.writeInt(this.comp_id);
            dest.writeString(this.form_name);
            dest.writeString(this.form_applicable_on);
            dest.writeInt(this.visit_id);
            dest.writeString(this.longitude);
            dest.writeString(this.latitude);
            dest.writeString(this.custom_form_longitude);
            dest.writeString(this.custom_form_latitude);
            dest.writeInt(this.cust_type_id);
            dest.writeString(this.sup_type_id);
            dest.writeInt(this.org_id_m);
            dest.writeString(this.add_dt);
            dest.writeInt(this.custom_form_id);
            dest.writeInt(this.cust_id);
            dest.writeString(this.cust_name);
            dest.writeString(this.sup_name);
            dest.writeInt(this.sup_id);
            dest.writeInt(this.user_id);
            dest.writeString(this.mdf_dt);
            dest.writeString(this.module);
            dest.writeString(this.activity_verify);
            // Must stay the final write, because the constructor reads the list right after
            // activity_verify. A new scalar field has to be inserted at the same position in both
            // methods.
            dest.writeTypedList(this.custom_form_values);
        }

        /**
         * Mirrors writeToParcel field by field. custom_form_values is read last with
         * createTypedArrayList, which returns null when -1 was written and otherwise calls
         * CustomFormValuesBean.CREATOR once per element.
         */
        protected CustomFormLstBean(Parcel in) {
            this.activity_id = in.readInt();
            this.comp_id = in.readInt();
            this.form_name = in.readString();
            this.form_applicable_on = in.readString();
            this.visit_id = in.readInt();
            this.longitude = in.readString();
            this.latitude = in.readString();
            this.custom_form_longitude = in.readString();
            this.custom_form_latitude = in.readString();
            this.cust_type_id = in.readInt();
            this.sup_type_id = in.readString();
            this.org_id_m = in.readInt();
            this.add_dt = in.readString();
            this.custom_form_id = in.readInt();
            this.cust_id = in.readInt();
            this.cust_name = in.readString();
            this.sup_name = in.readString();
            this.sup_id = in.readInt();
            this.user_id = in.readInt();
            this.mdf_dt = in.readString();
            this.module = in.readString();
            this.activity_verify = in.readString();
            this.custom_form_values = in.createTypedArrayList(CustomFormValuesBean.CREATOR);
        }

        /**
         * Rebuilds an outer bean when Parcel code such as readParcelable or createTypedArrayList
         * asks for one. Its newArray returns null slots, just like the nested CREATOR.
         */
        public static final Creator<CustomFormLstBean> CREATOR = new Creator<CustomFormLstBean>() {
            @Override
            public CustomFormLstBean createFromParcel(Parcel source) {
                return new CustomFormLstBean(source);
            }

            @Override
            public CustomFormLstBean[] newArray(int size) {
                return new CustomFormLstBean[size];
            }
        };
    }
}
