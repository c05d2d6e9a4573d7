/*
 * Holds three public int ids for one price list product entry.
 */
package com.fenratec.salestrendz.orderbooking.model;

public class PriceListDelete_product_Model
{
    public int pp_id;
    public int pp_pricelist_id;
    public int pp_product_variant_id;
}
