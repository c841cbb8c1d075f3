/*
 * Builds the DocumentField rows a browser shows. listFiles parses the id and either reads a folder
 * on disk or, when the id points into a zip, builds rows from the zip's headers through
 * listEntries; searchFiles walks a folder tree recursively. Disk rows come from toField and
 * archive rows are built inline, both with FLAGS and mimeTypeOf. Everything is static and keeps no
 * state, and every path first goes through FileExplorerCore, so a missing file fails with
 * FileNotFoundException.
 */
package com.file.explorer.provider;

import android.os.Environment;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * Lists and searches the files on this device's storage, and lists the entries of its zips.
 */
public final class FileExplorerProvider {

    /**
     * Files and archive entries alike can be renamed and deleted
     */
    private static final int FLAGS =
            DocumentsContract.Document.FLAG_SUPPORTS_DELETE | DocumentsContract.Document.FLAG_SUPPORTS_RENAME;

    private FileExplorerProvider() {
    }

    /**
     * @param rootId "download" for the public Download folder
     * @return the root, or null for an unknown id
     */
    public static StorageRoot getStorageRoot(String rootId) {
        // Only this one literal is known; any other id, null included, yields null.
        if (!"download".equals(rootId)) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new StorageRoot(dir, dir.getAbsolutePath(), dir.getName());
    }

    /**
     * @param documentId a folder's, or a folder's inside an archive (the archive's own root too)
     */
    public static List<DocumentField> listFiles(String documentId) throws IOException {
        ParsedDocumentId id = ParsedDocumentId.parse(documentId);
        // Any id holding the separator goes to the archive lister, the archive's root included,
        // whose inner path is "".
        if (id.archivePath != null) {
            return listEntries(id);
        }
        File dir = FileExplorerCore.getInstance().getFile(id.path);
        // listFiles() gives null for a plain file or an unreadable folder, which is reported as an
        // IOException instead of an empty list.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Not a folder: " + dir);
        }
        List<DocumentField> list = new ArrayList<>();
        for (File file : files) {
            list.add(toField(file));
        }
        return list;
    }

    /**
     * @return the entries of the archive's folder that the id names, each with its archive
     * document id, the folders with the count of their own entries
     */
    private static List<DocumentField> listEntries(ParsedDocumentId id) throws IOException {
        // each entry by its path, and the folders that only the paths below them name, without one
        Map<String, FileHeader> entries = new LinkedHashMap<>();
        // try-with-resources closes the zip once its headers are read; the rows are built
        // afterwards from the map alone.
        try (ZipFile zipFile = new ZipFile(FileExplorerCore.getInstance().getFile(id.archivePath))) {
            for (FileHeader header : zipFile.getFileHeaders()) {
                entries.put(header.getFileName(), header);
                // Walks up from the entry's parent: "a/b/c.txt" adds "a/b/" and then "a/",
                // stopping at "" so the root never becomes an entry; putIfAbsent keeps a header
                // seen earlier, and a real folder header seen later replaces the null through put.
                for (String folder = parentOf(header.getFileName()); !folder.isEmpty(); folder = parentOf(folder)) {
                    entries.putIfAbsent(folder, null);
                }
            }
        }
        // Each entry counts once under its parent, so a folder counts only its direct children;
        // e.g. "a/" holding "a/x" and "a/b/" counts 2, since "a/b/c.txt" counts under "a/b/".
        Map<String, Integer> childCounts = new HashMap<>();
        for (String path : entries.keySet()) {
            childCounts.merge(parentOf(path), 1, Integer::sum);
        }
        List<DocumentField> list = new ArrayList<>();
        for (Map.Entry<String, FileHeader> entry : entries.entrySet()) {
            String path = entry.getKey();
            // Keeps only the direct children of the requested folder; id.path matches only in
            // parentOf's form, ending in "/" or "" for the root.
            if (!parentOf(path).equals(id.path)) {
                continue;
            }
            FileHeader header = entry.getValue();
            String name = new File(path).getName();
            // A trailing slash marks a folder, which covers the folders added with a null header
            // too, so header is never read for its size when it may be null.
            boolean folder = path.endsWith("/");
            // Joining the archive path and the entry path with the separator lets
            // ParsedDocumentId.parse give back both parts; e.g. "/s/a.zip" and "b/" make
            // "/s/a.zip!/b/".
            DocumentField field = new DocumentField(0, id.archivePath + ParsedDocumentId.ARCHIVE_SEPARATOR + path,
                    null, name, folder ? DocumentField.MIME_TYPE_DIR : mimeTypeOf(name), path,
                    header == null ? 0 : header.getLastModifiedTimeEpoch(), FLAGS,
                    folder ? 0 : header.getUncompressedSize());
            if (folder) {
                field.setChildCount(childCounts.getOrDefault(path, 0));
            }
            list.add(field);
        }
        return list;
    }

    /**
     * @return the path of the archive's folder that holds the entry, "" for its root
     */
    private static String parentOf(String entry) {
        // One trailing slash is dropped so a folder finds its parent too: "a/b/" becomes "a/b",
        // parent "a/"; "x.txt" has no slash, lastIndexOf is -1 and the result is "".
        String path = entry.endsWith("/") ? entry.substring(0, entry.length() - 1) : entry;
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /**
     * @return the files below the path whose names hold the keyword, in any case
     */
    public static List<DocumentField> searchFiles(String path, String keyword) throws IOException {
        List<DocumentField> list = new ArrayList<>();
        // The keyword is lowercased once with Locale.ROOT, as each name is in search, so matching
        // ignores case whatever the device locale.
        search(FileExplorerCore.getInstance().getFile(path), keyword.toLowerCase(Locale.ROOT), list);
        return list;
    }

    private static void search(File dir, String keyword, List<DocumentField> list) {
        // A plain file or an unreadable folder gives null and is skipped quietly, unlike in
        // listFiles.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // A matching folder is added before its own contents, so results come depth first; an
        // empty keyword matches every name.
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.ROOT).contains(keyword)) {
                list.add(toField(file));
            }
            if (file.isDirectory()) {
                search(file, keyword, list);
            }
        }
    }

    /**
     * A folder's size is 0 and its child count is the length of file.list(), or 0 when that is
     * null.
     */
    private static DocumentField toField(File file) {
        boolean folder = file.isDirectory();
        String mimeType = folder ? DocumentField.MIME_TYPE_DIR : mimeTypeOf(file.getName());
        // The absolute path serves as both the document id and the path, the plain file form that
        // ParsedDocumentId expects.
        DocumentField field = new DocumentField(0, file.getAbsolutePath(), null, file.getName(), mimeType,
                file.getAbsolutePath(), file.lastModified(), FLAGS, folder ? 0 : file.length());
        if (folder) {
            String[] children = file.list();
            field.setChildCount(children == null ? 0 : children.length);
        }
        return field;
    }

    private static String mimeTypeOf(String name) {
        // The text after the last dot is lowercased, so "Photo.JPG" looks up "jpg" and "a.tar.gz"
        // looks up "gz"; no dot or an unknown extension falls back to application/octet-stream.
        int dot = name.lastIndexOf('.');
        String mimeType = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mimeType == null ? "application/octet-stream" : mimeType;
    }
}
