/*
 * Polls tracked views on the main thread every 100 ms and reports each change in viewability to
 * the view's IAmberImpression. Three maps keyed by view hold the state: the listener, when the
 * view's current visible stretch began, and whether it was last reported viewable. A view becomes
 * viewable after staying visible at its minimum percentage for its minimum time. It loses that
 * state on the first check that finds it hidden. Views stay tracked until destroy.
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
 * Tells a view's listener each time the view becomes viewable (its minimum share on screen for
 * its minimum time) and each time it stops being viewable.
 */
public class AdViewableTracker {
    private static final long CHECK_INTERVAL = 100L;

    public interface IAmberImpression {
        void onViewableChanged(View view, boolean viewable);

        int getImpressionMinPercentageViewed();

        int getImpressionMinTimeViewed();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<View, IAmberImpression> mViews = new HashMap<>();
    private final Map<View, Long> mVisibleSince = new HashMap<>();
    private final Map<View, Boolean> mViewable = new HashMap<>();
    private final Runnable mCheck = this::check;

    public AdViewableTracker(@NonNull Context context) {
    }

    public void addView(@NonNull View view, @NonNull IAmberImpression impression) {
        mViews.put(view, impression);
        // Removing first means repeated addView calls leave one pending check instead of stacking
        // several.
        mHandler.removeCallbacks(mCheck);
        mHandler.postDelayed(mCheck, CHECK_INTERVAL);
    }

    public void destroy() {
        mViews.clear();
        mVisibleSince.clear();
        mViewable.clear();
        mHandler.removeCallbacks(mCheck);
    }

    private void check() {
        long now = SystemClock.uptimeMillis();
        // Iterates over a copy of the keys, so a listener that adds a view during its callback
        // does not break the loop.
        for (View view : new ArrayList<>(mViews.keySet())) {
            IAmberImpression impression = mViews.get(view);
            boolean viewable = Boolean.TRUE.equals(mViewable.get(view));
            if (ViewVisibility.isVisible(view, impression.getImpressionMinPercentageViewed())) {
                Long since = mVisibleSince.get(view);
                if (since == null) {
                    mVisibleSince.put(view, now);
                } else if (!viewable && now - since >= impression.getImpressionMinTimeViewed()) {
                    mViewable.put(view, true);
                    impression.onViewableChanged(view, true);
                }
            } else {
                // Any hidden check restarts the timing, so the minimum time must pass in one
                // unbroken stretch.
                mVisibleSince.remove(view);
                if (viewable) {
                    mViewable.put(view, false);
                    impression.onViewableChanged(view, false);
                }
            }
        }
        // Polling stops when no view is tracked; the next addView starts it again.
        if (!mViews.isEmpty()) {
            mHandler.postDelayed(mCheck, CHECK_INTERVAL);
        }
    }
}
