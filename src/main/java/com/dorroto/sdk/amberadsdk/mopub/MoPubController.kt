/*
 * Starts a MoPub ad load for the configured ad type, but only after three guard checks pass.
 * loadAd rejects a reward video request without an Activity context, an empty placement id and a
 * missing network, and each of these reports failure through mLoadListener and returns. Otherwise
 * it builds the ad object for type 1 to 4, passing mOriginContext and this controller as owner,
 * and calls that object's loadAd. Any other type id, such as 5, reports an unsupported-type
 * failure that names the id.
 */
package com.dorroto.sdk.amberadsdk.mopub

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.mopub.banner.MoPubBannerAd
import com.dorroto.sdk.amberadsdk.mopub.interstitial.MoPubInterstitialAd
import com.dorroto.sdk.amberadsdk.mopub.native_.MoPubNativeAd
import com.dorroto.sdk.amberadsdk.mopub.reward.MoPubRewardVideoAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.utils.NetUtil

class MoPubController @Throws(AdException::class) constructor(val context: Context, adConfig: BaseAdConfig
                                            ) : BaseAdController(context, adConfig) {

    @SuppressLint("MissingPermission")
    override fun loadAd() {
        // reward video (type 4) needs an Activity context
        if (mAdConfig.adTypeId == 4 && context !is Activity) {
            AmberAdLog.w("$adPlatformId Activity context is null")
            // Each failure passes this controller as the source of the AdError, so listeners see
            // the controller rather than an ad object.
            mLoadListener.onAdLoadFailure(this, AdError.create(this,
                    "Activity context is null"))
            return
        }

        // TextUtils.isEmpty is true for both null and "", so either one ends the load here.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w(AdTypeNameGetter.getTypeName(mAdTypeId) + " " +
                    AdPlatformNameGetter.getPlatformName(mAdPlatformId) + " placementId is null.")
            mLoadListener.onAdLoadFailure(this, AdError.create(this,
                    "placementId is null"))
            return
        }

        // check the network
        if (!NetUtil.hasNetWork(AbstractAdController.getAppContext())) {
            AmberAdLog.w("the network is unavailable")
            mLoadListener.onAdLoadFailure(this, AdError.create(this,
                    "the network is unavailable"))
            return
        }

        // 1: native, 2: banner, 3: interstitial, 4: reward video
        when (mAdConfig.adTypeId) {
            1 -> MoPubNativeAd(mOriginContext, this).loadAd()
            2 -> MoPubBannerAd(mOriginContext, this).loadAd()
            3 -> MoPubInterstitialAd(mOriginContext, this).loadAd()
            4 -> {
                // MoPubUtils is initialised with the placement id before the reward ad object is
                // created and asked to load, so this call must come first.
                MoPubUtils.getInstance().init(mOriginContext, mSdkPlacementId)
                MoPubRewardVideoAd(mOriginContext, this).loadAd()
            }
            else -> mLoadListener.onAdLoadFailure(this, AdError.create(this,
                    "Don't support AdTypeId:" + mAdConfig.adTypeId + "."))
        }
    }
}
