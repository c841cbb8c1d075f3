/*
 * Pairs a root directory on disk with its document id and the title shown for it. All three are
 * fixed once built.
 */
package com.file.explorer.foundation.bean;

import java.io.File;

/**
 * A storage root that browsing starts from.
 */
public class StorageRoot {
    public final File file;
    public final String documentId;
    public final String title;

    public StorageRoot(File file, String documentId, String title) {
        this.file = file;
        this.documentId = documentId;
        this.title = title;
    }
}
