package com.fenratec.salestrendz.model;

/**
 * Reply of the add-contact calls, read with Gson. The message sits either in the nested
 * "response" object or at the top level.
 */
public class AddContacts {
    public boolean success;
    public String message;
    public Response response;

    public static class Response {
        public String message;
    }
}
