/*
 * Read-only record of one brochure entry. There are no setters, and its package-private fields can
 * be assigned only from its own package or by reflection.
 */
package com.fenratec.salestrendz.model;

/**
 * A brochure shown during a visit (brochure_lst of a visit's sub-activities).
 */
public class Model_Brochure {
    String brochure_name;

    String add_dt;

    String latitude;

    String longitude;

    /**
     * Boxed Boolean: null when no value was given, so unboxing it throws NullPointerException.
     */
    Boolean activity_verify;

    public String getBrochure_name() {
        return brochure_name;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Boolean getActivity_verify() {
        return activity_verify;
    }

}
