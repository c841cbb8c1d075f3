/*
 * Stand-in for Yandex Mobile Ads, which can't be had: called members only; nothing goes to a
 * network. A load with a block id reports loaded, an empty one the SDK's error.
 */
package com.yandex.mobile.ads.nativeads;

public class NativeAdLoaderConfiguration {
    final String mBlockId;

    private NativeAdLoaderConfiguration(String blockId) {
        mBlockId = blockId;
    }

    public static class Builder {
        private final String mBlockId;

        public Builder(String blockId, boolean shouldLoadImagesAutomatically) {
            mBlockId = blockId;
        }

        /**
         * This stub ignores the sizes, unlike the SDK, which uses them for the images it loads.
         */
        public Builder setImageSizes(String imageSizes) {
            return this;
        }

        public NativeAdLoaderConfiguration build() {
            return new NativeAdLoaderConfiguration(mBlockId);
        }
    }
}
