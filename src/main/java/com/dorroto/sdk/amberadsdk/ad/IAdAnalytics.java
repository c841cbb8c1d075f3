/*
 * AbstractAd answers with the AdTrackListenerImpl it builds over itself in its constructor.
 */
package com.dorroto.sdk.amberadsdk.ad;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.track.AdTrackListenerImpl;

/**
 * An ad that reports its own request, fill, click, impression and error events.
 */
public interface IAdAnalytics {
    @Nullable
    AdTrackListenerImpl getAnalyticsAdapter();
}
