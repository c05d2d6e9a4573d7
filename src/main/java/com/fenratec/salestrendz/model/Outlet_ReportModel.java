/*
 * Holds four outlet counts for one report: unique visited, unique productive, no-sales and
 * unattended outlets. Each is a String with a getter and setter. Nothing checks that the values
 * are numeric or consistent with one another, and any unset count is null.
 */
package com.fenratec.salestrendz.model;

public class Outlet_ReportModel {

    /**
     * These fields have package access, so classes in this package can assign them directly as
     * well as through the setters.
     */
    String unique_visited_outlets;
    String unique_productive_outlets;
    String no_sales_outlets;
    String unattended_outlets;


    public String getUnique_visited_outlets() {
        return unique_visited_outlets;
    }

    public void setUnique_visited_outlets(String unique_visited_outlets) {
        this.unique_visited_outlets = unique_visited_outlets;
    }

    public String getUnique_productive_outlets() {
        return unique_productive_outlets;
    }

    public void setUnique_productive_outlets(String unique_productive_outlets) {
        this.unique_productive_outlets = unique_productive_outlets;
    }

    public String getNo_sales_outlets() {
        return no_sales_outlets;
    }

    public void setNo_sales_outlets(String no_sales_outlets) {
        this.no_sales_outlets = no_sales_outlets;
    }

    public String getUnattended_outlets() {
        return unattended_outlets;
    }

    public void setUnattended_outlets(String unattended_outlets) {
        this.unattended_outlets = unattended_outlets;
    }
}
