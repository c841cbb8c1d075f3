/*
 * Config for a full-screen ad, made only through its Builder. Both builder constructors fix the ad
 * type at 3, so a copied SimpleAdConfig becomes this type.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

public class InterstitialAdConfig extends BaseAdConfig {

    private InterstitialAdConfig(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(@NonNull BaseAdConfig config) {
        // Only interstitial or simple configs can be copied; any other type throws
        // IllegalArgumentException with the config in the message.
        if (!(config instanceof InterstitialAdConfig) && !(config instanceof SimpleAdConfig)) {
            throw new IllegalArgumentException(String.format("Don't support BaseAdConfig:%s", config));
        }
        return new Builder(config);
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, InterstitialAdConfig> {
        public Builder() {
            adTypeId(3);
        }

        public Builder(@NonNull BaseAdConfig config) {
            // Copies every value first, then overrides the type id, so the source config's type
            // never survives.
            super(config);
            adTypeId(3);
        }

        @Override
        public InterstitialAdConfig build() {
            return new InterstitialAdConfig(this);
        }
    }
}
