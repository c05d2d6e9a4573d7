/*
 * Carries one supplier collection record as plain mutable state: a payment header (receipt number,
 * amount, payment mode, bank, location and audit fields) plus lists of invoice allocations and
 * attachments. Every accessor reads or writes its field directly, with no validation, conversion
 * or copying, so any rule about which fields go together lives in the code that fills and reads
 * the object. Primitive fields start at 0 or 0.0, so "never set" looks the same as a real zero.
 * The Object, String and List fields start as null. The nested bean describes a single invoice
 * allocation in the same flat style.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

public class SupplierVisitCollectionModel {

    private int collection_id;
    private String coll_reciept_no;
    /**
     * Typed as Object, so it holds whatever value was assigned, including null, and callers must
     * check the runtime type before treating it as a date or a string. The separate date and time
     * strings below are independent fields and are not derived from this one.
     */
    private Object coll_date;
    private String date;
    private String time;
    private int payment_mode_type_id;
    private String coll_payment_text;
    /**
     * A float keeps roughly seven significant digits, so an amount set as 123456.78f becomes
     * 123456.78125 when widened to double; round or format it before comparing or adding such
     * values.
     */
    private float coll_amount;
    private int comp_id;
    private int cust_id;
    private int sup_id;
    private int org_id;
    /**
     * Like remote_id, call_log_id, mdf_by and updated_at, this is an Object slot with no type
     * enforced; null is a valid value and the getter returns it unchanged.
     */
    private Object visit_id;
    private Object remote_id;
    private Object call_log_id;
    private int bank_id;
    /**
     * Declared as an int rather than a boolean, and the class attaches no meaning to particular
     * values, so any int is accepted and returned as is.
     */
    private int on_account;
    private String collection_status;
    private String deleted;
    private String ref_no;
    private String remark;
    /**
     * Defaults to 0.0 when never set, which cannot be told apart from a real coordinate of 0.0;
     * the same holds for coll_longitude.
     */
    private double coll_latitude;
    private double coll_longitude;
    private String status;
    private int add_by;
    private Object mdf_by;
    private String created_at;
    private Object updated_at;
    private String activity_verify;
    private int activity_id;

    /**
     * The element type is VisitCollectionModel.CollectionInvoicesBean, a different class from the
     * CollectionInvoicesBean nested below, so instances of the two are not interchangeable in this
     * list.
     */
    private List<VisitCollectionModel.CollectionInvoicesBean> collection_invoices;
    /**
     * The wildcard lets the setter accept a list of any element type, but through this type
     * nothing except null can be added, and elements come back typed as Object.
     */
    private List<?> collection_attachments;

    public int getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(int collection_id) {
        this.collection_id = collection_id;
    }

    public String getColl_reciept_no() {
        return coll_reciept_no;
    }

    public void setColl_reciept_no(String coll_reciept_no) {
        this.coll_reciept_no = coll_reciept_no;
    }

    public Object getColl_date() {
        return coll_date;
    }

    public void setColl_date(Object coll_date) {
        this.coll_date = coll_date;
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

    public int getPayment_mode_type_id() {
        return payment_mode_type_id;
    }

    public void setPayment_mode_type_id(int payment_mode_type_id) {
        this.payment_mode_type_id = payment_mode_type_id;
    }

    public String getColl_payment_text() {
        return coll_payment_text;
    }

    public void setColl_payment_text(String coll_payment_text) {
        this.coll_payment_text = coll_payment_text;
    }

    public float getColl_amount() {
        return coll_amount;
    }

    public void setColl_amount(float coll_amount) {
        this.coll_amount = coll_amount;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public Object getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(Object visit_id) {
        this.visit_id = visit_id;
    }

    public Object getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(Object remote_id) {
        this.remote_id = remote_id;
    }

    public Object getCall_log_id() {
        return call_log_id;
    }

    public void setCall_log_id(Object call_log_id) {
        this.call_log_id = call_log_id;
    }

    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public int getOn_account() {
        return on_account;
    }

    public void setOn_account(int on_account) {
        this.on_account = on_account;
    }

    public String getCollection_status() {
        return collection_status;
    }

    public void setCollection_status(String collection_status) {
        this.collection_status = collection_status;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getRef_no() {
        return ref_no;
    }

    public void setRef_no(String ref_no) {
        this.ref_no = ref_no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getColl_latitude() {
        return coll_latitude;
    }

    public void setColl_latitude(double coll_latitude) {
        this.coll_latitude = coll_latitude;
    }

    public double getColl_longitude() {
        return coll_longitude;
    }

    public void setColl_longitude(double coll_longitude) {
        this.coll_longitude = coll_longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public Object getMdf_by() {
        return mdf_by;
    }

    public void setMdf_by(Object mdf_by) {
        this.mdf_by = mdf_by;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public Object getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Object updated_at) {
        this.updated_at = updated_at;
    }

    public String getActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(String activity_verify) {
        this.activity_verify = activity_verify;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * model; the result is null until a list is set.
     */
    public List<VisitCollectionModel.CollectionInvoicesBean> getCollection_invoices() {
        return collection_invoices;
    }

    /**
     * Keeps the reference passed in, so later edits to the caller's list are visible through this
     * model.
     */
    public void setCollection_invoices(List<VisitCollectionModel.CollectionInvoicesBean> collection_invoices) {
        this.collection_invoices = collection_invoices;
    }

    public List<?> getCollection_attachments() {
        return collection_attachments;
    }

    public void setCollection_attachments(List<?> collection_attachments) {
        this.collection_attachments = collection_attachments;
    }

    /**
     * One invoice line of a collection; collection_id, cust_id and sup_id repeat identifiers held
     * by the parent, but nothing here keeps them in step with the parent.
     */
    public static class CollectionInvoicesBean {
        private int collection_invoice_id;
        private int collection_id;
        private int invoice_id;
        private int comp_id;
        private int org_id;
        /**
         * The three amounts are ints, so fractional values cannot be stored, and no relation such
         * as collected plus pending matching an invoice total is checked here.
         */
        private int collected_amount;
        private int pending_amount;
        private int on_account_amount;
        private int cust_id;
        private int sup_id;
        private String deleted;
        private String created_at;
        private Object updated_at;
        /**
         * Kept as a String separate from created_at and updated_at, with no parsing or ordering
         * applied.
         */
        private String lastmodified;

        public int getCollection_invoice_id() {
            return collection_invoice_id;
        }

        public void setCollection_invoice_id(int collection_invoice_id) {
            this.collection_invoice_id = collection_invoice_id;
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

        public int getOn_account_amount() {
            return on_account_amount;
        }

        public void setOn_account_amount(int on_account_amount) {
            this.on_account_amount = on_account_amount;
        }

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        public int getSup_id() {
            return sup_id;
        }

        public void setSup_id(int sup_id) {
            this.sup_id = sup_id;
        }

        public String getDeleted() {
            return deleted;
        }

        public void setDeleted(String deleted) {
            this.deleted = deleted;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public Object getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(Object updated_at) {
            this.updated_at = updated_at;
        }

        public String getLastmodified() {
            return lastmodified;
        }

        public void setLastmodified(String lastmodified) {
            this.lastmodified = lastmodified;
        }
    }
}
