// Stand-in for Fast Android Networking's com.androidnetworking.error.ANError (not served here): the
// failure handed to onError. Its detail is "connectionError" (no reply), "responseFromServerError"
// (a reply with a non-2xx code; getResponse() gives it) or "parseError" (a body that isn't the
// asked type).
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {
    private final String errorDetail;
    private final Response response;

    public ANError(String errorDetail, Response response, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
        this.response = response;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public Response getResponse() {
        return response;
    }
}
