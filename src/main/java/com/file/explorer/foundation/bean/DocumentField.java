/*
 * Describes one listed document; every field is final except the child count, which is set after
 * construction. The type code comes from typeOf unless passed in. FilePresenter and
 * FileTargetInjector use it to choose click behavior and icons. toUri falls back to a file uri
 * built from the path. isArchiveEntry parses the document id on every call.
 */
package com.file.explorer.foundation.bean;

import android.net.Uri;

import com.file.explorer.provider.ParsedDocumentId;

import java.io.File;

/**
 * One listed document: a file, a folder, a media row or a media bucket.
 */
public class DocumentField {
    /**
     * Has the same value as DocumentsContract's directory MIME type; typeOf maps it to
     * TYPE_FOLDER.
     */
    public static final String MIME_TYPE_DIR = "vnd.android.document/directory";

    /** type codes */
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_ARCHIVE = 1;
    public static final int TYPE_APK = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_IMAGE = 5;
    public static final int TYPE_OTHER = 6;

    public final long id;
    public final String documentId;
    public final Uri uri;
    public final String name;
    public final String displayName;
    public final String mimeType;
    public final String path;
    public final long lastModified;
    public final int flags;
    public final long size;
    public final int type;
    /**
     * Zero until setChildCount is called. FileTargetInjector shows the empty-folder summary for
     * zero.
     */
    private int childCount;

    /**
     * The type follows from the MIME type
     */
    public DocumentField(long id, String documentId, Uri uri, String name, String mimeType, String path,
                         long lastModified, int flags, long size) {
        this(id, documentId, uri, name, mimeType, path, lastModified, flags, size, typeOf(mimeType));
    }

    public DocumentField(long id, String documentId, Uri uri, String name, String mimeType, String path,
                         long lastModified, int flags, long size, int type) {
        this.id = id;
        this.documentId = documentId;
        this.uri = uri;
        this.name = name;
        // displayName is always the same value as name.
        this.displayName = name;
        this.mimeType = mimeType;
        this.path = path;
        this.lastModified = lastModified;
        this.flags = flags;
        this.size = size;
        this.type = type;
    }

    /**
     * Checks run in this order, and only the video, audio and image rules match by prefix. Every
     * other rule is an exact, case-sensitive match. Null gives TYPE_OTHER, "video/mp4" gives
     * TYPE_VIDEO, "application/gzip" gives TYPE_ARCHIVE and "text/plain" gives TYPE_OTHER.
     */
    public static int typeOf(String mimeType) {
        if (mimeType == null) {
            return TYPE_OTHER;
        }
        if (MIME_TYPE_DIR.equals(mimeType)) {
            return TYPE_FOLDER;
        }
        if (mimeType.startsWith("video/")) {
            return TYPE_VIDEO;
        }
        if (mimeType.startsWith("audio/")) {
            return TYPE_AUDIO;
        }
        if (mimeType.startsWith("image/")) {
            return TYPE_IMAGE;
        }
        if ("application/vnd.android.package-archive".equals(mimeType)) {
            return TYPE_APK;
        }
        if (mimeType.equals("application/zip") || mimeType.equals("application/x-rar-compressed")
                || mimeType.equals("application/x-7z-compressed") || mimeType.equals("application/x-tar")
                || mimeType.equals("application/gzip")) {
            return TYPE_ARCHIVE;
        }
        return TYPE_OTHER;
    }

    public long getId() {
        return id;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * @return the source a thumbnail loads from
     */
    public Object getPreviewSource() {
        return toUri();
    }

    /**
     * @return the content uri, or the file's uri for a file on disk
     */
    public Uri toUri() {
        // A set uri always wins. With no uri and no path the result is null. With no uri and path
        // "/x/a.txt" it is the file uri of that path.
        if (uri != null || path == null) {
            return uri;
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * @return whether the document is a zip on the device, which is browsed and uncompressed
     */
    public boolean isZip() {
        // A zip stored inside another archive does not count, even with the zip MIME type.
        return "application/zip".equals(mimeType) && !isArchiveEntry();
    }

    /**
     * @return whether the document lies inside an archive
     */
    public boolean isArchiveEntry() {
        // A null id counts as outside any archive; otherwise the id is parsed and its archive path
        // checked.
        return documentId != null && ParsedDocumentId.parse(documentId).archivePath != null;
    }
}
