/*
 * Robolectric tests of BaseActivity using a subclass that also implements
 * AllocateActionBarContainer. They check that onInitialize receives the saved state and may set
 * content, that the action bar layout is placed first in a LinearLayout at the top of the decor
 * view, that navigating up finishes the activity, and that showToast takes either text or a string
 * resource.
 */
package androidx.arch.app.components.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.arch.app.components.proto.AllocateActionBarContainer;

import com.file.explorer.manager.space.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class BarActivity extends BaseActivity implements AllocateActionBarContainer {
        Bundle initializedWith;
        TextView content;

        @Override
        public void onInitialize(@Nullable Bundle savedInstanceState) {
            initializedWith = savedInstanceState;
            content = new TextView(this);
            setContentView(content);
        }

        @Override
        public int getActionBarLayout() {
            // A platform layout whose root is a TextView with id text1, which the test then
            // expects as the first child of the bar column.
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void initializedWithBarOnTopAndUpActsAsBack() {
        Bundle saved = new Bundle();
        // create(saved) hands this very Bundle to onInitialize, so its identity can be compared.
        BarActivity activity = Robolectric.buildActivity(BarActivity.class).create(saved).start().resume().visible().get();
        assertSame(saved, activity.initializedWith);
        assertSame(activity, activity.content.getContext());

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is expected to be the LinearLayout holding the bar followed by
        // the content.
        LinearLayout column = (LinearLayout) decor.getChildAt(0);
        assertEquals(android.R.id.text1, column.getChildAt(0).getId());
        assertTrue(column.getChildCount() > 1);

        // Navigating up returns true and finishes the activity, as back would.
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showToastShowsTextAndStringResource() {
        BarActivity activity = Robolectric.buildActivity(BarActivity.class).setup().get();
        activity.showToast("copied");
        assertEquals("copied", ShadowToast.getTextOfLatestToast());
        activity.showToast(R.string.app_name);
        assertEquals("File Explorer", ShadowToast.getTextOfLatestToast());
        // Both calls showed a toast, the resource one resolved to the app name.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
