/*
 * Holds one outcome label and the list of values offered under it, with plain getters and setters
 * for each part. Each value also carries a selectFlag that exists only on the device and marks the
 * row the user picked. Nothing here checks or changes the data; callers read and replace the
 * fields directly.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Visit-out outcome: the label ("vo" of setting/label/visitout) and its values.
 */
public class ModelVisitOutCome {

    /**
     * Null until setLabel is called or the field is filled some other way.
     */
    LabelModel label;

    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null; setValues
     * replaces the reference with the caller's list instead of adding to this one.
     */
    List<ValuesModel> values = new ArrayList<>();

    public LabelModel getLabel() {
        return label;
    }

    public void setLabel(LabelModel label) {
        this.label = label;
    }

    public List<ValuesModel> getValues() {
        return values;
    }

    public void setValues(List<ValuesModel> values) {
        this.values = values;
    }

    /**
     * Id and title of the outcome label that the values belong to.
     */
    public static class LabelModel {

        String visit_outcome_id;

        String title;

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
    }

    /**
     * One outcome value. selectFlag is local only: the row the user ticked.
     */
    public static class ValuesModel {

        String visitoutcome_values_id;

        String comp_id;

        String image;

        String status;

        String title;

        /**
         * Being transient, this field is skipped by Java serialization and, by default, by Gson.
         * As a Boolean it is null until setSelectFlag runs, so unboxing getSelectFlag() into a
         * boolean before then throws NullPointerException.
         */
        transient Boolean selectFlag;

        public String getVisitoutcome_values_id() {
            return visitoutcome_values_id;
        }

        public void setVisitoutcome_values_id(String visitoutcome_values_id) {
            this.visitoutcome_values_id = visitoutcome_values_id;
        }

        public String getComp_id() {
            return comp_id;
        }

        public void setComp_id(String comp_id) {
            this.comp_id = comp_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Boolean getSelectFlag() {
            return selectFlag;
        }

        public void setSelectFlag(Boolean selectFlag) {
            this.selectFlag = selectFlag;
        }
    }
}
