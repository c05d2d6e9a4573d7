/*
 * Declares an empty public class DataBindingInfo with no fields or methods.
 */
package com.fenratec.salestrendz;

public class DataBindingInfo {
}
