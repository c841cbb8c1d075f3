/*
 * Drives the file explorer screens end to end through their UI, over real files in external
 * storage. It covers browsing and searching folders, the permission request, multi-select actions,
 * and zip archives that are browsed, extracted, renamed and edited as if they were folders. Before
 * each test the io scheduler is swapped for the trampoline, so listings finish on the test thread.
 * Tests that paste a copy or an extraction restore the io pool just before pasting, then poll the
 * main looper until the result appears.
 */
package com.file.explorer.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Router;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.provider.FileOperatorTest;
import com.file.explorer.ui.ExplorerActivity;
import com.file.explorer.ui.FileListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

@RunWith(RobolectricTestRunner.class)
public class ExplorerPresenterTest {

    File root;

    @Before
    public void setUp() throws IOException {
        // Listings run at once on the test's thread. resetSchedulers undoes this so the override
        // does not leak into other tests.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        root = Environment.getExternalStorageDirectory();
        // Every test starts with a Documents folder holding notes.txt and old/letter.txt at the
        // storage root, plus a.txt and b.txt, all empty.
        for (String name : new String[]{"Documents/notes.txt", "Documents/old/letter.txt", "b.txt", "a.txt"}) {
            File file = new File(root, name);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the given one started, laid out */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity from) throws ClassNotFoundException {
        // Each call consumes the next intent the activity started, so each started activity can be
        // opened only once.
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component. The caller chooses the type only through
        // the variable it assigns to, so a mismatch fails with a ClassCastException there.
        Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return activity;
    }

    static List<String> names(FileListActivity activity) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's collection in display order, not from the views, so they
        // include rows that are not laid out.
        for (DocumentField item : activity.presenter.adapter.getCollections()) {
            names.add(item.name);
        }
        return names;
    }

    static View row(FileListActivity activity, String name) {
        // The list is measured and laid out at a fixed size so findViewHolderForAdapterPosition
        // finds holders for the rows that fit. A name missing from the list gives index -1 and no
        // holder.
        activity.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.listView.layout(0, 0, 1080, 1920);
        return activity.listView.findViewHolderForAdapterPosition(names(activity).indexOf(name)).itemView;
    }

    /** Types the name into the latest name dialog and confirms it */
    static void answer(String name) {
        // Assumes the latest dialog is an AlertDialog holding an EditText with id
        // android.R.id.edit.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    ExplorerActivity openFiles() throws ClassNotFoundException {
        // Permission is granted before DashBoard opens the Files entry, so the listing is not held
        // back waiting for a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        dashBoard.findViewById(com.file.explorer.manager.space.clean.R.id.entryFiles).performClick();
        return next(dashBoard);
    }

    @Test
    public void browseFoldersFromDashBoardThenGoBackUpAndLeave() throws Exception {
        ExplorerActivity files = openFiles();
        // Even in name-ascending order, the Documents folder is listed before the files.
        files.presenter.setSortOrder(Comparators.SORT_NAME_ASC);
        idle();
        assertEquals(Arrays.asList("Documents", "a.txt", "b.txt"), names(files));
        assertTrue(files.presenter.trailView.isRoot());

        row(files, "Documents").performClick();
        idle();
        assertEquals(Arrays.asList("old", "notes.txt"), names(files));
        // The trail shows the storage root's folder name and then each entered folder, joined by
        // ›.
        assertEquals(root.getName() + " › Documents", files.trailView.getText().toString());

        // The search finds letter.txt inside old, so it looks below the current folder. A null
        // query restores the folder's own listing.
        files.presenter.search("letter");
        idle();
        assertEquals(Arrays.asList("letter.txt"), names(files));
        files.presenter.search(null);
        idle();
        assertEquals(Arrays.asList("old", "notes.txt"), names(files));

        // The first back goes up one folder. The second, at the root, finishes the activity.
        files.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Documents", "a.txt", "b.txt"), names(files));
        assertFalse(files.isFinishing());
        files.onBackPressed();
        assertTrue(files.isFinishing());
    }

