package com.fenratec.salestrendz.model;

/**
 * One row of the BILLING tab. The rows bind no data, so the model carries none.
 */
public class AccountBillingModel {
}
