/*
 * Plain data holder for one completed activity row: name, value text, time, optional share URL.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.completedActivity;

public class VisitTrackerModel {
    public int id;
    public String name;
    public String value;
    public String time;
    public String share_order_url;
    public int user_id;
}
