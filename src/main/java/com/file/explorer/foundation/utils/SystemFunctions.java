/*
 * Shows short toasts through the application context, so callers need no activity at hand; the
 * resource variant resolves the string first and then takes the message path.
 */
package com.file.explorer.foundation.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.app.components.toast.ToastCompat;

/**
 * Short messages to the user from anywhere in the app.
 */
public final class SystemFunctions {

    private SystemFunctions() {
    }

    public static void toast(@StringRes int resId) {
        toastMessage(Resource.getString(resId));
    }

    public static void toastMessage(String message) {
        // The context comes from AppContextLike, not from the caller, and the toast always lasts
        // LENGTH_SHORT.
        ToastCompat.makeText(AppContextLike.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
