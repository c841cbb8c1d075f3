/*
 * Describes one source. Every field is fixed at construction except the flow data, which is
 * attached afterwards through a chaining setter, as AdConfigManager does while parsing.
 */
package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.Nullable;

/**
 * One source of a placement's chain: the network, its unit, its eCPM and, in a multi placement,
 * the source's own ad type.
 */
public class AdData {
    private final int platform;
    private final String placementId;
    private final String appId;
    private final double ecpm;
    private final int adType;
    /**
     * Null for network sources; this is the only field that can change after construction.
     */
    @Nullable
    private FlowAdData flowAdData;

    public AdData(int platform, String placementId, String appId, double ecpm, int adType) {
        this.platform = platform;
        this.placementId = placementId;
        this.appId = appId;
        this.ecpm = ecpm;
        this.adType = adType;
    }

    public int getPlatform() {
        return platform;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAppId() {
        return appId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getAdType() {
        return adType;
    }

    /** A house ("flow") source's page, or null for a network's source. */
    @Nullable
    public FlowAdData getFlowAdData() {
        return flowAdData;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AdData setFlowAdData(@Nullable FlowAdData flowAdData) {
        this.flowAdData = flowAdData;
        return this;
    }

    @Override
    public String toString() {
        // Example: "{50002:abc,ecpm:1.5}"; the app id, ad type and flow data are left out.
        return "{" + platform + ":" + placementId + ",ecpm:" + ecpm + "}";
    }
}
