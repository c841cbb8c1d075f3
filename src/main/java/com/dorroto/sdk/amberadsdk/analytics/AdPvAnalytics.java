package com.dorroto.sdk.amberadsdk.analytics;

/**
 * The page-view counter of ad screens that {@code AmberAdSdk.getAdPvAnalytics()} hands out.
 */
public class AdPvAnalytics {
}
