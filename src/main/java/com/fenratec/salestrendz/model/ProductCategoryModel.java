/*
 * Holds one product category record as private fields with a getter and setter each; nothing is
 * computed or checked, so values come back exactly as set, or as 0, null or false when never set.
 */
package com.fenratec.salestrendz.model;

public class ProductCategoryModel {
    private int cat_id;
    private String cat_name;
    /**
     * cat_status_name and cat_status are stored separately and no method derives one from the
     * other, so a caller changing one must set the other itself.
     */
    private String cat_status_name;
   private String sku_prefix;
    private String add_dt;
    private String cat_status;
    private boolean selected;

    public void setCat_status(String cat_status) {
        this.cat_status = cat_status;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCat_status_name(String cat_status_name) {
        this.cat_status_name = cat_status_name;
    }

    public void setSku_prefix(String sku_prefix) {
        this.sku_prefix = sku_prefix;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_status_name() {
        return cat_status_name;
    }

    public String getSku_prefix() {
        return sku_prefix;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public String getCat_status() {
        return cat_status;
    }

    public boolean isSelected() {
        return selected;
    }
}
