/*
 * Context wrapper for a toast in which a failure to add its window does not crash.
 * getApplicationContext returns a wrapper whose window service is a WindowManagerWrapper. That
 * wrapper forwards calls to the real WindowManager, except that addView catches BadTokenException
 * and reports it with the toast to badTokenListener, and drops any other throwable. The inner
 * wrappers reach toast and badTokenListener through their enclosing instance.
 */
package androidx.arch.app.components.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SafeToastContext extends ContextWrapper {

    @NonNull
    public Toast toast;
    @Nullable
    public BadTokenListener badTokenListener;

    public SafeToastContext(@NonNull Context base, @NonNull Toast toast) {
        super(base);
        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        // Builds a fresh wrapper on each call, over the real application context.
        return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
    }

    public void setBadTokenListener(@NonNull BadTokenListener badTokenListener) {
        this.badTokenListener = badTokenListener;
    }

    public final class ApplicationContextWrapper extends ContextWrapper {

        private ApplicationContextWrapper(@NonNull Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            // Only the window service is wrapped; every other service name goes to the base
            // context unchanged.
            if (Context.WINDOW_SERVICE.equals(name)) {
                return new WindowManagerWrapper(
                        (WindowManager) getBaseContext().getSystemService(name)
                );
            }
            return super.getSystemService(name);
        }
    }

    public final class WindowManagerWrapper implements WindowManager {

        @NonNull
        public final WindowManager base;

        private WindowManagerWrapper(@NonNull WindowManager base) {
            this.base = base;
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            try {
                base.addView(view, params);
            } catch (BadTokenException e) {
                // With no listener set the bad token is swallowed silently; either way no
                // exception leaves addView.
                if (badTokenListener != null) {
                    badTokenListener.onBadTokenCaught(toast);
                }
            } catch (Throwable t) {
                // Other failures are ignored
            }
        }

        @Override
        public Display getDefaultDisplay() {
            return base.getDefaultDisplay();
        }

        @Override
        public void removeView(View view) {
            // Unlike addView, exceptions from removal pass through to the caller.
            base.removeView(view);
        }

        @Override
        public void removeViewImmediate(View view) {
            base.removeViewImmediate(view);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            base.updateViewLayout(view, params);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            base.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        // Hidden in the SDK, abstract in the platform's WindowManager.
        public Region getCurrentImeTouchRegion() {
            return base.getCurrentImeTouchRegion();
        }
    }
}
