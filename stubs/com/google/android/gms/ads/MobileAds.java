/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had: called members only; nothing goes
 * to a network. A load with a unit id reports loaded, an empty one the SDK's error.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Stub: the context is ignored and no setup is done; completion is only posted to the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
