/*
 * Holds one supplier stock record as mutable fields with getters and setters. No method parses,
 * checks or converts a value. The outer object carries location strings, identifiers, a timestamp
 * string and a verification flag. It owns one SupplierStockInfo, which owns a list of
 * ProductQtysupinfo lines, so line data is reached through getSup_stock_info() and then
 * getProd_qty_of_sup_stock().
 */
package com.fenratec.salestrendz.model;

import java.util.ArrayList;

public class VisitSupplierStockModel {



    /**
     * Every one of these is a String, including the coordinates and add_dt, so numeric or date use
     * needs the caller to parse them. Any field never set stays null.
     */
    String latitude, longitude,activity_id,stock_id,sup_id,sup_name,add_dt,stock_latitude,stock_longitude,module;
    /**
     * Created eagerly, so getSup_stock_info() returns a non-null object before any setter runs.
     * Being an inner class, it is bound to this outer instance. setSup_stock_info can still
     * replace it, including with null.
     */
    SupplierStockInfo sup_stock_info = new SupplierStockInfo();
    /**
     * A Boolean wrapper, so it is null until set, and unboxing it in a boolean condition throws
     * NullPointerException in that state.
     */
    Boolean activity_verify;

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

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    public String getSup_id() {
        return sup_id;
    }

    /**
     * This sup_id is separate from SupplierStockInfo's own sup_id. Setting one leaves the other
     * unchanged, so both must be set where they need to match.
     */
    public void setSup_id(String sup_id) {
        this.sup_id = sup_id;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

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

    public Boolean getActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(Boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public SupplierStockInfo getSup_stock_info() {
        return sup_stock_info;
    }

    public void setSup_stock_info(SupplierStockInfo sup_stock_info) {
        this.sup_stock_info = sup_stock_info;
    }

    /**
     * Non-static inner class, so creating one outside this class needs an enclosing instance, as
     * in model.new SupplierStockInfo().
     */
    public class SupplierStockInfo {

        String sup_id, stock_date, user_fname, user_profile_pic, add_dt, sup_name, status;
        /**
         * Starts as an empty list, so items can be added without a null check. The setter swaps in
         * the caller's list itself, not a copy, and accepts null.
         */
        ArrayList<ProductQtysupinfo> prod_qty_of_sup_stock = new ArrayList<>();


        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }

        public String getStock_date() {
            return stock_date;
        }

        public void setStock_date(String stock_date) {
            this.stock_date = stock_date;
        }

        public String getSup_id() {
            return sup_id;
        }

        public void setSup_id(String sup_id) {
            this.sup_id = sup_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public ArrayList<ProductQtysupinfo> getProd_qty_of_sup_stock() {
            return prod_qty_of_sup_stock;
        }

        public void setProd_qty_of_sup_stock(ArrayList<ProductQtysupinfo> prod_qty_of_sup_stock) {
            this.prod_qty_of_sup_stock = prod_qty_of_sup_stock;
        }

        /**
         * Inner class of SupplierStockInfo, so constructing one needs that instance, e.g. info.new
         * ProductQtysupinfo().
         */
        public class ProductQtysupinfo {
            /**
             * stock_qty is a String, so summing quantities means parsing each one; a blank value
             * makes Integer.parseInt throw. This stock_id is independent of the outer model's
             * stock_id.
             */
            String prod_id, stock_qty, stock_unit, stock_id, prod_name, status, stock_prod_list_id;

            public String getStock_prod_list_id() {
                return stock_prod_list_id;
            }

            public void setStock_prod_list_id(String stock_prod_list_id) {
                this.stock_prod_list_id = stock_prod_list_id;
            }

            public String getStock_id() {
                return stock_id;
            }

            public void setStock_id(String stock_id) {
                this.stock_id = stock_id;
            }

            public String getProd_id() {
                return prod_id;
            }


            public void setProd_id(String prod_id) {
                this.prod_id = prod_id;
            }

            public String getStock_qty() {
                return stock_qty;
            }

            public void setStock_qty(String stock_qty) {
                this.stock_qty = stock_qty;
            }

            public String getStock_unit() {
                return stock_unit;
            }

            public void setStock_unit(String stock_unit) {
                this.stock_unit = stock_unit;
            }


            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getProd_name() {
                return prod_name;
            }

            public void setProd_name(String prod_name) {
                this.prod_name = prod_name;
            }
        }

    }
}
