/*
 * Holds the details of a collection record: the collection rows, the invoices the payments apply
 * to, the uploads, and who created and last updated the record. The nested beans are static, so
 * each can be built on its own, and every accessor just stores or returns its field.
 * InvoiceDetailsBean also carries app-side state, an editable amount and a selection flag, next to
 * the server amounts.
 */
package com.fenratec.salestrendz.Collections;

import java.util.List;

public class CollectionInfo {

    /**
     * The field names mix casing (Collection_Details, invoice_details, Uploads, created_History,
     * updated_history), and a name-based mapping binds each one only to a key spelled the same
     * way.
     */
    private List<CollectionDetailsBean> Collection_Details;
    private List<InvoiceDetailsBean> invoice_details;
    /**
     * The element type is a wildcard, so callers can read elements only as Object and can add
     * nothing but null.
     */
    private List<?> Uploads;

    private List<CreatedHistoryBean> created_History;
    private List<UpdatedHistoryBean> updated_history;

    public List<CollectionDetailsBean> getCollection_Details() {
        return Collection_Details;
    }

    public void setCollection_Details(List<CollectionDetailsBean> Collection_Details) {
        this.Collection_Details = Collection_Details;
    }

    public List<InvoiceDetailsBean> getInvoice_details() {
        return invoice_details;
    }

    public void setInvoice_details(List<InvoiceDetailsBean> invoice_details) {
        this.invoice_details = invoice_details;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<?> getUploads() {
        return Uploads;
    }

    public void setUploads(List<?> uploads) {
        Uploads = uploads;
    }

    public List<CreatedHistoryBean> getCreated_History() {
        return created_History;
    }

    public void setCreated_History(List<CreatedHistoryBean> created_History) {
        this.created_History = created_History;
    }

    public List<UpdatedHistoryBean> getUpdated_history() {
        return updated_history;
    }

    public void setUpdated_history(List<UpdatedHistoryBean> updated_history) {
        this.updated_history = updated_history;
    }

    /**
     * One entry per update, holding the user's id and name and the time as text.
     */
    public static class UpdatedHistoryBean {
        private int user_id;
        private String user_name;
        private String updated_at;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }

    /**
     * Same shape as UpdatedHistoryBean but with created_at. The two are separate types, so a list
     * of one cannot hold the other.
     */
    public static class CreatedHistoryBean {
        private int user_id;
        private String user_name;
        private String created_at;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }

    public static class InvoiceDetailsBean {
        private int collection_id;
        private int invoice_id;
        private int comp_invoice_id;
        /**
         * The invoice amounts are whole ints, while CollectionDetailsBean.coll_amount is a double.
         * Putting a double here needs an explicit cast, which drops the fraction, so 99.75 becomes
         * 99.
         */
        private int collected_amount;
        private int pending_amount;
        private int total_amount;
        /**
         * finalTotalAmount has no underscore, unlike the other amounts, and stays 0 until set.
         */
        private int finalTotalAmount;
        private String created_at;
        private String updated_at;
        /**
         * amount is text and starts as "0" on each new instance, so parsing it with
         * Integer.parseInt yields 0 before any value is set. Non-numeric text would make that
         * parse throw NumberFormatException.
         */
        private String amount = "0";
        /**
         * Starts true, so each new invoice counts as selected until setSelect(false) is called.
         */
        private boolean isSelect = true;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getFinalTotalAmount() {
            return finalTotalAmount;
        }

        public void setFinalTotalAmount(int finalTotalAmount) {
            this.finalTotalAmount = finalTotalAmount;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getCollection_id() {
            return collection_id;
        }

        public void setCollection_id(int collection_id) {
            this.collection_id = collection_id;
        }

        public int getInvoice_id() {
            return invoice_id;
        }

        public void setInvoice_id(int invoice_id) {
            this.invoice_id = invoice_id;
        }

        public int getComp_invoice_id() {
            return comp_invoice_id;
        }

        public void setComp_invoice_id(int comp_invoice_id) {
            this.comp_invoice_id = comp_invoice_id;
        }

        public int getCollected_amount() {
            return collected_amount;
        }

        public void setCollected_amount(int collected_amount) {
            this.collected_amount = collected_amount;
        }

        public int getPending_amount() {
            return pending_amount;
        }

        public void setPending_amount(int pending_amount) {
            this.pending_amount = pending_amount;
        }

        public int getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(int total_amount) {
            this.total_amount = total_amount;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }

    /**
     * One collection entry: customer or supplier ids and names, the payment mode, the amount, the
     * bank and the receipt number.
     */
    public static class CollectionDetailsBean {
        private int collection_id;
        private int cust_sup_id;
        private int sup_id;
        /**
         * on_account is an int here but a String in Brochure_Model_New.Account, so the two cannot
         * be compared without a conversion.
         */
        private int on_account;
        private int payment_mode_type_id;
        /**
         * A double, so sums can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double coll_amount;
        /**
         * No access modifier, so code in this package can read or write it directly as well as
         * through its accessors.
         */
        String third_party;
        private int bank_id;
        private String date;
        private String cust_sup_type;
        private String cust_name;
        private String sup_name;
        private String payment_mode_type_name;
        private String coll_payment_text;
        private String bank_name;

        public String getThird_party() {
            return third_party;
        }

        public void setThird_party(String third_party) {
            this.third_party = third_party;
        }

        /**
         * Field position in the class has no effect on access, and its accessors work the same as
         * the others.
         */
        private String coll_reciept_no;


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

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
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

        public int getOn_account() {
            return on_account;
        }

        public void setOn_account(int on_account) {
            this.on_account = on_account;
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

        public String getColl_payment_text() {
            return coll_payment_text;
        }

        public void setColl_payment_text(String coll_payment_text) {
            this.coll_payment_text = coll_payment_text;
        }

        public String getColl_reciept_no() {
            return coll_reciept_no;
        }

        public void setColl_reciept_no(String coll_reciept_no) {
            this.coll_reciept_no = coll_reciept_no;
        }

        /**
         * Returns the raw double, and display formatting is left to the caller.
         */
        public double getColl_amount() {
            return coll_amount;
        }

        public void setColl_amount(double coll_amount) {
            this.coll_amount = coll_amount;
        }

        public int getBank_id() {
            return bank_id;
        }

        public void setBank_id(int bank_id) {
            this.bank_id = bank_id;
        }

        /**
         * bank_id and bank_name are both kept on the row, so the name can be shown without a
         * lookup in BankInfo.
         */
        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }
    }
}
