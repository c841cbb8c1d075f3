/*
 * Wraps a PubNative banner view so it fits the SDK's banner flow. The constructor calls initAd,
 * which picks either a standard view or a medium-rectangle view from bannerSize. loadAd then
 * reports the request and loads the placement into that view, passing the outcome to the load
 * listener and clicks to the interaction listener. Success and failure share the hasCallback flag,
 * so only the first outcome reaches the load listener.
 */
package com.dorroto.sdk.amberadsdk.pubnative.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import net.pubnative.lite.sdk.views.HyBidAdView;
import net.pubnative.lite.sdk.views.PNAdView;
import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

public class PubNativeBannerAd extends AmberBannerAdImpl {

    public final static String TAG = "PubNativeBannerAd";

    public HyBidAdView mAdView;

    public PubNativeBannerAd(@NonNull Context context, @NonNull IAdController adController) {
        super(context, adController);
        initAd();
    }

    @Override
    public void destroyAd() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        // When initAd runs again, the earlier view is destroyed and cleared before a new one
        // replaces it.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }

        // 1003 is the medium rectangle banner size
        if (bannerSize != 1003) {
            // Every size other than 1003 gets the standard banner view, including sizes this class
            // does not know.
            mAdView = new PNBannerAdView(AbstractAd.getAppContext());
        } else {
            mAdView = new PNMRectAdView(AbstractAd.getAppContext());
        }

        AmberAdLog.i(TAG + " placementId = " + mSdkPlacementId);
    }

    @Override
    public void loadAd() {
        AmberAdLog.v(TAG + " loadAd");

        mLoadListener.onAdRequest(this);

        // mAdView is assumed non-null here because the constructor already ran initAd, which
        // always assigns a view.
        mAdView.load(mSdkPlacementId, new PNAdView.Listener() {
            @Override
            public void onAdLoaded() {
                if (!hasCallback) {
                    hasCallback = true;
                    // The view is attached to the ad only on success, so a failed load leaves no
                    // view set.
                    setAdView(mAdView);
                    mLoadListener.onAdLoadSuccess(PubNativeBannerAd.this);
                }
            }

            @Override
            public void onAdLoadFailed(Throwable throwable) {
                if (!hasCallback) {
                    hasCallback = true;
                    // The error text is the throwable's message, which may be null if the SDK
                    // supplies none.
                    mLoadListener.onAdLoadFailure(PubNativeBannerAd.this, AdError.create(PubNativeBannerAd.this, throwable.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClick() {
                mInteractionListener.onAdClick(PubNativeBannerAd.this);
            }
        });

    }
}
