package com.fenratec.salestrendz.api;

/**
 * <h>CustomResponseListener</h>
 * <p></p>
 * <h>CustomResponseListener</h> is a callback listener. It notifies its
 * implementing class of a success response and also errors.
 */

public interface CustomResponseListener {
    void onResponse(int statusCode, String message);

    /**
     * A failure carries a Throwable instead of message text, plus a status code.
     */
    void onFailure(int statusCode, Throwable error);
}
