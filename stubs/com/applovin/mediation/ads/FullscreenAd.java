/*
 * Stand-in for AppLovin MAX, which can't be had: called members only; nothing goes to a
 * network. A load with an ad unit id reports loaded, an empty one the SDK's error.
 */
package com.applovin.mediation.ads;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.StandInScreen;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** The common work of the full-screen ads: one loaded ad, shown once, closed by the user. */
abstract class FullscreenAd {
    final String mAdUnitId;
    MaxAdListener mListener;
    MaxAd mAd;

    FullscreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** Answers a load on the main thread: loaded for an ad unit id, the SDK's error for an empty one. */
    static void answer(String adUnitId, Supplier<? extends MaxAdListener> listener, Consumer<MaxAd> loaded) {
        StandInScreen.HANDLER.post(() -> {
            MaxAdListener l = listener.get();
            if (l == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                l.onAdLoadFailed(adUnitId, new MaxError(MaxError.INVALID_AD_UNIT_ID, "Invalid ad unit id"));
                return;
            }
            MaxAd ad = () -> adUnitId;
            loaded.accept(ad);
            l.onAdLoaded(ad);
        });
    }

    public void loadAd() {
        answer(mAdUnitId, () -> mListener, ad -> mAd = ad);
    }

    public boolean isReady() {
        return mAd != null;
    }

    /**
     * The placement argument is ignored in this stub.
     */
    public void showAd(String placement) {
        MaxAd ad = mAd;
        if (ad == null) {
            mListener.onAdDisplayFailed(null, new MaxError(MaxError.FULLSCREEN_AD_NOT_READY, "Ad not ready"));
            return;
        }
        mAd = null;
        mListener.onAdDisplayed(ad);
        onShown(ad);
        StandInScreen.show(new StandInScreen.Showing() {
            @Override
            public void click() {
                mListener.onAdClicked(ad);
            }

            @Override
            public void close(boolean watchedToEnd) {
                onClosed(ad, watchedToEnd);
                mListener.onAdHidden(ad);
            }
        });
    }

    void onShown(MaxAd ad) {
    }

    void onClosed(MaxAd ad, boolean watchedToEnd) {
    }

    public void destroy() {
        mAd = null;
        mListener = null;
    }
}
