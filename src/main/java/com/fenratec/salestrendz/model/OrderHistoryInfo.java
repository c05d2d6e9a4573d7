/*
 * Holds one order's data as a mutable object graph: top-level order fields, plus lists of seven
 * static nested record types that describe the order's products and its per-status entries. Every
 * method in the outer and nested classes only reads or writes a single field, so nothing is
 * computed, validated or copied, and each value comes back exactly as it was last set. Callers
 * build an instance with the implicit no-arg constructor and then fill it through setters in any
 * order. Lists are shared by reference between this object and whoever set them.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a no-arg one. Until a setter runs, Strings and
 * lists are null, ints and floats are 0, and nothing here tells "never set" apart from a real
 * zero.
 */
public class OrderHistoryInfo {
    /**
     * Dates are held as raw String text with no parsing or format check. Null or empty text is
     * kept as given, and compareTo on these fields compares characters, not points in time.
     */
    private String add_dt;
    /**
     * At this level ord_id is a String, while every nested type holds ord_id as an int. Matching
     * them needs a conversion such as Integer.parseInt, which throws NumberFormatException on
     * non-numeric text.
     */
    private String ord_id;
    private String add_by_name;
    private String mdf_dt;
    private String mdf_by_name;
    /**
     * This is a stored value, not computed from the lists below, so it can differ from any total a
     * caller adds up from them. As an int it wraps on overflow: Integer.MAX_VALUE + 1 becomes
     * -2147483648.
     */
    private int ord_total_amount;
    /**
     * total_qty is set independently of the quantities in the nested lists. Nothing keeps the two
     * in step.
     */
    private int total_qty;
    private String status_name;
    private String sup_assigned_name;
    /**
     * Both coordinates default to 0.0f, which is indistinguishable from a real zero coordinate. A
     * float keeps about seven significant digits, so 12.3456789 is stored as roughly 12.345679.
     */
    private float latitude,longitude;
    /**
     * All seven lists stay null until their setters run. Code that iterates them without a null
     * check throws NullPointerException on a freshly built instance.
     */
    private List<SuppliedModel> suppliedModels;
    private List<PreClosedModel> preClosedModels;
    private List<CancelledModel> cancelledModels;
    private List<PartSuppliedModel> partSuppliedModels;
    private List<OrderPlacedModel> orderPlacedModels;
    private List<OrderProductHistory> orderProductHistories;
    private List<OrderProducts> orderProductses;

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through the returned
     * list changes this object, and the result is null if the setter was never called.
     */
    public List<OrderProducts> getOrderProductses() {
        return orderProductses;
    }

    /**
     * Keeps the caller's reference as is. Later changes the caller makes to that list show up
     * here, and passing null clears the field.
     */
    public void setOrderProductses(List<OrderProducts> orderProductses) {
        this.orderProductses = orderProductses;
    }

    /**
     * Each OrderProductHistory carries its own status lists. These are separate from this object's
     * lists unless the same list instance is set in both places.
     */
    public List<OrderProductHistory> getOrderProductHistories() {
        return orderProductHistories;
    }

    public void setOrderProductHistories(List<OrderProductHistory> orderProductHistories) {
        this.orderProductHistories = orderProductHistories;
    }

    /**
     * Returns the live reference, like the other list getters. Sorting or filtering it in place
     * alters what every other holder of this object sees.
     */
    public List<OrderPlacedModel> getOrderPlacedModels() {
        return orderPlacedModels;
    }

    public void setOrderPlacedModels(List<OrderPlacedModel> orderPlacedModels) {
        this.orderPlacedModels = orderPlacedModels;
    }

    public List<PartSuppliedModel> getPartSuppliedModels() {
        return partSuppliedModels;
    }

    public void setPartSuppliedModels(List<PartSuppliedModel> partSuppliedModels) {
        this.partSuppliedModels = partSuppliedModels;
    }

    public List<CancelledModel> getCancelledModels() {
        return cancelledModels;
    }

    public void setCancelledModels(List<CancelledModel> cancelledModels) {
        this.cancelledModels = cancelledModels;
    }

    public List<PreClosedModel> getPreClosedModels() {
        return preClosedModels;
    }

    public void setPreClosedModels(List<PreClosedModel> preClosedModels) {
        this.preClosedModels = preClosedModels;
    }

    public List<SuppliedModel> getSuppliedModels() {
        return suppliedModels;
    }

