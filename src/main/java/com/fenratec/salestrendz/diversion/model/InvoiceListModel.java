/*
 * Models one invoice from the diversion invoice list and, in the nested InvoiceDetails, one
 * product line of that invoice. A default Gson fills both from the "invoices" arrays of the list
 * and details responses, so public field names must match the JSON keys. The expanded flag,
 * invoicecnt, isSelect and select_qty_price are written by client code. setSelectInvoiceDetails
 * counts selected lines into invoicecnt and copies them into the view model's saved list, and
 * sentFormData turns that list into the save payload.
 */
package com.fenratec.salestrendz.diversion.model;

public class InvoiceListModel {
    public int invoice_id;
    public int invoice_source_id;
    public int comp_invoice_id;
    public String name;
    public String message;
    public int diversion_status;
    /**
     * Number of selected lines of this invoice, reset and recounted on each
     * setSelectInvoiceDetails call.
     */
    public int invoicecnt;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Display state that starts false on each new instance and changes only through setExpanded.
     */
    private boolean expanded = false;
    /**
     * One product line of an invoice. The saved selection holds these by reference, so a later
     * edit to a saved instance reaches the payload.
     */
    public static class InvoiceDetails{
        public int invoiceord_metadata_id;
        public String  comp_invoice_id;
        public int ord_id;
        public int ord_metadata_id;
        public int  comp_id;
        public int product_cat_id;
        /**
         * setSelectInvoiceDetails matches this against the outer invoice_id to drop earlier picks
         * for the same invoice.
         */
        public int invoice_id;
        public String invoice_source_id;
        public int product_subcat_id;
        public int add_by;
        public int product_id;
        public int product_variant_id;
        public String batch_number;
        public String batch_expiry_dated;
        public int batch_numberID;
        public String prod_discount_type;
        public float qty;
        public float cases_qty;
        public float prod_price;
        public float prod_gst;
        public float prod_discount_value;
        public float prod_discount_percentage;
        public float prod_discount_amount;
        public int  min_qty;
        public String  previous_order;
        public float  requested_qty;
        public float  price;
        public float discounted_amount;
        public float  product_cgstprice;
        public float  product_sgstprice;
        public float  product_igstprice;
        public float order_discounted_amount;
        public float  product_total;
        public float  gst;
        public float cgst;
        public float sgst;
        public float unit;
        public float  unit_per_cases;
        /**
         * Starts at -1 (not chosen yet). sentFormData sends this one value as both qty and unit.
         */
        public float  select_qty_price = -1f;
        public float mfg_qty;
        public String mfg_location;
        public float profit_margin;
        public String hsn;
        public String type;
        public String sku;
        public String uom_name;
        public String product_variant_name;
        public String visibility_status;
        public String store_location;
        public String batch_mfg_date;
        /**
         * Only lines with this true are counted and copied into the saved selection.
         */
        public boolean isSelect;
        public  int selectcnt;

    }
}
