/*
 * Maps one JSON object to nine fields through Gson, whose SerializedName keys fix the JSON names,
 * so Java field and getter names can change without touching the wire format. Fields stay null or
 * 0 when their key is absent from the input.
 */
package com.fenratec.salestrendz.Expense.Model;

import com.google.gson.annotations.SerializedName;

public class ExpenseModel {

    @SerializedName("Name")
    private String mName;
    @SerializedName("Expense_created")
    private String mexpense_created;
    @SerializedName("Date")
    private String mDate;
    @SerializedName("Day")
    private String mDay;
    @SerializedName("Expense")
    private String mexpense;
    /**
     * The JSON key contains a space, so the input must spell it exactly this way, space and
     * capitals included, because Gson matches keys case-sensitively.
     */
    @SerializedName("Approved Name")
    private String mApprovedName;
    @SerializedName("Money")
    private String mmoney;
    /**
     * Image and Arrow are read as ints, so a non-numeric value under either key makes Gson throw
     * during parsing.
     */
    @SerializedName("Image")
    private int mimg;
    @SerializedName("Arrow")
    private int marrow;


    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getMexpense_created() {
        return mexpense_created;
    }

    public void setMexpense_created(String mexpense_created) {
        this.mexpense_created = mexpense_created;
    }

    public String getmDay() {
        return mDay;
    }

    public void setmDay(String mDay) {
        this.mDay = mDay;
    }

    public String getMexpense() {
        return mexpense;
    }

    public void setMexpense(String mexpense) {
        this.mexpense = mexpense;
    }

    public String getmApprovedName() {
        return mApprovedName;
    }

    public void setmApprovedName(String mApprovedName) {
        this.mApprovedName = mApprovedName;
    }

    public String getMmoney() {
        return mmoney;
    }

    public void setMmoney(String mmoney) {
        this.mmoney = mmoney;
    }

    public int getMimg() {
        return mimg;
    }

    public void setMimg(int mimg) {
        this.mimg = mimg;
    }

    public int getMarrow() {
        return marrow;
    }

    public void setMarrow(int marrow) {
        this.marrow = marrow;
    }


}
