/*
 * Reports an ad impression through an `ImpressionHelper` once an `AmberImpressionTracker` sees the
 * view at least 50 percent visible for 1000 ms. The recorded flag changes only through
 * `setImpressionRecorded`, not through `recordImpression`.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression

import android.view.View

class StartRecordImpressionListener(private val tracker: AmberImpressionTracker,
                                    private val helper: ImpressionHelper,
                                    private val inlinedView: View) : AmberImpressionInterface {

    private var mImpressionRecorded = false

    override fun isImpressionRecorded(): Boolean {
        return mImpressionRecorded
    }

    /**
     * Tells the helper's interaction listener that the ad was shown, then destroys the tracker so
     * it stops watching this view.
     */
    override fun recordImpression(view: View) {
        helper.interactionListener.onAdShow(helper.ad)
        tracker.destroy()
    }

    override fun setImpressionRecorded() {
        mImpressionRecorded = true
    }

    override fun getImpressionMinPercentageViewed(): Int {
        return 50
    }

    override fun getImpressionMinTimeViewed(): Int {
        return 1000
    }
}
