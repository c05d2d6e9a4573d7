/*
 * Holds one visit outcome label parsed from the list response: its id, its title and the value
 * rows that the activity's list shows.
 */
package com.fenratec.salestrendz.visit_in_out.visitoutcome;

import java.util.ArrayList;

public class Model_VisitOutCome {
    String visit_outcome_id;
    String title;
    /**
     * Starts as an empty list. The presenter therefore gets a non-null list even when the response
     * has no values.
     */
    ArrayList<Model_ValuesVisitCome>values=new ArrayList<>();

    public String getVisit_outcome_id() {
        return visit_outcome_id;
    }

    public void setVisit_outcome_id(String visit_outcome_id) {
        this.visit_outcome_id = visit_outcome_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Model_ValuesVisitCome> getValues() {
        return values;
    }

    public void setValues(ArrayList<Model_ValuesVisitCome> values) {
        this.values = values;
    }

}
