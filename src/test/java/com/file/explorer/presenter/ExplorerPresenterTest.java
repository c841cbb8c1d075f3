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
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Router;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.manager.space.clean.home.DashBoard;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ExplorerPresenterTest {

    File root;

    @Before
    public void setUp() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        root = Environment.getExternalStorageDirectory();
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
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
        Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return activity;
    }

    static List<String> names(FileListActivity activity) {
        List<String> names = new ArrayList<>();
        for (DocumentField item : activity.presenter.adapter.getCollections()) {
            names.add(item.name);
        }
        return names;
    }

    static View row(FileListActivity activity, String name) {
        activity.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.listView.layout(0, 0, 1080, 1920);
        return activity.listView.findViewHolderForAdapterPosition(names(activity).indexOf(name)).itemView;
    }

    /** Types the name into the latest name dialog and confirms it */
    static void answer(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    ExplorerActivity openFiles() throws ClassNotFoundException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        dashBoard.findViewById(com.file.explorer.manager.space.clean.R.id.entryFiles).performClick();
        return next(dashBoard);
    }

    @Test
    public void browseFoldersFromDashBoardThenGoBackUpAndLeave() throws Exception {
        ExplorerActivity files = openFiles();
        files.presenter.setSortOrder(Comparators.SORT_NAME_ASC);
        idle();
        assertEquals(Arrays.asList("Documents", "a.txt", "b.txt"), names(files));
        assertTrue(files.presenter.trailView.isRoot());

        row(files, "Documents").performClick();
        idle();
        assertEquals(Arrays.asList("old", "notes.txt"), names(files));
        assertEquals(root.getName() + " › Documents", files.trailView.getText().toString());

        files.presenter.search("letter");
        idle();
        assertEquals(Arrays.asList("letter.txt"), names(files));
        files.presenter.search(null);
        idle();
        assertEquals(Arrays.asList("old", "notes.txt"), names(files));

        files.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Documents", "a.txt", "b.txt"), names(files));
        assertFalse(files.isFinishing());
        files.onBackPressed();
        assertTrue(files.isFinishing());
    }

    @Test
    public void opensAtTheRoutedPathAndAsksForThePermissionFirst() throws Exception {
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
        assertEquals(2, names(files).size());
        assertEquals(View.GONE, files.emptyView.getVisibility());
    }

    @Test
    public void selectionBarsShareCreateAndPasteACopy() throws Exception {
        ExplorerActivity files = openFiles();
        row(files, "a.txt").performLongClick();
        assertEquals("1 selected", files.actionMode.getTitle().toString());
        assertTrue(files.actionMode.getMenu().findItem(R.id.explorer_action_rename).isVisible());
        assertTrue(row(files, "a.txt").isActivated());
        row(files, "b.txt").performClick();
        assertEquals("2 selected", files.actionMode.getTitle().toString());
        assertFalse(files.actionMode.getMenu().findItem(R.id.explorer_action_rename).isVisible());

        files.onSelectionAction(R.id.explorer_action_share);
        Intent send = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(uris.get(0).toString().endsWith("/a.txt"));
        assertEquals("com.file.explorer.manager.space.clean.files", uris.get(1).getAuthority());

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
        for (int i = 0; i < 500 && names(files).size() < 3; i++) {
            Thread.sleep(10);
            idle();
        }
        List<String> pasted = names(files);
        Collections.sort(pasted);
        assertEquals(Arrays.asList("a.txt", "b.txt", "made.txt"), pasted);
        assertTrue(new File(root, "a.txt").exists());
    }
}
