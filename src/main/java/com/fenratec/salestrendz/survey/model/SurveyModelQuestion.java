/*
 * Pairs a survey's question list with a survey list and nests the four Serializable element types,
 * so the whole object graph can be written into an intent extra. Options.selected is the only
 * field with a setter in the nested types, and it carries the user's choice. The getters return
 * the lists themselves, so changing a returned list changes this model.
 */
package com.fenratec.salestrendz.survey.model;

import java.io.Serializable;
import java.util.List;

/**
 * The questions of a survey and the survey itself. Serializable, as it travels from the detail screen
 * through the question screen to the result screen.
 */
public class SurveyModelQuestion implements Serializable {
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    List<Questions> questions;

    /**
     * A list, although the code here never says how many surveys it holds.
     */
    List<Survey> survey;

    public List<Questions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Questions> questions) {
        this.questions = questions;
    }

    public List<Survey> getSurvey() {
        return survey;
    }

    public void setSurvey(List<Survey> survey) {
        this.survey = survey;
    }

    /**
     * A survey, as sent by survey/info and survey/answer/status and in the activity feeds (survey_lst).
     */
    public static class Survey implements Serializable {

        int survey_id;

        String survey_name;

        String add_dt;

        String module;

        int cust_id;

        String cust_name;

        int cust_type_id;

        int sup_id;

        String sup_name;

        int sup_type_id;

        /**
         * Both coordinate pairs are kept as strings; nothing here parses them.
         */
        String latitude;

        String longitude;

        String survey_latitude;

        String survey_longitude;

        /**
         * Defaults to false when not set.
         */
        boolean activity_verify;

        public int getSurvey_id() {
            return survey_id;
        }

        public String getSurvey_name() {
            return survey_name;
        }

        public String getAdd_dt() {
            return add_dt;
        }

        public String getModule() {
            return module;
        }

        public int getCust_id() {
            return cust_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public int getCust_type_id() {
            return cust_type_id;
        }

        public int getSup_id() {
            return sup_id;
        }

        public String getSup_name() {
            return sup_name;
        }

        public int getSup_type_id() {
            return sup_type_id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSurvey_latitude() {
            return survey_latitude;
        }

        public String getSurvey_longitude() {
            return survey_longitude;
        }

        public boolean isActivity_verify() {
            return activity_verify;
        }
    }

    /**
     * A question. input_option is the kind of answer ("description" for free text).
     */
    public static class Questions implements Serializable {

        /**
         * A String id, unlike the int survey_id.
         */
        String question_id;

        String question;

        String input_option;

        /**
         * Null for a question that comes without options.
         */
        List<Options> options;

        List<Answer> answer;

        public String getQuestion_id() {
            return question_id;
        }

        public String getQuestion() {
            return question;
        }

        public String getInput_option() {
            return input_option;
        }

        public List<Options> getOptions() {
            return options;
        }

        public void setOptions(List<Options> options) {
            this.options = options;
        }

        public List<Answer> getAnswer() {
            return answer;
        }
    }

    /**
     * An answer option; selected is the user's choice.
     */
    public static class Options implements Serializable {

        String option_id;

        String options;

        /**
         * Defaults to false, so a freshly built option starts out unpicked.
         */
        boolean selected;

        public String getOption_id() {
            return option_id;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        /**
         * The getter is named getSelected rather than isSelected.
         */
        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * An answer given in a conducted survey.
     */
    public static class Answer implements Serializable {

        /**
         * The given answer as text; it has no setter.
         */
        String answer;

        public String getAnswer() {
            return answer;
        }
    }

}
