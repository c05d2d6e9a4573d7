package com.fenratec.salestrendz.Utills;

/**
 * Values shared across the visit screens.
 */
public class Constants {
    /** "Customer" or "Supplier": the kind of account the current visit is with. */
    public static String CUST_SUP_TYPE;
    /** Preference key of the visit's activity counter (0 while no activity has been logged). */
    public static final String Visit_Activity_Count = "Visit_Activity_Count";
}
