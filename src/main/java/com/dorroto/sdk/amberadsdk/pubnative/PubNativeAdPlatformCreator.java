/*
 * Plugs the PubNative platform into the ad SDK. It builds a PubNativeController for each ad config
 * and reports the platform id, the name, and a version code read from metadata. Initialization is
 * handed to the PubNativeUtils singleton together with the caller's listener.
 */
package com.dorroto.sdk.amberadsdk.pubnative;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class PubNativeAdPlatformCreator extends AbstractAdPlatformCreator {
    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig baseAdConfig) {
        // If controller construction throws AdException, this returns null instead of the
        // exception, so callers must null-check the controller they get back.
        try {
            return new PubNativeController(context, baseAdConfig);
        } catch (AdException e) {
            return null;
        }
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_PUBNATIVE_VERSION_CODE");
    }

    @Override
    public void init(Context context, String appId, @Nullable OnPlatformInitListener listener) {
        PubNativeUtils.getInstance().initPubNative(context, appId, listener);
    }

    @Override
    public int getAdPlatformId() {
        return 50011;
    }

    @Override
    public String getAdPlatformName() {
        return "pubnative";
    }
}
