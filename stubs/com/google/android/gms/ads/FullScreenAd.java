/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had: called members only; nothing goes
 * to a network. A load with a unit id reports loaded, an empty one the SDK's error.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The common work of the stand-in's full-screen ads: a load answers on the main thread, a show
 * reports shown and impression, and {@link #dismiss} reports closed.
 */
public abstract class FullScreenAd {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static FullScreenAd sShowing;
    private FullScreenContentCallback mCallback;
    private boolean mShowing;

    protected static <T extends FullScreenAd> void answer(String adUnitId, T ad, AdLoadCallback<T> callback) {
        sHandler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return mCallback;
    }

    public void show(Activity activity) {
        // Stub: without a content callback the ad is not shown at all, while the real SDK shows it
        // anyway.
        if (mCallback == null) {
            return;
        }
        if (mShowing || activity == null) {
            mCallback.onAdFailedToShowFullScreenContent(new AdError(3, "The ad can't be shown"));
            return;
        }
        mShowing = true;
        sShowing = this;
        mCallback.onAdShowedFullScreenContent();
        mCallback.onAdImpression();
    }

    /** The user closes the ad on screen, if one is. */
    public static void dismissShowing() {
        if (sShowing != null) {
            sShowing.dismiss();
        }
    }

    /** The user closes the ad. */
    public void dismiss() {
        if (mShowing && mCallback != null) {
            mShowing = false;
            sShowing = null;
            mCallback.onAdDismissedFullScreenContent();
        }
    }
}
