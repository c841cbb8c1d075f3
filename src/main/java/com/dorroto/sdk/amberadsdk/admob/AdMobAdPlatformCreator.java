/*
 * Registers AdMob as an ad platform: it reports the platform's id, name and version, starts the
 * Mobile Ads SDK once, creates an AdMobController for each ad config, and exposes MoPub adapter
 * and renderer classes for mediation. On construction it stores the adaptive banner height for the
 * global context in the bundle. In test-ad mode, configs are rebuilt with fixed test app and
 * placement ids before the controller is made.
 */
package com.dorroto.sdk.amberadsdk.admob;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.AbsExtension;
import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IExtension;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.nativeads.GooglePlayServicesAdRendererCompat;

import java.util.Arrays;
import java.util.List;

public class AdMobAdPlatformCreator extends AbstractAdPlatformCreator {

    /**
     * Bundle key under which the constructor stores the adaptive banner height in pixels.
     */
    public static final String KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT = "key_admob_adaptive_ad_size_height";

    public AdMobAdPlatformCreator() {
        // Uses the global context, since the constructor has no context parameter.
        Context context = GlobalConfig.getInstance().getGlobalContext();
        AdSize adSize = Utils.getAdaptiveAdSize(context);
        getBundle().putInt(KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT, adSize.getHeightInPixels(context));
    }

    @Override
    public int getAdPlatformId() {
        return 50002;
    }

    @Override
    public String getAdPlatformName() {
        return "admob";
    }

    @Override
    public int getAdVersionCode() {
        // The version comes from the LIB_AD_ADMOB_VERSION_CODE meta-data entry rather than a
        // constant.
        return com.dorroto.sdk.amberadsdk.utils.Utils.getIntMetaData("LIB_AD_ADMOB_VERSION_CODE");
    }

    @Override
    public void init(Context context, String appId, @Nullable final OnPlatformInitListener initListener) {
        // mInit is set before initialization starts, so a second call returns at once even if the
        // first failed or is still running. The listener passed to any later call gets no
        // callbacks.
        if (!mInit) {
            mInit = true;
            if (initListener != null) {
                initListener.onInitStart();
            }
            try {
                // Success is reported whenever the completion callback fires, whatever per-adapter
                // status it carries. Only an exception thrown synchronously by initialize leads to
                // onInitFailure.
                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        if (initListener != null) {
                            initListener.onInitSuccess(getAdPlatformId());
                        }
                    }
                });
            } catch (Exception e) {
                if (initListener != null) {
                    initListener.onInitFailure(getAdPlatformId(), InitError.create("Init Exception"));
                }
            }
        }
    }

    @Override
    public IAdController createAdController(@NonNull Context context,
                                                 @NonNull BaseAdConfig adConfig) {
        // In test mode the incoming config is replaced by a copy with test ids, chosen by
        // adTypeId; any type id other than 1 to 4 keeps the original config.
        if (AmberAdSdk.getInstance().isTestAd()) {
            // 1: native, 2: banner, 3: interstitial, 4: reward
            switch (adConfig.adTypeId) {
                case 1:
                    adConfig = NativeAdConfig.newBuilder(adConfig)
                            .sdkTestAppId("ca-app-pub-3940256099942544")
                            .sdkTestPlacementId("ca-app-pub-3940256099942544/2247696110").build();
                    break;
                case 2:
                    adConfig = BannerAdConfig.newBuilder(adConfig)
                            .sdkTestAppId("ca-app-pub-3940256099942544")
                            .sdkTestPlacementId("ca-app-pub-3940256099942544/6300978111").build();
                    break;
                case 3:
                    adConfig = InterstitialAdConfig.newBuilder(adConfig)
                            .sdkTestAppId("ca-app-pub-3940256099942544")
                            .sdkTestPlacementId("ca-app-pub-3940256099942544/1033173712").build();
                    break;
                case 4:
                    adConfig = RewardAdConfig.newBuilder(adConfig)
                            .sdkTestAppId("ca-app-pub-3940256099942544")
                            .sdkTestPlacementId("ca-app-pub-3940256099942544/5224354917").build();
                    break;
            }
        }
        try {
            // An AdException from the constructor yields null, so callers must check the returned
            // controller.
            return new AdMobController(context, adConfig);
        } catch (AdException e) {
            return null;
        }
    }

    @Nullable
    @Override
    public IExtension getExtension() {
        // Builds a new extension object on each call. It returns the MoPub adapter configuration
        // class name and a list holding one renderer bound to the given view binder.
        return new AbsExtension() {//此项仅供mopub中介使用
            @Nullable
            @Override
            public String getMoPubAdapterConfigurationClass() {
                return GooglePlayServicesAdapterConfiguration.class.getName();
            }

            @Nullable
            @Override
            public List<Object> getMoPubAdRenderers(@NonNull AmberViewBinder amberViewBinder) {
                return Arrays.asList(new Object[]{new GooglePlayServicesAdRendererCompat(amberViewBinder)});
            }
        };
    }
}
