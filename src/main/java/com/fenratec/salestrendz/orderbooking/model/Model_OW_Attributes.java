/*
 * Serializable holder for an attribute record: ids, name, status, rel, uom_type and a raw values
 * string, plus a list of ValuesAttribute entries. Each ValuesAttribute carries its own variantID,
 * value, unit, status and a select flag. The outer class and the inner class each keep a separate
 * variantID field, and nothing here copies one into the other or parses values into valuesList.
 */
package com.fenratec.salestrendz.orderbooking.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Model_OW_Attributes implements Serializable {

    int variantID;
    int id, comp_id, add_by;
    String name, status, rel, uom_type,values;
    List<Model_OW_Product_Attributes>  list;
    Map<String, Model_OW_Product_Attributes> paroductMap;

    /**
     * Null until setValuesList is called. The setter keeps the passed list reference itself rather
     * than a copy.
     */
    List<ValuesAttribute> valuesList ;

    public int getVariantID() {
        return variantID;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

    public List<ValuesAttribute> getValuesList() {
        return valuesList;
    }

    public void setValuesList(List<ValuesAttribute> valuesList) {
        this.valuesList = valuesList;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdd_by() {
        return add_by;
    }

    public void setAdd_by(int add_by) {
        this.add_by = add_by;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUom_type() {
        return uom_type;
    }

    public void setUom_type(String uom_type) {
        this.uom_type = uom_type;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Non-static inner class: each ValuesAttribute holds a hidden reference to the
     * Model_OW_Attributes it was created from (as attrs.new ValuesAttribute()). Serializing an
     * entry therefore also serializes that enclosing object.
     */
    public class ValuesAttribute implements Serializable {

        /**
         * Inside this class, variantID names the inner field, which shadows the outer one. These
         * accessors never read or change Model_OW_Attributes.variantID.
         */
        public int getVariantID() {
            return variantID;
        }

        public void setVariantID(int variantID) {
            this.variantID = variantID;
        }

        int variantID;
        /**
         * Primitive boolean, so select is false until setSelect(true) is called.
         */
        boolean select;
        String value, unit, status;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
