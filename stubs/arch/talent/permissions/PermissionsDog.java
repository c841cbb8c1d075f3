/*
 * Stand-in for the permission library arch.talent.permissions, which can't be had: the entry
 * point. Each builder asks through the activity that hosts the target, which must be a
 * {@link ComponentActivity} (its activity-result registry receives the answer).
 */
package arch.talent.permissions;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

public final class PermissionsDog {

    private static final PermissionsDog INSTANCE = new PermissionsDog();

    private PermissionsDog() {
    }

    public static PermissionsDog g() {
        return INSTANCE;
    }

    public Request.Builder p(Activity activity) {
        if (!(activity instanceof ComponentActivity)) {
            throw new IllegalArgumentException("Not a ComponentActivity: " + activity);
        }
        return new Request.Builder((ComponentActivity) activity);
    }

    public Request.Builder q(Fragment fragment) {
        return p(fragment.requireActivity());
    }

    public Request.Builder o(android.app.Fragment fragment) {
        return p(fragment.getActivity());
    }
}
