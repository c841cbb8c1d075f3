/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.common;

import java.util.ArrayList;
import java.util.List;

public class SdkConfiguration {
    final String mAdUnitId;
    final List<String> mAdditionalNetworks;

    private SdkConfiguration(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mAdditionalNetworks = builder.mAdditionalNetworks;
    }

    public static class Builder {
        private final String mAdUnitId;
        private final List<String> mAdditionalNetworks = new ArrayList<>();

        public Builder(String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder withAdditionalNetwork(String adapterConfigurationClass) {
            mAdditionalNetworks.add(adapterConfigurationClass);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
