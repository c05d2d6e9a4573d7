/*
 * Wraps a list of invoices stored under the JSON key "data", filled either by Gson or by the
 * nested builder.
 */
package com.fenratec.salestrendz.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceData {

    public List<InvoiceModel> getData() {
        return mData;
    }

    @SerializedName("data")
    private List<InvoiceModel> mData;
    public static class Builder {

        private List<InvoiceModel> mData;

        public Builder withData(List<InvoiceModel> data) {
            mData = data;
            return this;
        }

        public InvoiceData build() {
            InvoiceData invoiceData = new InvoiceData();
            // Stores the builder's list reference itself, not a copy.
            invoiceData.mData = mData;
            return invoiceData;
        }

    }

}
