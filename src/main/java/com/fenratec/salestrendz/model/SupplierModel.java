/*
 * Holds one supplier record as a mutable bean. The record covers identity and status codes,
 * licence and tax numbers, contact and alternate-contact details, address parts and coordinates,
 * and discount settings. It also keeps visit, order and price tallies by day, week, month and
 * year, plus offline and selection flags. Fields are read and written through plain getters and
 * setters with no checks, conversion or derived values, and is_offline is also public. Fields
 * start at Java defaults (0, 0.0f, false or null) until set, and nothing links one field to
 * another, so callers must keep related fields such as a code and its name consistent themselves.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization. No
 * serialVersionUID is declared, so the runtime derives one from the class shape; adding, removing
 * or retyping a field makes bytes written before the change fail to deserialize. Equality is the
 * inherited identity check, so two instances with the same sup_id are still different keys in sets
 * and maps.
 */
public class SupplierModel implements Serializable {
    /**
     * All these counters and totals are int, so a price total holds only whole units and a caller
     * with a fractional amount must round or truncate before calling the setter. A sum beyond
     * Integer.MAX_VALUE (2,147,483,647) wraps negative rather than failing, and an unset counter
     * reads 0, which cannot be told apart from a real zero.
     */
    private int sup_id,sup_status,sup_type_id,order_count,daily_visit_count,daily_order_count,daily_total_price,
            weekly_visit_count,weekly_order_count,weekly_total_price,monthly_visit_count,monthly_order_count,monthly_total_price,
            yearly_visit_count,yearly_order_count,yearly_total_price,is_company_supplier,last_ord_sup_assign_id;

    /**
     * Paired with last_ord_sup_assign_name by name only; setting one never updates the other.
     */
    public int getLast_ord_sup_assign_id() {
        return last_ord_sup_assign_id;
    }

    public void setLast_ord_sup_assign_id(int last_ord_sup_assign_id) {
        this.last_ord_sup_assign_id = last_ord_sup_assign_id;
    }

    /**
     * Stored as an int rather than a boolean, so any integer is accepted and callers decide which
     * values count as true.
     */
    public int getIs_company_supplier() {
        return is_company_supplier;
    }

    public void setIs_company_supplier(int is_company_supplier) {
        this.is_company_supplier = is_company_supplier;
    }

    /**
     * Every text field here, including sup_lat and sup_long, is a String that stays null until
     * set. Coordinates must be parsed before any numeric use, and a null or malformed value fails
     * at that parse in the caller, not here.
     */
    private String add_dt,sup_status_name,sup_drug_lic_no,sup_tin_no,
            sup_vat_no,sup_estab_no,sup_name,sup_remarks,sup_cont_name,sup_cont_number,sup_cont_email,
            sup_alt_cont_name,sup_alt_cont_number,sup_alt_cont_email,operaion_type,sup_type_name,
            sup_pincode_address,sup_city_address,sup_state_address,sup_normal_address,sup_land_address,
            sup_lat,sup_long,sup_user_name,sup_user_email,sup_user_number,sup_pic_lst,
            sup_special_disc_applicable,last_ord_sup_assign_name;
    /**
     * The discount percentage is a float defaulting to 0.0f, while sup_special_disc_applicable is
     * a String, so deciding whether the discount applies means comparing text; the two are never
     * checked against each other.
     */
    private float sup_special_disc_per;
    private int sup_user_type_user_applicable,id;
    private String sup_add_by;

    public String getSup_pic_lst() {
        return sup_pic_lst;
    }

    public void setSup_pic_lst(String sup_pic_lst) {
        this.sup_pic_lst = sup_pic_lst;
    }

    public String getLast_ord_sup_assign_name() {
        return last_ord_sup_assign_name;
    }

    public void setLast_ord_sup_assign_name(String last_ord_sup_assign_name) {
        this.last_ord_sup_assign_name = last_ord_sup_assign_name;
    }

    /**
     * isIs_offline and is_offline both return the same field. Because the field is also public,
     * code can assign it without the setter, and all paths see the same value, which is false on a
     * new instance.
     */
    public boolean isIs_offline() {
        return is_offline;
    }

