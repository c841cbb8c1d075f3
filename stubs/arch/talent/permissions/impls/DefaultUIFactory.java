/*
 * Stand-in for the permission library arch.talent.permissions, which can't be had: the rationale
 * shown before asking again for a permission the user has denied.
 */
package arch.talent.permissions.impls;

import android.app.Activity;
import android.app.AlertDialog;

public final class DefaultUIFactory {

    private final String message;

    private DefaultUIFactory(String message) {
        this.message = message;
    }

    public static DefaultUIFactory g(String message) {
        return new DefaultUIFactory(message);
    }

    /**
     * Show the rationale; proceed asks for the permission, cancel gives it up.
     */
    public void showRationale(Activity activity, Runnable proceed, Runnable cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> proceed.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancel.run())
                .setOnCancelListener(dialog -> cancel.run())
                .show();
    }
}
