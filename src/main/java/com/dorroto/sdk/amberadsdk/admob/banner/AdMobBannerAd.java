/*
 * Wraps an AdMob AdView as a banner of this SDK. The constructor configures the view and its
 * listener, and loadAd starts the request. The listener turns AdMob events into calls on the load,
 * interaction and tracking listeners inherited from the base class. The hasCallback flag lets only
 * the first load outcome through, so later loads of the same view report nothing further.
 */
package com.dorroto.sdk.amberadsdk.admob.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.admob.Utils;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.view.AdViewWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * An AdMob banner: 300x250 for banner size 1003, else the adaptive banner, whose height
 * AdViewWrapper takes from ModuleConfig.
 */
public class AdMobBannerAd extends AmberBannerAdImpl {

    private AdView mAdView;

    public AdMobBannerAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        // Runs right after the base constructor, so bannerSize and the request placement id must
        // already be set by then.
        initAd();
    }

    @Override
    public void initAd() {
        mAdView = new AdView(getAppContext());
        mAdView.setAdUnitId(getRequestSdkPlacementId());
        // Banner size 1003 selects AdMob's MEDIUM_RECTANGLE; every other value, including 0, uses
        // the full-width adaptive size from Utils.
        mAdView.setAdSize(bannerSize == 1003 ? AdSize.MEDIUM_RECTANGLE : Utils.getAdaptiveAdSize(getAppContext()));
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!hasCallback) {
                    hasCallback = true;
                    // The wrapper is handed to the base class before the listeners hear of
                    // success, so a listener can fetch the view at once.
                    setAdView(new AdViewWrapper(getAppContext(), mAdView, AdMobBannerAd.this));
                    mLoadListener.onAdLoadSuccess(AdMobBannerAd.this);
                    mAdTrackListener.onAdLoadSuccess(AdMobBannerAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!hasCallback) {
                    hasCallback = true;
                    // Only the load listener hears a failure; the tracking listener gets no
                    // failure event from this class.
                    mLoadListener.onAdLoadFailure(AdMobBannerAd.this,
                            AdError.create(AdMobBannerAd.this, loadAdError.getCode(), loadAdError.getMessage()));
                }
            }

            @Override
            public void onAdClicked() {
                mInteractionListener.onAdClick(AdMobBannerAd.this);
                mAdTrackListener.onAdClick(AdMobBannerAd.this);
            }

            @Override
            public void onAdImpression() {
                // AdMob's impression is sent to the app as onAdShow and to tracking as an
                // impression.
                mInteractionListener.onAdShow(AdMobBannerAd.this);
                mAdTrackListener.onAdImpression(AdMobBannerAd.this);
            }
        });
    }

    @Override
    public void loadAd() {
        // The request event goes out before the network load starts, so listeners see it ahead of
        // any outcome.
        mLoadListener.onAdRequest(this);
        mAdView.loadAd(Utils.buildAdRequest(getAppContext()));
        mAdTrackListener.onAdRequest(this);
    }

    @Override
    public void destroyAd() {
        // Tears down the AdMob view before the destroy notice goes out.
        mAdView.destroy();
        notifyAdDestroy();
    }
}
