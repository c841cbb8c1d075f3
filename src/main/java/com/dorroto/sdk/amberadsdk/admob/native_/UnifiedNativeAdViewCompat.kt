/*
 * Adapts an AdMob NativeAdView to NativeAdViewCompat by passing each asset view to the matching
 * setter on the wrapped view.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * An AdMob NativeAdView: the asset views are registered before the ad is set.
 */
class UnifiedNativeAdViewCompat(private val view: NativeAdView) : NativeAdViewCompat() {
    override val nativeAdView: ViewGroup
        get() = view

    override fun setNativeAd(source: NativeAdSourceCompat) {
        // The cast expects the source to hold an AdMob NativeAd, as UnifiedNativeAdSourceCompat
        // provides; any other object throws ClassCastException.
        view.setNativeAd(source.source as NativeAd)
    }

    /**
     * The parameter shadows the property, so the wrapped view is reached through this.view.
     */
    override fun setHeadlineView(view: View?) {
        this.view.setHeadlineView(view)
    }

    override fun setBodyView(view: View?) {
        this.view.setBodyView(view)
    }

    override fun setIconView(view: View?) {
        this.view.setIconView(view)
    }

    override fun setCallToActionView(view: View?) {
        this.view.setCallToActionView(view)
    }

    override fun setMediaView(mediaView: MediaView?) {
        view.setMediaView(mediaView)
    }
}
