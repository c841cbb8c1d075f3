/*
 * Creators are keyed by platform id in the initial config. initSDK calls init on each in order and
 * waits for each one's success or failure callback before telling the app.
 */
package com.dorroto.sdk.amberadsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

/**
 * One ad network in the SDK: it initialises the network and makes its controllers.
 */
public interface IAdPlatformCreator {
    int getAdPlatformId();

    String getAdPlatformName();

    int getAdVersionCode();

    /**
     * The listener should be told exactly once per init, through success or failure, because
     * AmberAdSdkImpl counts one answer per platform id.
     */
    void init(Context context, String appId, @Nullable OnPlatformInitListener initListener);

    boolean isInit();

    @Nullable
    IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig);

    @Nullable
    IExtension getExtension();
}
