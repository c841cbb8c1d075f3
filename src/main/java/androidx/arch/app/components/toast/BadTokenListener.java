/*
 * Callback through which a stale-token failure of a toast's window is reported, with the toast.
 */
package androidx.arch.app.components.toast;

import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * Told when a toast's window could not be added because its token was no longer valid.
 */
public interface BadTokenListener {

    void onBadTokenCaught(@NonNull Toast toast);
}
