/*
 * Wraps an AdMixer banner view as an Amber banner ad. The constructor builds the view and wires
 * its listener, and loadAd starts a request. The listener turns the SDK's first load result into a
 * bidding notice and a load success, or into a load failure. The shared hasCallback flag lets only
 * one load result through, and on success the SDK price becomes the eCPM of both this ad and its
 * AdMixerController.
 */
package com.dorroto.sdk.amberadsdk.admixer.banner

import android.content.Context

import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admixer.AdMixerController
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl

import net.admixer.sdk.AdListener
import net.admixer.sdk.AdView
import net.admixer.sdk.BannerAdView
import net.admixer.sdk.ResultCode

class AdMixerBannerAd(context: Context, ownerController: IAdController) : AmberBannerAdImpl(context, ownerController) {

    /**
     * Declared above the init block so the view exists when initAd configures it, because Kotlin
     * runs initializers in declaration order.
     */
    private val mBanner = BannerAdView(activity)

    init {
        initAd()
    }

    /**
     * Copies the SDK price into this ad and its owner, then tells every bidding listener; the
     * owner must be an AdMixerController or the cast throws.
     */
    private fun onBiddingSuccess() {
        ecpm = mBanner.price
        val controller = mOwnerController as AdMixerController
        controller.ecpm = mBanner.price
        for (listener in controller.onBiddingListeners) {
            listener.onSuccess(controller)
        }
    }

    override fun destroyAd() {
        mBanner?.destroy()
        notifyAdDestroy()
    }

    override fun initAd() {
        mBanner.setPlacementID(requestSdkPlacementId)
        mBanner.shouldServePSAs = AmberAdSdk.getInstance().isTestAd
        // A bannerSize of 1003 gives 300x250, while 1001 and any other value give 320x50.
        when (bannerSize) {
            1001 -> {
                mBanner.setAdSize(320, 50)
            }
            1003 -> {
                mBanner.setAdSize(300, 250)
            }
            else -> {
                mBanner.setAdSize(320, 50)
            }
        }
        mBanner.setAutoRefreshInterval(0)
        mBanner.setAdListener(object : AdListener {
            override fun onAdLoaded(adView: AdView?) {
                /*
				* TODO: add for prevent admixer sdk callback more than once
				* */
                if (hasCallback) {
                    // A result was already passed on, so this repeated callback is dropped.
                    return
                }
                hasCallback = true

                // The view is set before any listener runs, so a success handler can already use
                // it.
                setAdView(adView)

                onBiddingSuccess()
                mLoadListener.onAdLoadSuccess(this@AdMixerBannerAd)
            }

            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                /*
				* TODO: add for prevent admixer sdk callback more than once
				* */
                if (hasCallback) {
                    return
                }
                hasCallback = true

                // Uses the result code's enum name, or an empty message when the SDK sends none.
                val errorMsg = resultCode?.name ?: ""
                mLoadListener.onAdLoadFailure(this@AdMixerBannerAd, AdError.create(this@AdMixerBannerAd, errorMsg))
            }

            override fun onAdClicked(adView: AdView?) {
                mInteractionListener.onAdClick(this@AdMixerBannerAd)
            }

            override fun onAdClicked(adView: AdView?, clickUrl: String?) {
            }

            override fun onAdExpanded(adView: AdView?) {
            }

            override fun onAdCollapsed(adView: AdView?) {
            }
        })
    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this)
        mBanner.loadAd()
    }
}
