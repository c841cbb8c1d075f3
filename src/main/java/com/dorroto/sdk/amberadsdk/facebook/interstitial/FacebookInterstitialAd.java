/*
 * Wraps the network's interstitial. The constructor creates it together with its listener, and
 * every load goes through loadAdWithBid. The listener translates network events into calls on the
 * load, interaction and tracking listeners inherited from the base class, while showing and
 * destroying delegate to the network object.
 */
package com.dorroto.sdk.amberadsdk.facebook.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * A Facebook interstitial, loaded plainly or with a bid payload.
 */
public class FacebookInterstitialAd extends AmberInterstitialAdImpl {

    private InterstitialAd mInterstitialAd;
    private InterstitialAdListener mAdListener;

    public FacebookInterstitialAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        // initAd runs in the constructor, so the network ad and its listener exist before any
        // load, show or destroy.
        initAd();
    }

    @Override
    public void initAd() {
        // Built from the app context and the placement id of the request.
        mInterstitialAd = new InterstitialAd(getAppContext(), getRequestSdkPlacementId());
        mAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                mInteractionListener.onAdShow(FacebookInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                mInteractionListener.onAdClosed(FacebookInterstitialAd.this);
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // While hasCallback is unset, only the first of onError or onAdLoaded reaches the
                // load listener; once it is set, later load answers are dropped.
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(FacebookInterstitialAd.this, AdError.create(FacebookInterstitialAd.this,
                            adError.getErrorCode(), adError.getErrorMessage()));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!hasCallback) {
                    hasCallback = true;
                    // The load listener hears of success first, then tracking.
                    mLoadListener.onAdLoadSuccess(FacebookInterstitialAd.this);
                    mAdTrackListener.onAdLoadSuccess(FacebookInterstitialAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Clicks go to both the app's interaction listener and tracking.
                mInteractionListener.onAdClick(FacebookInterstitialAd.this);
                mAdTrackListener.onAdClick(FacebookInterstitialAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The network's own impression event, separate from onInterstitialDisplayed,
                // drives tracking, the ad-value report and the UAC3 event, in that order.
                mAdTrackListener.onAdImpression(FacebookInterstitialAd.this);
                EcpmUtil.trySendUserAdValue(FacebookInterstitialAd.this);
                UAC3EventManager.getInstance().tryAddAdImpressionInfo(FacebookInterstitialAd.this);
            }
        };
    }

    @Override
    public void loadAd() {
        // A plain load is a load without a bid.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(@Nullable String bid) {
        InterstitialAd.InterstitialAdLoadConfigBuilder builder = mInterstitialAd.buildLoadAdConfig().withAdListener(mAdListener);
        // A null or empty bid loads without one.
        if (!TextUtils.isEmpty(bid)) {
            builder.withBid(bid);
        }
        // The load listener hears of the request before the network call, and tracking hears after
        // it.
        mLoadListener.onAdRequest(this);
        mInterstitialAd.loadAd(builder.build());
        mAdTrackListener.onAdRequest(this);
    }

    @Override
    public boolean isAdLoad() {
        return mInterstitialAd.isAdLoaded();
    }

    @Override
    protected void realShowAd(@NonNull Activity activity) {
        // The activity is not passed on; the network ad shows itself.
        mInterstitialAd.show();
    }

    @Override
    public void destroyAd() {
        // The network ad is destroyed before the destruction is notified.
        mInterstitialAd.destroy();
        notifyAdDestroy();
    }
}
