/*
 * Both ads and their controllers implement it, and AbstractAd answers most getters from its owner
 * controller's config.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

/**
 * An ad of one source: its ids in the placement's chain, and its release.
 */
public interface IAd {
    int getAdPlatformId();

    String getAdPlatformName();

    int getAdStep();

    int getAdTypeId();

    int getAdLoadMethod();

    String getAmberAppId();

    String getAmberPlacementId();

    String getSdkAppId();

    String getSdkPlacementId();

    String getUniqueId();

    void destroy();
}
