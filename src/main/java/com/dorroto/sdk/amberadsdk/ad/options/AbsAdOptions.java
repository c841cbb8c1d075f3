/*
 * Base of the per-request options. It also holds the lookup that picks a bidding eCPM factor for
 * one bidding source: the request's own factors first, then the SDK-wide ones, then an unset
 * marker. A subclass only needs a Builder whose build returns it.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;

/**
 * Options of one ad request. The bidding eCPM factors weigh the AdMob (50002) sources of a
 * bidding load method, in their order.
 */
public abstract class AbsAdOptions {

    public AbsAdOptions(Builder<?> builder) {
    }

    @Nullable
    private static double[] factorsOf(@Nullable AbsAdOptions options) {
        if (options instanceof InterstitialAdOptions) {
            return ((InterstitialAdOptions) options).biddingEcpmFactors;
        } else if (options instanceof MultiAdOptions) {
            return ((MultiAdOptions) options).biddingEcpmFactors;
        } else if (options instanceof BannerAdOptions) {
            return ((BannerAdOptions) options).biddingEcpmFactors;
        } else if (options instanceof NativeAdOptions) {
            return ((NativeAdOptions) options).biddingEcpmFactors;
        }
        return null;
    }

    /**
     * The factor of the biddingIndex-th bidding source: from the options, else from the SDK's
     * global config, else {@link AmberAdSdk.AdsGlobalConfig#BIDDING_ECPM_FACTOR_UNSET}.
     */
    public static double getBiddingEcpmFactor(@Nullable AbsAdOptions options, int biddingIndex) {
        double[] factors = factorsOf(options);
        // An index out of range falls through instead of throwing. With factors {1.2, 0.8}, index
        // 1 returns 0.8, while index 2 or -1 moves on to the global array.
        if (factors != null && biddingIndex >= 0 && biddingIndex < factors.length) {
            return factors[biddingIndex];
        }
        factors = AmberAdSdk.getInstance().getGlobalConfig().getBiddingEcpmFactors();
        if (factors != null && biddingIndex >= 0 && biddingIndex < factors.length) {
            return factors[biddingIndex];
        }
        // Reached when neither array exists or neither covers the index; callers compare against
        // this marker to tell "no factor" apart from a real one.
        return AmberAdSdk.AdsGlobalConfig.BIDDING_ECPM_FACTOR_UNSET;
    }

    public abstract static class Builder<T> {
        public abstract AbsAdOptions build();
    }
}
