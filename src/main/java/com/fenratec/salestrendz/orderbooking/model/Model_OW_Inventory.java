package com.fenratec.salestrendz.orderbooking.model;

/**
 * Supplier stock of the catalogue sync: one inventory per supplier (inventory) and its stock per
 * product variant in cases and units (inventory_product).
 */
public class Model_OW_Inventory {

    private int inventory_id;
    private int comp_id;
    private int sup_id;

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

    public static class Model_OW_Inventory_Product {

        private int inventory_id;
        private int comp_id;
        private int sup_id;
        private int product_variant_id;
        private int cases_qty;
        private int unit;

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
