package com.fenratec.salestrendz.visit_in_out.visitoutcome;

import java.io.Serializable;

/**
 * One outcome value ("values" of setting/visitoutcome). Serializable, because the edit screen
 * gets it as the "model" intent extra.
 */
public class Model_ValuesVisitCome implements Serializable {

    String visitoutcome_values_id;

    String comp_id;

    String image;

    String status;

    String title;

    public String getVisitoutcome_values_id() {
        return visitoutcome_values_id;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
