/*
 * Holds one product line as mutable fields: catalogue data, stock, prices and tax, ordered and
 * supplied quantities in cases and units, selection flags and an optional list of sub-dealer
 * entries. Every method is a plain getter or setter with no checks, so no total, discount or
 * pending amount is computed here; whatever the caller set is returned unchanged. Because the
 * class is Serializable, the whole object, including the sub-dealer list, is written when it is
 * serialized.
 */
package com.fenratec.salestrendz.model;

import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape; adding, removing or
 * retyping a field changes it, and copies serialized earlier then fail to deserialize.
 */
public class ProductModel implements Serializable {
    private String add_dt;
    private String brand_name;
    private String prod_image;
    /**
     * prod_min_qty and prod_stock are Strings while prod_min_qty1 and prod_stock1 below are ints;
     * no method converts or syncs between the two forms, so each pair must be set separately.
     */
    private String prod_min_qty;
    private String prod_name;
    private String prod_stock;
    private String status_name;
    private String user_fname;
    private String prod_user_fname;
    private String prod_sku;
    private String cust_type_new;
    private String sup_type_new;
    private int prod_id;
    /**
     * A new model starts with prod_no_of_qty 1, 0 cases and 1 unit rather than the int default 0,
     * so a line that is never edited still reads as a quantity of one.
     */
    private int prod_no_of_qty = 1;
    private int cases = 0;
    private int units = 1;

    private int prod_min_qty1;
    /**
     * Stored as float, which keeps about seven significant digits, so large values lose precision;
     * for example 16777217 is stored as 16777216. None of the totals is derived from prod_price or
     * the quantities here, so they go stale if those change without the caller resetting them.
     */
    private float prod_price, gst, total_amount, after_discount_total_price, before_discount_total_price,discount_percentage;
    private int prod_vat;
    private int supplied_qty, pending_qty;
    private String prod_free_sample_min_qty;
    private int prod_free_sample_price;
    private int prod_no_of_qty_order;
    private int comp_ord_id;
    /**
     * Read through isProduct_not_avilable; it defaults to false, so a product counts as available
     * until a caller sets this flag.
     */
    private boolean product_not_avilable;

    private int status;
    private int org_id;
    private int prod_stock1;
    private float cases_price;
    /**
     * sup_cases and sup_units are set to 0 explicitly, matching the int default; unit_per_cases
     * stays 0 until set, so code that divides by it must check for zero first.
     */
    private int sup_cases = 0, sup_units = 0, unit_per_cases;
    private String uom_name;
    private String uom_qty;
    private int add_by;
    private int cust_type_id;
    private int sup_type_id;
    /**
     * Capitalised Selected is read by isSelected and written by setSelected, which assigns it
     * without a this prefix because the parameter name differs in case.
     */
    private boolean Selected;
    /**
     * Explicit 0 here matches the float default, so an unset MRP reads as 0 rather than as
     * missing.
     */
    private float mrp = 0;
    private int qty;
    /**
     * sgst through act_time have no access modifier and are package-private, so code in this
     * package can read and write them directly, bypassing the setters.
     */
    String sgst;
    /**
     * cst and disccount_price are Strings while gst above is a float; no method converts between
     * them, so numeric use needs the caller to parse them.
     */
    String cst, disccount_price;
    String gstType, variant_id;
    private int product_id;
    String prod_discount_type;
    /**
     * Boxed Double, so it is null until set; getSubDealerPrice then returns null, and unboxing
     * that into a double throws NullPointerException.
     */
    Double subDealerPrice;

    /**
     * The declared type is List, so serialization succeeds only if the list object stored here and
     * each of its elements are serializable at run time.
     */
    List<SubDealerModel> subDealerModelList;

    boolean select_SubDealer=false;
    String HSN;
    String act_time;
      private int ord_metadata_id;

    public int getOrd_metadata_id() {
        return ord_metadata_id;
    }

    public void setOrd_metadata_id(int ord_metadata_id) {
        this.ord_metadata_id = ord_metadata_id;
    }

    public boolean isSelect_SubDealer() {
        return select_SubDealer;
    }

    public void setSelect_SubDealer(boolean select_SubDealer) {
        this.select_SubDealer = select_SubDealer;
    }

    public Double getSubDealerPrice() {
        return subDealerPrice;
    }

    public void setSubDealerPrice(Double subDealerPrice) {
        this.subDealerPrice = subDealerPrice;
    }

    /**
     * Returns the stored reference itself, so adding or removing entries through the result
     * changes this model's list; it is null until setSubDealerModelList is called.
     */
    public List<SubDealerModel> getSubDealerModelList() {
        return subDealerModelList;
    }