    public void setSuppliedModels(List<SuppliedModel> suppliedModels) {
        this.suppliedModels = suppliedModels;
    }

    /**
     * Returns the float as stored. Widening it to double for distance math keeps the float's
     * rounding rather than restoring lost digits.
     */
    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    /**
     * status_name is free text and is not checked against the lists. An order whose
     * cancelledModels is non-empty can still carry any status_name.
     */
    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    /**
     * Returned exactly as set and may be null.
     */
    public String getSup_assigned_name() {
        return sup_assigned_name;
    }

    public void setSup_assigned_name(String sup_assigned_name) {
        this.sup_assigned_name = sup_assigned_name;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getAdd_by_name() {
        return add_by_name;
    }

    public void setAdd_by_name(String add_by_name) {
        this.add_by_name = add_by_name;
    }

    public String getMdf_dt() {
        return mdf_dt;
    }

    public void setMdf_dt(String mdf_dt) {
        this.mdf_dt = mdf_dt;
    }

    public String getMdf_by_name() {
        return mdf_by_name;
    }

    public void setMdf_by_name(String mdf_by_name) {
        this.mdf_by_name = mdf_by_name;
    }

    /**
     * Returns the raw stored int. Callers that format it as money decide the scale themselves,
     * since nothing here records one.
     */
    public int getOrd_total_amount() {
        return ord_total_amount;
    }

    public void setOrd_total_amount(int ord_total_amount) {
        this.ord_total_amount = ord_total_amount;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    /**
     * Per-product history record. It repeats the outer status-list types (placed, part supplied,
     * cancelled, pre-closed, supplied) one level down. Being a static nested class, it can be
     * created without an outer OrderHistoryInfo instance.
     */
    public static class OrderProductHistory {
        /**
         * Here ord_id and prod_price are ints, whereas the outer ord_id is a String and
         * PartSuppliedModel's prod_price is a float. Copying values between them may need a
         * conversion or a cast.
         */
        private int prod_id,pending_qty,mark_supplied_qty,ord_id,prod_price;
        private String add_dt;
        private String user_name;
        private String prod_name;
        private String status_name;
        /**
         * These five lists are null until set, independently of the outer object's lists of the
         * same types.
         */
        private List<OrderPlacedModel> orderPlacedModels;
        private List<PartSuppliedModel> partSuppliedModels;
        private List<CancelledModel> cancelledModels;
        private List<PreClosedModel> preClosedModels;
        private List<SuppliedModel> suppliedModels;

        /**
         * Returns the stored reference, with no defensive copy.
         */
        public List<OrderPlacedModel> getOrderPlacedModels() {
            return orderPlacedModels;
        }

        public void setOrderPlacedModels(List<OrderPlacedModel> orderPlacedModels) {
            this.orderPlacedModels = orderPlacedModels;
        }

        public List<PartSuppliedModel> getPartSuppliedModels() {
            return partSuppliedModels;
        }

        public void setPartSuppliedModels(List<PartSuppliedModel> partSuppliedModels) {
            this.partSuppliedModels = partSuppliedModels;
        }

        public List<CancelledModel> getCancelledModels() {
            return cancelledModels;
        }

        public void setCancelledModels(List<CancelledModel> cancelledModels) {
            this.cancelledModels = cancelledModels;
        }

        public List<PreClosedModel> getPreClosedModels() {
            return preClosedModels;
        }

        public void setPreClosedModels(List<PreClosedModel> preClosedModels) {
            this.preClosedModels = preClosedModels;
        }

        public List<SuppliedModel> getSuppliedModels() {
            return suppliedModels;
        }

        public void setSuppliedModels(List<SuppliedModel> suppliedModels) {
            this.suppliedModels = suppliedModels;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getProd_name() {
            return prod_name;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        /**
         * Returned as int. A price with a fractional part would have to be rounded or truncated by
         * the caller before setProd_price.
         */
        public int getProd_price() {
            return prod_price;
        }

        public void setProd_price(int prod_price) {
            this.prod_price = prod_price;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public int getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(int ord_id) {
            this.ord_id = ord_id;
        }

        /**
         * pending_qty and mark_supplied_qty are not linked to each other or to any ordered
         * quantity. Negative values and any sum are accepted as given.
         */
        public int getPending_qty() {
            return pending_qty;
        }

        public void setPending_qty(int pending_qty) {
            this.pending_qty = pending_qty;
        }

        public int getMark_supplied_qty() {
            return mark_supplied_qty;
        }

        /**
         * No bounds check is made: a marked quantity larger than any ordered amount is stored
         * unchanged.
         */
        public void setMark_supplied_qty(int mark_supplied_qty) {
            this.mark_supplied_qty = mark_supplied_qty;
        }

        public String getAdd_dt() {
            return add_dt;
        }

        public void setAdd_dt(String add_dt) {
            this.add_dt = add_dt;
        }

        public int getProd_id() {
            return prod_id;
        }

        public void setProd_id(int prod_id) {
            this.prod_id = prod_id;
        }
    }

    /**
     * One order-placed entry. It holds add_by as an int alongside add_by_name as text, and each
     * must be set separately because neither is filled from the other.
     */
    public static class OrderPlacedModel {
        /**
         * qty and prod_price are plain ints. total_price is not derived from them, so for
         * prod_price 250 and qty 4 the value 1000 appears only if a caller sets it.
         */
        private int ord_id, prod_price, qty;
        private int add_by;
        private String add_dt;
        private String status_name;
        private String add_by_name;
        private String mdf_dt;
        /**
         * Two totals coexist: a primitive float that defaults to 0, and a boxed Double that
         * defaults to null. The Double lets "not provided" be told apart from zero.
         */
        private float total_price;
        private Double total_price_new;

        /**
         * May return null. Assigning the result to a primitive double auto-unboxes it and throws
         * NullPointerException in that case.
         */
        public Double getTotal_price_new() {
            return total_price_new;
        }

        public void setTotal_price_new(Double total_price_new) {
            this.total_price_new = total_price_new;
        }

        /**
         * A float has a 24-bit significand, so whole numbers above 16777216 are not all
         * representable: 16777217f is stored as 16777216.
         */
        public float getTotal_price() {
            return total_price;
        }

        public void setTotal_price(float total_price) {
            this.total_price = total_price;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getAdd_dt() {
            return add_dt;
        }

        public void setAdd_dt(String add_dt) {
            this.add_dt = add_dt;
        }

        /**
         * This is an int identifier with no lookup; add_by_name is not derived from it.
         */
        public int getAdd_by() {
            return add_by;
        }

        public void setAdd_by(int add_by) {
            this.add_by = add_by;
        }

        public String getAdd_by_name() {
            return add_by_name;
        }

        public void setAdd_by_name(String add_by_name) {
            this.add_by_name = add_by_name;
        }

        public int getProd_price() {
            return prod_price;
        }

        public void setProd_price(int prod_price) {
            this.prod_price = prod_price;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getMdf_dt() {
            return mdf_dt;
        }

        public void setMdf_dt(String mdf_dt) {
            this.mdf_dt = mdf_dt;
        }

        public int getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(int ord_id) {
            this.ord_id = ord_id;
        }
    }

    /**
     * Part-supplied entry, the widest record here. It mixes per-product fields (prod_id,
     * prod_name, quantities and prices) with invoice, lr_no and comment text, plus aggregate
     * totals and ids. Each field is independent of the others.
     */
    public static class PartSuppliedModel {
        /**
         * user_id and user_activity_id are plain ints that default to 0 when unset.
         */
        private int prod_id, pending_qty, ord_id, mark_supplied_qty, user_id, user_activity_id;
        private String user_name;
        private String prod_name;
        private String status_name;
        private String mdf_dt;
        /**
         * Prices here are floats, while OrderPlacedModel and OrderProductHistory use int
         * prod_price. Values moved between them may need casting, and a cast to int truncates:
         * (int) 99.9f is 99.
         */
        private float prod_supplied_price, prod_pending_price, prod_price;
        /**
         * invoice_amount is a String, so arithmetic on it needs parsing. Double.parseDouble throws
         * NumberFormatException on non-numeric text and NullPointerException on null.
         */
        private String invoice_no, invoice_date, invoice_amount, lr_no, comments, products;
        /**
         * total_mark_supplied_qty and total_pending_qty are stored, not summed from
         * mark_supplied_qty or pending_qty, so they can disagree with any per-product figures.
         */
        private int common_id, total_mark_supplied_qty,total_pending_qty;
        /**
         * These boxed variants sit beside the float prices of the same meaning and default to null
         * rather than 0.
         */
        private Double prod_pending_price_new, prod_supplied_price_new;

        /**
         * May return null; unboxing without a check throws NullPointerException.
         */
        public Double getProd_supplied_price_new() {
            return prod_supplied_price_new;
        }

        public void setProd_supplied_price_new(Double prod_supplied_price_new) {
            this.prod_supplied_price_new = prod_supplied_price_new;
        }

        public int getUser_activity_id() {
            return user_activity_id;
        }

        public void setUser_activity_id(int user_activity_id) {
            this.user_activity_id = user_activity_id;
        }

        public Double getProd_pending_price_new() {
            return prod_pending_price_new;
        }

        public void setProd_pending_price_new(Double prod_pending_price_new) {
            this.prod_pending_price_new = prod_pending_price_new;
        }

        public int getTotal_pending_qty() {
            return total_pending_qty;
        }

        public void setTotal_pending_qty(int total_pending_qty) {
            this.total_pending_qty = total_pending_qty;
        }

        public int getTotal_mark_supplied_qty() {
            return total_mark_supplied_qty;
        }

        public void setTotal_mark_supplied_qty(int total_mark_supplied_qty) {
            this.total_mark_supplied_qty = total_mark_supplied_qty;
        }

        /**
         * products is a single String, not a list, so any structure inside it is left to the
         * caller to interpret.
         */
        public String getProducts() {
            return products;
        }

        public void setProducts(String products) {
            this.products = products;
        }

        /**
         * common_id is an int that defaults to 0 and is not related by this code to ord_id or
         * prod_id.
         */
        public int getCommon_id() {
            return common_id;
        }

        public void setCommon_id(int common_id) {
            this.common_id = common_id;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }

        public String getInvoice_date() {
            return invoice_date;
        }

        public void setInvoice_date(String invoice_date) {
            this.invoice_date = invoice_date;
        }

        /**
         * Returns the text unchanged, including any currency symbols or separators it was set
         * with.
         */
        public String getInvoice_amount() {
            return invoice_amount;
        }

        public void setInvoice_amount(String invoice_amount) {
            this.invoice_amount = invoice_amount;
        }

        public String getLr_no() {
            return lr_no;
        }

        public void setLr_no(String lr_no) {
            this.lr_no = lr_no;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public float getProd_supplied_price() {
            return prod_supplied_price;
        }

        public void setProd_supplied_price(float prod_supplied_price) {
            this.prod_supplied_price = prod_supplied_price;
        }

        public float getProd_pending_price() {
            return prod_pending_price;
        }

        public void setProd_pending_price(float prod_pending_price) {
            this.prod_pending_price = prod_pending_price;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getMdf_dt() {
            return mdf_dt;
        }

        public void setMdf_dt(String mdf_dt) {
            this.mdf_dt = mdf_dt;
        }

        public int getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(int ord_id) {
            this.ord_id = ord_id;
        }

        public int getProd_id() {
            return prod_id;
        }

        public void setProd_id(int prod_id) {
            this.prod_id = prod_id;
        }

        public String getProd_name() {
            return prod_name;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public float getProd_price() {
            return prod_price;
        }

        public void setProd_price(float prod_price) {
            this.prod_price = prod_price;
        }

        public int getPending_qty() {
            return pending_qty;
        }

        public void setPending_qty(int pending_qty) {
            this.pending_qty = pending_qty;
        }

        public int getMark_supplied_qty() {
            return mark_supplied_qty;
        }

        public void setMark_supplied_qty(int mark_supplied_qty) {
            this.mark_supplied_qty = mark_supplied_qty;
        }
    }

    /**
     * Cancelled entry. It carries quantities, two float prices with nullable Double counterparts,
     * and mdf_* details, but no prod_id or prod_name, so tying it to a product depends on the list
     * it sits in.
     */
    public static class CancelledModel {
        /**
         * mdf_by is an int identifier stored apart from mdf_by_name; setting one leaves the other
         * unchanged.
         */
        private int mark_supplied_qty, pending_qty, ord_id,mdf_by;
        private float prod_pending_price, prod_supplied_price;
        private String mdf_dt;
        private String mdf_by_name;
        private String status_name;
        /**
         * Boxed, so these are null until set, unlike the float fields above, which are 0.
         */
        private Double prod_pending_price_new, prod_supplied_price_new;

        /**
         * Unboxing a null result into double throws NullPointerException, so check for null first.
         */
        public Double getProd_pending_price_new() {
            return prod_pending_price_new;
        }

        public void setProd_pending_price_new(Double prod_pending_price_new) {
            this.prod_pending_price_new = prod_pending_price_new;
        }

        public Double getProd_supplied_price_new() {
            return prod_supplied_price_new;
        }

        public void setProd_supplied_price_new(Double prod_supplied_price_new) {
            this.prod_supplied_price_new = prod_supplied_price_new;
        }

        /**
         * Defaults to 0 and accepts negative values unchanged.
         */
        public int getMark_supplied_qty() {
            return mark_supplied_qty;
        }

        public void setMark_supplied_qty(int mark_supplied_qty) {
            this.mark_supplied_qty = mark_supplied_qty;
        }

        public int getPending_qty() {
            return pending_qty;
        }

        public void setPending_qty(int pending_qty) {
            this.pending_qty = pending_qty;
        }

        public float getProd_pending_price() {
            return prod_pending_price;
        }

        public void setProd_pending_price(float prod_pending_price) {
            this.prod_pending_price = prod_pending_price;
        }

        public float getProd_supplied_price() {
            return prod_supplied_price;
        }

        public void setProd_supplied_price(float prod_supplied_price) {
            this.prod_supplied_price = prod_supplied_price;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getMdf_dt() {
            return mdf_dt;
        }

        public void setMdf_dt(String mdf_dt) {
            this.mdf_dt = mdf_dt;
        }

        public String getMdf_by_name() {
            return mdf_by_name;
        }

        public void setMdf_by_name(String mdf_by_name) {
            this.mdf_by_name = mdf_by_name;
        }

        public int getMdf_by() {
            return mdf_by;
        }

        public void setMdf_by(int mdf_by) {
            this.mdf_by = mdf_by;
        }

        public int getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(int ord_id) {
            this.ord_id = ord_id;
        }

    }

    /**
     * Pre-closed entry, shaped like CancelledModel plus an int status. status and status_name are
     * stored separately, so changing one does not update the other.
     */
    public static class PreClosedModel {
        /**
         * status defaults to 0 when not set, which can't be told apart from an explicit 0.
         */
        private int status,mark_supplied_qty, pending_qty, ord_id,mdf_by;
        private float prod_pending_price, prod_supplied_price;
        private Double prod_pending_price_new, prod_supplied_price_new;
        private String status_name;
        private String mdf_dt;
        private String mdf_by_name;

        public Double getProd_pending_price_new() {
            return prod_pending_price_new;
        }

        public void setProd_pending_price_new(Double prod_pending_price_new) {
            this.prod_pending_price_new = prod_pending_price_new;
        }

        public Double getProd_supplied_price_new() {
            return prod_supplied_price_new;
        }

        public void setProd_supplied_price_new(Double prod_supplied_price_new) {
            this.prod_supplied_price_new = prod_supplied_price_new;
        }

        /**
         * Returns the raw int; no mapping to status_name happens here.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getMark_supplied_qty() {
            return mark_supplied_qty;
        }

        public void setMark_supplied_qty(int mark_supplied_qty) {
            this.mark_supplied_qty = mark_supplied_qty;
        }

        public int getPending_qty() {
            return pending_qty;
        }

        public void setPending_qty(int pending_qty) {
            this.pending_qty = pending_qty;
        }

        /**
         * Returns the float as stored; the Double getter below can return a different value if the
         * two were set differently.
         */
        public float getProd_pending_price() {
            return prod_pending_price;
        }

        public void setProd_pending_price(float prod_pending_price) {
            this.prod_pending_price = prod_pending_price;
        }

        public float getProd_supplied_price() {
            return prod_supplied_price;
        }

        public void setProd_supplied_price(float prod_supplied_price) {
            this.prod_supplied_price = prod_supplied_price;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getMdf_dt() {
            return mdf_dt;
        }

        public void setMdf_dt(String mdf_dt) {
            this.mdf_dt = mdf_dt;
        }

        public String getMdf_by_name() {
            return mdf_by_name;
        }

        public void setMdf_by_name(String mdf_by_name) {
            this.mdf_by_name = mdf_by_name;
        }

        public int getMdf_by() {
            return mdf_by;
        }

        public void setMdf_by(int mdf_by) {
            this.mdf_by = mdf_by;
        }

        public int getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(int ord_id) {
            this.ord_id = ord_id;
        }
    }

    /**
     * Supplied entry. Its types differ from the sibling records: prod_price and prod_pending_price
     * are ints, prod_supplied_price is a float, and only the supplied price has a nullable Double
     * variant.
     */
    public static class SuppliedModel {
        private int mark_supplied_qty, pending_qty, mdf_by, prod_price, ord_id;
        private float prod_supplied_price;
        /**
         * Held as an int, unlike the float prod_pending_price in CancelledModel and
         * PreClosedModel. Copying between them needs an explicit cast that truncates toward zero,
         * so 12.9f becomes 12.
         */
        private int prod_pending_price;
        private String status_name;
        private String mdf_dt;
        private String mdf_by_name;
        private Double prod_supplied_price_new;

        /**
         * Returns null until set; guard before unboxing.
         */
        public Double getProd_supplied_price_new() {
            return prod_supplied_price_new;
        }

        public void setProd_supplied_price_new(Double prod_supplied_price_new) {
            this.prod_supplied_price_new = prod_supplied_price_new;
        }

        public float getProd_supplied_price() {
            return prod_supplied_price;
        }

        public void setProd_supplied_price(float prod_supplied_price) {
            this.prod_supplied_price = prod_supplied_price;
        }

        public int getProd_pending_price() {
            return prod_pending_price;
        }

        /**
         * Takes an int, so a caller holding a float must cast, losing any fraction.
         */
        public void setProd_pending_price(int prod_pending_price) {
            this.prod_pending_price = prod_pending_price;
        }

        public int getPending_qty() {
            return pending_qty;
        }

        public void setPending_qty(int pending_qty) {
            this.pending_qty = pending_qty;
        }

        /**
         * Not checked against pending_qty or any ordered quantity.
         */
        public int getMark_supplied_qty() {
            return mark_supplied_qty;
        }

        public void setMark_supplied_qty(int mark_supplied_qty) {
            this.mark_supplied_qty = mark_supplied_qty;
        }

        public int getProd_price() {
            return prod_price;
        }

        public void setProd_price(int prod_price) {
            this.prod_price = prod_price;
        }

        public int getMdf_by() {
            return mdf_by;
        }

        public void setMdf_by(int mdf_by) {
            this.mdf_by = mdf_by;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getMdf_dt() {
            return mdf_dt;
        }

        public void setMdf_dt(String mdf_dt) {
            this.mdf_dt = mdf_dt;
        }

        public String getMdf_by_name() {
            return mdf_by_name;
        }

        public void setMdf_by_name(String mdf_by_name) {
            this.mdf_by_name = mdf_by_name;
        }

        public int getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(int ord_id) {
            this.ord_id = ord_id;
        }
    }

    /**
     * One product line of the order. It holds identity, image and name text, quantities, an int
     * price, and two boolean flags that default to false.
     */
    public static class OrderProducts {
        /**
         * prod_id is an int with no uniqueness check, so the same id can appear in more than one
         * OrderProducts entry of a list.
         */
        private int prod_id;
        private String prod_image;
        private String prod_name;
        private int qty;
        private int prod_price, pending_qty, supplied_qty;
        /**
         * selected and ckbSelected are separate fields, and setting one never changes the other.
         */
        private boolean selected,ckbSelected;

        /**
         * Returns false on a new instance until setCkbSelected(true) is called.
         */
        public boolean isCkbSelected() {
            return ckbSelected;
        }

        public void setCkbSelected(boolean ckbSelected) {
            this.ckbSelected = ckbSelected;
        }

        /**
         * Independent of isCkbSelected; both can be true, false or differ at once.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * pending_qty, supplied_qty and qty are not tied together. For qty 10 and supplied_qty 4,
         * pending_qty holds whatever was set, not 6.
         */
        public int getPending_qty() {
            return pending_qty;
        }

        public void setPending_qty(int pending_qty) {
            this.pending_qty = pending_qty;
        }

        public int getSupplied_qty() {
            return supplied_qty;
        }

        public void setSupplied_qty(int supplied_qty) {
            this.supplied_qty = supplied_qty;
        }

        public int getProd_id() {
            return prod_id;
        }

        public void setProd_id(int prod_id) {
            this.prod_id = prod_id;
        }

        public String getProd_name() {
            return prod_name;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        /**
         * prod_image is returned as raw text; nothing here loads or checks it.
         */
        public String getProd_image() {
            return prod_image;
        }

        public void setProd_image(String prod_image) {
            this.prod_image = prod_image;
        }

        /**
         * An int quantity with no range check: zero and negative values are stored as given.
         */
        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        /**
         * The price is an int, so any fractional price must already be scaled or rounded before
         * setProd_price.
         */
        public int getProd_price() {
            return prod_price;
        }

        public void setProd_price(int prod_price) {
            this.prod_price = prod_price;
        }
    }

}
