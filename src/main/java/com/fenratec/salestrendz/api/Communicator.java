/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenratec.salestrendz.api;

public class Communicator {
}
