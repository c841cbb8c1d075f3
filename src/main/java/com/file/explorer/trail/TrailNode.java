/*
 * Pairs a trail folder's document id with the path parsed from it and a display title; the path is
 * derived once in the constructor, so an archive entry's node holds its path inside the archive.
 */
package com.file.explorer.trail;

import com.file.explorer.provider.FileExplorerContract;

/**
 * One folder of a browsing trail: its document id, the path the id stands for and its title.
 */
public class TrailNode {
    public final String documentId;
    public final String path;
    public final String title;

    public TrailNode(String documentId, String title) {
        this.documentId = documentId;
        this.path = FileExplorerContract.getPathFromId(documentId);
        this.title = title;
    }
}
