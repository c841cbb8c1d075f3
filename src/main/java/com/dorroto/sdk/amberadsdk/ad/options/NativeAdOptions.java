/*
 * Native request options that carry an optional bidding eCPM factor array, read by
 * AbsAdOptions.getBiddingEcpmFactor by the source's index.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

import androidx.annotation.Nullable;

public class NativeAdOptions extends AbsAdOptions {
    @Nullable
    public final double[] biddingEcpmFactors;

    private NativeAdOptions(Builder builder) {
        super(builder);
        // Shares the builder's array rather than copying it, so any later change to that array
        // shows here too.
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
        public final NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
