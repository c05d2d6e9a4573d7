package com.fenratec.salestrendz.Brocher;

/**
 * Brochure details; BrochureSent is a brochure shown during a visit while offline, kept until the
 * sync has reported it.
 */
public class BrocherDetailModel {

    public static class BrochureSent {
        public int id;
        private String comp_id;
        private String brochure_id;
        private String loginUserId;
        private String org_id;
        private String cust_id;
        private String sup_id;
        private String cust_type_id;
        private String visit_in_id;
        private String visit_in_time;
        private String visit_type;
        private String act_time;
        private String lat;
        private String longi;

        public String getComp_id() {
            return comp_id;
        }

        public String getBrochure_id() {
            return brochure_id;
        }

        public String getLoginUserId() {
            return loginUserId;
        }

        public String getOrg_id() {
            return org_id;
        }

        public String getCust_id() {
            return cust_id;
        }

        public String getSup_id() {
            return sup_id;
        }

        public String getCust_type_id() {
            return cust_type_id;
        }

        public String getVisit_in_id() {
            return visit_in_id;
        }

        public String getVisit_in_time() {
            return visit_in_time;
        }

        public String getVisit_type() {
            return visit_type;
        }

        public String getAct_time() {
            return act_time;
        }

        public String getLat() {
            return lat;
        }

        public String getLongi() {
            return longi;
        }
    }
}
