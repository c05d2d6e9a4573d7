// Stand-in for Couchbase Lite 1.x com.couchbase.lite.Database (not served here): a folder of JSON
// documents, one file per document id.
package com.couchbase.lite;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Database {
    private final String name;
    private final File dir;
    private final Manager manager;

    Database(String name, File dir, Manager manager) {
        this.name = name;
        this.dir = dir;
        this.manager = manager;
    }

    /** The manager that opened this database. */
    public Manager getManager() {
        return manager;
    }


    /** The document with this id; a new, unsaved one if none is stored yet. */
    public Document getDocument(String documentId) {
        return new Document(this, documentId);
    }

    /** The stored document with this id, or null if there is none (or it was deleted). */
    public Document getExistingDocument(String documentId) {
        Document document = new Document(this, documentId);
        return document.getCurrentRevisionId() == null ? null : document;
    }

    /** Deletes the database and all its documents. */
    public void delete() throws CouchbaseLiteException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        if (dir.exists() && !dir.delete()) {
            throw new CouchbaseLiteException("Unable to delete database " + name);
        }
    }

    File fileFor(String documentId) {
        try {
            return new File(dir, URLEncoder.encode(documentId, "UTF-8") + ".json");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
