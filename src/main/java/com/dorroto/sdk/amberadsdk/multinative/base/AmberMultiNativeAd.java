/*
 * Wraps whichever ad one source of a multi placement actually loaded, native, banner or
 * interstitial, behind one ad type. The type checks and typed getters look at the inner ad's
 * class, and getAdView delegates when the inner ad has a view. The platform, step, app and
 * placement getters report the inner ad's values, falling back to the superclass values while no
 * inner ad is set. Destroying the wrapper destroys the inner ad as well.
 */
package com.dorroto.sdk.amberadsdk.multinative.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;

/**
 * The ad of a multi (type 5) placement: whichever native, banner or interstitial its source
 * loaded, held as the inner ad.
 */
public class AmberMultiNativeAd extends AbstractAd implements IViewAd {

    /**
     * Set by MultiController when it first wraps an ad; null while the wrapper is empty.
     */
    @Nullable
    private IAd mInnerAd;

    public AmberMultiNativeAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
    }

    public void setInnerAd(@Nullable IAd innerAd) {
        mInnerAd = innerAd;
    }

    @Nullable
    public IAd getInnerAd() {
        return mInnerAd;
    }

    /**
     * Loading runs in the inner controller, so the wrapper itself has nothing to init or load.
     */
    @Override
    public void initAd() {
    }

    @Override
    public void loadAd() {
    }

    @Nullable
    @Override
    public View getAdView(@Nullable ViewGroup parent) {
        // Returns null when the wrapper is empty or when the inner ad does not implement IViewAd.
        return mInnerAd instanceof IViewAd ? ((IViewAd) mInnerAd).getAdView(parent) : null;
    }

    @Override
    public void destroyAd() {
        // The inner ad is destroyed first, then the wrapper's own destruction is announced.
        if (mInnerAd != null) {
            mInnerAd.destroy();
        }
        notifyAdDestroy();
    }

    public boolean isEmpty() {
        return mInnerAd == null;
    }

    public boolean isNative() {
        return mInnerAd instanceof AmberNativeAd;
    }

    public boolean isBanner() {
        return mInnerAd instanceof AmberBannerAd;
    }

    public boolean isInterstitial() {
        return mInnerAd instanceof AmberInterstitialAd;
    }

    /** True for an ad that stands for several sources. */
    public boolean isCombine() {
        return false;
    }

    @Nullable
    public AmberInterstitialAd getAmberInterstitialAd() {
        // Each typed getter returns null unless the inner ad is of that type; for example, a
        // banner inner ad gives null here and from getAmberNativeAd.
        return isInterstitial() ? (AmberInterstitialAd) mInnerAd : null;
    }

    @Nullable
    public AmberBannerAd getAmberBannerAd() {
        return isBanner() ? (AmberBannerAd) mInnerAd : null;
    }

    @Nullable
    public AmberNativeAd getAmberNativeAd() {
        return isNative() ? (AmberNativeAd) mInnerAd : null;
    }

    @Override
    public int getAdPlatformId() {
        // Before an inner ad is set, these values come from the superclass, which was built with
        // the owning controller.
        return mInnerAd == null ? super.getAdPlatformId() : mInnerAd.getAdPlatformId();
    }

    @Override
    public String getAdPlatformName() {
        return mInnerAd == null ? super.getAdPlatformName() : mInnerAd.getAdPlatformName();
    }

    @Override
    public int getAdStep() {
        return mInnerAd == null ? super.getAdStep() : mInnerAd.getAdStep();
    }

    @Override
    public String getSdkAppId() {
        return mInnerAd == null ? super.getSdkAppId() : mInnerAd.getSdkAppId();
    }

    @Override
    public String getSdkPlacementId() {
        return mInnerAd == null ? super.getSdkPlacementId() : mInnerAd.getSdkPlacementId();
    }
}
