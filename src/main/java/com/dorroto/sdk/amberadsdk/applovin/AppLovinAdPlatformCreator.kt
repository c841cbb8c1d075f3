/*
 * Registers AppLovin as an ad platform and builds its controllers. `createAdController` may swap
 * in fixed test placement ids, then wraps the config in an `AppLovinController`. `init` runs the
 * SDK setup once per creator, guarded by `mInit`. With `useMax` it sets the MAX mediation provider
 * and leaves completion to lifecycle callbacks on the Application. Without `useMax` it calls
 * `initializeSdk` and reports success with the platform id. `get()` fetches the registered
 * instance by the same id that `getAdPlatformId` returns.
 */
package com.dorroto.sdk.amberadsdk.applovin

import android.app.Application
import android.content.Context
import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener
import com.dorroto.sdk.amberadsdk.utils.Utils
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/**
 * AppLovin
 *
 */
class AppLovinAdPlatformCreator @JvmOverloads constructor(
    val useMax: Boolean = false
) : AbstractAdPlatformCreator() {

    override fun getAdPlatformName(): String {
        return "applovin"
    }

    override fun getAdPlatformId(): Int {
        return 50027
    }

    override fun createAdController(
        context: Context,
        adConfig: BaseAdConfig
    ): IAdController? {
        var config: BaseAdConfig = adConfig
        // Test ids replace the configured placement only when test mode and `useMax` are both on;
        // otherwise, and for any `adTypeId` other than 2, 3 or 4, the incoming config is used as
        // is.
        if (AmberAdSdk.getInstance().isTestAd && useMax) {
            when (adConfig.adTypeId) {
                2 -> {
                    // For a banner, `bannerSize` 1003 (the MREC size in `AppLovinBannerAd`) gets
                    // one test id and every other size gets the other.
                    config = BannerAdConfig.newBuilder(adConfig)
                        .sdkTestPlacementId(
                            if ((adConfig as BannerAdConfig).bannerSize == 1003)
                                "27451b956049be1e"
                            else
                                "0a753945a3aeb68e"
                        )
                        .build()
                }
                3 -> {
                    config = InterstitialAdConfig.newBuilder(adConfig)
                        .sdkTestPlacementId("e299ddcfd26ccf42")
                        .build()
                }
                4 -> {
                    config = RewardAdConfig.newBuilder(adConfig)
                        .sdkTestPlacementId("45963c866b66993b")
                        .build()
                }
            }
        }
        // An `AdException` thrown while building the controller becomes null, so callers get no
        // controller instead of an exception; other exceptions still propagate.
        return try {
            AppLovinController(context,config)
        } catch (e: AdException) {
            null
        }
    }

    override fun getAdVersionCode(): Int {
        return Utils.getIntMetaData("LIB_AD_APPLOVIN_VERSION_CODE")
    }

    @Suppress("OverridingDeprecatedMember")
    override fun init(
        context: Context?,
        appKey: String?,
        initListener: OnPlatformInitListener?
    ) {
        // `onInitStart` fires before the `mInit` check, so a repeated call still reports a start
        // but then returns without any further callback from this method.
        initListener?.onInitStart()
        if (mInit) {
            return
        }
        mInit = true
        // Verbose SDK logging follows the test-ad flag.
        AppLovinSdk.getInstance(context).settings.setVerboseLogging(
            AmberAdSdk.getInstance().isTestAd)
        if (useMax) {
            // here initialize ad-mediation
            AppLovinSdk.getInstance(context).mediationProvider = "max"
            // The safe cast yields null when the context is null or its application context is not
            // an `Application`; then no lifecycle callbacks are registered and this method reports
            // nothing more.
            val application = context?.applicationContext as? Application
            application?.let {
                application.registerActivityLifecycleCallbacks(
                    AppLovinInitLifecycleCallbacks(
                        application,
                        this,
                        initListener
                    )
                )
            }
        } else {
            AppLovinSdk.initializeSdk(context,
                object : AppLovinSdk.SdkInitializationListener {
                    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
                        initListener?.onInitSuccess(adPlatformId)
                    }
                })
        }
    }

    companion object {
        @JvmStatic
        fun get(): AppLovinAdPlatformCreator {
            // The creator must already be registered under this id; the cast to a non-null type
            // throws otherwise. `AppLovinController.loadAd` relies on this.
            return AmberAdSdk.getInstance().adPlatformCreators.get(50027) as AppLovinAdPlatformCreator
        }
    }
}
