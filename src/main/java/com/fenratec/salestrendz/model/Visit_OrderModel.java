/*
 * Groups data holders for a visit, and no method computes anything: each getter returns one field
 * and each setter overwrites it. The outer class describes an order with coordinates, names, ids,
 * a total-amount string and a list of Product lines. The return types form their own chain,
 * Visit_OrderReturnModel to CustomerReturnInfo to a list of ProductQtyReturn, and the outer class
 * holds no field of any of them. Every inner class is non-static, so each instance needs an
 * enclosing Visit_OrderModel, as in order.new Product().
 */
package com.fenratec.salestrendz.model;

import java.util.List;

public class Visit_OrderModel {

    /**
     * Coordinates are kept as strings. The returns_ pair, the plain pair and the ord_ pair below
     * are each set only through their own setters, so nothing keeps them in step.
     */
    String latitude, longitude, returns_latitude, returns_longitude;
    /**
     * A wrapper, so it is null until set; check for null before unboxing it.
     */
    Boolean activity_verify;
    /**
     * ord_total_amount is a String that no code here derives from the Product lines, so a numeric
     * total has to be parsed or recomputed by the caller.
     */
    String cust_name, sup_name, ord_latitude, ord_longitude, activity_id, add_dt, user_fname, status_name, module, ord_total_amount;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getReturns_latitude() {
        return returns_latitude;
    }

    public void setReturns_latitude(String returns_latitude) {
        this.returns_latitude = returns_latitude;
    }

    public String getReturns_longitude() {
        return returns_longitude;
    }

    public void setReturns_longitude(String returns_longitude) {
        this.returns_longitude = returns_longitude;
    }

