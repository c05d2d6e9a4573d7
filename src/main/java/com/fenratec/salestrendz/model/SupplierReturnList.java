/*
 * Holds one supplier return: its id, supplier, date, reason, coordinates and activity fields. A
 * nested SupplierReturnInfo carries the return details and a list of per-product
 * Prod_QTY_SupReturn entries. Fields are package-private Strings or a boxed Boolean, stored and
 * returned without conversion or checks. The outer object, its info object and each product entry
 * carry their own returns_id, and sup_id, sup_name and add_dt appear on both the outer object and
 * the info. No code copies or compares these, so callers must fill matching values at each level.
 */
package com.fenratec.salestrendz.model;

import java.util.ArrayList;

public class SupplierReturnList {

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

    /**
     * returns_latitude and returns_longitude are held apart from latitude and longitude, and
     * nothing here relates the two pairs; all are Strings to be parsed before numeric use.
     */
    String returns_latitude, returns_longitude;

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

    String latitude;
    String longitude;

    public String getReturns_id() {
        return returns_id;
    }

    public void setReturns_id(String returns_id) {
        this.returns_id = returns_id;
    }

    String returns_id;

    public String getSup_id() {
        return sup_id;
    }

    public void setSup_id(String sup_id) {
        this.sup_id = sup_id;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    String sup_id,sup_name;

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    String add_dt;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    String reason;
    /**
     * activity_verify is null until set, so unboxing it directly throws NullPointerException;
     * Boolean.TRUE.equals(getActivity_verify()) treats unset as false.
     */
    Boolean activity_verify;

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

    String module;

    public SupplierReturnInfo getSup_returns_info() {
        return sup_returns_info;
    }

    public void setSup_returns_info(SupplierReturnInfo sup_returns_info) {
        this.sup_returns_info = sup_returns_info;
    }

    /**
     * The info object is created eagerly in this field initializer. That works because
     * SupplierReturnInfo is an inner class and the initializer runs with this instance as its
     * enclosing object. getSup_returns_info therefore returns null only after
     * setSup_returns_info(null).
     */
    SupplierReturnInfo sup_returns_info = new SupplierReturnInfo();

    public class SupplierReturnInfo{

       String returns_id,returns_date,sup_id,status,user_fname,user_profile_pic,add_dt,sup_name;

        /**
         * Starts empty, so a return with no product lines reports size 0. The getter returns this
         * same list, and the setter replaces the reference without copying.
         */
        ArrayList<Prod_QTY_SupReturn> prod_qty_of_sup_returns = new ArrayList<>();

        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }



        public String getReturns_id() {
            return returns_id;
        }

        public void setReturns_id(String returns_id) {
            this.returns_id = returns_id;
        }

        public String getReturns_date() {
            return returns_date;
        }

        public void setReturns_date(String returns_date) {
            this.returns_date = returns_date;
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

        public ArrayList<Prod_QTY_SupReturn> getProd_qty_of_sup_returns() {
            return prod_qty_of_sup_returns;
        }

        public void setProd_qty_of_sup_returns(ArrayList<Prod_QTY_SupReturn> prod_qty_of_sup_returns) {
            this.prod_qty_of_sup_returns = prod_qty_of_sup_returns;
        }

        /**
         * Prod_QTY_SupReturn is an inner class of the inner SupplierReturnInfo, so creating one
         * needs an info instance, as in info.new Prod_QTY_SupReturn(). Each entry holds a
         * reference to that info, which in turn holds its enclosing SupplierReturnList.
         */
        public class Prod_QTY_SupReturn{
            /**
             * returns_qty and returns_cases_qty are separate Strings; no method converts cases
             * into units or totals them, and each must be parsed before arithmetic.
             */
            String returns_prod_list_id,returns_id,prod_id,returns_qty,returns_cases_qty,prod_name,status;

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

            public String getProd_id() {
                return prod_id;
            }

            public void setProd_id(String prod_id) {
                this.prod_id = prod_id;
            }

            public String getReturns_qty() {
                return returns_qty;
            }

            public void setReturns_qty(String returns_qty) {
                this.returns_qty = returns_qty;
            }

            public String getReturns_cases_qty() {
                return returns_cases_qty;
            }

            public void setReturns_cases_qty(String returns_cases_qty) {
                this.returns_cases_qty = returns_cases_qty;
            }

            /**
             * This entry's status is its own field, distinct from the status on
             * SupplierReturnInfo, and changing one leaves the other as it was.
             */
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
