/*
 * Stores the user's consent to data collection as one boolean in private preferences; reading
 * before any write returns false.
 */
package com.dorroto.sdk.amberadsdk.utils.privacy;

import android.content.Context;

/**
 * Whether the user agreed that data is collected for personalised ads; the app stores the
 * answer with {@link #setAgreeAuthorizeDataCollection}. Without an answer nothing is agreed.
 */
public class AdPrivacyChecker {
    private static final String NAME = "lib_ad_privacy";
    private static final String KEY = "agree_authorize_data_collection";

    public static boolean isAgreeAuthorizeDataCollection(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void setAgreeAuthorizeDataCollection(Context context, boolean agree) {
        // apply saves asynchronously, but a read made right after it already sees the new value
        // from the in-memory preferences.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY, agree).apply();
    }
}
