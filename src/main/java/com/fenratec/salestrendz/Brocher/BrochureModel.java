/*
 * Wraps BrochuresBean, a plain bean for one brochure. BrocherActivity reads these beans from the
 * local database, uses brochure_id when it records a view and opens upload_path when it is
 * present.
 */
package com.fenratec.salestrendz.Brocher;

import java.util.List;

/**
 * Brochures available to a customer or supplier.
 */
public class BrochureModel {

    /**
     * A brochure shown to a customer or supplier.
     */
    public static class BrochuresBean {

        /**
         * Kept as an int here and turned into a string when it is copied into a BrochureSent.
         */
        int brochure_id;

        String brochure_name;

        String new_flag;

        /**
         * Opened with ACTION_VIEW on a tap; when it is null or empty, the tap only records the
         * view.
         */
        String upload_path;

        List<String> tags;

        public int getBrochure_id() {
            return brochure_id;
        }

        public void setBrochure_id(int brochure_id) {
            this.brochure_id = brochure_id;
        }

        public String getBrochure_name() {
            return brochure_name;
        }

        public void setBrochure_name(String brochure_name) {
            this.brochure_name = brochure_name;
        }

        public String getNew_flag() {
            return new_flag;
        }

        public void setNew_flag(String new_flag) {
            this.new_flag = new_flag;
        }

        public String getUpload_path() {
            return upload_path;
        }

        public void setUpload_path(String upload_path) {
            this.upload_path = upload_path;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

}
