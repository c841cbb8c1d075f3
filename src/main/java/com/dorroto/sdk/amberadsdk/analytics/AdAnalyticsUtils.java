/*
 * Builds a new map on each call with the properties shared by every ad event: the SDK's app id,
 * the package name, and the first-open time as a decimal string.
 */
package com.dorroto.sdk.amberadsdk.analytics;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;

import java.util.HashMap;

/**
 * The properties every ad event carries.
 */
public class AdAnalyticsUtils {
    public static HashMap<String, String> getDefaultHashMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", AmberAdSdk.getInstance().getAppID());
        map.put("package_name", context.getPackageName());
        map.put("first_open_time", String.valueOf(AmberAdSdk.getInstance().getFirstOpenTime()));
        return map;
    }
}
