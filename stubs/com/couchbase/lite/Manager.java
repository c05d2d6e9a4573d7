// Stand-in for Couchbase Lite 1.x com.couchbase.lite.Manager (not served here): opens the local
// document stores, one folder per database under <files dir>/couchbase-lite/.
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;

import java.io.File;
import java.io.IOException;

public class Manager {
    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();

    private final File directory;

    public Manager(AndroidContext context, ManagerOptions options) throws IOException {
        directory = new File(context.getFilesDir(), "couchbase-lite");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Unable to create directory " + directory);
        }
    }

    /** Opens the database, creating it if it doesn't exist. */
    public Database getDatabase(String name) throws CouchbaseLiteException {
        DatabaseOptions options = new DatabaseOptions();
        options.setCreate(true);
        return openDatabase(name, options);
    }

    public Database openDatabase(String name, DatabaseOptions options) throws CouchbaseLiteException {
        if (name == null || !name.matches("^[a-z][a-z0-9_$()+/-]*$")) {
            throw new CouchbaseLiteException("Invalid database name: " + name);
        }
        File dir = new File(directory, name.replace('/', ':') + ".cblite2");
        if (!dir.isDirectory()) {
            if (!options.isCreate()) {
                throw new CouchbaseLiteException("Database not found: " + name);
            }
            if (!dir.mkdirs()) {
                throw new CouchbaseLiteException("Unable to create database " + name);
            }
        }
        return new Database(name, dir, this);
    }

    /** Closes the manager; the stand-in's documents are plain files, so nothing stays open. */
    public void close() {
    }
}
