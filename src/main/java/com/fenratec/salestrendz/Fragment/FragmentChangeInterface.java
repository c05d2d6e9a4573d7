/*
 * Declares one callback, for an implementer to run when it is told it became visible.
 */
package com.fenratec.salestrendz.Fragment;

public interface FragmentChangeInterface {
    void fragmentBecameVisible();
}
