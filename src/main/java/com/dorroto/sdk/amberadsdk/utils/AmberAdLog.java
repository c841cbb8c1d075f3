/*
 * A static logger that writes to logcat under one tag and drops messages below the level set with
 * setLevel, which is INFO by default.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.util.Log;

import java.util.logging.Level;

/**
 * The SDK's log, under the tag "AmberAdSdk", from the level the app set.
 */
public class AmberAdLog {
    public static final String TAG = "AmberAdSdk";
    private static Level sLevel = Level.INFO;

    public static void setLevel(Level level) {
        sLevel = level;
    }

    private static boolean on(Level level) {
        // Compares java.util.logging level values: with INFO set, v (FINE) is dropped while i, w
        // and e print; with Level.ALL everything prints.
        return level.intValue() >= sLevel.intValue();
    }

    public static void v(String msg) {
        if (on(Level.FINE)) Log.v(TAG, msg);
    }

    public static void i(String msg) {
        if (on(Level.INFO)) Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (on(Level.WARNING)) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (on(Level.SEVERE)) Log.e(TAG, msg);
    }
}
