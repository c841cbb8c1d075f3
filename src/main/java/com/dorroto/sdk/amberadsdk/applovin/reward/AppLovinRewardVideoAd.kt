/*
 * Adapts the AppLovin incentivized interstitial to the SDK's reward-video base class. The
 * interstitial is created from the application context when the object is built. loadAd reports
 * the request and preloads with a load listener that passes on only the first outcome. realShowAd
 * hands three listeners to show: playback start reports the show, playback end records whether the
 * video was fully watched, and hiding the ad turns that flag into a reward and then a close.
 * mFullyWatched is the state shared between the playback and display listeners.
 */
package com.dorroto.sdk.amberadsdk.applovin.reward

import android.app.Activity
import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener

class AppLovinRewardVideoAd constructor(context: Context, ownerController: IAdController) :
    AmberRewardVideoAdImpl(context, ownerController) {

    private var mRewardVideoAd: AppLovinIncentivizedInterstitial
    /**
     * Set by videoPlaybackEnded and read in adHidden, which decides on the reward from it.
     */
    private var mFullyWatched = false

    init {
        mRewardVideoAd = AppLovinIncentivizedInterstitial.create(AbstractAd.getAppContext())
        initAd()
    }

    override fun destroyAd() {
        notifyAdDestroy()
    }

    override fun initAd() {

    }

    override fun isAdLoad(): Boolean {
        return mRewardVideoAd.isAdReadyToDisplay
    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this@AppLovinRewardVideoAd)
        mRewardVideoAd.preload(mAppLovinAdLoadListener)
    }

    override fun realShowAd(activity: Activity) {
        // The ad is shown with the application context, not the activity argument; the three
        // listeners below supply every show-time callback.
        mRewardVideoAd.show(
            AbstractAd.getAppContext(), null,
            mAppLovinAdVideoPlaybackListener,
            mAppLovinAdDisplayListener,
            mAppLovinAdClickListener
        )
    }

    /**
     * load listener
     */
    private val mAppLovinAdLoadListener: AppLovinAdLoadListener = object : AppLovinAdLoadListener {
        override fun adReceived(appLovinAd: AppLovinAd?) {
            if (hasCallback) {
                return
            }
            hasCallback = true
            mLoadListener.onAdLoadSuccess(this@AppLovinRewardVideoAd)
        }

        override fun failedToReceiveAd(errorCode: Int) {
            // Shares hasCallback with adReceived, so only the first load outcome reaches
            // mLoadListener.
            if (hasCallback) {
                return
            }
            hasCallback = true
            // This callback gives no message text, so the code doubles as the message: errorCode 5
            // yields code 5 and message "5".
            mLoadListener.onAdLoadFailure(
                this@AppLovinRewardVideoAd,
                AdError.create(this@AppLovinRewardVideoAd, errorCode, errorCode.toString())
            )
        }
    }

    /**
     * interaction listener
     */
    private val mAppLovinAdVideoPlaybackListener = object : AppLovinAdVideoPlaybackListener {
        override fun videoPlaybackEnded(
            appLovinAd: AppLovinAd?,
            percentViewed: Double,
            fullyWatched: Boolean
        ) {
            // The flag is stored rather than acted on, because the reward is only sent once the ad
            // is hidden.
            mFullyWatched = fullyWatched
        }

        override fun videoPlaybackBegan(appLovinAd: AppLovinAd?) {
            mInteractionListener.onAdShow(this@AppLovinRewardVideoAd)
        }

    }
    private val mAppLovinAdDisplayListener = object : AppLovinAdDisplayListener {
        override fun adDisplayed(appLovinAd: AppLovinAd?) {
        }

        override fun adHidden(appLovinAd: AppLovinAd?) {
            // The reward callback comes before onAdClosed, and only for a video watched to its end.
            if (mFullyWatched) {
                mInteractionListener.onUserEarnedReward(this@AppLovinRewardVideoAd)
            }
            mInteractionListener.onAdClosed(this@AppLovinRewardVideoAd)
        }

    }
    private val mAppLovinAdClickListener = object : AppLovinAdClickListener {
        override fun adClicked(appLovinAd: AppLovinAd) {
            mInteractionListener.onAdClick(this@AppLovinRewardVideoAd)
        }

    }
}
