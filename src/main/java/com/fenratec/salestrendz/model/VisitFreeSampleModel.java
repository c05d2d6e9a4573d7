/*
 * Holds one free-sample activity from a visit: identifiers, the customer, two separate coordinate
 * pairs, the sampled products and display fields such as user, status and supervisor names. Every
 * value is a plain String except the Boolean verify flag and the product list, and no accessor
 * parses, validates or copies anything. The class and its nested products class both implement
 * Serializable. Because products is an inner class, serialising a products row also serialises its
 * enclosing model.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;
import java.util.List;

public class VisitFreeSampleModel implements Serializable {

    /**
     * Fields have package access, so classes in this package can read or overwrite them directly,
     * bypassing the setters.
     */
    String activity_id;
    String cust_id;
    String cust_name;
    String sample_id;
    /**
     * The freesample_ pair and the plain latitude/longitude pair are stored separately; setting
     * one never changes the other, and neither is checked for format or range.
     */
    String freesample_longitude;
    String freesample_latitude;
    String latitude;
    String longitude;
    /**
     * Stays null until setProducts is called. Callers that iterate it must handle the null case.
     */
    List<products> products;
    String sup_name;
    String module;

    /**
     * Boxed Boolean, so it can be null when the value is absent. Unboxing it straight into a
     * boolean, for example in an if, throws NullPointerException in that case.
     */
    Boolean activity_verify;

    /**
     * These four fields share one declaration and default to null like the others.
     */
    String user_fname, status_name, sup_assigned_name, add_dt;

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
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

    public String getFreesample_longitude() {
        return freesample_longitude;
    }

    public void setFreesample_longitude(String freesample_longitude) {
        this.freesample_longitude = freesample_longitude;
    }

    public String getFreesample_latitude() {
        return freesample_latitude;
    }

    public void setFreesample_latitude(String freesample_latitude) {
        this.freesample_latitude = freesample_latitude;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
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

    public String getSample_id() {
        return sample_id;
    }

    public void setSample_id(String sample_id) {
        this.sample_id = sample_id;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * model.
     */
    public List<VisitFreeSampleModel.products> getProducts() {
        return products;
    }

    /**
     * Keeps the caller's list reference as given. Later changes to that list show up here.
     */
    public void setProducts(List<VisitFreeSampleModel.products> products) {
        this.products = products;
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

    /**
     * May return null, unlike VisitModel, whose verify flag is a primitive that defaults to false.
     */
    public Boolean getActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(Boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    /**
     * A non-static inner class, so each row keeps a reference to the VisitFreeSampleModel it was
     * created in. Code outside the model must build one with outer.new products().
     */
    public class products implements Serializable {

        String prod_name;
        String uom_name;
        /**
         * Quantity and price are kept as Strings. Any arithmetic needs the caller to parse them
         * and to handle blank or non-numeric text.
         */
        String uom_qty;
        String prod_id;
        String prod_price;
        String prod_image;
        String sku;


        public String getProd_image() {
            return prod_image;
        }

        public void setProd_image(String prod_image) {
            this.prod_image = prod_image;
        }

        public String getProd_id() {
            return prod_id;
        }

        public void setProd_id(String prod_id) {
            this.prod_id = prod_id;
        }

        public String getUom_name() {
            return uom_name;
        }

        public void setUom_name(String uom_name) {
            this.uom_name = uom_name;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getProd_price() {
            return prod_price;
        }

        public void setProd_price(String prod_price) {
            this.prod_price = prod_price;
        }

        public String getProd_name() {
            return prod_name;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public String getUom_qty() {
            return uom_qty;
        }

        public void setUom_qty(String uom_qty) {
            this.uom_qty = uom_qty;
        }

    }
}
