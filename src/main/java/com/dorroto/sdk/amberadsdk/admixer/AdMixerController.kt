/*
 * Loads AdMixer ads for one ad config. loadAd checks the context and the placement id, then hands
 * off to the native, banner or interstitial ad class chosen by type id. Each failure goes to
 * mLoadListener instead of being thrown. Bidding listeners are collected in a list that others
 * read through onBiddingListeners.
 */
package com.dorroto.sdk.amberadsdk.admixer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admixer.banner.AdMixerBannerAd
import com.dorroto.sdk.amberadsdk.admixer.interstitial.AdMixerInterstitialAd
import com.dorroto.sdk.amberadsdk.admixer.native_.AdMixerNativeAd
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt
import com.dorroto.sdk.amberadsdk.protocol.OnBiddingListener
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

class AdMixerController @Throws(AdException::class) constructor(val context: Context, adConfig: BaseAdConfig) :
    BaseAdController(context, adConfig), IBiddingExt {

    private val mOnBiddingListeners = mutableListOf<OnBiddingListener>()

    /**
     * This is a read-only view of the same list, so listeners added later also show up through it.
     */
    val onBiddingListeners: List<OnBiddingListener> = mOnBiddingListeners

    @SuppressLint("MissingPermission")
    override fun loadAd() {
        // 横幅和插屏需要 Activity 上下文
        if ((mAdConfig.adTypeId == 2 || mAdConfig.adTypeId == 3)
                && context !is Activity
        ) {
            AmberAdLog.w("$adPlatformId Activity context is null")
            mLoadListener.onAdLoadFailure(
                    this,
                    AdError.create(this, "Activity context is null")
            )
            return
        }

        // TextUtils.isEmpty treats null and "" alike, so both end the load here.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w("${AdTypeNameGetter.getTypeName(mAdTypeId)} ${AdPlatformNameGetter.getPlatformName(mAdPlatformId)} placementId is null.")
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "placementId is null"))
            return
        }
        when (mAdConfig.adTypeId) {
            1 -> {
                // Each ad object receives mOriginContext and this controller and is not stored by
                // the controller.
                AdMixerNativeAd(mOriginContext, this).loadAd()
            }
            2 -> {
                AdMixerBannerAd(mOriginContext, this).loadAd()
            }
            3 -> {
                AdMixerInterstitialAd(mOriginContext, this).loadAd()
            }
            else -> {
                // Unknown type ids, such as 4, fail with a message naming the id.
                mLoadListener.onAdLoadFailure(
                        this,
                        AdError.create(this, "Don't support AdTypeId:${mAdConfig.adTypeId}.")
                )
            }
        }
    }

    override fun addOnBiddingListener(onBiddingListener: OnBiddingListener?) {
        // Null listeners are skipped; the same listener added twice is stored twice.
        if (onBiddingListener != null) {
            mOnBiddingListeners.add(onBiddingListener)
        }
    }

    override fun notifyWinner() {
    }

    override fun notifyLose() {
    }

    override fun notifyWinLossPlacement(
            winPlacementId: String?,
            winPrice: Double,
            lossPlacementId: String?,
            lossPrice: Double
    ) {
    }

    override fun getVirtualEcpm(): Double {
        return -1.0
    }

}
