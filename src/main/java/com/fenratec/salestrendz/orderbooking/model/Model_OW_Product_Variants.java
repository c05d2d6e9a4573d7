/*
 * Carries one product variant through the order screens as a mutable, Serializable bean. It holds
 * catalogue data (ids, names, SKU, HSN, unit and case counts, MRP, GST, price lists, attributes,
 * images) beside per-order selection state (chosen cases, units and quantity, selling, save and
 * discount prices, selected GST, sub-dealer quantity and rows). The field initializers set
 * isSelect, unit_per_cases and images, then the constructor zeroes the selection counters and most
 * selection prices and flags. Each accessor reads or writes one field with no checks, so callers
 * may fill fields in any order. Collections are stored and returned by reference, not copied.
 */
package com.fenratec.salestrendz.orderbooking.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Model_OW_Product_Variants implements Serializable {
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly without going through the accessors.
     */
    int product_variant_id;
    int price_list_master_id;
    List<Model_OW_Attributes> attributesList;

    public double getTonnesSubDealerwithweight() {
        return tonnesSubDealerwithweight;
    }

    public void setTonnesSubDealerwithweight(double tonnesSubDealerwithweight) {
        this.tonnesSubDealerwithweight = tonnesSubDealerwithweight;
    }

    public double getTonneswithWeight() {
        return tonneswithWeight;
    }

    public void setTonneswithWeight(double tonneswithWeight) {
        this.tonneswithWeight = tonneswithWeight;
    }

    public List<String> getOriginal_image() {
        return original_image;
    }

    public void setOriginal_image(List<String> original_image) {
        this.original_image = original_image;
    }

    /**
     * Both tonnages are primitives, so they read 0.0 until set; nothing in this class derives them
     * from weight or quantity.
     */
    double tonneswithWeight;
    double tonnesSubDealerwithweight;
    List<String> original_image;
    String product_variant_name_String;
    public String getProduct_variant_name_String() {
        return product_variant_name_String;
    }

    public void setProduct_variant_name_String(String product_variant_name_String) {
        this.product_variant_name_String = product_variant_name_String;
    }
    /**
     * Weight is kept as text and no code here parses it, so both tonnage figures have to be
     * computed and set by the caller.
     */
    String weight;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public Double getSelectsaveprice() {
        return selectsaveprice;
    }

    public Double getSubDealer_savePrice() {
        return subDealer_savePrice;
    }

    public void setSubDealer_savePrice(Double subDealer_savePrice) {
        this.subDealer_savePrice = subDealer_savePrice;
    }

    public void setSelectsaveprice(Double selectsaveprice) {
        this.selectsaveprice = selectsaveprice;
    }

    /**
     * The constructor sets both save prices to 0.0, so their Double getters return 0.0 rather than
     * null until overwritten; passing null to a setter puts null back.
     */
    Double selectsaveprice;
    Double subDealer_savePrice;

    int Ord_metadata_id;

    public int getOrd_metadata_id() {
        return Ord_metadata_id;
    }

    public void setOrd_metadata_id(int ord_metadata_id) {
        Ord_metadata_id = ord_metadata_id;
    }

    public String getVariant_description() {
        return variant_description;
    }

    public void setVariant_description(String variant_description) {
        this.variant_description = variant_description;
    }

    String variant_description;

    public Double getSelectGST_dealer() {
        return selectGST_dealer;
    }

    public void setSelectGST_dealer(Double selectGST_dealer) {
        this.selectGST_dealer = selectGST_dealer;
    }

    Double selectGST_dealer;
    /**
     * Stays null until setSubDealerModelList is called, because neither the constructor nor an
     * initializer creates it, unlike images.
     */
    List<SubDealerModel> subDealerModelList;



    public List<SubDealerModel> getSubDealerModelList() {
        return subDealerModelList;
    }

    public void setSubDealerModelList(List<SubDealerModel> subDealerModelList) {
        this.subDealerModelList = subDealerModelList;
    }

    public double getSelect_qty_subDealer() {
        return select_qty_subDealer;
    }

    public void setSelect_qty_subDealer(double select_qty_subDealer) {
        this.select_qty_subDealer = select_qty_subDealer;
    }

    /**
     * The sub-dealer quantity is a double while select_qty is an int, so only the sub-dealer side
     * keeps fractional quantities.
     */
    double select_qty_subDealer;
    /**
     * This is a Boolean wrapper: the constructor sets false, but setSelected_dealer(null) is
     * accepted, and getSelected_dealer() then returns null, which throws NullPointerException if
     * it is unboxed in a condition.
     */
    Boolean Selected_dealer;
    public Boolean getSelected_dealer() {
        return Selected_dealer;
    }
    public Double getSelect_selling_price_subDealer() {
        return Select_selling_price_subDealer;
    }

    public void setSelect_selling_price_subDealer(Double select_selling_price_subDealer) {
        Select_selling_price_subDealer = select_selling_price_subDealer;
    }

    Double  Select_selling_price_subDealer;

    public void setSelected_dealer(Boolean selected_dealer) {
        Selected_dealer = selected_dealer;
    }
    public List<String> getUpload_image() {
        return upload_image;
    }

    public void setUpload_image(List<String> upload_image) {
        this.upload_image = upload_image;
    }

    public String getImages_string() { return images_string; }

    public void setImages_string(String images_string) { this.images_string = images_string; }


    List<String> upload_image;
    public List<ImageClass> getImages() {
        return images;
    }

    public void setImages(List<ImageClass> images) {
        this.images = images;
    }

    // selected quantities start at zero, prices and GST at 0.0, nothing selected
    public Model_OW_Product_Variants()
    {
        // Runs after the field initializers, so isSelect, unit_per_cases and images are already
        // set; price, discount, mrp, gst and profit_margin are not touched here and stay null.
        select_cases=0;
        select_unit=0;
        select_qty=0;
        sup_units=0;
        sup_cases=0;
        select_qty_subDealer=0.0;
        selectGST=0.0;
        selectGST_dealer=0.0;
        discountPrice=0.0;
        Select_selling_price_subDealer=0.0;
        selectsaveprice=0.0;
        subDealer_savePrice=0.0;
        Selected_dealer=false;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public int getGeneral_discount_type() {
        return general_discount_type;
    }

    public void setGeneral_discount_type(int general_discount_type) {
        this.general_discount_type = general_discount_type;
    }

    public int getCust_discount_type() {
        return cust_discount_type;
    }

    public void setCust_discount_type(int cust_discount_type) {
        this.cust_discount_type = cust_discount_type;
    }

    public String getVariantnamecustme() {
        return variantnamecustme;
    }

    public void setVariantnamecustme(String variantnamecustme) {
        this.variantnamecustme = variantnamecustme;
    }

    String variantnamecustme;
    public int getSheme_discount_type() {
        return sheme_discount_type;
    }

    public void setSheme_discount_type(int sheme_discount_type) {
        this.sheme_discount_type = sheme_discount_type;
    }

    /**
     * The three discount type codes are kept side by side and default to 0; this class does not
     * interpret their values.
     */
    int general_discount_type;
    int cust_discount_type;
    int sheme_discount_type;
    /**
     * Alias pair: getDiscount_type and setDiscount_type use general_discount_type, so after
     * setDiscount_type(2), getGeneral_discount_type() also returns 2.
     */
    public int getDiscount_type() {
        return general_discount_type;
    }

    public void setDiscount_type(int general_discount_type) {
        this.general_discount_type = general_discount_type;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    Double discountPrice;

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

    int sup_units,sup_cases;

    public Double getSelectGST() {
        return selectGST;
    }

    public void setSelectGST(Double selectGST) {
        this.selectGST = selectGST;
    }

    Double selectGST;

    public long getCart_id() {
        return cart_id;
    }

    public void setCart_id(long cart_id) {
        this.cart_id = cart_id;
    }

    long cart_id;
    public int getSelect_qty() {
        return select_qty;
    }

    public void setSelect_qty(int select_qty) {
        this.select_qty = select_qty;
    }

    public int getSelect_cases() {
        return select_cases;
    }

    public void setSelect_cases(int select_cases) {
        this.select_cases = select_cases;
    }

    public int getSelect_unit() {
        return select_unit;
    }

    public void setSelect_unit(int select_unit) {
        this.select_unit = select_unit;
    }

    public Double getSelect_selling_price() {
        return Select_selling_price;
    }

    public void setSelect_selling_price(Double select_selling_price) {
        Select_selling_price = select_selling_price;
    }

    /**
     * select_cases, select_unit and select_qty are set independently; nothing here computes
     * select_qty from cases times unit_per_cases plus units, so any such total comes from the
     * caller.
     */
    int select_cases,select_unit,select_qty;
    /**
     * Select_selling_price is the one selection price the constructor leaves null, so
     * getSelect_selling_price() returns null on a fresh object.
     */
    Double Select_selling_price;

    public Map<String, Model_OW_Product_Attributes> getProduct_attributesMap() {
        return product_attributesMap;
    }

    /**
     * The map stays null until setProduct_attributesMap is called; this class neither sets nor
     * checks its String keys.
     */
    Map<String,Model_OW_Product_Attributes> product_attributesMap;

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    /**
     * Set to false before the constructor body runs; getSelect and setSelect are the accessors for
     * this field.
     */
    Boolean isSelect=false;
    public List<Integer> getVariantLIst() {
        return variantLIst;
    }

    public void setVariantLIst(List<Integer> variantLIst) {
        this.variantLIst = variantLIst;
    }

    List<Integer> variantLIst;

    public void setProduct_attributesMap(Map<String, Model_OW_Product_Attributes> product_attributesMap) {
        this.product_attributesMap = product_attributesMap;
    }

    public List<Model_OW_Attributes> getAttributesList() {
        return attributesList;
    }

    public void setAttributesList(List<Model_OW_Attributes> attributesList) {
        this.attributesList = attributesList;
    }

    public List<Model_OW_Product_Attributes> getProduct_attributesList() {
        return product_attributesList;
    }

    public void setProduct_attributesList(List<Model_OW_Product_Attributes> product_attributesList) {
        this.product_attributesList = product_attributesList;
    }

    public String getProduct_attributes() {
        return product_attributes;
    }

    public void setProduct_attributes(String product_attributes) {
        this.product_attributes = product_attributes;
    }

    List<Model_OW_Product_Attributes> product_attributesList;
    /**
     * The String form sits beside product_attributesList, and the two are not converted or kept in
     * step here.
     */
    String product_attributes;
    /**
     * setMrp(Double) and setMrp(double) write the same field; a primitive argument picks the
     * double overload, while a Double or a null literal picks this one.
     */
    public void setMrp(Double mrp) {
        this.mrp = mrp;
    }

    public void setGst(Double gst) {
        this.gst = gst;
    }

    /**
     * These are wrapper fields, so mrp, gst and profit_margin start null and hold null until a
     * setter stores a value.
     */
    Double mrp,gst,profit_margin;

    public List<Model_OW_Product_PriceList> getProduct_priceLists() {
        return product_priceLists;
    }

    public void setProduct_priceLists(List<Model_OW_Product_PriceList> product_priceLists) {
        this.product_priceLists = product_priceLists;
    }

    /**
     * The field is public as well as reachable through getProduct_priceLists, so callers may
     * assign it directly.
     */
    public List<Model_OW_Product_PriceList> product_priceLists;
    String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getProduct_variant_id() {
        return product_variant_id;
    }

    public void setProduct_variant_id(int product_variant_id) {
        this.product_variant_id = product_variant_id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getProduct_cat_id() {
        return product_cat_id;
    }

    public void setProduct_cat_id(int product_cat_id) {
        this.product_cat_id = product_cat_id;
    }

    public int getProduct_subcat_id() {
        return product_subcat_id;
    }

    public void setProduct_subcat_id(int product_subcat_id) {
        this.product_subcat_id = product_subcat_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public int getMin_qty() {
        return min_qty;
    }

    public void setMin_qty(int min_qty) {
        this.min_qty = min_qty;
    }

    public int getUom_qty() {
        return uom_qty;
    }

    public void setUom_qty(int uom_qty) {
        this.uom_qty = uom_qty;
    }

    public int getProduct_vat() {
        return product_vat;
    }

    public void setProduct_vat(int product_vat) {
        this.product_vat = product_vat;
    }

    public int getPrice_list_master_id() {
        return price_list_master_id;
    }

    public void setPrice_list_master_id(int price_list_master_id) {
        this.price_list_master_id = price_list_master_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    /**
     * Unboxes gst to a primitive, so calling it before any setGst throws NullPointerException;
     * getMrp behaves the same way for mrp.
     */
    public double getGst() {
        return gst;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }

    public double getMrp() {
        return mrp;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public Double getProfit_margin() {
        return profit_margin;
    }

    public void setProfit_margin(Double profit_margin) {
        this.profit_margin = profit_margin;
    }

    public int getUnit_per_cases() {
        return unit_per_cases;
    }

    public void setUnit_per_cases(int unit_per_cases) {
        this.unit_per_cases = unit_per_cases;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getProduct_variant_name() {
        return product_variant_name;
    }

    public void setProduct_variant_name(String product_variant_name) {
        this.product_variant_name = product_variant_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getHsn() {
        return hsn;
    }

    public void setHsn(String hsn) {
        this.hsn = hsn;
    }

    public String getUom_name() {
        return uom_name;
    }

    public void setUom_name(String uom_name) {
        this.uom_name = uom_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    int comp_id,product_cat_id,product_subcat_id,product_id,add_by,min_qty,uom_qty,product_vat,org_id;
    Double price,discount;
    String product_variant_name,type,sku,hsn,uom_name,status,brand_name;
    /**
     * Defaults to 0 when never set, and this class neither checks it nor uses it in any
     * calculation.
     */
    int unit_per_cases=0;
    /**
     * images_string is stored apart from images and upload_image; nothing here parses it into
     * either list.
     */
    String images_string;


    /**
     * Non-static inner class: each ImageClass is created from an enclosing variant (outer.new
     * ImageClass()) and keeps a reference to it, so Java serialization of an ImageClass also
     * writes that outer object.
     */
    public class ImageClass implements Serializable {
        String upload_path;

        public String getUpload_path() {
            return upload_path;
        }

        public void setUpload_path(String upload_path) {
            this.upload_path = upload_path;
        }
    }

    /**
     * Created empty at construction, so getImages() returns a list rather than null unless
     * setImages(null) is called.
     */
    List<ImageClass> images=new ArrayList<>();
}
