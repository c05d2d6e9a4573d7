/*
 * Holds one sample request record as mutable fields behind get/set pairs: ids for the record,
 * customer, supplier, user and organization, plus status, dates, location, visit details, totals
 * and comments, and a list of FreeSampleProductDetail lines. Every getter returns the value its
 * setter last stored. No method computes totals, checks a status against its name, or parses the
 * location or date strings. Several look-alike pairs are separate fields (status and
 * free_sample_status, status_name and free_sample_status_name, add_date and add_dt, MoreTag and
 * MoreTag1, product_detail and productModels), so a caller must set and read the same member.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

public class FreeSampleModel {

    /**
     * id, free_sample_id and sample_id are three separate ints, each 0 until set. None is kept in
     * step with another.
     */
    private int id;
    private int free_sample_id;
    /**
     * status is an int code and status_name a free string, and nothing here checks that they
     * match. free_sample_status and free_sample_status_name form a second, independent pair.
     */
    private int status;
    private String status_name;
    private String add_date;
    private String free_sample_fname;
    private String order_type;
    private boolean selected;
    /**
     * Backs isItemsisexpand and setItemsisexpand. The capitalized field name does not change the
     * bean-style accessor names.
     */
    private boolean Itemsisexpand;
    /**
     * Holds a List<String> reference without copying it, while MoreTag further down is a single
     * String. The two are never synced.
     */
    private List<String> MoreTag1;
    /**
     * supplier_name is stored apart from sup_name and assign_sup_name.
     */
    private String supplier_name,module;
    private int total_qty;
    private int sup_assigned_id;

    /**
     * act_time, visit_type, visit_in_id and visit_in_time are package-private Strings, so
     * same-package code may assign them without going through the setters.
     */
    String act_time;
    private boolean activity_verify;
    private String distance;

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

    private String user_profile_pic;
    private String cust_type_name;
    private String sup_type_name;
    String visit_type;
    String visit_in_id;
    /**
     * A float, so a charge like 12.5 keeps its fraction. free_sample_total_amount and
     * before_discount_amount are ints and hold whole numbers only.
     */
    private float handling_charge;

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

    String visit_in_time;

    public float getHandling_charge() {
        return handling_charge;
    }

    public void setHandling_charge(float handling_charge) {
        this.handling_charge = handling_charge;
    }

    public String getFree_sample_latitude() {
        return free_sample_latitude;
    }

    public void setFree_sample_latitude(String free_sample_latitude) {
        this.free_sample_latitude = free_sample_latitude;
    }

    public String getFree_sample_longitude() {
        return free_sample_longitude;
    }

    public void setFree_sample_longitude(String free_sample_longitude) {
        this.free_sample_longitude = free_sample_longitude;
    }

    /**
     * Coordinates are kept as strings, so a value such as "12.34" is never parsed or
     * range-checked. The latitude and longitude fields declared further down are separate from
     * these.
     */
    private String   free_sample_latitude;
    private  String free_sample_longitude;



    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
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

    private String activity_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFree_sample_id() {
        return free_sample_id;
    }

    public void setFree_sample_id(int free_sample_id) {
        this.free_sample_id = free_sample_id;
    }

    public int getFree_sample_status() {
        return free_sample_status;
    }

    public void setFree_sample_status(int free_sample_status) {
        this.free_sample_status = free_sample_status;
    }

    public String getFree_sample_status_name() {
        return free_sample_status_name;
    }

    public void setFree_sample_status_name(String free_sample_status_name) {
        this.free_sample_status_name = free_sample_status_name;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getFree_sample_fname() {
        return free_sample_fname;
    }

    public void setFree_sample_fname(String free_sample_fname) {
        this.free_sample_fname = free_sample_fname;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isItemsisexpand() {
        return Itemsisexpand;
    }

    public void setItemsisexpand(boolean itemsisexpand) {
        Itemsisexpand = itemsisexpand;
    }

    /**
     * isIs_offline and is_offline both return the same field, so either name reads the flag set by
     * setIs_offline.
     */
    public boolean isIs_offline() {
        return is_offline;
    }

    public boolean is_offline() {
        return is_offline;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    /**
     * Public, unlike most fields here, so it can also be read or assigned directly. Defaults to
     * false.
     */
    public boolean is_offline;

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public List<String> getMoreTag1() {
        return MoreTag1;
    }

    public void setMoreTag1(List<String> moreTag1) {
        MoreTag1 = moreTag1;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public String getMdf_dt() {
        return mdf_dt;
    }

    public void setMdf_dt(String mdf_dt) {
        this.mdf_dt = mdf_dt;
    }

    /**
     * assign_sup_id is a String, while sup_assigned_id and sup_id are ints. The three are stored
     * independently.
     */
    public String getAssign_sup_id() {
        return assign_sup_id;
    }

    public void setAssign_sup_id(String assign_sup_id) {
        this.assign_sup_id = assign_sup_id;
    }

    public String getAssign_sup_name() {
        return assign_sup_name;
    }

    public void setAssign_sup_name(String assign_sup_name) {
        this.assign_sup_name = assign_sup_name;
    }

    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public String getAdd_by_name() {
        return add_by_name;
    }

    public void setAdd_by_name(String add_by_name) {
        this.add_by_name = add_by_name;
    }

    public int getMdf_by() {
        return mdf_by;
    }

    public void setMdf_by(int mdf_by) {
        this.mdf_by = mdf_by;
    }

    public String getMdf_by_name() {
        return mdf_by_name;
    }

    public void setMdf_by_name(String mdf_by_name) {
        this.mdf_by_name = mdf_by_name;
    }

    /**
     * add_by and mdf_by are ints that read 0 until set, and add_by_name and mdf_by_name are stored
     * separately. Nothing here fills any of them automatically.
     */
    private String mdf_dt;
    private String assign_sup_id;
    private String assign_sup_name;
    private int add_by;
    private String add_by_name;
    private int mdf_by;
    private String mdf_by_name;
    private String comments;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getOther_comments() {
        return other_comments;
    }

    public void setOther_comments(String other_comments) {
        this.other_comments = other_comments;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(String delivery_address) {
        this.delivery_address = delivery_address;
    }

    /**
     * total_placed_qty is separate from total_qty, and neither is summed from productModels.
     */
    public int getTotal_placed_qty() {
        return total_placed_qty;
    }

    public void setTotal_placed_qty(int total_placed_qty) {
        this.total_placed_qty = total_placed_qty;
    }

    /**
     * Held as an int, so fractional amounts cannot be stored. No discount is applied or computed
     * in this class.
     */
    public int getBefore_discount_amount() {
        return before_discount_amount;
    }

    public void setBefore_discount_amount(int before_discount_amount) {
        this.before_discount_amount = before_discount_amount;
    }

    private String other_comments;
    private String delivery_address;
    private int total_placed_qty;
    private int before_discount_amount;
    /**
     * product_detail is a single String and productModels a typed list. Nothing in this class
     * parses the string into the list, or the list into the string.
     */
    private String product_detail;



    /**
     * Static nested, so product lines can be created without an outer instance. All its fields are
     * package-private.
     */
    public static class FreeSampleProductDetail{
        /**
         * qty, prod_no_of_qty, supplied_qty and pending_qty are stored as given, and no method
         * derives pending_qty from the others. A line with qty 10 and supplied_qty 4 still reports
         * whatever pending_qty was set, or 0 by default.
         */
        int prod_id,prod_price,qty,prod_no_of_qty,supplied_qty, pending_qty;
        String prod_image,prod_name;
        /**
         * Per-line flag, separate from the outer selected and ckbSelected flags.
         */
        boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getProd_no_of_qty() {
            return prod_no_of_qty;
        }

        public void setProd_no_of_qty(int prod_no_of_qty) {
            this.prod_no_of_qty = prod_no_of_qty;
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

        public void setProd_id(int prod_id) {
            this.prod_id = prod_id;
        }

        public void setProd_image(String prod_image) {
            this.prod_image = prod_image;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public void setProd_price(int prod_price) {
            this.prod_price = prod_price;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public int getProd_id() {
            return prod_id;
        }

        public int getProd_price() {
            return prod_price;
        }

        public int getQty() {
            return qty;
        }

        public String getProd_image() {
            return prod_image;
        }

        public String getProd_name() {
            return prod_name;
        }
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }

    public List<FreeSampleProductDetail> getProductModels() {
        return productModels;
    }

    public void setProductModels(List<FreeSampleProductDetail> productModels) {
        this.productModels = productModels;
    }

    /**
     * Stores the caller's list reference directly and is null until set, so getProductModels can
     * return null.
     */
    private List<FreeSampleProductDetail> productModels;

    private int free_sample_status;
    private String free_sample_status_name;
    /**
     * ckbSelected and selected are two independent booleans, both false by default.
     */
    private boolean ckbSelected;

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    public String getMoreTag() {
        return MoreTag;
    }

    public void setMoreTag(String moreTag) {
        MoreTag = moreTag;
    }

    private String MoreTag;

    /**
     * cust_id and sup_id are package-private, unlike the private ids around them.
     */
    int cust_id;
    private String cust_name;
    int sup_id;
    private String sup_name;
    private int cust_type_id;
    private int user_id;
    private int sup_type_id;
    /**
     * The setter takes an int, so a fractional total must be converted before it can be stored.
     */
    private int free_sample_total_amount;
    /**
     * user_fname here is separate from free_sample_fname and add_by_name. These latitude and
     * longitude strings are separate from the free_sample_ ones.
     */
    private String user_fname,longitude,latitude;
    private int org_id;

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public int getCust_type_id() {
        return cust_type_id;
    }

    public void setCust_type_id(int cust_type_id) {
        this.cust_type_id = cust_type_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getSup_type_id() {
        return sup_type_id;
    }

    public void setSup_type_id(int sup_type_id) {
        this.sup_type_id = sup_type_id;
    }

    public int getFree_sample_total_amount() {
        return free_sample_total_amount;
    }

    public void setFree_sample_total_amount(int free_sample_total_amount) {
        this.free_sample_total_amount = free_sample_total_amount;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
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

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getSup_assigned_id() {
        return sup_assigned_id;
    }

    public void setSup_assigned_id(int sup_assigned_id) {
        this.sup_assigned_id = sup_assigned_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Independent of add_date: getAdd_dt and getAdd_date return different fields.
     */
    private String add_dt;

    public int getSample_id() {
        return sample_id;
    }

    public void setSample_id(int sample_id) {
        this.sample_id = sample_id;
    }

    /**
     * Reads 0 until setSample_id is called, whatever id or free_sample_id hold.
     */
    private int sample_id;


}
