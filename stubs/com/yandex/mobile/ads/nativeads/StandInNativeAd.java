/*
 * Stand-in for Yandex Mobile Ads, which can't be had: called members only; nothing goes to a
 * network. A load with a block id reports loaded, an empty one the SDK's error.
 */
package com.yandex.mobile.ads.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * A loaded native ad of one kind: an image ad fills the media view, a content ad also the title,
 * text and button, an app-install ad also the icon; a missing required view is the SDK's error.
 */
abstract class StandInNativeAd implements NativeGenericAd {
    private final String mBlockId;

    StandInNativeAd(String blockId) {
        mBlockId = blockId;
    }

    @Override
    public NativeAdAssets getAdAssets() {
        // The ratio is fixed at 1.91 in this stub, unlike the SDK, which reports the served
        // media's ratio.
        return new NativeAdAssets(new NativeAdMedia(1.91f));
    }

    @Override
    public void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException {
        if (binder.mMediaView == null || (!(this instanceof NativeImageAd) && binder.mTitleView == null)) {
            throw new NativeAdException("A required view of the ad is missing");
        }
        // A flat colour stands for the media in this stub, unlike the SDK, which draws the ad's
        // image into the view.
        binder.mMediaView.setImageDrawable(new ColorDrawable(Color.rgb(0xFF, 0xCC, 0x00)));
        if (this instanceof NativeImageAd) {
            return;
        }
        boolean app = this instanceof NativeAppInstallAd;
        binder.mTitleView.setText(app ? "Yandex app" : "Yandex content");
        if (binder.mBodyView != null) {
            binder.mBodyView.setText(mBlockId);
        }
        if (binder.mCallToActionView != null) {
            binder.mCallToActionView.setText(app ? "Install" : "Open");
        }
        if (app && binder.mIconView != null) {
            binder.mIconView.setImageDrawable(new ColorDrawable(Color.rgb(0xFF, 0x33, 0x33)));
        }
    }

    static class Image extends StandInNativeAd implements NativeImageAd {
        Image(String blockId) {
            super(blockId);
        }
    }

    static class Content extends StandInNativeAd implements NativeContentAd {
        Content(String blockId) {
            super(blockId);
        }
    }

    static class AppInstall extends StandInNativeAd implements NativeAppInstallAd {
        AppInstall(String blockId) {
            super(blockId);
        }
    }
}
