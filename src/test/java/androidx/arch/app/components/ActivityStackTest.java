/*
 * Robolectric tests of the app-wide activity stack obtained from AppContextLike: the activities
 * created here appear in it in creation order, and the tests query them, dump their names and
 * finish them by class, by position or all at once. A separate test covers the Stack helper's
 * null-returning pop and peek and its copy constructor.
 */
package androidx.arch.app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.arch.app.components.activity.BaseActivity;

import com.file.explorer.manager.space.clean.home.DashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    /**
     * Records whether onInitialize ran during setup; DetailActivity extends it so that the lookups
     * by ListActivity.class can be checked not to pick the subclass.
     */
    public static class ListActivity extends BaseActivity {
        boolean initialized;

        @Override
        public void onInitialize(@Nullable Bundle savedInstanceState) {
            initialized = true;
        }
    }

    public static class DetailActivity extends ListActivity {
    }

    @Test
    public void queriesAndFinishesTheAppsActivities() {
        ActivityStack stack = AppContextLike.getDefault().getActivityStack();
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertTrue(list.initialized && detail.initialized);

        // The most recently created activity is the current one.
        assertSame(detail, stack.currentActivity());
        assertSame(list, stack.beforeActivity(detail));
        // DashBoard was created first, so nothing lies before it and null is expected.
        assertNull(stack.beforeActivity(dashBoard));
        assertSame(list, stack.getActivity(ListActivity.class));
        // The dump lists class names from bottom to top, each followed by a newline.
        assertEquals(DashBoard.class.getName() + "\n" + ListActivity.class.getName() + "\n"
                + DetailActivity.class.getName() + "\n", stack.dumpStackInfo());

        // Finishing by class reaches list only, even though detail is also a ListActivity.
        stack.finishActivity(ListActivity.class);
        assertTrue(list.isFinishing());
        assertFalse(detail.isFinishing());

        // Popping to DashBoard finishes everything above it and leaves DashBoard as the current
        // activity, still running.
        stack.popToActivity(DashBoard.class);
        assertTrue(detail.isFinishing());
        assertSame(dashBoard, stack.currentActivity());
        assertFalse(dashBoard.isFinishing());

        // With no argument, the current activity, now DashBoard, is finished.
        stack.finishActivity();
        assertTrue(dashBoard.isFinishing());
    }

    @Test
    public void finishAllFinishesEveryActivity() {
        ActivityStack stack = AppContextLike.getDefault().getActivityStack();
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        stack.finishAllActivity();
        assertTrue(dashBoard.isFinishing() && list.isFinishing());
        // Requesting finish does not remove the entries: both activities are still held in
        // mActivityStack.
        assertEquals(2, stack.mActivityStack.size());
    }

    @Test
    public void stackPushPopPeek() {
        Stack<String> stack = new Stack<>();
        // An empty Stack returns null from pop and peek instead of throwing.
        assertNull(stack.pop());
        assertNull(stack.peek());
        stack.push("a");
        stack.push("b");
        assertEquals("b", stack.peek());
        assertEquals("b", stack.pop());
        // After "b" is popped the stack holds only "a"; popping a copy returns "a" but leaves the
        // original at size one.
        assertEquals("a", new Stack<>(stack).pop());
        assertEquals(1, stack.size());
    }
}
