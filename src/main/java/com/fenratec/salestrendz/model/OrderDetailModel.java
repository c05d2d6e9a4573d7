/*
 * A mutable data holder for one order, with its product lines in the nested OrderProductDetail
 * class and linked through the productModels list. The outer class keeps order-level ids, names,
 * status, address, invoice data and several discount and charge figures. The nested class keeps
 * per-line quantities, prices, tax values and an optional sub-dealer list. No method computes,
 * checks or converts anything: each getter returns its field and each setter overwrites it, so no
 * call order is needed and any field left unset keeps its Java default. Keeping totals,
 * percentages and quantities consistent with each other is up to the caller.
 */
package com.fenratec.salestrendz.model;

import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;

import java.util.List;

/**
 * Holds one order's header data. Every field starts at the Java default (null, 0, 0f, 0.0 or
 * false) except total_amount_saved, so a freshly constructed instance reports zero amounts and
 * null text until its setters run.
 */
public class OrderDetailModel {
    /**
     * The order_* text fields are stored exactly as given, with no date parsing or trimming;
     * order_add_date stays a String, so any ordering by date depends on the caller's format.
     */
    private String order_add_date;
    private String order_cust_name;
    private String order_fname;
    private String order_status_name;
    private String order_sup_name;
    private String order_type;
    /**
     * The order_* ids and order_status are plain ints, so 0 is returned both for a real zero and
     * for a value that was never set.
     */
    private int order_cust_id;
    private int order_id;
    private int order_status;
    private int order_sup_id;
    private int order_user_id;

    /**
     * These three view-state values (MoreTag, Itemsisexpand, selected) are only stored and
     * returned; nothing in this class reads them or changes them.
     */
    private String MoreTag;
    private boolean Itemsisexpand;
    private boolean selected;
    /**
     * The list of product lines for this order, which stays null until setProductModels is called.
     */
    private List<OrderProductDetail> productModels;
    /**
     * Coordinates are kept as Strings, so a caller that needs numbers must parse latitude and
     * longitude itself and deal with null or badly formed text.
     */
    private String delivery_address;
    private String order_history;
    private String latitude;
    private String longitude;
    private String comments;
    private String other_comments;
    /**
     * Declared as int, unlike the float before_discount_total_price, so a caller passing a
     * fractional amount must cast it, and a cast truncates: (int) 99.9f gives 99.
     */
    private int before_discount_amount;
    /**
     * Two separate counts; nothing here keeps total_placed_qty at or below total_qty or sums them
     * from the product lines.
     */
    private int total_qty;
    private int total_placed_qty;
    private String user_fname;
    private String add_by_name;
    private String mdf_by_name;
    private String mdf_date;
    private String sup_assigned_name;
    /**
     * Read back through isIs_offline, whose name follows from the field already starting with
     * "is".
     */
    private boolean is_offline;
    private int sup_type_id;
    private int cust_type_id;
    private int assign_sup_id;
    private String assign_sup_name;
    /**
     * Amounts in float hold about seven significant digits: setting 123456.78f and reading it back
     * gives 123456.78125, so large totals can drift by fractions of a unit.
     */
    private float ord_total_amount;
    private String lr_no;
    private String invoice_no;
    private String invoice_date;
    /**
     * Unlike the float totals, the invoice amount is a String and is never converted to a number
     * here.
     */
    private String invoice_amount;
    /**
     * These float totals and percentages are independent: after_discount_total_price is not
     * derived from before_discount_total_price and discount_percentage, so all three must be set
     * together to agree.
     */
    private float total_amount;
    private float before_discount_total_price;
    private float after_discount_total_price;
    private float discount_percentage;
    private float handling_charge;
    private int comp_ord_id;
    /**
     * Package-private, so code in the same package can read or write add_by directly without the
     * accessors.
     */
    int add_by;
    /**
     * The customer-supplier discount amount is a double, while its percentage on the next line is
     * a float, so mixing the two in arithmetic widens the float to double.
     */
    private double cust_sup_discount;
    /**
     * Public as well as having accessors, so writes may arrive either way and the accessors are
     * not the only path to this value.
     */
    public float cust_sup_discount_percentage;
    /**
     * Sub-total is carried as text and is not computed from the product lines.
     */
    private String sub_total;
    /**
     * Package-private like add_by, so same-package code can bypass getPriceList_id and
     * setPriceList_id.
     */
    int priceList_id;
    private String term_contistion;
    private String gst_type;

