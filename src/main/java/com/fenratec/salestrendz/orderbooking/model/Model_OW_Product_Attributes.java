/*
 * Holds one product attribute record as a serializable bean. Integer ids link it to a company, a
 * product, a variant and an attribute, and strings hold the value, base value, units, status and
 * audit fields. Two nested lists hold related attribute and value objects. Setters apply no
 * checks, so each getter returns exactly what was last set.
 */
package com.fenratec.salestrendz.orderbooking.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes both nested lists, so their element types must be
 * serializable as well, or writing fails with NotSerializableException.
 */
public class Model_OW_Product_Attributes implements Serializable {
    List<Model_OW_Attributes> attributesList;
    /**
     * Unset ids read as 0, so through these getters a missing id looks the same as an id of 0.
     */
    int pa_id, comp_id, pa_product_variantId, pa_product_Id, pa_attribute_id;
    /**
     * The created and updated times are kept as raw strings like the other text fields, start as
     * null, and are never parsed or checked here.
     */
    String masterName, pa_attribute_value, pa_base_value, pa_unit, pa_base_value_unit, pa_created_at, pa_updated_at, pa_status, mdf_by, add_by;
    /**
     * No getter or setter exists for this list, so only same-package code or reflection can reach
     * it.
     */
    List<Model_OW_Attributes.ValuesAttribute> valuesList;
    Boolean select;

    public Model_OW_Product_Attributes() {

        // Starts as false so an untouched record reads as unselected rather than null;
        // setSelect(null) can still store null later.
        select = false;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }

    public List<Model_OW_Attributes> getAttributesList() {
        return attributesList;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through this object.
     */
    public void setAttributesList(List<Model_OW_Attributes> attributesList) {
        this.attributesList = attributesList;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public int getPa_id() {
        return pa_id;
    }

    public void setPa_id(int pa_id) {
        this.pa_id = pa_id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getPa_product_variantId() {
        return pa_product_variantId;
    }

    public void setPa_product_variantId(int pa_product_variantId) {
        this.pa_product_variantId = pa_product_variantId;
    }

    public int getPa_product_Id() {
        return pa_product_Id;
    }

    public void setPa_product_Id(int pa_product_Id) {
        this.pa_product_Id = pa_product_Id;
    }

    public int getPa_attribute_id() {
        return pa_attribute_id;
    }

    public void setPa_attribute_id(int pa_attribute_id) {
        this.pa_attribute_id = pa_attribute_id;
    }

    public String getPa_attribute_value() {
        return pa_attribute_value;
    }

    public void setPa_attribute_value(String pa_attribute_value) {
        this.pa_attribute_value = pa_attribute_value;
    }

    public String getPa_base_value() {
        return pa_base_value;
    }

    public void setPa_base_value(String pa_base_value) {
        this.pa_base_value = pa_base_value;
    }

    public String getPa_unit() {
        return pa_unit;
    }

    public void setPa_unit(String pa_unit) {
        this.pa_unit = pa_unit;
    }

    public String getPa_base_value_unit() {
        return pa_base_value_unit;
    }

    public void setPa_base_value_unit(String pa_base_value_unit) {
        this.pa_base_value_unit = pa_base_value_unit;
    }

    public String getPa_created_at() {
        return pa_created_at;
    }

    public void setPa_created_at(String pa_created_at) {
        this.pa_created_at = pa_created_at;
    }

    public String getPa_updated_at() {
        return pa_updated_at;
    }

    public void setPa_updated_at(String pa_updated_at) {
        this.pa_updated_at = pa_updated_at;
    }

    public String getPa_status() {
        return pa_status;
    }

    public void setPa_status(String pa_status) {
        this.pa_status = pa_status;
    }

    public String getMdf_by() {
        return mdf_by;
    }

    public void setMdf_by(String mdf_by) {
        this.mdf_by = mdf_by;
    }

    public String getAdd_by() {
        return add_by;
    }

    public void setAdd_by(String add_by) {
        this.add_by = add_by;
    }
}
