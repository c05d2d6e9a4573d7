/*
 * Holds one customer record as a flat bean whose fields are exposed through get/set pairs, so it
 * can be carried through Java serialization and mapped to and from JSON by Gson. Most fields use
 * their own names as JSON keys, while a few are renamed with @SerializedName. getCust_name is the
 * only accessor that changes a value on the way out; every other getter and setter reads or writes
 * its field directly with no checks, so the state is whatever the last setter or deserializer
 * left. Contact details travel with the customer as a list of the nested type.
 */
package com.fenratec.salestrendz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks every non-transient field, so any field type added here must itself be
 * serializable, or writing an instance throws NotSerializableException.
 */
public class CustomerModel implements Serializable {
    /**
     * cust_id and id are separate ints that no code here links, and both stay 0 when the JSON
     * omits them.
     */
    private int cust_id;
    private int id;
    private String cust_tin_no;
    private String cust_vat_no;
    private int cust_org_id;
    private String cust_name;
    private int cust_route_id;
    /**
     * Held as a String, while last_ord_sup_assign_id below is an int, and no conversion between
     * the two happens in this class.
     */
    private String sup_assign_id;
    private String cust_remarks;
    private String cust_alt_cont_name;
    private String cust_alt_cont_number;
    private String cust_alt_cont_email;
    private String cust_cont_name;
    private String cust_cont_number;
    private String cust_cont_email;

    /**
     * Coordinates are kept as text with no parsing or range check, so callers must parse them and
     * handle null or malformed values themselves.
     */
    private String cust_lat;
    private String cust_long;
    private String cust_normal_address;
    private String cust_land_address;
    private String cust_city_address;

    private String cust_pincode_address;
    private String cust_state_address;
    private String cust_estab_no;
    private String cust_drug_lic_no;

    /**
     * The name is used exactly as spelled, and Gson matches the JSON key "operaion_type" character
     * for character.
     */
    private String operaion_type;
    /**
     * Public, so callers can assign it without going through setIs_offline; both is_offline() and
     * isIs_offline() return this same field.
     */
    public boolean is_offline;

    private String timing_from;
    private String timing_to;

    /**
     * Gson reads and writes this field only under the key given in the annotation, so a payload
     * that uses the field's own name leaves it at 0.
     */
    @SerializedName("cq")
    private int cust_status;

    private String cust_org_name;

    private String cust_add_date;

    /**
     * Gson reads the annotated key into an int, and a JSON number with a fractional part makes
     * parsing fail instead of being truncated.
     */
    @SerializedName("asd")
    private int total_price;


    private String user_fname;

    /**
     * Gson keeps the capital letter in these keys, so they differ from the lower-case cust_ keys
     * used by the neighbouring fields.
     */
    private String Cust_type_name;
    private String Cust_route_name;
    private String cust_user_name,cust_user_email,cust_user_number;
    /**
     * Package-private and not transient, so Gson writes it into JSON output along with the data
     * fields, and Java serialization keeps it too.
     */
    boolean isSelected;
    private int cust_type_id;
    private int cust_user_type_user_applicable;


    /**
     * Whole-number counters with no link to the period-specific counts below; each is set
     * independently.
     */
    private int amounts;
    private int orders;
    private int visits;
    private int total_order_count;

    private int visit_count, order_count;
    /**
     * One counter per period for visits and for orders; nothing here checks that a daily value
     * stays within the weekly, monthly or yearly value.
     */
    private int daily_visit_count, daily_order_count, weekly_visit_count, weekly_order_count, monthly_visit_count, monthly_order_count, yearly_visit_count, yearly_order_count;

    /**
     * Each period total is mapped to its own annotated key, so renaming one of them in the JSON
     * breaks only that period.
     */
    @SerializedName("Adswfyy")
    private int daily_total_price;

    @SerializedName("Adswfrr")
    private int weekly_total_price;

    @SerializedName("Adswfqq")
    private int monthly_total_price;

    @SerializedName("Adswfww")
    private int yearly_total_price;


    /**
     * A single String, not a list, read from the annotated key; any splitting into separate items
     * is left to callers.
     */
    @SerializedName("cqe")
    private String cust_pic_lst;
    /**
     * Null until set or deserialized; the getter returns this same list reference, so changes a
     * caller makes to it change this customer.
     */
    List<Customer_Contact_DetailsModel> customer_contact_details;

    /**
     * Held as ints rather than booleans, so whatever numeric value the payload carries is kept as
     * it is.
     */
    private int is_blacklisted;
    private int is_apply_credit_limit;
    private String blacklisted_message;

