/*
 * Stand-in for Yandex Mobile Ads, which can't be had: called members only; nothing goes to a
 * network. A load with a block id reports loaded, an empty one the SDK's error.
 */
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of an ad layout that a native ad fills. */
public class NativeAdViewBinder {
    final View mNativeAdView;
    MediaView mMediaView;
    ImageView mIconView;
    TextView mTitleView;
    TextView mBodyView;
    Button mCallToActionView;

    private NativeAdViewBinder(View nativeAdView) {
        mNativeAdView = nativeAdView;
    }

    public static class Builder {
        private final NativeAdViewBinder mBinder;

        public Builder(View nativeAdView) {
            mBinder = new NativeAdViewBinder(nativeAdView);
        }

        public Builder setMediaView(MediaView view) {
            mBinder.mMediaView = view;
            return this;
        }

        public Builder setIconView(ImageView view) {
            mBinder.mIconView = view;
            return this;
        }

        public Builder setTitleView(TextView view) {
            mBinder.mTitleView = view;
            return this;
        }

        public Builder setBodyView(TextView view) {
            mBinder.mBodyView = view;
            return this;
        }

        public Builder setCallToActionView(Button view) {
            mBinder.mCallToActionView = view;
            return this;
        }

        public NativeAdViewBinder build() {
            return mBinder;
        }
    }
}
