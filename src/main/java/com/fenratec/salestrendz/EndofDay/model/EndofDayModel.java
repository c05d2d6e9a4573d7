/*
 * Holds a status/message envelope around one EofFormBean as a tree of plain mutable beans. The
 * form bean carries integer switch/value pairs, a list of check-in records and a list of custom
 * field definitions, and MapDetailsBean nests travel totals and grouped location points in the
 * same style. Field names double as JSON keys under Gson's default field naming; one
 * @SerializedName maps the key long, a Java keyword, onto longX. No method computes or validates
 * anything: every getter returns the stored reference and every setter replaces it, so lists are
 * shared between whoever sets them and whoever reads them.
 */
package com.fenratec.salestrendz.EndofDay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the tree. The implicit no-argument constructor leaves every field at its default, so
 * when Gson fills an instance, a key missing from the input leaves status, message and eof_form
 * null rather than failing.
 */
public class EndofDayModel {

    /**
     * Kept as text, so callers must compare it with equals on a String. MapDetailsBean.status
     * below is an int, so the two status fields are not interchangeable.
     */
    private String status;
    private String message;
    private EofFormBean eof_form;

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

    public EofFormBean getEof_form() {
        return eof_form;
    }

    public void setEof_form(EofFormBean eof_form) {
        this.eof_form = eof_form;
    }

    /**
     * Holds per-form settings plus two lists. Nothing here enforces a link between a flag and its
     * paired value or between the flags and the lists, so each is read and set on its own.
     */
    public static class EofFormBean {

        /**
         * Gson parses these ints from JSON numbers and rejects a fractional value such as 3.5 or
         * one beyond int range instead of truncating it. A whole-valued number such as 3.0 is
         * accepted as 3.
         */
        private int eodr_setting_id;
        private int custom_form_id;
        private int comp_id;
        /**
         * A plain int flag. The custom_fields list is stored independently, so it may be present,
         * empty or null whatever this value holds.
         */
        private int is_additional_fields;
        /**
         * Each is_* field is paired with an is_*_value field. The class stores both as separate
         * ints with no check between them, so a caller setting one must set the other itself.
         */
        private int is_total_scheduled_cust_sup;
        private int is_total_scheduled_cust_sup_value;
        private int is_total_customer_visited;
        private int is_total_customer_visited_value;
        private int is_total_productive_visit;
        private int is_total_productive_visit_value;
        private int is_new_customer_created;
        private int is_new_customer_created_value;
        private int is_order_from_unscheduled_customer;
        private int is_order_from_unscheduled_customer_value;
        private int is_order_from_other_location;
        private int is_order_from_other_location_value;
        /**
         * A missing key leaves this at 0, the same as an explicit 0, so the two cases cannot be
         * told apart after parsing.
         */
        private int is_show_map;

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

        public int getComp_id() {
            return comp_id;
        }

