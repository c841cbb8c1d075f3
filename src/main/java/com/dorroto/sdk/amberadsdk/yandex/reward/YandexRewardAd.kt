/*
 * Adapts a Yandex rewarded ad to the AmberRewardVideoAdImpl contract. A RewardedAd is built on the
 * app context, given its block id and event listener in initAd (called from init), loaded in
 * loadAd and shown in realShowAd. Yandex events go to mLoadListener for load success or failure
 * and to mInteractionListener for show, dismissal and reward. Both load callbacks check
 * hasCallback first and set it, so while it stays true only the first load outcome reaches
 * mLoadListener.
 */
package com.dorroto.sdk.amberadsdk.yandex.reward

import android.app.Activity
import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdRequestError
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

class YandexRewardAd(
        context: Context,
        ownerController: IAdController
) : AmberRewardVideoAdImpl(context, ownerController) {

    /**
     * Built from the application context that AbstractAd returns, not from the constructor's
     * context; isAdLoad reads its isLoaded directly.
     */
    private var mRewardAd: RewardedAd = RewardedAd(AbstractAd.getAppContext())

    private val mListener = object : RewardedAdEventListener {
        override fun onAdLoaded() {
            if (hasCallback) return
            hasCallback = true
            mLoadListener.onAdLoadSuccess(this@YandexRewardAd)
        }

        override fun onAdShown() {
            mInteractionListener.onAdShow(this@YandexRewardAd)
        }

        override fun onAdDismissed() {
            mInteractionListener.onAdClosed(this@YandexRewardAd)
        }

        override fun onRewarded(reward: Reward) {
            mInteractionListener.onUserEarnedReward(this@YandexRewardAd)
        }


        // onAdLeftApplication, onAdOpened and onAdClosed are not forwarded; closing reaches
        // mInteractionListener through onAdDismissed.
        override fun onAdLeftApplication() {
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            if (hasCallback) return
            hasCallback = true
            // The Yandex error's code and description are wrapped into an AdError tied to this ad.
            mLoadListener.onAdLoadFailure(this@YandexRewardAd, AdError.create(this@YandexRewardAd, error.getCode(), error.getDescription()))
        }

        override fun onAdOpened() {
        }

        override fun onAdClosed() {
        }
    }

    // Runs after the fields above are set, so the listener is ready
    init {
        initAd()
    }

    override fun loadAd() {
        // onAdRequest is sent before the load starts, so a listener sees the request ahead of any
        // success or failure.
        mLoadListener.onAdRequest(this)
        mRewardAd.loadAd(AdRequest.builder().build())
    }

    /**
     * The Yandex ad is destroyed before destruction is notified.
     */
    override fun destroyAd() {
        mRewardAd.destroy()
        notifyAdDestroy()
    }

    override fun isAdLoad(): Boolean {
        return mRewardAd.isLoaded
    }

    override fun realShowAd(activity: Activity) {
        // The activity argument is not used; the RewardedAd shows itself.
        mRewardAd.show()
    }

    /**
     * The block id comes from getRequestSdkPlacementId(), and the listener set here is the one
     * that feeds the load and interaction listeners.
     */
    override fun initAd() {
        mRewardAd.setBlockId(getRequestSdkPlacementId())
        mRewardAd.setRewardedAdEventListener(mListener)
    }
}
