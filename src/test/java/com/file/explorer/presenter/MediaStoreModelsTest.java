/*
 * Tests the MediaStore-backed models directly, without any activity. It covers the bucket models
 * that group images and videos by folder, the per-folder models, audio by album id, the Downloads
 * collection, settings saved per store, and deleting items and whole buckets. Rows go in through
 * the resolver to a registered MediaProvider. The static helpers names, rows and text bind results
 * the way the screens do and are also used by FolderModelsTest.
 */
package com.file.explorer.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.adapter.RecyclerAdapterTest;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.util.date.DateUtil;
import androidx.arch.util.file.FileUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreModelsTest {

    static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    static final Uri VIDEO = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    static final Uri AUDIO = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    ContentResolver resolver;

    @Before
    public void registerMediaStore() {
        // Each test registers a fresh provider, so rows inserted by one test are not assumed in
        // the next.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Inserts one media row and returns its id from the returned Uri. ALBUM_ID 7 is written on
     * every row, whichever collection it goes to, so AudioStoreModel(7) finds each song and
     * AudioStoreModel(8) finds none. modifiedSeconds is stored in seconds, and the models are
     * expected to report milliseconds, e.g. 300 → 300_000.
     */
    long insert(Uri collection, String data, String mimeType, long size, long modifiedSeconds) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, data);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, size);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modifiedSeconds);
        values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, 7);
        return ContentUris.parseId(resolver.insert(collection, values));
    }

    /**
     * Counts every row of the collection with no selection. Try-with-resources closes the cursor
     * even if getCount throws.
     */
    int count(Uri collection) {
        try (Cursor cursor = resolver.query(collection, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    static List<String> names(List<DocumentField> items) {
        List<String> names = new ArrayList<>();
        for (DocumentField item : items) {
            names.add(item.name);
        }
        return names;
    }

    /** Binds the items as the screens do, in the given layout mode, and lays the rows out */
    public static RecyclerView rows(com.file.explorer.file.FileContract.Model model, List<DocumentField> items, int layoutMode) {
        RecyclerView rv = RecyclerAdapterTest.recycler();
        RecyclerAdapter<DocumentField> adapter = SingleType.<DocumentField>type()
                .layout(model.createViewTypeCreator(layoutMode)).injector(model.createInjector(layoutMode))
                .adapt().attachTo(rv);
        adapter.submitData(new ArrayList<>(items));
        RecyclerAdapterTest.layout(rv);
        return rv;
    }

    /**
     * Throws a NullPointerException if the position has no laid-out holder or the row has no
     * TextView with that id.
     */
    public static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static View view(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void imageFoldersThenTheImagesOfAFolderListAndBind() {
        long a = insert(IMAGES, "/sdcard/DCIM/Camera/a.jpg", "image/jpeg", 2048, 100);
        insert(IMAGES, "/sdcard/DCIM/Camera/b.jpg", "image/jpeg", 1024, 300);
        insert(IMAGES, "/sdcard/Pictures/c.png", "image/png", 10, 200);

        ImageBucketStoreModel bucketModel = new ImageBucketStoreModel();
        List<DocumentField> buckets = bucketModel.listFiles(null);
        // Pictures (newest 200) is expected before Camera, although Camera holds the 300 row.
        assertEquals(Arrays.asList("Pictures", "Camera"), names(buckets));
        DocumentField camera = buckets.get(1);
        assertEquals(2, camera.getChildCount());
        // The Camera bucket uses a.jpg's content Uri, and its date in the summary below is a.jpg's
        // 100 s, not b.jpg's 300 s.
        assertEquals(ContentUris.withAppendedId(IMAGES, a), camera.uri);
        // A bucket search for "x" matches no folder name yet returns every bucket, so the folder
        // level does not filter by the query.
        assertEquals(names(buckets), names(bucketModel.search(null, "x")));
        RecyclerView folderRows = rows(bucketModel, buckets, 0);
        assertEquals("Camera", text(folderRows, 1, R.id.itemName));
        assertEquals("2 items, " + DateUtil.formatDate(100_000), text(folderRows, 1, R.id.itemSummary));
        // Grid mode (1) drops the date from the folder summary and keeps only the count.
        assertEquals("2 items", text(rows(bucketModel, buckets, 1), 1, R.id.itemSummary));

        // The bucket's id selects which images the folder model loads.
        ImageStoreModel imageModel = new ImageStoreModel(camera.id);
        List<DocumentField> images = imageModel.listFiles(null);
        // Newest first: b.jpg (300) before a.jpg (100).
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), names(images));
        assertEquals(1024, images.get(0).size);
        // 300 seconds stored becomes 300_000 in lastModified.
        assertEquals(300_000, images.get(0).lastModified);
        RecyclerView imageRows = rows(imageModel, images, 0);
        assertEquals(DateUtil.formatDate(300_000) + ", " + FileUtil.formatFileSize(1024), text(imageRows, 0, R.id.itemSummary));
        // In grid mode the item icon is a PictureView.
        assertTrue(view(rows(imageModel, images, 1), 1, R.id.itemIcon) instanceof PictureView);
    }

    @Test
    public void videoFoldersThenTheVideosOfAFolderListAndBind() {
        insert(VIDEO, "/sdcard/Movies/x.mp4", "video/mp4", 5000, 50);
        insert(VIDEO, "/sdcard/Movies/y.mp4", "video/mp4", 6000, 60);
        insert(VIDEO, "/sdcard/Clips/z.mp4", "video/mp4", 7000, 40);

        VideoBucketStoreModel bucketModel = new VideoBucketStoreModel();
        List<DocumentField> buckets = bucketModel.listFiles(null);
        // Movies (newest 60) is expected before Clips (40).
        assertEquals(Arrays.asList("Movies", "Clips"), names(buckets));
        assertEquals(2, buckets.get(0).getChildCount());
        assertEquals("2 items", text(rows(bucketModel, buckets, 0), 0, R.id.itemSummary));

        VideoStoreModel videoModel = new VideoStoreModel(buckets.get(0).id);
        List<DocumentField> videos = videoModel.listFiles(null);
        // Newest first inside the folder: y.mp4 at 60 before x.mp4 at 50.
        assertEquals(Arrays.asList("y.mp4", "x.mp4"), names(videos));
        RecyclerView videoRows = rows(videoModel, videos, 0);
        assertEquals("x.mp4", text(videoRows, 1, R.id.itemName));
        assertEquals(DateUtil.formatDate(50_000) + ", " + FileUtil.formatFileSize(5000), text(videoRows, 1, R.id.itemSummary));
    }

    @Test
    public void theSongsOfAnAlbumAndTheDownloadsCollectionList() {
        long song = insert(AUDIO, "/sdcard/Music/one.mp3", "audio/mpeg", 300, 10);
        AudioStoreModel audioModel = new AudioStoreModel(7);
        List<DocumentField> songs = audioModel.listFiles(null);
        // Songs are named without the file extension: one.mp3 becomes "one".
        assertEquals(Arrays.asList("one"), names(songs));
        assertEquals(ContentUris.withAppendedId(AUDIO, song), songs.get(0).uri);
        assertEquals(DocumentField.TYPE_AUDIO, songs.get(0).type);
        assertEquals(names(songs), names(audioModel.search(null, "one")));
        // Only rows whose album id equals the model's id are listed, so album 8 gives an empty
        // list.
        assertEquals(0, new AudioStoreModel(8).listFiles(null).size());
        assertEquals("one", text(rows(audioModel, songs, 1), 0, R.id.itemName));

        insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "/sdcard/Download/doc.pdf", "application/pdf", 99, 20);
        DownloadsStoreModel downloadsModel = new DownloadsStoreModel();
        List<DocumentField> downloads = downloadsModel.listFiles(null);
        assertEquals(Arrays.asList("doc.pdf"), names(downloads));
        assertEquals(99, downloads.get(0).size);
        RecyclerView downloadRows = rows(downloadsModel, downloads, 0);
        assertEquals(DateUtil.formatDate(20_000) + ", " + FileUtil.formatFileSize(99), text(downloadRows, 0, R.id.itemSummary));
        // Only the creation of a grid holder is checked for downloads, not its text.
        assertNotNull(rows(downloadsModel, downloads, 1).findViewHolderForAdapterPosition(0));
    }

    @Test
    public void layoutModeAndSortOrderPersistPerStoreAndOrderTheList() {
        insert(IMAGES, "/sdcard/DCIM/b.jpg", "image/jpeg", 1, 100);
        insert(IMAGES, "/sdcard/DCIM/a.jpg", "image/jpeg", 2, 50);
        insert(IMAGES, "/sdcard/DCIM/c.jpg", "image/jpeg", 3, 75);
        long bucket = new ImageBucketStoreModel().listFiles(null).get(0).id;
        ImageStoreModel images = new ImageStoreModel(bucket);
        // Default order is newest first: b 100, c 75, a 50.
        assertEquals(Arrays.asList("b.jpg", "c.jpg", "a.jpg"), names(images.listFiles(null)));

        images.setSortOrder(Comparators.SORT_NAME_ASC);
        images.setLayoutMode(0);
        // A new model for the same bucket reads back the sort order and layout mode saved by the
        // first one.
        ImageStoreModel again = new ImageStoreModel(bucket);
        assertEquals(Comparators.SORT_NAME_ASC, again.getSortOrder());
        assertEquals(0, again.getLayoutMode());
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), names(again.listFiles(null)));
        again.setLayoutMode(1);
        // An empty query returns every item, in the saved name-ascending order.
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), names(again.search(null, "")));

        // Same bucket id but a different store type: the video model still reports 3 and 1,
        // untouched by the image model's settings.
        VideoStoreModel videos = new VideoStoreModel(bucket);
        assertEquals(3, videos.getSortOrder());
        assertEquals(1, videos.getLayoutMode());
    }

    @Test
    public void deletingMediaItemsRemovesTheirRows() {
        insert(AUDIO, "/sdcard/Music/one.mp3", "audio/mpeg", 1, 1);
        insert(AUDIO, "/sdcard/Music/two.mp3", "audio/mpeg", 1, 2);
        AudioStoreModel audio = new AudioStoreModel(7);
        // Deleting every listed song leaves the whole audio collection empty, because both songs
        // carry album 7.
        audio.deleteItems(audio.listFiles(null));
        assertEquals(0, count(AUDIO));

        insert(IMAGES, "/sdcard/A/1.jpg", "image/jpeg", 1, 1);
        insert(IMAGES, "/sdcard/A/2.jpg", "image/jpeg", 1, 2);
        insert(IMAGES, "/sdcard/B/3.jpg", "image/jpeg", 1, 3);
        List<DocumentField> imageBuckets = new ImageBucketStoreModel().listFiles(null);
        // Buckets are ordered by their newest item, so B (3) is index 0 and A is index 1.
        ImageStoreModel folderA = new ImageStoreModel(imageBuckets.get(1).id);
        // A's images are newest first, so subList(0, 1) removes 2.jpg and leaves 1.jpg.
        folderA.deleteItems(folderA.listFiles(null).subList(0, 1));
        assertEquals(Arrays.asList("1.jpg"), names(folderA.listFiles(null)));
        // Deleting a bucket removes the images in it, leaving only A. The bucket list was read
        // before the single-image delete and still works for this.
        new ImageBucketStoreModel().deleteItems(imageBuckets.subList(0, 1));
        assertEquals(Arrays.asList("A"), names(new ImageBucketStoreModel().listFiles(null)));

        insert(VIDEO, "/sdcard/M/1.mp4", "video/mp4", 1, 1);
        insert(VIDEO, "/sdcard/M/2.mp4", "video/mp4", 1, 2);
        insert(VIDEO, "/sdcard/N/3.mp4", "video/mp4", 1, 3);
        List<DocumentField> videoBuckets = new VideoBucketStoreModel().listFiles(null);
        // As with images, N (3) is index 0 and M is index 1, and M's first item is 2.mp4.
        VideoStoreModel folderM = new VideoStoreModel(videoBuckets.get(1).id);
        folderM.deleteItems(folderM.listFiles(null).subList(0, 1));
        assertEquals(Arrays.asList("1.mp4"), names(folderM.listFiles(null)));
        // Deleting every video bucket clears the whole video collection.
        new VideoBucketStoreModel().deleteItems(videoBuckets);
        assertEquals(0, count(VIDEO));
    }
}
