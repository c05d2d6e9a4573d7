/*
 * Holds one order-based setting record in public fields with no accessors or logic; ids are ints
 * and timestamps stay as text.
 */
package com.fenratec.salestrendz.orderbooking.model;

public class OrderBasedSetting_Model {
    public int obs_id;
    public int comp_id;
    public String label_customer;
    public String label_sales_ex;
    public String description;
    public  String setting_change_source;
    public int add_by;
    public int mdf_by;
    public String status;
    public String created_at;
    public String updated_at;
}
