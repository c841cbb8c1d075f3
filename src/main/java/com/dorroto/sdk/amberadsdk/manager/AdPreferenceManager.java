/*
 * Keeps one boolean flag in a private preferences file: isAdConfigStatisticalNeedSend returns its
 * inverse, which is true on a fresh install, and updateIsAdConfigStatisticalNeedSend sets it.
 * Nothing here clears the flag again.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences.
 */
public class AdPreferenceManager {
    private static final String NAME = "lib_ad_preference";
    private static final String KEY_CONFIG_STATISTICAL_SENT = "ad_config_statistical_sent";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** True until the first config load time has been sent. */
    public static boolean isAdConfigStatisticalNeedSend(Context context) {
        return !sp(context).getBoolean(KEY_CONFIG_STATISTICAL_SENT, false);
    }

    public static void updateIsAdConfigStatisticalNeedSend(Context context) {
        // apply updates the in-memory value at once and writes to disk in the background.
        sp(context).edit().putBoolean(KEY_CONFIG_STATISTICAL_SENT, true).apply();
    }
}
