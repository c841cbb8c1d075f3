/*
 * Adapts an AdMixer native request into an Amber native ad whose text and images are drawn through
 * a DefaultViewRender. The constructor configures the request, and loadAd sends it. The first
 * successful response is stored, copied into the base ad's fields and reported once through the
 * bidding and load listeners; a failure is reported once instead. renderAdView remembers the view
 * it fills, and prepare binds that view and registers AdMixer click tracking for the stored
 * response. With startRefresh set, prepare schedules a refresh, and each later response re-renders
 * and re-prepares the remembered view, so the cycle repeats.
 */
package com.dorroto.sdk.amberadsdk.admixer.native_

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admixer.AdMixerController
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.dorroto.sdk.amberadsdk.natived.helper.DefaultViewRender
import com.dorroto.sdk.amberadsdk.natived.helper.INativeAdBean
import com.dorroto.sdk.amberadsdk.natived.helper.NativeAdBean
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

import java.util.EnumSet

import net.admixer.sdk.NativeAdAsset
import net.admixer.sdk.NativeAdEventListener
import net.admixer.sdk.NativeAdRequest
import net.admixer.sdk.NativeAdRequestListener
import net.admixer.sdk.NativeAdResponse
import net.admixer.sdk.NativeAdSDK
import net.admixer.sdk.ResultCode

class AdMixerNativeAd(context: Context, ownerController: IAdController) : AmberNativeAdImpl(context, ownerController), INativeAdBean {

    /**
     * Built before the init block runs initAd, which configures this request.
     */
    private val mAdRequest: NativeAdRequest = NativeAdRequest(getAppContext(), requestSdkPlacementId)

    /**
     * mNativeAdConfig must already be set at construction, because a null config throws here.
     */
    private val mViewRender: DefaultViewRender =
            DefaultViewRender(mNativeAdConfig!!.viewBinder, mInteractionListener)

    /**
     * Stays null until the first response arrives, so getNativeAdBean returns null before then.
     */
    private var mNativeAdBean: NativeAdBean? = null
    /**
     * Becomes non-null after the first load, which is how onAdLoaded tells a refresh apart from
     * the first result.
     */
    private var mNativeAdResponse: NativeAdResponse? = null

    /**
     * Holds the view last passed to renderAdView, which is reused when a refreshed response is
     * drawn.
     */
    private var mAdView: View? = null

    init {
        initAd()
    }

    private fun onBiddingSuccess() {
        // The price is read from the request object, not from the response.
        ecpm = mAdRequest.price
        val controller = mOwnerController as AdMixerController
        controller.ecpm = mAdRequest.price
        for (listener in controller.onBiddingListeners) {
            listener.onSuccess(controller)
        }
    }

    /**
     * A null bean is ignored; only the title, description, both image URLs and the call to action
     * are copied.
     */
    private fun transformSource(nativeAd: NativeAdBean?) {
        if (nativeAd != null) {
            setTitle(nativeAd.title)
            setDescription(nativeAd.desc)
            setMainImageUrl(nativeAd.mainImageUrl)
            setIconImageUrl(nativeAd.iconImageUrl)
            setCallToAction(nativeAd.callToAction)
        }
    }

    override fun createAdView(viewParent: ViewGroup?): View {
        AmberAdLog.v("AdMixer:createAdView")
        return mViewRender.createAdView(getAppContext(), viewParent)
    }

    override fun destroyAd() {
        notifyAdDestroy()
    }

    override fun getNativeAdBean(): NativeAdBean? {
        return mNativeAdBean
    }

