/*
 * Loads a Yandex native ad through NativeAdLoader for the host SDK's AmberNativeAdImpl and hands
 * rendering to YandexAdRender. The constructor builds the renderer, loader configuration and
 * loader, and then attaches the load listener in initAd. Each of the three ad kinds is stored in
 * mNativeGenericAd, which the renderer reads. createAdView, renderAdView and prepare delegate to
 * the renderer, with this ad passed in.
 */
package com.dorroto.sdk.amberadsdk.yandex.native_

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd
import com.yandex.mobile.ads.nativeads.NativeContentAd
import com.yandex.mobile.ads.nativeads.NativeGenericAd
import com.yandex.mobile.ads.nativeads.NativeImageAd

/**
 * The trailing space makes log lines read as "Yandex createAdView".
 */
const val TAG: String = "Yandex "

class YandexNativeAd(context: Context, ownerController: IAdController)
    : AmberNativeAdImpl(context, ownerController) {
    /**
     * Internal so YandexAdRender can read it. It stays null until one of the loaded callbacks sets
     * it.
     */
    internal var mNativeGenericAd: NativeGenericAd? = null
    private val mViewRender: YandexAdRender
    private val mNativeAdLoaderConfiguration: NativeAdLoaderConfiguration
    private val mNativeAdLoader: NativeAdLoader
    private var mAdView: View? = null

    init {
        // The listener is cast to the YandexNativeAd-typed contract the renderer expects. The cast
        // is unchecked, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        mViewRender = YandexAdRender(mNativeAdConfig.viewBinder,
                mInteractionListener as AdLifecycleListenerContract.InteractionListener<YandexNativeAd>)
        // Placement id and the "medium" image size are fixed per instance, so a changed placement
        // needs a new object.
        mNativeAdLoaderConfiguration = NativeAdLoaderConfiguration.Builder(requestSdkPlacementId, true)
                .setImageSizes("medium")
                .build()
        mNativeAdLoader = NativeAdLoader(AbstractAd.getAppContext(), mNativeAdLoaderConfiguration)
        // Must follow loader creation, because initAd sets the listener on mNativeAdLoader.
        initAd()
    }

    override fun createAdView(viewParent: ViewGroup?): View {
        AmberAdLog.v(TAG + "createAdView")
        // Inflates with the application context from AbstractAd, not a context from viewParent.
        return mViewRender.createAdView(AbstractAd.getAppContext(), viewParent)
    }

    override fun destroyAd() {
        notifyAdDestroy()
    }

    override fun initAd() {
        // Each loaded callback stores its ad before checking hasCallback. A later ad still
        // replaces the stored one, but success is reported only once.
        mNativeAdLoader.setNativeAdLoadListener(object : NativeAdLoader.OnImageAdLoadListener {
            override fun onImageAdLoaded(nativeImageAd: NativeImageAd) {
                mNativeGenericAd = nativeImageAd
                if (!hasCallback) {
                    hasCallback = true
                    mLoadListener.onAdLoadSuccess(this@YandexNativeAd)
                }

            }

            override fun onContentAdLoaded(nativeContentAd: NativeContentAd) {
                mNativeGenericAd = nativeContentAd
                if (!hasCallback) {
                    hasCallback = true
                    mLoadListener.onAdLoadSuccess(this@YandexNativeAd)
                }


            }

            override fun onAppInstallAdLoaded(nativeAppInstallAd: NativeAppInstallAd) {
                mNativeGenericAd = nativeAppInstallAd
                if (!hasCallback) {
                    hasCallback = true
                    mLoadListener.onAdLoadSuccess(this@YandexNativeAd)
                }

            }

            // Failure shares the same hasCallback guard, so it is dropped after success, and the
            // reverse also holds.
            override fun onAdFailedToLoad(error: AdRequestError) {
                if (!hasCallback) {
                    hasCallback = true
                    mLoadListener.onAdLoadFailure(this@YandexNativeAd, AdError.create(this@YandexNativeAd, error.code, error.description))
                }

            }
        })

    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this)
        mNativeAdLoader.loadAd(AdRequest.builder().build())
    }

    override fun renderAdView(adView: View?): AmberNativeViewHolder? {
        AmberAdLog.v(TAG + "renderAdView")
        mAdView = adView
        // Passes this so the renderer can read mNativeGenericAd. The result is null when adView is
        // null.
        return mViewRender.renderAdView(adView, this)
    }

    override fun setViewBinder(amberViewBinder: AmberViewBinder?) {
        // A null binder is ignored, and the renderer keeps its current binder.
        amberViewBinder?.let {
            mViewRender.setViewBinder(it)
        }
    }

    override fun prepare(adView: View?) {
        prepare(adView, null)
    }

    override fun prepare(adView: View?, adViews: List<View>?) {
        AmberAdLog.v(TAG + "prepare")
        // adViews is passed through, but the renderer registers only adView for impressions.
        mViewRender.prepare(adView, adViews, this)
    }
}
