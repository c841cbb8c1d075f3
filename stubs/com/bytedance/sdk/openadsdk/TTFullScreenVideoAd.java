/*
 * Stand-in for the Pangle (TikTok for Business) SDK, which can't be had: called members only;
 * nothing goes to a network. After TTAdSdk.init with an app id, a load with a code id reports the
 * ad, one without (or before init) the SDK's error.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A full-screen video; {@link #clickShowing} taps the download bar of the one on screen,
 * {@link #dismissShowing} watches it to the end and closes it.
 */
public class TTFullScreenVideoAd {
    private static TTFullScreenVideoAd sShowing;
    private FullScreenVideoAdInteractionListener mListener;
    private boolean mShown;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Nothing plays here; the ad is only marked shown and reported, unlike the SDK, which plays
     * the video full screen.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (mShown || activity == null) {
            return;
        }
        mShown = true;
        sShowing = this;
        if (mListener != null) {
            mListener.onAdShow();
        }
    }

    public static void clickShowing() {
        if (sShowing != null && sShowing.mListener != null) {
            sShowing.mListener.onAdVideoBarClick();
        }
    }

    public static void dismissShowing() {
        TTFullScreenVideoAd showing = sShowing;
        sShowing = null;
        if (showing != null && showing.mListener != null) {
            showing.mListener.onVideoComplete();
            showing.mListener.onAdClose();
        }
    }
}
