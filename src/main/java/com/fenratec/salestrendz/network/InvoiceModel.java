/*
 * Carries one invoice's fields as read from JSON, each field bound by Gson to the snake_case key
 * named in its annotation. Every field uses a boxed or reference type, so a key absent from the
 * JSON leaves that field null rather than zero, and callers must check before unboxing. Instances
 * are read through getters only, while the nested Builder sets every field when a model is
 * assembled in code rather than deserialised.
 */
package com.fenratec.salestrendz.network;

import com.google.gson.annotations.SerializedName;

public class InvoiceModel {

    @SerializedName("comp_id")
    private Long mCompId;
    /**
     * Dates and timestamps stay as the server's raw strings; nothing here parses them, so any
     * format check falls to the caller.
     */
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("cust_id")
    private Long mCustId;
    @SerializedName("cust_name")
    private String mCustName;
    @SerializedName("due_date")
    private String mDueDate;
    @SerializedName("id")
    private Long mId;
    @SerializedName("invoice_date")
    private String mInvoiceDate;
    @SerializedName("invoice_ref")
    private String mInvoiceRef;
    @SerializedName("org_id")
    private Long mOrgId;
    /**
     * Amounts are Float, so large or fractional money values carry single-precision rounding, e.g.
     * 16777217 reads back as 16777216.
     */
    @SerializedName("overdue_amount")
    private Float mOverdueAmount;
    @SerializedName("pending_amount")
    private Float mPendingAmount;
    @SerializedName("updated_at")
    private String mUpdatedAt;

    /**
     * Getters return stored references directly; Long, Float and String are immutable, so callers
     * cannot alter the model through them.
     */
    public Long getCompId() {
        return mCompId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public Long getCustId() {
        return mCustId;
    }

    public String getCustName() {
        return mCustName;
    }

    public String getDueDate() {
        return mDueDate;
    }

    public Long getId() {
        return mId;
    }

    public String getInvoiceDate() {
        return mInvoiceDate;
    }

    public String getInvoiceRef() {
        return mInvoiceRef;
    }

    public Long getOrgId() {
        return mOrgId;
    }

    /**
     * Returns null when the JSON lacked overdue_amount; unboxing that into a float would throw
     * NullPointerException.
     */
    public Float getOverdueAmount() {
        return mOverdueAmount;
    }

    public Float getPendingAmount() {
        return mPendingAmount;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    /**
     * Collects values through chained with-methods, each returning this; any setter not called
     * leaves its field null in the built model.
     */
    public static class Builder {

        private Long mCompId;
        private String mCreatedAt;
        private Long mCustId;
        private String mCustName;
        private String mDueDate;
        private Long mId;
        private String mInvoiceDate;
        private String mInvoiceRef;
        private Long mOrgId;
        private Float mOverdueAmount;
        private Float mPendingAmount;
        private String mUpdatedAt;

        public Builder withCompId(Long compId) {
            mCompId = compId;
            return this;
        }

        public Builder withCreatedAt(String createdAt) {
            mCreatedAt = createdAt;
            return this;
        }

        public Builder withCustId(Long custId) {
            mCustId = custId;
            return this;
        }

        public Builder withCustName(String custName) {
            mCustName = custName;
            return this;
        }

        public Builder withDueDate(String dueDate) {
            mDueDate = dueDate;
            return this;
        }

        public Builder withId(Long id) {
            mId = id;
            return this;
        }

        public Builder withInvoiceDate(String invoiceDate) {
            mInvoiceDate = invoiceDate;
            return this;
        }

        public Builder withInvoiceRef(String invoiceRef) {
            mInvoiceRef = invoiceRef;
            return this;
        }

        public Builder withOrgId(Long orgId) {
            mOrgId = orgId;
            return this;
        }

        public Builder withOverdueAmount(Float overdueAmount) {
            mOverdueAmount = overdueAmount;
            return this;
        }

        public Builder withPendingAmount(Float pendingAmount) {
            mPendingAmount = pendingAmount;
            return this;
        }

        public Builder withUpdatedAt(String updatedAt) {
            mUpdatedAt = updatedAt;
            return this;
        }

        /**
         * Each call creates a new InvoiceModel from the current builder values, so one builder can
         * produce several models, and later setter calls do not affect models already built.
         */
        public InvoiceModel build() {
            InvoiceModel InvoiceModel = new InvoiceModel();
            InvoiceModel.mCompId = mCompId;
            InvoiceModel.mCreatedAt = mCreatedAt;
            InvoiceModel.mCustId = mCustId;
            InvoiceModel.mCustName = mCustName;
            InvoiceModel.mDueDate = mDueDate;
            InvoiceModel.mId = mId;
            InvoiceModel.mInvoiceDate = mInvoiceDate;
            InvoiceModel.mInvoiceRef = mInvoiceRef;
            InvoiceModel.mOrgId = mOrgId;
            InvoiceModel.mOverdueAmount = mOverdueAmount;
            InvoiceModel.mPendingAmount = mPendingAmount;
            InvoiceModel.mUpdatedAt = mUpdatedAt;
            return InvoiceModel;
        }

    }

}