    @Test
    public void opensAtTheRoutedPathAndAsksForThePermissionFirst() throws Exception {
        // The screen is opened through the router at Documents without the permission. The list
        // stays empty, the empty view shows, and only the write permission is requested.
        Router.link(App_BridgeImpl.PATH_FILES).addQuery(ExplorerActivity.KEY_PATH, new File(root, "Documents").getPath())
                .go(RuntimeEnvironment.getApplication());
        ExplorerActivity files = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(names(files).isEmpty());
        assertEquals(View.VISIBLE, files.emptyView.getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(files).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        files.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // After the grant, the Documents listing shows its two entries and the empty view is
        // hidden.
        assertEquals(2, names(files).size());
        assertEquals(View.GONE, files.emptyView.getVisibility());
    }

    @Test
    public void selectionBarsShareCreateAndPasteACopy() throws Exception {
        ExplorerActivity files = openFiles();
        // A long click starts selection. Rename is offered only for a single item, and it hides
        // once a second row is tapped.
        row(files, "a.txt").performLongClick();
        assertEquals("1 selected", files.actionMode.getTitle().toString());
        assertTrue(files.actionMode.getMenu().findItem(R.id.explorer_action_rename).isVisible());
        assertTrue(row(files, "a.txt").isActivated());
        row(files, "b.txt").performClick();
        assertEquals("2 selected", files.actionMode.getTitle().toString());
        assertFalse(files.actionMode.getMenu().findItem(R.id.explorer_action_rename).isVisible());

        files.onSelectionAction(R.id.explorer_action_share);
        // Share wraps an ACTION_SEND_MULTIPLE intent in a chooser. The file uris are served under
        // the app's files authority.
        Intent send = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(uris.get(0).toString().endsWith("/a.txt"));
        assertEquals("com.file.explorer.manager.space.clean.files", uris.get(1).getAuthority());

        // Copy ends selection mode and clears row activation, and the copied items stay ready for
        // a later paste.
        files.onSelectionAction(R.id.explorer_action_copy);
        assertNull(files.actionMode);
        assertFalse(row(files, "a.txt").isActivated());
        shadowOf(files).clickMenuItem(R.id.screens_new_folder);
        answer("Copies");
        assertTrue(new File(root, "Copies").isDirectory());
        row(files, "Copies").performClick();
        idle();
        shadowOf(files).clickMenuItem(R.id.screens_new_file);
        answer("made.txt");
        // the copy refuses to run on the main thread: back to the io pool
        RxJavaPlugins.reset();
        shadowOf(files).clickMenuItem(R.id.screens_paste);
        // Polls up to 500 times, sleeping 10 ms each time and then idling, so the paste has about
        // 5 seconds to show three names before the assertion.
        for (int i = 0; i < 500 && names(files).size() < 3; i++) {
            Thread.sleep(10);
            idle();
        }
        List<String> pasted = names(files);
        Collections.sort(pasted);
        assertEquals(Arrays.asList("a.txt", "b.txt", "made.txt"), pasted);
        // Copying leaves the source file in place.
        assertTrue(new File(root, "a.txt").exists());
    }

    /**
     * A zip of one.txt, two.txt, docs/ with docs/three.txt, and sub/four.txt without an entry of
     * sub/; each file holds its own path in the zip, but three.txt holds "three"
     */
    static File zip(File file, String password) throws IOException {
        // docs is built in the cache dir, so addFolder adds a docs/ entry and docs/three.txt. The
        // other entries are written from streams whose content is their own name.
        File docs = new File(RuntimeEnvironment.getApplication().getCacheDir(), "docs");
        FileOperatorTest.write(new File(docs, "three.txt"), "three");
        ZipParameters parameters = new ZipParameters();
        // Encryption is on only when a password is given. The same parameters object is reused for
        // every entry, with only the entry name changed.
        parameters.setEncryptFiles(password != null);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        try (ZipFile zip = new ZipFile(file, password == null ? null : password.toCharArray())) {
            zip.addFolder(docs, parameters);
            for (String entry : new String[]{"one.txt", "two.txt", "sub/four.txt"}) {
                parameters.setFileNameInZip(entry);
                zip.addStream(new ByteArrayInputStream(entry.getBytes(StandardCharsets.UTF_8)), parameters);
            }
        }
        return file;
    }

    @Test
    public void aTappedFileOpensAndATappedZipIsBrowsedLikeAFolder() throws Exception {
        zip(new File(root, "pack.zip"), null);
        ExplorerActivity files = openFiles();
        files.presenter.setSortOrder(Comparators.SORT_NAME_ASC);
        idle();
        row(files, "a.txt").performClick();
        Intent chooser = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().getPath()
                .endsWith(new File(root, "a.txt").getPath()));

        row(files, "pack.zip").performClick();
        idle();
        assertEquals(root.getName() + " › pack.zip", files.trailView.getText().toString());
        // sub is listed although the zip has no sub/ entry, since it is derived from the path
        // sub/four.txt.
        assertEquals(Arrays.asList("docs", "sub", "one.txt", "two.txt"), names(files));
        row(files, "sub").performClick();
        idle();
        assertEquals(Arrays.asList("four.txt"), names(files));
        assertEquals(root.getName() + " › pack.zip › sub", files.trailView.getText().toString());
        files.onBackPressed();
        // The first back goes from sub to the zip's root, and the second from the zip's root to
        // the storage root, where pack.zip is now listed.
        files.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Documents", "a.txt", "b.txt", "pack.zip"), names(files));
    }

