/*
 * Keeps two things: the banner size, read once from the ad config at construction, and the loaded
 * banner view. Subclasses set the view when their network delivers it, and both getAdView
 * overloads return it unchanged.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;

/**
 * The base of the network banners: the loaded view is kept in {@link #setAdView}.
 */
public abstract class AmberBannerAdImpl extends AbstractAd implements AmberBannerAd {

    public final int bannerSize;
    @Nullable
    private View mAdView;

    public AmberBannerAdImpl(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        // When mAdConfig is not a BannerAdConfig, the size stays 0.
        bannerSize = mAdConfig instanceof BannerAdConfig ? ((BannerAdConfig) mAdConfig).bannerSize : 0;
    }

    @Override
    public int getBannerSize() {
        return bannerSize;
    }

    @Nullable
    public View getAdView() {
        return mAdView;
    }

    public void setAdView(@Nullable View adView) {
        mAdView = adView;
    }

    @Nullable
    @Override
    public View getAdView(@Nullable ViewGroup parent) {
        // The parent is ignored; before setAdView is called, or after it is given null, this
        // returns null.
        return mAdView;
    }
}
