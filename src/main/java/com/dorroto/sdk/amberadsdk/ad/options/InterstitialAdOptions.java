/*
 * Options for an interstitial request: whether an open ad is loaded instead of a plain
 * interstitial, and an optional array of bidding eCPM factors, both set on a Builder and frozen by
 * build().
 */
package com.dorroto.sdk.amberadsdk.ad.options;

import androidx.annotation.Nullable;

/**
 * Custom parameters of interstitial ad
 * useOpenAd
 */
public class InterstitialAdOptions extends AbsAdOptions {
    
    public final boolean useOpenAds;

    @Nullable
    public final double[] biddingEcpmFactors;

    private InterstitialAdOptions(InterstitialAdOptions.Builder builder) {
        super(builder);
        useOpenAds = builder.mUseOpenAds;
        // The array reference is stored as given, not copied, so later writes to the caller's
        // array show through here; null is allowed.
        biddingEcpmFactors = builder.mBiddingEcpmFactors;
    }

    public static final class Builder extends AbsAdOptions.Builder<InterstitialAdOptions.Builder> {

        /**
         * False by default, so the plain interstitial path is taken unless useOpenAds(true) is
         * called.
         */
        public boolean mUseOpenAds;
        
        @Nullable
        public double[] mBiddingEcpmFactors;

        public InterstitialAdOptions.Builder useOpenAds(boolean useOpenAds) {
            this.mUseOpenAds = useOpenAds;
            return this;
        }

        public InterstitialAdOptions.Builder biddingEcpmFactor(@Nullable double[] biddingEcpmFactors) {
            this.mBiddingEcpmFactors = biddingEcpmFactors;
            return this;
        }
        
        @Override
        public final InterstitialAdOptions build() {
            return new InterstitialAdOptions(this);
        }
    }
}
