/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package com.fenratec.salestrendz.Custom;

public class CustomException extends Exception {
    //Constructor that accepts a message
    public CustomException(String message)
    {
        super(message);
    }
    public CustomException(Throwable message)
    {
        super(message);
    }
}
