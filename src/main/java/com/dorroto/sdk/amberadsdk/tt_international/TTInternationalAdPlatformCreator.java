/*
 * Registers the international TT platform with the ad SDK. init configures TTAdSdk once and sets
 * mInit, and createAdController refuses to build controllers until that flag is set. In test mode,
 * init sends a fixed test app id through transformSdkAppId, and createAdController swaps in test
 * ids for banner and interstitial configs. The platform id from getAdPlatformId is used both for
 * the app-id lookup and in the init listener callbacks.
 */
package com.dorroto.sdk.amberadsdk.tt_international;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.tools.AppUtil;
import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTInternationalAdPlatformCreator extends AbstractAdPlatformCreator {

    @Override
    public IAdController createAdController(@NonNull Context activityContext, @NonNull
            BaseAdConfig adConfig) {
        // Until init has succeeded the caller gets null instead of a controller.
        if (!mInit) {
            return null;
        } else {
            if (AmberAdSdk.getInstance().isTestAd()) {
                // Only type ids 2 and 3 get test ids; any other type keeps its own config even in
                // test mode.
                switch (adConfig.adTypeId) {
                    // banner
                    case 2:
                        adConfig = BannerAdConfig.newBuilder(adConfig)
                                .sdkTestAppId("5001121").sdkTestPlacementId("945294191").build();
                        break;
                    // interstitial
                    case 3:
                        adConfig = InterstitialAdConfig.newBuilder(adConfig)
                                .sdkTestAppId("5001121").sdkTestPlacementId("901121375").build();
                        break;
                    default:
                        break;
                }
            }

            // A failing controller constructor is turned into a null return, so callers must
            // handle null here as well as before init.
            try {
                return new TTInternationalController(activityContext, adConfig);
            } catch (AdException e) {
                return null;
            }
        }
    }

    @Override
    public int getAdPlatformId() {
        return 50021;
    }

    @Override
    public String getAdPlatformName() {
        return "tt_international";
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_TT_INTERNATIONAL_VERSION_CODE");
    }

    /**
     * synchronized makes the check and set of mInit atomic, so concurrent calls cannot both
     * initialise TTAdSdk.
     */
    @Override
    public synchronized void init(Context context, String sdkAppId, @Nullable OnPlatformInitListener
            listener) {
        if (!mInit){
            // mInit is set before the SDK call, so any repeat call is a no-op that fires no
            // listener callbacks.
            mInit = true;
            if (listener != null) {
                listener.onInitStart();
            }

            if (TextUtils.isEmpty(sdkAppId)) {
                // An empty argument falls back to the app id stored in AdConfigManager for this
                // platform id.
                sdkAppId = AdConfigManager.getInstance().getAppId(getAdPlatformId());
            }
            if (!TextUtils.isEmpty(sdkAppId)) {
                // GDPR is passed as 0 when data collection is agreed and 1 otherwise, and debug
                // follows test mode.
                TTAdSdk.init(context, new TTAdConfig.Builder()
                        .appId(transformSdkAppId(sdkAppId))
                        .useTextureView(true)
                        .appName(AppUtil.a(context))
                        .allowShowPageWhenScreenLock(true)
                        .debug(AmberAdSdk.getInstance().isTestAd())
                        .supportMultiProcess(false)
                        .coppa(0)
                        .setGDPR(AdPrivacyChecker.isAgreeAuthorizeDataCollection(context)?0:1)
                        .build());

                if (listener != null) {
                    listener.onInitSuccess(getAdPlatformId());
                }
            } else {
                // Clearing the flag when no app id exists lets a later init call try again.
                mInit = false;
                if (listener != null) {
                    listener.onInitFailure(getAdPlatformId(), InitError.NO_APP_KEY);
                }
            }
        }
    }

    @Override
    public boolean isInit() {
        return mInit;
    }

    /**
     * In test mode the given id is ignored and the fixed test app id is returned; otherwise the id
     * passes through unchanged.
     */
    public static String transformSdkAppId(String sdkAppId) {
        if (AmberAdSdk.getInstance().isTestAd()) {
            return "5001121";
        }
        return sdkAppId;
    }
}
