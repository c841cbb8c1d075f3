/*
 * Stand-in for the maker's statistics library (com.amber.lib.statistical), which can't be had: it
 * sends nothing anywhere; each event is written to the log under the tag "StatisticalManager" with
 * its channel, name and properties.
 */
package com.amber.lib.statistical;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public class StatisticalManager {
    public static final String TAG = "StatisticalManager";
    private static final StatisticalManager sInstance = new StatisticalManager();

    public static StatisticalManager getInstance() {
        return sInstance;
    }

    public void sendEvent(Context context, int type, String eventName, Map<String, String> properties) {
        Log.i(TAG, type + " " + eventName + " " + properties);
    }

    public void sendEvent(Context context, int type, String eventName, Bundle bundle) {
        sendEvent(context, type, true, eventName, bundle);
    }

    public void sendEvent(Context context, int type, boolean isSensitivity, String eventName, Bundle bundle) {
        Log.i(TAG, type + " " + eventName + " " + (bundle == null ? "{}" : bundle.toString()));
    }
}
