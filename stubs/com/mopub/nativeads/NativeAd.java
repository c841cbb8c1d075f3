/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A loaded native ad with the renderer that supports it. */
public class NativeAd {
    private final MoPubAdRenderer<BaseNativeAd> mRenderer;
    private final BaseNativeAd mBaseNativeAd;
    private MoPubNativeEventListener mListener;
    private View mView;

    @SuppressWarnings("unchecked")
    NativeAd(MoPubAdRenderer<?> renderer, BaseNativeAd baseNativeAd) {
        mRenderer = (MoPubAdRenderer<BaseNativeAd>) renderer;
        mBaseNativeAd = baseNativeAd;
        baseNativeAd.setNativeAd(this);
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    public BaseNativeAd getBaseNativeAd() {
        return mBaseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        mListener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return mRenderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        mRenderer.renderAdView(view, mBaseNativeAd);
    }

    /**
     * Nothing here ever calls onImpression, unlike MoPub's NativeAd, which reports an impression
     * once the prepared view has been seen on screen.
     */
    public void prepare(View view) {
        mView = view;
        mBaseNativeAd.prepare(view);
    }

    void onClick() {
        if (mListener != null) {
            mListener.onClick(mView);
        }
    }

    public void destroy() {
        mListener = null;
        mBaseNativeAd.destroy();
    }
}
