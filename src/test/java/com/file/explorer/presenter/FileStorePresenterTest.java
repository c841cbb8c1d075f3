/*
 * Drives the media-store screens end to end under Robolectric, starting from the DashBoard tiles
 * and an album route and asserting what each FileStoreActivity lists. Rows go into MediaProvider
 * through the content resolver, and the screens are then opened, clicked, re-sorted, searched and
 * edited through their menus. Schedulers are swapped so background loading finishes before each
 * assertion. The helpers imported from ExplorerPresenterTest (next, open, row, names, idle,
 * answer) are shared with that test.
 */
package com.file.explorer.presenter;

import static com.file.explorer.presenter.ExplorerPresenterTest.answer;
import static com.file.explorer.presenter.ExplorerPresenterTest.idle;
import static com.file.explorer.presenter.ExplorerPresenterTest.names;
import static com.file.explorer.presenter.ExplorerPresenterTest.next;
import static com.file.explorer.presenter.ExplorerPresenterTest.open;
import static com.file.explorer.presenter.ExplorerPresenterTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Router;
import androidx.arch.util.date.DateUtil;
import androidx.arch.util.file.FileUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.providers.media.MediaProvider;
import com.file.explorer.R;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.ui.FileStoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class FileStorePresenterTest {

    static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    DashBoard dashBoard;

    @Before
    public void setUp() {
        // Work scheduled on the io scheduler now runs on the calling thread, so lists are loaded
        // by the time a click returns. The @After method undoes this so other test classes keep
        // the normal schedulers.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Without this registration the resolver would have nothing behind MediaStore.AUTHORITY,
        // and both insert and the screens' queries would have no provider to reach.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    /**
     * Adds one media row and returns its id, parsed from the Uri the provider returns. Every row
     * gets the same mime type, size 1000 and album id 7. The album test routes with id "7", and
     * the summary assertions expect formatFileSize(1000). modifiedSeconds is in seconds, so 20
     * shows up as formatDate(20_000).
     */
    static long insert(Uri collection, String data, long modifiedSeconds) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, data);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.SIZE, 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modifiedSeconds);
        values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, 7);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values));
    }

    /**
     * Clicks a DashBoard tile and returns the FileStoreActivity that next yields for the
     * dashboard.
     */
    FileStoreActivity entry(int id) throws Exception {
        dashBoard.findViewById(id).performClick();
        return next(dashBoard);
    }

    @Test
    public void imageFoldersThenImagesInGridOrListAndSortedAsRemembered() throws Exception {
        insert(IMAGES, "/sdcard/DCIM/Camera/a.jpg", 100);
        insert(IMAGES, "/sdcard/DCIM/Camera/b.jpg", 300);
        insert(IMAGES, "/sdcard/Pictures/c.png", 200);

        FileStoreActivity folders = entry(com.file.explorer.manager.space.clean.R.id.entryImages);
        assertEquals("Images", folders.getTitle().toString());
        // Pictures (c.png at 200) is expected before Camera, even though Camera holds b.jpg at
        // 300.
        assertEquals(Arrays.asList("Pictures", "Camera"), names(folders));
        assertTrue(folders.listView.getLayoutManager() instanceof GridLayoutManager);
        shadowOf(folders).clickMenuItem(R.id.screens_layout);
        assertFalse(folders.listView.getLayoutManager() instanceof GridLayoutManager);
        // Opening the Images tile again still gives a list layout, so the layout chosen through
        // the menu is remembered beyond the one activity.
        assertFalse(entry(com.file.explorer.manager.space.clean.R.id.entryImages).listView.getLayoutManager() instanceof GridLayoutManager);

        row(folders, "Camera").performClick();
        FileStoreActivity camera = next(folders);
        assertEquals("Camera", camera.getTitle().toString());
        // Inside a folder the default order is newest first: b.jpg at 300 comes before a.jpg at
        // 100.
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), names(camera));
        assertTrue(camera.listView.getLayoutManager() instanceof GridLayoutManager);
        shadowOf(camera).clickMenuItem(R.id.screens_sort_name_asc);
        // The re-sort is not visible until idle runs, so checking names straight after the menu
        // click would still see the old order.
        idle();
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(camera));

        // A row inserted after the screen is open appears once idle runs. It lands first because
        // the name-ascending order set above still applies ("0" sorts before "a").
        insert(IMAGES, "/sdcard/DCIM/Camera/0.jpg", 50);
        idle();
        assertEquals(Arrays.asList("0.jpg", "a.jpg", "b.jpg"), names(camera));
        // "B" matches b.jpg, so the search ignores case.
        camera.presenter.search("B");
        assertEquals(Arrays.asList("b.jpg"), names(camera));
        camera.presenter.search("none");
        assertEquals(View.VISIBLE, camera.emptyView.getVisibility());

        // No video rows were inserted, so the Videos screen shows its empty view instead of rows.
        assertEquals(View.VISIBLE, entry(com.file.explorer.manager.space.clean.R.id.entryVideos).emptyView.getVisibility());
    }

    /**
     * Reads the summary text of the named row. The row must be laid out, or findViewById has
     * nothing to search.
     */
    static String summary(FileStoreActivity activity, String name) {
        return ((TextView) row(activity, name).findViewById(R.id.itemSummary)).getText().toString();
    }

    @Test
    public void albumSongsByRouteAndTheDownloadsCollection() throws Exception {
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/tune.mp3", 10);
        // The route carries the album store type and album id 7, which matches the ALBUM_ID that
        // insert writes on every row.
        Router.link(App_BridgeImpl.PATH_MEDIA).addQuery(FileStorePresenter.KEY_STORE, FileStorePresenter.STORE_ALBUM)
                .addQuery(FileStorePresenter.KEY_ID, "7").go(RuntimeEnvironment.getApplication());
        FileStoreActivity songs = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The song is listed as "tune", without the .mp3 extension of its path.
        assertEquals(Arrays.asList("tune"), names(songs));

        insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "/sdcard/Download/report.pdf", 20);
        insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "/sdcard/Download/song.mp3", 30);
        FileStoreActivity downloads = entry(com.file.explorer.manager.space.clean.R.id.entryDownloads);
        assertEquals("Downloads", downloads.getTitle().toString());
        List<String> listed = names(downloads);
        // Only the count and the membership are checked, because both downloads share size 1000
        // and the test does not rely on their order.
        assertEquals(2, listed.size());
        assertTrue(listed.containsAll(Arrays.asList("report.pdf", "song.mp3")));
        // The layout toggle is clicked before reading summaries. The expected text is "date,
        // size", with the date being seconds × 1000, e.g. 20 → formatDate(20_000).
        shadowOf(downloads).clickMenuItem(R.id.screens_layout);
        assertEquals(DateUtil.formatDate(20_000) + ", " + FileUtil.formatFileSize(1000), summary(downloads, "report.pdf"));
        assertEquals(DateUtil.formatDate(30_000) + ", " + FileUtil.formatFileSize(1000), summary(downloads, "song.mp3"));

        row(downloads, "song.mp3").performLongClick();
        // Delete is reached through the popup menu that the long click opened. idle lets the
        // removal reach the list before names is read.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.explorer_action_delete, 0);
        idle();
        assertEquals(Arrays.asList("report.pdf"), names(downloads));

        row(downloads, "report.pdf").performClick();
        // Tapping a file starts a chooser rather than a direct view. The chooser's wrapped intent
        // points at the file's own path.
        Intent chooser = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getData().getPath().endsWith("/sdcard/Download/report.pdf"));
    }

    @Test
    public void itemMenuSharesRenamesAndDeletes() throws Exception {
        // The id of a.jpg is kept so the shared stream can be compared with its content Uri.
        long a = insert(IMAGES, "/sdcard/DCIM/Camera/a.jpg", 100);
        insert(IMAGES, "/sdcard/DCIM/Camera/b.jpg", 300);
        FileStoreActivity folders = entry(com.file.explorer.manager.space.clean.R.id.entryImages);
        row(folders, "Camera").performClick();
        FileStoreActivity camera = next(folders);

        row(camera, "a.jpg").performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Share also goes through a chooser. The send intent inside it carries a's content Uri,
        // not a file path, as EXTRA_STREAM.
        menu.getMenu().performIdentifierAction(R.id.explorer_action_share, 0);
        Intent send = shadowOf(camera).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ContentUris.withAppendedId(IMAGES, a), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The same popup menu from a.jpg's long click is reused for rename. answer supplies the
        // new name to the prompt.
        menu.getMenu().performIdentifierAction(R.id.explorer_action_rename, 0);
        answer("beach.jpg");
        assertEquals(Arrays.asList("b.jpg", "beach.jpg"), names(camera));

        row(camera, "b.jpg").performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.explorer_action_delete, 0);
        idle();
        // A successful delete shows a "Deleted" toast before the row disappears.
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("beach.jpg"), names(camera));
    }
}
