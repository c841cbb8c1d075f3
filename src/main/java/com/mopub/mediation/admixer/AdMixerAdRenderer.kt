/*
 * Renders an AdMixer native ad for MoPub using a layout that an AmberViewBinder describes.
 * createAdView inflates the binder's layout. renderAdView finds or builds a view holder for that
 * view, fills its image and text views from the ad's NativeAdBean, then registers the view and the
 * binder's interaction views with the AdMixer SDK for tracking. View holders are cached per view,
 * so a reused view is not searched again.
 */
package com.mopub.mediation.admixer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.Keep

import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeRendererHelper
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.dorroto.sdk.amberadsdk.natived.helper.NativeAdBean
import com.dorroto.sdk.amberadsdk.natived.helper.ViewHolderHelper
import com.mopub.common.Preconditions
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer

import java.util.WeakHashMap

import net.admixer.sdk.NativeAdSDK

@Keep
class AdMixerAdRenderer(val viewBinder: AmberViewBinder) : MoPubAdRenderer<CustomEventNative.AdMixerNativeAd> {

    /**
     * Keys are held weakly, so an entry goes away once its view is no longer referenced elsewhere.
     */
    private val mViewHolderMap = WeakHashMap<View, AmberNativeViewHolder>()

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        Preconditions.checkNotNull(nativeAd)
        return nativeAd is CustomEventNative.AdMixerNativeAd
    }

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // The parent is emptied first, and the view is inflated with attachToRoot false, so the
        // caller still adds it; the binder may then adjust the new layout.
        parent?.removeAllViews()
        val view = LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false)
        viewBinder.updateLayout(view)
        return view
    }

    override fun renderAdView(view: View, nativeAd: CustomEventNative.AdMixerNativeAd) {
        var oldViewHolder = mViewHolderMap[view]
        if (oldViewHolder == null) {
            oldViewHolder = AmberNativeViewHolder.fromViewBinder(view, viewBinder)
            mViewHolderMap[view] = oldViewHolder
        }
        // mNativeAdBean may be null; then no text or images are set, and only the main image
        // layout listener is attached.
        updateNativeAdView(oldViewHolder!!, nativeAd.mNativeAdBean)
        registerViewForInteraction(view, nativeAd)
    }

    private fun registerViewForInteraction(view: View, nativeAd: CustomEventNative.AdMixerNativeAd) {
        val interactionViewList = mutableListOf<View>()
        // Each id the binder lists is looked up inside the rendered view and collected as a
        // clickable view.
        viewBinder.getInteractionViewIds().forEach { resId ->
            val child = view.findViewById<View>(resId)
            interactionViewList.add(child)
        }
        // The ad's nativeAdResponse is bound to the root view and the collected views, and an
        // InteractionTrackingListener is made for this ad.
        NativeAdSDK.registerTracking(nativeAd.nativeAdResponse, view, interactionViewList, InteractionTrackingListener(nativeAd))
    }

    private fun updateNativeAdView(viewHolder: AmberNativeViewHolder, nativeBean: NativeAdBean?) {
        if (nativeBean != null) {
            val context = viewHolder.mMainView.context
            AmberNativeRendererHelper.addImageView(viewHolder.mMainImageView, nativeBean.mainImageUrl)
            AmberNativeRendererHelper.addImageView(viewHolder.mIconImageView, nativeBean.iconImageUrl)
            AmberNativeRendererHelper.addTextView(viewHolder.mTitleView, nativeBean.title)
            AmberNativeRendererHelper.addTextView(viewHolder.mDescriptionView, nativeBean.desc)
            AmberNativeRendererHelper.addTextView(viewHolder.mCallToActionView, nativeBean.callToAction)
            val adChoicesView = viewHolder.mAdChoicesImageView
            // If the AdChoices slot in the layout is not an ImageView, ViewHolderHelper replaces
            // it with a new ImageView, which then gets the privacy image.
            if (adChoicesView is ImageView) {
                AmberNativeRendererHelper.addImageView(adChoicesView, nativeBean.privacyImageUrl)
            } else {
                val missView = ImageView(context)
                ViewHolderHelper.toReplaceView(viewHolder.mAdChoicesImageView, missView)
                AmberNativeRendererHelper.addImageView(missView, nativeBean.privacyImageUrl)
            }
        }

        val mainImageView = viewHolder.mMainImageView
        // A new MainImageLayoutListener is added on every render, whether or not a bean was
        // present.
        mainImageView?.let { it.viewTreeObserver.addOnGlobalLayoutListener(MainImageLayoutListener(it)) }
    }
}
