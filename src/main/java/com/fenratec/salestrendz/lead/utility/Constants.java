/*
 * Defines four public string constants for statuses, each equal to its own field name.
 */
package com.fenratec.salestrendz.lead.utility;

public class Constants {
    public static final String SUCCESS = "SUCCESS";
     public static final String FAILED = "FAILED";
     public static final String PENDING = "PENDING";
     public static final String REVERTED = "REVERTED";

}
