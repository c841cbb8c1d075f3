/*
 * createAdView builds an unfilled row whose text views and button carry ids shared by every row.
 * renderAdView finds those ids in the row it is given, fills them from the network ad and
 * registers the row with the network for clicks. It attaches an impression tracker only on this
 * renderer's first successful render. A second render registers clicks again but attaches no
 * second tracker.
 */
package com.dorroto.sdk.amberadsdk.facebook.banner

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker

/**
 * Lays out a native banner in one row (advertiser and text, then the call to action), fills it
 * from the network's ad and reports onAdShow once the row is 50 % visible for 1000 ms.
 */
class FBNativeBannerAdRender(private val interactionListener: AdLifecycleListenerContract.InteractionListener<in FBNativeBannerAd>) {

    /**
     * Set before the tracker is attached and never reset, so each renderer attaches at most one
     * tracker.
     */
    private var hasImpression = false

    fun createAdView(context: Context, viewParent: ViewGroup?): View {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val texts = LinearLayout(context)
        texts.orientation = LinearLayout.VERTICAL
        texts.addView(TextView(context).also { it.id = TITLE_ID })
        texts.addView(TextView(context).also { it.id = BODY_ID })
        // Zero width with weight 1 lets the texts take whatever space the button leaves.
        row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(Button(context).also { it.id = CALL_TO_ACTION_ID })
        return row
    }

    fun renderAdView(view: View, ad: FBNativeBannerAd) {
        // Without a network ad, the view is left untouched and no tracker is attached.
        val nativeBannerAd = ad.getNativeBannerAd() ?: return
        view.findViewById<TextView>(TITLE_ID)?.text = nativeBannerAd.advertiserName
        view.findViewById<TextView>(BODY_ID)?.text = nativeBannerAd.adBodyText
        val callToAction = view.findViewById<Button>(CALL_TO_ACTION_ID)
        callToAction?.text = nativeBannerAd.adCallToAction
        // Only the call-to-action button is passed as clickable. For a row without it, the list is
        // empty.
        nativeBannerAd.registerViewForInteraction(view, listOfNotNull<View>(callToAction))
        if (hasImpression) {
            return
        }
        hasImpression = true
        AmberImpressionTracker(view.context).addView(view, object : AmberImpressionInterface {
            override fun setImpressionRecorded() {
                interactionListener.onAdShow(ad)
            }

            // Always reports "not recorded", and recordImpression does nothing, so the show
            // reaches the listener only through setImpressionRecorded.
            override fun isImpressionRecorded(): Boolean = false

            override fun recordImpression(view: View) {}

            override fun getImpressionMinPercentageViewed(): Int = 50

            override fun getImpressionMinTimeViewed(): Int = 1000
        })
    }

    companion object {
        /**
         * Generated once per process, so all rows share these ids; lookups stay within the row
         * passed to renderAdView.
         */
        private val TITLE_ID = View.generateViewId()
        private val BODY_ID = View.generateViewId()
        private val CALL_TO_ACTION_ID = View.generateViewId()
    }
}
