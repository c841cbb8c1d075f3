/*
 * A singleton gate in front of StatisticalManager: events are forwarded only when the SDK has an
 * initial config with ad statistics enabled.
 */
package com.dorroto.sdk.amberadsdk.statistical;

import android.content.Context;

import com.amber.lib.statistical.StatisticalManager;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;

import java.util.Map;

/**
 * The SDK's own event channel (32): sent only when the app enabled ad statistics in its
 * {@link AmberAdSdk.InitialConfig}.
 */
public class AdsStatisticalManager {
    private static final AdsStatisticalManager sInstance = new AdsStatisticalManager();

    public static AdsStatisticalManager getInstance() {
        return sInstance;
    }

    public void sendEvent(Context context, int type, String eventName, Map<String, String> properties) {
        AmberAdSdk.InitialConfig config = AmberAdSdk.getInstance().getInitialConfig();
        // Without an initial config, for instance before the SDK is initialised, the event goes
        // nowhere; nothing here stores it for later.
        if (config != null && config.isAdStatisticalEnabled()) {
            StatisticalManager.getInstance().sendEvent(context, type, eventName, properties);
        }
    }
}
