package com.fenratec.salestrendz.model;

/**
 * The latest outstanding figure of a customer's credit limit ("latest_outcome_update_details" of
 * the customer record), read with Gson and stored locally.
 */
public class OutStanding_Credit_limit {
    private int cust_id;
    private float pedding_amount;
    private String created_at;
    private String updated_at;

    public int getCust_id() {
        return cust_id;
    }

    public float getPedding_amount() {
        return pedding_amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
