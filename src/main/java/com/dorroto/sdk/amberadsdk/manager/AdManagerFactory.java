/*
 * Maps each create method to one AdManager constructor call with a fixed type id: 1 native, 2
 * banner, 3 interstitial, 4 reward video, 5 multi. Only native and multi pass a view binder, and
 * only banner and multi pass a banner size. The others pass null and 0, which createAdController
 * does not read for their types.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;

/**
 * Makes an {@link AdManager} of the ad type the method names.
 */
public class AdManagerFactory implements IAdManagerFactory {
    @Override
    public AdManager createNativeAdManager(@NonNull Context context, @NonNull String amberAppId,
                                           @NonNull String amberPlacementId, @NonNull AmberViewBinder viewBinder,
                                           @NonNull INativeAdListener<AmberNativeAd> listener) {
        // Banner size 0 is never read, because native configs take only the view binder.
        return new AdManager(context, 1, amberAppId, amberPlacementId, viewBinder, 0, listener);
    }

    @Override
    public AdManager createBannerAdManager(@NonNull Context context, @NonNull String amberAppId,
                                           @NonNull String amberPlacementId, int bannerSize,
                                           @NonNull IBannerAdListener<AmberBannerAd> listener) {
        // The null view binder is never read, because banner configs take only the size.
        return new AdManager(context, 2, amberAppId, amberPlacementId, null, bannerSize, listener);
    }

    @Override
    public AdManager createInterstitialAdManager(@NonNull Context context, @NonNull String amberAppId,
                                                 @NonNull String amberPlacementId,
                                                 @NonNull IInterstitialAdListener<AmberInterstitialAd> listener) {
        // Interstitial configs later drop any options that are not InterstitialAdOptions.
        return new AdManager(context, 3, amberAppId, amberPlacementId, null, 0, listener);
    }

    @Override
    public AdManager createRewardVideoAdManager(@NonNull Context context, @NonNull String amberAppId,
                                                @NonNull String amberPlacementId,
                                                @NonNull IRewardVideoAdListener<AmberRewardVideoAd> listener) {
        // Type 4 builds reward configs that keep the manager's options as given.
        return new AdManager(context, 4, amberAppId, amberPlacementId, null, 0, listener);
    }

    @Override
    public AdManager createMultiAdManager(@NonNull Context context, @NonNull String amberAppId,
                                          @NonNull String amberPlacementId, @NonNull AmberViewBinder viewBinder,
                                          int bannerSize, @NonNull IMultiAdListener<AmberMultiNativeAd> listener) {
        // Type 5 makes createAdController use each source's own type and wrap its controller with
        // this view binder and banner size.
        return new AdManager(context, 5, amberAppId, amberPlacementId, viewBinder, bannerSize, listener);
    }
}
