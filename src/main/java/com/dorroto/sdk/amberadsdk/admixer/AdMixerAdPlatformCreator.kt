/*
 * Registers the AdMixer network with the SDK under platform id 50025 and name "admixer", and
 * builds an AdMixerController for each ad request. init configures the AdMixer SDK once per
 * creator, guarded by mInit. The extension hands MoPub an AdMixer renderer built from the caller's
 * view binder.
 */
package com.dorroto.sdk.amberadsdk.admixer

import android.content.Context
import com.dorroto.sdk.amberadsdk.AbsExtension
import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.IExtension
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.dorroto.sdk.amberadsdk.utils.IdUtil
import com.dorroto.sdk.amberadsdk.utils.Utils
import com.mopub.mediation.admixer.AdMixerAdRenderer
import net.admixer.sdk.SDKSettings
import net.admixer.sdk.utils.Settings

class AdMixerAdPlatformCreator : AbstractAdPlatformCreator() {
    override fun getExtension(): IExtension {
        return object : AbsExtension() {
            /**
             * The binder is passed straight to AdMixerAdRenderer, so the native layout comes from
             * the caller's AmberViewBinder.
             */
            override fun getMoPubAdRenderers(amberViewBinder: AmberViewBinder) = listOf<Any>(AdMixerAdRenderer(amberViewBinder))
        }
    }

    override fun getAdPlatformId(): Int {
        return 50025
    }

    override fun getAdPlatformName(): String {
        return "admixer"
    }

    override fun init(context: Context?, appKey: String?, initListener: OnPlatformInitListener?) {
        initListener?.onInitStart()
        // Setup runs only on the first call; later calls still report onInitSuccess, so a given
        // listener sees start followed by success every time.
        if (!mInit) {
            mInit = true
            // The device advertising id goes into AdMixer's settings before the request URL is
            // set.
            Settings.getSettings().aaid = IdUtil.getDeviceAdID(context)
            SDKSettings.setRequestBaseUrl("https://adx.adsgaga.com/sdk.aspx")
        }
        initListener?.onInitSuccess(adPlatformId)
    }

    override fun getAdVersionCode(): Int {
        return Utils.getIntMetaData("LIB_AD_ADMIXER_VERSION_CODE")
    }

    override fun createAdController(
        context: Context,
        adConfig: BaseAdConfig
    ): IAdController? {
        var config = adConfig
        // In test mode the config is rebuilt with a test placement id for native (1), banner (2)
        // or interstitial (3); any other type id keeps the original config.
        if (AmberAdSdk.getInstance().isTestAd) {
            when (config.adTypeId) {
                1 ->
                    config = NativeAdConfig.newBuilder(adConfig)
                        .sdkTestPlacementId("YOUR_ADMIXER_NATIVE_TEST_PLACEMENT_ID").build()
                2 ->
                    config =
                        BannerAdConfig.newBuilder(adConfig)
                            .sdkTestPlacementId("YOUR_ADMIXER_BANNER_TEST_PLACEMENT_ID").build()
                3 ->
                    config =
                        InterstitialAdConfig.newBuilder(adConfig)
                            .sdkTestPlacementId("YOUR_ADMIXER_INTERSTITIAL_TEST_PLACEMENT_ID").build()
            }
        }
        // An AdException from the constructor becomes null, so callers must handle a missing
        // controller.
        return try {
            AdMixerController(context, config)
        } catch (e: AdException) {
            null
        }
    }

}
