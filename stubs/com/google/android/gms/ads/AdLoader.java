/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had: called members only; nothing goes
 * to a network. A load with a unit id reports loaded, an empty one the SDK's error.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;

/** Loads native ads: answers on the main thread with a native ad or the SDK's error. */
public class AdLoader {
    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = mBuilder.mAdListener;
            if (TextUtils.isEmpty(mBuilder.mAdUnitId)) {
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id"));
                }
            } else if (mBuilder.mNativeListener != null) {
                // Stub: the request is ignored and any non-empty unit id yields an ad; the real
                // SDK can also fail on no fill or network errors.
                mBuilder.mNativeListener.onNativeAdLoaded(new NativeAd(mBuilder.mAdUnitId, listener));
            }
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mNativeListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mNativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
