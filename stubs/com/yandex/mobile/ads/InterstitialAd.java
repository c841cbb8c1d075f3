/*
 * Stand-in for Yandex Mobile Ads, which can't be had: called members only; nothing goes to a
 * network. A load with a block id reports loaded, an empty one the SDK's error.
 */
package com.yandex.mobile.ads;

import android.content.Context;

/** A full-screen ad: a show reports shown, {@link StandInLoad#dismissShowing} dismissed. */
public class InterstitialAd {
    private String mBlockId;
    private InterstitialEventListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
        mBlockId = blockId;
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        StandInLoad.load(mBlockId, new StandInLoad.Answer() {
            @Override
            public void loaded() {
                mLoaded = true;
                if (mListener != null) {
                    mListener.onInterstitialLoaded();
                }
            }

            @Override
            public void failed(AdRequestError error) {
                if (mListener != null) {
                    mListener.onInterstitialFailedToLoad(error);
                }
            }
        });
    }

    public void show() {
        if (!mLoaded || mListener == null) {
            return;
        }
        mLoaded = false;
        // This stub puts nothing on screen, unlike the SDK, which opens a full-screen ad; the ad
        // counts as shown until StandInLoad.dismissShowing runs.
        mListener.onInterstitialShown();
        StandInLoad.showing(() -> mListener.onInterstitialDismissed());
    }

    public void destroy() {
        mLoaded = false;
        mListener = null;
    }
}
