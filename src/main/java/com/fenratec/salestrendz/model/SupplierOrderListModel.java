/*
 * Holds one supplier order for listing: order ids, supplier and user details, status, total, two
 * coordinate pairs, activity fields and a list of product lines built from the inner products
 * class. Every value, including amounts, quantities and tax figures, is a String or a boxed
 * Boolean stored and returned without conversion, so callers parse numbers themselves. Fields are
 * package-private, so code in the same package can also read and write them directly, bypassing
 * the accessors.
 */
package com.fenratec.salestrendz.model;

import java.util.ArrayList;

public class SupplierOrderListModel {

    /**
     * latitude and longitude are kept apart from ord_latitude and ord_longitude, with nothing
     * linking the two pairs. All four are Strings and must be parsed before any numeric use.
     */
    String add_dt,sup_id,sup_type_id,latitude,longitude,ord_latitude,ord_longitude;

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

    public String getOrd_latitude() {
        return ord_latitude;
    }

    public void setOrd_latitude(String ord_latitude) {
        this.ord_latitude = ord_latitude;
    }

    public String getOrd_longitude() {
        return ord_longitude;
    }

    public void setOrd_longitude(String ord_longitude) {
        this.ord_longitude = ord_longitude;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }
    String user_fname;

    public String getOrd_total_amount() {
        return ord_total_amount;
    }

    public void setOrd_total_amount(String ord_total_amount) {
        this.ord_total_amount = ord_total_amount;
    }

    /**
     * ord_total_amount is text, so summing totals needs a parse such as Double.parseDouble first;
     * a null or empty value throws at that parse, not here.
     */
    String ord_total_amount;

    public String getSup_type_id() {
        return sup_type_id;
    }

    public void setSup_type_id(String sup_type_id) {
        this.sup_type_id = sup_type_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    String status_name;

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    String ord_id,comp_ord_id;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    String status;

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getComp_ord_id() {
        return comp_ord_id;
    }

    public void setComp_ord_id(String comp_ord_id) {
        this.comp_ord_id = comp_ord_id;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public String getSup_id() {
        return sup_id;
    }

    public void setSup_id(String sup_id) {
        this.sup_id = sup_id;
    }

    String sup_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    String user_id,module,comments;
    /**
     * activity_verify is a boxed Boolean that stays null until set, so unboxing it in an if or
     * with && throws NullPointerException on an unset instance.
     * Boolean.TRUE.equals(getActivity_verify()) treats null as false.
     */
    Boolean activity_verify;


    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Boolean getActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(Boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    /**
     * getProducts hands back the live list, so adding to the result changes this order.
     * setProducts swaps in the caller's list reference, and passing null makes later getProducts
     * calls return null.
     */
    public ArrayList<products> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<products> products) {
        this.products = products;
    }

    /**
     * Starts as an empty list, so an order with no product lines reports size 0 rather than null.
     */
    ArrayList<products> products = new ArrayList<>();

    /**
     * products is a non-static inner class, so each line needs an enclosing order, created with
     * order.new products(), and keeps a hidden reference to that order.
     */
    public class products{
        String prod_name,unit,cases_qty,qty,prod_price,sku,uom_name,uom_qty;

        public String getUom_qty() {
            return uom_qty;
        }

        public void setUom_qty(String uom_qty) {
            this.uom_qty = uom_qty;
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

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getCases_qty() {
            return cases_qty;
        }

        public void setCases_qty(String cases_qty) {
            this.cases_qty = cases_qty;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getProd_name() {
            return prod_name;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public String getProd_gst() {
            return prod_gst;
        }

        public void setProd_gst(String prod_gst) {
            this.prod_gst = prod_gst;
        }

        /**
         * prod_gst, cgst and sgst are separate Strings; no method adds cgst and sgst or checks
         * them against prod_gst.
         */
        String prod_gst,cgst,sgst;

        public String getCgst() {
            return cgst;
        }

        public void setCgst(String cgst) {
            this.cgst = cgst;
        }

        public String getSgst() {
            return sgst;
        }

        public void setSgst(String sgst) {
            this.sgst = sgst;
        }
    }

}
