/*
 * Checks what the application sets up at start: its singleton accessors, the activity stack and
 * foreground flag kept from activity callbacks, the saved language applied to configurations,
 * persistence in the key-value store, and release of Glide's bitmap pool on memory callbacks. Each
 * test reads state through the same static accessors the app code uses.
 */
package com.file.explorer.manager.space.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.module.CoreServiceInternals;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.file.explorer.foundation.language.LanguageUtil;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.manager.space.clean.home.DashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.storage.KeyValueStoreFactory;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndTracksDashBoard() {
        FileMasterAppContext app = (FileMasterAppContext) RuntimeEnvironment.getApplication();
        assertSame(app, FileMasterAppContext.getInstance());
        assertSame(app, AppContextLike.getAppContext());
        assertNotNull(CoreServiceInternals.getModule("foundation"));

        ActivityController<DashBoard> controller = Robolectric.buildActivity(DashBoard.class).setup();
        DashBoard dashBoard = controller.get();
        // The activity stack records DashBoard when it is created. hasActiveActivity is true only
        // while an activity is resumed: after pause it is false, and after destroy the stack no
        // longer returns a DashBoard.
        assertSame(dashBoard, AppContextLike.getDefault().getActivityStack().currentActivity());
        assertTrue(app.hasActiveActivity());

        controller.pause();
        assertFalse(app.hasActiveActivity());
        controller.stop().destroy();
        assertEquals(null, AppContextLike.getDefault().getActivityStack().getActivity(DashBoard.class));
    }

    @Test
    public void savedLanguageReachesAppAndNewActivities() {
        FileMasterAppContext app = (FileMasterAppContext) RuntimeEnvironment.getApplication();
        // The saved language takes effect on a configuration change, so the app resources switch
        // to fr. A DashBoard created afterwards also starts in fr.
        LanguageUtil.saveLanguage(app, "fr");
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        assertEquals("fr", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        assertEquals("fr", dashBoard.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void storedValuesComeBackFromANewStore() {
        KeyValueStore store = KeyValueStoreFactory.getStore("explorer");
        store.put("int", 7);
        store.put("long", 8L);
        store.put("bool", true);

        // A second store fetched by the same name returns the stored values. The store named app
        // does not see explorer's keys, so stores are kept apart by name.
        KeyValueStore again = KeyValueStoreFactory.getStore("explorer");
        assertEquals(7, again.getInt("int", 0));
        assertEquals(8L, again.getLong("long", 0));
        assertTrue(again.getBoolean("bool"));
        assertFalse(KeyValueStoreFactory.getStore("app").getBoolean("bool"));
    }

    @Test
    public void lowAndTrimMemoryEmptyGlidesPool() {
        FileMasterAppContext app = (FileMasterAppContext) RuntimeEnvironment.getApplication();
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pool.put(bitmap);
        // TRIM_MEMORY_COMPLETE empties the pool, so getDirty hands back a different bitmap than
        // the one put. onLowMemory is checked the same way with a fresh bitmap.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertNotSame(bitmap, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));

        Bitmap second = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pool.put(second);
        app.onLowMemory();
        assertNotSame(second, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));
    }
}
