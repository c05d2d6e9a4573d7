// Stand-in for Couchbase Lite 1.x com.couchbase.lite.android.AndroidContext (not served here):
// wraps the app's Context; the store keeps its files under the context's files dir.
package com.couchbase.lite.android;

import android.content.Context;

import java.io.File;

public class AndroidContext {
    private final Context context;

    public AndroidContext(Context context) {
        this.context = context;
    }

    public File getFilesDir() {
        return context.getFilesDir();
    }
}
