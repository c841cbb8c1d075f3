/*
 * Returns two install ids. One is the system Android id, or an empty string when none is set. The
 * other is a random UUID created on first request and kept in private preferences.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Ids of this install: the Android id, and an ad id made once and kept (no ad id service here).
 */
public class IdUtil {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceAdID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("lib_ad_ids", Context.MODE_PRIVATE);
        String id = sp.getString("ad_id", null);
        // Generated once; later calls return the stored value until app data is cleared. apply
        // writes to disk asynchronously, but the value is visible to reads at once.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("ad_id", id).apply();
        }
        return id;
    }
}
