/*
 * Fixed integer keys for bindable property names, with _all at 0 and the others from 1 to 4.
 */
package com.fenratec.salestrendz;

public class BR {
  public static final int _all = 0;

  public static final int adapterData = 2;

  public static final int listdata = 1;

  public static final int viewModel = 3;

  public static final int leadData = 4;
}
