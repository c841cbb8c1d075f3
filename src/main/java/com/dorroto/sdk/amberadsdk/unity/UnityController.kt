/*
 * Loads a Unity ad through the BaseAdController setup. loadAd checks the request in a fixed order.
 * On the first problem it reports to mLoadListener and stops. Only a fully valid interstitial
 * request reaches UnityInterstitialAd.
 */
package com.dorroto.sdk.amberadsdk.unity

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
import com.dorroto.sdk.amberadsdk.unity.interstitial.UnityInterstitialAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

class UnityController @Throws(AdException::class) constructor(context: Context, adConfig: BaseAdConfig) : BaseAdController(context,
        adConfig) {

    /**
     * Public property holding the constructor's context, so loadAd can test whether it is an
     * Activity.
     */
    val context = context

    @SuppressLint("MissingPermission")
    override fun loadAd() {
        // 3 is the interstitial ad type, which needs an Activity
        if (mAdConfig.adTypeId == 3 && context !is Activity) {
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "activity is null"))
            return
        }
        // The checks run in order, so an interstitial request from a non-Activity context reports
        // "activity is null" even when the appId is also empty. Any other type with an empty appId
        // reports "appId is null" rather than the unsupported-type message.
        if (TextUtils.isEmpty(mSdkAppId)) {
            AmberAdLog.w(AdTypeNameGetter.getTypeName(mAdTypeId) + " " + AdPlatformNameGetter.getPlatformName(mAdPlatformId) + " appId is null.")
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "appId is null"))
            return
        }
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w(AdTypeNameGetter.getTypeName(mAdTypeId) + " " + AdPlatformNameGetter.getPlatformName(mAdPlatformId) + " placementId is null.")
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "placementId is null"))
            return
        }


        when (mAdConfig.adTypeId) {
            3 -> {
                // A new UnityInterstitialAd is built on every call and given this controller. It
                // receives mOriginContext, not the context checked above.
                UnityInterstitialAd(mOriginContext, this).loadAd()
            }
            else -> {

                mLoadListener.onAdLoadFailure(this, AdError.create(this, "Don't support AdTypeId:" + mAdConfig.adTypeId + "."))
            }
        }

    }
}
