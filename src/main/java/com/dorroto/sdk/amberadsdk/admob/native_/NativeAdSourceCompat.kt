/*
 * Wraps a native ad source behind one abstract type, so callers can read its text and icon fields,
 * build its view and destroy it without knowing the SDK class. The companion factory picks the
 * implementation from the source's runtime type.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View

import com.google.android.gms.ads.nativead.NativeAd

import kotlin.jvm.JvmStatic

/*
* 包装原生广告源，统一读取素材字段
*/
abstract class NativeAdSourceCompat {
    abstract val body: String?

    abstract val headline: String?

    abstract val callToAction: String?

    abstract val icon: NativeAd.Image?

    abstract val source: Any

    abstract fun createNativeAdView(context:Context): View

    abstract fun destroy()

    companion object {

        @JvmStatic
        fun createBySource(source: Any): NativeAdSourceCompat? {
            // Only an AdMob NativeAd gets a wrapper; any other object gives null, which callers
            // must handle.
            return when (source) {
                is NativeAd -> {
                    UnifiedNativeAdSourceCompat(source)
                }
                else -> null
            }

        }
    }
}
