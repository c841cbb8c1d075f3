/*
 * Gives native ad renderers one final impression step that subclasses cannot override.
 * setRecordImpression hands the view to AmberImpressionTracker, and interactionListener.onAdShow
 * fires when the tracker calls setImpressionRecorded.
 */
package com.dorroto.sdk.amberadsdk.natived.base

import android.view.View

import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker

abstract class AbsAdRender<T : AmberNativeAdImpl> constructor(val interactionListener: AdLifecycleListenerContract.InteractionListener<T>)
    : AmberAdRender<T> {
    private var hasImpression = false

    final override fun setRecordImpression(view: View, nativeAd: T) {
        if (hasImpression) {
            return
        }
        // The flag is set before tracking starts, so only the first call on a renderer registers a
        // view, and later calls for other views or ads do nothing.
        hasImpression = true
        AmberImpressionTracker(view.context).addView(view, object : AmberImpressionInterface {
            override fun setImpressionRecorded() {
                interactionListener.onAdShow(nativeAd)
            }

            override fun isImpressionRecorded(): Boolean {
                return false
            }

            override fun recordImpression(view: View) {}

            // The tracker gets 50 as the minimum percentage viewed and 1000 as the minimum time
            // viewed.
            override fun getImpressionMinPercentageViewed(): Int {
                return 50
            }

            override fun getImpressionMinTimeViewed(): Int {
                return 1000
            }
        })
    }

}
