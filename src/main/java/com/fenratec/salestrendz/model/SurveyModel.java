/*
 * Holds survey data at two levels in one class: survey header fields (id, name, date, surveyor,
 * status and question count) and a single question with its text, input option, option list and
 * answer flags. Answers are tracked three ways with no link between them: five checkbox booleans,
 * five radio booleans and a five-slot Boolean array addressed by position. The array methods are
 * the only ones with logic; every other member just stores or returns a value.
 */
package com.fenratec.salestrendz.model;

import java.util.Arrays;
import java.util.List;

public class SurveyModel {

    private int survey_mast_id;
    private String survey_mast_name;
    private String surveyDate;
    private String surveyByName;
    private String status;
    /**
     * The question count is held as a String here, while total_ques_count is a separate int, and
     * neither is computed from the other.
     */
    private String surveyNoQuestion;

    private boolean selected;
    private String ques_id;
    private String ques_descr;
    private String input_option;
    private List<Options_lists> options_listses;

    /**
     * The five checkbox flags and the five radio flags are independent booleans. Setting one does
     * not clear the others, so the caller must enforce single-choice behaviour.
     */
    private boolean ckb_vs;
    private boolean ckb_s;
    private boolean ckb_n;
    private boolean ckb_vus;
    private boolean ckb_us;
    //radio button choice
    private boolean rb_vs;
    private boolean rb_s;
    private boolean rb_n;
    private boolean rb_vus;
    private boolean rb_us;
    private int total_ques_count;

    public int getTotal_ques_count() {
        return total_ques_count;
    }

    public void setTotal_ques_count(int total_ques_count) {
        this.total_ques_count = total_ques_count;
    }

    /**
     * Created with five null elements rather than false, so isChecked returns null until that slot
     * is set or resetChecked runs. Unboxing that null into a boolean throws NullPointerException.
     */
    private Boolean[] checked = new Boolean[5];

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isRb_vs() {
        return rb_vs;
    }

    public void setRb_vs(boolean rb_vs) {
        this.rb_vs = rb_vs;
    }

    public boolean isRb_s() {
        return rb_s;
    }

    public void setRb_s(boolean rb_s) {
        this.rb_s = rb_s;
    }

    public boolean isRb_n() {
        return rb_n;
    }

    public void setRb_n(boolean rb_n) {
        this.rb_n = rb_n;
    }

    public boolean isRb_vus() {
        return rb_vus;
    }

    public void setRb_vus(boolean rb_vus) {
        this.rb_vus = rb_vus;
    }

    public boolean isRb_us() {
        return rb_us;
    }

    public void setRb_us(boolean rb_us) {
        this.rb_us = rb_us;
    }


    public Boolean[] getChecked() {
        return checked;
    }

    /**
     * Replaces the array outright, possibly with one of a different length, and the range accepted
     * by setChecked(int, boolean) and isChecked then follows the new length. After a null is
     * passed, those two methods and resetChecked throw NullPointerException.
     */
    public void setChecked(Boolean[] checked) {
        this.checked = checked;
    }

    /**
     * Positions outside 0 to length minus 1 are ignored without notice; with the default array,
     * setChecked(5, true) and setChecked(-1, true) change nothing.
     */
    public void setChecked(int position, boolean check) {
        if (position >= 0 && position < checked.length) {
            checked[position] = check;
        }
    }

    /**
     * Writes false into every slot, which also replaces the initial nulls, so isChecked results
     * can afterwards be unboxed without error.
     */
    public void resetChecked() {
        Arrays.fill(checked, false);
    }

    /**
     * Unlike the setter, this has no bound check, so isChecked(5) on the default array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Boolean isChecked(int position) {
        return checked[position];
    }

    public boolean isCkb_vs() {
        return ckb_vs;
    }

    public void setCkb_vs(boolean ckb_vs) {
        this.ckb_vs = ckb_vs;
    }

    public boolean isCkb_s() {
        return ckb_s;
    }

    public void setCkb_s(boolean ckb_s) {
        this.ckb_s = ckb_s;
    }

    public boolean isCkb_n() {
        return ckb_n;
    }

    public void setCkb_n(boolean ckb_n) {
        this.ckb_n = ckb_n;
    }

    public boolean isCkb_vus() {
        return ckb_vus;
    }

    public void setCkb_vus(boolean ckb_vus) {
        this.ckb_vus = ckb_vus;
    }

    public boolean isCkb_us() {
        return ckb_us;
    }

    public void setCkb_us(boolean ckb_us) {
        this.ckb_us = ckb_us;
    }


    public String getSurvey_mast_name() {
        return survey_mast_name;
    }

    public String getQues_id() {
        return ques_id;
    }

    public List<Options_lists> getOptions_listses() {
        return options_listses;
    }

    public void setOptions_listses(List<Options_lists> options_listses) {
        this.options_listses = options_listses;
    }

    public void setQues_id(String ques_id) {
        this.ques_id = ques_id;
    }

    public String getQues_descr() {
        return ques_descr;
    }

    public void setQues_descr(String ques_descr) {
        this.ques_descr = ques_descr;
    }

    public String getInput_option() {
        return input_option;
    }

    public void setInput_option(String input_option) {
        this.input_option = input_option;
    }

    public void setSurvey_mast_name(String survey_mast_name) {
        this.survey_mast_name = survey_mast_name;
    }

    public int getSurvey_mast_id() {
        return survey_mast_id;
    }

    public void setSurvey_mast_id(int survey_mast_id) {
        this.survey_mast_id = survey_mast_id;
    }

    public String getSurveyDate() {
        return surveyDate;
    }

    public void setSurveyDate(String surveyDate) {
        this.surveyDate = surveyDate;
    }

    public String getSurveyByName() {
        return surveyByName;
    }

    public void setSurveyByName(String surveyByName) {
        this.surveyByName = surveyByName;
    }

    public String getSurveyNoQuestion() {
        return surveyNoQuestion;
    }

    public void setSurveyNoQuestion(String surveyNoQuestion) {
        this.surveyNoQuestion = surveyNoQuestion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * One answer option of a question. ques_id, user_fname and add_dt are plain values with no
     * link to the outer model, and selected changes only through its setter.
     */
    public static class Options_lists {
        private String ques_id, opt_id, opt_descr,user_fname,add_dt;
        private boolean selected;

        public String getUser_fname() {
            return user_fname;
        }

        public void setUser_fname(String user_fname) {
            this.user_fname = user_fname;
        }

        public String getAdd_dt() {
            return add_dt;
        }

        public void setAdd_dt(String add_dt) {
            this.add_dt = add_dt;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getQues_id() {
            return ques_id;
        }

        public void setQues_id(String ques_id) {
            this.ques_id = ques_id;
        }

        public String getOpt_id() {
            return opt_id;
        }

        public void setOpt_id(String opt_id) {
            this.opt_id = opt_id;
        }

        public String getOpt_descr() {
            return opt_descr;
        }

        public void setOpt_descr(String opt_descr) {
            this.opt_descr = opt_descr;
        }
    }
}