    private int is_account_blacklists;
    /**
     * float keeps about seven significant digits, for example 123456.78 is stored as 123456.78125,
     * so large amounts lose cents.
     */
    private float pedding_amount;

    private float credit_limit;
    private int credit_limit_after_days;
    private String credit_limit_message;
    /**
     * Timestamps are opaque strings; no parsing or ordering check is done here.
     */
    private String credit_outstanding_Created_at,credit_outstanding_updated_at;
    private int Is_pass_credit_limits;

    /**
     * subDealer_id is declared further down; Java lets methods refer to fields declared anywhere
     * in the class.
     */
    public int getSubDealer_id() {
        return subDealer_id;
    }

    public void setSubDealer_id(int subDealer_id) {
        this.subDealer_id = subDealer_id;
    }

    /**
     * Package-private, so classes in the same package can change it without calling the setter.
     */
    int subDealer_id;

    /**
     * A double, unlike the int and float numbers elsewhere in the class, so fractional quantities
     * are kept.
     */
    private double select_Quantity;

    public double getSelect_Quantity() {
        return select_Quantity;
    }

    public void setSelect_Quantity(double select_Quantity) {
        this.select_Quantity = select_Quantity;
    }

    public String getCredit_limit_message() {
        return credit_limit_message;
    }

    public void setCredit_limit_message(String credit_limit_message) {
        this.credit_limit_message = credit_limit_message;
    }

    public int getIs_pass_credit_limits() {
        return Is_pass_credit_limits;
    }

    public void setIs_pass_credit_limits(int is_pass_credit_limits) {
        // The parameter differs from the field only in the case of its first letter, so the
        // unqualified assignment reaches the field and no this. is needed.
        Is_pass_credit_limits = is_pass_credit_limits;
    }

    public String getCredit_outstanding_updated_at() {
        return credit_outstanding_updated_at;
    }

    public void setCredit_outstanding_updated_at(String credit_outstanding_updated_at) {
        this.credit_outstanding_updated_at = credit_outstanding_updated_at;
    }

    public String getCredit_outstanding_Created_at() {
        return credit_outstanding_Created_at;
    }

    public void setCredit_outstanding_Created_at(String credit_outstanding_Created_at) {
        this.credit_outstanding_Created_at = credit_outstanding_Created_at;
    }

    public int getCredit_limit_after_days() {
        return credit_limit_after_days;
    }

    public void setCredit_limit_after_days(int credit_limit_after_days) {
        this.credit_limit_after_days = credit_limit_after_days;
    }

    public float getCredit_limit() {
        return credit_limit;
    }

    public void setCredit_limit(float credit_limit) {
        this.credit_limit = credit_limit;
    }

    public float getPedding_amount() {
        return pedding_amount;
    }

    public void setPedding_amount(float pedding_amount) {
        this.pedding_amount = pedding_amount;
    }

    public int getIs_account_blacklists() {
        return is_account_blacklists;
    }

    public void setIs_account_blacklists(int is_account_blacklists) {
        this.is_account_blacklists = is_account_blacklists;
    }

    public int getIs_blacklisted() {
        return is_blacklisted;
    }

    public int getIs_apply_credit_limit() {
        return is_apply_credit_limit;
    }

    public void setIs_apply_credit_limit(int is_apply_credit_limit) {
        this.is_apply_credit_limit = is_apply_credit_limit;
    }

    public void setIs_blacklisted(int is_blacklisted) {
        this.is_blacklisted = is_blacklisted;
    }

    public String getBlacklisted_message() {
        return blacklisted_message;
    }

    public void setBlacklisted_message(String blacklisted_message) {
        this.blacklisted_message = blacklisted_message;
    }

    public List<Customer_Contact_DetailsModel> getCustomer_contact_details() {
        return customer_contact_details;
    }

    public void setCustomer_contact_details(List<Customer_Contact_DetailsModel> customer_contact_details) {
        this.customer_contact_details = customer_contact_details;
    }

    public String getCust_pic_lst() {
        return cust_pic_lst;
    }

    public void setCust_pic_lst(String cust_pic_lst) {
        this.cust_pic_lst = cust_pic_lst;
    }

    public int getLast_ord_sup_assign_id() {
        return last_ord_sup_assign_id;
    }

    public void setLast_ord_sup_assign_id(int last_ord_sup_assign_id) {
        this.last_ord_sup_assign_id = last_ord_sup_assign_id;
    }

    public String getLast_ord_sup_assign_name() {
        return last_ord_sup_assign_name;
    }

