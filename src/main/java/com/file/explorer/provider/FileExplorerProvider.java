package com.file.explorer.provider;

import android.os.Environment;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists and searches the files on this device's storage.
 */
public final class FileExplorerProvider {

    private FileExplorerProvider() {
    }

    /**
     * @param rootId "download" for the public Download folder
     * @return the root, or null for an unknown id
     */
    public static StorageRoot getStorageRoot(String rootId) {
        if (!"download".equals(rootId)) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new StorageRoot(dir, dir.getAbsolutePath(), dir.getName());
    }

    public static List<DocumentField> listFiles(String documentId) throws IOException {
        File dir = FileExplorerCore.getInstance().getFile(FileExplorerContract.getPathFromId(documentId));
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
     * @return the files below the path whose names hold the keyword, in any case
     */
    public static List<DocumentField> searchFiles(String path, String keyword) throws IOException {
        List<DocumentField> list = new ArrayList<>();
        search(FileExplorerCore.getInstance().getFile(path), keyword.toLowerCase(Locale.ROOT), list);
        return list;
    }

    private static void search(File dir, String keyword, List<DocumentField> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.ROOT).contains(keyword)) {
                list.add(toField(file));
            }
            if (file.isDirectory()) {
                search(file, keyword, list);
            }
        }
    }

    private static DocumentField toField(File file) {
        boolean folder = file.isDirectory();
        String mimeType = folder ? DocumentField.MIME_TYPE_DIR : mimeTypeOf(file.getName());
        DocumentField field = new DocumentField(0, file.getAbsolutePath(), null, file.getName(), mimeType,
                file.getAbsolutePath(), file.lastModified(),
                DocumentsContract.Document.FLAG_SUPPORTS_DELETE | DocumentsContract.Document.FLAG_SUPPORTS_RENAME,
                folder ? 0 : file.length());
        if (folder) {
            String[] children = file.list();
            field.setChildCount(children == null ? 0 : children.length);
        }
        return field;
    }

    private static String mimeTypeOf(String name) {
        int dot = name.lastIndexOf('.');
        String mimeType = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mimeType == null ? "application/octet-stream" : mimeType;
    }
}
