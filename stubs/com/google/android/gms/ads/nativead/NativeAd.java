/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had: called members only; nothing goes
 * to a network. A load with a unit id reports loaded, an empty one the SDK's error.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

/** A native ad whose assets name its unit; a click or an impression goes to its AdListener. */
public class NativeAd {
    private final String mAdUnitId;
    AdListener mAdListener;

    public NativeAd(String adUnitId, AdListener adListener) {
        mAdUnitId = adUnitId;
        mAdListener = adListener;
    }

    /**
     * Headline and body are built from the unit id here, whereas the SDK returns the assets that
     * the ad server sends.
     */
    public String getHeadline() {
        return "AdMob " + mAdUnitId;
    }

    public String getBody() {
        return "Native ad of " + mAdUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public void destroy() {
        mAdListener = null;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