    /**
     * The scheme discount is held as an amount, a percentage and a type label; no code here picks
     * one over the other or checks that the amount matches the percentage.
     */
    private double  scheme_discount;
    private double  scheme_discount_percentage;
    private String  scheme_discount_type;

    /**
     * Stored as a double, although the other *_type fields are Strings.
     */
    private double handling_charge_type;
    /**
     * The general discount follows the same amount, percentage and type layout as the scheme
     * discount, with the same lack of any link between the three values.
     */
    private double GeneralDiscount;
    private double GeneralDiscount_percentage;
    private String GeneralDiscount_type;
    /**
     * The explicit 0 matches the double default, so the getter returns 0.0 until
     * setTotal_amount_saved runs.
     */
    private double total_amount_saved = 0;
    private String cust_sup_discount_type;

    public double getTotal_amount_saved() {
        return total_amount_saved;
    }

    public void setTotal_amount_saved(double total_amount_saved) {
        this.total_amount_saved = total_amount_saved;
    }

    public int getPriceList_id() {
        return priceList_id;
    }

    public void setPriceList_id(int priceList_id) {
        this.priceList_id = priceList_id;
    }

    public String getGeneralDiscount_type() {
        return GeneralDiscount_type;
    }

    /**
     * The field name starts with a capital letter and differs from the parameter, so the
     * assignment needs no this prefix.
     */
    public void setGeneralDiscount_type(String generalDiscount_type) {
        GeneralDiscount_type = generalDiscount_type;
    }

    public String getCust_sup_discount_type() {
        return cust_sup_discount_type;
    }

    public void setCust_sup_discount_type(String cust_sup_discount_type) {
        this.cust_sup_discount_type = cust_sup_discount_type;
    }

    public String getScheme_discount_type() {
        return scheme_discount_type;
    }

    public void setScheme_discount_type(String scheme_discount_type) {
        this.scheme_discount_type = scheme_discount_type;
    }

    /**
     * Returns the double handling-charge type, which is a separate field from the float
     * handling_charge.
     */
    public double getHandling_charge_type() {
        return handling_charge_type;
    }

    public void setHandling_charge_type(double handling_charge_type) {
        this.handling_charge_type = handling_charge_type;
    }

    public double getGeneralDiscount() {
        return GeneralDiscount;
    }

    public void setGeneralDiscount(double generalDiscount) {
        GeneralDiscount = generalDiscount;
    }

    public double getGeneralDiscount_percentage() {
        return GeneralDiscount_percentage;
    }

    public void setGeneralDiscount_percentage(double generalDiscount_percentage) {
        GeneralDiscount_percentage = generalDiscount_percentage;
    }

    public double getCust_sup_discount() {
        return cust_sup_discount;
    }

    public void setCust_sup_discount(double cust_sup_discount) {
        this.cust_sup_discount = cust_sup_discount;
    }

    public double getScheme_discount() {
        return scheme_discount;
    }

    public void setScheme_discount(double scheme_discount) {
        this.scheme_discount = scheme_discount;
    }

    public double getScheme_discount_percentage() {
        return scheme_discount_percentage;
    }

    public void setScheme_discount_percentage(double scheme_discount_percentage) {
        this.scheme_discount_percentage = scheme_discount_percentage;
    }

    public String getGst_type() {
        return gst_type;
    }

    public void setGst_type(String gst_type) {
        this.gst_type = gst_type;
    }

    public String getTerm_contistion() {
        return term_contistion;
    }

