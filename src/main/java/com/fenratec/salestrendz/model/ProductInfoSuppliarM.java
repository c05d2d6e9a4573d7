/*
 * Wraps one supplier id string, which must be given at construction and can be replaced later
 * through its setter.
 */
package com.fenratec.salestrendz.model;

public class ProductInfoSuppliarM {

    String suppliarId;

    public ProductInfoSuppliarM(String suppliarId) {
        this.suppliarId = suppliarId;
    }

    public void setSuppliarId(String suppliarId) {
        this.suppliarId = suppliarId;
    }

    public String getSuppliarId() {
        return suppliarId;
    }
}
