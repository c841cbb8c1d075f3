/*
 * Fans each lifecycle event out to two receivers: first the app's listener, then a global listener
 * chosen from the SDK's initial config by the type of the app listener. The global listener is
 * looked up again on every event rather than stored, so a config that is set after this object is
 * created still takes effect. When there is no config, or no matching listener, only the app
 * listener hears the event.
 */
package com.dorroto.sdk.amberadsdk.listener.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

/**
 * Hands a manager's events to the app's listener, and then to the global listener that the
 * {@link AmberAdSdk.InitialConfig} holds for the listener's ad type.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OutAdLifecycleListener implements AdLifecycleListenerContract.AdLifecycleListener {
    @NonNull
    private final IAdListener mListener;

    public OutAdLifecycleListener(@NonNull IAdListener listener) {
        mListener = listener;
    }

    // Checks interface types in a fixed order: native, banner, interstitial, reward video, multi.
    // A listener that implements several of them gets the first match; for example, one that is
    // both native and banner gets mNativeAdListener.
    @Nullable
    private AdLifecycleListenerContract.AdLifecycleListener global() {
        AmberAdSdk.InitialConfig config = AmberAdSdk.getInstance().getInitialConfig();
        // Without an initial config there is no global listener.
        if (config == null) {
            return null;
        }
        if (mListener instanceof com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener) {
            return config.mNativeAdListener;
        } else if (mListener instanceof com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener) {
            return config.mBannerAdListener;
        } else if (mListener instanceof com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener) {
            return config.mInterstitialAdListener;
        } else if (mListener instanceof com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener) {
            return config.mRewardVideoAdListener;
        } else if (mListener instanceof com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener) {
            return config.mMultiAdListener;
        }
        // A listener of any other type has no global counterpart.
        return null;
    }

    @Override
    public void onAdRequestStartSuccess(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig) {
        // The app listener always goes first; if it throws, the global listener is not called for
        // that event.
        mListener.onAdRequestStartSuccess(adOptions, adConfig);
        AdLifecycleListenerContract.AdLifecycleListener global = global();
        // The config's field for this type may itself be null, which is why every event checks
        // before calling.
        if (global != null) global.onAdRequestStartSuccess(adOptions, adConfig);
    }

    @Override
    public void onAdRequestStartFailure(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig) {
        mListener.onAdRequestStartFailure(adOptions, adConfig);
        AdLifecycleListenerContract.AdLifecycleListener global = global();
        if (global != null) global.onAdRequestStartFailure(adOptions, adConfig);
    }

    @Override
    public void onAdRequest(IAd ad) {
        mListener.onAdRequest(ad);
        AdLifecycleListenerContract.AdLifecycleListener global = global();
        if (global != null) global.onAdRequest(ad);
    }

    @Override
    public void onAdLoadSuccess(IAd ad) {
        mListener.onAdLoadSuccess(ad);
        AdLifecycleListenerContract.AdLifecycleListener global = global();
        if (global != null) global.onAdLoadSuccess(ad);
    }

    @Override
    public void onAdLoadFailure(@Nullable IAd ad, AdError adError) {
        mListener.onAdLoadFailure(ad, adError);
        AdLifecycleListenerContract.AdLifecycleListener global = global();
        if (global != null) global.onAdLoadFailure(ad, adError);
    }

    @Override
    public void onAdShow(Object ad) {
        mListener.onAdShow(ad);
        AdLifecycleListenerContract.AdLifecycleListener global = global();
        if (global != null) global.onAdShow(ad);
    }

    @Override
    public void onAdClick(Object ad) {
        mListener.onAdClick(ad);
        AdLifecycleListenerContract.AdLifecycleListener global = global();
        if (global != null) global.onAdClick(ad);
    }

    @Override
    public void onAdClosed(Object ad) {
        mListener.onAdClosed(ad);
        AdLifecycleListenerContract.AdLifecycleListener global = global();
        if (global != null) global.onAdClosed(ad);
    }

    @Override
    public void onUserEarnedReward(Object ad) {
        mListener.onUserEarnedReward(ad);
        AdLifecycleListenerContract.AdLifecycleListener global = global();
        if (global != null) global.onUserEarnedReward(ad);
    }

    @Override
    public void onAdFailedToShow(Object ad, AdError adError) {
        mListener.onAdFailedToShow(ad, adError);
        AdLifecycleListenerContract.AdLifecycleListener global = global();
        if (global != null) global.onAdFailedToShow(ad, adError);
    }
}
