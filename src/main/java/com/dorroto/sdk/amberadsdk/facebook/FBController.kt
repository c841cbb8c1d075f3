/*
 * Starts a Facebook ad load for the shared ad controller, choosing the wrapper by the config's ad
 * type id. A missing placement id, or a type or banner size with no wrapper, is reported at once
 * through the load listener as a failure. Each wrapper gets this controller as its owner and runs
 * its own load. The result and later callbacks therefore come from the wrapper, not from this
 * class.
 */
package com.dorroto.sdk.amberadsdk.facebook

import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.facebook.banner.FBNativeBannerAd
import com.dorroto.sdk.amberadsdk.facebook.interstitial.FacebookInterstitialAd
import com.dorroto.sdk.amberadsdk.facebook.native_.FacebookNativeAd
import com.dorroto.sdk.amberadsdk.facebook.reward_video.FBRewardVideoAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

/**
 * The controller of loading ad from facebook sdk.
 */
class FBController @Throws(AdException::class) constructor(
  context: Context,
  adConfig: BaseAdConfig
) : BaseAdController(context, adConfig) {

  override fun loadAd() {
    // This check runs before any wrapper is built, so a null or empty placement id never reaches
    // the Facebook SDK. The early return keeps this method to a single failure callback.
    if (TextUtils.isEmpty(mSdkPlacementId)) {
      AmberAdLog.w(String.format("%s %s placementId is null.",
        AdTypeNameGetter.getTypeName(mAdTypeId), AdPlatformNameGetter.getPlatformName(mAdPlatformId)))
      mLoadListener.onAdLoadFailure(this, AdError.create(this, "placementId is null"))
      return
    }
    // 1: native, 2: banner, 3: interstitial, 4: rewarded video
    when (mAdConfig.adTypeId) {
      1 -> {
        FacebookNativeAd(mOriginContext, this).loadAd()
      }
      2 -> {
        // The cast assumes that a type 2 config is a BannerAdConfig; any other config class throws
        // ClassCastException here.
        val bannerAdConfig = mAdConfig as BannerAdConfig
        when (bannerAdConfig.bannerSize) {
          1001 -> {
            FBNativeBannerAd(mOriginContext, this).loadAd()
          }
          else -> {
            // Banner sizes other than 1001 fail with the same unsupported-type message as an
            // unknown ad type id.
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "Don't support AdTypeId:${mAdConfig.adTypeId}."))
          }
        }
      }
      3 -> {
        FacebookInterstitialAd(mOriginContext, this).loadAd()
      }
      4 -> {
        FBRewardVideoAd(mOriginContext, this).loadAd()
      }
      else -> {
        mLoadListener.onAdLoadFailure(this, AdError.create(this, "Don't support AdTypeId:${mAdConfig.adTypeId}."))
      }
    }
  }
}
