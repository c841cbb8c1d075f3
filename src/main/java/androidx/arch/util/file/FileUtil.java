/*
 * Formats byte counts through the platform Formatter using the app context, and strips the last
 * extension from a file name.
 */
package androidx.arch.util.file;

import android.text.format.Formatter;

import androidx.arch.app.components.AppContextLike;

/**
 * File name and size helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * @return the size as the platform shows it, e.g. "1.5 MB"
     */
    public static String formatFileSize(long size) {
        return Formatter.formatFileSize(AppContextLike.getAppContext(), size);
    }

    /**
     * @return the file name without its extension
     */
    public static String getFileNameNoFormat(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A dot at index 0 keeps hidden names whole, so ".nomedia" stays as it is, while
        // "a.tar.gz" gives "a.tar" and "readme" is unchanged.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
