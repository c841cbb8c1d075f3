/*
 * Wraps a Facebook native banner ad behind the SDK's banner type. initAd runs from init and builds
 * the NativeBannerAd and a load-config builder. The builder's listener passes Facebook callbacks
 * on to the load, interaction and tracking listeners. loadAd attaches a bid token when one is
 * given and starts the request. getAdView creates and renders the view once, then reuses it. The
 * hasCallback flag lets only the first of onAdLoaded and onError reach the load listener, while
 * every click and impression is forwarded.
 */
package com.dorroto.sdk.amberadsdk.facebook.banner

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.dorroto.sdk.amberadsdk.track.AdTrackListenerImpl
import com.dorroto.sdk.amberadsdk.track.IAdTrackExt
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.value.EcpmUtil
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager
import com.dorroto.sdk.amberadsdk.view.AdViewWrapper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd

class FBNativeBannerAd(
  context: Context,
  ownerController: IAdController
) : AmberBannerAdImpl(
    context,
    ownerController
), IAdTrackExt {

  private var mNativeBannerAd: NativeBannerAd? = null
  private val mAdRender: FBNativeBannerAdRender
  /**
   * initAd sets this during init, before any loadAd call can use it.
   */
  private lateinit var mAdLoadConfigBuilder: NativeAdBase.NativeAdLoadConfigBuilder

  init {
    // The render is created before initAd, and both use listeners from the superclass.
    mAdRender = FBNativeBannerAdRender(mInteractionListener)
    initAd()
  }

  override fun loadAd() {
    loadAd("")
  }

  fun loadAdWithBid(bid: String) {
    loadAd(bid)
  }

  fun loadAd(bid: String?) {
    AmberAdLog.v("$TAG loadAd")
    // The no-argument loadAd passes an empty bid, which skips withBid and sends a plain request.
    if (!TextUtils.isEmpty(bid)) {
      mAdLoadConfigBuilder.withBid(bid)
    }
    mLoadListener.onAdRequest(this)
    mNativeBannerAd?.loadAd(mAdLoadConfigBuilder.build())
    mAdTrackListener.onAdRequest(this)
  }

  override fun destroyAd() {
    mNativeBannerAd?.destroy()
    notifyAdDestroy()
  }

  override fun getAdTrackListenerImpl(): AdTrackListenerImpl? {
    return mAdTrackListener
  }

  override fun initAd() {
    AmberAdLog.v("$TAG initAd placementId = $mSdkPlacementId")
    // Destroys any earlier instance before making a new one, so running initAd again does not
    // leave the old ad alive.
    mNativeBannerAd?.let { nativeBannerAd ->
      nativeBannerAd.destroy()
      mNativeBannerAd = null
    }

    mNativeBannerAd = NativeBannerAd(AbstractAd.getAppContext(),
        requestSdkPlacementId).also {

      mAdLoadConfigBuilder = it.buildLoadAdConfig().withAdListener(object : NativeAdListener {
        override fun onMediaDownloaded(ad: Ad) {}

        override fun onError(ad: Ad,
          adError: AdError) {
          // hasCallback is shared with onAdLoaded, so an error that arrives after a success, or a
          // second error, is dropped.
          if (!hasCallback) {
            hasCallback = true
            mLoadListener.onAdLoadFailure(this@FBNativeBannerAd,
                com.dorroto.sdk.amberadsdk.ad.error.AdError.create(this@FBNativeBannerAd,
                    adError.errorCode,
                    adError.errorMessage))
          }
        }

        override fun onAdLoaded(ad: Ad) {
          if (!hasCallback) {
            hasCallback = true
            mLoadListener.onAdLoadSuccess(this@FBNativeBannerAd)
            mAdTrackListener.onAdLoadSuccess(this@FBNativeBannerAd)
          }
        }

        override fun onAdClicked(ad: Ad) {
          mInteractionListener.onAdClick(this@FBNativeBannerAd)
          mAdTrackListener.onAdClick(this@FBNativeBannerAd)
        }

        // Each impression that Facebook logs also tries the ad value report and the impression
        // info record.
        override fun onLoggingImpression(ad: Ad) {
          mAdTrackListener.onAdImpression(this@FBNativeBannerAd)
          // try to send user ad value event
          EcpmUtil.trySendUserAdValue(this@FBNativeBannerAd)
          // try to add ad impression info
          UAC3EventManager.getInstance().tryAddAdImpressionInfo(this@FBNativeBannerAd)
        }
      })
    }
  }

  override fun getAdView(viewParent: ViewGroup?): View? {
    // The view is built and cached in adView on the first call; later calls return it whatever
    // viewParent is.
    if (adView == null) {
      var view = mAdRender.createAdView(AbstractAd.getAppContext(), viewParent)
      // A view that is not an AdViewWrapper gets wrapped in one, so the cached view is always that
      // type before it is rendered.
      if (view !is AdViewWrapper) {
        view = AdViewWrapper(AbstractAd.getAppContext(), adView = view, ad = this)
      }
      adView = view
      mAdRender.renderAdView(view, this)
    }
    return adView
  }

  fun getNativeBannerAd() = mNativeBannerAd

}
