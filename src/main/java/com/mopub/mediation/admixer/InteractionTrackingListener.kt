/*
 * Bridges AdMixer's native-ad events to the wrapped AdMixerNativeAd: the plain click callback
 * calls its onClicked, the one place a click is reported onward.
 */
package com.mopub.mediation.admixer

import net.admixer.sdk.NativeAdEventListener

/** Tells MoPub of the clicks AdMixer tracks on a rendered native ad. */
class InteractionTrackingListener(private val nativeAd: CustomEventNative.AdMixerNativeAd) : NativeAdEventListener {
    override fun onAdWasClicked() {
        nativeAd.onClicked()
    }

    override fun onAdWasClicked(clickUrl: String?, fallbackUrl: String?) {
    }

    override fun onAdWillLeaveApplication() {
    }
}
