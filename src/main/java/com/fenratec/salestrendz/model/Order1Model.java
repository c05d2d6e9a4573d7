/*
 * Holds one order's data as a mutable bean, plus two static nested types: one for per-product
 * lines and one for per-product history entries. Every method is a plain getter or setter that
 * stores or returns one field without checks or conversion, so values stay exactly as the caller
 * supplied them. No constructor is declared, so a new instance starts with ints at 0, booleans
 * false, and strings and lists null until setters run. Several fields look alike but are stored
 * separately, and writing one never updates another.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

public class Order1Model {

    /**
     * id is separate from order_id; for example, after only setId(7), getOrder_id still returns 0.
     */
    private int id;

    private String user_fname;

    /**
     * Dates here and in add_dt and mdf_dt are raw strings with no parsing, so their format is
     * whatever the caller stored, and comparing them as strings orders them by text, not by time.
     */
    private String order_add_date;
    private String order_fname;
    private String order_sup_name;
    private String supplier_name;

    private String order_status_name;
    private String order_type;
    /**
     * selected and ckbSelected are two independent flags with their own accessors; changing one
     * leaves the other as it was.
     */
    private boolean selected;
    /**
     * MoreTag holds a single string, while MoreTag1 further down holds a list; nothing keeps the
     * two in step.
     */
    private String MoreTag;
    /**
     * Starts false, so a new instance reports itself as not expanded until setItemsisexpand(true)
     * is called.
     */
    private boolean Itemsisexpand;
    /**
     * cust_id and sup_id have no access modifier, so code in the same package can read or write
     * them directly as well as through the getters; they are separate from order_cust_id and
     * order_sup_id.
     */
    int cust_id;

    int sup_id;

    private String mdf_dt;

    /**
     * total_qty and qty_total (declared below) are two distinct ints, and each getter returns only
     * its own field.
     */
    private int total_qty;

    /**
     * Kept as an int, so the amount has no fractional part, and any value must fit in the int
     * range up to 2147483647.
     */
    private int ord_total_amount;
    private boolean is_offline;

    private boolean ckbSelected;

    /**
     * Returns qty_total, not total_qty; after setTotal_qty(5) alone, this still returns 0.
     */
    public int getQty_total() {
        return qty_total;
    }

    public void setQty_total(int qty_total) {
        this.qty_total = qty_total;
    }

    private int qty_total;

    public int getTotal_pending() {
        return total_pending;
    }

    public void setTotal_pending(int total_pending) {
        this.total_pending = total_pending;
    }

    /**
     * Nothing here ties total_pending to total_supplied or to either quantity total; each is set
     * and read on its own.
     */
    private int total_pending;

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

    public String getMdf_dt() {
        return mdf_dt;
    }

    public void setMdf_dt(String mdf_dt) {
        this.mdf_dt = mdf_dt;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    public List<String> getMoreTag1() {
        return MoreTag1;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getMoreTag1, and null is accepted.
     */
    public void setMoreTag1(List<String> moreTag1) {
        MoreTag1 = moreTag1;
    }

    private List<String> MoreTag1;

    /**
     * isIs_offline and is_offline further down both return the same is_offline field, so either
     * reader gives the same answer.
     */
    public boolean isIs_offline() {
        return is_offline;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    /**
     * add_dt is a separate string from order_add_date; setting one leaves the other null if it was
     * never set.
     */
    private String add_dt;

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    private int order_cust_id;
    private int order_id;
    private int order_status;
    private int order_sup_id;

    /**
     * status_name is separate from both order_status_name and the numeric order_status; nothing
     * here derives the name from the number.
     */
    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    private String status_name;

    /**
     * supplier_name and order_sup_name are separate strings, and each has its own setter.
     */
    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    private int order_user_id;
    private String order_cust_name;

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_add_date(String order_add_date) {
        this.order_add_date = order_add_date;
    }

    public void setOrder_cust_id(int order_cust_id) {
        this.order_cust_id = order_cust_id;
    }

    public void setOrder_cust_name(String order_cust_name) {
        this.order_cust_name = order_cust_name;
    }

    public void setOrder_fname(String order_fname) {
        this.order_fname = order_fname;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public void setOrder_sup_id(int order_sup_id) {
        this.order_sup_id = order_sup_id;
    }

    public void setOrder_sup_name(String order_sup_name) {
        this.order_sup_name = order_sup_name;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setOrder_user_id(int order_user_id) {
        this.order_user_id = order_user_id;
    }

    public void setMoreTag(String moreTag) {
        MoreTag = moreTag;
    }

    public void setItemsisexpand(boolean itemsisexpand) {
        Itemsisexpand = itemsisexpand;
    }

    public void setOrd_total_amount(int ord_total_amount) {
        this.ord_total_amount = ord_total_amount;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    public int getOrder_cust_id() {
        return order_cust_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getOrder_sup_id() {
        return order_sup_id;
    }

    public int getOrder_user_id() {
        return order_user_id;
    }

    public String getOrder_add_date() {
        return order_add_date;
    }

    public String getOrder_cust_name() {
        return order_cust_name;
    }

    public String getOrder_fname() {
        return order_fname;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public String getOrder_sup_name() {
        return order_sup_name;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setSelected(boolean selected) {

        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getMoreTag() {
        return MoreTag;
    }

    public boolean isItemsisexpand() {
        return Itemsisexpand;
    }

    public int getOrd_total_amount() {
        return ord_total_amount;
    }

    /**
     * Second reader for is_offline, with the same result as isIs_offline.
     */
    public boolean is_offline() {
        return is_offline;
    }

    public int getId() {
        return id;
    }

    public List<OrderProductHistory> getProductHistoryList() {
        return productHistoryList;
    }

    /**
     * Keeps the list reference as given; a list that was never set stays null, so callers that
     * iterate over getProductHistoryList must handle null.
     */
    public void setProductHistoryList(List<OrderProductHistory> productHistoryList) {
        this.productHistoryList = productHistoryList;
    }

    private List<OrderProductHistory> productHistoryList;


    /**
     * A single history entry kept apart from both history lists; setting it adds nothing to either
     * list.
     */
    public OrderProductHistory getOrderProductHistory() {
        return orderProductHistory;
    }

    public void setOrderProductHistory(OrderProductHistory orderProductHistory) {
        this.orderProductHistory = orderProductHistory;
    }

    private OrderProductHistory orderProductHistory;

    /**
     * orderProductHistories is a second list field, independent of productHistoryList; filling one
     * leaves the other untouched.
     */
    public List<OrderProductHistory> getOrderProductHistories() {
        return orderProductHistories;
    }

    public void setOrderProductHistories(List<OrderProductHistory> orderProductHistories) {
        this.orderProductHistories = orderProductHistories;
    }

    private List<OrderProductHistory> orderProductHistories;


    /**
     * total_supplied is stored as given, and nothing checks it against total_qty, qty_total or
     * total_pending.
     */
    public int getTotal_supplied() {
        return total_supplied;
    }

    public void setTotal_supplied(int total_supplied) {
        this.total_supplied = total_supplied;
    }

    private int total_supplied;


    /**
     * Static nested, so an instance needs no enclosing Order1Model and can be made with new
     * Order1Model.OrderProducts().
     */
    public static class OrderProducts {

        private int prod_id;
        /**
         * Price is an int, so it has no fractional part.
         */
        private int prod_price;
        public boolean isCkbSelected() {
            return ckbSelected;
        }

        public void setCkbSelected(boolean ckbSelected) {
            this.ckbSelected = ckbSelected;
        }

        private boolean ckbSelected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        private boolean selected;

        /**
         * pending_qty and supplied_qty are stored as given; nothing checks that they add up to
         * qty, and negative values are accepted.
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

        private int pending_qty;
        private int supplied_qty;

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

        public String getProd_image() {
            return prod_image;
        }

        public void setProd_image(String prod_image) {
            this.prod_image = prod_image;
        }

        private String prod_name;
        private String prod_image;

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        private int qty;

        public int getProd_price() {
            return prod_price;
        }

        public void setProd_price(int prod_price) {
            this.prod_price = prod_price;
        }

    }

    /**
     * Static nested record of one product's state within an order, along with who added or
     * modified it and when. It links to an order only through the plain int ord_id, not through a
     * reference to an Order1Model.
     */
    public static class OrderProductHistory {

        /**
         * The numeric status and status_name are set separately, so they can disagree if a caller
         * updates only one of them.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private String user_name;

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

        private int prod_id;
        private String prod_name;
        private int prod_price;

        public int getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(int ord_id) {
            this.ord_id = ord_id;
        }

        private String status_name;
        private int ord_id;

        public int getPending_qty() {
            return pending_qty;
        }

        public void setPending_qty(int pending_qty) {
            this.pending_qty = pending_qty;
        }

        /**
         * mark_supplied_qty and pending_qty have no enforced relation; setting one never adjusts
         * the other.
         */
        public int getMark_supplied_qty() {
            return mark_supplied_qty;
        }

        public void setMark_supplied_qty(int mark_supplied_qty) {
            this.mark_supplied_qty = mark_supplied_qty;
        }

        private int pending_qty;
        private int mark_supplied_qty;

        public String getMdf_dt() {
            return mdf_dt;
        }

        public void setMdf_dt(String mdf_dt) {
            this.mdf_dt = mdf_dt;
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

        public String getMdf_by_name() {
            return mdf_by_name;
        }

        public void setMdf_by_name(String mdf_by_name) {
            this.mdf_by_name = mdf_by_name;
        }

        public String getAdd_by_name() {
            return add_by_name;
        }

        public void setAdd_by_name(String add_by_name) {
            this.add_by_name = add_by_name;
        }

        /**
         * Stored as raw strings exactly as supplied, with no parsing or validation of the date or
         * name values.
         */
        private String mdf_dt;
        private String add_dt;
        private String mdf_by_name;
        private String add_by_name;

    }

}