    override fun initAd() {
        // Asks for fifteen assets, though only five of them reach NativeAdBean below.
        mAdRequest.setRequiredAssets(EnumSet.of(
                NativeAdAsset.IMAGE_MAIN,
                NativeAdAsset.IMAGE_ICON,
                NativeAdAsset.TITLE,
                NativeAdAsset.DESCRIPTION,
                NativeAdAsset.CTA,
                NativeAdAsset.SPONSORED,
                NativeAdAsset.RATING,
                NativeAdAsset.LIKES,
                NativeAdAsset.DOWNLOADS,
                NativeAdAsset.PRICE,
                NativeAdAsset.SALEPRICE,
                NativeAdAsset.PHONE,
                NativeAdAsset.ADDRESS,
                NativeAdAsset.DESC2,
                NativeAdAsset.DISPLAYURL
        ))

        mAdRequest.shouldLoadIcon(true)
        mAdRequest.setListener(object : NativeAdRequestListener {
            override fun onAdLoaded(nativeAdResponse: NativeAdResponse) {
                onRefresh = false

                mNativeAdBean = NativeAdBean(
                        nativeAdResponse.imageUrl, nativeAdResponse.iconUrl, nativeAdResponse.title,
                        nativeAdResponse.description, nativeAdResponse.callToAction)

                // Runs before the branch, so the base fields take the new values even when a
                // refresh is not drawn.
                transformSource(mNativeAdBean)

                // A stored response means this is a later result. It is drawn only when
                // startRefresh is set; otherwise the earlier response stays registered.
                if (mNativeAdResponse != null) {
                    if (startRefresh) {
                        mNativeAdResponse = nativeAdResponse

                        renderAdView(mAdView)
                        // Re-registers tracking for the new response and, since startRefresh is
                        // set, schedules the next refresh.
                        prepare(mAdView)

                        AmberAdLog.i("AdMixer:onRefresh")
                    }
                } else {
                    // The first response is kept even if a result was already sent, and listeners
                    // hear only of the first success.
                    mNativeAdResponse = nativeAdResponse

                    /*
                    * TODO: add for prevent admixer sdk callback more than once
                    * */
                    if (!hasCallback) {
                        hasCallback = true

                        onBiddingSuccess()
                        mLoadListener.onAdLoadSuccess(this@AdMixerNativeAd)
                    }
                }
            }

            override fun onAdFailed(resultCode: ResultCode?) {
                onRefresh = false

                /*
                * TODO: add for prevent admixer sdk callback more than once
                * */
                if (hasCallback) {
                    // Once a result has been sent, a failure only clears onRefresh.
                    return
                }
                hasCallback = true

                val errorMsg = resultCode?.name ?: ""
                mLoadListener.onAdLoadFailure(this@AdMixerNativeAd, AdError.create(this@AdMixerNativeAd, errorMsg))
            }
        })
    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this)
        mAdRequest.loadAd()
    }

    override fun prepare(adView: View?) {
        // Passes no extra clickable views to the renderer or the tracker.
        prepare(adView, null)
    }

    override fun renderAdView(adView: View?): AmberNativeViewHolder? {
        AmberAdLog.v("AdMixer:renderAdView")

        // Kept so a refresh can draw into the same view without the caller passing it again.
        mAdView = adView

        return mViewRender.renderAdView(adView, this)
    }

    override fun setViewBinder(amberViewBinder: AmberViewBinder?) {
        // A null binder leaves the current binder in place.
        if (amberViewBinder != null) {
            mViewRender.setViewBinder(amberViewBinder)
        }
    }

    override fun prepare(adView: View?, adViews: MutableList<View>?) {
        AmberAdLog.v("AdMixer:prepare")

        mViewRender.prepare(adView, adViews, this)

        // Registers tracking for the stored response, which is null until the first load arrives.
        // Only the plain click callback reaches the interaction listener.
        NativeAdSDK.registerTracking(mNativeAdResponse, adView, adViews, object : NativeAdEventListener {
            override fun onAdWasClicked() {
                mInteractionListener.onAdClick(this@AdMixerNativeAd)
            }

            override fun onAdWillLeaveApplication() {
            }

            override fun onAdWasClicked(key: String, value: String) {
            }
        })

        if (startRefresh) {
            startRefresh(refreshInterval)
        }
    }
}
