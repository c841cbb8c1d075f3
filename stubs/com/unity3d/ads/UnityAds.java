/*
 * Stand-in for Unity Ads, which can't be had: only what the SDK's Unity interstitial and init
 * call; nothing goes to a network. Loads need initialisation and a placement id.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Initialises with a game id, loads placements, shows a loaded one once: {@link #clickShowing} is
 * the user tapping the ad on screen, {@link #dismissShowing} closing it (after watching to the end
 * or skipping). Every answer comes on the main thread.
 */
public class UnityAds {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Set<String> sLoaded = new HashSet<>();
    private static boolean sInitialized;
    private static String sShowingPlacement;
    private static IUnityAdsShowListener sShowingListener;

    /**
     * Each of these enums holds only the constants this stub raises; Unity Ads defines more, such
     * as the load error NO_FILL.
     */
    public enum UnityAdsInitializationError {INVALID_ARGUMENT}

    public enum UnityAdsLoadError {INITIALIZE_FAILED, INVALID_ARGUMENT}

    public enum UnityAdsShowError {NOT_READY}

    public enum UnityAdsShowCompletionState {SKIPPED, COMPLETED}

    /**
     * testMode is ignored here, unlike Unity Ads, where it makes the SDK serve test ads.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        sHandler.post(() -> {
            if (TextUtils.isEmpty(gameId)) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "No game id");
            } else {
                sInitialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        sHandler.post(() -> {
            if (!sInitialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized");
            } else if (TextUtils.isEmpty(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "No placement id");
            } else {
                sLoaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    /**
     * The activity is ignored and nothing is drawn, unlike Unity Ads, which opens a full-screen ad
     * from it.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (!sLoaded.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement is not loaded");
            return;
        }
        sShowingPlacement = placementId;
        sShowingListener = listener;
        listener.onUnityAdsShowStart(placementId);
    }

    public static void clickShowing() {
        if (sShowingListener != null) {
            sShowingListener.onUnityAdsShowClick(sShowingPlacement);
        }
    }

    public static void dismissShowing(boolean watchedToEnd) {
        IUnityAdsShowListener listener = sShowingListener;
        sShowingListener = null;
        if (listener != null) {
            listener.onUnityAdsShowComplete(sShowingPlacement, watchedToEnd
                    ? UnityAdsShowCompletionState.COMPLETED : UnityAdsShowCompletionState.SKIPPED);
        }
    }
}
