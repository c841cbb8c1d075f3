/*
 * Maps between the browser's document ids, its content uris and file paths: an id is parsed into
 * its path, and a uri of this authority is read by its path alone.
 */
package com.file.explorer.provider;

import android.net.Uri;

/**
 * The file browser's own authority and the mapping between its ids, uris and paths.
 * A uri of this authority carries the file's path as its path.
 */
public final class FileExplorerContract {
    public static final String AUTHORITY = "com.file.explorer.manager.space.clean.explorer";

    private FileExplorerContract() {
    }

    public static String getPathFromId(String documentId) {
        // For an archive entry's id this is the path inside the archive, not a path on disk; e.g.
        // "/s/a.zip!/b/c.txt" gives "b/c.txt".
        return ParsedDocumentId.parse(documentId).path;
    }

    public static String getPath(Uri uri) {
        return uri.getPath();
    }
}
