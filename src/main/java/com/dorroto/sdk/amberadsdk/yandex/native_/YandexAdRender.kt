/*
 * Inflates the native layout from the binder and fits a Yandex NativeGenericAd into it.
 * createAdView inflates a layout, and renderAdView builds or reuses a holder for that view.
 * updateNativeAdView then swaps in the view types the Yandex binder requires before binding the
 * ad. The main media view is also kept at a 1.91:1 ratio after layout. prepare only registers
 * impression recording.
 */
package com.dorroto.sdk.amberadsdk.yandex.native_

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView

import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.natived.base.AbsAdRender
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.dorroto.sdk.amberadsdk.natived.helper.ViewHolderHelper
import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import com.yandex.mobile.ads.nativeads.NativeGenericAd

/**
 * Renders a YandexNativeAd into the layout from the view binder. It reuses the view holder while
 * the same view is rendered again.
 */
class YandexAdRender(viewBinder: AmberViewBinder, interactionListener: AdLifecycleListenerContract.InteractionListener<YandexNativeAd>)
    : AbsAdRender<YandexNativeAd>(interactionListener) {
    /**
     * Cached holder. It is reused only while its mMainView is the view being rendered.
     */
    private var mViewHolder: AmberNativeViewHolder? = null
    /**
     * Replaced by setViewBinder; createAdView and later holder builds read the current value.
     */
    private var viewBinder: AmberViewBinder = viewBinder
    /**
     * Does nothing when the Yandex ad is null, for example before a load succeeds. A new MediaView
     * replaces the main image on every call. The icon and the call-to-action are replaced only
     * when they are not already an ImageView or a Button. This makes the casts in the builder
     * below hold.
     */
    private fun updateNativeAdView(viewHolder: AmberNativeViewHolder, nativeAd: NativeGenericAd?) {
        if (nativeAd == null) {
            return
        }
        val context = viewHolder.mMainView.context
        val mediaView = MediaView(context)
        // Swaps the new view into the old view's place in the layout, and the holder field is then
        // pointed at it.
        ViewHolderHelper.toReplaceView(viewHolder.mMainImageView, mediaView)
        viewHolder.mMainImageView = mediaView
        if (viewHolder.mIconImageView !is ImageView) {
            val imageView = ImageView(context)
            ViewHolderHelper.toReplaceView(viewHolder.mIconImageView, imageView)
            viewHolder.mIconImageView = imageView
        }
        if (viewHolder.mCallToActionView !is Button) {
            val ctaView = Button(context)
            ViewHolderHelper.toReplaceView(viewHolder.mCallToActionView, ctaView)
            viewHolder.mCallToActionView = ctaView
        }
        // The Yandex binder takes concrete types: a MediaView, an ImageView and a Button. The
        // replacements above guarantee those types.
        val binder = NativeAdViewBinder.Builder(viewHolder.mMainView)
                .setMediaView(viewHolder.mMainImageView as MediaView)
                .setIconView(viewHolder.mIconImageView as ImageView?)
                .setTitleView(viewHolder.mTitleView)
                .setBodyView(viewHolder.mDescriptionView)
                .setCallToActionView(viewHolder.mCallToActionView as Button)
                .build()
        val adAssets = nativeAd.adAssets
        adAssets.media?.let {
            it.aspectRatio
        }
        // A NativeAdException from binding is caught, and the layout listener below is still
        // added.
        try {
            nativeAd.bindNativeAd(binder)
        } catch (e: NativeAdException) {

        }
        val view = viewHolder.mMainImageView
        if (view != null) {
            // Keep the media view at a 1.91:1 width to height ratio once it has been laid out
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // For example, a width of 382 px gives a height of 382 / 1.91 = 200 px.
                    view.layoutParams.height = (view.width / 1.91f).toInt()
                    // Before the first layout the width is 0, so the height is 0. The listener
                    // stays registered and tries again on the next layout pass.
                    if (view.layoutParams.height > 1) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    view.requestLayout()
                }
            })
        }
    }

    /**
     * Clears the parent and inflates without attaching, so the caller adds the returned view
     * itself.
     */
    override fun createAdView(context: Context, viewGroup: ViewGroup?): View {
        viewGroup?.removeAllViews()
        val adView = LayoutInflater.from(context).inflate(viewBinder.layoutId, viewGroup, false)
        viewBinder.updateLayout(adView)
        return adView
    }

    /**
     * Takes effect on the next createAdView. A view from the new layout differs from the cached
     * holder's view, so renderAdView builds a new holder.
     */
    override fun setViewBinder(viewBinder: AmberViewBinder) {
        this.viewBinder = viewBinder
    }

    /**
     * Returns null when adView is null. Otherwise it returns the holder after binding the Yandex
     * ad that YandexNativeAd stores.
     */
    override fun renderAdView(adView: View?, nativeAd: YandexNativeAd): AmberNativeViewHolder? {
        adView?.let {
            // The holder is built again for another view, such as one created after a new binder.
            if (mViewHolder?.mMainView != it) {
                mViewHolder = AmberNativeViewHolder.fromViewBinder(it, viewBinder)
            }
            mViewHolder?.let { viewHolder ->
                updateNativeAdView(viewHolder, nativeAd.mNativeGenericAd)
                return viewHolder
            }
        }
        return null
    }


    override fun prepare(adView: View?, nativeAd: YandexNativeAd) {
        prepare(adView, null, nativeAd)
    }

    /**
     * Only adView is used, for impression recording. A null adView does nothing.
     */
    override fun prepare(adView: View?, adViews: List<View>?, nativeAd: YandexNativeAd) {
        adView?.let {
            setRecordImpression(it, nativeAd)
        }
    }
}
