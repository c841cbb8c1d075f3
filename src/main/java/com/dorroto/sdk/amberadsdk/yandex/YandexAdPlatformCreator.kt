/*
 * Plugs the Yandex platform into the SDK: it reports id 50031 and the name "yandex", reads its
 * version through Utils.getIntMetaData, and builds a YandexController for each ad request. In test
 * mode the config is first rebuilt with a demo placement id chosen by ad type.
 */
package com.dorroto.sdk.amberadsdk.yandex

import android.content.Context

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener
import com.dorroto.sdk.amberadsdk.utils.Utils

class YandexAdPlatformCreator : AbstractAdPlatformCreator() {
    override fun init(context: Context, appKey: String?, initListener: OnPlatformInitListener?) {
        // Initialization is flagged once and reports start and then success at once, with no
        // platform call; later calls send no callbacks, so their listeners hear nothing.
        if (!mInit) {
            mInit = true
            if (initListener != null) initListener.onInitStart()
            if (initListener != null) initListener.onInitSuccess(this.adPlatformId)
        }
    }

    override fun getAdPlatformId(): Int {
        return 50031
    }

    override fun getAdPlatformName(): String {
        return "yandex"
    }

    override fun getAdVersionCode(): Int {
        return Utils.getIntMetaData("LIB_AD_YANDEX_VERSION_CODE")
    }

    override fun createAdController(context: Context, baseAdConfig: BaseAdConfig): IAdController? {
        var config = baseAdConfig
        if (AmberAdSdk.getInstance().isTestAd) {
            // ad type ids: 1 native, 2 banner, 3 interstitial, 4 reward
            when (config.adTypeId) {
                // Any type id other than 1 to 4 keeps the original config.
                1 -> config = NativeAdConfig.newBuilder(config)
                        .sdkTestPlacementId("R-M-DEMO-native-i")
                        .build()
                2 -> config = BannerAdConfig.newBuilder(config)
                        .sdkTestPlacementId(if ((config as BannerAdConfig).bannerSize == 1003) "R-M-DEMO-300x250" else "R-M-DEMO-320x50")
                        .build()
                4 -> config = RewardAdConfig.newBuilder(config)
                        .sdkTestPlacementId("R-M-DEMO-rewarded-client-side-rtb")
                        .build()
                3 -> config = InterstitialAdConfig.newBuilder(config)
                        .sdkTestPlacementId("R-M-DEMO-320x480")
                        .build()
            }
        }
        // A constructor that throws AdException gives a null result instead of a thrown error.
        var adController: YandexController?
        try {
            adController = YandexController(context, config)
        } catch (e: AdException) {
            adController = null
        }

        return adController
    }
}
