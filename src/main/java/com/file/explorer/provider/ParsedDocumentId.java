/*
 * Splits a document id at the first archive separator into the archive's path and the entry's
 * path; an id without the separator is a plain file path and archivePath stays null. Both parts
 * are final, so a parsed id never changes.
 */
package com.file.explorer.provider;

/**
 * A document id split into its parts. A file's id is its path; an archive entry's id is the
 * archive's path, {@link #ARCHIVE_SEPARATOR} and the entry's path inside the archive.
 */
public final class ParsedDocumentId {
    public static final String ARCHIVE_SEPARATOR = "!/";

    /**
     * The file's path, or the entry's path inside the archive
     */
    public final String path;
    /**
     * The archive's path, null unless the id points inside an archive
     */
    public final String archivePath;

    private ParsedDocumentId(String path, String archivePath) {
        this.path = path;
        this.archivePath = archivePath;
    }

    public static ParsedDocumentId parse(String documentId) {
        // Splits at the first occurrence, so a later "!/" stays in the entry path; e.g.
        // "/s/a.zip!/b/c.txt" gives archivePath "/s/a.zip" and path "b/c.txt", and "/s/a.zip!/"
        // gives path "", the archive's root.
        int index = documentId.indexOf(ARCHIVE_SEPARATOR);
        if (index < 0) {
            return new ParsedDocumentId(documentId, null);
        }
        return new ParsedDocumentId(documentId.substring(index + ARCHIVE_SEPARATOR.length()),
                documentId.substring(0, index));
    }
}
