/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewarded ads, one listener for all ad units. {@link #clickShowing} and {@link #dismissShowing}
 * are the user's taps on the ad on screen; closing it after the video earns the reward.
 */
public class MoPubRewardedAds {
    private static final Set<String> sLoaded = new HashSet<>();
    private static MoPubRewardedAdListener sListener;
    private static String sShowing;

    public static void setRewardedAdListener(MoPubRewardedAdListener listener) {
        sListener = listener;
    }

    public static void loadRewardedAd(String adUnitId) {
        // Every non-empty id loads after one main-thread post here; MoPub requests an ad and can
        // fail with no fill.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (sListener != null) {
                    sListener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                }
                return;
            }
            sLoaded.add(adUnitId);
            if (sListener != null) {
                sListener.onRewardedAdLoadSuccess(adUnitId);
            }
        });
    }

    public static boolean hasRewardedAd(String adUnitId) {
        return sLoaded.contains(adUnitId);
    }

    public static void showRewardedAd(String adUnitId) {
        if (sListener == null) {
            return;
        }
        if (sShowing != null || !sLoaded.remove(adUnitId)) {
            sListener.onRewardedAdShowError(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }
        sShowing = adUnitId;
        sListener.onRewardedAdStarted(adUnitId);
    }

    public static void clickShowing() {
        if (sShowing != null && sListener != null) {
            sListener.onRewardedAdClicked(sShowing);
        }
    }

    public static void dismissShowing() {
        String showing = sShowing;
        sShowing = null;
        if (showing != null && sListener != null) {
            // The reward is fixed here, whereas MoPub passes the reward that is set for the ad
            // unit.
            sListener.onRewardedAdCompleted(Collections.singleton(showing), new MoPubReward("reward", 1));
            sListener.onRewardedAdClosed(showing);
        }
    }
}
