/*
 * Carries the bidding eCPM factors shared by several ad types and converts them to and from banner
 * and native option objects. The converters return null for null input. fromAdOptions also returns
 * null for any other option type, such as InterstitialAdOptions or FloatAdOptions, so callers must
 * handle a null result.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

import androidx.annotation.Nullable;

/**
 * 用作多个广告类型的共同参数。
 */
public class MultiAdOptions extends AbsAdOptions {

    @Nullable
    public final double[] biddingEcpmFactors;

    /**
     * Only the factor array is carried over; every other banner setting stays at whatever a fresh
     * BannerAdOptions.Builder holds. The native converter below works the same way.
     */
    @Nullable
    public static BannerAdOptions toBannerAdOptions(MultiAdOptions multiAdOptions) {
        BannerAdOptions bannerAdOptions = null;
        if (multiAdOptions != null) {
            bannerAdOptions = new BannerAdOptions.Builder()
                    .biddingEcpmFactor(multiAdOptions.biddingEcpmFactors)
                    .build();
        }
        return bannerAdOptions;
    }

    @Nullable
    public static NativeAdOptions toNativeAdOptions(@Nullable MultiAdOptions multiAdOptions) {
        NativeAdOptions nativeAdOptions = null;
        if (multiAdOptions != null) {
            nativeAdOptions = new NativeAdOptions.Builder()
                    .biddingEcpmFactor(multiAdOptions.biddingEcpmFactors)
                    .build();
        }
        return nativeAdOptions;
    }

    @Nullable
    public static MultiAdOptions fromAdOptions(@Nullable AbsAdOptions adOptions) {
        // Types are tested in order. A MultiAdOptions argument is returned as the same object
        // rather than rebuilt, while native and banner options are copied into a new instance
        // holding only their factor arrays.
        if (adOptions instanceof NativeAdOptions) {
            NativeAdOptions nativeAdOptions = (NativeAdOptions) adOptions;
            return new MultiAdOptions.Builder()
                    .biddingEcpmFactor(nativeAdOptions.biddingEcpmFactors)
                    .build();
        } else if (adOptions instanceof BannerAdOptions) {
            BannerAdOptions bannerAdOptions = (BannerAdOptions) adOptions;
            return new MultiAdOptions.Builder()
                    .biddingEcpmFactor(bannerAdOptions.biddingEcpmFactors)
                    .build();
        } else if (adOptions instanceof MultiAdOptions) {
            return (MultiAdOptions) adOptions;
        }
        return null;
    }

    private MultiAdOptions(Builder builder) {
        super(builder);
        biddingEcpmFactors = builder.mBiddingEcpmFactors;
    }

    public static final class Builder extends AbsAdOptions.Builder<Builder> {

        @Nullable
        public double[] mBiddingEcpmFactors;

        public Builder biddingEcpmFactor(@Nullable double[] biddingEcpmFactors) {
            this.mBiddingEcpmFactors = biddingEcpmFactors;
            return this;
        }

        @Override
        public final MultiAdOptions build() {
            return new MultiAdOptions(this);
        }
    }
}
