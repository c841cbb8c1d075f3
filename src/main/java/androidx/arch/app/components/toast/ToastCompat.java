/*
 * Wraps a platform Toast so that its view's window is added through a SafeToastContext. makeText
 * builds the toast, then swaps the wrapper in as its view's context by reflection, and show only
 * delegates. The listener is stored in that same wrapper, so setting it at any point before show
 * takes effect.
 */
package androidx.arch.app.components.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * A toast whose window is added through a {@link SafeToastContext}, so a BadTokenException while
 * it shows goes to the listener instead of crashing.
 */
public final class ToastCompat {

    @NonNull
    private final Toast mToast;
    @NonNull
    private final SafeToastContext mContext;

    private ToastCompat(@NonNull Toast toast, @NonNull SafeToastContext context) {
        mToast = toast;
        mContext = context;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // Built even when the toast has no view, so setBadTokenListener always has a target.
        SafeToastContext safeContext = new SafeToastContext(context, toast);
        // The platform adds the window of a toast's view through that view's context. Text toasts
        // of apps that target API 30 or later have no view: the system shows them.
        View view = toast.getView();
        if (view != null) {
            try {
                // Writes the private field of the view directly, since View offers no way to
                // replace its context.
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(view, safeContext);
            } catch (ReflectiveOperationException ignored) {
                // The toast shows unguarded.
            }
        }
        return new ToastCompat(toast, safeContext);
    }

    /**
     * Returns this so calls chain, for example makeText(c, text,
     * Toast.LENGTH_SHORT).setBadTokenListener(l).show().
     */
    public ToastCompat setBadTokenListener(@NonNull BadTokenListener listener) {
        mContext.setBadTokenListener(listener);
        return this;
    }

    public void show() {
        mToast.show();
    }
}
