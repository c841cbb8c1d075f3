/*
 * Loads a Smaato ad for one configuration. loadAd fails through the load listener when no
 * placement id is set; otherwise it creates the banner or interstitial wrapper for the configured
 * type and starts its load. Unlike the PubNative loader, it checks no app id and does not require
 * an Activity for interstitials.
 */
package com.dorroto.sdk.amberadsdk.smaato

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.smaato.banner.SmattoBannerAd
import com.dorroto.sdk.amberadsdk.smaato.interstitial.SmaatoInterstitialAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

class SmattoController @Throws(AdException::class) constructor(
    val context: Context,
    adConfig: BaseAdConfig
) : BaseAdController(context, adConfig) {

    @SuppressLint("MissingPermission")
    override fun loadAd() {
        // Both a null and an empty placement id fail here, before any wrapper is built.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w("${AdTypeNameGetter.getTypeName(mAdTypeId)} ${AdPlatformNameGetter.getPlatformName(mAdPlatformId)} placementId is null.")
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "placementId is null"))
            return
        }

        // 2: banner, 3: interstitial
        when (mAdConfig.adTypeId) {
            2 -> SmattoBannerAd(mOriginContext, this).loadAd()
            3 -> SmaatoInterstitialAd(mOriginContext, this).loadAd()
            else -> {
                // Any other type id ends the load with one failure naming that id; no wrapper is
                // created.
                mLoadListener.onAdLoadFailure(this, AdError.create(this, "Don't support AdTypeId:${mAdConfig.adTypeId}."))
            }
        }
    }
}
