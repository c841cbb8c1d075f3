/*
 * Holds two helpers the AdMob ad classes use before loading. One sizes an anchored adaptive banner
 * for the screen width. The other builds the ad request and adds a non-personalised flag when the
 * user has not consented.
 */
package com.dorroto.sdk.amberadsdk.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * AdMob helpers of the creator and the ad classes.
 */
public class Utils {

    /** The anchored adaptive banner size for the full width of the screen. */
    public static AdSize getAdaptiveAdSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density give dp, and the cast truncates; for example 1080 px at
        // density 2.75 gives 392 dp, not 393.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp);
    }

    /** A request for non-personalised ads ("npa") unless the user agreed to data collection. */
    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // With consent the request carries no extras; without it, the extras bundle is registered
        // against AdMobAdapter.
        if (!AdPrivacyChecker.isAgreeAuthorizeDataCollection(context)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}
