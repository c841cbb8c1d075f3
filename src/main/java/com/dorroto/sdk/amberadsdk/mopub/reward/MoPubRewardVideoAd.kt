/*
 * Wraps MoPub rewarded ads, whose callbacks reach this object through a listener kept in
 * MoPubRewardedVideoListenerManager.mListenerList. The constructor registers that listener through
 * initAd. loadAd reports the request to mLoadListener and asks MoPubRewardedAds to load the
 * placement. The listener relays load success and failure to mLoadListener, and relays start,
 * click, close and reward events to mInteractionListener. destroyAd removes the listener from the
 * list before notifying destruction.
 */
package com.dorroto.sdk.amberadsdk.mopub.reward

import android.app.Activity
import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAds

/**
 * @description mopub video ad
 */
class MoPubRewardVideoAd(context: Context, ownerController: IAdController)
    : AmberRewardVideoAdImpl(context, ownerController) {

    /**
     * The listener is held in a field so that initAd adds the same instance that destroyAd later
     * removes.
     */
    val mMoPubRewardedVideoListenerImpl = object : MoPubRewardedVideoListenerExt() {
        override fun getSdkPlacementId(): String {
            return getRequestSdkPlacementId()
        }

        override fun onRewardedAdCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
            mInteractionListener.onUserEarnedReward(this@MoPubRewardVideoAd)
        }

        override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
            mLoadListener.onAdLoadFailure(this@MoPubRewardVideoAd,
                    AdError.create(this@MoPubRewardVideoAd, errorCode.name))
        }

        // MoPub's start of playback is what counts as the ad being shown.
        override fun onRewardedAdStarted(adUnitId: String) {
            mInteractionListener.onAdShow(this@MoPubRewardVideoAd)
        }

        override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {

        }

        override fun onRewardedAdLoadSuccess(adUnitId: String) {
            mLoadListener.onAdLoadSuccess(this@MoPubRewardVideoAd)
        }

        override fun onRewardedAdClicked(adUnitId: String) {
            mInteractionListener.onAdClick(this@MoPubRewardVideoAd)
        }

        override fun onRewardedAdClosed(adUnitId: String) {
            mInteractionListener.onAdClosed(this@MoPubRewardVideoAd)
        }
    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so the listener
     * field above already exists when initAd adds it; moving this block above the field would add
     * null.
     */
    init {
        initAd()
    }

    public override fun initAd() {
        MoPubRewardedVideoListenerManager.mListenerList.add(mMoPubRewardedVideoListenerImpl)
    }

    public override fun loadAd() {
        mLoadListener.onAdRequest(this)
        MoPubRewardedAds.loadRewardedAd(getRequestSdkPlacementId())
    }

    public override fun destroyAd() {
        MoPubRewardedVideoListenerManager.mListenerList.remove(mMoPubRewardedVideoListenerImpl)
        notifyAdDestroy()
    }

    public override fun isAdLoad(): Boolean {
        // Readiness comes from MoPub's own state for the placement, not from a local flag.
        return MoPubRewardedAds.hasRewardedAd(requestSdkPlacementId)
    }

    /**
     * show video ad
     */
    override fun realShowAd(activity: Activity) {
        MoPubRewardedAds.showRewardedAd(requestSdkPlacementId)
    }
}
