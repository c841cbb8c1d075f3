/*
 * Lists a folder's children from another app's documents provider with one query on its children
 * uri, and turns each row into a DocumentField whose id is the child's own document uri, so that
 * id can be passed back here to list one level down.
 */
package com.file.explorer.provider;

import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import androidx.arch.app.components.AppContextLike;

import com.file.explorer.foundation.bean.DocumentField;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists folders of another app's documents provider. Such a folder's document id is its document
 * uri, so it names the authority as well as the document.
 */
public final class ConnectionProvider {

    /**
     * Columns are read by position below, so this order must stay in step with the indexes 0 to 5.
     */
    private static final String[] PROJECTION = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    private ConnectionProvider() {
    }

    public static List<DocumentField> listFiles(String documentId) throws IOException {
        // documentId must be a full document uri: its authority picks the provider, and
        // getDocumentId takes the provider's own id out of the uri's path.
        Uri folder = Uri.parse(documentId);
        String authority = folder.getAuthority();
        Uri children = DocumentsContract.buildChildDocumentsUri(authority, DocumentsContract.getDocumentId(folder));
        List<DocumentField> list = new ArrayList<>();
        try (Cursor cursor = AppContextLike.getAppContext().getContentResolver()
                .query(children, PROJECTION, null, null, null)) {
            // A null cursor is reported as FileNotFoundException, a kind of IOException;
            // try-with-resources closes a non-null cursor either way.
            if (cursor == null) {
                throw new FileNotFoundException(documentId);
            }
            while (cursor.moveToNext()) {
                // Each child's raw id is joined with the parent's authority into a document uri,
                // so the children stay on the same provider.
                Uri uri = DocumentsContract.buildDocumentUri(authority, cursor.getString(0));
                list.add(new DocumentField(0, uri.toString(), uri, cursor.getString(1), cursor.getString(2),
                        null, cursor.getLong(3), cursor.getInt(4), cursor.getLong(5)));
            }
        }
        return list;
    }
}
