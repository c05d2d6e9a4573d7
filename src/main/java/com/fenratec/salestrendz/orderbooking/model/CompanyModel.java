package com.fenratec.salestrendz.orderbooking.model;

/**
 * A company of the catalogue sync (all_companies) with its state and GST (vat) number. For a
 * checkout it also carries the buyer's state and GST number (cust_state, selectvat_no), so that
 * the two state codes decide between CGST and IGST.
 */
public class CompanyModel {

    private int comp_id;
    private String state;
    private String vat_no;
    private String cust_state;
    private String selectvat_no;

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getVat_no() {
        return vat_no;
    }

    public void setVat_no(String vat_no) {
        this.vat_no = vat_no;
    }

    public String getCust_state() {
        return cust_state;
    }

    public void setCust_state(String cust_state) {
        this.cust_state = cust_state;
    }

    public String getSelectvat_no() {
        return selectvat_no;
    }

    public void setSelectvat_no(String selectvat_no) {
        this.selectvat_no = selectvat_no;
    }
}
