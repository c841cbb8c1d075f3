/*
 * Wraps a Yandex InterstitialAd for the host SDK's AmberInterstitialAdImpl. The constructor sets
 * the block id and event listener through initAd. loadAd reports the request and then starts a
 * Yandex load. The listener reports load success or failure only while hasCallback is false, and
 * it reports click, show and close events every time they arrive. isAdLoad asks the Yandex object
 * directly, and realShowAd shows it.
 */
package com.dorroto.sdk.amberadsdk.yandex.interstitial

import android.app.Activity
import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdRequestError
import com.yandex.mobile.ads.InterstitialAd
import com.yandex.mobile.ads.InterstitialEventListener

class YandexInterstitialAd(context: Context, ownerController: IAdController)
    : AmberInterstitialAdImpl(context, ownerController) {

    /**
     * Created on the application context from AbstractAd, like the banner view.
     */
    private val mInterstitialAd = InterstitialAd(AbstractAd.getAppContext())
    private val mInterstitialEventListener: InterstitialEventListener = object : InterstitialEventListener.SimpleInterstitialEventListener() {

        // The user leaving the application is the only event counted as a click.
        override fun onAdLeftApplication() {
            mInteractionListener.onAdClick(this@YandexInterstitialAd)
        }

        // Dismissal is forwarded as onAdClosed.
        override fun onInterstitialDismissed() {
            mInteractionListener.onAdClosed(this@YandexInterstitialAd)
        }

        override fun onInterstitialFailedToLoad(error: AdRequestError) {
            // hasCallback is shared with onInterstitialLoaded, so only the first load outcome
            // reaches mLoadListener.
            if (hasCallback) return
            hasCallback = true
            mLoadListener.onAdLoadFailure(this@YandexInterstitialAd,
                    AdError.create(this@YandexInterstitialAd, error.code, error.description))
        }


        override fun onInterstitialLoaded() {
            if (hasCallback) return
            hasCallback = true
            mLoadListener.onAdLoadSuccess(this@YandexInterstitialAd)
        }

        // The show event comes from Yandex once the ad is on screen, not from realShowAd.
        override fun onInterstitialShown() {
            mInteractionListener.onAdShow(this@YandexInterstitialAd)
        }


    }

    /**
     * Runs after both properties above are initialized, which initAd needs.
     */
    init {
        initAd()
    }

    override fun destroyAd() {
        mInterstitialAd.destroy()
        notifyAdDestroy()
    }

    override fun initAd() {
        mInterstitialAd.setBlockId(requestSdkPlacementId)
        mInterstitialAd.setInterstitialEventListener(mInterstitialEventListener)
    }


    /**
     * Reads the Yandex loaded state directly instead of tracking a local flag.
     */
    override fun isAdLoad(): Boolean {
        return mInterstitialAd.isLoaded
    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this)
        mInterstitialAd.loadAd(AdRequest.builder().build())
    }


    /**
     * Shows through the Yandex ad object itself, which holds the ad loaded by loadAd.
     */
    override fun realShowAd(activity: Activity) {
        mInterstitialAd.show()
    }
}
