/*
 * Tells whether ads may be removed because the user has one of the registered blocker packages
 * installed, and only while the SDK allows the blocker to be used.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;

import java.util.List;

/**
 * Paid ad removal: the user bought the ad blocker, an app of one of the package names the app
 * registered, and the blocker may be used.
 */
public class AmberAdBlocker {
    public static boolean hasPayForBlockerAd(Context context) {
        AmberAdSdk sdk = AmberAdSdk.getInstance();
        List<String> packages = sdk.getAdBlockerPkgNameList();
        // A disabled blocker or a missing list gives false; an empty list also gives false after
        // the loop.
        if (!sdk.isAmberAdBlockerCanUse() || packages == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        for (String name : packages) {
            try {
                // No exception means the package is installed, and the first installed name ends
                // the search.
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        return false;
    }
}
