/*
 * Declares an empty model type with no fields or methods, so its instances carry no data.
 */
package com.fenratec.salestrendz.model;

public class PriceListDelete_product_Model {
}
