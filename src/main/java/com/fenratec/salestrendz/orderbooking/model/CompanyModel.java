package com.fenratec.salestrendz.orderbooking.model;

/**
 * One company of the catalogue sync ("all_companies"): its GST (vat) number and state. When read
 * back for an order, selectvat_no and cust_state are those of the customer or supplier the order
 * is for, so the two numbers' state codes decide between CGST and IGST.
 */
public class CompanyModel {

    int comp_id;
    String comp_name, vat_no, state, selectvat_no, cust_state;

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public String getVat_no() {
        return vat_no;
    }

    public void setVat_no(String vat_no) {
        this.vat_no = vat_no;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSelectvat_no() {
        return selectvat_no;
    }

    public void setSelectvat_no(String selectvat_no) {
        this.selectvat_no = selectvat_no;
    }

    public String getCust_state() {
        return cust_state;
    }

    public void setCust_state(String cust_state) {
        this.cust_state = cust_state;
    }
}
