/*
 * Holds one price-list record in mutable fields, each read and written through a plain getter and
 * setter with no checks, parsing or derived values. A getter returns whatever its setter last
 * stored, or the Java default (0, false or null) for a field never set. The record keeps a String
 * file alongside a java.io.File, and four boolean flags that no method keeps consistent with one
 * another.
 */
package com.fenratec.salestrendz.model;

import java.io.File;

public class PriceListModel {
    private int price_list_master_id;
    private String file;
    private String add_dt;
    private String mdf_dt;
    private String name;
    private boolean selected;
    /**
     * Package-private, unlike the other fields, so code in the same package can read or replace it
     * without going through setFile_name.
     */
    File file_name;
    private boolean selected_price1, selected_price2;

    private boolean ckbSelected;

   /**
    * ContentType starts with a capital letter, so setContentType can assign it without a this
    * prefix because the parameter name differs in case.
    */
   private int  ContentType, org_count;

    public int getOrg_count() {
        return org_count;
    }

    public void setOrg_count(int org_count) {
        this.org_count = org_count;
    }

    public File getFile_name() {
        return file_name;
    }

    public void setFile_name(File file_name) {
        this.file_name = file_name;
    }

    public boolean isCkbSelected() {
        return ckbSelected;
    }

    public void setCkbSelected(boolean ckbSelected) {
        this.ckbSelected = ckbSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPrice_list_master_id() {
        return price_list_master_id;
    }

    public void setPrice_list_master_id(int price_list_master_id) {
        this.price_list_master_id = price_list_master_id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public String getMdf_dt() {
        return mdf_dt;
    }

    public void setMdf_dt(String mdf_dt) {
        this.mdf_dt = mdf_dt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setSelected_price1(boolean selected_price1) {
        this.selected_price1 = selected_price1;
    }

    public boolean isSelected_price1() {
        return selected_price1;
    }

    public void setSelected_price2(boolean selected_price2) {
        this.selected_price2 = selected_price2;
    }

    public boolean isSelected_price2() {
        return selected_price2;
    }
}
