/*
 * A tracked view's owner supplies its visibility thresholds and records, then marks, its single
 * impression.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.view.View;

/**
 * What {@link AmberImpressionTracker} asks of a tracked view and tells it once it was seen.
 */
public interface AmberImpressionInterface {
    void recordImpression(View view);

    void setImpressionRecorded();

    boolean isImpressionRecorded();

    int getImpressionMinPercentageViewed();

    int getImpressionMinTimeViewed();
}
