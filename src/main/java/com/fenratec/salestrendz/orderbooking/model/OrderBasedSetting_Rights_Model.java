/*
 * Holds one setting right in public fields, tied to a setting by obs_id; is_selected and
 * duration_type stay as text.
 */
package com.fenratec.salestrendz.orderbooking.model;

public class OrderBasedSetting_Rights_Model {
    public int right_id;
    public int obs_id;
    public int comp_id;
    public String order_type;
    public int user_type_id;
    public String is_selected;
    public String duration_type;
    public int duration;
}
