/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had: called members only; nothing goes
 * to a network. A load with a unit id reports loaded, an empty one the SDK's error.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holds a native ad's layout: its asset views report clicks, the attached view its impression. */
public class NativeAdView extends FrameLayout {
    private NativeAd mNativeAd;
    private boolean mImpression;
    private View mHeadlineView;
    private View mBodyView;
    private View mIconView;
    private View mCallToActionView;
    private MediaView mMediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
    }

    public void setNativeAd(NativeAd nativeAd) {
        mNativeAd = nativeAd;
        for (View view : new View[]{mHeadlineView, mBodyView, mIconView, mCallToActionView, mMediaView}) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (mNativeAd != null && mNativeAd.mAdListener != null) {
                        mNativeAd.mAdListener.onAdClicked();
                    }
                });
            }
        }
        // An impression is counted as soon as the view is attached here, while the SDK waits until
        // the ad is actually visible on screen.
        if (isAttachedToWindow()) {
            impression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    private void impression() {
        if (mNativeAd != null && !mImpression && mNativeAd.mAdListener != null) {
            mImpression = true;
            mNativeAd.mAdListener.onAdImpression();
        }
    }
}
