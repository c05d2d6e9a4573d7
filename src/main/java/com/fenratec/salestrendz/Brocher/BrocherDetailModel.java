/*
 * Holds BrochureSent, a plain bean with one field per value that BrocherActivity records when a
 * brochure is opened. Every field except id is a string and is reached through its getter and
 * setter.
 */
package com.fenratec.salestrendz.Brocher;

/**
 * Brochure views made during visits.
 */
public class BrocherDetailModel {

    /**
     * A brochure view recorded during a visit and kept locally until brochure/info/app accepts it; id is the
     * local row id.
     */
    public static class BrochureSent {

        /**
         * Public, unlike the rest; BrocherActivity never sets it, so a new record holds 0 until a
         * stored row fills it in.
         */
        public int id;

        /**
         * Company id, taken from the COMPANY_ID preference.
         */
        String comp_id;

        String brochure_id;

        /**
         * Taken from the USER_ID preference.
         */
        String loginUserId;

        /**
         * ORGANISATION_ID as a string, "0" when it is missing.
         */
        String org_id;

        /**
         * Set to "0" when the visit is to a supplier; sup_id below gets "0" for a customer visit.
         */
        String cust_id;

        String sup_id;

        /**
         * May be null when the visit screen passes no cust_type_id.
         */
        String cust_type_id;

        /**
         * This field and the two after it come from the Visit_in_* preferences and are empty
         * strings when no visit-in is stored.
         */
        String visit_in_id;

        String visit_in_time;

        String visit_type;

        /**
         * UTC time of the tap, from Utils.getUTCTime.
         */
        String act_time;

        /**
         * This field and longi hold the tracker's latitude and longitude in String.valueOf form.
         */
        String lat;

        String longi;

        public String getComp_id() {
            return comp_id;
        }

        public void setComp_id(String comp_id) {
            this.comp_id = comp_id;
        }

        public String getBrochure_id() {
            return brochure_id;
        }

        public void setBrochure_id(String brochure_id) {
            this.brochure_id = brochure_id;
        }

        public String getLoginUserId() {
            return loginUserId;
        }

        public void setLoginUserId(String loginUserId) {
            this.loginUserId = loginUserId;
        }

        public String getOrg_id() {
            return org_id;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public String getCust_id() {
            return cust_id;
        }

        public void setCust_id(String cust_id) {
            this.cust_id = cust_id;
        }

        public String getSup_id() {
            return sup_id;
        }

        public void setSup_id(String sup_id) {
            this.sup_id = sup_id;
        }

        public String getCust_type_id() {
            return cust_type_id;
        }

        public void setCust_type_id(String cust_type_id) {
            this.cust_type_id = cust_type_id;
        }

        public String getVisit_in_id() {
            return visit_in_id;
        }

        public void setVisit_in_id(String visit_in_id) {
            this.visit_in_id = visit_in_id;
        }

        public String getVisit_in_time() {
            return visit_in_time;
        }

        public void setVisit_in_time(String visit_in_time) {
            this.visit_in_time = visit_in_time;
        }

        public String getVisit_type() {
            return visit_type;
        }

        public void setVisit_type(String visit_type) {
            this.visit_type = visit_type;
        }

        public String getAct_time() {
            return act_time;
        }

        public void setAct_time(String act_time) {
            this.act_time = act_time;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLongi() {
            return longi;
        }

        public void setLongi(String longi) {
            this.longi = longi;
        }
    }

}
