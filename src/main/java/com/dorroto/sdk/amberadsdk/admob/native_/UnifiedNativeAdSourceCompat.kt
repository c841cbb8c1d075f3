/*
 * Adapts an AdMob NativeAd to NativeAdSourceCompat. Each property reads the wrapped ad on every
 * access. source exposes the raw ad so UnifiedNativeAdViewCompat can cast it back, and destroy
 * releases the ad.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * The assets of an AdMob unified native ad; its view is a NativeAdView.
 */
class UnifiedNativeAdSourceCompat(private val nativeAd: NativeAd) : NativeAdSourceCompat() {
    override val body: String?
        get() = nativeAd.body

    override val headline: String?
        get() = nativeAd.headline

    override val callToAction: String?
        get() = nativeAd.callToAction

    override val icon: NativeAd.Image?
        get() = nativeAd.icon

    override val source: Any
        get() = nativeAd

    /**
     * Returns a new, empty NativeAdView on every call.
     */
    override fun createNativeAdView(context: Context): View = NativeAdView(context)

    override fun destroy() {
        nativeAd.destroy()
    }
}
