/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/** The SDK's start, answered on the main thread. */
public class MoPub {
    private static boolean sInitialized;

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     @Nullable SdkInitializationListener listener) {
        // The configuration is ignored here; MoPub's SDK uses its ad unit id and listed adapter
        // configurations to initialize mediation.
        new Handler(Looper.getMainLooper()).post(() -> {
            sInitialized = true;
            if (listener != null) {
                listener.onInitializationFinished();
            }
        });
    }

    public static boolean isSdkInitialized() {
        return sInitialized;
    }
}
