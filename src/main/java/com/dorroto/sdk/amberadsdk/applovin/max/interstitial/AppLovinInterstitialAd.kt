/*
 * Wraps an AppLovin MAX interstitial as an AmberInterstitialAdImpl. The MAX ad is created from the
 * requested placement id and the activity, and init builds the listener before initAd attaches it.
 * loadAd reports the request and starts loading. Only the first load outcome goes to
 * mLoadListener, while show, close, click and display-failure events all go to
 * mInteractionListener. Readiness and showing are left to the MAX object.
 */
package com.dorroto.sdk.amberadsdk.applovin.max.interstitial

import android.app.Activity

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

class AppLovinInterstitialAd(activity: Activity, ownerController: IAdController) :
        AmberInterstitialAdImpl(activity, ownerController) {

    private val mInterstitialAd: MaxInterstitialAd = MaxInterstitialAd(getRequestSdkPlacementId(), activity)
    /**
     * Assigned in init, not at declaration, so it is set before initAd passes it to setListener.
     */
    private val mMaxAdListener: MaxAdListener

    init {
        mMaxAdListener = object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd?) {
                // The first load result wins. Repeated load callbacks are dropped through the
                // inherited hasCallback flag.
                if (hasCallback) {
                    return
                }
                hasCallback = true
                mLoadListener.onAdLoadSuccess(this@AppLovinInterstitialAd)
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
                if (hasCallback) {
                    return
                }
                hasCallback = true
                mLoadListener.onAdLoadFailure(this@AppLovinInterstitialAd,
                        AdError.create(this@AppLovinInterstitialAd, error.code, error.message))
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                mInteractionListener.onAdShow(this@AppLovinInterstitialAd)
            }

            override fun onAdHidden(ad: MaxAd?) {
                mInteractionListener.onAdClosed(this@AppLovinInterstitialAd)
            }

            override fun onAdClicked(ad: MaxAd?) {
                mInteractionListener.onAdClick(this@AppLovinInterstitialAd)
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError) {
                // Unlike the load callbacks, this has no hasCallback guard, so every display
                // failure is forwarded.
                mInteractionListener.onAdFailedToShow(this@AppLovinInterstitialAd, AdError.create(this@AppLovinInterstitialAd, error.code, error.message))
            }

        }
        // Must follow the listener assignment; otherwise setListener would receive an unassigned
        // field.
        initAd()
    }

    override fun destroyAd() {
        mInterstitialAd.destroy()
        notifyAdDestroy()
    }

    override fun initAd() {
        mInterstitialAd.setListener(mMaxAdListener)
    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this)
        mInterstitialAd.loadAd()
    }

    override fun realShowAd(activity: Activity) {
        // The same id used to create the ad is also passed as the show placement argument.
        mInterstitialAd.showAd(getRequestSdkPlacementId())
    }

    override fun isAdLoad(): Boolean {
        // Readiness comes from MAX alone; no ad reference is stored here.
        return mInterstitialAd.isReady
    }


}
