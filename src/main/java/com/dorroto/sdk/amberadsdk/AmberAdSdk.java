package com.dorroto.sdk.amberadsdk;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.protocol.impl.ImplUtil;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdPvAnalytics;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.imageloader.IImageLoaderEngine;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.listener.OnAllPlatformsInitListener;
import com.dorroto.sdk.amberadsdk.manager.IAdManagerFactory;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * The global entrance for using our SDK.
 * All the public function of our SDK are exposed from this class.
 */
@Keep
public abstract class AmberAdSdk {

    /**
     * Key name only; nothing in this class reads or writes it.
     */
    public static final String KEY_FLOW_INTERSTITIAL_ACTIVITY = "key_flow_interstitial_activity";

    /**
     * Resolves the concrete SDK through ImplUtil, keyed by this abstract class.
     */
    public static AmberAdSdk getInstance() {
        return ImplUtil.getInstance(AmberAdSdk.class);
    }

    /**
     * Get the app id.
     */
    public abstract String getAppID();

    /**
     * Whether the test Ad mode is enabled.
     */
    public abstract boolean isTestAd();

    /**
     * The entrance for SDK initiation.
     * @param initialConfig The initial configuration.
     */
    public abstract AmberAdSdk initSDK(@NonNull InitialConfig initialConfig);

    @Deprecated
    public abstract void unInit();

    public abstract Context getContext();

    @Nullable
    public abstract InitialConfig getInitialConfig();

    @NonNull
    public abstract AdsGlobalConfig getGlobalConfig();

    public abstract long getFirstOpenTime();

    public abstract void setAdChoicesPlacement(int placement);

    public abstract int getAdChoicesPlacement();

    public abstract boolean isAmberAdBlockerCanUse();

    public abstract void setAmberAdBlockerCanUse(boolean amberAdBlockerCanUse);

    public abstract void setBiddingEcpmFactors(double[] factorsArr);

    public abstract void setAdBlockerPkgNameList(List<String> packageNames);

    public abstract List<String> getAdBlockerPkgNameList();

    public abstract void setAdBlockPlugin(@Nullable IAdBlockPlugin adBlockPlugin);

    public abstract IAdManagerFactory getAdManagerFactory();

    public abstract Map<Integer, IAdPlatformCreator> getAdPlatformCreators();

    /**
     * Set the logging level.
     * @param level the minimum level to show logs.
     */
    public abstract void logLevel(Level level);

    public abstract AdPvAnalytics getAdPvAnalytics();

    /**
     * eventName is never null. eventData may be null.
     */
    public interface OnEventSendCallback {
        /**
         * The callback of event sent.
         */
        void onEventSend(@NonNull String eventName, @Nullable Bundle eventData);
    }

    /**
     * Settings that apply across all placements. biddingEcpmFactors stays null until a caller sets
     * it.
     */
    public static class AdsGlobalConfig {

        @Nullable
        public double[] biddingEcpmFactors;

        /**
         * Marker value -1 for a factor that has no value. Nothing in this class writes it into the
         * array.
         */
        public final static double BIDDING_ECPM_FACTOR_UNSET = -1;

        public double[] getBiddingEcpmFactors() {
            return biddingEcpmFactors;
        }

        /**
         * Stores the caller's array reference itself, so later edits to that array show through
         * here. Passing null clears the factors.
         */
        public void setBiddingEcpmFactors(@Nullable double[] biddingEcpmFactors) {
            this.biddingEcpmFactors = biddingEcpmFactors;
        }
    }

    /**
     * The initial configuration class for AmberAdSdk. Please refer to the
     * Builder's detailed function comment for more information.
     */
    public static class InitialConfig {
        public String mAppId;
        public long mFirstOpenTime;
        public OnAllPlatformsInitListener mInitListener;
        /**
         * A LinkedHashMap keeps creators in the order addAdPlatform added them, so iterating over
         * platforms follows that order.
         */
        public Map<Integer, IAdPlatformCreator> mAdPlatformCreators  = new LinkedHashMap<>();
        @Nullable
        public IImageLoaderEngine mImageLoaderEngine;
        @Nullable
        public INativeAdListener<AmberNativeAd> mNativeAdListener;
        @Nullable
        public IMultiAdListener<AmberMultiNativeAd> mMultiAdListener;
        @Nullable
        public IBannerAdListener<AmberBannerAd> mBannerAdListener;
        @Nullable
        public IInterstitialAdListener<AmberInterstitialAd> mInterstitialAdListener;
        @Nullable
        public IRewardVideoAdListener<AmberRewardVideoAd> mRewardVideoAdListener;
        @Nullable
        public OnEventSendCallback mOnEventSendCallback;
        public boolean isShowLog;