    @Test
    public void aFileTappedInsideAZipOpensItsExtractedBytesAndAPasswordEntryTellsWhy() throws Exception {
        try (ZipFile zip = new ZipFile(zip(new File(root, "pack.zip"), null))) {
            ZipParameters parameters = new ZipParameters();
            parameters.setFileNameInZip("sub/deep/five.txt");
            zip.addStream(new ByteArrayInputStream("five".getBytes(StandardCharsets.UTF_8)), parameters);
        }
        // locked.zip is encrypted. Tapping an entry inside it shows a toast and opens nothing.
        zip(new File(root, "locked.zip"), "secret");
        ExplorerActivity files = openFiles();
        for (String name : new String[]{"pack.zip", "sub", "deep"}) {
            row(files, name).performClick();
            idle();
        }
        row(files, "five.txt").performClick();
        Uri uri = shadowOf(files).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData();
        // The chooser's uri is read through the content resolver, and it yields the extracted
        // bytes of the entry.
        try (InputStream in = files.getContentResolver().openInputStream(uri)) {
            assertEquals("five", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // Three backs climb out of deep, sub and the zip, back to the storage root.
        for (int i = 0; i < 3; i++) {
            files.onBackPressed();
        }
        idle();
        row(files, "locked.zip").performClick();
        idle();
        row(files, "one.txt").performClick();
        assertEquals("Wrong password!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(files).getNextStartedActivity());
    }

    /** From the storage root: copies the zip's entries, goes back and pastes them in Documents */
    static void pasteEntriesIntoDocuments(ExplorerActivity files, String... entries) throws Exception {
        // Returns as soon as paste is clicked. Callers must poll for the result, because the
        // extraction runs on the io pool.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        row(files, "pack.zip").performClick();
        idle();
        for (String entry : entries) {
            row(files, entry).performLongClick();
        }
        files.onSelectionAction(R.id.explorer_action_copy);
        files.onBackPressed();
        idle();
        row(files, "Documents").performClick();
        idle();
        // the extraction refuses to run on the main thread: back to the io pool
        RxJavaPlugins.reset();
        shadowOf(files).clickMenuItem(R.id.screens_paste);
    }

    @Test
    public void copiedEntriesArePastedInAnotherFolderAndASecondPasteAsksAboutTheClash() throws Exception {
        zip(new File(root, "pack.zip"), null);
        ExplorerActivity files = openFiles();
        pasteEntriesIntoDocuments(files, "docs", "one.txt");
        // await polls until both names show in Documents. Then docs/three.txt must hold "three"
        // and one.txt its own name.
        FileOperatorTest.await(() -> names(files).containsAll(Arrays.asList("docs", "one.txt")));
        assertEquals("three", FileOperatorTest.read(new File(root, "Documents/docs/three.txt")));
        assertEquals("one.txt", FileOperatorTest.read(new File(root, "Documents/one.txt")));

        files.onBackPressed();
        FileOperatorTest.await(() -> names(files).contains("pack.zip"));
        // Pasting the same entries into Documents again finds docs already there, and a dialog
        // titled with the clashing name asks what to do.
        pasteEntriesIntoDocuments(files, "docs", "one.txt");
        assertEquals("\"docs\" is already here", shadowOf(FileOperatorTest.awaitDialog()).getTitle().toString());
    }

    @Test
    public void renameAndDeleteOfEntriesChangeTheZip() throws Exception {
        File zip = zip(new File(root, "pack.zip"), null);
        ExplorerActivity files = openFiles();
        row(files, "pack.zip").performClick();
        idle();
        row(files, "one.txt").performLongClick();
        assertTrue(files.actionMode.getMenu().findItem(R.id.explorer_action_rename).isVisible());
        // Rename and delete inside the zip rewrite the archive itself. Deleting docs also removes
        // docs/three.txt, leaving first.txt, sub/four.txt and two.txt.
        files.onSelectionAction(R.id.explorer_action_rename);
        answer("first.txt");
        row(files, "docs").performLongClick();
        files.onSelectionAction(R.id.explorer_action_delete);
        idle();
        assertEquals(Arrays.asList("first.txt", "sub/four.txt", "two.txt"), FileOperatorTest.entries(zip));
        assertEquals(Arrays.asList("first.txt", "sub", "two.txt"), sorted(names(files)));
    }

    /**
     * Sorts in place and returns the same list, so comparisons do not depend on display order.
     */
    static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }

    @Test
    public void uncompressWritesAPlainZipAndAPasswordZipAfterItsPassword() throws Exception {
        zip(new File(root, "plain.zip"), null);
        zip(new File(root, "Documents/locked.zip"), "secret");
        ExplorerActivity files = openFiles();
        row(files, "a.txt").performLongClick();
        // Uncompress is hidden for a.txt alone and for a.txt together with plain.zip. It shows
        // once a.txt is tapped off and only plain.zip stays selected.
        MenuItem uncompress = files.actionMode.getMenu().findItem(R.id.explorer_action_uncompress);
        assertFalse(uncompress.isVisible());
        row(files, "plain.zip").performClick();
        assertFalse(uncompress.isVisible());
        row(files, "a.txt").performClick();
        assertTrue(uncompress.isVisible());
        files.onSelectionAction(R.id.explorer_action_uncompress);
        idle();
        assertEquals("three", FileOperatorTest.read(new File(root, "docs/three.txt")));
        assertEquals("sub/four.txt", FileOperatorTest.read(new File(root, "sub/four.txt")));
        assertTrue(names(files).contains("one.txt"));

        row(files, "Documents").performClick();
        idle();
        row(files, "locked.zip").performLongClick();
        files.onSelectionAction(R.id.explorer_action_uncompress);
        // The password zip asks for its password first. After "secret" is entered, its entries
        // land beside it in Documents.
        FileOperatorTest.answer(DialogInterface.BUTTON_POSITIVE, "secret");
        assertEquals("two.txt", FileOperatorTest.read(new File(root, "Documents/two.txt")));
    }

    @Test
    public void aRenameToATakenNameTellsWhy() throws Exception {
        ExplorerActivity files = openFiles();
        row(files, "a.txt").performLongClick();
        files.onSelectionAction(R.id.explorer_action_rename);
        // Renaming to an existing name shows a toast, closes selection mode and leaves a.txt in
        // place.
        answer("b.txt");
        assertEquals("That name is already taken", ShadowToast.getTextOfLatestToast());
        assertNull(files.actionMode);
        assertTrue(new File(root, "a.txt").exists());
    }
}
