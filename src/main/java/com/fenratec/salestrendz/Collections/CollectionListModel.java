/*
 * Holds a list of collection records together with one total pending amount, as plain fields with
 * getters and setters and no logic. Each CollectionBean carries ids, date and time strings,
 * status, names, image address, payment mode and two amounts. CollectionListAdapter reads date,
 * comp_coll_id, coll_amount, collection_status, collection_by and image_url from it to draw a row.
 */
package com.fenratec.salestrendz.Collections;

import java.util.List;

public class CollectionListModel {


    /**
     * Starts at 0.0 and stays there unless setTotal_pending_amount is called; nothing here derives
     * it from the beans' amounts.
     */
    private double Total_pending_amount;
    /**
     * null until setCollection runs; the getter returns this same reference, so edits through it
     * change the model. An adapter built on it needs it non-null, since it calls size() and get().
     */
    private List<CollectionBean> Collection;

    public double getTotal_pending_amount() {
        return Total_pending_amount;
    }

    public void setTotal_pending_amount(double Total_pending_amount) {
        this.Total_pending_amount = Total_pending_amount;
    }

    public List<CollectionBean> getCollection() {
        return Collection;
    }

    public void setCollection(List<CollectionBean> Collection) {
        this.Collection = Collection;
    }

    public static class CollectionBean {
        private int user_id;
        private int payment_mode_type_id;
        private int collection_id;
        private int cust_id;
        /**
         * The adapter shows this as the row number after "Collection #"; collection_id is a
         * separate field the adapter does not display.
         */
        private int comp_coll_id;
        private String date;
        private String time;
        /**
         * The adapter compares this exactly against "collected", "confirmed" and "rejected" for
         * styling, and only "confirmed" blocks the trash action.
         */
        private String collection_status;
        private String cust_name;
        private String type_name;
        private String sup_name;
        /**
         * The adapter shows it whole and takes its first character as the letter badge; null or
         * empty gives a blank badge.
         */
        private String collection_by;
        /**
         * null makes the adapter skip loading and clear the image; any non-null value is handed to
         * Picasso with a placeholder.
         */
        private String image_url;
        private String payment_mode_type_name;
        private String deleted;
        private String invoice_ids;
        /**
         * Two amounts are kept; the adapter's amount text uses coll_amount, and the adapter does
         * not read this one.
         */
        private double amount;
        private double coll_amount;
        /**
         * Package-private rather than private, unlike the other fields, so classes in this package
         * can reach it without the accessors.
         */
        String third_party;

        public int getComp_coll_id() {
            return comp_coll_id;
        }

        public void setComp_coll_id(int comp_coll_id) {
            this.comp_coll_id = comp_coll_id;
        }

        public String getThird_party() {
            return third_party;
        }

        public void setThird_party(String third_party) {
            this.third_party = third_party;
        }

        public double getColl_amount() {
            return coll_amount;
        }

        public void setColl_amount(double coll_amount) {
            this.coll_amount = coll_amount;
        }

        public int getCollection_id() {
            return collection_id;
        }

        public void setCollection_id(int collection_id) {
            this.collection_id = collection_id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCollection_status() {
            return collection_status;
        }

        public void setCollection_status(String collection_status) {
            this.collection_status = collection_status;
        }

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getCollection_by() {
            return collection_by;
        }

        public void setCollection_by(String collection_by) {
            this.collection_by = collection_by;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getPayment_mode_type_id() {
            return payment_mode_type_id;
        }

        public void setPayment_mode_type_id(int payment_mode_type_id) {
            this.payment_mode_type_id = payment_mode_type_id;
        }

        public String getPayment_mode_type_name() {
            return payment_mode_type_name;
        }

        public void setPayment_mode_type_name(String payment_mode_type_name) {
            this.payment_mode_type_name = payment_mode_type_name;
        }

        public String getDeleted() {
            return deleted;
        }

        public void setDeleted(String deleted) {
            this.deleted = deleted;
        }

        public String getInvoice_ids() {
            return invoice_ids;
        }

        public void setInvoice_ids(String invoice_ids) {
            this.invoice_ids = invoice_ids;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

    }
}
