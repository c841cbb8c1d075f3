/*
 * Wraps an AppLovin MAX banner view as an AmberBannerAdImpl. The constructor picks MREC or BANNER
 * format from bannerSize, then initAd sizes the view, places it in a FrameLayout wrapper and
 * attaches a listener. loadAd reports the request and starts the MAX load. Only the first load
 * result is forwarded, and on success the wrapper, not the MaxAdView itself, is published as
 * adView. Only clicks reach the interaction listener; expand, collapse, display and hide events
 * are ignored.
 */
package com.dorroto.sdk.amberadsdk.applovin.max.banner

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils

class AppLovinBannerAd(activity: Activity, ownerController: IAdController)
    : AmberBannerAdImpl(activity, ownerController) {

    private val mBanner: MaxAdView
    /**
     * The wrapper is handed out as adView, so callers add this FrameLayout to their layout rather
     * than the banner.
     */
    private val mWrapperView = FrameLayout(AbstractAd.getAppContext())

    init {
        // 1003 is the MREC banner size
        mBanner = MaxAdView(getRequestSdkPlacementId(),
                if (bannerSize == 1003) MaxAdFormat.MREC else MaxAdFormat.BANNER, activity)

        initAd()
    }

    override fun destroyAd() {
        // Releases the MAX view before notifying the base class of the destroy.
        mBanner.destroy()
        notifyAdDestroy()
    }

    override fun initAd() {
        // The layout follows the format chosen at construction. Size 1003 gets a fixed 300x250 dp
        // box. Any other size fills the parent's width at 50 dp tall.
        if (bannerSize == 1003) mBanner.layoutParams = FrameLayout.LayoutParams(
                AppLovinSdkUtils.dpToPx(AbstractAd.getAppContext(),
                        300),
                AppLovinSdkUtils.dpToPx(AbstractAd.getAppContext(),
                        250))
        else mBanner.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppLovinSdkUtils.dpToPx(AbstractAd.getAppContext(), 50))
        // The banner is added to the wrapper once, here, so initAd must not run a second time on
        // the same instance.
        mWrapperView.addView(mBanner)
        mBanner.setListener(object : MaxAdViewAdListener {
            override fun onAdExpanded(ad: MaxAd?) {
            }

            override fun onAdCollapsed(ad: MaxAd?) {
            }

            override fun onAdLoaded(ad: MaxAd?) {
                // The first load outcome wins. Later onAdLoaded or onAdLoadFailed calls are
                // ignored.
                if (hasCallback) {
                    return
                }
                hasCallback = true
                // adView is assigned only on success, so after a failure it is not set by this
                // class.
                adView = mWrapperView
                mLoadListener.onAdLoadSuccess(this@AppLovinBannerAd)
            }

            override fun onAdDisplayed(ad: MaxAd?) {
            }

            override fun onAdHidden(ad: MaxAd?) {
            }

            override fun onAdClicked(ad: MaxAd?) {
                mInteractionListener.onAdClick(this@AppLovinBannerAd)
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
                if (hasCallback) {
                    return
                }
                hasCallback = true
                // MAX supplies both a code and a message, and both are passed through.
                mLoadListener.onAdLoadFailure(this@AppLovinBannerAd, AdError.create(this@AppLovinBannerAd, error.code, error.message))
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
            }


        })
    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this)
        mBanner.loadAd()
    }
}