        public void setComp_id(int comp_id) {
            this.comp_id = comp_id;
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

        public int getIs_total_productive_visit() {
            return is_total_productive_visit;
        }

        public void setIs_total_productive_visit(int is_total_productive_visit) {
            this.is_total_productive_visit = is_total_productive_visit;
        }

        public int getIs_total_productive_visit_value() {
            return is_total_productive_visit_value;
        }

        public void setIs_total_productive_visit_value(int is_total_productive_visit_value) {
            this.is_total_productive_visit_value = is_total_productive_visit_value;
        }

        public int getIs_new_customer_created() {
            return is_new_customer_created;
        }

        public void setIs_new_customer_created(int is_new_customer_created) {
            this.is_new_customer_created = is_new_customer_created;
        }

        public int getIs_new_customer_created_value() {
            return is_new_customer_created_value;
        }

        public void setIs_new_customer_created_value(int is_new_customer_created_value) {
            this.is_new_customer_created_value = is_new_customer_created_value;
        }

        public int getIs_order_from_unscheduled_customer() {
            return is_order_from_unscheduled_customer;
        }

        public void setIs_order_from_unscheduled_customer(int is_order_from_unscheduled_customer) {
            this.is_order_from_unscheduled_customer = is_order_from_unscheduled_customer;
        }

        public int getIs_order_from_unscheduled_customer_value() {
            return is_order_from_unscheduled_customer_value;
        }

        public void setIs_order_from_unscheduled_customer_value(int is_order_from_unscheduled_customer_value) {
            this.is_order_from_unscheduled_customer_value = is_order_from_unscheduled_customer_value;
        }

        public int getIs_order_from_other_location() {
            return is_order_from_other_location;
        }

        public void setIs_order_from_other_location(int is_order_from_other_location) {
            this.is_order_from_other_location = is_order_from_other_location;
        }

        public int getIs_order_from_other_location_value() {
            return is_order_from_other_location_value;
        }

        public void setIs_order_from_other_location_value(int is_order_from_other_location_value) {
            this.is_order_from_other_location_value = is_order_from_other_location_value;
        }

        public int getIs_show_map() {
            return is_show_map;
        }

        public void setIs_show_map(int is_show_map) {
            this.is_show_map = is_show_map;
        }

        /**
         * These accessors sit above the field declarations. Java resolves fields declared anywhere
         * in the class body, so the order has no effect on compilation or on Gson.
         */
        public List<CheckinOutBean> getCheckin_out() {
            return checkin_out;
        }

        public void setCheckin_out(List<CheckinOutBean> checkin_out) {
            this.checkin_out = checkin_out;
        }

        /**
         * One element per check-in record. The field is null when the key is absent and an empty
         * list when the input holds [], so callers should check for null before iterating.
         */
        private List<CheckinOutBean> checkin_out;
        /**
         * The getter hands out this same list object, so adding to or removing from the returned
         * list changes the model's contents directly.
         */
        private List<CustomFieldsBean> custom_fields;

        public List<CustomFieldsBean> getCustom_fields() {
            return custom_fields;
        }

        public void setCustom_fields(List<CustomFieldsBean> custom_fields) {
            this.custom_fields = custom_fields;
        }

        /**
         * Check-in values are typed concretely as double and String, while every check-out value
         * is typed as Object. The Object fields can hold null or whatever JSON type arrives
         * without Gson failing.
         */
        public static class CheckinOutBean {
            private int checkin_id;
            private String selfi_image;
            /**
             * Primitive doubles default to 0.0 when the key is missing, so an absent coordinate
             * reads as a real 0.0 value.
             */
            private double checkin_latitude;
            private double checkin_longitude;
            /**
             * With default Gson settings, a JSON number here becomes a Double, a JSON string
             * becomes a String and null stays null. For example, 12.97 arrives as Double 12.97
             * while "12.97" arrives as a String, so callers must instanceof-check before casting.
             */
            private Object checkout_latitude;
            private Object checkout_longitude;
            /**
             * The time fields are stored exactly as received. No parsing or format check happens
             * here, so any conversion to a date type belongs to the caller.
             */
            private String checkin_time;
            private Object check_out_time_utc;
            private String check_in_time_utc;
            private String checkindate_time;
            private Object checkoutdate_time;
            private Object checkout_time;

            public int getCheckin_id() {
                return checkin_id;
            }

            public void setCheckin_id(int checkin_id) {
                this.checkin_id = checkin_id;
            }

            public String getSelfi_image() {
                return selfi_image;
            }

            public void setSelfi_image(String selfi_image) {
                this.selfi_image = selfi_image;
            }

            public double getCheckin_latitude() {
                return checkin_latitude;
            }

            public void setCheckin_latitude(double checkin_latitude) {
                this.checkin_latitude = checkin_latitude;
            }

            public double getCheckin_longitude() {
                return checkin_longitude;
            }

            public void setCheckin_longitude(double checkin_longitude) {
                this.checkin_longitude = checkin_longitude;
            }

            public Object getCheckout_latitude() {
                return checkout_latitude;
            }

            public void setCheckout_latitude(Object checkout_latitude) {
                this.checkout_latitude = checkout_latitude;
            }

            public Object getCheckout_longitude() {
                return checkout_longitude;
            }

            public void setCheckout_longitude(Object checkout_longitude) {
                this.checkout_longitude = checkout_longitude;
            }

            public String getCheckindate_time() {
                return checkindate_time;
            }

            public void setCheckindate_time(String checkindate_time) {
                this.checkindate_time = checkindate_time;
            }

            public String getCheck_in_time_utc() {
                return check_in_time_utc;
            }

            public void setCheck_in_time_utc(String check_in_time_utc) {
                this.check_in_time_utc = check_in_time_utc;
            }

            public Object getCheck_out_time_utc() {
                return check_out_time_utc;
            }

            public void setCheck_out_time_utc(Object check_out_time_utc) {
                this.check_out_time_utc = check_out_time_utc;
            }

            public Object getCheckoutdate_time() {
                return checkoutdate_time;
            }

            public void setCheckoutdate_time(Object checkoutdate_time) {
                this.checkoutdate_time = checkoutdate_time;
            }

            public String getCheckin_time() {
                return checkin_time;
            }

            public void setCheckin_time(String checkin_time) {
                this.checkin_time = checkin_time;
            }

            public Object getCheckout_time() {
                return checkout_time;
            }

            public void setCheckout_time(Object checkout_time) {
                this.checkout_time = checkout_time;
            }
        }

        /**
         * One form component definition: identity, label, type, three text flags, a default, a
         * placeholder and a list of option values.
         */
        public static class CustomFieldsBean {

            private int form_component_id;
            private int comp_id;
            private String component_label;
            private String component_type;
            /**
             * These flags are Strings rather than booleans, so any text value passes through
             * unchanged. Tests against them must compare strings, and each is null when its key is
             * missing.
             */
            private String is_mendatory;
            private String is_default;
            private String is_editable;
            private String default_value;
            private String placeholder;
            /**
             * Null when the key is absent. Gson builds a fresh list from the JSON array, and the
             * setter then stores whatever list it is given without copying it.
             */
            private List<String> values;
            private int custom_form_id;
            private String form_name;
            /**
             * Like every field, Gson fills this only from a key spelled exactly textEnter.
             * Otherwise it stays null until setTextEnter is called.
             */
            private String textEnter;
            /**
             * Defaults to 0 when absent, like every int field in these beans.
             */
            private int is_form_for_eodr;

            public String getTextEnter() {
                return textEnter;
            }

            public void setTextEnter(String textEnter) {
                this.textEnter = textEnter;
            }

            public String getDefault_value() {
                return default_value;
            }

            public void setDefault_value(String default_value) {
                this.default_value = default_value;
            }

            public String getIs_default() {
                return is_default;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }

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

            public List<String> getValues() {
                return values;
            }

            public void setValues(List<String> values) {
                this.values = values;
            }
        }

        /**
         * Groups a status, two distance fields, a travel-time object, a message and location
         * points that are split into groups.
         */
        public static class MapDetailsBean {

            /**
             * An int, unlike the String status on the root model, so JSON such as "1" in quotes
             * only parses here if Gson's lenient number coercion accepts it.
             */
            private int status;
            /**
             * Distance is carried twice, as the String totalDistanceInKm and the int
             * tatal_distance_covered. No conversion links them, so each must be read or set on its
             * own.
             */
            private String totalDistanceInKm;
            private TotalTimeTravelledBean totalTimeTravelled;
            private String message;
            private int tatal_distance_covered;
            /**
             * The outer list holds groups and each inner list holds points. For example,
             * [[p1,p2],[p3]] gives an outer size of 2 with inner sizes of 2 and 1, and an empty
             * inner list is kept as an empty group.
             */
            private List<List<LocationsBean>> locations;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTotalDistanceInKm() {
                return totalDistanceInKm;
            }

            public void setTotalDistanceInKm(String totalDistanceInKm) {
                this.totalDistanceInKm = totalDistanceInKm;
            }

            public TotalTimeTravelledBean getTotalTimeTravelled() {
                return totalTimeTravelled;
            }

            public void setTotalTimeTravelled(TotalTimeTravelledBean totalTimeTravelled) {
                this.totalTimeTravelled = totalTimeTravelled;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public int getTatal_distance_covered() {
                return tatal_distance_covered;
            }

            public void setTatal_distance_covered(int tatal_distance_covered) {
                this.tatal_distance_covered = tatal_distance_covered;
            }

            public List<List<LocationsBean>> getLocations() {
                return locations;
            }

            public void setLocations(List<List<LocationsBean>> locations) {
                this.locations = locations;
            }

            /**
             * Holds the same duration in two possible shapes, a structured InObjectBean and a
             * String. Either may be null, and nothing checks that they agree.
             */
            public static class TotalTimeTravelledBean {

                private InObjectBean inObject;
                private String inString;

                public String getInString() {
                    return inString;
                }

                public void setInString(String inString) {
                    this.inString = inString;
                }

                public InObjectBean getInObject() {
                    return inObject;
                }

                public void setInObject(InObjectBean inObject) {
                    this.inObject = inObject;
                }

                /**
                 * The three units are stored exactly as given and never normalised, so 0 hours and
                 * 90 minutes stays 90 minutes. The total in seconds is
                 * hours*3600+minutes*60+seconds, for example 1,5,30 gives 3930.
                 */
                public static class InObjectBean {

                    private int hours;
                    private int minutes;
                    private int seconds;

                    public int getHours() {
                        return hours;
                    }

                    public void setHours(int hours) {
                        this.hours = hours;
                    }

                    public int getMinutes() {
                        return minutes;
                    }

                    public void setMinutes(int minutes) {
                        this.minutes = minutes;
                    }

                    public int getSeconds() {
                        return seconds;
                    }

                    public void setSeconds(int seconds) {
                        this.seconds = seconds;
                    }
                }
            }

            /**
             * One tracked point. Identifiers and timestamps are Strings, position and device
             * readings are doubles, and flags are booleans.
             */
            public static class LocationsBean {

                /**
                 * The leading underscore is part of the JSON key, and the accessors keep it as
                 * get_id/set_id.
                 */
                private String _id;
                private String user_id;
                private String comp_id;
                private double lat;
                /**
                 * Java forbids a field named long, so this annotation maps the JSON key long onto
                 * longX. Removing it would leave longitude at 0.0.
                 */
                @SerializedName("long")
                private double longX;
                private String createdAt;
                private String updatedAt;
                /**
                 * Gson expects JSON true or false here; a missing key leaves the field false.
                 */
                private boolean marker;
                private String distance_update;
                /**
                 * Typed as Object, so under default Gson a number arrives as Double, text as
                 * String and a missing or null key as null.
                 */
                private Object org_id;
                private Object user_fname;
                private String user_type_id;
                private String status;
                /**
                 * Primitive doubles, so a missing accuracy or battery reads as 0.0 rather than
                 * null.
                 */
                private double accuracy;
                private String activity_type;
                private boolean is_moving;
                private boolean is_charging;
                private double battery;

                public Object getOrg_id() {
                    return org_id;
                }

                public void setOrg_id(Object org_id) {
                    this.org_id = org_id;
                }

                public Object getUser_fname() {
                    return user_fname;
                }

                public void setUser_fname(Object user_fname) {
                    this.user_fname = user_fname;
                }

                public String getUser_type_id() {
                    return user_type_id;
                }

                public void setUser_type_id(String user_type_id) {
                    this.user_type_id = user_type_id;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public double getAccuracy() {
                    return accuracy;
                }

                public void setAccuracy(double accuracy) {
                    this.accuracy = accuracy;
                }

                public String getActivity_type() {
                    return activity_type;
                }

                public void setActivity_type(String activity_type) {
                    this.activity_type = activity_type;
                }

                /**
                 * The accessor names come from prefixing is to field names that already start with
                 * is_. Gson reads the fields directly, so these names do not affect parsing.
                 */
                public boolean isIs_moving() {
                    return is_moving;
                }

                public void setIs_moving(boolean is_moving) {
                    this.is_moving = is_moving;
                }

                public boolean isIs_charging() {
                    return is_charging;
                }

                public void setIs_charging(boolean is_charging) {
                    this.is_charging = is_charging;
                }

                public double getBattery() {
                    return battery;
                }

                public void setBattery(double battery) {
                    this.battery = battery;
                }

                public String get_id() {
                    return _id;
                }

                public void set_id(String _id) {
                    this._id = _id;
                }

                public String getUser_id() {
                    return user_id;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public String getComp_id() {
                    return comp_id;
                }

                public void setComp_id(String comp_id) {
                    this.comp_id = comp_id;
                }

                public double getLat() {
                    return lat;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }

                public double getLongX() {
                    return longX;
                }

                public void setLongX(double longX) {
                    this.longX = longX;
                }

                public String getCreatedAt() {
                    return createdAt;
                }

                public void setCreatedAt(String createdAt) {
                    this.createdAt = createdAt;
                }

                public String getUpdatedAt() {
                    return updatedAt;
                }

                public void setUpdatedAt(String updatedAt) {
                    this.updatedAt = updatedAt;
                }


                public boolean isMarker() {
                    return marker;
                }

                public void setMarker(boolean marker) {
                    this.marker = marker;
                }

                public String getDistance_update() {
                    return distance_update;
                }

                public void setDistance_update(String distance_update) {
                    this.distance_update = distance_update;
                }
            }
        }


    }
}
