/*
 * Reads per-platform limit deadlines, in milliseconds since the epoch and keyed by platform id,
 * from one private preferences file. Access goes through a lazily created singleton.
 */
package com.dorroto.sdk.amberadsdk.config.limit;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The platforms whose requests are held back (for instance after too many fills without a show):
 * a platform is limited while its stored limit lies in the future.
 */
public class AdLimitConfigManager {
    private static AdLimitConfigManager sInstance;
    private final SharedPreferences mPreferences;

    private AdLimitConfigManager(Context context) {
        mPreferences = context.getSharedPreferences("lib_ad_limit_config", Context.MODE_PRIVATE);
    }

    public static synchronized AdLimitConfigManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton does not hold the caller's
            // activity.
            sInstance = new AdLimitConfigManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isLimit(String platformId) {
        // A missing key reads as 0, so a platform with no stored limit is never limited. A
        // deadline equal to the current time has already expired.
        return mPreferences.getLong(platformId, 0L) > System.currentTimeMillis();
    }
}
