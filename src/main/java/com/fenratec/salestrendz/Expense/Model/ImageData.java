/*
 * Carries the reply of the receipt upload: a success flag, a message, the stored image's token,
 * its full and thumbnail URLs and a description, all exposed through getters only.
 */
package com.fenratec.salestrendz.Expense.Model;

/**
 * Reply of the expense receipt upload: the stored image's token and URLs.
 */
public class ImageData {

    /**
     * False whenever it is never set, since a primitive boolean defaults to false.
     */
    private boolean status;
    private String message;
    private String token;
    private String original_url;
    private String thumb_url;
    private String description;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getDescription() {
        return description;
    }
}
