/*
 * Stand-in for PubNative HyBid, which can't be had: called members only; nothing goes to a
 * network. A load with a zone id reports loaded, an empty one the SDK's error; a loaded ad runs
 * an OMID ad session (com.iab.omid.library.pubnativenet) until it is destroyed.
 */
package net.pubnative.lite.sdk.views;

import android.content.Context;

/** A 320x50 banner. */
public class PNBannerAdView extends PNAdView {
    public PNBannerAdView(Context context) {
        super(context, "320x50");
    }
}
