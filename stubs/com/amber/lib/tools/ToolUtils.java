/*
 * Stand-in for the maker's tools library: dp to pixels.
 */
package com.amber.lib.tools;

import android.content.Context;

public class ToolUtils {
    public static int c(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
