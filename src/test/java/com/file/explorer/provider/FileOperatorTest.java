/*
 * Exercises FileOperator under Robolectric on real files in a TemporaryFolder, hosted by a fully
 * set-up DashBoard. Each test starts from a src tree holding docs/a.txt and note.txt and a dest
 * tree that already holds docs/old.txt. Long operations are FileTransactions: start() attaches a
 * Result callback and executes them toward a TrailNode destination, and await() idles the main
 * looper until that callback fires. Between those two calls, answer() and choose() click through
 * the conflict, name or password dialogs that appear. Zip entries are addressed by DocumentFields
 * whose id joins the zip path and the entry path, and entries() reads the zip's sorted header
 * names back to check the outcome. Write permission is granted with grant() first, because without
 * it the operator asks for it before doing anything.
 */
package com.file.explorer.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.EditText;

import androidx.arch.app.components.Resource;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.trail.TrailNode;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.function.BooleanSupplier;

/**
 * Drives FileOperator as the folder browser does, hosted by the app's DashBoard, on files and
 * zips made for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperatorTest {

    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards, so src, dest and the
     * zips never carry over between tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Built with setup(), which runs the activity through create, start and resume, so dialogs,
     * toasts and permission requests work on it.
     */
    DashBoard activity;
    FileOperator operator;
    File src;
    File dest;

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(DashBoard.class).setup().get();
        operator = new FileOperator(activity);
        src = temp.newFolder("src");
        dest = temp.newFolder("dest");
        write(new File(src, "docs/a.txt"), "a");
        write(new File(src, "note.txt"), "note");
        // dest/docs exists from the start, so any copy or move of src/docs meets a same-named
        // folder and brings up the conflict dialog.
        write(new File(dest, "docs/old.txt"), "old");
    }

    public static void write(File file, String text) throws IOException {
        // Parents are made first because FileOutputStream does not create missing folders; mkdirs
        // returning false when they already exist is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String read(File file) throws IOException {
        try (InputStream in = new java.io.FileInputStream(file)) {
            // Decodes as UTF-8 to match write(), so tests compare file contents as plain strings.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    void grant() {
        // The grant lasts for every later permission check in the test until denyPermissions takes
        // it back, as the last test does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A file or folder as the browser lists it
     */
    static DocumentField field(File file) throws IOException {
        // Takes the item from FileExplorerProvider's own listing of the parent folder, so its id,
        // mime type and flags are the provider's. A name that isn't listed fails the test with the
        // file in the message.
        for (DocumentField field : FileExplorerProvider.listFiles(file.getParent())) {
            if (field.name.equals(file.getName())) {
                return field;
            }
        }
        throw new AssertionError(file);
    }

    static DocumentField entry(File zip, String path, String name, boolean folder) {
        // The id is the zip's absolute path, then ARCHIVE_SEPARATOR, then the entry path. Folder
        // entries get a trailing slash, as in docs/, and the directory mime type; files get
        // text/plain. The numeric fields are all zero.
        return new DocumentField(0, zip.getAbsolutePath() + ParsedDocumentId.ARCHIVE_SEPARATOR + path, null, name,
                folder ? DocumentField.MIME_TYPE_DIR : "text/plain", path, 0, 0, 0);
    }

    static TrailNode node(File dir) {
        // The absolute path comes first and the display name second; transactions get their
        // destination this way.
        return new TrailNode(dir.getAbsolutePath(), dir.getName());
    }

    /**
     * A zip holding src/docs (with its folder entry), src/note.txt and sub/b.txt (without one)
     */
    File zip(String name) throws IOException {
        File file = new File(temp.getRoot(), name);
        try (ZipFile zip = new ZipFile(file)) {
            // addFolder stores docs/ as an entry of its own plus docs/a.txt. addStream with only a
            // name in the zip writes sub/b.txt with no sub/ entry. The zip therefore holds four
            // entries: docs/, docs/a.txt, note.txt and sub/b.txt.
            zip.addFolder(new File(src, "docs"), new ZipParameters());
            zip.addFile(new File(src, "note.txt"), new ZipParameters());
            ZipParameters loose = new ZipParameters();
            loose.setFileNameInZip("sub/b.txt");
            zip.addStream(new ByteArrayInputStream("b".getBytes(StandardCharsets.UTF_8)), loose);
        }
        return file;
    }

    /**
     * done turns true on either callback, so await() stops on failure as well as success. error
     * stays null on success, which the tests check with assertNull.
     */
    static final class Result implements FileTransaction.Callback {
        boolean done;
        Throwable error;

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onSuccess() {
            done = true;
        }
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits at most ten seconds of wall time. Each round runs whatever is queued on the main
        // looper and then sleeps 5 ms so work on other threads can go on. The assertion fails with
        // "timed out" once the deadline has passed.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static Result start(FileTransaction transaction, File destination) {
        Result result = new Result();
        // The callback is added before execute, so a result reported while execute is still
        // running is not missed.
        transaction.addCallback(result);
        transaction.execute(node(destination));
        return result;
    }

    static Result run(FileTransaction transaction, File destination) throws InterruptedException {
        Result result = start(transaction, destination);
        await(() -> result.done);
        return result;
    }

    public static AlertDialog awaitDialog() throws InterruptedException {
        // The latest dialog must also be showing: an earlier dismissed dialog stays the latest
        // until a new one appears, and without this check the helper could answer it again.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Click a button of the next dialog, with the text typed first when it is not null
     */
    public static void answer(int button, String text) throws InterruptedException {
        AlertDialog dialog = awaitDialog();
        // The text goes into the view with id android.R.id.edit. A null text just clicks, as for
        // the cancel button.
        if (text != null) {
            ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        }
        dialog.getButton(button).performClick();
        // Idling runs the click's handlers before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void choose(int item) throws InterruptedException {
        // Clicks the list item at that index. From the outcomes the tests assert, 0 keeps both, 1
        // replaces and 2 skips.
        shadowOf(awaitDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> entries(File zip) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            // Sorted, so comparisons don't depend on the order the entries were written or
            // rewritten in.
            return file.getFileHeaders().stream().map(header -> header.getFileName()).sorted()
                    .collect(java.util.stream.Collectors.toList());
        }
    }

    @Test
    public void createFolderAndFileToastTheResult() {
        grant();
        operator.createFolder(node(dest), "made");
        assertTrue(new File(dest, "made").isDirectory());
        assertEquals(Resource.getString(R.string.explorer_create_folder_success), ShadowToast.getTextOfLatestToast());
        // Creating the same folder again must report failure rather than succeed silently;
        // createFile below is held to the same rule.
        operator.createFolder(node(dest), "made");
        assertEquals(Resource.getString(R.string.explorer_create_folder_failed), ShadowToast.getTextOfLatestToast());

        operator.createFile(node(dest), "empty.txt");
        // A new file is empty: length 0.
        assertEquals(0, new File(dest, "empty.txt").length());
        assertEquals(Resource.getString(R.string.explorer_create_file_success), ShadowToast.getTextOfLatestToast());
        operator.createFile(node(dest), "empty.txt");
        assertEquals(Resource.getString(R.string.explorer_create_file_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyAsksForSameNamedFolderThenReplacesRenamesOrTakesTypedName() throws Exception {
        grant();
        // docs collides with dest/docs and note.txt does not, so a single choice answers the one
        // conflict.
        List<DocumentField> both = Arrays.asList(field(new File(src, "docs")), field(new File(src, "note.txt")));
        Result replaced = start(operator.copy(activity, both), dest);
        choose(1);
        await(() -> replaced.done);
        assertNull(replaced.error);
        // After replace (item 1), dest/docs holds only a.txt and old.txt is gone, so replacing
        // drops the old folder rather than merging into it.
        assertArrayEquals(new String[]{"a.txt"}, new File(dest, "docs").list());
        assertEquals("note", read(new File(dest, "note.txt")));
        // Copying leaves the source in place.
        assertTrue(new File(src, "docs/a.txt").exists());

        Result renamed = start(operator.copy(activity, both.subList(0, 1)), dest);
        // A name typed into the dialog and confirmed copies docs under that name instead.
        answer(DialogInterface.BUTTON_POSITIVE, "docs copy");
        await(() -> renamed.done);
        assertNull(renamed.error);
        assertEquals("a", read(new File(dest, "docs copy/a.txt")));

        Result keptBoth = start(operator.copy(activity, both.subList(0, 1)), dest);
        choose(0);
        await(() -> keptBoth.done);
        // Keep both (item 0) adds " (1)" to the name, giving dest/docs (1) next to docs and docs
        // copy.
        assertEquals("a", read(new File(dest, "docs (1)/a.txt")));
    }

    @Test
    public void cutMovesAndSkipsOrCancelsOnSameNamedFolder() throws Exception {
        grant();
        // note.txt meets no conflict, so the move runs with no dialog and removes the source.
        assertNull(run(operator.cut(activity, Arrays.asList(field(new File(src, "note.txt")))), dest).error);
        assertFalse(new File(src, "note.txt").exists());
        assertEquals("note", read(new File(dest, "note.txt")));

        List<DocumentField> docs = Arrays.asList(field(new File(src, "docs")));
        Result skipped = start(operator.cut(activity, docs), dest);
        // Skip (item 2) ends without error and leaves both folders untouched.
        choose(2);
        await(() -> skipped.done);
        assertNull(skipped.error);
        assertTrue(new File(src, "docs/a.txt").exists());
        assertArrayEquals(new String[]{"old.txt"}, new File(dest, "docs").list());

        Result cancelled = start(operator.cut(activity, docs), dest);
        // The negative button cancels the whole transaction: it reports a CancellationException
        // and nothing is moved.
        answer(DialogInterface.BUTTON_NEGATIVE, null);
        await(() -> cancelled.done);
        assertTrue(cancelled.error instanceof CancellationException);
        assertTrue(new File(src, "docs/a.txt").exists());

        Result moved = start(operator.cut(activity, docs), dest);
        // A confirmed typed name moves docs to dest/moved and removes src/docs.
        answer(DialogInterface.BUTTON_POSITIVE, "moved");
        await(() -> moved.done);
        assertFalse(new File(src, "docs").exists());
        assertEquals("a", read(new File(dest, "moved/a.txt")));
    }

    @Test
    public void extractAndCutEntriesOutOfZip() throws Exception {
        grant();
        File zip = zip("pack.zip");
        File out = temp.newFolder("out");
        // The ids are built by hand, with folders ending in a slash. sub/ has no entry in the zip,
        // which is the case the comment below covers.
        List<DocumentField> picked = Arrays.asList(entry(zip, "note.txt", "note.txt", false),
                entry(zip, "docs/", "docs", true), entry(zip, "sub/", "sub", true));
        assertNull(run(operator.copy(activity, picked), out).error);
        assertEquals("note", read(new File(out, "note.txt")));
        assertEquals("a", read(new File(out, "docs/a.txt")));
        // sub/ has no entry of its own, so Archives extracts what lies below it
        assertEquals("b", read(new File(out, "sub/b.txt")));
        // Copying out of the zip leaves all four of its entries in place.
        assertEquals(4, entries(zip).size());

        // Cutting an entry extracts it and then removes only that entry from the zip.
        assertNull(run(operator.cut(activity, picked.subList(0, 1)), dest).error);
        assertEquals("note", read(new File(dest, "note.txt")));
        assertEquals(Arrays.asList("docs/", "docs/a.txt", "sub/b.txt"), entries(zip));
    }

    @Test
    public void compressOneItemByItsNameAndSeveralByTypedName() throws Exception {
        grant();
        DocumentField docs = field(new File(src, "docs"));
        // A single item is compressed with no dialog, into a zip named after it: docs.zip.
        assertNull(run(operator.createCompressTransaction(activity, Arrays.asList(docs)), dest).error);
        assertEquals(Arrays.asList("docs/", "docs/a.txt"), entries(new File(dest, "docs.zip")));

        Result typed = start(operator.createCompressTransaction(activity,
                Arrays.asList(docs, field(new File(src, "note.txt")))), dest);
        // Several items ask for a name, and .zip is added to it, so "bundle" gives bundle.zip.
        answer(DialogInterface.BUTTON_POSITIVE, "bundle");
        await(() -> typed.done);
        assertNull(typed.error);
        assertEquals(Arrays.asList("docs/", "docs/a.txt", "note.txt"), entries(new File(dest, "bundle.zip")));
    }

    @Test
    public void uncompressZipAndEncryptedZipAfterPassword() throws Exception {
        grant();
        File zip = zip("plain.zip");
        File out = temp.newFolder("out");
        // A whole zip unpacks into the destination, including sub/b.txt, which has no folder
        // entry.
        assertNull(run(operator.uncompress(activity, field(zip)), out).error);
        assertEquals("a", read(new File(out, "docs/a.txt")));
        assertEquals("b", read(new File(out, "sub/b.txt")));

        File locked = new File(temp.getRoot(), "locked.zip");
        // The encrypted zip uses standard zip encryption, and its password is typed into the
        // dialog the uncompress shows.
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        try (ZipFile writer = new ZipFile(locked, "secret".toCharArray())) {
            writer.addFile(new File(src, "note.txt"), parameters);
        }
        File lockedOut = temp.newFolder("lockedOut");
        Result result = start(operator.uncompress(activity, field(locked)), lockedOut);
        answer(DialogInterface.BUTTON_POSITIVE, "secret");
        await(() -> result.done);
        assertNull(result.error);
        assertEquals("note", read(new File(lockedOut, "note.txt")));
    }

    @Test
    public void renameFileAndZipEntryRefusingTakenName() throws Exception {
        grant();
        File zip = zip("pack.zip");
        // A plain file is renamed in its folder and keeps its content.
        operator.rename(field(new File(src, "note.txt")), "memo.txt");
        assertEquals("note", read(new File(src, "memo.txt")));
        write(new File(src, "other.txt"), "other");
        try {
            // Renaming onto a name already taken throws IllegalArgumentException carrying the
            // had-exist string.
            operator.rename(field(new File(src, "memo.txt")), "other.txt");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(Resource.getString(R.string.explorer_file_new_name_had_exist), e.getMessage());
        }

        operator.rename(entry(zip, "docs/a.txt", "a.txt", false), "c.txt");
        // Renaming the folder entry docs/ also rewrites the entries below it, so c.txt, renamed
        // just before, ends up as papers/c.txt.
        operator.rename(entry(zip, "docs/", "docs", true), "papers");
        assertEquals(Arrays.asList("note.txt", "papers/", "papers/c.txt", "sub/b.txt"), entries(zip));
        try {
            // The new name is checked against full entry paths, so papers/c.txt counts as taken.
            operator.rename(entry(zip, "note.txt", "note.txt", false), "papers/c.txt");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(Resource.getString(R.string.explorer_file_new_name_had_exist), e.getMessage());
        }
    }

    @Test
    public void deleteFilesFoldersAndZipEntries() throws Exception {
        grant();
        File zip = zip("pack.zip");
        // One call mixes plain files with zip entries. Deleting the folder entry docs/ also
        // removes docs/a.txt, so only sub/b.txt is left.
        operator.delete(Arrays.asList(field(new File(src, "docs")), field(new File(src, "note.txt")),
                entry(zip, "note.txt", "note.txt", false), entry(zip, "docs/", "docs", true)));
        assertArrayEquals(new String[0], src.list());
        assertEquals(Arrays.asList("sub/b.txt"), entries(zip));
    }

    @Test
    public void openFileHandsItToAViewerThroughFileProvider() throws Exception {
        // No grant() here, and the test still expects the viewer to start.
        operator.open(activity, field(new File(src, "note.txt")));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real VIEW intent as its EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The read grant on the content URI lets the chosen viewer open the file.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI through the activity's resolver checks that the provider serves it,
        // with note.txt's name and its 4 bytes as the size.
        try (Cursor cursor = activity.getContentResolver().query(view.getData(), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("note.txt", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(4, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void withoutStoragePermissionEachOperationAsksFirst() throws Exception {
        // Without permission nothing is created yet; instead a request is recorded on the
        // activity.
        operator.createFolder(node(dest), "made");
        assertFalse(new File(dest, "made").exists());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        grant();
        // Granting and then delivering the result to the activity carries out the folder creation
        // that was waiting, with its success toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(dest, "made").isDirectory());
        assertEquals(Resource.getString(R.string.explorer_create_folder_success), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Result denied = start(operator.copy(activity, Arrays.asList(field(new File(src, "note.txt")))), dest);
        request = shadowOf(activity).getLastRequestedPermission();
        // A denied result ends the copy with an error by the time onRequestPermissionsResult
        // returns, so done is checked without awaiting and no file is copied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.done);
        assertNotNull(denied.error);
        assertFalse(new File(dest, "note.txt").exists());
    }
}