        /**
         * Statistical events are off unless enableAdStatistical(true) is called on the Builder.
         */
        public boolean mEnableAdStatistical = false;

        @Nullable
        public OnEventSendCallback getOnEventSendCallback() {
            return mOnEventSendCallback;
        }

        public boolean isAdStatisticalEnabled() {
            return mEnableAdStatistical;
        }

        /**
         * Private, so configs can only be made through Builder.
         */
        private InitialConfig() {}

        public static class Builder {
            /**
             * Every setter writes straight into this one instance. build() returns the same
             * object, so calling a setter after build() still changes the config already handed
             * out.
             */
            public InitialConfig mInitialConfig;

            /**
             * Constructor with only the app id; the first open time is 0 and logs are hidden.
             */
            public Builder(String appId) {
                this(appId, false);
            }

            /**
             * Constructor with the app id and the log flag; the first open time is 0.
             */
            public Builder(String appId, boolean isShowlog) {
                this(appId, 0L,isShowlog);
            }

            /**
             * Constructor.
             */
            public Builder(String appId, long firstOpenTime, boolean isShowLog) {
                // The config is created here, with the first open time defaulting to 0 through the
                // shorter constructors.
                mInitialConfig = new InitialConfig();
                mInitialConfig.mAppId = appId;
                mInitialConfig.mFirstOpenTime = firstOpenTime;
                mInitialConfig.isShowLog= isShowLog;
            }

            /**
             * Set the initialization listener of all ad platforms.
             */
            public Builder setOnAllPlatformsInitListener(@NonNull OnAllPlatformsInitListener initListener) {
                mInitialConfig.mInitListener = initListener;
                return this;
            }

            /**
             * Set the customized image load engine.
             */
            public Builder setImageLoaderEngine(@NonNull IImageLoaderEngine imageLoaderEngine) {
                mInitialConfig.mImageLoaderEngine = imageLoaderEngine;
                return this;
            }

            /**
             * Add a third-party ad platform creator; a platform id that was already added is ignored.
             */
            public Builder addAdPlatform(@NonNull IAdPlatformCreator adPlatformCreator) {
                // The @NonNull annotation is only a hint, so a null creator is rejected here at
                // run time with IllegalArgumentException.
                if (adPlatformCreator == null) {
                    throw new IllegalArgumentException("IAdPlatformCreator must be not null.");
                }
                int platformId = adPlatformCreator.getAdPlatformId();
                // The first creator for a platform id wins. Adding another creator with the same
                // id leaves the first in place and raises no error.
                if (!mInitialConfig.mAdPlatformCreators.containsKey(platformId)) {
                    mInitialConfig.mAdPlatformCreators.put(platformId, adPlatformCreator);
                }
                return this;
            }

            /**
             * The global callback for native ad saving,loading and clicking events.
             */
            public Builder setGlobalNativeAdListener(@Nullable INativeAdListener<AmberNativeAd> listener) {
                mInitialConfig.mNativeAdListener = listener;
                return this;
            }

            /**
             * The global callback for multi-native ad saving,loading and clicking events.
             */
            public Builder setGlobalMultiAdListener(@Nullable IMultiAdListener<AmberMultiNativeAd> multiAdListener) {
                this.mInitialConfig.mMultiAdListener = multiAdListener;
                return this;
            }

            /**
             * The global callback for banner ad saving,loading and clicking events.
             */
            public Builder setGlobalBannerAdListener(@Nullable IBannerAdListener<AmberBannerAd> adListener) {
                mInitialConfig.mBannerAdListener = adListener;
                return this;
            }

            /**
             * The global callback for interstitial ad saving,loading and clicking events.
             */
            public Builder setGlobalInterstitialAdListener(@Nullable IInterstitialAdListener<AmberInterstitialAd> adListener) {
                mInitialConfig.mInterstitialAdListener = adListener;
                return this;
            }

            /**
             * The global callback for reward video ad saving,loading and clicking events.
             */
            public Builder setGlobalRewardVideoAdListener(@Nullable IRewardVideoAdListener<AmberRewardVideoAd> adListener) {
                mInitialConfig.mRewardVideoAdListener = adListener;
                return this;
            }

            /**
             * The callback for all sent events.
             */
            public Builder setOnEventSendCallback(@Nullable OnEventSendCallback eventSendCallback) {
                mInitialConfig.mOnEventSendCallback = eventSendCallback;
                return this;
            }

            /**
             * Enable or disable sending all Ad statistical events. Disabled by default.
             */
            public Builder enableAdStatistical(boolean enable) {
                mInitialConfig.mEnableAdStatistical = enable;
                return this;
            }

            /**
             * Nothing is validated here; a null app id or an empty platform map passes through
             * unchanged.
             */
            public InitialConfig build() {
                return mInitialConfig;
            }
        }
    }
}
