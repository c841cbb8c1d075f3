/*
 * Loads a native ad for a mediation line item: loadNativeAd reads the placement id from the server
 * extras, fails at once when there is none, and otherwise starts an ad request whose listener
 * reports either a loaded AdMixerNativeAd or a failure to the mediation listener. The wrapped ad
 * builds its asset bean once from the response and passes clicks on through BaseNativeAd.
 */
package com.mopub.mediation.admixer

import android.content.Context
import android.text.TextUtils

import androidx.annotation.Keep

import com.dorroto.sdk.amberadsdk.natived.helper.NativeAdBean
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.NativeErrorCode

import net.admixer.sdk.NativeAdRequest
import net.admixer.sdk.NativeAdRequestListener
import net.admixer.sdk.NativeAdResponse
import net.admixer.sdk.ResultCode

/** The line item's extra that names the AdMixer placement. */
const val KEY_PLACEMENT_ID = "placement_id"

/**
 * Null when the extra is absent.
 */
fun getPlacementId(extras: Map<String, String>): String? = extras[KEY_PLACEMENT_ID]

/**
 * MoPub custom event of an AdMixer native line item; its ads are rendered by [AdMixerAdRenderer].
 */
@Keep
class CustomEventNative : com.mopub.nativeads.CustomEventNative() {

    override fun loadNativeAd(context: Context, listener: CustomEventNativeListener,
                              localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        val placementId = getPlacementId(serverExtras)
        // TextUtils.isEmpty covers both a missing and an empty id, and the listener hears a
        // configuration error without any request being made.
        if (TextUtils.isEmpty(placementId)) {
            listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }
        val request = NativeAdRequest(context, placementId)
        request.setListener(object : NativeAdRequestListener {
            override fun onAdLoaded(response: NativeAdResponse) {
                listener.onNativeAdLoaded(AdMixerNativeAd(response))
            }

            override fun onAdFailed(resultCode: ResultCode?) {
                // Every failure, a null code included, is reported as no fill.
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
            }
        })
        request.loadAd()
    }

    /** An AdMixer native ad for MoPub, with its assets as the SDK's bean. */
    class AdMixerNativeAd(val nativeAdResponse: NativeAdResponse) : BaseNativeAd() {
        @JvmField
        val mNativeAdBean: NativeAdBean? = NativeAdBean(nativeAdResponse.imageUrl, nativeAdResponse.iconUrl,
                nativeAdResponse.title, nativeAdResponse.description, nativeAdResponse.callToAction)

        fun onClicked() {
            // Hands the click to BaseNativeAd's click notification.
            notifyAdClicked()
        }
    }
}
