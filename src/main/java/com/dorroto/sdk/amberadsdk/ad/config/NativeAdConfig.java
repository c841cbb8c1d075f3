/*
 * Holds a native ad config, which adds a view binder to the base fields and carries ad type id 1.
 * The config is built fresh or seeded from an existing config.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.options.NativeAdOptions;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class NativeAdConfig extends BaseAdConfig{
    @NonNull
    public final AmberViewBinder viewBinder;

    public static Builder newBuilder() {
        return new Builder();
    }

    public NativeAdOptions getAdOptions() {
        // Throws ClassCastException when the options are not NativeAdOptions, for example when
        // they were inherited from a SimpleAdConfig holding another options type.
        return (NativeAdOptions) adOptions;
    }

    private NativeAdConfig(Builder builder) {
        super(builder);
        viewBinder = builder.mViewBinder;
    }

    /**
     * Accepts only NativeAdConfig and SimpleAdConfig; any other subtype, such as BannerAdConfig or
     * MultiAdConfig, throws IllegalArgumentException. A SimpleAdConfig leaves the binder null
     * until viewBinder is called.
     */
    public static Builder newBuilder(@NonNull BaseAdConfig config) {
        NativeAdConfig.Builder builder = new NativeAdConfig.Builder(config);
        if (config instanceof NativeAdConfig) {
            builder.viewBinder(((NativeAdConfig)config).viewBinder);
        } else if (!(config instanceof SimpleAdConfig)) {
            throw new IllegalArgumentException(String.format("Don't support BaseAdConfig:%s",config));
        }
        return builder;
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, NativeAdConfig> {
        @NonNull
        public AmberViewBinder mViewBinder;

        public Builder() {
            // ad type id for native ads
            adTypeId(1);
        }

        public Builder viewBinder(AmberViewBinder viewBinder) {
            mViewBinder = viewBinder;
            return this;
        }

        @Override
        public NativeAdConfig build() {
            return new NativeAdConfig(this);
        }

        public Builder(@NonNull BaseAdConfig config){
            super(config);
            // Overwrites the copied type id, so a simple config with id 2 still builds a native
            // config with id 1.
            adTypeId(1);
        }
    }
}
