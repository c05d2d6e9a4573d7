package com.fenratec.salestrendz.TargetAndAchievment.model;

/**
 * Targets of the company; each entry of the reply's list is read as one ResponseBean.
 */
public class TargetListModel {

    public static class ResponseBean {

        private String target_code;
        private String target_name;
        private String target_criteria;

        public String getTarget_code() {
            return target_code;
        }

        public String getTarget_name() {
            return target_name;
        }

        public String getTarget_criteria() {
            return target_criteria;
        }
    }
}