    public void setLast_ord_sup_assign_name(String last_ord_sup_assign_name) {
        this.last_ord_sup_assign_name = last_ord_sup_assign_name;
    }

    /**
     * Declared after the accessors that use them; this placement has no effect on behaviour.
     */
    private int last_ord_sup_assign_id;
    private String last_ord_sup_assign_name;

    private int cust_check_count;

    public int getCust_check_count() {
        return cust_check_count;
    }

    public void setCust_check_count(int cust_check_count) {
        this.cust_check_count = cust_check_count;
    }

    public float getCust_special_disc_per() {
        return cust_special_disc_per;
    }

    public void setCust_special_disc_per(float cust_special_disc_per) {
        this.cust_special_disc_per = cust_special_disc_per;
    }

    /**
     * The percentage is a float, while the applicable marker next to it is free text with no link
     * enforced between the two.
     */
    private float cust_special_disc_per;
    private String cust_special_disc_applicable;
    /**
     * Package-private with no default other than 0, so it reads 0 until the setter or the
     * deserializer sets it.
     */
    int dealer_position;

    public int getDealer_position() {
        return dealer_position;
    }

    public void setDealer_position(int dealer_position) {
        this.dealer_position = dealer_position;
    }

    public int getCust_user_type_user_applicable() {
        return cust_user_type_user_applicable;
    }

    public void setCust_user_type_user_applicable(int cust_user_type_user_applicable) {
        this.cust_user_type_user_applicable = cust_user_type_user_applicable;
    }

    public String getCust_user_number() {
        return cust_user_number;
    }

    public void setCust_user_number(String cust_user_number) {
        this.cust_user_number = cust_user_number;
    }

    public String getCust_user_email() {
        return cust_user_email;
    }

    public void setCust_user_email(String cust_user_email) {
        this.cust_user_email = cust_user_email;
    }

    public String getCust_user_name() {
        return cust_user_name;
    }

