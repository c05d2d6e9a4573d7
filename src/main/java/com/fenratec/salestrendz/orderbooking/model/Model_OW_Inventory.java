/*
 * Plain data holders with no logic: the outer class describes one inventory and the static nested
 * class one stock row, tied to it only by the inventory_id number rather than an object reference.
 * Nothing is validated or converted in the setters.
 */
package com.fenratec.salestrendz.orderbooking.model;

/**
 * A supplier's inventory of the catalogue sync ("inventory"), and its stock per product variant
 * ("inventory_product") in cases and units.
 */
public class Model_OW_Inventory {

    /**
     * Package-private, so code in this package can set them without the setters; unset ints read
     * 0, which cannot be told apart from a real 0.
     */
    int id, comp_id, sup_id;
    /**
     * updated_at is held as text and never parsed here.
     */
    String name, updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getSup_id() {
        return sup_id;
    }

    public void setSup_id(int sup_id) {
        this.sup_id = sup_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Static, so a row can be created without an outer instance.
     */
    public static class Model_OW_Inventory_Product {

        /**
         * cases_qty and unit are separate counts; nothing here converts between cases and units or
         * keeps them consistent.
         */
        int id, inventory_id, comp_id, sup_id, product_id, product_variant_id, cases_qty, unit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getInventory_id() {
            return inventory_id;
        }

        public void setInventory_id(int inventory_id) {
            this.inventory_id = inventory_id;
        }

        public int getComp_id() {
            return comp_id;
        }

        public void setComp_id(int comp_id) {
            this.comp_id = comp_id;
        }

        public int getSup_id() {
            return sup_id;
        }

        public void setSup_id(int sup_id) {
            this.sup_id = sup_id;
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

        public int getCases_qty() {
            return cases_qty;
        }

        public void setCases_qty(int cases_qty) {
            this.cases_qty = cases_qty;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }
    }
}
