/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.nativeads;

import android.view.View;

/** A loaded native ad of some network; it tells MoPub of clicks through {@link #notifyAdClicked}. */
public abstract class BaseNativeAd {
    private NativeAd mNativeAd;

    void setNativeAd(NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }

    public void prepare(View view) {
    }

    public void destroy() {
    }

    protected final void notifyAdClicked() {
        if (mNativeAd != null) {
            mNativeAd.onClick();
        }
    }
}
