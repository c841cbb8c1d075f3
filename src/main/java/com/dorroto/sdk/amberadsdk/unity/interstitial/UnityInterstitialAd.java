/*
 * Wraps one Unity Ads placement as an interstitial. loadAd asks UnityAds to load it and reports
 * only the first load result, guarded by hasCallback. mLoaded then lets the base showAd decide
 * whether to call realShowAd. Showing clears mLoaded at once, so each successful load allows at
 * most one show. The show callbacks are forwarded to the interaction listener.
 */
package com.dorroto.sdk.amberadsdk.unity.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * A Unity Ads placement shown as an interstitial: loaded once, shown once; the end of the show,
 * watched or skipped, closes it.
 */
public class UnityInterstitialAd extends AmberInterstitialAdImpl {

    /**
     * True from a load success until the next show or destroy; this is what isAdLoad returns.
     */
    private boolean mLoaded;

    public UnityInterstitialAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        initAd();
    }

    /**
     * Empty: loading and showing use only the static UnityAds calls below.
     */
    @Override
    public void initAd() {
    }

    @Override
    public void loadAd() {
        // The request is reported before the load call, so tracking sees it even when the load
        // fails immediately.
        mLoadListener.onAdRequest(this);
        UnityAds.load(getRequestSdkPlacementId(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // hasCallback makes the load result one-shot: any later success or failure
                // callback for this object is ignored.
                if (hasCallback) {
                    return;
                }
                hasCallback = true;
                mLoaded = true;
                mLoadListener.onAdLoadSuccess(UnityInterstitialAd.this);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                if (hasCallback) {
                    return;
                }
                hasCallback = true;
                // The ordinal of Unity's load error becomes the numeric code, and Unity's message
                // is passed along with it.
                mLoadListener.onAdLoadFailure(UnityInterstitialAd.this,
                        AdError.create(UnityInterstitialAd.this, error.ordinal(), message));
            }
        });
    }

    @Override
    public boolean isAdLoad() {
        return mLoaded;
    }

    @Override
    protected void realShowAd(@NonNull Activity activity) {
        // This is cleared before showing, so a second showAd call while this one runs is only
        // logged by the base class.
        mLoaded = false;
        UnityAds.show(activity, getRequestSdkPlacementId(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                mInteractionListener.onAdFailedToShow(UnityInterstitialAd.this,
                        AdError.create(UnityInterstitialAd.this, error.ordinal(), message));
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                mInteractionListener.onAdShow(UnityInterstitialAd.this);
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                mInteractionListener.onAdClick(UnityInterstitialAd.this);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Every completion, whether watched or skipped, is reported as a close; the
                // completion state is not passed on.
                mInteractionListener.onAdClosed(UnityInterstitialAd.this);
            }
        });
    }

    @Override
    public void destroyAd() {
        // Clearing the flag keeps a destroyed ad from reaching realShowAd.
        mLoaded = false;
        notifyAdDestroy();
    }
}