    public Boolean getActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(Boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    /**
     * These int fields default to 0 until set, so 0 cannot be told apart from an unset id. Unlike
     * the String ids elsewhere in this file, sup_id here is an int.
     */
    int sup_id, ord_id, comp_ord_id;
    String sup_assigned_name;
    /**
     * Not initialized, so getProducts() returns null until setProducts is called. The setter keeps
     * the caller's list reference, not a copy.
     */
    List<Product> products;

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public int getComp_ord_id() {
        return comp_ord_id;
    }

    public void setComp_ord_id(int comp_ord_id) {
        this.comp_ord_id = comp_ord_id;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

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

    public int getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(int ord_id) {
        this.ord_id = ord_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getOrd_longitude() {
        return ord_longitude;
    }

    public void setOrd_longitude(String ord_longitude) {
        this.ord_longitude = ord_longitude;
    }

    public String getOrd_latitude() {
        return ord_latitude;
    }

    public void setOrd_latitude(String ord_latitude) {
        this.ord_latitude = ord_latitude;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getOrd_total_amount() {
        return ord_total_amount;
    }

    /**
     * Stored exactly as given; an empty or non-numeric string is accepted with no check.
     */
    public void setOrd_total_amount(String ord_total_amount) {
        this.ord_total_amount = ord_total_amount;
    }

    /**
     * One product line of a customer return. returns_qty and returns_cases_qty are separate
     * strings, and neither is converted into or derived from the other.
     */
    public class ProductQtyReturn {

        String returns_prod_list_id, returns_id, prod_name, returns_qty, returns_cases_qty;

        public String getReturns_cases_qty() {
            return returns_cases_qty;
        }

        public void setReturns_cases_qty(String returns_cases_qty) {
            this.returns_cases_qty = returns_cases_qty;
        }

        public String getReturns_prod_list_id() {
            return returns_prod_list_id;
        }

        public void setReturns_prod_list_id(String returns_prod_list_id) {
            this.returns_prod_list_id = returns_prod_list_id;
        }

        public String getReturns_id() {
            return returns_id;
        }

        public void setReturns_id(String returns_id) {
            this.returns_id = returns_id;
        }

        public String getProd_name() {
            return prod_name;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public String getReturns_qty() {
            return returns_qty;
        }

        public void setReturns_qty(String returns_qty) {
            this.returns_qty = returns_qty;
        }
    }

    /**
     * Summary of one customer return: who recorded it, when, and its returned product lines. The
     * list field, declared at the end of the class, starts as null.
     */
    public class CustomerReturnInfo {

        String cust_name, user_fname, user_profile_pic, add_dt, returns_date;

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getUser_fname() {
            return user_fname;
        }

        public void setUser_fname(String user_fname) {
            this.user_fname = user_fname;
        }

        public String getUser_profile_pic() {
            return user_profile_pic;
        }

        public void setUser_profile_pic(String user_profile_pic) {
            this.user_profile_pic = user_profile_pic;
        }

        public String getAdd_dt() {
            return add_dt;
        }

        public void setAdd_dt(String add_dt) {
            this.add_dt = add_dt;
        }

        public String getReturns_date() {
            return returns_date;
        }

        public void setReturns_date(String returns_date) {
            this.returns_date = returns_date;
        }

        public List<ProductQtyReturn> getProd_qty_of_cust_returns() {
            return prod_qty_of_cust_returns;
        }

        /**
         * Keeps the given list itself, so later changes the caller makes to that list show through
         * this object.
         */
        public void setProd_qty_of_cust_returns(List<ProductQtyReturn> prod_qty_of_cust_returns) {
            this.prod_qty_of_cust_returns = prod_qty_of_cust_returns;
        }

        List<ProductQtyReturn> prod_qty_of_cust_returns;

    }

    /**
     * Return-side record that repeats the location, activity and module fields for a return and
     * identifies it by the int returns_id, which defaults to 0. It links to its details through
     * cust_returns_info, which stays null until set.
     */
    public class Visit_OrderReturnModel {
        String longitude, latitude, activity_id, cust_name, reason, add_dt, module, returns_latitude, returns_longitude;
        int returns_id;
        Boolean activity_verify;

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public Boolean getActivity_verify() {
            return activity_verify;
        }

        public void setActivity_verify(Boolean activity_verify) {
            this.activity_verify = activity_verify;
        }

        public String getReturns_latitude() {
            return returns_latitude;
        }

        public void setReturns_latitude(String returns_latitude) {
            this.returns_latitude = returns_latitude;
        }

        public String getReturns_longitude() {
            return returns_longitude;
        }

        public void setReturns_longitude(String returns_longitude) {
            this.returns_longitude = returns_longitude;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public int getReturns_id() {
            return returns_id;
        }

        public void setReturns_id(int returns_id) {
            this.returns_id = returns_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getAdd_dt() {
            return add_dt;
        }

        public void setAdd_dt(String add_dt) {
            this.add_dt = add_dt;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public CustomerReturnInfo getCust_returns_info() {
            return cust_returns_info;
        }

        public void setCust_returns_info(CustomerReturnInfo cust_returns_info) {
            this.cust_returns_info = cust_returns_info;
        }

        CustomerReturnInfo cust_returns_info;
    }

    /**
     * One ordered product line whose quantities and prices are independent fields. For example,
     * with unit_per_cases 12 and cases 2, units and qty keep whatever was last set, because no
     * method multiplies or sums them.
     */
    public class Product {

       int prod_id;
       /**
        * Stored as float, so a value such as 0.1 is held only approximately, and sums built from
        * such values carry rounding.
        */
       float prod_price;
       /**
        * supplied_qty, pending_qty and enter_pending_qty are separate ints. Nothing here derives
        * pending from qty minus supplied, so changing one leaves the others as they were.
        */
       int qty, supplied_qty, pending_qty,prod_no_of_qty, enter_pending_qty;
       /**
        * prod_min_qty is a String while qty is an int, so comparing them needs parsing first.
        */
       String prod_name, prod_min_qty, prod_sku;
       /**
        * These and the case fields below are private, unlike the package-private fields above.
        * Other classes in this package can reach them only through the accessors.
        */
       private String uom_name,  uom_qty;
        /**
         * A primitive, so every new Product starts with it false.
         */
        boolean selected;
        float gst;
        private float cases_price;
        private int unit_per_cases;
        private int cases;
        private int units;

        public int getProd_id() {
            return prod_id;
        }

        public void setProd_id(int prod_id) {
            this.prod_id = prod_id;
        }

        public float getProd_price() {
            return prod_price;
        }

        public void setProd_price(float prod_price) {
            this.prod_price = prod_price;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getProd_name() {
            return prod_name;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public int getSupplied_qty() {
            return supplied_qty;
        }

        public void setSupplied_qty(int supplied_qty) {
            this.supplied_qty = supplied_qty;
        }

        public int getPending_qty() {
            return pending_qty;
        }

        public void setPending_qty(int pending_qty) {
            this.pending_qty = pending_qty;
        }

        public int getProd_no_of_qty() {
            return prod_no_of_qty;
        }

        public void setProd_no_of_qty(int prod_no_of_qty) {
            this.prod_no_of_qty = prod_no_of_qty;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getProd_min_qty() {
            return prod_min_qty;
        }

        public void setProd_min_qty(String prod_min_qty) {
            this.prod_min_qty = prod_min_qty;
        }

        public String getProd_sku() {
            return prod_sku;
        }

        public void setProd_sku(String prod_sku) {
            this.prod_sku = prod_sku;
        }

        public String getUom_name() {
            return uom_name;
        }

        public void setUom_name(String uom_name) {
            this.uom_name = uom_name;
        }

        public String getUom_qty() {
            return uom_qty;
        }

        public void setUom_qty(String uom_qty) {
            this.uom_qty = uom_qty;
        }

        public int getEnter_pending_qty() {
            return enter_pending_qty;
        }

        public void setEnter_pending_qty(int enter_pending_qty) {
            this.enter_pending_qty = enter_pending_qty;
        }

        public float getGst() {
            return gst;
        }

        public void setGst(float gst) {
            this.gst = gst;
        }

        public float getCases_price() {
            return cases_price;
        }

        public void setCases_price(float cases_price) {
            this.cases_price = cases_price;
        }

        public int getUnit_per_cases() {
            return unit_per_cases;
        }

        /**
         * Accepts any int, including 0 or a negative count, since no check is made.
         */
        public void setUnit_per_cases(int unit_per_cases) {
            this.unit_per_cases = unit_per_cases;
        }

        public int getCases() {
            return cases;
        }

        public void setCases(int cases) {
            this.cases = cases;
        }

        public int getUnits() {
            return units;
        }

        public void setUnits(int units) {
            this.units = units;
        }
    }

}
