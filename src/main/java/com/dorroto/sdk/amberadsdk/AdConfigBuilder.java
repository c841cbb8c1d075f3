/*
 * Each setter returns T, the implementing builder itself, so calls chain and keep the concrete
 * builder's type. Each setter records one config value.
 */
package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

/**
 * The chained setters of an ad config builder.
 */
public interface AdConfigBuilder<T> {
    T adLoadMethod(int adLoadMethod);

    T adOptions(AbsAdOptions adOptions);

    T adPlatformId(int adPlatformId);

    T adStep(int adStep);

    T adTypeId(int adTypeId);

    T amberAppId(String amberAppId);

    T amberPlacementId(String amberPlacementId);

    T configId(String configId);

    T ecpm(double ecpm);

    T extras(Object extras);

    T sdkAppId(String sdkAppId);

    T sdkPlacementId(String sdkPlacementId);

    T sdkTestAppId(String sdkTestAppId);

    T sdkTestPlacementId(String sdkTestPlacementId);
}
