/*
 * Stand-in for the maker's tools library: the app's name and the screen size, under both the
 * obfuscated and the plain names its callers use.
 */
package com.amber.lib.tools;

import android.content.Context;

public class AppUtil {
    public static String a(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static int e(Context context) {
        return getScreenWidth(context);
    }

    public static int d(Context context) {
        return getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
