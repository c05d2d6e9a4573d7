/*
 * Holds a list of collection records with a total pending amount, like CollectionListModel but
 * with a differently shaped CollectionBean. That bean has account name and type, cust_sup type and
 * id, user name and type, an int on_account, invoice id strings and three separate amounts. All
 * members are plain fields with getters and setters, and nothing derives one value from another.
 */
package com.fenratec.salestrendz.Collections;

import java.util.List;

public class CollectionSalesManModel {


    /**
     * 0.0 until set; not computed from the beans.
     */
    private double Total_pending_amount;

    /**
     * null until setCollection runs; getCollection returns the stored list itself, not a copy.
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

    /**
     * Shares its simple name with CollectionListModel.CollectionBean, so code in this package that
     * uses both must qualify it with the outer class; the two are unrelated types and can't be
     * assigned to each other.
     */
    public static class CollectionBean {

        /**
         * Only collection_id appears here; there is no comp_coll_id, so a row label like
         * CollectionListAdapter's "Collection #" text can't be built from this bean.
         */
        private int collection_id;
        private String date;
        private String time;
        private String collection_status;
        private String cust_sup_type;
        private int cust_sup_id;
        private String Account_name;
        private String Account_name_type;
        private int sup_id;
        private String sup_name;
        private String user_name;
        private String user_type_name;
        /**
         * coll_amount, total_amount and collect_amount are independent doubles, each 0.0 until
         * set; nothing here relates them.
         */
        private double coll_amount;
        /**
         * An int here, while CollectionSubmitModel holds on_account as a double; a fractional
         * value from there can't be stored here without losing the fraction.
         */
        private int on_account;
        private String deleted;
        /**
         * Kept as single strings, not lists; their content is whatever the setter receives, and
         * nothing here splits them.
         */
        private String invoice_ids;
        private String comp_invoice_ids;
        private double total_amount;
        private double collect_amount;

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

        public String getCust_sup_type() {
            return cust_sup_type;
        }

        public void setCust_sup_type(String cust_sup_type) {
            this.cust_sup_type = cust_sup_type;
        }

        public int getCust_sup_id() {
            return cust_sup_id;
        }

        public void setCust_sup_id(int cust_sup_id) {
            this.cust_sup_id = cust_sup_id;
        }

        public String getAccount_name() {
            return Account_name;
        }

        public void setAccount_name(String Account_name) {
            this.Account_name = Account_name;
        }

        public String getAccount_name_type() {
            return Account_name_type;
        }

        public void setAccount_name_type(String Account_name_type) {
            this.Account_name_type = Account_name_type;
        }

        public int getSup_id() {
            return sup_id;
        }

        public void setSup_id(int sup_id) {
            this.sup_id = sup_id;
        }

        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_type_name() {
            return user_type_name;
        }

        public void setUser_type_name(String user_type_name) {
            this.user_type_name = user_type_name;
        }

        public double getColl_amount() {
            return coll_amount;
        }

        public void setColl_amount(double coll_amount) {
            this.coll_amount = coll_amount;
        }

        public int getOn_account() {
            return on_account;
        }

        public void setOn_account(int on_account) {
            this.on_account = on_account;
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

        public String getComp_invoice_ids() {
            return comp_invoice_ids;
        }

        public void setComp_invoice_ids(String comp_invoice_ids) {
            this.comp_invoice_ids = comp_invoice_ids;
        }

        public double getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(double total_amount) {
            this.total_amount = total_amount;
        }

        public double getCollect_amount() {
            return collect_amount;
        }

        public void setCollect_amount(double collect_amount) {
            this.collect_amount = collect_amount;
        }
    }
}
