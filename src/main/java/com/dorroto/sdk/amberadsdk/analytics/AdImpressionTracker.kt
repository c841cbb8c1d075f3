/*
 * Times how long an ad stays shown, using the monotonic elapsedRealtime clock, and sends that
 * duration when the ad closes; trackImpression can also be called directly with a known duration
 * and sends it without saving anything.
 */
package com.dorroto.sdk.amberadsdk.analytics

import android.os.SystemClock
import com.amber.lib.config.GlobalConfig
import com.dorroto.sdk.amberadsdk.ad.core.IAd

/*
 * 广告展示时长埋点记录
 */
class AdImpressionTracker {
    /**
     * One tracker holds one show time, so it follows one ad at a time.
     */
    private var showTime: Long = 0
    fun onAdShow(ad: IAd) {
        showTime = SystemClock.elapsedRealtime()
    }

    fun onAdClosed(ad: IAd) {
        // Only ads with type id 3 or 4 are timed.
        if (ad.adTypeId == 3 || ad.adTypeId == 4) {
            trackImpression(ad, SystemClock.elapsedRealtime() - showTime)
        }
    }

    companion object {
        @JvmStatic
        fun trackImpression(ad: IAd, impressionDuration: Long) {
            if (impressionDuration > 0) {
                val context = GlobalConfig.getInstance().globalContext
                val data = ImpressionEventInfo.create(ad, impressionDuration)
                AdImpressionNBTracker.sendEvent(context, data.toMap())
            }
        }
    }
}
