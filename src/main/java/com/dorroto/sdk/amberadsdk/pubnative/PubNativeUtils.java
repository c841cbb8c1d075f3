/*
 * A singleton starts the HyBid library and reports to an optional listener. onInitStart always
 * fires first. Success follows at once if HyBid is already initialised. NO_APP_KEY follows for an
 * empty token. Otherwise the asynchronous HyBid result is reported. Every listener call is
 * guarded, so a null listener is allowed.
 */
package com.dorroto.sdk.amberadsdk.pubnative;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

import net.pubnative.lite.sdk.HyBid;

/**
 * Initialises PubNative HyBid with the app token and reports the outcome as platform 50011.
 */
public class PubNativeUtils {
    private static final int PLATFORM_ID = 50011;
    private static final PubNativeUtils sInstance = new PubNativeUtils();

    public static PubNativeUtils getInstance() {
        return sInstance;
    }

    public void initPubNative(Context context, String appToken, @Nullable OnPlatformInitListener listener) {
        if (listener != null) {
            listener.onInitStart();
        }
        // Once initialisation has succeeded, repeat calls report success without initialising
        // again.
        if (HyBid.isInitialized()) {
            if (listener != null) {
                listener.onInitSuccess(PLATFORM_ID);
            }
            return;
        }
        if (TextUtils.isEmpty(appToken)) {
            if (listener != null) {
                listener.onInitFailure(PLATFORM_ID, InitError.NO_APP_KEY);
            }
            return;
        }
        // The application context is cast to Application. The lambda runs later with HyBid's
        // result and turns a false result into a generic failure with a fixed message.
        HyBid.initialize(appToken, (Application) context.getApplicationContext(), success -> {
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onInitSuccess(PLATFORM_ID);
            } else {
                listener.onInitFailure(PLATFORM_ID, InitError.create("HyBid initialisation failed"));
            }
        });
    }
}
