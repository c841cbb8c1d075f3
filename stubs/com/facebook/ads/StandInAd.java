/*
 * Stand-in for Facebook Audience Network, which can't be had: called members only; nothing goes
 * to a network. A load with a placement id reports loaded, an empty one the SDK's error.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The common work of the stand-in's ads: a load answers on the main thread, loaded for a placement
 * id, the no-fill error for an empty one; the last load's bid payload is kept.
 */
public abstract class StandInAd<L extends AdListener> implements Ad {
    static final Handler sHandler = new Handler(Looper.getMainLooper());
    static StandInAd<?> sShowing;
    private final String mPlacementId;
    L mListener;
    String mBid;
    private boolean mLoaded;

    StandInAd(String placementId) {
        mPlacementId = placementId;
    }

    void load(L listener, String bid) {
        mListener = listener;
        mBid = bid;
        sHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            } else {
                mLoaded = true;
                mListener.onAdLoaded(this);
            }
        });
    }

    /** The user closes the full-screen ad on screen, if one is. */
    public static void dismissShowing() {
        if (sShowing != null) {
            sShowing.dismiss();
        }
    }

    void dismiss() {
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    @Override
    public void destroy() {
        mLoaded = false;
        mListener = null;
    }
}
