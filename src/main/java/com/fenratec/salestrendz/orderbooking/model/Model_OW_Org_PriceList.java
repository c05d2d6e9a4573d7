/*
 * Plain mutable record of four int ids and a status string, each with a getter and setter and no
 * validation.
 */
package com.fenratec.salestrendz.orderbooking.model;

public class Model_OW_Org_PriceList {


    /**
     * Ints start at 0 and op_status starts null until the setters run.
     */
    int op_id,op_org_id,op_pricelist_id,op_comp_id;
    String op_status;

    public int getOp_id() {
        return op_id;
    }

    public void setOp_id(int op_id) {
        this.op_id = op_id;
    }

    public int getOp_pricelist_id() {
        return op_pricelist_id;
    }

    public void setOp_pricelist_id(int op_pricelist_id) {
        this.op_pricelist_id = op_pricelist_id;
    }
    public int getOp_org_id() {
        return op_org_id;
    }

    public void setOp_org_id(int op_org_id) {
        this.op_org_id = op_org_id;
    }
    /**
     * Writes op_pricelist_id, the same field setOp_pricelist_id writes; op_org_id is left
     * unchanged.
     */
    public void setOp_pricelist_idop_org_id(int op_pricelist_id) {
        this.op_pricelist_id = op_pricelist_id;
    }

    public int getOp_comp_id() {
        return op_comp_id;
    }

    public void setOp_comp_id(int op_comp_id) {
        this.op_comp_id = op_comp_id;
    }

    public String getOp_status() {
        return op_status;
    }

    public void setOp_status(String op_status) {
        this.op_status = op_status;
    }

}
