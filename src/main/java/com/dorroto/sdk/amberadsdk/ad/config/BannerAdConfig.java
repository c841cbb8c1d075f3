/*
 * Holds a banner ad config, which adds a banner size to the base fields and always carries ad type
 * id 2. The config is built either fresh or copied from an existing config through
 * newBuilder(config).
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.options.BannerAdOptions;

public class BannerAdConfig extends BaseAdConfig {
    public final int bannerSize;

    public static Builder newBuilder() {
        return new Builder();
    }

    public BannerAdOptions getAdOptions() {
        // Returns null when no options were set, and throws ClassCastException if the options are
        // not BannerAdOptions.
        return (BannerAdOptions) adOptions;
    }

    private BannerAdConfig(Builder builder) {
        super(builder);
        bannerSize = builder.bannerSize;
    }

    /**
     * All base fields are copied first. Only a BannerAdConfig supplies a size; a SimpleAdConfig
     * leaves bannerSize at 0, and any other subtype, for example NativeAdConfig, throws
     * IllegalArgumentException.
     */
    public static BannerAdConfig.Builder newBuilder(@NonNull BaseAdConfig config) {
        BannerAdConfig.Builder builder = new BannerAdConfig.Builder(config);
        if (config instanceof BannerAdConfig) {
            builder.bannerSize(((BannerAdConfig)config).bannerSize);
        } else if (!(config instanceof SimpleAdConfig)) {
            throw new IllegalArgumentException(String.format("Don't support BaseAdConfig:%s",config));
        }
        return builder;
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, BannerAdConfig> {
        public int bannerSize;

        public Builder() {
            // ad type id for banner ads
            adTypeId(2);
        }

        public Builder bannerSize(int bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }


        @Override
        public BannerAdConfig build() {
            return new BannerAdConfig(this);
        }

        public Builder(@NonNull BaseAdConfig config){
            super(config);
            // Overwrites the type id copied from config, so a source config with id 1 still builds
            // a banner config with id 2.
            adTypeId(2);
        }
    }
}
