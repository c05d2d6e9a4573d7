/*
 * Holds one survey's id, name, type, status, end date and questionsQ count. The package-private
 * fields have getters only, so code outside the package can read them but not change them.
 */
package com.fenratec.salestrendz.survey.model;

import java.io.Serializable;

/**
 * One survey of survey/customer/view_survey. Serializable, as it travels in the "model" extras.
 */
public class SurveyList_Model implements Serializable {
    /**
     * Fields have no setters, so they can be set only from within this package or through
     * reflection.
     */
    int survey_id;

    String survey_name;

    String survey_type;

    String status;

    String end_date;

    int questionsQ;

    public int getSurvey_id() {
        return survey_id;
    }

    public String getSurvey_name() {
        return survey_name;
    }

    public String getSurvey_type() {
        return survey_type;
    }

    public String getStatus() {
        return status;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getQuestionsQ() {
        return questionsQ;
    }

}
