/*
 * Polls tracked views on the main thread every 100 ms, each view with its own thresholds, and
 * records one impression per view. mViews holds the owners still waiting, and mVisibleSince holds
 * the start of each view's current visible stretch. Hiding a view clears that start, so the
 * minimum time must pass without a break. Polling stops by itself once no view is left.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Records an impression once a view has been at least its minimum share on screen for its
 * minimum time: {@code recordImpression} then {@code setImpressionRecorded}, once, after which the
 * view is no longer tracked.
 */
public class AmberImpressionTracker {
    private static final long CHECK_INTERVAL = 100L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<View, AmberImpressionInterface> mViews = new HashMap<>();
    private final Map<View, Long> mVisibleSince = new HashMap<>();
    private final Runnable mCheck = this::check;

    public AmberImpressionTracker(@NonNull Context context) {
    }

    public void addView(@NonNull View view, @NonNull AmberImpressionInterface impression) {
        // An owner that has already recorded its impression is not tracked again.
        if (impression.isImpressionRecorded()) {
            return;
        }
        mViews.put(view, impression);
        // Re-adding a view restarts its timing from the next check.
        mVisibleSince.remove(view);
        schedule();
    }

    public void removeView(@NonNull View view) {
        mViews.remove(view);
        mVisibleSince.remove(view);
        if (mViews.isEmpty()) {
            mHandler.removeCallbacks(mCheck);
        }
    }

    public void destroy() {
        mViews.clear();
        mVisibleSince.clear();
        mHandler.removeCallbacks(mCheck);
    }

    private void schedule() {
        mHandler.removeCallbacks(mCheck);
        mHandler.postDelayed(mCheck, CHECK_INTERVAL);
    }

    private void check() {
        long now = SystemClock.uptimeMillis();
        for (View view : new ArrayList<>(mViews.keySet())) {
            AmberImpressionInterface impression = mViews.get(view);
            // A view removed by an owner's callback earlier in this pass is still in the key copy
            // but no longer in mViews, so it is skipped here.
            if (impression == null) {
                continue;
            }
            if (impression.isImpressionRecorded()) {
                removeView(view);
            } else if (!ViewVisibility.isVisible(view, impression.getImpressionMinPercentageViewed())) {
                mVisibleSince.remove(view);
            } else {
                Long since = mVisibleSince.get(view);
                if (since == null) {
                    mVisibleSince.put(view, now);
                } else if (now - since >= impression.getImpressionMinTimeViewed()) {
                    // The view leaves tracking before its owner records and marks the impression,
                    // so later checks never reach it.
                    removeView(view);
                    impression.recordImpression(view);
                    impression.setImpressionRecorded();
                }
            }
        }
        // Otherwise nothing is reposted, and the next addView restarts polling through schedule.
        if (!mViews.isEmpty()) {
            schedule();
        }
    }
}
