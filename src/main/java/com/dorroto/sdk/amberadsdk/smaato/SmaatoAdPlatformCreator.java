/*
 * Plugs the Smaato platform into the ad SDK. createAdController builds a SmattoController, and in
 * test-ad mode it first rebuilds banner and interstitial configs with test app and placement ids
 * of "0". init only records that it has run and reports start and success to the listener. The
 * platform is identified by its id, its name, and a version code read from metadata.
 */
package com.dorroto.sdk.amberadsdk.smaato;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class SmaatoAdPlatformCreator extends AbstractAdPlatformCreator {
    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig baseAdConfig) {
        // The test config is rebuilt from a builder seeded with the current config. Ad types other
        // than banner and interstitial pass through unchanged.
        if (AmberAdSdk.getInstance().isTestAd()) {
            // ad type 2 is banner, 3 is interstitial
            switch (baseAdConfig.adTypeId) {
                case 2:
                    baseAdConfig = BannerAdConfig.newBuilder(baseAdConfig).sdkTestAppId("0").sdkTestPlacementId("0").build();
                    break;
                case 3:
                    baseAdConfig = InterstitialAdConfig.newBuilder(baseAdConfig).sdkTestAppId("0").sdkTestPlacementId("0").build();
                    break;
                default:
                    break;
            }
        }
        // If construction throws AdException, the caller receives null instead of an exception.
        try {
            return new SmattoController(context, baseAdConfig);
        } catch (AdException e) {
            return null;
        }
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_SMAATO_VERSION_CODE");
    }

    @Override
    public void init(Context context, String appId, @Nullable OnPlatformInitListener listener) {
        // mInit makes init run only once, so a second call returns without notifying its listener.
        if (mInit)
            return;
        mInit = true;
        if (listener != null) {
            listener.onInitStart();
            // Success is reported right after start, with this platform's id (50012).
            listener.onInitSuccess(getAdPlatformId());
        }
    }

    @Override
    public int getAdPlatformId() {
        return 50012;
    }

    @Override
    public String getAdPlatformName() {
        return "smaato";
    }
}
