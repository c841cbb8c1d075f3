/*
 * Holds the optional image URLs and texts that DefaultViewRender copies into a native ad layout.
 */
package com.dorroto.sdk.amberadsdk.natived.helper

data class NativeAdBean(
        val mainImageUrl: String? = null,
        val iconImageUrl: String? = null,

        val title: String? = null,
        val desc: String? = null,
        val callToAction: String? = null,

        val privacyImageUrl: String? = null
    )
