/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenratec.salestrendz.DashBoard;

public class DashBoard_API  {
}
