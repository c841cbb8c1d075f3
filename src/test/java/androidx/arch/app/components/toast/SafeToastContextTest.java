/*
 * Tests that SafeToastContext guards the adding of a toast window: a BadTokenException is passed
 * to the bad-token listener together with the toast, and any other RuntimeException is swallowed.
 * The helper builds a WindowManager that throws a given exception on every call and reaches it the
 * way a toast does, through the host context's application context, then reports what the listener
 * received.
 */
package androidx.arch.app.components.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SafeToastContextTest {

    /** Adds the toast window as the platform does: through the toast context's application context. */
    private static List<Toast> addWindowThatThrows(RuntimeException failure) {
        Context app = RuntimeEnvironment.getApplication();
        // Every method of this proxy throws the given failure, so the addView below fails.
        WindowManager failing = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    throw failure;
                });
        // Only WINDOW_SERVICE is redirected to the failing proxy; other services come from the
        // real application.
        Context appContext = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.WINDOW_SERVICE.equals(name) ? failing : super.getSystemService(name);
            }
        };
        // The host's application context is the wrapper above, so the proxy is reached only by a
        // lookup made through getApplicationContext.
        Context host = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return appContext;
            }
        };
        Toast toast = new Toast(app);
        SafeToastContext context = new SafeToastContext(host, toast);
        List<Toast> caught = new ArrayList<>();
        context.setBadTokenListener(caught::add);
        // The window manager obtained through SafeToastContext must catch the proxy's exception,
        // otherwise addView would throw and fail the test.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.addView(new View(app), new WindowManager.LayoutParams());
        // When the listener fired, it must have received exactly this toast and nothing else.
        if (!caught.isEmpty()) {
            assertEquals(Collections.singletonList(toast), caught);
        }
        return caught;
    }

    @Test
    public void badTokenGoesToListenerAndOtherFailuresAreSwallowed() {
        // A bad token reaches the listener once; an IllegalStateException reaches no listener and
        // must not escape.
        assertEquals(1, addWindowThatThrows(new WindowManager.BadTokenException("token gone")).size());
        assertTrue(addWindowThatThrows(new IllegalStateException("window died")).isEmpty());
    }
}
