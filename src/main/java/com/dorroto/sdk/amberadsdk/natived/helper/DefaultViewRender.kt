/*
 * Inflates a native ad layout from an AmberViewBinder, fills it from the ad's NativeAdBean and
 * sets up impression tracking. createAdView clears the parent and inflates the layout.
 * renderAdView builds or reuses an AmberNativeViewHolder for the view and, when the ad implements
 * INativeAdBean, copies its images and texts into the holder's views. prepare starts impression
 * tracking. setViewBinder only changes later inflations and holders; a holder already built is
 * kept until a different view is rendered.
 */
package com.dorroto.sdk.amberadsdk.natived.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker
import com.dorroto.sdk.amberadsdk.natived.base.AmberAdRender
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl

/**
 * The view holder is built again for each new ad view. The impression flag is set once and never
 * reset, so only the first prepared view is tracked for the impression.
 */
class DefaultViewRender(viewBinder: AmberViewBinder,
                                val interactionListener: AdLifecycleListenerContract.InteractionListener<in IAd>)
    : AmberAdRender<AmberNativeAdImpl> {

    /**
     * This is a var so that setViewBinder can replace the binder after construction.
     */
    private var viewBinder: AmberViewBinder = viewBinder
    private var hasImpression = false
    private var mViewHolder: AmberNativeViewHolder? = null

    override fun createAdView(context: Context, viewGroup: ViewGroup?): View {
        // Removing all child views clears the previous ad from the container. inflate is called
        // with attachToRoot false, so the parent only supplies layout params and the caller must
        // add the returned view.
        viewGroup?.removeAllViews()
        val adView = LayoutInflater.from(context)
                .inflate(viewBinder.layoutId, viewGroup, false)
        viewBinder.updateLayout(adView)
        return adView
    }

    override fun prepare(view: View?, nativeAd: AmberNativeAdImpl) {
        prepare(view, null, nativeAd)
    }

    /**
     * adViews is ignored, and a null adView skips tracking; prepare does nothing beyond impression
     * setup.
     */
    override fun prepare(adView: View?, adViews: List<View>?, nativeAd: AmberNativeAdImpl) {
        if (adView != null) {
            setRecordImpression(adView, nativeAd)
        }
    }

    override fun renderAdView(adView: View?, nativeAd: AmberNativeAdImpl): AmberNativeViewHolder? {
        if (adView == null) {
            return null
        }

        // The holder is built again for another view, such as one created after setViewBinder.
        if (mViewHolder?.mMainView != adView) {
            mViewHolder = AmberNativeViewHolder.fromViewBinder(adView, viewBinder)
        }

        // If fromViewBinder gives null, nothing is filled and null is returned.
        if (mViewHolder != null) {
            // An ad that does not implement INativeAdBean gets its holder back without any content
            // filled in.
            if (nativeAd is INativeAdBean) {
                val nativeBean = nativeAd.getNativeAdBean()
                updateNativeAdView(mViewHolder!!, nativeBean)
            }
        }

        return mViewHolder
    }

    private fun updateNativeAdView(viewHolder: AmberNativeViewHolder, nativeBean: NativeAdBean?) {

        // A null bean skips all content, but the main image layout listener below is still added.
        if (nativeBean != null) {
            val mainView = viewHolder.mMainView
            val context = mainView.context

            AmberNativeRendererHelper.addImageView(viewHolder.mMainImageView, nativeBean.mainImageUrl)    // 大图
            AmberNativeRendererHelper.addImageView(viewHolder.mIconImageView, nativeBean.iconImageUrl)    // icon

            AmberNativeRendererHelper.addTextView(viewHolder.mTitleView, nativeBean.title)                 // title
            AmberNativeRendererHelper.addTextView(viewHolder.mDescriptionView, nativeBean.desc)            // desc
            AmberNativeRendererHelper.addTextView(viewHolder.mCallToActionView, nativeBean.callToAction) // cta

            // adchoice
            val adChoicesView = viewHolder.mAdChoicesImageView
            // If the ad choices slot is not an ImageView, including when it is null, a new
            // ImageView is swapped in through ViewHolderHelper and receives the privacy image.
            if (adChoicesView is ImageView) {
                AmberNativeRendererHelper.addImageView(adChoicesView, nativeBean.privacyImageUrl)
            } else {
                val newImageView = ImageView(context)
                ViewHolderHelper.toReplaceView(viewHolder.mAdChoicesImageView, newImageView)
                AmberNativeRendererHelper.addImageView(newImageView, nativeBean.privacyImageUrl)
            }

        }

        // adjust mainImage
        val mainImageView = viewHolder.mMainImageView
        if (mainImageView != null) {
            // A new ImageViewGlobalLayoutListener is added to the main image on every renderAdView
            // call that reaches here.
            mainImageView.viewTreeObserver.addOnGlobalLayoutListener(ImageViewGlobalLayoutListener(mainImageView))
        }
    }

    override fun setViewBinder(viewBinder: AmberViewBinder) {
        this.viewBinder = viewBinder
    }

    /**
     * The tracker calls setImpressionRecorded once the view meets the thresholds of 50 percent
     * viewed and 1000 time viewed, and that call passes this ad to onAdShow.
     */
    override fun setRecordImpression(view: View, nativeAd: AmberNativeAdImpl) {
        if (hasImpression) {
            return
        }
        hasImpression = true
        AmberImpressionTracker(view.context).addView(view, object : AmberImpressionInterface {
            override fun setImpressionRecorded() {
                interactionListener.onAdShow(nativeAd)
            }

            override fun isImpressionRecorded(): Boolean {
                return false
            }

            override fun recordImpression(view: View) {}

            override fun getImpressionMinPercentageViewed(): Int {
                return 50
            }

            override fun getImpressionMinTimeViewed(): Int {
                return 1000
            }
        })
    }

}
