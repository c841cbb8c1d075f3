/*
 * Exercises the two file-system models: DownloadDirStorageModel over the public Downloads folder
 * and ExplorerModel over any path or another documents authority. Each test starts from the same
 * tree: a docs folder holding one file, plus three files of distinct sizes and times. Listing,
 * descending into folders, searching, row binding in both layouts, persisted settings and a stub
 * documents provider are checked in turn.
 */
package com.file.explorer.presenter;

import static com.file.explorer.presenter.MediaStoreModelsTest.names;
import static com.file.explorer.presenter.MediaStoreModelsTest.rows;
import static com.file.explorer.presenter.MediaStoreModelsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.widget.ImageView;

import androidx.arch.util.date.DateUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderModelsTest {

    File download;

    /**
     * Writes a file of the given length filled with zero bytes, creating missing parent folders
     * first. It then sets the modification time, converting seconds to milliseconds, e.g. 300 →
     * 300_000.
     */
    File file(String relative, int bytes, long modifiedSeconds) throws IOException {
        File file = new File(download, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    @Before
    public void makeDownloadFolder() throws IOException {
        download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        file("docs/readme.txt", 10, 50);
        // Set after readme.txt is written, because creating a file inside docs would otherwise
        // update the folder's own time. The 60_000 ms here is the date the folder summaries
        // expect.
        new File(download, "docs").setLastModified(60_000);
        file("movie.mp4", 30, 300);
        file("photo.jpg", 20, 200);
        file("pack.zip", 40, 100);
    }

    @Test
    public void theDownloadFolderEntersFoldersSearchesAndBindsTypedRows() {
        DownloadDirStorageModel model = new DownloadDirStorageModel();
        List<DocumentField> root = model.listChildren(null);
        // The folder comes first even though it is the oldest (60 s). The files follow newest
        // first: movie 300, photo 200, pack 100.
        assertEquals(Arrays.asList("docs", "movie.mp4", "photo.jpg", "pack.zip"), names(root));
        DocumentField docs = root.get(0);
        assertEquals(1, docs.getChildCount());
        assertEquals(DocumentField.TYPE_VIDEO, root.get(1).type);
        assertEquals(DocumentField.TYPE_ARCHIVE, root.get(3).type);

        assertEquals(Arrays.asList("readme.txt"), names(model.listChildren(new TrailNode(docs.documentId, docs.name))));
        // A null node is expected to list docs again, so after entering a folder the model keeps
        // it as the folder that a null node lists.
        assertEquals(Arrays.asList("readme.txt"), names(model.listChildren(null)));
        // Searching from the root node finds readme.txt inside docs, ignoring case ("READ").
        assertEquals(Arrays.asList("readme.txt"), names(model.search(model.getRootNode(), "READ")));

        RecyclerView list = rows(model, root, 0);
        // In list mode (0) a folder's summary is its child count plus its own date. In grid mode
        // (1) it is the count alone.
        assertEquals("1 item, " + DateUtil.formatDate(60_000), text(list, 0, R.id.itemSummary));
        // The tip icon gets a drawable for the video row but none for the archive row at position
        // 3.
        assertNotNull(((ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tipIcon)).getDrawable());
        assertNull(((ImageView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tipIcon)).getDrawable());
        RecyclerView grid = rows(model, root, 1);
        assertEquals("1 item", text(grid, 0, R.id.itemSummary));
        assertNotNull(((ImageView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tipIcon)).getDrawable());
    }

    /** Another app's documents provider with one folder, "root", holding two documents */
    public static class OtherDocuments extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers only the child-documents Uri of "root"; any other query gets null. The cursor is
         * built from the caller's projection, so the positional values must line up with the
         * column order the model asks for.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.equals(DocumentsContract.buildChildDocumentsUri("other.documents", "root"))) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"root/a", "a.txt", "text/plain", 1000L, 0, 5L});
            cursor.addRow(new Object[]{"root/sub", "sub", Document.MIME_TYPE_DIR, 2000L, 0, 0L});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void theExplorerListsAndSearchesAnyFolderAndOtherAuthoritiesAndKeepsItsSettings() {
        ExplorerModel model = new ExplorerModel();
        TrailNode node = new TrailNode(download.getAbsolutePath(), "Download");
        assertEquals(Arrays.asList("docs", "movie.mp4", "photo.jpg", "pack.zip"), names(model.listChildren(node)));
        // Size-descending order and grid mode are set here. A fresh ExplorerModel is expected to
        // read both back.
        model.setSortOrder(Comparators.SORT_SIZE_DESC);
        model.setLayoutMode(1);
        ExplorerModel again = new ExplorerModel();
        assertEquals(1, again.getLayoutMode());
        // Under size-descending the folder still leads, then pack 40, movie 30, photo 20 bytes.
        assertEquals(Arrays.asList("docs", "pack.zip", "movie.mp4", "photo.jpg"), names(again.listChildren(node)));
        assertEquals(Arrays.asList("photo.jpg"), names(again.search(node, "pho")));
        List<DocumentField> docs = again.listChildren(node).subList(0, 1);
        // The layout mode passed to rows is 0 even though the stored mode is 1, so the summary
        // includes the folder's date.
        assertEquals("1 item, " + DateUtil.formatDate(60_000), text(rows(again, docs, 0), 0, R.id.itemSummary));

        Robolectric.setupContentProvider(OtherDocuments.class, "other.documents");
        // After switching authority, node ids are document Uri strings. Listed children come back
        // as full document Uris built from the authority and the child id, not as bare ids.
        again.setAuthority("other.documents");
        TrailNode other = new TrailNode(DocumentsContract.buildDocumentUri("other.documents", "root").toString(), "root");
        List<DocumentField> listed = again.listChildren(other);
        // The "sub" row has the directory mime type, so it is placed before a.txt, as folders are
        // on disk.
        assertEquals(Arrays.asList("sub", "a.txt"), names(listed));
        assertEquals(DocumentsContract.buildDocumentUri("other.documents", "root/a").toString(), listed.get(1).documentId);
        // No results are expected for "a" under this authority, although a.txt is listed.
        assertEquals(0, again.search(other, "a").size());
    }
}
