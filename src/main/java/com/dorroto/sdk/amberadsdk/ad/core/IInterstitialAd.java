/*
 * isAdLoad reports readiness; showAd takes a non-null Activity to present over.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * A full-screen ad: shown once it has loaded.
 */
public interface IInterstitialAd extends IAd {
    boolean isAdLoad();

    void showAd(@NonNull Activity activity);
}
