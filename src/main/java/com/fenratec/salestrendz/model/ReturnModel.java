/*
 * Holds one product-return record: who added it, the customer and supplier involved, status and
 * dates, visit and activity details, two sets of coordinates as Strings, and the returned product
 * lines as nested ReturnProductList objects. Every method is a plain getter or setter with no
 * checks, parsing or derived values, so each value comes back as last set or as its Java default.
 * Both the outer class and the nested one are Serializable, so serializing a return also writes
 * its product lines.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Without a declared serialVersionUID, Java computes one from the class shape, so changing fields
 * here or in ReturnProductList stops copies serialized before the change from being read back.
 */
public class ReturnModel implements Serializable {

    private int add_by;
    private String user_fname;

    private int org_id;
    /**
     * id, returns_id and product are separate ints with no method linking them; each must be set
     * on its own.
     */
    private int id, sup_id,cust_id;
    private String cust_name;
    /**
     * status is a String here, while ProductModel keeps its status as an int; neither class
     * converts between the two.
     */
    private String sup_name, status,returns_date;
    private boolean ckbSelected;

    private String user_type;
    private String add_dt;
    private int returns_id;
    private int product;
    private String return_comments;
    /**
     * latitude and longitude are kept as Strings, separate from return_latitude and
     * return_longitude further down; nothing parses them or copies one pair into the other.
     */
    private String longitude, latitude, visit_in_time;
    private String distance, user_profile_pic;
   private int reason_id;
   private String reason_name;
   private String visit_in_id,act_Time,visit_type;
    private String return_latitude;

    public String getAct_Time() {
        return act_Time;
    }

    public void setAct_Time(String act_Time) {
        this.act_Time = act_Time;
    }

    public String getVisit_type() {
        return visit_type;
    }

    public void setVisit_type(String visit_type) {
        this.visit_type = visit_type;
    }

    public String getVisit_in_id() {
        return visit_in_id;
    }

    public void setVisit_in_id(String visit_in_id) {
        this.visit_in_id = visit_in_id;
    }

    public String getVisit_in_time() {
        return visit_in_time;
    }

    public void setVisit_in_time(String visit_in_time) {
        this.visit_in_time = visit_in_time;
    }

    /**
     * Fields declared part-way through the class, as here and further down, behave exactly like
     * those at the top; field order in Java does not affect access.
     */
    private String cust_type_name,sup_type_name;

    public String getCust_type_name() {
        return cust_type_name;
    }

    public void setCust_type_name(String cust_type_name) {
        this.cust_type_name = cust_type_name;
    }

    public String getSup_type_name() {
        return sup_type_name;
    }

    public void setSup_type_name(String sup_type_name) {
        this.sup_type_name = sup_type_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isActivity_verify() {
        return activity_verify;
    }

    public void setActivity_verify(boolean activity_verify) {
        this.activity_verify = activity_verify;
    }

    /**
     * Declared after its accessors; it defaults to false until setActivity_verify is called.
     */
    private boolean activity_verify;
   private String module;
    private String activity_id;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public int getReason_id() {
        return reason_id;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason_name() {
        return reason_name;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public String getReturn_latitude() {
        return return_latitude;
    }

    public void setReturn_latitude(String return_latitude) {
        this.return_latitude = return_latitude;
    }

    public String getReturn_longitude() {
        return return_longitude;
    }

    public void setReturn_longitude(String return_longitude) {
        this.return_longitude = return_longitude;
    }

    private String return_longitude;
    /**
     * is_offline has two getters, is_offline() and isIs_offline(), which return the same field, so
     * either may be used and both always agree.
     */
    private boolean is_offline;
    /**
     * Declared as List, so serialization succeeds only if the stored list object and its strings
     * are serializable at run time; it is null until set.
     */
    private List<String> product_list;

    public boolean is_offline() {
        return is_offline;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }

    public boolean isIs_offline() {
        return is_offline;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    /**
     * Returns the stored list reference, so edits made through the result change this record.
     */
    public List<String> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<String> product_list) {
        this.product_list = product_list;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public int getReturns_id() {
        return returns_id;
    }

    public void setReturns_id(int returns_id) {
        this.returns_id = returns_id;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public String getReturns_date() {
        return returns_date;
    }

    public void setReturns_date(String returns_date) {
        this.returns_date = returns_date;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public int getProduct() {
        return product;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public String getReturn_comments() {
        return return_comments;
    }

    public void setReturn_comments(String return_comments) {
        this.return_comments = return_comments;
    }

    /**
     * The nested product lines are held by reference as an ArrayList and stay null until
     * setReturnProductLists is called.
     */
    private ArrayList<ReturnProductList> returnProductLists;

    public ArrayList<ReturnProductList> getReturnProductLists() {
        return returnProductLists;
    }

    public void setReturnProductLists(ArrayList<ReturnProductList> returnProductLists) {
        this.returnProductLists = returnProductLists;
    }

    /*Inner class for products data*/
    public static class ReturnProductList implements Serializable {
        /**
         * The nested class is static, so lines can be created without a ReturnModel instance; its
         * fields are package-private and reachable directly from this package.
         */
        int prod_id;
        int return_qty;
        String prod_name;
        String prod_image;
        int return_prod_list_id;
        /**
         * Nothing copies the outer record's returns_id into each line, so any match between the
         * two depends on the caller setting both.
         */
        int returns_id;
        /**
         * return_qty is not derived from cases, units and unitPerCases; each of these four values
         * is stored exactly as set, so they can disagree unless the caller keeps them aligned.
         */
        int cases, units, unitPerCases;

        public int getReturns_id() {
            return returns_id;
        }

        public void setReturns_id(int returns_id) {
            this.returns_id = returns_id;
        }

        public void setProd_id(int prod_id) {
            this.prod_id = prod_id;
        }

        public void setProd_image(String prod_image) {
            this.prod_image = prod_image;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public int getProd_id() {
            return prod_id;
        }

        public String getProd_image() {
            return prod_image;
        }

        public String getProd_name() {
            return prod_name;
        }

        public int getReturn_prod_list_id() {
            return return_prod_list_id;
        }

        public void setReturn_prod_list_id(int return_prod_list_id) {
            this.return_prod_list_id = return_prod_list_id;
        }

        public int getReturn_qty() {
            return return_qty;
        }

        /**
         * Accepts any int with no bound check, so 0 or negative quantities are stored as given.
         */
        public void setReturn_qty(int return_qty) {
            this.return_qty = return_qty;
        }

        public void setCases(int cases) {
            this.cases = cases;
        }

        public int getCases() {
            return cases;
        }

        public void setUnitPerCases(int unitPerCases) {
            this.unitPerCases = unitPerCases;
        }

        /**
         * Returns 0 for a line whose unitPerCases was never set.
         */
        public int getUnitPerCases() {
            return unitPerCases;
        }

        public void setUnits(int units) {
            this.units = units;
        }

        public int getUnits() {
            return units;
        }
    }
}
