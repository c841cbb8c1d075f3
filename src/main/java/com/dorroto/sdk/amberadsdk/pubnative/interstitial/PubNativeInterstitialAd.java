/*
 * Adapts a PubNative full-screen interstitial to the SDK's interstitial contract. The constructor
 * captures an activity and calls initAd, which creates the interstitial for that activity and
 * placement and wires its callbacks to the load and interaction listeners. After that, loadAd
 * starts the fetch, isAdLoad reports whether it is ready, and realShowAd displays it. Load success
 * and failure share the hasCallback flag, so only the first outcome is reported.
 */
package com.dorroto.sdk.amberadsdk.pubnative.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import net.pubnative.lite.sdk.interstitial.PNInterstitialAd;

public class PubNativeInterstitialAd extends AmberInterstitialAdImpl {

    public final static String TAG = "PubNativeInterstitialAd";

    @Nullable
    public PNInterstitialAd mInterstitial;

    /**
     * Captured once at construction. If it is null, no interstitial is ever created.
     */
    public Activity activity;

    public PubNativeInterstitialAd(@NonNull Context context, @NonNull IAdController adController) {
        super(context, adController);
        // This must be assigned before initAd, because initAd reads it to decide whether it can
        // build the interstitial.
        this.activity = getActivity();
        initAd();
    }

    @Override
    public void destroyAd() {
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }

        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);

        // With no activity, the load fails at once, reported only once, and mInterstitial stays
        // null. After that, loadAd does nothing and isAdLoad returns false.
        if (activity == null) {
            if (!hasCallback) {
                hasCallback = true;
                mLoadListener.onAdLoadFailure(this, AdError.create(this, "activity is null"));
            }
            return;
        }

        mInterstitial = new PNInterstitialAd(activity, mSdkPlacementId, new PNInterstitialAd.Listener() {
            @Override
            public void onInterstitialLoaded() {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadSuccess(PubNativeInterstitialAd.this);
                }
            }

            @Override
            public void onInterstitialLoadFailed(Throwable throwable) {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(PubNativeInterstitialAd.this, AdError.create(PubNativeInterstitialAd.this, throwable.getMessage()));
                }
            }

            @Override
            public void onInterstitialClick() {
                mInteractionListener.onAdClick(PubNativeInterstitialAd.this);
            }

            // The SDK's impression event is reported as the ad being shown.
            @Override
            public void onInterstitialImpression() {
                mInteractionListener.onAdShow(PubNativeInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed() {
                mInteractionListener.onAdClosed(PubNativeInterstitialAd.this);
            }
        });
    }

    @Override
    public void loadAd() {
        // This guard covers the case where initAd bailed out for a missing activity, so no request
        // is reported and nothing is loaded.
        if (mInterstitial != null) {
            AmberAdLog.v(TAG + "loadAd");
            mLoadListener.onAdRequest(this);
            mInterstitial.load();
        }
    }

    @Override
    public void realShowAd(@NonNull Activity activity) {
        // The interstitial was bound in initAd to the activity captured at construction; the
        // activity passed in here is not handed to it.
        mInterstitial.show();
    }

    @Override
    public boolean isAdLoad() {
        // With no interstitial there is nothing to show, so this reports not loaded instead of
        // throwing.
        if (mInterstitial == null) {
            return false;
        }
        return mInterstitial.isReady();
    }
}
