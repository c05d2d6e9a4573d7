/*
 * Holds one stock record as a plain data carrier: ids for the record, its customer or supplier,
 * the adding user and organization, two coordinate pairs kept as text, a comment, status and visit
 * details, plus per-product lines held in the nested StockProductList. Both classes implement
 * Serializable, so a StockModel and its product lines are written and restored as one object
 * graph, and every field value must then be serializable at run time. No method validates or
 * converts anything: each setter stores its argument and each getter returns it, so nulls, empty
 * strings and zero ids pass through unchanged.
 */
package com.fenratec.salestrendz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockModel implements Serializable {

    private String activity_id;
    private boolean activity_verify;
    private int add_by;
    private String add_dt;
    /**
     * Starts false and changes only through setCkbSelected; nothing else in this class reads or
     * sets it.
     */
    private boolean ckbSelected;
    private int cust_id;
    private String cust_name;
    private String cust_type_name;
    /**
     * Kept as text, so any numeric use means parsing by the caller, who must also handle null or
     * non-numeric values.
     */
    private String distance;
    private int id;
    private boolean is_offline;
    /**
     * Two independent coordinate pairs are stored, latitude/longitude here and
     * stock_latitude/stock_longitude below; nothing keeps them in step, and as strings a null or
     * unparsable value reaches whoever parses it.
     */
    private String latitude;
    private String longitude;
    private String module;
    private int org_id;
    private int product;
    /**
     * Declared as the List interface, so serializing a StockModel succeeds only if the list
     * instance set here is itself Serializable, as ArrayList is.
     */
    private List<String> product_list;
    private String status;
    private String stock_comments;
    private String stock_date;
    private String stock_latitude;
    private String stock_longitude;
    private int stock_id;
    private int sup_id;
    private String sup_name;
    private String sup_type_name;
    private String user_fname;
    private String user_profile_pic;
    private String user_type;
    private String visit_type;
    private String act_time;
    private String visit_in_id;
    private String visit_in_time;
    /**
     * Declared as ArrayList, which is Serializable, with StockProductList elements that implement
     * Serializable too, so the whole list is written along with the model; a null value is
     * serialized and restored as null.
     */
    private ArrayList<StockProductList> stockProductLists;

    public String getAct_time() {
        return act_time;
    }

    public void setAct_time(String act_time) {
        this.act_time = act_time;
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

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * Returns the same field as isIs_offline below, so the two getters cannot disagree; only
     * setIs_offline changes the value.
     */
    public boolean is_offline() {
        return is_offline;
    }

    public List<String> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<String> product_list) {
        this.product_list = product_list;
    }

    public boolean isIs_offline() {
        return is_offline;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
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

    public String getStock_comments() {
        return stock_comments;
    }

    public void setStock_comments(String stock_comments) {
        this.stock_comments = stock_comments;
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

    public int getStock_id() {
        return stock_id;
    }

    public void setStock_id(int stock_id) {
        this.stock_id = stock_id;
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

    public String getStock_date() {
        return stock_date;
    }

    public void setStock_date(String stock_date) {
        this.stock_date = stock_date;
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

    /**
     * Returns the stored list itself, so changes a caller makes through it are seen by this model
     * and by anyone else holding the same list.
     */
    public ArrayList<StockProductList> getStockProductLists() {
        return stockProductLists;
    }

    public void setStockProductLists(ArrayList<StockProductList> stockProductLists) {
        this.stockProductLists = stockProductLists;
    }

    /**
     * One product line of a stock record. Its fields are package-private, so code in this package
     * can read and write them directly without the accessors. Being static, it keeps no reference
     * to an enclosing StockModel and can be created and serialized on its own.
     */
    public static class StockProductList implements Serializable {

        /**
         * cases, units, unitPerCases and stock_qty are stored independently; no method here
         * derives one from another or checks that they agree, so a caller changing one has to
         * update the others itself.
         */
        int cases;
        int prod_id;
        String prod_image;
        String prod_name;
        /**
         * Each line repeats a stock id; nothing here ties it to the enclosing StockModel's
         * stock_id, so they match only if callers set them alike.
         */
        int stock_id;
        int stock_prod_list_id;
        int stock_qty;
        int unitPerCases;
        int units;


        public int getStock_id() {
            return stock_id;
        }

        public void setStock_id(int stock_id) {
            this.stock_id = stock_id;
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

        public int getStock_prod_list_id() {
            return stock_prod_list_id;
        }

        public void setStock_prod_list_id(int stock_prod_list_id) {
            this.stock_prod_list_id = stock_prod_list_id;
        }

        public int getStock_qty() {
            return stock_qty;
        }

        public void setStock_qty(int stock_qty) {
            this.stock_qty = stock_qty;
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
