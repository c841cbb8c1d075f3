/*
 * Checks that the static Resource helper resolves strings, colours, dimensions, drawables, system
 * services and shared preferences through the Robolectric application.
 */
package androidx.arch.app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;

import com.file.explorer.manager.space.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    @Test
    public void resolvesThroughTheAppContext() {
        Application app = RuntimeEnvironment.getApplication();
        // Resource must be backed by the very Application instance the runtime created.
        assertSame(app, Resource.getContext());
        assertEquals("File Explorer", Resource.getString(R.string.app_name));
        assertEquals(Color.WHITE, Resource.getColor(android.R.color.white));
        assertTrue(Resource.getDimensionPixelSize(android.R.dimen.app_icon_size) > 0);
        assertNotNull(Resource.getDrawable(android.R.drawable.ic_delete));
        assertTrue(Resource.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager);

        // Writing through Resource and reading through the Application under the same name proves
        // both reach one preferences file; commit writes synchronously, so the read sees 2.
        Resource.getSharePreference("explorer").edit().putInt("sort", 2).commit();
        assertEquals(2, app.getSharedPreferences("explorer", Context.MODE_PRIVATE).getInt("sort", 0));
    }
}
