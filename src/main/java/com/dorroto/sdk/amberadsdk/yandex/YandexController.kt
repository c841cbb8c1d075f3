/*
 * Starts loads for Yandex ads by handing this controller to the ad class that matches the config's
 * type id. A missing placement id or an unsupported type id is reported straight to mLoadListener
 * as a failure, so each path either starts a load or signals failure.
 */
package com.dorroto.sdk.amberadsdk.yandex

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.yandex.banner.YandexBannerAd
import com.dorroto.sdk.amberadsdk.yandex.interstitial.YandexInterstitialAd
import com.dorroto.sdk.amberadsdk.yandex.native_.YandexNativeAd
import com.dorroto.sdk.amberadsdk.yandex.reward.YandexRewardAd

/**
 * Description: 广告平台 Controller 类，继承 BaseAdController，需要实现每个具体广告平台的广告请求
 */
class YandexController
@Throws(AdException::class)
constructor(context: Context, adConfig: BaseAdConfig) : BaseAdController(
        context,
        adConfig) {

    // Keeps the constructor's context as a public property; loads use mOriginContext instead.
    val context: Context = context

    @SuppressLint("MissingPermission")
    override fun loadAd() {
        // TextUtils.isEmpty treats null and "" alike, so either one stops here with a logged
        // warning and a failure callback before any ad object is made.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w(AdTypeNameGetter.getTypeName(mAdTypeId) + " "
                    + AdPlatformNameGetter.getPlatformName(mAdPlatformId) + " placementId is null.")
            mLoadListener
                    .onAdLoadFailure(this, AdError.create(this, "placementId is null"))
            return
        }

        // ad type ids: 1 native, 2 banner, 3 interstitial, 4 reward
        when (mAdConfig.adTypeId) {
            // Each ad object is built with the original context and this controller and then told
            // to load; the controller keeps no reference to it.
            1 -> YandexNativeAd(mOriginContext, this).loadAd()
            4 -> YandexRewardAd(mOriginContext, this).loadAd()
            2 -> {
                val ad = YandexBannerAd(mOriginContext, this)
                ad.loadAd()
            }
            3 -> {
                val ad = YandexInterstitialAd(mOriginContext, this)
                ad.loadAd()
            }
            else -> {
                mLoadListener
                        .onAdLoadFailure(
                                this,
                                AdError.create(this,
                                        "Don't support AdTypeId:${mAdConfig.adTypeId}."))
            }
        }
    }
}
