/*
 * Stand-in for the Smaato SOMA SDK, which can't be had: called members only, by its obfuscated
 * names; nothing goes to a network. A load with both ids set (publisher, adspace; any number, 0 is
 * the test id) reports the ad, one without the SDK's error.
 */
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;

/**
 * An interstitial: z() sets the listener, b() loads, v() is ready; {@link #clickShowing} and
 * {@link #dismissShowing} are the user's taps on the one on screen.
 */
public class Interstitial {
    private static Interstitial sShowing;
    private final AdSettings mAdSettings = new AdSettings();
    private InterstitialAdListener mListener;
    private boolean mReady;

    /**
     * The context is dropped and show() puts nothing on screen, only telling the listener, unlike
     * SOMA, whose interstitial opens a full-screen ad.
     */
    public Interstitial(Context context) {
    }

    public AdSettings getAdSettings() {
        return mAdSettings;
    }

    public void z(InterstitialAdListener listener) {
        mListener = listener;
    }

    public boolean v() {
        return mReady;
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (mAdSettings.isValid()) {
                mReady = true;
                mListener.onReadyToShow();
            } else {
                mListener.onFailedToLoadAd();
            }
        });
    }

    public void show() {
        if (!mReady || mListener == null) {
            return;
        }
        mReady = false;
        sShowing = this;
        mListener.onWillShow();
    }

    public static void clickShowing() {
        if (sShowing != null && sShowing.mListener != null) {
            sShowing.mListener.onWillOpenLandingPage();
        }
    }

    public static void dismissShowing() {
        Interstitial showing = sShowing;
        sShowing = null;
        if (showing != null && showing.mListener != null) {
            showing.mListener.onWillClose();
        }
    }

    public void destroy() {
        mReady = false;
        mListener = null;
    }
}
