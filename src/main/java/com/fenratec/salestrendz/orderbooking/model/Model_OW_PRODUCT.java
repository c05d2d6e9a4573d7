/*
 * Serializable product record holding descriptive strings, int ids and counts, boxed Double
 * prices, two selection flags, nested attribute maps, variants, customer/supplier mappings, price
 * lists and a list of ImageClass upload paths. A copy constructor builds a partial copy from
 * another product. equals and hashCode identify products by product_id alone, so collections treat
 * any two instances with the same id as one element. Every other member is a plain accessor with
 * no validation.
 */
package com.fenratec.salestrendz.orderbooking.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Model_OW_PRODUCT implements Serializable {
    String product_name, status, hsn, sku, product_attributes, weight,type, images_string;
    /**
     * Ints default to 0. Cases_price is an int, so case prices here are whole numbers, unlike the
     * boxed Double price fields.
     */
    int product_id, comp_id, org_id, product_cat_id, product_subcat_id, add_by, price_list_master_id, unit_per_cases,
            unit, cases, Cases_price, select_product_cases, select_product_unit;
    /**
     * Boxed Doubles start null: getPrice(), getMrp(), getGst() and
     * getSelect_product_selling_product_price() return null until set, and unboxing that null into
     * a double throws NullPointerException.
     */
    Double price, mrp, gst, select_product_selling_product_price;
    /**
     * Both flags start false rather than null, but their setters accept null.
     */
    Boolean Selected = false, Selected_dealer = false;
    /**
     * Null until set. The setters for these maps and lists store the given reference as is.
     */
    Map<String, List<Model_OW_Product_Attributes>> newProduct;
    List<Map<String, List<Model_OW_Product_Attributes>>> paroductMap;
    List<Model_OW_Product_Variants> prod_variants;
    List<Model_OW_Cust_Sup_Mapping> cust_sup_mapping;
    List<Model_OW_Product_PriceList> product_pricelist;
    /**
     * Starts as an empty list rather than null, so a default-constructed product can be iterated
     * without a null check. setImages or the copy constructor can replace it with another list or
     * with null.
     */
    List<ImageClass> images = new ArrayList<>();

    /**
     * Copies ids, counts, strings, prices and Selected from product, which must be non-null or the
     * first getter call throws NullPointerException. weight, images_string, product_description,
     * newProduct, paroductMap, cust_sup_mapping and product_pricelist are not copied and stay
     * null. Selected_dealer keeps its initial false.
     */
    public Model_OW_PRODUCT(Model_OW_PRODUCT product) {
        this.product_id = product.getProduct_id();
        this.comp_id = product.getComp_id();
        this.org_id = product.getOrg_id();
        this.product_cat_id = product.getProduct_cat_id();
        this.product_subcat_id = product.getProduct_subcat_id();
        this.add_by = product.getAdd_by();
        this.price_list_master_id = product.getPrice_list_master_id();
        this.unit_per_cases = product.getUnit_per_cases();
        this.unit = product.getUnit();
        this.cases = product.getCases();
        this.Cases_price = product.getCases_price();
        this.select_product_cases = product.getSelect_product_cases();
        this.select_product_unit = product.getSelect_product_unit();
        this.product_name = product.getProduct_name();
        this.status = product.getStatus();
        this.hsn = product.getHsn();
        this.sku = product.getSku();
        this.product_attributes = product.getProduct_attributes();
        this.type = product.getType();
        this.price = product.getPrice();
        this.mrp = product.getMrp();
        this.gst = product.getGst();
        this.select_product_selling_product_price = product.getSelect_product_selling_product_price();
        this.Selected = product.getSelected();
        // Assigns the source's list by reference, so both products share the same variant list.
        this.prod_variants = product.getProd_variants();
        // Replaces the empty list from the field initializer with the source's own list. Adding an
        // image to either product then shows up in both.
        this.images = product.getImages();
    }

    /**
     * Leaves every reference field except images, Selected and Selected_dealer at null, and every
     * int at 0.
     */
    public Model_OW_PRODUCT() {

    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getProduct_description() {
        return product_description;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    /**
     * Declared after its accessors, which has no effect: it is an ordinary instance field that
     * starts null.
     */
    String product_description;

    public List<ImageClass> getImages() {
        return images;
    }

    public void setImages(List<ImageClass> images) {
        this.images = images;
    }

    public String getImages_string() {
        return images_string;
    }

    public void setImages_string(String images_string) {
        this.images_string = images_string;
    }

    public Boolean getSelected_dealer() {
        return Selected_dealer;
    }

    public void setSelected_dealer(Boolean selected_dealer) {
        Selected_dealer = selected_dealer;
    }

    public Map<String, List<Model_OW_Product_Attributes>> getNewProduct() {
        return newProduct;
    }

    public int getSelect_product_cases() {
        return select_product_cases;
    }

    public void setSelect_product_cases(int select_product_cases) {
        this.select_product_cases = select_product_cases;
    }

    public int getSelect_product_unit() {
        return select_product_unit;
    }

    public void setSelect_product_unit(int select_product_unit) {
        this.select_product_unit = select_product_unit;
    }

    public Double getSelect_product_selling_product_price() {
        return select_product_selling_product_price;
    }

    public void setSelect_product_selling_product_price(Double select_product_selling_product_price) {
        this.select_product_selling_product_price = select_product_selling_product_price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNewProduct(Map<String, List<Model_OW_Product_Attributes>> newProduct) {
        this.newProduct = newProduct;
    }

    public List<Model_OW_Product_PriceList> getProduct_pricelist() {
        return product_pricelist;
    }

    public List<Model_OW_Cust_Sup_Mapping> getCust_sup_mapping() {
        return cust_sup_mapping;
    }

    public List<Map<String, List<Model_OW_Product_Attributes>>> getParoductMap() {
        return paroductMap;
    }

    public void setParoductMap(List<Map<String, List<Model_OW_Product_Attributes>>> paroductMap) {
        this.paroductMap = paroductMap;
    }

    public void setCust_sup_mapping(List<Model_OW_Cust_Sup_Mapping> cust_sup_mapping) {
        this.cust_sup_mapping = cust_sup_mapping;
    }

    public void setProduct_pricelist(List<Model_OW_Product_PriceList> product_pricelist) {
        this.product_pricelist = product_pricelist;
    }

    public String getProduct_attributes() {
        return product_attributes;
    }

    public void setProduct_attributes(String product_attributes) {
        this.product_attributes = product_attributes;
    }

    public int getCases_price() {
        return Cases_price;
    }

    /**
     * The parameter is lower-case cases_price, so the assignment reaches the capitalised field
     * Cases_price without needing this.
     */
    public void setCases_price(int cases_price) {
        Cases_price = cases_price;
    }

    public int getUnit_per_cases() {
        return unit_per_cases;
    }

    public void setUnit_per_cases(int unit_per_cases) {
        this.unit_per_cases = unit_per_cases;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getCases() {
        return cases;
    }

    public void setCases(int cases) {
        this.cases = cases;
    }

    public Boolean getSelected() {
        return Selected;
    }

    public void setSelected(Boolean selected) {
        Selected = selected;
    }

    public List<Model_OW_Product_Variants> getProd_variants() {
        return prod_variants;
    }

    public void setProd_variants(List<Model_OW_Product_Variants> prod_variants) {
        this.prod_variants = prod_variants;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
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

    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public int getPrice_list_master_id() {
        return price_list_master_id;
    }

    public void setPrice_list_master_id(int price_list_master_id) {
        this.price_list_master_id = price_list_master_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHsn() {
        return hsn;
    }

    public void setHsn(String hsn) {
        this.hsn = hsn;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getMrp() {
        return mrp;
    }

    public void setMrp(Double mrp) {
        this.mrp = mrp;
    }

    public Double getGst() {
        return gst;
    }

    public void setGst(Double gst) {
        this.gst = gst;
    }


    /**
     * True only when obj is a Model_OW_PRODUCT (or subclass) with the same product_id; name,
     * prices and selection are ignored. For example, a product with id 12 named A equals one with
     * id 12 named B, so list.contains or list.remove match either, and a HashSet keeps only the
     * first added. null is never equal because instanceof fails.
     */
    @Override
    public boolean equals(Object obj) {
        return ((obj instanceof Model_OW_PRODUCT)&&(((Model_OW_PRODUCT) obj).getProduct_id() == this.product_id));
    }

    /**
     * Returns product_id itself, which matches equals: equal objects always share a hash. Changing
     * product_id after the object is in a HashSet or used as a HashMap key leaves it in the wrong
     * bucket, so set the id before inserting.
     */
    @Override
    public int hashCode() {
        return product_id;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to its enclosing
     * Model_OW_PRODUCT and is created as product.new ImageClass(). Serializing an ImageClass also
     * serializes that product.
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
}