    /**
     * Stores the caller's list by reference without copying, so later changes the caller makes to
     * that list show up in this model.
     */
    public void setSubDealerModelList(List<SubDealerModel> subDealerModelList) {
        this.subDealerModelList = subDealerModelList;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getGstType() {
        return gstType;
    }

    public void setGstType(String gstType) {
        this.gstType = gstType;
    }

    public String getHSN() {
        return HSN;
    }

    public void setHSN(String HSN) {
        this.HSN = HSN;
    }

    public String getProd_discount_type() {
        return prod_discount_type;
    }

    public void setProd_discount_type(String prod_discount_type) {
        this.prod_discount_type = prod_discount_type;
    }

    public String getDisccount_price() {
        return disccount_price;
    }

    public void setDisccount_price(String disccount_price) {
        this.disccount_price = disccount_price;
    }

    public String getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    public String getAct_time() {
        return act_time;
    }

    public void setAct_time(String act_time) {
        this.act_time = act_time;
    }

    public String getCst() {
        return cst;
    }

    public void setCst(String cst) {
        this.cst = cst;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public float getMrp() {
        return mrp;
    }

    public void setMrp(float mrp) {
        this.mrp = mrp;
    }

    public int getComp_ord_id() {
        return comp_ord_id;
    }

    public void setComp_ord_id(int comp_ord_id) {
        this.comp_ord_id = comp_ord_id;
    }

    public int getSup_units() {
        return sup_units;
    }

    public void setSup_units(int sup_units) {
        this.sup_units = sup_units;
    }

    public int getSup_cases() {
        return sup_cases;
    }

    public void setSup_cases(int sup_cases) {
        this.sup_cases = sup_cases;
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

    public float getCases_price() {
        return cases_price;
    }

    public void setCases_price(float cases_price) {
        this.cases_price = cases_price;
    }

    public int getUnit_per_cases() {
        return unit_per_cases;
    }

    public void setUnit_per_cases(int unit_per_cases) {
        this.unit_per_cases = unit_per_cases;
    }

    public float getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(float discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public float getAfter_discount_total_price() {
        return after_discount_total_price;
    }

    public void setAfter_discount_total_price(float after_discount_total_price) {
        this.after_discount_total_price = after_discount_total_price;
    }

    public float getBefore_discount_total_price() {
        return before_discount_total_price;
    }

    public void setBefore_discount_total_price(float before_discount_total_price) {
        this.before_discount_total_price = before_discount_total_price;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public float getGst() {
        return gst;
    }

    public void setGst(float gst) {
        this.gst = gst;
    }

    public float getProd_price() {
        return prod_price;
    }

    public void setProd_price(float prod_price) {
        this.prod_price = prod_price;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getProd_vat() {
        return prod_vat;
    }

    public void setProd_vat(int prod_vat) {
        this.prod_vat = prod_vat;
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


    public String getProd_sku() {
        return prod_sku;
    }

    public void setProd_sku(String prod_sku) {
        this.prod_sku = prod_sku;
    }

    public boolean isProduct_not_avilable() {
        return product_not_avilable;
    }

    public void setProduct_not_avilable(boolean product_not_avilable) {
        this.product_not_avilable = product_not_avilable;
    }

    public String getCust_type_new() {
        return cust_type_new;
    }

    public void setCust_type_new(String cust_type_new) {
        this.cust_type_new = cust_type_new;
    }

    public String getSup_type_new() {
        return sup_type_new;
    }

    public void setSup_type_new(String sup_type_new) {
        this.sup_type_new = sup_type_new;
    }


    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }


    /**
     * supplied_qty and pending_qty are independent ints; setting one does not change the other, so
     * keeping them consistent is up to the caller.
     */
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


    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public int getCust_type_id() {
        return cust_type_id;
    }

    public void setCust_type_id(int cust_type_id) {
        this.cust_type_id = cust_type_id;
    }

    public int getSup_type_id() {
        return sup_type_id;
    }

    public void setSup_type_id(int sup_type_id) {
        this.sup_type_id = sup_type_id;
    }

    /**
     * The free-sample minimum quantity is a String while the free-sample price beside it is an
     * int; neither is parsed or range-checked here.
     */
    public String getProd_free_sample_min_qty() {
        return prod_free_sample_min_qty;
    }

    public void setProd_free_sample_min_qty(String prod_free_sample_min_qty) {
        this.prod_free_sample_min_qty = prod_free_sample_min_qty;
    }

    public int getProd_free_sample_price() {
        return prod_free_sample_price;
    }

    public void setProd_free_sample_price(int prod_free_sample_price) {
        this.prod_free_sample_price = prod_free_sample_price;
    }


    public int getProd_no_of_qty_order() {
        return prod_no_of_qty_order;
    }

    public void setProd_no_of_qty_order(int prod_no_of_qty_order) {
        this.prod_no_of_qty_order = prod_no_of_qty_order;
    }

    public int getProd_min_qty1() {
        return prod_min_qty1;
    }

    public void setProd_min_qty1(int prod_min_qty1) {
        this.prod_min_qty1 = prod_min_qty1;
    }


    public int getProd_stock1() {
        return prod_stock1;
    }

    public void setProd_stock1(int prod_stock1) {
        this.prod_stock1 = prod_stock1;
    }


    public void setProd_user_fname(String prod_user_fname) {
        this.prod_user_fname = prod_user_fname;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setProd_id(int prod_id) {
        this.prod_id = prod_id;
    }

    public void setProd_image(String prod_image) {
        this.prod_image = prod_image;
    }

    public void setProd_min_qty(String prod_min_qty) {
        this.prod_min_qty = prod_min_qty;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public void setProd_stock(String prod_stock) {
        this.prod_stock = prod_stock;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    /**
     * Writes the capitalised Selected field, which isSelected reads back; it starts false.
     */
    public void setSelected(boolean selected) {
        Selected = selected;
    }

    /**
     * Accepts any int, including 0 or negative values, with no check, replacing the starting value
     * of 1.
     */
    public void setProd_no_of_qty(int prod_no_of_qty) {
        this.prod_no_of_qty = prod_no_of_qty;
    }

    public int getProd_id() {
        return prod_id;
    }

    public int getStatus() {
        return status;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getProd_image() {
        return prod_image;
    }

    public String getProd_min_qty() {
        return prod_min_qty;
    }

    public String getProd_name() {
        return prod_name;
    }

    public String getProd_stock() {
        return prod_stock;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public String getProd_user_fname() {
        return prod_user_fname;
    }

    public boolean isSelected() {
        return Selected;
    }

    /**
     * Returns 1 for a model whose quantity was never set, because of the field's initializer.
     */
    public int getProd_no_of_qty() {
        return prod_no_of_qty;
    }
}
