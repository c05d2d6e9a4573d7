// Stand-in for Couchbase Lite 1.x com.couchbase.lite.DatabaseOptions (not served here).
package com.couchbase.lite;

public class DatabaseOptions {
    private boolean create;

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isCreate() {
        return create;
    }
}
