/*
 * Declares one permission-name string constant inside a nested permission class.
 */
package com.fenratec.salestrendz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fenratec.sample_client.permission.C2D_MESSAGE";
    }
}
