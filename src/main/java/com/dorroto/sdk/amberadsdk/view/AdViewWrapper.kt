/*
 * Wraps one ad view in a frame that fixes banner heights and measures how long the ad stays
 * viewable, sending the longest stretch to AdImpressionNBTracker. Attaching starts an
 * AdViewableTracker, whose callbacks open and close visible intervals in visibleTimeStamp and keep
 * the longest in mMaxImpressionDuration. When the app goes to the background, a new maximum is
 * reported with false. Detaching stops the tracker, reports with true and clears the maximum.
 * isDetachedFromWindow gates both paths so each one runs only in its own state.
 */
package com.dorroto.sdk.amberadsdk.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.amber.lib.tools.ToolUtils
import com.dorroto.sdk.amberadsdk.Constant
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd
import com.dorroto.sdk.amberadsdk.analytics.AdImpressionNBTracker
import com.dorroto.sdk.amberadsdk.analytics.impression.AdViewableTracker
import com.dorroto.sdk.amberadsdk.module.ModuleConfig

class AdViewWrapper @JvmOverloads
constructor(context: Context, private val attrs: AttributeSet? = null, private val defStyleAttr: Int = 0, private val adView: View?, private val ad: IAd)
    : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

  private var visibleTimeStamp: Long = 0
  private var mViewableTracker: AdViewableTracker? = null
  // Longest visible interval in milliseconds since the last detach report; zero means there is
  // nothing to report.
  private var mMaxImpressionDuration: Long = 0
  // Maximum last sent by onAppBackground: a background report goes out only after
  // mMaxImpressionDuration has grown past it, so backgrounding twice without a longer view reports
  // once; detach does not clear it.
  private var mLastMaxImpressionDuration: Long = 0
  private var isDetachedFromWindow = false

  init {
    this.id = Constant.WRAPPER_VIEW_ID
    if (adView != null) {
      // The wrapper takes the ad view's own layout params when it has them; otherwise the ad gets
      // full width, full height for banners or wrap height for other ads, centered.
      var layoutParams = adView.layoutParams
      if (layoutParams != null) {
        this.layoutParams = layoutParams
      } else {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                if (ad is IBannerAd) FrameLayout.LayoutParams.MATCH_PARENT else FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        adView.layoutParams = layoutParams
      }
      this.addView(adView)
    }
  }

  // Process-lifecycle ON_STOP fires when the whole app leaves the foreground, not just this view's
  // screen.
  @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
  private fun onAppBackground() {
    // 页面已销毁却不会发送事件, 此时不应该再去进行曝光处理
    if (isDetachedFromWindow) {
      return
    }
    // An interval still open is closed against now, e.g. visible at 10000 and stopped at 13500
    // gives 3500, which replaces a smaller maximum.
    if (visibleTimeStamp != 0L) {
      mMaxImpressionDuration = Math.max(mMaxImpressionDuration,
              SystemClock.elapsedRealtime() - visibleTimeStamp)
    }
    if (mMaxImpressionDuration > 0 && mMaxImpressionDuration > mLastMaxImpressionDuration) {
      mLastMaxImpressionDuration = mMaxImpressionDuration
      AdImpressionNBTracker.instance.trackImpression(ad, mMaxImpressionDuration, false)
    }
  }

  private fun tryTrackImpression() {
    if (!isDetachedFromWindow) {
      return
    }
    mViewableTracker?.destroy()
    mViewableTracker = null

    if (visibleTimeStamp != 0L) {
      mMaxImpressionDuration = Math.max(mMaxImpressionDuration,
              SystemClock.elapsedRealtime() - visibleTimeStamp)
    }
    if (mMaxImpressionDuration > 0) {
      AdImpressionNBTracker.instance.trackImpression(ad, mMaxImpressionDuration, true)
      mMaxImpressionDuration = 0
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    // Attached again, for example scrolled back into a list, the wrapper reports again.
    isDetachedFromWindow = false
    visibleTimeStamp = 0
    if (mViewableTracker == null) {
      mViewableTracker = AdViewableTracker(context)
      mViewableTracker!!.addView(this, object : AdViewableTracker.IAmberImpression {
        override fun onViewableChanged(view: View, viewable: Boolean) {
          if (this@AdViewWrapper != view) return
          if (viewable) {
            visibleTimeStamp = SystemClock.elapsedRealtime()
          } else {
            // Only a positive start stamp counts, so a hide with no earlier show leaves the
            // maximum as it was.
            val exposedDuration = SystemClock.elapsedRealtime() - visibleTimeStamp
            if (visibleTimeStamp > 0 && exposedDuration > mMaxImpressionDuration) {
              mMaxImpressionDuration = exposedDuration
            }
            visibleTimeStamp = 0
          }
        }

        // Thresholds handed to the tracker, which decides when to call onViewableChanged.
        override fun getImpressionMinPercentageViewed(): Int {
          return 50
        }

        override fun getImpressionMinTimeViewed(): Int {
          return 1000
        }
      })
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Removed here and added again on the next attach, so a detached wrapper gets no ON_STOP
    // callbacks.
    ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    isDetachedFromWindow = true
    tryTrackImpression()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Width passes through unchanged; banners of size 1001 or 1003 get an exact height, taken from
    // the module config for platform 50002 and from ToolUtils.c otherwise.
    val newHeightMeasureSpec = when {
      (ad is IBannerAd) -> {
        // 1001: adaptive banner, 1003: 300x250 banner
        when (ad.bannerSize) {
          1001 -> {
            val adaptiveHeight = if (ad.adPlatformId == 50002) {
              ModuleConfig.getInstance().adMobAdaptiveAdSizeHeight
            } else {
              ToolUtils.c(context, 52f)
            }
            MeasureSpec.makeMeasureSpec(adaptiveHeight, MeasureSpec.EXACTLY)
          }
          1003 -> {
            MeasureSpec.makeMeasureSpec(ToolUtils.c(context, 252f), MeasureSpec.EXACTLY)
          }
          else -> {
            heightMeasureSpec
          }
        }
      }
      else -> {
        heightMeasureSpec
      }
    }

    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
  }
}
