/*
 * Loads a PubNative ad for one configuration. loadAd first checks its prerequisites and, on the
 * first one missing, reports a single failure through the load listener and returns. Otherwise it
 * builds the banner or interstitial wrapper for the configured type and starts that wrapper's
 * load, so a wrapper is created only after every check passes.
 */
package com.dorroto.sdk.amberadsdk.pubnative

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.pubnative.banner.PubNativeBannerAd
import com.dorroto.sdk.amberadsdk.pubnative.interstitial.PubNativeInterstitialAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

class PubNativeController @Throws(AdException::class) constructor(
    val context: Context,
    adConfig: BaseAdConfig
) : BaseAdController(context, adConfig) {

    @SuppressLint("MissingPermission")
    override fun loadAd() {
        // ad type 3 is interstitial, which needs an Activity
        if (mAdConfig.adTypeId == 3 && context !is Activity) {
            // The Activity check looks at the constructor's context, while the wrappers below
            // receive mOriginContext instead.
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "activity is null"))
            return
        }
        // Checks run in a fixed order (Activity, then app id, then placement id), so a config
        // missing several of these reports only the first one. TextUtils.isEmpty treats null and
        // "" alike.
        if (TextUtils.isEmpty(mSdkAppId)) {
            AmberAdLog.w("${AdTypeNameGetter.getTypeName(mAdTypeId)} ${AdPlatformNameGetter.getPlatformName(mAdPlatformId)} appId is null.")
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "appId is null"))
            return
        }
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w("${AdTypeNameGetter.getTypeName(mAdTypeId)} ${AdPlatformNameGetter.getPlatformName(mAdPlatformId)} placementId is null.")
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "placementId is null"))
            return
        }

        // 2: banner, 3: interstitial
        when (mAdConfig.adTypeId) {
            // Both wrappers receive this controller along with the context. Any type id other than
            // 2 or 3 falls to the failure branch, and the message names that id.
            2 -> PubNativeBannerAd(mOriginContext, this).loadAd()
            3 -> PubNativeInterstitialAd(mOriginContext, this).loadAd()
            else -> {
                mLoadListener.onAdLoadFailure(this, AdError.create(this, "Don't support AdTypeId:${mAdConfig.adTypeId}."))
            }
        }
    }
}