    public void setTerm_contistion(String term_contistion) {
        this.term_contistion = term_contistion;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    /**
     * The field is public, so this getter can return a value that was written directly rather than
     * through the setter.
     */
    public float getCust_sup_discount_percentage() {
        return cust_sup_discount_percentage;
    }

    public void setCust_sup_discount_percentage(float cust_sup_discount_percentage) {
        this.cust_sup_discount_percentage = cust_sup_discount_percentage;
    }

    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public int getComp_ord_id() {
        return comp_ord_id;
    }

    public void setComp_ord_id(int comp_ord_id) {
        this.comp_ord_id = comp_ord_id;
    }

    public float getHandling_charge() {
        return handling_charge;
    }

    public void setHandling_charge(float handling_charge) {
        this.handling_charge = handling_charge;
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

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getInvoice_amount() {
        return invoice_amount;
    }

    public void setInvoice_amount(String invoice_amount) {
        this.invoice_amount = invoice_amount;
    }

    public String getLr_no() {
        return lr_no;
    }

    public void setLr_no(String lr_no) {
        this.lr_no = lr_no;
    }

    public float getOrd_total_amount() {
        return ord_total_amount;
    }

    public void setOrd_total_amount(float ord_total_amount) {
        this.ord_total_amount = ord_total_amount;
    }

    public int getAssign_sup_id() {
        return assign_sup_id;
    }

    public void setAssign_sup_id(int assign_sup_id) {
        this.assign_sup_id = assign_sup_id;
    }

    public String getAssign_sup_name() {
        return assign_sup_name;
    }

    public void setAssign_sup_name(String assign_sup_name) {
        this.assign_sup_name = assign_sup_name;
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
     * Returns false for any order whose offline flag was never set.
     */
    public boolean isIs_offline() {
        return is_offline;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    public String getSup_assigned_name() {
        return sup_assigned_name;
    }

    public void setSup_assigned_name(String sup_assigned_name) {
        this.sup_assigned_name = sup_assigned_name;
    }

    public String getMdf_date() {
        return mdf_date;
    }

    public void setMdf_date(String mdf_date) {
        this.mdf_date = mdf_date;
    }

    public String getMdf_by_name() {
        return mdf_by_name;
    }

    public void setMdf_by_name(String mdf_by_name) {
        this.mdf_by_name = mdf_by_name;
    }

    public String getAdd_by_name() {
        return add_by_name;
    }

    public void setAdd_by_name(String add_by_name) {
        this.add_by_name = add_by_name;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public int getTotal_placed_qty() {
        return total_placed_qty;
    }

    public void setTotal_placed_qty(int total_placed_qty) {
        this.total_placed_qty = total_placed_qty;
    }

    public int getBefore_discount_amount() {
        return before_discount_amount;
    }

    /**
     * Only accepts whole numbers; see the field note on truncation.
     */
    public void setBefore_discount_amount(int before_discount_amount) {
        this.before_discount_amount = before_discount_amount;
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

    public String getOrder_history() {
        return order_history;
    }

    public void setOrder_history(String order_history) {
        this.order_history = order_history;
    }

    /**
     * The order_* setters come in a group here and their getters further down; each pair touches
     * one field only.
     */
    public void setOrder_add_date(String order_add_date) {
        this.order_add_date = order_add_date;
    }

    public void setOrder_cust_id(int order_cust_id) {
        this.order_cust_id = order_cust_id;
    }

    public void setOrder_cust_name(String order_cust_name) {
        this.order_cust_name = order_cust_name;
    }

    public void setOrder_fname(String order_fname) {
        this.order_fname = order_fname;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public void setOrder_sup_id(int order_sup_id) {
        this.order_sup_id = order_sup_id;
    }

    public void setOrder_sup_name(String order_sup_name) {
        this.order_sup_name = order_sup_name;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setOrder_user_id(int order_user_id) {
        this.order_user_id = order_user_id;
    }


    public void setMoreTag(String moreTag) {
        MoreTag = moreTag;
    }

    public void setItemsisexpand(boolean itemsisexpand) {
        Itemsisexpand = itemsisexpand;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list by the caller
     * show up in getProductModels.
     */
    public void setProductModels(List<OrderProductDetail> productModels) {
        this.productModels = productModels;
    }

    public int getOrder_cust_id() {
        return order_cust_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getOrder_sup_id() {
        return order_sup_id;
    }

    public int getOrder_user_id() {
        return order_user_id;
    }

    public String getOrder_add_date() {
        return order_add_date;
    }

    public String getOrder_cust_name() {
        return order_cust_name;
    }

    public String getOrder_fname() {
        return order_fname;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public String getOrder_sup_name() {
        return order_sup_name;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getMoreTag() {
        return MoreTag;
    }

    public boolean isItemsisexpand() {
        return Itemsisexpand;
    }

    /**
     * Returns the stored list itself, or null if none was set, so callers must check for null, and
     * adding or removing through it changes this order's lines.
     */
    public List<OrderProductDetail> getProductModels() {
        return productModels;
    }

    /**
     * Static nested class, so instances carry no reference to an outer OrderDetailModel and can be
     * created on their own.
     */
    public static class OrderProductDetail {
        /**
         * prod_id, product_id and product_variant_id are three separate ints with no link
         * maintained between them.
         */
        int prod_id;
        int product_id;
        int product_variant_id;
        String prod_image;
        /**
         * The minimum quantity is text, so numeric checks against qty need parsing by the caller.
         */
        String prod_min_qty;
        /**
         * Boxed Double, so it defaults to null rather than 0; it is kept apart from the primitive
         * float mrp field, and the two are never synced.
         */
        Double prod_mrp;
        String prod_name;
        String prod_sku;
        private String uom_name;
        private String uom_qty;
        /**
         * Weight is a String and is never converted into the tonnes values below, which must be
         * set on their own.
         */
        private String Weight;
        private String variant_attributes;
        private String gstType;
        private String hsn;
        /**
         * Boxed like prod_mrp, so both DiscountPrice and HandlingCharges read as null until set.
         */
        private Double DiscountPrice;
        private Double HandlingCharges;
        boolean selected;
        /**
         * The quantity fields are independent ints: pending_qty is not computed as qty minus
         * supplied_qty, so a caller changing one must update the others.
         */
        int prod_no_of_qty;
        int qty;
        int supplied_qty;
        int pending_qty;
        int enter_pending_qty;
        /**
         * Price and GST rate are floats, while cgst, sgst and the per-line tax prices are doubles.
         */
        float prod_price;
        float gst;
        /**
         * units, cases and unit_per_cases are stored separately; no code multiplies cases by
         * unit_per_cases, so the caller keeps them consistent.
         */
        private int units;
        private int cases;
        private int unit_per_cases;
        private float cases_price;
        private float mrp;
        private double cgst;
        private double sgst;
        /**
         * Null until setSubDealerModelList is called; the setter keeps the caller's list
         * reference.
         */
        List<SubDealerModel> subDealerModelList;
        /**
         * Public field with accessors as well, so direct writes bypass setDiscounted_amount.
         */
        public double discounted_amount;
        /**
         * Boxed Doubles that stay null until set, so unboxing them unset throws.
         */
        Double saved_in_percentage;
        Double saved_in_amount;
        /**
         * Public like discounted_amount, and reachable both directly and through its accessors.
         */
        public int ord_metadata_id;


        public String getWeight() {
            return Weight;
        }

        /**
         * Returns the tonnes value as stored, 0.0 if never set; it is not derived from Weight or
         * qty.
         */
        public double getTonneswithWeight() {
            return tonneswithWeight;
        }

        public void setTonneswithWeight(double tonneswithWeight) {
            this.tonneswithWeight = tonneswithWeight;
        }

        public double getTonnesSubDealerwithweight() {
            return tonnesSubDealerwithweight;
        }

        public void setTonnesSubDealerwithweight(double tonnesSubDealerwithweight) {
            this.tonnesSubDealerwithweight = tonnesSubDealerwithweight;
        }

        /**
         * Declared after their accessors, which Java permits; both default to 0.0.
         */
        double tonneswithWeight;
        double tonnesSubDealerwithweight;


        public void setWeight(String weight) {
            Weight = weight;
        }

        /**
         * Returns the boxed value, so for a line whose MRP was never set the result is null, and
         * writing double m = line.getProd_mrp() would throw a NullPointerException.
         */
        public Double getProd_mrp() {
            return prod_mrp;
        }

        public void setProd_mrp(Double prod_mrp) {
            this.prod_mrp = prod_mrp;
        }

        public Double getSaved_in_percentage() {
            return saved_in_percentage;
        }

        public void setSaved_in_percentage(Double saved_in_percentage) {
            this.saved_in_percentage = saved_in_percentage;
        }

        public Double getSaved_in_amount() {
            return saved_in_amount;
        }

        public void setSaved_in_amount(Double saved_in_amount) {
            this.saved_in_amount = saved_in_amount;
        }

        public int getOrd_metadata_id() {
            return ord_metadata_id;
        }

        public void setOrd_metadata_id(int ord_metadata_id) {
            this.ord_metadata_id = ord_metadata_id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public int getProduct_variant_id() {
            return product_variant_id;
        }

        public void setProduct_variant_id(int product_variant_id) {
            this.product_variant_id = product_variant_id;
        }

        /**
         * Returns the stored reference or null, so changes made through the returned list affect
         * this line.
         */
        public List<SubDealerModel> getSubDealerModelList() {

            return subDealerModelList;
        }

        public void setSubDealerModelList(List<SubDealerModel> subDealerModelList) {
            this.subDealerModelList = subDealerModelList;
        }

        public String getVariant_attributes() {
            return variant_attributes;
        }

        public void setVariant_attributes(String variant_attributes) {
            this.variant_attributes = variant_attributes;
        }

        public double getDiscounted_amount() {
            return discounted_amount;
        }

        public void setDiscounted_amount(double discounted_amount) {
            this.discounted_amount = discounted_amount;
        }

        /**
         * Writes the same DiscountPrice field as SetDiscountPrice further down, so either spelling
         * gives the same result.
         */
        public void setDiscountPrice(Double discountPrice) {
            DiscountPrice = discountPrice;
        }

        /**
         * Per-line IGST, CGST and SGST prices are public doubles with no computation tying them to
         * gst, cgst or sgst.
         */
        public double product_igstprice;
        public double product_cgstprice;
        public double product_sgstprice;

        public double getProduct_igstprice() {
            return product_igstprice;
        }

        public void setProduct_igstprice(double product_igstprice) {
            this.product_igstprice = product_igstprice;
        }

        public double getProduct_cgstprice() {
            return product_cgstprice;
        }

        public void setProduct_cgstprice(double product_cgstprice) {
            this.product_cgstprice = product_cgstprice;
        }

        public double getProduct_sgstprice() {
            return product_sgstprice;
        }

        public void setProduct_sgstprice(double product_sgstprice) {
            this.product_sgstprice = product_sgstprice;
        }

        /**
         * May return null; callers that unbox it need a null check.
         */
        public Double getDiscountPrice() {
            return DiscountPrice;
        }

        /**
         * Capitalized alternative to setDiscountPrice; both assign DiscountPrice.
         */
        public void SetDiscountPrice(Double discountPrice) {
            this.DiscountPrice = discountPrice;
        }

        public Double getHandlingCharges() {
            return HandlingCharges;
        }

        public void setHandlingCharges(Double handlingCharges) {
            HandlingCharges = handlingCharges;
        }

        public String getGstType() {
            return gstType;
        }

        public void setGstType(String gstType) {
            this.gstType = gstType;
        }

        public String getHsn() {
            return hsn;
        }

        public void setHsn(String hsn) {
            this.hsn = hsn;
        }

        public double getCgst() {
            return cgst;
        }

        public void setCgst(double cgst) {
            this.cgst = cgst;
        }

        public double getSgst() {
            return sgst;
        }

        public void setSgst(double sgst) {
            this.sgst = sgst;
        }

        /**
         * Returns the float mrp field, which is distinct from the boxed prod_mrp returned by
         * getProd_mrp.
         */
        public float getMrp() {
            return mrp;
        }

        public void setMrp(float mrp) {
            this.mrp = mrp;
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

        /**
         * A separate count from pending_qty; setting one does not change the other.
         */
        public int getEnter_pending_qty() {
            return enter_pending_qty;
        }

        public void setEnter_pending_qty(int enter_pending_qty) {
            this.enter_pending_qty = enter_pending_qty;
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

        public String getProd_min_qty() {
            return prod_min_qty;
        }

        public void setProd_min_qty(String prod_min_qty) {
            this.prod_min_qty = prod_min_qty;
        }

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

        /**
         * Returns only what was last set, so it is not recalculated when qty or supplied_qty
         * change.
         */
        public int getPending_qty() {
            return pending_qty;
        }

        public void setPending_qty(int pending_qty) {
            this.pending_qty = pending_qty;
        }

        /**
         * The prod_* and qty setters each overwrite a single field with no range check, so
         * negative quantities are stored as given.
         */
        public void setProd_id(int prod_id) {
            this.prod_id = prod_id;
        }

        public void setProd_image(String prod_image) {
            this.prod_image = prod_image;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public int getProd_id() {
            return prod_id;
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
}
