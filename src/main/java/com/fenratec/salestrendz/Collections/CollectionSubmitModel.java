/*
 * Gathers the values that describe one collection entry: visit details, date and coordinates as
 * strings, company, org and user ids, the amount, payment mode, reference and remark, and a list
 * of per-invoice amounts. It is a plain holder; each field changes only through its own setter,
 * and nothing checks that the invoice amounts add up to coll_amount.
 */
package com.fenratec.salestrendz.Collections;

import java.util.List;

public class CollectionSubmitModel {
    private String visit_id;
    private String type;
    /**
     * Dates and coordinates are Strings, so no parsing or range check happens here; the caller
     * picks the text format.
     */
    private String coll_date;
    private String coll_latitude;
    private String coll_longitude;
    private String visit_intime;
    private int cust_sup_id;
    private String cust_sup_type;
    private String third_party;
    private double coll_amount;
    /**
     * A String here, while the list models hold collection_id as an int.
     */
    private String collection_id;
    /**
     * Ints default to 0, so an id that is never set reads the same as an id of 0.
     */
    private int comp_id;
    private int org_id;
    private int logged_in_userid;
    private String date;
    private int sup_id;
    /**
     * A double, unlike the int on_account in CollectionSalesManModel.
     */
    private double on_account;
    private int payment_mode_type_id;
    private String ref_no;
    private String remark;
    private int bank_id;
    /**
     * null until setInvoices runs; each InvoicesBean pairs one invoice_id with its
     * collected_amount, and their sum is not compared with coll_amount.
     */
    private List<InvoicesBean> invoices;

    public double getColl_amount() {
        return coll_amount;
    }

    public void setColl_amount(double coll_amount) {
        this.coll_amount = coll_amount;
    }

    public String getColl_latitude() {
        return coll_latitude;
    }

    public void setColl_latitude(String coll_latitude) {
        this.coll_latitude = coll_latitude;
    }

    public String getColl_longitude() {
        return coll_longitude;
    }

    public void setColl_longitude(String coll_longitude) {
        this.coll_longitude = coll_longitude;
    }

    public String getVisit_intime() {
        return visit_intime;
    }

    public void setVisit_intime(String visit_intime) {
        this.visit_intime = visit_intime;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColl_date() {
        return coll_date;
    }

    public void setColl_date(String coll_date) {
        this.coll_date = coll_date;
    }

    public int getCust_sup_id() {
        return cust_sup_id;
    }

    public void setCust_sup_id(int cust_sup_id) {
        this.cust_sup_id = cust_sup_id;
    }

    public String getCust_sup_type() {
        return cust_sup_type;
    }

    public void setCust_sup_type(String cust_sup_type) {
        this.cust_sup_type = cust_sup_type;
    }

    public String getThird_party() {
        return third_party;
    }

    public void setThird_party(String third_party) {
        this.third_party = third_party;
    }

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getLogged_in_userid() {
        return logged_in_userid;
    }

    public void setLogged_in_userid(int logged_in_userid) {
        this.logged_in_userid = logged_in_userid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public double getOn_account() {
        return on_account;
    }

    public void setOn_account(double on_account) {
        this.on_account = on_account;
    }

    public int getPayment_mode_type_id() {
        return payment_mode_type_id;
    }

    public void setPayment_mode_type_id(int payment_mode_type_id) {
        this.payment_mode_type_id = payment_mode_type_id;
    }

    public String getRef_no() {
        return ref_no;
    }

    public void setRef_no(String ref_no) {
        this.ref_no = ref_no;
    }

    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<InvoicesBean> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<InvoicesBean> invoices) {
        this.invoices = invoices;
    }

    /**
     * Typed as a list of unknown element type: the setter takes any List, and values read through
     * the getter come out as Object.
     */
    private List<?> collection_token;

    public List<?> getCollection_token() {
        return collection_token;
    }


    public void setCollection_token(List<?> collection_token) {
        this.collection_token = collection_token;
    }


    public static class InvoicesBean {
        /**
         * invoice_id : 40
         * collected_amount : 100
         */

        private int invoice_id;
        /**
         * A double, while InvoiceAmountModel.InvoicesAmountDueBean keeps amount as a String, so
         * moving a value between them needs a parse.
         */
        private double collected_amount;

        public int getInvoice_id() {
            return invoice_id;
        }

        public void setInvoice_id(int invoice_id) {
            this.invoice_id = invoice_id;
        }

        public double getCollected_amount() {
            return collected_amount;
        }

        public void setCollected_amount(double collected_amount) {
            this.collected_amount = collected_amount;
        }
    }
}
