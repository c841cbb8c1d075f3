/*
 * Loads an AdMob interstitial and shows it on request. initAd builds two callbacks once. The load
 * callback keeps the first loaded ad, attaches the full-screen callback to it, and reports success
 * or failure. The full-screen callback later turns show, click, dismiss and show failure into
 * interaction and tracking events. isAdLoad is true exactly while an ad is kept, and destroyAd
 * drops it.
 */
package com.dorroto.sdk.amberadsdk.admob.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.admob.Utils;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * An AdMob interstitial: shown once loaded; show, click and close go to the interaction listener.
 */
public class AdMobInterstitialAd extends AmberInterstitialAdImpl {

    private InterstitialAd mInterstitialAd;
    private InterstitialAdLoadCallback mLoadCallback;
    private FullScreenContentCallback mContentCallback;

    public AdMobInterstitialAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        initAd();
    }

    @Override
    public void initAd() {
        // Built before any load, because the load callback attaches this same instance to each
        // loaded ad.
        mContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                mInteractionListener.onAdClick(AdMobInterstitialAd.this);
                mAdTrackListener.onAdClick(AdMobInterstitialAd.this);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // A close reaches only the interaction listener; tracking hears request, load
                // success, impression and click.
                mInteractionListener.onAdClosed(AdMobInterstitialAd.this);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                mInteractionListener.onAdFailedToShow(AdMobInterstitialAd.this,
                        AdError.create(AdMobInterstitialAd.this, adError.getCode(), adError.getMessage()));
            }

            @Override
            public void onAdShowedFullScreenContent() {
                mInteractionListener.onAdShow(AdMobInterstitialAd.this);
                mAdTrackListener.onAdImpression(AdMobInterstitialAd.this);
            }
        };
        mLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // While hasCallback stays set, later load results are ignored, so the first ad
                // stays kept and no second outcome is reported.
                if (!hasCallback) {
                    hasCallback = true;
                    // The content callback is attached before the ad is stored and announced, so a
                    // show started from inside the success callback still reports its events.
                    interstitialAd.setFullScreenContentCallback(mContentCallback);
                    mInterstitialAd = interstitialAd;
                    mLoadListener.onAdLoadSuccess(AdMobInterstitialAd.this);
                    mAdTrackListener.onAdLoadSuccess(AdMobInterstitialAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(AdMobInterstitialAd.this,
                            AdError.create(AdMobInterstitialAd.this, loadAdError.getCode(), loadAdError.getMessage()));
                }
            }
        };
    }

    @Override
    public void loadAd() {
        mLoadListener.onAdRequest(this);
        // InterstitialAd.load returns at once; the outcome arrives later in mLoadCallback.
        InterstitialAd.load(getAppContext(), getRequestSdkPlacementId(), Utils.buildAdRequest(getAppContext()), mLoadCallback);
        mAdTrackListener.onAdRequest(this);
    }

    @Override
    public boolean isAdLoad() {
        return mInterstitialAd != null;
    }

    @Override
    protected void realShowAd(@NonNull Activity activity) {
        // Requires isAdLoad() to be true, because mInterstitialAd is null before a successful load
        // and after destroyAd.
        mInterstitialAd.show(activity);
    }

    @Override
    public void destroyAd() {
        // Dropping the reference turns isAdLoad false, so showing again needs another successful
        // load.
        mInterstitialAd = null;
        notifyAdDestroy();
    }
}
