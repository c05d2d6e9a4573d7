package com.fenratec.salestrendz.Utills;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Files behind picked uris, and their MIME types.
 */
public class FileUtils {

    public static File getFile(Context context, Uri uri) {
        String path = FilePath.getPath(context, uri);
        return path == null ? null : new File(path);
    }

    /** From the file's extension; "application/octet-stream" when it is unknown. */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "application/octet-stream" : type;
    }
}
