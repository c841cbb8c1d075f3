/*
 * Shows a non-MAX AppLovin banner: an `AppLovinAdView` placed inside a `FrameLayout` wrapper,
 * sized MREC when `bannerSize` is 1003 and BANNER otherwise. `loadAd` reports the request and asks
 * the view for its next ad. The first load result either exposes the wrapper as `adView` and
 * reports success, or reports failure with the SDK error code. `destroyAd` destroys the view and
 * then notifies listeners.
 */
package com.dorroto.sdk.amberadsdk.applovin.banner

import android.content.Context
import android.widget.FrameLayout
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdkUtils

/**
 * AppLovin显示的Banner广告ad
 */
class AppLovinBannerAd(
    context: Context,
    ownerController: IAdController
) : AmberBannerAdImpl(context, ownerController) {
    private val mWrapperView = FrameLayout(getAppContext())
    private val mBanner = AppLovinAdView(if (bannerSize == 1003) AppLovinAdSize.MREC else AppLovinAdSize.BANNER, getAppContext())

    /**
     * Property initializers run in declaration order before this block, so `mWrapperView` and
     * `mBanner` exist when `initAd` runs.
     */
    init {
        initAd()
    }

    override fun initAd() {
        // Height is in dp: the MREC height for size 1003, otherwise 50. It is converted to pixels,
        // and the width wraps content.
        val height = if (bannerSize == 1003) AppLovinAdSize.MREC.height else 50
        // create layout params for the ad view
        val wrapperLayoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AppLovinSdkUtils.dpToPx(getAppContext(), height))
        mBanner.layoutParams = wrapperLayoutParams
        mWrapperView.addView(mBanner)
        mBanner.setAdLoadListener(object : AppLovinAdLoadListener {
            override fun adReceived(appLovinAd: AppLovinAd?) {
                // `hasCallback` lets only the first load result through; nothing here resets it,
                // so later results on this instance are dropped.
                if (hasCallback) {
                    return
                }
                hasCallback = true
                adView = mWrapperView
                mLoadListener.onAdLoadSuccess(this@AppLovinBannerAd)
            }

            override fun failedToReceiveAd(errorCode: Int) {
                if (hasCallback) {
                    return
                }
                hasCallback = true
                // The numeric code is also its message text, e.g. 204 becomes "204".
                mLoadListener.onAdLoadFailure(
                    this@AppLovinBannerAd,
                    AdError.create(this@AppLovinBannerAd, errorCode, errorCode.toString())
                )
            }
        })
        mBanner.setAdClickListener(object : AppLovinAdClickListener {
            override fun adClicked(ad: AppLovinAd) {
                // Clicks are not gated by `hasCallback` and are forwarded every time.
                mInteractionListener.onAdClick(this@AppLovinBannerAd)
            }
        })
    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this)
        mBanner.loadNextAd()
    }

    override fun destroyAd() {
        // The view is destroyed first, then listeners are notified of the destroy.
        mBanner.destroy()
        notifyAdDestroy()
    }

}
