/*
 * Small helpers: a random 16-character hex id, and an int read from the app's manifest meta-data
 * through the global context.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.amber.lib.config.GlobalConfig;

import java.util.UUID;

public class Utils {
    public static String generateUniqueId() {
        // A UUID without dashes has 32 hex characters, and the first 16 are kept.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** An int of the app's manifest meta-data, or 0. */
    public static int getIntMetaData(String key) {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key, a value that is not an int, or no meta-data at all each give 0, so 0
            // cannot be told apart from an absent key.
            return info.metaData == null ? 0 : info.metaData.getInt(key, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
