/*
 * Launches the launcher activity the way the system would and renders its first screen to an
 * image. writePng is also used by StartScreens, so every saved screen shares its fixed size.
 */
package com.file.explorer.manager.space.clean;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a launcher would: the application from the manifest, then its launcher
 * activity, and writes what the first screen shows to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void startLauncherActivity() throws Exception {
        FileMasterAppContext app = (FileMasterAppContext) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The launcher activity is resolved from the manifest through the MAIN/LAUNCHER intent
        // rather than named, so the test follows whichever activity the manifest marks. get(0)
        // throws if none is declared.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // The launcher intent is passed on so the activity sees the same intent it would get from
        // the home screen.
        Activity activity = Robolectric.buildActivity(cls, main).setup().visible().get();
        writePng(activity, new File("target/screens/start.png"));
    }

    static void writePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        // The decor view is measured and laid out at a fixed 1080 by 1920, so every screenshot has
        // the same size whatever display Robolectric configures. draw then fills a bitmap of that
        // same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Parent folders are created before writing. PNG is lossless, so the quality of 100 has no
        // effect on it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(file);
    }
}
