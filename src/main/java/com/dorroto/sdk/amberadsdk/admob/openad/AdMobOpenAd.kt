/*
 * Loads and shows an AdMob app open ad on top of the interstitial base class. Construction builds
 * both callback objects. loadAd sends a request, and the first load result is passed to the load
 * listener. On success the ad is stored and the full-screen callback is attached. realShowAd then
 * shows the stored ad, and its show, impression, click, close and show-error events go to the
 * interaction listener.
 */
package com.dorroto.sdk.amberadsdk.admob.openad

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * AdMob 开屏广告
 */
class AdMobOpenAd(context: Context, ownerController: IAdController) :
    AmberInterstitialAdImpl(context, ownerController) {
    /**
     * Set only in onAdLoaded; isAdLoad reports a loaded ad whenever this is non-null, and
     * realShowAd does nothing while it is null.
     */
    private var mAppOpenAd: AppOpenAd? = null
    /**
     * Both lateinit callbacks are assigned in initAd, which the init block runs during
     * construction, so loadAd and onAdLoaded never read them uninitialized.
     */
    private lateinit var mAppOpenAdLoadCallback: AppOpenAd.AppOpenAdLoadCallback
    private lateinit var mFullScreenContentCallback: FullScreenContentCallback

    override fun destroyAd() {
        notifyAdDestroy()
    }

    override fun initAd() {
        mAppOpenAdLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // hasCallback lets only the first result count: after a success or failure has
                // been reported, later results from the SDK are ignored.
                if (!hasCallback) {
                    hasCallback = true
                    mLoadListener.onAdLoadFailure(this@AdMobOpenAd, AdError.create(this@AdMobOpenAd, loadAdError.code, loadAdError.message))
                }
            }

            override fun onAdLoaded(appOpenAd: AppOpenAd) {
                if (!hasCallback) {
                    hasCallback = true
                    // The full-screen callback is attached before the ad is stored and reported,
                    // so show events already reach the interaction listener if onAdLoadSuccess
                    // shows the ad at once.
                    appOpenAd.fullScreenContentCallback = mFullScreenContentCallback
                    mAppOpenAd = appOpenAd
                    mLoadListener.onAdLoadSuccess(this@AdMobOpenAd)
                    mAdTrackListener.onAdLoadSuccess(this@AdMobOpenAd)
                }
            }
        }
        mFullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    mInteractionListener.onAdClick(this@AdMobOpenAd)
                }

                override fun onAdDismissedFullScreenContent() {
                    mInteractionListener.onAdClose(this@AdMobOpenAd)
                }

                // The SDK's error code and message are copied into this library's AdError type.
                override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                    mInteractionListener.onAdError(this@AdMobOpenAd, AdError.create(this@AdMobOpenAd, adError.code, adError.message))
                }

                override fun onAdImpression() {
                    mInteractionListener.onAdImpression(this@AdMobOpenAd)
                }

                override fun onAdShowedFullScreenContent() {
                    mInteractionListener.onAdShow(this@AdMobOpenAd)
                }
            }
    }

    override fun isAdLoad(): Boolean {
        return mAppOpenAd != null
    }

    override fun loadAd() {
        AmberAdLog.v("AdMobOpenAdloadAd")
        var adRequest: AdRequest?
        if (!AdPrivacyChecker.isAgreeAuthorizeDataCollection(getAppContext())) {
            val builder = AdRequest.Builder()
            val extras = Bundle()
            extras.putString("npa", "1")
            adRequest = builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        } else {
            adRequest = AdRequest.Builder().build()
        }
        // The load listener hears about the request before the load call, and the tracking
        // listener hears about it after.
        mLoadListener.onAdRequest(this)
        // Orientation is always portrait, and the placement ID comes from requestSdkPlacementId.
        AppOpenAd.load(getAppContext(), requestSdkPlacementId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                mAppOpenAdLoadCallback)
        mAdTrackListener.onAdRequest(this)
    }

    override fun realShowAd(activity: Activity) {
        mAppOpenAd?.show(activity)
    }

    /**
     * This runs after the property initializers above, so both callbacks exist once the
     * constructor returns.
     */
    init {
        initAd()
    }
}
