/*
 * Loads an AdMixer banner as a MoPub BaseAd. load checks for an Activity context and a placement
 * id, then builds a BannerAdView sized from the requested dimensions, connects its AdListener to
 * MoPub's load and interaction listeners and starts the request. The view is kept in mBanner for
 * getAdView and onInvalidate. Every reported failure, whether configuration or request, is
 * ADAPTER_CONFIGURATION_ERROR.
 */
package com.mopub.mediation.admixer

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.annotation.Keep

import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.mopub.common.LifecycleListener
import com.mopub.mobileads.AdData
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

import net.admixer.sdk.AdListener
import net.admixer.sdk.AdView
import net.admixer.sdk.BannerAdView
import net.admixer.sdk.ResultCode

@Keep
class CustomEventBanner : BaseAd() {

    private var mPlacementId: String? = null

    private var mBanner: BannerAdView? = null

    init {
        // Impressions and clicks are not counted automatically; this adapter reports them itself
        // through mInteractionListener, the impression once the banner is loaded into MoPub's view.
        setAutomaticImpressionAndClickTracking(false)
    }

    override fun load(context: Context, adData: AdData) {
        // BannerAdView is built from this context, so a non-Activity context fails the load at
        // once.
        if (context !is Activity) {
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }
        // The placement id is read from the ad data extras; a null or empty id ends the load as a
        // configuration error.
        mPlacementId = getPlacementId(adData.extras)

        if (TextUtils.isEmpty(mPlacementId)) {
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }

        val bannerAdView = BannerAdView(context)
        bannerAdView.setPlacementID(mPlacementId)
        // Public-service ads are allowed only when the SDK-wide test-ad flag is on.
        bannerAdView.setShouldServePSAs(AmberAdSdk.getInstance().isTestAd)

        val width = adData.adWidth!!
        val height = adData.adHeight!!
        // Both sizes must be present, as !! throws on null. Both must reach the threshold: a
        // 320x250 request gets 300x250, while 320x50 or 300x100 gets 320x50.
        if (width >= 300 && height >= 200) {
            bannerAdView.setAdSize(300, 250)
        } else {
            bannerAdView.setAdSize(320, 50)
        }
        bannerAdView.setAutoRefreshInterval(0)
        bannerAdView.setAdListener(object : AdListener {
            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            }

            override fun onAdLoaded(adView: AdView?) {
                mLoadListener?.onAdLoaded()
                // The impression is reported as soon as the banner loads, since automatic tracking
                // is off.
                mInteractionListener?.onAdImpression()
            }

            override fun onAdExpanded(adView: AdView?) {
            }

            override fun onAdCollapsed(adView: AdView?) {
            }

            // The overload with a click URL reports nothing; only the one-argument onAdClicked
            // reaches MoPub.
            override fun onAdClicked(adView: AdView?, clickUrl: String?) {
            }

            override fun onAdClicked(adView: AdView?) {
                mInteractionListener?.onAdClicked()
            }
        })
        bannerAdView.loadAd()
        // mBanner is set only on this path, after loadAd starts, so getAdView returns null until
        // then.
        mBanner = bannerAdView
    }

    override fun getAdNetworkId(): String {
        // Before a placement id is read, an empty string is returned.
        return mPlacementId ?: ""
    }

    override fun onInvalidate() {
        mBanner?.destroy()
    }

    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean = false

    override fun getLifecycleListener(): LifecycleListener? {
        return null
    }

    override fun getAdView(): View? {
        return mBanner
    }
}
