/*
 * Initializes the MoPub SDK and reports progress to an optional listener. Every call first reports
 * the start, then reports success at once if MoPub is already up, or fails with NO_APP_KEY on an
 * empty key. Otherwise it builds an SdkConfiguration from the key plus every adapter configuration
 * class the registered extensions name. The rewarded listener manager is installed as MoPub's
 * rewarded-ads listener before initialization, so rewarded callbacks reach it from the first load.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbsExtension;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.IExtension;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.mopub.reward.MoPubRewardedVideoListenerManager;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubRewardedAds;

/**
 * Starts the MoPub SDK with an ad unit id and the adapter configurations the registered creators
 * hand on, and makes the rewarded listener manager MoPub's rewarded-ads listener.
 */
public class MoPubUtils {
    private static final MoPubUtils sInstance = new MoPubUtils();

    public static MoPubUtils getInstance() {
        return sInstance;
    }

    /** Starts MoPub, if nothing did yet, with the ad unit of a rewarded load. */
    public void init(Context context, String adUnitId) {
        init(context, adUnitId, null);
    }

    /**
     * Success and failure both report the platform id 50003; onInitStart always comes first, even
     * when nothing else is done.
     */
    public void init(Context context, String key, @Nullable OnPlatformInitListener listener) {
        if (listener != null) {
            listener.onInitStart();
        }
        // A later call while MoPub is already initialized reports success without reconfiguring,
        // so a key or adapter set given then is not applied.
        if (MoPub.isSdkInitialized()) {
            if (listener != null) {
                listener.onInitSuccess(50003);
            }
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (listener != null) {
                listener.onInitFailure(50003, InitError.NO_APP_KEY);
            }
            return;
        }
        // The key is what SdkConfiguration.Builder takes as its ad unit id; the two-argument init
        // passes a rewarded ad unit here.
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(key);
        for (IAdPlatformCreator creator : AmberAdSdk.getInstance().getAdPlatformCreators().values()) {
            IExtension extension = creator.getExtension();
            String adapterConfiguration = extension instanceof AbsExtension
                    ? ((AbsExtension) extension).getMoPubAdapterConfigurationClass() : null;
            if (adapterConfiguration != null) {
                builder.withAdditionalNetwork(adapterConfiguration);
            }
        }
        MoPubRewardedAds.setRewardedAdListener(MoPubRewardedVideoListenerManager.getInstance());
        // Success is reported from MoPub's initialization-finished callback, not when
        // initializeSdk returns.
        MoPub.initializeSdk(context, builder.build(), () -> {
            if (listener != null) {
                listener.onInitSuccess(50003);
            }
        });
    }
}
