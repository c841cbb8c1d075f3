/*
 * Stand-in for the permission library arch.talent.permissions, which can't be had: one request.
 * Held permissions run the granted action at once; missing ones are asked for (after the
 * rationale, when the user has denied them before) and the answer goes to the callbacks.
 */
package arch.talent.permissions;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import arch.talent.permissions.impls.DefaultUIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class Request {

    private static final AtomicInteger NEXT_CODE = new AtomicInteger(1);

    private final ComponentActivity host;
    private final String[] permissions;
    private final DefaultUIFactory ui;
    private final Runnable granted;
    private final PermissionCallbacks callbacks;
    private final int code = NEXT_CODE.getAndIncrement();

    private Request(Builder builder) {
        host = builder.host;
        permissions = builder.permissions;
        ui = builder.ui;
        granted = builder.granted;
        callbacks = builder.callbacks;
    }

    public void f() {
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                rationale |= host.shouldShowRequestPermissionRationale(permission);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.run();
            }
            if (callbacks != null) {
                callbacks.a(code, Arrays.asList(permissions), false);
            }
            return;
        }
        if (rationale && ui != null) {
            ui.showRationale(host, () -> ask(missing), () -> answer(new ArrayList<>(), missing));
            return;
        }
        ask(missing);
    }

    private void ask(List<String> missing) {
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        launcher.add(host.getActivityResultRegistry().register("arch.talent.permissions#" + code,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get(0).unregister();
                    List<String> grantedNow = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    for (String permission : permissions) {
                        Boolean answer = result.get(permission);
                        if (answer != null ? answer : !missing.contains(permission)) {
                            grantedNow.add(permission);
                        } else {
                            denied.add(permission);
                        }
                    }
                    answer(grantedNow, denied);
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }

    private void answer(List<String> grantedNow, List<String> denied) {
        if (callbacks == null) {
            return;
        }
        if (denied.isEmpty()) {
            callbacks.a(code, grantedNow, true);
        } else {
            callbacks.b(code, grantedNow, denied);
        }
    }

    public static final class Builder {
        private final ComponentActivity host;
        private String[] permissions = new String[0];
        private DefaultUIFactory ui;
        private int flags;
        private Runnable granted;
        private PermissionCallbacks callbacks;

        Builder(ComponentActivity host) {
            this.host = host;
        }

        /**
         * The permissions to ask for
         */
        public Builder C(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * The rationale
         */
        public Builder y(DefaultUIFactory ui) {
            this.ui = ui;
            return this;
        }

        /**
         * Adds option flags; the stand-in keeps them, none changes what it does
         */
        public Builder g(int flag) {
            flags |= flag;
            return this;
        }

        /**
         * The action run when the permissions are already held
         */
        public Builder D(Runnable granted) {
            this.granted = granted;
            return this;
        }

        public Builder m(PermissionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Request l() {
            return new Request(this);
        }
    }
}
