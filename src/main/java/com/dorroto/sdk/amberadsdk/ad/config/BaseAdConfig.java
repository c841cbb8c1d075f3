/*
 * Holds the shared settings of one ad placement: identifiers, step, load method, type, platform,
 * price, options and extras. Configs are created only through a subclass of the generic Builder. A
 * builder starts either empty or seeded with every field of an existing config, is adjusted
 * through chained setters, and then build passes it to the config constructor, which copies each
 * field back. The two test ids are the only config fields that stay mutable after build.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AdConfigBuilder;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

public class BaseAdConfig {
    public final String configId;
    public final int adStep;
    public final int adLoadMethod;
    public final int adTypeId;
    public final int adPlatformId;
    /**
     * The NonNull marks are not enforced; the constructor copies whatever the builder holds, so a
     * builder that never set amberAppId yields null here.
     */
    @NonNull
    public final String amberAppId;
    @NonNull
    public final String amberPlacementId;
    @NonNull
    public final String sdkAppId;
    @NonNull
    public final String sdkPlacementId;
    /**
     * These two fields are not final and can be reassigned after the config is built.
     */
    @Nullable
    public String sdkTestAppId;
    @Nullable
    public String sdkTestPlacementId;
    /**
     * Stays 0.0 when the builder never set it.
     */
    public final double ecpm;
    /**
     * Subclasses cast this in getAdOptions to their own options type, so it must match the
     * concrete config class.
     */
    @Nullable
    public final AbsAdOptions adOptions;
    @Nullable
    public final Object extras;

    /**
     * T is the concrete builder returned by every setter and F is the config that build returns.
     * The unchecked (T) this cast holds only when a subclass names itself as T, as
     * Builder<Builder, BannerAdConfig> does.
     */
    public abstract static class Builder<T, F extends BaseAdConfig> implements AdConfigBuilder<T> {
        public String configId;
        public int adStep;
        public int adLoadMethod;
        public int adTypeId;
        public int adPlatformId;
        public String amberAppId;
        public String amberPlacementId;
        public String sdkAppId;
        public String sdkPlacementId;
        public String sdkTestAppId;
        public String sdkTestPlacementId;
        public double ecpm;
        public AbsAdOptions adOptions;
        public Object extras;

        public Builder() {
        }

        /**
         * Most setters are final; only adOptions, sdkTestAppId and sdkTestPlacementId may be
         * overridden by a subclass.
         */
        @Override
        public final T adLoadMethod(int adLoadMethod) {
            this.adLoadMethod = adLoadMethod;
            return (T) this;
        }


        @Override
        public T adOptions(AbsAdOptions adOptions) {
            this.adOptions = adOptions;
            return (T) this;
        }

        @Override
        public final T adPlatformId(int adPlatformId) {
            this.adPlatformId = adPlatformId;
            return (T) this;
        }

        @Override
        public final T adStep(int adStep) {
            this.adStep = adStep;
            return (T) this;
        }

        @Override
        public final T adTypeId(int adTypeId) {
            this.adTypeId = adTypeId;
            return (T) this;
        }

        @Override
        public final T amberAppId(String amberAppId) {
            this.amberAppId = amberAppId;
            return (T) this;
        }

        @Override
        public final T amberPlacementId(String amberPlacementId) {
            this.amberPlacementId = amberPlacementId;
            return (T) this;
        }

        @Override
        public final T configId(String configId) {
            this.configId = configId;
            return (T) this;
        }

        @Override
        public final T ecpm(double ecpm) {
            this.ecpm = ecpm;
            return (T) this;
        }

        @Override
        public final T extras(Object extras) {
            this.extras = extras;
            return (T) this;
        }

        @Override
        public final T sdkAppId(String sdkAppId) {
            this.sdkAppId = sdkAppId;
            return (T) this;
        }

        @Override
        public final T sdkPlacementId(String sdkPlacementId) {
            this.sdkPlacementId = sdkPlacementId;
            return (T) this;
        }

        @Override
        public T sdkTestAppId(String sdkTestAppId) {
            this.sdkTestAppId = sdkTestAppId;
            return (T) this;
        }

        @Override
        public T sdkTestPlacementId(String sdkTestPlacementId) {
            this.sdkTestPlacementId = sdkTestPlacementId;
            return (T) this;
        }

        /**
         * Copies references, not contents, so adOptions and extras are the same objects as in
         * config. Subclass fields such as bannerSize are not copied here; each subclass's
         * newBuilder(config) adds them.
         */
        public Builder(@NonNull BaseAdConfig config){
            this.configId = config.configId;
            this.adStep = config.adStep;
            this.adLoadMethod = config.adLoadMethod;
            this.adTypeId = config.adTypeId;
            this.adPlatformId = config.adPlatformId;
            this.amberAppId = config.amberAppId;
            this.amberPlacementId = config.amberPlacementId;
            this.sdkAppId = config.sdkAppId;
            this.sdkPlacementId = config.sdkPlacementId;
            this.sdkTestAppId = config.sdkTestAppId;
            this.sdkTestPlacementId = config.sdkTestPlacementId;
            this.ecpm = config.ecpm;
            this.adOptions = config.adOptions;
            this.extras = config.extras;
        }

        public abstract F build();
    }

    /**
     * Reads the builder without any validation, so unset strings stay null and unset numbers stay
     * 0.
     */
    public BaseAdConfig(Builder builder) {
        this.configId = builder.configId;
        this.adStep = builder.adStep;
        this.adLoadMethod = builder.adLoadMethod;
        this.adTypeId = builder.adTypeId;
        this.adPlatformId = builder.adPlatformId;
        this.amberAppId = builder.amberAppId;
        this.amberPlacementId = builder.amberPlacementId;
        this.sdkAppId = builder.sdkAppId;
        this.sdkPlacementId = builder.sdkPlacementId;
        this.sdkTestAppId = builder.sdkTestAppId;
        this.sdkTestPlacementId = builder.sdkTestPlacementId;
        this.ecpm = builder.ecpm;
        this.adOptions = builder.adOptions;
        this.extras = builder.extras;
    }
}
