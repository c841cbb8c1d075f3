/*
 * Couples a screen with its permission model. The launcher registered in the constructor is used
 * only by start, which either answers true at once or launches the system request. Either way the
 * screen's next step happens in its result callback.
 */
package com.file.explorer.foundation.archive;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for the permission a screen's model needs before the screen lists anything. The answer
 * reaches the screen through {@link UI#onPermissionResult}.
 */
public class PermissionPresenter implements MVP.Presenter {

    public interface UI extends MVP.UI {
        FragmentActivity getContext();

        void onPermissionResult(boolean granted);
    }

    public interface Model {
        String getPermission();

        boolean hasPermission(Context context);
    }

    public final UI view;
    public final Model model;
    public final ActivityResultLauncher<String> launcher;
    /**
     * True by default. False makes start report the permission as granted without checking.
     */
    public boolean checkPermission = true;

    /**
     * Call it while the screen is created: the permission request is registered here.
     */
    public PermissionPresenter(UI view, Model model) {
        this.view = view;
        this.model = model;
        // The launcher's answer is passed straight to the UI's callback, unchanged.
        this.launcher = view.getContext().registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), view::onPermissionResult);
    }

    public void setCheckPermission(boolean checkPermission) {
        this.checkPermission = checkPermission;
    }

    public void start() {
        // When checking is off or the permission is already held, no request is shown and the
        // result is delivered synchronously inside start.
        if (!checkPermission || model.hasPermission(view.getContext())) {
            view.onPermissionResult(true);
        } else {
            launcher.launch(model.getPermission());
        }
    }
}
