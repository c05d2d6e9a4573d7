/*
 * getPath tries three routes in turn: a file uri gives its own path, a content uri first gives the
 * media store's _data column, and failing that gives a copy made by getFilePathForN. Any other
 * scheme gives the uri's raw path. Each route returns null when it cannot produce a path.
 */
package com.fenratec.salestrendz.Utills;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file path of a picked document: file uris give their path, media-store uris the path the
 * store records, anything else a copy in the app's cache.
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // _data is the media store's path column. If a provider lacks it, the query either
            // fails or has no such column, and both cases lead to the copy below.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    // A row whose _data value is null also goes on to the copy.
                    if (index >= 0 && cursor.getString(index) != null) return cursor.getString(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return getFilePathForN(uri, context);
        }
        return uri.getPath();
    }

    /** Copies the document into the cache directory under its display name and returns that path. */
    public static String getFilePathForN(Uri uri, Context context) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) name = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name != null) {
            // Only the last name segment is kept, and an empty name, "." or ".." is rejected, so
            // the copy lands directly in the cache directory. For example, "a/b/report.pdf"
            // becomes "report.pdf".
            name = new File(name).getName();
            if (name.isEmpty() || name.equals(".") || name.equals("..")) name = null;
        }
        if (name == null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            // For a type of application/pdf the name is "file_" plus the current milliseconds plus
            // ".pdf"; when the type is unknown, the name has no extension.
            name = "file_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext);
        }
        // A later copy with the same display name overwrites this file.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }
}
