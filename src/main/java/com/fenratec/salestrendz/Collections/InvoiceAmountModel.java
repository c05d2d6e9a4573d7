/*
 * Holds a total, a count of unpaid invoices and a list of invoice rows. Each row has ids, totals,
 * a pending amount and timestamps, plus an amount string and a selection flag that the code here
 * only stores. InvoiceListAdapter shows created_at, invoice_id and total_amount from each row.
 */
package com.fenratec.salestrendz.Collections;

import java.util.List;

public class InvoiceAmountModel {

    /**
     * total and unpaid_invoices are set independently; neither is computed from the list, so they
     * can disagree with it.
     */
    private double total;
    private int unpaid_invoices;
    private List<InvoicesAmountDueBean> invoices_amount_due;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getUnpaid_invoices() {
        return unpaid_invoices;
    }

    public void setUnpaid_invoices(int unpaid_invoices) {
        this.unpaid_invoices = unpaid_invoices;
    }

    public List<InvoicesAmountDueBean> getInvoices_amount_due() {
        return invoices_amount_due;
    }

    public void setInvoices_amount_due(List<InvoicesAmountDueBean> invoices_amount_due) {
        this.invoices_amount_due = invoices_amount_due;
    }

    public static class InvoicesAmountDueBean {

        private int invoice_id;
        private double total_amount;
        private double pending_amount;
        private String created_at;
        private String updated_at;
        /**
         * Starts as "0" rather than null, so reading it before any setAmount gives a parseable
         * zero; setAmount(null) still makes it null.
         */
        private String amount = "0";
        /**
         * false by default; the getter is named isSelect and the setter setSelect.
         */
        private boolean isSelect;
        /**
         * 0.0 until set; nothing here derives it from total_amount or pending_amount.
         */
        private double finalTotalAmount;
        private int comp_invoice_id;

        public int getComp_invoice_id() {
            return comp_invoice_id;
        }

        public void setComp_invoice_id(int comp_invoice_id) {
            this.comp_invoice_id = comp_invoice_id;
        }

        public double getFinalTotalAmount() {
            return finalTotalAmount;
        }

        public void setFinalTotalAmount(double finalTotalAmount) {
            this.finalTotalAmount = finalTotalAmount;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getInvoice_id() {
            return invoice_id;
        }

        public void setInvoice_id(int invoice_id) {
            this.invoice_id = invoice_id;
        }

        public double getPending_amount() {
            return pending_amount;
        }

        public void setPending_amount(double pending_amount) {
            this.pending_amount = pending_amount;
        }

        public double getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(double total_amount) {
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
}