    public boolean is_offline() {
        return is_offline;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    public boolean is_offline;

    public String getOperaion_type() {
        return operaion_type;
    }

    public void setOperaion_type(String operaion_type) {
        this.operaion_type = operaion_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public float getSup_special_disc_per() {
        return sup_special_disc_per;
    }

    public void setSup_special_disc_per(float sup_special_disc_per) {
        this.sup_special_disc_per = sup_special_disc_per;
    }

    /**
     * selected is false on a new instance and tied to no other field, so it carries only what a
     * caller last set.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected;

    public int getSup_user_type_user_applicable() {
        return sup_user_type_user_applicable;
    }

    public void setSup_user_type_user_applicable(int sup_user_type_user_applicable) {
        this.sup_user_type_user_applicable = sup_user_type_user_applicable;
    }

    public String getSup_user_number() {
        return sup_user_number;
    }

    public void setSup_user_number(String sup_user_number) {
        this.sup_user_number = sup_user_number;
    }

    public String getSup_user_email() {
        return sup_user_email;
    }

    public void setSup_user_email(String sup_user_email) {
        this.sup_user_email = sup_user_email;
    }

    public String getSup_user_name() {
        return sup_user_name;
    }

    public void setSup_user_name(String sup_user_name) {
        this.sup_user_name = sup_user_name;
    }



    private String Cust_type_name;

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    /**
     * These counts and totals are separate from order_count and the period tallies; no method sums
     * or compares them, so each must be set on its own.
     */
    private int org_id,hidden,visit_count,total_order_count,total_price,amounts,orders,visits;


    private String Cust_route_name;


    public String getCust_type_name() {
        return Cust_type_name;
    }

    /**
     * Cust_type_name and Cust_route_name start with a capital letter, so their setters assign
     * without this. because the lowercase parameter does not shadow the field. Renaming the
     * parameter to match the field exactly would make the bare assignment write the parameter to
     * itself and leave the field null.
     */
    public void setCust_type_name(String cust_type_name) {
        Cust_type_name = cust_type_name;
    }

    public String getCust_route_name() {
        return Cust_route_name;
    }

    public void setCust_route_name(String cust_route_name) {
        Cust_route_name = cust_route_name;
    }



    /**
     * The setters from here on store each argument as given, with no null, range or format check,
     * so an empty string, a negative id or a null name is accepted and returned later unchanged.
     */
    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setSup_alt_cont_email(String sup_alt_cont_email) {
        this.sup_alt_cont_email = sup_alt_cont_email;
    }

    public void setSup_alt_cont_name(String sup_alt_cont_name) {
        this.sup_alt_cont_name = sup_alt_cont_name;
    }

    public void setSup_alt_cont_number(String sup_alt_cont_number) {
        this.sup_alt_cont_number = sup_alt_cont_number;
    }

    public void setSup_city_address(String sup_city_address) {
        this.sup_city_address = sup_city_address;
    }

    public void setSup_cont_email(String sup_cont_email) {
        this.sup_cont_email = sup_cont_email;
    }

    public void setSup_cont_name(String sup_cont_name) {
        this.sup_cont_name = sup_cont_name;
    }

    public void setSup_cont_number(String sup_cont_number) {
        this.sup_cont_number = sup_cont_number;
    }

    public void setSup_drug_lic_no(String sup_drug_lic_no) {
        this.sup_drug_lic_no = sup_drug_lic_no;
    }

    public void setSup_estab_no(String sup_estab_no) {
        this.sup_estab_no = sup_estab_no;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public void setSup_type_id(int sup_type_id) {
        this.sup_type_id = sup_type_id;
    }

    public void setSup_land_address(String sup_land_address) {
        this.sup_land_address = sup_land_address;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public void setSup_normal_address(String sup_normal_address) {
        this.sup_normal_address = sup_normal_address;
    }

    public void setSup_pincode_address(String sup_pincode_address) {
        this.sup_pincode_address = sup_pincode_address;
    }

    public void setSup_lat(String sup_lat) {
        this.sup_lat = sup_lat;
    }

    public void setSup_long(String sup_long) {
        this.sup_long = sup_long;
    }

    public void setSup_remarks(String sup_remarks) {
        this.sup_remarks = sup_remarks;
    }

    public void setSup_special_disc_applicable(String sup_special_disc_applicable) {
        this.sup_special_disc_applicable = sup_special_disc_applicable;
    }

    public void setSup_state_address(String sup_state_address) {
        this.sup_state_address = sup_state_address;
    }

    public void setSup_tin_no(String sup_tin_no) {
        this.sup_tin_no = sup_tin_no;
    }

    public void setSup_status(int sup_status) {
        this.sup_status = sup_status;
    }

    public void setSup_vat_no(String sup_vat_no) {
        this.sup_vat_no = sup_vat_no;
    }

    public void setSup_type_name(String sup_type_name) {
        this.sup_type_name = sup_type_name;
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

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }
    /**
     * The matching getters return stored values directly: an unset int reads 0 and an unset String
     * reads null, so check for null before calling String methods on a result.
     */
    public int getOrg_id() {
        return org_id;
    }

    public int getSup_id() {
        return sup_id;
    }

    public int getSup_status() {
        return sup_status;
    }

    public String getSup_alt_cont_email() {
        return sup_alt_cont_email;
    }

    public String getSup_alt_cont_name() {
        return sup_alt_cont_name;
    }

    public String getSup_alt_cont_number() {
        return sup_alt_cont_number;
    }



    public String getSup_city_address() {
        return sup_city_address;
    }

    public String getSup_cont_email() {
        return sup_cont_email;
    }

    public String getSup_cont_name() {
        return sup_cont_name;
    }

    public String getSup_cont_number() {
        return sup_cont_number;
    }

    public String getSup_drug_lic_no() {
        return sup_drug_lic_no;
    }

    public String getSup_land_address() {
        return sup_land_address;
    }

    public String getSup_estab_no() {
        return sup_estab_no;
    }

    public String getSup_lat() {
        return sup_lat;
    }

    public String getSup_long() {
        return sup_long;
    }

    public String getSup_name() {
        return sup_name;
    }

    public String getSup_normal_address() {
        return sup_normal_address;
    }

    public String getSup_pincode_address() {
        return sup_pincode_address;
    }

    public String getSup_remarks() {
        return sup_remarks;
    }

    public String getSup_special_disc_applicable() {
        return sup_special_disc_applicable;
    }

    public String getSup_state_address() {
        return sup_state_address;
    }

    public String getSup_vat_no() {
        return sup_vat_no;
    }

    public String getSup_tin_no() {
        return sup_tin_no;
    }

    public int getSup_type_id() {
        return sup_type_id;
    }

    public String getSup_type_name() {
        return sup_type_name;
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

    /**
     * hidden is an int, so any value set comes back as is; nothing here restricts it to two
     * states.
     */
    public int getHidden() {
        return hidden;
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

    /**
     * order_count is kept apart from total_order_count and orders; the class holds all three
     * independently.
     */
    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    /**
     * Each period group (daily, weekly, monthly, yearly) holds a visit count, an order count and a
     * price total. No roll-up exists, so setting daily_total_price to 500 leaves
     * weekly_total_price at whatever it held, and the groups can disagree if callers set them
     * separately.
     */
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

    /**
     * Like every setter here, these replace rather than add. Adding n orders therefore takes
     * setYearly_order_count(getYearly_order_count() + n), so 10 plus 3 stores 13.
     */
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
     * sup_add_by is a String independent of sup_user_name and the other user fields; none is
     * derived from another.
     */
    public String getSup_add_by() {
        return sup_add_by;
    }

    public void setSup_add_by(String sup_add_by) {
        this.sup_add_by = sup_add_by;
    }

    /**
     * sup_status_name is stored apart from the int sup_status, and setting the code does not
     * update the name, so both must be set together to stay matched.
     */
    public String getSup_status_name() {
        return sup_status_name;
    }

    public void setSup_status_name(String sup_status_name) {
        this.sup_status_name = sup_status_name;
    }
}
