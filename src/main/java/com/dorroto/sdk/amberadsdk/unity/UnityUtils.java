/*
 * A singleton starts Unity Ads in the same order as the other platform helpers. onInitStart comes
 * first. Success follows at once if Unity Ads is already initialised. NO_APP_KEY follows for an
 * empty game id. Otherwise the asynchronous result of UnityAds.initialize is reported. Every
 * listener call is guarded, so the listener may be null.
 */
package com.dorroto.sdk.amberadsdk.unity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

/**
 * Initialises Unity Ads with the game id (in test mode while the SDK is) and reports the outcome
 * as platform 50033.
 */
public class UnityUtils {
    private static final int PLATFORM_ID = 50033;
    private static final UnityUtils sInstance = new UnityUtils();

    public static UnityUtils getInstance() {
        return sInstance;
    }

    public void initUnity(Context context, String gameId, @Nullable OnPlatformInitListener listener) {
        if (listener != null) {
            listener.onInitStart();
        }
        // After a successful start, later calls never initialise again and report success
        // immediately.
        if (UnityAds.isInitialized()) {
            if (listener != null) {
                listener.onInitSuccess(PLATFORM_ID);
            }
            return;
        }
        if (TextUtils.isEmpty(gameId)) {
            if (listener != null) {
                listener.onInitFailure(PLATFORM_ID, InitError.NO_APP_KEY);
            }
            return;
        }
        // The test flag is read from AmberAdSdk at this call; because of the early return above,
        // changing it after initialisation has no effect here.
        UnityAds.initialize(context, gameId, AmberAdSdk.getInstance().isTestAd(), new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                if (listener != null) {
                    listener.onInitSuccess(PLATFORM_ID);
                }
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                if (listener != null) {
                    // Only the message reaches the listener; the error kind is not passed on.
                    listener.onInitFailure(PLATFORM_ID, InitError.create(message));
                }
            }
        });
    }
}
