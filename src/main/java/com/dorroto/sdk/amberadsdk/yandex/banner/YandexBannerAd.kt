/*
 * Wraps a Yandex AdView as a banner for the host SDK's AmberBannerAdImpl. The constructor
 * configures the view through initAd: block id, size and event listener. loadAd reports the
 * request and then starts a Yandex load. The listener forwards a load outcome only while the
 * shared hasCallback flag is still false. On success the view is passed to setAdView before
 * success is reported.
 */
package com.dorroto.sdk.amberadsdk.yandex.banner

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.yandex.mobile.ads.AdEventListener
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdRequestError
import com.yandex.mobile.ads.AdSize
import com.yandex.mobile.ads.AdView

class YandexBannerAd(context: Context, ownerController: IAdController)
    : AmberBannerAdImpl(context, ownerController) {

    /**
     * Built on the application context from AbstractAd, not on the constructor's context.
     */
    private val mBannerAd: AdView = AdView(AbstractAd.getAppContext())
    private val mAdEventListener: AdEventListener = object : AdEventListener.SimpleAdEventListener() {


        override fun onAdFailedToLoad(error: AdRequestError) {
            // hasCallback is shared with onAdLoaded, so once either outcome has been reported,
            // later load callbacks are dropped.
            if (hasCallback) return
            hasCallback = true
            mLoadListener.onAdLoadFailure(this@YandexBannerAd,
                    AdError.create(this@YandexBannerAd, error.code, error.description))
        }

        // Leaving the application is the only event reported as a click.
        override fun onAdLeftApplication() {
            mInteractionListener.onAdClick(this@YandexBannerAd)
        }


        override fun onAdLoaded() {
            if (hasCallback) return
            hasCallback = true
            // The view is set before the success call, so it is already in place when listeners
            // hear of the load.
            setAdView(mBannerAd)
            mLoadListener.onAdLoadSuccess(this@YandexBannerAd)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so mBannerAd and
     * mAdEventListener exist before initAd configures them.
     */
    init {
        initAd()
    }


    override fun destroyAd() {
        mBannerAd.destroy()
        notifyAdDestroy()
    }


    override fun initAd() {
        mBannerAd.setBlockId(requestSdkPlacementId)
        // 1003 selects the 300x250 banner, anything else the 320x50 one
        val sdkSize = if (bannerSize == 1003) AdSize.BANNER_300x250 else AdSize.BANNER_320x50
        mBannerAd.setAdSize(sdkSize)
        mBannerAd.setAdEventListener(mAdEventListener)
    }

    /**
     * Each load reports onAdRequest first, then sends a fresh AdRequest with no extra settings.
     */
    override fun loadAd() {
        mLoadListener.onAdRequest(this)
        mBannerAd.loadAd(AdRequest.builder().build())
    }


}