    public void setCust_user_name(String cust_user_name) {
        this.cust_user_name = cust_user_name;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the same field as isIs_offline below; either getter can be used.
     */
    public boolean is_offline() {
        return is_offline;
    }

    public boolean isIs_offline() {
        return is_offline;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    public String getOperaion_type() {
        return operaion_type;
    }

    public void setOperaion_type(String operaion_type) {
        this.operaion_type = operaion_type;
    }


    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }


    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public void setCust_alt_cont_email(String cust_alt_cont_email) {
        this.cust_alt_cont_email = cust_alt_cont_email;
    }

    public void setCust_alt_cont_name(String cust_alt_cont_name) {
        this.cust_alt_cont_name = cust_alt_cont_name;
    }

    public void setCust_alt_cont_number(String cust_alt_cont_number) {
        this.cust_alt_cont_number = cust_alt_cont_number;
    }

    public void setCust_city_address(String cust_city_address) {
        this.cust_city_address = cust_city_address;
    }

    public void setCust_cont_email(String cust_cont_email) {
        this.cust_cont_email = cust_cont_email;
    }

    public void setCust_cont_name(String cust_cont_name) {
        this.cust_cont_name = cust_cont_name;
    }

    public void setCust_cont_number(String cust_cont_number) {
        this.cust_cont_number = cust_cont_number;
    }

    public void setCust_drug_lic_no(String cust_drug_lic_no) {
        this.cust_drug_lic_no = cust_drug_lic_no;
    }

    public void setCust_estab_no(String cust_estab_no) {
        this.cust_estab_no = cust_estab_no;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public void setCust_land_address(String cust_land_address) {
        this.cust_land_address = cust_land_address;
    }

    public void setCust_normal_address(String cust_normal_address) {
        this.cust_normal_address = cust_normal_address;
    }

    public void setCust_org_id(int cust_org_id) {
        this.cust_org_id = cust_org_id;
    }

    public void setCust_pincode_address(String cust_pincode_address) {
        this.cust_pincode_address = cust_pincode_address;
    }

    public void setCust_remarks(String cust_remarks) {
        this.cust_remarks = cust_remarks;
    }

    public void setCust_route_id(int cust_route_id) {
        this.cust_route_id = cust_route_id;
    }

    public void setCust_special_disc_applicable(String cust_special_disc_applicable) {
        this.cust_special_disc_applicable = cust_special_disc_applicable;
    }

    public void setCust_state_address(String cust_state_address) {
        this.cust_state_address = cust_state_address;
    }

    public void setCust_lat(String cust_lat) {
        this.cust_lat = cust_lat;
    }

    public void setCust_long(String cust_long) {
        this.cust_long = cust_long;
    }

    public void setCust_status(int cust_status) {
        this.cust_status = cust_status;
    }

    public void setCust_tin_no(String cust_tin_no) {
        this.cust_tin_no = cust_tin_no;
    }

    public void setCust_type_id(int cust_type_id) {
        this.cust_type_id = cust_type_id;
    }

    public void setCust_vat_no(String cust_vat_no) {
        this.cust_vat_no = cust_vat_no;
    }

    public void setSup_assign_id(String sup_assign_id) {
        this.sup_assign_id = sup_assign_id;
    }

    public void setTiming_from(String timing_from) {
        this.timing_from = timing_from;
    }

    public void setTiming_to(String timing_to) {
        this.timing_to = timing_to;
    }

    public void setCust_type_name(String cust_type_name) {
        // As with the credit-limit setter, the case difference between parameter and field makes
        // the unqualified assignment target the field.
        Cust_type_name = cust_type_name;
    }

    public void setCust_route_name(String cust_route_name) {
        Cust_route_name = cust_route_name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setAmounts(int amounts) {
        this.amounts = amounts;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    /**
     * hidden is declared near the end of the class with status_name.
     */
    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getCust_id() {
        return cust_id;
    }

    public int getCust_org_id() {
        return cust_org_id;
    }

    public int getCust_route_id() {
        return cust_route_id;
    }

    public int getCust_status() {
        return cust_status;
    }

    public int getCust_type_id() {
        return cust_type_id;
    }

    public String getSup_assign_id() {
        return sup_assign_id;
    }

    public String getCust_alt_cont_email() {
        return cust_alt_cont_email;
    }

    public String getCust_alt_cont_name() {
        return cust_alt_cont_name;
    }

    public String getCust_alt_cont_number() {
        return cust_alt_cont_number;
    }

    public String getCust_city_address() {
        return cust_city_address;
    }

    public String getCust_cont_email() {
        return cust_cont_email;
    }

    public String getCust_cont_name() {
        return cust_cont_name;
    }

    public String getCust_cont_number() {
        return cust_cont_number;
    }

    public String getCust_drug_lic_no() {
        return cust_drug_lic_no;
    }

    public String getCust_estab_no() {
        return cust_estab_no;
    }

    public String getCust_land_address() {
        return cust_land_address;
    }

    public String getCust_normal_address() {
        return cust_normal_address;
    }

    public String getCust_pincode_address() {
        return cust_pincode_address;
    }

    public String getCust_remarks() {
        return cust_remarks;
    }

    public String getCust_special_disc_applicable() {
        return cust_special_disc_applicable;
    }

    public String getCust_state_address() {
        return cust_state_address;
    }

    public String getCust_tin_no() {
        return cust_tin_no;
    }

    public String getCust_vat_no() {
        return cust_vat_no;
    }

    public String getTiming_from() {
        return timing_from;
    }

    public String getTiming_to() {
        return timing_to;
    }

    public String getCust_type_name() {
        return Cust_type_name;
    }

    // Capitalizes the first letter and lowercases the rest
    public String getCust_name() {
        // Only the first character of the whole string is uppercased, so "mARY ann" becomes "Mary
        // ann". Null and "" come back unchanged. Both case conversions use the default locale. The
        // stored field keeps its raw value, and Gson writes that raw field, not this result, so
        // calling setCust_name(getCust_name()) changes what is stored.
        if (cust_name != null && !cust_name.isEmpty())
            return cust_name.substring(0, 1).toUpperCase() + cust_name.substring(1).toLowerCase();
        else
            return cust_name;
    }

    public int getHidden() {
        return hidden;
    }

    public String getCust_route_name() {
        return Cust_route_name;
    }

    /**
     * Returns the package-private selection flag set through setSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public int getAmounts() {
        return amounts;
    }

    public int getOrders() {
        return orders;
    }

    public int getVisits() {
        return visits;
    }

    public String getCust_add_date() {
        return cust_add_date;
    }

    public String getCust_lat() {
        return cust_lat;
    }

    public String getCust_long() {
        return cust_long;
    }

    public String getCust_org_name() {
        return cust_org_name;
    }

    public void setCust_org_name(String cust_org_name) {
        this.cust_org_name = cust_org_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setCust_add_date(String cust_add_date) {
        this.cust_add_date = cust_add_date;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    public int getTotal_order_count() {
        return total_order_count;
    }

    public void setTotal_order_count(int total_order_count) {
        this.total_order_count = total_order_count;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getDaily_visit_count() {
        return daily_visit_count;
    }

    public void setDaily_visit_count(int daily_visit_count) {
        this.daily_visit_count = daily_visit_count;
    }

    public int getDaily_order_count() {
        return daily_order_count;
    }

    public void setDaily_order_count(int daily_order_count) {
        this.daily_order_count = daily_order_count;
    }

    public int getDaily_total_price() {
        return daily_total_price;
    }

    public void setDaily_total_price(int daily_total_price) {
        this.daily_total_price = daily_total_price;
    }

    public int getWeekly_visit_count() {
        return weekly_visit_count;
    }

    public void setWeekly_visit_count(int weekly_visit_count) {
        this.weekly_visit_count = weekly_visit_count;
    }

    public int getWeekly_order_count() {
        return weekly_order_count;
    }

    public void setWeekly_order_count(int weekly_order_count) {
        this.weekly_order_count = weekly_order_count;
    }

    public int getWeekly_total_price() {
        return weekly_total_price;
    }

    public void setWeekly_total_price(int weekly_total_price) {
        this.weekly_total_price = weekly_total_price;
    }

    public int getMonthly_visit_count() {
        return monthly_visit_count;
    }

    public void setMonthly_visit_count(int monthly_visit_count) {
        this.monthly_visit_count = monthly_visit_count;
    }

    public int getMonthly_order_count() {
        return monthly_order_count;
    }

    public void setMonthly_order_count(int monthly_order_count) {
        this.monthly_order_count = monthly_order_count;
    }

    public int getMonthly_total_price() {
        return monthly_total_price;
    }

    public void setMonthly_total_price(int monthly_total_price) {
        this.monthly_total_price = monthly_total_price;
    }

    public int getYearly_visit_count() {
        return yearly_visit_count;
    }

    public void setYearly_visit_count(int yearly_visit_count) {
        this.yearly_visit_count = yearly_visit_count;
    }

    public int getYearly_order_count() {
        return yearly_order_count;
    }

    public void setYearly_order_count(int yearly_order_count) {
        this.yearly_order_count = yearly_order_count;
    }

    public int getYearly_total_price() {
        return yearly_total_price;
    }

    public void setYearly_total_price(int yearly_total_price) {
        this.yearly_total_price = yearly_total_price;
    }

    /**
     * Both fields stay at their defaults, 0 and null, until set, and Gson serializes them like the
     * rest.
     */
    private int hidden;
    private String status_name;

    /**
     * A static nested class, so its instances need no enclosing CustomerModel. It implements
     * Serializable so that the contact list can be written along with its parent customer.
     */
    public static class Customer_Contact_DetailsModel implements Serializable {
        /**
         * All identifiers and image fields are kept as Strings with no format check.
         */
        String contact_person_name, contact_person_number, contact_person_email, contact_person_image,survey_id, cust_user_id, sup_user_id;
        /**
         * A Boolean wrapper starting at false; after setSelect(null), getSelect returns null, and
         * unboxing that into a boolean throws NullPointerException.
         */
        Boolean isSelect = false;
        String survey_answer_image;

        public String getSurvey_answer_image() {
            return survey_answer_image;
        }

        public void setSurvey_answer_image(String survey_answer_image) {
            this.survey_answer_image = survey_answer_image;
        }

        public String getSup_user_id() {
            return sup_user_id;
        }

        public void setSup_user_id(String sup_user_id) {
            this.sup_user_id = sup_user_id;
        }

        public String getCust_user_id() {
            return cust_user_id;
        }

        public void setCust_user_id(String cust_user_id) {
            this.cust_user_id = cust_user_id;
        }

        public Boolean getSelect() {
            return isSelect;
        }

        public void setSelect(Boolean select) {
            isSelect = select;
        }

        public String getContact_person_name() {
            return contact_person_name;
        }

        public void setContact_person_name(String contact_person_name) {
            this.contact_person_name = contact_person_name;
        }

        public String getContact_person_number() {
            return contact_person_number;
        }

        public void setContact_person_number(String contact_person_number) {
            this.contact_person_number = contact_person_number;
        }

        public String getContact_person_email() {
            return contact_person_email;
        }

        public void setContact_person_email(String contact_person_email) {
            this.contact_person_email = contact_person_email;
        }

        public String getSurvey_id() {
            return survey_id;
        }

        public void setSurvey_id(String survey_id) {
            this.survey_id = survey_id;
        }

        public String getContact_person_image() {
            return contact_person_image;
        }

        public void setContact_person_image(String contact_person_image) {
            this.contact_person_image = contact_person_image;
        }

    }

}
