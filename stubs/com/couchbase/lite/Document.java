// Stand-in for Couchbase Lite 1.x com.couchbase.lite.Document (not served here): reads and writes
// the document's JSON file. Like the library, an update of a live document must carry its current
// "_rev", else it is refused as a conflict; after delete() the id can be written afresh.
package com.couchbase.lite;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Document {
    private static final Gson GSON = new Gson();

    private final Database database;
    private final String documentId;

    Document(Database database, String documentId) {
        this.database = database;
        this.documentId = documentId;
    }


    public String getCurrentRevisionId() {
        Map<String, Object> properties = getProperties();
        return properties == null ? null : (String) properties.get("_rev");
    }

    /** The stored properties, with "_id" and "_rev"; null if the document isn't stored. */
    public Map<String, Object> getProperties() {
        File file = database.fileFor(documentId);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            return null;
        }
    }

    /** Saves a new revision with these properties and returns it. */
    public Map<String, Object> putProperties(Map<String, Object> properties) throws CouchbaseLiteException {
        String currentRev = getCurrentRevisionId();
        Object givenRev = properties.get("_rev");
        if (currentRev != null && !currentRev.equals(givenRev)) {
            throw new CouchbaseLiteException("Conflict: document " + documentId + " is at revision " + currentRev);
        }
        int generation = currentRev == null ? 0 : Integer.parseInt(currentRev.substring(0, currentRev.indexOf('-')));
        Map<String, Object> stored = new HashMap<>(properties);
        stored.put("_id", documentId);
        stored.put("_rev", (generation + 1) + "-" + UUID.randomUUID().toString().replace("-", ""));
        File file = database.fileFor(documentId);
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(stored, writer);
        } catch (IOException e) {
            throw new CouchbaseLiteException("Unable to save document " + documentId, e);
        }
        if (!tmp.renameTo(file)) {
            throw new CouchbaseLiteException("Unable to save document " + documentId);
        }
        return stored;
    }

    public boolean delete() throws CouchbaseLiteException {
        File file = database.fileFor(documentId);
        if (!file.isFile()) {
            throw new CouchbaseLiteException("Not found: document " + documentId);
        }
        if (!file.delete()) {
            throw new CouchbaseLiteException("Unable to delete document " + documentId);
        }
        return true;
    }
}
