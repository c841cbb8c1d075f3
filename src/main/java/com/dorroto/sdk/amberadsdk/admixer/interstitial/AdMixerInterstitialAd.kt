/*
 * Wraps an AdMixer interstitial view as an Amber interstitial. Setup happens in the constructor,
 * and loadAd starts the request. The listener reports the first load result; on success it pushes
 * the SDK price out as eCPM to this ad, its AdMixerController and every bidding listener.
 * realShowAd displays the ad, isAdLoad asks the SDK whether it is ready, and collapse callbacks
 * are reported as closes.
 */
package com.dorroto.sdk.amberadsdk.admixer.interstitial

import android.app.Activity
import android.content.Context

import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admixer.AdMixerController
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl

import net.admixer.sdk.AdListener
import net.admixer.sdk.AdView
import net.admixer.sdk.InterstitialAdView
import net.admixer.sdk.ResultCode

class AdMixerInterstitialAd(context: Context, ownerController: IAdController) : AmberInterstitialAdImpl(context, ownerController) {

    /**
     * Must stay above the init block, since initAd uses it and property initializers run in
     * declaration order.
     */
    private val mInterstitial = InterstitialAdView(activity)

    init {
        initAd()
    }

    private fun onBiddingSuccess() {
        ecpm = mInterstitial.price
        // The owner must be an AdMixerController, and any other controller makes this cast throw.
        val controller = mOwnerController as AdMixerController
        controller.ecpm = mInterstitial.price
        for (listener in controller.onBiddingListeners) {
            listener.onSuccess(controller)
        }
    }

    override fun destroyAd() {
        mInterstitial.destroy()
        notifyAdDestroy()
    }

    override fun initAd() {
        mInterstitial.setPlacementID(requestSdkPlacementId)
        mInterstitial.shouldServePSAs = AmberAdSdk.getInstance().isTestAd
        mInterstitial.setAdListener(object : AdListener {
            override fun onAdLoaded(adView: AdView?) {
                /*
				* TODO: add for prevent admixer sdk callback more than once
				* */
                if (hasCallback) {
                    // Only the first load result goes through, and repeats end here.
                    return
                }
                hasCallback = true

                // Bidding listeners hear of the price before the load listener hears of success.
                onBiddingSuccess()
                mLoadListener.onAdLoadSuccess(this@AdMixerInterstitialAd)
            }

            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                /*
				* TODO: add for prevent admixer sdk callback more than once
				* */
                if (hasCallback) {
                    return
                }
                hasCallback = true

                // Enum name of the result code, or an empty message if none was given.
                val errorMsg = resultCode?.name ?: ""
                mLoadListener.onAdLoadFailure(this@AdMixerInterstitialAd, AdError.create(this@AdMixerInterstitialAd, errorMsg))
            }

            override fun onAdClicked(adView: AdView?) {
                mInteractionListener.onAdClick(this@AdMixerInterstitialAd)
            }

            override fun onAdClicked(adView: AdView?, clickUrl: String?) {

            }

            override fun onAdExpanded(adView: AdView?) {

            }

            // The interstitial collapsing is reported to the app as the ad closing.
            override fun onAdCollapsed(adView: AdView?) {
                mInteractionListener.onAdClosed(this@AdMixerInterstitialAd)
            }
        })
    }

    override fun realShowAd(activity: Activity) {
        // The show event is reported as soon as show() is called, without waiting for an SDK
        // callback.
        mInterstitial.show()
        mInteractionListener.onAdShow(this)
    }

    override fun isAdLoad(): Boolean {
        return mInterstitial.isReady
    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this)
        mInterstitial.loadAd()
    }

}
