/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.fenratec.salestrendz.model;

public class ShopChatModel {

}
