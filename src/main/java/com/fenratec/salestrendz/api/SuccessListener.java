package com.fenratec.salestrendz.api;

/**
 * <h>SuccessListener</h>
 * <p></p>
 * <h>SuccessListener</h> is a callback listener. It notifies its
 * implementing object of a successful api call.
 */

public interface SuccessListener {
    /**
     * Reports only the status code; no response body reaches the listener.
     */
    void onSuccess(int statusCode);
}
