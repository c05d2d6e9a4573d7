/*
 * Mutable holder for one sectioned-list row. Every row carries all fields, whatever its
 * contentType, and the class neither checks the type nor clears fields that a layout does not
 * show. benchmark and weightage are text, while the two marks are doubles.
 */
package com.fenratec.salestrendz.model;

/**
 * A row of the sectioned performance and shop lists. contentType picks the row layout.
 */
public class SectionModel {
    /**
     * Reads 0 until set, so a row never given a type is handled as type 0.
     */
    int contentType;

    String description;

    String benchmark;

    String weightage;

    /**
     * single_mark and out_off_mark are independent doubles; nothing here keeps single_mark at or
     * below out_off_mark or computes a ratio between them.
     */
    double single_mark;

    double out_off_mark;

    boolean selected;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(String benchmark) {
        this.benchmark = benchmark;
    }

    public String getWeightage() {
        return weightage;
    }

    public void setWeightage(String weightage) {
        this.weightage = weightage;
    }

    public double getSingle_mark() {
        return single_mark;
    }

    public void setSingle_mark(double single_mark) {
        this.single_mark = single_mark;
    }

    public double getOut_off_mark() {
        return out_off_mark;
    }

    public void setOut_off_mark(double out_off_mark) {
        this.out_off_mark = out_off_mark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
