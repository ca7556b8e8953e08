/*
 * Resolves a MIME type through the platform's extension map, trying two sources before a generic
 * fallback.
 */
package app.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public final class MimeTypeHelper {

    // The type of the extension, else of the file name's own extension, else application/octet-stream.
    public static String guessMimeType(String extension, String fileName) {
        String type = typeOf(extension);
        // A name without a dot, such as README, gives -1 here, so the second lookup is skipped.
        int dot = fileName.lastIndexOf('.');
        if (type == null && dot >= 0) {
            // For example, with extension null and fileName data.csv, this looks up csv.
            type = typeOf(fileName.substring(dot + 1));
        }
        return type != null ? type : "application/octet-stream";
    }

    private static String typeOf(String extension) {
        // Null and empty extensions count as no answer, so the caller moves on to its next source.
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        // Lower-casing with Locale.ROOT lets PDF match the map's lowercase keys, whatever the
        // device locale is.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }
}
