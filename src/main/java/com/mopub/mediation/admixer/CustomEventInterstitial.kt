/*
 * Loads and shows an AdMixer interstitial as a MoPub BaseAd. load checks the Activity context and
 * placement id in the same way as the banner adapter, builds an InterstitialAdView connected to
 * MoPub's listeners and starts the request. show displays it later if it is ready. Expand events
 * are ignored, collapse is reported as dismissal, and every load failure maps to
 * ADAPTER_CONFIGURATION_ERROR.
 */
package com.mopub.mediation.admixer

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import androidx.annotation.Keep

import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.mopub.common.LifecycleListener
import com.mopub.mobileads.AdData
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

import net.admixer.sdk.AdListener
import net.admixer.sdk.AdView
import net.admixer.sdk.InterstitialAdView
import net.admixer.sdk.ResultCode

@Keep
class CustomEventInterstitial : BaseAd() {

    private var mPlacementId: String? = null

    private var mInterstitial: InterstitialAdView? = null

    init {
        // Impressions and clicks are not counted automatically; shown, the impression, clicked and
        // dismissed are reported from this class.
        setAutomaticImpressionAndClickTracking(false)
    }

    override fun load(context: Context, adData: AdData) {
        // InterstitialAdView is built from this context, so a non-Activity context fails the load
        // at once.
        if (context !is Activity) {
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }
        // A null or empty placement id from the extras ends the load before any view is built.
        mPlacementId = getPlacementId(adData.extras)

        if (TextUtils.isEmpty(mPlacementId)) {
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }
        val interstitialAdView = InterstitialAdView(context)
        interstitialAdView.setPlacementID(mPlacementId)
        // Public-service ads are allowed only when the SDK-wide test-ad flag is on.
        interstitialAdView.setShouldServePSAs(AmberAdSdk.getInstance().isTestAd)
        interstitialAdView.setAdListener(object : AdListener {
            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            }

            override fun onAdLoaded(adView: AdView?) {
                // Loading reports no impression; that is sent from show instead.
                mLoadListener?.onAdLoaded()
            }

            override fun onAdExpanded(adView: AdView?) {
            }

            override fun onAdCollapsed(adView: AdView?) {
                // Collapse is the only event that reports dismissal after the ad is really shown.
                mInteractionListener?.onAdDismissed()
            }

            override fun onAdClicked(adView: AdView?, clickUrl: String?) {

            }

            // Only this one-argument overload forwards a click; the click-URL one is empty.
            override fun onAdClicked(adView: AdView?) {
                mInteractionListener?.onAdClicked()
            }
        })
        interstitialAdView.loadAd()
        mInterstitial = interstitialAdView
    }

    override fun getAdNetworkId(): String {
        return mPlacementId ?: ""
    }

    override fun onInvalidate() {
        // Destroys the view only if load got far enough to create it.
        mInterstitial?.destroy()
    }

    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean {
        return false
    }

    override fun show() {
        val interstitial = mInterstitial
        // If load never built a view or the ad is not ready, shown and dismissed are sent back to
        // back, so MoPub's show flow still ends, with no impression.
        if (interstitial == null || !interstitial.isReady) {
            mInteractionListener?.onAdShown()
            mInteractionListener?.onAdDismissed()
            return
        } else {
            // The let reads mInterstitial again and calls show only if it is non-null.
            mInterstitial?.let {
                it.show()
            }
            // Shown and the impression are reported right after show() is called, not from an SDK
            // callback.
            mInteractionListener?.onAdShown()
            mInteractionListener?.onAdImpression()
        }
    }

    override fun getLifecycleListener(): LifecycleListener? {
        return null
    }
}
