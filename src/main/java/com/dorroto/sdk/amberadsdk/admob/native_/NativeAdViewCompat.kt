/*
 * Pairs a native ad view wrapper with a source wrapper. The factory asks the source wrapper to
 * build its own view, then wraps that view using the same runtime type check the source factory
 * uses, so the source and view kinds match.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import kotlin.jvm.JvmStatic

/*
* 包装原生广告视图，按广告源类型创建对应实现
*/
abstract class NativeAdViewCompat {
    abstract val nativeAdView: ViewGroup

    abstract fun setNativeAd(source: NativeAdSourceCompat)

    abstract fun setHeadlineView(view: View?)

    abstract fun setBodyView(view: View?)

    abstract fun setIconView(view: View?)

    abstract fun setCallToActionView(view: View?)

    abstract fun setMediaView(mediaView: MediaView?)


    companion object {
        @JvmStatic
        fun createBySource(sourceCompat: NativeAdSourceCompat?,context:Context): NativeAdViewCompat? {
            return if (sourceCompat != null) {
                val source = sourceCompat.source
                // The view is built before the type check, so a source that is not a NativeAd
                // still creates a view, which is then dropped and null is returned.
                val view = sourceCompat.createNativeAdView(context)
                when (source) {
                    is NativeAd -> {
                        // The cast relies on a NativeAd source's createNativeAdView returning a
                        // NativeAdView; any other view type throws ClassCastException here.
                        UnifiedNativeAdViewCompat(view as NativeAdView)
                    }
                    else -> null
                }
            } else {
                null
            }
        }
    }

}
