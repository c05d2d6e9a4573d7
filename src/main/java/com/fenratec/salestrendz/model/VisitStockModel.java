/*
 * Holds one stock-check activity from a visit: an integer stock id, the customer, a stock
 * coordinate pair and a separate general pair, a nullable verify flag, activity id, date,
 * supervisor name and module. It also holds a nested CustomerInfoStack carrying its own stock id
 * and date, the user, and a list of per-product stock rows. The nested object is reachable through
 * two getter/setter pairs that read and write the same field.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

public class VisitStockModel {

    /**
     * Primitive int that defaults to 0. It is separate from the String stock_id inside
     * CustomerInfoStack, and nothing keeps the two equal.
     */
    int stock_id;
    String cust_id;
    String cust_name;
    String stock_latitude;
    String stock_longitude;
    String latitude;
    String longitude;

    /**
     * Boxed Boolean, so null stands for a missing value and unboxing it would throw
     * NullPointerException.
     */
    Boolean activity_verify;
    String activity_id;
    String add_dt;
    String sup_name;
    String module;

    /**
     * The single field behind both the cust_stock_info and the cust_stock_lst accessors. Whichever
     * setter ran last decides the value both getters return.
     */
    CustomerInfoStack cust_stock_info;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Boolean getActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(Boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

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

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public VisitStockModel.CustomerInfoStack getCust_stock_info() {
        return cust_stock_info;
    }

    public void setCust_stock_info(VisitStockModel.CustomerInfoStack cust_stock_info) {
        this.cust_stock_info = cust_stock_info;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    /**
     * Alias of getCust_stock_info. It returns the same object, not a list.
     */
    public VisitStockModel.CustomerInfoStack getCust_stock_lst() {
        return cust_stock_info;
    }

    /**
     * Alias setter. It overwrites whatever setCust_stock_info stored, and the reverse is also
     * true.
     */
    public void setCust_stock_lst(VisitStockModel.CustomerInfoStack cust_stock_info) {
        this.cust_stock_info = cust_stock_info;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public int getStock_id() {
        return stock_id;
    }

    public void setStock_id(int stock_id) {
        this.stock_id = stock_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    /**
     * The stock_ coordinates are kept apart from latitude/longitude, and neither pair is
     * validated.
     */
    public String getStock_latitude() {
        return stock_latitude;
    }

    public void setStock_latitude(String stock_latitude) {
        this.stock_latitude = stock_latitude;
    }

    public String getStock_longitude() {
        return stock_longitude;
    }

    public void setStock_longitude(String stock_longitude) {
        this.stock_longitude = stock_longitude;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing VisitStockModel. Outside
     * code must create it with outer.new CustomerInfoStack().
     */
    public class CustomerInfoStack {
        String cust_name, user_fname, user_profile_pic;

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

        /**
         * Here stock_id is a String, unlike the int stock_id of the enclosing model. stock_date is
         * free-form text.
         */
        String stock_id;
        String stock_date;

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getStock_id() {
            return stock_id;
        }

        public void setStock_id(String stock_id) {
            this.stock_id = stock_id;
        }

        public String getStock_date() {
            return stock_date;
        }

        public void setStock_date(String stock_date) {
            this.stock_date = stock_date;
        }

        /**
         * Null until set. Each element is one product with its stock unit.
         */
        List<VisitStockModel.ProductQtyCustomeStack> prod_qty_of_cust_stock;

        public List<VisitStockModel.ProductQtyCustomeStack> getProd_qty_of_cust_stock() {
            return prod_qty_of_cust_stock;
        }

        public void setProd_qty_of_cust_stock(List<VisitStockModel.ProductQtyCustomeStack> prod_qty_of_cust_stock) {
            this.prod_qty_of_cust_stock = prod_qty_of_cust_stock;
        }
    }

    /**
     * One product row of a stock check. It is an inner class as well, so it needs an enclosing
     * VisitStockModel instance to be created.
     */
    public class ProductQtyCustomeStack {
        String prod_name;
        /**
         * stock_unit is text, so callers parse it before doing arithmetic.
         */
        String stock_unit;

        public String getProd_name() {
            return prod_name;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public String getStock_unit() {
            return stock_unit;
        }

        public void setStock_unit(String stock_unit) {
            this.stock_unit = stock_unit;
        }
    }


}
