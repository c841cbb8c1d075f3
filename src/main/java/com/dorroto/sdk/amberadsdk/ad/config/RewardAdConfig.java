/*
 * Config for a reward ad, made only through its Builder. Both builder constructors fix the ad type
 * at 4, so a copied SimpleAdConfig takes this type.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

public class RewardAdConfig extends BaseAdConfig {

    private RewardAdConfig(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(@NonNull BaseAdConfig config) {
        // Accepts only reward or simple configs; anything else throws IllegalArgumentException
        // naming the config.
        if (!(config instanceof RewardAdConfig) && !(config instanceof SimpleAdConfig)) {
            throw new IllegalArgumentException(String.format("Don't support BaseAdConfig:%s", config));
        }
        return new Builder(config);
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, RewardAdConfig> {
        public Builder() {
            adTypeId(4);
        }

        public Builder(@NonNull BaseAdConfig config) {
            // The copy happens first, then the type id is overwritten with 4.
            super(config);
            adTypeId(4);
        }

        @Override
        public RewardAdConfig build() {
            return new RewardAdConfig(this);
        }
    }
}
