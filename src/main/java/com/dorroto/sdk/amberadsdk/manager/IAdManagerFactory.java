/*
 * One creation method per ad type, each returning the concrete AdManager rather than an interface,
 * so callers can reach calls such as returnAdImmediately. Each listener's generic parameter fixes
 * the ad type the app receives.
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
 * Makes the ad manager of a placement, one kind per ad type.
 */
public interface IAdManagerFactory {
    /**
     * Native requires a non-null view binder, which is handed to every native config the manager
     * builds.
     */
    AdManager createNativeAdManager(@NonNull Context context, @NonNull String amberAppId,
                                    @NonNull String amberPlacementId, @NonNull AmberViewBinder viewBinder,
                                    @NonNull INativeAdListener<AmberNativeAd> listener);

    /**
     * The banner size is an int that is passed into every banner config unchanged.
     */
    AdManager createBannerAdManager(@NonNull Context context, @NonNull String amberAppId,
                                    @NonNull String amberPlacementId, int bannerSize,
                                    @NonNull IBannerAdListener<AmberBannerAd> listener);

    /**
     * Takes neither a view binder nor a banner size, since interstitial configs use neither.
     */
    AdManager createInterstitialAdManager(@NonNull Context context, @NonNull String amberAppId,
                                          @NonNull String amberPlacementId,
                                          @NonNull IInterstitialAdListener<AmberInterstitialAd> listener);

    /**
     * Takes neither a view binder nor a banner size; the listener is typed to AmberRewardVideoAd.
     */
    AdManager createRewardVideoAdManager(@NonNull Context context, @NonNull String amberAppId,
                                         @NonNull String amberPlacementId,
                                         @NonNull IRewardVideoAdListener<AmberRewardVideoAd> listener);

    /**
     * Multi takes both a view binder and a banner size, because each source may turn out to be
     * native or banner.
     */
    AdManager createMultiAdManager(@NonNull Context context, @NonNull String amberAppId,
                                   @NonNull String amberPlacementId, @NonNull AmberViewBinder viewBinder,
                                   int bannerSize, @NonNull IMultiAdListener<AmberMultiNativeAd> listener);
}
