/*
 * Converts dp to pixels with the system display density, rounded to the nearest pixel: 16dp at
 * density 2.5 gives 40.
 */
package androidx.arch.utils;

import android.content.res.Resources;

/**
 * Unit conversions.
 */
public final class UnitUtils {

    private UnitUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
