/*
 * Wraps a MAX rewarded ad for one placement id in the SDK's reward-video base class. The MAX ad
 * object is fetched when the object is built, and the init block attaches the listener. That
 * listener turns each MAX callback into calls on mLoadListener or mInteractionListener. loadAd
 * reports the request and then starts the MAX load, and only the first load outcome is passed on,
 * guarded by hasCallback. realShowAd shows the ad under the same placement id, and destroyAd
 * releases the MAX object before notifying destruction.
 */
package com.dorroto.sdk.amberadsdk.applovin.max.reward

import android.app.Activity

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

class AppLovinRewardVideoAd constructor(activity: Activity, ownerController: IAdController) :
    AmberRewardVideoAdImpl(activity, ownerController) {

    /**
     * The placement id from the base class keys this instance and is also passed to showAd, so
     * both calls address the same ad unit.
     */
    private var mRewardVideoAd = MaxRewardedAd.getInstance(requestSdkPlacementId, activity)

    override fun destroyAd() {
        mRewardVideoAd.destroy()
        notifyAdDestroy()
    }

    override fun initAd() {
        mRewardVideoAd.setListener(mMaxAdListener)
    }

    override fun isAdLoad(): Boolean {
        return mRewardVideoAd.isReady
    }

    override fun loadAd() {
        // The request is reported before the network load starts, so listeners see onAdRequest
        // ahead of any success or failure.
        mLoadListener.onAdRequest(this@AppLovinRewardVideoAd)
        mRewardVideoAd.loadAd()
    }

    override fun realShowAd(activity: Activity) {
        mRewardVideoAd.showAd(requestSdkPlacementId)
    }

    private val mMaxAdListener: MaxRewardedAdListener = object : MaxRewardedAdListener {
        override fun onAdDisplayed(ad: MaxAd?) {

        }

        override fun onAdClicked(ad: MaxAd?) {
            mInteractionListener.onAdClick(this@AppLovinRewardVideoAd)
        }

        override fun onAdHidden(ad: MaxAd?) {
            mInteractionListener.onAdClosed(this@AppLovinRewardVideoAd)
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
            // hasCallback is shared with onAdLoaded: whichever load result arrives first sets it,
            // and any later result on this object is dropped, so the load listener hears at most
            // one outcome.
            if (hasCallback) {
                return
            }
            hasCallback = true
            mLoadListener.onAdLoadFailure(
                this@AppLovinRewardVideoAd,
                AdError.create(
                    this@AppLovinRewardVideoAd,
                    error.code,
                    error.message
                )
            )
        }

        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError) {
            mInteractionListener.onAdFailedToShow(
                this@AppLovinRewardVideoAd, AdError.create(
                    this@AppLovinRewardVideoAd,
                    error.code,
                    error.message
                )
            )
        }

        // The show is reported when the video starts, not from onAdDisplayed; onAdDisplayed and
        // onRewardedVideoCompleted forward nothing.
        override fun onRewardedVideoStarted(ad: MaxAd?) {
            mInteractionListener.onAdShow(this@AppLovinRewardVideoAd)
        }

        override fun onRewardedVideoCompleted(ad: MaxAd?) {

        }

        override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
            mInteractionListener.onUserEarnedReward(this@AppLovinRewardVideoAd)
        }

        override fun onAdLoaded(ad: MaxAd?) {
            if (hasCallback) {
                return
            }
            hasCallback = true
            mLoadListener.onAdLoadSuccess(this@AppLovinRewardVideoAd)

        }

    }

    /**
     * Properties and init blocks run in source order, so this block must stay below
     * mMaxAdListener; placed above it, initAd would pass a listener that is not yet assigned.
     */
    init {
        initAd()
    }
}
