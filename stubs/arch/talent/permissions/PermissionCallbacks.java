/*
 * Stand-in for the permission library arch.talent.permissions, which can't be had: the answer
 * to a request.
 */
package arch.talent.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallbacks {

    /**
     * All permissions are granted.
     *
     * @param ongoing true when they were granted by the user's answer to this request, false when
     *                they were already held (then the request's granted action has run)
     */
    void a(int permissionCode, @NonNull List<String> permissions, boolean ongoing);

    /**
     * Some permissions are denied.
     */
    void b(int permissionCode, @NonNull List<String> granted, @NonNull List<String> denied);
}
