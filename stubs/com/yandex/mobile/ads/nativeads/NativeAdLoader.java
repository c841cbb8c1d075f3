/*
 * Stand-in for Yandex Mobile Ads, which can't be had: called members only; nothing goes to a
 * network. A load with a block id reports loaded, an empty one the SDK's error.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.StandInLoad;

/**
 * Loads native ads of the configured block; the block id names the kind it serves: one ending in
 * "-i" image ads, in "-a" app-install ads, any other content ads.
 */
public class NativeAdLoader {
    private final String mBlockId;
    private OnImageAdLoadListener mListener;

    public NativeAdLoader(Context context, NativeAdLoaderConfiguration configuration) {
        mBlockId = configuration.mBlockId;
    }

    public void setNativeAdLoadListener(OnImageAdLoadListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInLoad.load(mBlockId, new StandInLoad.Answer() {
            @Override
            public void loaded() {
                if (mListener == null) {
                    return;
                }
                if (mBlockId.endsWith("-i")) {
                    mListener.onImageAdLoaded(new StandInNativeAd.Image(mBlockId));
                } else if (mBlockId.endsWith("-a")) {
                    mListener.onAppInstallAdLoaded(new StandInNativeAd.AppInstall(mBlockId));
                } else {
                    mListener.onContentAdLoaded(new StandInNativeAd.Content(mBlockId));
                }
            }

            @Override
            public void failed(AdRequestError error) {
                if (mListener != null) {
                    mListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public interface OnImageAdLoadListener {
        void onImageAdLoaded(NativeImageAd ad);

        void onContentAdLoaded(NativeContentAd ad);

        void onAppInstallAdLoaded(NativeAppInstallAd ad);

        void onAdFailedToLoad(AdRequestError error);
    }
}
