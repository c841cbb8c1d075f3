/*
 * Holds a multi-format config that carries both a native view binder and a banner size on top of
 * the base fields, with ad type id 5. newBuilder(config) accepts any BaseAdConfig. It copies the
 * base fields, converts the options to MultiAdOptions, and takes the binder and/or the size from
 * whichever subtype supplies them.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.options.MultiAdOptions;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class MultiAdConfig extends BaseAdConfig {
    @NonNull
    public final AmberViewBinder viewBinder;
    /**
     * Stays 0 when the source config supplied no size.
     */
    public final int bannerSize;

    public static Builder newBuilder() {
        return new Builder();
    }

    public MultiAdOptions getAdOptions() {
        return (MultiAdOptions) adOptions;
    }

    private MultiAdConfig(Builder builder) {
        super(builder);
        // Can be null despite its mark, for example when the config was built from a
        // BannerAdConfig or SimpleAdConfig, or when viewBinder was never called.
        viewBinder = builder.mViewBinder;
        bannerSize = builder.mBannerSize;
    }

    public static MultiAdConfig.Builder newBuilder(@NonNull BaseAdConfig config) {
        MultiAdConfig.Builder builder = new MultiAdConfig.Builder(config);
        // Replaces the copied options, so the cast in getAdOptions receives a MultiAdOptions.
        builder.adOptions(MultiAdOptions.fromAdOptions(config.adOptions));
        // Other subtypes raise no exception here: a SimpleAdConfig keeps only the base fields. For
        // example, a BannerAdConfig with bannerSize 3 gives a builder with size 3 and no binder.
        if (config instanceof NativeAdConfig) {
            builder.viewBinder(((NativeAdConfig) config).viewBinder);
        } else if (config instanceof BannerAdConfig) {
            builder.bannerSize(((BannerAdConfig) config).bannerSize);
        } else if (config instanceof MultiAdConfig) {
            MultiAdConfig multiAdConfig = ((MultiAdConfig) config);
            builder.viewBinder(multiAdConfig.viewBinder);
            builder.bannerSize(multiAdConfig.bannerSize);
        }
        return builder;
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, MultiAdConfig> {

        @NonNull
        public AmberViewBinder mViewBinder;
        public int mBannerSize;

        public Builder() {
            // ad type id for multi ads
            adTypeId(5);
        }

        public Builder bannerSize(int bannerSize) {
            mBannerSize = bannerSize;
            return this;
        }

        public Builder viewBinder(AmberViewBinder viewBinder) {
            mViewBinder = viewBinder;
            return this;
        }

        @Override
        public MultiAdConfig build() {
            return new MultiAdConfig(this);
        }

        public Builder(@NonNull BaseAdConfig config){
            super(config);
            // Forces type id 5 after super has copied the source's id, whatever that id was.
            adTypeId(5);
        }
    }
}
