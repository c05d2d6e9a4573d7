/*
 * Read-only record of one supplied order from a visit, with getters only and package-private
 * fields set by reflection or by code in this package. Every value, ids and amounts included, is
 * held as text. The supplied products are a nested list of Product entries.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A supplied order recorded during a visit (ord_prod_supplied_lst of a visit's sub-activities).
 */
public class Visit_OrderSupply {
    /**
     * A String here, unlike the int ord_id of SuppliedModel, so matching the two needs a
     * conversion.
     */
    String ord_id;

    String add_dt;

    String comments;

    String invoice_amount;

    String invoice_date;

    String invoice_no;

    String lr_no;

    String latitude;

    String longitude;

    String ord_supplied_latitude;

    String ord_supplied_longitude;

    String module;

    String user_fname;

    /**
     * Boxed Boolean: null when absent, so unboxing it throws NullPointerException.
     */
    Boolean activity_verify;

    /**
     * Starts empty, and getProduct returns this same list, so edits by a caller change the record.
     */
    List<Product> product = new ArrayList<>();

    public String getOrd_id() {
        return ord_id;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public String getComments() {
        return comments;
    }

    public String getInvoice_amount() {
        return invoice_amount;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getLr_no() {
        return lr_no;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOrd_supplied_latitude() {
        return ord_supplied_latitude;
    }

    public String getOrd_supplied_longitude() {
        return ord_supplied_longitude;
    }

    public String getModule() {
        return module;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public Boolean getActivity_verify() {
        return activity_verify;
    }

    public List<Product> getProduct() {
        return product;
    }

    /**
     * Only Product implements Serializable, so a single product can be serialized on its own,
     * apart from its order.
     */
    public static class Product implements Serializable {

        String prod_id;

        String prod_name;

        /**
         * Price and quantity are text; Integer.parseInt on a qty such as "2.5" throws
         * NumberFormatException, and so does parsing null.
         */
        String prod_price;

        String qty;

        public String getProd_id() {
            return prod_id;
        }

        public String getProd_name() {
            return prod_name;
        }

        public String getProd_price() {
            return prod_price;
        }

        public String getQty() {
            return qty;
        }
    }

}
