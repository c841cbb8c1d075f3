/*
 * Builds a fake device first. Files go under external storage, and the image files are also
 * inserted as MediaStore rows through a registered MediaProvider, so the Images entry has folders
 * to group. Every click only queues an intent. open then pulls that intent from the starting
 * activity, builds and shows the target, and idles the main looper so posted listings land before
 * any screenshot.
 */
package com.file.explorer.manager.space.clean;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.ui.ExplorerActivity;
import com.file.explorer.ui.FileStoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts DashBoard on made-up media rows and files, opens its Images entry, a folder of images
 * and its Files entry as a person would, and writes each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreens {

    @After
    public void resetSchedulers() {
        // The io scheduler override is global, so it is undone after each test.
        RxJavaPlugins.reset();
    }

    @Test
    public void writeScreens() throws Exception {
        // listings run at once on the test's thread, in place of the io pool
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        // Names ending in a slash become empty folders; every other name becomes a file.
        String[] files = {"DCIM/Camera/beach.jpg", "DCIM/Camera/dinner.jpg", "DCIM/Camera/park.jpg",
                "Pictures/shot.png", "Download/report.pdf", "Download/song.mp3",
                "Documents/notes.txt", "Music/"};
        for (String name : files) {
            File file = new File(root, name);
            if (name.endsWith("/")) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Files are filled with zero bytes, 512 per character of the name, so sizes
                // differ. For example, DCIM/Camera/beach.jpg is 21 characters, which gives 10752
                // bytes.
                out.write(new byte[name.length() * 512]);
            }
            // Only names ending in g, the jpg and png images, get a media row. The pdf, mp3 and
            // txt files are on disk only.
            if (name.endsWith("g")) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getPath());
                values.put(MediaStore.MediaColumns.MIME_TYPE, name.endsWith("png") ? "image/png" : "image/jpeg");
                values.put(MediaStore.MediaColumns.SIZE, file.length());
                // Dates are offset by name length, so beach.jpg, dinner.jpg and park.jpg each get
                // a different modified time.
                values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1_700_000_000L + name.length());
                RuntimeEnvironment.getApplication().getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().visible().get();
        StartApp.writePng(dashBoard, new File("target/screens/dashboard.png"));

        dashBoard.findViewById(R.id.entryImages).performClick();
        FileStoreActivity folders = open(FileStoreActivity.class, dashBoard, "images.png");
        // Tapping the first folder row starts a second FileStoreActivity. It is switched to the
        // other layout before its screenshot is saved, which is why open is given no file name
        // here.
        folders.listView.findViewHolderForAdapterPosition(0).itemView.performClick();
        FileStoreActivity images = open(FileStoreActivity.class, folders, null);
        shadowOf(images).clickMenuItem(R.id.screens_layout);
        StartApp.writePng(images, new File("target/screens/images_folder.png"));

        dashBoard.findViewById(R.id.entryFiles).performClick();
        open(ExplorerActivity.class, dashBoard, "files.png");
    }

    private static <A extends Activity> A open(Class<A> cls, Activity from, String png) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        A activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // setup runs the activity lifecycle, but work it posts runs only once the main looper is
        // idled, so the idle must come before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        if (png != null) {
            StartApp.writePng(activity, new File("target/screens/" + png));
        }
        return activity;
    }
}
