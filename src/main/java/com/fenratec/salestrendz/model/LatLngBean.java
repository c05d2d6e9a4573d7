/*
 * Holds one map point together with the customer, supplier, user and company data shown with it,
 * as a mutable bean. Each field is written through a setter and read back through the matching
 * getter. No method does more than store or return its own field, so no call order is required and
 * nothing is validated. Coordinates are kept as text, distances as boxed Double, and counts and
 * ids as int. The class implements Serializable, so an instance can be written out whole, and
 * every field type here (String, Double, int, boolean) allows that.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;

public class LatLngBean implements Serializable {

    private int id;
    private int org_id;
    /**
     * Title, Snippet, Latitude and Longitude start as empty strings, unlike the other String
     * fields, which start null. A getter on these four returns an empty string until a setter
     * runs, unless a setter stores null.
     */
    private String Title = "";
    private String Snippet = "";
    /**
     * Latitude and longitude are text, not numbers, so a caller that needs a double must parse
     * them and must handle the empty default, which does not parse as a number.
     */
    private String Latitude = "";
    private String Longitude = "";
    private String time;
    /**
     * Both flags start false. Their getters are named isIs_offline and isIs_connected, so bean
     * tools that strip the is prefix see properties named is_offline and is_connected.
     */
    private boolean is_offline;
    private boolean is_connected;
    private String route_name;
    private String cust_address;
    private String sup_address;
    private int cust_type_id;
    /**
     * The daily counts and the total price are int, so they start at 0 and a zero cannot be told
     * apart from a value that was never set; the total price also has no fractional part.
     */
    private int daily_visit_count;
    private int daily_order_count;
    private int daily_total_price;
    private int sup_type_id;
    private String cust_type_name;
    private String sup_type_name;
    /**
     * The distances are boxed Double and start null. Code that unboxes them into a double, for
     * example to compare two distances, throws NullPointerException when a distance was never set.
     */
    private Double cust_distance;
    private Double sup_distance;
    private int user_type_id;

    public int getUser_type_id() {
        return user_type_id;
    }

    public void setUser_type_id(int user_type_id) {
        this.user_type_id = user_type_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isIs_offline() {
        return is_offline;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    public boolean isIs_connected() {
        return is_connected;
    }

    public void setIs_connected(boolean is_connected) {
        this.is_connected = is_connected;
    }

    public int getSup_type_id() {
        return sup_type_id;
    }

    public void setSup_type_id(int sup_type_id) {
        this.sup_type_id = sup_type_id;
    }

    public String getCust_type_name() {
        return cust_type_name;
    }

    public void setCust_type_name(String cust_type_name) {
        this.cust_type_name = cust_type_name;
    }

    public String getSup_type_name() {
        return sup_type_name;
    }

    public void setSup_type_name(String sup_type_name) {
        this.sup_type_name = sup_type_name;
    }

    public Double getCust_distance() {
        return cust_distance;
    }

    public void setCust_distance(Double cust_distance) {
        this.cust_distance = cust_distance;
    }

    public Double getSup_distance() {
        return sup_distance;
    }

    public void setSup_distance(Double sup_distance) {
        this.sup_distance = sup_distance;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getCust_address() {
        return cust_address;
    }

    public void setCust_address(String cust_address) {
        this.cust_address = cust_address;
    }

    public String getSup_address() {
        return sup_address;
    }

    public void setSup_address(String sup_address) {
        this.sup_address = sup_address;
    }

    public int getCust_type_id() {
        return cust_type_id;
    }

    public void setCust_type_id(int cust_type_id) {
        this.cust_type_id = cust_type_id;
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

    /**
     * first_letter and the user, company, status and party fields below are declared between the
     * accessors rather than at the top. Java lets a method use a field declared later in the class
     * body, so the getters placed above their fields compile and behave the same.
     */
    private String first_letter;

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public String getUser_number() {
        return user_number;
    }

    public void setUser_number(String user_number) {
        this.user_number = user_number;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    private String user_number;
    private String user_fname;
    private String user_email;
    private String user_profile_pic;

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }

    private String comp_name;

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    private String status_name;
    /**
     * add_dt and time are plain strings; nothing here checks or parses their format.
     */
    private String add_dt;

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    private String sup_name;
    private String cust_name;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    private String module;
    /**
     * user_id and the status, company, supplier and customer ids that follow are int and start at
     * 0, so 0 is what a getter returns for an id that was never set.
     */
    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    private int status;
    private int comp_id;
    private int sup_id;
    private int cust_id;

    /**
     * These four accessors use the capitalized field names. The setters' lowercase parameters
     * differ from the fields, so each assignment needs no this qualifier.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSnippet() {
        return Snippet;
    }

    public void setSnippet(String snippet) {
        Snippet = snippet;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }
}
