/*
 * Times an ad config request from the moment of construction and sends ad_config_load_time events
 * to both StatisticalManager and AdsStatisticalManager. onLoadSuccess only records the load time
 * and sends nothing. A later onParseSuccess or onParseFailure sends. onLoadFailure records the
 * time and sends at once.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.content.Context
import android.os.SystemClock
import com.amber.lib.statistical.StatisticalManager
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsUtils
import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager

class AdConfigTimeStatistical (private val context: Context) {

  private val startTime: Long = SystemClock.elapsedRealtime()
  private var loadTime: Long = 0
  /**
   * Read once per instance. When it is true, init updates the stored preference right away.
   */
  private val isFirstSend: Boolean = AdPreferenceManager.isAdConfigStatisticalNeedSend(context)

  init {
    if (isFirstSend) {
      AdPreferenceManager.updateIsAdConfigStatisticalNeedSend(context)
    }
  }


  private fun sendAdConfigLoadTime(isSuccess: Boolean, failureReason: String?) {
    val properties = AdAnalyticsUtils.getDefaultHashMap(context)
    properties["isSuccess"] = isSuccess.toString()
    properties["firstSend"] = isFirstSend.toString()

    if (isSuccess) {
      properties["load_time"] = loadTime.toString()
      // Example: constructed at 1000 ms, loaded at 1400 and parsed at 1450 gives load_time 400 and
      // totalTime 450.
      properties["totalTime"] = (SystemClock.elapsedRealtime() - startTime).toString()
    } else {
      properties["load_time"] = loadTime.toString()
      properties["reason"] = failureReason ?: ""
    }

    StatisticalManager.getInstance().sendEvent(context, EventTools.TYPE_FACEBOOK, "ad_config_load_time", properties)
    AdsStatisticalManager.getInstance().sendEvent(context, 32, "ad_config_load_time", properties)

  }

  fun onLoadFailure(failureReason: String?) {
    loadTime = SystemClock.elapsedRealtime() - startTime
    sendAdConfigLoadTime(false, failureReason)
  }

  fun onLoadSuccess() {
    loadTime = SystemClock.elapsedRealtime() - startTime
  }

  fun onParseFailure(failureReason: String?) {
    // load_time is whatever onLoadSuccess recorded, or 0 if it never ran.
    sendAdConfigLoadTime(false, failureReason)
  }

  fun onParseSuccess() {
    sendAdConfigLoadTime(true, "")
  }
}
