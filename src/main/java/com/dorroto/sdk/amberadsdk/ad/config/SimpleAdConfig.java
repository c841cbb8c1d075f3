/*
 * Unlike the typed configs, the Builder sets no ad type id, so the built config keeps whatever the
 * base builder holds.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

/**
 * A config of no particular ad type: what a request reports at its start.
 */
public class SimpleAdConfig extends BaseAdConfig {

    private SimpleAdConfig(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, SimpleAdConfig> {
        @Override
        public SimpleAdConfig build() {
            return new SimpleAdConfig(this);
        }
    }
}
