// Stand-in for Couchbase Lite 1.x com.couchbase.lite.CouchbaseLiteException (not served here).
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {
    public CouchbaseLiteException(String message) {
        super(message);
    }

    public CouchbaseLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
