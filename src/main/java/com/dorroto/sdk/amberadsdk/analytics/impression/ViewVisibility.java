/*
 * Compares the part of a view that is on screen with the view's full area and tests the result
 * against a percentage threshold.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.graphics.Rect;
import android.view.View;

/**
 * Whether at least a share of a view is on screen.
 */
final class ViewVisibility {
    private static final Rect sRect = new Rect();

    static boolean isVisible(View view, int minPercentageViewed) {
        if (view == null || !view.isShown() || view.getWindowToken() == null) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        if (area <= 0 || !view.getGlobalVisibleRect(sRect)) {
            return false;
        }
        long visible = (long) sRect.width() * sRect.height();
        // The test uses products in longs instead of a division. Example: a 100x200 view showing
        // 100x100 gives 10000*100 = 1000000 against 50*20000 = 1000000, so a threshold of 50
        // passes and 51 fails.
        return visible * 100 >= minPercentageViewed * area;
    }
}
