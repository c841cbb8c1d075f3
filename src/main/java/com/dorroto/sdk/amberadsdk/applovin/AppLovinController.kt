/*
 * Loads an AppLovin ad for one config, choosing among six ad classes by `adTypeId` and the
 * creator's `useMax` flag. It first checks that a placement id exists and that MAX is given an
 * Activity context. It then creates the matching ad with this controller as owner and calls
 * `loadAd` on it at once. The MAX classes from the max package take an Activity, while the others
 * accept any context. Every early failure goes to `mLoadListener.onAdLoadFailure` with an
 * `AdError`.
 */
package com.dorroto.sdk.amberadsdk.applovin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.applovin.max.banner.AppLovinBannerAd
import com.dorroto.sdk.amberadsdk.applovin.max.interstitial.AppLovinInterstitialAd
import com.dorroto.sdk.amberadsdk.applovin.max.reward.AppLovinRewardVideoAd
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

/**
 * AppLovin
 *
 */
class AppLovinController @Throws(AdException::class) constructor(
    val context: Context,
    adConfig: BaseAdConfig
) : BaseAdController(context, adConfig) {

    @SuppressLint("MissingPermission")
    override fun loadAd() {
        // A null or empty placement id fails before any SDK object is created.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w(
                AdTypeNameGetter.getTypeName(mAdTypeId)
                        + " " + AdPlatformNameGetter.getPlatformName(mAdPlatformId) + " placementId is null."
            );
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "placementId is null"));
            return
        }
        // Reads `useMax` from the registered creator, so `AppLovinAdPlatformCreator` must be
        // registered before loading.
        val useMax = AppLovinAdPlatformCreator.get().useMax
        if (useMax) {
            // MAX ad classes need an Activity. Rejecting other contexts here is what lets the `as
            // Activity` casts below succeed.
            if (mOriginContext !is Activity) {
                AmberAdLog.w("${getAdPlatformId()} Activity context is null")
                mLoadListener.onAdLoadFailure(this, AdError.create(this, "Activity context is null"))
                return
            }
        }
        // Example: `adTypeId` 3 with `useMax` false builds the interstitial from the non-MAX
        // interstitial package with `mOriginContext`. Any id other than 2, 3 or 4 reports an
        // unsupported-type failure.
        when (mAdConfig.adTypeId) {
            3 -> {
                if (useMax) {
                    AppLovinInterstitialAd(mOriginContext as Activity,
                        this).loadAd()
                } else {
                    com.dorroto.sdk.amberadsdk.applovin.interstitial.AppLovinInterstitialAd(mOriginContext,
                        this).loadAd()
                }
            }
            2 -> {
                if (useMax) {
                    AppLovinBannerAd(mOriginContext as Activity,
                        this).loadAd()
                } else {
                    com.dorroto.sdk.amberadsdk.applovin.banner.AppLovinBannerAd(mOriginContext,
                        this).loadAd()
                }
            }
            4 -> {
                if (useMax) {
                    AppLovinRewardVideoAd(mOriginContext as Activity,
                        this).loadAd()
                } else {
                    com.dorroto.sdk.amberadsdk.applovin.reward.AppLovinRewardVideoAd(mOriginContext,
                        this).loadAd()
                }
            }
            else -> mLoadListener.onAdLoadFailure(this, AdError.create(this, "Don't support AdTypeId:${mAdConfig.adTypeId}."));
        }
    }
}
